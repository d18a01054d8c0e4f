/*
 * Drives a blood glucose reading from a test-strip meter and hands the value on to tracker entry.
 * onCreateBindingView binds the layout, fills the strip-code spinner and shows the first step.
 * onActivityCreated then registers this fragment as strip listener, either on the bound service's
 * TestPaperTask or on the MonitorDataTransmissionManager singleton, and onDestroyView removes it
 * from the same one. Device callbacks in onTestPaperEvent advance three status images through
 * animateButtons, and getUserSettings formats the final result in the user's unit into mmvalue.
 * ClickContinue then caches mmvalue and either closes the monitor screens or opens the blood sugar
 * tracker.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.databinding.ViewDataBinding;

import com.zendatro.MonitorDataTransmissionManager;
import com.zendatro.constant.TestPaper;
import com.zendatro.infs.OnTestPaperResultListener;
import com.zendatro.whealthService.task.TestPaperTask;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.databinding.FragmentBgBinding;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.Bg;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class BgFragment extends MeasureFragment implements OnTestPaperResultListener {
	/**
	 * Duration in milliseconds of each 180-degree flip in animateButtons.
	 */
	private static final int ANIMATION_DELAY = 500;

	/**
	 * Reading bound to the layout; it is created in onCreateBindingView, so startMeasure, reset
	 * and result events need the view built first.
	 */
	private Bg model;

	/**
	 * Non-null only when the service was bound at onActivityCreated; start, stop and unregister
	 * all branch on it to pick the service task or the singleton manager.
	 */
	protected TestPaperTask mTestPaperTask;
	/**
	 * Unit code read from stored user settings; 1 selects mg/dL conversion, and any other value
	 * keeps the raw reading.
	 */
	private int mBloodSugarUnit;

	// 厂商
	protected String mManufacturer;

	// 试片代码
	protected String[] mTestPaperCodes;


	/**
	 * Status text bound to the layout; cleared on stop and on a result.
	 */
	private ObservableString event = new ObservableString("");
	/**
	 * Formatted result with its unit text, filled by getUserSettings.
	 */
	private ObservableString modelValue = new ObservableString("");

	/**
	 * Number-only result string in the chosen unit; null until a non-empty result arrives, and
	 * written to the preference cache by ClickContinue.
	 */
	String mmvalue ;

	/**
	 * Request code for the tracker screen launched from ClickContinue.
	 */
	int ACTIVITY_RESULT_CODE = 1991;

	@Override
	public String getTitle() {
		return "Blood glucose";
	}

	@Override
	protected ViewDataBinding onCreateBindingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentBgBinding binder = (FragmentBgBinding) setBindingContentView(inflater, R.layout.fragment_bg, container);
		binder.setContent(this);
		// Views are copied into fields inherited from MeasureFragment; the methods below use them
		// directly, so they must be set before any device callback arrives.
		btnMeasure = binder.btnMeasure;
		relContinue = binder.relContinue;
		txtHeader = binder.txtHeader;
		imgStrip = binder.imgStrip;
		imgDevice = binder.imgDevice;
		imgBlood = binder.imgBlood;
		imgArrow1 = binder.imgArrow1;
		imgArrow2 = binder.imgArrow2;
		txtTab = binder.txtTab;
		view1 = binder.view1;
		spin1 = binder.spin1;
		event1 = binder.event1;
		txtValue = binder.txtValue;
		txtDate = binder.txtDate;
		String dateString = Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "hh:mm a, dd MMM yyyy");
		txtDate.setText("@ " + dateString);
		progressBar = binder.progressBar;
		// Every status image starts inactive, so the first animateButtons call flips only the
		// device image.
		imgDevice.setTag(R.id.isViewActive, false);
		imgStrip.setTag(R.id.isViewActive, false);
		imgBlood.setTag(R.id.isViewActive, false);
		relContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClickContinue(view);
			}
		});
		binder.setModel(model = new Bg());
		binder.setEvent(event);
		binder.setModelvalue(modelValue);
		// Spinners are set up only while a context is attached; otherwise mManufacturer and
		// mTestPaperCodes stay null.
		if (getContext() != null) {
			String[] manufacturers = TestPaper.Manufacturer.values();
			ArrayAdapter<String> manufacturerAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
					getManufacturerList(manufacturers));
			binder.spinTestPaperManufacturer.setAdapter(manufacturerAdapter);
			binder.spinTestPaperManufacturer.setVisibility(View.GONE);
			// The manufacturer spinner is hidden and the second manufacturer entry is fixed; the
			// strip codes listed below are looked up for it and measure type 3.
			mManufacturer = manufacturers[1];
			mTestPaperCodes = TestPaper.Code.values(mManufacturer, getTestPaperMeasureType());
			ArrayAdapter<String> testPaperCodeAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
					Arrays.asList(mTestPaperCodes));
			binder.spin1.setAdapter(testPaperCodeAdapter);
			// Preselects the code "C20"; choosing an item pushes a TestPaper built from
			// mManufacturer and that code to the manager for measure type 3.
			binder.spin1.setSelection(TestPaper.Code.indexOf(mTestPaperCodes, "C20"));
			binder.spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Position indexes mTestPaperCodes, the same array that backs the adapter.
					MonitorDataTransmissionManager.getInstance().setTestPaper(getTestPaperMeasureType(),
							TestPaper.create(mManufacturer, mTestPaperCodes[position]));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			binder.spin1.setSelection(TestPaper.Code.indexOf(mTestPaperCodes, "C20"));
		}
		animateButtons(true, false, false);
		// First instruction shown before any device event.
		event.set(getResources().getString(R.string.Insert_glucose_strip));
		return binder;
	}

/**
 * Stores mmvalue twice, joined by "##", as the cached tracker value, e.g. "5.6##5.6". If the
 * cached tracker id is "3", the monitor activities and this host are finished; otherwise the blood
 * sugar tracker for id "3" opens with attachment enabled. A cached id must exist, since equals is
 * called on it directly.
 */
public void ClickContinue(View view) {

	AppPreference.setSingleFieldTrackerEntryTextCache(mmvalue + "##" +  mmvalue, mActivity, "TRACKER_VALUE");
 System.out.println(mmvalue +"6666");
	if (AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID") .equals("3")){
		// Each static activity reference is finished only if it is set.
		if (HealthMonitorActivity.mActivity != null) HealthMonitorActivity.mActivity.finish();
		if (HealthMonitorTrackerEntry.mActitviy != null) HealthMonitorTrackerEntry.mActitviy.finish();
		getActivity().finish();
	}
	else {

		Intent intent = new IntentFactory(getActivity()).getTrackerIntent("3");
		intent.putExtra("TYPE", "Blood Sugar");
		intent.putExtra("TRACKER_ID", "3");
		intent.putExtra("HAS_ATTACHMENT", true);
		startActivityForResult(intent,ACTIVITY_RESULT_CODE);
	}

}
	/**
	 * Registers this fragment for strip callbacks of type 3; mTestPaperTask is set only on the
	 * service path, and onDestroyView and startMeasure rely on that to take the same route.
	 */
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		if (null != mHcService) {
			mTestPaperTask = mHcService.getBleDevManager().getTestPaperTask();
			mTestPaperTask.setTestPaperResultListener(getTestPaperMeasureType(), this);
		} else {
			MonitorDataTransmissionManager.getInstance().setOnTestPaperResultListener(getTestPaperMeasureType(), this);

	}
	}

	@Override
	public void onDestroyView() {
		// Unregisters through whichever route onActivityCreated used.
		if (null != mTestPaperTask) {
			mTestPaperTask.setTestPaperResultListener(getTestPaperMeasureType(), null);
		} else {
			MonitorDataTransmissionManager.getInstance().setOnTestPaperResultListener(getTestPaperMeasureType(), null);
		}
		super.onDestroyView();
	}

	/**
	 * Stamps the reading time in milliseconds, then starts the strip measurement if the module is
	 * reported present. Otherwise it shows the strips-removed message in the status and as a
	 * toast, and returns false.
	 */
	public boolean startMeasure() {
		model.setTs(System.currentTimeMillis());
		if (null != mTestPaperTask) {
			if (mTestPaperTask.isModuleExist()) {
				mTestPaperTask.start(getTestPaperMeasureType());
				return true;
			} else {
				event.set(getResources().getString(R.string.dnurse_strips_removed));
				toast(getResources().getString(R.string.dnurse_strips_removed));
				return false;
			}
		} else {
			if (MonitorDataTransmissionManager.getInstance().isTestPaperModuleExist()) {
				MonitorDataTransmissionManager.getInstance().startMeasure(getTestPaperMeasureType());
				MonitorDataTransmissionManager.getInstance().startMeasure(3);
				return true;
			} else {
				event.set(getResources().getString(R.string.dnurse_strips_removed));
				toast(getResources().getString(R.string.dnurse_strips_removed));
				return false;
			}
		}
	}

	public void stopMeasure() {
		if (null != mTestPaperTask) {
			mTestPaperTask.stop();
		} else {
			MonitorDataTransmissionManager.getInstance().stopMeasure();
		}
		// Clears the status text after stopping.
		event.set("");
	}

	public void reset() {
		model.reset();

	}

	/**
	 * Measure type passed to every listener, start and test paper call in this class.
	 */
	protected int getTestPaperMeasureType() {
		return 3;
	}
	@Override
	public void onTestPaperEvent(int eventId, Object obj) {
		switch (eventId) {
			case 1:
				animateButtons(true, false, false);
				event.set(getResources().getString(R.string.dnurse_strips_inserted));
				txtDate.setVisibility(View.GONE);
				break;
			case 3:
				animateButtons(true, true, false);
				event.set(getResources().getString(R.string.dnurse_strips_inserted_desc));
				txtHeader.setText(getResources().getString(R.string.dnurse_strips_inserted));
				btnMeasure.setVisibility(View.GONE);
				txtDate.setVisibility(View.GONE);
				break;
			case 13:
				animateButtons(true, true, true);
				txtHeader.setVisibility(View.GONE);
				event.set(getResources().getString(R.string.dnurse_count_down));
				txtDate.setVisibility(View.GONE);
				break;
			case 5:
				imgDevice.setVisibility(View.GONE);
				imgBlood.setVisibility(View.GONE);
				imgStrip.setVisibility(View.GONE);
				txtHeader.setVisibility(View.VISIBLE);
				imgArrow1.setVisibility(View.GONE);
				imgArrow2.setVisibility(View.GONE);
				txtValue.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
				spin1.setVisibility(View.GONE);
				txtDate.setVisibility(View.VISIBLE);
				txtHeader.setText(getResources().getString(R.string.dnurse_result_title));
				txtValue.setVisibility(View.GONE);
				event.set("");
				event1.setVisibility(View.GONE);
				// The cast assumes the result object is a Double; it is stored before the empty
				// check so isEmptyData sees it.
				model.setValue((Double) obj);
				resetBGState();
				// Formatting and the continue state happen only for a non-empty reading; otherwise
				// the result title shows with no value.
				if (!model.isEmptyData()) {
					getUserSettings(obj);
					continueState();
				}
				break;
			default:
				Log.e("onBsEvent", "eventId:" + eventId + ", obj:" + obj);
				break;
		}
	}

	/**
	 * Builds mmvalue and modelValue from the raw reading. The default text is the reading plus the
	 * second unit label with "=2" removed, e.g. 5.6 gives "5.6 " followed by that label. Stored
	 * unit 1 converts the reading with TrackerUtils and uses the first label with "=1" removed;
	 * optInt gives 0 for a missing key, so that case keeps the raw value. If anything in the try
	 * throws, the default text is shown and mmvalue stays raw.
	 */
	public void getUserSettings(Object obj) {
		String[] items = getResources().getStringArray(R.array.dropDownBloodSugarUnit);
		mmvalue = String.valueOf(String.valueOf(obj));
		String value = String.valueOf(obj) + " "  +  items[1].replace("=2","");
		try {
			JSONObject jsonObject = new JSONObject(AppPreference.getUserUnitSettings(mActivity));
			mBloodSugarUnit = jsonObject.optInt("bloodsugar");
			if (mBloodSugarUnit == 1) {
				value = TrackerUtils.convertBGFromMMOLtoMGDL(String.valueOf(String.valueOf(obj)));
				mmvalue = value;
				value = value + " " + items[0].replace("=1","");
				modelValue.set(value);

			} else {
				mmvalue = String.valueOf(String.valueOf(obj));
				value = String.valueOf(obj) + " " +  items[1].replace("=2","");
				modelValue.set(value);
			}
		}
		catch (Exception ex)
		{

			modelValue.set(value);
		}

	}

	@Override
	public void onTestPaperException(int ex) {
		switch (ex) {
			case 0:
				try {
					event1.setText(getResources().getString(R.string.dnurse_strips_removed));
					toast(getResources().getString(R.string.dnurse_strips_removed));
				} catch (Exception ex1) {
				}
				break;
			case 6:
				try {
					txtHeader.setVisibility(View.VISIBLE);
					btnMeasure.setVisibility(View.VISIBLE);
					event1.setText(getResources().getString(R.string.paper_out));
					toast(getResources().getString(R.string.paper_out));
				} catch (Exception ex1) {
				}
				break;
			case 9:
				try {
					txtHeader.setVisibility(View.VISIBLE);
					event1.setText(getResources().getString(R.string.dnurse_strips_used_desc));
					toast(getResources().getString(R.string.dnurse_strips_used_desc));
				} catch (Exception ex1) {
				}
				break;
			case 16:
				try {
					txtHeader.setVisibility(View.VISIBLE);
					btnMeasure.setVisibility(View.VISIBLE);
					event1.setText(getResources().getString(R.string.hm_calculate));
					toast(getResources().getString(R.string.hm_calculate));
				} catch (Exception ex1) {
				}
				break;
			default:
				Log.e("onBsException", "exception:" + ex);
				break;
		}
		try {
			resetBGState();
		} catch (Exception ex1) {
		}
	}

	/**
	 * Maps manufacturer names to spinner labels; only the two names matched below produce an
	 * entry, so other names are dropped and the list can be shorter than the input.
	 */
	private List<String> getManufacturerList(String[] manufacturers) {
		List<String> manufacturerList = new ArrayList<String
				>();
		for (String manufacturer : manufacturers)
			switch (manufacturer) {
				case "Yi_Cheng":
					manufacturerList.add("Bene Check");
					break;
				case "Bene_Check":
					manufacturerList.add("Yi Cheng");
					break;
				default:
					break;
			}
		return manufacturerList;
	}


	/**
	 * Each image keeps its current state as a Boolean tag under R.id.isViewActive, read as false
	 * when missing. Only an image whose requested state differs is changed: its tag is updated, it
	 * flips 180 degrees about the Y axis over ANIMATION_DELAY, and its drawable is swapped to the
	 * matching icon. Calling again with the same states does nothing.
	 */
	private void animateButtons(boolean device, boolean strip, boolean blood) {
		boolean isDeviceConnected = imgDevice.getTag(R.id.isViewActive) == null ? false : (boolean) imgDevice.getTag(R.id.isViewActive);
		boolean isStripConnected = imgStrip.getTag(R.id.isViewActive) == null ? false : (boolean) imgStrip.getTag(R.id.isViewActive);
		boolean isBloodCollected = imgBlood.getTag(R.id.isViewActive) == null ? false : (boolean) imgBlood.getTag(R.id.isViewActive);
		if(device!=isDeviceConnected){
			imgDevice.setTag(R.id.isViewActive, device);
			imgDevice.clearAnimation();
			imgDevice.animate().rotationYBy(180.0f).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Rotation is reset on both end and cancel, so the next flip starts from zero
					// and the image is not left mirrored.
					imgDevice.setRotation(0.0f);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					imgDevice.setRotation(0.0f);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			}).setDuration(ANIMATION_DELAY).start();
			imgDevice.setImageResource(device ?
					R.drawable.device_connected_success : R.drawable.device_connected_unsuccess);
		}

		if(strip!=isStripConnected){
			imgStrip.setTag(R.id.isViewActive, strip);
			imgStrip.clearAnimation();
			imgStrip.animate().rotationYBy(180.0f).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					imgStrip.setRotation(0.0f);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					imgStrip.setRotation(0.0f);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			}).setDuration(ANIMATION_DELAY).start();
			imgStrip.setImageResource(strip ?
					R.drawable.strips_connected : R.drawable.strips_not_connected);
		}

		if(blood!=isBloodCollected){
			imgBlood.setTag(R.id.isViewActive, blood);
			imgBlood.clearAnimation();
			imgBlood.animate().rotationYBy(180.0f).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					imgBlood.setRotation(0.0f);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					imgBlood.setRotation(0.0f);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			}).setDuration(ANIMATION_DELAY).start();
			imgBlood.setImageResource(blood ?
					R.drawable.blood_reading_done : R.drawable.blood_reading_not_done);
		}


	}
	@Override
	public void clickUploadData(View v) {

	}
}
