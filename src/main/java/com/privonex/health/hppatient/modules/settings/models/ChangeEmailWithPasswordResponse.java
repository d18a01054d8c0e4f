/*
 * Holds the server's answer to an email change made with the password: a status flag, an error
 * text, an error code and a message. It has getters only, and Jackson ignores unknown fields when
 * reading.
 */
package com.privonex.health.hppatient.modules.settings.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * Response of the change-email call. errCode names the failure; msg is shown on success.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeEmailWithPasswordResponse extends BaseModel implements Serializable {
    /**
     * Read through getStatus rather than isStatus.
     */
    private boolean status;
    private String err;
    private String errCode;
    private String msg;

    public boolean getStatus() {
        return status;
    }

    public String getErr() {
        return err;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }
}
