/*
 * Describes one illness record read from JSON: its name, status, who treated it, the parts of its
 * diagnosis date, the attached notes and medications, and whether it can be deleted. Jackson fills
 * it through the setters, ignores unknown keys and leaves out null or empty values when writing.
 * toString returns only the name, so any list that displays these objects shows the illness name.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationForHealthConditionModel;
import com.privonex.health.hppatient.modules.myphr.models.notes.Notes;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Illness extends BaseModel {
    private List<Notes> notes;
    private String treatedBy;
    private String name;
    private Long IllnessId;
    /**
     * The diagnosis date is held whole here and also as separate month and year strings; the class
     * does not derive one from the others.
     */
    private String diagnosedDate;
    private List<MedicationForHealthConditionModel> medications;
    private String illnessStatus;
    private String diagnosedMonth;

    public String getDiagnosedYear() {
        return diagnosedYear;
    }

    public void setDiagnosedYear(String diagnosedYear) {
        this.diagnosedYear = diagnosedYear;
    }

    private String diagnosedYear;

    public Boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Boxed Boolean, so a missing key leaves it null rather than false; check for null before
     * unboxing.
     */
    private Boolean canDelete;

    public List<Notes> getNotes() {
        return notes;
    }

    public void setNotes(List<Notes> notes) {
        this.notes = notes;
    }

    public String getTreatedBy() {
        return treatedBy;
    }

    public void setTreatedBy(String treatedBy) {
        this.treatedBy = treatedBy;
    }

    public String getDiagnosedDate() {
        return diagnosedDate;
    }

    public void setDiagnosedDate(String diagnosedDate) {
        this.diagnosedDate = diagnosedDate;
    }

    public List<MedicationForHealthConditionModel> getMedications() {
        return medications;
    }

    public void setMedications(List<MedicationForHealthConditionModel> medications) {
        this.medications = medications;
    }

    public String getIllnessStatus() {
        return illnessStatus;
    }

    public void setIllnessStatus(String illnessStatus) {
        this.illnessStatus = illnessStatus;
    }

    public Long getIllnessId() {
        return IllnessId;
    }

    /**
     * Binds the JSON key IllnessId, with a capital I, to this property; without it Jackson would
     * use the name illnessId taken from the accessors.
     */
    @JsonProperty("IllnessId")
    public void setIllnessId(Long illnessId) {
        IllnessId = illnessId;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiagnosedMonth() {
        return diagnosedMonth;
    }

    public void setDiagnosedMonth(String diagnosedMonth) {
        this.diagnosedMonth = diagnosedMonth;
    }

    /**
     * Returns null when name is unset.
     */
    @Override
    public String toString() {
        return name;
    }
}
