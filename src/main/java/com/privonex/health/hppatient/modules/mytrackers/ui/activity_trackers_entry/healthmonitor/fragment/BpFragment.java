/*
 * Runs a blood pressure measurement on the connected monitor and passes the result to tracker
 * entry. onActivityCreated registers this fragment as result listener on the bound service's
 * BpTask or, without a service, on the MonitorDataTransmissionManager singleton, and onDestroy
 * removes it from the same one. startMeasure refuses to start below 20 battery. onBpResult fills
 * the bound Bp model and keeps systolic and diastolic, which ClickContinue caches before it closes
 * the monitor screens or opens the blood pressure tracker.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;

import com.zendatro.MonitorDataTransmissionManager;
import com.zendatro.infs.OnBpResultListener;
import com.zendatro.whealthService.task.BpTask;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.databinding.FragmentBpBinding;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.Bp;

import lib.linktop.obj.DataFile;
import lib.linktop.sev.HmLoadDataTool;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BpFragment extends MeasureFragment implements OnBpResultListener {

    private Bp model;
    /**
     * Set only when a service existed at onActivityCreated; start, stop and unregister all branch
     * on it.
     */
    private BpTask mBpTask;

    /**
     * Last systolic and diastolic from onBpResult, read by ClickContinue; both are 0 before any
     * result arrives.
     */
    private int INTSYSTOLIC;
    private int INTDIASTOLIC;

    int ACTIVITY_RESULT_CODE =1991;

    @Override
    public String getTitle() {
        return "Blood pressure";
    }

    @Override
    public boolean startMeasure() {
        if (null != mBpTask) {
            // The service path reads battery from the battery task; below 20 a low-power toast
            // shows and nothing starts, and the manager path applies the same limit.
            int power = mHcService.getBleDevManager().getBatteryTask().getPower();
            if (power < 20) {
                toast(getResources().getString(R.string.low_power));
                return false;
            } else {
                mBpTask.start();
            }
        } else {
            if
                (MonitorDataTransmissionManager.getInstance().getBatteryValue() < 20) {
                toast(getResources().getString(R.string.low_power));
                return false;
            } else {
                // Measure type 1 on the manager path.
                MonitorDataTransmissionManager.getInstance().startMeasure(1);
            }
        }
        return true;
    }

    @Override
    public void stopMeasure() {
        if (null != mBpTask) {
            mBpTask.stop();
        } else {
            MonitorDataTransmissionManager.getInstance().stopMeasure();
        }
    }

    @Override
    public void clickUploadData(View v) {
        // Uploads only a non-null model that holds data; otherwise a toast says nothing was sent.
        if (model != null && !model.isEmptyData()) {
            HmLoadDataTool.getInstance().uploadData(DataFile.DATA_BP, model);
        } else {
            toast("Cannot upload empty data");
        }
    }

    @Override
    protected ViewDataBinding onCreateBindingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentBpBinding binder = (FragmentBpBinding) setBindingContentView(inflater, R.layout.fragment_bp, container);
        binder.setContent(this);
        binder.setShowUpload(AppController.isShowUploadButton);
        btnMeasure = binder.btnMeasure;
        relContinue = binder.relContinue;
        txtTab = binder.txtTab;
        progressBar = binder.progressBar;
        // The model is created here, so reset and result callbacks need the view built first.
        binder.setModel(model = new Bp());
        relContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickContinue(view);
            }
        });
        return binder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != mHcService) {
            mBpTask = mHcService.getBleDevManager().getBpTask();
            mBpTask.setOnBpResultListener(this);
        } else {
            MonitorDataTransmissionManager.getInstance().setOnBpResultListener(this);
        }
    }
    /**
     * Caches "systolic##diastolic", e.g. 120 and 80 give "120##80". If the cached tracker id is
     * "1", the monitor activities and this host are finished; otherwise the blood pressure tracker
     * for id "1" opens with attachment enabled. A cached id must exist, since equals is called on
     * it directly.
     */
    public void ClickContinue(View view) {
AppPreference.setSingleFieldTrackerEntryTextCache(String.valueOf(INTSYSTOLIC) + "##" + String.valueOf(INTDIASTOLIC), mActivity, "TRACKER_VALUE");
        if(AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID") .equals("1")){
            if (HealthMonitorActivity.mActivity != null) HealthMonitorActivity.mActivity.finish();
            if (HealthMonitorTrackerEntry.mActitviy != null) HealthMonitorTrackerEntry.mActitviy.finish();
            getActivity().finish();
        }
        else {
        Intent intent = new IntentFactory(getActivity()).getTrackerIntent("1");
        intent.putExtra("TYPE", "Blood Pressure");
        intent.putExtra("TRACKER_ID", "1");
        intent.putExtra("HAS_ATTACHMENT", true);
      startActivityForResult(intent,ACTIVITY_RESULT_CODE);
    }

    }
    @Override
    public void onDestroy() {
        // Unregisters through the same route onActivityCreated used.
        if (null != mBpTask) {
            mBpTask.setOnBpResultListener(null);
        } else {
            MonitorDataTransmissionManager.getInstance().setOnBpResultListener(null);
        }
        super.onDestroy();
    }


    public void reset() {
        model.reset();
    }

    @Override
    public void onBpResult(int ps, int pd, int hr) {
        // Timestamp in seconds.
        model.setTs(System.currentTimeMillis() / 1000);
        model.setSbp(ps);
        model.setDbp(pd);
        model.setHr(hr);
        INTSYSTOLIC = ps;
        INTDIASTOLIC= pd;
        resetState();
        // Continue is offered only when the model holds data.
        if (!model.isEmptyData()) {
            continueState();
        }
    }

    @Override
    public void onLeakError(int state) {
        resetState();
        // The toast is posted through an Observable on the main thread; states 0 and 1 map to
        // messages, and any other state leaves desc at 0 so nothing shows.
        Observable.just(state).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer t) {
                int desc = 0;
                switch (t) {

                    case 0:
                        desc = R.string.leak_and_check;
                        break;
                    case 1:
                        desc = R.string.measurement_void;
                        break;
                }
                if (desc != 0) {
                    Toast.makeText(getContext(), getString(desc), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBpResultError() {
        Utils.showToast(getActivity(), getString(R.string.bp_result_error));
        resetState();
    }



}
