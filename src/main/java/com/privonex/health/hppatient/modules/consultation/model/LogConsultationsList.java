package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the consultation log: the total count and the encounters grouped by date.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogConsultationsList extends BaseModel implements Serializable {
    private int count;
    private List<Encounters> encounters;

    public int getCount() {
        return count;
    }

    public List<Encounters> getEncounters() {
        return encounters;
    }
}
