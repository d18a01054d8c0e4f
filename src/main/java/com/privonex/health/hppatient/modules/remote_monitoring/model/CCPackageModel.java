/*
 * Holds a monitoring plan as read from JSON: the package values, its FAQ entries, monitoring
 * teams, the user's subscription and the monitored trackers. Unknown properties are ignored on
 * read, and NON_EMPTY leaves out nulls, empty strings and empty lists on write. Most values have
 * only getters, so they come from deserialization rather than from callers.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * A continuous care (remote monitoring) package. hasMonitoringQuestions is 1 when the plan allows
 * questions. Passed between screens as a Serializable extra "1".
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CCPackageModel extends BaseModel implements Serializable {
    private String ccPackageId;
    private String name;
    private String description;
    private String thumbnailUrl;
    private String termsAndInstructions;
    private List<FAQModel> faq;
    private List<MonitoringTeamModel> patientMonitorTeams;
    private CCPackageSubscriptionModel subscription;
    /**
     * An int, so a reply without it leaves 0; by the class comment, 1 means the plan allows
     * questions.
     */
    private int hasMonitoringQuestions;
    /**
     * An int, so it is 0 rather than null when the reply omits it.
     */
    private int monitoringQuestionsCount;
    private List<MonitoredTrackablesModel> trackables;

    public String getCcPackageId() {
        return ccPackageId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTermsAndInstructions() {
        return termsAndInstructions;
    }

    public List<FAQModel> getFaq() {
        return faq;
    }

    public List<MonitoringTeamModel> getPatientMonitorTeams() {
        return patientMonitorTeams;
    }

    public CCPackageSubscriptionModel getSubscription() {
        return subscription;
    }

    public int getHasMonitoringQuestions() {
        return hasMonitoringQuestions;
    }

    public int getMonitoringQuestionsCount() {
        return monitoringQuestionsCount;
    }

    public List<MonitoredTrackablesModel> getTrackables() {
        return trackables;
    }

    /**
     * The only setter, so after the package is read, the trackers are the one value that can be
     * replaced.
     */
    public void setTrackables(List<MonitoredTrackablesModel> trackables) {
        this.trackables = trackables;
    }
}
