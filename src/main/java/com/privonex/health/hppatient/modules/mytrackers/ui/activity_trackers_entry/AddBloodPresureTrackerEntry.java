/*
 * Lets a patient record or edit one blood pressure reading (systolic and diastolic) with a date, a
 * note and optional attachments, send it to the server and hand a result back to the calling
 * screen. onCreate builds the action bar, binds the views, wires the listeners and only then reads
 * the intent extras, so extras can override defaults such as the current date and the date row
 * listener. A "MODEL" extra switches the screen into update mode. Tapping save runs validate, then
 * valueValidation, then either updateTRackerData or sedData. The canSubmit flag is shared between
 * the save button and the network callbacks, so a second submission is ignored while one is
 * pending.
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

public class AddBloodPresureTrackerEntry extends BaseActivity {

    CustomActionBar actionBar;
    RelativeLayout relDateTop;
    FileUploadView fileUploadView;
    NumericEditText editTextFieldSystolic, editTextDate, editTextFieldDiastolic;
    SquareEditTextExt editTextNote;
    /**
     * Used as the key into both the stored tracker template and the send template. Once any extras
     * are present, getExtras sets it to "Blood Pressure".
     */
    String FIELD_TYPE = "";
    String TRACKER_ID = "";
    String ALL_TRACKERS = "";
    /**
     * Keeps the "TYPE" extra exactly as passed, while FIELD_TYPE is overwritten afterwards.
     */
    private String TYPE = "";
    /**
     * Read from the extras. It decides whether the upload view is shown, and after an update it is
     * returned to the caller in the result intent.
     */
    private boolean HAS_ATTACHMENT;
    View progressViewLayout;
    RipplesButton saveButton;
    /**
     * Set only when a "MODEL" extra arrives. The update path reads its id and writes the server's
     * reply back into it.
     */
    IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Turned on by setModelData. valueValidation uses it to choose updateTRackerData over sedData.
     */
    boolean isUpdateProcess = false;
    String MONITORING_PACKAGE_ID = "";
    /**
     * When set, the date comes from the caller and cannot be changed, and missedEntryId is sent
     * with the new entry in sedData.
     */
    boolean addMissedEntry = false;
    String missedEntryId = "";
    /**
     * The call order matters. init must bind the views before setAction and getExtras touch them.
     * getExtras runs after setAction so that a missed entry can clear the date row listener
     * setAction installed. HAS_ATTACHMENT is only known once getExtras has run, so the upload
     * view's visibility is decided last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpActionBar();
        init();
        setAction();
        getExtras(getIntent());
        editTextFieldSystolic.requestFocus();
        if (HAS_ATTACHMENT) {
            fileUploadView.setVisibility(View.VISIBLE);
        } else {
            fileUploadView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the intent extras into fields and prefills the form. With no extras at all, the
     * defaults stand: a new entry, the current date, and a hidden upload view.
     */
    void getExtras(Intent data) {
        if (data.getExtras() != null) {
            if (data.getExtras().getString("TYPE") != null) {
                FIELD_TYPE = data.getExtras().getString("TYPE");
                // The title is taken from the passed type before FIELD_TYPE is replaced below.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(AddBloodPresureTrackerEntry.this, FIELD_TYPE));
                TYPE = FIELD_TYPE;
                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            // Whatever "TYPE" held, FIELD_TYPE is fixed here to "Blood Pressure". That is the key
            // used by the template lookup in valueValidation and by both payload builders.
            FIELD_TYPE = "Blood Pressure";
            if (data.getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = data.getExtras().getString("ALL_TRACKERS");
            }
            if (data.getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = data.getExtras().getString("TRACKER_ID");
            }
            if (data.getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = data.getExtras().getString("MONITORING_PACKAGE_ID");
            }
            // Defaults to false when the extra is absent, which hides the upload view in onCreate.
            HAS_ATTACHMENT = data.getExtras().getBoolean("HAS_ATTACHMENT", false);
            if (data.getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) data.getExtras().getSerializable("MODEL");
                // Fills every field from the stored entry and puts the screen into update mode.
                setModelData(individualTrackerLogModel);
                // When the entry has a creation date, the date that setModelData built from raw
                // millisecond values is replaced. The new value is the timezone-adjusted recorded
                // date and time, converted into the dd/MMM/yyyy hh:mm a form that validate and the
                // senders parse.
                if (!individualTrackerLogModel.getDateCreated().equals("")) {

                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }
            addMissedEntry = data.getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            if (addMissedEntry) {
                if (data.getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    String missedEntryDateTime = data.getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME");
                    editTextDate.setText(Utils.formatDate(missedEntryDateTime, "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    // Clearing the listener locks the date, so the reading stays tied to the
                    // missed slot's time. This works only because setAction already ran.
                    relDateTop.setOnClickListener(null);
                }
                if (data.getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = data.getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    /**
     * The stored reading is "systolic/diastolic", so "120/80" splits into "120" and "80". Any
     * other number of parts leaves both reading fields untouched. Calling this also marks the
     * screen as an update.
     */
    private void setModelData(IndividualTrackerLogModel data) {
        isUpdateProcess = true;
        String valueBreachedArray[] = data.getData().split("/");
        if (valueBreachedArray.length == 2) {
            editTextFieldSystolic.setText(valueBreachedArray[0]);
            editTextFieldDiastolic.setText(valueBreachedArray[1]);
        }
        // Date and time come from two separate millisecond values. Each is formatted on its own
        // and the two are joined with a space, giving the dd/MMM/yyyy hh:mm a shape used
        // everywhere else.
        editTextDate.setText(Utils.getDateFromMilliSeconds(data.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(data.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(data.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> attachImageModelArrayList = new ArrayList<>();
        // Each server attachment becomes an AttachImageModel that is marked not temporary, typed
        // "ON_ATTACHMENTS" and tied to the tracker id. Its attachment id is what updateTRackerData
        // later joins into updateAttachmentid.
        for (Attachments images : data.getAttachments()) {
            AttachImageModel model = new AttachImageModel();
            model.setAttachmentId(images.getId());
            model.setImageFilePath(images.getTitle());
            model.setTYPE("ON_ATTACHMENTS");
            model.setQuestionContentId(data.getTrackerId());
            model.setDownloadURL(images.getUrl());
            model.setIsTempImage(false);
            model.setDefaultErrorIcon(R.drawable.no_image_error);
            attachImageModelArrayList.add(model);
        }

        fileUploadView.setAttachments(attachImageModelArrayList);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_blood_presure_tracker_entry_ui;
    }

    /**
     * Wires the date row to a date and time picker and the save button to validation.
     */
    void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateAndTimePickerDialog pickerFragment = new DateAndTimePickerDialog(AddBloodPresureTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String getSampleCollectedDate, String getSampleCollectedTime) {
                        // The picker returns the time as dd-MM-yyyy HH:mm, and it is stored in the
                        // display form dd/MMM/yyyy hh:mm a. A future choice is still written to
                        // the field and only flagged; validate checks it again on save.
                        editTextDate.setText(Utils.formatDate(getSampleCollectedTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (Utils.checkIsFutureDate(getSampleCollectedTime,"dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, AddBloodPresureTrackerEntry.this.getString(R.string.error_text_future_date));
                        }
                    }
                });
                pickerFragment.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pickerFragment.show();
            }
        });
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canSubmit is false while a request is pending, so extra taps do nothing.
                if (canSubmit) {
                    validate();
                }
            }
        });
    }

    boolean canSubmit = true;

    /**
     * Runs its checks in a fixed order and stops at the first failure, so only one error shows at
     * a time: empty date, future date, empty systolic, empty diastolic. Only when all pass does
     * valueValidation run.
     */
    void validate() {
        Utils.hideSoftKeyboard(AddBloodPresureTrackerEntry.this);
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
        } else if (editTextFieldSystolic.getText().toString().length() == 0) {
            editTextFieldSystolic.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        } else if (editTextFieldDiastolic.getText().toString().length() == 0) {
            editTextFieldDiastolic.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            valueValidation();
        }
    }

    /**
     * Checks the two readings against each other and against the template limits, then submits.
     * Each early return leaves canSubmit true, so the user can correct the value and save again.
     */
    void valueValidation() {
        try {
            // Reads the tracker template saved in preferences. Its "fields" array is read by
            // position: index 0 holds the systolic limits and index 1 the diastolic ones, the same
            // order the payload builders use for the values.
            JSONArray array = new JSONObject(AppPreference.getTrackerTemplate(this)).optJSONObject(FIELD_TYPE).optJSONArray("fields");

            JSONObject systolicField = array.optJSONObject(0);
            double systolicMax = Double.parseDouble(systolicField.optString("absMax"));
            double systolicMin = Double.parseDouble(systolicField.optString("absMin"));

            JSONObject diastolicField = array.optJSONObject(1);
            double diastolicMax = Double.parseDouble(diastolicField.optString("absMax"));
            double diastolicMin = Double.parseDouble(diastolicField.optString("absMin"));
            double systolicValue;
            double diastolicValue;
            try {
                // stringLocaleToDouble first turns locale-formatted text into parseable form. Text
                // that still fails to parse marks that field as an invalid reading.
                systolicValue = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextFieldSystolic.getText().toString()));}
            catch (NumberFormatException nfe){
                 editTextFieldSystolic.setValidateResult(false, getString(R.string.err_invalid_reading));
                 return;
            }
            try {

              diastolicValue  = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextFieldDiastolic.getText().toString()));
            }
            catch (NumberFormatException nfe){
                editTextFieldDiastolic.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }

            // Equality is tested first so equal readings get their own message. The <= test that
            // follows therefore only catches a systolic value below the diastolic one, as in
            // 80/120.
            if(systolicValue == diastolicValue){
                Utils.showToast(this,getString(R.string.err_systolic_equals_diastolic));
                return;
            }

            if(systolicValue <= diastolicValue){
                Utils.showToast(this,getString(R.string.err_systolic_less_than_diastolic));
                return;
            }

            // With, say, absMin 70 and absMax 250, a systolic of 260 gets the "greater" error, 60
            // gets the "less" error and 120 passes. Systolic is checked fully before diastolic.
            if (systolicValue > systolicMax) {
                editTextFieldSystolic.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                return;
            } else if (systolicValue < systolicMin) {
                editTextFieldSystolic.setValidateResult(false, getResources().getString(R.string.error_value_less));
                return;
            }
            if (diastolicValue > diastolicMax) {
                editTextFieldDiastolic.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                return;
            } else if (diastolicValue < diastolicMin) {
                editTextFieldDiastolic.setValidateResult(false, getResources().getString(R.string.error_value_less));
                return;
            }

        } catch (JSONException e) {
            // If the template cannot be read as JSON, the range checks are skipped and control
            // falls through to the submission below.
            e.printStackTrace();
        }
        // Submission is blocked from here until the server answers. canSubmit returns to true only
        // on a reply without status true or a live error. On success the screen finishes instead.
        canSubmit = false;
        if (isUpdateProcess) {
            updateTRackerData();
        } else {
            sedData();
        }
    }

    /**
     * Binds the views by id. The date defaults to the current time in the dd/MMM/yyyy hh:mm a form
     * that validate parses, and getExtras may overwrite it.
     */
    void init() {

        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);

        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextFieldSystolic = (NumericEditText) findViewById(R.id.editTextFieldSystolic);
        editTextFieldDiastolic = (NumericEditText) findViewById(R.id.editTextFieldDiastolic);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNote);

        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }

    /**
     * Handles the live reply to an update. On status true, it copies the server's stored entry
     * into individualTrackerLogModel and returns it with RESULT_OK, so the caller receives the
     * updated entry in the result intent.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            // A response without "status", or with a false one, only re-enables saving.
            if (responseObject.has("status")) {
                if (responseObject.optBoolean("status")) {
                    // All ok
                    TrackerUtils.showPositiveSuccessNotification(response, AddBloodPresureTrackerEntry.this);
                    // The reading fields are cleared before the screen finishes.
                    editTextFieldSystolic.setText("");
                    editTextFieldDiastolic.setText("");
                    if (Utils.checkHasOrNull(responseObject, "entry")) {
                        JSONObject jsonObject = responseObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(jsonObject, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(jsonObject.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(jsonObject, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(jsonObject.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(jsonObject, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(jsonObject.optBoolean("isValueBreached", false));
                        }
                        if (Utils.checkHasOrNull(jsonObject, "data")) {

                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataObj, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObj.optString("note"));
                            }
                            if (Utils.checkHasOrNull(dataObj, "fields")) {

                                JSONArray dataObjArray = dataObj.optJSONArray("fields");
                                // Only a reply with exactly two fields is used. It rebuilds
                                // "value0/value1", so "130" and "85" become "130/85", the same
                                // format setModelData splits.
                                if (dataObjArray.length() == 2) {
                                    JSONObject systolicEntryField = dataObjArray.getJSONObject(0);
                                    JSONObject diastolicEntryField = dataObjArray.getJSONObject(1);
                                    if (Utils.checkHasOrNull(systolicEntryField, "value")) {
                                        individualTrackerLogModel.setData(systolicEntryField.optString("value"));
                                    }
                                    if (Utils.checkHasOrNull(diastolicEntryField, "value")) {
                                        individualTrackerLogModel.setData(individualTrackerLogModel.getData() + "/" + diastolicEntryField.optString("value"));
                                    }
                                }

                            }
                        }

                        // The model's attachment list is replaced outright. A reply without an
                        // "attachments" array leaves the model with an empty list.
                        ArrayList<Attachments> list = new ArrayList<Attachments>();
                        JSONArray jsonArray = jsonObject.optJSONArray("attachments");
                        if (jsonArray != null) {
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject object = jsonArray.getJSONObject(index);
                                Attachments attachments = new Attachments();
                                attachments.setId(object.optString("id"));
                                attachments.setTitle(object.optString("title"));
                                attachments.setUrl(object.optString("link"));
                                list.add(attachments);
                            }
                        }
                        individualTrackerLogModel.setAttachments(list);
                    }
                    Intent trackerModel = new Intent();
                    // HAS_ATTACHMENT travels back alongside the updated model.
                    trackerModel.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    trackerModel.putExtra("MODEL", individualTrackerLogModel);
                    setResult(Activity.RESULT_OK, trackerModel);
                    finish();
                } else {
                    // all not ok
                    canSubmit = true;
                }
            } else {
                canSubmit = true;
            }
        } catch (Exception e) {
            // json parsing error
            canSubmit = true;
        }
    }

    /**
     * Posts the edited entry to UPDATE_TRACKER_ENTRY, identified by the model's id. This path is
     * only taken after a "MODEL" extra has set individualTrackerLogModel.
     */
    void updateTRackerData() {
        String attachmentId = "";
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            // Joins the ids of every image in the upload view with commas. A separator is added
            // only once the string is non-empty: ids 7 and 9 give "7" and then "7,9".
            attachmentId = attachmentId + (attachmentId.trim().isEmpty() ? "" : ",") + model.getAttachmentId();
        }
        Log.d("LOG", "02Nov2015 Attachment Id = " + attachmentId);
        JSONObject head = null;
        try {
            // Starts from the JsonString.sendJson template and writes the locale-normalized
            // systolic and diastolic values into fields 0 and 1, plus the note. The payload's
            // FIELD_TYPE object alone becomes the "data" parameter.
            head = new JSONObject(JsonString.sendJson);
            head.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this, editTextFieldSystolic.getText().toString()));
            head.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(this, editTextFieldDiastolic.getText().toString()));
            head.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchResopnse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);

        // The name and value arrays are paired by index. A parameter added to one must go at the
        // same position in the other.
        String name[] = new String[]{
                "trackerEntryId",
                "trackableId",
                "data",
                "updateAttachmentid",
                "date",
                "token",
                "timezoneOffset",
                "tz",
                "packageId"
        };
        // The displayed date is converted back into a milliseconds string, and the timezone offset
        // and name are sent with it.
        String value[] = new String[]{
                individualTrackerLogModel.getId(),
                TRACKER_ID,
                head.optJSONObject(FIELD_TYPE).toString(),
                attachmentId,
                Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                MONITORING_PACKAGE_ID
        };
        for (int index = 0; index < name.length; index++) {
            // the auth token is not written to the log
            Log.v("LOG", "02Nov2015 Name " + name[index] + " VAlue " + ("token".equals(name[index]) ? "***" : value[index]));
        }
        // Only the live response is parsed. A cached reply is just logged, so it never finishes
        // the screen or re-enables saving.
        fetchResopnse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {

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

            // A failed request re-enables saving.
            @Override
            public void responseFromLiveError(String response) {
                // error state
                canSubmit = true;
            }
        });
    }

    /**
     * Posts a new entry to ADD_TRACKER_ENTRY, or stores it locally when there is no connection.
     */
    void sedData() {

        String attachmentId = "";
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            // Each id gets a trailing comma, and the last one is cut afterwards: "7,9," becomes
            // "7,9", and no attachments leaves "".
            attachmentId = attachmentId + model.getAttachmentId() + ",";
        }
        if (attachmentId.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        Log.v("LOG", "28Jan2016 attachmentId " + attachmentId);
        JSONObject head = null;
        try {
            head = new JSONObject(JsonString.sendJson);
            head.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this, editTextFieldSystolic.getText().toString()));
            head.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(this, editTextFieldDiastolic.getText().toString()));
            head.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchResopnse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);

        String name[] = new String[]{
                "trackerId",
                "trackableId",
                "data",
                "attachmentId",
                "date",
                "token",
                "timezoneOffset",
                "tz",
                "missedEntryId",
                "packageId"
        };
        // The first parameter, trackerId, is sent as "-1" for a new entry. missedEntryId is empty
        // unless a missed entry was passed in.
        String value[] = new String[]{
                "-1",
                TRACKER_ID,
                head.optJSONObject(FIELD_TYPE).toString(),
                attachmentId,
                Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                missedEntryId,
                MONITORING_PACKAGE_ID
        };
        // When offline, only the tracker id, the payload and the date in milliseconds are stored
        // through TrackerUtils; attachment ids and missedEntryId are not part of it. The screen
        // then closes with RESULT_OK without posting, while canSubmit stays false.
        if (!Utils.isConnectingToInternet(AddBloodPresureTrackerEntry.this)) {
            TrackerUtils.saveOfflineTrackerEntries(TRACKER_ID, head.optJSONObject(FIELD_TYPE).toString(), Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"));
            Utils.showLengthyToast(AddBloodPresureTrackerEntry.this, getString(R.string.No_internet_connection_data_saved));
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        // Logs each parameter before posting, with the auth token masked.
        for (int index = 0; index < name.length; index++) {
            // the auth token is not written to the log
            Log.v("LOG", "02Nov2015 Name " + name[index] + " VAlue " + ("token".equals(name[index]) ? "***" : value[index]));
        }
        fetchResopnse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "02Nov2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "02Nov2015 successResponse " + response);
                parseApiResponse(response);
            }

            // On status true, shows the success notification and finishes with an empty result
            // intent. Anything else, including text that is not JSON, re-enables saving.
            private void parseApiResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("status")) {
                        if (object.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(response, AddBloodPresureTrackerEntry.this);
                            setResult(Activity.RESULT_OK, new Intent());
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
                // error state
                canSubmit = true;
            }
        });
    }

    /**
     * Every activity result is also passed on to the upload view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    /**
     * The action bar's progress bar becomes progressViewLayout, which both senders pass to
     * FetchCachedResponse. Because onCreate calls this first, the bar exists before any request.
     * Only the back button does anything; the other callbacks are empty.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);

        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onSearchButtonClick(String searchText) {
            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {

            @Override
            public void searchInitialClicked() {
            }

            @Override
            public void searchBackClicked() {
            }
        });
    }

    /**
     * While an image is still uploading, leaving needs confirmation: positive finishes the screen
     * and negative keeps it open. Otherwise the screen finishes at once, with no result set here.
     */
    private void processOnBackground() {
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(AddBloodPresureTrackerEntry.this, new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    AddBloodPresureTrackerEntry.this.finish();
                }

                @Override
                public void negativeClicked() {
                }
            });
        } else {
            AddBloodPresureTrackerEntry.this.finish();
        }
    }

    /**
     * The hardware back key takes the same path as the action bar back button, so the upload check
     * applies to both.
     */
    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * Returns a fixed identifier string for this screen to BaseActivity.
     */
    @Override
    protected String getActivityId() {
        return "AddBloodPresureTrackerEntry";
    }
}
