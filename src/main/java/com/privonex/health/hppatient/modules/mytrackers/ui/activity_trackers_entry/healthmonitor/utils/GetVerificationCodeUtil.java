package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.utils;

import android.os.CountDownTimer;

import androidx.databinding.BaseObservable;

/**
 * The "get verification code" button state: enabled with its label until a code is requested,
 * then disabled and counting down the seconds until another may be requested.
 */
public class GetVerificationCodeUtil extends BaseObservable {
    private static final long WAIT_MILLIS = 60 * 1000L;

    private final String defaultText;
    private boolean btnEnable = true;
    private String btnText;
    private CountDownTimer timer;

    public GetVerificationCodeUtil(String defaultText) {
        this.defaultText = defaultText;
        this.btnText = defaultText;
    }

    public boolean isBtnEnable() {
        return btnEnable;
    }

    public String getBtnText() {
        return btnText;
    }

    /**
     * Call when a code has been requested.
     */
    public void startCountDown() {
        btnEnable = false;
        timer = new CountDownTimer(WAIT_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnText = (millisUntilFinished / 1000L) + "s";
                notifyChange();
            }

            @Override
            public void onFinish() {
                btnEnable = true;
                btnText = defaultText;
                notifyChange();
            }
        }.start();
        notifyChange();
    }
}
