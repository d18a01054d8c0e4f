/*
 * Holds one weekday and its hours as plain strings, which the timing adapter shows as given.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One weekday and its video consultation hours.
 */
public class VideoAppointmentTimingModel extends BaseModel implements Serializable {
    /**
     * No format is checked; getWeek returns what setWeek stored.
     */
    private String week;
    private String time;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
