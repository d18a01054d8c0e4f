/*
 * Holds one tracker entry as the form fills it, with fluent setters that each return the same
 * object so calls can be chained, and getters the interactor reads when it builds the request.
 * Type and trackable id decide how the payload is built. Status and scale value carry the picked
 * option and the slider reading. trackerEntryId is read only when an entry is updated.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldOptionModel;

import java.util.List;

public class AddTrackerSeekBarWithSingleFieldDataSet {

    private String type;
    /**
     * Option picked on the radio buttons; its value is written into field 0 of the payload.
     */
    private TrackableFieldOptionModel status;
    /**
     * Slider reading; it is turned into text by string concatenation, so 4 is sent as "4".
     */
    private Integer scaleValue;
    private String note;
    private List<AttachImageModel> attachmentIds;
    private String trackableId;
    /**
     * Date and time text in the pattern dd/MMM/yyyy hh:mm a, which is the pattern both the
     * presenter's future-date check and the interactor's millisecond conversion parse with.
     */
    private String takenOn;
    private String trackerEntryId;

    public String getMissedEntryId() {
        return missedEntryId;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setMissedEntryId(String missedEntryId) {
        this.missedEntryId = missedEntryId;
        return this;
    }

    /**
     * Starts as an empty string, unlike most fields here, and saveData posts it as is, so an entry
     * with no missed id sends an empty value.
     */
    private String missedEntryId ="";

    public String getTrackerEntryId() {
        return trackerEntryId;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
        return this;
    }

    /**
     * Package-private and also empty by default; only saveData sends it.
     */
    String packageId ="";

    public String getPackageId() {
        return packageId;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }
    public AddTrackerSeekBarWithSingleFieldDataSet() {
    }

    public String getTakenOn() {
        return takenOn;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setTakenOn(String takenOn) {
        this.takenOn = takenOn;
        return this;
    }

    public TrackableFieldOptionModel getStatus() {
        return status;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setStatus(TrackableFieldOptionModel status) {
        this.status = status;
        return this;
    }

    public Integer getScaleValue() {
        return scaleValue;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setScaleValue(Integer scaleValue) {
        this.scaleValue = scaleValue;
        return this;
    }

    public String getNote() {
        return note;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setNote(String note) {
        this.note = note;
        return this;
    }

    public List<AttachImageModel> getAttachmentIds() {
        return attachmentIds;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setAttachmentIds(List<AttachImageModel> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return this;
    }


    public String getType() {
        return type;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setType(String type) {
        this.type = type;
        return this;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }
}
