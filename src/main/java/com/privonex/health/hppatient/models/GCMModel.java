/*
 * Carries a set of identifiers and flags read from or written as JSON by Jackson. These cover the
 * action, patient, tracker, package, subscription, question, report and item details. The fields
 * are not public, so Jackson goes through the getters and setters and derives property names from
 * them, for example "hasAttachment" from getHasAttachment.
 */
package com.privonex.health.hppatient.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

/**
 * With NON_EMPTY, null fields and empty strings are dropped on writing. The empty-string defaults
 * of profileId and itemType therefore stay out of the output until they get a value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GCMModel extends BaseModel {

    String questionId;

    /**
     * Every one of these is held as a String, canReview included, so callers compare text rather
     * than a boolean.
     */
    String packageId, action, patientId, patientUserId, trackableId, trackerId, trackerName, trackerEntryId, canReview, carePackageId, subscriptionId;
    /**
     * A boxed Boolean, so an absent value stays null rather than false; unboxing it without a null
     * check throws.
     */
    Boolean hasAttachment;

    /**
     * A primitive int, so an absent value reads as 0 and cannot be told apart from an explicit 0.
     */
    int viewStatus;


    /**
     * These start as empty strings, so their getters return null only after null is set.
     */
    String profileId = "";
    String itemType = "";
    String itemUrl;
    /**
     * Private, unlike the other fields, but still mapped through getReportId and setReportId.
     */
    private String reportId;


    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }

    public String getTrackerId() {
        return trackerId;
    }

    public void setTrackerId(String trackerId) {
        this.trackerId = trackerId;
    }

    public String getTrackerEntryId() {
        return trackerEntryId;
    }

    public void setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
    }

    public Boolean getHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(Boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public String getCanReview() {
        return canReview;
    }

    public void setCanReview(String canReview) {
        this.canReview = canReview;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public String getCarePackageId() {
        return carePackageId;
    }

    public void setCarePackageId(String carePackageId) {
        this.carePackageId = carePackageId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
