package com.privonex.health.hppatient.modules.settings.action;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the patient's push notification switch to the server.
 */
public class SettingsAction {

	BaseActivity baseActivity;

	public SettingsAction(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	/**
	 * isChecked goes into the query as "true" or "false", followed by the stored auth token.
	 * Cached and live responses go through the same parse. A live error, or a live reply without
	 * status true, turns the switch back, since the server kept the old status.
	 */
	public void setPatientPushStatus(final boolean isChecked, final Switch view) {
		String URL = ApiConstant.SET_PATIENT_PUSH_STATUS + "&pushStatus=" + isChecked
				+ "&token=" +AppPreference.getAuthToken(this.baseActivity);

		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(
				this.baseActivity, URL, false, this.baseActivity.getProgressViewLayout());

		// The auth token is left out of the logged URL
		Log.v("LOG", "11Dec2015  url " + ApiConstant.SET_PATIENT_PUSH_STATUS + "&pushStatus=" + isChecked);

		fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {

			@Override
			public void responseFromCache(String responseBody) {
				Log.v("LOG", "21Oct2015 responseFromCache " + responseBody);
				parseResponse(responseBody);

			}

			private void parseResponse(String responsebody) {

				try {

					JSONObject jsonObject = new JSONObject(responsebody);
					Utils.checkHasOrNull(jsonObject, "pushStatus");


				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void responseFromLive(String responseBody) {
				Log.v("LOG", "29Jun2015 responseFromLive " + responseBody);
				parseResponse(responseBody);
				try {
					if (!new JSONObject(responseBody).optBoolean("status"))
						view.setChecked(!isChecked);
				} catch (JSONException e) {
					view.setChecked(!isChecked);
				}
			}

			@Override
			public void responseFromLiveError(String error) {
				view.setChecked(!isChecked);
			}

		});
	}

}
