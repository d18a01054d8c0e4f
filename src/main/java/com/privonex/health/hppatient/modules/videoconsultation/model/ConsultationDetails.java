/*
 * The consultation state that Jackson writes as JSON for the call signals. Null fields and an
 * empty participants list are left out of the output.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The consultation state signalled between the call parties as JSON: the participants, the
 * appointment, the sender and the session time.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultationDetails implements Serializable {
    private List<Participant> participants;
    /**
     * The annotation makes this private field part of the JSON, because the class has no getter
     * for it.
     */
    @JsonProperty("appointmentId")
    private String appointmentId;
    @JsonProperty("sender")
    private String sender;
    /**
     * Sent as a string, not a number.
     */
    @JsonProperty("timeInSeconds")
    private String timeInSeconds;

    public List<Participant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTimeInSeconds(String timeInSeconds) {
        this.timeInSeconds = timeInSeconds;
    }
}
