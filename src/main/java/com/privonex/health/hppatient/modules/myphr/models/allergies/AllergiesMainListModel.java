/*
 * Holds one allergy record as plain mutable fields with a getter and setter per field, on top of
 * BaseModel. Setters store values as given, with no trimming, parsing or validation. No method
 * reads another field, so calls can come in any order.
 */
package com.privonex.health.hppatient.modules.myphr.models.allergies;

import com.privonex.health.hppatient.controller.BaseModel;

public class AllergiesMainListModel  extends BaseModel {
    /**
     * This is a primitive, so it reads false until setCanDelete is called. isCanDelete only
     * reports the value, and nothing here enforces it.
     */
    boolean canDelete;
    int resorceId;
    /**
     * Every String field starts as the empty string, so a getter returns "" rather than null
     * unless a setter has explicitly stored null.
     */
    String text="";
    String triggeredBy="";
    String notes="";
    /**
     * The diagnosis date is kept as three separate strings that are never combined or checked
     * against each other here. A full date can sit in diagnosedDate while month and year stay
     * empty.
     */
    String diagnosedDate="";
    String diagnosedMonth="";
    String diagnosedYear="";
    String howOftenItOccur="";
    String reaction="";
    /**
     * The three medication strings are stored independently, so setting the id does not update the
     * name or the medication text.
     */
    String medicationId="";
    String medicationName="";
    String medication="";

    public String getMedication()
    {
        return medication;
    }
    public void setMedication(String value)
    {
        medication=value;
    }
    public String getMedicationId()
    {
        return medicationId;
    }
    public void setMedicationId(String value)
    {
        medicationId=value;
    }
    public String getMedicationName()
    {
        return medicationName;
    }
    public void setMedicationName(String value)
    {
        medicationName=value;
    }

    public String getDiagnosedDate()
    {
        return diagnosedDate;
    }
    public void setDiagnosedDate(String value)
    {
        diagnosedDate=value;
    }

    public String getDiagnosedMonth()
    {
        return diagnosedMonth;
    }
    public void setDiagnosedMonth(String value)
    {
        diagnosedMonth=value;
    }

    public String getDiagnosedYear()
    {
        return diagnosedYear;
    }
    public void setDiagnosedYear(String value)
    {
        diagnosedYear=value;
    }

    public String getHowOftenItOccur()
    {
        return howOftenItOccur;
    }
    public void setHowOftenItOccur(String value)
    {
        howOftenItOccur=value;
    }

    public String getReaction()
    {
        return reaction;
    }
    public void setReaction(String value)
    {
        reaction=value;
    }

    public boolean isCanDelete()
    {
        return canDelete;
    }
    public void setCanDelete(boolean flag)
    {
        canDelete=flag;
    }
    public String getTriggeredBy(){return triggeredBy;}
    public void setTriggeredBy(String value) {
        this.triggeredBy = value;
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
