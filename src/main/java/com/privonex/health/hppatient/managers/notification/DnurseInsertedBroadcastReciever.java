/*
 * Starts and stops a Dnurse test as headsets are plugged into and out of the audio jack. When a
 * headset with a microphone is plugged in, onReceive asks the app's DnurseManager to start a test
 * and registers this object as its MeasuringListener. Unplugging stops the test. The measuring
 * callbacks are reduced to one detected flag for an optional listener: recognition, test-paper and
 * test events report true, onError reports false, and the rest report nothing.
 */
package com.privonex.health.hppatient.managers.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.dnurse.DnurseManager;

public class DnurseInsertedBroadcastReciever extends BroadcastReceiver implements DnurseManager.MeasuringListener {

    private static final String TAG = "DnurseInsertedBroadcastReciever";


    public interface DNurseInsertedBroadcastReceiverListener {
        void onDeviceDetected(boolean isDetected);
    }
    /**
     * May be null; deviceDetected checks it before every call.
     */
    private DNurseInsertedBroadcastReceiverListener broadcastReceiverListener;
    /**
     * Kept per receiver instance. It stops a repeated plug broadcast with state 1 from starting a
     * second test while one is running.
     */
    private boolean headsetConnected = false;


    public void setBroadcastReceiverListener( DNurseInsertedBroadcastReceiverListener listener){
       this.broadcastReceiverListener = listener;
    }

    @Override
    public void onDeviceRecognized(DnurseManager.Status status) {
        deviceDetected(true);

    }

    @Override
    public void onDeviceRecognizing(DnurseManager.Status status) {
    }

    @Override
    public void onCommunicating(DnurseManager.Status status) {
    }

    /**
     * Reports nothing, so the listener keeps whatever it was last told.
     */
    @Override
    public void onDeviceNotInserted(DnurseManager.Status status) {

    }

    @Override
    public void onTestPaperInserted(DnurseManager.Status status) {
        deviceDetected(true);
    }

    @Override
    public void onOldTestPaperInserted(DnurseManager.Status status) {
        deviceDetected(true);
    }

    @Override
    public void onTestPaperRemoved(DnurseManager.Status status) {
        deviceDetected(true);
    }

    @Override
    public void onTestStarted(DnurseManager.Status status) {
        deviceDetected(true);
    }

    @Override
    public void onTestCompleted(DnurseManager.Status status, String results, float dbm) {
        deviceDetected(true);
    }

    @Override
    public void onError(DnurseManager.Status status) {
        deviceDetected(false);
    }

    private void deviceDetected( boolean isDetected){
        if (broadcastReceiverListener!=null){
            broadcastReceiverListener.onDeviceDetected(isDetected);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive");
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;

        if (action.equals("android.intent.action.HEADSET_PLUG")) {
            // Both extras default to -1 when absent, and then neither branch below runs.
            int state = intent.getIntExtra("state", -1);
            int microPhone = intent.getIntExtra("microphone", -1);
            if ((!headsetConnected && state == 1) && microPhone == 1 ) { // 0:is not a headset with a microphone
                // Passing this makes the manager report measuring progress to the callbacks above.
                AppController.getInstance().getDnurseManager().startTest(this);
                Log.i( TAG, "!headsetConnected && state == 1 && microPhone == 1");
                headsetConnected = true;
            } else if (state == 0) {
                Log.i( TAG, "state == 0 ");
                AppController.getInstance().getDnurseManager().stopTest();
                headsetConnected = false;
            }

        }
    }



}
