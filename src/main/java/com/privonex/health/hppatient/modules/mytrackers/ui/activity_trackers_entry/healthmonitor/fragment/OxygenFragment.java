/*
 * onCreateBindingView builds a fresh SpO2 model and hands the layout's views to the
 * MeasureFragment fields; startMeasure and stopMeasure drive the device, and results arrive
 * through onSpO2Wave and onSpO2Result. reading, trackerId and trackerType are hooks that
 * SPO2HFragment overrides to send the heart rate to a different entry screen.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.databinding.FragmentSpo2hBinding;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.SpO2;

import com.zendatro.MonitorDataTransmissionManager;

/**
 * The SpO2 measuring page of the health monitor. The oximeter wave and the readings come in through
 * onSpO2Wave and onSpO2Result; Continue caches the reading under TRACKER_VALUE and returns to, or
 * opens, the Oxygen Level entry screen (tracker 15).
 */
public class OxygenFragment extends MeasureFragment {
    private static final int MEASURE_TYPE_SPO2 = 4;

    /**
     * Null until onCreateBindingView, so reset and onSpO2Result must only run after the view
     * exists.
     */
    private SpO2 model;
    private FragmentSpo2hBinding binding;
    private final ObservableInt irProgress = new ObservableInt(0);
    private final ObservableInt redProgress = new ObservableInt(0);

    @Override
    public String getTitle() {
        return "SpO2";
    }

    @Override
    protected ViewDataBinding onCreateBindingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentSpo2hBinding) setBindingContentView(inflater, R.layout.fragment_spo2h, container);
        binding.setContent(this);
        binding.setShowUpload(AppController.isShowUploadButton);
        binding.setIrProgress(irProgress);
        binding.setRedProgress(redProgress);
        binding.setModel(model = new SpO2());
        // Fills the base class's view fields from this layout before the page is used.
        btnMeasure = binding.btnMeasure;
        relContinue = binding.relContinue;
        txtTab = binding.txtTab;
        progressBar = binding.progressBar;
        relContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickContinue();
            }
        });
        return binding;
    }

    @Override
    public boolean startMeasure() {
        // Refuses below 20 percent and returns false: a battery of 19 shows the low power toast,
        // 20 starts the run.
        if (MonitorDataTransmissionManager.getInstance().getBatteryValue() < 20) {
            toast(getResources().getString(R.string.low_power));
            return false;
        }
        // Clears the previous wave so the new run's samples don't join the old line.
        binding.oxWave.clear();
        MonitorDataTransmissionManager.getInstance().startMeasure(MEASURE_TYPE_SPO2);
        return true;
    }

    @Override
    public void stopMeasure() {
        MonitorDataTransmissionManager.getInstance().stopMeasure();
    }

    @Override
    public void clickUploadData(View view) {
        toast("Cannot upload empty data");
    }

    @Override
    public void reset() {
        model.reset();
    }

    /**
     * One sample of the oximeter wave.
     */
    public void onSpO2Wave(int value) {
        binding.oxWave.addPoint(value);
    }

    /**
     * A finished reading: SpO2 in percent and heart rate.
     */
    public void onSpO2Result(int value, int hr) {
        model.setValue(value);
        model.setHr(hr);
        // Seconds, not milliseconds: 1500000000123 ms becomes 1500000000.
        model.setTs(System.currentTimeMillis() / 1000);
        // resetState runs for every result; continueState only when SpO2 is non-zero, since ts was
        // just set: value 0 with hr 72 skips continueState.
        resetState();
        if (!model.isEmptyData()) {
            continueState();
        }
    }

    /**
     * The reading Continue hands on, and the entry screen it goes to (tracker id and type).
     */
    protected int reading(SpO2 model) {
        return model.getValue();
    }

    protected String trackerId() {
        return "15";
    }

    protected String trackerType() {
        return "Oxygen Level";
    }

    private void clickContinue() {
        // Stored as text, so 97 becomes "97".
        AppPreference.setSingleFieldTrackerEntryTextCache(String.valueOf(reading(model)), mActivity, "TRACKER_VALUE");
        // A cached TRACKER_ID equal to this page's id means an entry screen asked for this
        // reading, so the monitor screens are closed to go back to it; otherwise a new entry
        // screen for this tracker is opened.
        if (AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID").equals(trackerId())) {
            // Each static reference is null-checked since those screens may already be gone or
            // never opened.
            if (HealthMonitorActivity.mActivity != null) HealthMonitorActivity.mActivity.finish();
            if (HealthMonitorTrackerEntry.mActitviy != null) HealthMonitorTrackerEntry.mActitviy.finish();
            getActivity().finish();
        } else {
            Intent intent = new IntentFactory(getActivity()).getTrackerIntent(trackerId());
            intent.putExtra("TYPE", trackerType());
            intent.putExtra("TRACKER_ID", trackerId());
            intent.putExtra("HAS_ATTACHMENT", true);
            startActivity(intent);
        }
    }
}
