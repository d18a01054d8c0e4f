/*
 * Jackson-bound model of one encounter, read only through getters; setPublishStatus is the only
 * setter. Class-level ignoreUnknown lets extra JSON fields pass without failing the read, and the
 * nested types carry the same annotation, so unknown fields inside patient, doctor, consultation
 * or review notes are skipped too. NON_EMPTY drops null or empty values if the object is written
 * back out as JSON. Nested objects and lists are null when the JSON leaves them out, so callers
 * check before reading.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.io.Serializable;
import java.util.List;

/**
 * One clinical encounter of the consultation log, read with Jackson from the log list and the
 * consultation summary. publishStatus "2" means published, "draft" marks a draft.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Encounter extends BaseModel implements Serializable {
    /**
     * Every field type reachable from here must also be Serializable, or writing the encounter
     * with Java serialization throws NotSerializableException.
     */
    private Patient patient;
    private Doctor doctor;
    private Consultation consultation;
    private Invoice billInvoice;
    private String uuid;
    private String type;
    private String typeTxt;
    private String dateCreatedTimezone;
    /**
     * A String, so callers compare it with equals; an encounter without the field reads null.
     */
    private String publishStatus;
    private String reason;
    /**
     * Kept as text, so numeric use needs parsing, which fails on null or non-numeric values.
     */
    private String labOrderCount;
    private List<ReviewNote> reviewNotes;
    private List<Attachments> attachments;
    private RmSubscription rmSubscription;

    /**
     * The patient the encounter belongs to.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Patient extends BaseModel implements Serializable {
        private String fullName;

        public String getFullName() {
            return fullName;
        }
    }

    /**
     * Nested types are static so Jackson can create them without an enclosing Encounter instance;
     * an inner, non-static class cannot be instantiated that way.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Doctor implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Consultation implements Serializable {
        private String organizationName;

        public String getOrganizationName() {
            return organizationName;
        }
    }

    /**
     * A doctor's review note on the encounter. isPatientVisible is 1 when the patient may read it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ReviewNote extends BaseModel implements Serializable {
        /**
         * A boxed Integer that is null when absent; comparing it to an int unboxes it and throws
         * NullPointerException on null.
         */
        private Integer isPatientVisible;
        private String messageText;
        private List<History> history;

        public Integer getIsPatientVisible() {
            return isPatientVisible;
        }

        public String getMessageText() {
            return messageText;
        }

        public List<History> getHistory() {
            return history;
        }
    }

    public Patient getPatient() {
        return patient;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public Consultation getConsultation() {
        return consultation;
    }

    public Invoice getBillInvoice() {
        return billInvoice;
    }

    public String getUuid() {
        return uuid;
    }

    public String getType() {
        return type;
    }

    public String getTypeTxt() {
        return typeTxt;
    }

    public String getDateCreatedTimezone() {
        return dateCreatedTimezone;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    /**
     * Changes the status only on this object; nothing here sends the change anywhere.
     */
    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getReason() {
        return reason;
    }

    public String getLabOrderCount() {
        return labOrderCount;
    }

    public List<ReviewNote> getReviewNotes() {
        return reviewNotes;
    }

    public List<Attachments> getAttachments() {
        return attachments;
    }

    public RmSubscription getRmSubscription() {
        return rmSubscription;
    }
}
