/*
 * Jackson-read medicine line. Dosage and quantity stay as the server's text, medication is a
 * nested MedicationModel, and all three are read-only and null when missing from the JSON.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One prescribed medicine of a consultation summary.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrescriptionItems extends BaseModel implements Serializable {
    private String dosage;
    /**
     * Quantity is a String, so any arithmetic on it needs parsing first.
     */
    private String quantity;
    private MedicationModel medication;

    public String getDosage() {
        return dosage;
    }

    public String getQuantity() {
        return quantity;
    }

    public MedicationModel getMedication() {
        return medication;
    }
}
