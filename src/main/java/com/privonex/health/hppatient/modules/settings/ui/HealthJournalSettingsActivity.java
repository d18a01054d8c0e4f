/*
 * Shows and updates one switch for whether the daily log can be viewed from the patient side. On
 * create it fetches the current setting and, when the reply's status is true, shows the switch in
 * that state. Each toggle posts the new value with the auth token and time zone; the switch keeps
 * the new value only when the reply's status is true and is reverted otherwise. The
 * isAPICallInProgress flag allows one update at a time, and toggles made meanwhile are undone.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthJournalSettingsActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpActionBar();
		init();
		setAction();
		// Runs after init so parseResponse finds the switch already looked up.
		getHealthJournalSettings();
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_health_journal_settings;
	}
	
	@Override
	protected String getActivityId() {
		return "HealthJournalSettingsActivity";
	}
	
	private Switch switchHealthJournal;
	private final String TAG = getClass().getSimpleName();
	
	private void setUpActionBar() {
		CustomActionBar actionBar = new CustomActionBar(this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setActionBarTitle(R.string.health_journal_settings_title);
		setProgressViewLayout(actionBar.getProgressBar());
		actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
			
			@Override
			public void onSearchButtonClick(String searchString) {
			}

			@Override
			public void onMenuItemButtnCalick() {
			}

			@Override
			public void onMenuMainButtonClick() {
			}

			@Override
			public void onBackButtonCLick() {
				finish();
			}
		});
	}
	
	private void init() {
		switchHealthJournal = (Switch) findViewById(R.id.switchHealthJournal);
	}
	
	private void setAction() {
		switchHealthJournal.setOncheckListener(new Switch.OnCheckListener() {
			
			@Override
			public void onCheck(Switch v, final boolean isChecked) {
				// isChecked is the value the user just chose; the flag is set before posting so
				// taps during the request take the else branch.
				if(!isAPICallInProgress) {
					isAPICallInProgress = true;
					// The boolean is sent as the string true or false, and keys and values are
					// paired by index.
					new FetchCachedResponse(HealthJournalSettingsActivity.this, ApiConstant.UPDATE_HEALTH_JOURNAL_SETTINGS, false, progressViewLayout)
			    	.postResponse(new String[]{"viewDailyLogFromPatient", "token", "timezoneOffset", "tz"},
			    					new String[]{""+isChecked, AppPreference.getAuthToken(HealthJournalSettingsActivity.this), Utils.getTimeZoneMin(), Utils.getTimeZoneName()},
			    					new FetchCachedResponse.FindCachedResponse() {
								
								@Override
								public void responseFromLive(String responseData) {
									Log.v(TAG, "successResponse " + responseData);
									parseApiResponse(responseData);
								}
								
								private void parseApiResponse(String responseData) {
									// The flag is cleared before parsing so a JSON error still
									// unblocks later toggles.
									isAPICallInProgress = false;
									boolean updated = false;
									try {
										if(responseData != null && !responseData.trim().isEmpty()) {
											JSONObject jsonObject = new JSONObject(responseData);
											if(jsonObject.optBoolean("status")) {
												updated = true;
											}
										}
									} catch(JSONException e){
									}
									// Any reply without status true, including an empty or
									// unparsable one, flips the switch back; turning it on with
									// such a reply leaves it off.
									switchHealthJournal.setChecked(updated ? isChecked : !isChecked);
								}
								
								@Override
								public void responseFromLiveError(String responseData) {
									isAPICallInProgress = false;
									// A network error reverts the toggle the same way.
									switchHealthJournal.setChecked(!isChecked);
								}
								
								@Override
								public void responseFromCache(String responseData) {
								}
							});
				} else {
					// revert the toggle while an update is still running
					switchHealthJournal.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// Undoes the toggle 250 ms after it was made rather than inside this
							// callback.
							switchHealthJournal.setChecked(!isChecked);
						}
					}, 250);
					Utils.showToast(HealthJournalSettingsActivity.this, getString(R.string.health_journal_settings_info_updating));
				}
			}
		});
	}
	
	private boolean isAPICallInProgress;
	
	private void getHealthJournalSettings() {
		// The token is appended with an ampersand, so the base URL is expected to already hold a
		// query string.
		String url = ApiConstant.GET_HEALTH_JOURNAL_SETTINGS + "&token=" + AppPreference.getAuthToken(this);
		FetchCachedResponse fetchCache = new FetchCachedResponse(this, url, false, getProgressViewLayout());
		Log.v(TAG, "URL " + ApiConstant.GET_HEALTH_JOURNAL_SETTINGS);
		fetchCache.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
			
			@Override
			public void responseFromLiveError(String errorResponse) {
			}
			
			@Override
			public void responseFromLive(String successResponse) {
				Log.v(TAG, "ResponseFromLive " + successResponse);
				parseResponse(successResponse);
			}
			
			@Override
			public void responseFromCache(String successResponse) {
				Log.v(TAG, "ResponseFromCache " + successResponse);
			}
		});
	}
	
	private void parseResponse(String successResponse) {
		try {
			if(successResponse != null && !successResponse.trim().isEmpty()) {
				JSONObject jsonObject = new JSONObject(successResponse);
				// The switch is made visible only after a fetch with status true; a false status,
				// blank body or JSON error leaves its visibility as the layout set it.
				if(jsonObject.optBoolean("status")) {
					switchHealthJournal.setVisibility(View.VISIBLE);
					switchHealthJournal.setChecked(jsonObject.optBoolean("viewDailyLogFromPatient"));
				}
			}
		} catch(JSONException e){
		}
	}
}
