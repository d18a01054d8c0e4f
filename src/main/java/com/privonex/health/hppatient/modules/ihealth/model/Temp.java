/*
 * Holds one temperature reading parsed from an iHealth JSON object. It keeps Result as a Double,
 * which Config converts and records. It also keeps the measurement_time string, which
 * BulkTrackerEntryData uses for its key and date.
 */
package com.privonex.health.hppatient.modules.ihealth.model;

import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONObject;

public class Temp {
    private String dataID;
    private Double Result;
    private Long mDate;
    private String note;
    private String measurement_time;
    private String time_zone;

    private String dataSource;

    public Double getResult() {
        return Result;
    }

    public void setResult(Double result) {
        Result = result;
    }

    public Temp(JSONObject jsonObject) {
        dataID = jsonObject.optString("DataID");
        // optDouble yields NaN when Result is absent or not numeric, and Config then passes the
        // text "NaN" on.
        Result = jsonObject.optDouble("Result");
        // Converts seconds to milliseconds; a missing MDate gives 0.
        mDate = jsonObject.optLong("MDate") * 1000L;

        note = jsonObject.optString("Note");
        measurement_time = jsonObject.optString("measurement_time");
        // Appends the JSON time_zone text to "GMT"; without it, the value is just "GMT".
        time_zone = "GMT" + jsonObject.optString("time_zone");
        // DataSource goes through the same Utils mapping that the other reading models use.
        dataSource = Utils.parseDataSourceForBloodSugar(jsonObject.optString("DataSource"));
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

    public String getMeasurement_time() {
        return measurement_time;
    }

    public void setMeasurement_time(String measurement_time) {
        this.measurement_time = measurement_time;
    }
}
