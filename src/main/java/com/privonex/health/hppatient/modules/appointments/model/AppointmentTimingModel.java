package com.privonex.health.hppatient.modules.appointments.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One weekday and its consultation hours, shown as a row of the timings list.
 */
public class AppointmentTimingModel extends BaseModel implements Serializable {
    private String week;
    private String time;

    public String getWeek() {
        return week;
    }

    public String getTime() {
        return time;
    }
}
