/*
 * Holds the values entered for a tracker entry that has one choice field and one optional text
 * value, for the interactor to post. Setters return this for chaining, and packageId defaults to
 * an empty string while the other references default to null.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldOptionModel;

import java.util.List;

public class AddTrackerChoiceWithSingleFieldDataSet {
    private String type;
    private String trackableId;
    private String takenOn;
    /**
     * The chosen option. The interactor sends its value as the first field and uses its
     * showSecondary setting to decide whether value is also sent.
     */
    private TrackableFieldOptionModel testResult;
    /**
     * Text for the second field, sent only when the trackable id is "54" or when the chosen option
     * asks for a secondary value.
     */
    private String value;
    /**
     * Held as an int with a default of 0 when not set; the request builders shown do not send it.
     */
    private int unit;
    /**
     * Trimmed when the request body is built, so it must be set to a non-null string before saving
     * or updating.
     */
    private String note;
    /**
     * Identifies the existing entry, used only when updating.
     */
    private String trackerEntryId;
    private List<AttachImageModel> attachmentIds;
    /**
     * Sent only when a new entry is saved.
     */
    private String missedEntryId;
    String packageId = "";

    public String getPackageId() {
        return packageId;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public String getTrackerEntryId() {
        return trackerEntryId;
    }

    public String getMissedEntryId() {
        return missedEntryId;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setMissedEntryId(String missedEntryId) {
        this.missedEntryId = missedEntryId;
        return this;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
        return this;
    }

    public String getTakenOn() {
        return takenOn;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTakenOn(String takenOn) {
        this.takenOn = takenOn;
        return this;
    }

    public TrackableFieldOptionModel getTestResult() {
        return testResult;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTestResult(TrackableFieldOptionModel testResult) {
        this.testResult = testResult;
        return this;
    }

    public String getValue() {
        return value;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setValue(String value) {
        this.value = value;
        return this;
    }

    public int getUnit() {
        return unit;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setUnit(int unit) {
        this.unit = unit;
        return this;
    }

    public String getNote() {
        return note;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setNote(String note) {
        this.note = note;
        return this;
    }

    public List<AttachImageModel> getAttachmentIds() {
        return attachmentIds;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setAttachmentIds(List<AttachImageModel> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return this;
    }

    public String getType() {
        return type;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setType(String type) {
        this.type = type;
        return this;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }
}
