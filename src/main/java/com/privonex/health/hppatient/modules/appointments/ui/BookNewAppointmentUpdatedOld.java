/*
 * Lets a patient book a physical or video consultation with one healthcare employee: it loads the
 * employee's details, fills service, practice-location and time-slot dropdowns, shows price and
 * payment options, then posts the booking. Control runs from onCreate through getResponseFromApi,
 * whose live response is cached in AppPreference and then feeds the service list, which feeds the
 * location list, which drives the price and consultation timings read back from that cache.
 * Picking a date fetches that day's slots, and the submit button validates the four selections
 * before bookVideoAppointmentApi posts them and opens the list or payment screen. The selections
 * live in shared fields that each dropdown listener overwrites and later steps read.
 */
package com.privonex.health.hppatient.modules.appointments.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.CustomCalanderWithDisable.CustomCalenderDialog;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditText;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.BranchModel;
import com.privonex.health.hppatient.models.ConsultationTimingsModel;
import com.privonex.health.hppatient.models.DoctorOrOrganizationModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.models.EmployeeModel;
import com.privonex.health.hppatient.models.ServicesModel;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentTimingModel;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.appointments.parser.JsonParserAppontment;
import com.privonex.health.hppatient.modules.googlemap.MapAndAddressDetailView;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CustomCalenderDialog.OnSaveListener_date only through the empty saveClicked at the
 * end, so dates picked in that dialog change nothing here.
 */
public class BookNewAppointmentUpdatedOld extends BaseActivity implements CustomCalenderDialog.OnSaveListener_date {
    ImageViewBase ivProfile;
    MediumTextView tvDrName;
    TextViewBase tvAcadamics;
    SmallTextView textViewQualifications;
    MediumTextViewSecondary textViewSpecialization, tvDepartment;
    FloatingEditText textViewChooseDoctorLabel;
    LinkTypeText textViewConsultationTime;
    MediumTextView textViewViaPhone;
    RelativeLayout editTextUserNameOverLay, relCalender, reltimeSlot;
    TextViewBase textViewErrorMessageTimeSlot;
    DropDownView servicesDropdown, timeSlotDropDown, docOrConsultationDropDown;
    RipplesButton submitAddVideoAppointment, imageViewLocation;
    MediumTextViewSecondary textViewTimingsIn, textViewPrice, textViewPriceType, textViewOrgTimeZone, note;
    RelativeLayout relativeLayoutTiming, relativeLayoutNote, relativeLayoutPrice, relativeLayout6, relativeLayout7, relativeLayout8;
    SquareEditText editTextResonBookVideo;
    ArrayList<AppointmentTimingModel> appointmentTimingModels;
    Activity activity;
    /**
     * Read from the launching intent and sent as customAppId when time slots are requested.
     */
    String ORGANIZATIONID = "";
    String DOCTORNAME_UPDATED = "";
    String DESIGNATION_UPDATED = "";
    String ACADAMICS_UPDATED = "";
    String LOGOURL = "";
    String DOCTOR_UUID = "";
    /**
     * Expected to be "PHYSICAL_CONSULTATION" or "VIDEO_CONSULTATION". It picks the price labels,
     * whether payment options show, the booking type code and the screen opened after booking. It
     * is compared with equals in several places, so the launching intent has to supply it.
     */
    String TYPE = "";
    String FROM = "";
    BranchModel BRANCH_MODEL;
    ServicesModel SERVICEMODEL;
    /**
     * Id of the chosen service offering; null until setService or the service listener sets it,
     * and getTimeSlots does nothing while it is null.
     */
    String selectedService;
    String PracticeLocation = "";
    /**
     * selectedPracticeLocation is a branch id, selectedTime is a slot as minutes of the day in
     * string form (for example "870"), and selectedDate comes from the date picker in dd-MM-yyyy
     * form.
     */
    String selectedPracticeLocation, selectedTime, selectedDate;
    String TYPE_OF_APPOINTMENT = "";
    String COST = "";
    DoctorOrOrganizationModel DOCTORORORGANIZATIONMODEL_TEMP_FOR_LOCATION = null;
    /**
     * Timings parsed for the current service and branch; setConsultationTimings only opens the
     * timings screen when this is non-null.
     */
    ArrayList<ConsultationTimingsModel> consultationTimingsModelsIntent;
    ArrayList<DropDownModel> dropDownModels;
    String employeeUUID = "";
    FloatingEditText timeSlotDropDownLabel;
    FloatingEditText textViewChooseService;

    View progressViewLayout;
    RadioButtonCustom payAtPracticeLocationCheckBox, payOnlineCheckBox;
    /**
     * 0 means pay at the practice location, 1 means pay online; sent as payOnline for physical
     * bookings, while video bookings always send "1".
     */
    Integer payStatus = 0;
    /**
     * Formatted price text such as "USD 250", saved only in the physical, online-payment, non-zero
     * branch of setPriceTagForService so the radio listeners can restore it.
     */
    String price;
    String practicelocationAdress = "";
    String city = "", state = "", country = "", zip = "", name = "", mapurl = "";
    Double lattitude;
    Double longitude;
    String timezoneId = "";
    int START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT = 1985;
    int START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP = 1983;

    LinearLayout paymentLayout, linearLayoutBase;
    ArrayList<BranchModel> branchModelsvalue;
    boolean isServerCallComplete = false;

    /**
     * Starts true and is set false only when the metadata response reports online payments as
     * "DISABLED" for physical consultations.
     */
    boolean ONLINEPAYMENT = true;
    FloatingEditText editTextPhoneNo;
    FloatingEditText editTextAskQuestionFormAge;
    /**
     * Raw employee-details response kept for the locationID lookup in setServicesDropdownList.
     */
    String responseFromLivevalue;
    CustomCalenderDialog.OnSaveListener_date savachanges;
    /**
     * serviceId and locationID preselect a service and branch when the screen is opened with them;
     * both default to "" so the equals checks below never see null.
     */
    String serviceId = "";
    String locationID = "";
    /**
     * Cleared when a booking is posted so repeated taps cannot send it twice; reset to true only
     * when the booking fails.
     */
    boolean canSubmit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        branchModelsvalue = new ArrayList<BranchModel>();
        // Without extras every id field keeps its "" default and TYPE stays empty.
        if (getIntent().getExtras() != null) {
            ORGANIZATIONID = getIntent().getExtras().getString("ORGANIZATIONID");
            LOGOURL = getIntent().getExtras().getString("LOGOURL");
            DOCTOR_UUID = getIntent().getExtras().getString("DOCTOR_UUID");
            TYPE = getIntent().getExtras().getString("TYPE");
            FROM = getIntent().getExtras().getString("FROM");
            try {
                PracticeLocation = getIntent().getExtras().getString("practiceLocation");
                // The two-argument getString returns "" when the key is missing, which keeps
                // serviceId and locationID non-null.
                serviceId = getIntent().getExtras().getString("serviceId", "");
                locationID = getIntent().getExtras().getString("locationID", "");
            } catch (Exception e) {
            }
        }
        // Order matters: setUpActionBar creates progressViewLayout, init binds the views the
        // response callbacks write to, and only then is the request started.
        setUpActionBar();
        init();
        Utils.hideSoftKeyboard(BookNewAppointmentUpdatedOld.this);
        getResponseFromApi();

    }

    /**
     * Parses the services offered for TYPE from the employee response and hands them to the
     * services dropdown.
     */
    private void getServiceForEmployee(String responseString) {
        ArrayList<ServicesModel> servicesModels = JsonParserAppontment.parseServicesList(responseString, TYPE);
        setServicesDropdownList(servicesModels, responseString);
    }

    /**
     * Parses the branches that offer the given service and fills the location dropdown, which also
     * selects a default branch.
     */
    private void getPracticeLocationForEmployee(String responseString, String serviceOfferingId) {

        ArrayList<BranchModel> branchModels = JsonParserAppontment.parsePracticeLocation(responseString, serviceOfferingId, activity);
        setPracticeLocationForEmployee(branchModels);
    }

    /**
     * Entry point once employee details arrive: shows name, designation and photo, registers the
     * click listeners, then starts the service to location to price chain.
     */
    private void getDetailsForEmployee(String responseString) {

        EmployeeModel employeeModel = JsonParserAppontment.parseEmployeeDetails(responseString);
        setEmployee(employeeModel);
        // setAction must run here, after the views are bound, since the date, submit and timing
        // buttons do nothing until their listeners are set.
        setAction();
        getServiceForEmployee(responseString);
    }

    /**
     * Requests free slots for one day: startDate and endDate are both selectedDate, currentTs is
     * the current time in seconds and the offset comes from Utils.getTimeZoneMin. The result or an
     * empty list goes to setTimeSlotDropDown.
     */
    private void getTimeSlots() {

        // Skipped without any message until both a service and a branch are chosen.
        if (selectedService != null && selectedPracticeLocation != null) {
            // fetch the time slots for the selected date
            textViewErrorMessageTimeSlot.setVisibility(View.GONE);
            String urlGetTimeSlotForSelectedDate = ApiConstant.GET_TIMESLOT_FOR_DATE +
                    "branchId=" + selectedPracticeLocation +
                    "&serviceOfferingId=" + selectedService +
                    "&employeeId=" + employeeUUID +
                    "&startDate=" + selectedDate +
                    "&endDate=" + selectedDate +
                    "&currentTs=" + (System.currentTimeMillis() / 1000) +
                    "&timezoneOffsetInMins=" + Utils.getTimeZoneMin() +
                    "&customAppId=" + ORGANIZATIONID;
            Log.e("TIME_LOG", "03/12/2018 " + urlGetTimeSlotForSelectedDate);
            FetchCachedResponse urlGetTimeSlotForSelectedDateResponse = new FetchCachedResponse(activity, urlGetTimeSlotForSelectedDate, false, progressViewLayout);
            urlGetTimeSlotForSelectedDateResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromLive(String responseFromLive) {
                    isServerCallComplete = true;
                    Log.v("LOG", "urlGetTimeSlotForSelectedDate_response " + responseFromLive);

                    Log.v("LOG", "selectedDate " + selectedDate);
                    parseTimeSlots(responseFromLive);
                }

                // JsonParserAppontment.parseTimeSlots returns minutes-of-day values for
                // selectedDate, which setTimeSlotDropDown turns into 12-hour labels.
                private void parseTimeSlots(String responseFromLive) {
                    ArrayList<Integer> timingModels = JsonParserAppontment.parseTimeSlots(responseFromLive, selectedDate);
                    setTimeSlotDropDown(timingModels);
                }

                // On a failed request the dropdown is built from an empty list, which shows the
                // no-slot message and disables the dropdown.
                @Override
                public void responseFromLiveError(String errorMessage) {
                    setTimeSlotDropDown(new ArrayList<Integer>());
                }

                @Override
                public void responseFromCache(String cachedResponse) {

                }
            });
            Log.v("LOG", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));

        }
    }

    /**
     * Reads timings from the employee response cached in getResponseFromApi, so it only gives
     * results after that response has been stored.
     */
    private void getConsultationTimings(String selectedService, String selectedPracticeLocation) {

        // The parser is run here once only for the log line and again below for the field.
        Log.v("LOG", "JsonParserConsultationTimings" + JsonParserAppontment.parseConsultationTimings(AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()), selectedService, selectedPracticeLocation));

        consultationTimingsModelsIntent = JsonParserAppontment.parseConsultationTimings(AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()), selectedService, selectedPracticeLocation);

    }

    /**
     * Looks up the currency code for the branch in the cached employee response; used as the
     * prefix of the price text.
     */
    private String getCurrencyCodeForPracticeLocation(String selectedPracticeLocation) {
        String currencycode = JsonParserAppontment.parseCurrencyCode(AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()), selectedPracticeLocation);
        return currencycode;
    }

    /**
     * Parses the cost of the service at the branch from the cached response and lets
     * setPriceTagForService show it; a null cost is shown as free.
     */
    private void getPriceForService(String selectedService, String selectedPracticeLocation) {

        String cost = JsonParserAppontment.parseCost(AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()), selectedService, selectedPracticeLocation);
        setPriceTagForService(cost);

    }

    /**
     * Fetches the organization's service configuration metadata, which supplies the note text and
     * the online-payment setting.
     */
    private void getNoteFromServieOfferingConfig() {
        String urlgetNoteFromServieOfferingConfig = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(getApplicationContext()) + "?fields=service-configs";
        FetchCachedResponse urlgetNoteFromServieOfferingConfigResponse = new FetchCachedResponse(activity, urlgetNoteFromServieOfferingConfig, false, progressViewLayout);
        urlgetNoteFromServieOfferingConfigResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLive(String responseFromLive) {
                isServerCallComplete = true;
                android.util.Log.v("LOG", "urlgetNoteFromServieOfferingConfig_response " + responseFromLive);
                parseNote(responseFromLive, TYPE);
            }

            // Shows the note for TYPE, stores the raw metadata in AppPreference, then reads the
            // payment setting for physical consultations.
            private void parseNote(String responseFromLive, String TYPE) {
                try {
                    String notes = JsonParserAppontment.parseNote(responseFromLive, TYPE);
                    setNote(notes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Stored even when note parsing failed, since that exception is caught above.
                AppPreference.setMetadataForReactFilter(activity, responseFromLive);

                try {
                    JSONObject jsonObject = new JSONObject(responseFromLive);
                    // Only physical bookings read the payment setting; video bookings keep
                    // ONLINEPAYMENT at true.
                    if (TYPE.equals("PHYSICAL_CONSULTATION")) {
                        if (jsonObject.has("serviceOfferingConfigs")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("serviceOfferingConfigs");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                if (jsonObject1.has("type")) {
                                    if (jsonObject1.getString("type").equals("PHYSICAL_CONSULTATION")) {
                                        // The entry is used only when its type is
                                        // "PHYSICAL_CONSULTATION" and serviceEnabled is "ACTIVE";
                                        // any other value, or a missing key, leaves the payment
                                        // setting unchanged.
                                        if (jsonObject1.has("serviceEnabled") && jsonObject1.getString("serviceEnabled").equals("ACTIVE")) {
                                            if (jsonObject1.has("properties")) {
                                                JSONObject jsonObject2 = jsonObject1.getJSONObject("properties");
                                                if (jsonObject2.has("onlinePaymentOptions")) {
                                                    // Any value other than "DISABLED" turns online
                                                    // payment on; the flag is also saved in
                                                    // AppPreference.
                                                    if (!jsonObject2.getString("onlinePaymentOptions").equals("DISABLED")) {
                                                        ONLINEPAYMENT = true;
                                                        AppPreference.setonlinePaymentOptions(activity, true);

                                                    } else {

                                                        // With online payment disabled both radio buttons
                                                        // are hidden, pay at location is forced (payStatus
                                                        // 0) and the price text is replaced by the
                                                        // pay-at-location string. setPriceTagForService
                                                        // reads ONLINEPAYMENT when it runs, so its result
                                                        // depends on whether this handler has already run.
                                                        ONLINEPAYMENT = false;
                                                        payOnlineCheckBox.setVisibility(View.GONE);
                                                        AppPreference.setonlinePaymentOptions(activity, false);
                                                        payAtPracticeLocationCheckBox.setChecked(true);
                                                        payAtPracticeLocationCheckBox.setVisibility(View.GONE);
                                                        payStatus = 0;
                                                        textViewPrice.setText(getResources().getString(R.string.payatloaction));

                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }

            }

            @Override
            public void responseFromLiveError(String errorMessage) {

            }

            @Override
            public void responseFromCache(String cachedResponse) {

            }
        });
        android.util.Log.v("LOG", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));

    }

    /**
     * Loads the employee's booking details in one request; the fields parameter asks for roles,
     * branches, services, timings, branch details, organization time and academics.
     */
    private void getResponseFromApi() {
        //FETCHING THE VALUE FROM WEBSERVICE.
        try {
            employeeUUID = DOCTOR_UUID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String SERVICE_URL = ApiConstant.GET_EMPLOYEE_DETAILS_FOR_BOOKING + employeeUUID + "?fields=roles,branches,departments,offeringTypes,services,timings,branch-details,organization-time,academics";

        Log.v("LOG", "03/12/2018_URL" + SERVICE_URL);
        FetchCachedResponse FetchCachedResponse_value = new FetchCachedResponse(activity, SERVICE_URL, false, progressViewLayout);
        FetchCachedResponse_value.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String responseFromLive) {
                // Kept for the locationID lookup that setServicesDropdownList makes later.
                responseFromLivevalue = responseFromLive;
                isServerCallComplete = true;
                try {
                    // timezoneId is optional in the response; when present it is passed on to the
                    // consultation timings screen.
                    JSONObject jsonObject = new JSONObject(responseFromLive);
                    if (jsonObject.has("timezoneId")) {
                        timezoneId = jsonObject.getString("timezoneId");
                        Log.e("timezoneId", timezoneId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Must be written before getDetailsForEmployee, because setLocation's price and
                // timing lookups read this cached copy instead of the live string.
                AppPreference.setCacheApiEmployeeDetails(getApplicationContext(), responseFromLive);
                getNoteFromServieOfferingConfig();
                getDetailsForEmployee(responseFromLive);
            }

            // The error and cache callbacks are empty, so after a failed request the form stays
            // without employee data and nothing can be selected.
            @Override
            public void responseFromLiveError(String errorMessage) {

            }

            @Override
            public void responseFromCache(String cachedResponse) {

            }
        });

        Log.v("LOG", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));
    }

    /**
     * Shows the note in bold-prefixed HTML, or hides the note row when the text is null, empty or
     * the literal string "null".
     */
    private void setNote(String notes) {
        android.util.Log.v("LOG", "setNote" + notes);
        if (notes != null && !notes.isEmpty() && !notes.equals("null")) {
            relativeLayoutNote.setVisibility(View.VISIBLE);
            note.setVisibility(View.VISIBLE);
            String htmlAsString = "<b>" + getResources().getString(R.string.note_) + " </b> " + notes;
            note.setText(Html.fromHtml(htmlAsString));
        } else {
            relativeLayoutNote.setVisibility(View.GONE);
            note.setText("");
            note.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from the parsed employee and replaces the logo loaded in init with the
     * employee's profile icon.
     */
    private void setEmployee(EmployeeModel employeeModel) {
        //Set Employe Name. if honorific is present forms Dr. Firstname Lastname
        try {
            // Forms the localized honorific, then ". ", then first and last name; if building that
            // throws, only first and last name are used.
            DOCTORNAME_UPDATED = Utils.getLocalizedHonorific(BookNewAppointmentUpdatedOld.this, employeeModel.getHonorific()) + ". " + employeeModel.getFirstName() + " " + employeeModel.getLastName();
        } catch (Exception e) {
            DOCTORNAME_UPDATED = employeeModel.getFirstName() + " " + employeeModel.getLastName();
        }
        DESIGNATION_UPDATED = employeeModel.getDesignation();
        ACADAMICS_UPDATED = employeeModel.getAcadamics();
        tvDrName.setText(DOCTORNAME_UPDATED);
        tvDepartment.setText(DESIGNATION_UPDATED);
        tvAcadamics.setText(employeeModel.getAcadamics());
        ImageLoader.getInstance().displayImage(employeeModel.getProfileIcon(), ivProfile);

    }

    /**
     * Makes model the selected service, shows its name with its duration in minutes, then rebuilds
     * the location list for it, which in turn selects a branch and its price.
     */
    public void setService(ServicesModel model, String responseStringvalue) {
        servicesDropdown.setText(model.getName() + " (" + model.getScheduledDurationInMins() + getResources().getString(R.string.min) + " )");
        selectedService = model.getId();
        SERVICEMODEL = model;
        textViewChooseService.setText(model.getName() + " (" + model.getScheduledDurationInMins() + getResources().getString(R.string.min) + " )");

        getPracticeLocationForEmployee(responseStringvalue, selectedService);
    }

    /**
     * Makes model the selected branch and copies its address, coordinates and map URL into the
     * fields the map button sends, then loads timings and price for the service and branch.
     */
    public void setLocation(BranchModel model) {
        docOrConsultationDropDown.setText(model.getName());
        textViewChooseDoctorLabel.setText(model.getName());
        selectedPracticeLocation = model.getId();
        BRANCH_MODEL = model;
        practicelocationAdress = model.getAddress();
        name = model.getName();
        lattitude = model.getLatitude();
        longitude = model.getLongitude();
        state = model.getState();
        zip = model.getZip();
        city = model.getCity();
        mapurl = model.getLocationMapUrl();
        country = model.getCountry();
        // The map button becomes visible once a branch exists; its listener decides whether there
        // is enough location data to open the map.
        imageViewLocation.setVisibility(View.VISIBLE);
        getConsultationTimings(selectedService, selectedPracticeLocation);
        getPriceForService(selectedService, selectedPracticeLocation);

    }

    /**
     * Builds the services dropdown and selects a default: the service whose id equals serviceId,
     * else a service offered at locationID, else the first one. When serviceId is set but matches
     * nothing, no service is selected.
     */
    private void setServicesDropdownList(ArrayList<ServicesModel> servicesModels, final String responseStringvalue) {
        dropDownModels = new ArrayList<>();

        if (servicesModels != null && !servicesModels.isEmpty()) {

            if (!serviceId.equals("")) {
                for (int i = 0; i < servicesModels.size(); i++) {
                    if (serviceId.equals(servicesModels.get(i).getId())) {
                        setService(servicesModels.get(i), responseStringvalue);
                        Log.v(serviceId, servicesModels.get(i).getId() + "  1111111111111");
                        break;
                    }
                }
            } else if (serviceId.equals("") && !locationID.equals(""))
            {

                // Ids of services available at locationID, read from the stored employee response.
                ArrayList <String> id=JsonParserAppontment.getServiceName(responseFromLivevalue,locationID);

                // break leaves only the inner loop, so every service in the list that matches
                // calls setService and the last match in servicesModels order stays selected.
                for(int i=0;i<servicesModels.size();i++) {
                    System.out.println(servicesModels.get(i).getId()+"     "+id+"  15072019");
                    for (int j = 0; j < id.size(); j++) {
                        if (id.get(j).equals(servicesModels.get(i).getId())) {
                            setService(servicesModels.get(i), responseStringvalue);
                            break;

                        }

                    }
                }
            }
            else {
                setService(servicesModels.get(0), responseStringvalue);

            }
            // The dropdown lists all services whatever the default; each item carries its
            // ServicesModel as the object the listener reads.
            for (ServicesModel thisService : servicesModels) {
                DropDownModel dropDownModel = new DropDownModel();
                dropDownModel.setText(thisService.getName() + "(" + thisService.getScheduledDurationInMins() + getResources().getString(R.string.min) + " )");

                dropDownModel.setObject(thisService);
                dropDownModels.add(dropDownModel);
                Log.v("LOG", "forloop" + thisService.getName());
            }
        } else {
            // With no services a single placeholder with a null object is listed and shown, so
            // nothing is selected and validation stops at the service check.
            Log.v("LOG", "ifservicesModels" + servicesModels);
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText("No Services for the selected healthcare provider");
            dropDownModel.setObject(null);
            dropDownModels.add(dropDownModel);
            servicesDropdown.setText(dropDownModel.getText());
        }
        servicesDropdown.setOnItemSelectedListener(BookNewAppointmentUpdatedOld.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                // Placeholder items carry a null object, so picking one changes nothing.
                if (item.getObject() == null) {
                    return;
                }
                if (item != null) {
                    if (item.getObject() != null) {
                        textViewChooseService.setText(((ServicesModel) item.getObject()).getName() + "( " + ((ServicesModel) item.getObject()).getScheduledDurationInMins() + getResources().getString(R.string.min) + "  )");

                        textViewChooseService.setVisibility(View.GONE);
                        servicesDropdown.setText(((ServicesModel) item.getObject()).getName() + "( " + ((ServicesModel) item.getObject()).getScheduledDurationInMins() + getResources().getString(R.string.min) + "  )");
                        SERVICEMODEL = ((ServicesModel) item.getObject());
                        selectedService = ((ServicesModel) item.getObject()).getId();
                        // Clearing locationID makes the branch list for the new service fall back
                        // to its first branch instead of the preselected one.
                        locationID = "";
                        getPracticeLocationForEmployee(responseStringvalue, SERVICEMODEL.getId());
                    }
                }
            }
        });

    }

    /**
     * Builds the branch dropdown for the current service and selects locationID's branch when it
     * is in the list, otherwise the first branch.
     */
    private void setPracticeLocationForEmployee(ArrayList<BranchModel> branchModels) {
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();

        // With no branches the selection is cleared and the label emptied, so validateText stops
        // at the branch check; timings are parsed with a null branch.
        if (branchModels.isEmpty()) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText("No Practice Location for the selected service");
            dropDownModel.setObject(null);
            dropDownModels.add(dropDownModel);
            docOrConsultationDropDown.setText(dropDownModel.getText());

            selectedPracticeLocation = null;
            textViewChooseDoctorLabel.setText("");
            getConsultationTimings(selectedService, null);

        } else {
            // When locationID matches none of the branches, no branch is selected.
            if (!locationID.equals("")) {
                for (int i = 0; i < branchModels.size(); i++) {
                    Log.v(locationID, branchModels.get(i).getId() + "  1111111111111");

                    if (locationID.equals(branchModels.get(i).getId())) {
                        setLocation(branchModels.get(i));
                        break;
                    }
                }

            } else {
                setLocation(branchModels.get(0));
            }

            for (BranchModel branchModel : branchModels) {
                DropDownModel dropDownModel = new DropDownModel();
                Log.v("LOG", "branchModel+name+id" + branchModel.getName() + branchModel.getId());
                dropDownModel.setText(branchModel.getName());
                dropDownModel.setObject(branchModel);
                dropDownModels.add(dropDownModel);
            }
        }
        Log.v("LOG", "dropDownModels" + dropDownModels);
        // Choosing a branch copies its fields like setLocation does, but also clears the chosen
        // time because slots are per branch.
        docOrConsultationDropDown.setOnItemSelectedListener(BookNewAppointmentUpdatedOld.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                if (item.getObject() == null) {
                    return;
                }
                textViewChooseDoctorLabel.setText(((BranchModel) item.getObject()).getName());
                textViewChooseDoctorLabel.setVisibility(View.GONE);
                imageViewLocation.setVisibility(View.VISIBLE);
                docOrConsultationDropDown.setText(((BranchModel) item.getObject()).getName());
                BRANCH_MODEL = ((BranchModel) item.getObject());
                selectedPracticeLocation = ((BranchModel) item.getObject()).getId();
                practicelocationAdress = ((BranchModel) item.getObject()).getAddress();
                lattitude = ((BranchModel) item.getObject()).getLatitude();
                longitude = ((BranchModel) item.getObject()).getLongitude();
                state = ((BranchModel) item.getObject()).getState();
                zip = ((BranchModel) item.getObject()).getZip();
                city = ((BranchModel) item.getObject()).getCity();
                mapurl = ((BranchModel) item.getObject()).getLocationMapUrl();
                country = ((BranchModel) item.getObject()).getCountry();
                name = ((BranchModel) item.getObject()).getName();
                selectedTime = "";
                timeSlotDropDown.setText("");
                timeSlotDropDownLabel.setText("");
                // Slots are refetched at once only when a date has already been picked; otherwise
                // they load after the date dialog.
                if (selectedDate != null) {
                    getTimeSlots();
                }
                // Price and payment rows are hidden and getPriceForService shows them again for
                // the new branch, so a branch without a cost shows the free text.
                relativeLayoutPrice.setVisibility(View.GONE);
                paymentLayout.setVisibility(View.GONE);
                // Registers all click listeners again, replacing the ones set after the employee
                // details loaded.
                setAction();
                getPriceForService(selectedService, selectedPracticeLocation);
                getConsultationTimings(selectedService, selectedPracticeLocation);
                // Repeats the branch assignments above and the price and timing lookups.
                if (item != null) {
                    if (item.getObject() != null) {
                        textViewChooseDoctorLabel.setText(((BranchModel) item.getObject()).getName());
                        textViewChooseDoctorLabel.setVisibility(View.GONE);
                        imageViewLocation.setVisibility(View.VISIBLE);
                        docOrConsultationDropDown.setText(((BranchModel) item.getObject()).getName());
                        BRANCH_MODEL = ((BranchModel) item.getObject());
                        selectedPracticeLocation = ((BranchModel) item.getObject()).getId();
                        practicelocationAdress = ((BranchModel) item.getObject()).getAddress();
                        lattitude = ((BranchModel) item.getObject()).getLatitude();
                        longitude = ((BranchModel) item.getObject()).getLongitude();
                        state = ((BranchModel) item.getObject()).getState();
                        zip = ((BranchModel) item.getObject()).getZip();
                        city = ((BranchModel) item.getObject()).getCity();
                        mapurl = ((BranchModel) item.getObject()).getLocationMapUrl();
                        country = ((BranchModel) item.getObject()).getCountry();
                        name = ((BranchModel) item.getObject()).getName();
                        relativeLayoutPrice.setVisibility(View.GONE);
                        paymentLayout.setVisibility(View.GONE);
                        getPriceForService(selectedService, selectedPracticeLocation);
                        getConsultationTimings(selectedService, selectedPracticeLocation);
                    }
                } else {
                    Toast.makeText(BookNewAppointmentUpdatedOld.this, R.string.nopracticelocationfound, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Opens the consultation timings screen with the timings list, employee header text, service
     * and branch names and the time zone id; without timings it shows a toast asking for a service
     * and branch.
     */
    private void setConsultationTimings() {
        if (consultationTimingsModelsIntent != null) {
            Log.v("LOG", "ConsultationTimingsModelsArray" + consultationTimingsModelsIntent);
            Intent intent = new Intent(BookNewAppointmentUpdatedOld.this, ConsultationTimings.class);
            intent.putExtra("ConsultationTimingsModelsArray", consultationTimingsModelsIntent);
            intent.putExtra("name", DOCTORNAME_UPDATED);
            intent.putExtra("designation", DESIGNATION_UPDATED);
            intent.putExtra("qualification", ACADAMICS_UPDATED);
            // SERVICEMODEL is dereferenced directly, while BRANCH_MODEL falls back to an empty
            // name.
            intent.putExtra("selectedService", SERVICEMODEL.getName());
            intent.putExtra("selectedPracticeLocation", BRANCH_MODEL != null ? BRANCH_MODEL.getName() : "");
            intent.putExtra("timezoneId", timezoneId);
            intent.putExtra("LOGOURL", LOGOURL);
            startActivity(intent);

        } else {
            Utils.showToast(this, "Please choose a Service and Practice Location");
        }
    }

    /**
     * Shows the fee for the current service and branch. A null cost shows the free text with no
     * payment options. Otherwise the price is "currency cost", or the free text when the cost
     * parses to zero.
     */
    private void setPriceTagForService(String cost) {
        COST = cost;
        if (cost != null) {
            String currency = getCurrencyCodeForPracticeLocation(selectedPracticeLocation);
            relativeLayoutPrice.setVisibility(View.VISIBLE);
            paymentLayout.setVisibility(View.VISIBLE);
            Log.v("LOG", "TYPE_OF_APPOINTMENT" + TYPE);
            // Physical bookings with online payment preselect pay online (payStatus 1). For cost
            // "250" and currency "USD" the price reads "USD 250" and is saved in price for the
            // radio listeners; cost "0" shows the free text and hides the payment row.
            if (TYPE.equals("PHYSICAL_CONSULTATION")) {
                if (ONLINEPAYMENT) {
                    textViewPriceType.setText(getResources().getString(R.string.CLINIC_CONSULTATION_FEE));
                    paymentLayout.setVisibility(View.VISIBLE);
                    payOnlineCheckBox.setChecked(true);
                    payAtPracticeLocationCheckBox.setChecked(false);
                    payStatus = 1;
                    // cost is parsed with Float.valueOf, so it must be numeric.
                    if (Float.valueOf(cost) != 0) {
                        textViewPrice.setText(currency + " " + cost);
                        price = textViewPrice.getText().toString();
                    } else {
                        textViewPrice.setText(getResources().getString(R.string.video_consultation_FREE));
                        paymentLayout.setVisibility(View.GONE);
                    }
                }

            } else if (TYPE.equals("VIDEO_CONSULTATION")) {
                // Video bookings never show payment options; the fee text is the only visible
                // change.
                textViewPriceType.setText(getResources().getString(R.string.VIDEO_CONSULTATION_FEE));
                paymentLayout.setVisibility(View.GONE);
                if (Float.valueOf(cost) != 0) {
                    textViewPrice.setText(currency + " " + cost);
                } else {
                    textViewPrice.setText(getResources().getString(R.string.video_consultation_FREE));
                    paymentLayout.setVisibility(View.GONE);

                }

            }
        } else {
            // The fee label still follows TYPE when there is no cost, so the row reads as a free
            // consultation or video fee.
            if (TYPE.equals("PHYSICAL_CONSULTATION"))
                textViewPriceType.setText(getResources().getString(R.string.CLINIC_CONSULTATION_FEE));
            else if (TYPE.equals("VIDEO_CONSULTATION"))
                textViewPriceType.setText(getResources().getString(R.string.VIDEO_CONSULTATION_FEE));
            paymentLayout.setVisibility(View.GONE);
            textViewPrice.setText(R.string.Free_smallcaps);
            relativeLayoutPrice.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Turns minutes-of-day slot values into 12-hour labels and registers the selection listener;
     * the parameter holds minutes, not branches.
     */
    private void setTimeSlotDropDown(ArrayList<Integer> branchModels) {
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();

        Log.v("LOG", "branchModels" + branchModels.toString());
        // An empty list shows the no-slot message and disables the dropdown; the single blank item
        // has no object.
        if (branchModels.isEmpty()) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModels.add(dropDownModel);
            textViewErrorMessageTimeSlot.setText(getResources().getString(R.string.book_new_appointment_no_time_slot_avialbale));
            textViewErrorMessageTimeSlot.setVisibility(View.VISIBLE);
            timeSlotDropDown.setEnabledUpdated(false);
            //NO SLOTS
        } else {
            timeSlotDropDown.setEnabledUpdated(true);
            for (int i = 0; i < branchModels.size(); i++) {
                DropDownModel dropDownModel = new DropDownModel();
                // For 870 minutes: 870 / 60 = 14 hours, 14 % 12 = 2, 870 % 60 = 30, giving "02:30
                // PM". 0 minutes gives hour 0, which becomes 12, so "12:00 AM"; 750 minutes gives
                // "12:30 PM".
                int mins = branchModels.get(i);
                int hourssw = mins / 60;
                int hours12 = hourssw % 12;
                if (hours12 == 0) {
                    hours12 = 12;
                }
                int minss = mins % 60;
                // Hours and minutes are padded to two digits; PM is chosen from the 24-hour value,
                // so 720 and above read PM.
                dropDownModel.setText((hours12 < 10 ? "0" : "") + hours12 + ":" + (minss < 10 ? "0" : "") + minss + " " + ((hourssw >= 12) ? "PM" : "AM"));
                dropDownModel.setObject(branchModels.get(i));
                dropDownModels.add(dropDownModel);
            }
        }
        Log.v("LOG", "dropDownModels" + dropDownModels);
        timeSlotDropDown.setOnItemSelectedListener(BookNewAppointmentUpdatedOld.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                // The label is recomputed with the same formula as the item text; validateText
                // checks this label, not selectedTime.
                timeSlotDropDownLabel.setVisibility(View.VISIBLE);
                imageViewLocation.setVisibility(View.VISIBLE);
                Integer mins = (Integer) item.getObject();
                int hourssw = mins / 60;
                int hours12 = hourssw % 12;
                if (hours12 == 0) {
                    hours12 = 12;
                }
                int minss = mins % 60;
                String timeMin = (hours12 < 10 ? "0" : "") + hours12 + ":" + (minss < 10 ? "0" : "") + minss + " " + ((hourssw >= 12) ? "PM" : "AM");
                timeSlotDropDownLabel.setText(timeMin);
                textViewErrorMessageTimeSlot.setVisibility(View.GONE);
                // the selected time is kept as minutes of the day
                Log.v("LOG", "TimeSlot" + item.getObject());
                // The raw minute count, for example "870", is what the booking sends as
                // appointmentTime.
                selectedTime = item.getObject().toString();
            }
        });
    }

    /**
     * Binds every view used later and hides the price, payment, note and error rows until data
     * arrives; must run before any response callback touches these views.
     */
    private void init() {
        textViewTimingsIn = findViewById(R.id.textViewTimingsIn);
        textViewPrice = findViewById(R.id.textViewPrice);
        textViewPriceType = findViewById(R.id.textViewPriceType);
        textViewPriceType = findViewById(R.id.textViewPriceType);
        note = findViewById(R.id.note);
        textViewOrgTimeZone = findViewById(R.id.textViewOrgTimeZone);
        textViewChooseDoctorLabel = findViewById(R.id.textViewChooseDoctorLabel);
        textViewChooseService = findViewById(R.id.textViewChooseService);
        textViewViaPhone = findViewById(R.id.textViewViaPhone);
        linearLayoutBase = findViewById(R.id.linearLayoutBase);
        paymentLayout = (LinearLayout) findViewById(R.id.paymentLayout);
        paymentLayout.setVisibility(View.GONE);
        relativeLayout7 = findViewById(R.id.relativeLayout7);
        relativeLayoutPrice = findViewById(R.id.relativeLayoutPrice);
        relativeLayoutPrice.setVisibility(View.GONE);
        relativeLayoutNote = findViewById(R.id.relativeLayoutNote);
        relativeLayoutNote.setVisibility(View.GONE);
        relativeLayout8 = findViewById(R.id.relativeLayout8);
        relativeLayout6 = findViewById(R.id.relativeLayout6);
        relativeLayoutTiming = findViewById(R.id.relativeLayout5);
        imageViewLocation = findViewById(R.id.imageViewLocation);
        textViewConsultationTime = findViewById(R.id.textViewConsultationTime);
        ivProfile = (ImageViewBase) findViewById(R.id.ivProfile);
        ivProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Shows the organization logo from the intent until setEmployee loads the employee's own
        // picture.
        ImageLoader.getInstance().displayImage(LOGOURL, ivProfile);
        textViewSpecialization = findViewById(R.id.textViewSpecialization);
        docOrConsultationDropDown = findViewById(R.id.docOrConsultationDropDown);
        timeSlotDropDown = findViewById(R.id.timeSlotDropDown);
        editTextAskQuestionFormAge = findViewById(R.id.editTextAskQuestionFormAge);
        appointmentTimingModels = new ArrayList<>();
        servicesDropdown = findViewById(R.id.servicesDropdown);
        tvDrName = findViewById(R.id.tvDrName);
        tvAcadamics = findViewById(R.id.tvAcadamics);
        timeSlotDropDownLabel = (FloatingEditText) findViewById(R.id.timeSlotDropDownLabel);
        tvDepartment = (MediumTextViewSecondary) findViewById(R.id.tvDepartment);
        textViewErrorMessageTimeSlot = findViewById(R.id.textViewErrorMessageTimeSlot);
        textViewErrorMessageTimeSlot.setTextColor(getResources().getColor(R.color.REJECTED_APPOINTMENT_COLOUR));
        textViewErrorMessageTimeSlot.setVisibility(View.GONE);
        textViewQualifications = findViewById(R.id.textViewQualifications);
        editTextUserNameOverLay = findViewById(R.id.editTextUserNameOverLay);
        submitAddVideoAppointment = findViewById(R.id.submitAddVideoAppointment);
        editTextPhoneNo = findViewById(R.id.editTextPhoneNo);
        editTextResonBookVideo = findViewById(R.id.editTextResonBookVideo);
        textViewChooseService.setText("");
        textViewChooseService.setVisibility(View.GONE);
        textViewChooseDoctorLabel.setText("");
        textViewChooseDoctorLabel.setVisibility(View.GONE);
        payAtPracticeLocationCheckBox = findViewById(R.id.payAtPracticeLocationCheckBox);
        payOnlineCheckBox = findViewById(R.id.payOnlineCheckBox);
        relCalender = findViewById(R.id.relCalender);
        reltimeSlot = findViewById(R.id.reltimeSlot);

    }

    /**
     * Registers the click and check listeners: map button, date row, submit, timings row and the
     * two payment radio buttons.
     */
    private void setAction() {
        imageViewLocation.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The map screen opens when a latitude or a map URL exists; only when both are
                // missing is the location-not-provided toast shown.
                if (lattitude == null && (mapurl == null || mapurl.isEmpty())) {
                    Utils.showToast(BookNewAppointmentUpdatedOld.this, getString(R.string.locationnotprovided));
                } else {
                    Intent intent = new Intent(BookNewAppointmentUpdatedOld.this, MapAndAddressDetailView.class);
                    intent.putExtra("ADDRESS", practicelocationAdress);
                    intent.putExtra("NAME", name);
                    intent.putExtra("CITY", city);
                    intent.putExtra("MAPURL", mapurl);
                    intent.putExtra("ZIP", zip);
                    intent.putExtra("STATE", state);
                    intent.putExtra("LATI", lattitude);
                    intent.putExtra("LONGI", longitude);
                    startActivity(intent);
                }
            }
        });
        // Both the date field overlay and the calendar row open the same date picker.
        editTextUserNameOverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        relCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        // Submit goes through validateText, which posts only when all four selections are filled
        // and no booking is in flight.
        submitAddVideoAppointment.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateText();
            }
        });
        textViewConsultationTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConsultationTimings();
            }
        });
        relativeLayoutTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConsultationTimings();
            }
        });
        // The two radio buttons are kept opposite: pay at location means payStatus 0 and the
        // pay-at-location text, pay online means payStatus 1 and the saved price text.
        payAtPracticeLocationCheckBox.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    payOnlineCheckBox.setChecked(false);
                    payStatus = 0;
                    textViewPrice.setText(getResources().getString(R.string.payatloaction));

                } else {
                    payOnlineCheckBox.setChecked(true);
                    payStatus = 1;
                    textViewPrice.setText(price);
                }
            }
        });
        // Mirror of the listener above for the online option.
        payOnlineCheckBox.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    textViewPrice.setText(price);
                    payAtPracticeLocationCheckBox.setChecked(false);
                    payStatus = 1;
                } else {
                    payAtPracticeLocationCheckBox.setChecked(true);
                    payStatus = 0;
                    textViewPrice.setText(getResources().getString(R.string.payatloaction));

                }

            }
        });

    }

    /**
     * Checks service, branch, date and time labels in that order and shows the first missing one's
     * message; only when all are filled does it block further taps and post the booking.
     */
    private void validateText() {

        if (!canSubmit) {
            return;
        }
        // These checks read the label views, which setService and setLocation fill, so an
        // empty-list placeholder in a dropdown fails them.
        if (Utils.textIsEmpty(textViewChooseService)) {
            textViewChooseService.setValidateResult(false, getResources().getString(R.string.book_new_appointment_service_validation));
            return;
        } else if (Utils.textIsEmpty(textViewChooseDoctorLabel)) {
            textViewChooseDoctorLabel.setValidateResult(false, getResources().getString(R.string.book_new_appointment_branch_validation));
            return;

        } else if (Utils.textIsEmpty(editTextAskQuestionFormAge)) {
            textViewErrorMessageTimeSlot.setText(getResources().getString(R.string.book_new_appointment_no_date_slot_avialbale));
            textViewErrorMessageTimeSlot.setVisibility(View.VISIBLE);
            return;

        } else if ((timeSlotDropDownLabel.getText().toString().trim()).isEmpty()) {
            textViewErrorMessageTimeSlot.setText(getResources().getString(R.string.book_new_appointment_no_time_slot_avialbale));
            textViewErrorMessageTimeSlot.setVisibility(View.VISIBLE);
            return;
        }

        // Set before the request so a second tap during the call returns early at the top.
        canSubmit = false;
        bookVideoAppointmentApi();
    }


    /**
     * Posts the booking as parallel names and values arrays, where values[i] is the value for
     * names[i]; both hold 19 entries and must stay in the same order.
     */
    private void bookVideoAppointmentApi() {
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Submit_button_from_VP_Appointment_Form)}});
        FetchCachedResponse bookVideoAppointmentApiResponse = new FetchCachedResponse(activity, ApiConstant.BOOK_APPOINTMENT, false, progressViewLayout);
        // Converted with Utils.formatDate from "dd/MM/yyyy" to "dd-MM-yyyy" before being sent as
        // appointmentDate.
        String selectedDateupdated = Utils.formatDate(selectedDate, "dd/MM/yyyy", "dd-MM-yyyy");
        String[] names = {"type", "branchId", "employeeId", "serviceOfferingId", "patientId", "appointmentDate", "appointmentTime", "phone", "phoneCallingCode", "bookedBy", "organizationId", "forEmployee", "deviceType", "timezoneOffset", "makeAppointmentFree", "reason", "token", "payOnline", "customAppId"};
        // type is "2" for video and "1" otherwise; patientId and customAppId are "-1", phone
        // fields are empty, bookedBy is "1", and payOnline is payStatus for physical bookings but
        // always "1" for video.
        String[] values = {TYPE.equals("VIDEO_CONSULTATION") ? "2" : "1", selectedPracticeLocation, employeeUUID, selectedService, "-1", selectedDateupdated, selectedTime, "", "", "1", AppPreference.getOrganizationUUId(getApplicationContext()), "false", ApiConstant.DEVICE_TYPE, Utils.getTimeZoneMin(), "false", editTextResonBookVideo.getText().toString(), AppPreference.getAuthToken(this), !TYPE.equalsIgnoreCase("VIDEO_CONSULTATION") ? payStatus.toString() : "1", "-1"};

        bookVideoAppointmentApiResponse.postResponse(names, values, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                Log.v("LOG", "23Jan2019 successResponse " + cachedResponse);
            }

            @Override
            public void responseFromLive(String responseFromLive) {
                Log.v("LOG", "23Jan2018 successResponse " + responseFromLive);
                parseApiResponse(responseFromLive);
            }

            // On status true, reads the new appointment's uuid, opens the list screen for TYPE and
            // closes this one; if isAppointmentPaid is true the payment gateway is also started
            // with a model parsed from the response.
            private void parseApiResponse(String responseFromLive) {
                Log.v("LOG", "14Jul2018 responseFromLive " + responseFromLive);
                try {
                    JSONObject jsonObject = new JSONObject(responseFromLive);
                    if (jsonObject.has("status")) {
                        // A response without status leaves canSubmit false; status false or
                        // unparsable JSON re-enables submit.
                        if (jsonObject.optBoolean("status")) {

                            String appointmentID = "";

                            if (jsonObject.has("appointment")) {

                                JSONObject jsonObjectAppointment = jsonObject.getJSONObject("appointment");

                                if (Utils.checkHasOrNull(jsonObjectAppointment, "uuid")) {

                                    appointmentID = jsonObjectAppointment.optString("uuid");
                                }

                            }
                            // Both list screens are told to refresh and receive the appointment
                            // id, paid flag and raw response.
                            if (TYPE.equalsIgnoreCase("VIDEO_CONSULTATION")) {
                                Intent intent = new Intent(activity, VideoConsultationListActivity.class);
                                intent.putExtra("REFRESH_OR_NOT", true);
                                intent.putExtra("APPOINTMENT_ID", appointmentID);
                                intent.putExtra("IS_APPOINTMENT_PAID", jsonObject.optBoolean("isAppointmentPaid"));
                                intent.putExtra("IS_RESPONSE", responseFromLive);
                                startActivity(intent);
                                finish();
                                Utils.showToast(BookNewAppointmentUpdatedOld.this, getResources().getString(R.string.video_new_video_apointment_booked));
                            } else if (TYPE.equalsIgnoreCase("PHYSICAL_CONSULTATION")) {
                                Utils.showToast(BookNewAppointmentUpdatedOld.this, getResources().getString(R.string.new_apointment_booked));
                                Intent intent = new Intent(activity, AppointmentsListMain.class);
                                intent.putExtra("REFRESH_OR_NOT", true);
                                intent.putExtra("APPOINTMENT_ID", appointmentID);
                                intent.putExtra("IS_APPOINTMENT_PAID", jsonObject.optBoolean("isAppointmentPaid"));
                                intent.putExtra("IS_RESPONSE", responseFromLive);
                                startActivity(intent);
                                finish();
                            }
                            // This check runs after the list screen has been started, so a paid
                            // appointment starts both the list screen and the payment gateway.
                            if (jsonObject.optBoolean("isAppointmentPaid")) {
                                AppointmentsModel model = new AppointmentsModel();
                                model = parseAppointmentResponse(responseFromLive);
                                model.setUuid(appointmentID);
                                Intent intent = new Intent(activity, AppPaymentGatewayActivity.class);
                                intent.putExtra("MODEL", model);
                                intent.putExtra("APPOINTMENT_UUID", model.getUuid());
                                startActivityForResult(intent, 1996);
                                finish();
                            }
                        } else {
                            canSubmit = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    canSubmit = true;
                }
            }


            @Override
            public void responseFromLiveError(String errorMessage) {
                // A failed request allows another submit.
                canSubmit = true;
            }
        });
    }

    /**
     * Builds an AppointmentsModel from the booking response's appointment object, setting only
     * fields that are present; a missing appointment object throws JSONException, which is caught,
     * and an empty model is returned.
     */
    private AppointmentsModel parseAppointmentResponse(String responseFromLive) {
        AppointmentsModel appointmentDetailsModel = new AppointmentsModel();
        try {
            JSONObject jsonObject = new JSONObject(responseFromLive);
            jsonObject = jsonObject.getJSONObject("appointment");
            if (Utils.checkHasOrNull(jsonObject, "id"))
                appointmentDetailsModel.setId(jsonObject.optString("id"));
            if (jsonObject.has("requestedDateStringcc"))
                appointmentDetailsModel.setRequestedDate(
                        jsonObject.optString("requestedDateStringcc"));
            if (jsonObject.has("requestedTime"))
                appointmentDetailsModel.setRequestedTime(
                        jsonObject.optString("requestedTime"));
            if (jsonObject.has("timezone"))
                appointmentDetailsModel.setTimezone(jsonObject.optString("timezone"));
            // The nested service is copied only when serviceOffering is present and not null.
            if (Utils.checkHasOrNull(jsonObject, "serviceOffering")) {
                JSONObject services_offering_jsonobject =
                        jsonObject.optJSONObject("serviceOffering");
                ServicesModel servicesModel = new ServicesModel();
                if (services_offering_jsonobject.has("id")) {
                    servicesModel.setId(services_offering_jsonobject.optString("id"));
                }
                if (services_offering_jsonobject.has("name")) {
                    servicesModel.setName(services_offering_jsonobject.optString("name"));
                }
                if (services_offering_jsonobject.has("offeringsType")) {
                    servicesModel.setOfferingsType(
                            services_offering_jsonobject.optString("offeringsType"));
                }
                if (services_offering_jsonobject.has("scheduledDurationInMins")) {
                    servicesModel.setScheduledDurationInMins(
                            services_offering_jsonobject.optLong("scheduledDurationInMins"));
                }
                appointmentDetailsModel.setServicesModel(servicesModel);
            }

        } catch (JSONException e) {
        }

        return appointmentDetailsModel;
    }

    /**
     * Opens CustomCalenderDialog with a fixed list of date strings; its result reaches the empty
     * saveClicked below.
     */
    void showDateDialogUpdated() {

        ArrayList<String> datesArray = new ArrayList<>();
        datesArray.add("01/18/2019");
        datesArray.add("01/24/2019");
        datesArray.add("02/03/2019");
        datesArray.add("02/12/2019");
        datesArray.add("02/21/2019");
        datesArray.add("02/26/2019");

        new CustomCalenderDialog(BookNewAppointmentUpdatedOld.this, datesArray).show();

    }

    /**
     * Opens the date picker; on save it stores the date, clears the previously chosen time because
     * slots differ per day, and fetches the new day's slots.
     */
    void showDateDialog() {
        DatePickerDialog dp;
        dp = new DatePickerDialog(this, false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String displayDate, String date) {
                // The date is passed through Utils.formatDate with the same input and output
                // pattern, so selectedDate keeps the dd-MM-yyyy form.
                selectedDate = Utils.formatDate(date, "dd-MM-yyyy", "dd-MM-yyyy");
                editTextAskQuestionFormAge.setText(Utils.formatDate(date, "dd-MM-yyyy", "dd-MM-yyyy"));
                Log.v("LOG", "SELECTEDDATE" + editTextAskQuestionFormAge.getText());
                textViewErrorMessageTimeSlot.setVisibility(View.GONE);
                selectedTime = "";

                timeSlotDropDown.setText("");
                timeSlotDropDownLabel.setText("");
                // Does nothing until a service and branch are selected; otherwise this refreshes
                // the slot dropdown.
                getTimeSlots();
            }
        });
        // Transparent window background so only the dialog's own layout shows.
        dp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dp.show();
    }


    /**
     * Returns the action bar's progress view, the same one passed to every request made here.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

    /**
     * Sets the back icon and title and takes the progress bar that every FetchCachedResponse call
     * shows; back closes the screen.
     */
    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.book_appointment_title_bar_text);
        // Must be set before any request is created, since each FetchCachedResponse receives this
        // view when constructed.
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {

                BookNewAppointmentUpdatedOld.this.finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String text) {

            }
        });
    }

    /**
     * Fixed identifier string for this screen.
     */
    @Override
    protected String getActivityId() {
        return "BookNewAppointmentUpdatedOld";
    }

    /**
     * Layout whose views init looks up with findViewById.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_book_new_appointment_updated;
    }


    /**
     * Callback for CustomCalenderDialog; left empty, so no date chosen there is stored.
     */
    @Override
    public void saveClicked(int mDay, int mMonth, int mYear) {

    }
}
