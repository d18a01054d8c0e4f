/*
 * Backs one row of the remote monitoring list with plain text values, filled by whoever builds the
 * list. It has no JSON annotations, and every value, including dates, ids and flags, is a string.
 * The row kind is held in viewType, so one model type serves both title rows and plan rows in the
 * same list.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One row of the remote monitoring list: a section title (viewType with viewTypeTitle) or a plan.
 * trackables holds the tracker names joined for display. Passed as a Serializable extra "MODEL".
 */
public class RemoteMonitoringModel extends BaseModel implements Serializable {
    private String additionalInfo;
    private String description;
    /**
     * Renewal dates are stored as display text; nothing here parses or orders them.
     */
    private String lastRenewed;
    private String name;
    private String nextRenewal;
    private String organization;
    private String termsAndInstructions;
    private String thumbnailUrl;
    /**
     * One display string, not a list of models, so it can be shown as is on the row.
     */
    private String trackables;
    /**
     * Together with viewTypeTitle this marks a section title row; on such a row viewTypeTitle
     * carries the heading text.
     */
    private String viewType;
    private String viewTypeTitle;
    private String ccPackageId;
    /**
     * Both the status text and its id are kept, each as a string.
     */
    private String packageStatus;
    private String packageStatusId;
    /**
     * Kept as text with no unit attached here; trialType says what kind of trial it is.
     */
    private String trialPeriod;
    private String trialType;
    /**
     * Validity bounds are kept as the text received, unparsed.
     */
    private String validFrom;
    private String validTill;

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLastRenewed() {
        return lastRenewed;
    }

    public void setLastRenewed(String lastRenewed) {
        this.lastRenewed = lastRenewed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNextRenewal() {
        return nextRenewal;
    }

    public void setNextRenewal(String nextRenewal) {
        this.nextRenewal = nextRenewal;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getTermsAndInstructions() {
        return termsAndInstructions;
    }

    public void setTermsAndInstructions(String termsAndInstructions) {
        this.termsAndInstructions = termsAndInstructions;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTrackables() {
        return trackables;
    }

    public void setTrackables(String trackables) {
        this.trackables = trackables;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getViewTypeTitle() {
        return viewTypeTitle;
    }

    public void setViewTypeTitle(String viewTypeTitle) {
        this.viewTypeTitle = viewTypeTitle;
    }

    /**
     * The setters from here on have no matching getter in this class, so these values can be
     * stored on the model but not read back through it.
     */
    public void setCcPackageId(String ccPackageId) {
        this.ccPackageId = ccPackageId;
    }

    public void setPackageStatus(String packageStatus) {
        this.packageStatus = packageStatus;
    }

    public void setPackageStatusId(String packageStatusId) {
        this.packageStatusId = packageStatusId;
    }

    public void setTrialPeriod(String trialPeriod) {
        this.trialPeriod = trialPeriod;
    }

    public void setTrialType(String trialType) {
        this.trialType = trialType;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }
}
