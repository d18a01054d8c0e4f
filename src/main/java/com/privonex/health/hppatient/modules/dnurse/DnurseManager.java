/*
 * Runs a DnurseDeviceTest measurement and turns its numeric state callbacks into MeasuringListener
 * calls. startTest stores the listener and starts the library test with this object as callback;
 * if the last state was 9 it restarts the test through wakeupTest instead. onMeasuring records
 * each state and posts it to a Handler, whose runnable maps the code to one listener method.
 * onSuccess stores the reading, which state 8 reports only if state 4 was seen since the last
 * report.
 */
package com.privonex.health.hppatient.modules.dnurse;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.dnurse.DnurseDevTestDef.IMeasureDataResultCallback;
import com.dnurse.exttestlib.DnurseDeviceTest;
import com.privonex.health.hppatient.managers.utils.Log;

public class DnurseManager implements IMeasureDataResultCallback {

    private static final String TAG = "DnurseManager";
    private DnurseDeviceTest m_deviceTest;
    /**
     * Created by the no-argument constructor while this object is built, so it posts to the
     * building thread's Looper. That thread must have a Looper or construction throws, and every
     * listener call runs on it.
     */
    private Handler handler = new Handler();
    /**
     * Latest raw code, updated as soon as the library reports it and read by the status methods;
     * mPostedState is set on the handler thread just before dispatch.
     */
    private int mDnurseState = 0;
    private int mPostedState = 0;
    private MeasuringListener mMeasuringListener;
    private int m_arg1;
    private float mTestResult;
    private Long timeStamp;
    private String mDeviceSN;
    private byte mAccuracy;
    private Context context;
    /**
     * Set at state 4 and cleared when state 8 reports a result, so each inserted strip yields at
     * most one onTestCompleted.
     */
    private boolean isStripInsertedBeforeReadingTaken;
    private boolean isDevicePluggedIn;

    public DnurseManager(Context context) {
        this.context = context;
        // The field is still null at this point, so a library object is always created here; it is
        // not started until startTest.
        if (m_deviceTest == null)
            m_deviceTest = new DnurseDeviceTest(context);
        mMeasuringListener = null;
    }

    @Override
    public void onSuccess(SparseArray data) {
        mTestResult = (Float) data.get(1);//血糖值
        timeStamp = (Long) data.get(2);//结果生成的时间
        mDeviceSN = (String) data.get(3);//设备的SN号
        // When key 4 is absent the accuracy is 0.
        mAccuracy = (Byte) data.get(4, Byte.valueOf((byte) 0));//测试结果的准确度
    }

    @Override
    public void onMeasuring(int state, int arg1) {
        mDnurseState = state;
        m_arg1 = arg1;
        // Each post carries its own state, so states arriving close together are all reported
        // in order.
        final int postedState = state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                mPostedState = postedState;
                usRunnable.run();
            }
        });
    }

    public void stopTest() {
        if (m_deviceTest != null) {
            m_deviceTest.stopTest();
        }
    }

    /**
     * Replaces the library object with a fresh one and starts it. It does nothing once destroyTest
     * has set m_deviceTest to null.
     */
    public void wakeupTest() {
        if (m_deviceTest != null) {
            m_deviceTest.stopTest();
            m_deviceTest = null;
            m_deviceTest = new DnurseDeviceTest(context);
            m_deviceTest.startTest(this);
        }
    }

    private void destroyTest() {
        if (m_deviceTest != null) {
            m_deviceTest.stopTest();
            m_deviceTest = null;
        }
    }

    /**
     * The choice uses the raw state last recorded, which is 0 before any callback arrives.
     */
    public void startTest(MeasuringListener measuringListener) {
        mMeasuringListener = measuringListener;
        // state 9: device is asleep
        if (getStatus() != 9)
            m_deviceTest.startTest(this);
        else
            wakeupTest();
    }


    /**
     * Codes 3 to 8 mark the device plugged in and all others clear the flag. Codes outside 0 to 17
     * match no case and produce no callback.
     */
    Runnable usRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "mDnurseState = " + mPostedState);
            switch (mPostedState) {
                case 0:
                    Log.i(TAG, "NOT_INSERTED");
                    isDevicePluggedIn = false;
                    if (mMeasuringListener != null)
                        mMeasuringListener.onDeviceNotInserted(Status.DEVICE_NOT_INSERTED);
                    break;
                case 1:
                    isDevicePluggedIn = false;
                    Log.i(TAG, "COMMUNICATING");
                    if (mMeasuringListener != null)
                        mMeasuringListener.onCommunicating(Status.COMMUNICATING);
                    break;
                case 2:
                    isDevicePluggedIn = false;
                    Log.i(TAG, "DEVICE_RECOGNIZING");
                    if (mMeasuringListener != null)
                        mMeasuringListener.onDeviceRecognizing(Status.DEVICE_RECOGNIZING);
                    break;
                case 3:
                    isDevicePluggedIn = true;
                    Log.i(TAG, "DEVICE_RECOGNIZED");
                    if (mMeasuringListener != null)
                        mMeasuringListener.onDeviceRecognized(Status.DEVICE_RECOGNIZED);
                    break;
                case 4:
                    isDevicePluggedIn = true;
                    isStripInsertedBeforeReadingTaken = true;
                    mMeasuringListener.onTestPaperInserted(Status.TEST_PAPER_INSERTED);
                    break;
                case 5:
                    isDevicePluggedIn = true;
                    mMeasuringListener.onOldTestPaperInserted(Status.OLD_TEST_PAPER_INSERTED);
                    break;
                case 6:
                    isDevicePluggedIn = true;
                    mMeasuringListener.onTestPaperRemoved(Status.TEST_PAPER_REMOVED);
                    break;
                case 7:
                    isDevicePluggedIn = true;
                    mMeasuringListener.onTestStarted(Status.START_TEST);
                    break;
                case 8:
                    isDevicePluggedIn = true;
                    if (isStripInsertedBeforeReadingTaken) {
                        isStripInsertedBeforeReadingTaken = false;
                        // The timestamp from onSuccess is passed as a decimal string. If onSuccess
                        // never ran, the listener gets "null" and a value of 0.0.
                        mMeasuringListener.onTestCompleted(Status.TEST_FINISH, "" + timeStamp, mTestResult);
                    } else {
                        // No fresh strip was inserted, so the result is not reported
                        mMeasuringListener.onError(Status.OLD_TEST_PAPER_INSERTED);
                    }
                    break;
                case 9:
                    isDevicePluggedIn = false;
                    Log.i(TAG, "DEVICE_SLEEP");
                    mMeasuringListener.onError(Status.DEVICE_SLEEP);
                    break;
                case 10:
                    isDevicePluggedIn = false;
                    Log.i(TAG, "ERR_VOLTAGE_LOW");
                    mMeasuringListener.onError(Status.ERR_VOLTAGE_LOW);
                    break;
                case 11:
                    isDevicePluggedIn = false;
                    Log.i(TAG, "ERR_NON_CALIBRATE");
                    mMeasuringListener.onError(Status.ERR_NON_CALIBRATE);
                    break;
                case 12:
                    isDevicePluggedIn = false;
                    Log.i(TAG, "ERR_TEMPERATURE_LOW");
                    mMeasuringListener.onError(Status.ERR_TEMPERATURE_LOW);
                    break;
                case 13:
                    isDevicePluggedIn = false;
                    Log.i(TAG, "ERR_TEMPERATURE_HIGH");
                    mMeasuringListener.onError(Status.ERR_TEMPERATURE_HIGH);
                    break;
                case 14:
                    isDevicePluggedIn = false;
                    Log.i(TAG, "ERR_PLAY_AUDIO");
                    mMeasuringListener.onError(Status.ERR_PLAY_AUDIO);
                    break;
                case 15:
                    isDevicePluggedIn = false;
                    Log.i(TAG, "ERR_RECORD_AUDIO");
                    mMeasuringListener.onError(Status.ERR_RECORD_AUDIO);
                    break;
                case 16:
                    isDevicePluggedIn = false;
                    Log.i(TAG, "ERR_RECOGNIZE");
                    mMeasuringListener.onError(Status.ERR_RECOGNIZE);
                    break;
                case 17:
                    isDevicePluggedIn = false;
                    Log.i(TAG, "ERR_TIME_OUT");
                    mMeasuringListener.onError(Status.ERR_TIME_OUT);
                    break;
            }
        }
    };

    // States 0..8 are the non-sleep, non-error states
    public boolean isDeviceSleep() {
        // Returns true for sleep (9), for each error code 10 to 17 and for any unknown code; state
        // 12 gives true.
        return mDnurseState != 0 &&
                mDnurseState != 1 &&
                mDnurseState != 2 &&
                mDnurseState != 3 &&
                mDnurseState != 4 &&
                mDnurseState != 5 &&
                mDnurseState != 6 &&
                mDnurseState != 7 &&
                mDnurseState != 8;
    }

    // States 3..8 mean the device has been recognized
    public boolean isDeviceConnected() {
        return mDnurseState == 3 ||
                mDnurseState == 4 ||
                mDnurseState == 5 ||
                mDnurseState == 6 ||
                mDnurseState == 7 ||
                mDnurseState == 8;
    }

    /**
     * Raw code from the latest onMeasuring, which can be ahead of a listener call still queued on
     * the handler.
     */
    public int getStatus() {
        return mDnurseState;
    }

    /**
     * Declared in the same order as state codes 0 to 17, so each ordinal equals its code, although
     * the switch maps codes by name.
     */
    public enum Status {
        DEVICE_NOT_INSERTED,
        COMMUNICATING,
        DEVICE_RECOGNIZING,
        DEVICE_RECOGNIZED,
        TEST_PAPER_INSERTED,
        OLD_TEST_PAPER_INSERTED,
        TEST_PAPER_REMOVED,
        START_TEST,
        TEST_FINISH,
        DEVICE_SLEEP,
        ERR_VOLTAGE_LOW,
        ERR_NON_CALIBRATE,
        ERR_TEMPERATURE_LOW,
        ERR_TEMPERATURE_HIGH,
        ERR_PLAY_AUDIO,
        ERR_RECORD_AUDIO,
        ERR_RECOGNIZE,
        ERR_TIME_OUT,
    }

    /**
     * Called on the Handler's thread. onError receives the sleep and error codes 9 to 17, and also
     * OLD_TEST_PAPER_INSERTED when state 8 arrives without a fresh strip.
     */
    public interface MeasuringListener {
        void onDeviceNotInserted(Status status);

        void onCommunicating(Status status);

        void onDeviceRecognizing(Status status);

        void onDeviceRecognized(Status status);

        void onTestPaperInserted(Status status);

        void onOldTestPaperInserted(Status status);

        void onTestPaperRemoved(Status status);

        void onTestStarted(Status status);

        void onTestCompleted(Status status, String accessionNumber, float result);

        void onError(Status status);
    }
}
