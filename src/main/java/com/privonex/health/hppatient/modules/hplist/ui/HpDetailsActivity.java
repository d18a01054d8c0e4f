/*
 * Shows one health provider's profile. onCreate builds the action bar, finds the views, reads the
 * intent extras, starts the profile fetch and wires the three top buttons, in that order. Only a
 * live network response is parsed. parseDoctorsResponseUpdated fills selectDoctorModel and six
 * model lists, then calls the section builders, which inflate one row per list entry into the
 * matching container. setData runs last and decides the header and button visibility. The fields
 * shared by parse, builders and click handlers are selectDoctorModel, the lists and responsevalue,
 * and the click handlers read them only when tapped.
 */
package com.privonex.health.hppatient.modules.hplist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.appointments.ui.AppointmentsListMain;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.askquestions.ui.AskNewQuestion;
import com.privonex.health.hppatient.modules.hplist.model.AcadamicsModel;
import com.privonex.health.hppatient.modules.hplist.model.AchievementsModel;
import com.privonex.health.hppatient.modules.hplist.model.AdditionalTrainingModel;
import com.privonex.health.hppatient.modules.hplist.model.LocationModel;
import com.privonex.health.hppatient.modules.hplist.model.WorkModel;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's state is refilled on each parse. The many view fields that the section builders
 * reassign per row end up holding the last inflated row's views.
 */
public class HpDetailsActivity extends BaseActivity {
    CachedCircularImageView imageViewUser;
    MediumTextView textViewNameText;
    RipplesButton imageViewAppointment, imageViewVideoBook, imageViewAskQuestion;
    TextViewBase textViewDesignationOrSpecialityGroupName;
    TextViewBase textViewDrQualifications, texthospitalName, textdesignation, textqualification, textTqualification, textrecognition, textrecognitionComment;
    /**
     * Holds this activity, so the anonymous listeners can use it as the Context for intents,
     * preferences and analytics.
     */
    BaseActivity activity;
    /**
     * Branch rows parsed from "branches". serviceModelArraylist holds one branchId/offeringsType
     * pair per branch of each service offering, and setIconVisible matches those pairs against the
     * branch rows.
     */
    ArrayList<LocationModel> locationModelArrayList, serviceModelArraylist;
    ArrayList<WorkModel> workModelArrayList;
    ArrayList<AcadamicsModel> acadamicsModelArrayList;
    ArrayList<AchievementsModel> achievementsModelArrayList;
    ArrayList<AdditionalTrainingModel> additionalTrainingModelArrayList;
    LinearLayout layAcadamics, layLocation, layWork, layAchievements, layTraining, laySupport, layAddress, layTiming;

    TextViewBase textDetails;
    CardView cdLocation, cdacadamics, cdachievements, cdWork, cdTraining, cdDepart;
    RelativeLayout cdAbout;
    TextViewBase textAbout, textVpName, lEmail, laddress;
    LinkTypeText llink;
    TextViewBase textDeptName;
    CachedImageView locationImage;
    SmallTextView texthospitaladdress, textDate, textyearOfGraduation, textyearOfRecognition;
    SmallTextView textTyearOfGraduation, textcollege;
    /**
     * Raw JSON of the last parsed response, passed unchanged to the location list and timings
     * screens.
     */
    String responsevalue;
    TextViewBase textLocationName;
    /**
     * Starts empty so the department check in getExtras has a value to compare even before extras
     * are read.
     */
    String DeptName = "";
    DoctorModelUpdated myDoctorModels;
    /**
     * Provider id taken from the launching intent; getEmployeeDetails appends it to the profile
     * URL.
     */
    String  UUID;
    /**
     * These three strings are matched against the response's offering types and service offerings,
     * and they are also sent as the TYPE extra to booking screens.
     */
    String TYPE_CLINIC = "PHYSICAL_CONSULTATION";
    String TYPE_VIDEO = "VIDEO_CONSULTATION";
    String TYPE_TEXT_CONSULTATION = "QUESTIONS";
    /**
     * Built fresh by each parse. It is null until the first live response arrives, and every click
     * handler and setData read it.
     */
    DoctorModelUpdated selectDoctorModel;

    /**
     * BaseActivity uses this layout, so every id looked up in init must exist in it.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_doctor_detail;
    }

    @Override
    protected String getActivityId() {
        return "HpDetailsActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The action bar comes first because it supplies the progress view that the base class
        // shows during the fetch.
        setUpActionBar();
        // init must run before getExtras and the fetch, since those touch cdDepart, textDeptName
        // and the lists it creates.
        init();
        // UUID has to be read before getEmployeeDetails builds the URL; otherwise the URL ends in
        // "null".
        getExtras();
        getEmployeeDetails();
        // The listeners are attached right away, but each one reads selectDoctorModel only at
        // click time.
        setAction();

    }

    /**
     * Creates the six empty model lists that the parse clears and fills. It also binds the header,
     * button, card and container views used later. The ids belong to activity_my_doctor_detail.
     */
    void init() {
        locationModelArrayList = new ArrayList<>();
        acadamicsModelArrayList = new ArrayList<>();
        achievementsModelArrayList = new ArrayList<>();
        serviceModelArraylist = new ArrayList<>();
        workModelArrayList = new ArrayList<>();
        additionalTrainingModelArrayList = new ArrayList<>();
        imageViewUser = (CachedCircularImageView) findViewById(R.id.imageViewUser);
        textViewNameText = (MediumTextView) findViewById(R.id.textViewTitle);
        textViewDesignationOrSpecialityGroupName = (TextViewBase) findViewById(R.id.textViewDesignationOrSpecialityGroupName);
        textViewDrQualifications = (TextViewBase) findViewById(R.id.textViewDrQualifications);
        imageViewAppointment = (RipplesButton) findViewById(R.id.imageViewAppointment);
        imageViewVideoBook = (RipplesButton) findViewById(R.id.imageViewVideoBook);
        imageViewAskQuestion = (RipplesButton) findViewById(R.id.imageViewAskQuestion);
        cdDepart= (CardView) findViewById(R.id.cdDepart);
        cdLocation = (CardView) findViewById(R.id.cdLocation);
        cdWork = (CardView) findViewById(R.id.cdWork);
        cdacadamics = (CardView) findViewById(R.id.cdacadamics);
        cdachievements = (CardView) findViewById(R.id.cdachievements);
        cdAbout = (RelativeLayout) findViewById(R.id.cdAbout);
        cdTraining = (CardView) findViewById(R.id.cdTraining);
        layLocation = (LinearLayout) findViewById(R.id.layLocation);
        layAcadamics = (LinearLayout) findViewById(R.id.layAcadamics);
        layAchievements = (LinearLayout) findViewById(R.id.layAchievements);
        layWork = (LinearLayout) findViewById(R.id.layWork);
        textAbout = (TextViewBase) findViewById(R.id.textAbout);
        layTraining = (LinearLayout) findViewById(R.id.layTraining);
        textDeptName = (TextViewBase) findViewById(R.id.textDeptName);
        textLocationName = (TextViewBase) findViewById(R.id.textLocationName);
    }

    void getExtras() {
        try {
            // A missing extras Bundle makes this throw, and the empty catch below swallows it.
            // UUID then stays null and DeptName keeps its default.
            UUID = getIntent().getExtras().getString("UUID");
            DeptName = getIntent().getExtras().getString("DeptName");
            myDoctorModels = (DoctorModelUpdated) getIntent().getExtras().getSerializable("myDoctorModels");
            // The department card is shown only for a non-empty name. A null DeptName throws here
            // and skips the card, because the catch swallows it.
            if (!DeptName.equals("")) {
                cdDepart.setVisibility(View.VISIBLE);
                textDeptName.setText(DeptName);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the custom action bar, where only the back button does anything (it finishes the
     * screen), and hands its progress bar to the base class.
     */
    private void setUpActionBar() {
        CustomActionBar actionbar = new CustomActionBar(this);
        actionbar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionbar.setActionBarTitle(R.string.provider_profile);
        // progressViewLayout is inherited. Registering it lets the base class drive the loading
        // indicator during the fetch.
        progressViewLayout = actionbar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        // The remaining action bar callbacks and the search listener below are empty, because this
        // screen shows no menu or search actions.
        actionbar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String text) {

            }
        });
        actionbar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchBackClicked() {

            }

            @Override
            public void searchInitialClicked() {

            }
        });

    }

    /**
     * Requests the provider's profile with a fixed list of fields appended to the base URL and
     * provider UUID. The response comes back through the FindCachedResponse callbacks. Only
     * responseFromLive feeds the parser, so nothing is shown until the network answers.
     */
    public void getEmployeeDetails() {
        // The fields query names every profile section this screen and the screens it opens may
        // read.
        String sUrl = ApiConstant.GET_EMPLOYEE_DETAILS_FOR_BOOKING + UUID
                + "?fields=testimonials,offeringTypes,profile,services,timings,departments,branches,branch-details,roles,academics,achievements,additional-training,profile-extra-info,urls,work-experience,resources,posts";

        // The activity passed here is also the progress host registered in setUpActionBar.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, sUrl, false, null);
        Log.v("LOG", "08Dec2015  url " + sUrl);
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            // A private helper on the callback, so the live path reaches the activity's parser
            // through one place.
            private void parseResponse(String response) {

                Log.v("LOG", "21Oct2015 responseFromCache " + response);
                parseDoctorsResponseUpdated(response);
            }

            // A cached copy is only logged and never parsed, so the screen always waits for the
            // live result.
            @Override
            public void responseFromCache(String catchedResponse) {
                Log.v("LOG", "21Oct2015 responseFromCache " + catchedResponse);


            }

            @Override
            public void responseFromLive(String responseString) {
                Log.v("LOG", "29Jun2015 responseFromLive " + responseString);
                parseResponse(responseString);
            }

            // An error leaves the screen in its layout's initial state, with no message.
            @Override
            public void responseFromLiveError(String error) {

            }
        });
    }

/*Parse employee details*/

    private void parseDoctorsResponseUpdated(String response) {
        android.util.Log.v("LOG", "02Jan2019  response" + response);
        // A null or empty body returns early, leaving lists, model and views as they were.
        if (response == null || response.length() == 0)
            return;
        try {
            responsevalue=response;

            // The lists are cleared so a second parse does not keep rows from the first. Rows
            // already added to the layouts are not removed here.
            locationModelArrayList.clear();
            acadamicsModelArrayList.clear();
            achievementsModelArrayList.clear();
            serviceModelArraylist.clear();
            workModelArrayList.clear();
            additionalTrainingModelArrayList.clear();
            // A new model means no flag or field survives from a previous response.
            selectDoctorModel = new DoctorModelUpdated();

            JSONObject jsonObject = new JSONObject(response);


            // Each scalar field is copied only when it passes Utils.checkHasOrNull, so absent keys
            // leave the model's defaults.
            if (Utils.checkHasOrNull(jsonObject, "uuid")) {
                selectDoctorModel.setUuid(jsonObject.optString("uuid"));
            }
            android.util.Log.v("LOG", "03jan2019 UUID" + selectDoctorModel.getUuid());


            if (Utils.checkHasOrNull(jsonObject, "firstName")) {
                selectDoctorModel.setFirstName(jsonObject.optString("firstName"));
            }
            if (Utils.checkHasOrNull(jsonObject, "lastName")) {
                selectDoctorModel.setLastName(jsonObject.optString("lastName"));
            }
            if (Utils.checkHasOrNull(jsonObject, "honorific")) {
                selectDoctorModel.setHonorofic(jsonObject.optString("honorific"));
            }
            if (Utils.checkHasOrNull(jsonObject, "profileIcon")) {
                selectDoctorModel.setLogoUrl(jsonObject.optString("profileIcon"));
            }
            if (Utils.checkHasOrNull(jsonObject, "id")) {
                selectDoctorModel.setId(jsonObject.optString("id"));
            }
            if (Utils.checkHasOrNull(jsonObject, "designation")) {
                selectDoctorModel.setDesignation(jsonObject.optString("designation"));
            }

            // The About card is shown only when the key passes the check. The description itself
            // is copied without that check, because optString gives "" for a missing key.
            if (Utils.checkHasOrNull(jsonObject, "employeeDescription")) {
                cdAbout.setVisibility(View.VISIBLE);
            }

            selectDoctorModel.setEmployeeDescription(jsonObject.optString("employeeDescription"));

            // Sets one availability flag per recognised offering type; unknown values are ignored
            // and repeats set the same flag again. Example: ["QUESTIONS", "VIDEO_CONSULTATION"]
            // sets the Q&A and video flags and leaves appointments at its default.
            if (Utils.checkHasOrNull(jsonObject, "offeringsTypes")) {
                final JSONArray arrayListOfferingsTypes = jsonObject.getJSONArray("offeringsTypes");
                android.util.Log.v("LOG", "FirstNAme" + arrayListOfferingsTypes.length());
                for (int i = 0; i < arrayListOfferingsTypes.length(); i++) {
                    android.util.Log.v("LOG", "FirstNAmearrayListOfferingsTypesForLoop" + i);
                    // get returns an Object, and its equals matches only a String element with the
                    // same text.
                    if (arrayListOfferingsTypes.get(i).equals(TYPE_TEXT_CONSULTATION)) {
                        selectDoctorModel.setHasQAndA(true);
                        android.util.Log.v("LOG", TYPE_TEXT_CONSULTATION);
                    } else if (arrayListOfferingsTypes.get(i).equals(TYPE_VIDEO)) {
                        selectDoctorModel.setHasVideoOnMobile(true);
                        android.util.Log.v("LOG", TYPE_VIDEO);
                    } else if (arrayListOfferingsTypes.get(i).equals(TYPE_CLINIC)) {
                        selectDoctorModel.setIsAppointments(true);
                        android.util.Log.v("LOG", TYPE_CLINIC);
                    }

                }
            }


            // Builds two things from the "acadamics" array: one AcadamicsModel per entry for the
            // section rows, and one joined summary string for the header.
            if (Utils.checkHasOrNull(jsonObject, "acadamics")) {
                final JSONArray Jarray = jsonObject.getJSONArray("acadamics");
                if (Jarray.length() != 0) {
                    cdacadamics.setVisibility(View.VISIBLE);
                    // Summary format, traced: entries {qualification Q1, specializationName S1}
                    // and {qualification Q2} give "Q1(S1) ,Q2".
                    String Acadamics = "";
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject academicsObj = Jarray.getJSONObject(i);
                        AcadamicsModel acadamicsModel = new AcadamicsModel();

                        if (Utils.checkHasOrNull(academicsObj, "yearOfGraduation")) {
                            acadamicsModel.setYearOfGraduation(academicsObj.optString("yearOfGraduation"));
                        }
                        // The separator is added for every entry after the first, even one whose
                        // qualification is missing, so two separators can sit next to each other.
                        if (i != 0) {
                            Acadamics += " ,";
                        }
                        if (Utils.checkHasOrNull(academicsObj, "qualification")) {
                            Acadamics += academicsObj.optString("qualification");
                        }
                        // Set without the check, so an entry with no qualification gets "" from
                        // optString.
                        acadamicsModel.setQualification(academicsObj.optString("qualification"));

                        if (Utils.checkHasOrNull(academicsObj, "specializationName")) {
                            Acadamics += "(" + academicsObj.optString("specializationName") + ")";
                        }
                        // Called on every loop pass, so the model keeps the summary as it stands
                        // after the last entry.
                        selectDoctorModel.setAcadamics(Acadamics);
                        acadamicsModelArrayList.add(acadamicsModel);
                    }

                    // The rows are built only when the array is non-empty, right after the card is
                    // made visible.
                    setAcadamics();
                }
            }

            /*work Expriences*/
            if (Utils.checkHasOrNull(jsonObject, "workExperience")) {
                // Each entry becomes a WorkModel. setWork later formats the start/end pieces
                // stored here into a date range.
                final JSONArray Jarray = jsonObject.getJSONArray("workExperience");
                if (Jarray.length() != 0) {
                    cdWork.setVisibility(View.VISIBLE);
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject work = Jarray.getJSONObject(i);
                        WorkModel workModel = new WorkModel();

                        if (Utils.checkHasOrNull(work, "hospitalName")) {
                            workModel.setWhospitalName(work.optString("hospitalName"));
                        }

                        if (Utils.checkHasOrNull(work, "address")) {
                            workModel.setWaddress(work.optString("address"));
                        }

                        if (Utils.checkHasOrNull(work, "designation")) {
                            workModel.setWdesignation(work.optString("designation"));
                        }
                        if (Utils.checkHasOrNull(work, "endDate")) {
                            workModel.setWendDate(work.optString("endDate"));

                        }
                        if (Utils.checkHasOrNull(work, "hospitalDetails")) {
                            workModel.setHospitalDetails(work.optString("hospitalDetails"));
                        }
                        // optBoolean reads true only for a JSON true or the string "true";
                        // anything else gives false.
                        if (Utils.checkHasOrNull(work, "current")) {
                            workModel.setCurrent(work.optBoolean("current"));

                        }


                        // Joins the start pieces with hyphens. Example: startDay "d", startMonth
                        // "m", startYear "y" give "d-m-y", and a missing month gives "d-y". An
                        // empty startDay stores "" as the start date and sets the end date to "".
                        if (Utils.checkHasOrNull(work, "startDay")) {
                            String sMonth = work.optString("startDay");
                            if (!sMonth.equals("")) {

                                if (Utils.checkHasOrNull(work, "startMonth")) {
                                    sMonth += "-" + work.optString("startMonth");

                                }

                                if (Utils.checkHasOrNull(work, "startYear")) {
                                    sMonth += "-" + work.optString("startYear");
                                }
                                workModel.setStartDate(sMonth);
                            } else {
                                workModel.setEndDate("");
                            }
                            workModel.setStartDate(sMonth);
                        }

                        // The end date is built the same way as the start. An empty endDay stores
                        // "", which setWork reads as an open-ended role.
                        if (Utils.checkHasOrNull(work, "endDay")) {
                            String sEndDate = work.optString("endDay");
                            if (!sEndDate.equals("")) {

                                if (Utils.checkHasOrNull(work, "endMonth")) {
                                    sEndDate += "-" + work.optString("endMonth");

                                }

                                if (Utils.checkHasOrNull(work, "endYear")) {
                                    sEndDate += "-" + work.optString("endYear");
                                }
                                workModel.setEndDate(sEndDate);
                            } else {
                                workModel.setEndDate("");
                            }

                        }
                        // Entries are added in response order, and setWork shows them in that
                        // order.
                        workModelArrayList.add(workModel);

                    }
                    // The rows are built only after every entry is parsed, and only for a
                    // non-empty array.
                    setWork();
                }
            }


            if (Utils.checkHasOrNull(jsonObject, "achievements")) {
                final JSONArray Jarray = jsonObject.getJSONArray("achievements");
                if (Jarray.length() != 0) {
                    cdachievements.setVisibility(View.VISIBLE);
                    for (int i = 0; i < Jarray.length(); i++) {
                        AchievementsModel achievementsModel = new AchievementsModel();
                        JSONObject achievementJson = Jarray.getJSONObject(i);
                        if (Utils.checkHasOrNull(achievementJson, "recognition")) {
                            achievementsModel.setRecognition(achievementJson.optString("recognition"));
                        }
                        if (Utils.checkHasOrNull(achievementJson, "yearOfRecognition")) {
                            achievementsModel.setYearOfRecognition(achievementJson.optString("yearOfRecognition"));
                        }
                        if (Utils.checkHasOrNull(achievementJson, "recognitionComment")) {
                            achievementsModel.setRecognitionComment(achievementJson.optString("recognitionComment"));
                        }
                        achievementsModelArrayList.add(achievementsModel);
                    }
                    setAchievements();
                }
            }


            // Additional training follows the same pattern: its card is shown, one model per
            // entry, then the rows are built.
            if (Utils.checkHasOrNull(jsonObject, "additionalTraining")) {
                final JSONArray Jarray = jsonObject.getJSONArray("additionalTraining");
                if (Jarray.length() != 0) {
                    cdTraining.setVisibility(View.VISIBLE);
                    for (int i = 0; i < Jarray.length(); i++) {
                        AdditionalTrainingModel additionalTrainingModel = new AdditionalTrainingModel();
                        JSONObject trainingJson = Jarray.getJSONObject(i);
                        if (Utils.checkHasOrNull(trainingJson, "qualification")) {
                            additionalTrainingModel.setQualification(trainingJson.optString("qualification"));
                        }
                        if (Utils.checkHasOrNull(trainingJson, "college")) {
                            additionalTrainingModel.setCollege(trainingJson.optString("college"));
                        }
                        if (Utils.checkHasOrNull(trainingJson, "yearOfGraduation")) {
                            additionalTrainingModel.setYearOfGraduation(trainingJson.optString("yearOfGraduation"));
                        }
                        additionalTrainingModelArrayList.add(additionalTrainingModel);
                    }

                    additionalTraining();

                }
            }


            /*Services*/

            if (Utils.checkHasOrNull(jsonObject, "serviceOfferings")) {
                // Service offerings are flattened to one LocationModel per (service, branch) pair,
                // holding only branchId and offeringsType. This list must be complete before the
                // branches block, because setLocation uses it through setIconVisible.
                final JSONArray arrayofServices = jsonObject.getJSONArray("serviceOfferings");
                for (int i = 0; i < arrayofServices.length(); i++) {
                    JSONObject servicesJSON = arrayofServices.getJSONObject(i);
                    // getJSONArray throws when a service has no "branches" array. The catch at the
                    // end then ends the parse before the locations and setData.
                    final JSONArray arrayofBranches = servicesJSON.getJSONArray("branches");
                    for (int j = 0; j < arrayofBranches.length(); j++) {
                        JSONObject branchJson = arrayofBranches.getJSONObject(j);
                        // Example: a VIDEO service listing branches b1 and b2 adds two pairs, (b1,
                        // VIDEO_CONSULTATION) and (b2, VIDEO_CONSULTATION).
                        LocationModel modeServices = new LocationModel();
                        modeServices.setBranchId(branchJson.optString("branchId"));
                        modeServices.setOfferingsType(servicesJSON.optString("offeringsType"));
                        serviceModelArraylist.add(modeServices);
                    }
                }

            }


            // One LocationModel per branch, holding name, id, emails, a composed address, website,
            // a map image URL and timing info.
            if (Utils.checkHasOrNull(jsonObject, "branches")) {
                final JSONArray Jarray = jsonObject.getJSONArray("branches");
                if (Jarray.length() != 0) {
                    cdLocation.setVisibility(View.VISIBLE);
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject arrayofBranches = Jarray.getJSONObject(i);
                        LocationModel locationModel = new LocationModel();
                        if (Utils.checkHasOrNull(arrayofBranches, "name")) {
                            locationModel.setVpname(arrayofBranches.optString("name"));
                        }
                        if (Utils.checkHasOrNull(arrayofBranches, "id")) {
                            locationModel.setBranchId(arrayofBranches.optString("id"));
                        }
                        if (Utils.checkHasOrNull(arrayofBranches, "emails")) {
                            locationModel.setEmails(arrayofBranches.optString("emails"));
                        }
                        if (Utils.checkHasOrNull(arrayofBranches, "address")) {
                            locationModel.setAddress(arrayofBranches.optString("address"));
                        }
                        // Each present part is appended after ", ". Example: address "A", city
                        // "B", zip "Z" give "A, B, Z". With no address key, getAddress's default
                        // is what gets prefixed.
                        if (Utils.checkHasOrNull(arrayofBranches, "city")) {
                            locationModel.setAddress(locationModel.getAddress() + ", " + arrayofBranches.optString("city"));
                        }
                        if (Utils.checkHasOrNull(arrayofBranches, "state")) {
                            locationModel.setAddress(locationModel.getAddress() + ", " + arrayofBranches.optString("state"));
                        }
                        if (Utils.checkHasOrNull(arrayofBranches, "country")) {
                            locationModel.setAddress(locationModel.getAddress() + ", " + arrayofBranches.optString("country"));
                        }
                        if (Utils.checkHasOrNull(arrayofBranches, "zip")) {
                            locationModel.setAddress(locationModel.getAddress() + ", " + arrayofBranches.optString("zip"));
                        }
                        if (Utils.checkHasOrNull(arrayofBranches, "website")) {
                            locationModel.setWebsite(arrayofBranches.optString("website"));
                        }
                        // Starts each branch without timings; the timings loop below may set it to
                        // true.
                        locationModel.setTime(false);
                        if (Utils.checkHasOrNull(arrayofBranches, "resources")) {

                            final JSONArray arrayofResources = arrayofBranches.getJSONArray("resources");

                            // Each resource with a url overwrites the previous one, so the last
                            // one wins.
                            for (int j = 0; j < arrayofResources.length(); j++) {
                                JSONObject resources = arrayofResources.getJSONObject(j);
                                if (Utils.checkHasOrNull(resources, "url")) {
                                    locationModel.setUrl(resources.optString("url"));
                                }
                                Log.v("LOG", "08Jan2020 1 image  " + resources.optString("url"));
                            }
                        }
                        // A missing top-level "timings" array is treated as empty, so the branch
                        // gets no timings link and the parse goes on to setData.
                        final JSONArray arrayofTimings = jsonObject.optJSONArray("timings") != null ? jsonObject.optJSONArray("timings") : new JSONArray();
                        locationModel.setTime(false);
                        // Every branch scans the whole top-level timings array.
                        for (int j = 0; j < arrayofTimings.length(); j++) {
                            JSONObject timings = arrayofTimings.getJSONObject(j);
                            // The flag turns true once any entry carries a branchId, whichever
                            // branch that id names. This flag is what setIconVisible checks before
                            // showing the timings link.
                            if (Utils.checkHasOrNull(timings, "branchId")) {
                                if (timings.length() != 0) {
                                    locationModel.setTime(true);
                                }
                            }
                            // On a branchId match the raw JSON text of that timing entry is
                            // stored. If several entries match, the last one wins, and
                            // HpTimingsActivity receives it as "slot".
                            if (locationModel.getBranchId().equals(timings.optString("branchId"))) {
                                locationModel.setTimingSlot(arrayofTimings.getString(j));
                            }
                        }
                        locationModelArrayList.add(locationModel);
                    }

                    // Location rows are built here. The offering flags and service pairs they
                    // depend on have already been parsed above.
                    setLocation();
                }
            }


            // Header and top buttons are set only after a complete parse; any JSONException above
            // skips this call.
            setData();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the header from selectDoctorModel and shows or hides the three top buttons. Any
     * exception is swallowed, so a failure part-way leaves the later views untouched.
     */
    public void setData() {
        try{
        imageViewUser.setLoadingAndErrorImage(R.drawable.loading, R.drawable.intersex_doc_avatar_sq_icon);
        // The text "null" is also treated as no logo, because that is what optString gives for a
        // JSON null.
        if (selectDoctorModel.getLogoUrl() != null && !selectDoctorModel.getLogoUrl().equalsIgnoreCase("null")) {
            imageViewUser.loadImageFromUrl(selectDoctorModel.getLogoUrl(), 2);
        } else {
            imageViewUser.setLoadingAndErrorImage(R.drawable.loading, R.drawable.intersex_doc_avatar_sq_icon);
        }
        // The name comes from the model's getDrName, built from fields set during the parse.
        textViewNameText.setText(selectDoctorModel.getDrName());
        textViewDesignationOrSpecialityGroupName.setText(selectDoctorModel.getDesignation());
        textViewDrQualifications.setText(selectDoctorModel.getAcadamics());
        textAbout.setText(selectDoctorModel.getEmployeeDescription());
        // The three top buttons follow the offering flags parsed from the response, together
        // with the matching app-level switch.
        if (selectDoctorModel.isHasQAndA() && AppPreference.isQuestionstatus(activity)) {
            Utils.setAppoimentsEnable(TYPE_TEXT_CONSULTATION, activity, imageViewAskQuestion);
        } else {
            imageViewAskQuestion.setVisibility(View.GONE);
        }
        if (selectDoctorModel.isAppointments()&& AppPreference.isClinicstatus(activity)) {
            Utils.setAppoimentsEnable(TYPE_CLINIC, activity, imageViewAppointment);
        } else {
            imageViewAppointment.setVisibility(View.GONE);
        }
        if (selectDoctorModel.isHasVideoOnMobile() && AppPreference.isVideoStatus(activity)) {
            Utils.setAppoimentsEnable(TYPE_VIDEO, activity, imageViewVideoBook);
        } else {
            imageViewVideoBook.setVisibility(View.GONE);
        }
        }
        catch (Exception e){

        }
    }

    /**
     * Adds one inflated row per parsed branch to layLocation. The row holds name, email, address,
     * website, map image, and appointment/video/timing links. It also fills the combined location
     * names and makes the location card open the full list.
     */
    public void setLocation() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String combineLoc = "";
        for (int i = 0; i < locationModelArrayList.size(); i++) {
            // Each row is inflated without a parent and then added with WRAP_CONTENT params at the
            // end of the loop.
            View v = this.getLayoutInflater().inflate(R.layout.adapter_sub_practice_location, null);
            // These fields are reassigned per row, so after the loop they point to the last row's
            // views.
            textVpName = (TextViewBase) v.findViewById(R.id.textVpName);
            laddress = (TextViewBase) v.findViewById(R.id.laddress);
            lEmail = (TextViewBase) v.findViewById(R.id.lEmail);
            llink = (LinkTypeText) v.findViewById(R.id.llink);
            LinearLayout layAppointment = (LinearLayout) v.findViewById(R.id.layAppointment);
            LinearLayout layVideo = (LinearLayout) v.findViewById(R.id.layVideo);
            locationImage = (CachedImageView) v.findViewById(R.id.locationImage);
            layAddress = (LinearLayout) v.findViewById(R.id.layAddress);
            laySupport = (LinearLayout) v.findViewById(R.id.laySupport);
            LinearLayout layTiming = (LinearLayout) v.findViewById(R.id.layTiming);
            View view = v.findViewById(R.id.view);
            // Only the last row hides its divider line.
            hideDevider(locationModelArrayList.size(), i, view);
            textVpName.setText(locationModelArrayList.get(i).getVpname());
            lEmail.setText(locationModelArrayList.get(i).getEmails());
            laddress.setText(locationModelArrayList.get(i).getAddress());
            // Collects every branch name with a trailing separator. Example: branches "A" and "B"
            // give "A, B, ".
            combineLoc = combineLoc + textVpName.getText().toString() + ", ";
            textLocationName.setText(combineLoc);
            // The same listener is set again on every pass. It passes the branch and service
            // lists, the model and the raw response to HPLocationList.
            cdLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, HPLocationList.class);
                    i.putExtra("MODEL", locationModelArrayList);
                    i.putExtra("serviceModel", serviceModelArraylist);
                    i.putExtra("selectDoctorModel", selectDoctorModel);
                    i.putExtra("response", responsevalue);
                    startActivity(i);
                }
            });

            // A null website throws inside this try and is ignored, leaving the link empty.
            // Non-empty, non-"null" values are shown prefixed with ", ".
            try {
                if (!locationModelArrayList.get(i).getWebsite().equals("") && !locationModelArrayList.get(i).getWebsite().equals("null")) {
                    llink.setText(", " + locationModelArrayList.get(i).getWebsite());
                }
            } catch (Exception e) {

            }
            locationImage.removeBorder();
            // Loads the branch image only for a non-null, non-empty URL that is not "null";
            // otherwise it shows the default map drawable.
            if (locationModelArrayList.get(i).getUrl() != null && locationModelArrayList.get(i).getUrl().length() != 0 && !locationModelArrayList.get(i).getUrl().equalsIgnoreCase("null")) {
                locationImage.loadImageFromUrl(locationModelArrayList.get(i).getUrl(), 2);
            } else {
                locationImage.setLoadingAndError(R.drawable.rn_practice_location_default_map);
            }
            locationImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Utils.checkHasOrNullVisibleString(textVpName.getText().toString(), textVpName);
            // The address block is hidden when the composed address is empty.
            if (laddress.getText().toString().equals("")) {
                layAddress.setVisibility(View.GONE);
            }
            // The contact block is hidden only when both link and email are empty.
            if (llink.getText().toString().equals("")&&lEmail.getText().toString().equals("")) {
                laySupport.setVisibility(View.GONE);

            }
            // Row link visibility depends on the service pairs that match this branch's id. See
            // setIconVisible.
            setIconVisible(layAppointment,layVideo,layTiming,i);
           // A final copy of the index is needed for the timings listener to capture.
           final int pos=i;
            layTiming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent slot = new Intent(activity, HpTimingsActivity.class);
                    slot.putExtra("slot", locationModelArrayList.get(pos).getTimingSlot());
                    slot.putExtra("MODEL", locationModelArrayList.get(pos));
                    slot.putExtra("response", responsevalue);
                    slot.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                    slot.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                    slot.putExtra("practiceLocation", locationModelArrayList.get(pos).getVpname());
                    startActivity(slot);
                }
            });

            // Rows are only ever added; a second parse appends more rows after the existing ones.
            layLocation.addView(v, params);
        }

    }

    /**
     * Adds one row per work entry. Each row shows hospital and designation, address, details and a
     * formatted date range. An exception while filling a row is swallowed, and the row is still
     * added.
     */
    public void setWork() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < workModelArrayList.size(); i++) {
            View v = this.getLayoutInflater().inflate(R.layout.adapter_sub_work, null);
            textdesignation = (TextViewBase) v.findViewById(R.id.textdesignation);
            texthospitalName = (TextViewBase) v.findViewById(R.id.texthospitalName);
            textDate = (SmallTextView) v.findViewById(R.id.textDate);
            texthospitaladdress = (SmallTextView) v.findViewById(R.id.texthospitaladdress);
            textDetails = (TextViewBase) v.findViewById(R.id.textDetails);

            View view = v.findViewById(R.id.view);
            // Only the last row hides its divider.
            hideDevider(workModelArrayList.size(), i, view);
            try {
                texthospitaladdress.setText(workModelArrayList.get(i).getWaddress());
                textdesignation.setText(workModelArrayList.get(i).getWdesignation());
                // A null designation throws here; the catch below swallows it, so that row keeps
                // whatever was set before the throw.
                if (workModelArrayList.get(i).getWdesignation().equals("")) {
                    texthospitalName.setText(workModelArrayList.get(i).getWhospitalName());
                } else {
                    texthospitalName.setText(workModelArrayList.get(i).getWhospitalName() + " , " + workModelArrayList.get(i).getWdesignation());
                }
                textDetails.setText(workModelArrayList.get(i).getHospitalDetails());
                Utils.checkHasOrNullVisibleString(texthospitaladdress.getText().toString(), texthospitaladdress);
                Utils.checkHasOrNullVisibleString(textDetails.getText().toString(), textDetails);
                Utils.checkHasOrNullVisibleString(texthospitalName.getText().toString(), texthospitalName);
/*Start Date and End date*/
                if (!workModelArrayList.get(i).getStartDate().equals("") && !workModelArrayList.get(i).getStartDate().equals("null")) {
                    // Date line rules: with a start date it reads "start to end". The end is the
                    // formatted end date, the app's "present" string for a current role, or blank.
                    // Without a start date the line shows only the formatted end date.
                    String endDate = "";

                    if (!workModelArrayList.get(i).getEndDate().equalsIgnoreCase("")) {
                        endDate = Utils.getDayDate(workModelArrayList.get(i).getEndDate());
                    } else {
                        // Example: start "d-m-y", no end date and current true give the formatted
                        // start, then " to ", then the present string.
                        if (workModelArrayList.get(i).getCurrent()) {
                            endDate = activity.getResources().getString(R.string.present);
                        } else {
                            endDate = "";
                        }
                    }

                    // The "to" resource is lowercased before joining, so the line reads "<start>
                    // to <end>".
                    textDate.setText(Utils.getDayDate(workModelArrayList.get(i).getStartDate())
                            + " "
                            + activity.getResources().getString(R.string.to).toLowerCase()
                            + " "
                            + endDate);
                } else if (!workModelArrayList.get(i).getEndDate().equals("") && !workModelArrayList.get(i).getEndDate().equals("null")) {
                    textDate.setText(Utils.getDayDate(workModelArrayList.get(i).getEndDate()));
                }
                // Each row's text views pass through Utils.checkHasOrNullVisibleString after
                // filling, so it can act on an empty string.
                Utils.checkHasOrNullVisibleString(textDate.getText().toString(), textDate);

            } catch (Exception e) {

            }
            layWork.addView(v, params);
        }
    }

    /**
     * Hides the divider only on the last row. Example: with count 3, positions 0 and 1 keep it and
     * position 2 hides it.
     */
    public void hideDevider(int count, int position, View view) {
        if (count - 1 == position) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one row per academic entry, with qualification and graduation year, to layAcadamics. It
     * runs only from the parse, after the card is shown.
     */
    public void setAcadamics() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < acadamicsModelArrayList.size(); i++) {
            View v = this.getLayoutInflater().inflate(R.layout.adapter_sub_acadamics, null);
            textqualification = (TextViewBase) v.findViewById(R.id.textqualification);
            textyearOfGraduation = (SmallTextView) v.findViewById(R.id.textyearOfGraduation);
            View view = v.findViewById(R.id.view);
            hideDevider(acadamicsModelArrayList.size(), i, view);
            // Per-entry qualification is used here, not the joined summary shown in the header.
            textqualification.setText(acadamicsModelArrayList.get(i).getQualification());
            textyearOfGraduation.setText(acadamicsModelArrayList.get(i).getYearOfGraduation());
            Utils.checkHasOrNullVisibleString(textyearOfGraduation.getText().toString(), textyearOfGraduation);
            Utils.checkHasOrNullVisibleString(textqualification.getText().toString(), textqualification);
            layAcadamics.addView(v, params);

        }
    }

    /**
     * Adds one row per achievement, showing recognition, year and comment. Each text view then
     * goes through the visibility helper.
     */
    public void setAchievements() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < achievementsModelArrayList.size(); i++) {
            View v = this.getLayoutInflater().inflate(R.layout.adapter_sub_achievements, null);
            textrecognition = (SmallTextView) v.findViewById(R.id.textrecognition);
            textyearOfRecognition = (SmallTextView) v.findViewById(R.id.textyearOfRecognition);
            textrecognitionComment = (TextViewBase) v.findViewById(R.id.textrecognitionComment);
            View view = v.findViewById(R.id.view);
            // The last achievement row hides its divider, like every other section.
            hideDevider(achievementsModelArrayList.size(), i, view);
            textrecognitionComment.setText(achievementsModelArrayList.get(i).getRecognitionComment());
            textrecognition.setText(achievementsModelArrayList.get(i).getRecognition());
            textyearOfRecognition.setText(achievementsModelArrayList.get(i).getYearOfRecognition());
            Utils.checkHasOrNullVisibleString(textyearOfRecognition.getText().toString(), textyearOfRecognition);
            Utils.checkHasOrNullVisibleString(textrecognition.getText().toString(), textrecognition);
            Utils.checkHasOrNullVisibleString(textrecognitionComment.getText().toString(), textrecognitionComment);
            layAchievements.addView(v, params);

        }
    }

    /**
     * Adds one row per additional training entry, showing qualification, college and graduation
     * year, to layTraining.
     */
    public void additionalTraining() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < additionalTrainingModelArrayList.size(); i++) {
            View v = this.getLayoutInflater().inflate(R.layout.adapter_sub_training, null);
            textTqualification = (TextViewBase) v.findViewById(R.id.textTqualification);
            textcollege = (SmallTextView) v.findViewById(R.id.textcollege);
            textTyearOfGraduation = (SmallTextView) v.findViewById(R.id.textTyearOfGraduation);
            View view = v.findViewById(R.id.view);
            hideDevider(additionalTrainingModelArrayList.size(), i, view);
            textTqualification.setText(additionalTrainingModelArrayList.get(i).getQualification());
            textcollege.setText(additionalTrainingModelArrayList.get(i).getCollege());
            textTyearOfGraduation.setText(additionalTrainingModelArrayList.get(i).getYearOfGraduation());
            Utils.checkHasOrNullVisibleString(textTqualification.getText().toString(), textTqualification);
            Utils.checkHasOrNullVisibleString(textcollege.getText().toString(), textcollege);
            Utils.checkHasOrNullVisibleString(textTyearOfGraduation.getText().toString(), textTyearOfGraduation);
            layTraining.addView(v, params);
        }
    }

    /**
     * Sends one analytics event when the screen is set up, then attaches listeners to the video,
     * clinic and ask-question buttons. Each listener builds its intent from selectDoctorModel when
     * tapped.
     */
    private void setAction() {
        activity.trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED)
                .put(AnalyticsProperties.PROPERTY_FROM, "my doctors").put(AnalyticsProperties.PROPERTY_TYPE, "video").track();

        // Video booking opens BookNewAppointmentUpdated with the video type, organization id, logo
        // and provider UUID. Location, service and location id are left empty so that screen
        // starts without a preselected branch.
        imageViewVideoBook.setOnClickListener(new RipplesButton.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent appointment = new Intent(activity, BookNewAppointmentUpdated.class);
                appointment.putExtra(
                        "ORGANIZATIONID",
                        AppPreference
                                .getOrganizationUUId(activity));
                appointment.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                appointment.putExtra("TYPE", TYPE_VIDEO);
                appointment.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                appointment.putExtra("practiceLocation", "");
                appointment.putExtra("serviceId", "");
                appointment.putExtra("locationID", "");
                appointment.putExtra("FROM", "DoctorListRNClass");
                // The request code lets onActivityResult tell which flow returned. The
                // ask-question flow uses the same code.
                activity.startActivityForResult(appointment, 1983);


            }
        });
        // Clinic booking uses the same screen and extras as video, differing only in TYPE and
        // request code.
        imageViewAppointment.setOnClickListener(new RipplesButton.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent appointment = new Intent(activity, BookNewAppointmentUpdated.class);
                appointment.putExtra(
                        "ORGANIZATIONID",
                        AppPreference
                                .getOrganizationUUId(activity));
                appointment.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                appointment.putExtra("TYPE", TYPE_CLINIC);
                appointment.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                appointment.putExtra("FROM", "DoctorListRNClass");
                appointment.putExtra("practiceLocation", "");
                appointment.putExtra("serviceId", "");
                appointment.putExtra("locationID", "");
                activity.startActivityForResult(appointment, 1985);


            }
        });
        // Ask-question records its own analytics event on each tap, then opens AskNewQuestion with
        // the provider UUID as DOCTOR_ID.
        imageViewAskQuestion.setOnClickListener(new RipplesButton.OnClickListener() {

            @Override
            public void onClick(View view) {
                activity.trackWithProperties(AnalyticsEvents.EVENT_ASK_QUESTION_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_FROM, "my doctors")
                        .track();

                Intent next = new Intent(activity, AskNewQuestion.class);
                next.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(activity));
                next.putExtra("DOCTOR_ID", selectDoctorModel.getUuid());
                next.putExtra("FROM", "DoctorListRNClass");
                activity.startActivityForResult(next, 1983);
            }
        });
    }

    /**
     * Walks every service pair and acts on those whose branchId equals the branch at position. A
     * clinic pair shows the appointment link; a video pair shows the video link. Either one also
     * shows the timings link when that branch has timings. With no matching pair, all three links
     * keep their layout visibility.
     */
    void setIconVisible(LinearLayout layAppointment, LinearLayout layVideo, LinearLayout layTiming, int position) {
        for (int j = 0; j < serviceModelArraylist.size(); j++) {
            // A branch with a null id throws here, and no caller catches it in setLocation.
            if (locationModelArrayList.get(position).getBranchId().equals(serviceModelArraylist.get(j).getBranchId())) {
                if (serviceModelArraylist.get(j).getOfferingsType().equals(TYPE_CLINIC)) {
                    // The clinic link needs the provider's appointments flag from offeringsTypes
                    // and the clinic-booking preference not equal to "DISABLED", compared
                    // case-insensitively.
                    if (selectDoctorModel.isAppointments()) {
                        if (!AppPreference
                                .getIfPatientEnableToBookClinic(
                                        AppController
                                                .getInstance()
                                                .getApplicationContext())
                                .equalsIgnoreCase("DISABLED")) {
                            if (!AppPreference
                                    .getIfPatientEnableToBookClinic(
                                            AppController
                                                    .getInstance()
                                                    .getApplicationContext())
                                    .equalsIgnoreCase("DISABLED")) {
                                // Clicking opens AppointmentsListMain for this provider and this
                                // branch's name.
                                layAppointment.setVisibility(View.VISIBLE);
                                if (locationModelArrayList.get(position).getTime()) {
                                    layTiming.setVisibility(View.VISIBLE);
                                }
                                // position is effectively final, so the listener captures the
                                // branch index of this row.
                                layAppointment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent appointments = new Intent(activity, AppointmentsListMain.class);
                                        appointments.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(activity));
                                        appointments.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                                        appointments.putExtra("TYPE", TYPE_CLINIC);
                                        appointments.putExtra("ASK_CLICK_FROM", "my doctors");
                                        appointments.putExtra("FROM", "DoctorListRNClass");
                                        appointments.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                                        appointments.putExtra("practiceLocation", locationModelArrayList.get(position).getVpname());
                                        startActivity(appointments);
                                    }
                                });
                            }
                        }
                    }
                } else if (serviceModelArraylist.get(j).getOfferingsType().equals(TYPE_VIDEO)) {
                    // The video link needs both the provider's video flag and the app-level video
                    // switch.
                    if (selectDoctorModel.isHasVideoOnMobile() && AppPreference.isVideoStatus(AppController.getInstance().getApplicationContext())) {
                        layVideo.setVisibility(View.VISIBLE);
                        layVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent appointments = new Intent(activity, VideoConsultationListActivity.class);
                                appointments.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(activity));
                                appointments.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                                appointments.putExtra("TYPE", TYPE_VIDEO);
                                appointments.putExtra("ASK_CLICK_FROM", "my doctors");
                                appointments.putExtra("FROM", "DoctorListRNClass");
                                appointments.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                                appointments.putExtra("practiceLocation", locationModelArrayList.get(position).getVpname());
                                startActivity(appointments);
                            }
                        });
                        // The timings link appears for a video offering too, under the same branch
                        // timing flag as for clinic.
                        if (locationModelArrayList.get(position).getTime()) {
                            layTiming.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        }

    }
}
