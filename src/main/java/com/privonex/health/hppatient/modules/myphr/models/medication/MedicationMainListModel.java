/*
 * Holds one medication record as mutable fields with a getter and setter each, on top of
 * BaseModel. MedicationForHealthConditionModel fills its id and name from JSON. Setters store
 * values verbatim, and no method reads any field other than its own.
 */
package com.privonex.health.hppatient.modules.myphr.models.medication;

import com.privonex.health.hppatient.controller.BaseModel;

public class MedicationMainListModel extends BaseModel {
    /**
     * The fields are package-private, so other classes in this package can read or write them
     * directly, bypassing the setters.
     */
    boolean canDelete;
    /**
     * medicationStatus has no initializer, so getMedicationStatus returns null until it is set.
     * The String fields after it start as "" and so return "" by default.
     */
    String medicationStatus;
    String name="";
    String medicineDosage="";
    String expectedSideEffects="";
    String frequency="";
    String howTaken="";
    String itemType="";
    String notes="";
    String obtainedFrom="";
    String prescribedBy="";
    String prescribedFor="";
    /**
     * Start and end dates are plain strings with no parsing or ordering check, so an end date
     * before the start date is stored as given.
     */
    String startDate="";
    String endDate="";
    /**
     * This is a primitive, so it reads false until setIsLongTerm(true) is called. It is stored
     * independently of endDate, and setting one never clears the other.
     */
    boolean isLongTerm;
    /**
     * dosageForm and dosageFormName are separate strings, and setting one leaves the other as it
     * was. Callers that change the form must update both.
     */
    String dosageForm="";
    String dosageFormName="";
    String dosageTaken="";
    String dosageWhenTaken="";
    String dosageQuantity="";
    /**
     * dosageStrength and dosageStrengthString are likewise kept apart, as are medicineDosage and
     * the other dosage fields, and none of them is derived from another here.
     */
    String dosageStrength="";
    String whenTakenType="";
    String dosageStrengthString="";

    public String getMedicationStatus()
    {
        return medicationStatus;
    }
    public void setMedicationStatus(String value)
    {
        medicationStatus=value;
    }

    public boolean isCanDelete()
    {
        return canDelete;
    }
    public void setCanDelete(boolean flag)
    {
        canDelete=flag;
    }
    public String getName()
    {
        return name;
    }
    public void setName(String value) {
        this.name=value;
    }
    public String getMedicineDosage() {
        return medicineDosage;
    }
    public void setMedicineDosage(String value) {this.medicineDosage = value;}
    public String getExpectedSideEffects(){return expectedSideEffects;}
    public void setExpectedSideEffects(String value) {this.expectedSideEffects = value;}
    public String getFrequency(){return frequency;}
    public void setFrequency(String value) {this.frequency = value;}
    public String getHowTaken(){return howTaken;}
    public void setHowTaken(String value) {this.howTaken = value;}
    public String getItemType(){return itemType;}
    public void setItemType(String value) {this.itemType = value;}
    public String getNotes(){return notes;}
    public void setNotes(String value) {this.notes = value;}
    public String getObtainedFrom(){return obtainedFrom;}
    public void setObtainedFrom(String value) {this.obtainedFrom = value;}
    public String getPrescribedBy(){return prescribedBy;}
    public void setPrescribedBy(String value) {this.prescribedBy = value;}
    public String getPrescribedFor(){return prescribedFor;}
    public void setPrescribedFor(String value) {this.prescribedFor = value;}
    public String getStartDate(){return startDate;}
    public void setStartDate(String value) {this.startDate = value;}
    public String getEndDate(){return endDate;}
    public void setEndDate(String value) {this.endDate = value;}
    public boolean isLongTerm(){return isLongTerm;}
    public void setIsLongTerm(boolean flag) {this.isLongTerm = flag;}

    public String getDosageForm(){return dosageForm;}
    public void setDosageForm(String value) {this.dosageForm = value;}

    public String getDosageFormName(){return dosageFormName;}
    public void setDosageFormName(String value) {this.dosageFormName = value;}

    public String getDosageTaken(){return dosageTaken;}
    public void setDosageTaken(String value) {this.dosageTaken = value;}
    public String getDosageWhenTaken(){return dosageWhenTaken;}
    public void setDosageWhenTaken(String value) {this.dosageWhenTaken = value;}
    public String getDosageQuantity(){return dosageQuantity;}
    public void setDosageQuantity(String value) {this.dosageQuantity = value;}
    public String getDosageStrength(){return dosageStrength;}
    public void setDosageStrength(String value) {this.dosageStrength = value;}
    public String getWhenTakenType(){return whenTakenType;}
    public void setWhenTakenType(String value) {this.whenTakenType = value;}
    public String getDosageStrengthString(){return dosageStrengthString;}
    public void setDosageStrengthString(String value) {this.dosageStrengthString = value;}



}
