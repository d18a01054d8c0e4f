/*
 * Lets a patient book a video appointment, either with one doctor or with one of an organization's
 * doctors or consultations. onCreate reads the intent extras, binds the views and listeners, then
 * calls one of two loaders: a timings request for the "individual" portal type, or a
 * doctor/consultation list request for any other type. Each response first sets the organization
 * time zone labels and then fills videoAppointmentTimingModels through parseQuestionListResponse;
 * the adapter shares that list and displays it. The user picks a date and time in a dialog, and
 * submit posts the form; a true status returns the booking details to the caller and finishes. The
 * canSubmit flag and the selected DOCTORORORGANIZATIONMODEL link the submit path to the earlier
 * responses.
 */
package com.privonex.health.hppatient.modules.videoconsultation.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditText;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DoctorOrOrganizationModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.appointments.parser.JsonParserAppontment;
import com.privonex.health.hppatient.modules.videoconsultation.adapter.VideoAppointmentTimingAdapter;
import com.privonex.health.hppatient.modules.videoconsultation.model.VideoAppointmentTimingModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookNewVideoAppointment extends BaseActivity {

    MediumTextViewSecondary textViewTimingsIn;
    DropDownView docOrConsultationDropDown;
    ImageView imageViewArrow;
    CachedImageView imageViewUserImage;
    MediumTextViewSecondary textViewSpecialization;
    SmallTextView textViewQualifications;
    FloatingEditText editTextDateAndTime;
    ArrayList<VideoAppointmentTimingModel> videoAppointmentTimingModels;
    MediumTextView textViewDrName;
    MediumTextViewSecondary textViewTitle3;
    ListView listViewVideoAppointmentTimings;
    VideoAppointmentTimingAdapter videoAppointmentTimingAdapter;
    RelativeLayout editTextUserNameOverLay;
    RipplesButton submitAddVideoAppointment;
    LinkTypeText textViewConsultationTime;
    FloatingEditText editTextPhoneNo;
    SquareEditText editTextResonBookVideo;
    /**
     * These empty defaults stay in place only when onCreate skips the extras block, which happens
     * when ORGANIZATIONID or DOCTORNAME is absent.
     */
    String ORGANIZATIONID = "";
    String DRID = "";
    String DOCTORNAME = "";
    RelativeLayout relativeLayoutTiming;
    /**
     * Set true after a timings response with a true status, or once setDropdownList has built the
     * selector items.
     */
    boolean isServerCallComplete = false;
    String DESIGNATION = "";
    String LOGOURL = "";
    RelativeLayout selectDocOrConsultation;
    MediumTextViewSecondary textViewOrgTimeZone;
    /**
     * The value "individual", matched ignoring case, hides the doctor selector and loads timings
     * directly; any other value takes the dropdown path.
     */
    String PORTAL_TYPE = "individual";
    View progressViewLayout;
    /**
     * Passed to setResult as the result code after a successful booking, so the caller can
     * recognize this screen's result.
     */
    int START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP = 1983;
    /**
     * Stops a second submission while a booking request is in flight. validateText clears it
     * before posting, and it is set back to true on a false status, a missing status or a live
     * error.
     */
    boolean canSubmit = true;

    /**
     * The doctor or consultation currently chosen in the selector, read by bookVideoAppointmentApi
     * for the employee id. It stays null until setDropdownList or a dropdown selection assigns it.
     */
    DoctorOrOrganizationModel DOCTORORORGANIZATIONMODEL;
    /**
     * Filled by getOrgTimeZone and appended to every timing row. Both response handlers therefore
     * call getOrgTimeZone before parseQuestionListResponse.
     */
    String strOrgTimeZone = "";
    @Override
    protected String getActivityId() {
        return "BookNewVideoAppointment";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_book_new_video_appointment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read only when both ORGANIZATIONID and DOCTORNAME are present; otherwise
        // every field keeps its default.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("ORGANIZATIONID") != null && getIntent().getExtras().getString("DOCTORNAME") != null) {
            ORGANIZATIONID = getIntent().getExtras().getString("ORGANIZATIONID");
            DRID = getIntent().getExtras().getString("DRID");
            Log.v("LOG", "27Sep2017 ORGANIZATIONID : " + ORGANIZATIONID);
            Log.v("LOG", "27Sep2017 DRID : " + DRID);
            DOCTORNAME = getIntent().getExtras().getString("DOCTORNAME");
            DESIGNATION = getIntent().getExtras().getString("DESIGNATION");
            LOGOURL = getIntent().getExtras().getString("LOGOURL");
            PORTAL_TYPE = getIntent().getExtras().getString("PORTAL_TYPE");
        }

        // The order of these calls matters. The extras must be read before init, because init
        // reads PORTAL_TYPE. setUpActionBar must run before the loaders, because it supplies
        // progressViewLayout to FetchCachedResponse. init must run before setAction, because the
        // listeners attach to views that init finds.
        setUpActionBar();
        init();
        setAction();
        Utils.hideSoftKeyboard(this);
        if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
            getVideoAppointmentTimings();
        } else {
            getDoctorOrConsultationList();
        }

    }

    /**
     * Binds the views and starts loading LOGOURL into the doctor image, with loading and error
     * drawables. The adapter receives the same list instance as videoAppointmentTimingModels, so a
     * later clear or add followed by refreshList updates the list view.
     */
    private void init() {
        textViewTimingsIn = (MediumTextViewSecondary) findViewById(R.id.textViewTimingsIn);
        selectDocOrConsultation = (RelativeLayout) findViewById(R.id.selectDocOrConsultation);
        if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
            selectDocOrConsultation.setVisibility(View.GONE);
        }
        textViewOrgTimeZone = (MediumTextViewSecondary) findViewById(R.id.textViewOrgTimeZone);
        relativeLayoutTiming = (RelativeLayout) findViewById(R.id.relativeLayout5);
        docOrConsultationDropDown = (DropDownView) findViewById(R.id.docOrConsultationDropDown);
        imageViewArrow = (ImageView) findViewById(R.id.imageViewArrow);
        textViewConsultationTime = (LinkTypeText) findViewById(R.id.textViewConsultationTime);
        imageViewUserImage = (CachedImageView) findViewById(R.id.imageViewUserImage);
        imageViewUserImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
        imageViewUserImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewUserImage.loadImageFromUrl(LOGOURL, 2);
        textViewSpecialization = (MediumTextViewSecondary) findViewById(R.id.textViewSpecialization);
        textViewQualifications = (SmallTextView) findViewById(R.id.textViewQualifications);
        editTextDateAndTime = (FloatingEditText) findViewById(R.id.editTextAskQuestionFormAge);
        videoAppointmentTimingModels = new ArrayList<>();
        textViewDrName = (MediumTextView) findViewById(R.id.textViewTitle2);
        textViewDrName.setText(DOCTORNAME);
        textViewTitle3 = (MediumTextViewSecondary) findViewById(R.id.textViewTitle3);
        textViewTitle3.setText(DESIGNATION);
        listViewVideoAppointmentTimings = (ListView) findViewById(R.id.listViewVideoAppointmentTimings);
        videoAppointmentTimingAdapter = new VideoAppointmentTimingAdapter(this, videoAppointmentTimingModels);
        listViewVideoAppointmentTimings.setAdapter(videoAppointmentTimingAdapter);
        editTextUserNameOverLay = (RelativeLayout) findViewById(R.id.editTextUserNameOverLay);
        submitAddVideoAppointment = (RipplesButton) findViewById(R.id.submitAddVideoAppointment);
        editTextPhoneNo = (FloatingEditText) findViewById(R.id.editTextPhoneNo);
        editTextResonBookVideo = (SquareEditText) findViewById(R.id.editTextResonBookVideo);
    }


    private void getVideoAppointmentTimings() {
        // The timezoneOffset comes from Utils.getTimeZoneMin, so the server can match the timings
        // to the device's zone.
        String url = ApiConstant.GET_VIDEO_APPOINTMENT_TIMINGS + "organizationId=" + ORGANIZATIONID + "&timezoneOffset=" + Utils.getTimeZoneMin()+"&token=" + AppPreference.getAuthToken(this);
        // The auth token is left out of the log
        Log.v("LOG", "05Aug2015 " + url.substring(0, url.indexOf("&token=")));
        // The call passes false to getCachedResponse, and only responseFromLive does any work, so
        // this screen is filled only from a live reply; cache hits and errors leave it unchanged.
        new FetchCachedResponse(this, url, false, progressViewLayout).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseText) {

            }

            @Override
            public void responseFromLive(String response) {
                parseResponse(response);
            }

            // Does nothing unless "status" passes Utils.checkHasOrNull and is true. It then sets
            // the time zone, then the timing rows, then the labels from the first doctor, in that
            // order.
            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonObject, "status") && jsonObject.optBoolean("status")) {
                        getOrgTimeZone(response);
                        isServerCallComplete = true;
                        if (Utils.checkHasOrNull(jsonObject, "timings"))
                            parseQuestionListResponse(jsonObject.optString("timings"));
                        if (Utils.checkHasOrNull(jsonObject, "doctors")) {
                            JSONArray doctorsJsonArray = jsonObject.optJSONArray("doctors");
                            // Only the first entry of "doctors" is used. Its designation and
                            // qualifications are shown only when Utils.checkEmptyOrNull returns
                            // true for that value.
                            if (doctorsJsonArray.length() != 0) {
                                JSONObject doctorJson = doctorsJsonArray.optJSONObject(0);
                                if (doctorJson != null) {
                                    if (Utils.checkEmptyOrNull(doctorJson.optString("designation")))
                                        textViewSpecialization.setText(doctorJson.optString("designation"));
                                    if (Utils.checkEmptyOrNull(doctorJson.optString("qualifications")))
                                        textViewQualifications.setText(doctorJson.optString("qualifications"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed, so the views keep whatever they showed
                    // before.
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }


    /**
     * For non-individual portals the request adds isForVideoAppointment=true, so the organization
     * endpoint returns details for video appointments.
     */
    private void getDoctorOrConsultationList() {
        String URL = "";

        if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
            URL = ApiConstant.GET_CONSULTATIONS_LIST_FOR_DOCTOR + "organizationId=" + ORGANIZATIONID + "&timezoneOffset=" + Utils.getTimeZoneMin()+"&token=" + AppPreference.getAuthToken(this);
        } else {
            URL = ApiConstant.GET_DETAILS_FOR_ORG_APPOINTMENT_VIEW + "organizationId=" + ORGANIZATIONID + "&timezoneOffset=" + Utils.getTimeZoneMin() + "&token=" + AppPreference.getAuthToken(this) + "&isForVideoAppointment=true";
        }
        // The auth token is left out of the log
        Log.v("LOG", "05Aug2015 " + URL.substring(0, URL.indexOf("&token=")));
        new FetchCachedResponse(this, URL, false, progressViewLayout).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseText) {

            }

            @Override
            public void responseFromLive(String response) {
                // Runs before either parser so that strOrgTimeZone is set before setDropdownList
                // adds the timing rows.
                getOrgTimeZone(response);
                if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
                    parseIndividual(response);
                } else {
                    parseOrganization(response);
                }
            }

            private void parseIndividual(String response) {
                // JsonParserAppontment turns the response into DoctorOrOrganizationModel entries,
                // and setDropdownList then uses them to fill the selector.
                ArrayList<DoctorOrOrganizationModel> doctorOrOrganizationModelArrayList = JsonParserAppontment.parseIndividual(response);
                setDropdownList(doctorOrOrganizationModelArrayList);
            }


            private void parseOrganization(String response) {
                ArrayList<DoctorOrOrganizationModel> doctorOrOrganizationModelArrayList = JsonParserAppontment.parseOrganization(response);
                setDropdownList(doctorOrOrganizationModelArrayList);

            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    /**
     * Selects the first entry by default and then scans every entry. Any entry whose employee id
     * equals DRID, ignoring case, replaces that choice, and the last match wins. For example, with
     * entries A (employee id 5) and B (employee id 7) and DRID "7", A is chosen first, then the
     * loop switches the text, timings and labels to B. An empty list selects nothing, leaves
     * DOCTORORORGANIZATIONMODEL unchanged and registers a dropdown with no items.
     */
    private void setDropdownList(ArrayList<DoctorOrOrganizationModel> consultationModelArrayList) {
        isServerCallComplete = true;
        ArrayList<DropDownModel> arrayList = new ArrayList<DropDownModel>();
        if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
            if (consultationModelArrayList.size() > 0) {
                DOCTORORORGANIZATIONMODEL = consultationModelArrayList.get(0);
                docOrConsultationDropDown.setText(consultationModelArrayList.get(0).getName());
                parseQuestionListResponse(consultationModelArrayList.get(0).getTimeingResp());
            }
        } else {
            if (consultationModelArrayList.size() > 0) {
                DOCTORORORGANIZATIONMODEL = consultationModelArrayList.get(0);
                docOrConsultationDropDown.setText(consultationModelArrayList.get(0).getName());
                parseQuestionListResponse(consultationModelArrayList.get(0).getTimeingResp());
            }
        }
        // Each dropdown item carries its model object, so the selection listener can cast
        // getObject back to DoctorOrOrganizationModel.
        for (DoctorOrOrganizationModel doctorOrOrganizationModel : consultationModelArrayList) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText(doctorOrOrganizationModel.getName());
            dropDownModel.setObject(doctorOrOrganizationModel);
            arrayList.add(dropDownModel);
            // Only a DRID match updates the specialization and qualification labels; the
            // first-entry default leaves them as they were.
            if (doctorOrOrganizationModel.getEmployeeId().equalsIgnoreCase(DRID)) {
                docOrConsultationDropDown.setText(doctorOrOrganizationModel.getName());
                parseQuestionListResponse(doctorOrOrganizationModel.getTimeingResp());
                DOCTORORORGANIZATIONMODEL = doctorOrOrganizationModel;
                textViewSpecialization.setText(doctorOrOrganizationModel.getDesignation());
                textViewQualifications.setText(doctorOrOrganizationModel.getQualifications());
            }
            Log.v("LOG", "27Sep2017  Consultation Id : " + doctorOrOrganizationModel.getConsultationId());
            Log.v("LOG", "27Sep2017  Employee Id : " + doctorOrOrganizationModel.getEmployeeId());
            Log.v("LOG", "27Sep2017   Id : " + doctorOrOrganizationModel.getId());
        }
        // A selection replaces the timing rows and the selected model. Only the exact portal type
        // "organization", ignoring case, also swaps the image and the doctor name, which otherwise
        // come from the intent extras.
        docOrConsultationDropDown.setOnItemSelectedListener(this, arrayList, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel text) {
                Log.v("LOG", " ORGANIZATIONID " + ORGANIZATIONID);
                docOrConsultationDropDown.setText(((DoctorOrOrganizationModel) text.getObject()).getName());
                parseQuestionListResponse(((DoctorOrOrganizationModel) text.getObject()).getTimeingResp());
                DOCTORORORGANIZATIONMODEL = ((DoctorOrOrganizationModel) text.getObject());
                if (PORTAL_TYPE.equalsIgnoreCase("organization")) {
                    imageViewUserImage.loadImageFromUrl(((DoctorOrOrganizationModel) text.getObject()).getProfileIcon(), 2);
                    textViewDrName.setText(((DoctorOrOrganizationModel) text.getObject()).getName());
                }
                textViewSpecialization.setText(((DoctorOrOrganizationModel) text.getObject()).getDesignation());
                textViewQualifications.setText(((DoctorOrOrganizationModel) text.getObject()).getQualifications());
            }
        });
    }

    private void setAction() {
        // The listener returns true for every event, so the list reports each touch as handled,
        // whatever v.onTouchEvent returned.
        listViewVideoAppointmentTimings.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });

        // Tapping the overlay on the date field opens the picker, so the date is entered only
        // through showDateTimeDialog.
        editTextUserNameOverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateTimeDialog();
            }
        });

        // While canSubmit is false, taps are ignored until the pending booking reply resets it.
        submitAddVideoAppointment.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canSubmit)
                    validateText();
            }
        });

        // This link and the timing row below both toggle the same timing table.
        textViewConsultationTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimingTable();
            }
        });
        relativeLayoutTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimingTable();
            }
        });
    }

    /**
     * Shows or hides the timing list and flips the arrow drawable to match. If no rows have been
     * parsed yet, for example before any response has arrived, it shows a toast instead.
     */
    private void showTimingTable() {
        if (videoAppointmentTimingModels.size() > 0) {
            if (listViewVideoAppointmentTimings.getVisibility() == View.VISIBLE) {
                listViewVideoAppointmentTimings.setVisibility(View.GONE);
                imageViewArrow.setImageResource(R.drawable.down_arrow_link);
            } else {
                listViewVideoAppointmentTimings.setVisibility(View.VISIBLE);
                imageViewArrow.setImageResource(R.drawable.up_arrow_link);
            }
        } else {
            Utils.showToast(this, getResources().getString(R.string.video_timing_not_avilable));
        }
    }

    /**
     * Date and time is the only required field; the reason and the phone are sent as typed. A
     * failed check marks the field with an error and leaves canSubmit true.
     */
    private void validateText() {
        if (Utils.textIsEmpty(editTextDateAndTime)) {
            editTextDateAndTime.setValidateResult(false, getResources().getString(R.string.video_consultation_book_new_video_consultation_date_empty_error));
            return;
        }
        if (Utils.textIsEmpty(editTextDateAndTime)) {
            editTextDateAndTime.setValidateResult(false, getResources().getString(R.string.video_consultation_book_new_video_consultation_date_empty_error));
            return;
        }
        // Cleared before the request starts, so a second tap cannot post a duplicate booking while
        // this one is pending.
        canSubmit = false;
        bookVideoAppointmentApi();
    }

    /**
     * Converts an "HH:MM" string into total minutes as a string; for example, "09:30" gives
     * 9*60+30 = "570". Input without a colon throws ArrayIndexOutOfBoundsException, and
     * non-numeric parts throw NumberFormatException.
     */
    public String convertHH_MM_ToMin(String string) {
        String[] parts = string.split(":");
        return "" + (Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]));
    }


    private void bookVideoAppointmentApi() {

        // Records the submit click as a tracking event before the request is built.
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Submit_button_from_VP_Video_Appointment_Form)}});
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.VIDEO_ADD_APPOINTMENT, false, progressViewLayout);
        String[] perameterName;
        String[] perameterValue;
        if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
            // Names and values are parallel arrays matched by index, 14 each, so any change must
            // keep them aligned. The field text in "dd-MM-yyyy hh:mm a" is reformatted twice: once
            // to give the date part and once to give the time, so "... 02:30 PM" sends
            // appointmentTime "02:30 PM".
            perameterName = new String[]{"organizationId", "appointmentDate", "appointmentTime", "reason", "phone", "deviceType", "timezoneOffset", "type", "token", "forEmployee", "employeeId", "departmentId", "consultationId", "tz"};
            // On the individual path the appointment is never tied to an employee: forEmployee is
            // "false" and employeeId, departmentId and consultationId are empty.
            perameterValue = new String[]{ORGANIZATIONID, Utils.formatDate(editTextDateAndTime.getText().toString(), "dd-MM-yyyy", "dd-MM-yyyy hh:mm a"), Utils.formatDate(editTextDateAndTime.getText().toString(), "hh:mm a", "dd-MM-yyyy hh:mm a"), editTextResonBookVideo.getText().toString(), editTextPhoneNo.getText().toString(), ApiConstant.DEVICE_TYPE, Utils.getTimeZoneMin(), "2", AppPreference.getAuthToken(this), "false", "", "", "", Utils.getTimeZoneName()};
        } else {
            String employeId = "";
            boolean forEmployee = false;
            // forEmployee becomes true only when the dropdown shows a name. setDropdownList sets
            // that text together with DOCTORORORGANIZATIONMODEL, so the model supplies the
            // employee id; "" + forEmployee then sends "true" or "false".
            if (docOrConsultationDropDown.getText().length() != 0) {
                employeId = DOCTORORORGANIZATIONMODEL.getEmployeeId();
                forEmployee = true;
            }
            perameterName = new String[]{"organizationId", "appointmentDate", "appointmentTime", "reason", "phone", "deviceType", "timezoneOffset", "type", "token", "forEmployee", "employeeId", "departmentId", "consultationId", "tz"};
            perameterValue = new String[]{ORGANIZATIONID, Utils.formatDate(editTextDateAndTime.getText().toString(), "dd-MM-yyyy", "dd-MM-yyyy hh:mm a"), Utils.formatDate(editTextDateAndTime.getText().toString(), "hh:mm a", "dd-MM-yyyy hh:mm a"), editTextResonBookVideo.getText().toString(), editTextPhoneNo.getText().toString(), ApiConstant.DEVICE_TYPE, Utils.getTimeZoneMin(), "2", AppPreference.getAuthToken(this), "" + forEmployee, employeId, "", "", Utils.getTimeZoneName()};

        }
        for (int i = 0; i < perameterName.length; i++) {
            // The auth token value is masked in the log
            Log.v("LOG", "06Aug2015 " + "Name : " + perameterName[i] + " Value : " + ("token".equals(perameterName[i]) ? "***" : perameterValue[i]));
        }
        fetchCachedResponse.postResponse(perameterName, perameterValue, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseText) {
                Log.v("LOG", "23Jan2015 successResponse " + responseText);
            }

            @Override
            public void responseFromLive(String responseText) {
                Log.v("LOG", "23Jan2015 successResponse " + responseText);
                parseApiResponse(responseText);
            }

            // On a true status, the booking id comes from appointment.id, or stays empty when it
            // is missing. The caller receives REFRESH_OR_NOT, APPOINTMENT_ID and
            // IS_APPOINTMENT_PAID, and the last is false when absent because optBoolean is used. A
            // false or missing status re-enables submit.
            private void parseApiResponse(String responseText) {
                JSONObject jsonObject = null;
                Log.v("LOG", "14Jul2015 " + "responseFromLive " + responseText);
                try {
                    jsonObject = new JSONObject(responseText);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            String bookingId = "";
                            if (jsonObject.has("appointment")) {
                                // getJSONObject throws when "appointment" is not an object, and
                                // control then jumps to the catch, skipping the toast and the
                                // result.
                                JSONObject bookingObject = jsonObject.getJSONObject("appointment");
                                if (Utils.checkHasOrNull(bookingObject, "id")) {
                                    bookingId = bookingObject.optString("id");
                                }
                            }
                            Utils.showToast(BookNewVideoAppointment.this, getResources().getString(R.string.video_new_video_apointment_booked));
                            Intent intent = new Intent();
                            intent.putExtra("REFRESH_OR_NOT", true);
                            intent.putExtra("APPOINTMENT_ID", bookingId);
                            intent.putExtra("IS_APPOINTMENT_PAID", jsonObject.optBoolean("isAppointmentPaid"));
                            setResult(START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP, intent);
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    } else {
                        canSubmit = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String responseText) {
                canSubmit = true;
            }
        });
    }

    /**
     * Uses now minus the chosen time, in milliseconds, where a positive value means the choice is
     * in the past. A past time is rejected with a toast only when it is a whole day or more ago;
     * otherwise it is accepted. Future times are always accepted.
     */
    private void showDateTimeDialog() {
        DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(this, false,
                new DateAndTimePickerDialog.OnSaveListener() {

                    @Override
                    public void saveClicked(String date_DDMMYYYY, String date_DDMMYYYY_HH_MM) {
                        Log.v("LOG", "28May2015  call callReschedule ");

                        if ((Long.parseLong(Utils.getCurrentDateInMilis()) - Long.parseLong(Utils.getMiliSecondsFromGivenDateString(date_DDMMYYYY_HH_MM, "dd-MM-yyyy HH:mm"))) > 0) {
                            // Integer division by 86,400,000 truncates the result. A choice 3
                            // hours ago gives 10,800,000/86,400,000 = 0, which is accepted; a
                            // choice 30 hours ago gives 108,000,000/86,400,000 = 1, which is
                            // rejected.
                            if ((Long.parseLong(Utils.getCurrentDateInMilis()) - Long.parseLong(Utils.getMiliSecondsFromGivenDateString(date_DDMMYYYY_HH_MM, "dd-MM-yyyy HH:mm"))) / (1000 * 60 * 60 * 24) >= 1) {
                                Utils.showToast(BookNewVideoAppointment.this, BookNewVideoAppointment.this.getResources().getString(R.string.day_before_yesterday));
                            } else {
                                // Turns the dialog's 24-hour "dd-MM-yyyy HH:mm" into the
                                // "dd-MM-yyyy hh:mm a" form that bookVideoAppointmentApi parses
                                // back into separate date and time.
                                editTextDateAndTime.setText(Utils.formatDate(date_DDMMYYYY_HH_MM, "dd-MM-yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                            }

                        } else {
                            editTextDateAndTime.setText(Utils.formatDate(date_DDMMYYYY_HH_MM, "dd-MM-yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        }
                    }
                });
        // The transparent window background means only the dialog's own layout is drawn, with no
        // default window frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setTimeDifference(15);
    }


    /**
     * Returns the action bar's progress view, which is null until setUpActionBar has run.
     */
    public View getProgressView() {

        return progressViewLayout;
    }

    /**
     * The back button finishes the activity; the search and menu callbacks do nothing.
     * progressViewLayout is taken from this action bar, so every request on this screen uses its
     * progress indicator.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.video_consultation_book_new_title_bar_text);
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }
        });

    }


    /**
     * Both labels are updated only when "status" is true. The orgTimeZone value is read before
     * timeDifference because the appointment_timings string is formatted from strOrgTimeZone and
     * the trimmed difference. Any exception leaves both labels unchanged.
     */
    private void getOrgTimeZone(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (Utils.checkHasOrNull(jsonObject, "status") && jsonObject.optBoolean("status")) {
                if (Utils.checkHasOrNull(jsonObject, "orgTimeZone")) {
                    strOrgTimeZone = jsonObject.optString("orgTimeZone");
                    textViewOrgTimeZone.setText(strOrgTimeZone);
                }
                if (Utils.checkHasOrNull(jsonObject, "timeDifference")) {
                    textViewTimingsIn.setText(getString(R.string.appointment_timings, strOrgTimeZone, jsonObject.optString("timeDifference").trim()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the shared list first, so each call replaces all rows, then adds one model per array
     * element. "day" sets the week text. isWorking false, or an empty timeSlot array, gives the
     * not-available string. Slots are joined as "begin - end" lines with the zone added at the
     * end; for example, two slots with zone "IST" give "09:00 - 12:00\n14:00 - 17:00 IST". An
     * element without isWorking gets no time.
     */
    private void parseQuestionListResponse(String responseString) {
        try {
            videoAppointmentTimingModels.clear();
            JSONArray jsonArray = new JSONArray(responseString);
            VideoAppointmentTimingModel videoAppointmentTimingModel;
            for (int i = 0; i < jsonArray.length(); i++) {
                videoAppointmentTimingModel = new VideoAppointmentTimingModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("day")) {
                    videoAppointmentTimingModel.setWeek(jsonObject.optString("day"));

                }
                if (jsonObject.has("isWorking")) {
                    if (!jsonObject.optBoolean("isWorking")) {
                        videoAppointmentTimingModel.setTime(getString(R.string.time_not_avilable));
                    } else if (jsonObject.has("timeSlot")) {
                        JSONArray jsonArrayTimeSlot = jsonObject.optJSONArray("timeSlot");
                        if (jsonArrayTimeSlot.length() == 0) {
                            videoAppointmentTimingModel.setTime(getString(R.string.time_not_avilable));
                        } else {
                            StringBuilder stringBuilderTimeSlot = new StringBuilder();
                            for (int j = 0; j < jsonArrayTimeSlot.length(); j++) {
                                JSONObject jsonObjectTimeSlot = jsonArrayTimeSlot.getJSONObject(j);
                                // A newline is added only when the builder already holds text, so
                                // lines are separated and no newline leads or trails.
                                if (!stringBuilderTimeSlot.toString().trim().isEmpty())
                                    stringBuilderTimeSlot.append("\n");
                                stringBuilderTimeSlot.append(jsonObjectTimeSlot.optString("beginTime"));
                                stringBuilderTimeSlot.append(" - ").append(jsonObjectTimeSlot.optString("endTime"));
                            }
                            // The final trim removes the trailing space left when strOrgTimeZone
                            // is empty.
                            videoAppointmentTimingModel.setTime(TextUtils.concat(stringBuilderTimeSlot.toString().trim(), " ", strOrgTimeZone).toString().trim());
                        }
                    }
                }
                videoAppointmentTimingModels.add(videoAppointmentTimingModel);
                // refreshList runs after each added row, so the adapter redraws once per element
                // rather than once per call.
                videoAppointmentTimingAdapter.refreshList();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a different endpoint from the private overload, with no timezoneOffset, and expects the
     * body to be the bare timings array rather than an object with a "timings" key. Both cached
     * and live replies fill the rows, so a cached table may be replaced when the live one arrives.
     */
    public void getVideoAppointmentTimings(final boolean forceToRefresh, boolean showProgress) {
        String url = ApiConstant.VIDEO_VIDEO_APPOINTMENT_TIMINGS + "organizationId=" + ORGANIZATIONID + "&token=" + AppPreference.getAuthToken(this);
        // The auth token is left out of the log
        Log.v("Log", "13Jul2015 " + url.substring(0, url.indexOf("&token=")));
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, showProgress, progressViewLayout);
        fetchCachedResponse.getCachedResponse(forceToRefresh, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseText) {
                Log.v("LOG", "13Jul2015 " + "responseFromCache " + responseText);
                parseQuestionListResponse(responseText);
            }

            @Override
            public void responseFromLive(String responseText) {
                Log.v("LOG", "13Jul2015 " + "responseFromLive " + responseText);
                parseQuestionListResponse(responseText);
            }

            @Override
            public void responseFromLiveError(String responseText) {

            }
        });
    }

}
