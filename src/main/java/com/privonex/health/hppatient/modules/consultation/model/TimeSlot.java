/*
 * Jackson model for one day's schedule: a day label, a nullable working-day flag and the list of
 * Time entries for that day. NON_EMPTY leaves null fields and an empty list out of the JSON it
 * writes, and unknown properties in incoming JSON are ignored.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeSlot extends BaseModel {

    private String day;
    /**
     * Boxed Boolean, so it can be null as well as true or false, and a null value is left out of
     * the JSON.
     */
    private Boolean isWorking;
    private List<Time> timeSlot;


    public Boolean getIsWorking() {
        return isWorking;
    }

    public void setIsWorking(Boolean isWorking) {
        this.isWorking = isWorking;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<Time> getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(List<Time> timeSlot) {
        this.timeSlot = timeSlot;
    }

    @Override
    public String toString() {
        // Builds a debug string only; JSON output comes from the getters.
        return "ClassPojo [isWorking = " + isWorking + ", day = " + day + ", timeSlot = " + timeSlot + "]";
    }
}
