/*
 * Carries one hospitalization record for JSON binding with Jackson, plus two helpers that turn the
 * stored start and end dates into display text. Each setter returns this, so calls can be chained,
 * as in new HospitalizationModel().setDoctorName(a).setReason(b). The fields use wrapper and
 * reference types with no initial values, so any getter can return null until its field is set.
 */
package com.privonex.health.hppatient.modules.myphr.models.hospitalization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.AttachmentModel;

import java.util.List;

/**
 * ignoreUnknown lets deserialization skip JSON keys that have no matching property instead of
 * failing. NON_EMPTY leaves out null values, empty strings and empty lists when this object is
 * written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class HospitalizationModel extends BaseModel {

    private String hospitalizationId;
    private String doctorName;
    private String hospitalName;
    private String reason;
    private String diagnosis;
    private String complications;
    private String startDate;
    private String endDate;
    /**
     * These are Boolean and Integer rather than primitives, so an absent value stays null instead
     * of becoming false or 0. Unboxing either one while it is null throws NullPointerException.
     */
    private Boolean canDelete;
    /**
     * The setters for both attachment lists store the caller's list reference, so later changes to
     * that list show through here.
     */
    private List<AttachmentModel> attachments;
    private Integer historyCount;
    private List<AttachImageModel> uploadedAttachments;

    public String getHospitalizationId() {
        return hospitalizationId;
    }

    public HospitalizationModel setHospitalizationId(String hospitalizationId) {
        this.hospitalizationId = hospitalizationId;
        return this;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public HospitalizationModel setDoctorName(String doctorName) {
        this.doctorName = doctorName;
        return this;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public HospitalizationModel setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
        return this;
    }

    public String getReason() {
        return reason;
    }

    public HospitalizationModel setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public HospitalizationModel setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
        return this;
    }

    public String getComplications() {
        return complications;
    }

    public HospitalizationModel setComplications(String complications) {
        this.complications = complications;
        return this;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Returns the reformatted start date when Utils.formatDate gives back non-blank text, and the
     * raw value otherwise. A null start date stays null, "   " comes back as "   ", and a value
     * for which the helper returns null or blank text is returned unchanged. Because this is a
     * public getter without an ignore annotation, Jackson's default detection also writes it as a
     * formattedStartDate property when serializing.
     */
    public String getFormattedStartDate() {
        if (getStartDate() != null && !getStartDate().trim().isEmpty()) {
            String formattedDate = Utils.formatDate(getStartDate(), "dd MMM yyyy", "dd/MM/yyyy");
            if (formattedDate != null && !formattedDate.trim().isEmpty()) {
                return formattedDate;
            }
        }
        return getStartDate();
    }

    public HospitalizationModel setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Uses the same fallback and the same two patterns as getFormattedStartDate, applied to
     * endDate, so both displayed dates come out in one format.
     */
    public String getFormattedEndDate() {
        if (getEndDate() != null && !getEndDate().trim().isEmpty()) {
            String formattedDate = Utils.formatDate(getEndDate(), "dd MMM yyyy", "dd/MM/yyyy");
            if (formattedDate != null && !formattedDate.trim().isEmpty()) {
                return formattedDate;
            }
        }
        return getEndDate();
    }
    public HospitalizationModel setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    public HospitalizationModel setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
        return this;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    public HospitalizationModel setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
        return this;
    }

    public Integer getHistoryCount() {
        return historyCount;
    }

    public HospitalizationModel setHistoryCount(Integer historyCount) {
        this.historyCount = historyCount;
        return this;
    }

    public List<AttachImageModel> getUploadedAttachments() {
        return uploadedAttachments;
    }

    public HospitalizationModel setUploadedAttachments(List<AttachImageModel> uploadedAttachments) {
        this.uploadedAttachments = uploadedAttachments;
        return this;
    }
}
