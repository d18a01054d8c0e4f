/*
 * Stand-in for the Dnurse SDK's DnurseDeviceTest (com.dnurse.exttestlib). No meter can be
 * plugged in here, so the stand-in reports state 0 (meter not inserted) unless a reading was
 * given. Entry point for tests and tries: DnurseDeviceTest.setReading(glucose) makes the next
 * startTest run a whole measurement (recognized, strip inserted, test started, the reading
 * through onSuccess, test finished); setReading(null) removes the meter again.
 * Callbacks are posted on the main looper, in the order a meter sends them, a second apart (as a
 * meter takes a while for each step; the app handles each state before the next comes).
 */
package com.dnurse.exttestlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.dnurse.DnurseDevTestDef;

public class DnurseDeviceTest {

    private static final int NOT_INSERTED = 0, RECOGNIZED = 3, PAPER_INSERTED = 4, TEST_STARTED = 7,
            TEST_FINISHED = 8;
    private static volatile Float givenReading;
    private static final String SERIAL = "DN-STANDIN-0001";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DnurseDevTestDef.IMeasureDataResultCallback callback;
    private int step;

    public DnurseDeviceTest(Context context) {
    }

    /** Test and setting entry point: the glucose value the plugged-in meter will measure; null means no meter. */
    public static void setReading(Float glucose) {
        givenReading = glucose;
    }

    public void startTest(DnurseDevTestDef.IMeasureDataResultCallback cb) {
        stopTest();
        callback = cb;
        step = 0;
        final Float reading = givenReading;
        if (reading == null) {
            post(NOT_INSERTED, null);
            return;
        }
        post(RECOGNIZED, null);
        post(PAPER_INSERTED, null);
        post(TEST_STARTED, null);
        SparseArray<Object> data = new SparseArray<>();
        data.put(1, reading);
        data.put(2, System.currentTimeMillis());
        data.put(3, SERIAL);
        data.put(4, (byte) 1);
        post(TEST_FINISHED, data);
    }

    public void stopTest() {
        handler.removeCallbacksAndMessages(null);
        callback = null;
    }

    private void post(final int state, final SparseArray<Object> result) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DnurseDevTestDef.IMeasureDataResultCallback cb = callback;
                if (cb == null) return;
                if (result != null) cb.onSuccess(result);
                cb.onMeasuring(state, 0);
            }
        }, 1000L * step++);
    }
}
