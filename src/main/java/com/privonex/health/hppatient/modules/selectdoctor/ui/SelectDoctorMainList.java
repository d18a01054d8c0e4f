/*
 * Shows a list of doctors for one kind of consultation (clinic visit, video or question) and
 * returns the chosen doctor to the calling activity. onCreate reads the FROM extra, builds the
 * views, then requests the organization's service configuration; the employee list is posted only
 * after that request ends, because its parser checks the clinic and video booking options the
 * configuration sets. Employees are kept only when their offering types match FROM, and the picked
 * row's ids go back through setResult. A search from the action bar replaces the list with paged
 * search results and saves the previous list so leaving search can restore it.
 */
package com.privonex.health.hppatient.modules.selectdoctor.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.dialog.InviteMyDoctorDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.selectdoctor.adapter.SelectDoctorListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every parser clears and refills one shared list, selectDoctorModels, in place; it is assigned
 * once in init and never reassigned, so each adapter built over it holds the same list object.
 */
public class SelectDoctorMainList extends BaseActivity {

    /**
     * Passed as the resultCode to setResult both when a doctor is picked and when the footer is
     * tapped; only the extras differ between those two results.
     */
    int START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST = 1984;
    SelectDoctorListAdapter selectDoctorListAdapter;
    View progressViewLayout;
    VerticalListView listViewDoctorList;
    ArrayList<DoctorModelUpdated> selectDoctorModels;
    /**
     * Snapshot of the list taken when a search shows its first page, copied back by
     * searchBackClicked. It starts empty, and each employee-list parse replaces it with a new
     * empty list.
     */
    ArrayList<DoctorModelUpdated> selectDoctorModelsTemp = new ArrayList<>();
    CustomActionBar actionBar;

    public static final String FROM_VIDEO = "VIDEO_CONSULTATION";
    public static final String FROM_CLINIC = "PHYSICAL_CONSULTATION";
    public static final String FROM_QUESTIONS = "QUESTIONS";

    /**
     * Aliases of the FROM_ constants; TYPE_VIDEO is the value put in the TYPE extra when a doctor
     * is picked.
     */
    String TYPE_CLINIC = FROM_CLINIC;
    String TYPE_VIDEO = FROM_VIDEO;
    String TYPE_TEXT_CONSULTATION = FROM_QUESTIONS;
    /**
     * Online booking option per consultation type, copied from the service configuration. Any
     * value other than DISABLED, ignoring case, lets clinic or video doctors through the employee
     * filter; the default keeps them out until the configuration has been parsed.
     */
    String checkOnlineBookingOptionsClinic = "DISABLED";
    String checkOnlineBookingOptionsVideo = "DISABLED";

    RelativeLayout filtersTypeLayout;
    /**
     * The two buttons act as one exclusive pair; their listeners in setAction keep them opposite
     * and set filterNameSpecialisation.
     */
    RadioButtonCustom radioButtonName, radioButtonSomeSpecialisation;
    /**
     * offset and numberOfRows page the employee-list request; offset grows by numberOfRows, so
     * successive pages start at 0, 50, 100.
     */
    int offset = 0;
    int numberOfRows = 50;
    boolean isLoading = true;
    RelativeLayout bottomBar;
    boolean BOTTOM_BAR_HIDE = true;

    //Filter
    String filterNameSpecialisation = "010";
    /**
     * pageNum, max and total page the search: pageNum counts from 1, max is the number of results
     * asked for per page, and total is the count the server last reported.
     */
    int pageNum = 1;
    int max = 20;
    int total = 0;
    /**
     * Last search query, kept so the next search page repeats it.
     */
    String key;
    /**
     * Entry point taken from the FROM extra; it stays empty when the extra is absent, and then
     * none of the filter branches in the parsers match it.
     */
    String FROM="";
    /**
     * Set from FROM in getExtras: the same string for the three known entry points, otherwise left
     * empty.
     */
    String offeringTypes="";
    public static final String FROM_MY_DOCTORS = "My Healthcare providers";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_select_doctor_list_ui;
    }

    @Override
    protected String getActivityId() {
        return "SelectDoctorMainList";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v("LOG", "20Jul2015 onCreate");
        Log.v("LOG", "20Jul2015 SelectDoctorMainList onCreate");

        // The order matters: getExtras sets FROM before init builds the adapter with it, init
        // finds the views that setAction attaches listeners to, and setUpActionBar sets
        // progressViewLayout before the configuration request is created with it.
        getExtras();
        init();
        setUpActionBar();
        setAction();
        getNoteFromServieOfferingConfig();
    }


    /**
     * BOTTOM_BAR_HIDE becomes false only when FROM equals QUESTIONS ignoring case; extras without
     * FROM set it true, and an Intent with no extras leaves the default true.
     */
    private void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("FROM") != null) {
                FROM = getIntent().getExtras().getString("FROM");

                BOTTOM_BAR_HIDE = !getIntent().getExtras().getString("FROM").equalsIgnoreCase("QUESTIONS");
                Log.e("FROM", FROM);
                // The switch compares case-sensitively, so a FROM value in another case is stored
                // but leaves offeringTypes empty.
                switch (FROM) {
                    case FROM_VIDEO:
                        //video
                        offeringTypes="VIDEO_CONSULTATION";
                        break;
                    case FROM_CLINIC:
                        //appointments
                        offeringTypes="PHYSICAL_CONSULTATION";
                        break;
                    case FROM_QUESTIONS:
                        offeringTypes="QUESTIONS";
                        break;
                }
            } else {
                BOTTOM_BAR_HIDE = true;
            }
        }
    }

    /**
     * Returns the action-bar progress view; it is null until setUpActionBar has run.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

    /**
     * Requests the organization's metadata with its service and question configs, sets the
     * booking-option fields from the live response, and then starts the first employee-list page;
     * the success and the error callbacks both end in goToEmployeeList, so the list request
     * follows either outcome of the live call.
     */
    public void getNoteFromServieOfferingConfig() {
        String url = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(SelectDoctorMainList.this) + "?fields=service-configs,question-config";
        // Only the live response is parsed. The cached callback does nothing; if the live call
        // fails the employee list is still requested, with both booking options left "DISABLED".
        new FetchCachedResponse(SelectDoctorMainList.this, url, false, progressViewLayout).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                parseOnlineBookingEnabled(response);
            }

            // Walks serviceOfferingConfigs and, for PHYSICAL_CONSULTATION and VIDEO_CONSULTATION
            // entries that carry properties.onlineBookingOptions, stores that value in
            // AppPreference and in the matching field. If two entries share a type, the later one
            // wins. Example: a single entry {type: VIDEO_CONSULTATION, properties:
            // {onlineBookingOptions: X}} sets checkOnlineBookingOptionsVideo to X and leaves the
            // clinic field at DISABLED.
            private void parseOnlineBookingEnabled(String response) {
                JSONArray jsonArrayServiceOfferingsConfig = null;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (Utils.checkHasOrNull(jsonObject, "serviceOfferingConfigs")) {
                    jsonArrayServiceOfferingsConfig = jsonObject.optJSONArray("serviceOfferingConfigs");
                    android.util.Log.v("LOG", "jsonArraySeerviceOfferingConfig" + jsonArrayServiceOfferingsConfig);
                    // An empty serviceOfferingConfigs array leaves both options at their current
                    // values and falls through to the list request.
                    if (jsonArrayServiceOfferingsConfig.length() > 0) {
                        String type = "";
                        JSONObject jsonObjectServiceOfferingConfig = null, jsonObjectProperties = null;
                        String onlineBookingOption = "";
                        for (int i = 0; i < jsonArrayServiceOfferingsConfig.length(); i++) {
                            try {
                                jsonObjectServiceOfferingConfig = jsonArrayServiceOfferingsConfig.getJSONObject(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(Utils.checkHasOrNull(jsonObjectServiceOfferingConfig, "type")){
                                try {
                                    type = jsonObjectServiceOfferingConfig.getString("type");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The clinic and video checks are separate ifs, but one entry can
                                // match at most one of them because the two constants differ.
                                if (type.equals(FROM_CLINIC)) {
                                    if(Utils.checkHasOrNull(jsonObjectServiceOfferingConfig, "properties")){
                                        try {
                                            jsonObjectProperties = jsonObjectServiceOfferingConfig.getJSONObject("properties");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            jsonObjectProperties = null;
                                        }

                                        if(Utils.checkHasOrNull(jsonObjectProperties, "onlineBookingOptions")){
                                            try {
                                                onlineBookingOption = jsonObjectProperties.getString("onlineBookingOptions");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The clinic value is written to preferences as well
                                            // as to the field that parseDoctorsResponseUpdated
                                            // reads.
                                            AppPreference.setIfPatientEnableToBookClinic(onlineBookingOption,getApplicationContext());
                                            checkOnlineBookingOptionsClinic = onlineBookingOption;
                                        }
                                    }
                                }
                                if (type.equals(FROM_VIDEO)) {
                                    if(Utils.checkHasOrNull(jsonObjectServiceOfferingConfig, "properties")){
                                        try {
                                            jsonObjectProperties = jsonObjectServiceOfferingConfig.getJSONObject("properties");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            jsonObjectProperties = null;
                                        }
                                        if(Utils.checkHasOrNull(jsonObjectProperties, "onlineBookingOptions")){
                                            try {
                                                onlineBookingOption = jsonObjectProperties.getString("onlineBookingOptions");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            checkOnlineBookingOptionsVideo = onlineBookingOption;
                                            AppPreference.setIfPatientEnableToBookVideo(onlineBookingOption,getApplicationContext());
                                        }
                                    }
                                }
                            }

                        }

                    }

                }

                // Called after the loop so the employee filter sees the options just set, using
                // the current offset and numberOfRows, 0 and 50 at start.
                goToEmployeeList(offset, numberOfRows);
            }

            @Override
            public void responseFromLiveError(String response) {
                // Same list request as the success path, so a failed configuration request does
                // not stop the list from loading.
                goToEmployeeList(offset, numberOfRows);
            }
        });

    }

    /**
     * Wires the invite button, the two filter radio buttons and the footer; it uses views found by
     * init, so it runs after init.
     */
    private void setAction() {
        listViewDoctorList.getDoActionButtonVList().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which entry point the invite came from before opening the dialog; both
                // dialog callbacks are empty, so the list is not reloaded after an invite.
                trackWithProperties(AnalyticsEvents.EVENT_INVITE_DOCTOR_CLICKED).put(AnalyticsProperties.PROPERTY_FROM, FROM).track();
                new InviteMyDoctorDialog(SelectDoctorMainList.this, new InviteMyDoctorDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {

                    }

                    @Override
                    public void negativeClicked() {

                    }
                }).showInviteDrDialog();
            }
        });
        /**
         * Filteration data on the basis of Search Quuestion or All doctor list
         */
        radioButtonName.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Each listener sets the other button to the opposite state to keep them
                // exclusive, and only the checked side writes filterNameSpecialisation, so
                // unchecking never changes the code. The new code affects only the next search
                // request; the list on screen is not fetched again.
                radioButtonSomeSpecialisation.setChecked(!isChecked);
                if (isChecked) {
                    filterNameSpecialisation = "100";
                }
            }
        });
        radioButtonSomeSpecialisation.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radioButtonName.setChecked(!isChecked);
                if (isChecked) {
                    filterNameSpecialisation = "010";
                }
            }
        });
        // Tapping the footer records an analytics entry, closes this screen and returns
        // CENTERPANEL=true instead of a doctor.
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[][] mixPanelEntry = {
                        {"type", getResources().getString(R.string.Clicked_Central_Q_A_from_Select_Doctor_Footer_Section)}};
                setMixPanelEntry(mixPanelEntry);

                Intent intent = new Intent();
                intent.putExtra("CENTERPANEL", true);
                setResult(START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST, intent);
                finish();
            }
        });
    }

    /**
     * Logs the invite-click analytics entry and shows the invite dialog; both dialog callbacks do
     * nothing.
     */
    private void showInviteDrDialog() {
        String[][] entry = {
                {"type", getResources().getString(R.string.Clicked_Invite_Doctor_from_My_Doctors_Tab)}};
        setMixPanelEntry(entry);
        InviteMyDoctorDialog inviteMyDoctorDialog = new InviteMyDoctorDialog(SelectDoctorMainList.this,
                new InviteMyDoctorDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {
                    }

                    @Override
                    public void negativeClicked() {
                    }
                });
        // The window background is set to transparent before show(), so the dialog appears with no
        // default window background.
        inviteMyDoctorDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        inviteMyDoctorDialog.show();
    }


    /**
     * Finds the views, starts with the specialisation button checked to match the default filter
     * code 010, and binds an adapter over the still empty selectDoctorModels so the list exists
     * before any data arrives; FROM is read here, so getExtras must already have run.
     */
    void init() {
        bottomBar = (RelativeLayout) findViewById(R.id.buttomBar);
        filtersTypeLayout = (RelativeLayout) findViewById(R.id.filtersTypeLayout);
        radioButtonName = (RadioButtonCustom) findViewById(R.id.radioButtonName);
        radioButtonName.setChecked(false);
        radioButtonSomeSpecialisation = (RadioButtonCustom) findViewById(R.id.radioButtonSomeSpecialisation);
        radioButtonSomeSpecialisation.setChecked(true);
        listViewDoctorList = (VerticalListView) findViewById(R.id.listViewDoctorList);
        listViewDoctorList.getDoActionButtonVList().setVisibility(View.VISIBLE);

        listViewDoctorList.setMinCount(0);

        // The only assignment of selectDoctorModels; every later change is a clear or add on this
        // same object.
        selectDoctorModels = new ArrayList<>();
        listViewDoctorList.setVisibility(View.VISIBLE);
        listViewDoctorList.baseListViewEmpty.setVisibility(View.GONE);
        selectDoctorListAdapter = new SelectDoctorListAdapter(SelectDoctorMainList.this, listViewDoctorList.getListViewCustom(), selectDoctorModels,FROM);
        listViewDoctorList.setAdapter(selectDoctorListAdapter);

    }

    /**
     * Posts one page of the organization's employees holding the EMPLOYEE_PROVIDER role and passes
     * the body to parseDoctorsResponseUpdated with the current FROM. A failure is only logged, so
     * the list on screen stays as it was.
     */
    public void goToEmployeeList(int offset, int numberOfRow) {
        ArrayList<String> fields = new ArrayList<>(Arrays.asList("branches", "departments", "offeringTypes", "services", "roles"));

        ArrayList roles = new ArrayList<>(Arrays.asList("EMPLOYEE_PROVIDER"));
        // strings and objects are parallel arrays: the name at index i goes with the value at
        // index i, so both hold nine entries and a new parameter has to be added at the same
        // position in each. For example offset is index 0 and numberOfRows index 6; the
        // organization UUID is sent twice, as organizationId and authOrganizationId, and fields
        // and appRoles go as JSON arrays.
        String[] strings = {"offset", "fields", "status", "organizationId", "appRoles", "token", "numberOfRows", "sourceType", "authOrganizationId"};
        Object[] objects = {offset, new JSONArray(fields), "1", AppPreference.getOrganizationUUId(getApplicationContext()), new JSONArray(roles), AppPreference.getAuthToken(getApplicationContext()), numberOfRow, "6", AppPreference.getOrganizationUUId(getApplicationContext())};
        String url= ApiConstant.EMPLOYEE_LIST;
        System.out.println(url     +" 16 may 2019");
        new InternetManager(url, true, null).getResponsePOSTUpdated(getApplicationContext(), strings, objects, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                Log.v("LOG", "goToEmployeList" + response);
                parseDoctorsResponseUpdated(response, FROM);
            }

            @Override
            public void responseFailure(VolleyError error) {
                Log.v("LOG", "goToEmployeListfailureResponse" + error);
            }
        });

    }



    /**
     * Rebuilds selectDoctorModels from the employees array. An employee is kept when its
     * offeringsTypes include the type for FROMTYPE and, for clinic and video, the matching booking
     * option is not DISABLED; kept employees get uuid, names, honorific, icon, id and designation
     * copied. An employee is added only if its uuid is non-null, and the list and the item-click
     * handler are then bound again.
     */
    private void parseDoctorsResponseUpdated(String response, String FROMTYPE) {
        android.util.Log.v("LOG", "06Aug2015  response" + response);
        Log.v("LOG", "06Aug2015  FROMTYPE" + FROMTYPE);
        // An empty body returns before anything is cleared, so the previous list stays on screen.
        if (response.length() == 0) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONArray jsonArray = null;
            // selectDoctorModelsTemp is recreated and selectDoctorModels is cleared in place on
            // every parse. selectDoctorModelsTemp starts empty here
            // and is filled only when a search takes its first-page snapshot.
            selectDoctorModelsTemp = new ArrayList<DoctorModelUpdated>();
            selectDoctorModels.clear();
            // Without an employees key the list stays cleared, the display branch below is
            // skipped, and the click listener is still attached to the current adapter.
            if (jsonObject.has("employees")) {
                jsonArray = jsonObject.getJSONArray("employees");
                JSONObject jsonObjectorgList = null;
                JSONArray jsonArrayofferingsTypes = null;
                int i = 0;
                for (i = 0; i < jsonArray.length(); i++) {
                    android.util.Log.v("LOG", "06Aug2015   jsonArrayorgList[i]" + jsonArray);
                    jsonObjectorgList = jsonArray.getJSONObject(i);
                    /**
                     * check offeringsTypes array is there or not
                     */
                    if (Utils.checkHasOrNull(jsonObjectorgList, "offeringsTypes")) {
                        DoctorModelUpdated selectDoctorModel = new DoctorModelUpdated();
                        jsonArrayofferingsTypes = jsonObjectorgList.getJSONArray("offeringsTypes");
                        /*
                        * check offeringsTypes with all 3 types
                        * */
                        for (int j = 0; j < jsonArrayofferingsTypes.length(); j++) {
                            if (jsonArrayofferingsTypes.get(j).equals(FROM_QUESTIONS)) {
                                selectDoctorModel.setHasQAndA(true);
                                android.util.Log.v("LOG", "QUESTIONS");
                            } else if (jsonArrayofferingsTypes.get(j).equals(FROM_VIDEO)) {
                                selectDoctorModel.setHasVideoOnMobile(true);
                                android.util.Log.v("LOG", "VIDEO_CONSULTATION");

                            } else if (jsonArrayofferingsTypes.get(j).equals(FROM_CLINIC)) {
                                selectDoctorModel.setIsAppointments(true);
                                android.util.Log.v("LOG", "PHYSICAL_CONSULTATION");

                            }
                        }
                        /*
                        * this is user from which place it comes to select doctor for eg. Appointments that time we need only PHYSICAL_CONSULTATION & get those data & if doctor has checkOnlineBookingOptionsClinic that time only check it
                        * */
                        if ((FROMTYPE).equals(FROM_CLINIC)) {
                            android.util.Log.v("LOG", "PHYSICAL_CONSULTATIONTYPE" + FROMTYPE);
                            System.out.println(checkOnlineBookingOptionsClinic + "2522555");
                            // Example: with the clinic option ENABLED, an employee offering
                            // PHYSICAL_CONSULTATION has its fields copied; with DISABLED in any
                            // case, no employee's fields are copied in this branch.
                            if (!checkOnlineBookingOptionsClinic.equalsIgnoreCase("DISABLED")&&(selectDoctorModel.isAppointments())) {
                                System.out.println(checkOnlineBookingOptionsClinic + "2522555 33");
                                /*
                                * get uuid for that perticular doctor
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "uuid")) {
                                    selectDoctorModel.setUuid(jsonObjectorgList.optString("uuid"));
                                }
                                android.util.Log.v("LOG", "UUID" + selectDoctorModel.getUuid());
                                /*
                                * get firstName
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "firstName")) {
                                    selectDoctorModel.setFirstName(jsonObjectorgList.optString("firstName"));
                                }
                                /*
                                * get lastName
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "lastName")) {
                                    selectDoctorModel.setLastName(jsonObjectorgList.optString("lastName"));
                                }
                                /*
                                 * get honoraifice
                                 * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "honorific")) {
                                    selectDoctorModel.setHonorofic(jsonObjectorgList.optString("honorific"));
                                }
                                /*
                                 * get logoUrl
                                 * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "profileIcon")) {
                                    selectDoctorModel.setLogoUrl(jsonObjectorgList.optString("profileIcon"));
                                }
                                /*
                                * get id
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "id")) {
                                    selectDoctorModel.setId(jsonObjectorgList.optString("id"));
                                }
                                /*
                                * get designation
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "designation")) {
                                    selectDoctorModel.setDesignation(jsonObjectorgList.optString("designation"));
                                }
                                android.util.Log.v("LOG", "FirstNAme" + selectDoctorModel.getFirstName() + selectDoctorModel.getLastName() + selectDoctorModel.getHonorofic());

                            }

                        } else if ((FROMTYPE).equals(FROM_VIDEO)) {
                            android.util.Log.v("LOG", "VIDEO_CONSULTATIONTYPE" + FROMTYPE);
                            // Same check as the clinic branch, using the video flag and
                            // checkOnlineBookingOptionsVideo.
                            if (!checkOnlineBookingOptionsVideo.equalsIgnoreCase("DISABLED")&&(selectDoctorModel.isHasVideoOnMobile())) {
                                /*
                                * get uuid for that perticular doctor
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "uuid")) {
                                    selectDoctorModel.setUuid(jsonObjectorgList.optString("uuid"));
                                }
                                android.util.Log.v("LOG", "UUID" + selectDoctorModel.getUuid());
                                /*
                                * get firstName
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "firstName")) {
                                    selectDoctorModel.setFirstName(jsonObjectorgList.optString("firstName"));
                                }
                                /*
                                * get lastName
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "lastName")) {
                                    selectDoctorModel.setLastName(jsonObjectorgList.optString("lastName"));
                                }
                                /*
                                 * get honoraifice
                                 * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "honorific")) {
                                    selectDoctorModel.setHonorofic(jsonObjectorgList.optString("honorific"));
                                }
                                /*
                                 * get logoUrl
                                 * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "profileIcon")) {
                                    selectDoctorModel.setLogoUrl(jsonObjectorgList.optString("profileIcon"));
                                }
                                /*
                                * get id
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "id")) {
                                    selectDoctorModel.setId(jsonObjectorgList.optString("id"));
                                }
                                /*
                                * get designation
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "designation")) {
                                    selectDoctorModel.setDesignation(jsonObjectorgList.optString("designation"));
                                }
                                android.util.Log.v("LOG", "FirstNAme" + selectDoctorModel.getFirstName() + selectDoctorModel.getLastName() + selectDoctorModel.getHonorofic());

                            }


                        } else if ((FROMTYPE).equals(FROM_QUESTIONS)) {
                            android.util.Log.v("LOG", "QUESTIONS" + FROMTYPE);
                            // Question doctors need only the QUESTIONS flag; no booking option is
                            // checked for them.
                            if (selectDoctorModel.isHasQAndA()) {
                                /*
                                * get uuid for that perticular doctor
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "uuid")) {
                                    selectDoctorModel.setUuid(jsonObjectorgList.optString("uuid"));
                                }
                                android.util.Log.v("LOG", "UUID" + selectDoctorModel.getUuid());
                                /*
                                * get firstName
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "firstName")) {
                                    selectDoctorModel.setFirstName(jsonObjectorgList.optString("firstName"));
                                }
                                /*
                                * get lastName
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "lastName")) {
                                    selectDoctorModel.setLastName(jsonObjectorgList.optString("lastName"));
                                }
                                /*
                                 * get honoraifice
                                 * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "honorific")) {
                                    selectDoctorModel.setHonorofic(jsonObjectorgList.optString("honorific"));
                                }
                                /*
                                 * get logoUrl
                                 * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "profileIcon")) {
                                    selectDoctorModel.setLogoUrl(jsonObjectorgList.optString("profileIcon"));
                                }
                                /*
                                * get id
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "id")) {
                                    selectDoctorModel.setId(jsonObjectorgList.optString("id"));
                                }
                                /*
                                * get designation
                                * */
                                if (Utils.checkHasOrNull(jsonObjectorgList, "designation")) {
                                    selectDoctorModel.setDesignation(jsonObjectorgList.optString("designation"));
                                }
                                android.util.Log.v("LOG", "FirstNAme" + selectDoctorModel.getFirstName() + selectDoctorModel.getLastName() + selectDoctorModel.getHonorofic());

                            }

                        }
                        // check if uuid is there or not if yes den add doctor module to arraylist
                        if (selectDoctorModel.getUuid() != null) {
                            selectDoctorModels.add(selectDoctorModel);
                            Log.v("LOG", "UUIDSELECTEDMODEL" + selectDoctorModel.getUuid());
                        }


                    }


                }
                listViewDoctorList.baseListViewEmpty.setVisibility(View.GONE);
                // A new adapter is built only when at least one employee was kept; otherwise the
                // branch below shows the my-doctor info text and hides the invite button.
                if (selectDoctorModels.size() != 0 && jsonArray.length() != 0) {
                    listViewDoctorList.baseListViewEmpty.setVisibility(View.GONE);
                    listViewDoctorList.setVisibility(View.VISIBLE);

                    // A fresh adapter is made here for selectDoctorModels instead of only
                    // notifying the old one.
                    selectDoctorListAdapter = new SelectDoctorListAdapter(SelectDoctorMainList.this, listViewDoctorList.getListViewCustom(), selectDoctorModels,FROM);
                    listViewDoctorList.setAdapter(selectDoctorListAdapter);
                    listViewDoctorList.notifyDataSetChanged();
                    selectDoctorListAdapter.notifyDataSetChanged();
                } else {
                    listViewDoctorList.baseListViewEmpty.setVisibility(View.GONE);
                    // Empty result: the info text and button label come from the my_doctor
                    // strings, and the action button is hidden.
                    listViewDoctorList.setInfoText(new int[]{R.string.my_doctor_text_1, R.string.my_doctor_text_2, R.string.my_doctor_buton_text});
                    listViewDoctorList.doActionButtonVList.setVisibility(View.GONE);
                    listViewDoctorList.setMinCount(0);
                    listViewDoctorList.notifyDataSetChanged();
                }
            }
            Log.v("LOG", "20Jul2015 init");

            // Set after every parse because a just-built adapter starts without this listener.
            // position is looked up in selectDoctorModels at click time, so the pick comes from
            // whatever the list holds then, search results included.
            selectDoctorListAdapter.setOnItemClickListener(new SelectDoctorListAdapter.OnItemClickListener() {
                @Override
                public void itemClickListener(View view, int position) {
                    try {
                        Intent intent = new Intent();
                        Log.v("LOG", "DOCTOR_ID " + selectDoctorModels.get(position).getId());

                        // The result carries the organization id from preferences, the doctor's
                        // logo URL, uuid and id, TYPE_VIDEO as TYPE whatever the entry point, and
                        // FROM; the screen then finishes.
                        intent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationId(getApplicationContext()));
                        intent.putExtra("LOGOURL", selectDoctorModels.get(position).getLogoUrl());
                        intent.putExtra("DOCTOR_UUID", selectDoctorModels.get(position).getUuid());
                        intent.putExtra("DOCTOR_ID", selectDoctorModels.get(position).getId());

                        intent.putExtra("TYPE", TYPE_VIDEO);
                        intent.putExtra("FROM", FROM);
                        setResult(START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * When the last row becomes visible, advances offset by numberOfRows and requests that page:
     * offset 0 becomes 50, then 100. The parser clears the list before filling it, so each page
     * replaces the earlier rows instead of adding to them.
     */
    private AbsListView.OnScrollListener scrollListener =new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                offset = offset + numberOfRows;
                goToEmployeeList(offset, numberOfRows);
            }
        }
    };


	
	 /**
	  * Requests the next search page while the pages fetched so far cover fewer than total
	  * results; pageNum is used, not the argument. Example with max 20 and total 45: pageNum 1
	  * gives 20 < 45 and page 2, then 40 < 45 and page 3, then 60 is not below 45 and nothing is
	  * sent. If total is still 0, nothing is requested.
	  */
	 public void callNextPage(int pageNumber) {
        if ((pageNum * max) < total) {
            pageNum += 1;
            callGetSearchDoctorsLiat(key);
        }
    }

    /**
     * Stores the query as key for later pages and posts the advanced search with the current
     * pageNum, max and filter code. Results go to parseOrganizationProfileAdvancedResponse; the
     * cache and error callbacks do nothing, so a failed request leaves the list unchanged.
     */
    private void callGetSearchDoctorsLiat(String query) {
        key = query;
        // the auth token is left out of the log
        Log.v("LOG", "20Jul2015  URL" +
                ApiConstant.ASK_QUESTION_ORGANIZATION_PROFILE_ADVANCED + "" +
                "token=" + "***" +
                "&query=" + query +
                "&cityName=All" +
                "&sort=1" +
                "&pageNum=" + pageNum +
                "&max=" + max +
                "&filters=a," + filterNameSpecialisation + ",0,1,0,1,1,0,0" +
                "&timezoneOffset=" + Utils.getTimeZoneMin());

        // paramNames and paramsInputs are parallel, eight entries each, all sent as strings;
        // pageNum and max become text by concatenation with an empty string.
        String[] paramNames = new String[]{"token", "query", "cityName", "sort", "pageNum", "max", "filters", "timezoneOffset"};
        String[] paramsInputs = new String[]{AppPreference.getAuthToken(SelectDoctorMainList.this),
                query, "All", "1", "" + pageNum, "" + max, "a," + filterNameSpecialisation + ",0,1,0,1,1,0,0", Utils.getTimeZoneMin()};

        new FetchCachedResponse(SelectDoctorMainList.this, ApiConstant.ASK_QUESTION_ORGANIZATION_PROFILE_ADVANCED, false, progressViewLayout).postResponse(paramNames,
                paramsInputs, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String responseStr) {
                    }

                    @Override
                    public void responseFromLive(String responseStr) {
                        parseOrganizationProfileAdvancedResponse(responseStr);

                    }

                    @Override
                    public void responseFromLiveError(String responseStr) {
                    }
                });

    }

    /**
     * Handles one search page; nothing changes unless status is true. Each orgList entry becomes a
     * model marked individual when orgType is emp, ignoring case, and organization otherwise; both
     * kinds copy name, qualifications, designation, image and orgId, skipping values that read as
     * the text null. An entry is kept only when its flag for FROM is the string 1.
     */
    private void parseOrganizationProfileAdvancedResponse(String response) {
        Log.v("LOG", "18Aug2015 responseFromLive " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = null;
            if ((jsonObject.has("status")) && (jsonObject.optBoolean("status"))) {
                // On the first page of a search the current list is copied into
                // selectDoctorModelsTemp before clearing, so searchBackClicked can restore it;
                // later pages append. A second search started from search results copies those
                // results, so back then returns to the earlier search, not to the employee list.
                // selectDoctorModelsTemp starts as an empty list and parseDoctorsResponseUpdated
                // recreates it.
                if (pageNum <= 1) {
                    selectDoctorModelsTemp.clear();
                    selectDoctorModelsTemp.addAll(selectDoctorModels);
                    selectDoctorModels.clear();
                }
                if (jsonObject.has("result")) {
                    jsonObject = jsonObject.optJSONObject("result");
                    if (jsonObject.has("offset")) {
                        try {
                            jsonObject.optString("offset");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // total controls callNextPage; a non-numeric value falls back to 20, which
                    // with max 20 stops paging after page 1, and a missing key keeps the previous
                    // total.
                    if (jsonObject.has("total")) {
                        try {
                            total = Integer.parseInt(jsonObject.optString("total"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            total = 20;
                        }
                    }
                    if (jsonObject.has("orgList")) {
                        // orgList can arrive as the literal text null; then nothing is added, so
                        // on page 1 the cleared list stays empty.
                        if (!jsonObject.optString("orgList").equalsIgnoreCase("null")) {
                            jsonArray = jsonObject.optJSONArray("orgList");
                            JSONObject orgJson = null;
                            boolean hasAppointment = false;
                            boolean hasVideoAppointment = false;
                            boolean hasQandA = false;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DoctorModelUpdated selectDoctorModel = new DoctorModelUpdated();
                                // Flags are reset for every entry, so an entry without orgType, or
                                // without the flag for FROM, is never kept.
                                hasAppointment = false;
                                hasVideoAppointment = false;
                                hasQandA = false;
                                orgJson = jsonArray.optJSONObject(i);
                                if (orgJson != null) {
                                    if (Utils.checkHasOrNull(orgJson, "orgType")) {
                                        if (Utils.checkHasOrNull(orgJson, "hasAppointment")) {
                                            if (orgJson.optString("hasAppointment").equalsIgnoreCase("1")) {
                                                hasAppointment = true;
                                            } else {
                                                hasAppointment = false;
                                            }
                                        }
                                        if (Utils.checkHasOrNull(orgJson, "hasVideoAppointment")) {
                                            if (orgJson.optString("hasVideoAppointment").equalsIgnoreCase("1")) {
                                                hasVideoAppointment = true;
                                            } else {
                                                hasVideoAppointment = false;
                                            }
                                        }
                                        if (Utils.checkHasOrNull(orgJson, "hasQandA")) {
                                            if (orgJson.optString("hasQandA").equalsIgnoreCase("1")) {
                                                hasQandA = true;
                                            } else {
                                                hasQandA = false;
                                            }
                                        }
                                        if (orgJson.optString("orgType").equalsIgnoreCase("emp")) {
                                            selectDoctorModel.setTypeDrOrOrg("individual");
                                            if (orgJson.has("name")) {
                                                if (!orgJson.optString("name").equalsIgnoreCase("null")) {
                                                    selectDoctorModel.setDrName(orgJson.optString("name"));
                                                }
                                            }
                                            if (orgJson.has("qualifications")) {
                                                if (!orgJson.optString("qualifications").equalsIgnoreCase("null")) {
                                                    selectDoctorModel.setQualifications(orgJson.optString("qualifications"));
                                                }
                                            }
                                            if (orgJson.has("designation")) {
                                                if (!orgJson.optString("designation").equalsIgnoreCase("null")) {
                                                    selectDoctorModel.setDesignation(orgJson.optString("designation"));
                                                }
                                            }
                                            if (orgJson.has("profileImg")) {
                                                if (!orgJson.optString("profileImg").equalsIgnoreCase("null")) {
                                                    selectDoctorModel.setLogoUrl(orgJson.optString("profileImg"));
                                                }
                                            }
                                            if (orgJson.has("orgId")) {
                                                if (!orgJson.optString("orgId").equalsIgnoreCase("null")) {
                                                    selectDoctorModel.setOrganizationId(orgJson.optString("orgId"));
                                                }
                                            }
                                        } else {
                                            selectDoctorModel.setTypeDrOrOrg("organization");
                                            if (orgJson.has("name")) {
                                                if (!orgJson.optString("name").equalsIgnoreCase("null")) {
                                                    selectDoctorModel.setDrName(orgJson.optString("name"));
                                                }
                                            }
                                            if (orgJson.has("qualifications")) {
                                                if (!orgJson.optString("qualifications").equalsIgnoreCase("null")) {
                                                    selectDoctorModel.setQualifications(orgJson.optString("qualifications"));
                                                }
                                            }
                                            if (orgJson.has("designation")) {
                                                if (!orgJson.optString("designation").equalsIgnoreCase("null")) {
                                                    selectDoctorModel.setDesignation(orgJson.optString("designation"));
                                                }
                                            }
                                            if (orgJson.has("profileImg")) {
                                                if (!orgJson.optString("profileImg").equalsIgnoreCase("null")) {
                                                    selectDoctorModel.setLogoUrl(orgJson.optString("profileImg"));
                                                }
                                            }
                                            if (orgJson.has("orgId")) {
                                                if (!orgJson.optString("orgId").equalsIgnoreCase("null")) {
                                                    selectDoctorModel.setOrganizationId(orgJson.optString("orgId"));
                                                }
                                            }
                                        }

                                    }
                                    // The FROM comparison here ignores case, unlike the switch in
                                    // getExtras.
                                    if (FROM.equalsIgnoreCase(FROM_CLINIC)) {
                                        if (hasAppointment == true)
                                            selectDoctorModels.add(selectDoctorModel);
                                    } else if (FROM.equalsIgnoreCase(FROM_VIDEO)) {
                                        if (hasVideoAppointment == true)
                                            selectDoctorModels.add(selectDoctorModel);
                                    } else if (FROM.equalsIgnoreCase(FROM_QUESTIONS)) {
                                        if (hasQandA == true)
                                            selectDoctorModels.add(selectDoctorModel);
                                    }
                                }
                            }
                        }
                    }

                }
                // No new adapter here: rows go into selectDoctorModels, which the current adapter
                // was built over, and pagination is switched on before the adapter is notified.
                selectDoctorListAdapter.setIsPagination(true);
                selectDoctorListAdapter.notifyDataSetChanged();
                // The size counts every page kept so far, so the empty select-doctor text appears
                // only when no page has added a result.
                if (selectDoctorModels.size() == 0)
                    listViewDoctorList.setInfoText(new int[]{R.string.select_doctor_empty_text_4, R.string.select_doctor_empty_text_5, R.string.select_doctor_empty_buton_text});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Parses an employeeList in which each employee nests its organization. The availability flags
     * come from the organization; the model gets the employee's uuid, id, name and icon plus the
     * organization's id, name, qualifications, designation and portalType. The list is cleared
     * first, even when status is false, but the adapter is notified only when status is true.
     */
    private void parseQuestionResponse(String response) {
        selectDoctorModels.clear();
        Log.v("LOG", "20Jul2015  response" + response);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);

            JSONObject jsonObjectEmployee = null;
            if ((jsonObject.has("status"))) {
                if (jsonObject.optBoolean("status")) {
                    if (jsonObject.has("employeeList")) {
                        JSONArray jsonArrayemplList = jsonObject.getJSONArray("employeeList");
                        JSONObject jsonObjectorgList = null;
                        int i;
                        boolean isAppointments = false;
                        boolean hasVideoOnMobile = false;
                        boolean hasQandA = false;
                        for (i = 0; i < jsonArrayemplList.length(); i++) {
                            DoctorModelUpdated selectDoctorModel = new DoctorModelUpdated();
                            jsonObjectEmployee = jsonArrayemplList.getJSONObject(i);
                            if (jsonObjectEmployee.has("organization")) {
                                jsonObjectorgList = jsonObjectEmployee.getJSONObject("organization");
                                if (Utils.checkHasOrNull(jsonObjectorgList, "isAppointments")) {
                                    isAppointments = jsonObjectorgList.optBoolean("isAppointments");
                                }
                                if (Utils.checkHasOrNull(jsonObjectorgList, "hasVideoOnMobile")) {
                                    hasVideoOnMobile = jsonObjectorgList.optBoolean("hasVideoOnMobile");
                                }
                                if (Utils.checkHasOrNull(jsonObjectorgList, "hasQAndA")) {
                                    hasQandA = jsonObjectorgList.optBoolean("hasQAndA");
                                }
                                // The organization id and employee uuid are set without a presence
                                // check; optString gives an empty string for a missing key.
                                selectDoctorModel.setOrganizationId(jsonObjectorgList.optString("id"));
                                selectDoctorModel.setEmployeeUuid(jsonObjectEmployee.optString("uuid"));
                                if (Utils.checkHasOrNull(jsonObjectEmployee, "name")) {
                                    selectDoctorModel.setDrName(jsonObjectEmployee.optString("name"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectEmployee, "profileIcon")) {
                                    selectDoctorModel.setLogoUrl(jsonObjectEmployee.optString("profileIcon"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectorgList, "name")) {
                                    selectDoctorModel.setOrganizationName(jsonObjectorgList.optString("name"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectEmployee, "id")) {
                                    selectDoctorModel.setId(jsonObjectEmployee.optString("id"));
                                }
                                Log.v("LOG", "27Sep2017 DR select list ID : " + selectDoctorModel.getId());
                                if (Utils.checkHasOrNull(jsonObjectorgList, "qualifications")) {
                                    selectDoctorModel.setQualifications(jsonObjectorgList.optString("qualifications"));

                                }
                                if (Utils.checkHasOrNull(jsonObjectorgList, "designation")) {
                                    selectDoctorModel.setDesignation(jsonObjectorgList.optString("designation"));
                                }
                                if (jsonObjectorgList.has("portalType")) {
                                    selectDoctorModel.setTypeDrOrOrg(jsonObjectorgList.optString("portalType"));
                                }
                            }
                            // Same filter as the search parser: FROM is matched, ignoring case,
                            // against the three entry points, and the entry is added only when the
                            // matching flag is true.
                            if (FROM.equalsIgnoreCase(FROM_CLINIC)) {
                                if (isAppointments == true)
                                    selectDoctorModels.add(selectDoctorModel);
                            } else if (FROM.equalsIgnoreCase(FROM_VIDEO)) {
                                if (hasVideoOnMobile == true)
                                    selectDoctorModels.add(selectDoctorModel);
                            } else if (FROM.equalsIgnoreCase(FROM_QUESTIONS)) {
                                if (hasQandA == true)
                                    selectDoctorModels.add(selectDoctorModel);
                            }

                        }

                    }
                    selectDoctorListAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the action bar with a back icon and title, takes its progress bar as
     * progressViewLayout for this screen's requests, and wires search. The filter panel is shown
     * when search opens and hidden once a query is sent.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(SelectDoctorMainList.this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.select_doctor_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String searchKey) {
                String[][] mixPanelEntry = {
                        {"type", getResources().getString(R.string.Clicked_Search_from_Select_Doctor)}};
                setMixPanelEntry(mixPanelEntry);
                // Reset before the call so the new query starts at page 1; at a later page number
                // the parser would add to the old rows and take no snapshot.
                pageNum = 1;
                callGetSearchDoctorsLiat(searchKey);
                filtersTypeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                // Back closes the screen without setting a result.
                finish();
            }
        });
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {
                // Shows the name and specialisation filter choices so one can be picked before the
                // query is sent.
                filtersTypeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void searchBackClicked() {
                Log.v("LOG", "21Jul2015  searchBackClicked");
                // Turns pagination off and restores the list saved at the first search page.
                selectDoctorListAdapter.setIsPagination(false);
                // If no search has reached page 1 since the last employee-list parse, the snapshot
                // is empty and the list is left empty.
                selectDoctorModels.clear();
                selectDoctorModels.addAll(selectDoctorModelsTemp);
                selectDoctorListAdapter.refreshlist();
            }
        });
    }
}
