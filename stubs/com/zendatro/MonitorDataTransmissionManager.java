/*
 * Stand-in for the Linktop/zendatro health monitor SDK's MonitorDataTransmissionManager
 * (com.zendatro): the link to the health monitor and its measurements. No monitor can be paired
 * here: the manager reports "not connected" unless a simulated monitor was given. Entry point for
 * tests and tries: MonitorDataTransmissionManager.setMonitor(Monitor) with the readings the
 * monitor will measure (null removes it). startMeasure then reports, on the main looper, what the
 * monitor measures: type 1 blood pressure, 2 body temperature, 5 ECG, 3 (or a test strip type
 * given to setOnTestPaperResultListener) blood glucose from a test strip; a reading that was not
 * given is reported as that measurement's failure.
 */
package com.zendatro;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.zendatro.constant.TestPaper;
import com.zendatro.infs.OnBpResultListener;
import com.zendatro.infs.OnBtResultListener;
import com.zendatro.infs.OnEcgResultListener;
import com.zendatro.infs.OnTestPaperResultListener;

public class MonitorDataTransmissionManager {

    /** A simulated monitor: its battery and modules, and the readings it will measure (null = none). */
    public static class Monitor {
        public int battery = 100;
        public boolean charging;
        public boolean ecgModule = true;
        public boolean testPaperModule = true;
        /** Systolic, diastolic, heart rate. */
        public int[] bloodPressure;
        public Double temperature;
        public Double glucose;
        /** ECG samples, their heart rate and the recording length in seconds. */
        public int[] ecgWave;
        public int ecgHeartRate;
        public long ecgSeconds;
    }

    private static final int TYPE_BP = 1, TYPE_BT = 2, TYPE_TEST_PAPER = 3, TYPE_ECG = 5;
    private static MonitorDataTransmissionManager instance;
    private static volatile Monitor monitor;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBpResultListener bpListener;
    private OnBtResultListener btListener;
    private OnEcgResultListener ecgListener;
    private final SparseArray<OnTestPaperResultListener> testPaperListeners = new SparseArray<>();
    private final SparseArray<TestPaper> testPapers = new SparseArray<>();
    private boolean measuring;

    public static synchronized MonitorDataTransmissionManager getInstance() {
        if (instance == null) instance = new MonitorDataTransmissionManager();
        return instance;
    }

    /** Test and setting entry point: the connected monitor, or null for none. */
    public static void setMonitor(Monitor m) {
        monitor = m;
    }

    public boolean isConnected() {
        return monitor != null;
    }

    public boolean isCharging() {
        return monitor != null && monitor.charging;
    }

    public boolean isMeasuring() {
        return measuring;
    }

    public int getBatteryValue() {
        return monitor == null ? 0 : monitor.battery;
    }

    public boolean isEcgModuleExist() {
        return monitor != null && monitor.ecgModule;
    }

    public boolean isTestPaperModuleExist() {
        return monitor != null && monitor.testPaperModule;
    }

    public void setOnBpResultListener(OnBpResultListener listener) {
        bpListener = listener;
    }

    public void setOnBtResultListener(OnBtResultListener listener) {
        btListener = listener;
    }

    public void setOnEcgResultListener(OnEcgResultListener listener) {
        ecgListener = listener;
    }

    public void setOnTestPaperResultListener(int type, OnTestPaperResultListener listener) {
        testPaperListeners.put(type, listener);
    }

    public void setTestPaper(int type, TestPaper paper) {
        testPapers.put(type, paper);
    }

    /** Starts one measurement; a start while one is running is ignored. */
    public void startMeasure(final int type) {
        final Monitor m = monitor;
        if (m == null || measuring) return;
        measuring = true;
        if (type == TYPE_BP) {
            post(new Runnable() {
                @Override
                public void run() {
                    measuring = false;
                    if (bpListener == null) return;
                    if (m.bloodPressure != null && m.bloodPressure.length >= 3) {
                        bpListener.onBpResult(m.bloodPressure[0], m.bloodPressure[1], m.bloodPressure[2]);
                    } else {
                        bpListener.onBpResultError();
                    }
                }
            });
        } else if (type == TYPE_BT) {
            post(new Runnable() {
                @Override
                public void run() {
                    measuring = false;
                    if (btListener != null && m.temperature != null) btListener.onBtResult(m.temperature);
                }
            });
        } else if (type == TYPE_ECG) {
            measureEcg(m);
        } else if (type == TYPE_TEST_PAPER || testPaperListeners.get(type) != null) {
            measureGlucose(type, m);
        } else {
            measuring = false;
        }
    }

    public void stopMeasure() {
        handler.removeCallbacksAndMessages(null);
        measuring = false;
    }

    private void measureEcg(final Monitor m) {
        post(new Runnable() {
            @Override
            public void run() {
                OnEcgResultListener l = ecgListener;
                if (l == null || !m.ecgModule) {
                    measuring = false;
                    return;
                }
                l.onFingerDetection(m.ecgWave != null);
                if (m.ecgWave != null) {
                    l.onSignalQuality(m.ecgWave.length > 0 ? 1 : 0);
                    for (int sample : m.ecgWave) l.onDrawWave(sample);
                    l.onECGValues(m.ecgHeartRate, m.ecgHeartRate);
                    measuring = false;
                    l.onEcgDuration(m.ecgSeconds);
                } else {
                    measuring = false;
                }
            }
        });
    }

    private void measureGlucose(final int type, final Monitor m) {
        final int[] events = {1, 3, 13, 5};
        for (final int event : events) {
            post(new Runnable() {
                @Override
                public void run() {
                    OnTestPaperResultListener l = testPaperListeners.get(type);
                    if (event == 5) measuring = false;
                    if (l == null) return;
                    if (m.glucose == null || !m.testPaperModule) {
                        if (event == 5) l.onTestPaperException(0);
                        else if (event == 1) l.onTestPaperEvent(event, null);
                        return;
                    }
                    l.onTestPaperEvent(event, event == 5 ? m.glucose : null);
                }
            });
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
