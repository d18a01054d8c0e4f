/*
 * A dashboard fragment that lists the patient's tracker graphs. On every resume it first sends a
 * language update if a UUID is stored. It then schedules a fetch of the dashboard trackers 500 ms
 * later. Cached and live payloads both go through the same parser, which rebuilds the list that is
 * shared with the adapter and writes several preference values. These include unit settings,
 * default trackers, blood pressure and blood sugar flags, the monitored flag and patient ids. init
 * must have created the list and adapter before any parse runs, and the fragment lifecycle calls
 * onViewCreated before onResume.
 */
package com.privonex.health.hppatient.fragments.healthdata;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.coachmark.CoachMarkManager;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.dialog.NewFeatureNotificationDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthDataDashboard extends Fragment implements JSONConstant {
    /**
     * The adapter holds this same list object, so the parser changes it in place with clear and
     * add and then notifies the view; assigning a new list here would leave the adapter showing
     * the old one.
     */
    ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    IndividualTrackerLogAdapter individualTrackerLogAdapter;
    VerticalListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_data_dashboard_class_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The language call only runs while a UUID is stored, and a successful call clears it. The
        // PUT is therefore sent once, and it is retried on later resumes only while it keeps
        // failing.
        if(!AppPreference.getUUId(getActivity()).equals("")){
            getLanguageApp();
        }
        callLog();
    }

    /**
     * Sends a PUT with empty name and value arrays to a URL built from the stored UUID and
     * language code. Any exception raised while building or sending is swallowed.
     */
    public void getLanguageApp() {
        try {
            String[] nameType = {};
            Object[] nameValue = {};
            String url = ApiConstant.INAPPLANGUAGE + AppPreference.getUUId(getActivity())+"?languageCode=" + AppPreference.getLanguageCODE(getActivity());
            Log.v("JAN222019 ", ApiConstant.INAPPLANGUAGE + AppPreference.getUUId(getActivity())+"?languageCode=" + AppPreference.getLanguageCODE(getActivity()));
            new InternetManager(url, false,null).getResponsePUTUpdated(getActivity(), nameType, nameValue, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    Log.v("LOG", "successResponse" + result);
                    AppPreference.setUUId("",getActivity());
                }

                @Override
                public void responseFailure(VolleyError result) {
                    Log.v("LOG", "failureResponse" + result);
                }
            });
        } catch (Exception e) {
        }
    }
    /**
     * new Handler() binds to the calling thread's looper, which is the main thread when this is
     * called from onResume. Every resume posts another delayed fetch and nothing cancels it, so
     * the null check skips the fetch when the fragment has been detached in the meantime.
     */
    void callLog(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity()!=null){
                    try{
                        getDashboardLog();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }, 500);
    }
    /**
     * Runs once per created view. It sets up the empty-state image and texts, hides the empty
     * view's action button, and gives the adapter the backing list itself.
     */
    void init(View view) {
        listView = view.findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_graph_icon);
        listView.setInfoText(new int[]{R.string.No_Graph_entry_empty_text_1, R.string.No_Graph_entry_empty_text_2, R.string.No_Graph_entry_empty_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        individualTrackerLogModels = new ArrayList<>();
        individualTrackerLogAdapter = new IndividualTrackerLogAdapter((BaseActivity) getActivity(), individualTrackerLogModels, listView.getListViewCustom(), "");
        listView.setAdapter(individualTrackerLogAdapter);
    }
    /**
     * The URL carries the auth token and device type. The activity is cast to ContinuousCareHome
     * to get its progress view, so a different host activity throws a ClassCastException, which
     * callLog catches and prints.
     */
    void getDashboardLog() {
        String url = ApiConstant.GET_PATIENT_DASHBOARD_TRACKERS + AppPreference.getAuthToken(getActivity()) + "&deviceType="+ ApiConstant.DEVICE_TYPE;
        Log.v("LOG","31Dec2015 url "+url);
        new FetchCachedResponse(getActivity(), url, false,((ContinuousCareHome) getActivity()).getProgressViewLayout()).getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cache) {
                Log.v("LOG","31Dec2015 responseFromCache "+cache);
                // The callback can arrive after the fragment is detached, and the parser needs the
                // activity and getString, so parsing only happens while the fragment is still
                // added.
                if (getActivity() != null && isAdded()) {
                    try {
                        parseResponseNew(cache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Nothing changes unless "status" is present and true. A false or missing status
            // therefore leaves the rows from the previous parse on screen. On success, the first
            // row is a header of view type 14 that carries the whole response.
            private void parseResponseNew(String json) {
                try {
                    JSONObject patientDetails = new JSONObject(json);
                    if (Utils.checkHasOrNull(patientDetails, "status") && patientDetails.optBoolean("status")) {
                        individualTrackerLogModels.clear();
                        IndividualTrackerLogModel graphLogModel = new IndividualTrackerLogModel();
                        graphLogModel.setResponse(patientDetails.toString());
                        graphLogModel.setViewType(14);
                        if (Utils.checkHasOrNull(patientDetails, "userSettings")&&getActivity()!=null) {
                            AppPreference.setUserUnitSettings(patientDetails.optJSONObject("userSettings").toString(),getActivity());
                        }
                        individualTrackerLogModels.add(graphLogModel);

                        // If defaultTrackers does not parse as a list, an IOException ends the
                        // parse here. By then the list has been cleared and holds only the header
                        // row, and the list is refreshed in the IOException handler below.
                        List<MyTrackerModel> defaultTrackerList = AppController.getObjectMapper().readValue(patientDetails.optString("defaultTrackers"), new TypeReference<List<MyTrackerModel>>() {
                        });
                        // Default trackers are only saved once they have parsed as a list, because
                        // a parse failure jumps to the IOException handler first.
                        AppPreference.setDefaultTrackers(patientDetails.optString("defaultTrackers"),getActivity());

                        if (Utils.checkHasOrNull(patientDetails, "graphPlotEntries")) {
                            JSONArray entriesJsonArr = patientDetails.optJSONArray("graphPlotEntries");

                            if (entriesJsonArr != null) {
                                // Both flags are reset before the loop, so each ends up true only
                                // if this response holds a matching tracker with that trackable
                                // id.
                                AppPreference.setPatientHasBloodPressure(getContext(),false);
                                AppPreference.setPatientHasBloodSugar(getContext(),false);
                                // Entries are matched to default trackers through MyTrackerModel's
                                // equals, using a probe model that has only its tracker id set.
                                // For example, with entry ids A and B and only A among the
                                // defaults, one row is added for A and B is skipped.
                                for (int text = 0; text < entriesJsonArr.length(); text++) {
                                    MyTrackerModel myTrackerModel = new MyTrackerModel();
                                    myTrackerModel.setTrackerId(entriesJsonArr.optJSONObject(text).optString("id"));

                                    if (defaultTrackerList.contains(myTrackerModel)) {
                                        MyTrackerModel myTracker = defaultTrackerList.get(defaultTrackerList.indexOf(myTrackerModel));
                                        // Each row gets a small JSON holding only its own entry's
                                        // "plotEntries", renamed to "graphPlotEntries", plus its
                                        // "entries", not the whole response.
                                        JSONObject item = new JSONObject();
                                        item.putOpt("graphPlotEntries", entriesJsonArr.optJSONObject(text).optJSONArray("plotEntries"));
                                        item.putOpt("entries", entriesJsonArr.optJSONObject(text).optJSONArray("entries"));

                                        IndividualTrackerLogModel model = new IndividualTrackerLogModel();
                                        model.setViewType(0);
                                        model.setGraphTitle(myTracker.getName());
                                        model.setTrackableId(myTracker.getTrackableId());
                                        model.setResponse(item.toString());

                                        model.setRecordedDate(Utils.getCurrentDateInMilis());
                                        model.setId(myTracker.getTrackableId());
                                        model.setGraphDashboard(true);
                                        // The row treats a null monitored value as false, but the
                                        // preference receives the Boolean as it is. Every matching
                                        // tracker overwrites that same preference, so the last
                                        // match wins.
                                        model.setIsMonitored(myTracker.getIsMonitored() == null ? false : myTracker.getIsMonitored().booleanValue());
                                        AppPreference.setisMonitored(myTracker.getIsMonitored(),getActivity());
                                        model.setHasAttachment(myTracker.getHasAttachment());
                                        individualTrackerLogModels.add(model);


                                        // "1" is blood pressure, "3" is blood sugar
                                        switch (myTracker.getTrackableId()){
                                            case "1" :
                                                AppPreference.setPatientHasBloodPressure(getContext(),true);
                                                break;
                                            case "3" :
                                                AppPreference.setPatientHasBloodSugar(getContext(),true);
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        try {
                            // A missing "uuid" or "id" throws a JSONException that is swallowed
                            // here, so the reminder row and the refresh below still run. If only
                            // "id" is missing, the UUID has already been saved.
                            if (Utils.checkHasOrNull(patientDetails, "patient")) {
                                JSONObject jsonObjectPatient = patientDetails.getJSONObject("patient");
                                AppPreference.setUserUUId(jsonObjectPatient.getString("uuid"),getActivity());
                                AppPreference.setPatientID(getActivity(), jsonObjectPatient.getString("id"));
                            }
                        } catch (JSONException e) {
                        }

                        // A size of 1 means only the header row exists because no graph entry
                        // matched a default tracker. A reminder row of view type 35 is then added,
                        // built from the same response.
                        if (individualTrackerLogModels.size() == 1) {
                            IndividualTrackerLogModel reminderModel = new IndividualTrackerLogModel();
                            reminderModel.setResponse(patientDetails.toString());
                            reminderModel.setViewType(35);
                            individualTrackerLogModels.add(reminderModel);
                        }

                        listView.notifyDataSetChanged();

                        // The coach-mark tour shows only when the stored status is "0" and the
                        // flavor code is "3". Setting the status to "1" right after loading keeps
                        // later parses from showing it again.
                        if(AppPreference.getCoachMarkViewStatus(AppController.getAppContext()).equalsIgnoreCase("0") && getString(R.string.product_flavor_code).equalsIgnoreCase("3")){
                            CoachMarkManager.loadCoachView(((BaseActivity) getActivity()).getBaseLayout(), new CoachMarkManager.CoachMarkListener() {
                                @Override
                                public void onTourCompletion() {
                                    // The tour can finish after the activity is gone, so the
                                    // new-feature dialog only opens while the activity exists and
                                    // is not destroyed.
                                    if(getActivity() != null && !getActivity().isDestroyed()){
                                        new NewFeatureNotificationDialog(getActivity()).notifyUser(NewFeatureNotificationDialog.UPDATE_INFO_OMRON_HEM_9200_DNURSE);
                                    }
                                }
                            },R.drawable.coach_mark_health_profile_overlay,R.drawable.coach_mark_healthline_overlay);

                            AppPreference.setCoachMarkViewStatus("1",AppController.getAppContext());
                        }

                    }
                } catch (IOException e) {
                    // Reached when "defaultTrackers" does not parse as a tracker list. The list
                    // then holds only the header row, and this refresh shows it.
                    e.printStackTrace();
                    listView.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A JSONException is only printed, and no refresh is made here.
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String livedata) {
                if (getActivity() != null && isAdded()) {
                    try {
                        parseResponseNew(livedata);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A live error does nothing, so whatever the cached response rendered stays on screen.
            @Override
            public void responseFromLiveError(String errorResponse) {

            }
        });
    }
}
