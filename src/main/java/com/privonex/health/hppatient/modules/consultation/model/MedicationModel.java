/*
 * Represents one medication entry read from JSON. Dosage, schedule, prescriber and status details
 * are kept as strings, alongside a few Boolean flags. Equality and hashing rest only on
 * medicationId, compared without regard to case, so hash-based collections treat entries whose ids
 * differ only in letter case as one. toString builds a short label from the name and the dosage
 * strength. Unknown keys are ignored, and null or empty values are left out on output.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicationModel extends BaseModel {
    private String name;
    private String endDate;
    private String medicineDosage;
    private String howTaken;
    private String startDate;
    private String prescribedFor;
    private String prescribedBy;
    private String prescribedQuantity;
    /**
     * A public field whose accessors are named getLongTerm and setLongTerm, so the bean property
     * they form is longTerm.
     */
    public Boolean isLongTerm;
    private String expectedSideEffects;
    private String dosageStrength;
    private String medicationId;
    /**
     * Boxed, so it stays null when the key is absent.
     */
    private Boolean canDelete;
    private String dosageStrengthString;
    private  String medicationStatus;
    private String notes;
    String medStr;
    /**
     * Every new instance starts with these values, and they remain when the JSON lacks the
     * matching keys; dosageTaken starts as an empty string rather than null.
     */
    String dosageForm="1",dosageFormName="Tablet",dosageTaken="";

    public String getMedStr() {
        return medStr;
    }

    public void setMedStr(String medStr) {
        this.medStr = medStr;
    }

    public String getDosageForm() {
        return dosageForm;
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public String getDosageFormName() {
        return dosageFormName;
    }

    public void setDosageFormName(String dosageFormName) {
        this.dosageFormName = dosageFormName;
    }

    public String getDosageTaken() {
        return dosageTaken;
    }

    public void setDosageTaken(String dosageTaken) {
        this.dosageTaken = dosageTaken;
    }

    /**
     * The name is trimmed, and the strength in parentheses is added only when both name and
     * strength are non-blank; the strength itself is not trimmed. For example, name " Aspirin "
     * with strength "75 mg" gives "Aspirin (75 mg)". A null name gives an empty string even when a
     * strength is set.
     */
    @Override
    public String toString() {
        return ((name != null ? name.trim() : "") + ((name!=null && !name.trim().isEmpty()) && (dosageStrength!=null && !dosageStrength.trim().isEmpty()) ? " (" + dosageStrength + ")" : ""));
    }

    public String getDosageStrength() {
        return dosageStrength;
    }

    public void setDosageStrength(String dosageStrength) {
        this.dosageStrength = dosageStrength;
    }

    public String getMedicationId() {
        return medicationId;
    }

    public void setMedicationId(String medicationId) {
        this.medicationId = medicationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrescribedFor() {
        return prescribedFor;
    }

    public void setPrescribedFor(String prescribedFor) {
        this.prescribedFor = prescribedFor;
    }

    public String getMedicineDosage() {
        return medicineDosage;
    }

    public void setMedicineDosage(String medicineDosage) {
        this.medicineDosage = medicineDosage;
    }

    public String getHowTaken() {
        return howTaken;
    }

    public void setHowTaken(String howTaken) {
        this.howTaken = howTaken;
    }

    public String getPrescribedBy() {
        return prescribedBy;
    }

    public void setPrescribedBy(String prescribedBy) {
        this.prescribedBy = prescribedBy;
    }

    public String getExpectedSideEffects() {
        return expectedSideEffects;
    }

    public void setExpectedSideEffects(String expectedSideEffects) {
        this.expectedSideEffects = expectedSideEffects;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Boolean getLongTerm() {
        return isLongTerm;
    }

    public void setLongTerm(Boolean longTerm) {
        isLongTerm = longTerm;
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public String getDosageStrengthString() {
        return dosageStrengthString;
    }

    public void setDosageStrengthString(String dosageStrengthString) {
        this.dosageStrengthString = dosageStrengthString;
    }

    public String getMedicationStatus() {
        return medicationStatus;
    }

    public void setMedicationStatus(String medicationStatus) {
        this.medicationStatus = medicationStatus;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPrescribedQuantity() {
        return prescribedQuantity;
    }

    public void setPrescribedQuantity(String prescribedQuantity) {
        this.prescribedQuantity = prescribedQuantity;
    }
    /**
     * Returns false when either side lacks a medicationId, so an entry without an id matches no
     * other entry. Ids match ignoring case, so "MED7" equals "med7".
     */
    @Override
    public boolean equals(Object obj) {
        if(medicationId==null || obj==null) return false;
        MedicationModel medicationModel=((MedicationModel)obj);
        if(medicationModel.getMedicationId()==null) return false;
        return medicationId.equalsIgnoreCase(medicationModel.getMedicationId());
    }

    /**
     * Folds each character through upper case and then lower case, the same per-character test
     * that equalsIgnoreCase applies, so ids that are equal ignoring case get the same hash. For
     * example, "Ab" gives 31*97+98 = 3105, and "aB" gives the same. A null id hashes to 0.
     */
    @Override
    public int hashCode() {
        if(medicationId==null) return 0;
        int h=0;
        for(int i=0;i<medicationId.length();i++){
            h=31*h+Character.toLowerCase(Character.toUpperCase(medicationId.charAt(i)));
        }
        return h;
    }
}
