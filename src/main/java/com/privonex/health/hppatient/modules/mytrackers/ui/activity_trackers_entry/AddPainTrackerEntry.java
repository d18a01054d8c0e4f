/*
 * Shows a form for recording one pain entry on a tracker, either a new entry or an edit of an
 * existing one passed in as a serialized model. onCreate binds the views and wires the listeners,
 * then reads the intent extras. The extras set the title, load the pain-level labels from the
 * stored tracker template, prefill the form for an edit, and can lock the date for a missed entry.
 * The form button and the action-bar save icon both lead to one guard, after which validate checks
 * the date and the fields the template marks mandatory. It then posts either an add or an update
 * request built from the JsonString.sendJson template. The canSubmit flag is cleared before a
 * request and set again on an error or a reply that is not a success; a successful reply finishes
 * the activity with RESULT_OK, and an update also returns the refreshed model.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.graphics.Color;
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
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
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

public class AddPainTrackerEntry extends BaseActivity {
    /**
     * Key into both the stored tracker template and the sendJson template; getExtras sets it to
     * "Pain" whenever the intent carries any extras.
     */
    String FIELD_TYPE = "";
    String TRACKER_ID = "";
    String ALL_TRACKERS = "";
    CustomActionBar actionBar;
    NumericEditText editTextDate;
    RelativeLayout relDateTop;
    RipplesButton saveButton;
    View progressViewLayout;
    SquareEditTextExt editTextNote;
    SeekBarWithLabel seekBarPain;
    /**
     * Set by setModelData when a MODEL extra is supplied; validate uses it to choose the update
     * request over the add request.
     */
    boolean isUpdateProcess = false;
    /**
     * Option values of the template's first field, in template order; the seek position is used as
     * an index into this array, so position 0 maps to the first option. Only setPainType fills it,
     * and it runs only when the TYPE extra is present.
     */
    String[] painType;
    IndividualTrackerLogModel individualTrackerLogModel;
    NumericEditText editTextDuration;
    AutoCompleteEditText editTextLocationOfPain;
    FloatingEditText editTextWhatTrigerThePain;
    FloatingEditText editTextWhatRelievesThePain;
    MediumTextView textVieweInfo;
    String MONITORING_PACKAGE_ID = "";
    /**
     * True when the caller asks for a missed entry; the date then comes from the intent and the
     * date picker is switched off.
     */
    boolean addMissedEntry = false;
    String missedEntryId = "";
    /**
     * Read from the HAS_ATTACHMENT extra, default false; it decides whether the upload view is
     * shown and is handed back in the update result.
     */
    private boolean HAS_ATTACHMENT;
    FileUploadView fileUploadView;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_pain_entry_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is built first so progressViewLayout exists before any request is
        // created.
        setUpActionBar();
        init();
        setAction();
        // Extras are read after setAction so the missed-entry branch can remove the date listener
        // that setAction installed; in the other order the picker would be enabled again.
        getExtras();
        editTextDuration.requestFocus();
        // Comes after getExtras because HAS_ATTACHMENT is known only once the extras are read.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);

        // Uses TRACKER_ID from the extras; without that extra the empty string is passed.
        setSeekBarColor(TRACKER_ID);
    }

    private void setPainType() {
        try {
            // The template is a JSON string kept in preferences and keyed by tracker type; a parse
            // failure is caught below and leaves painType unset.
            JSONObject entryData = new JSONObject(AppPreference.getTrackerTemplate(this));
            // Path read: template[FIELD_TYPE].fields[0].options; field 0 is the intensity field,
            // whose option values become the seek bar labels.
            JSONArray arr = entryData.optJSONObject(FIELD_TYPE).optJSONArray("fields").optJSONObject(0).optJSONArray("options");
            painType = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                painType[i] = arr.optJSONObject(i).optString("value");
            }
            // Shows the label of the first option as the initial info text.
            textVieweInfo.setText(Utils.getTracker(this, painType[0]));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no extras at all nothing here runs, so FIELD_TYPE stays empty and painType stays unset.
     */
    void getExtras() {
        if (getIntent().getExtras() != null) {
            // TYPE supplies only the title text; FIELD_TYPE is then forced to "Pain" before
            // setPainType, so the template lookup uses the "Pain" key whatever TYPE held.
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                FIELD_TYPE = "Pain";
                setPainType();
                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            // Set again outside the TYPE branch so FIELD_TYPE is "Pain" even when no TYPE extra
            // was passed.
            FIELD_TYPE = "Pain";
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }

            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            // A MODEL extra puts the screen into edit mode: setModelData fills the views and sets
            // isUpdateProcess.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                // Runs after setModelData, so when the creation date is non-empty this
                // timezone-based text replaces the date that setModelData derived from
                // milliseconds.
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    editTextDate.setText(Utils.formatDate(
                            individualTrackerLogModel.getRecordedDateTimezone()
                                    + " "
                                    + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a",
                            "dd MMM yyyy hh:mm a"));
                }
            }
            // Both flags default to false when absent.
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    // This date overrides the current-time default from init and any edit date;
                    // clearing the click listener keeps the user from changing it.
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
     * The progress drawable is chosen by TrackerUtils from the tracker id, so each tracker can
     * show its own colours.
     */
    private void setSeekBarColor(String TRACKER_ID) {
        seekBarPain.getProgressBar().setProgressDrawable(TrackerUtils.getSeekbarDrawable(this, TRACKER_ID));
    }

    /**
     * Case-insensitive linear search of painType for a stored intensity label; a label that
     * matches nothing falls back to index 0, the first option.
     */
    private int getPainStatusINdex(String label) {
        for (int i = 0; i < painType.length; i++) {
            if (label.equalsIgnoreCase(painType[i])) {
                return i;
            }
        }
        return 0;
    }

    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {

        try {
            // Set before parsing, so saving goes to the update request even if the stored response
            // fails to parse.
            isUpdateProcess = true;
            // The stored response is the entry JSON; its data.fields array is read by fixed
            // position, and a position fills its view only when its label matches Intensity,
            // Duration, Location, trigger or Relief in that order, ignoring case.
            JSONObject fieldArray = new JSONObject(individualTrackerLogModel.getEntrieItemResponse()).optJSONObject("data");
            if (fieldArray != null) {
                JSONArray fieldArr = fieldArray.optJSONArray("fields");
                if (fieldArr.length() > 0) {
                    if (fieldArr.optJSONObject(0).optString("label").equalsIgnoreCase("Intensity")) {
                        // Example: a stored value matching the third option gives index 2, and 20
                        // is passed to setSeekPosition.
                        seekBarPain.setSeekPosition(getPainStatusINdex(fieldArr.optJSONObject(0).optString("value")) * 10);
                    }
                }
                // The length checks let a shorter fields array fill only its leading views; the
                // others keep their defaults.
                if (fieldArr.length() > 1) {
                    if (fieldArr.optJSONObject(1).optString("label").equalsIgnoreCase("Duration")) {
                        editTextDuration.setText(fieldArr.optJSONObject(1).optString("value"));
                    }
                }

                if (fieldArr.length() > 2) {
                    if (fieldArr.optJSONObject(2).optString("label").equalsIgnoreCase("Location")) {
                        editTextLocationOfPain.setText(fieldArr.optJSONObject(2).optString("value"));
                    }
                }

                if (fieldArr.length() > 3) {
                    if (fieldArr.optJSONObject(3).optString("label").equalsIgnoreCase("trigger")) {
                        editTextWhatTrigerThePain.setText(fieldArr.optJSONObject(3).optString("value"));
                    }
                }

                if (fieldArr.length() > 4) {
                    if (fieldArr.optJSONObject(4).optString("label").equalsIgnoreCase("Relief")) {
                        editTextWhatRelievesThePain.setText(fieldArr.optJSONObject(4).optString("value"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Date text is rebuilt from the recorded date and time in milliseconds, joined into the
        // "dd/MMM/yyyy hh:mm a" pattern that validate parses.
        editTextDate.setText(TextUtils.concat(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(),
                "dd/MMM/yyyy"), " ", Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(),
                "hh:mm a")));


        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());

        ArrayList<AttachImageModel> list = new ArrayList<>();

        // Each existing attachment becomes a non-temporary image model tagged ON_ATTACHMENTS and
        // tied to the tracker id, so the upload view lists it and its id is later joined into
        // updateAttachmentid.
        for (Attachments attachments : individualTrackerLogModel.getAttachments()) {
            AttachImageModel imageModel = new AttachImageModel();
            imageModel.setAttachmentId(attachments.getId());
            imageModel.setImageFilePath(attachments.getTitle());
            imageModel.setTYPE("ON_ATTACHMENTS");
            imageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            imageModel.setDownloadURL(attachments.getUrl());
            imageModel.setIsTempImage(false);
            imageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            list.add(imageModel);
        }
        fileUploadView.setAttachments(list);
    }

    void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback's dateString uses "dd-MM-yyyy HH:mm", since the future-date check
                // below parses it with that pattern.
                DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(AddPainTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String dateTimeStamp, String dateString) {
                        editTextDate.setText(Utils.formatDate(dateString,
                                "dd/MMM/yyyy hh:mm a",
                                "dd-MM-yyyy HH:mm"));

                        // This only marks the field with an error and the chosen date stays in
                        // place; validate repeats the check on save.
                        if (Utils.checkIsFutureDate(dateString, "dd-MM-yyyy HH:mm")) {

                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();
            }
        });
        // The form button and the action-bar save icon both call onClickingSaveButton, so they
        // share the canSubmit guard.
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();
            }
        });
        seekBarPain.setOnSeekBarChangeListener(new SeekBarWithLabel.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is looked up by seek position on every change, so the position has to
                // stay within painType's bounds.
                textVieweInfo.setText(Utils.getTracker(AddPainTrackerEntry.this, painType[seekBarPain.getSeekPosition()]));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Guards against double submission. validate() clears canSubmit just before the request. Only
     * the error callback or a response without status true sets it back to true.
     */
    private void onClickingSaveButton() {
        if (canSubmit)
            validate();
        else
            Utils.showToast(AddPainTrackerEntry.this, getString(R.string.info_server_call_in_progress));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void init() {
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        textVieweInfo = (MediumTextView) findViewById(R.id.textVieweInfo);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        seekBarPain = (SeekBarWithLabel) findViewById(R.id.seekBarPain);
        editTextDuration = (NumericEditText) findViewById(R.id.editTextDuration);

        editTextLocationOfPain = (AutoCompleteEditText) findViewById(R.id.editTextLocationOfPain);
        // Location suggestions come from the joint_stiffness_locations string array resource.
        editTextLocationOfPain.setStringArray(getResources().getStringArray(R.array.joint_stiffness_locations));

        editTextWhatTrigerThePain = (FloatingEditText) findViewById(R.id.editTextWhatTrigerThePain);
        editTextWhatRelievesThePain = (FloatingEditText) findViewById(R.id.editTextWhatRelievesThePain);


        // The default date is the current time; getExtras may overwrite it for an edit or a missed
        // entry.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }

    void validate() {
        try {

            Utils.hideSoftKeyboard(this);
            // Checks run in order and return at the first failure, so only one error is shown at a
            // time.
            if (editTextDate.getText().toString().length() == 0) {
                editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
                return;
            }

            // Rejects a date later than now, parsed with the same pattern the field is filled
            // with.
            if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {

                editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
                return;
            }
            JSONObject entryData = new JSONObject(AppPreference.getTrackerTemplate(this));

            // Mandatory flags are read by position from template[FIELD_TYPE].fields: positions 1
            // to 4 match duration, location, trigger and relief, and position 0, intensity, is not
            // checked here.
            JSONArray mandatoryArr = entryData.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            JSONObject durationObject = mandatoryArr.optJSONObject(1);


            if (durationObject.optBoolean("mandatory")) {
                if (editTextDuration.getText().toString().length() == 0) {
                    editTextDuration.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            if (mandatoryArr.optJSONObject(2).optBoolean("mandatory"))
                if (editTextLocationOfPain.getText().length() == 0) {
                    editTextLocationOfPain.getEditTextAutoComplete().setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            if (mandatoryArr.optJSONObject(3).optBoolean("mandatory"))
                if (editTextWhatTrigerThePain.getText().toString().length() == 0) {
                    editTextWhatTrigerThePain.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }

            if (mandatoryArr.optJSONObject(4).optBoolean("mandatory"))
                if (editTextWhatRelievesThePain.getText().toString().length() == 0) {
                    editTextWhatRelievesThePain.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }


            // While an upload is running only a toast appears and canSubmit stays true, so the
            // user can save again once the upload ends.
            if (fileUploadView.isImageUploading()) {
                Utils.showToast(AddPainTrackerEntry.this,
                        getString(R.string.err_upload_incomplete));
            } else {
                // Cleared before dispatch so a second tap during the request gets the in-progress
                // toast; the request callbacks set it back. An exception before this line leaves
                // it true.
                canSubmit = false;
                if (isUpdateProcess)
                    updateTRackerData();
                else
                    sedData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void updateTRackerData() {
        // Joins the attachment ids with commas and no trailing comma: ids 12 and 15 give "12,15",
        // and an empty list gives "".
        StringBuilder builder = new StringBuilder();
        for (AttachImageModel imageModel :
                fileUploadView.getAttachImages()) {
            if (!builder.toString().isEmpty())
                builder.append(",");
            builder.append(imageModel.getAttachmentId());

        }
        Log.d("LOG", "02Nov2015 Attachment Id = " + builder);
        Log.v("LOG", "20112015" + seekBarPain.getSeekPosition());
        Log.v("LOG", "20112015" + painType[seekBarPain.getSeekPosition()]);


        JSONObject jsonObject = null;
        try {
            // Starts from the sendJson template and writes each view's value into fields 0 to 4 by
            // position, then the note; intensity is sent as the painType label, not as the numeric
            // position.
            jsonObject = new JSONObject(JsonString.sendJson);

            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", painType[seekBarPain.getSeekPosition()]);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextDuration.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextLocationOfPain.getText());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextWhatTrigerThePain.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextWhatRelievesThePain.getText().toString());

            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        // name and Value are parallel arrays: the i-th name is sent with the i-th value, so both
        // need the same order and length of nine. data carries only the FIELD_TYPE sub-object, or
        // "" when the template failed to parse.
        String[] name = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        String[] Value = {individualTrackerLogModel.getId(), TRACKER_ID,
                jsonObject == null ? "" : jsonObject.optJSONObject(FIELD_TYPE).toString(),
                builder.toString(),

                Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(), Utils.getTimeZoneName(),
                MONITORING_PACKAGE_ID
        };
        for (int i = 0; i < name.length; i++) {
            // the auth token is not written to the log
            Log.v("LOG", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : Value[i]));
        }
        // A cached response is only logged; only the live response is parsed and can close the
        // screen.
        fetchCachedResponse.postResponse(name, Value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String json) {
                Log.v("LOG", "02Nov2015 successResponse " + json);
            }

            @Override
            public void responseFromLive(String json) {
                Log.v("LOG", "02Nov2015 successResponse " + json);

                parseApiResponse(json);

            }

            private void parseApiResponse(String json) {
                setUpdatedResponseInModel(json);
            }

            @Override
            public void responseFromLiveError(String message) {
                // A failed request allows saving again so the user can retry.
                canSubmit = true;
            }
        });
    }

    /**
     * Save guard: true while no add or update request is waiting for its reply.
     */
    boolean canSubmit = true;

    /**
     * Copies the server's updated entry into the model and returns it with RESULT_OK, so the
     * caller can show the change without reloading. A response without "status" leaves the screen
     * open and sets canSubmit back to true, as does one that fails to parse.
     */
    private void setUpdatedResponseInModel(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {

                    TrackerUtils.showPositiveSuccessNotification(json, this);

                    // Each model field is updated only when checkHasOrNull accepts its key, so
                    // missing keys keep the values the model already held.
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject entryObj = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(entryObj, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entryObj.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(entryObj, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entryObj.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(entryObj, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(entryObj.optBoolean("isValueBreached", false));
                        }
                        if (Utils.checkHasOrNull(entryObj, "data")) {
                            JSONObject dataObj = entryObj.optJSONObject("data");

                            if (Utils.checkHasOrNull(dataObj, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObj.optString("note"));
                            }
                            if (Utils.checkHasOrNull(dataObj, "fields")) {
                                JSONArray dataJArr = dataObj.optJSONArray("fields");
                                // The summary strings are rebuilt only when exactly five fields
                                // come back, read by position as intensity, duration, location,
                                // trigger and relief.
                                if (dataJArr.length() == 5) {
                                    JSONObject intensityField = dataJArr.getJSONObject(0);
                                    JSONObject durationField = dataJArr.getJSONObject(1);
                                    JSONObject locationField = dataJArr.getJSONObject(2);
                                    JSONObject triggerField = dataJArr.getJSONObject(3);
                                    JSONObject reliefField = dataJArr.getJSONObject(4);


                                    // Example: intensity "Mild" and location "Knee" give "[Mild]
                                    // Knee", and a duration value of "30" gives "30 min".
                                    individualTrackerLogModel.setData("[" + intensityField.optString("value") + "] " + locationField.optString("value"));
                                    individualTrackerLogModel.setDataTwo(durationField.optString("value") + " min");
                                    individualTrackerLogModel.setDataThree(triggerField.optString("value"));
                                    individualTrackerLogModel.setDataFour(reliefField.optString("value"));
                                }
                            }


                            // Storing the entry JSON lets setModelData read data.fields again if
                            // this model is opened for editing later.
                            individualTrackerLogModel.setEntrieItemResponse(entryObj.toString());
                        }

                        // The attachment list is replaced, not merged: when "attachments" is
                        // absent the model gets an empty list, and each item's "link" becomes its
                        // URL.
                        ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();
                        JSONArray atchArr = entryObj.optJSONArray("attachments");
                        if (atchArr != null) {
                            for (int i = 0; i < atchArr.length(); i++) {
                                JSONObject atchObj = atchArr.getJSONObject(i);
                                Attachments attachments = new Attachments();
                                attachments.setId(atchObj.optString("id"));
                                attachments.setTitle(atchObj.optString("title"));
                                attachments.setUrl(atchObj.optString("link"));
                                attachmentsArrayList.add(attachments);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachmentsArrayList);

                    }
                    // The caller receives the updated model under MODEL, together with the
                    // HAS_ATTACHMENT flag it passed in.
                    Intent passedIntent = new Intent();
                    passedIntent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    passedIntent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, passedIntent);
                    finish();

                } else {
                    canSubmit = true;
                }
            } else {
                canSubmit = true;
            }

        } catch (Exception ignored) {
            canSubmit = true;
        }
    }

    /**
     * Builds the same payload as updateTRackerData but posts to the add endpoint. It sends "-1" as
     * trackerId, and missedEntryId stays empty unless the missed-entry extras supplied one.
     */
    void sedData() {
        StringBuilder builder = new StringBuilder();
        for (AttachImageModel imageModel :
                fileUploadView.getAttachImages()) {
            if (!builder.toString().isEmpty())
                builder.append(",");
            builder.append(imageModel.getAttachmentId());

        }
        Log.v("LOG", "28Jan2016 attachmentId " + builder);
        Log.v("LOG", "20112015" + seekBarPain.getSeekPosition());
        Log.v("LOG", "20112015" + painType[seekBarPain.getSeekPosition()]);


        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);

            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", painType[seekBarPain.getSeekPosition()]);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextDuration.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextLocationOfPain.getText());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextWhatTrigerThePain.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextWhatRelievesThePain.getText().toString());

            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        // The ten names are paired by index with the ten values that follow, and the joined
        // attachment ids go under attachmentId.
        fetchCachedResponse.postResponse(new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"},
                new String[]{"-1", TRACKER_ID,
                        jsonObject == null ? "" : jsonObject.optJSONObject(FIELD_TYPE).toString(),
                        builder.toString(),

                        Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                        AppPreference.getAuthToken(this),
                        Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID},
                new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String json) {
                        Log.v("LOG", "02Nov2015 successResponse " + json);
                    }

                    @Override
                    public void responseFromLive(String json) {
                        Log.v("LOG", "02Nov2015 successResponse " + json);
                        parseApiResponse(json);
                    }

                    // Unlike an update, success returns an empty intent, so the caller gets no
                    // entry data back.
                    private void parseApiResponse(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.has("status")) {
                                if (jsonObject.optBoolean("status")) {
                                    TrackerUtils.showPositiveSuccessNotification(json, AddPainTrackerEntry.this);
                                    setResult(RESULT_OK, new Intent());
                                    finish();
                                } else {
                                    canSubmit = true;
                                }
                            } else {
                                canSubmit = true;
                            }

                        } catch (Exception ignored) {
                            canSubmit = true;
                        }
                    }

                    @Override
                    public void responseFromLiveError(String message) {
                        canSubmit = true;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result also goes to the upload view after the base class has seen it.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }


    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // The action bar's progress bar becomes progressViewLayout, which is registered with the
        // base class and passed to both requests.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // The action-bar back icon and the system back button both go through
                // processOnBackground.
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
            public void onSearchButtonClick(String query) {

            }
        });
    }

    private void processOnBackground() {
        // While an upload is running a dialog asks first: the positive choice finishes without
        // waiting for the upload, and the negative one keeps the screen open.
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
        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    @Override
    protected String getActivityId() {
        // Fixed identifier this screen reports to BaseActivity.
        return "AddPainTrackerEntry";
    }
}
