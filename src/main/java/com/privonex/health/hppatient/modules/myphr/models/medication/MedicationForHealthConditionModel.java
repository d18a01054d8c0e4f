/*
 * Builds a medication entry for a health condition straight from a JSON object. It copies the
 * top-level fields, and the nested medication reference goes into a MedicationMainListModel.
 */
package com.privonex.health.hppatient.modules.myphr.models.medication;

import com.privonex.health.hppatient.controller.BaseModel;

import org.json.JSONObject;

public class MedicationForHealthConditionModel extends BaseModel {
    private String name;
    private String quantity;
    private String unit;
    private String medStr;
    private MedicationMainListModel medication;

    /**
     * optString yields "" for a missing key, so every String field ends up non-null. The object
     * itself must not be null, or the first optString call throws NullPointerException.
     */
    public MedicationForHealthConditionModel(JSONObject object) {
        setId(object.optString("id"));
        setName(object.optString("name"));
        setQuantity(object.optString("quantity"));
        setUnit(object.optString("unit"));
        setMedStr(object.optString("medStr"));
        setMedStr(object.optString("medStr"));
        // medication is always created, so getMedication is non-null after construction even when
        // the JSON has no medication object. For example, {"medication":{"medicationId":"3"}}
        // gives id "3" and name "", while a missing nested object leaves the new model untouched.
        this.medication = new MedicationMainListModel();
        JSONObject medicationJSONObject = object.optJSONObject("medication");
        if (medicationJSONObject != null) {
            medication.setId(medicationJSONObject.optString("medicationId"));
            medication.setName(medicationJSONObject.optString("medicationName"));
        }
    }

    public MedicationMainListModel getMedication() {
        return medication;
    }

    public void setMedication(MedicationMainListModel medication) {
        this.medication = medication;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMedStr() {
        return medStr;
    }

    public void setMedStr(String medStr) {
        this.medStr = medStr;
    }
}
