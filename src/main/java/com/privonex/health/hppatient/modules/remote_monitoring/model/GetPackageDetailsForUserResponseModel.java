/*
 * Wraps the package details reply: a Boolean status that is null if missing, and the package
 * itself, which stays null when the reply carries none.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * Response of the package details call.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPackageDetailsForUserResponseModel extends BaseModel implements Serializable {
    private Boolean status;
    private CCPackageModel ccPackage;

    public Boolean getStatus() {
        return status;
    }

    public CCPackageModel getCcPackage() {
        return ccPackage;
    }
}
