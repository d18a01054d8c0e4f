/*
 * Holds one weight reading read from a JSON object, with plain getters and setters around it; the
 * constructor is the only place that converts input, scaling the date by 1000 and passing the
 * source text through a Utils helper.
 */
package com.privonex.health.hppatient.modules.ihealth.model;

import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONObject;

public class Weight {

    private String dataID;
    private Double WeightValue;
    private Long mDate;
    private String note;
    private String dataSource;

    /**
     * Missing keys do not throw: optString gives "", optDouble gives NaN, and optLong gives 0, so
     * a reading with no "MDate" ends up with mDate 0.
     */
    public Weight(JSONObject jsonObject) {
        this.dataID = jsonObject.optString("DataID");
        this.WeightValue = jsonObject.optDouble("WeightValue");
        // Multiplying by 1000 turns, for example, 1700000000 into 1700000000000.
        this.mDate = jsonObject.optLong("MDate")*1000;
        this.note = jsonObject.optString("Note");
        this.dataSource = Utils.parseDataSourceForBloodSugar(jsonObject.optString("DataSource"));
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public Double getWeightValue() {
        return WeightValue;
    }

    public void setWeightValue(Double weightValue) {
        this.WeightValue = weightValue;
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
