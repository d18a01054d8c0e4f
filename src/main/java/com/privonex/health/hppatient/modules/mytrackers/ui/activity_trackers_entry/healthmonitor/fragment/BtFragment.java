/*
 * Shows a body-temperature reading from a connected monitor and passes it on to a temperature
 * tracker entry. Measuring runs either through a BtTask taken from the inherited service's device
 * manager or, when that service is null, through the MonitorDataTransmissionManager singleton.
 * onActivityCreated makes that choice and registers this fragment as result listener, and
 * startMeasure, stopMeasure and onDestroy follow the same choice by testing mBtTask. Each reading
 * arrives in onBtResult, which fills the Bt model and the bound display string. ClickContinue then
 * caches that string with the unit text and either closes the monitor screens or opens the tracker
 * entry.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.zendatro.MonitorDataTransmissionManager;
import com.zendatro.infs.OnBtResultListener;
import com.zendatro.whealthService.task.BtTask;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.databinding.FragmentBtBinding;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.Bt;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString;

import lib.linktop.obj.DataFile;
import lib.linktop.sev.HmLoadDataTool;

public class BtFragment extends MeasureFragment implements OnBtResultListener {
	/**
	 * Bound to the layout and set by the unit switch; the fragment only stores it and does no
	 * conversion itself.
	 */
	private final ObservableBoolean isUnitF = new ObservableBoolean(false);
	private BtTask mBtTask;
	private Bt model;
	private float untiF;
	/**
	 * Locale-formatted reading shown through the binding; its text is also the first half of the
	 * cached value.
	 */
	private ObservableString modelValue = new ObservableString("");
	String tempValue;
	/**
	 * Request code passed when the tracker entry screen is started.
	 */
	int ACTIVITY_RESULT_CODE = 1991;

	@Override
	public boolean startMeasure() {
		// A null task means onActivityCreated registered on the manager singleton, so that path is
		// used here too.
		if (mBtTask != null) {
			mBtTask.start();
		} else {
			MonitorDataTransmissionManager.getInstance().startMeasure(2);
		}
		return true;
	}

	@Override
	public void stopMeasure() {
		if (mBtTask != null) {
			mBtTask.stop();
		} else {
			MonitorDataTransmissionManager.getInstance().stopMeasure();
		}
	}

	@Override
	public void clickUploadData(View v) {
		// Uploads only when a model exists and it reports data.
		if (model != null && !model.isEmptyData()) {
			HmLoadDataTool.getInstance().uploadData(DataFile.DATA_BT, model);
		}
	}

	@Override
	protected ViewDataBinding onCreateBindingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// setContent(this) lets the layout call this fragment's handlers; the inherited view
		// fields are filled from the binding.
		FragmentBtBinding binding = (FragmentBtBinding) setBindingContentView(inflater, R.layout.fragment_bt, container);
		binding.setContent(this);
		binding.setShowUpload(AppController.isShowUploadButton);

		btnMeasure = binding.btnMeasure;
		relContinue = binding.relContinue;
		txtF = binding.txtF;
		txtTab = binding.txtTab;
		progressBar = binding.progressBar;

		// The model is created here, so reset and onBtResult rely on this method having run first.
		model = new Bt();
		binding.setIsUnitF(isUnitF);
		binding.setModel(model);
		binding.setModelvalue(modelValue);
		binding.switchUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				isUnitF.set(b);
			}
		});
		relContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ClickContinue(v);

			}
		});


		return binding;
	}

	public void ClickContinue(View view) {


		// The unit value is parsed from whatever text txtF currently shows.
		untiF=Float.valueOf(txtF.getText().toString());
		// Cached as "<reading>##<unit value>", e.g. "36.5" and 97.7 give "36.5##97.7", under the
		// TRACKER_VALUE key.
		AppPreference.setSingleFieldTrackerEntryTextCache(modelValue.get().toString()+"##"+String.valueOf(untiF), mActivity, "TRACKER_VALUE");


		// With cached tracker id "43", the monitor activities held in static fields (each
		// null-checked) and the host activity are finished instead of opening a new entry screen.
		if (AppPreference.getSingleFieldTrackerEntryTextCache(mActivity,"TRACKER_ID").equals("43"))
		{

			if (HealthMonitorActivity.mActivity != null) HealthMonitorActivity.mActivity.finish();
			if (HealthMonitorTrackerEntry.mActitviy != null) HealthMonitorTrackerEntry.mActitviy.finish();
			getActivity().finish();

		}

		else {

			// Otherwise the entry screen for tracker "43" is opened, marked as Temperature with
			// attachments enabled.
			Intent intent = new IntentFactory(getActivity()).getTrackerIntent("43");
			intent.putExtra("TYPE", "Temperature");
			intent.putExtra("TRACKER_ID", "43");
			intent.putExtra("HAS_ATTACHMENT", true);

			startActivityForResult(intent, ACTIVITY_RESULT_CODE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mHcService != null) {
			mBtTask = mHcService.getBleDevManager().getBtTask();
			mBtTask.setOnBtResultListener(this);
		} else {
			MonitorDataTransmissionManager.getInstance().setOnBtResultListener(BtFragment.this);
		}
	}

	@Override
	public void onDestroy() {
		if (mBtTask != null) {
			// Unregisters on the same path chosen in onActivityCreated, before the base class
			// tears down.
			mBtTask.setOnBtResultListener(null);
		} else {
			MonitorDataTransmissionManager.getInstance().setOnBtResultListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void reset() {
		model.reset();
	}

	@Override
	public void onBtResult(double value) {
		model.setTemp(value);
		// The timestamp is stored in whole seconds, e.g. 5250 ms gives 5.
		tempValue=""+value;
		System.out.println(value + "hhhhhhh");
		model.setTs(System.currentTimeMillis() / 1000);
		modelValue.set(Utils.stringFromLocale(getActivity(),value+""));
		resetState();
		// continueState runs only when the model holds data after the reset.
		if(!model.isEmptyData()){
			continueState();
		}
	}

	@Override
	public String getTitle() {
		return "Body temperature";
	}
}
