/*
 * Drives a screen for booking a clinic or video appointment with one provider, narrowing the
 * choice step by step down to a time slot and then posting the booking. The provider-details
 * response is fetched once and cached in preferences. Services and practice locations are parsed
 * from the response itself, while weekly timings, price and currency are read back from the cache.
 * Choosing a service reloads practice locations; choosing a location reloads timings, price and
 * the default date; choosing a date reloads slots. Selection lives in shared fields that
 * validateText checks in order, and canSubmit blocks a second post while one is pending.
 */
package com.privonex.health.hppatient.modules.appointments.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditText;
import com.privonex.health.hppatient.customview.horizontalscrollview.CustomHorizontalScrollView;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.progressview.CircularProgress;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.CalendarDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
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
import com.privonex.health.hppatient.modules.appointments.adapter.TimingsAdapter;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentTimingModel;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.appointments.parser.JsonParserAppontment;
import com.privonex.health.hppatient.modules.googlemap.MapAndAddressDetailView;
import com.privonex.health.hppatient.modules.hplist.ui.HpListFragment;
import com.privonex.health.hppatient.modules.myphr.adapters.medical_reports.MedicalReportsMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.models.medical_reports.MedicalReportsMainListModel;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Supplies its layout and screen id to BaseActivity through the two overridden getters near the
 * end of the class.
 */
public class BookNewAppointmentUpdated extends BaseActivity {
    android.widget.RelativeLayout relativeLayout7, relativeLayout6, relativeLayoutNote, relativeLayout8;
    MediumTextViewSecondary note;
    MediumTextViewSecondary textViewSpecialization;
    RipplesButton imageViewLocation;
    ImageViewBase ivProfile;
    MediumTextViewSecondary textViewTimingsIn;
    TextViewBase tvDrName, tvDepartment, tvAcadamics;
    SmallTextView textViewQualifications;
    /**
     * Each instance of this screen holds its own dropdown. init assigns it each time the screen is
     * created.
     */
    DropDownView docOrConsultationDropDown;
    /**
     * Lists the provider's services; setServicesDropdownList gives it a fresh item list and
     * listener each time it runs.
     */
    DropDownView servicesDropdown;
    ArrayList<AppointmentTimingModel> appointmentTimingModels;
    RadioButtonCustom payOnlineCheckBox;
    Button submitAddVideoAppointment;
    /**
     * Hidden field whose text mirrors the chosen service; validateText reads it as empty when no
     * service has been chosen yet.
     */
    FloatingEditText textViewChooseService;
    /**
     * Hidden field whose text mirrors the chosen practice location; validateText reads it as empty
     * when no branch has been chosen.
     */
    FloatingEditText textViewChooseDoctorLabel;
    SquareEditText editTextResonBookVideo;
    FloatingEditText editTextPhoneNo;
    MediumTextView textViewViaPhone;
    LinearLayout linearLayoutBase;
    /**
     * Sent as customAppId in the time-slot query. The empty default holds only when the intent has
     * no extras at all; with extras but no such key, Bundle.getString yields null.
     */
    String ORGANIZATIONID = "";
    /**
     * Filled by setEmployee; unavailableDays builds its message around it and the
     * ConsultationTimings screen receives it as the name extra.
     */
    String DOCTORNAME_UPDATED = "";
    String DESIGNATION_UPDATED = "";
    String ACADAMICS_UPDATED = "";
    /**
     * Shown in ivProfile from init until setEmployee loads the profile icon, and forwarded to the
     * ConsultationTimings screen.
     */
    String LOGOURL = "";

    /**
     * Entries of the service dropdown; the branch dropdown builds its own local list of the same
     * name.
     */
    ArrayList<DropDownModel> dropDownModels;
    Activity activity;
    String DOCTOR_UUID = "";
    /**
     * Either "PHYSICAL_CONSULTATION" or "VIDEO_CONSULTATION" by the comparisons below; setUp,
     * setEmptyView and the pricing code call equals on it, so it must be non-null.
     */
    String TYPE = "";
    /**
     * Only "DoctorListRNClass" changes behaviour: after a successful booking the home screen is
     * started as well.
     */
    String FROM = "";
    String PracticeLocation = "";
    /**
     * When non-empty, preselects the service with this id; when empty, locationID decides instead.
     */
    String serviceId = "";
    /**
     * Preselects the practice location with this id. It is cleared once the user picks a service
     * by hand, so later branch lists start at their first entry.
     */
    String locationID = "";
    /**
     * Raw provider-details body, kept for JsonParserAppontment.getServiceName when a location is
     * preselected without a service.
     */
    String responseFromLivevalue;

    RadioButtonCustom payAtPracticeLocationCheckBox;
    String TYPE_OF_APPOINTMENT = "";
    String COST = "";
    /**
     * Weekly consultation timings for the selected service and branch. They drive the default
     * date, the CalendarDialog and the ConsultationTimings screen. An empty list means there are
     * no consultation days, not that loading is still in progress.
     */
    ArrayList<ConsultationTimingsModel> consultationTimingsModelsIntent = new ArrayList<>();
    /**
     * Stays null until a branch is applied; the see-timings link refuses to open while this or
     * SERVICEMODEL is null.
     */
    BranchModel BRANCH_MODEL;
    ServicesModel SERVICEMODEL;
    DoctorOrOrganizationModel DOCTORORORGANIZATIONMODEL_TEMP_FOR_LOCATION = null;
    /**
     * Provider id copied from DOCTOR_UUID; it goes into the details URL, the slot query and the
     * booking post.
     */
    String employeeUUID = "";
    /**
     * 1 means pay online and 0 means pay at the practice. It is posted as payOnline only for
     * clinic bookings, because video bookings post "1" regardless.
     */
    Integer payStatus = 0;


    String practicelocationAdress = "";
    String city = "";
    String state = "";
    String country = "";
    String zip = "";
    String name = "";
    String mapurl = "";
    String timezoneId = "";
    /**
     * Result codes handed to setResult after a successful clinic booking (1985) or video booking
     * (1983).
     */
    int START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT = 1985;
    int START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP = 1983;
    /**
     * Coordinates of the chosen branch. A null latitude together with an empty map URL makes the
     * location button show a toast instead of opening the map.
     */
    Double lattitude, longitude;
    ArrayList<BranchModel> branchModelsvalue;
    boolean isServerCallComplete = false;
    RelativeLayout relativeLayoutPrice;
    LinearLayout paymentLayout;
    /**
     * Read by setPriceTagForService for clinic bookings; parseNote clears it when the clinic
     * config lacks onlinePaymentOptions.
     */
    boolean ONLINEPAYMENT = true;
    private ImageViewBase ivNext;
    private CustomHorizontalScrollView horzontalSV;
    private TextViewBase textTimezone;
    private LinearLayout llTimings;
    private CircularProgress pbTiming;
    private RecyclerView rvTimings;
    private TextViewBase tvTimingsError;
    private TextViewBase tvDateError;
    private TextViewBase tvNoTimeslot;
    private ConstraintLayout clDate;
    private TextViewBase tvDate;
    private TextViewBase tvNoDate;
    private ScrollView scrollView;
    /**
     * Day chosen for the booking. It stays null until getConsultationTimings finds a consultation
     * day in the coming week or the user picks one in the dialog.
     */
    private CalendarDay mSelectedDay;

    /**
     * Slot value reported by TimingsAdapter and posted as appointmentTime. It is reset to null
     * whenever slots reload or are cleared, so a chosen slot never outlives its date.
     */
    private Integer mTime = null;
    private TimingsAdapter timingsAdapter;
    private GridLayoutManager layoutManager;
    private RelativeLayout relativeLayoutunavailable;
    private MediumTextViewSecondary noteunavailable;
    private VerticalListView listEmpty;
    private LinearLayout layBase;
    MediumTextViewSecondary textViewPrice, textViewPriceType;
    MediumTextViewSecondary textViewOrgTimeZone;
    /**
     * Ids of the chosen service and branch; getTimeSlots does nothing while either is null.
     */
    String selectedService, selectedPracticeLocation;
    /**
     * Currency-prefixed clinic price text, written back when the user switches to online payment;
     * it is set only for non-zero clinic prices.
     */
    String price;
    /**
     * Blocks double booking: it is cleared before the post and set again only on a network error
     * or a false status in the response.
     */
    boolean canSubmit = true;

    /**
     * Progress bar taken from the action bar and passed to every FetchCachedResponse; it stays
     * null until setUpActionBar runs.
     */
    View progressViewLayout;

    /**
     * Reads the launch extras, then builds the screen in a fixed order. setUpActionBar provides
     * progressViewLayout for the network calls, init binds the views that setUp and later
     * callbacks use, and only after that is the provider fetched.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        branchModelsvalue = new ArrayList<>();
        if (getIntent().getExtras() != null) {
            ORGANIZATIONID = getIntent().getExtras().getString("ORGANIZATIONID");
            LOGOURL = getIntent().getExtras().getString("LOGOURL");
            DOCTOR_UUID = getIntent().getExtras().getString("DOCTOR_UUID");
            TYPE = getIntent().getExtras().getString("TYPE");
            FROM = getIntent().getExtras().getString("FROM");
            try {
                // Optional preselection extras. The defaults keep the fields non-null for the
                // equals checks in setServicesDropdownList and setPracticeLocationForEmployee.
                PracticeLocation = getIntent().getExtras().getString("practiceLocation", "");
                serviceId = getIntent().getExtras().getString("serviceId", "");
                locationID = getIntent().getExtras().getString("locationID", "");
            } catch (Exception e) {

            }
            Log.v("LOG", "TYPE 8052020" + TYPE);
            Log.v("LOG", "serviceId 8052020" + serviceId);
            Log.v("LOG", "locationID " + locationID);
        }

        setUpActionBar();
        init();
        setUp();
        Utils.hideSoftKeyboard(this);
        getResponseFromApi();
    }

    /**
     * The argument carries the raw provider-details JSON, because getDetailsForEmployee passes the
     * response body here; the parser filters its services by TYPE before the dropdown is built.
     */
    private void getServiceForEmployee(String employeesUUId) {
        ArrayList<ServicesModel> servicesModels = JsonParserAppontment.parseServicesList(employeesUUId, TYPE);
        setServicesDropdownList(servicesModels, employeesUUId);
    }

    /**
     * Parses the practice locations that offer the given service out of the same JSON and hands
     * them to the location dropdown.
     */
    private void getPracticeLocationForEmployee(String employeesUUId, String offeringId) {
        ArrayList<BranchModel> branchModels = JsonParserAppontment.parsePracticeLocation(employeesUUId, offeringId, activity);
        setPracticeLocationForEmployee(branchModels);
    }

    /**
     * Runs once the provider details arrive. setEmployee comes first because unavailableDays,
     * reached later through the service and location chain, embeds DOCTORNAME_UPDATED in its
     * message. setAction then wires the listeners before the service list starts the selection
     * chain.
     */
    private void getDetailsForEmployee(String employeesUUId) {
        EmployeeModel employeeDetails = JsonParserAppontment.parseEmployeeDetails(employeesUUId);
        setEmployee(employeeDetails);
        setAction();
        getServiceForEmployee(employeesUUId);

    }

    /**
     * Switches the slot area among loading, empty, filled, missing-choice and no-date states.
     * Visibility changes go through post, so they run from the view's message queue. The states
     * that reload or drop slots also clear mTime and the adapter, while DATA keeps the current
     * choice.
     */
    private void setUpTimingsView(TIMINGS timings) {
        switch (timings) {
            case LOADING: {
                mTime = null;
                timingsAdapter.clearAdater();
                pbTiming.post(() -> pbTiming.setVisibility(View.VISIBLE));
                llTimings.post(() -> llTimings.setVisibility(View.GONE));
                tvNoTimeslot.post(() -> tvNoTimeslot.setVisibility(View.GONE));
                tvTimingsError.post(() -> tvTimingsError.setVisibility(View.GONE));
            }
            break;
            case EMPTY: {
                mTime = null;
                timingsAdapter.clearAdater();
                pbTiming.post(() -> pbTiming.setVisibility(View.GONE));
                llTimings.post(() -> llTimings.setVisibility(View.GONE));
                // Neutral colour here; NOT_SELECTED paints the same text in the error colour.
                tvNoTimeslot.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_label_color_secondary));
                tvNoTimeslot.post(() -> tvNoTimeslot.setVisibility(View.VISIBLE));
                tvTimingsError.post(() -> tvTimingsError.setVisibility(View.GONE));
            }
            break;
            case DATA: {
                pbTiming.post(() -> pbTiming.setVisibility(View.GONE));
                llTimings.post(() -> llTimings.setVisibility(View.VISIBLE));
                tvNoTimeslot.post(() -> tvNoTimeslot.setVisibility(View.GONE));
                tvTimingsError.post(() -> tvTimingsError.setVisibility(View.GONE));
            }
            break;
            case NOT_SELECTED: {
                // With no slots to pick, the missing choice is reported by the no-slot text in
                // error colour. Otherwise the list stays visible and tvTimingsError appears with
                // it.
                if (timingsAdapter.getItemCount() == 0) {
                    tvNoTimeslot.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.floating_edit_text_error_color));
                    tvNoTimeslot.post(() -> tvNoTimeslot.setVisibility(View.VISIBLE));
                    pbTiming.post(() -> pbTiming.setVisibility(View.GONE));
                    llTimings.post(() -> llTimings.setVisibility(View.GONE));
                    tvTimingsError.post(() -> tvTimingsError.setVisibility(View.GONE));
                } else {
                    pbTiming.post(() -> pbTiming.setVisibility(View.GONE));
                    llTimings.post(() -> llTimings.setVisibility(View.VISIBLE));
                    tvNoTimeslot.post(() -> tvNoTimeslot.setVisibility(View.GONE));
                    tvTimingsError.post(() -> tvTimingsError.setVisibility(View.VISIBLE));
                }
            }
            break;
            case NO_DATE_AVAILABLE: {
                mTime = null;
                timingsAdapter.clearAdater();
                pbTiming.post(() -> pbTiming.setVisibility(View.GONE));
                llTimings.post(() -> llTimings.setVisibility(View.GONE));
                tvNoTimeslot.post(() -> tvNoTimeslot.setVisibility(View.GONE));
                tvTimingsError.post(() -> tvTimingsError.setVisibility(View.GONE));
            }
            break;
        }
    }

    /**
     * Switches the date area. EMPTY_DATE hides the date picker and its header and clears the
     * slots; NOT_SELECTED, sent by validateText, shows an error; NORMAL shows the picker. REFRESH
     * has no branch, so passing it changes nothing.
     */
    public void setUpCalendar(CALENDAR calendar) {
        switch (calendar) {
            case EMPTY_DATE: {
                setUpTimingsView(TIMINGS.NO_DATE_AVAILABLE);
                tvNoDate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_label_color_secondary));
                tvNoDate.setVisibility(View.VISIBLE);
                findViewById(R.id.clDate).setVisibility(View.GONE);
                findViewById(R.id.viewSelectAppointmentHead).setVisibility(View.GONE);
            }
            break;
            case NOT_SELECTED: {
                // With no consultation days at all, the no-date text turns red and the slot area
                // is cleared, instead of asking the user to pick a date.
                if (consultationTimingsModelsIntent.isEmpty()) {
                    tvNoDate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.floating_edit_text_error_color));
                    tvNoDate.setVisibility(View.VISIBLE);
                    tvDateError.setVisibility(View.GONE);
                    setUpTimingsView(TIMINGS.NO_DATE_AVAILABLE);
                } else {
                    tvNoDate.setVisibility(View.GONE);
                    tvDateError.setVisibility(View.VISIBLE);
                }
            }
            break;
            case NORMAL: {
                tvNoDate.setVisibility(View.GONE);
                findViewById(R.id.clDate).setVisibility(View.VISIBLE);
                findViewById(R.id.viewSelectAppointmentHead).setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * Loads the slots for one day, using the selected date as both startDate and endDate, and only
     * once service, branch and day are all set. Entering LOADING first drops any slot chosen for
     * an earlier date.
     */
    private void getTimeSlots() {
        if (selectedService != null && selectedPracticeLocation != null && mSelectedDay != null) {
            setUpTimingsView(TIMINGS.LOADING);
            // The dd-MM-yyyy pattern joins day, month and year with hyphens. The same string is
            // later handed to parseTimeSlots to pick that day out of the response.
            String selectedDate = DateTimeFormatter.ofPattern("dd-MM-yyyy").format(mSelectedDay.getDate());
            // currentTs is the current time in whole seconds since the epoch; the offset in
            // minutes comes from Utils.getTimeZoneMin.
            String url = ApiConstant.GET_TIMESLOT_FOR_DATE + "branchId=" + selectedPracticeLocation
                    + "&serviceOfferingId=" + selectedService + "&employeeId=" + employeeUUID + "&startDate="
                    + selectedDate + "&endDate=" + selectedDate + "&currentTs=" +
                    System.currentTimeMillis() / 1000 + "&timezoneOffsetInMins=" + Utils.getTimeZoneMin() + "&customAppId="
                    + ORGANIZATIONID;


            new FetchCachedResponse(this, url, false, progressViewLayout).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromLive(String successResponse) {
                    isServerCallComplete = true;
                    Log.v("LOG", "urlGetTimeSlotForSelectedDate_response" + " " + successResponse);
                    Log.v("LOG", "selectedDate" + " " + selectedDate);
                    // Only live responses update the slots; the cache and error callbacks leave
                    // the view in whatever state it is in.
                    ArrayList<Integer> timeSlots = JsonParserAppontment.parseTimeSlots(successResponse, selectedDate);
                    parseTimeSlots(timeSlots);
                }

                @Override
                public void responseFromCache(String cacheResponse) {
                }

                @Override
                public void responseFromLiveError(String errorResponse) {

                }

                // Sizes the grid so the slots take at most four rows. Up to 16 slots use 4 spans;
                // above that, the span count is the slot count divided by 4 and rounded up. For 18
                // slots, 18 / 4 = 4 and 18 % 4 = 2, so there are 5 spans; 16 slots give 4.
                private void parseTimeSlots(ArrayList<Integer> timeSlots) {
                    if (timeSlots.isEmpty()) {
                        setUpTimingsView(TIMINGS.EMPTY);
                    } else {
                        setUpTimingsView(TIMINGS.DATA);
                        timingsAdapter.clearAdater();
                        int spanNumbers = timeSlots.size() / 4;
                        int spanNumbersMOD = timeSlots.size() % 4;
                        if (timeSlots.size() > 16) {
                            layoutManager = new GridLayoutManager(getApplicationContext(), spanNumbersMOD != 0 ? spanNumbers + 1 : spanNumbers);
                        } else {
                            layoutManager = new GridLayoutManager(getApplicationContext(), 4);
                        }
                        rvTimings.post(() -> rvTimings.setLayoutManager(layoutManager));
                        // Filling the adapter inside post queues it after the layout-manager swap.
                        // The arrow shows only from 16 slots up, and a back-pointing arrow is
                        // reset to point forward.
                        rvTimings.post(() -> {
                            timingsAdapter.addTimings(timeSlots);
                            if (timingsAdapter.getItemCount() < 16) {
                                ivNext.post(() -> ivNext.setVisibility(View.GONE));
                            } else {
                                ivNext.post(() -> ivNext.setVisibility(View.VISIBLE));
                                if (ivNext.getTag().equals(1)) {
                                    ivNext.setRotation(0);
                                    ivNext.setTag(0);
                                }
                            }
                        });
                    }
                }
            });
            Log.v("LOG", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));
        }
    }

    /**
     * Loads the weekly timings for the chosen service and branch from the cached provider JSON, or
     * empties them when either id is null, and then picks a default day. The search walks today
     * and the next six days and stops at the first day whose weekday name, such as "MONDAY",
     * equals an entry's getDayOfWeek; that day's slots are fetched at once. If today is Friday and
     * only Monday timings exist, the match comes at i = 3.
     */
    private void getConsultationTimings(String offeringId, String branchId) {
        if (offeringId != null && branchId != null) {
            String employeesUUId = AppPreference.getCachedApiEmplyeeDetails(getApplicationContext());
            consultationTimingsModelsIntent = JsonParserAppontment.parseConsultationTimings(employeesUUId, offeringId, branchId);
        } else {
            consultationTimingsModelsIntent.clear();
        }
        // Cleared first so that a day found for an earlier service or branch cannot survive a
        // switch.
        mSelectedDay = null;
        if (consultationTimingsModelsIntent.size() != 0) {
            CalendarDay currentDay = CalendarDay.from(LocalDate.now());
            // Pick the first day within the coming week on which the doctor consults
            for (int i = 0; i < 7; i++) {
                for (ConsultationTimingsModel consultationTimingsModel : consultationTimingsModelsIntent) {
                    if (consultationTimingsModel.getDayOfWeek().equals(currentDay.getDate().plusDays(i).getDayOfWeek().name())) {
                        mSelectedDay = CalendarDay.from(currentDay.getDate().plusDays(i));
                        // The leading space in the pattern becomes part of the label text.
                        tvDate.setText(DateTimeFormatter.ofPattern(" d MMM yyyy").format(currentDay.getDate().plusDays(i)));
                        getTimeSlots();
                        break;
                    }
                }
                if (mSelectedDay != null) {
                    break;
                }
            }
        }
        // If no day in the week matches, or there are no timings, the date picker is hidden and
        // the slots are cleared.
        if (mSelectedDay == null) {
            setUpCalendar(CALENDAR.EMPTY_DATE);
        } else {
            setUpCalendar(CALENDAR.NORMAL);
        }
    }

    /**
     * Currency code for a branch, parsed from the cached provider JSON.
     */
    private String getCurrencyCodeForPracticeLocation(String practiceLocationId) {
        String employeesUUId = AppPreference.getCachedApiEmplyeeDetails(getApplicationContext());
        return JsonParserAppontment.parseCurrencyCode(employeesUUId, practiceLocationId);
    }


    /**
     * Looks up the price of the service at the branch in the cached provider JSON;
     * setPriceTagForService shows a null result as free.
     */
    private void getPriceForService(String offeringId, String branchId) {
        String employeesUUId = AppPreference.getCachedApiEmplyeeDetails(getApplicationContext());

        String cost = JsonParserAppontment.parseCost(employeesUUId, offeringId, branchId);
        setPriceTagForService(cost);
    }


    /**
     * Fetches the organisation's service configs to show the booking note and, for clinic
     * bookings, to decide how payment is offered. The organisation id comes from preferences, not
     * from ORGANIZATIONID.
     */
    private void getNoteFromServieOfferingConfig() {
        String url = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(getApplicationContext()) + "?fields=service-configs";
        new FetchCachedResponse(this, url, false, progressViewLayout).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String successResponse) {
                isServerCallComplete = true;
                android.util.Log.v("LOG", "urlgetNoteFromServieOfferingConfig_response" + " " + successResponse);
                parseNote(successResponse, TYPE);
            }

            @Override
            public void responseFromCache(String cacheResponse) {
            }

            @Override
            public void responseFromLiveError(String errorResponse) {

            }

            // Note parsing and the payment walk sit in separate try blocks, so a bad note does not
            // stop the payment settings from being applied. The raw metadata is stored in
            // preferences before it is walked.
            private void parseNote(String successResponse, String serTYPE) {
                try {
                    String notefromparse = JsonParserAppontment.parseNote(successResponse, serTYPE);
                    setNote(notefromparse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                AppPreference.setMetadataForReactFilter(activity, successResponse);
                try {
                    JSONObject metadataObject = new JSONObject(successResponse);
                    // Only clinic bookings look at payment options. The walk needs a
                    // serviceOfferingConfigs entry of type PHYSICAL_CONSULTATION with
                    // serviceEnabled ACTIVE and properties.onlineBookingOptions other than
                    // DISABLED; any other shape leaves the payment views untouched.
                    if (serTYPE.equals("PHYSICAL_CONSULTATION")) {
                        if (metadataObject.has("serviceOfferingConfigs")) {
                            JSONArray jsonArrayConfigs = metadataObject.getJSONArray("serviceOfferingConfigs");
                            for (int i = 0; i < jsonArrayConfigs.length(); i++) {
                                JSONObject jason = jsonArrayConfigs.getJSONObject(i);
                                if (jason.has("type")) {
                                    String typewhichcome = jason.getString("type");
                                    if (typewhichcome.equals("PHYSICAL_CONSULTATION")) {
                                        if (jason.has("serviceEnabled")) {
                                            String serviceEnabled = jason.getString("serviceEnabled");
                                            if (serviceEnabled.equals("ACTIVE")) {
                                                if (jason.has("properties")) {
                                                    JSONObject properties = jason.getJSONObject("properties");
                                                    if (properties.has("onlineBookingOptions")) {
                                                        String onlineBookingOptions = properties.getString("onlineBookingOptions");
                                                        if (!onlineBookingOptions.equals("DISABLED")) {

                                                            ONLINEPAYMENT = true;
                                                            AppPreference.setonlinePaymentOptions(activity, true);

                                                            // If onlinePaymentOptions is present and not
                                                            // DISABLED, both radio buttons are hidden and online
                                                            // payment is selected. If it is absent, online
                                                            // payment is turned off, pay-at-location is selected
                                                            // and its text goes into the price line. A DISABLED
                                                            // value changes nothing beyond the flags set just
                                                            // above.
                                                            if (properties.has("onlinePaymentOptions")) {
                                                                String onlinePaymentOptions = properties.getString("onlinePaymentOptions");
                                                                if (!onlinePaymentOptions.equals("DISABLED")) {
                                                                    payAtPracticeLocationCheckBox.setVisibility(View.GONE);
                                                                    payOnlineCheckBox.setVisibility(View.GONE);
                                                                    payOnlineCheckBox.setChecked(true);
                                                                    AppPreference.setonlinePaymentOptions(activity, false);

                                                                }
                                                            } else {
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
                        }
                    }
                } catch (JSONException e) {

                }
            }
        });
        android.util.Log.v("LOG", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));
    }

    /**
     * Fetches the provider's roles, branches, departments, academics, services, timings and
     * organisation time in one call, then starts the selection chain from the live response.
     */
    private void getResponseFromApi() {
        try {
            employeeUUID = DOCTOR_UUID;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String url = ApiConstant.GET_EMPLOYEE_DETAILS_FOR_BOOKING + employeeUUID + "?fields=roles,branches,departments,academics,offeringTypes,services,timings,branch-details,organization-time";
        Log.v("LOG", "03/12/2018" + "_URL" + url);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, progressViewLayout);
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String successResponse) {
                responseFromLivevalue = successResponse;
                isServerCallComplete = true;
                try {
                    JSONObject metadataObject = new JSONObject(successResponse);
                    // When present, the organisation's time zone id is appended to the timings
                    // caption.
                    if (metadataObject.has("timezoneId")) {
                        timezoneId = metadataObject.getString("timezoneId");
                        textTimezone.setText(getResources().getText(R.string.all_timings_in_IST) + " " + timezoneId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Cached before the chain starts, because getConsultationTimings,
                // getPriceForService and getCurrencyCodeForPracticeLocation read the provider JSON
                // back from preferences rather than from this response.
                AppPreference.setCacheApiEmployeeDetails(getApplicationContext(), successResponse);
                // The config request starts here, ahead of the selection chain, and its result is
                // handled separately in parseNote.
                getNoteFromServieOfferingConfig();
                getDetailsForEmployee(successResponse);
            }

            @Override
            public void responseFromCache(String cacheResponse) {

            }

            @Override
            public void responseFromLiveError(String errorResponse) {

            }
        });
        Log.v("LOG", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));
    }

    /**
     * Shows the note as HTML with a bold label, or hides the note row when the text is null, empty
     * or the literal string "null".
     */
    private void setNote(String notefromparse) {
        android.util.Log.v("LOG", "setNote" + notefromparse);
        if (notefromparse != null && !notefromparse.isEmpty() && !notefromparse.equals("null")) {
            relativeLayoutNote.setVisibility(View.VISIBLE);
            note.setVisibility(View.VISIBLE);
            String text_body = "<b>" + getResources().getString(R.string.note_) + " </b> " + notefromparse;
            note.setText(Html.fromHtml(text_body));
        } else {
            relativeLayoutNote.setVisibility(View.GONE);
            note.setText("");
            note.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the display name from the localized honorific, a dot, then the first and last name.
     * If building that throws, the name falls back to first and last name only. The profile icon
     * replaces the logo loaded in init.
     */
    private void setEmployee(EmployeeModel employeeModel) {
        try {
            DOCTORNAME_UPDATED = Utils.getLocalizedHonorific(this, employeeModel.getHonorific()) + ". " + employeeModel.getFirstName() + " " + employeeModel.getLastName();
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
     * Applies one service. Both the dropdown and the hidden validation field get its label: a
     * service "Checkup" of 15 minutes gives "Checkup (15", then the min string, then " )". The
     * practice locations are then reloaded for it.
     */
    public void setService(ServicesModel servicesModel, String employeesUUId) {

        servicesDropdown.setText(servicesModel.getName() + " (" + servicesModel.getScheduledDurationInMins() + getResources().getString(R.string.min) + " )");
        selectedService = servicesModel.getId();
        SERVICEMODEL = servicesModel;
        textViewChooseService.setText(servicesModel.getName() + " (" + servicesModel.getScheduledDurationInMins() + getResources().getString(R.string.min) + " )");
        getPracticeLocationForEmployee(employeesUUId, selectedService);
    }

    /**
     * Applies one branch: shows its unavailable dates, copies its address and coordinates for the
     * map screen, and reloads timings and price. The id is stored before the reloads because both
     * of them read selectedPracticeLocation.
     */
    public void setLocation(BranchModel branchModel) {
        docOrConsultationDropDown.setText(branchModel.getName());
        unavailableDays(branchModel.getUnavailable(), branchModel.getName());
        textViewChooseDoctorLabel.setText(branchModel.getName());

        selectedPracticeLocation = branchModel.getId();
        BRANCH_MODEL = branchModel;
        practicelocationAdress = branchModel.getAddress();
        name = branchModel.getName();
        lattitude = branchModel.getLatitude();
        longitude = branchModel.getLongitude();
        state = branchModel.getState();
        zip = branchModel.getZip();
        city = branchModel.getCity();
        mapurl = branchModel.getLocationMapUrl();
        country = branchModel.getCountry();
        imageViewLocation.setVisibility(View.VISIBLE);

        getConsultationTimings(selectedService, selectedPracticeLocation);
        getPriceForService(selectedService, selectedPracticeLocation);
    }

    /**
     * Builds the service dropdown and picks a starting service. A non-empty serviceId selects the
     * service with that id; otherwise a non-empty locationID selects the services offered there;
     * otherwise the first service is used. A serviceId with no match leaves nothing selected.
     */
    private void setServicesDropdownList(ArrayList<ServicesModel> servicesModels, String employeesUUId) {
        dropDownModels = new ArrayList<>();
        if (servicesModels != null && !servicesModels.isEmpty()) {
            layBase.setVisibility(View.VISIBLE);
            listEmpty.setVisibility(View.GONE);
            if (!serviceId.equals("")) {
                for (int i = 0; i < servicesModels.size(); i++) {
                    if (serviceId.equals(servicesModels.get(i).getId())) {
                        setService(servicesModels.get(i), employeesUUId);
                        Log.v(serviceId, servicesModels.get(i).getId() + "  1111111111111");
                        break;
                    }
                }
            } else if (serviceId.equals("") && !locationID.equals("")) {
                // Each service whose id appears in the location's list goes through setService, so
                // with several matches the last one in list order stays selected.
                ArrayList<String> servicenames = JsonParserAppontment.getServiceName(responseFromLivevalue, locationID);
                for (int i = 0; i < servicesModels.size(); i++) {
                    System.out.println(servicesModels.get(i).getId() + "     " + servicenames + "  15072019");
                    for (int j = 0; j < servicenames.size(); j++) {
                        if (servicenames.get(j).equals(servicesModels.get(i).getId())) {
                            setService(servicesModels.get(i), employeesUUId);
                            break;
                        }
                    }
                }

            } else {
                setService(servicesModels.get(0), employeesUUId);
            }

            for (ServicesModel servicesModel : servicesModels) {
                DropDownModel dropDownModel = new DropDownModel();
                dropDownModel.setText(servicesModel.getName() + "(" + servicesModel.getScheduledDurationInMins() + getResources().getString(R.string.min) + " )");
                dropDownModel.setObject(servicesModel);
                dropDownModels.add(dropDownModel);
                Log.v("LOG", "forloop" + servicesModel.getName());

            }

        } else {
            // With no services, a placeholder entry with a null object fills the list, and the
            // empty view replaces the form.
            Log.v("LOG", "ifservicesModels" + servicesModels);
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText("No Services for the selected healthcare provider");
            dropDownModel.setObject(null);
            dropDownModels.add(dropDownModel);
            servicesDropdown.setText(dropDownModel.getText());
            listEmpty.setVisibility(View.VISIBLE);
            layBase.setVisibility(View.GONE);
        }
        servicesDropdown.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(final DropDownModel dropDownModel) {
                // A placeholder entry has no service behind it, so the pick is ignored.
                if (dropDownModel.getObject() == null) {
                    return;
                }
                textViewChooseService.setText(((ServicesModel) dropDownModel.getObject()).getName() + "( " + ((ServicesModel) dropDownModel.getObject()).getScheduledDurationInMins() + getResources().getString(R.string.min) + "  )");
                textViewChooseService.setVisibility(View.GONE);
                servicesDropdown.setText(((ServicesModel) dropDownModel.getObject()).getName() + "( " + ((ServicesModel) dropDownModel.getObject()).getScheduledDurationInMins() + getResources().getString(R.string.min) + "  )");
                SERVICEMODEL = (ServicesModel) dropDownModel.getObject();
                selectedService = ((ServicesModel) dropDownModel.getObject()).getId();

                // Clearing locationID makes the reloaded branch list start at its first entry
                // instead of the launch preselection.
                locationID = "";
                getPracticeLocationForEmployee(employeesUUId, SERVICEMODEL.getId());
            }
        });
    }

    // Now with practice locations

    private void setPracticeLocationForEmployee(ArrayList<BranchModel> branchModels) {
        // Builds the branch dropdown for the current service and picks a branch. An empty list
        // gets a placeholder, clears selectedPracticeLocation and lets getConsultationTimings
        // empty the timings. Otherwise locationID selects its match or, when empty, the first
        // branch is used; an unmatched locationID leaves nothing selected.
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
        if (branchModels.isEmpty()) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText("No Practice Location for the selected service");
            dropDownModel.setObject(null);
            dropDownModels.add(dropDownModel);
            docOrConsultationDropDown.setText(dropDownModel.getText());
            selectedPracticeLocation = null;
            getConsultationTimings(selectedService, selectedPracticeLocation);

        } else {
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
                Log.v("LOG", "branchModel" + "+name+" + "id" + branchModel.getName() + branchModel.getId());
                dropDownModel.setText(branchModel.getName());
                dropDownModel.setObject(branchModel);
                dropDownModels.add(dropDownModel);
            }

        }
        Log.v("LOG", "dropDownModels" + dropDownModels);
        docOrConsultationDropDown.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener() {

            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                // A placeholder entry has no branch behind it, so the pick is ignored.
                if (dropDownModel.getObject() == null) {
                    return;
                }
                textViewChooseDoctorLabel.setText(((BranchModel) dropDownModel.getObject()).getName());
                textViewChooseDoctorLabel.setVisibility(View.GONE);
                imageViewLocation.setVisibility(View.VISIBLE);
                docOrConsultationDropDown.setText(((BranchModel) dropDownModel.getObject()).getName());
                unavailableDays(((BranchModel) dropDownModel.getObject()).getUnavailable(), ((BranchModel) dropDownModel.getObject()).getName());
                BRANCH_MODEL = (BranchModel) dropDownModel.getObject();
                selectedPracticeLocation = ((BranchModel) dropDownModel.getObject()).getId();

                //Service Location Address Start
                practicelocationAdress = ((BranchModel) dropDownModel.getObject()).getAddress();
                lattitude = ((BranchModel) dropDownModel.getObject()).getLatitude();
                longitude = ((BranchModel) dropDownModel.getObject()).getLongitude();
                state = ((BranchModel) dropDownModel.getObject()).getState();
                zip = ((BranchModel) dropDownModel.getObject()).getZip();
                city = ((BranchModel) dropDownModel.getObject()).getCity();
                mapurl = ((BranchModel) dropDownModel.getObject()).getLocationMapUrl();
                country = ((BranchModel) dropDownModel.getObject()).getCountry();
                name = ((BranchModel) dropDownModel.getObject()).getName();
                //Service Location Address End
                relativeLayoutPrice.setVisibility(View.GONE);
                // Price and payment rows stay hidden until getPriceForService shows them again for
                // the new branch.
                paymentLayout.setVisibility(View.GONE);

                // Runs again on each branch pick, giving the date, map, submit and payment views
                // fresh listeners.
                setAction();

                // Here the price is loaded before the timings, the reverse of setLocation; both
                // read the ids stored just above.
                getPriceForService(selectedService, selectedPracticeLocation);
                getConsultationTimings(selectedService, selectedPracticeLocation);

                if (dropDownModel != null) {
                    if (dropDownModel.getObject() == null) {
                        return;
                    }
                    textViewChooseDoctorLabel.setText(((BranchModel) dropDownModel.getObject()).getName());
                    textViewChooseDoctorLabel.setVisibility(View.GONE);
                    imageViewLocation.setVisibility(View.VISIBLE);
                    docOrConsultationDropDown.setText(((BranchModel) dropDownModel.getObject()).getName());
                    unavailableDays(((BranchModel) dropDownModel.getObject()).getUnavailable(), ((BranchModel) dropDownModel.getObject()).getName());
                    BRANCH_MODEL = (BranchModel) dropDownModel.getObject();
                    selectedPracticeLocation = ((BranchModel) dropDownModel.getObject()).getId();

                    //Service Location Address Start
                    practicelocationAdress = ((BranchModel) dropDownModel.getObject()).getAddress();
                    lattitude = ((BranchModel) dropDownModel.getObject()).getLatitude();
                    longitude = ((BranchModel) dropDownModel.getObject()).getLongitude();
                    state = ((BranchModel) dropDownModel.getObject()).getState();
                    zip = ((BranchModel) dropDownModel.getObject()).getZip();
                    city = ((BranchModel) dropDownModel.getObject()).getCity();
                    mapurl = ((BranchModel) dropDownModel.getObject()).getLocationMapUrl();
                    country = ((BranchModel) dropDownModel.getObject()).getCountry();
                    name = ((BranchModel) dropDownModel.getObject()).getName();
                    //Service Location Address End
                    relativeLayoutPrice.setVisibility(View.GONE);
                    paymentLayout.setVisibility(View.GONE);

                    getPriceForService(selectedService, selectedPracticeLocation);
                    getConsultationTimings(selectedService, selectedPracticeLocation);
                } else {
                    Toast.makeText(BookNewAppointmentUpdated.this, R.string.nopracticelocationfound, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Shows the fee for the chosen service and branch. A null price shows the free label and hides
     * the payment choices. Otherwise the price must parse as a number. Clinic bookings with online
     * payment select online payment (payStatus 1) and show currency and price, so "USD" and "250"
     * give "USD 250", or the free label for 0. Video bookings never show payment choices.
     */
    private void setPriceTagForService(String price) {
        COST = price;
        if (price != null) {

            String currencycode = getCurrencyCodeForPracticeLocation(selectedPracticeLocation);
            relativeLayoutPrice.post(() -> relativeLayoutPrice.setVisibility(View.VISIBLE));
            paymentLayout.post(() -> paymentLayout.setVisibility(View.VISIBLE));
            Log.v("LOG", "TYPE_OF_APPOINTMENT" + TYPE);
            if (TYPE.equals("PHYSICAL_CONSULTATION")) {


                if (ONLINEPAYMENT) {
                    textViewPriceType.setText(getResources().getString(R.string.CLINIC_CONSULTATION_FEE));
                    paymentLayout.post(() -> paymentLayout.setVisibility(View.VISIBLE));
                    payOnlineCheckBox.setChecked(true);
                    payAtPracticeLocationCheckBox.setChecked(false);
                    payStatus = 1;
                    // Float.valueOf throws on a non-numeric string; "0" and "0.00" both count as
                    // free.
                    if (Float.valueOf(price) != 0) {
                        textViewPrice.setText(currencycode + " " + price);
                        // Saved for the payment radio listeners, which write it back when online
                        // payment is chosen again.
                        this.price = textViewPrice.getText().toString();
                    } else {
                        textViewPrice.setText(getResources().getString(R.string.video_consultation_FREE));
                        paymentLayout.post(() -> paymentLayout.setVisibility(View.GONE));
                    }
                }
            } else if (TYPE.equals("VIDEO_CONSULTATION")) {
                // Video bookings hide the payment choices whatever the price, because their post
                // sends payOnline as "1" in any case.
                textViewPriceType.setText(getResources().getString(R.string.VIDEO_CONSULTATION_FEE));
                paymentLayout.post(() -> paymentLayout.setVisibility(View.GONE));
                if (Float.valueOf(price) != 0) {
                    textViewPrice.setText(currencycode + " " + price);
                } else {
                    textViewPrice.setText(getResources().getString(R.string.video_consultation_FREE));
                    paymentLayout.post(() -> paymentLayout.setVisibility(View.GONE));
                }
            }
        } else {

            if (TYPE.equals("PHYSICAL_CONSULTATION")) {
                textViewPriceType.setText(getResources().getString(R.string.CLINIC_CONSULTATION_FEE));
            } else if (TYPE.equals("VIDEO_CONSULTATION")) {
                textViewPriceType.setText(getResources().getString(R.string.VIDEO_CONSULTATION_FEE));
            }
            paymentLayout.post(() -> paymentLayout.setVisibility(View.GONE));
            textViewPrice.setText(R.string.Free_smallcaps);
            relativeLayoutPrice.post(() -> relativeLayoutPrice.setVisibility(View.VISIBLE));
        }
    }


    /**
     * Binds every view field. The price, payment and note rows start hidden and appear only once
     * data arrives. The hidden service and branch labels start empty, so validateText sees no
     * choice yet.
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
        imageViewLocation = findViewById(R.id.imageViewLocation);
        ivProfile = findViewById(R.id.ivProfile);
        ivProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The launch logo fills the profile image until setEmployee replaces it.
        ImageLoader.getInstance().displayImage(LOGOURL, ivProfile);
        textViewSpecialization = findViewById(R.id.textViewSpecialization);

        docOrConsultationDropDown = findViewById(R.id.docOrConsultationDropDown);
        appointmentTimingModels = new ArrayList<>();

        servicesDropdown = findViewById(R.id.servicesDropdown);
        tvDrName = findViewById(R.id.tvDrName);
        tvDepartment = findViewById(R.id.tvDepartment);
        tvAcadamics = findViewById(R.id.tvAcadamics);
        textViewQualifications = findViewById(R.id.textViewQualifications);

        submitAddVideoAppointment = findViewById(R.id.submitAddVideoAppointment);
        editTextPhoneNo = findViewById(R.id.editTextPhoneNo);
        editTextResonBookVideo = findViewById(R.id.editTextResonBookVideo);

        textViewChooseService.setText("");
        textViewChooseService.setVisibility(View.GONE);
        textViewChooseDoctorLabel.setText("");
        textViewChooseDoctorLabel.setVisibility(View.GONE);

        payAtPracticeLocationCheckBox = findViewById(R.id.payAtPracticeLocationCheckBox);
        payOnlineCheckBox = findViewById(R.id.payOnlineCheckBox);

        rvTimings = findViewById(R.id.rvTimings);
        scrollView = findViewById(R.id.scrollView);
        pbTiming = findViewById(R.id.pbTiming);
        llTimings = findViewById(R.id.llTimings);
        tvNoTimeslot = findViewById(R.id.tvNoTimeslot);
        tvTimingsError = findViewById(R.id.tvTimingsError);
        tvNoDate = findViewById(R.id.tvNoDate);
        tvDateError = findViewById(R.id.tvDateError);

        ivNext = findViewById(R.id.ivNext);
        horzontalSV = findViewById(R.id.horzontalSV);

        clDate = findViewById(R.id.clDate);
        tvDate = findViewById(R.id.tvDate);

        textTimezone = findViewById(R.id.textTimezone);
        relativeLayoutunavailable = findViewById(R.id.relativeLayoutunavailable);
        noteunavailable = findViewById(R.id.noteunavailable);
        listEmpty = findViewById(R.id.listEmpty);
        layBase = findViewById(R.id.layBase);
        // Runs last, because setEmptyView needs listEmpty bound and TYPE already read.
        setEmptyView();
    }

    /**
     * Creates the slot adapter and the scroll-arrow logic. The tag on ivNext tracks its direction:
     * 0 points forward and scrolls to the end, while 1 is rotated 180 degrees and scrolls back to
     * the start.
     */
    private void setUp() {
        // A slot tap stores its value in mTime and returns the view to DATA, which hides any
        // not-selected error.
        timingsAdapter = new TimingsAdapter((mTime) -> {
                    this.mTime = mTime;
                    setUpTimingsView(TIMINGS.DATA);
                }
        );
        rvTimings.setAdapter(timingsAdapter);
        rvTimings.setNestedScrollingEnabled(false);
        ivNext.setTag(0);
        horzontalSV.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(CustomHorizontalScrollView view, int l, int t, int oldl, int oldt) {
                // calcValue is the right edge of the last child minus the view width and t. With a
                // right edge of 1200, a width of 400 and t at 0 it is 800, so l == 800 means the
                // end is reached and the arrow flips to point back.
                int calcValue = horzontalSV.getChildAt(horzontalSV.getChildCount() - 1).getRight() - (horzontalSV.getWidth() + t);
                if (timingsAdapter.getItemCount() < 16) {
                    ivNext.post(() -> ivNext.setVisibility(View.GONE));
                } else if (calcValue == l) {
                    ivNext.post(() -> ivNext.setVisibility(View.VISIBLE));
                    if (ivNext.getTag().equals(0)) {
                        ivNext.setRotation(180);
                        ivNext.setTag(1);
                    }
                } else {
                    ivNext.post(() -> ivNext.setVisibility(View.VISIBLE));
                    if (ivNext.getTag().equals(1)) {
                        ivNext.setRotation(0);
                        ivNext.setTag(0);
                    }
                }
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ivNext.getTag().equals(0)) {
                    horzontalSV.smoothScrollTo(rvTimings.getRight(), 0);
                } else {
                    horzontalSV.smoothScrollTo(0, 0);
                }
            }
        });

        // Clinic bookings swap the type icon and title; other types keep the ones from the layout.
        if (TYPE.equals("PHYSICAL_CONSULTATION")) {
            ImageViewBase type = findViewById(R.id.ivTypeIcon);
            TextViewBase typeIcon = findViewById(R.id.tvConsultationType);
            type.setImageResource(R.drawable.rn_clinic);
            typeIcon.setText(getString(R.string.Clinic_Consultation));
        }

    }

    /**
     * Wires the listeners that depend on loaded data. It runs from getDetailsForEmployee and again
     * on each branch pick.
     */
    private void setAction() {
        clDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives the weekly timings and the current day. A pick replaces
                // mSelectedDay and reloads the slots, which drops any chosen time.
                new CalendarDialog(BookNewAppointmentUpdated.this, consultationTimingsModelsIntent, mSelectedDay, new CalendarDialog.DatePickListner() {
                    @Override
                    public void onDatePick(CalendarDay selectedDay) {
                        mSelectedDay = selectedDay;
                        tvDate.setText(DateTimeFormatter.ofPattern(" d MMM yyyy").format(mSelectedDay.getDate()));
                        getTimeSlots();
                    }
                }).show();
            }
        });

        imageViewLocation.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either coordinates or a non-empty map URL is enough to open the map screen.
                if (lattitude != null || (mapurl != null && !mapurl.isEmpty())) {
                    Intent serviceLocationIntent = new Intent(activity, MapAndAddressDetailView.class);
                    serviceLocationIntent.putExtra("ADDRESS", practicelocationAdress);
                    serviceLocationIntent.putExtra("NAME", name);
                    serviceLocationIntent.putExtra("CITY", city);
                    serviceLocationIntent.putExtra("MAPURL", mapurl);
                    serviceLocationIntent.putExtra("ZIP", zip);
                    serviceLocationIntent.putExtra("STATE", state);
                    serviceLocationIntent.putExtra("LATI", lattitude);
                    serviceLocationIntent.putExtra("LONGI", longitude);
                    startActivity(serviceLocationIntent);
                } else {
                    Utils.showToast(activity, getString(R.string.locationnotprovided));
                }
            }
        });

        submitAddVideoAppointment.setOnClickListener(v -> {
            validateText();

        });


        // The two payment radios act as a pair: checking one unchecks the other and sets payStatus
        // to 0 for at the practice or 1 for online. The price line switches between the
        // pay-at-location text and the saved price.
        payAtPracticeLocationCheckBox.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean selected) {
                if (selected) {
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
        payOnlineCheckBox.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean selected) {
                if (selected) {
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
        // Opens the weekly timings screen only after both a service and a branch have been
        // applied.
        findViewById(R.id.tvSeeTimings).setOnClickListener(v -> {
            if (consultationTimingsModelsIntent != null && SERVICEMODEL != null && BRANCH_MODEL != null) {
                Log.v("LOG", "ConsultationTimingsModelsArray" + consultationTimingsModelsIntent);
                Intent intent = new Intent(this, ConsultationTimings.class);
                intent.putExtra("ConsultationTimingsModelsArray", consultationTimingsModelsIntent);
                intent.putExtra("name", DOCTORNAME_UPDATED);
                intent.putExtra("designation", DESIGNATION_UPDATED);
                intent.putExtra("qualification", ACADAMICS_UPDATED);
                intent.putExtra("selectedService", SERVICEMODEL.getName());
                intent.putExtra("selectedPracticeLocation", BRANCH_MODEL.getName());
                intent.putExtra("timezoneId", timezoneId);
                intent.putExtra("LOGOURL", LOGOURL);
                startActivity(intent);
            } else {
                Utils.showToast(this, "Please choose a Service and Practice Location");
            }
        });

    }

    /**
     * Checks the choices in form order and stops at the first gap: service, branch, date, then
     * time slot, each reported in its own error view. Only a complete form clears canSubmit and
     * posts the booking.
     */
    private void validateText() {
        if (!canSubmit) {
            return;
        }
        if (Utils.textIsEmpty(textViewChooseService)) {
            textViewChooseService.setValidateResult(false, getResources().getString(R.string.book_new_appointment_service_validation));
            return;
        }
        if (Utils.textIsEmpty(textViewChooseDoctorLabel)) {
            textViewChooseDoctorLabel.setValidateResult(false, getResources().getString(R.string.book_new_appointment_branch_validation));
            return;
        }

        if (mSelectedDay == null) {
            setUpCalendar(CALENDAR.NOT_SELECTED);
            return;
        }

        if (mTime == null) {
            setUpTimingsView(TIMINGS.NOT_SELECTED);
            return;
        }
        canSubmit = false;
        bookVideoAppointmentApi();

    }

    /**
     * Posts the booking for either type; type is "2" for video and "1" otherwise. Names and values
     * are parallel arrays matched by index, so a new field needs an entry in both and a larger
     * value array (19 entries).
     */
    private void bookVideoAppointmentApi() {
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Submit_button_from_VP_Appointment_Form)}});
        // The date string is built as in getTimeSlots, then reformatted by Utils.formatDate before
        // posting.
        String selectedDate = DateTimeFormatter.ofPattern("dd-MM-yyyy").format(mSelectedDay.getDate());
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.BOOK_APPOINTMENT, false, progressViewLayout);

        String selDate = Utils.formatDate(selectedDate, "dd/MM/yyyy", "dd-MM-yyyy");

        String[] postApiParams = {"type",
                "branchId",
                "employeeId",
                "serviceOfferingId",
                "patientId",
                "appointmentDate",
                "appointmentTime",
                "phone",
                "phoneCallingCode",
                "bookedBy",
                "organizationId",
                "forEmployee", "deviceType", "timezoneOffset", "makeAppointmentFree", "reason", "token", "payOnline",
                "customAppId"};
        String[] postApiValue = new String[19];
        postApiValue[0] = TYPE.equals("VIDEO_CONSULTATION") ? "2" : "1";
        postApiValue[1] = selectedPracticeLocation;
        postApiValue[2] = employeeUUID;
        postApiValue[3] = selectedService;
        // Fixed values: patientId and customAppId are sent as "-1", bookedBy as "1", and
        // forEmployee and makeAppointmentFree as "false".
        postApiValue[4] = "-1";
        postApiValue[5] = selDate;
        postApiValue[6] = String.valueOf(mTime);
        postApiValue[7] = "";
        postApiValue[8] = "";
        postApiValue[9] = "1";
        postApiValue[10] = AppPreference.getOrganizationUUId(getApplicationContext());
        postApiValue[11] = "false";
        postApiValue[12] = ApiConstant.DEVICE_TYPE;
        postApiValue[13] = Utils.getTimeZoneMin();
        postApiValue[14] = "false";
        postApiValue[15] = editTextResonBookVideo.getText().toString();
        postApiValue[16] = AppPreference.getAuthToken(this);
        // Video bookings post payOnline as "1" every time; clinic bookings post payStatus.
        postApiValue[17] = TYPE.equalsIgnoreCase("VIDEO_CONSULTATION") ? "1" : payStatus.toString();
        postApiValue[18] = "-1";
        for (int i = 0; i < postApiParams.length; i++) {
            // The auth token is never written to the log
            String loggedValue = "token".equals(postApiParams[i]) ? "***" : postApiValue[i];
            Log.v("LOG", "06Aug2018" + " " + "Name : " + postApiParams[i] + " Value : " + loggedValue);
        }

        // The paired arrays are posted; a cached response is only logged.
        fetchCachedResponse.postResponse(postApiParams, postApiValue, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "23Jan2018" + " " + "successResponse" + " " + successResponse);
                parseApiResponse(successResponse);
            }

            @Override
            public void responseFromCache(String cacheResponse) {
                Log.v("LOG", "23Jan2019" + " " + "successResponse" + " " + cacheResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                // A network error re-enables submit so the user can try again.
                canSubmit = true;
            }

            // A true status closes the screen in one of three ways. A paid appointment opens the
            // payment gateway with the parsed appointment; otherwise a video or clinic booking
            // returns its result code with the appointment uuid and the raw response. A false
            // status re-enables submit.
            private void parseApiResponse(String successResponse) {
                Log.v("LOG", "14Jul2018" + " " + "responseFromLive" + " " + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            String uuid = "";
                            if (jsonObject.has("appointment")) {
                                JSONObject jsonObjectAppointment = jsonObject.getJSONObject("appointment");
                                if (Utils.checkHasOrNull(jsonObjectAppointment, "uuid")) {
                                    uuid = jsonObjectAppointment.optString("uuid");
                                }
                            }
                            // When opened from the doctor list, the home screen is also started
                            // with CLEAR_TOP; if that throws, the host activity of the list
                            // fragment is finished instead.
                            if (FROM.equals("DoctorListRNClass")) {
                                try {
                                    Intent intent = new Intent(BookNewAppointmentUpdated.this, ContinuousCareHome.class);
                                    intent.putExtra("IS_NOTIFICATION", true);
                                    intent.putExtra("MODULE", TYPE);
                                    intent.putExtra("ID", "");
                                    intent.putExtra("MODEL", "");
                                    intent.putExtra("patientUUID", "");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    HpListFragment.baseActivity.finish();
                                }

                            }
                            if (jsonObject.optBoolean("isAppointmentPaid")) {
                                AppointmentsModel appointmentsModel = new AppointmentsModel();
                                appointmentsModel = parseAppointmentResponse(successResponse);
                                appointmentsModel.setUuid(uuid);
                                Activity context = BookNewAppointmentUpdated.this.activity;
                                Intent intentAppPaymentGatewayActivity = new Intent(context, AppPaymentGatewayActivity.class);
                                intentAppPaymentGatewayActivity.putExtra("MODEL", appointmentsModel);
                                intentAppPaymentGatewayActivity.putExtra("APPOINTMENT_UUID", appointmentsModel.getUuid());
                                // The gateway is started for a result, but this screen finishes
                                // immediately afterwards.
                                startActivityForResult(intentAppPaymentGatewayActivity, 1996);
                                finish();
                            } else if (TYPE.equalsIgnoreCase("VIDEO_CONSULTATION")) {
                                Intent intent = new Intent();
                                intent.putExtra("REFRESH_OR_NOT", true);
                                intent.putExtra("APPOINTMENT_ID", uuid);
                                intent.putExtra("IS_APPOINTMENT_PAID", jsonObject.optBoolean("isAppointmentPaid"));
                                intent.putExtra("IS_RESPONSE", successResponse);
                                setResult(START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP, intent);
                                finish();
                                Utils.showToast(BookNewAppointmentUpdated.this, getResources().getString(R.string.video_new_video_apointment_booked));

                            } else if(TYPE.equalsIgnoreCase("PHYSICAL_CONSULTATION")) {
                                Utils.showToast(BookNewAppointmentUpdated.this, getResources().getString(R.string.new_apointment_booked));
                                Intent  intent;
                                intent = new Intent();
                                intent.putExtra("REFRESH_OR_NOT", true);
                                intent.putExtra("APPOINTMENT_ID", uuid);
                                intent.putExtra("IS_APPOINTMENT_PAID", jsonObject.optBoolean("isAppointmentPaid"));
                                intent.putExtra("IS_RESPONSE", successResponse);
                                setResult(START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT, intent);
                                finish();

                            }

                        } else {
                            canSubmit = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the booking's id, date, time, time zone and service offering into a model for the
     * payment screen. Each field is optional; if the appointment object is missing, the lookup
     * throws inside the try and an empty model is returned.
     */
    private AppointmentsModel parseAppointmentResponse(String successResponse) {
        AppointmentsModel appointmentsModel = new AppointmentsModel();
        try {
            JSONObject jsonObject = new JSONObject(successResponse);
            JSONObject jsonObjectAppointment = jsonObject.getJSONObject("appointment");
            if (Utils.checkHasOrNull(jsonObjectAppointment, "id")) {
                appointmentsModel.setId(jsonObjectAppointment.optString("id"));
            }
            if (jsonObjectAppointment.has("requestedDateStringcc")) {
                appointmentsModel.setRequestedDate(jsonObjectAppointment.optString("requestedDateStringcc"));
            }
            if (jsonObjectAppointment.has("requestedTime")) {
                appointmentsModel.setRequestedTime(jsonObjectAppointment.optString("requestedTime"));
            }
            if (jsonObjectAppointment.has("timezone")) {
                appointmentsModel.setTimezone(jsonObjectAppointment.optString("timezone"));
            }
            if (Utils.checkHasOrNull(jsonObjectAppointment, "serviceOffering")) {
                JSONObject serviceOfferingObject = jsonObjectAppointment.optJSONObject("serviceOffering");
                ServicesModel servicesModel = new ServicesModel();
                if (serviceOfferingObject.has("id")) {
                    servicesModel.setId(serviceOfferingObject.optString("id"));
                }
                if (serviceOfferingObject.has("name")) {
                    servicesModel.setName(serviceOfferingObject.optString("name"));
                }
                if (serviceOfferingObject.has("offeringsType")) {
                    servicesModel.setOfferingsType(serviceOfferingObject.optString("offeringsType"));
                }
                if (serviceOfferingObject.has("scheduledDurationInMins")) {
                    servicesModel.setScheduledDurationInMins(serviceOfferingObject.optLong("scheduledDurationInMins"));
                }
                appointmentsModel.setServicesModel(servicesModel);
            }
        } catch (JSONException e) {
        }
        return appointmentsModel;
    }

    /**
     * Screen id handed to BaseActivity.
     */
    @Override
    protected String getActivityId() {
        return "NewBookAppointment";
    }

    /**
     * Layout resource for this screen, supplied to BaseActivity.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_new_book_appointment_new;
    }

    /**
     * Returns null until setUpActionBar has run.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

    /**
     * Builds the action bar with only a back icon and keeps its progress bar for the network
     * calls. Back finishes the screen without setting a result.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(activity);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.book_appointment_title_bar_text);
        customActionBar.getActionBar().setElevation(0);
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String searchString) {

            }
        });
    }

    /**
     * Shows the branch's unavailable dates in bold after a sentence naming the provider and the
     * branch, or hides the row for an empty string. The date text must be non-null, and
     * DOCTORNAME_UPDATED should already hold the provider name.
     */
    public void unavailableDays(String unavaialableDate, String name) {
        if (!unavaialableDate.equals("")) {
            String unavialablbedate = DOCTORNAME_UPDATED + " " + getResources().getString(R.string.unavailable_message) + " "
                    + name.trim() + " " + getResources().getString(R.string.unavailable_dates) + " <b>"
                    + unavaialableDate + " </b> ";
            noteunavailable.setText(Html.fromHtml(unavialablbedate));
            relativeLayoutunavailable.setVisibility(View.VISIBLE);
        } else {
            relativeLayoutunavailable.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the empty state shown when the provider has no services. It has an image that
     * depends on TYPE, three text resources and an action button that closes the screen; the
     * adapter wraps an empty list.
     */
    private void setEmptyView() {
        if (TYPE.equals("PHYSICAL_CONSULTATION")) {
            listEmpty.setEmptyCaseImage(R.drawable.clinic_service_notavailable);
        } else {
            listEmpty.setEmptyCaseImage(R.drawable.video_service_notavailable);
        }
        listEmpty.setInfoText(new int[]{R.string.D_Followers_empty_buton_text, R.string.book_appointment_noservice, R.string.text_go_back});
        listEmpty.getDoActionButtonVList().setVisibility(View.VISIBLE);
        ArrayList<MedicalReportsMainListModel> nameArrayList = new ArrayList<>();
        MedicalReportsMainListAdapter nameListAdapter = new MedicalReportsMainListAdapter(this, nameArrayList, listEmpty.getListViewCustom());
        listEmpty.setAdapter(nameListAdapter);
        listEmpty.getDoActionButtonVList().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listEmpty.notifyDataSetChanged();
    }

    /**
     * States for setUpTimingsView.
     */
    enum TIMINGS {LOADING, EMPTY, DATA, NOT_SELECTED, NO_DATE_AVAILABLE}

    enum CALENDAR {EMPTY_DATE, NOT_SELECTED, NORMAL, REFRESH}


}
