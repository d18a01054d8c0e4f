/*
 * Holds one pulse reading parsed from an iHealth JSON object. Only DataID, HR, MDate, Note and
 * DataSource are read, and Config and BulkTrackerEntryData use HR, the id and the timestamp.
 */
package com.privonex.health.hppatient.modules.ihealth.model;

import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONObject;

public class Pulse {
    private String dataID;
    private String HP;
    private String LP;
    private String HR;
    private String dinnerSituation;
    private Long mDate;
    private String note;
    private String dataSource;

    /**
     * HP, LP and dinnerSituation stay null because nothing here sets them. Absent keys give empty
     * strings, and MDate in seconds becomes milliseconds, so 1700000000 becomes 1700000000000; a
     * missing MDate gives 0.
     */
    public Pulse(JSONObject jsonObject) {
        dataID = jsonObject.optString("DataID");
        HR = jsonObject.optString("HR");
        mDate = jsonObject.optLong("MDate") * 1000L;
        note = jsonObject.optString("Note");
        // DataSource goes through the same Utils helper that the blood glucose model uses.
        dataSource = Utils.parseDataSourceForBloodSugar(jsonObject.optString("DataSource"));
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public String getHP() {
        return HP;
    }

    public void setHP(String HP) {
        this.HP = HP;
    }

    public String getHR() {
        return HR;
    }

    public void setHR(String HR) {
        this.HR = HR;
    }

    public String getLP() {
        return LP;
    }

    public void setLP(String LP) {
        this.LP = LP;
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
