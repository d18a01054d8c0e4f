/*
 * Holds the values entered for one ECG tracker entry so the presenter can validate them and the
 * interactor can post them. Every setter returns this, so a caller can fill the object in one
 * chained expression.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

import com.privonex.health.hppatient.models.AttachImageModel;

import java.util.List;

public class AddEcgTrackerDataSet {
    private String type;
    private String trackableId;
    /**
     * Reading time as text in the pattern dd/MMM/yyyy hh:mm a; the presenter checks it against
     * that pattern and the interactor turns it into milliseconds with it.
     */
    private String takenOn;
    private String note;
    private String trackerEntryId;
    /**
     * Attachments whose ids the interactor joins into one comma-separated value; the presenter
     * calls isEmpty on this list, so it must be set before validation.
     */
    private List<AttachImageModel> attachmentIds;
    private String missedEntryId;
    /**
     * Starts as an empty string, unlike the other fields, which start as null until set.
     */
    String packageId = "";

    public String getPackageId() {
        return packageId;
    }

    public AddEcgTrackerDataSet setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public String getTakenOn() {
        return takenOn;
    }

    public String getMissedEntryId() {
        return missedEntryId;
    }

    public AddEcgTrackerDataSet setMissedEntryId(String missedEntryId) {
        this.missedEntryId = missedEntryId;
        return this;
    }

    public AddEcgTrackerDataSet setTakenOn(String takenOn) {
        this.takenOn = takenOn;
        return this;
    }

    public String getNote() {
        return note;
    }

    public AddEcgTrackerDataSet setNote(String note) {
        this.note = note;
        return this;
    }

    public String getTrackerEntryId() {
        return trackerEntryId;
    }

    public AddEcgTrackerDataSet setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
        return this;
    }

    public List<AttachImageModel> getAttachmentIds() {
        return attachmentIds;
    }

    public AddEcgTrackerDataSet setAttachmentIds(List<AttachImageModel> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return this;
    }

    /**
     * Key used to pick this tracker's JSON template out of JsonString.sendJson when the request
     * body is built.
     */
    public String getType() {
        return type;
    }

    public AddEcgTrackerDataSet setType(String type) {
        this.type = type;
        return this;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public AddEcgTrackerDataSet setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }
}
