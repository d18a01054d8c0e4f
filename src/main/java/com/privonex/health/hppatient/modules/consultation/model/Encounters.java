/*
 * Jackson-read group pairing a date, kept as text, with its list of encounters. The class has
 * getters only, unknown JSON fields are skipped, and value is null when the JSON omits it.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * The encounters of one date in the consultation log list.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Encounters extends BaseModel implements Serializable {
    private String date;
    private List<Encounter> value;

    public String getDate() {
        return date;
    }

    public List<Encounter> getValue() {
        return value;
    }
}
