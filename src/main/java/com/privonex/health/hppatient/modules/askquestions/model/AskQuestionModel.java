/*
 * Stores one asked question for display. This includes its title, status strings, doctor name,
 * logo, organization, creation timezone, overdue and thank-doctor flags, assignment details and an
 * int view type. Two derived checks read int codes: isCommunityQuestion compares questionType with
 * COMMUNITY_QUESTION, and isUnassigned compares approvedStatus with ASSIGNED, a constant
 * AskQuestionChatModel also uses. DialogActions reads getDrName when building reminder text.
 */
package com.privonex.health.hppatient.modules.askquestions.model;

import com.privonex.health.hppatient.controller.BaseModel;

/**
 * Model for Asked question
 */
public class AskQuestionModel extends BaseModel {
    String dateCreatedTimezone;
    String logoUrl, title, status;
    String drName, questionStatusName;
    boolean isOverDue;
    String questionStatusPatientDisplay;
    String organizationId;
    /**
     * Compared with COMMUNITY_QUESTION; the default 0 means not a community question.
     */
    int questionType;
    boolean thankDoctor = false;
    int approvedStatus;
    /**
     * Set and returned as given; nothing in this class reads it.
     */
    int viewType;

    public String getAssignedToName() {
        return assignedToName;
    }

    public void setAssignedToName(String assignedToName) {
        this.assignedToName = assignedToName;
    }

    /**
     * Declared after its accessors; starts as an empty string, not null.
     */
    String assignedToName = "";


    public String getPatientMonitorTeamName() {
        return patientMonitorTeamName;
    }

    public void setPatientMonitorTeamName(String patientMonitorTeamName) {
        this.patientMonitorTeamName = patientMonitorTeamName;
    }

    /**
     * Left null until set, unlike assignedToName.
     */
    String patientMonitorTeamName;

    public String getDateCreatedTimezone() {
        return dateCreatedTimezone;
    }

    public void setDateCreatedTimezone(String dateCreatedTimezone) {
        this.dateCreatedTimezone = dateCreatedTimezone;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isOverDue() {
        return isOverDue;
    }

    public void setIsOverDue(boolean isOverDue) {
        this.isOverDue = isOverDue;
    }

    public boolean isThankDoctor() {
        return thankDoctor;
    }

    public void setThankDoctor(boolean thankDoctor) {
        this.thankDoctor = thankDoctor;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getQuestionStatusPatientDisplay() {
        return questionStatusPatientDisplay;
    }

    public void setQuestionStatusPatientDisplay(String questionStatusPatientDisplay) {
        this.questionStatusPatientDisplay = questionStatusPatientDisplay;
    }

    public String getQuestionStatusName() {
        return questionStatusName;
    }

    public void setQuestionStatusName(String questionStatusName) {
        this.questionStatusName = questionStatusName;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public boolean isCommunityQuestion() {
        boolean iscommunityQuestion = false;
        // Example: questionType 3 gives true; 0, the default, or any other value gives false.
        if (questionType == AskQuestionModel.COMMUNITY_QUESTION) {
            iscommunityQuestion = true;
        }
        return iscommunityQuestion;
    }

    public int getApprovedStatus() {
        return approvedStatus;
    }

    public void setApprovedStatus(int approvedStatus) {
        this.approvedStatus = approvedStatus;
    }

    public boolean isUnassigned() {
        //Any approved status other than 2 is unassigned

        boolean isUnassigned = true;
        // Same rule as in AskQuestionChatModel: 2 gives false, and 0, 1 or 3 give true.
        if (approvedStatus != ASSIGNED) {
            isUnassigned = true;
        } else {
            isUnassigned = false;
        }
        return isUnassigned;
    }

    /**
     * The questionType value that isCommunityQuestion treats as a community question.
     */
    public static final int COMMUNITY_QUESTION = 3;
    /**
     * The approvedStatus that both isUnassigned methods treat as assigned.
     */
    public static final int ASSIGNED = 2;
}
