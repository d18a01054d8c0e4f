/*
 * Lets the user add a creatinine reading, or edit an existing one, with four numeric values
 * (serum, eGFR, urine, clearance), a date and time, a note and attachments, and posts it to the
 * server. onCreate binds the views, wires the listeners, then reads the intent extras. A MODEL
 * extra switches the screen into update mode and prefills it from the stored entry JSON. A save
 * goes validate, then valueValidation, which checks the date and each value against the absMin,
 * absMax and mandatory settings of a stored tracker template, then calls updateTRackerData or
 * sedData. The shared canSubmit flag blocks repeat saves while a request is pending; success
 * returns RESULT_OK and finishes.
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

/**
 * Holds the views bound in init and the state read from the launching intent; most fields are
 * package-private and are written by several methods, so their meaning depends on which of
 * onCreate's steps has already run.
 */
public class AddCreatineTrackerEntry extends BaseActivity {
    CustomActionBar actionBar;
    FileUploadView fileUploadView;
    NumericEditText editTextDate;
    RelativeLayout relDateTop;
    RipplesButton saveButton;
    SquareEditTextExt editTextNote;
    /**
     * FIELD_TYPE is the key used to look up the tracker template and the send JSON; getExtras sets
     * it to "Creatinine" whenever any extras exist. TRACKER_ID is sent as trackableId in both
     * requests, and both stay empty when their extras are absent.
     */
    String FIELD_TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "", location = "Neck";
    /**
     * Set to true only by setModelData; valueValidation reads it to choose between the update
     * request and the add request.
     */
    boolean isUpdateProcess = false;
    /**
     * Existing entry passed in as the MODEL extra; its id is sent as trackerEntryId, and on a
     * successful update it is changed in place and returned to the caller.
     */
    IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Progress bar taken from the action bar in setUpActionBar and handed to each
     * FetchCachedResponse request.
     */
    View progressViewLayout;
    /**
     * Sent as packageId in both requests; it stays empty when the launching intent has no
     * MONITORING_PACKAGE_ID extra.
     */
    String MONITORING_PACKAGE_ID = "";
    /**
     * The four reading inputs; positions 0 to 3 in the template, the stored entry and the send
     * JSON follow the same order: serum, eGFR, urine, clearance.
     */
    NumericEditText editTextFieldSerum, editTextFieldeFGR, editTextFieldUrine,
            editTextClearanceRate;

    @Override
    protected String getActivityId() {
        // Fixed identifier string returned to BaseActivity for this screen.
        return "AddCreatineTrackerEntry";
    }

    @Override
    protected int getLayoutResourceId() {
        // Layout that init binds all views from.
        return R.layout.activity_creatine_entry_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: init must bind the views before setAction and getExtras use them.
        // getExtras runs after init, so a model or missed-entry date overwrites the current date
        // that init writes. getExtras also sets HAS_ATTACHMENT before the visibility line below
        // reads it.
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();
        editTextFieldSerum.requestFocus();
        // HAS_ATTACHMENT is false unless the intent sets it, so the upload view is hidden by
        // default.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    /**
     * True only when the intent asks to fill in a missed entry; that path fixes the date and
     * records missedEntryId.
     */
    boolean addMissedEntry = false;
    /**
     * Sent as missedEntryId in the add request; it stays empty for an ordinary new entry.
     */
    String missedEntryId = "";
    /**
     * Controls whether the upload view is shown, and is passed back in the update result so the
     * caller gets the same flag.
     */
    private boolean HAS_ATTACHMENT;

    /**
     * When there are no extras at all, nothing here runs: FIELD_TYPE stays empty, the screen stays
     * in add mode, and the upload view stays hidden.
     */
    void getExtras() {
        if (getIntent().getExtras() != null) {

            FIELD_TYPE = "Creatinine";
            // Only the presence of a TYPE extra is checked, not its value; when present, the
            // action bar title is replaced.
            if (getIntent().getExtras().getString("TYPE") != null) {
                actionBar.getActionBarTitleText().setText(Utils.getTracker(AddCreatineTrackerEntry.this, FIELD_TYPE));
                actionBar.getActionBarTitleText().setText(FIELD_TYPE);
                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            // A MODEL extra means an existing entry is being edited; setModelData fills the form
            // and turns on update mode.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);

                // When the model has a creation date, the timezone-adjusted recorded date and time
                // replace the value setModelData wrote. They are parsed as "dd MMM yyyy hh:mm a"
                // and redisplayed as "dd/MMM/yyyy hh:mm a", the form that validate and the
                // requests parse.
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a",
                            "dd MMM yyyy hh:mm a"));
                }
            }
            // Both flags are read whether or not a model was passed, and default to false when
            // missing.
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            // For a missed entry the date comes from the intent and cannot be changed. Removing
            // the click listener works only because setAction already ran in onCreate; reversing
            // that order would put the date picker back.
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a",
                            "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                // The id is kept so sedData can link the new entry to the missed slot.
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    /**
     * Turns on update mode first, so a parse failure below still leads to an update request. The
     * entry JSON is read as data.fields, and each of the first four positions is filled only if
     * its label matches the expected name, ignoring case; a label mismatch leaves that box empty.
     * Values go through Utils.stringFromLocale for display. Any exception is only printed, and the
     * date, note and attachments are still set after the try block.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        try {
            isUpdateProcess = true;
            JSONObject jsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            jsonObject = jsonObject.optJSONObject("data");

            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("fields");
                // The length checks allow shorter arrays: with two elements, only serum and eGFR
                // can be filled and the other two boxes stay empty.
                if (jsonArray.length() > 0) {
                    if (jsonArray.optJSONObject(0).optString("label").equalsIgnoreCase("Serum")) {
                        editTextFieldSerum.setText(Utils.stringFromLocale(AddCreatineTrackerEntry.this, jsonArray.optJSONObject(0).optString("value")));
                    }
                }
                if (jsonArray.length() > 1) {
                    if (jsonArray.optJSONObject(1).optString("label").equalsIgnoreCase("eGFR")) {
                        editTextFieldeFGR.setText(Utils.stringFromLocale(AddCreatineTrackerEntry.this, jsonArray.optJSONObject(1).optString("value")));
                    }
                }
                if (jsonArray.length() > 2) {
                    if (jsonArray.optJSONObject(2).optString("label").equalsIgnoreCase("Urine")) {
                        editTextFieldUrine.setText(Utils.stringFromLocale(AddCreatineTrackerEntry.this, jsonArray.optJSONObject(2).optString("value")));
                    }
                }
                if (jsonArray.length() > 3) {
                    if (jsonArray.optJSONObject(3).optString("label").equalsIgnoreCase("Clearance")) {
                        editTextClearanceRate.setText(Utils.stringFromLocale(AddCreatineTrackerEntry.this, jsonArray.optJSONObject(3).optString("value")));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Date and time are stored as separate millisecond values; they are formatted separately
        // and joined with a space to give the "dd/MMM/yyyy hh:mm a" form. getExtras may then
        // overwrite this with the timezone-adjusted value.
        editTextDate.

                setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy")
                        + " " +

                        Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));

        // Sets the note box from the model's note value; the update response later refreshes the
        // same model field.
        editTextNote.

                setText(individualTrackerLogModel.getDataNoteCommentFromDr());

        // Each saved attachment becomes a non-temporary AttachImageModel of type ON_ATTACHMENTS,
        // using its title as the file path and its URL for download. fileUploadView shows them and
        // later reports their ids, so unchanged attachments are sent again as updateAttachmentid.
        ArrayList<AttachImageModel> attachmentList = new ArrayList<>();
        for (Attachments item :
                individualTrackerLogModel.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(item.getId());
            attachImageModel.setImageFilePath(item.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(item.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            attachmentList.add(attachImageModel);
        }
        fileUploadView.setAttachments(attachmentList);
    }


    /**
     * Wires the date row to the picker and the save button to the shared save guard.
     */
    void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns an English string in "dd-MM-yyyy HH:mm"; it is redisplayed as
                // "dd/MMM/yyyy hh:mm a", so a time of 14:05 shows as 02:05 PM.
                DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(AddCreatineTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String languageNonEnglish, String languageEnglish) {
                        editTextDate.setText(Utils.formatDate(languageEnglish, "dd/MMM/yyyy hh:mm a",
                                "dd-MM-yyyy HH:mm"));
                        // A future date is still written into the box but marked invalid; validate
                        // checks it again at save time and refuses it there.
                        if (Utils.checkIsFutureDate(languageEnglish,
                                "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                // Transparent window background, so only the dialog's own layout is visible.
                dateAndTimePickerDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dateAndTimePickerDialog.show();

            }
        });
        // The save button and the action bar's save icon both go through onClickingSaveButton, so
        // they share the same guard.
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();
            }
        });
    }

    /**
     * canSubmit is false from the moment a request is sent until one of the failure paths sets it
     * back; on success the activity finishes, so the flag is not reset. While false, a save only
     * shows a toast.
     */
    private void onClickingSaveButton() {
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(AddCreatineTrackerEntry.this, getString(R.string.info_server_call_in_progress));
        }
    }

    /**
     * Binds every view used elsewhere; it must run before setAction, getExtras or setModelData
     * touch these fields.
     */
    void init() {
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);

        editTextFieldSerum = (NumericEditText) findViewById(R.id.editTextFieldSerum);
        editTextFieldeFGR = (NumericEditText) findViewById(R.id.editTextFieldeFGR);
        editTextFieldUrine = (NumericEditText) findViewById(R.id.editTextFieldUrine);
        editTextClearanceRate = (NumericEditText) findViewById(R.id.editTextClearanceRate);
        // Defaults the date to now, in the same "dd/MMM/yyyy hh:mm a" form that validate and the
        // requests parse.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));

    }

    /**
     * Checks the date first and stops at the first error, so value checks and submission happen
     * only for a non-empty date that is not in the future.
     */
    void validate() {
        Utils.hideSoftKeyboard(this);
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
            return;
        }
        if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            return;
        }

        valueValidation();
    }

    /**
     * Bounds come from the stored tracker template under FIELD_TYPE. Positions 0 to 3 of its
     * fields array give absMax and absMin as strings, parsed into doubles. Fields are checked in
     * order, and the first failure marks only that field and returns without sending.
     */
    void valueValidation() {
        try {
            JSONObject trackerTemplate = new JSONObject(AppPreference.getTrackerTemplate(this));
            JSONArray jsonArray = trackerTemplate.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            JSONObject serumData = jsonArray.optJSONObject(0);
            double maxSerum = Double.parseDouble(serumData.optString("absMax"));
            double minSerum = Double.parseDouble(serumData.optString("absMin"));

            JSONObject eFGRData = jsonArray.optJSONObject(1);
            double maxeFGR = Double.parseDouble(eFGRData.optString("absMax"));
            double mineFGR = Double.parseDouble(eFGRData.optString("absMin"));

            JSONObject urineData = jsonArray.optJSONObject(2);
            double maxUrine = Double.parseDouble(urineData.optString("absMax"));
            double minUrine = Double.parseDouble(urineData.optString("absMin"));

            JSONObject clearanceRateData = jsonArray.optJSONObject(3);
            double maxClearanceRate = Double.parseDouble(clearanceRateData.optString("absMax"));
            double minClearanceRate = Double.parseDouble(clearanceRateData.optString("absMin"));


            // A non-empty box is converted with Utils.stringLocaleToDouble, then parsed, and
            // compared inclusively. With absMin 0.1 and absMax 20, an input of 20 passes, while
            // 20.5 fails with error_value_greater.
            if (editTextFieldSerum.getText().toString().length() > 0) {
                try {
                    double input = Double.parseDouble(Utils.stringLocaleToDouble(AddCreatineTrackerEntry.this, editTextFieldSerum.getText().toString()));
                    if (input > maxSerum) {
                        editTextFieldSerum.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                        return;
                    } else if (input < minSerum) {
                        editTextFieldSerum.setValidateResult(false, getResources().getString(R.string.error_value_less));
                        return;
                    }

                } catch (NumberFormatException e) {
                    // Text that still cannot be parsed after the locale conversion is reported as
                    // an invalid reading.
                    editTextFieldSerum.setValidateResult(false,
                            getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                // An empty box fails only when the template marks it mandatory; optBoolean gives
                // false when the key is missing, so the field is then optional.
                if (serumData.optBoolean("mandatory")) {
                    editTextFieldSerum.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }


            // Same checks for eGFR, against template position 1.
            if (editTextFieldeFGR.getText().toString().length() > 0) {
                try {
                    double input = Double.parseDouble(Utils.stringLocaleToDouble(AddCreatineTrackerEntry.this, editTextFieldeFGR.getText().toString()));
                    if (input > maxeFGR) {
                        editTextFieldeFGR.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                        return;
                    } else if (input < mineFGR) {
                        editTextFieldeFGR.setValidateResult(false, getResources().getString(R.string.error_value_less));
                        return;
                    }

                } catch (NumberFormatException e) {
                    editTextFieldeFGR.setValidateResult(false,
                            getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (eFGRData.optBoolean("mandatory")) {
                    editTextFieldeFGR.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }


            // Same checks for urine, against template position 2.
            if (editTextFieldUrine.getText().toString().length() > 0) {
                try {
                    double input = Double.parseDouble(Utils.stringLocaleToDouble(AddCreatineTrackerEntry.this, editTextFieldUrine.getText().toString()));
                    if (input > maxUrine) {
                        editTextFieldUrine.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                        return;
                    } else if (input < minUrine) {
                        editTextFieldUrine.setValidateResult(false, getResources().getString(R.string.error_value_less));
                        return;
                    }

                } catch (NumberFormatException e) {
                    editTextFieldUrine.setValidateResult(false,
                            getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (urineData.optBoolean("mandatory")) {
                    editTextFieldUrine.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            // Same checks for clearance, against template position 3.
            if (editTextClearanceRate.getText().toString().length() > 0) {
                try {
                    double input = Double.parseDouble(Utils.stringLocaleToDouble(AddCreatineTrackerEntry.this, editTextClearanceRate.getText().toString()));
                    if (input > maxClearanceRate) {
                        editTextClearanceRate.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                        return;
                    } else if (input < minClearanceRate) {
                        editTextClearanceRate.setValidateResult(false, getResources().getString(R.string.error_value_less));
                        return;
                    }

                } catch (NumberFormatException e) {
                    editTextClearanceRate.setValidateResult(false,
                            getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (clearanceRateData.optBoolean("mandatory")) {
                    editTextClearanceRate.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            // Even when no field is mandatory, at least one of the four must hold non-blank text;
            // if all four are empty, a toast is shown and nothing is sent.
            if (editTextFieldSerum.getText().toString().trim().isEmpty() &&
                    editTextFieldeFGR.getText().toString().trim().isEmpty() &&
                    editTextFieldUrine.getText().toString().trim().isEmpty() &&
                    editTextClearanceRate.getText().toString().trim().isEmpty()

                    ) {
                Utils.showToast(AddCreatineTrackerEntry.this, getString(R.string.err_tracker_enter_atleast_one_field));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // While an attachment is still uploading, the save is refused with a toast; canSubmit
        // stays true, so the user can retry once it finishes.
        if (fileUploadView.isImageUploading()) {
            Utils.showToast(AddCreatineTrackerEntry.this, getString(R.string.err_upload_incomplete));
        } else {
            // Cleared before the request starts, so further taps are blocked until a failure
            // callback sets it back.
            canSubmit = false;
            if (isUpdateProcess) {
                updateTRackerData();
            } else {
                sedData();
            }
        }
    }

    /**
     * Builds a comma-separated id list with no leading or trailing comma: ids 12 and 34 give
     * "12,34", and no attachments give an empty string.
     */
    void updateTRackerData() {
        String attachmentId = "";
        for (AttachImageModel item : fileUploadView.getAttachImages()) {
            attachmentId += ((attachmentId.trim().isEmpty()) ? "" : ",") + item.getAttachmentId();
        }
        Log.d("LOG", "02Nov2015 Attachment Id = " + attachmentId);
        JSONObject jsonObject = null;
        try {
            // A fresh object is parsed from the JsonString.sendJson string on each call, so
            // setting values here never changes the shared template string. The four values go
            // into positions 0 to 3 in template order, converted by Utils.stringLocaleToDouble.
            jsonObject = new JSONObject(JsonString.sendJson);

            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value",
                    Utils.stringLocaleToDouble(AddCreatineTrackerEntry.this, editTextFieldSerum.getText().toString()));

            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value",
                    Utils.stringLocaleToDouble(AddCreatineTrackerEntry.this, editTextFieldeFGR.getText().toString()));

            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value",
                    Utils.stringLocaleToDouble(AddCreatineTrackerEntry.this, editTextFieldUrine.getText().toString()));


            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value",
                    Utils.stringLocaleToDouble(AddCreatineTrackerEntry.this, editTextClearanceRate.getText().toString()));

            // The note is stored on the FIELD_TYPE object, which is the part later sent as data.
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts to the update endpoint and shows progressViewLayout while the request runs.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        // name and value are matched by index, so reordering one array without the other would
        // send values under the wrong keys.
        String[] name = new String[]{"trackerEntryId",
                "trackableId",
                "data",
                "updateAttachmentid",
                "date",
                "token",
                "timezoneOffset",
                "tz",
                "packageId"
        };
        // data carries only the FIELD_TYPE sub-object. The displayed date is turned back into
        // milliseconds using the same "dd/MMM/yyyy hh:mm a" pattern that init and the picker
        // write.
        String[] value = new String[]{
                individualTrackerLogModel.getId(),
                TRACKER_ID,
                jsonObject.optJSONObject(FIELD_TYPE).toString(),
                attachmentId,
                Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPreference.getAuthToken(AddCreatineTrackerEntry.this),
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                MONITORING_PACKAGE_ID
        };
        // Logs each parameter for debugging.
        for (int i = 0; i < name.length; i++) {
            // The auth token is masked so it never reaches the log
            Log.v("LOG", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
        }
        // A cached response is only logged; a live success is parsed, and a live error sets
        // canSubmit back to true so the user can save again.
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

            // Passes the live response to setUpdatedResponseInModel, which updates the model and
            // finishes on success.
            private void parseApiResponse(String successResponse) {
                setUpdatedResponseInModel(successResponse);

            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;
            }
        });
    }

    /**
     * On a true status, the model is refreshed from the returned entry and handed back with
     * RESULT_OK. On a false status, or a response without a status key, saving is re-enabled. Any
     * exception while parsing is swallowed.
     */
    private void setUpdatedResponseInModel(String successResponse) {
        try {
            JSONObject jObject = new JSONObject(successResponse);
            if (jObject.has("status")) {
                if (jObject.optBoolean("status")) {

                    // Shows the success notice built from the server response before updating the
                    // model.
                    TrackerUtils.showPositiveSuccessNotification(successResponse, AddCreatineTrackerEntry.this);
                    // Fields are copied only when the response has them, so anything missing keeps
                    // the value the model came in with.
                    if (
                            Utils.checkHasOrNull(jObject, "entry")
                        ) {
                        JSONObject entryJSONObject = jObject.optJSONObject("entry");
                        if (
                                Utils.checkHasOrNull(entryJSONObject, "recordedDate")
                            ) {
                            individualTrackerLogModel.setRecordedDate(
                                    entryJSONObject.optString("recordedDate")
                            );
                        }
                        if (
                                Utils.checkHasOrNull(entryJSONObject, "recordedTime")
                            ) {
                            individualTrackerLogModel.setRecordedTime(
                                    entryJSONObject.optString("recordedTime")
                            );
                        }
                        if (Utils.checkHasOrNull(entryJSONObject, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(entryJSONObject.optBoolean("isValueBreached", false));
                        }
                        if (
                                Utils.checkHasOrNull(entryJSONObject, "data")
                            ) {
                            JSONObject dataJSONObject = entryJSONObject.optJSONObject("data");
                            if (
                                    Utils.checkHasOrNull(dataJSONObject, "note")
                                ) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(
                                        dataJSONObject.optString("note")
                                );
                            }
                            if (
                                    Utils.checkHasOrNull(dataJSONObject, "fields")
                                ) {
                                JSONArray fieldsJsonOBject = dataJSONObject.optJSONArray("fields");
                                // The display strings are refreshed only when exactly four fields
                                // come back. Each value gets its unit appended, so a serum value
                                // of 1.2 becomes "1.2 mg/dL".
                                if (
                                        fieldsJsonOBject.length() == 4
                                    ) {
                                    JSONObject firstItemJSONObject = fieldsJsonOBject.getJSONObject(0);
                                    JSONObject secondItemJSONObject = fieldsJsonOBject.getJSONObject(1);
                                    JSONObject thirdItemJSONObject = fieldsJsonOBject.getJSONObject(2);
                                    JSONObject fourthItemJSONObject = fieldsJsonOBject.getJSONObject(3);
                                    if (
                                            Utils.checkHasOrNull(firstItemJSONObject, "value")
                                        ) {
                                        individualTrackerLogModel.setData(
                                                firstItemJSONObject.optString("value")
                                                        + " mg/dL"
                                        );
                                    }
                                    if (
                                            Utils.checkHasOrNull(secondItemJSONObject, "value")
                                        ) {
                                        individualTrackerLogModel.setDataTwo(
                                                secondItemJSONObject.optString("value")
                                                        + " mL/min/1.73?"
                                        );
                                    }


                                    if (
                                            Utils.checkHasOrNull(thirdItemJSONObject, "value")
                                        ) {
                                        individualTrackerLogModel.setDataThree(
                                                thirdItemJSONObject.optString("value")
                                                        + " g/24h"
                                        );
                                    }

                                    if (
                                            Utils.checkHasOrNull(fourthItemJSONObject, "value")
                                        ) {
                                        individualTrackerLogModel.setDataFour(
                                                fourthItemJSONObject.optString("value")
                                                        + " mL/min"
                                        );
                                    }
                                }
                            }
                            // Storing the entry JSON means setModelData can prefill the edited
                            // values when this model is opened again, since it reads the same
                            // data.fields shape.
                            individualTrackerLogModel.setEntrieItemResponse(entryJSONObject.toString());
                        }

                        // Attachments are rebuilt from the entry's attachments array, taking each
                        // URL from the link key; with no array, the model gets an empty list.
                        ArrayList<Attachments> attachmentsArrayList = new ArrayList<Attachments>();
                        JSONArray attachmentArray = entryJSONObject.optJSONArray("attachments");

                        if (attachmentArray != null) {
                            for (int j = 0; j < attachmentArray.length(); j++) {
                                JSONObject jsonObjectAttachment = attachmentArray.getJSONObject(j);
                                Attachments attachments = new Attachments();
                                attachments.setId(jsonObjectAttachment.optString("id"));
                                attachments.setTitle(jsonObjectAttachment.optString("title"));
                                attachments.setUrl(jsonObjectAttachment.optString("link"));
                                attachmentsArrayList.add(attachments);
                            }
                        }


                        individualTrackerLogModel.setAttachments(attachmentsArrayList);
                    }
                    // Hands back the updated model and the HAS_ATTACHMENT flag, so the caller can
                    // refresh its row without fetching again.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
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
            canSubmit = true;
        }

    }

    /**
     * Save guard shared by onClickingSaveButton, valueValidation and the response callbacks; true
     * means no request is pending.
     */
    boolean canSubmit = true;

    /**
     * Joins the attachment ids with a trailing comma and then removes it, so ids 12 and 34 give
     * "12,34" and no attachments give an empty string.
     */
    void sedData() {
        String attachmentId = "";
        for (AttachImageModel item : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            attachmentId += item.getAttachmentId() + ",";
        }
        // Drop the trailing comma
        if (attachmentId.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() -
                    1);
        }
        Log.v("LOG", "28Jan2016 attachmentId " + attachmentId);

        JSONObject jsonObject = null;
        try {
            // Builds the data JSON the same way updateTRackerData does, from a fresh parse of the
            // send template.
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value",
                    Utils.stringLocaleToDouble(AddCreatineTrackerEntry.this, editTextFieldSerum.getText().toString()));


            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value",
                    Utils.stringLocaleToDouble(AddCreatineTrackerEntry.this, editTextFieldeFGR.getText().toString()));

            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value",
                    Utils.stringLocaleToDouble(AddCreatineTrackerEntry.this, editTextFieldUrine.getText().toString()));


            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value",
                    Utils.stringLocaleToDouble(AddCreatineTrackerEntry.this, editTextClearanceRate.getText().toString()));

            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts to the add endpoint. trackerId is sent as "-1" for a new entry, and missedEntryId
        // is empty unless this fills a missed slot.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        String[] name = new String[]{"trackerId", "trackableId", "data",
                "attachmentId", "date", "token",
                "timezoneOffset",
                "tz",
                "missedEntryId",
                "packageId"
        };
        String[] value = new String[]{"-1",
                TRACKER_ID,
                jsonObject.optJSONObject(FIELD_TYPE).toString(),
                attachmentId,
                Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPreference.getAuthToken(AddCreatineTrackerEntry.this),
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                missedEntryId,
                MONITORING_PACKAGE_ID
        };
        // Logs each parameter for debugging.
        for (int i = 0; i < name.length; i++) {
            // The auth token is masked so it never reaches the log
            Log.v("LOG", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
        }
        // Same callback handling as the update path, except that success returns an empty result
        // intent with no model.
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

            // A true status finishes with RESULT_OK. A false or missing status, or a parse
            // exception, sets canSubmit back to true so the user can try again.
            private void parseApiResponse(String successResponse) {
                try {
                    JSONObject jObject = new JSONObject(successResponse);
                    if (jObject.has("status")) {
                        if (jObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(successResponse, AddCreatineTrackerEntry.this);
                            setResult(RESULT_OK, new Intent());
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
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;
            }
        });
    }

    /**
     * Passes activity results to fileUploadView so the files the user picked reach the upload
     * view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    /**
     * Sets up the action bar with a back icon and a save icon; the save icon runs through the same
     * guard as the save button.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // The action bar's progress bar is registered with BaseActivity and reused as the
        // indicator for both requests.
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
            public void onSearchButtonClick(String text) {

            }
        });
    }

    /**
     * While an attachment is uploading, a dialog asks before leaving: the positive choice finishes
     * and the negative one keeps the screen open. Otherwise the activity finishes with no result
     * set, so the caller receives RESULT_CANCELED.
     */
    private void processOnBackground() {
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
        } else {
            finish();
        }
    }

    /**
     * The hardware back key follows the same upload check as the action bar's back icon.
     */
    @Override
    public void onBackPressed() {
        processOnBackground();
    }
}
