/*
 * Builds one tracker entry for bulk upload from any of six reading models and serializes it with
 * toJSON, which nests the Config built from the same reading. Every reading constructor forms the
 * UUID from the reading's DataID plus the current user id, read through AppPreference from the
 * static home instance. Each one also sets a fixed tracker type code. Readings with an epoch
 * timestamp use it for the key and a GMT date, while SpO2 and Temp derive both from their
 * measurement_time string through Utils.
 */
package com.privonex.health.hppatient.modules.ihealth.model;

import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BulkTrackerEntryData {
    public static final int TAKEN_FROM_MANUAL=1;
    public static final int TAKEN_FROM_HEALTH_KIT_IOS=2;
    public static final int TAKEN_FROM_BLE_SENSOR_ANDROID=3;
    public static final int TAKEN_FROM_IHEALTH_ANDROID=4;
    public static final int TAKEN_FROM_OFFLINE_DATA_ANDROID=5;
    public static final int TAKEN_FROM_OMRON_HEM_9200=5;
    public static final int TAKEN_FROM_DNURSE=6;
    public static final int TAKEN_FROM_HM=7;

    private String trackerUUID;
    private Config config;
    private String timeStampKey;
    private String trackerType;
    private String date;

    /**
     * Leaves every field null, so setConfig must be called before toJSON, which calls
     * config.toJSON().
     */
    public BulkTrackerEntryData() {
    }

    /**
     * The key is the millisecond timestamp as text and the date is that instant formatted in GMT.
     * For example, 0 gives key "0" and date "01-01-1970 00:00:00".
     */
    public BulkTrackerEntryData(BloodGlucose bloodGlucose) {
        trackerUUID = bloodGlucose.getDataID() + AppPreference.getUserId(ContinuousCareHome.continuousCareHome);
        config = new Config(bloodGlucose);
        timeStampKey = bloodGlucose.getmDate().toString();
        trackerType = "3";
        date = Utils.getTimeFromMilliforTimeZone(bloodGlucose.getmDate(), "MM-dd-yyyy HH:mm:ss", "GMT");
    }

    public BulkTrackerEntryData(Pulse pulse) {
        // The extra "8" suffix, which matches the tracker type, keeps this UUID distinct from one
        // built by another constructor from the same DataID and user.
        trackerUUID = pulse.getDataID() + AppPreference.getUserId(ContinuousCareHome.continuousCareHome) + "8";
        config = new Config(pulse);
        timeStampKey = pulse.getmDate().toString();
        trackerType = "8";
        date = Utils.getTimeFromMilliforTimeZone(pulse.getmDate(), "MM-dd-yyyy HH:mm:ss", "GMT");
    }

    public BulkTrackerEntryData(BloodPressure bloodPressure) {
        trackerUUID = bloodPressure.getDataID() + AppPreference.getUserId(ContinuousCareHome.continuousCareHome);
        config = new Config(bloodPressure);
        timeStampKey = bloodPressure.getmDate().toString();
        trackerType = "1";
        date = Utils.getTimeFromMilliforTimeZone(bloodPressure.getmDate(), "MM-dd-yyyy HH:mm:ss", "GMT");
    }

    public BulkTrackerEntryData(SpO2 spO2) {
        trackerUUID = spO2.getDataID() + AppPreference.getUserId(ContinuousCareHome.continuousCareHome);
        config = new Config(spO2);
        // Unlike the epoch-based constructors, the key and date come from the measurement_time
        // string through Utils.timestamp and Utils.getDate, not from mDate.
        timeStampKey = String.valueOf(Utils.timestamp(spO2.getMeasurement_time()));
        trackerType = "15";
        date = Utils.getDate(spO2.getMeasurement_time());
    }

    public BulkTrackerEntryData(Weight weight) {
        trackerUUID = weight.getDataID() + AppPreference.getUserId(ContinuousCareHome.continuousCareHome);
        config = new Config(weight);
        timeStampKey = weight.getmDate().toString();
        trackerType = "2";
        date = Utils.getTimeFromMilliforTimeZone(weight.getmDate(), "MM-dd-yyyy HH:mm:ss", "GMT");

    }

    public BulkTrackerEntryData(Temp temp) {
        trackerUUID = temp.getDataID() + AppPreference.getUserId(ContinuousCareHome.continuousCareHome);
        config = new Config(temp);
        timeStampKey = String.valueOf(Utils.timestamp(temp.getMeasurement_time()));
        trackerType = "43";
        date = Utils.getDate(temp.getMeasurement_time());
    }

    /**
     * putOpt skips null values, so a null field is left out of the object rather than written as
     * null. The config is written as a nested object.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("trackerUUID", trackerUUID);
        jsonObject.putOpt("config", config.toJSON());
        jsonObject.putOpt("timeStampKey", timeStampKey);
        jsonObject.putOpt("trackerType", trackerType);
        jsonObject.putOpt("date", date);
        return jsonObject;
    }

    public String getTrackerUUID() {
        return trackerUUID;
    }

    public void setTrackerUUID(String trackerUUID) {
        this.trackerUUID = trackerUUID;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public String getTimeStampKey() {
        return timeStampKey;
    }

    public void setTimeStampKey(String timeStampKey) {
        this.timeStampKey = timeStampKey;
    }

    public String getTrackerType() {
        return trackerType;
    }

    public void setTrackerType(String trackerType) {
        this.trackerType = trackerType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
