/*
 * Records a new sleep entry, or edits an existing one, with time to bed, wake-up time, a
 * sleep-quality choice, a note and attachments. onCreate builds the action bar, binds the views
 * and fills in default times, wires the listeners, and then reads the intent extras. A MODEL extra
 * switches the screen to update mode and pre-fills it from the stored entry response. Saving
 * validates both date-times and copies the "Sleep" object of the JsonString.sendJson template,
 * splitting each date-time into a date field and a time field. It then posts that object to the
 * add or the update endpoint. canSubmit keeps requests from overlapping, and a reply with status
 * true sets RESULT_OK (update mode also returns the refreshed model) and finishes the activity.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSleepTrackerEntry extends BaseActivity {

    FileUploadView fileUploadView;
    RelativeLayout relDateTop;
    RipplesButton saveButton;
    SquareEditTextExt editTextNote;
    NumericEditText editTextFieldTimeToBed, editTextFieldWakeUpTime;
    RadioButtonCustom radioButtonRestful, radioButtonGood, radioButtonDisturbed;
    RelativeLayout timeToBedTop, wakeUpTimeTop;
    /**
     * Key of the object taken from the send template; getExtras sets it to "Sleep" whenever the
     * intent carries extras.
     */
    String FIELD_TYPE = "";
    String TRACKER_ID = "";
    String ALL_TRACKERS = "";
    /**
     * Quality label sent as field 4; it starts as "Good" to match the radio button that init
     * checks.
     */
    String sleepType="Good";
    /**
     * Set by setModelData; validate uses it to choose updateTRackerData over sedData.
     */
    boolean isUpdateProcess = false;
    CustomActionBar actionBar;
    View progressViewLayout;
    String MONITORING_PACKAGE_ID = "";
    /**
     * When set from extras, time to bed comes from the caller and missedEntryId is sent with the
     * new entry.
     */
    boolean addMissedEntry = false;
    String missedEntryId = "";
    boolean canSubmit = true;
    /**
     * Read from extras; it decides whether fileUploadView is shown and is passed back in the
     * update result.
     */
    private boolean HAS_ATTACHMENT ;
    /**
     * Entry being edited. setUpdatedResponseInModel changes it in place, and it is returned to the
     * caller on success.
     */
    IndividualTrackerLogModel individualTrackerLogModel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: getExtras writes the title into actionBar, so the action bar must
        // exist first. init binds the views that setAction and getExtras use. getExtras runs after
        // setAction so that missed-entry mode can clear the listener setAction put on
        // timeToBedTop.
        setUpActionBar();
        init();
        setAction();
        getExtras();

        // Runs after getExtras because HAS_ATTACHMENT is only read there.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getActivityId() {
        return "AddSleepTrackerEntry";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_sleeep_tracker_entry_ui;
    }

    /**
     * Reads each optional extra only when it is present, so a missing extra leaves the field's
     * default. Nothing is read when the intent has no extras at all.
     */
    void getExtras() {

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // TYPE only sets the title here; the template key is replaced by "Sleep" just
                // below.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));

                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            FIELD_TYPE = "Sleep";
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                // setModelData also switches isUpdateProcess on, so a later save goes to the
                // update endpoint.
                setModelData(individualTrackerLogModel);

                if (!individualTrackerLogModel.getDateCreated().equals("")) {

                    // When dateCreated is non-empty, the time to bed read from the fields array is
                    // overwritten with the recorded timezone date and time. As every call here
                    // uses it, formatDate takes the target pattern second and the source pattern
                    // third, so the text is turned from "dd MMM yyyy hh:mm a" into the display
                    // pattern.
                    editTextFieldTimeToBed.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(),"dd/MMM/yyyy hh:mm a" ,"dd MMM yyyy hh:mm a"   ));

                }

            }
            // Both flags default to false when the extra is absent.
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);


            // In missed-entry mode the time-to-bed comes from the caller and the listener on
            // timeToBedTop is cleared; missedEntryId is later sent with a new entry.
            if (addMissedEntry) {

                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextFieldTimeToBed.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    timeToBedTop.setOnClickListener(null);
                }

                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }


    }

    /**
     * Pre-fills the form from the stored entry JSON. It expects data.fields to hold the bed date
     * and time at 0 and 1, the wake date and time at 2 and 3, and the quality at 4. The send
     * methods write the same layout. Each length check guards its own indices, so a shorter array
     * leaves init's defaults in place. For example, fields 0 and 1 holding a date and "22:30" are
     * joined and shown as "… 10:30 PM".
     */
    private void setModelData(IndividualTrackerLogModel trackerLogModel) {

        try {
            // Set before any parsing, so a save still goes through the update path even if the
            // JSON below fails to parse.
            isUpdateProcess = true;

            JSONObject entryResponseJson = new JSONObject(trackerLogModel.getEntrieItemResponse());

            JSONObject json = entryResponseJson.optJSONObject("data");
            if (json != null) {
                JSONArray array = json.optJSONArray("fields");
                // A length above 1 means both index 0 and index 1 exist.
                if(array.length() >1) {
                    String dateTime = array.optJSONObject(0).optString("value") + " " + array.optJSONObject(1).optString("value");
                    editTextFieldTimeToBed.setText(Utils.formatDate(dateTime,"dd/MMM/yyyy hh:mm a" ,"dd-MM-yyyy HH:mm"   ));

                }
                // Index 3 must exist before the wake date and wake time can be combined.
                if(array.length() >3) {
                    String dateTimeEndTime = array.optJSONObject(2).optString("value") + " " + array.optJSONObject(3).optString("value");

                    editTextFieldWakeUpTime.setText(Utils.formatDate(dateTimeEndTime,"dd/MMM/yyyy hh:mm a" ,"dd-MM-yyyy HH:mm"   ));
                }
                if(array.length() >4) {
                    JSONObject sleepJsonModel = array.optJSONObject(4);
                    // The quality is applied only when the label matches "Sleep Quality" ignoring
                    // case. Any value other than Good or Disturbed checks Restful.
                    if(sleepJsonModel.optString("label").equalsIgnoreCase("Sleep Quality")) {
                        // The raw stored value is kept, so an unchanged entry resends the same
                        // label.
                        sleepType = sleepJsonModel.optString("value");
                        if(sleepJsonModel.optString("value").equalsIgnoreCase("Good")){
                            radioButtonGood.setChecked(true);
                            radioButtonRestful.setChecked(false);
                            radioButtonDisturbed.setChecked(false);
                        }else if(sleepJsonModel.optString("value").equalsIgnoreCase("Disturbed")){
                            radioButtonDisturbed.setChecked(true);
                            radioButtonGood.setChecked(false);
                            radioButtonRestful.setChecked(false);
                        }else{
                            radioButtonRestful.setChecked(true);
                            radioButtonGood.setChecked(false);
                            radioButtonDisturbed.setChecked(false);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        editTextNote.setText(trackerLogModel.getDataNoteCommentFromDr());

        // Existing server files become AttachImageModel items of type ON_ATTACHMENTS, not marked
        // temporary, with the title used as the file path. The upload view then shows them as
        // already uploaded, and updateTRackerData resends their ids.
        ArrayList<AttachImageModel> attachmentsImage = new ArrayList<>();
        for (Attachments attachments : trackerLogModel.getAttachments()) {
            AttachImageModel imageModelForAdd = new AttachImageModel();
            imageModelForAdd.setAttachmentId(attachments.getId());
            imageModelForAdd.setImageFilePath(attachments.getTitle());
            imageModelForAdd.setTYPE("ON_ATTACHMENTS");
            imageModelForAdd.setQuestionContentId(trackerLogModel.getTrackerId());
            imageModelForAdd.setDownloadURL(attachments.getUrl());
            imageModelForAdd.setIsTempImage(false);
            imageModelForAdd.setDefaultErrorIcon(R.drawable.no_image_error);
            attachmentsImage.add(imageModelForAdd);
        }

        fileUploadView.setAttachments(attachmentsImage);

    }

    /**
     * Puts pickers on both date rows, routes the save button to the shared save path, and makes
     * the three custom radio buttons act as a single choice.
     */
    void setAction() {

        timeToBedTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DateAndTimePickerDialog yearMonthPickerDialog = new DateAndTimePickerDialog(AddSleepTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String selectedDate, String dateInMilis) {
                        // The picker's second argument is parsed with "dd-MM-yyyy HH:mm" and shown
                        // in the display pattern that validate later parses.
                        editTextFieldTimeToBed.setText(Utils.formatDate(dateInMilis, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                        // A future time only marks the field as invalid and stays in the text;
                        // validate checks it again before sending.
                        if (Utils.checkIsFutureDate(dateInMilis, "dd-MM-yyyy HH:mm")) {
                            editTextFieldTimeToBed.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                // A transparent window background lets the dialog's own layout show without the
                // default frame.
                yearMonthPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                yearMonthPickerDialog.show();
            }
        });


        wakeUpTimeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DateAndTimePickerDialog yearMonthPickerDialog = new DateAndTimePickerDialog(AddSleepTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String selectedDate, String dateInMilis) {
                        editTextFieldWakeUpTime.setText(Utils.formatDate(dateInMilis, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                        if (Utils.checkIsFutureDate(dateInMilis, "dd-MM-yyyy HH:mm")) {
                            editTextFieldWakeUpTime.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                yearMonthPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                yearMonthPickerDialog.show();
            }
        });



        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();
            }
        });

        radioButtonRestful.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {

                // Checking one button unchecks the other two. Unchecking Restful falls back to
                // Good, so a quality is always chosen.
                if (isChecked) {
                    sleepType = "Restful";
                    radioButtonGood.setChecked(!isChecked);
                    radioButtonDisturbed.setChecked(!isChecked);
                } else {
                    sleepType = "Good";
                    radioButtonGood.setChecked(true);

                }
            }

        });


        radioButtonGood.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {

                if (isChecked) {
                    sleepType = "Good";
                    radioButtonRestful.setChecked(!isChecked);
                    radioButtonDisturbed.setChecked(!isChecked);
                } else {
                    // Unchecking Good falls back to Restful, not to Good.
                    sleepType = "Restful";
                    radioButtonRestful.setChecked(true);

                }
            }

        });

        radioButtonDisturbed.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {

                if (isChecked) {
                    sleepType = "Disturbed";
                    radioButtonRestful.setChecked(!isChecked);
                    radioButtonGood.setChecked(!isChecked);
                } else {
                    // Unchecking Disturbed falls back to Good, as Restful does.
                    sleepType = "Good";
                    radioButtonGood.setChecked(true);

                }
            }

        });
    }

    /**
     * canSubmit blocks a second request while one is running. validate clears it just before
     * sending, and it is set again on an error or a reply without status true.
     */
    private void onClickingSaveButton() {
        if (canSubmit)
            validate();
        else
            Utils.showToast(AddSleepTrackerEntry.this, getString(R.string.info_server_call_in_progress));
    }

    /**
     * Binds the views and fills in default times: yesterday at 10:00 PM for time to bed and today
     * at 6:00 AM for waking, both in the "dd/MMM/yyyy" plus time form that validate parses.
     */
    void init() {
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        timeToBedTop = (RelativeLayout) findViewById(R.id.timeToBedTop);
        wakeUpTimeTop = (RelativeLayout) findViewById(R.id.wakeUpTimeTop);
        editTextFieldTimeToBed = (NumericEditText) findViewById(R.id.editTextFieldTimeToBed);
        editTextFieldWakeUpTime = (NumericEditText) findViewById(R.id.editTextFieldWakeUpTime);

        radioButtonRestful=(RadioButtonCustom)findViewById(R.id.radioButtonRestful);
        radioButtonGood=(RadioButtonCustom)findViewById(R.id.radioButtonGood);
        radioButtonDisturbed=(RadioButtonCustom)findViewById(R.id.radioButtonDisturbed);

        // Matches the initial value of sleepType.
        radioButtonGood.setChecked(true);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Utils.getDateFromMili(Long.parseLong(Utils.getCurrentDateInMilis())));
        // Calendar.add rolls back across month and year boundaries, so on the first of a month the
        // default goes to the last day of the previous month.
        calendar.add(Calendar.DATE, -1);
       editTextFieldTimeToBed.setText(Utils.convertDateObjectToDateString(calendar.getTime(),"dd/MMM/yyyy")+" "+Utils.setTimeFormat("10:00 PM"));
        editTextFieldWakeUpTime.setText(Utils.getTimeFromMili(Long.parseLong(Utils.getCurrentDateInMilis()), "dd/MMM/yyyy") + " " + Utils.setTimeFormat("6:00 AM"));

    }

    /**
     * Checks in order and stops at the first failure: time to bed empty, time to bed in the
     * future, wake-up time empty, wake-up time in the future, wake-up earlier than bed. With the
     * defaults, 10:00 PM yesterday and 6:00 AM today, the wake-up millis are larger, so the checks
     * pass. Equal times also pass because the test is strict.
     */
    void validate() {
        Utils.hideSoftKeyboard(AddSleepTrackerEntry.this);


        if (editTextFieldTimeToBed.getText().toString().length() == 0) {
            editTextFieldTimeToBed.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        } else if (Utils.checkIsFutureDate(editTextFieldTimeToBed.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextFieldTimeToBed.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            return;
        }else if (editTextFieldWakeUpTime.getText().toString().length() == 0) {
            editTextFieldWakeUpTime.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }else if (Utils.checkIsFutureDate(editTextFieldWakeUpTime.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextFieldWakeUpTime.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            return;
        }else if(Long.parseLong(Utils.getMiliSecondsFromGivenDateString(editTextFieldWakeUpTime.getText().toString(),"dd/MMM/yyyy hh:mm a" ))< Long.parseLong(Utils.getMiliSecondsFromGivenDateString(editTextFieldTimeToBed.getText().toString(),"dd/MMM/yyyy hh:mm a" ))){
            editTextFieldWakeUpTime.setValidateResult(false, getResources().getString(R.string.error_text_1_date_less_than_2_dsate));
            return;
        }
        // While an upload is running nothing is sent, and canSubmit stays true so the user can
        // save again later.
        if(fileUploadView.isImageUploading()){
            Utils.showToast(this,getString(R.string.err_upload_incomplete));

        }else{
            canSubmit = false;
            if (isUpdateProcess)
                updateTRackerData();
            else
                sedData();
        }

    }

    /**
     * Updates the entry being edited. The ternary adds a comma only once attachmentId is
     * non-empty, so ids "12" and "15" become "12,15" and no attachments give "".
     */
    void updateTRackerData() {

        String attachmentId = "";
        for (AttachImageModel imageModelForAnswer : fileUploadView.getAttachImages()) {
            attachmentId = attachmentId + (attachmentId.trim().isEmpty() ? "" : ",") + imageModelForAnswer.getAttachmentId();
        }

        Log.d("LOG", "02Nov2015 Attachment Id = " + attachmentId);


        JSONObject jsonObj = null;
        try {
            // The template string is parsed again on each save, so values from an earlier attempt
            // never carry over.
            jsonObj = new JSONObject(JsonString.sendJson);
            // Each display date-time is split into a "dd-MM-yyyy" date and a 24-hour "HH:mm" time,
            // so 10:30 PM becomes "22:30". Indices 0 to 4 follow the layout that setModelData and
            // setUpdatedResponseInModel read.
            jsonObj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.formatDate(editTextFieldTimeToBed.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jsonObj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.formatDate(editTextFieldTimeToBed.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            jsonObj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.formatDate(editTextFieldWakeUpTime.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jsonObj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.formatDate(editTextFieldWakeUpTime.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));

            jsonObj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", sleepType);


            jsonObj.optJSONObject(FIELD_TYPE).put("note",editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts to the update endpoint and uses the action-bar progress view while the request
        // runs.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);

        // key and value are parallel arrays, so a new parameter must go at the same position in
        // both. "date" carries the time to bed in epoch millis.
        String[] key = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        String[] value = {individualTrackerLogModel.getId(), TRACKER_ID, jsonObj.optJSONObject(FIELD_TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextFieldTimeToBed.getText().toString(),"dd/MMM/yyyy hh:mm a" ), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};

        for (int i =0 ;i <key.length; i++) {
            // the auth token is not written to the log
            Log.v("LOG", "02Nov2015 Name " + key[i] + " VAlue " + ("token".equals(key[i]) ? "***" : value[i]));
        }

        // Only a live response is parsed; a cached response is only logged and leaves canSubmit
        // false.
        fetchCachedResponse.postResponse(key, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + liveResponse);
                parseApiResponse(liveResponse);

            }

            private void parseApiResponse(String response) {
                setUpdatedResponseInModel(response);
            }

            @Override
            public void responseFromLiveError(String liveResponseError) {
                // A failed request allows another save.
                canSubmit = true;
            }
        });
    }


    /**
     * On status true, copies the reply's entry into the model and returns it to the caller. That
     * covers the recorded date and time, the breach flag, the note, a duration summary, the raw
     * entry JSON and the attachments. Any other reply, or an exception, allows another save and
     * keeps the screen open.
     */
    private void setUpdatedResponseInModel(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(response, this);

                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject tJson = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(tJson, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(tJson.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(tJson, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(tJson.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(tJson, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(tJson.optBoolean("isValueBreached", false));
                        }

                        if (Utils.checkHasOrNull(tJson, "data")) {
                            JSONObject dataJson = tJson.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataJson, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataJson.optString("note"));
                            }
                            if (Utils.checkHasOrNull(dataJson, "fields")) {
                                JSONArray jsonArray = dataJson.optJSONArray("fields");
                                String timeToBedDateTime =jsonArray.optJSONObject(0).optString("value")+" "+jsonArray.optJSONObject(1).optString("value");
                                String wakeUpDateTime = jsonArray.optJSONObject(2).optString("value")+" "+jsonArray.optJSONObject(3).optString("value");
                                // This local holds the server's label and hides the field of the
                                // same name inside this block.
                                String sleepType = jsonArray.optJSONObject(4).optString("value");

                                long timeToBedSec = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(timeToBedDateTime, "dd-MM-yyyy HH:mm"));
                                long wakeUpSec = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(wakeUpDateTime, "dd-MM-yyyy HH:mm"));
                                // The duration is wake-up millis minus bed millis, so 22:00 to
                                // 06:00 the next day gives 28,800,000 ms before getTimeFromMili
                                // formats it.
                                long diffSec = wakeUpSec - timeToBedSec;

                                String sleepTime = Utils.getTimeFromMili(diffSec);

                                individualTrackerLogModel.setData(sleepTime+" hours");
                                individualTrackerLogModel.setDataUnit(" of "+sleepType+" sleep ");
                            }
                            // The reply's entry is stored as the response, so reopening the edit
                            // screen pre-fills from the server's version.
                            individualTrackerLogModel.setEntrieItemResponse(tJson.toString());
                        }
                        ArrayList<Attachments> attachmentsArray = new ArrayList<>();
                        // The attachment list is rebuilt from the reply, with each item's "link"
                        // becoming its URL. A reply without attachments gives an empty list.
                        JSONArray attachmentJsonArray = tJson.optJSONArray("attachments");
                        if (attachmentJsonArray != null) {
                            for (
                                    int index = 0;
                                    index < attachmentJsonArray.length();
                                    index++
                                    ) {
                                JSONObject attachementJson = attachmentJsonArray.getJSONObject(index);
                                Attachments attachments = new Attachments();
                                attachments.setId(attachementJson.optString("id"));
                                attachments.setTitle(attachementJson.optString("title"));
                                attachments.setUrl(attachementJson.optString("link"));
                                attachmentsArray.add(attachments);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachmentsArray);
                    }

                    // The caller receives the updated model and the attachment flag along with
                    // RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT",HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, intent);

                    finish();

                }  else
                    canSubmit = true;
            } else {
                canSubmit = true;
            }
        } catch (Exception ex) {
            canSubmit = true;

        }
    }

    /**
     * Adds a new entry through the add endpoint, with the same field layout as updateTRackerData.
     */
    void sedData() {

        String imageNoteFoPush="";
        for (AttachImageModel imageModelForAnswer : fileUploadView.getAttachImages()){

            Log.v("LOG","28Jan2016 In loop");
            imageNoteFoPush = imageNoteFoPush + imageModelForAnswer.getAttachmentId() + ",";
        }

        // Removes the trailing comma left by the loop, so "12,15," becomes "12,15". An empty
        // string is left unchanged.
        if (imageNoteFoPush.length() != 0){
            Log.v("LOG","28Jan2016 In if");
            imageNoteFoPush = imageNoteFoPush.substring(0, imageNoteFoPush.length() - 1);
        }


        Log.v("LOG","28Jan2016 attachmentId "+imageNoteFoPush);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(JsonString.sendJson);
            jsonObj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.formatDate(editTextFieldTimeToBed.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jsonObj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.formatDate(editTextFieldTimeToBed.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            jsonObj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.formatDate(editTextFieldWakeUpTime.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jsonObj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.formatDate(editTextFieldWakeUpTime.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));

            jsonObj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", sleepType);

            jsonObj.optJSONObject(FIELD_TYPE).put("note",editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        String[] key = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"};
        // trackerId is sent as "-1". missedEntryId stays "" unless missed-entry mode supplied one.
        String[] value = {"-1", TRACKER_ID, jsonObj.optJSONObject(FIELD_TYPE).toString(), imageNoteFoPush, Utils.getMiliSecondsFromGivenDateString(editTextFieldTimeToBed.getText().toString(),"dd/MMM/yyyy hh:mm a" ), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId,MONITORING_PACKAGE_ID};
        for (int i =0 ;i <key.length; i++) {
            // the auth token is not written to the log
            Log.v("LOG", "02Nov2015 Name " + key[i] + " VAlue " + ("token".equals(key[i]) ? "***" : value[i]));
        }

        fetchCachedResponse.postResponse(key, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + liveResponse);
                parseApiResponse(liveResponse);

            }

            // Uses the same status handling as setUpdatedResponseInModel, but the result intent
            // carries no model.
            private void parseApiResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(response, AddSleepTrackerEntry.this);

                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else
                            canSubmit = true;
                    } else {
                        canSubmit = true;
                    }
                } catch (Exception ex) {
                    canSubmit = true;

                }
            }

            @Override
            public void responseFromLiveError(String liveResponseError) {
                canSubmit = true;
            }
        });
    }


    /**
     * Every result is passed on to fileUploadView, so files picked in other activities reach the
     * upload view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);

    }

    /**
     * The save icon calls the same guarded save path as the save button. The progress bar is
     * registered with the base activity and passed to each request.
     */
    private void setUpActionBar() {

        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);

        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();


            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();


            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String txt) {

            }
        });
    }
    /**
     * While an upload is running, a confirmation dialog is shown: the positive button finishes and
     * the negative button stays. Otherwise the activity finishes at once. No result is set on this
     * path, so the caller gets Android's default cancelled result.
     */
    private void processOnBackground() {
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(AddSleepTrackerEntry.this, new FileUploadView.OnBttonClickListener() {

                @Override
                public void positiveClicked() {
                     finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        } else
            finish();
    }

    /**
     * The hardware back key follows the same path as the action-bar back button.
     */
    @Override
    public void onBackPressed(){
        processOnBackground();
    }
}
