/*
 * Holds one blood glucose reading parsed from an iHealth JSON object. The value and unit pass
 * through Utils.tomgDl, and the meal situation and source strings are mapped through other Utils
 * helpers. The constants name reading situations and sources, and Config and BulkTrackerEntryData
 * read the reading back through the getters.
 */
package com.privonex.health.hppatient.modules.ihealth.model;

import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONObject;

public class BloodGlucose {
    /**
     * Situation codes: three are numeric strings and the rest are word labels.
     */
    public static final String AFTER_SNACKS = "8";
    public static final String FASTING = "10";
    public static final String RANDOM = "9";
    public static final String AFTER_BREAKFAST = "After_breakfast";
    public static final String AFTER_LUNCH = "After_lunch";
    public static final String AFTER_DINNER = "After_dinner";

    public static final String BEFORE_BREAKFAST = "Before_breakfast";
    public static final String BEFORE_LUNCH = "Before_lunch";
    public static final String BEFORE_DINNER = "Before_dinner";

    public static final String AT_MIDNIGHT = "At_midnight";

    public static final String MANUAL = "Manual";
    public static final String DEVICE = "FromDevice";
    private String dataID;
    private Double bg;
    private String dinnerSituation;
    private Long mDate;
    private String note;
    private String dataSource;

    /**
     * Missing keys fall back to org.json defaults: empty strings for text, NaN for BG before
     * conversion, and 0 for MDate. MDate arrives in seconds and is stored in milliseconds, so
     * 1500000000 becomes 1500000000000.
     */
    public BloodGlucose(JSONObject jsonObject, Integer unit) {
        dataID = jsonObject.optString("DataID");
        bg = Utils.tomgDl(jsonObject.optDouble("BG"), unit);
        dinnerSituation = Utils.parserDinnerSituation(jsonObject.optString("DinnerSituation"));
        mDate = jsonObject.optLong("MDate") * 1000L;
        note = jsonObject.optString("Note");
        dataSource = Utils.parseDataSourceForBloodSugar(jsonObject.optString("DataSource"));
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public Double getBg() {
        return bg;
    }

    public void setBg(Double bg) {
        this.bg = bg;
    }

    public String getDinnerSituation() {
        return dinnerSituation;
    }

    public void setDinnerSituation(String dinnerSituation) {
        this.dinnerSituation = dinnerSituation;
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
}
