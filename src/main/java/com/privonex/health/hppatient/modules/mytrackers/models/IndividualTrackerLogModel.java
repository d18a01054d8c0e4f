/*
 * Holds one row of an individual tracker log: the kind of entry, recorded values and dates, note
 * and review text, attachments, and display settings such as view type, max lines and a click
 * listener. Most members are plain accessors. getDataNoteCommentFromDr trims its value on read.
 * getPostedInfo combines the creator name, the added date and a same-user check, and passes them
 * to TrackerUtils' helper to build a posted-by string. Some setters return this for chaining and
 * others return void, so a chain has to end before any void setter.
 */
package com.privonex.health.hppatient.modules.mytrackers.models;

import android.content.Context;
import android.view.View;

import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;

import java.util.ArrayList;

public class IndividualTrackerLogModel extends BaseModel{

    // Maps to itemEntryType
    public static final String ITEM_ENTRY_TYPE_TRACKER = "1";
    /**
     * The codes are strings, so compare them with equals, for example
     * ITEM_ENTRY_TYPE_NOTE.equals(getItemEntryType()). That form also avoids a
     * NullPointerException when itemEntryType is unset; == would compare references.
     */
    public static final String ITEM_ENTRY_TYPE_NOTE = "2";
    public static final String ITEM_ENTRY_TYPE_ALLERGY = "3";
    public static final String ITEM_ENTRY_TYPE_MEDICATION = "4";
    public static final String ITEM_ENTRY_TYPE_IMMUNIZATION = "5";
    public static final String ITEM_ENTRY_TYPE_MEDICAL_TEST = "6";
    public static final String ITEM_ENTRY_TYPE_EMERGENCY_CONTACT = "7";
    public static final String ITEM_ENTRY_TYPE_PRECEDURES = "8";
    public static final String ITEM_ENTRY_TYPE_ILLNESS = "9";
    public static final String ITEM_ENTRY_TYPE_VACCINATION = "10";
    public static final String ITEM_ENTRY_TYPE_CHOLESTROL = "11";
    public static final String ITEM_ENTRY_TYPE_PULSE = "12";
    public static final String ITEM_ENTRY_TYPE_SOCIAL_HISTORY = "13";
    public static final String ITEM_ENTRY_TYPE_FAMILY_HISTORY = "14";
    public static final String ITEM_ENTRY_TYPE_CONTRAINDICATION = "15";
    public static final String ITEM_ENTRY_TYPE_GOALS = "16";
    public static final String ITEM_ENTRY_TYPE_HOSPITALIZATION = "17";
    public static final String ITEM_ENTRY_TYPE_MISSED_ADHERENCE = "18";

    // Maps to noteEntryType
    public static final String REVIEW_NOTE_ENTRY_TYPE = "1";
    /**
     * The note codes reuse the values "1" to "4" that the item codes also use. A value therefore
     * means something only against noteEntryType, and testing it against itemEntryType would match
     * the wrong kind.
     */
    public static final String USER_NOTE_ENTRY_TYPE = "2";
    public static final String SUBSCRIPTION_RENEWED_STATUS_NOTE_ENTRY_TYPE = "3";
    public static final String SUBSCRIPTION_EXPIRED_STATUS_NOTE_ENTRY_TYPE = "4";

    /**
     * viewType is an int chosen by the caller and is separate from the string itemEntryType;
     * nothing here keeps the two in step.
     */
    int viewType;
    String itemEntryType;
    String title;
    String noteEntryType;
    /**
     * dataTwo, dataThree and dataFour start as empty strings, while data, dataFive, dataSix,
     * dataSeven, dataEight and dataNine start null. On a fresh object, only those first three
     * getters return non-null.
     */
    String data, dataTwo = "", dataThree = "", dataFour = "", dataFive, dataSix, dataEight, dataNine;
    String dataSeven;
    /**
     * Dates and times are held as strings; this class does no parsing or format check on them.
     */
    String recordedDate;
    String recordedTime;
    String dateCreated;
    String lastUpdated;
    String subject;
    String dataNoteCommentFromDr;
    String dataUnit;
    String creatorName;
    String trackerName;
    /**
     * The boxed Boolean and Integer keep "not given" apart from false and 0. Unboxing a null
     * value, as in if (getHasAttachment()), throws NullPointerException; takenFrom has the same
     * risk.
     */
    private Boolean hasAttachment;
    private Integer bleDeviceStatus;
    /**
     * The measurement ints default to 0, so an unset value cannot be told apart from a reading of
     * zero.
     */
    int height;
    int weight;
    int waist;
    int temperature;
    int bloodsugar;
    int bloodKeton;
    int urineGlucose;
    int imageResorce;
    String response;
    boolean graphDashboard = false;
    String graphTitle;
    /**
     * Both flags default to false, so an entry can be neither edited nor deleted until the setters
     * say so.
     */
    private boolean canEdit, canDelete;

    Integer takenFrom;
    /**
     * Both lists start null, not empty, so loops over them need a null check first.
     */
    ArrayList<ReviewComments> reviewCommentses;
    ArrayList<Attachments> attachments;
    boolean isMonitored = false;

    String addedDate;
    /**
     * Both ids start as empty strings, so a check for null alone will treat an unset id as
     * present.
     */
    String trackableId = "", trackerId = "";
    /**
     * The three timezone strings are kept beside recordedDate and recordedTime; nothing here
     * converts between them.
     */
    String timezone;
    String recordedDateTimezone;
    String recordedTimeTimezone;

    /**
     * entrieItemResponse and response are separate fields, so setting one leaves the other
     * unchanged.
     */
    String entrieItemResponse;
    /**
     * The model holds the listener itself, so whatever the listener captures stays reachable for
     * as long as the model does.
     */
    private View.OnClickListener onClickListener;
    private String packageId;
    private int maxLines;
    int viewStatus = 0;

    public int getViewStatus() {
        return viewStatus;
    }

    /**
     * Returns this so calls can be chained, as in new
     * IndividualTrackerLogModel().setViewType(v).setViewStatus(0). setTitle cannot follow in such
     * a chain because it returns void.
     */
    public IndividualTrackerLogModel setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
        return this;
    }

    public String getTypeThreeDateString() {
        return typeThreeDateString;
    }

    public void setTypeThreeDateString(String typeThreeDateString) {
        this.typeThreeDateString = typeThreeDateString;
    }

    String typeThreeDateString;

    public int getTrackerTypeImageRes() {
        return trackerTypeImageRes;
    }

    public void setTrackerTypeImageRes(int trackerTypeImageRes) {
        this.trackerTypeImageRes = trackerTypeImageRes;
    }

    int trackerTypeImageRes;

    public boolean isValueBreached() {
        return isValueBreached;
    }

    public void setValueBreached(boolean valueBreached) {
        isValueBreached = valueBreached;
    }

    boolean isValueBreached;

    public String getRecordedDateTimezone() {
        return recordedDateTimezone;
    }

    public void setRecordedDateTimezone(String recordedDateTimezone) {
        this.recordedDateTimezone = recordedDateTimezone;
    }

    public String getRecordedTimeTimezone() {
        return recordedTimeTimezone;
    }

    public void setRecordedTimeTimezone(String recordedTimeTimezone) {
        this.recordedTimeTimezone = recordedTimeTimezone;
    }

    String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getEntrieItemResponse() {
        return entrieItemResponse;
    }

    public void setEntrieItemResponse(String entrieItemResponse) {
        this.entrieItemResponse = entrieItemResponse;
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

    public String getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public boolean isMonitored() {
        return isMonitored;
    }

    public void setIsMonitored(boolean monitored) {
        isMonitored = monitored;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this model.
     */
    public ArrayList<Attachments> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<Attachments> attachments) {
        this.attachments = attachments;
    }


    public boolean isGraphDashboard() {
        return graphDashboard;
    }

    public void setGraphDashboard(boolean graphDashboard) {
        this.graphDashboard = graphDashboard;
    }

    public String getGraphTitle() {
        return graphTitle;
    }

    public void setGraphTitle(String graphTitle) {
        this.graphTitle = graphTitle;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getImageResorce() {
        return imageResorce;
    }

    public void setImageResorce(int imageResorce) {
        this.imageResorce = imageResorce;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Trims on every read rather than on write, so the stored value keeps its spaces: "  ok "
     * comes back as "ok", and null stays null.
     */
    public String getDataNoteCommentFromDr() {
        return dataNoteCommentFromDr == null ? null : dataNoteCommentFromDr.trim();
    }

    public void setDataNoteCommentFromDr(String dataNoteCommentFromDr) {
        this.dataNoteCommentFromDr = dataNoteCommentFromDr;
    }

    public ArrayList<ReviewComments> getReviewCommentses() {
        return reviewCommentses;
    }

    public void setReviewCommentses(ArrayList<ReviewComments> reviewCommentses) {
        this.reviewCommentses = reviewCommentses;
    }

    public Integer getTakenFrom() {
        return takenFrom;
    }

    public void setTakenFrom(Integer takenFrom) {
        this.takenFrom = takenFrom;
    }

    public String getDataSeven() {
        return dataSeven;
    }

    public void setDataSeven(String dataSeven) {
        this.dataSeven = dataSeven;
    }

    public String getDataEight() {
        return dataEight;
    }

    public void setDataEight(String dataEight) {
        this.dataEight = dataEight;
    }

    public String getDataNine() {
        return dataNine;
    }

    public void setDataNine(String dataNine) {
        this.dataNine = dataNine;
    }

    public String getDataThree() {
        return dataThree;
    }

    public void setDataThree(String dataThree) {
        this.dataThree = dataThree;
    }

    public String getDataFour() {
        return dataFour;
    }

    public void setDataFour(String dataFour) {
        this.dataFour = dataFour;
    }

    public String getDataFive() {
        return dataFive;
    }

    public void setDataFive(String dataFive) {
        this.dataFive = dataFive;
    }

    public String getDataSix() {
        return dataSix;
    }

    public void setDataSix(String dataSix) {
        this.dataSix = dataSix;
    }

    public String getDataTwo() {
        return dataTwo;
    }

    public void setDataTwo(String dataTwo) {
        this.dataTwo = dataTwo;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWaist() {
        return waist;
    }

    public void setWaist(int waist) {
        this.waist = waist;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getBloodsugar() {
        return bloodsugar;
    }

    public void setBloodsugar(int bloodsugar) {
        this.bloodsugar = bloodsugar;
    }

    public int getBloodKeton() {
        return bloodKeton;
    }

    public IndividualTrackerLogModel setBloodKeton(int bloodKeton) {
        this.bloodKeton = bloodKeton;
        return this;
    }

    public int getUrineGlucose() {
        return urineGlucose;
    }

    public IndividualTrackerLogModel setUrineGlucose(int urineGlucose) {
        this.urineGlucose = urineGlucose;
        return this;
    }

    public String getDataUnit() {
        return dataUnit;
    }

    public void setDataUnit(String dataUnit) {
        this.dataUnit = dataUnit;
    }




    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public int getViewType() {
        return viewType;
    }

    public IndividualTrackerLogModel setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public String getItemEntryType() {
        return itemEntryType;
    }

    public void setItemEntryType(String itemEntryType) {
        this.itemEntryType = itemEntryType;
    }

    public String getNoteEntryType() {
        return noteEntryType;
    }

    public void setNoteEntryType(String noteEntryType) {
        this.noteEntryType = noteEntryType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(String recordedDate) {
        this.recordedDate = recordedDate;
    }

    public String getRecordedTime() {
        return recordedTime;
    }

    public void setRecordedTime(String recordedTime) {
        this.recordedTime = recordedTime;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Boolean getHasAttachment() {
        return hasAttachment;
    }

    public IndividualTrackerLogModel setHasAttachment(Boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
        return this;
    }

    public Integer getBleDeviceStatus() {
        return bleDeviceStatus;
    }

    public IndividualTrackerLogModel setBleDeviceStatus(Integer bleDeviceStatus) {
        this.bleDeviceStatus = bleDeviceStatus;
        return this;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public IndividualTrackerLogModel setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Returns an empty string for a null context; otherwise it delegates to the helper from
     * TrackerUtils.getTrackerHelper(). The boolean argument is true when the user id read through
     * AppPreference equals this entry's userId, ignoring case. For example, a stored "ab12"
     * against userId "AB12" gives true, and an unset userId gives false because
     * equalsIgnoreCase(null) returns false.
     */
    public String getPostedInfo(Context context) {
        // The guard comes first because AppPreference.getUserId reads through the context in both
        // statements below.
        if (context == null) return "";

        // Writes the creator name, the added date and the same-user result to standard output
        // before the real call, so the id comparison runs twice.
        System.out.println("19062019 " + getCreatorName() + getAddedDate()
                + AppPreference.getUserId(context).equalsIgnoreCase(getUserId()));

        return TrackerUtils.getTrackerHelper().getPostedInfo(context,
                getCreatorName(), getAddedDate(),
                AppPreference.getUserId(context).equalsIgnoreCase(getUserId()));
    }
}
