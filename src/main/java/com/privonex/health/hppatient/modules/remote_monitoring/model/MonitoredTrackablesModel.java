/*
 * Pairs one tracker, a MyTrackerModel, with the monitoring settings a package applies to it: a
 * personalized threshold, a logging frequency, a monitoring frequency and an instruction text. It
 * is the element type of CCPackageSubscriptionModel's trackables list. Like the other models, it
 * ignores unknown JSON properties and omits null or empty ones on output.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitoredTrackablesModel extends BaseModel {



    /**
     * Mapped from the "trackable" key. The list activity reads the same key, and its "name",
     * straight from raw JSON when it builds the trackables summary text.
     */
    private MyTrackerModel trackable;
    /**
     * The threshold and both frequencies are plain strings. No units or format are enforced here;
     * they pass through exactly as the server sends them.
     */
    private String personalizedThreshold;
    private String loggingFrequency;
    private String trackerInstruction;
    private String monitoringFrequency;

    public String getMonitoringFrequency() {
        return monitoringFrequency;
    }

    public void setMonitoringFrequency(String monitoringFrequency) {
        this.monitoringFrequency = monitoringFrequency;
    }


    public String getTrackerInstruction() {
        return trackerInstruction;
    }

    public void setTrackerInstruction(String trackerInstruction) {
        this.trackerInstruction = trackerInstruction;
    }


    public String getLoggingFrequency() {
        return loggingFrequency;
    }

    public void setLoggingFrequency(String loggingFrequency) {
        this.loggingFrequency = loggingFrequency;
    }


    public MyTrackerModel getTrackable() {
        return trackable;
    }

    public void setTrackable(MyTrackerModel trackable) {
        this.trackable = trackable;
    }

    public String getPersonalizedThreshold() {
        return personalizedThreshold;
    }

    public void setPersonalizedThreshold(String personalizedThreshold) {
        this.personalizedThreshold = personalizedThreshold;
    }


}
