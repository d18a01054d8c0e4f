/*
 * Holds one blood oxygen reading parsed from an iHealth JSON object. Besides the epoch-based
 * mDate, it keeps the raw measurement_time string, which BulkTrackerEntryData uses for its key and
 * date. Config records BO and the note.
 */
package com.privonex.health.hppatient.modules.ihealth.model;

import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONObject;

public class SpO2 {
    private String dataID;
    private String BO;
    private String HR;
    private Long mDate;
    private String note;
    private String measurement_time;
    private String time_zone;
    private String dataSource;

    public String getMeasurement_time() {
        return measurement_time;
    }

    public void setMeasurement_time(String measurement_time) {
        this.measurement_time = measurement_time;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public String getBO() {
        return BO;
    }

    public void setBO(String BO) {
        this.BO = BO;
    }

    public String getHR() {
        return HR;
    }

    public void setHR(String HR) {
        this.HR = HR;
    }

    public Long getmDate() {
        return mDate;
    }

    public void setmDate(Long mDate) {
        this.mDate = mDate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public SpO2(JSONObject jsonObject) {
        dataID = jsonObject.optString("DataID");
        // BO and HR stay as raw strings, and absent keys become empty strings; Config normalizes
        // BO when it builds its field.
        BO = jsonObject.optString("BO");
        HR = jsonObject.optString("HR");
        // MDate is in seconds in the JSON and in milliseconds here; a missing value gives 0.
        mDate = jsonObject.optLong("MDate") * 1000L;

        note = jsonObject.optString("Note");
        measurement_time = jsonObject.optString("measurement_time");
        // The JSON time_zone text is appended to "GMT", so an absent value yields just "GMT".
        time_zone = "GMT" + jsonObject.optString("time_zone");
        dataSource = Utils.parseDataSourceForBloodSugar(jsonObject.optString("DataSource"));
    }
}
