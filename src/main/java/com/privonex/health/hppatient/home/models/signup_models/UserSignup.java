package com.privonex.health.hppatient.home.models.signup_models;

import java.io.Serializable;

/**
 * The answer of the sign-up request: whether it succeeded and whether the phone must still be
 * verified with a code.
 */
public class UserSignup implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean status;
    private boolean showPhoneVerificationForm;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getShowPhoneVerificationForm() {
        return showPhoneVerificationForm;
    }

    public void setShowPhoneVerificationForm(boolean showPhoneVerificationForm) {
        this.showPhoneVerificationForm = showPhoneVerificationForm;
    }
}
