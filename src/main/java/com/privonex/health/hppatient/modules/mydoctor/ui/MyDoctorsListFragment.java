/*
 * Shows the doctors of the patient's organisation together with doctors the patient has invited,
 * and records whether video and clinic visits may be booked online. Each onResume posts a
 * provider-employee query; the response is parsed into the one list the adapter renders. Only
 * after that succeeds is the organisation's service configuration fetched, and its booking options
 * are written to preferences. init must run before setAction and before any parsing, because the
 * listeners and the parser use the views, list and adapter that init creates. onActivityResult
 * sends appointments flagged as paid to the payment gateway.
 */
package com.privonex.health.hppatient.modules.mydoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.mydoctor.adapter.MyDoctorListAdapter;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDoctorsListFragment extends Fragment implements JSONConstant {


    VerticalListView listViewDoctorList;
    /**
     * Created once in init and handed to the adapter, so parsing must clear and refill this same
     * instance rather than assign a new list, or the adapter would keep showing the old one.
     */
    ArrayList<DoctorModelUpdated> myDoctorModels;
    MyDoctorListAdapter myDoctorListAdapter;

    RadioButtonCustom radioButtonName, radioButtonSomeSpecialisation;
    RipplesButton inviteDrButton;
    View progressViewLayout;
    RelativeLayout bottomBar, filtersTypeLayout;
    /**
     * Starts as "010" to match init, which checks the specialisation button and unchecks the name
     * button; choosing the name button changes it to "100".
     */
    String filterNameSpecialisation = "010";


    int START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT = 1985;
    int START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP = 1983;

    /**
     * Has the same value, 1985, as the new-appointment code, so a result returned from the payment
     * gateway is handled by the first branch of onActivityResult.
     */
    int START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY = 1985;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches read the same extras and do nothing when the intent or its extras bundle
        // is null. The paid and refresh flags default to false when absent.
        if (requestCode == this.START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT) {
            if (null != data) {
                if (null != data.getExtras()) {
                    boolean status = data.getBooleanExtra("REFRESH_OR_NOT", false);
                    String appointmentUUID = data.getStringExtra("APPOINTMENT_ID");

                    boolean isAppointmentPaid = data.getBooleanExtra("IS_APPOINTMENT_PAID", false);

                    Log.v("LOG", "MYDOCTORMODELLOGURL" + "_IS_APPOINTMENT_PAID" + data.getBooleanExtra("IS_APPOINTMENT_PAID", false));

                    // The model carries only the appointment UUID. It is sent to the gateway both
                    // as the MODEL extra and as a plain APPOINTMENT_UUID string.
                    ListModel listModel = new ListModel();
                    listModel.setUUID(appointmentUUID);

                    // appointment to be paid goes to the payment gateway
                    if (isAppointmentPaid) {
                        Intent intent = new Intent(getContext(), AppPaymentGatewayActivity.class);
                        intent.putExtra("MODEL", listModel);
                        intent.putExtra("APPOINTMENT_UUID", listModel.getUUID());
                        startActivityForResult(intent, START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);
                    }

                    // otherwise check whether a refresh was requested
                    else {
                        if (status) {
                            Intent intent = new Intent(getContext(), AppointmentListFragment.class);
                            intent.putExtra(AppointmentListFragment.FRAGMENT_ARGUMENT_CAN_BOOK_APPOINTMENT, false);
                        }

                    }
                }
            }
        } else if (requestCode == this.START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP) {
            if (null != data) {
                if (null != data.getExtras()) {
                    boolean status = data.getBooleanExtra("REFRESH_OR_NOT", false);
                    String appointmentUUID = data.getStringExtra("APPOINTMENT_ID");

                    boolean isAppointmentPaid = data.getBooleanExtra("IS_APPOINTMENT_PAID", false);

                    ListModel listModel = new ListModel();
                    listModel.setUUID(appointmentUUID);

                    // appointment to be paid goes to the payment gateway
                    if (isAppointmentPaid) {
                        Intent intent = new Intent(getContext(), AppPaymentGatewayActivity.class);
                        intent.putExtra("MODEL", listModel);
                        intent.putExtra("APPOINTMENT_UUID", listModel.getUUID());
                        startActivityForResult(intent, START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);
                    }

                    // otherwise check whether a refresh was requested
                    else {
                        if (status) {
                            Intent intent = new Intent(getContext(), VideoConsultationListActivity.class);
                            intent.putExtra(AppointmentListFragment.FRAGMENT_ARGUMENT_CAN_BOOK_APPOINTMENT, false);
                        }


                    }
                }
            }
        }
    }


    /**
     * Always stores the fixed "somedata" entry so that getArguments() is non-null when onCreate
     * reads it.
     */
    public static MyDoctorsListFragment newInstance(String data) {
        MyDoctorsListFragment fragment = new MyDoctorsListFragment();
        Bundle args = new Bundle();
        args.putString("somedata", "somedata");
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be built through newInstance or given arguments some other way;
        // otherwise getArguments() returns null and this line throws. The value read here is not
        // kept.
        getArguments().getString("somedata");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_my_doctors_list_ui, container, false);
        // init must come first, because setAction attaches listeners to the radio buttons and
        // bottom bar that init looks up.
        init(view);
        setAction();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from activities launched in
        // onActivityResult. Each successful parse clears the list first, so repeated loads replace
        // rows instead of duplicating them.
        goToEmployeeList();
    }

    /**
     * Makes the two custom radio buttons mutually exclusive, since each listener sets its partner
     * to the opposite state.
     */
    private void setAction() {
        radioButtonName.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean value) {
                radioButtonSomeSpecialisation.setChecked(!value);
                // Only the button that becomes checked writes the filter, so the partner being
                // unchecked does not overwrite it. For example, checking the name button sets
                // "100" and unchecks the specialisation button, whose listener then receives false
                // and leaves the value alone.
                if (value) {
                    filterNameSpecialisation = "100";
                }
            }
        });

        radioButtonSomeSpecialisation.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean value) {
                radioButtonName.setChecked(!value);
                if (value) {
                    filterNameSpecialisation = "010";
                }
            }
        });

        // Registering any click listener makes the bar clickable, so taps on it are consumed by
        // the bar rather than passing through to the views behind it.
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Looks up the views, sets the default filter state, and wires the list view to a new adapter
     * over the shared model list.
     */
    void init(View view) {
        inviteDrButton = (RipplesButton) view.findViewById(R.id.inviteDrButton);
        bottomBar = (RelativeLayout) view.findViewById(R.id.buttomBar);
        filtersTypeLayout = (RelativeLayout) view.findViewById(R.id.filtersTypeLayout);

        radioButtonName = (RadioButtonCustom) view.findViewById(R.id.radioButtonName);
        radioButtonName.setChecked(false);
        radioButtonSomeSpecialisation = (RadioButtonCustom) view.findViewById(R.id.radioButtonSomeSpecialisation);
        radioButtonSomeSpecialisation.setChecked(true);

        myDoctorModels = new ArrayList<>();

        listViewDoctorList = (VerticalListView) view.findViewById(R.id.listViewDoctorList);
        listViewDoctorList.setInfoText(new int[]{R.string.my_doctor_text_1,
                R.string.my_doctor_text_2,
                R.string.my_doctor_buton_text});

        listViewDoctorList.setMinCount(0);

        // Hides the list view's built-in action button, so only the info texts set above remain
        // alongside the rows.
        listViewDoctorList.getDoActionButtonVList().setVisibility(View.GONE);

        // The cast requires the hosting activity to be a ContinuousCareHome; hosting this fragment
        // anywhere else throws ClassCastException here.
        myDoctorListAdapter = new MyDoctorListAdapter((ContinuousCareHome) getActivity(), listViewDoctorList.getListViewCustom(), myDoctorModels);
        listViewDoctorList.setAdapter(myDoctorListAdapter);
        Log.v("LOG", "20Jul2015 init");

        myDoctorListAdapter.setOnItemClickListener(new MyDoctorListAdapter.OnItemClickListener() {
            @Override
            public void itemClickListener(View view, int position) {


            }
        });


    }


    /**
     * Sends one POST whose parameter names and values come from two parallel arrays, paired by
     * index. The response drives the list and then triggers the service-config request.
     */
    public void goToEmployeeList() {
        String fields[] = {"branches", "departments", "offeringTypes", "services", "roles"};

        String appRolesString[] = {"EMPLOYEE_PROVIDER"};
        // Both arrays hold eleven entries and must stay aligned. For example, index 0 pairs
        // "offset" with "0" and index 6 pairs "numberOfRows" with "50", which asks for up to 50
        // employees starting at the first. Both "organizationId" and "authOrganizationId" receive
        // the stored organisation UUID.
        String nameOfParam[] = {"offset", "fields", "status", "organizationId", "appRoles",
                "token", "numberOfRows", "sourceType", "displayEnabledProfilesOnly", "adminApproved", "authOrganizationId"};

        Object objetForParam[] = {"0", new JSONArray(Arrays.asList(fields)), "-1",
                AppPreference.getOrganizationUUId(AppController.getAppContext()), new JSONArray(Arrays.asList(appRolesString)), AppPreference.getAuthToken(AppController.getAppContext()),
                "50", "6", true, 1, AppPreference.getOrganizationUUId(AppController.getAppContext())};
        String URLString = ApiConstant.EMPLOYEE_LIST;

        for (int i = 0; i < 11; i++) {
            Log.v("LOG", "name" + nameOfParam);
            Log.v("LOG", "value" + objetForParam);

        }

        InternetManager internetManager = new InternetManager(URLString, true, null);
        internetManager.getResponsePOSTUpdated(getContext(), nameOfParam, objetForParam, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                Log.v("LOG", "goToEmployeList" + successResponse);
                // The list is parsed before the config request is started, so booking preferences
                // are refreshed only after a successful employee load. A failure is only logged,
                // which leaves both the current list and the stored preferences unchanged.
                parseDoctorsResponseUpdated(successResponse);
                getNoteFromServieOfferingConfig();
            }

            @Override
            public void responseFailure(VolleyError failureError) {
                Log.v("LOG", "goToEmployeListfailureResponse" + failureError);
            }
        });

    }

    public View getProgressView() {
        return progressViewLayout;
    }

    /**
     * The URL is the metadata endpoint, then the stored organisation UUID, then
     * "?fields=service-configs".
     */
    public void getNoteFromServieOfferingConfig() {
        String URLServiceConfig = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(AppController.getAppContext()) + "?fields=service-configs";
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), URLServiceConfig, false, progressViewLayout);
        boolean withoutSendingParam = false;
        // Only the live response is parsed. Cached responses and live errors are ignored, so the
        // preferences change only when a fresh response arrives.
        fetchCachedResponse.getCachedResponse(withoutSendingParam, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String successLiveResponse) {
                parseOnlineBookingEnabled(successLiveResponse);
            }

            @Override
            public void responseFromLiveError(String failureError) {
            }

            @Override
            public void responseFromCache(String successCacheResponse) {

            }
        });
    }

    // stores whether the patient may book video and clinic consultations online
    private void parseOnlineBookingEnabled(String successLiveResponse) {
        JSONObject rootJSonObject = null;
        try {
            rootJSonObject = new JSONObject(successLiveResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(rootJSonObject, "serviceOfferingConfigs")) {
            JSONArray jsonArraySeerviceOfferingConfig = rootJSonObject.optJSONArray("serviceOfferingConfigs");
            android.util.Log.v("LOG", "jsonArraySeerviceOfferingConfig" + jsonArraySeerviceOfferingConfig);
            if (jsonArraySeerviceOfferingConfig.length() > 0) {
                JSONObject jsonArraySeerviceOfferingConfigType = null;
                // Declared outside the loop, so if reading "type" fails for one entry, that entry
                // is compared against the previous entry's type. The empty initial value matches
                // neither case on the first entry.
                String jsonObjTYpeOFLicense = "";
                for (int result = 0; result < jsonArraySeerviceOfferingConfig.length(); result++) {

                    try {
                        // If this read fails, the variable still holds the previous iteration's
                        // object, which is then inspected again.
                        jsonArraySeerviceOfferingConfigType = jsonArraySeerviceOfferingConfig.getJSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (Utils.checkHasOrNull(jsonArraySeerviceOfferingConfigType, "type")) {
                        try {
                            jsonObjTYpeOFLicense = jsonArraySeerviceOfferingConfigType.getString("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // A type matches at most one of the two checks, so each entry writes at
                        // most one preference.
                        if (jsonObjTYpeOFLicense.equals("VIDEO_CONSULTATION")) {

                            JSONObject savingPropertiesSubOBjectSerOCForVideo = null;
                            if (Utils.checkHasOrNull(jsonArraySeerviceOfferingConfigType, "properties")) {
                                // get the properties and then the online booking options from them
                                try {
                                    savingPropertiesSubOBjectSerOCForVideo = jsonArraySeerviceOfferingConfigType.getJSONObject("properties");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (Utils.checkHasOrNull(savingPropertiesSubOBjectSerOCForVideo, "onlineBookingOptions")) {
                                    try {
                                        AppPreference.setIfPatientEnableToBookVideo(savingPropertiesSubOBjectSerOCForVideo.getString("onlineBookingOptions"),
                                                AppController.getAppContext());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        if (jsonObjTYpeOFLicense.equals("PHYSICAL_CONSULTATION")) {

                            JSONObject savingPropertiesSubOBjectSerOCForClinic = null;
                            if (Utils.checkHasOrNull(jsonArraySeerviceOfferingConfigType, "properties")) {
                                // get the properties and then the online booking options from them
                                try {
                                    savingPropertiesSubOBjectSerOCForClinic = jsonArraySeerviceOfferingConfigType.getJSONObject("properties");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (Utils.checkHasOrNull(savingPropertiesSubOBjectSerOCForClinic, "onlineBookingOptions")) {
                                    // save the data
                                    try {
                                        AppPreference.setIfPatientEnableToBookClinic(savingPropertiesSubOBjectSerOCForClinic.getString("onlineBookingOptions"),
                                                AppController.getAppContext());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the shared list with employee rows first, then invite rows, and refreshes the list
     * view once at the end. A null or empty response returns before anything changes.
     */
    private void parseDoctorsResponseUpdated(String successResponse) {
        android.util.Log.v("LOG", "02Jan2019  response" + successResponse);
        if (null == successResponse || successResponse.length() == 0) {
            return;
        }
        JSONObject rootJsonObject = null;
        try {
            rootJsonObject = new JSONObject(successResponse);
            // Runs only after the text has parsed as JSON, so malformed input leaves the previous
            // rows in place. A JSONException thrown later leaves the list partly rebuilt and skips
            // the refresh at the end.
            myDoctorModels.clear();
            if (rootJsonObject.has("employees")) {
                JSONArray jsonArrayorgList;
                jsonArrayorgList = rootJsonObject.getJSONArray("employees");
                for (int i = 0; i < jsonArrayorgList.length(); i++) {
                    android.util.Log.v("LOG", "06Aug2015   jsonArrayorgList[i]" + jsonArrayorgList);
                    DoctorModelUpdated doctorModel;
                    doctorModel = new DoctorModelUpdated();
                    JSONObject employeeJson = jsonArrayorgList.getJSONObject(i);

                    // Each field is copied only when the check passes, so a missing key leaves
                    // that model property at its default.
                    if (Utils.checkHasOrNull(employeeJson, "uuid"))
                        doctorModel.setUuid(employeeJson.optString("uuid"));

                    android.util.Log.v("LOG", "03jan2019 UUID" + doctorModel.getUuid());

                    if (Utils.checkHasOrNull(employeeJson, "firstName"))
                        doctorModel.setFirstName(employeeJson.optString("firstName"));

                    if (Utils.checkHasOrNull(employeeJson, "lastName"))
                        doctorModel.setLastName(employeeJson.optString("lastName"));

                    if (Utils.checkHasOrNull(employeeJson, "honorific"))
                        doctorModel.setHonorofic(employeeJson.optString("honorific"));

                    if (Utils.checkHasOrNull(employeeJson, "profileIcon"))
                        doctorModel.setLogoUrl(employeeJson.optString("profileIcon"));

                    if (Utils.checkHasOrNull(employeeJson, "id"))
                        doctorModel.setId(employeeJson.optString("id"));

                    if (Utils.checkHasOrNull(employeeJson, "designation"))
                        doctorModel.setDesignation(employeeJson.optString("designation"));


                    // Maps offering types to capability flags: QUESTIONS, VIDEO_CONSULTATION and
                    // PHYSICAL_CONSULTATION set their own flag, and any other entry is ignored. An
                    // employee offering both video and clinic visits gets both flags.
                    if (Utils.checkHasOrNull(employeeJson, "offeringsTypes")) {
                        JSONArray arrayListOfferingsTypes = employeeJson.getJSONArray("offeringsTypes");
                        android.util.Log.v("LOG", "FirstNAme" + arrayListOfferingsTypes.length());

                        for (int i1 = 0; i1 < arrayListOfferingsTypes.length(); i1++) {
                            android.util.Log.v("LOG", "FirstNAmearrayListOfferingsTypesForLoop" + i);

                            // The element is compared as an Object, so only string entries can
                            // match.
                            if (arrayListOfferingsTypes.get(i1).equals("QUESTIONS")) {
                                doctorModel.setHasQAndA(true);
                                android.util.Log.v("LOG", "QUESTIONS");
                            } else if (arrayListOfferingsTypes.get(i1).equals("VIDEO_CONSULTATION")) {
                                doctorModel.setHasVideoOnMobile(true);
                                android.util.Log.v("LOG", "VIDEO_CONSULTATION");

                            } else if (arrayListOfferingsTypes.get(i1).equals("PHYSICAL_CONSULTATION")) {
                                doctorModel.setIsAppointments(true);
                                android.util.Log.v("LOG", "PHYSICAL_CONSULTATION");
                            }

                        }
                    }

                    // Every employee object becomes a row, even one with none of the expected
                    // fields.
                    myDoctorModels.add(doctorModel);
                }
            }

            if (Utils.checkHasOrNull(rootJsonObject, "inviteList")) {
                JSONArray inviteArray = rootJsonObject.getJSONArray("inviteList");
                for (int i = 0; i < inviteArray.length(); i++) {
                    DoctorModelUpdated doctorModelforInvite;

                    doctorModelforInvite = new DoctorModelUpdated();
                    // invited doctors use a separate row type
                    doctorModelforInvite.setViewType(2);
                    JSONObject inviteJson = inviteArray.getJSONObject(i);

                    // Skips values that read as the text "null", in any case. This covers a JSON
                    // null, which optString renders as "null", as well as a literal string, so the
                    // setter is never given that text.
                    if (inviteJson.has("doctorName")) {
                        if (!inviteJson.optString("doctorName").equalsIgnoreCase("null")) {
                            doctorModelforInvite.setDrName(inviteJson.optString("doctorName"));
                        }
                    }
                    if (inviteJson.has("doctorEmail"))
                        if (!inviteJson.optString("doctorEmail").equalsIgnoreCase("null")) {
                            doctorModelforInvite.setDoctorEmail(inviteJson.optString("doctorEmail"));
                        }

                    if (inviteJson.has("doctorPhone")) {
                        if (!inviteJson.optString("doctorPhone").equalsIgnoreCase("null")) {
                            doctorModelforInvite.setDoctorPhone(inviteJson.optString("doctorPhone"));
                        }
                    }

                    if (inviteJson.has("lastInviteSendOn")) {
                        if (!inviteJson.optString("lastInviteSendOn").equalsIgnoreCase("null")) {
                            doctorModelforInvite.setLastInviteSendOn(inviteJson.optString("lastInviteSendOn"));
                        }
                    }

                    // Invite rows are appended after every employee row, so their position in the
                    // list always follows the doctors.
                    myDoctorModels.add(doctorModelforInvite);
                }
            }
            // One notification covers both loops. It is reached only when parsing completes
            // without an exception.
            listViewDoctorList.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
