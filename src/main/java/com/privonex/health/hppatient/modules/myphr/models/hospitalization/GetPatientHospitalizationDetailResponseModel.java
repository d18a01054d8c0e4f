/*
 * Jackson maps the detail response into this class. Unknown keys are skipped instead of failing,
 * and when it is written out, null or empty values are left out.
 */
package com.privonex.health.hppatient.modules.myphr.models.hospitalization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * Response of the hospitalization detail call.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPatientHospitalizationDetailResponseModel extends BaseModel implements Serializable {
    /**
     * A boxed Boolean, so a response without status leaves it null, which is distinct from false.
     */
    private Boolean status;
    private HospitalizationModel hospitalization;

    public Boolean getStatus() {
        return status;
    }

    public HospitalizationModel getHospitalization() {
        return hospitalization;
    }
}
