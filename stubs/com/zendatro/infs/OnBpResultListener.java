/*
 * Stand-in for the Linktop/zendatro health monitor SDK's OnBpResultListener (com.zendatro.infs):
 * blood pressure results (systolic, diastolic, heart rate) and failures.
 */
package com.zendatro.infs;

public interface OnBpResultListener {
    void onBpResult(int systolic, int diastolic, int heartRate);

    void onBpResultError();

    void onLeakError(int state);
}
