/*
 * Shows the health trackers grouped under their categories, lets the user choose which trackers
 * are defaults, and saves that choice to the server. onCreate builds the action bar first, because
 * it supplies the progress view. It then builds the list and its adapter, and only after that
 * requests the trackables, because the parser writes into the shared trackers list and reads
 * defaultTrackersManagement. The adapter is built over that same list object, so parsing refills
 * it in place and then notifies the view. The save button turns the enabled rows into a
 * '##'-joined string of tracker types and posts it; a successful reply stores the returned value
 * and closes the screen.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.os.Bundle;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.doaction.DefaultTrackersManagement;
import com.privonex.health.hppatient.modules.mytrackers.models.AllTrackersModel;
import com.privonex.health.hppatient.modules.settings.adapter.HealthTrackersGraphAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthTrackerGraphsActivity extends BaseActivity {

    private CustomActionBar actionBar;
    /**
     * Rows for the adapter in display order: one type-3 header, then for each category a type-1
     * row followed by its type-2 tracker rows. The adapter holds this same instance, so the list
     * is cleared and refilled rather than replaced.
     */
    private List<AllTrackersModel> trackers;
    private DefaultTrackersManagement defaultTrackersManagement;
    private VerticalListView verticalListView;
    /**
     * Set true when the save request starts and cleared by the live reply or the live error; while
     * it is true the save button only shows a toast.
     */
    private boolean isAPICallInProgress; // this checks to stop default tracker calling multiple time at same time;
	@Override
	protected String getActivityId() {
		return "HealthTrackerGraphsActivity";
	}
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_health_tracker_graphs;
	}
	@Override
	public void onCreate(Bundle savedInstance){
		// The order matters: setUpActionBar registers the progress view that callAllTrackers
		// passes on, and init creates the list and tracker manager that the parser uses.
		super.onCreate(savedInstance);
        setUpActionBar();
        init();
        callAllTrackers();
	}
    public void callAllTrackers(){
        String url = ApiConstant.GET_ALL_TRACKABLES + "&token=" + AppPreference.getAuthToken(this)
                + "&apiVersion=" + ApiConstant.API_VERSION;
        Log.v("LOG","28Oct2015  url "+ApiConstant.GET_ALL_TRACKABLES);
        // getCachedResponse is called with true, and both responseFromCache and responseFromLive
        // feed parseResponse. The list can therefore be built twice, once from a stored reply and
        // once from the live one, and each pass starts by clearing it.
        new FetchCachedResponse(this, url, false,getProgressViewLayout()).getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String jsonData) {
                Log.v("LOG","29Jun2015 responseFromCache "+jsonData);
                parseResponse(jsonData);
            }
            private void parseResponse(String jsonData){
                try {
                    JSONObject resultObject = new JSONObject(jsonData);
                    // Only a reply with status true changes the list; any other reply, or a
                    // JSONException, leaves the rows from an earlier pass in place.
                    if (Utils.checkHasOrNull(resultObject, "status") && resultObject.optBoolean("status")) {
                        AllTrackersModel allTrackersModel;
                        //addingHealthTracker head
                        JSONArray trackerObj;
                        // Clearing before adding keeps the cache pass and the live pass from
                        // stacking duplicate rows.
                        trackers.clear();
                        // One type-3 row heads the list even when no trackables follow.
                        allTrackersModel = new AllTrackersModel().setType(3);
                        trackers.add(allTrackersModel);
                        if (Utils.checkHasOrNull(resultObject, "trackables")) {
                            trackerObj = resultObject.optJSONArray("trackables");
                            for (int k = 0; k < trackerObj.length(); k++) {
                                JSONObject oneTracker = trackerObj.getJSONObject(k);
                                allTrackersModel = new AllTrackersModel();
                                allTrackersModel.setType(1);
                                if (Utils.checkHasOrNull(oneTracker, "name")) {
                                    allTrackersModel.setText(Utils.getTracker(HealthTrackerGraphsActivity.this, oneTracker.optString("name").trim()));
                                }
                                if (Utils.checkHasOrNull(oneTracker, "id")) {
                                    allTrackersModel.setId(oneTracker.optString("id"));
                                }
                                // A category row is added only when checkHasOrNull accepts its
                                // trackables key, so a category without one does not appear; its
                                // sub-trackers are appended right after it.
                                if (Utils.checkHasOrNull(oneTracker, "trackables")) {
                                    JSONArray subTrackers;
                                    subTrackers = oneTracker.optJSONArray("trackables");
                                    trackers.add(allTrackersModel);
                                    for (int l = 0; l < subTrackers.length(); l++) {

                                        JSONObject oneSubTracker = subTrackers.getJSONObject(l);
                                        allTrackersModel = new AllTrackersModel();
                                        allTrackersModel.setType(2);
                                        if (Utils.checkHasOrNull(oneSubTracker, "name")) {
                                            allTrackersModel.setText(Utils.getTracker(HealthTrackerGraphsActivity.this, oneSubTracker.optString("name").trim()));
                                            // The icon is looked up with the untrimmed name, while
                                            // the shown text uses the trimmed name mapped through
                                            // Utils.getTracker.
                                            allTrackersModel.setResorceId(TrackerUtils.getTrackerIcon(oneSubTracker.optString("name"), HealthTrackerGraphsActivity.this));
                                        }
                                        if (Utils.checkHasOrNull(oneSubTracker, "id")) {
                                            allTrackersModel.setId(oneSubTracker.optString("id"));
                                        }
                                        if (Utils.checkHasOrNull(oneSubTracker, "trackerType")) {
                                            allTrackersModel.setTrackerType(oneSubTracker.optInt("trackerType"));
                                        }
                                        if (Utils.checkHasOrNull(oneSubTracker, "hasAttachment")) {
                                            allTrackersModel.setHasAttachment(oneSubTracker.optBoolean("hasAttachment", false));
                                        }
                                        // A row starts enabled when its tracker type, as a string,
                                        // is one of the stored default trackers; this is the same
                                        // string form getSelectedTrackers sends.
                                        allTrackersModel.setEnabled(defaultTrackersManagement.isDefaultTracker("" + allTrackersModel.getTrackerType()));
                                        trackers.add(allTrackersModel);
                                    }
                                }
                            }

                        }
                        // The adapter reads the shared list, so one notify after all rows are
                        // added redraws it.
                        verticalListView.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void responseFromLive(String jsonData) {
                Log.v("LOG", "29Jun2015 responseFromLive "+jsonData);
                parseResponse(jsonData);
            }
			// Live errors are ignored; the list keeps whatever the cache pass produced, or stays
			// empty.
			@Override
			public void responseFromLiveError(String errorString) {
			}
        });
    }

    private void setUpActionBar(){
        actionBar = new CustomActionBar(this);
        // The save icon sits in the fourth slot, and its tap arrives in onMenuMainButtonClick
        // below.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.health_trackers_graph_title);
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {
                // While a save is pending, a second tap only shows a toast and does not start
                // another request.
                if(isAPICallInProgress){
                    Utils.showToast(HealthTrackerGraphsActivity.this,getString(R.string.info_server_call_in_progress));
                }else if(!trackers.isEmpty()) {
                    // Nothing is sent before the trackers have loaded, so an empty list cannot blank the stored ones.
                    setDefaultTrackers(getSelectedTrackers());
                }
            }

            @Override
            public void onSearchButtonClick(String menuText) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

        });
    }
    /**
     * Must run before callAllTrackers: the adapter gets the same trackers list the parser fills,
     * and DefaultTrackersManagement answers which types start enabled.
     */
    private void init(){
        trackers = new ArrayList<>();
        defaultTrackersManagement = new DefaultTrackersManagement(this);
        verticalListView = (VerticalListView) findViewById(R.id.verticalListView);

        verticalListView.setAdapter(new HealthTrackersGraphAdapter(this,trackers));
    }
    /**
     * Joins the tracker types of every row whose getEnabled is true, in list order, with '##'
     * between them. For enabled types 2, 5 and 7 the result is '2##5##7', and with none enabled it
     * is an empty string.
     */
    private String getSelectedTrackers() {
        StringBuilder trackerString = new StringBuilder();

        for (AllTrackersModel model : trackers) {
            if (model.getEnabled()) {
                // The separator is written only after something is already in the builder, so the
                // string never starts with '##'.
                if (!trackerString.toString().trim().isEmpty()) {
                    trackerString.append("##");
                }
                trackerString.append(model.getTrackerType());
            }
        }
        return trackerString.toString();
    }
    public void setDefaultTrackers(String defaultTrackers) {
        // Set before the request so that further taps on save are refused until a live reply or
        // live error clears it.
        isAPICallInProgress = true;

        // Posts the '##' string together with the auth token and the time-zone offset from
        // Utils.getTimeZoneMin.
        new FetchCachedResponse(this, ApiConstant.SET_DEFAULT_TRACKERS, false,getProgressViewLayout()).postResponse(new String[]{"defaultTrackers",
                "token","timezoneOffset"}, new String[]{defaultTrackers,AppPreference.getAuthToken(this),Utils.getTimeZoneMin()
        }, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String jsonData) {
                // A cached reply is only logged; it neither clears the in-progress flag nor closes
                // the screen.
                Log.v("LOG", "23Jan2015 successResponse " + jsonData);
            }

            @Override
            public void responseFromLive(String jsonData) {

                Log.v("LOG", "23Jan2015 successResponse " + jsonData);
                parseResponse(jsonData);
            }

            @Override
            public void responseFromLiveError(String errorString) {
                isAPICallInProgress = false;
            }
            private void parseResponse(String jsonData){
                // Cleared before parsing, so a reply that fails to parse or has status false still
                // allows another save.
                isAPICallInProgress = false;

                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                        if(Utils.checkHasOrNull(jsonObject,"defaultTrackers")){
                            // When the server returns defaultTrackers, that value is what gets
                            // stored, not the locally built string.
                            AppPreference.setDefaultTrackers(jsonObject.optString("defaultTrackers"),HealthTrackerGraphsActivity.this);
                        }
                        Utils.showToast(HealthTrackerGraphsActivity.this,getString(R.string.health_trackers_graph_success));
                        // The screen closes only on a live reply with status true; on any other
                        // outcome it stays open with the user's choices.
                        finish();

                    }
                } catch (Exception e) {
                }
            }
        });
    }

}
