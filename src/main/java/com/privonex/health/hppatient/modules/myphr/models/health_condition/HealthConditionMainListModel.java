/*
 * Holds one health-condition record as mutable fields, each with one getter and one setter,
 * extending BaseModel. No method depends on another, and values pass through unchanged.
 */
package com.privonex.health.hppatient.modules.myphr.models.health_condition;

import com.privonex.health.hppatient.controller.BaseModel;

public class HealthConditionMainListModel extends BaseModel {
    /**
     * The primitive fields default to 0 and false until their setters run. Each String below
     * starts as "", so its getter returns null only after a setter stores null.
     */
    int resorceId;
    boolean canDelete;
    String text="";
    String notes="";
    String illnessStatus="";
    String diagnosedDate="";
    String diagnosedMonth="";
    String diagnosedYear="";
    String treatedBy="";
    /**
     * This is a single string, not a list, so whatever format callers use to hold several
     * medications is kept as is.
     */
    String medications="";

    public String getMedications()
    {
        return medications;
    }
    public void setMedications(String value)
    {
        medications=value;
    }

    public String getTreatedBy()
    {
        return treatedBy;
    }
    public void setTreatedBy(String value)
    {
        treatedBy=value;
    }

    public String getIllnessStatus()
    {
        return illnessStatus;
    }
    /**
     * The status text is stored verbatim, with no check against a fixed set of values.
     */
    public void setIllnessStatus(String value) {illnessStatus=value;}

    public String getDiagnosedDate()
    {
        return diagnosedDate;
    }
    public void setDiagnosedDate(String value) {diagnosedDate=value;}

    public String getDiagnosedMonth()
    {
        return diagnosedMonth;
    }
    public void setDiagnosedMonth(String value) {diagnosedMonth=value;}

    public String getDiagnosedYear()
    {
        return diagnosedYear;
    }
    public void setDiagnosedYear(String value) {diagnosedYear=value;}

    public boolean isCanDelete()
    {
        return canDelete;
    }
    public void setCanDelete(boolean flag)
    {
        canDelete=flag;
    }
    public String getNotes(){return notes;}
    public void setNotes(String value) {
        this.notes = value;
    }
    public int getResorceId(){return resorceId;}

    public void setResorceId(int value) {
        this.resorceId = value;
    }
    public String getText(){return text;}
    public void setText(String value) {
        this.text = value;
    }

}
