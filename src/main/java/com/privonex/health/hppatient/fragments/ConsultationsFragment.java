package com.privonex.health.hppatient.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.core.type.TypeReference;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.coachmark.CoachMarkManager;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.customview.textview.TextViewTertiary;
import com.privonex.health.hppatient.dialog.NewFeatureNotificationDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.ui.AppointmentsListMain;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsListMain;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationsFragment extends Fragment implements JSONConstant {

    public static final String CONSULTATION_TYPE_CLINIC = "clinic";
    public static final String CONSULTATION_TYPE_VIDEO = "video";
    public static final String CONSULTATION_TYPE_QUESTION = "question";
    public static final String CONSULTATION_TRIGGERED_FROM_LISTING = "list";
    public static final String CONSULTATION_TRIGGERED_FROM_CONSULTATION = "consultation";
    public static final String CONSULTATION_TRIGGERED_FROM_DOCTOR_PROFILE = "doctor profile";
    public static final String CONSULTATION_TRIGGERED_FROM_BOOK_APPOINTEMENT = "book appointment";
    public static final String CONSULTATION_TRIGGERED_FROM_EMPTY_LIST = "empty list";
    private final String TAG = "ConsultationFragment";
    String TYPE_CLINIC = "Appointments";
    String TYPE_VIDEO = "VideoConsultation";
    String TYPE_TEXT_CONSULTATION = "questions";

    View imageViewVideo3;
    View imageViewquestion3;
    View imageView_appointment3;
    View imageView_appointmentList;
    View imageView_video_list;
    View imageView_question_list;
    LinearLayout llQuestionCountBase;
    LinearLayout llVideoCountBase;
    LinearLayout llVideoBase;
    LinearLayout llBaseAppointment;
    TextViewBase textViewQuestionNotificationCount;
    TextViewTertiary textViewQuestionsText;
    TextViewTertiary textViewVideoNotificationCount;
    TextViewTertiary textViewVideoText;
    TextViewTertiary textViewAppointmentText;
    TextViewTertiary textViewAppointmentNotificationCount;
    View progressViewLayout;
    View viewQuestionDiv;
    View viewVideoDiv;
    View viewAppointmentDiv;
    ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    RelativeLayout baseListViewEmpty;
    CardView card_view_video;
    CardView card_view_clinic;
    CardView card_view_text;
    Context context;
    String[] CONSULTATION_LIST = {"Appointment", "Monitoring", "My Questions"};
    static String metaData;
    /**
     * Stays -100 until a live organization-count reply arrives with status true. It then holds
     * that reply's "count", read with optInt.
     */
    private int organizationCount = -100;

    public ConsultationsFragment() {

    }

    /**
     * The arguments always hold the fixed "somedata" entry that onCreate reads. The text parameter
     * is not stored.
     */
    public static ConsultationsFragment newInstance(String text) {

        ConsultationsFragment f = new ConsultationsFragment();
        Bundle b = new Bundle();
        b.putString("somedata", "somedata");

        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the preference reads in setOnAction.
        this.context = getActivity();

        // getArguments() must be non-null here, so create the fragment through newInstance. The
        // value read is not kept.
        getArguments().getString("somedata");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Metadata is fetched on every resume, so it is refreshed whenever the tab comes back.
        callMetaData(getActivity());
    }

    /**
     * Looks up every view the other methods use, and starts an empty tracker list that
     * getDashboardLog fills.
     */
    public void init(View view) {
        individualTrackerLogModels = new ArrayList<>();
        imageView_appointmentList = view.findViewById(R.id.imageView_appointmentList);
        imageView_video_list = view.findViewById(R.id.imageView_video_list);
        imageView_question_list = view.findViewById(R.id.imageView_question_list);
        imageViewVideo3 = view.findViewById(R.id.imageViewquestionVideo);
        imageViewquestion3 = view.findViewById(R.id.imageViewquestion3);
        imageView_appointment3 = view.findViewById(R.id.imageView_appointment3);
        textViewQuestionNotificationCount = view.findViewById(R.id.textViewQuestionNotificationCount);
        textViewQuestionsText = view.findViewById(R.id.textViewQuestionsText);
        textViewVideoNotificationCount = view.findViewById(R.id.textViewVideoNotificationCount);
        baseListViewEmpty = view.findViewById(R.id.baseListViewEmpty);
        textViewVideoText = view.findViewById(R.id.textViewVideoText);
        textViewAppointmentText = view.findViewById(R.id.textViewAppointmentText);

        textViewAppointmentNotificationCount = view.findViewById(R.id.textViewAppointmentNotificationCount);
        viewQuestionDiv = view.findViewById(R.id.viewQuestionDiv);
        viewVideoDiv = view.findViewById(R.id.viewVideoDiv);
        viewAppointmentDiv = view.findViewById(R.id.viewAppointmentDiv);

        card_view_clinic = view.findViewById(R.id.card_view_clinic);
        card_view_video = view.findViewById(R.id.card_view_video);
        card_view_text = view.findViewById(R.id.card_view_text);
    }

    private void setOnAction() {

        // context is captured in onCreate, so this must run after onCreate.
        if (!(AppPreference.isVideo(context))) {
            card_view_video.setVisibility(View.GONE);
        } else {
            card_view_video.setVisibility(View.VISIBLE);
        }

        if (!(AppPreference.isClinic(context))) {
            card_view_clinic.setVisibility(View.GONE);
        } else {
            card_view_clinic.setVisibility(View.VISIBLE);
        }

        if (!(AppPreference.isClinicstatus(context))) {
            imageView_appointment3.setVisibility(View.GONE);
        } else {
            imageView_appointment3.setVisibility(View.VISIBLE);
        }

        // The question status flag controls both the question icon and the whole question card.
        if (!(AppPreference.isQuestionstatus(context))) {
            imageViewquestion3.setVisibility(View.GONE);
            card_view_text.setVisibility(View.GONE);
        } else {

            imageViewquestion3.setVisibility(View.VISIBLE);
            card_view_text.setVisibility(View.VISIBLE);
        }

        if (!(AppPreference.isVideoStatus(context))) {
            imageViewVideo3.setVisibility(View.GONE);
        } else {
            imageViewVideo3.setVisibility(View.VISIBLE);
        }


        // The empty view is only ever made visible here. In any other case it keeps the visibility
        // the layout gives it.
        if (!(AppPreference.isClinic(context)) && !(AppPreference.isQuestionstatus(context)) && !(AppPreference.isVideo(context))) {
            baseListViewEmpty.setVisibility(View.VISIBLE);
        }
        // These icons open the provider list. The TYPE extra selects which consultation type it
        // shows.
        imageViewVideo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HPListTypeList.class);
                intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                Utils.startActivityWithDelay((BaseActivity) getActivity(), intent);
            }
        });
        imageViewquestion3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HPListTypeList.class);
                intent.putExtra("TYPE", "QUESTIONS");
                Utils.startActivityWithDelay((BaseActivity) getActivity(), intent);
            }
        });
        imageView_appointment3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HPListTypeList.class);
                intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                Utils.startActivityWithDelay((BaseActivity) getActivity(), intent);
            }
        });

        // The list icons and the cards open the same screens and send the same analytics entry.
        // Keep each pair in step when changing one.
        imageView_video_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All click handlers cast the activity to BaseActivity, so the host must extend
                // it.
                String[][] dataToSend = {{"type", getResources().getString(R.string.Clicked_Video_from_Consultation_Tab)}};
                ((BaseActivity) getActivity()).setMixPanelEntry(dataToSend);
                Intent intent = new Intent(getActivity(), VideoConsultationListActivity.class);
                Utils.startActivityWithDelay((BaseActivity) getActivity(), intent);
            }
        });
        imageView_question_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[][] dataToSend = {{"type", getResources().getString(R.string.Clicked_Questions_from_Consultation_Tab)}};
                ((BaseActivity) getActivity()).setMixPanelEntry(dataToSend);
                Intent intent = new Intent(getActivity(), AskQuestionsListMain.class);
                Utils.startActivityWithDelay((BaseActivity) getActivity(), intent);
            }
        });

        imageView_appointmentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[][] dataToSend = {{"type", getResources().getString(R.string.Clicked_Appointments_from_Consultation_Tab)}};
                ((BaseActivity) getActivity()).setMixPanelEntry(dataToSend);
                Intent intent = new Intent(getActivity(), AppointmentsListMain.class);
                Utils.startActivityWithDelay((BaseActivity) getActivity(), intent);
            }
        });

        card_view_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[][] dataToSend = {{"type", getResources().getString(R.string.Clicked_Video_from_Consultation_Tab)}};
                ((BaseActivity) getActivity()).setMixPanelEntry(dataToSend);
                Intent intent = new Intent(getActivity(), VideoConsultationListActivity.class);
                Utils.startActivityWithDelay((BaseActivity) getActivity(), intent);
            }
        });
        card_view_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[][] dataToSend = {{"type", getResources().getString(R.string.Clicked_Questions_from_Consultation_Tab)}};
                ((BaseActivity) getActivity()).setMixPanelEntry(dataToSend);
                Intent intent = new Intent(getActivity(), AskQuestionsListMain.class);
                Utils.startActivityWithDelay((BaseActivity) getActivity(), intent);
            }
        });
        card_view_clinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[][] dataToSend = {{"type", getResources().getString(R.string.Clicked_Appointments_from_Consultation_Tab)}};
                ((BaseActivity) getActivity()).setMixPanelEntry(dataToSend);
                Intent intent = new Intent(getActivity(), AppointmentsListMain.class);
                Utils.startActivityWithDelay((BaseActivity) getActivity(), intent);
            }
        });
    }

    /**
     * Public entry point for callers outside the fragment. It simply re-reads the stored counts.
     */
    public void refreshNotificationCount() {

        setNotificationCount();
    }

    public void setNotificationCount() {

        // Counts come from the notification JSON stored in preferences, read through the static
        // home instance. Nothing changes when that instance is null or the stored JSON is empty.
        if (ContinuousCareHome.continuousCareHome != null && AppPreference.getNotificationJSON(ContinuousCareHome.continuousCareHome).length() > 0) {

            try {
                JSONObject jsonObject = new JSONObject(AppPreference.getNotificationJSON(ContinuousCareHome.continuousCareHome));
                Log.v("LOG", "18Dec2015 " + jsonObject.toString());
                // Each badge follows the same rule. If the key is rejected by Utils.checkHasOrNull
                // or its value is the string "0", the badge is hidden. Otherwise the raw string is
                // shown, so "3" shows as 3. INVISIBLE keeps the badge's space in the layout.
                if (Utils.checkHasOrNull(jsonObject, "questionReplyUnreadCount")) {

                    if (!(jsonObject.optString("questionReplyUnreadCount").equalsIgnoreCase("0"))) {

                        textViewQuestionNotificationCount.setText(jsonObject.optString("questionReplyUnreadCount"));
                        viewQuestionDiv.setVisibility(View.VISIBLE);
                    } else {
                        viewQuestionDiv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewQuestionDiv.setVisibility(View.INVISIBLE);
                }

                Log.v("LOG", "24OCT2019 " + jsonObject.toString());
                if (Utils.checkHasOrNull(jsonObject, "videoAppointmentCount")) {

                    if (!(jsonObject.optString("videoAppointmentCount").equalsIgnoreCase("0"))) {

                        textViewVideoNotificationCount.setText(jsonObject.optString("videoAppointmentCount"));
                        viewVideoDiv.setVisibility(View.VISIBLE);
                    } else {
                        viewVideoDiv.setVisibility(View.INVISIBLE);
                    }

                } else {
                    viewVideoDiv.setVisibility(View.INVISIBLE);
                }
                if (Utils.checkHasOrNull(jsonObject, "inPersonAppointmentCount")) {

                    if (!(jsonObject.optString("inPersonAppointmentCount").equalsIgnoreCase("0"))) {

                        textViewAppointmentNotificationCount.setText(jsonObject.optString("inPersonAppointmentCount"));
                        viewAppointmentDiv.setVisibility(View.VISIBLE);
                    } else {
                        viewAppointmentDiv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewAppointmentDiv.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(com.privonex.health.hppatient.R.layout.pager_item_consultation_light_theme, container, false);

        // init must run first, because setOnAction and setNotificationCount use the views it looks
        // up.
        init(view);
        setOnAction();
        setNotificationCount();
        // Passes false so the progress dialog is not shown on first load.
        getOrganizationCount(false);
        return view;
    }

    public void callMetaData(Activity activity) {

        // No request is made without a non-empty organization UUID.
        if (AppPreference.getOrganizationUUId(activity) != null && !AppPreference.getOrganizationUUId(activity).isEmpty()) {

            // The URL is GET_METADATA, then the UUID, then a fixed field list, for example
            // GET_METADATA + "abc" + "?fields=branches,...".
            final String URL_METADATA = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(activity) + "?fields=branches,departments,service-offerings,service-configs,question-config";
            final FetchCachedResponse cachedResponse = new FetchCachedResponse(activity, URL_METADATA, false, null);

            Log.v("LOG","URL_METADATA" +URL_METADATA);

            // Cached and live metadata are both handed to Utils.setMetaData. Parse errors and live
            // errors are swallowed, so earlier stored metadata stays in place.
            cachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String response) {

                    getValue(response);
                }

                @Override
                public void responseFromLive(String response) {
                    getValue(response);
                    Log.v("LOG","responseFromLive_METADATA" +response);
                }

                // This is the anonymous class's own getValue, which the callbacks above call. The
                // fragment's private getValue is a separate method.
                private void getValue(String response) {
                    try {

                        Utils.setMetaData(activity, response);
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void responseFromLiveError(String error) {
                }

            });
        }
    }

    private void getValue(String response) {

        metaData = response;
        Log.d("metaData", metaData);

        try {

            JSONObject jsonObj = new JSONObject(metaData);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (jsonObj.has("serviceOfferingConfigs")) {

                    JSONArray jsonAllArray = jsonObj.getJSONArray("serviceOfferingConfigs");

                    for (int i = 0; i < jsonAllArray.length(); i++) {

                        JSONObject jsonObject = jsonAllArray.getJSONObject(i);

                        if (jsonObject.has("type")) {
                            jsonObject.getString("type");
                        }

                        if (jsonObject.has("properties")) {

                            JSONObject subObject = jsonObject.getJSONObject("properties");

                            if (subObject.has("onlineBookingOptions")) {

                                if (subObject.getString("onlineBookingOptions").equals("DISABLED") && jsonObject.getString("type").equals("PHYSICAL_CONSULTATION")) {
                                    imageView_appointment3.setVisibility(View.GONE);
                                } else {
                                    imageView_appointment3.setVisibility(View.VISIBLE);
                                }

                                if (subObject.getString("onlineBookingOptions").equals("DISABLED") && jsonObject.getString("type").equals("VIDEO_CONSULTATION")) {
                                    imageViewVideo3.setVisibility(View.GONE);
                                } else {
                                    imageViewVideo3.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        AppPreference.setMetadataForReactFilter(getContext(), metaData);
    }

    private void getOrganizationCount(boolean shouldShowProgressDialog) {

        final String requesturl = ApiConstant.PATIENTCLIENTAPI_GET_ORGANIZATION_COUNT
                + "&token=" + AppPreference.getAuthToken(getActivity());

        // The host activity must be a ContinuousCareHome. Otherwise this cast throws before any
        // request is made.
        final FetchCachedResponse cachedResponse =
                new FetchCachedResponse(getActivity(), requesturl, false, ((ContinuousCareHome) getActivity()).getProgressView());

        // The auth token is left out of the logged url
        Log.v(TAG, "Get Organization Count url " + ApiConstant.PATIENTCLIENTAPI_GET_ORGANIZATION_COUNT);

        // Only a live reply updates the count. Cached replies are logged and ignored.
        cachedResponse.getCachedResponse(shouldShowProgressDialog, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v(TAG, "responseFromCache");

            }

            @Override
            public void responseFromLive(String response) {
                Log.v(TAG, "responseFromLive");
                try {
                    parseApiResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        boolean status = jsonObject.optBoolean("status");
                        if (status) {
                            // optInt yields 0 when "count" is missing or not a number, so a
                            // successful reply without a count sets 0, not -100.
                            organizationCount = jsonObject.optInt("count");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
            }

        });
    }

    void callLog() {
        // The no-argument Handler binds to the calling thread's looper, so callLog must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 500 ms delay gives the fragment time to detach. The request is made only if
                // an activity is still attached.
                if (getActivity() != null) {
                    try {
                        getDashboardLog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 500);
    }

    void getDashboardLog() {
        // The token is part of the request URL. The log line below repeats the URL without it.
        String requestUrl = ApiConstant.GET_PATIENT_DASHBOARD_TRACKERS + AppPreference.getAuthToken(getActivity()) + "&deviceType=" + ApiConstant.DEVICE_TYPE;
        // The auth token is left out of the logged url
        Log.v("LOG", "31Dec2015 url " + ApiConstant.GET_PATIENT_DASHBOARD_TRACKERS + "&deviceType=" + ApiConstant.DEVICE_TYPE);

        final FetchCachedResponse cachedResponse =
                new FetchCachedResponse(getActivity(), requestUrl, false, ((ContinuousCareHome) getActivity()).getProgressViewLayout());

        cachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "31Dec2015 responseFromCache " + response);
                // Callbacks can arrive after the fragment is detached. Parsing uses getActivity,
                // getContext and getString, so it runs only while the fragment is still added.
                if (getActivity() != null && ConsultationsFragment.this.isAdded()) {
                    try {
                        parseResponseNew(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void responseFromLive(String response) {

                if (getActivity() != null && ConsultationsFragment.this.isAdded()) {
                    try {
                        parseResponseNew(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Both the cached and the live response pass through here. The list is cleared first
            // so that a cache hit followed by a live reply does not stack duplicate entries.
            private void parseResponseNew(String response) {
                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(response);
                    // Nothing is stored unless "status" is present and true.
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        boolean isStatusOK = jsonObject.optBoolean("status");
                        if (isStatusOK) {
                            individualTrackerLogModels.clear();
                            String userData = jsonObject.optJSONObject("user").toString();
                            AppPreference.setUserData(getActivity(), userData);
                            AppPreference.setPatientInfo(getActivity(), response);
                            IndividualTrackerLogModel trackerLogModel = new IndividualTrackerLogModel();

                            trackerLogModel.setResponse(jsonObject.toString());
                            // This first entry carries the whole response and always sits at index
                            // 0 of the list.
                            trackerLogModel.setViewType(14);
                            if (Utils.checkHasOrNull(jsonObject, "userSettings")) {
                                if (getActivity() != null) {
                                    AppPreference.setUserUnitSettings(jsonObject.optJSONObject("userSettings").toString(), getActivity());
                                }
                            }
                            individualTrackerLogModels.add(trackerLogModel);
                            // Default trackers are parsed with the shared object mapper. A parse
                            // failure raises IOException, which is caught below and ends parsing
                            // with the stored data partly updated.
                            List<MyTrackerModel> myTrackerModels = AppController.getObjectMapper().readValue(jsonObject.optString("defaultTrackers"), new TypeReference<List<MyTrackerModel>>() {
                            });
                            // The raw default-tracker JSON is stored as received, separately from
                            // the parsed list.
                            AppPreference.setDefaultTrackers(jsonObject.optString("defaultTrackers"), getActivity());
                            if (Utils.checkHasOrNull(jsonObject, "graphPlotEntries")) {
                                JSONArray entriesArray = jsonObject.optJSONArray("graphPlotEntries");
                                if (entriesArray != null) {
                                    // Both flags are reset before the loop. Each is set back to
                                    // true only when a matched tracker has trackable id "1" or
                                    // "3". A response without matches therefore leaves both false.
                                    AppPreference.setPatientHasBloodPressure(getContext(), false);
                                    AppPreference.setPatientHasBloodSugar(getContext(), false);
                                    for (int i = 0; i < entriesArray.length(); i++) {

                                        MyTrackerModel myTrackerModel = new MyTrackerModel();
                                        myTrackerModel.setTrackerId(entriesArray.optJSONObject(i).optString("id"));
                                        // Entries whose id is not among the default trackers are
                                        // skipped. The lookup uses contains and indexOf, so the
                                        // match depends on how MyTrackerModel defines equals.
                                        if (myTrackerModels.contains(myTrackerModel)) {

                                            myTrackerModel = myTrackerModels.get(myTrackerModels.indexOf(myTrackerModel));
                                            JSONObject graphJSON = new JSONObject();
                                            // Each dashboard entry stores its plot entries and raw
                                            // entries under new keys in a fresh object.
                                            graphJSON.putOpt("graphPlotEntries", entriesArray.optJSONObject(i).optJSONArray("plotEntries"));
                                            graphJSON.putOpt("entries", entriesArray.optJSONObject(i).optJSONArray("entries"));
                                            IndividualTrackerLogModel dashBoardLogModel = new IndividualTrackerLogModel();

                                            dashBoardLogModel.setViewType(0);
                                            dashBoardLogModel.setGraphTitle(myTrackerModel.getName());
                                            dashBoardLogModel.setTrackableId(myTrackerModel.getTrackableId());
                                            dashBoardLogModel.setResponse(graphJSON.toString());
                                            // The recorded date is the time of parsing, not a
                                            // value taken from the response.
                                            dashBoardLogModel.setRecordedDate(Utils.getCurrentDateInMilis());
                                            // Id and trackable id are both set to the tracker's
                                            // trackable id.
                                            dashBoardLogModel.setId(myTrackerModel.getTrackableId());
                                            dashBoardLogModel.setGraphDashboard(true);
                                            // A null monitored flag from the tracker model is
                                            // stored as false.
                                            dashBoardLogModel.setIsMonitored(myTrackerModel.getIsMonitored() == null ? false : myTrackerModel.getIsMonitored());
                                            dashBoardLogModel.setHasAttachment(myTrackerModel.getHasAttachment());
                                            individualTrackerLogModels.add(dashBoardLogModel);

                                            switch (myTrackerModel.getTrackableId()) {
                                                case "1":

                                                    AppPreference.setPatientHasBloodPressure(getContext(), true);

                                                    break;
                                                case "3":

                                                    AppPreference.setPatientHasBloodSugar(getContext(), true);

                                                    break;

                                                default:

                                                    break;
                                            }

                                        }
                                    }
                                }
                            }

                            // The patient UUID is stored only when the response carries a
                            // "patient" object.
                            if (Utils.checkHasOrNull(jsonObject, "patient")) {
                                AppPreference.setUserUUId(jsonObject.getJSONObject("patient").getString("uuid"), getActivity());
                            }
                            // A size of 1 means only the header entry from above is present,
                            // because no graph entry matched a default tracker. For example, with
                            // no "graphPlotEntries" the list becomes [14, 35]. With two matched
                            // trackers it becomes [14, 0, 0] and this entry is skipped.
                            if (individualTrackerLogModels.size() == 1) {
                                trackerLogModel = new IndividualTrackerLogModel();
                                trackerLogModel.setResponse(jsonObject.toString());
                                // This second entry also carries the whole response, under view
                                // type 35.
                                trackerLogModel.setViewType(35);
                                individualTrackerLogModels.add(trackerLogModel);
                            }

                            String isViewStatus = AppPreference.getCoachMarkViewStatus(AppController.getAppContext());
                            // The tour is shown only while the stored status is "0" and the flavor
                            // code resource is "3". getString needs the fragment attached, which
                            // the callers check before parsing.
                            if (isViewStatus.equalsIgnoreCase("0") && getString(R.string.product_flavor_code).equalsIgnoreCase("3")) {

                                CoachMarkManager.loadCoachView(((BaseActivity) getActivity()).getBaseLayout(), new CoachMarkManager.CoachMarkListener() {
                                    @Override
                                    public void onTourCompletion() {

                                        // The tour ends later than it started, so the activity may
                                        // be gone by then. The dialog is built only for a live,
                                        // not destroyed activity.
                                        if (getActivity() != null && !getActivity().isDestroyed()) {
                                            NewFeatureNotificationDialog newFeatureNotificationDialog = new NewFeatureNotificationDialog(getActivity());
                                            newFeatureNotificationDialog.notifyUser(NewFeatureNotificationDialog.UPDATE_INFO_OMRON_HEM_9200_DNURSE);
                                        }
                                    }
                                }, R.drawable.coach_mark_health_profile_overlay, R.drawable.coach_mark_healthline_overlay);

                                // The status is written as soon as the tour is loaded, not on
                                // completion. An interrupted tour is therefore not shown again.
                                AppPreference.setCoachMarkViewStatus("1", AppController.getAppContext());
                            }
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String error) {

            }


        });
    }
}
