/*
 * Keeps the user's default trackers in sync between a JSON array stored in AppPreference and the
 * server. setDefaultTracker merges an incoming list into the stored one by position, and
 * isDefaultTracker looks up an id by its "trackerType". A switch toggle goes through
 * showDialogEmptyEmailAndMobile: on confirm, setEnableOrDesableTracker builds a "##"-joined id
 * list from the stored array, and setDefaultTrackers posts it. A successful live reply then
 * replaces the stored array.
 */
package com.privonex.health.hppatient.modules.mytrackers.doaction;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.dialog.ShowOnDashboardPopup;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultTrackersManagement implements JSONConstant {
    /**
     * Used both as the Context for preferences and resources and as the host for dialogs and the
     * progress view.
     */
    BaseActivity baseActivity;

    public DefaultTrackersManagement(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Copies only "trackableId" and "name" from the incoming entries onto the stored objects at
     * the same index and keeps all their other keys. An incoming list of any length other than 1
     * or 2 leaves the stored array unchanged, but it is still written back.
     */
    public void setDefaultTracker(String defaultTrakers) {

        try {
            JSONArray newDefaultTrackers = new JSONArray(defaultTrakers);
            JSONArray prevDefaultTrackers = new JSONArray(AppPreference.getDefaultTrackers(baseActivity));

            if (newDefaultTrackers.length() == 2) {
                // If the stored array has fewer than two objects, optJSONObject returns null and
                // the put fails. The broad catch swallows this, and whatever was already copied is
                // still saved on the next line.
                try {
                    prevDefaultTrackers.optJSONObject(0).put("trackableId", newDefaultTrackers.optJSONObject(0).optString("trackableId"));
                    prevDefaultTrackers.optJSONObject(0).put("name", newDefaultTrackers.optJSONObject(0).optString("name"));
                    prevDefaultTrackers.optJSONObject(1).put("trackableId", newDefaultTrackers.optJSONObject(1).optString("trackableId"));
                    prevDefaultTrackers.optJSONObject(1).put("name", newDefaultTrackers.optJSONObject(1).optString("name"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (newDefaultTrackers.length() == 1 && prevDefaultTrackers.optJSONObject(0) != null) {
                prevDefaultTrackers.optJSONObject(0).put("trackableId", newDefaultTrackers.optJSONObject(0).optString("trackableId"));
                prevDefaultTrackers.optJSONObject(0).put("name", newDefaultTrackers.optJSONObject(0).optString("name"));
            }
            AppPreference.setDefaultTrackers(prevDefaultTrackers.toString(), baseActivity);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Compares case-insensitively against each stored entry's "trackerType" and returns true at
     * the first match. It returns false when none match and when the stored string is not valid
     * JSON.
     */
    public boolean isDefaultTracker(String trackerId){
        Log.v("LOG", "07Jan2015 para "+ trackerId);
        try {
            Log.v("LOG", "07Jan2015 defaultTrackersPreff " + AppPreference.getDefaultTrackers(baseActivity));
            JSONArray defaultTrackersPreff = new JSONArray(AppPreference.getDefaultTrackers(baseActivity));
            Log.v("LOG", "07Jan2015 if " + defaultTrackersPreff.toString());
            for (int i = 0; i < defaultTrackersPreff.length(); i++) {
                JSONObject singleDefaultTracker = defaultTrackersPreff.optJSONObject(i);
                Log.v("LOG", "07Jan2015 if " + singleDefaultTracker.optString("trackerType"));
                if (singleDefaultTracker.optString("trackerType").equalsIgnoreCase(trackerId)) {
                    return true;
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks the user to confirm turning a tracker's dashboard display on or off. The body is the
     * title followed by the enable or disable text. The dialog cannot be cancelled, so one of its
     * two buttons always settles the switch state.
     */
    public void showDialogEmptyEmailAndMobile(final String id, final String title, final boolean enable, final Switch trackerSwitch) {

        String[] texts = new String[4];
        texts[0] = baseActivity.getString(R.string.tracker_graph_will_be_displayed_dialog_title_1);
        texts[1] = title + " " + (enable ? baseActivity.getString(R.string.tracker_graph_will_be_displayed_dialog_title_enable) : baseActivity.getString(R.string.tracker_graph_will_be_displayed_dialog_title_desable));
        texts[2] = baseActivity.getString(R.string.tracker_graph_will_be_displayed_dialog_buton_cancel);
        texts[3] = baseActivity.getString(R.string.tracker_graph_will_be_displayed_dialog_buton_ok);

        int colorTextArray[] = {baseActivity.getResources().getColor(R.color.app_label_color),
                baseActivity.getResources().getColor(R.color.app_label_color_secondary),
                baseActivity.getResources().getColor(R.color.app_label_color),
                baseActivity.getResources().getColor(R.color.app_label_color)};


        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(baseActivity, texts, colorTextArray, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // Confirming keeps the requested switch state and sends the rebuilt list. The
                // local preference is only updated later, from the server's reply.
                trackerSwitch.setChecked(enable);
                setDefaultTrackers(setEnableOrDesableTracker(baseActivity,id,title,enable));
            }

            @Override
            public void negativeClicked() {
                // Declining puts the switch back to the state it had before the toggle.
                trackerSwitch.setChecked(!enable);
            }
        });
        fourViewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fourViewCustomDialog.setCancelable(false);
        fourViewCustomDialog.show();
    }



    /**
     * Returns the stored "trackerType" values joined with "##". For example, with stored types "3"
     * and "7", enabling "9" gives "3##7##9", and disabling "7" gives "3##". If the stored string
     * fails to parse, the result is "".
     */
    private String setEnableOrDesableTracker(BaseActivity baseActivity, final String trackableID, final String title, final boolean enable){

        String defaultTrackers = "";

        Log.v("LOG", "01Mar2018  title " + title);
        Log.v("LOG", "01Mar2018  id " + trackableID);
        try {
            JSONArray defaultTrackersPreff = new JSONArray(AppPreference.getDefaultTrackers(baseActivity));
            for (int i = 0; i < defaultTrackersPreff.length(); i++) {
                JSONObject singleDefaultTracker = defaultTrackersPreff.optJSONObject(i);
                if(enable){
                    defaultTrackers += singleDefaultTracker.optString("trackerType") + "##";
                }else {
                    if(!singleDefaultTracker.optString("trackerType").equalsIgnoreCase(trackableID)){
                        defaultTrackers += singleDefaultTracker.optString("trackerType") + "##";
                    }
                }
            }
            if(enable){
                defaultTrackers += trackableID;
            }
            Log.v("LOG", "01Mar2018 " + defaultTrackers);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return defaultTrackers;
    }



    /**
     * name and value are parallel arrays: each index pairs a request parameter with its value.
     */
    public void setDefaultTrackers(String defaultTrackers) {

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, ApiConstant.SET_DEFAULT_TRACKERS, false, baseActivity.getProgressViewLayout());
        String[] name = {"defaultTrackers", "token", "timezoneOffset"};
        String[] value = {defaultTrackers, AppPreference.getAuthToken(baseActivity), Utils.getTimeZoneMin()};

        for (int i = 0; i < name.length; i++) {
            // The auth token is written to the log as "****". The other values are logged as they
            // are.
            Log.v("LOG", "23Jan2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "****" : value[i]));
        }

        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "23Jan2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "23Jan2015 successResponse " + response);
                parseResponse(response);
            }


            @Override
            public void responseFromLiveError(String response) {
            }

            private void parseResponse(String response) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // The stored list is replaced only when the reply has status true and a
                    // "defaultTrackers" value. Any parse failure leaves the preference as it was.
                    if (responseJson.has("status") && responseJson.optBoolean("status") && Utils.checkHasOrNull(responseJson, "defaultTrackers")) {
                        AppPreference.setDefaultTrackers(responseJson.optString("defaultTrackers"), baseActivity);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows a dashboard popup with the given title and body. Both of its callbacks do nothing, so
     * choices made in it are not applied.
     */
    private void setDefaultTrackerDialog(BaseActivity baseActivity, String title, String body) {

        final ShowOnDashboardPopup showOnDashboardPopup = new ShowOnDashboardPopup(baseActivity, title, body, new ShowOnDashboardPopup.OnSaveListener() {
            @Override
            public void cancelClicked() {

            }

            @Override
            public void okClicked(ArrayList<String> checkedItem) {

            }
        });
        showOnDashboardPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showOnDashboardPopup.show();
    }

    public void enableDefaultTracker(String trackerId, String title, boolean enable) {
    }
}
