/*
 * Jackson maps the list response into this class, skips keys it does not know, and leaves out null
 * or empty values when writing.
 */
package com.privonex.health.hppatient.modules.myphr.models.hospitalization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the hospitalization list call.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPatientHospitalizationResponseModel extends BaseModel implements Serializable {
    private Boolean status;
    /**
     * Stays null, not an empty list, when the response has no hospitalization key.
     */
    private List<HospitalizationModel> hospitalization;

    public Boolean getStatus() {
        return status;
    }

    public List<HospitalizationModel> getHospitalization() {
        return hospitalization;
    }
}
