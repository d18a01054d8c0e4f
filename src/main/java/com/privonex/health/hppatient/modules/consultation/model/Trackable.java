/*
 * Jackson model for one tracker item: its name, how often it should be monitored and the
 * instruction text, all held as plain strings. Null or empty fields are left out when the object
 * is written as JSON, and unknown properties are ignored when it is read. No field is checked or
 * parsed, so any string the service sends, including an empty one, is kept as it is.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Trackable extends BaseModel {

    private String frequencyOfMonitoring;
    private String trackerInstruction;
    private String name;


    public String getFrequencyOfMonitoring() {
        return frequencyOfMonitoring;
    }

    public void setFrequencyOfMonitoring(String frequencyOfMonitoring) {
        this.frequencyOfMonitoring = frequencyOfMonitoring;
    }

    public String getTrackerInstruction() {
        return trackerInstruction;
    }

    public void setTrackerInstruction(String trackerInstruction) {
        this.trackerInstruction = trackerInstruction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints all three fields for debugging and has no effect on the JSON.
        return "ClassPojo [frequencyOfMonitoring = " + frequencyOfMonitoring + ", trackerInstruction = " + trackerInstruction + ", name = " + name + "]";
    }
}
