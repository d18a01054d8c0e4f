/*
 * Groups the values of one dosage entry: an int id and five dosage strings, each with a plain
 * getter and setter. Unlike the other models here, it extends no base class and has no field
 * initializers. As a result, imageResId reads 0 and every String reads null until set.
 */
package com.privonex.health.hppatient.modules.myphr.models.medication;

public class MedicationDosageModel {
    int imageResId;
    /**
     * The five dosage strings are unrelated to each other in code. Setting one never changes or
     * validates another, so callers must keep them consistent.
     */
    String dosageQuantityDrop;
    String dosageQuantityInput;
    String dosageQuantitySelect;
    String dosageQuantityFrequency;
    String dosageQuantityTaken;

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getDosageQuantityDrop() {
        return dosageQuantityDrop;
    }

    public void setDosageQuantityDrop(String dosageQuantityDrop) {
        this.dosageQuantityDrop = dosageQuantityDrop;
    }

    public String getDosageQuantityInput() {
        return dosageQuantityInput;
    }

    public void setDosageQuantityInput(String dosageQuantityInput) {
        this.dosageQuantityInput = dosageQuantityInput;
    }

    public String getDosageQuantitySelect() {
        return dosageQuantitySelect;
    }

    public void setDosageQuantitySelect(String dosageQuantitySelect) {
        this.dosageQuantitySelect = dosageQuantitySelect;
    }

    public String getDosageQuantityFrequency() {
        return dosageQuantityFrequency;
    }

    public void setDosageQuantityFrequency(String dosageQuantityFrequency) {
        this.dosageQuantityFrequency = dosageQuantityFrequency;
    }

    public String getDosageQuantityTaken() {
        return dosageQuantityTaken;
    }

    public void setDosageQuantityTaken(String dosageQuantityTaken) {
        this.dosageQuantityTaken = dosageQuantityTaken;
    }

}
