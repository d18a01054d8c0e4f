/*
 * Stand-in for the Linktop/zendatro health monitor SDK's OnEcgResultListener (com.zendatro.infs):
 * ECG wave samples, heart rate values, signal quality, finger detection and the recording's
 * length in seconds. The per-sample and duration calls do nothing unless the listener has them.
 */
package com.zendatro.infs;

public interface OnEcgResultListener {
    void onDrawWave(Object item);

    void onECGValues(int heartRate, int normalHeartRate);

    void onSignalQuality(int level);

    void onFingerDetection(boolean finger);

    default void onDrawWave(int value) {
    }

    default void onEcgDuration(long seconds) {
    }
}
