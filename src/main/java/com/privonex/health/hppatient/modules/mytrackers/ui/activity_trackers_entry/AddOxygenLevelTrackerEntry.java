/*
 * Lets a user record or edit one oxygen-level reading, made of a method choice, a numeric level, a
 * date, a note and attachments, and posts it to the tracker API. onCreate builds the views and
 * listeners and then reads the intent extras; a serialized MODEL extra fills the form and switches
 * saving to the update request. Saving runs validate, then valueValidation against the cached
 * tracker template, then either updateTRackerData or sedData, and canSubmit blocks a second
 * submission while a request is pending. Cached preference values decide whether the sync button
 * shows, which takenFrom value is sent and where setBackButtonOption navigates after a successful
 * save.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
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
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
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

public class AddOxygenLevelTrackerEntry extends BaseActivity {

    CustomActionBar actionBar;
    FileUploadView fileUploadView;
    /**
     * Key into the cached tracker template and into JsonString.sendJson; getExtras sets it to
     * "Oxygen Level" whenever the intent has extras, so it is not left as the TYPE extra.
     */
    String FIELD_TYPE = "";
    /**
     * Keeps the TYPE extra as received, for the title and for the TYPE passed on by
     * setBackButtonOption.
     */
    String TYPE = "";
    String TRACKER_ID = "";
    String ALL_TRACKERS = "";
    NumericEditText editTextDate;
    RelativeLayout relDateTop;
    /**
     * Set only by setModelData; when true, valueValidation sends the update request instead of the
     * add request.
     */
    boolean isUpdateProcess = false;
    RipplesButton saveButton;
    View progressViewLayout;
    IndividualTrackerLogModel individualTrackerLogModel;
    String MONITORING_PACKAGE_ID = "";
    /**
     * Read from the intent in getExtras, so the attachment view's visibility can only be set after
     * that call; it is also returned in the result intent after an update.
     */
    private boolean HAS_ATTACHMENT;
    SquareEditTextExt editTextNote;
    DropDownView oxygenLevelReadingDropdown;
    /**
     * Filled once in init and handed to the dropdown in setAction, so init must run first.
     */
    ArrayList<DropDownModel> dropDownValues;
    NumericEditText editTextFieldLevel;
    private RelativeLayout btnSyncData;
    Activity mActivity;
    private int takenFrom;
    /**
     * Reused for two cache keys: onResume stores the TRACKER_VALUE entry here and sedData reads it
     * to choose takenFrom, while setBackButtonOption overwrites it with the TRACKER_ID entry.
     */
    private String prefValue = "";
    /**
     * Request code for the sync screen; onActivityResult does not check it and hands every result
     * to the attachment view.
     */
    private final int REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY = 403;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: init looks up the views that setAction and getExtras write to,
        // and getExtras sets HAS_ATTACHMENT before the visibility line reads it.
        super.onCreate(savedInstanceState);

        setUpActionBar();
        init();
        setAction();
        getExtras();
        mActivity = this;
        editTextFieldLevel.requestFocus();
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // mActivity is set in onCreate, which runs before onResume, so it is usable here.
        prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_VALUE");
        // A limit of -1 keeps trailing empty pieces, and split always returns at least one
        // element, so trackerValue[0] exists even for an empty cache value.
        String[] trackerValue = prefValue.split("##", -1);
        // A PAGE_ID of "0" hides the sync button; otherwise it shows only while readDeviceStatus
        // returns true.
        if((AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "PAGE_ID")).equals("0"))
        {
            btnSyncData.setVisibility(View.GONE);
        } else {
            if(readDeviceStatus()) {
                btnSyncData.setVisibility(View.VISIBLE);
            } else {
                btnSyncData.setVisibility(View.GONE);
            }
        }
        // A cached reading fills the level field, and any text in that field hides the sync
        // button, so the sync option is offered only while no level has been entered.
        if(!trackerValue[0].equals(""))
        {
            editTextFieldLevel.setText(trackerValue[0]);
            btnSyncData.setVisibility(View.GONE);
        }
        if(!editTextFieldLevel.getText().toString().equals(""))
        {
            btnSyncData.setVisibility(View.GONE);
        }
    }

    void getExtras() {
        // When the intent carries no extras, every field keeps its default from init.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                TYPE = FIELD_TYPE;
                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            // Overwritten after TYPE has been copied, so later template lookups use this key
            // whatever the TYPE extra said.
            FIELD_TYPE = "Oxygen Level";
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
                // setModelData writes a date built from the millisecond values; when the model has
                // a creation date, the next line replaces it with the timezone-adjusted date and
                // time.
                setModelData(individualTrackerLogModel);
                if (!individualTrackerLogModel.getDateCreated().equals(""))
                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
            }
            // For a missed entry the date comes from the caller and the date row's click listener
            // is removed, so the user cannot change it; missedEntryId is then sent with the add
            // request.
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    // formatDate takes the target pattern first and the source pattern second, so
                    // text in "dd MMM yyyy hh:mm a" becomes the "dd/MMM/yyyy hh:mm a" form that
                    // validate and the requests parse.
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {

        try {
            // Set before parsing so that a malformed response still routes the save to the update
            // request.
            isUpdateProcess = true;

            // Reads the stored entry JSON: fields[0] must be labelled OxygenLevelReading and
            // fields[1] oxygenlevel (case-insensitive) for their values to reach the form; a parse
            // error or a missing fields array is caught and only printed.
            JSONObject fieldTypeData = new JSONObject(individualTrackerLogModel.getEntrieItemResponse()).optJSONObject("data");

            if (fieldTypeData != null) {
                JSONArray fields = fieldTypeData.optJSONArray("fields");
                if (fields.length() > 0 && fields.optJSONObject(0).optString("label").equalsIgnoreCase("OxygenLevelReading")) {
                    oxygenLevelReadingDropdown.setText(fields.optJSONObject(0).optString("value"));
                }
                if (fields.length() > 1 && fields.optJSONObject(1).optString("label").equalsIgnoreCase("oxygenlevel")) {
                    editTextFieldLevel.setText(fields.optJSONObject(1).optString("value"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so date, note and attachments are filled even when the field
        // JSON could not be read.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> attachImageModels = new ArrayList<>();
        // Each server attachment becomes a non-temporary image model whose title serves as the
        // file path and whose URL is used for download, so FileUploadView shows it as already
        // uploaded and keeps its id for the update request.
        for (Attachments attachments : individualTrackerLogModel.getAttachments()) {
            AttachImageModel images = new AttachImageModel();
            images.setAttachmentId(attachments.getId());
            images.setImageFilePath(attachments.getTitle());
            images.setTYPE("ON_ATTACHMENTS");
            images.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            images.setDownloadURL(attachments.getUrl());
            images.setIsTempImage(false);
            images.setDefaultErrorIcon(R.drawable.no_image_error);
            attachImageModels.add(images);
        }
        fileUploadView.setAttachments(attachImageModels);
    }

    void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(AddOxygenLevelTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String formatedDate, String date) {
                        // The picker returns "dd-MM-yyyy HH:mm"; the field gets the "dd/MMM/yyyy
                        // hh:mm a" form. A future time is still written and only marked invalid
                        // here, and validate rejects it again on save.
                        editTextDate.setText(Utils.formatDate(date, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (Utils.checkIsFutureDate(date, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dateAndTimePickerDialog.show();
            }
        });
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guarded path as the action bar save icon, so both honour canSubmit.
                onClickingSaveButton();
            }
        });

        oxygenLevelReadingDropdown.setOnItemSelectedListener(this, dropDownValues, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                // init stores the same string as object and text, so this shows the chosen
                // option's label.
                oxygenLevelReadingDropdown.setText((String) dropDownModel.getObject());
            }
        });

        btnSyncData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores a non-empty TRACKER_ID cache value; while it stays non-empty,
                // setBackButtonOption after a save only finishes this screen.
                AppPreference.setSingleFieldTrackerEntryTextCache("15",mActivity,"TRACKER_ID");

                Intent intent = new Intent(mActivity, HealthMonitorTrackerEntry.class);
                intent.putExtra("NAVIGATION_FROM",1);
                intent.putExtra("TYPE","Health Monitor");
                intent.putExtra("TRACKER_ID","73");
                intent.putExtra("HAS_ATTACHMENT",true);
                // The sync screen's result comes back through onActivityResult, which passes it to
                // the attachment view.
                startActivityForResult(intent,REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);
            }
        });
    }

    void init() {

        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        btnSyncData = (RelativeLayout) findViewById(R.id.btnSyncData);
        oxygenLevelReadingDropdown = (DropDownView) findViewById(R.id.oxygenLevelReadingDropdown);
        editTextFieldLevel = (NumericEditText) findViewById(R.id.editTextFieldLevel);

        dropDownValues = new ArrayList<>();
        // Two measurement methods in this order; the first is shown by default.
        String[] options = new String[]{getResources().getString(R.string.OXIMETERMETHOD),
                getResources().getString(R.string.ARTERIALBLOOD)};

        for (int i = 0; i < options.length; i++) {
            String item = options[i];
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(item);
            dropDownModel.setText(item);
            dropDownValues.add(dropDownModel);
        }

        oxygenLevelReadingDropdown.setText(dropDownValues.get(0).getText());
        // Defaults the date to now, in the same pattern that validate and the request builders
        // parse.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }

    void validate() {

        Utils.hideSoftKeyboard(this);
        // Checks run in order and stop at the first failure, so only one error is shown at a time:
        // missing date, future date, then empty level.
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
            return;
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            return;
        } else if (editTextFieldLevel.getText().toString().length() == 0) {
            editTextFieldLevel.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        } else {
            valueValidation();
        }
    }

    void valueValidation() {

        try {
            // Range limits come from the second entry of the FIELD_TYPE section in the cached
            // template, matching the position where the level is written in the request JSON.
            JSONObject trackerData = new JSONObject(AppPreference.getTrackerTemplate(this));
            JSONArray jsonArray = trackerData.optJSONObject(FIELD_TYPE).optJSONArray("fields");

            JSONObject fieldObject = null;

            fieldObject = jsonArray.optJSONObject(1);
            String max = fieldObject.optString("absMax");
            String min = fieldObject.optString("absMin");
            double dmax = Double.parseDouble(max);
            double dmin = Double.parseDouble(min);

            try{
                // The entered text goes through stringLocaleToDouble before parsing; only this
                // parse is guarded, so non-numeric input shows err_invalid_reading instead of
                // failing.
                double dval = Double.parseDouble(Utils.stringLocaleToDouble(AddOxygenLevelTrackerEntry.this,editTextFieldLevel.getText().toString()));

                // Bounds are exclusive of errors: if absMax were 100, an entry of 100 passes and
                // 100.5 is rejected as greater; a value equal to absMin also passes.
                if (dval > dmax) {
                    editTextFieldLevel.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                    return;
                } else if (dval < dmin) {
                    editTextFieldLevel.setValidateResult(false, getResources().getString(R.string.error_value_less));
                    return;
                }
            }catch (NumberFormatException nfe){
                editTextFieldLevel.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saving waits until every attachment upload has finished; nothing is sent while one is in
        // progress.
        if (fileUploadView.isImageUploading()) {
            Utils.showToast(this, getString(R.string.err_upload_incomplete));
        } else {
            // Cleared before the request so further taps only show the in-progress toast; each
            // failure path in the callbacks sets it back to true.
            canSubmit = false;
            if (isUpdateProcess) {
                updateTRackerData();
            } else {
                sedData();
            }
        }
    }

    void updateTRackerData() {
        String attachment = "";
        // Joins attachment ids with commas, adding a separator only once the string is non-blank:
        // ids a and b give "a,b", and no attachments give an empty string.
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            attachment += (attachment.trim().isEmpty() ? "" : ",");
            attachment += attachImageModel.getAttachmentId();
        }

        Log.d("LOG", "02Nov2015 Attachment Id = " + attachment);
        JSONObject jsonObject = null;
        try {
            // Starts from the shared request template and fills the method (turned into its
            // English name), the locale-normalised level and the note in the FIELD_TYPE section; a
            // JSON error is only printed.
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.getTrackerEnglish(this, oxygenLevelReadingDropdown.getText()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(AddOxygenLevelTrackerEntry.this,editTextFieldLevel.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);

        // name and value are parallel arrays sent as request parameters, so both must keep the
        // same length and order; the date field text is sent as milliseconds.
        String[] name = new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        String[] value = new String[]{individualTrackerLogModel.getId(), TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), attachment, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};

        for (int i = 0; i < name.length; i++) {
            // the auth token is not written to the log
            Log.v("LOG", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
        }

        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + successResponse);
            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + successResponse);
                parseApiResponse(successResponse);
            }

            private void parseApiResponse(String successResponse) {
                // All handling of a live update response, including re-enabling submit on failure,
                // is in setUpdatedResponseInModel.
                setUpdatedResponseInModel(successResponse);
            }

            @Override
            public void responseFromLiveError(String failureResponse) {
                // Re-enables saving so the user can retry after a failed request.
                canSubmit = true;
            }
        });
    }

    /**
     * Copies the server's saved entry back into the model passed in, so the caller receives
     * up-to-date values with the result, then navigates away; a false or missing status, or any
     * exception, only re-enables saving.
     */
    private void setUpdatedResponseInModel(String successResponse) {
        try {
            JSONObject jsonObject = new JSONObject(successResponse);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(successResponse, AddOxygenLevelTrackerEntry.this);
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject entry = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(entry, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entry.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(entry, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entry.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(entry, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(entry.optBoolean("isValueBreached", false));
                        }
                        if (Utils.checkHasOrNull(entry, "data")) {
                            JSONObject data = entry.optJSONObject("data");
                            if (Utils.checkHasOrNull(data, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(data.optString("note"));
                            }
                            if (Utils.checkHasOrNull(data, "fields")) {
                                JSONArray jsonArray = data.optJSONArray("fields");
                                String valueDelimeted = "";
                                // The model's data string is built only when exactly two fields
                                // come back, as "reading:level" with the method first.
                                if (jsonArray.length() == 2) {
                                    JSONObject readingField = jsonArray.getJSONObject(0);
                                    JSONObject levelField = jsonArray.getJSONObject(1);
                                    valueDelimeted = readingField.optString("value") + ":" + levelField.optString("value");
                                    individualTrackerLogModel.setData(valueDelimeted);
                                }
                            }
                            // The whole entry is stored as the entry response, whose data object
                            // has the layout that setModelData reads if this model is opened
                            // again.
                            individualTrackerLogModel.setEntrieItemResponse(entry.toString());
                        }
                        // The attachment list is rebuilt from the entry and replaces the old one,
                        // becoming empty when the entry has no attachments array.
                        ArrayList<Attachments> attachmentList = new ArrayList<>();
                        JSONArray jsonArrayAttachment = entry.optJSONArray("attachments");
                        if (jsonArrayAttachment != null) {
                            for (int i = 0; i < jsonArrayAttachment.length(); i++) {
                                JSONObject attachmentObject = jsonArrayAttachment.getJSONObject(i);
                                Attachments attachments = new Attachments();
                                attachments.setId(attachmentObject.optString("id"));
                                attachments.setTitle(attachmentObject.optString("title"));
                                attachments.setUrl(attachmentObject.optString("link"));
                                attachmentList.add(attachments);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachmentList);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    // The result is set before setBackButtonOption finishes this activity, so the
                    // caller receives the updated model.
                    setResult(RESULT_OK, intent);
                    setBackButtonOption();
                } else {
                    canSubmit = true;
                }
            } else {
                canSubmit = true;
            }
        } catch (Exception e) {
            canSubmit = true;
        }
    }

    /**
     * Filled only from the missed-entry extras in getExtras; an ordinary new entry sends an empty
     * missedEntryId.
     */
    boolean addMissedEntry = false;
    String missedEntryId = "";

    void sedData() {
        String attachment = "";
        // Appends a comma after each id and trims the last one: ids a and b give "a,b,", sent as
        // "a,b".
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            attachment += attachImageModel.getAttachmentId() + ",";
        }
        if (attachment.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            attachment = attachment.substring(0, attachment.length() - 1);
        }
        Log.v("LOG", "28Jan2016 attachmentId " + attachment);
        JSONObject jsonObject = null;
        try {
            // Same payload as the update request, built from the same template and the same three
            // form values.
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.getTrackerEnglish(this, oxygenLevelReadingDropdown.getText()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(AddOxygenLevelTrackerEntry.this,editTextFieldLevel.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // takenFrom depends on whether the TRACKER_VALUE cache was empty when onResume last ran; a
        // later setBackButtonOption would overwrite prefValue, but that only runs after a
        // successful save.
        if(prefValue.equals(""))
            takenFrom = 1;
        else
            takenFrom = 7;


        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        // Parallel to value below; for a new entry trackerId is fixed at "-1" and the missed-entry
        // id is added.
        String[] name = new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "takenFrom", "missedEntryId", "packageId"};
        String[] value = new String[]{"-1", TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), attachment, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), takenFrom +"", missedEntryId, MONITORING_PACKAGE_ID};

        for (int i = 0; i < name.length; i++) {
            // the auth token is not written to the log
            Log.v("LOG", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
        }

        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + successResponse);
            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + successResponse);
                parseApiResponse(successResponse);
            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(response, AddOxygenLevelTrackerEntry.this);
                            // A new entry returns an empty result intent, unlike the update path,
                            // which returns the updated model.
                            setResult(RESULT_OK, new Intent());
                            setBackButtonOption();
                        } else {
                            canSubmit = true;
                        }
                    } else {
                        canSubmit = true;
                    }
                } catch (Exception e) {
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String failureResponse) {
                canSubmit = true;
            }
        });
    }

    /**
     * After a successful save, an empty TRACKER_ID cache value opens the tracker log-with-graph
     * screen and finishes any open health monitor screens through their static references before
     * closing this one; a non-empty value, such as the one the sync button stores, just closes
     * this screen.
     */
    public void setBackButtonOption()
    {
        prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID");
        if(prefValue.equals(""))
        {
            Intent intent = new Intent(mActivity, IndividualTrackerLogWithGraph.class);
            intent.putExtra("TYPE", TYPE);
            intent.putExtra("ISMONITORED", AppPreference.getisMonitored(mActivity));
            intent.putExtra("TRACKER_ID", "15");
            intent.putExtra("HAS_ATTACHMENT", true);
            startActivity(intent);
            // Each static reference is null-checked because those screens may not be open.
            if (HealthMonitorActivity.mActivity != null) HealthMonitorActivity.mActivity.finish();
            if (HealthMonitorTrackerEntry.mActitviy != null) HealthMonitorTrackerEntry.mActitviy.finish();
            if (HealthSelectTracker.mActivity != null) HealthSelectTracker.mActivity.finish();
            // mActivity is this activity, so this call and the next finish the same screen.
            mActivity.finish();
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the attachment view, which handles its
        // own pickers and uploads.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // The action bar's progress bar is shared with the base activity and passed to each
        // FetchCachedResponse request.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuMainButtonClick() {
                // The action bar save icon uses the same canSubmit guard as the save button.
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
     * Guards against double submission: true while no request is pending, set false in
     * valueValidation and restored by every failure path in the response handling.
     */
    boolean canSubmit = true;

    private void onClickingSaveButton() {
        // While a request is pending, a tap only shows a toast and nothing is validated or sent.
        if (canSubmit) validate();
        else
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
    }

    private void processOnBackground() {
        // Leaving during an upload asks for confirmation first; the positive button closes the
        // screen and the negative one keeps it open.
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(this, new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        } else finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same upload check as the action bar back button.
        processOnBackground();
    }

    @Override
    protected String getActivityId() {
        // Identifier returned to the base activity.
        return "AddOxygenLevelTrackerEntry";
    }

    @Override
    protected int getLayoutResourceId() {
        // Layout holding the view ids that init looks up.
        return R.layout.activity_oxygen_level_tracker_entry_ui;
    }
}
