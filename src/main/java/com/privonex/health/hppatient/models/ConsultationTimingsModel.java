package com.privonex.health.hppatient.models;

import java.io.Serializable;

/**
 * One consultation slot of a provider: its day of week and start and end time (milliseconds).
 */
public class ConsultationTimingsModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String dayOfWeek;
    private long startTime;
    private long endTime;

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
