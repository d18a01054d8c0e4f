/*
 * Holds one vaccination entry as a plain mutable bean on top of BaseModel; each field has a getter
 * and setter with no checks. String fields start empty, so getters return "" until a setter stores
 * another value, null included. vaccinatedDate is kept as free text and is never parsed.
 */
package com.privonex.health.hppatient.modules.myphr.models.vaccination;

import com.privonex.health.hppatient.controller.BaseModel;

public class VaccinationMainListModel extends BaseModel {
    /**
     * Reads 0 until setResorceId is called, since an int field has no null state.
     */
    int resorceId;
    String text = "";


    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Defaults to false. The accessors above refer to it before this declaration, which is legal
     * for fields.
     */
    boolean canDelete ;

    String notes = "";
    String diseaseName = "";
    String lot = "";
    String vaccinatedDate = "";
    String details = "";

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getVaccinatedDate() {
        return vaccinatedDate;
    }

    public void setVaccinatedDate(String vaccinatedDate) {
        this.vaccinatedDate = vaccinatedDate;
    }


    public int getResorceId() {
        return resorceId;
    }

    public void setResorceId(int resorceId) {
        this.resorceId = resorceId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
