/*
 * Jackson-read summary of five parts, each null when the server omits it. Appointment nests an
 * Organization and Prescription wraps a list of PrescriptionItems, so callers walk down from the
 * summary through these getters and check each level for null. Encounter and Invoice are the same
 * types used in the log list, so changing them affects both that list and this summary. Unknown
 * fields are skipped at each level, because each nested type carries its own ignoreUnknown.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * The consultation summary of one encounter: appointment, encounter, prescription, goals and bill.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogConsultationSummary extends BaseModel implements Serializable {
    private Appointment appointment;
    private Encounter encounter;
    private Prescription prescription;
    private List<Goals> goals;
    /**
     * The JSON key here is billingInvoice, while Encounter names its bill billInvoice; the two are
     * separate properties and are filled independently.
     */
    private Invoice billingInvoice;

    /**
     * The appointment the consultation came from. Times are minutes or milliseconds kept as
     * strings, as the server sends them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Appointment implements Serializable {
        private String state;
        /**
         * Kept as a String, so callers convert it before any time arithmetic; a null or
         * non-numeric value fails at that parse.
         */
        private String scheduledTime;
        private String scheduledDateStringcc;
        private String requestedTime;
        private String requestedDateStringcc;
        private String timezone;
        private String reason;
        private Organization organization;

        public String getState() {
            return state;
        }

        public String getScheduledTime() {
            return scheduledTime;
        }

        public String getScheduledDateStringcc() {
            return scheduledDateStringcc;
        }

        public String getRequestedTime() {
            return requestedTime;
        }

        public String getRequestedDateStringcc() {
            return requestedDateStringcc;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getReason() {
            return reason;
        }

        public Organization getOrganization() {
            return organization;
        }
    }

    /**
     * Static nested, like the other nested types, so Jackson can build it without an enclosing
     * summary object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Organization implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Prescription implements Serializable {
        /**
         * Null when the prescription arrives without items, so an empty prescription may reach
         * callers as null rather than as an empty list.
         */
        private List<PrescriptionItems> items;

        public List<PrescriptionItems> getItems() {
            return items;
        }
    }

    public Appointment getAppointment() {
        return appointment;
    }

    public Encounter getEncounter() {
        return encounter;
    }

    public Prescription getPrescription() {
        return prescription;
    }

    public List<Goals> getGoals() {
        return goals;
    }

    public Invoice getBillingInvoice() {
        return billingInvoice;
    }
}
