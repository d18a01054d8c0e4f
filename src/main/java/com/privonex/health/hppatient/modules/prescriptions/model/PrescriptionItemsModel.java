/*
 * Carries one prescribed medicine between screens. It is Serializable so it can be put into an
 * Intent or Bundle extra, and every value, including dates and quantity, is held as the text
 * received.
 */
package com.privonex.health.hppatient.modules.prescriptions.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One item of a prescription. longTerm is "1" for a long-term medicine.
 */
public class PrescriptionItemsModel extends BaseModel implements Serializable {
    private String dosage;
    /**
     * Kept as text; no date format is parsed or checked here.
     */
    private String endDate;
    private String howTaken;
    /**
     * A string flag compared as text; by the class comment, any value other than "1", null
     * included, is not long-term.
     */
    private String longTerm;
    private String medicineName;
    /**
     * Text, not a number, so any arithmetic needs the caller to parse it first.
     */
    private String quantity;
    private String startDate;
    private String medicationId;

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHowTaken() {
        return howTaken;
    }

    public void setHowTaken(String howTaken) {
        this.howTaken = howTaken;
    }

    public String getLongTerm() {
        return longTerm;
    }

    public void setLongTerm(String longTerm) {
        this.longTerm = longTerm;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setMedicationId(String medicationId) {
        this.medicationId = medicationId;
    }
}
