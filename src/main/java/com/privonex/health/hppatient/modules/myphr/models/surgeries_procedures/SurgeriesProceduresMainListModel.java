/*
 * Holds one surgery or procedure entry as a plain mutable bean on top of BaseModel, with a getter
 * and setter for each field and no logic between them. String fields start as empty strings, so
 * getters return "" rather than null until a setter is called. Setters store whatever they
 * receive, null included. The three procedure date strings are stored separately; nothing parses,
 * checks or combines them.
 */
package com.privonex.health.hppatient.modules.myphr.models.surgeries_procedures;

import com.privonex.health.hppatient.controller.BaseModel;

public class SurgeriesProceduresMainListModel extends BaseModel {
    /**
     * Primitive int with no initializer, so it reads 0 until setResorceId stores a value.
     */
    int resorceId;
    String text = "";


    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Declared below the accessors that use it, which Java allows for fields. It defaults to false
     * until setCanDelete is called.
     */
    boolean canDelete ;
    String doneBy = "";
    String proceduresDate = "";
    String proceduresMonth = "";
    String proceduresYear = "";
    String implants = "";
    String name = "";
    String notes = "";

    public String getDoneBy() {
        return doneBy;
    }

    public void setDoneBy(String doneBy) {
        this.doneBy = doneBy;
    }

    public String getProceduresDate() {
        return proceduresDate;
    }

    public void setProceduresDate(String proceduresDate) {
        this.proceduresDate = proceduresDate;
    }

    public String getProceduresMonth() {
        return proceduresMonth;
    }

    public void setProceduresMonth(String proceduresMonth) {
        this.proceduresMonth = proceduresMonth;
    }

    public String getProceduresYear() {
        return proceduresYear;
    }

    public void setProceduresYear(String proceduresYear) {
        this.proceduresYear = proceduresYear;
    }

    public String getImplants() {
        return implants;
    }

    public void setImplants(String implants) {
        this.implants = implants;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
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
