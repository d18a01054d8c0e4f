/*
 * Lets a patient add a new food tracker entry or edit an existing one, made of a food item, a
 * fluid intake, a note, a date and time, and attachments. onCreate builds the action bar and
 * views, wires the click handlers, then reads the intent extras; a serialized MODEL extra switches
 * the screen into update mode and prefills it. Saving, from the button or the action bar, runs
 * validate, which posts either an update or an add request through FetchCachedResponse. The
 * canSubmit flag blocks repeat submissions until a live response fails or is rejected. A
 * successful update returns the refreshed model in the result intent, while a successful add
 * returns an empty one.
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
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFoodTrackerEntry extends BaseActivity {
    CustomActionBar actionBar;
    IndividualTrackerLogModel individualTrackerLogModel;
    NumericEditText editTextDate;
    RipplesButton saveButton;
    SquareEditTextExt editTextNote;
    FileUploadView fileUploadView;
    SquareEditTextExt editTextFoodIntake;
    SquareEditTextExt editTextFluidIntake;
    RelativeLayout relDateTop;

    /**
     * Used as the key into the JsonString.sendJson template when the payload is built; getExtras
     * sets it to "Food" whenever extras are present.
     */
    String FIELD_TYPE = "";
    /**
     * Read from the extras; it decides whether the upload view is shown and is passed back in the
     * update result intent.
     */
    private boolean HAS_ATTACHMENT;

    String TRACKER_ID = "";
    String ALL_TRACKERS = "";

    /**
     * Set to true only by setModelData; validate uses it to choose between updateTRackerData and
     * sedData.
     */
    boolean isUpdateProcess = false;
    String MONITORING_PACKAGE_ID = "";
    /**
     * When true, the entry fills a missed slot: the date may be fixed from the extras, and
     * missedEntryId is sent with the add request.
     */
    boolean addMissedEntry = false;
    String missedEntryId = "";

    /**
     * The action bar's progress bar, handed to each FetchCachedResponse so it can show request
     * progress.
     */
    View progressViewLayout;

    /**
     * Set to false just before a request is sent and back to true on a live error, a false or
     * missing status, or a parse exception, so that only one save runs at a time.
     */
    boolean canSubmit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: getExtras writes to the action bar title and to views found by init,
        // so it must run after both. It also runs after setAction, so it can remove the date click
        // listener for missed entries.
        setUpActionBar();
        init();
        setAction();
        getExtras();

        editTextFoodIntake.requestFocus();

        // Runs after getExtras because that is where HAS_ATTACHMENT is read.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    void getExtras() {
        if (getIntent().getExtras() != null) {

            // The incoming TYPE only picks the title text; the payload key is forced to "Food"
            // just below.
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(AddFoodTrackerEntry.this, FIELD_TYPE));

                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            // The request payload is always built under the "Food" key
            FIELD_TYPE = "Food";
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }

            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }

            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }

            // With a model present the screen is in edit mode. setModelData fills the date from
            // the recorded milliseconds, and if dateCreated is non-empty that date is then
            // replaced by the timezone-adjusted recorded date and time, written in the dd/MMM/yyyy
            // hh:mm a form that validate and the send methods parse.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }

            // Both flags default to false when the extras are missing.
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    // Removing the listener stops the date picker from opening, so a missed entry
                    // keeps the slot's date. This only happens when a date extra was supplied.
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    /**
     * Prefills the form from the stored entry JSON, whose data.fields array holds the food item at
     * index 0 and the fluid intake at index 1. Each value is copied only when its label matches,
     * ignoring case. Any exception while parsing is printed and swallowed, so the date, note and
     * attachments below are still filled.
     */
    private void setModelData(IndividualTrackerLogModel model) {
        try {
            isUpdateProcess = true;
            JSONObject jsonObject = new JSONObject(model.getEntrieItemResponse());
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                JSONArray fields = dataObject.optJSONArray("fields");
                if (fields.length() > 0) {
                    if (fields.optJSONObject(0).optString("label").equalsIgnoreCase("Food Item"))
                        editTextFoodIntake.setText(fields.optJSONObject(0).optString("value"));
                }
                if (fields.length() > 1) {
                    if (fields.optJSONObject(1).optString("label").equalsIgnoreCase("Fluid Intake"))
                        editTextFluidIntake.setText(fields.optJSONObject(1).optString("value"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds the text as "dd/MMM/yyyy hh:mm a" from two millisecond values, for example
        // "05/Mar/2016 09:30 AM"; getExtras may overwrite it afterwards.
        editTextDate.setText(Utils.getDateFromMilliSeconds(model.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(model.getRecordedTime(), "hh:mm a"));

        editTextNote.setText(model.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> attachments = new ArrayList<>();
        // Each server attachment becomes a non-temporary AttachImageModel that keeps its id and
        // download URL. This lets the upload view show existing files and lets updateTRackerData
        // send their ids again.
        for (Attachments attachment : model.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachment.getId());
            attachImageModel.setImageFilePath(attachment.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(model.getTrackerId());
            attachImageModel.setDownloadURL(attachment.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            attachments.add(attachImageModel);
        }
        fileUploadView.setAttachments(attachments);

    }

    void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns the chosen value in "dd-MM-yyyy HH:mm" form, which is
                // reformatted for display. A future date only marks the field with an error and
                // the text is kept, so validate checks it again before sending.
                DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(AddFoodTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String setDate, String recordedDateTimezone) {
                        editTextDate.setText(Utils.formatDate(recordedDateTimezone, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (Utils.checkIsFutureDate(recordedDateTimezone, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                // Gives the dialog a transparent window so that only its own layout is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {

            @Override public void onClick(View v) {
                onClickingSaveButton();
            }
        });
    }
    /**
     * Shared by the save button and the action bar save icon. While a request is in flight it only
     * shows a toast.
     */
    private void onClickingSaveButton() {
        if(canSubmit){validate();}else {
            Utils.showToast(AddFoodTrackerEntry.this,getString(R.string.info_server_call_in_progress));
        }
    }


    /**
     * The checks run in order and stop at the first failure, so only one error is shown per tap.
     * The order is: missing date, future date, empty food item, empty fluid intake, then an upload
     * still running. Only when every check passes is canSubmit cleared and a request sent.
     */
    void validate() {
        Utils.hideSoftKeyboard(this);
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));

        } else if (editTextFoodIntake.getText().length() == 0) {
            editTextFoodIntake.getEditTextCustomSquareExt().setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (editTextFluidIntake.getText().length() == 0) {
            editTextFluidIntake.getEditTextCustomSquareExt().setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            if (fileUploadView.isImageUploading()) {
                Utils.showToast(this, getString(R.string.err_upload_incomplete));
            }else {
                canSubmit = false;
                if (isUpdateProcess) {
                    updateTRackerData();
                } else {
                    sedData();
                }
            }

        }
    }


    void init() {
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        editTextFoodIntake = (SquareEditTextExt) findViewById(R.id.editTextFoodIntake);
        editTextFluidIntake = (SquareEditTextExt) findViewById(R.id.editTextFluidIntake);
        // Defaults the date to now, in the same format validate parses; getExtras may replace it.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }
    /**
     * Sends an edit of the existing entry, identified by the model's id.
     */
    void updateTRackerData() {
        String attacmnetIds = "";
        // Joins the attachment ids with commas. The separator is added only once the string is
        // non-empty, so ids 12 and 15 give "12,15", and no attachments give "".
        for (AttachImageModel attachImage : fileUploadView.getAttachImages()) {
            attacmnetIds += (attacmnetIds.trim().isEmpty() ? "" : ",") + attachImage.getAttachmentId();
        }
        Log.d("LOG", "02Nov2015 Attachment Id = " + attacmnetIds);

        JSONObject sendJsonObject = null;
        try {
            // Starts from the shared JSON template and writes the food and fluid values into
            // fields 0 and 1 and the note under the "Food" object. Only that object is sent as
            // "data".
            sendJsonObject = new JSONObject(JsonString.sendJson);
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFoodIntake.getText());
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFluidIntake.getText());
            sendJsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse cachedResponse = new FetchCachedResponse(AddFoodTrackerEntry.this, ApiConstant.UPDATE_TRACKER_ENTRY, false,progressViewLayout);
        // keys and values are matched by index, so both arrays must keep the same length and order
        // (nine entries here). The date goes as milliseconds parsed from the dd/MMM/yyyy hh:mm a
        // text.
        String[] keys = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        String[] values = {individualTrackerLogModel.getId(), TRACKER_ID, sendJsonObject.optJSONObject(FIELD_TYPE).toString(), attacmnetIds,
                Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPreference.getAuthToken(AddFoodTrackerEntry.this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};

        for (int i = 0; i < keys.length; i++) {
            // Masks the auth token so it never reaches the log.
            Log.v("LOG", "02Nov2015 Name " + keys[i] + " VAlue " + ("token".equals(keys[i]) ? "***" : values[i]));
        }
        cachedResponse.postResponse(keys, values, new FetchCachedResponse.FindCachedResponse() {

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
                setUpdatedResponseInModel(successResponse);
            }

            @Override
            public void responseFromLiveError(String errorReponse) {
                // Re-enables saving so the user can retry after a failed request.
                canSubmit = true;
            }
        });

    }

    /**
     * On a true status, copies the returned entry into the model: date, time, breach flag, note,
     * and a "food/fluid" summary such as "Rice/250". It also stores the entry JSON back as
     * entrieItemResponse, which is the shape setModelData reads, and rebuilds the attachment list.
     * The model is then returned with RESULT_OK. A false or missing status, or any exception,
     * re-enables saving instead.
     */
    private void setUpdatedResponseInModel(String successResponse) {
        try {
            JSONObject jsonObject = new JSONObject(successResponse);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {

                    TrackerUtils.showPositiveSuccessNotification(successResponse,AddFoodTrackerEntry.this);

                    if (Utils.checkHasOrNull(jsonObject,"entry")) {
                        JSONObject entryObject = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(entryObject,"recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entryObject.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(entryObject,"recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entryObject.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(entryObject,"isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(entryObject.optBoolean("isValueBreached", false));
                        }

                        if (Utils.checkHasOrNull(entryObject,"data")) {
                            JSONObject object = entryObject.optJSONObject("data");
                            if (Utils.checkHasOrNull(object,"note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(object.optString("note"));
                            }
                            if (Utils.checkHasOrNull(object,"fields")) {
                                JSONArray arrayFields = object.optJSONArray("fields");
                                // The summary is rebuilt only when exactly two fields come back;
                                // otherwise the previous data value stays.
                                if (arrayFields.length() == 2) {
                                    JSONObject foodItemField = arrayFields.getJSONObject(0);
                                    JSONObject fluidIntakeField = arrayFields.getJSONObject(1);
                                    individualTrackerLogModel.setData(foodItemField.optString("value") + "/" + fluidIntakeField.optString("value"));
                                }
                            }
                            individualTrackerLogModel.setEntrieItemResponse(entryObject.toString());
                        }

                        ArrayList<Attachments> attachmentList = new ArrayList<>();
                        // Attachment URLs come from the "link" property, and a missing array
                        // leaves the model with an empty list.
                        JSONArray arrayAttachment = entryObject.optJSONArray("attachments");
                        if (arrayAttachment != null) {
                            for (int i = 0; i < arrayAttachment.length(); i++) {
                                JSONObject attachmentObject = arrayAttachment.getJSONObject(i);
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
                    setResult(Activity.RESULT_OK, intent);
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
     * Creates a new entry. trackerId is sent as "-1", and missedEntryId is empty unless the screen
     * was opened for a missed entry.
     */
    void sedData() {
        String attachmentId = "";
        for (AttachImageModel attachImage : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            // Every id gets a trailing comma, which the block below strips, so ids 12 and 15 give
            // "12,15".
            attachmentId += attachImage.getAttachmentId() + ",";
        }
        if (attachmentId.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        Log.v("LOG", "28Jan2016 attachmentId " + attachmentId);
        JSONObject postParams = null;
        try {
            postParams = new JSONObject(JsonString.sendJson);
            postParams.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFoodIntake.getText());
            postParams.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFluidIntake.getText());
            postParams.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse cachedResponse = new FetchCachedResponse(AddFoodTrackerEntry.this, ApiConstant.ADD_TRACKER_ENTRY, false,progressViewLayout);
        // Ten parallel keys and values. Unlike an update, the attachment ids go under
        // "attachmentId" and missedEntryId is included.
        String[] keys = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"};
        String[] values = {"-1", TRACKER_ID, postParams.optJSONObject(FIELD_TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPreference.getAuthToken(AddFoodTrackerEntry.this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID};

        for (int i = 0; i < keys.length; i++) {
            Log.v("LOG", "02Nov2015 Name " + keys[i] + " VAlue " + ("token".equals(keys[i]) ? "***" : values[i]));
        }
        cachedResponse.postResponse(keys, values, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String successResponse) {

                Log.v("LOG", "02Nov2015 successResponse " + successResponse);

            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + successResponse);
                parseApiResponse(successResponse);

            }

            // On a true status, shows the success notification and finishes with an empty
            // RESULT_OK intent. Any other outcome re-enables saving.
            private void parseApiResponse(String successResponse) {
                try {
                    JSONObject jsonObjectResponse = new JSONObject(successResponse);
                    if (jsonObjectResponse.has("status")) {
                        if (jsonObjectResponse.optBoolean("status")) {

                            TrackerUtils.showPositiveSuccessNotification(successResponse,AddFoodTrackerEntry.this);
                            setResult(Activity.RESULT_OK, new Intent());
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
            public void responseFromLiveError(String errorReponse) {
                canSubmit = true;
            }
        });

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_food_tracker_entry_ui;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the upload view so it can handle files picked or captured
        // by the user.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // The back icon closes the screen and the save icon (menu main button) runs the same save
        // path as the button.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // The progress bar is also registered with the base activity, which is assumed to manage
        // the progress display.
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
            public void onSearchButtonClick(String searchString) {

            }
        });
    }

    /**
     * While an upload is running, asks for confirmation first: the positive choice finishes the
     * screen and the negative choice keeps it open. Otherwise it finishes at once.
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
        else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same guarded path as the action bar back icon.
        processOnBackground();
    }

    @Override
    protected String getActivityId() {
        return "AddFoodTrackerEntry";
    }
}
