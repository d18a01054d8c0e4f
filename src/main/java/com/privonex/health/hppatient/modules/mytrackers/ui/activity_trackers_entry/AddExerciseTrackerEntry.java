/*
 * Lets a patient add or edit one exercise tracker entry and post it to the server. An entry holds
 * a date and time, a duration, an exercise type, a note and optional attachments. onCreate builds
 * the action bar, binds views and defaults in init, wires listeners in setAction and only then
 * reads the launch extras, so an edit model or a missed-entry date replaces the defaults. Saving
 * runs through validate, which calls updateTRackerData when a MODEL extra was supplied and sedData
 * otherwise; both fill a fresh copy of the shared JSON template and post parallel name and value
 * arrays. The canSubmit flag blocks a second save while a request is pending, and a successful
 * live reply sets RESULT_OK and finishes.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddExerciseTrackerEntry extends BaseActivity {

    /**
     * Key used to pick the tracker section out of the JsonString.sendJson template; getExtras
     * always leaves it as "Exercise" whenever any extras are present.
     */
    String FIELD_TYPE = "";
    String TRACKER_ID = "";
    String ALL_TRACKERS = "";
    CustomActionBar actionBar;
    RipplesButton saveButton;
    FileUploadView fileUploadView;
    View progressViewLayout;
    Activity mActivity;
    SquareEditTextExt editTextNote;
    NumericEditText editTextDate, editTextFieldDuration;
    RelativeLayout relDateTop;

    ArrayList<DropDownModel> dropDownValues;

    DropDownView exerciseTypeDropDown;
    /**
     * Entry being edited, taken from the MODEL extra; it is only non-null in edit mode, and
     * setUpdatedResponseInModel writes the server's reply back into it before returning it to the
     * caller.
     */
    IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Set only by setModelData, so it is true exactly when a MODEL extra was supplied; validate
     * uses it to choose the update call over the add call.
     */
    boolean isUpdateProcess = false;

    /**
     * Read from the launch extras; it controls whether the upload view is shown and is echoed back
     * in the result intent after an update.
     */
    private boolean HAS_ATTACHMENT;
    String MONITORING_PACKAGE_ID="";
    /**
     * A missed entry arrives with a fixed date and an id; the id is sent as missedEntryId by
     * sedData and stays empty for ordinary new entries.
     */
    boolean addMissedEntry=false; String missedEntryId="";

    @Override
    protected String getActivityId() {
        return "AddExerciseTrackerEntry";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_exercise_tracker_entry_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: init must bind views and build dropDownValues before setAction
        // uses them, and getExtras runs last so it can overwrite the defaults from init and remove
        // the date listener that setAction added.
        super.onCreate(savedInstanceState);

        mActivity = this;

        setUpActionBar();

        init();

        setAction();

        getExtras();

        editTextFieldDuration.requestFocus();

        // HAS_ATTACHMENT is only known after getExtras, so the visibility of the upload view is
        // set here rather than in init.
        fileUploadView.setVisibility(HAS_ATTACHMENT?View.VISIBLE:View.GONE);
    }

    void getExtras() {
        if (getIntent().getExtras() != null) {
            // The TYPE extra only sets the action bar title; the next statement then fixes
            // FIELD_TYPE to "Exercise", which is the key every later JSON lookup depends on.
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(mActivity, FIELD_TYPE));
                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            FIELD_TYPE = "Exercise";
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null)
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            if (getIntent().getExtras().getString("TRACKER_ID") != null)
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null)
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            // An edit launch: setModelData fills the form and marks the update path. When the
            // entry has a creation date, the date text it set is then replaced by the
            // timezone-adjusted date and time, converted from the "dd MMM yyyy hh:mm a" form to
            // the display pattern.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY",false);
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT",false);
            // For a missed entry the date comes from the caller, and clearing the click listener
            // stops the user from opening the picker. This works only because setAction has
            // already run.
            if(addMissedEntry){
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    /**
     * Fills the form from a saved entry. The stored response is expected to hold data.fields, with
     * duration at index 2 and exercise type at index 3, and each is applied only when its label
     * matches. Any parse failure is caught and printed, so the date, note and attachments below
     * are still loaded.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        try {
            isUpdateProcess = true;
            JSONObject json = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                JSONArray fields = data.optJSONArray("fields");
                if (fields.length() > 2) {
                    JSONObject feild = fields.optJSONObject(2);
                    JSONObject unitfinal = feild;
                    if (unitfinal.optString("label").equalsIgnoreCase("Duration")) {
                        editTextFieldDuration.setText(fields.optJSONObject(2).optString("value"));
                    }
                }

                if (fields.length() > 3) {
                    JSONObject feild = fields.optJSONObject(3);
                    JSONObject unitfinal = feild;
                    if (unitfinal.optString("label").equalsIgnoreCase("Exercise Type")) {
                        exerciseTypeDropDown.setText(fields.optJSONObject(3).optString("value"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Date and time are stored as separate millisecond values and are formatted separately,
        // then joined with a space into the same "dd/MMM/yyyy hh:mm a" shape that validate and the
        // senders parse.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());


        // Saved attachments become non-temporary image models tagged ON_ATTACHMENTS, so the upload
        // view shows them as already uploaded. Their ids are later gathered by updateTRackerData.
        ArrayList<AttachImageModel> attachImageModels = new ArrayList<>();
        for (Attachments attachments : individualTrackerLogModel.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachments.getId());
            attachImageModel.setImageFilePath(attachments.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(attachments.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            attachImageModels.add(attachImageModel);
        }
        fileUploadView.setAttachments(attachImageModels);
    }

    void setAction() {

        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(AddExerciseTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String value, String userReadablevalue) {
                        // formatDate is called throughout with the output pattern second and the
                        // source pattern third. Here the picker's "dd-MM-yyyy HH:mm" value, e.g. a
                        // time of 14:30, becomes "02:30 PM" in the display pattern that validate
                        // parses.
                        editTextDate.setText(Utils.formatDate(userReadablevalue, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        // A future date is flagged on the field right away, but the text is still
                        // set. validate repeats the check, so a future date can't be saved.
                        if (Utils.checkIsFutureDate(userReadablevalue, "dd-MM-yyyy HH:mm")) {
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
                onClickingSaveButton();
            }
        });

        // The selected model's object is the same localized string as its text, so the exercise
        // type sent to the server is the label the user sees.
        exerciseTypeDropDown.setOnItemSelectedListener(this, dropDownValues, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                exerciseTypeDropDown.setText((String) dropDownModel.getObject());
            }
        });
    }

    /**
     * Cleared when a request starts and set back to true only on a network error or a reply
     * without status true. A successful save finishes the activity instead.
     */
    boolean canSubmit = true;

    /**
     * Both the save button and the action bar save icon come here, so the canSubmit guard covers
     * both entry points.
     */
    private void onClickingSaveButton() {
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(AddExerciseTrackerEntry.this, getString(R.string.info_server_call_in_progress));
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty date, future date, empty duration,
     * then an upload still in progress. canSubmit is cleared only when every check passes and a
     * request is about to start.
     */
    void validate() {

        Utils.hideSoftKeyboard(AddExerciseTrackerEntry.this);
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
        } else if (editTextFieldDuration.getText().toString().length() == 0) {
            editTextFieldDuration.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        } else if (fileUploadView.isImageUploading()) {
            Utils.showToast(this, getString(R.string.err_upload_incomplete));
        } else {
            canSubmit = false;
            if (isUpdateProcess) {
                updateTRackerData();
            } else {
                sedData();
            }

        }

    }

    /**
     * Binds the views and sets the defaults for a new entry: the first exercise type in the list
     * and the current time. getExtras later overwrites these for edits and missed entries.
     */
    void init() {
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        exerciseTypeDropDown = (DropDownView) findViewById(R.id.exerciseTypeDropDown);
        editTextFieldDuration = (NumericEditText) findViewById(R.id.editTextFieldDuration);

        dropDownValues = new ArrayList<>();
        // The eight localized labels are each stored as both object and text of a drop-down model.
        // Their order is the order shown, and index 0 is the default selection.
        String[] arrayData = new String[]{getString(R.string.add_exercise_tracker_Brisk_Walk), getString(R.string.add_exercise_tracker_Regular_Walk), getString(R.string.add_exercise_tracker_Jogging),
                getString(R.string.add_exercise_tracker_Yoga), getString(R.string.add_exercise_tracker_Aerobics), getString(R.string.add_exercise_tracker_Swimming),
                getString(R.string.add_exercise_tracker_Cycling), getString(R.string.add_exercise_tracker_Others)};
        for (String item : arrayData) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(item);
            dropDownModel.setText(item);
            dropDownValues.add(dropDownModel);
        }
        exerciseTypeDropDown.setText(dropDownValues.get(0).getText());
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }


    /**
     * Builds and posts an edit of the existing entry, identified by the model's id; the reply is
     * handled by setUpdatedResponseInModel.
     */
    void updateTRackerData() {

        String ATTACHMENT_ID = "";
        // Joins attachment ids with commas, adding a comma only once the string is non-empty; ids
        // "a1" and "b2" give "a1,b2", and no attachments gives an empty string.
        for (AttachImageModel mImage : fileUploadView.getAttachImages()) {
            ATTACHMENT_ID += (ATTACHMENT_ID.trim().isEmpty() ? "" : ",") + mImage.getAttachmentId();
        }

        Log.d("LOG", "02Nov2015 Attachment Id = " + ATTACHMENT_ID);
        JSONObject Main_OBJ = null;
        try {
            // The template is parsed anew on each call, so the shared JsonString.sendJson string
            // is never changed. Fields 0 to 3 receive the date part, the time part, the duration
            // and the exercise type, all taken from the display text.
            Main_OBJ = new JSONObject(JsonString.sendJson);
            Main_OBJ.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.formatDate(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            Main_OBJ.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.formatDate(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            Main_OBJ.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldDuration.getText().toString());
            Main_OBJ.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", exerciseTypeDropDown.getText());
            Main_OBJ.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddExerciseTrackerEntry.this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);

        // Names and VAlues are paired by position, as the logging loop below shows, so a new
        // parameter must be added to both at the same index. The date is sent as milliseconds
        // parsed from the displayed text.
        String[] Names = new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz","packageId"};
        String[] VAlues = new String[]{individualTrackerLogModel.getId(), TRACKER_ID, Main_OBJ.optJSONObject(FIELD_TYPE).toString(), ATTACHMENT_ID, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(AddExerciseTrackerEntry.this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(),MONITORING_PACKAGE_ID};

        // The auth token is masked so it never reaches the log
        for (int i = 0; i < Names.length; i++)
            Log.v("LOG", "02Nov2015 Name " + Names[i] + " VAlue " + ("token".equals(Names[i]) ? "***" : VAlues[i]));

        // Only a live reply is parsed; a cached reply is just logged. A live error re-enables
        // saving so the user can try again.
        fetchCachedResponse.postResponse(Names, VAlues, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + cachedResponse);
            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + successResponse);
                parseApiResponse(successResponse);
            }

            private void parseApiResponse(String successResponse) {
                setUpdatedResponseInModel(successResponse);
            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }
        });
    }

    /**
     * Parses the update reply. On status true it shows the success notice, copies the returned
     * entry into individualTrackerLogModel and returns it with RESULT_OK. A missing or false
     * status, or any parse error, only re-enables saving.
     */
    private void setUpdatedResponseInModel(String successResponse) {

        try {
            JSONObject jsonObject = new JSONObject(successResponse);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(successResponse, AddExerciseTrackerEntry.this);
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject entry = jsonObject.optJSONObject("entry");

                        if (Utils.checkHasOrNull(entry, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entry.optString("recordedDate"));
                        }

                        if (Utils.checkHasOrNull(entry, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entry.optString("recordedTime"));
                        }

                        if(Utils.checkHasOrNull(entry,"isValueBreached")){
                            individualTrackerLogModel.setValueBreached(entry.optBoolean("isValueBreached",false));
                        }

                        if (Utils.checkHasOrNull(entry, "data")) {
                            JSONObject data = entry.optJSONObject("data");
                            if (Utils.checkHasOrNull(data, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(data.optString("note"));
                            }
                            if (Utils.checkHasOrNull(data, "fields")) {
                                JSONArray fields = data.optJSONArray("fields");
                                // The duration and exercise type are read only when exactly four
                                // fields come back. A duration value of "30" with type "Yoga"
                                // gives data "30 min " and unit "Yoga".
                                if (fields.length() == 4) {
                                    JSONObject feild = fields.getJSONObject(2);
                                    JSONObject unitfinal = fields.getJSONObject(3);
                                    if (Utils.checkHasOrNull(feild, "value")) {
                                        individualTrackerLogModel.setData(feild.optString("value") + " min ");
                                    }
                                    if (Utils.checkHasOrNull(unitfinal, "value")) {
                                        individualTrackerLogModel.setDataUnit(unitfinal.optString("value"));
                                    }
                                }

                            }

                            // The entry itself is stored as the response, and it carries the same
                            // data.fields shape that setModelData reads, so the returned model can
                            // be opened for editing again.
                            individualTrackerLogModel.setEntrieItemResponse(entry.toString());
                        }

                        // The attachment list is rebuilt from the reply and always replaces the
                        // model's old list, so an entry without an attachments array ends up with
                        // an empty list.
                        ArrayList<Attachments> attachments = new ArrayList<>();
                        JSONArray attachmentsArray = entry.optJSONArray("attachments");
                        if (attachmentsArray != null) {
                            for (int k = 0; k < attachmentsArray.length(); k++) {
                                JSONObject atachment = attachmentsArray.getJSONObject(k);
                                Attachments attachModel = new Attachments();
                                attachModel.setId(atachment.optString("id"));
                                attachModel.setTitle(atachment.optString("title"));
                                attachModel.setUrl(atachment.optString("link"));
                                attachments.add(attachModel);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachments);
                    }
                    // The updated model goes back to the caller together with HAS_ATTACHMENT, so
                    // the caller can refresh its row without reloading.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("HAS_ATTACHMENT",HAS_ATTACHMENT);
                    returnIntent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    canSubmit = true;
                }
            } else {
                canSubmit = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            canSubmit = true;
        }
    }

    /**
     * Builds and posts a new entry with the same template filling as updateTRackerData. It sends
     * trackerId "-1", the plain attachmentId key and missedEntryId.
     */
    void sedData() {

        String ATTACHMENT_ID = "";
        // Each id is followed by a comma and the final comma is cut off afterwards; ids "a1" and
        // "b2" give "a1,b2,", which is trimmed to "a1,b2". The length check keeps substring from
        // running on an empty string.
        for (AttachImageModel mImage : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            ATTACHMENT_ID += mImage.getAttachmentId() + ",";
        }

        if (ATTACHMENT_ID.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            ATTACHMENT_ID = ATTACHMENT_ID.substring(0, ATTACHMENT_ID.length() - 1);
        }
        Log.v("LOG", "28Jan2016 attachmentId " + ATTACHMENT_ID);
        JSONObject Main_OBJ = null;
        try {
            Main_OBJ = new JSONObject(JsonString.sendJson);
            Main_OBJ.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.formatDate(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            Main_OBJ.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.formatDate(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            Main_OBJ.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldDuration.getText().toString());
            Main_OBJ.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", exerciseTypeDropDown.getText());
            Main_OBJ.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddExerciseTrackerEntry.this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);

        String[] Names = new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz","missedEntryId", "packageId"};
        String[] VAlues = new String[]{"-1", TRACKER_ID, Main_OBJ.optJSONObject(FIELD_TYPE).toString(), ATTACHMENT_ID, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(AddExerciseTrackerEntry.this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(),missedEntryId,MONITORING_PACKAGE_ID};

        // The auth token is masked so it never reaches the log
        for (int i = 0; i < Names.length; i++)
            Log.v("LOG", "02Nov2015 Name " + Names[i] + " VAlue " + ("token".equals(Names[i]) ? "***" : VAlues[i]));

        fetchCachedResponse.postResponse(Names, VAlues, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + cachedResponse);
            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + successResponse);
                parseApiResponse(successResponse);
            }

            // On status true the new entry is not read back; the result intent carries no extras,
            // and the caller only learns that a save succeeded. Any other outcome re-enables
            // saving.
            private void parseApiResponse(String successResponse) {
                try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        if (jsonObject.has("status")) {
                            if (jsonObject.optBoolean("status")) {
                                TrackerUtils.showPositiveSuccessNotification(successResponse,AddExerciseTrackerEntry.this);
                                Intent returnIntent = new Intent();
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            } else {
                                canSubmit = true;
                            }
                        } else {
                            canSubmit = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        canSubmit = true;
                    }
            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from pickers started by the upload view are passed on to it so that it can
        // attach the chosen files.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // The action bar's progress bar is kept in progressViewLayout so that both network calls
        // can show it. It is set here, first in onCreate, before any request can start.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuMainButtonClick() {
                // The save icon on the action bar runs the same guarded save as the on-screen
                // button.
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
     * Leaving while an upload is running first asks through the upload view's dialog; the positive
     * choice closes the screen and the negative choice keeps it open. With no upload running, the
     * screen closes at once.
     */
    private void processOnBackground() {
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(AddExerciseTrackerEntry.this, new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same upload check as the action bar back icon.
        processOnBackground();
    }
}
