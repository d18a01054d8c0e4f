/*
 * Lets the user add or edit one skin-condition tracker entry: a date and time, a required details
 * text and optional file attachments. onCreate builds the action bar, looks up the views, wires
 * the click handlers and then reads the launch extras. A serialized MODEL extra switches the
 * screen into update mode and pre-fills it. Save goes through validate, which posts either an add
 * request or an update request built from the same JSON template. The canSubmit flag, shared by
 * both save buttons and the network callbacks, blocks a second submit while a request is pending.
 * A successful live reply returns RESULT_OK, plus the refreshed model in update mode, and finishes
 * the activity.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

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
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.ImageUploadModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSkinTrackerEntry extends BaseActivity {
    CustomActionBar actionBar;

    SquareEditTextExt editTextSkinConditionHistory;

    String FIELD_TYPE = "";
    String TRACKER_ID = "";
    String ALL_TRACKERS = "";
    /**
     * Set to true only by setModelData, so it is true exactly when a MODEL extra was supplied;
     * validate uses it to pick the update request over the add request.
     */
    boolean isUpdateProcess = false;
    IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Read from the launch extras and handed back unchanged in the result intent after an update.
     */
    private boolean HAS_ATTACHMENT;
    View progressViewLayout;
    FloatingEditText editTextDate;
    FileUploadView fileUploadView;
    RelativeLayout relDateTop;
    /**
     * Sent as "packageId" on both requests; it stays empty when the extra is absent.
     */
    String MONITORING_PACKAGE_ID = "";
    RipplesButton saveButton;
    /**
     * When true, the date comes from the caller and the date picker is disabled, and missedEntryId
     * is sent with the add request.
     */
    boolean addMissedEntry = false;
    String missedEntryId = "";
    /**
     * True while no request is pending. It is cleared in validate just before a request is sent
     * and reset by the failure paths of both response handlers.
     */
    boolean canSubmit = true;
                ArrayList<ImageUploadModel> imageUploadModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The calls below must keep this order. getExtras sets the title on actionBar, created by
        // setUpActionBar. It also writes into views looked up by init. It removes the date click
        // listener that setAction installs, and that removal would be undone if setAction ran
        // afterwards.
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();
        fileUploadView.setVisibility(View.VISIBLE);

    }

    /**
     * Every extra is optional, and a missing string extra leaves its field at the empty default.
     * Later steps overwrite the date field: init writes the current time, a MODEL extra replaces
     * it, and a missed-entry date replaces that.
     */
    void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // The TYPE extra only sets the action bar title here.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            // FIELD_TYPE is then fixed to "Skin Condition" whatever TYPE held. That value is the
            // key both request builders look up in JsonString.sendJson.
            FIELD_TYPE = "Skin Condition";

            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }

            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }

            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);


            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                // Only when the model has a creation date does this timezone-adjusted date and
                // time replace the one setModelData wrote from the millisecond values.
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }

            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    // Removing the listener keeps the caller-supplied missed-entry time from being
                    // changed through the picker.
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }

            }
        }
    }

    /**
     * Switches the screen into update mode and fills the form from the entry's stored JSON
     * response and attachment list. Any parse failure is only printed, and the form keeps whatever
     * was set before it.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLog) {
        try {
            isUpdateProcess = true;
            Log.v("LOG", "29Mar2015 " + individualTrackerLog.getEntrieItemResponse());
            JSONObject jsonObject = new JSONObject(individualTrackerLog.getEntrieItemResponse());
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            if (jsonObjectData != null) {
                JSONArray jsonArray = jsonObjectData.optJSONArray("fields");
                if (jsonArray.length() > 0) {
                    // The details text is taken only from the first field, and only when its label
                    // matches "Details" ignoring case; otherwise the text box stays empty.
                    if (jsonArray.optJSONObject(0).optString("label").equalsIgnoreCase("Details")) {
                        editTextSkinConditionHistory.setText(jsonArray.optJSONObject(0).optString("value"));
                    }

                }
                ArrayList<AttachImageModel> images = new ArrayList<>();

                for (Attachments attach : individualTrackerLog.getAttachments()) {
                    AttachImageModel attachImageModel = new AttachImageModel();
                    attachImageModel.setAttachmentId(attach.getId());
                    attachImageModel.setImageFilePath(attach.getTitle());
                    // These images are marked as existing server attachments rather than temporary
                    // ones, so the upload view keeps their IDs and they come back from
                    // getAttachImages when the entry is saved.
                    attachImageModel.setTYPE("ON_ATTACHMENTS");
                    attachImageModel.setQuestionContentId(individualTrackerLog.getTrackerId());
                    attachImageModel.setDownloadURL(attach.getUrl());
                    attachImageModel.setIsTempImage(false);
                    attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
                    images.add(attachImageModel);
                }
                fileUploadView.setAttachments(images);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, writing the recorded date and time converted from
        // milliseconds in the "dd/MMM/yyyy hh:mm a" display form that validate and the request
        // builders parse.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLog.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(individualTrackerLog.getRecordedTime(), "hh:mm a"));
    }


    void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(AddSkinTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String date, String dateWithDay) {
                        // The picker's value arrives as "dd-MM-yyyy HH:mm" and is rewritten into
                        // the display pattern, so a time of 14:30 is shown as 02:30 PM.
                        editTextDate.setText(Utils.formatDate(dateWithDay, "dd/MMM/yyyy hh:mm a","dd-MM-yyyy HH:mm"));
                        if (Utils.checkIsFutureDate(dateWithDay, "dd-MM-yyyy HH:mm")) {
                            // A future pick is only flagged on the field here; validate checks the
                            // date again at save time and refuses to send it.
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                // The transparent background lets the dialog's own layout show without the default
                // window frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
            }
        });

        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickingSaveButton();
            }
        });
    }

    /**
     * The save button and the action bar's save icon both end up here, so one pending-request
     * check covers both.
     */
    private void onClickingSaveButton() {
        if(canSubmit){
        validate();}else{
            Utils.showToast(AddSkinTrackerEntry.this,getString(R.string.info_server_call_in_progress));
        }
    }

    /**
     * The checks run in order and stop at the first failure, which is the only error shown: empty
     * date, future date, empty details, then an upload still in progress.
     */
    void validate() {
        Utils.hideSoftKeyboard(this);

        if (editTextDate.getText().toString().length() == 0) {

            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));

        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
                editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));


        }else if (editTextSkinConditionHistory.getText().length() == 0) {
            editTextSkinConditionHistory.getEditTextCustomSquareExt().setError(getResources().getString(R.string.error_mandatory_field_missing));

        } else if (fileUploadView.isImageUploading())
            Utils.showToast(AddSkinTrackerEntry.this, getString(R.string.err_upload_incomplete));
        else {
            // Cleared before the request, so a second tap only shows the in-progress toast. It is
            // set back to true on a network error, a reply without "status" true or a reply that
            // fails to parse. A success finishes the activity.
            canSubmit = false;
            if (isUpdateProcess) {
                updateTRackerData();
            } else {
                sedData();
            }
        }
    }


    /**
     * Sends the edited entry to the update endpoint under the model's own entry ID. Only a live
     * reply is acted on; a cached reply is just logged.
     */
    void updateTRackerData() {
        String attachmentId = "";
        for (AttachImageModel im :
                fileUploadView.getAttachImages()) {
            // Builds a comma-separated list without a trailing comma, so attachment IDs 7 and 9
            // become "7,9". With no attachments the value stays empty.
            attachmentId += (attachmentId.trim().isEmpty() ? "" : ",") + im.getAttachmentId();
        }
        Log.d("LOG", "02Nov2015 Attachment Id = " + attachmentId);

        JSONObject jsonObject = null;
        try {
            // The template must hold an object under FIELD_TYPE with at least two fields. The
            // first receives the details text and the second is always sent empty.
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextSkinConditionHistory.getText());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value","");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);

        String[] parameterName = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset","tz","packageId"};
        // The date parameter is the display text turned back into milliseconds, while the time
        // zone is sent both as an offset and as a zone name.
        String[] value = new String[]{individualTrackerLogModel.getId(), TRACKER_ID,
                jsonObject.optJSONObject(FIELD_TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this),Utils.getTimeZoneMin(), Utils.getTimeZoneName(),MONITORING_PACKAGE_ID};
        for (int i = 0; i < parameterName.length; i++) {
            // the auth token is masked so it never reaches the log
            Log.v("LOG", "02Nov2015 Name " + parameterName[i] + " VAlue " + ("token".equals(parameterName[i]) ? "***" : value[i]));
        }
        fetchResponse.postResponse(parameterName, value, new FetchCachedResponse.FindCachedResponse() {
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
            public void responseFromLiveError(String errorMessage) {
                // A network failure only re-enables saving; nothing is shown from here.
                canSubmit = true;

            }
        });

    }

    /**
     * Handles the live reply to an update. When "status" is true, each entry property present in
     * the reply is copied into the held model, and the model goes back to the caller before the
     * screen closes. A missing or false status, or a parse error, only re-enables saving.
     */
    private void setUpdatedResponseInModel(String successResponse) {
        try {
            JSONObject jsonObject = new JSONObject(successResponse);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {

                    TrackerUtils.showPositiveSuccessNotification(successResponse, AddSkinTrackerEntry.this);

                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject jsonObjectEntry = jsonObject.optJSONObject("entry");

                        if (Utils.checkHasOrNull(jsonObjectEntry, "recordedDate"))
                            individualTrackerLogModel.setRecordedDate(jsonObjectEntry.optString("recordedDate"));
                        if (Utils.checkHasOrNull(jsonObjectEntry, "recordedTime"))
                            individualTrackerLogModel.setRecordedTime(jsonObjectEntry.optString("recordedTime"));
                        if (Utils.checkHasOrNull(jsonObjectEntry, "isValueBreached"))
                            individualTrackerLogModel.setValueBreached(jsonObjectEntry.optBoolean("isValueBreached", false));
                        if (Utils.checkHasOrNull(jsonObjectEntry, "data")) {
                            JSONObject jsonObjectData = jsonObjectEntry.optJSONObject("data");
                            if (Utils.checkHasOrNull(jsonObjectData, "note"))
                                individualTrackerLogModel.setDataNoteCommentFromDr(jsonObjectData.optString("note"));
                            if (Utils.checkHasOrNull(jsonObjectData, "fields")) {
                                JSONArray jsonArray = jsonObjectData.optJSONArray("fields");

                                // The details value is copied only when the reply has exactly two
                                // fields, matching the two-field shape the request sends.
                                if (jsonArray.length() == 2) {
                                    JSONObject detailsField = jsonArray.getJSONObject(0);
                                    individualTrackerLogModel.setData(detailsField.optString("value"));


                                }

                            }
                            // Stores the whole reply entry on the model, the JSON that
                            // setModelData reads from "data" when the model is opened for editing
                            // again.
                            individualTrackerLogModel.setEntrieItemResponse(jsonObjectEntry.toString());

                        }
                        // The attachment list is rebuilt from scratch, so a reply without
                        // "attachments" leaves the model with an empty list. The server's "link"
                        // becomes the attachment URL.
                        ArrayList<Attachments> attach = new ArrayList<Attachments>();
                        JSONArray jsonArrayAttachment = jsonObjectEntry.optJSONArray("attachments");
                        if (jsonArrayAttachment != null) {
                            for (int i = 0; i < jsonArrayAttachment.length(); i++) {
                                JSONObject jsonObjectAttach = jsonArrayAttachment.getJSONObject(i);
                                Attachments attachment = new Attachments();
                                attachment.setId(jsonObjectAttach.optString("id"));
                                attachment.setTitle(jsonObjectAttach.optString("title"));
                                attachment.setUrl(jsonObjectAttach.optString("link"));
                                attach.add(attachment);
                            }


                        }
                        individualTrackerLogModel.setAttachments(attach);

                    }
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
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

    void init() {
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextSkinConditionHistory = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        // Pre-fills the current time so a new entry passes the empty-date check without opening
        // the picker.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_skin_tracker_entry_ui;
    }

    @Override
    protected String getActivityId() {
        return "AddSkinTrackerEntry";
    }


    /**
     * Posts a new entry to the add endpoint, sending trackerId as "-1". missedEntryId is empty
     * unless a missed entry was requested.
     */
    void sedData() {

        String attachmentId = "";
        for (AttachImageModel im :
                fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            // Every ID is appended with a comma and the last comma is cut off below, so 7 and 9
            // give "7,9,", which becomes "7,9"; with no attachments the string stays empty and is
            // left alone.
            attachmentId += im.getAttachmentId() + ",";
        }
        if (attachmentId.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        Log.v("LOG", "28Jan2016 attachmentId " + attachmentId);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextSkinConditionHistory.getText());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value","");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        String[] parameterName = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId","packageId"};
        // The parameter values are matched to the names above by position, so both arrays must
        // stay in the same order and be the same length.
        String[] value = new String[]{"-1", TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID};
        for (int i = 0; i < parameterName.length; i++) {
            // the auth token is masked so it never reaches the log
            Log.v("LOG", "02Nov2015 Name " + parameterName[i] + " VAlue " + ("token".equals(parameterName[i]) ? "***" : value[i]));
        }
        fetchResponse.postResponse(parameterName, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + successResponse);

            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + successResponse);
                parseApiResponse(successResponse);
            }

            // A successful add only returns RESULT_OK with an empty intent and closes the screen,
            // unlike the update path, which returns the refreshed model.
            private void parseApiResponse(String successResponse) {

                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(successResponse, AddSkinTrackerEntry.this);
                            AddSkinTrackerEntry.this.setResult(RESULT_OK, new Intent());
                            AddSkinTrackerEntry.this.finish();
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
            public void responseFromLiveError(String errorMessage) {
                canSubmit = true;

            }
        });


    }

    /**
     * The hardware back button and the action bar back icon share processOnBackground, so both ask
     * before discarding an upload in progress.
     */
    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from pickers the upload view started are forwarded to it so it can take in the
        // chosen file.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    private void processOnBackground() {
        // While a file is still uploading, the user must confirm leaving. The positive choice
        // closes the screen, and the negative one does nothing, so the activity stays open.
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(AddSkinTrackerEntry.this, new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    AddSkinTrackerEntry.this.finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        } else {
            AddSkinTrackerEntry.this.finish();
        }
    }


    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // This progress view is registered with the base activity and passed to each
        // FetchCachedResponse, which receives it while a request runs.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onSearchButtonClick(String typedText) {

            }

            @Override
            public void onMenuMainButtonClick() {
                // The save icon in the action bar goes through the same guard as the on-screen
                // save button.
                onClickingSaveButton();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }
}
