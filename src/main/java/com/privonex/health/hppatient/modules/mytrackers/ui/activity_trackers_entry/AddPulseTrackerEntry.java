/*
 * Collects one pulse reading (a rate plus a wrist or neck location), a date and time, a note and
 * attachments, checks the rate against limits from a cached tracker template, and posts it as a
 * new or an updated tracker entry. onCreate builds the action bar, finds the views, attaches
 * listeners and then reads the intent extras; a "MODEL" extra switches the screen to update mode
 * and pre-fills it. onResume reads a cached reading from preferences and decides whether the sync
 * button shows; that button opens a health monitor entry screen. Saving runs validate, then
 * valueValidation, then updateTRackerData or sedData, guarded by canSubmit; a successful reply
 * ends in setBackButtonOption.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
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
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthSelectTracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPulseTrackerEntry extends BaseActivity {
    /**
     * FIELD_TYPE is the key looked up in both the template and the send JSON; TYPE keeps the
     * caller's "TYPE" extra for the title and for the log screen opened after a save.
     */
    String FIELD_TYPE = "", TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    /**
     * Mirrors the two radio buttons; it starts as "Wrist" to match init, which checks the wrist
     * button.
     */
    String location = "Wrist";
    /**
     * Set only by setModelData, so it is true exactly when a "MODEL" extra arrived; it makes the
     * save update that entry instead of adding one.
     */
    boolean isUpdateProcess = false;
    String MONITORING_PACKAGE_ID = "";
    /**
     * Comes from the "MODEL" extra; after a successful update it is changed in place and handed
     * back to the caller in the result intent.
     */
    IndividualTrackerLogModel individualTrackerLogModel;

    FileUploadView fileUploadView;
    NumericEditText editTextDate;
    RipplesButton saveButton;
    RelativeLayout relDateTop;
    SquareEditTextExt editTextNote;

    NumericEditText editTextFieldPulseRate;
    RadioButtonCustom radioButtonWrist;
    RadioButtonCustom radioButtonNeck;


    CustomActionBar actionBar;
    View progressViewLayout;
    private Activity mActivity;
    /**
     * Read from the extras with a default of false; onCreate uses it to show or hide the
     * attachment view, and the update result echoes it back.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * Set by sedData just before sending, from whether onResume found a cached reading.
     */
    private int takenFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners and setBackButtonOption can reach this activity.
        mActivity = this;

        // The order matters: the action bar creates progressViewLayout used by the network calls,
        // init must find the views before setAction attaches listeners to them, and getExtras runs
        // last so model data overrides init's defaults and the missed-entry path can remove the
        // date listener setAction installed.
        setUpActionBar();
        init();
        setAction();
        getExtras();

        editTextFieldPulseRate.requestFocus();
        // Decided here rather than in init because HAS_ATTACHMENT is only known once getExtras has
        // run.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    void getExtras() {

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                TYPE = FIELD_TYPE;
                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            // This runs whenever there are extras, so FIELD_TYPE is always "Pulse" from here on
            // while TYPE keeps the caller's value; for example a "TYPE" extra of "Heart" sets the
            // title from "Heart" but the template and send JSON still use "Pulse".
            FIELD_TYPE = "Pulse";

            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            // A model extra means an existing entry is being edited; setModelData fills the form
            // and turns on update mode.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                // With a non-empty creation date, the date field is rewritten from the
                // timezone-adjusted recorded date and time, replacing the text setModelData built
                // from millisecond values.
                if (!individualTrackerLogModel.getDateCreated().equals(""))
                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(),
                            "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
            }
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);

            // For a missed entry the date comes fixed from the caller and removing the click
            // listener stops the picker from changing it; missedEntryId is later sent with the new
            // entry.
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"),
                            "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }


    private RelativeLayout btnSyncData;
    /**
     * Used only when launching the sync screen; onActivityResult passes every result to the
     * attachment view without checking this code.
     */
    private final int REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY = 403;
    /**
     * Holds the cached reading read in onResume, which sedData uses to pick takenFrom;
     * setBackButtonOption later reuses it for the cached TRACKER_ID value.
     */
    private String prefValue = "";

    @Override
    protected void onResume() {
        super.onResume();
        // A cached PAGE_ID of "0" hides the sync button no matter what readDeviceStatus would
        // return.
        if (AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "PAGE_ID").equals("0")) {
            btnSyncData.setVisibility(View.GONE);
        } else {
            if (readDeviceStatus())
                btnSyncData.setVisibility(View.VISIBLE);
            else
                btnSyncData.setVisibility(View.GONE);
        }

        prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_VALUE");


        // The limit of -1 keeps empty pieces, and splitting "" still yields one empty element, so
        // prefArray[0] always exists.
        String[] prefArray = prefValue.split("##", -1);

        // For example a cached "72##Wrist" puts 72 in the rate field and hides the sync button;
        // text already in the field also hides it.
        if (!prefArray[0].equals("")) {
            editTextFieldPulseRate.setText(prefArray[0]);
            btnSyncData.setVisibility(View.GONE);
        }
        if (!editTextFieldPulseRate.getText().toString().equals(""))
            btnSyncData.setVisibility(View.GONE);
    }

    /**
     * Reads the stored entry JSON by position: field 0 must be labelled "Pulse" and field 1
     * "Location"; any location other than "Wrist", ignoring case, checks Neck.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel)
    {
        try {
            // Set before parsing, so the screen stays in update mode even if the stored JSON
            // cannot be read.
            isUpdateProcess = true;
            JSONObject jsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONArray fields = data.optJSONArray("fields");
                if (fields.length() > 0) {
                    if (fields.optJSONObject(0).optString("label").equalsIgnoreCase("Pulse")) {
                        editTextFieldPulseRate.setText(fields.optJSONObject(0).optString("value"));
                    }
                }
                if (fields.length() > 1) {
                    if (fields.optJSONObject(1).optString("label").equalsIgnoreCase("Location")) {
                        if (fields.optJSONObject(1).optString("value").equalsIgnoreCase("Wrist")) {
                            radioButtonWrist.setChecked(true);
                            radioButtonNeck.setChecked(false);
                        } else {
                            radioButtonWrist.setChecked(false);
                            radioButtonNeck.setChecked(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds "dd/MMM/yyyy hh:mm a" text from the model's millisecond date and time, the format
        // validate and the send methods parse.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy")
                + " " + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());

        // Existing attachments become non-temporary AttachImageModels carrying their server id, so
        // a later update sends those ids again with any new ones.
        ArrayList<AttachImageModel> attachImages = new ArrayList<>();
        for (Attachments attachments : individualTrackerLogModel.getAttachments()) {
            AttachImageModel attachImage = new AttachImageModel();

            attachImage.setAttachmentId(attachments.getId());
            attachImage.setImageFilePath(attachments.getTitle());
            attachImage.setTYPE("ON_ATTACHMENTS");
            attachImage.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attachImage.setDownloadURL(attachments.getUrl());
            attachImage.setIsTempImage(false);
            attachImage.setDefaultErrorIcon(R.drawable.no_image_error);
            attachImages.add(attachImage);
        }
        fileUploadView.setAttachments(attachImages);
    }

    void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(AddPulseTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String onlyDate, String dateDisplay) {
                        // The picked date replaces the field text; a future date only marks the
                        // field with an error, and validate checks the date again on save.
                        editTextDate.setText(Utils.formatDate(dateDisplay, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                        if (Utils.checkIsFutureDate(dateDisplay, "dd-MM-yyyy HH:mm"))
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                    }
                });
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
            }
        });

        // The on-screen save button and the action bar save icon both go through
        // onClickingSaveButton, so both respect canSubmit.
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickingSaveButton();
            }
        });

        radioButtonWrist.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                // Each radio listener sets the other button to the opposite state and updates
                // location, which keeps the pair exclusive without a radio group.
                radioButtonNeck.setChecked(!checked);
                if (checked)
                    location = "Wrist";
                else
                    location = "Neck";
            }
        });

        radioButtonNeck.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonWrist.setChecked(!checked);
                if (checked)
                    location = "Neck";
                else
                    location = "Wrist";
            }
        });

        btnSyncData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing a non-empty TRACKER_ID cache here means a later successful save takes
                // the plain finish branch of setBackButtonOption.
                AppPreference.setSingleFieldTrackerEntryTextCache("8", mActivity, "TRACKER_ID");
                Intent intent = new Intent(mActivity, HealthMonitorTrackerEntry.class);
                intent.putExtra("NAVIGATION_FROM", 1);
                intent.putExtra("TYPE", "Health Monitor");
                intent.putExtra("TRACKER_ID", "73");
                intent.putExtra("HAS_ATTACHMENT", true);
                startActivityForResult(intent, REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);

            }
        });
    }

    /**
     * Cleared when a request is sent so a second tap cannot post the entry twice; a toast is shown
     * instead of validating.
     */
    boolean canSubmit = true;
    private void onClickingSaveButton() {
        if (canSubmit)
            validate();
        else
            Utils.showToast(AddPulseTrackerEntry.this, getString(R.string.info_server_call_in_progress));
    }



    /**
     * Finds every view the other methods use, including btnSyncData, which onResume and setAction
     * touch; defaults are wrist checked and the current date and time.
     */
    void init() {
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        editTextFieldPulseRate = (NumericEditText) findViewById(R.id.editTextFieldPulseRate);
        radioButtonWrist = (RadioButtonCustom) findViewById(R.id.radioButtonWrist);
        radioButtonNeck = (RadioButtonCustom) findViewById(R.id.radioButtonNeck);
        radioButtonWrist.setChecked(true);
        // The default date uses "dd/MMM/yyyy hh:mm a", the same pattern validate and the send
        // methods parse.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));

        btnSyncData = (RelativeLayout) findViewById(R.id.btnSyncData);


    }

    /**
     * Filled only by getExtras on the missed-entry path; missedEntryId stays "" otherwise and is
     * sent as is.
     */
    boolean addMissedEntry = false;
    String missedEntryId = "";

    /**
     * Checks run in order and stop at the first failure: empty date, future date, then empty rate;
     * only when all pass does valueValidation run.
     */
    void validate() {

        Utils.hideSoftKeyboard(this);
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
            return;
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            return;
        } else if (editTextFieldPulseRate.getText().toString().length() == 0) {
            editTextFieldPulseRate.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        valueValidation();
    }

    /**
     * Reads absMin and absMax from field 0 of the FIELD_TYPE section of the cached template; for
     * example with limits 30 and 250, a rate of 260 shows the "greater" error, 20 the "less"
     * error, and text that is not a number the invalid-reading error.
     */
    void valueValidation() {

        try {
            JSONObject jsonObject = new JSONObject(AppPreference.getTrackerTemplate(this));
            JSONArray field = jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            JSONObject pulse_rate = field.optJSONObject(0);

            double absMax = Double.parseDouble(pulse_rate.optString("absMax"));
            double absMin = Double.parseDouble(pulse_rate.optString("absMin"));

            double pulseValue = 0;
            try {
                // The field text is first converted from the device locale into a form
                // Double.parseDouble accepts; a value equal to either limit passes.
                pulseValue = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextFieldPulseRate.getText().toString()));
                if (pulseValue > absMax) {
                    editTextFieldPulseRate.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                    return;
                } else if (pulseValue < absMin) {
                    editTextFieldPulseRate.setValidateResult(false, getResources().getString(R.string.error_value_less));
                    return;
                }
            } catch (NumberFormatException e) {
                editTextFieldPulseRate.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }

        } catch (JSONException e) {
            // If the template JSON cannot be parsed the range check is skipped and saving
            // continues below.
            e.printStackTrace();
        }

        // An unfinished upload blocks the save with a toast and leaves canSubmit true, so the user
        // can try again later.
        if (fileUploadView.isImageUploading()) {
            Utils.showToast(AddPulseTrackerEntry.this, getString(R.string.err_upload_incomplete));
        } else {
            // This blocks further saves until the server answers. It is reset only on a live error
            // or a reply without status true. On success it stays blocked, because the screen
            // closes.
            canSubmit = false;
            // Update mode comes from setModelData having run for a "MODEL" extra.
            if (isUpdateProcess)
                updateTRackerData();
            else
                sedData();
        }
    }



     /**
      * Joins the attachment ids, fills the send template with rate, location and note, and posts
      * them with the entry id; the reply is handled by setUpdatedResponseInModel.
      */
     void updateTRackerData() {

        JSONObject sendJsonResponse = null;
        String attachId = "";

        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            // A comma is added only once the list is non-empty, so ids 11 and 12 give "11,12" and
            // no attachments give "".
            attachId = attachId + ((attachId.trim().isEmpty()) ? "" : ",") + model.getAttachmentId();
        }
        Log.d("LOG", "02Nov2015 Attachment Id = " + attachId);

        try {
            // The template string is parsed fresh on each save; field 0 takes the rate and field 1
            // the location, so the template must keep that order.
            sendJsonResponse = new JSONObject(JsonString.sendJson);
            sendJsonResponse.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(AddPulseTrackerEntry.this, editTextFieldPulseRate.getText().toString()));
            sendJsonResponse.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", location);
            sendJsonResponse.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());

        } catch (JSONException e) {
            e.printStackTrace();


        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        // Names and values are paired by index, so both arrays must be changed together.
        String[] name = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz","packageId"};
        // The date text is turned into milliseconds using the same pattern the field was written
        // in.
        String[] value = {individualTrackerLogModel.getId(), TRACKER_ID, sendJsonResponse.optJSONObject(FIELD_TYPE).toString(), attachId,
                Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(), Utils.getTimeZoneName() ,MONITORING_PACKAGE_ID};

        for (int i = 0; i < name.length; i++) {
            // the auth token is kept out of the log
            Log.v("LOG", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
        }

        // A cached reply is only logged; only a live reply updates the model and closes the
        // screen.
        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "02Nov2015 successResponse " + response);

            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "02Nov2015 successResponse " + response);
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                setUpdatedResponseInModel(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                // A failed live request lets the user save again.
                canSubmit = true;
            }
        });
    }

    /**
     * On a reply with status true it copies the returned "entry" into the model, returns the model
     * with HAS_ATTACHMENT as the result and leaves through setBackButtonOption; a false status or
     * any exception while parsing re-enables saving.
     */
    private void setUpdatedResponseInModel(String response) {
        try
        {

            JSONObject mainResponse = new JSONObject(response);
            // A response without "status" leaves the screen open and allows saving again.
            if (mainResponse.has("status"))
            {
                if (mainResponse.optBoolean("status"))
                {
                    TrackerUtils.showPositiveSuccessNotification(response, this);

                    if (Utils.checkHasOrNull(mainResponse, "entry"))
                    {
                        JSONObject entryObject = mainResponse.optJSONObject("entry");
                        if (Utils.checkHasOrNull(entryObject, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entryObject.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(entryObject, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entryObject.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(entryObject, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(entryObject.optBoolean("isValueBreached",false));
                        }
                        if (Utils.checkHasOrNull(entryObject, "data"))
                        {
                            JSONObject dataObject = entryObject.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataObject, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObject.optString("note"));
                            }
                            if (Utils.checkHasOrNull(dataObject, "fields")) {
                                JSONArray fieldsArray = dataObject.optJSONArray("fields");
                                // Only a two-field reply is copied; for example pulse "72" and
                                // location "Neck" give data "72 bpm " and unit "Neck".
                                if (fieldsArray.length() == 2) {
                                    JSONObject pulseField = fieldsArray.getJSONObject(0);
                                    JSONObject locationField = fieldsArray.getJSONObject(1);
                                    individualTrackerLogModel.setData(pulseField.optString("value") + " bpm ");
                                    individualTrackerLogModel.setDataUnit(locationField.optString("value"));
                                }
                            }
                            // Storing the entry JSON lets setModelData read the updated values if
                            // this model is opened again.
                            individualTrackerLogModel.setEntrieItemResponse(entryObject.toString());
                        }

                        // The attachment list is replaced outright; a reply entry without
                        // "attachments" leaves the model with an empty list.
                        ArrayList<Attachments> attachments = new ArrayList<>();
                        JSONArray attachmentArray = entryObject.optJSONArray("attachments");
                        if (attachmentArray != null) {
                            for (int j = 0; j < attachmentArray.length(); j++) {
                                JSONObject attachmentObject = attachmentArray.getJSONObject(j);

                                Attachments attachment = new Attachments();
                                attachment.setId(attachmentObject.optString("id"));
                                attachment.setTitle(attachmentObject.optString("title"));
                                attachment.setUrl(attachmentObject.optString("link"));

                                attachments.add(attachment);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachments);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
                    setBackButtonOption();
                }
                else
                {
                    canSubmit = true;
                }
            }
            else
            {
                canSubmit = true;
            }
        }
        catch (Exception e)
        {
            canSubmit = true;
        }
    }

    /**
     * Posts a new entry in the same shape as an update, but with trackerId "-1", plus takenFrom
     * and missedEntryId.
     */
    void sedData() {
        JSONObject sendJsonResponse = null;
        String attachId = "";

        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            // Each id is followed by a comma and the last one is trimmed below, so ids 11 and 12
            // give "11,12".
            attachId = attachId + model.getAttachmentId() + ",";
        }
        if (attachId.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            attachId = attachId.substring(0, attachId.length() - 1);
        }

        Log.v("LOG", "28Jan2016 attachmentId " + attachId);
        try {
            sendJsonResponse = new JSONObject(JsonString.sendJson);
            sendJsonResponse.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(AddPulseTrackerEntry.this,editTextFieldPulseRate.getText().toString()));
            sendJsonResponse.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", location);
            sendJsonResponse.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText() );

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // takenFrom is 1 when onResume found no cached reading and 7 when it did.
        if (prefValue.equals("")) {
            takenFrom = 1;
        } else {
            takenFrom = 7;

        }
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        String[] name = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "takenFrom", "missedEntryId", "packageId"};
        String[] value = {"-1", TRACKER_ID, sendJsonResponse.optJSONObject(FIELD_TYPE).toString(), attachId,
                Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")
                , AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(),
                takenFrom + "", missedEntryId, MONITORING_PACKAGE_ID};

        for (int i = 0; i < name.length; i++) {
            // the auth token is kept out of the log
            Log.v("LOG", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
        }
        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "02Nov2015 successResponse " + response);

            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "02Nov2015 successResponse " + response);
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject mainResponse = new JSONObject(response);
                    if (mainResponse.has("status")) {
                        if (mainResponse.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(response, AddPulseTrackerEntry.this);

                            // Unlike the update path, this result carries no model or extras.
                            setResult(RESULT_OK, new Intent());
                            setBackButtonOption();
                        } else
                            canSubmit = true;
                    } else {
                        canSubmit = true;
                    }
                } catch (Exception e) {
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;
            }
        });
    }


    /**
     * An empty TRACKER_ID cache opens the log screen for tracker "8" and closes the monitor
     * screens still held in their static fields before closing this one; any cached value, such as
     * the one the sync button writes, just closes this screen.
     */
    public void setBackButtonOption() {
        prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID");

        if (prefValue.equals("")) {
            Intent intent = new Intent(mActivity, IndividualTrackerLogWithGraph.class);
            intent.putExtra("TYPE", TYPE);
            intent.putExtra("ISMONITORED", AppPreference.getisMonitored(mActivity));
            intent.putExtra("TRACKER_ID", "8");
            intent.putExtra("HAS_ATTACHMENT", true);
            startActivity(intent);

            // Each static reference is finished only when it is set, so a screen that was never
            // opened is skipped.
            if (HealthMonitorActivity.mActivity != null) HealthMonitorActivity.mActivity.finish();
            if (HealthMonitorTrackerEntry.mActitviy != null) HealthMonitorTrackerEntry.mActitviy.finish();
            if (HealthSelectTracker.mActivity != null) HealthSelectTracker.mActivity.finish();
            mActivity.finish();
            finish();
        } else
            finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the one from the sync screen, is handed to the attachment view.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        View progressBar = actionBar.getProgressBar();
        // The action bar's progress bar becomes progressViewLayout, which both send methods pass
        // to FetchCachedResponse, so this must run before any save.
        setProgressViewLayout(progressViewLayout = progressBar);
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
            public void onSearchButtonClick(String text) {
            }


        });
    }

    /**
     * During an upload the view's dialog asks first: the positive choice closes the screen and the
     * negative choice keeps it open; otherwise the screen closes at once.
     */
    private void processOnBackground() {
        if (fileUploadView.isImageUploading())
            fileUploadView.showDialog(this, new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same upload check as the action bar back icon.
        processOnBackground();
    }

    @Override
    protected String getActivityId() {
        return "AddPulseTrackerEntry";
    }

    @Override
    protected int getLayoutResourceId() {
        // init looks up all of its views by id in this layout.
        return R.layout.activity_pulse_rate_entry_ui;
    }
}
