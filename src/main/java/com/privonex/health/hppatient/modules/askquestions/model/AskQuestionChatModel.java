/*
 * Stores the data of one asked-question item through plain getters and setters. This includes its
 * text, type, doctor name and image, creation date with timezone, status strings, assignment
 * details, overdue and thank-doctor flags, and attached files. isUnassigned derives assignment by
 * comparing approvedStatus with AskQuestionModel.ASSIGNED, so both models share one definition of
 * assigned. DialogActions reads getDrName from it when building reminder text.
 */
package com.privonex.health.hppatient.modules.askquestions.model;

import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.models.AttachImageModel;

import java.util.ArrayList;

/**
 * Model for Asked question
 */
public class AskQuestionChatModel extends BaseModel {
    String dateCreated, dateCreatedTimezone, organizationId, drName, profImage, type, chatText, questionStatus, patientMonitorTeam;
    /**
     * Starts as an empty string rather than null, so callers get text even before any setter runs.
     */
    String assignedToName = "";
    boolean isOverDue;
    /**
     * Compared with AskQuestionModel.ASSIGNED; it is 0 until set.
     */
    int approvedStatus;
    boolean thankDoctor = false;

    public String getPatientMonitorTeam() {
        return patientMonitorTeam;
    }

    public void setPatientMonitorTeam(String patientMonitorTeam) {
        this.patientMonitorTeam = patientMonitorTeam;
    }

    public String getAssignedToName() {
        return assignedToName;
    }

    public void setAssignedToName(String assignedToName) {
        this.assignedToName = assignedToName;
    }

    public boolean isOverDue() {
        return isOverDue;
    }

    public void setIsOverDue(boolean isOverDue) {
        this.isOverDue = isOverDue;
    }

    public int getApprovedStatus() {
        return approvedStatus;
    }

    public void setApprovedStatus(int approvedStatus) {
        this.approvedStatus = approvedStatus;
    }

    /**
     * The default 0 also counts as unassigned.
     */
    public boolean isUnassigned() {
        //Any approved status other than 2 is unassigned

        boolean isUnassigned = true;
        // Both branches assign the flag, so its starting value never reaches the return. For
        // example, 2 gives false, and 1 or 3 give true.
        if (approvedStatus != AskQuestionModel.ASSIGNED) {
            isUnassigned = true;
        } else {
            isUnassigned = false;
        }
        return isUnassigned;
    }

    public boolean isThankDoctor() {
        return thankDoctor;
    }

    public void setThankDoctor(boolean thankDoctor) {
        this.thankDoctor = thankDoctor;
    }

    /**
     * Null until setattacedImageOrDocUrl runs; the getter returns this same list, so changes the
     * caller makes to it show up in the model.
     */
    ArrayList<AttachImageModel> attacedImageOrDocUrl;

    public ArrayList<AttachImageModel> getattacedImageOrDocUrl() {
        return attacedImageOrDocUrl;
    }

    public void setattacedImageOrDocUrl(ArrayList<AttachImageModel> attacedImageOrDocUrl) {
        this.attacedImageOrDocUrl = attacedImageOrDocUrl;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    /**
     * Kept as a string with no parsing here; the timezone is stored separately in
     * dateCreatedTimezone.
     */
    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateCreatedTimezone() {
        return dateCreatedTimezone;
    }

    public void setDateCreatedTimezone(String dateCreatedTimezone) {
        this.dateCreatedTimezone = dateCreatedTimezone;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getProfImage() {
        return profImage;
    }

    public void setProfImage(String profImage) {
        this.profImage = profImage;
    }

    public String getChatText() {
        return chatText;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }
}
