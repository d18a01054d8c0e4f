/*
 * Records an ECG wave from a connected monitor, drawing each sample on a chart and keeping the
 * samples as comma-separated text in the ECG model. As in BtFragment, onActivityCreated chooses
 * between an EcgTask from the inherited service and the MonitorDataTransmissionManager singleton
 * and registers this fragment as listener. startMeasure, stopMeasure and onDestroy follow that
 * choice by testing mEcgTask. Samples arrive through onDrawWave(int), and onEcgDuration closes a
 * recording by storing duration, timestamp and wave. Pager speed and gain are observable values
 * bound to the layout and changed through single-choice dialogs.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.zendatro.MonitorDataTransmissionManager;
import com.zendatro.infs.OnEcgResultListener;
import com.zendatro.whealthService.task.EcgTask;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.databinding.FragmentEcgBinding;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.ECG;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.utils.AlertDialogBuilder;

public class ECGFragment extends MeasureFragment implements OnEcgResultListener {
	private ECG model;
	private FragmentEcgBinding binding;
	/**
	 * 1-based position in R.array.ecg_pager_speed; the dialog stores which+1 and preselects
	 * get()-1.
	 */
	private final ObservableInt pagerSpeed = new ObservableInt(1);
	/**
	 * Either 0.5 for the first gain item or the item index as a float; clickSetGain maps it back
	 * to an index.
	 */
	private final ObservableFloat gain = new ObservableFloat(1f);
	private final ObservableString pagerSpeedStr = new ObservableString("25mm/s");
	private final ObservableString gainStr = new ObservableString("10mm/mV");
	private EcgTask mEcgTask;
	/**
	 * Holds the samples as "value," pairs until onEcgDuration stores them; reset empties it.
	 */
	private final StringBuilder ecgWaveBuilder = new StringBuilder();
	/**
	 * Used by onEcgDuration to log samples per second, then zeroed there.
	 */
	long startTs = 0;
	int sampleCount = 0;

	@Override
	public boolean startMeasure() {
		// Both paths check that the ECG module exists and return false with a toast when it does
		// not.
		if (mEcgTask != null) {
			if (mEcgTask.isModuleExist()) mEcgTask.start();
			else {
				toast("This Device's ECG module is not exist.");
				return false;
			}
		} else {
			if (MonitorDataTransmissionManager.getInstance().isEcgModuleExist())
				MonitorDataTransmissionManager.getInstance().startMeasure(5);
			else {
				toast("This Device's ECG module is not exist.");
				return false;
			}
		}
		return true;
	}

	@Override
	public void stopMeasure() {
		if (mEcgTask != null) {
			mEcgTask.stop();
		} else {
			MonitorDataTransmissionManager.getInstance().stopMeasure();
		}
	}

	@Override
	public void clickMeasure(View v) {
		super.clickMeasure(v);
	}

	@Override
	public void clickUploadData(View v) {
		if (model == null || model.isEmptyData()) {
			toast("不能上传空数据");
			return;
		}
	}

	public void openECGLarge(View v) {
	}

	@Override
	protected void resetState() {
		super.resetState();
	}

	@Override
	protected void resetBGState() {
		super.resetBGState();
	}

	@Override
	public void setBack() {
		super.setBack();
	}

	@Override
	protected void continueState() {
		super.continueState();
	}

	@Override
	protected ViewDataBinding onCreateBindingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Kept as a field because reset and onDrawWave reach the chart through it.
		binding = (FragmentEcgBinding) setBindingContentView(inflater, R.layout.fragment_ecg, container);
		binding.setContent(this);
		binding.setShowUpload(AppController.isShowUploadButton);

		btnMeasure = binding.btnMeasure;

		model = new ECG();
		binding.setModel(model);
		binding.setPagerSpeed(pagerSpeed);
		binding.setGain(gain);
		binding.setPagerSpeedStr(pagerSpeedStr);
		binding.setGainStr(gainStr);

		return binding;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mHcService != null) {
			mEcgTask = mHcService.getBleDevManager().getEcgTask();
			mEcgTask.setOnEcgResultListener(this);
		} else {
			MonitorDataTransmissionManager.getInstance().setOnEcgResultListener(ECGFragment.this);
		}
	}

	@Override
	public void onDestroy() {
		if (mEcgTask != null) {
			mEcgTask.setOnEcgResultListener(null);
		} else {
			MonitorDataTransmissionManager.getInstance().setOnEcgResultListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void reset() {
		model.reset();
		// The wave text and the chart are both cleared so the next recording starts from nothing.
		ecgWaveBuilder.setLength(0);
		binding.ecgDrawChart.clear();
	}

	@Override
	public void onDrawWave(final Object item) {
	}

	/**
	 * Synchronized because each call appends to the shared builder and chart; samples 12 then -3
	 * give "12,-3,".
	 */
	public synchronized void onDrawWave(final int value) {
		binding.ecgDrawChart.preparePoint(value);
		ecgWaveBuilder.append(value).append(",");
	}

	@Override
	public void onECGValues(int hr, int nhr) {
	}

	@Override
	public void onSignalQuality(int level) {
	}

	@Override
	public void onFingerDetection(boolean finger) {
	}

	public void onEcgDuration(final long s) {
		// Elapsed time since startTs, cut to whole seconds by the integer division that follows.
		long duration = System.currentTimeMillis() - startTs;
		duration /= 1000;
		Log.e("onEcgDuration", "" + (sampleCount / duration));
		startTs = 0;
		sampleCount = 0;
		// The duration reported by the callback is stored as given, and the timestamp in seconds.
		model.setDuration(s);
		model.setTs(System.currentTimeMillis() / 1000);
		String waves = ecgWaveBuilder.toString();
		// drop the trailing separator
		waves = waves.substring(0, waves.length() - 1);
		// For example, "12,-3," is stored as "12,-3".
		model.setWave(waves);
		resetState();
	}

	public void clickSetPagerSpeed(View v) {
		// Subtracting 1 turns the stored 1-based speed into the dialog's 0-based index.
		onShowSingleChoiceDialog(true, "时间基准(Pager speed)", R.array.ecg_pager_speed, pagerSpeed.get() - 1);
	}

	public void clickSetGain(View v) {
		// Gain 0.5 preselects item 0; any other gain is cast to its index, e.g. 2f preselects item
		// 2.
		onShowSingleChoiceDialog(false, "增益(Gain)", R.array.ecg_gain, gain.get() == 0.5f ? 0 : (int) gain.get());
	}

	/**
	 * Labels come from the same array resource as the choices, so the stored text always matches
	 * the picked item.
	 */
	private void onShowSingleChoiceDialog(final boolean isTimeRef, String title, int items, int checkedItem) {
		final String[] newItems = getResources().getStringArray(items);
		new AlertDialogBuilder(mActivity)
				.setTitle(title)
				.setSingleChoiceItems(newItems, checkedItem, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isTimeRef) {
							pagerSpeed.set(which + 1);
							pagerSpeedStr.set(newItems[which]);
						} else {
							// Item 0 maps to 0.5, and each other item to its index, e.g. which 1
							// gives gain 1.
							gain.set(which == 0 ? 0.5f : which);
							gainStr.set(newItems[which]);
						}
						// The dialog closes after one pick; the negative button closes it without
						// changing anything.
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.close, null)
				.create().show();
	}

	@Override
	public String getTitle() {
		return "心电图（ECG）";
	}
}
