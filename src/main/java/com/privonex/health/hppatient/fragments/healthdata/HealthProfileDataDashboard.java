/*
 * Shows the patient's health-record dashboard: a profile header (name, date of birth, gender, BMI,
 * avatar) above a list of record categories, each opening its own list screen. onViewCreated runs
 * init and then setHeaderView, which builds the category rows from an integer array resource.
 * onResume sends any pending language update, fetches the profile through FetchCachedResponse, and
 * records the primary family account in AppPreference. Cached and live responses both go through
 * one parser, which fills the header and only then attaches click listeners, so header taps do
 * nothing until a profile response has parsed. getDashboardLog turns a tracker response into graph
 * rows for individualTrackerLogModels and stores tracker flags in preferences.
 */
package com.privonex.health.hppatient.fragments.healthdata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.coachmark.CoachMarkManager;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.NewFeatureNotificationDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.consultation.ui.ConsultationLogListActivity;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AllergiesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact.EmergencyContactMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.HealthConditionMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailEditPage;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.HospitalizationListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.MedicalReportsMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.MedicationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.review_notes.ReviewNotesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures.SurgeriesProceduresMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.vaccination.VaccinationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.health_profile.MyHealthProfileAdapter;
import com.privonex.health.hppatient.modules.myphr.models.health_profile.MyHealthProfileModel;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringListActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the header views, and onClick dispatches on the
 * tapped view's id.
 */
public class HealthProfileDataDashboard extends Fragment implements JSONConstant, View.OnClickListener {


    /**
     * Header area whose tap opens the profile detail page once userResp holds parsed profile data.
     */
    private View baseLayout;
    private View btnEditProfile, btnVerifyEmail, btnHealthJournal, btnHealthProfile, btnCarePlan, btnTrackers;
    private TextViewBase textMedical;
    /**
     * Rows for the tracker graph list built by getDashboardLog: a header row carrying the whole
     * response, then one row per plotted tracker, or an empty-graph row when none match.
     */
    ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    IndividualTrackerLogAdapter individualTrackerLogAdapter;
    VerticalListView listView;
    /**
     * Backing list for myHealthProfileAdapter; onItemClick reads the row's entry here to choose
     * which screen to open.
     */
    ArrayList<MyHealthProfileModel> myHealthProfileModels;
    MyHealthProfileAdapter myHealthProfileAdapter;
    private TextViewBase lblName;
    private TextViewBase lblInfo;
    private CachedCircularImageView imgProfieImage;
    /**
     * The profileInfo object as text, set by setValue; null until a profile response parses, which
     * keeps the detail-page tap inert and sends a null USER extra to the edit page.
     */
    private String userResp;
    /**
     * Set from ContinuousCareHome's static accessor in onCreateView; used as the context for
     * intents, preferences and string lookups in setValue.
     */
    Activity activity;
    RelativeLayout relHeader;


    /**
     * Item ids as they appear in the patient_health_profile_list_dashbord integer array. The same
     * values drive row building in setHeaderView and navigation in setAction, so the resource,
     * both switches and these constants must stay in step.
     */
    final private int HEALTH_CONDITIONS = 1;
    final private int MEDICATIONS = 2;
    final private int ALLERGIES = 3;
    final private int MEDICAL_REPORTS = 4;
    final private int HOSPITALIZATION = 5;
    final private int CONSULTATION_NOTES = 6;
    final private int SURGERIES_AND_PROCEDURES = 7;
    final private int EMERGENCY_CONTACTS = 8;
    final private int VACCINATIONS = 9;
    final private int DOCTOR_NOTES = 10;
    /**
     * Made visible in onResume when the stored user uuid differs from the stored primary id; this
     * code does not hide it again.
     */
    LinearLayout btnEditSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Captured before any view exists so that later callbacks and click handlers can reach the
        // home activity.
        activity = ContinuousCareHome.getContinuousCareHome();

        return inflater.inflate(R.layout.fragment_health_data_dashboard_class_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // init must run first because setHeaderView attaches the category adapter to the listView
        // that init looks up.
        init(view);

        setHeaderView(view);

    }
    @Override
    public void onResume() {
        super.onResume();


        // A non-empty UUId preference marks a pending language update; getLanguageApp blanks it on
        // success, so the request is not repeated on later resumes.
        if (!AppPreference.getUUId(getActivity( )).equals("")) {
            getLanguageApp();
        }



        // Any failure while starting the profile fetch is swallowed so the primary-account step
        // below still runs.
        try {

            callLog();


        }catch (Exception e)
        {}

        try
        {
            // With no primary id stored yet, the current user is recorded as the primary account.
            if (AppPreference.getPRIMARY_PID(getContext()).equals(""))
            {
                setFamilyAccount();
            }
            if(!AppPreference.getUserUUId(activity).equals(AppPreference.getPRIMARY_PID(activity))){
                btnEditSwitch.setVisibility(View.VISIBLE);
            }
        }catch (Exception e)
        {
            // If reading the preferences throws, the code falls back to recording the primary
            // account; setFamilyAccount writes nothing when a primary id already exists.
            setFamilyAccount();
        }



    }
    /**
     * Sends a PUT that tells the server the app's language code for the stored UUId, with empty
     * query keys and params, so all data travels in the url. On success the UUId preference is
     * blanked; on failure it stays set and the call repeats on the next resume. Exceptions while
     * building the request are ignored.
     */
    public void getLanguageApp() {

        try {

            String[] queryKey = new String[]{};
            Object[] params = new Object[]{};


            // Example: with UUId "u1" and language code "en" the url is INAPPLANGUAGE followed by
            // "u1?languageCode=en".
            String url = ApiConstant.INAPPLANGUAGE+ AppPreference.getUUId(getActivity())+"?languageCode="+AppPreference.getLanguageCODE(getActivity());

            Log.v("JAN222019 ",ApiConstant.INAPPLANGUAGE+ AppPreference.getUUId(getActivity())+"?languageCode="+AppPreference.getLanguageCODE(getActivity()));

            InternetManager manager = new InternetManager(url, false, null);

            manager.getResponsePUTUpdated(getActivity(), queryKey, params, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    Log.v("LOG", "successResponse" + response);
                    try {
                        // Clearing the UUId is what stops onResume from sending the update again.
                        AppPreference.setUUId("",getActivity());
                    }catch (Exception e){}
                }

                @Override
                public void responseFailure(VolleyError volleyError) {
                    Log.v("LOG", "failureResponse" + volleyError);

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Delegates to getProfileInfo.
     */
    void callLog() {
        getProfileInfo();
    }

    /**
     * Requests the profile with the auth token appended to GET_PROFILE_INFO. Both the cache
     * callback and the live callback call parseResponse, so the header may be filled twice, first
     * from cache and then from the server. getActivity() is cast to ContinuousCareHome for its
     * progress view, so the fragment must be hosted by that activity.
     */
    public void getProfileInfo() {

        String url = ApiConstant.GET_PROFILE_INFO
                + "&token=" + AppPreference.getAuthToken(getActivity());

        FetchCachedResponse response = new FetchCachedResponse(getActivity(), url, false, ((ContinuousCareHome) getActivity()).getProgressViewLayout());

        Log.v("LOG", "08Dec2015  url " + url);

        response.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "21Oct2015 responseFromCache " + response);

                parseResponse(response);

            }

            // Continues only when Utils.checkHasOrNull accepts the status key; the boolean value
            // of status is not read. It saves unit settings, the patient uuid and the admin portal
            // url. Each of those is guarded, so a malformed sub-object does not stop the rest. It
            // then fills the header and attaches listeners.
            private void parseResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);

                    if (Utils.checkHasOrNull(json, "status")) {


                        // getActivity() is null if the fragment detached before the response
                        // arrived, and the settings write is skipped in that case.
                        if (Utils.checkHasOrNull(json, "userSettings") && getActivity() != null) {
                            AppPreference.setUserUnitSettings(json.optJSONObject("userSettings").toString(), getActivity());

                        }
                        try {
                            if (Utils.checkHasOrNull(json, "patient")) {
                                JSONObject uuidPatient = json.getJSONObject("patient");
                                // The stored uuid is what onResume compares with the primary id to
                                // decide whether to show btnEditSwitch.
                                AppPreference.setUserUUId(uuidPatient.getString("uuid"), ContinuousCareHome.getContinuousCareHome());

                            }
                        } catch (JSONException je) {

                        }
                        try {
                            if (Utils.checkHasOrNull(json, "organization")) {
                                JSONObject orginazationJson = json.getJSONObject("organization");
                                AppPreference.setAdminPortalUrl(orginazationJson.optString("adminPortalUrl").toString(), ContinuousCareHome.getContinuousCareHome());

                            }
                        } catch (JSONException je) {

                        }

                        // setValue parses the raw text again; setAction follows it so the
                        // listeners exist only once header data and userResp are in place.
                        setValue(response);

                        setAction();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);

                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String errorMessage) {

            }
        });
    }


    /**
     * Configures the list's empty state with a graph icon and three text resources and hides its
     * action button. btnEditSwitch keeps the visibility the layout gives it until onResume
     * decides.
     */
    void init(View view) {


        listView = (VerticalListView) view.findViewById(R.id.listView);

        listView.setEmptyCaseImage(R.drawable.empty_graph_icon);

        listView.setInfoText(new int[]{R.string.No_Graph_entry_empty_text_1, R.string.No_Graph_entry_empty_text_2,
                R.string.No_Graph_entry_empty_buton_text});

        listView.getDoActionButtonVList().setVisibility(View.GONE);

        btnEditSwitch = (LinearLayout)view.findViewById(R.id.btnEditSwitch);


    }
    /**
     * Fetches dashboard trackers using the auth token and device type. Cached and live responses
     * are parsed alike, and each callback first checks that the fragment is still attached, so
     * getActivity(), getContext() and resources are usable while parsing.
     */
    void getDashboardLog() {

        String url = ApiConstant.GET_PATIENT_DASHBOARD_TRACKERS + AppPreference.getAuthToken(getActivity()) + "&deviceType=" + ApiConstant.DEVICE_TYPE;

        Log.v("LOG", "31Dec2015 url " + url);


        FetchCachedResponse response = new FetchCachedResponse(getActivity(), url, false, ((ContinuousCareHome) getActivity()).getProgressViewLayout());

        response.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "31Dec2015 responseFromCache " + response);

                if (getActivity() != null && isAdded()) {
                    try {
                        parseResponseNew(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Rebuilds individualTrackerLogModels. It returns early when there is no status key
            // and does nothing when status is false. On true, the list gets a header row holding
            // the full response, then one graph row for each graphPlotEntries item whose id
            // matches a default tracker, and the list is then refreshed.
            private void parseResponseNew(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    boolean status = false;
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        status = jsonObject.optBoolean("status");
                    } else {
                        return;
                    }

                    if (status) {
                        // Cleared first so that a live response replaces the rows built from the
                        // cached one instead of appending to them.
                        individualTrackerLogModels.clear();

                        IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
                        individualTrackerLogModel.setResponse(jsonObject.toString());
                        individualTrackerLogModel.setViewType(14);
                        if (Utils.checkHasOrNull(jsonObject, "userSettings") && getActivity() != null) {
                            AppPreference.setUserUnitSettings(jsonObject.optJSONObject("userSettings").toString(), getActivity());

                        }

                        individualTrackerLogModels.add(individualTrackerLogModel);

                        // Jackson reads defaultTrackers into MyTrackerModel objects. If that parse
                        // fails with an IOException, it is caught below, leaving only the header
                        // row in the list and skipping notifyDataSetChanged.
                        List<MyTrackerModel> myTrackerModelArrayList = AppController.getObjectMapper().readValue(jsonObject.optString("defaultTrackers"),
                                new TypeReference<List<MyTrackerModel>>() {
                                });

                        AppPreference.setDefaultTrackers(jsonObject.optString("defaultTrackers"), getActivity());
                        //Now parse tracker graph log

                        if (Utils.checkHasOrNull(jsonObject, "graphPlotEntries")) {
                            JSONArray logArray = jsonObject.optJSONArray("graphPlotEntries");
                            if (logArray != null) {
                                // Both flags are reset before the loop, so a tracker missing from
                                // this response no longer counts; the switch below sets them again
                                // for trackers that are present.
                                AppPreference.setPatientHasBloodPressure(getContext(), false);
                                AppPreference.setPatientHasBloodSugar(getContext(), false);

                                // Only trackers present in the default tracker list are plotted
                                for (int i = 0; i < logArray.length(); i++) {

                                    // A probe model that holds only the id; contains and indexOf
                                    // find the matching default tracker through MyTrackerModel's
                                    // equals.
                                    MyTrackerModel myTrackerModel = new MyTrackerModel();
                                    myTrackerModel.setTrackerId(logArray.optJSONObject(i).optString("id"));


                                    if (myTrackerModelArrayList.contains(myTrackerModel)) {
                                        MyTrackerModel trackerModelReal = myTrackerModelArrayList.get(myTrackerModelArrayList.indexOf(myTrackerModel));

                                        // Each row gets its own small JSON object, with the plot
                                        // points under graphPlotEntries and the raw entries under
                                        // entries.
                                        JSONObject jsonResp = new JSONObject();
                                        jsonResp.putOpt("graphPlotEntries", logArray.optJSONObject(i).optJSONArray("plotEntries"));
                                        jsonResp.putOpt("entries", logArray.optJSONObject(i).optJSONArray("entries"));

                                        IndividualTrackerLogModel individualTracker = new IndividualTrackerLogModel();
                                        individualTracker.setViewType(0);
                                        individualTracker.setGraphTitle(trackerModelReal.getName());
                                        individualTracker.setTrackableId(trackerModelReal.getTrackableId());
                                        individualTracker.setResponse(jsonResp.toString());
                                        individualTracker.setRecordedDate(Utils.getCurrentDateInMilis());
                                        individualTracker.setId(trackerModelReal.getTrackableId());
                                        individualTracker.setGraphDashboard(true);
                                        // A null isMonitored from the server is shown as false on
                                        // the row.
                                        individualTracker.setIsMonitored(trackerModelReal.getIsMonitored() == null ? false : trackerModelReal.getIsMonitored());

                                        // The preference is overwritten for each matched tracker,
                                        // so after the loop it holds the last matched tracker's
                                        // value.
                                        AppPreference.setisMonitored(trackerModelReal.getIsMonitored(), getActivity());
                                        individualTracker.setHasAttachment(trackerModelReal.getHasAttachment());

                                        individualTrackerLogModels.add(individualTracker);


                                        // Trackable id "1" sets the blood-pressure flag and "3"
                                        // sets the blood-sugar flag; other ids leave both flags as
                                        // reset above.
                                        switch (trackerModelReal.getTrackableId()) {
                                            case "1":
                                                AppPreference.setPatientHasBloodPressure(getContext(), true);
                                                break;
                                            case "3":
                                                AppPreference.setPatientHasBloodSugar(getContext(), true);
                                                break;
                                        }


                                    }
                                }
                            }
                        }

                        try {
                            if (Utils.checkHasOrNull(jsonObject, "patient")) {
                                JSONObject uuidPatient = jsonObject.getJSONObject("patient");

                                AppPreference.setUserUUId(uuidPatient.getString("uuid"), getActivity());

                            }
                        } catch (JSONException je) {

                        }

                        // A size of 1 means only the header row exists because no tracker matched,
                        // so an empty-graph placeholder row is added after it.
                        if (individualTrackerLogModels.size() == 1) {
                            IndividualTrackerLogModel noTrackerRow = new IndividualTrackerLogModel();
                            noTrackerRow.setResponse(jsonObject.toString());
                            noTrackerRow.setViewType(IndividualTrackerLogAdapter.VIEW_TYPE_EMPTY_GRAPH);
                            individualTrackerLogModels.add(noTrackerRow);
                        }

                        listView.notifyDataSetChanged();

                        // Starts the coach-mark tour when the status preference is "0" and the
                        // product flavor code resource is "3". The status is set to "1" right
                        // after the tour starts, so later responses skip it.
                        if (AppPreference.getCoachMarkViewStatus(AppController.getAppContext()).equalsIgnoreCase("0") && getString(R.string.product_flavor_code).equalsIgnoreCase("3")) {

                            CoachMarkManager.loadCoachView(((BaseActivity)getActivity()).getBaseLayout(), new CoachMarkManager.CoachMarkListener() {
                                @Override
                                public void onTourCompletion() {

                                    // The tour can end after the activity is gone, so the dialog
                                    // is built only for an activity that still exists and is not
                                    // destroyed.
                                    if (getActivity() != null && !getActivity().isDestroyed()) {
                                        NewFeatureNotificationDialog newFeatureNotificationDialog = new NewFeatureNotificationDialog(getActivity());
                                        newFeatureNotificationDialog.notifyUser(NewFeatureNotificationDialog.UPDATE_INFO_OMRON_HEM_9200_DNURSE);
                                    }



                                }
                            }, R.drawable.coach_mark_health_profile_overlay,R.drawable.coach_mark_healthline_overlay);


                            AppPreference.setCoachMarkViewStatus("1", AppController.getAppContext());
                        }

                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String response) {
                if (getActivity() != null && isAdded()) {
                    try {
                        parseResponseNew(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void responseFromLiveError(String errorMessage) {

            }
        });
    }

    /**
     * Looks up the header views, forces the header visible, and builds one category row per
     * recognised id in the patient_health_profile_list_dashbord array, in that array's order. It
     * reads listView, so init must have run first.
     */
    public void setHeaderView(View view) {
        // initialize views

        this.btnEditProfile = view.findViewById(R.id.btnEditProfile);
        this.btnVerifyEmail = view.findViewById(R.id.btnVerifyEmail);
        this.textMedical = (TextViewBase) view.findViewById(R.id.textMedical);
        textMedical.setText(getActivity().getResources().getString(R.string.phr_heading_medical_reports));

        this.btnHealthJournal = view.findViewById(R.id.btnHealthJournal);
        this.btnHealthProfile = view.findViewById(R.id.btnHealthProfile);
        this.btnCarePlan = view.findViewById(R.id.btnCarePlan);
        this.btnTrackers = view.findViewById(R.id.btnTrackers);

        this.baseLayout = view.findViewById(R.id.baseLayout);
        this.lblName = (TextViewBase) view.findViewById(R.id.lblName);
        this.lblInfo = (TextViewBase) view.findViewById(R.id.lblInfo);
        this.imgProfieImage = (CachedCircularImageView) view.findViewById(R.id.imgProfieImage);

        relHeader = (RelativeLayout)view.findViewById(R.id.relHeader);
        relHeader.setVisibility(View.VISIBLE);

        myHealthProfileModels=new ArrayList<>();
        myHealthProfileAdapter=new MyHealthProfileAdapter(getActivity(), myHealthProfileModels,listView.getListViewCustom());
        listView.setAdapter(myHealthProfileAdapter);

        // Example: an array of 1, 2, 11 gives a health-conditions row, then a medications row; 11
        // reaches default and is skipped, so unknown ids never become rows.
        int [] allItems=getResources().getIntArray(R.array.patient_health_profile_list_dashbord);

        for (int item:allItems
        ) {

            MyHealthProfileModel myHealthProfileModel=new MyHealthProfileModel();
            // These zero values never reach the model, because default continues the loop before
            // they are used.
            int imageId = 0;
            int textId=0;
            int subTextId=0;
            switch (item)
            {

                case HEALTH_CONDITIONS:
                    imageId =R.drawable.phr_health_conditions;
                    textId=R.string.phr_heading_health_condition;
                    subTextId=R.string.phr_sub_heading_health_condition;
                    break;



                case MEDICATIONS:
                    imageId =R.drawable.phr_medication;
                    textId=R.string.phr_heading_medications;
                    subTextId=R.string.phr_sub_heading_medications;
                    break;



                case ALLERGIES:
                    imageId =R.drawable.phr_allergy;
                    textId=R.string.phr_heading_allergies;
                    subTextId=R.string.phr_sub_heading_allergies;
                    break;


                case MEDICAL_REPORTS:
                    imageId =R.drawable.phr_medical_reports;
                    textId=R.string.phr_heading_medical_reports;
                    subTextId=R.string.phr_sub_heading_medical_reports;
                    break;


                case HOSPITALIZATION:
                    imageId =R.drawable.phr_hospitalization;
                    textId=R.string.phr_heading_hospitalization;
                    subTextId=R.string.phr_sub_heading_hospitalization;
                    break;

                case CONSULTATION_NOTES:
                    imageId =R.drawable.phr_consultation_notes;
                    textId=R.string.phr_heading_consultation_notes;
                    subTextId=R.string.phr_sub_heading_consultation_notes;
                    break;


                case SURGERIES_AND_PROCEDURES:
                    imageId =R.drawable.phr_surgery;
                    textId=R.string.phr_heading_surgeries_and_procedures;
                    subTextId=R.string.phr_sub_heading_surgeries_and_procedures;
                    break;


                case EMERGENCY_CONTACTS:
                    imageId =R.drawable.phr_emergency_contact;
                    textId=R.string.phr_heading_emergency_contact;
                    subTextId=R.string.phr_sub_heading_emergency_contact;
                    break;


                case VACCINATIONS:
                    imageId =R.drawable.phr_syringe;
                    textId=R.string.phr_heading_vaccinations;
                    subTextId=R.string.phr_sub_heading_vaccinations;
                    break;


                case DOCTOR_NOTES:
                    imageId =R.drawable.phr_doctor_notes;
                    textId=R.string.phr_heading_doctor_notes;
                    subTextId=R.string.phr_sub_heading_doctor_notes;
                    break;

                default:
                    continue;

            }

            // The item id is stored so that onItemClick maps a row back to its screen by id rather
            // than by position.
            myHealthProfileModel.setItemId(item);
            myHealthProfileModel.setResorceId(imageId);
            myHealthProfileModel.setText(getString(textId));
            myHealthProfileModel.setSubTitle(getString(subTextId));


            myHealthProfileModels.add(myHealthProfileModel);
        }
        listView.notifyDataSetChanged();








    }

    /**
     * Fills the header from profileInfo and stores profileInfo as user data and the whole response
     * as patient info. The info line joins date of birth, localized gender and BMI with commas,
     * skipping empty parts. When all three are empty it shows the incomplete-profile text. Nothing
     * changes when profileInfo is absent, and the info line is left as is when
     * personalHealthRecord is missing.
     */
    private void setValue(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (Utils.checkHasOrNull(jsonObject, "profileInfo")) {

                JSONObject jsonObjectProfileInfo = jsonObject.optJSONObject("profileInfo");
                this.userResp = jsonObjectProfileInfo.toString();
                AppPreference.setUserData(activity, this.userResp);

                AppPreference.setPatientInfo(activity, response);

                getLblName().setText(jsonObjectProfileInfo.optString("fullName"));
                if(getActivity()!=null)
                AppPreference.setUserFullName(jsonObjectProfileInfo.optString("fullName"),getActivity());

                String profileImage = "";
                // profileImage stays empty unless the helper accepts the icon value, and an empty
                // value selects the default avatar below.
                if (Utils.checkEmptyOrNull(jsonObjectProfileInfo.optString("profileIcon"))) {
                    profileImage = jsonObjectProfileInfo.optString("profileIcon");
                }

                // The default avatar is set as both the loading and the error image, so a slow or
                // failing url still shows it.
                getImgProfieImage().setLoadingAndErrorImage(R.drawable.neutral_user_avatar_icon, R.drawable.neutral_user_avatar_icon);


                if (profileImage.trim().isEmpty()) {

                    getImgProfieImage().loadImageFromRes(R.drawable.neutral_user_avatar_icon);

                } else {
                    getImgProfieImage().loadImageFromUrl(profileImage, 2);

                    if(getActivity()!=null)
                    AppPreference.setUserProfileImage(profileImage,getActivity());

                }


                JSONObject jsonObjectInfo = jsonObjectProfileInfo.optJSONObject("personalHealthRecord");
                if (jsonObjectInfo != null) {

                    String infoText = "";

                    String dob = "";
                    if (Utils.checkEmptyOrNull(jsonObjectInfo.optString("dateOfBirth"))) {
                        dob = jsonObjectInfo.optString("dateOfBirth");
                    }

                    String gender = "";
                    String genderCode = "";
                    if (Utils.checkEmptyOrNull(jsonObjectInfo.optString("gender"))) {
                        genderCode = jsonObjectInfo.optString("gender");
                        gender =Utils.getGender(activity,genderCode);
                    }

                    // Example: with no date of birth, a gender code that maps to "Female" and BMI
                    // "0", the result is just "Female", because a BMI of zero is skipped.
                    if (!dob.trim().isEmpty()) {
                        infoText += dob.trim();
                    }

                    if (!gender.trim().isEmpty()) {
                        // The separator is added only when text already exists, so the line never
                        // starts with a comma.
                        infoText += ((infoText.trim().isEmpty() ? "" : ", ") + gender.trim());
                    }

                    if (Utils.checkHasOrNull(jsonObjectInfo, "BMI")) {

                        String bmi = jsonObjectInfo.optString("BMI", "");

                        try {
                            // A non-numeric BMI throws NumberFormatException and is dropped, and
                            // values of zero or below are skipped, so only a positive number is
                            // appended, formatted through Utils.stringFromLocale.
                            double bmi_double = Double.parseDouble(bmi);

                            if (bmi_double > 0 && bmi != null && !bmi.trim().isEmpty()) {

                                infoText += ((!infoText.trim().isEmpty() ? ", " : "") + activity.getString(R.string.BMI) + " " + Utils.stringFromLocale(activity,bmi));
                            }

                        } catch (NumberFormatException nfe) {

                        }

                    }

                    if (!infoText.trim().isEmpty()) {
                        getLblInfo().setText(infoText);
                    } else {
                        getLblInfo().setText(R.string.health_profile_incomplete);
                    }
                    // Lets the info line wrap onto a second line.
                    getLblInfo().setMaxLines(2);
                    getLblInfo().setSingleLine(false);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Registers this fragment as the click listener on each header view that was found, and makes
     * row clicks open the matching record list. Running it again on a later response just replaces
     * the same listeners.
     */
    void setAction() {
        if (getBaseLayout() != null) {
            getBaseLayout().setOnClickListener(this);
        }


        if (getBtnEditProfile() != null) {
            getBtnEditProfile().setOnClickListener(this);
        }
        if (getBtnVerifyEmail() != null) {
            getBtnVerifyEmail().setOnClickListener(this);
        }
        if (getBtnHealthJournal() != null) {
            getBtnHealthJournal().setOnClickListener(this);
        }
        if (getBtnHealthProfile() != null) {
            getBtnHealthProfile().setOnClickListener(this);
        }
        if (getBtnCarePlan() != null) {
            getBtnCarePlan().setOnClickListener(this);
        }
        if (getBtnTrackers() != null) {
            getBtnTrackers().setOnClickListener(this);
        }

        listView.getListViewCustom().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent myIntent;
                // The row's stored item id picks the target screen; an id with no case returns
                // without starting anything.
                switch (myHealthProfileModels.get(position).getItemId()) {
                    case HEALTH_CONDITIONS:
                        myIntent = new Intent(activity, HealthConditionMainListActivity.class);
                        break;

                    case MEDICATIONS:
                        myIntent = new Intent(activity, MedicationMainListActivity.class);
                        break;


                    case ALLERGIES:
                        myIntent = new Intent(activity, AllergiesMainListActivity.class);
                        break;


                    case MEDICAL_REPORTS:
                        myIntent = new Intent(activity, MedicalReportsMainListActivity.class);

                        break;


                    case HOSPITALIZATION:
                        myIntent = new Intent(activity, HospitalizationListActivity.class);
                        break;


                    case CONSULTATION_NOTES:
                        myIntent = new Intent(activity, ConsultationLogListActivity.class);
                        break;


                    case SURGERIES_AND_PROCEDURES:
                        myIntent = new Intent(activity, SurgeriesProceduresMainListActivity.class);

                        break;


                    case EMERGENCY_CONTACTS:
                        myIntent = new Intent(activity, EmergencyContactMainListActivity.class);

                        break;


                    case VACCINATIONS:
                        myIntent = new Intent(activity, VaccinationMainListActivity.class);

                        break;


                    case DOCTOR_NOTES:
                        myIntent = new Intent(activity, ReviewNotesMainListActivity.class);

                        break;

                    default:
                        return;

                }

                startActivity(myIntent);

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.baseLayout: {

                onClickingBaseLayout();
                break;
            }

            case R.id.btnEditProfile: {

                onClickingEditProfile();

                break;
            }
            case R.id.btnVerifyEmail: {

                onClickingVerifyEmail();
                break;
            }
            case R.id.btnHealthJournal: {
                onClickingHealthJournalButton();
                break;
            }

            case R.id.btnHealthProfile: {
                onClickingHealthProfile();

                break;
            }

            case R.id.btnCarePlan: {

                onClickingCarePlan();
                break;
            }
            case R.id.btnTrackers: {
                onClickingTrackers();

                break;
            }
        }

    }


    /**
     * Logs an analytics entry and opens the detail page with profileInfo passed as the USER extra,
     * started for a result; before a profile has parsed, the tap is ignored.
     */
    private void onClickingBaseLayout() {
        if (getUserResp() != null && !getUserResp().trim().isEmpty()) {

            String[][] params = new String[][]{
                            {"type", getResources().getString(R.string.Clicked_View_Profile_Link_from_PHR_Context)}};

            ContinuousCareHome.getContinuousCareHome().setMixPanelEntry(params);

            Intent intent = new Intent(activity, MyHealthProfileDetailPage.class);
            intent.putExtra("USER", getUserResp());

            startActivityForResult(intent, 1989);
        }
    }

    private void onClickingVerifyEmail() {

    }

    /**
     * Passes userResp as USER; it is null if no profile response has parsed yet.
     */
    private void onClickingEditProfile() {

        getActivity().startActivity(new Intent(getActivity(), MyHealthProfileDetailEditPage.class).putExtra("USER", getUserResp()));

    }

    /**
     * Opens the medical reports list, which matches the textMedical label set in setHeaderView.
     */
    private void onClickingHealthProfile() {

        getActivity().startActivity(new Intent(getActivity(), MedicalReportsMainListActivity.class));

    }

    /**
     * Records the journal-click analytics event before opening the health journal.
     */
    private void onClickingHealthJournalButton() {
        ContinuousCareHome.getContinuousCareHome().track(AnalyticsEvents.EVENT_HEALTH_JOURNAL_CLICKED);
        getActivity().startActivity(new Intent(getActivity(), MyHealthJournal.class));
    }

    /**
     * Opens the remote monitoring list.
     */
    private void onClickingCarePlan() {

        getActivity().startActivity(new Intent(getActivity(), MonitoringListActivity.class));
    }

    private void onClickingTrackers() {

        getActivity().startActivity(new Intent(getActivity(), MyTrackersActivity.class));
    }


    //Getters

    public View getBtnEditProfile() {
        return btnEditProfile;
    }

    public View getBtnVerifyEmail() {
        return btnVerifyEmail;
    }

    public View getBtnHealthJournal() {
        return btnHealthJournal;
    }

    public View getBtnHealthProfile() {
        return btnHealthProfile;
    }

    public View getBtnCarePlan() {
        return btnCarePlan;
    }

    public View getBtnTrackers() {
        return btnTrackers;
    }

    public View getBaseLayout() {
        return baseLayout;
    }

    public TextViewBase getLblName() {
        return lblName;
    }

    public TextViewBase getLblInfo() {
        return lblInfo;
    }

    public CachedCircularImageView getImgProfieImage() {
        return imgProfieImage;
    }

    public String getUserResp() {
        return userResp;
    }

    /**
     * Copies the current user's uuid, auth token and full name into the primary-account
     * preferences only when no primary id is stored, so this method never overwrites an existing
     * primary account.
     */
    public void setFamilyAccount() {

        if (AppPreference.getPRIMARY_PID(getContext()).equals("")) {
            AppPreference.savePRIMARY_PID(getContext(), AppPreference.getUserUUId(getContext()));
            AppPreference.savePRIMARY_TOKEN(getContext(), AppPreference.getAuthToken(getContext()));
            AppPreference.setPrimaryUserFullName(AppPreference.getUserFullName(getContext()), getContext());
        }
    }
}
