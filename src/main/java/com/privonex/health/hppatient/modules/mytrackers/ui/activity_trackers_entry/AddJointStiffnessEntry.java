/*
 * Shows a form for adding or editing a joint stiffness tracker entry, with a level chosen on a
 * seek bar, a pain location, a note, a date and attachments. onCreate binds the views, wires the
 * listeners and then reads the launch extras, which may preload an existing entry for editing or
 * fix the date of a missed entry. Saving runs validate, which sends either an add or an update
 * request built from a shared JSON template. The canSubmit flag, shared with the response
 * callbacks, blocks a second request while one is in flight. A successful reply returns RESULT_OK
 * and finishes, and an update also returns the refreshed model.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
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

public class AddJointStiffnessEntry extends BaseActivity {

    CustomActionBar actionBar;
    FileUploadView fileUploadView;
    /**
     * Read from the launch extras; it sets whether the upload view is shown and is passed back in
     * the result of a successful update.
     */
    private boolean HAS_ATTACHMENT;
    FloatingEditText editTextDate;
    RipplesButton saveButton;
    RelativeLayout relDateTop;
    SquareEditTextExt editTextNote;
    AutoCompleteEditText editTextLocationOfPain;
    SeekBarWithLabel seekBarPain;
    MediumTextView textVieweInfo;
    /**
     * Level labels from the joint_stiffness array. A seek position is used as an index into it, so
     * the seek range must stay within its length.
     */
    String[] jointPainType;

    /**
     * Used as the key into the JSON template when building the request; getExtras always leaves it
     * as "Joint Stiffness".
     */
    String FIELD_TYPE = "";
    String TRACKER_ID = "";
    String ALL_TRACKERS = "";
    /**
     * Set by setModelData when a model is passed in; validate then calls updateTRackerData instead
     * of sedData.
     */
    boolean isUpdateProcess = false;
    /**
     * The entry being edited. It is only assigned when the MODEL extra is present, so code that
     * reads it runs only in update mode.
     */
    IndividualTrackerLogModel individualTrackerLogModel;
    String MONITORING_PACKAGE_ID = "";

    /**
     * True when the activity is opened to fill a missed entry; its date is then fixed by the
     * extras.
     */
    boolean addMissedEntry = false;
    /**
     * Sent as missedEntryId by sedData; stays empty unless the ADD_MISSED_ENTRY_ID extra is given.
     */
    String missedEntryId = "";

    View progressViewLayout;

    @Override
    protected String getActivityId() {
        return "AddJointStiffnessEntry";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_joint_stiffness_entry_ui;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setUpActionBar must run first because it creates progressViewLayout for the requests.
        // init comes before setAction because the listeners need the views. setAction comes before
        // getExtras so that a missed entry can remove the date listener afterwards; in the other
        // order the listener would be put back. HAS_ATTACHMENT and TRACKER_ID are only known after
        // getExtras, so the lines that use them come after it.
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();
        editTextLocationOfPain.requestFocus();

        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);

        setSeekBarColor(TRACKER_ID);
    }

    /**
     * Copies launch extras into fields. Missing keys leave the defaults set at declaration. Later
     * steps can overwrite the date text set by earlier ones: model recorded date, then timezone
     * date, then missed entry date.
     */
    void getExtras() {

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // The title comes from the TYPE extra, even though FIELD_TYPE is replaced just
                // below.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(AddJointStiffnessEntry.this, FIELD_TYPE));
                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }

            // The tracker type is always sent as "Joint Stiffness"
            FIELD_TYPE = "Joint Stiffness";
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
                // setModelData sets the date from the model's millisecond values; the next check
                // replaces it with the timezone date and time when getDateCreated is non-empty.
                setModelData(individualTrackerLogModel);
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    editTextDate.setText(Utils
                            .formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }

            // Both flags default to false when absent, so a plain add shows no upload view and the
            // date picker stays active.
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);

            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);

            if (addMissedEntry) {
                // The missed entry's date is fixed, so the date picker is disabled
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils
                            .formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }

                //Getting entry_id
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }


            }
        }
    }

    /**
     * The drawable is picked per tracker id by TrackerUtils, so this must run after getExtras has
     * set TRACKER_ID.
     */
    private void setSeekBarColor(String TRACKER_ID) {
        seekBarPain.getProgressBar().setProgressDrawable(TrackerUtils.getSeekbarDrawable(AddJointStiffnessEntry.this, TRACKER_ID));
    }

    /**
     * Case-insensitive lookup of a stored level label. Any value that matches no label, including
     * an empty one, falls back to index 0, the first level.
     */
    private int getPainStatusINdex(String painStatus) {
        for (int i = 0; i < jointPainType.length; i++) {
            if (painStatus.equalsIgnoreCase(jointPainType[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Fills the form from a saved entry and switches the activity into update mode before parsing,
     * so update mode holds even if the JSON fails. The entry's data.fields is read by position:
     * index 0 must be labelled "Level" and index 1 "Location", otherwise that field stays at its
     * default. Any exception during parsing is printed, and the date, note and attachments below
     * are still filled.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {

        try {
            isUpdateProcess = true;
            JSONObject jsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            JSONObject jsonDATAObject = jsonObject.optJSONObject("data");
            if (jsonDATAObject != null) {
                JSONArray jsonArrayFEILDS = jsonDATAObject.optJSONArray("fields");
                if (jsonArrayFEILDS.length() > 0) {
                    JSONObject jsonObjectBASICFIELDS = jsonArrayFEILDS.optJSONObject(0);
                    if (jsonObjectBASICFIELDS.optString("label").equalsIgnoreCase("Level")) {
                        textVieweInfo.setText(jsonArrayFEILDS.optJSONObject(0).optString("value"));
                        // The index is multiplied by 25 for setSeekPosition, so for example index
                        // 2 gives 50. The listener and the submit methods read getSeekPosition
                        // back as a direct index into jointPainType.
                        seekBarPain.setSeekPosition(getPainStatusINdex(jsonArrayFEILDS.optJSONObject(0).optString("value")) * 25);
                    }
                }

                if (jsonArrayFEILDS.length() > 1) {
                    JSONObject jsonObjectBASICFIELDS = jsonArrayFEILDS.optJSONObject(1);
                    if (jsonObjectBASICFIELDS.optString("label").equalsIgnoreCase("Location")) {
                        editTextLocationOfPain.setText(jsonArrayFEILDS.optJSONObject(1).optString("value"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Combines two millisecond values into the same dd/MMM/yyyy hh:mm a text that validate and
        // the submit methods parse.
        editTextDate.setText(TextUtils.concat(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy"),
                " ", Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a")));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());

        // Turns the saved attachments into non-temporary upload items. The title serves as file
        // path and the URL as download source, so the upload view shows them as already uploaded.
        // Their ids are re-sent with an update.
        ArrayList<AttachImageModel> attachImages = new ArrayList<>();
        for (Attachments attachments : individualTrackerLogModel.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachments.getId());
            attachImageModel.setImageFilePath(attachments.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(attachments.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            attachImages.add(attachImageModel);
        }
        fileUploadView.setAttachments(attachImages);
    }

    void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns its time as dd-MM-yyyy HH:mm; it is reformatted into the
                // display pattern the rest of the activity parses.
                DateAndTimePickerDialog dateAndTimeDialog = new DateAndTimePickerDialog(AddJointStiffnessEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String date, String time) {
                        editTextDate.setText(Utils.formatDate(time, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        // A future date is only flagged here and the text is kept; validate checks
                        // it again and blocks submission.
                        if (Utils.checkIsFutureDate(time, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                dateAndTimeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dateAndTimeDialog.show();
            }
        });

        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickingSaveButton();
            }
        });

        seekBarPain.setOnSeekBarChangeListener(new SeekBarWithLabel.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the label under the bar in step with the seek position, using it as an
                // index into jointPainType.
                textVieweInfo.setText(jointPainType[seekBarPain.getSeekPosition()]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void onClickingSaveButton() {
        // canSubmit blocks a second request while one is in flight. validate clears it only after
        // every check passes. Error responses and a reply without "status" true restore it, and
        // success finishes the activity.
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(AddJointStiffnessEntry.this, getString(R.string.info_server_call_in_progress));
        }
    }

    boolean canSubmit = true;

    /**
     * Checks run in order and stop at the first failure: date present, date not in the future,
     * location given, no upload still running. The note is optional. canSubmit is cleared only
     * when all checks pass, and isUpdateProcess then selects the request.
     */
    void validate() {

        Utils.hideSoftKeyboard(AddJointStiffnessEntry.this);

        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getString(R.string.error_text_date_missing));
            return;
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
            return;
        } else if (editTextLocationOfPain.getText().length() == 0) {
            editTextLocationOfPain.getEditTextAutoComplete().setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        } else if (fileUploadView.isImageUploading()) {
            Utils.showToast(AddJointStiffnessEntry.this, getString(R.string.err_upload_incomplete));
            return;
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
     * Sends the edited entry to the update endpoint, identified by the model's id and carrying the
     * ids of every attachment currently in the upload view.
     */
    void updateTRackerData() {
        // Joins attachment ids with commas, for example ids a and b give "a,b"; an empty list
        // gives an empty string.
        StringBuilder attachmentIds = new StringBuilder();
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            if (!attachmentIds.toString().isEmpty()) {
                attachmentIds.append(",");
            }
            attachmentIds.append(attachImageModel.getAttachmentId());
        }

        Log.d("LOG", "02Nov2015 Attachment Id = " + attachmentIds);

        JSONObject trackerObject = null;
        try {
            // Fills a copy of the shared template: fields[0] gets the level label, fields[1] the
            // location and "note" the note. Only the FIELD_TYPE sub-object is sent. If the
            // template fails to parse, trackerObject stays null and an empty data string is
            // posted.
            trackerObject = new JSONObject(JsonString.sendJson);
            trackerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", jointPainType[seekBarPain.getSeekPosition()]);
            trackerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextLocationOfPain.getText());
            trackerObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Keys and values are matched by position, so both arrays must change together. The date
        // goes out as milliseconds parsed from the date text.
        new FetchCachedResponse(AddJointStiffnessEntry.this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout).postResponse(new String[]{
                        "trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"},
                new String[]{
                        individualTrackerLogModel.getId(), TRACKER_ID, trackerObject == null ? "" : trackerObject.optJSONObject(FIELD_TYPE).toString(), attachmentIds.toString(),
                        Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                        AppPreference.getAuthToken(AddJointStiffnessEntry.this),
                        Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID
                }, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        // Cached replies are only logged; the entry is handled only on the live
                        // reply.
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
                        // A failed request re-enables saving so the user can retry.
                        canSubmit = true;
                    }
                });
    }

    /**
     * Handles the update reply. Only a "status" of true counts as success; a false or missing
     * status or any parse error re-enables saving. On success the model's date, time, breach flag,
     * note, summary and attachments are replaced from "entry", and the model is returned to the
     * caller before finishing.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {

                    TrackerUtils.showPositiveSuccessNotification(response, this);
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject jsonEntryObject = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(jsonEntryObject, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(jsonEntryObject.optString("recordedDate"));
                        }

                        if (Utils.checkHasOrNull(jsonEntryObject, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(jsonEntryObject.optString("recordedTime"));
                        }

                        if (Utils.checkHasOrNull(jsonEntryObject, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(jsonEntryObject.optBoolean("isValueBreached", false));
                        }

                        if (Utils.checkHasOrNull(jsonEntryObject, "data")) {
                            JSONObject jsonDataObject = jsonEntryObject.optJSONObject("data");
                            if (Utils.checkHasOrNull(jsonDataObject, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(jsonDataObject.optString("note"));
                            }

                            if (Utils.checkHasOrNull(jsonDataObject, "fields")) {
                                JSONArray fieldsJsonArray = jsonDataObject.optJSONArray("fields");

                                // The summary is written as level and location joined by a colon,
                                // for example "Mild:Knee", only when exactly two fields come back.
                                if (fieldsJsonArray.length() == 2) {
                                    JSONObject levelField = fieldsJsonArray.getJSONObject(0);
                                    JSONObject locationField = fieldsJsonArray.getJSONObject(1);

                                    individualTrackerLogModel.setData(levelField.optString("value")+":"+locationField.optString("value"));
                                }
                            }
                            // Storing the entry JSON lets setModelData read its data.fields again
                            // when the model is reopened for editing.
                            individualTrackerLogModel.setEntrieItemResponse(jsonEntryObject.toString());
                        }
                        ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();
                        // The attachment URL comes from "link". A missing array still replaces the
                        // model's list with an empty one.
                        JSONArray attachmentJsonArray = jsonEntryObject.optJSONArray("attachments");
                        if (attachmentJsonArray != null) {
                            for (int i = 0; i < attachmentJsonArray.length(); i++) {
                                JSONObject attachmentObject = attachmentJsonArray.getJSONObject(i);
                                Attachments attachments = new Attachments();
                                attachments.setId(attachmentObject.optString("id"));
                                attachments.setTitle(attachmentObject.optString("title"));
                                attachments.setUrl(attachmentObject.optString("link"));
                                attachmentsArrayList.add(attachments);
                            }
                        }

                        individualTrackerLogModel.setAttachments(attachmentsArrayList);
                    }

                    // The caller gets the updated model and the attachment flag; an add returns no
                    // model.
                    Intent backIntnet = new Intent();
                    backIntnet.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    backIntnet.putExtra("MODEL", individualTrackerLogModel);
                    setResult(Activity.RESULT_OK, backIntnet);
                    finish();
                } else {
                    // A reply reporting failure keeps the form open and allows another save.
                    canSubmit = true;
                }
            } else {
                canSubmit = true;
            }
        } catch (Exception e) {
            canSubmit = true;
        }
    }

    void init() {

        // Loaded before the label is set from index 0; the seek listener and getPainStatusINdex
        // also depend on it.
        jointPainType = getResources().getStringArray(R.array.joint_stiffness);
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        editTextLocationOfPain = (AutoCompleteEditText) findViewById(R.id.editTextLocationOfPain);
        // The location field suggests entries from the joint_stiffness_locations array.
        editTextLocationOfPain.setStringArray(getResources().getStringArray(R.array.joint_stiffness_locations));
        RelativeLayout relativeLayout26121 = (RelativeLayout) findViewById(R.id.relativeLayout26121);
        seekBarPain = (SeekBarWithLabel) findViewById(R.id.seekBarPain);
        textVieweInfo = (MediumTextView) findViewById(R.id.textVieweInfo);
        textVieweInfo.setText(jointPainType[0]);
        // Defaults the date to now in the display pattern; getExtras may replace it.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }


    /**
     * Posts a new entry to the add endpoint. It builds the attachment id list and the data object
     * the same way updateTRackerData does, but sends a fixed "-1" as trackerId and adds
     * missedEntryId.
     */
    void sedData() {

        StringBuilder attachmentIds = new StringBuilder();
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            if (!attachmentIds.toString().isEmpty()) {
                attachmentIds.append(",");
            }
            attachmentIds.append(attachImageModel.getAttachmentId());
        }

        Log.v("LOG", "28Jan2016 attachmentId " + attachmentIds);

        JSONObject trackerObject = null;
        try {
            trackerObject = new JSONObject(JsonString.sendJson);
            trackerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", jointPainType[seekBarPain.getSeekPosition()]);
            trackerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextLocationOfPain.getText());
            trackerObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Keys and values are matched by position. missedEntryId is sent empty for an ordinary
        // add.
        new FetchCachedResponse(AddJointStiffnessEntry.this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout).postResponse(new String[]{
                        "trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"},
                new String[]{
                        "-1", TRACKER_ID, trackerObject == null ? "" : trackerObject.optJSONObject(FIELD_TYPE).toString(), attachmentIds.toString(),
                        Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                        AppPreference.getAuthToken(AddJointStiffnessEntry.this),
                        Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID
                }, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        Log.v("LOG", "02Nov2015 successResponse " + response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        Log.v("LOG", "02Nov2015 successResponse " + response);
                        parseApiResponse(response);
                    }

                    // Only a "status" of true finishes with RESULT_OK and an empty intent; a false
                    // or missing status or any parse error re-enables saving.
                    private void parseApiResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("status")) {
                                if (jsonObject.optBoolean("status")) {

                                    TrackerUtils.showPositiveSuccessNotification(response, AddJointStiffnessEntry.this);

                                    Intent backIntnet = new Intent();
                                    setResult(Activity.RESULT_OK, backIntnet);
                                    finish();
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
                    public void responseFromLiveError(String response) {
                        canSubmit = true;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker and camera results so the upload view can add the chosen file.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);

        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);

        // The request objects receive this progress view as their loading indicator, and the base
        // activity is given it too.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // The toolbar back button takes the same guarded path as the system back key.
                processOnBackground();
            }

            @Override
            public void onMenuMainButtonClick() {
                //Do the save click event here
                onClickingSaveButton();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String string) {

            }
        });
    }

    /**
     * Finishes at once unless an upload is running. In that case a dialog asks first: positive
     * finishes, negative keeps the form open.
     */
    private void processOnBackground() {

        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(AddJointStiffnessEntry.this, new FileUploadView.OnBttonClickListener() {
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
        processOnBackground();
    }

}
