package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean;

import androidx.databinding.BaseObservable;

/**
 * The account form of the health monitor's cloud: mobile number, password and the verification
 * code sent to the number. Bound two ways to the form's fields.
 */
public class AccInfo extends BaseObservable {
    private String mobileNo;
    private String password;
    private String verificationCode;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
        notifyChange();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        notifyChange();
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
        notifyChange();
    }
}
