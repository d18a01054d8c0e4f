/*
 * Runs the screen that adds a cholesterol tracker entry or edits an existing one, with five
 * readings, a date and time, a note and attachments. onCreate builds the action bar, binds the
 * views and wires the listeners, then reads the intent extras. A serialized MODEL extra puts the
 * screen into update mode and fills it in. A save runs through onClickingSaveButton, validate and
 * valueValidation, which checks ranges from a stored tracker template for the current unit, and
 * then calls updateTRackerData or sedData; each finishes with RESULT_OK on a reply whose status is
 * true. A unit dropdown posts a new cholesterol unit to the server, and the shared canSubmit flag
 * blocks saving while that request or a save is in flight.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity keeps all of its screen state in fields, which onCreate, the listeners and the
 * server callbacks share, so every callback reads the values as they stand when it runs, not as
 * they were when the request was sent.
 */
public class AddCholesterolTrackerEntry extends BaseActivity {

    FileUploadView fileUploadView;
    /**
     * This is the key used in the unit table, the tracker template and the send template. Whenever
     * extras exist, getExtras sets it to "Cholesterol" no matter what the TYPE extra held, so the
     * unit table lookup always uses "cholesterol".
     */
    String FIELD_TYPE="";
    /**
     * Keeps the TYPE extra as it was received, because FIELD_TYPE is overwritten right after it is
     * read.
     */
    String TYPE="";
    /**
     * Sent as trackableId by both the add request and the update request.
     */
    String TRACKER_ID="";
    String ALL_TRACKERS="";
    ScrollView scrolViewBase;
    View progressViewLayout;
    NumericEditText editTextDate;
    RelativeLayout relDateTop;
    RipplesButton saveButton;
    SquareEditTextExt editTextNote;

    NumericEditText editTextTotalCholesterol;
    NumericEditText editTextHDL_C;
    NumericEditText editTextFieldLDL_C;
    NumericEditText editTextTriglyceridesRate;
    NumericEditText editTextVLDL;


    /**
     * Set to true only by setModelData. It picks updateTRackerData over sedData and shows the
     * fixed unit label in place of the dropdown.
     */
    boolean isUpdateProcess=false;
    Activity activity;
    /**
     * Read from the extras after setModelData has run. It controls whether fileUploadView is
     * shown, and the update result sends it back to the caller.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * Present only in update mode. setUpdatedResponseInModel changes it in place from the server
     * reply, and it is then returned to the caller as MODEL.
     */
    IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * The unit label text from the unit table for the current cholesterol unit id. It is appended
     * to the values written back into the model, and parseApiResponse recomputes it after a unit
     * change succeeds.
     */
    String unitType = "";

    SmallTextView textVieweHDL_CUnit;
    SmallTextView textViewLDL_CUnit;
    SmallTextView textViewTriglyceridesUnit;
    SmallTextView textViewVLDLUnit;
    SmallTextView textVieweTotalCholesterol;
    DropDownView dropDownCholesterolUnit;
    CustomActionBar actionBar;

    String MONITORING_PACKAGE_ID = "";
    /**
     * Unit ids for every tracker, read from the stored user settings with optInt, so a missing key
     * gives 0. Only cholesterol can change on this screen, but the unit-settings request sends all
     * eight, so the others go back as they were read.
     */
    private int mHeightUnit;
    private int mWeightUnit;
    private int mWaistUnit;
    private int mTemperatureUnit;
    private int mUrineGlucose;
    private int mBloodSugarUnit;
    /**
     * The current cholesterol unit id. valueValidation uses it to pick the refVal ranges, and the
     * dropdown compares against it to skip a selection of the unit already in use.
     */
    private int mCholesterolUnit;
    private int mBloodKetone;

    /**
     * Missed-entry mode comes from the extras. It fixes the date to the one supplied, and the add
     * request sends missedEntryId, which stays empty otherwise.
     */
    boolean addMissedEntry = false;
    String missedEntryId = "";
    /**
     * The cholesterol unit as it was at load time. processOnBackground compares it with
     * mCholesterolUnit to report a unit change when the user leaves without saving.
     */
    private int originalUnit;
    /**
     * The order of calls matters. setUpActionBar must run before getExtras, which sets the title
     * text. init must bind the views before anything touches them. setAction must run before
     * getExtras so that missed-entry mode can then clear the date listener. Attachment visibility
     * is applied last because getExtras is what reads HAS_ATTACHMENT.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setUpActionBar();
        init();
        setAction();
        getExtras();

        editTextTotalCholesterol.requestFocus();
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing when the intent has no extras; then unitType stays empty, the dropdown gets no
     * listener and the screen stays in add mode. Otherwise it reads the ids, fills in the model
     * data, loads the unit settings, builds the unit dropdown and applies missed-entry mode, and
     * the last block picks which unit view is shown.
     */
    void getExtras() {
        if (this.getIntent().getExtras() != null) {

            if (this.getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = this.getIntent().getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(activity, FIELD_TYPE));
                TYPE = FIELD_TYPE;
                Log.v("LOG", "29Oct2015  FIELD_TYPE "+FIELD_TYPE);
            }
            // Always forced, so the TYPE extra only affects the title and TYPE. For example, a
            // TYPE of "Lipids" still produces the lookup key "cholesterol".
            FIELD_TYPE = "Cholesterol";
            if (this.getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = this.getIntent().getExtras().getString("ALL_TRACKERS");
            }

            if (this.getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = this.getIntent().getExtras().getString("TRACKER_ID");
            }

            if (this.getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = this.getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }


            // setModelData puts the recorded date from milliseconds into the date field. When
            // dateCreated is not empty, the next line replaces it with the timezone-adjusted date
            // and time, reformatted from "dd MMM yyyy hh:mm a" to the display form "dd/MMM/yyyy
            // hh:mm a".
            if (this.getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) this.getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                if(!individualTrackerLogModel.getDateCreated().equals(""))
                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
            }

            HAS_ATTACHMENT = this.getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);

            // If either JSON fails to parse, the unit ids keep whatever was assigned before the
            // failure, which is 0 by default, and unitType stays empty. changeUnits below still
            // runs in that case.
            try {
                JSONObject unitJson = new JSONObject(JsonString.unitJson);
                JSONObject userSettings = new JSONObject(AppPreference.getUserUnitSettings(this));
                Log.v("LOG", "02Feb2015 unitJson " + unitJson);
                Log.v("LOG", "02Feb2015 userSettings " + userSettings);
                mWeightUnit = userSettings.optInt("weight");
                mWaistUnit = userSettings.optInt("waist");
                mTemperatureUnit = userSettings.optInt("temperature");
                mBloodSugarUnit = userSettings.optInt("bloodsugar");
                mHeightUnit = userSettings.optInt("height");
                mCholesterolUnit = userSettings.optInt("cholesterol");
                mBloodKetone = userSettings.optInt("bloodKetone");
                mUrineGlucose = userSettings.optInt("urineGlucose");
                // Taken before any dropdown change so that the back handler can tell whether the
                // unit was changed during this visit.
                originalUnit = mCholesterolUnit;
                Log.v("LOG", "02Feb2015 cholesterol ID " + mCholesterolUnit);
                Log.v("LOG", "02Feb2015 FIELD_TYPE  " + FIELD_TYPE);
                // The lookup is unitJson["cholesterol"][unit id as a string]. For example, a unit
                // id of 2 reads key "2" under "cholesterol", and that value becomes unitType.
                unitType = unitJson.optJSONObject(FIELD_TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + mCholesterolUnit);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            changeUnits(Utils.getTracker(activity, unitType));

            // Each string-array entry has the form "label=id". The text before '=' is shown, and
            // the whole string is kept as the object so the listener can read the id. For example,
            // "A=2" shows "A" and carries id 2.
            ArrayList<DropDownModel> list = new ArrayList<DropDownModel>();
            for (String temp : getResources().getStringArray(R.array.dropDownCholesterolUnit)) {
                DropDownModel dropDownModel  = new DropDownModel();
                dropDownModel.setObject(temp);
                dropDownModel.setText(temp.split("=")[0]);
                list.add(dropDownModel);
            }
            dropDownCholesterolUnit.setOnItemSelectedListener(this, list, new DropDownView.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel object) {
                    // An id that is not numeric leaves id at 0, and the check below ignores it,
                    // just as it ignores a pick of the unit already in use.
                    int id = 0;
                    try {
                        id = Integer.parseInt(((String) object.getObject()).split("=")[1]);
                    } catch (NumberFormatException e) {
                    }
                    if (id != 0 && id != mCholesterolUnit) {
                        // Both controls stay disabled until setUnitSettingsUsingToken gets a live
                        // success or error, so no second unit change or save can start while the
                        // first is in flight.
                        dropDownCholesterolUnit.setEnabled(false);
                        saveButton.setEnabled(false);
                        setUnitSettingsUsingToken(unitType,id);
                        // The labels switch before the server confirms. An error or a reply
                        // that does not apply the unit restores the label for the unitType
                        // captured at call time.
                        changeUnits(((String) object.getObject()).split("=")[0]);
                    }
                }
            });
            // In missed-entry mode the supplied date is reformatted into the display form.
            // Clearing the click listener stops the user from moving the entry to another time,
            // which only works because setAction has already run.
            addMissedEntry = this.getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY",false);
            if(addMissedEntry) {
                if(this.getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(this.getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if(this.getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = this.getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }

        // In update mode the dropdown is hidden and the fixed total-cholesterol unit label is
        // shown, so an edited entry keeps the unit it was loaded with.
        if(isUpdateProcess) {
            textVieweTotalCholesterol.setVisibility(View.VISIBLE);
            dropDownCholesterolUnit.setVisibility(View.GONE);
        } else {
            dropDownCholesterolUnit.setVisibility(View.VISIBLE);
            textVieweTotalCholesterol.setVisibility(View.GONE);
        }
    }

    /**
     * Gate for both save paths. It is false while a unit change or a submit is in flight. It
     * returns to true on an error response or on a reply without status true.
     */
    boolean canSubmit = true;
    /**
     * Posts the full set of unit settings with the new cholesterol unit in its slot. code is the
     * unitType from before the change, and the callbacks use it to restore the old label.
     * canSubmit is cleared here and set again only by a live reply or a live error.
     */
    private void setUnitSettingsUsingToken(final String code, final int unit) {
        canSubmit = false;
        Log.v("CholesterolTracker", " unit settings URL " + ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN, false, progressViewLayout);
        // The names and values are parallel arrays, matched by position. The sixth value is the
        // new unit, and every other unit is the stored value read in getExtras.
        fetchCachedResponse.postResponse(new String[]{"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "bloodKetone", "urineGlucose", "timezoneOffset", "deviceType", "token"}, new String[]{mHeightUnit + "", mWeightUnit + "", mWaistUnit + "", mTemperatureUnit + "", mBloodSugarUnit + "", unit + "", mBloodKetone + "", mUrineGlucose + "", Utils.getTimeZoneMin(), ApiConstant.DEVICE_TYPE, AppPreference.getAuthToken(this)}, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLive(String successResponse) {
                // parseApiResponse updates mCholesterolUnit only on status true. If the unit still
                // differs afterwards, the change did not apply, and the labels go back to the old
                // unit.
                canSubmit = true;
                parseApiResponse(successResponse, unit);
                if (mCholesterolUnit != unit) changeUnits(Utils.getTracker(activity, code));
                saveButton.setEnabled(true);
                dropDownCholesterolUnit.setEnabled(true);
            }

            // A cached reply does nothing here, so canSubmit and the disabled controls are
            // restored only by a live reply or a live error.
            @Override
            public void responseFromCache(String successResponse) {
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;
                saveButton.setEnabled(true);
                dropDownCholesterolUnit.setEnabled(true);
                // On an error the old unit's label comes back, and mCholesterolUnit, unitType and
                // the preferences are left untouched.
                changeUnits(Utils.getTracker(activity, code));
            }
        });
    }

    /**
     * Preferences, mCholesterolUnit and unitType are updated only when the response has status
     * true. Otherwise all three are left as they were.
     */
    private void parseApiResponse(String successResponse, int unit) {
        // Any exception is caught and logged, so a malformed reply acts like one whose status is
        // not true. The caller then sees mCholesterolUnit unchanged and restores the labels.
        try {
            JSONObject mainJson = new JSONObject(successResponse);
            if (mainJson.has("status")) {
                if (mainJson.optBoolean("status")) {
                    JSONObject userSettings = mainJson.optJSONObject("userSettings");
                    // The preferences are written before the unit fields change. If userSettings
                    // is missing, toString throws, the catch runs, and the preferences,
                    // mCholesterolUnit and unitType all stay as they were.
                    AppPreference.setUserUnitSettings(userSettings.toString(), this);
                    mCholesterolUnit = unit;
                    // Uses the same unit table lookup as getExtras, but keyed by the new unit id,
                    // so values appended later carry the new unit's label.
                    unitType = new JSONObject(JsonString.unitJson).optJSONObject(FIELD_TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + unit);
                    Utils.showToast(this, getResources().getString(R.string.settings_unit_settings_saved));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one label to the dropdown and to all five unit text views, so every reading always
     * shows the same unit.
     */
    private void changeUnits(String selectedItemText) {
        dropDownCholesterolUnit.setText(selectedItemText);
        textVieweHDL_CUnit.setText(selectedItemText);
        textViewLDL_CUnit.setText(selectedItemText);
        textViewTriglyceridesUnit.setText(selectedItemText);
        textViewVLDLUnit.setText(selectedItemText);
        textVieweTotalCholesterol.setText(selectedItemText);
    }

    /**
     * Marks update mode first, so even if the stored response fails to parse, a save still goes to
     * updateTRackerData. The stored response is the entry JSON, whose "data" object holds the
     * "fields" array; setUpdatedResponseInModel saves the entry in the same shape.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {

        try {
            isUpdateProcess=true;

            JSONObject entryData=new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            entryData=entryData.optJSONObject("data");

            if(entryData!=null)
            {
                JSONArray fieldsJsonArray=entryData.optJSONArray("fields");

                // Each reading is filled in by position, and only if the label at that position
                // matches: 0 is "Total Cholesterol", 1 is "HDL", 2 is "LDL", 3 is "Triglycerides"
                // and 4 is "VLDL", compared without regard to case. A mismatch leaves that field
                // blank. A missing fields array throws and skips all five.
                if(fieldsJsonArray.length()>0)
                {
                    JSONObject fieldJsonObject=fieldsJsonArray.optJSONObject(0);
                    if(fieldJsonObject.optString("label").equalsIgnoreCase("Total Cholesterol"))
                    {
                        editTextTotalCholesterol.setText(fieldJsonObject.optString("value"));
                    }
                }

                if(fieldsJsonArray.length()>1)
                {
                    JSONObject fieldJsonObject=fieldsJsonArray.optJSONObject(1);
                    if(fieldJsonObject.optString("label").equalsIgnoreCase("HDL"))
                    {
                        editTextHDL_C.setText(fieldJsonObject.optString("value"));
                    }
                }

                if(fieldsJsonArray.length()>2)
                {
                    JSONObject fieldJsonObject=fieldsJsonArray.optJSONObject(2);
                    if(fieldJsonObject.optString("label").equalsIgnoreCase("LDL"))
                    {
                        editTextFieldLDL_C.setText(fieldJsonObject.optString("value"));
                    }
                }

                if(fieldsJsonArray.length()>3)
                {
                    JSONObject fieldJsonObject=fieldsJsonArray.optJSONObject(3);
                    if(fieldJsonObject.optString("label").equalsIgnoreCase("Triglycerides"))
                    {
                        editTextTriglyceridesRate.setText(fieldJsonObject.optString("value"));
                    }
                }
                if(fieldsJsonArray.length()>4)
                {
                    JSONObject fieldJsonObject=fieldsJsonArray.optJSONObject(4);
                    if(fieldJsonObject.optString("label").equalsIgnoreCase("VLDL"))
                    {
                        editTextVLDL.setText(fieldJsonObject.optString("value"));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the display form "dd/MMM/yyyy hh:mm a" from the recorded date and time in
        // milliseconds. It sits after the try, so the date, note and attachments load even when
        // the readings could not be parsed.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(),"dd/MMM/yyyy") + " "
                + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());

        // Each saved attachment becomes a non-temporary image model with its server id, title,
        // download URL and tracker id, so the upload view lists it as an attachment that already
        // exists.
        ArrayList<AttachImageModel> attachments = new ArrayList<>();
        for (Attachments attachment : individualTrackerLogModel.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachment.getId());
            attachImageModel.setImageFilePath(attachment.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(attachment.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            attachments.add(attachImageModel);
        }
        fileUploadView.setAttachments(attachments);

    }

    /**
     * Wires the date row to a date and time picker and routes the save button through
     * onClickingSaveButton, which the action bar save icon also uses.
     */
    void setAction() {

        relDateTop.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(AddCholesterolTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String date, String timeStamp) {
                        // The picker returns "dd-MM-yyyy HH:mm", which is converted to the display
                        // form that validate and the requests parse. For example, "05-03-2020
                        // 14:30" becomes "05/Mar/2020 02:30 PM".
                        editTextDate.setText(Utils.formatDate(timeStamp, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        // A future time is flagged at once, but the text is kept. validate checks
                        // it again at save time and blocks the request.
                        if (Utils.checkIsFutureDate(timeStamp, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dateAndTimePickerDialog.show();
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
     * Shared entry point for both save controls. While a unit change or a save is in flight, it
     * shows a toast in place of validating.
     */
    private void onClickingSaveButton() {
        if (canSubmit)
            validate();
        else
            Utils.showToast(AddCholesterolTrackerEntry.this, getString(R.string.info_server_call_in_progress));
    }

    /**
     * Checks only the date, then hands off to valueValidation. An empty or future date marks the
     * field and scrolls to the top, where the date field is.
     */
    void validate() {
        Utils.hideSoftKeyboard(this);
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }else{
            valueValidation();
        }

    }

    /**
     * Loads the template's fields array for FIELD_TYPE, whose five positions match the five
     * readings in the same order as setModelData. It checks the readings from total down to VLDL
     * and stops at the first error, then checks uploads, clears canSubmit and sends.
     */
    void valueValidation(){

        try {
            JSONObject trackerTemplate = new JSONObject(AppPreference.getTrackerTemplate(this));
            JSONArray fieldsJsonArray= trackerTemplate.optJSONObject(FIELD_TYPE).optJSONArray("fields");

            JSONObject hdlField=fieldsJsonArray.optJSONObject(1);
            // Each limit is read as refVal[unit id]["absMax"] or ["absMin"] and parsed as a
            // double. For example, with mCholesterolUnit at 2 it reads refVal["2"], so the ranges
            // follow the unit selected at save time.
            double cholesterolhdlabsMax= Double.parseDouble(hdlField.optJSONObject("refVal").optJSONObject(mCholesterolUnit + "").optString("absMax"));
            double cholesterolhdlabsMin= Double.parseDouble(hdlField.optJSONObject("refVal").optJSONObject(mCholesterolUnit + "").optString("absMin"));

            JSONObject totalCholesterolField=fieldsJsonArray.optJSONObject(0);
            double cholesteroltotalabsMax= Double.parseDouble(totalCholesterolField.optJSONObject("refVal").optJSONObject(mCholesterolUnit + "").optString("absMax"));
            double cholesteroltotalabsMin= Double.parseDouble(totalCholesterolField.optJSONObject("refVal").optJSONObject(mCholesterolUnit + "").optString("absMin"));

            JSONObject ldlField=fieldsJsonArray.optJSONObject(2);
            double ldlabsMax= Double.parseDouble(ldlField.optJSONObject("refVal").optJSONObject(mCholesterolUnit + "").optString("absMax"));
            double ldlabsMin= Double.parseDouble(ldlField.optJSONObject("refVal").optJSONObject(mCholesterolUnit + "").optString("absMin"));

            JSONObject triglyceridesField=fieldsJsonArray.optJSONObject(3);
            double triglyceridesabsMax= Double.parseDouble(triglyceridesField.optJSONObject("refVal").optJSONObject(mCholesterolUnit + "").optString("absMax"));
            double triglyceridesabsMin= Double.parseDouble(triglyceridesField.optJSONObject("refVal").optJSONObject(mCholesterolUnit + "").optString("absMin"));

            JSONObject vldlField=fieldsJsonArray.optJSONObject(4);
            double vldlabsMax= Double.parseDouble(vldlField.optJSONObject("refVal").optJSONObject(mCholesterolUnit + "").optString("absMax"));
            double vldlabsMin= Double.parseDouble(vldlField.optJSONObject("refVal").optJSONObject(mCholesterolUnit + "").optString("absMin"));

            // The limits are inclusive. With an absMax of 500, a reading of 500 passes and 500.1
            // is rejected as too large. An empty field is an error only when that template field
            // is marked mandatory.
            if(editTextTotalCholesterol.getText().toString().length()>0) {
                try {
                    // stringLocaleToDouble converts the locale-formatted text before parsing. Text
                    // that still does not parse is reported as an invalid reading.
                    double tempValue = Double.parseDouble(Utils.stringLocaleToDouble(this,editTextTotalCholesterol.getText().toString()));
                    if(tempValue > cholesteroltotalabsMax){
                        editTextTotalCholesterol.setValidateResult(false,getString(R.string.error_value_greater));
                        return;
                    }else if(tempValue < cholesteroltotalabsMin){
                        editTextTotalCholesterol.setValidateResult(false,getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException ex){
                    editTextTotalCholesterol.setValidateResult(false,getString(R.string.err_invalid_reading));
                    return;
                }
            }else {
                if(totalCholesterolField.optBoolean("mandatory")){
                    editTextTotalCholesterol.setValidateResult(false,getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            if(editTextHDL_C.getText().toString().length()>0) {
                try {
                    double tempValue = Double.parseDouble(Utils.stringLocaleToDouble(this,editTextHDL_C.getText().toString()));
                    if(tempValue > cholesterolhdlabsMax){
                        editTextHDL_C.setValidateResult(false,getString(R.string.error_value_greater));
                        return;
                    }else if(tempValue < cholesterolhdlabsMin){
                        editTextHDL_C.setValidateResult(false,getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException ex){
                    editTextHDL_C.setValidateResult(false,getString(R.string.err_invalid_reading));
                    return;
                }
            }else {
                if(hdlField.optBoolean("mandatory")){
                    editTextHDL_C.setValidateResult(false,getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            if(editTextFieldLDL_C.getText().toString().length()>0) {
                try {
                    double tempValue = Double.parseDouble(Utils.stringLocaleToDouble(this,editTextFieldLDL_C.getText().toString()));
                    if(tempValue > ldlabsMax){
                        editTextFieldLDL_C.setValidateResult(false,getString(R.string.error_value_greater));
                        return;
                    }else if(tempValue < ldlabsMin){
                        editTextFieldLDL_C.setValidateResult(false,getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException ex){
                    editTextFieldLDL_C.setValidateResult(false,getString(R.string.err_invalid_reading));
                    return;
                }
            }else {
                if(ldlField.optBoolean("mandatory")){
                    editTextFieldLDL_C.setValidateResult(false,getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            if(editTextTriglyceridesRate.getText().toString().length()>0) {
                try {
                    double tempValue = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextTriglyceridesRate.getText().toString()));
                    if (tempValue > triglyceridesabsMax) {
                        editTextTriglyceridesRate.setValidateResult(false, getString(R.string.error_value_greater));
                        return;
                    } else if (tempValue < triglyceridesabsMin) {
                        editTextTriglyceridesRate.setValidateResult(false, getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException ex) {
                    editTextTriglyceridesRate.setValidateResult(false,getString(R.string.err_invalid_reading));
                    return;
                }
            }else {
                if(triglyceridesField.optBoolean("mandatory")){
                    editTextTriglyceridesRate.setValidateResult(false,getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            if(editTextVLDL.getText().toString().length()>0) {
                try {
                    double tempValue = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextVLDL.getText().toString()));
                    if (tempValue > vldlabsMax) {
                        editTextVLDL.setValidateResult(false, getString(R.string.error_value_greater));
                        return;
                    } else if (tempValue < vldlabsMin) {
                        editTextVLDL.setValidateResult(false, getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException ex) {
                    editTextVLDL.setValidateResult(false,getString(R.string.err_invalid_reading));
                    return;
                }
            }else {
                if(vldlField.optBoolean("mandatory")){
                    editTextVLDL.setValidateResult(false,getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Saving waits until no attachment is still uploading, because the requests send only the
        // attachment ids that exist at send time.
        if(fileUploadView.isImageUploading()){
            Utils.showToast(this,getString(R.string.err_upload_incomplete));
            return;
        }
        // Cleared before either request is sent. Each request's error path, and any reply that is
        // not status true, sets it back to true.
        canSubmit = false;
        if (isUpdateProcess)
            updateTRackerData();
        else
            sedData();
    }

    /**
     * Binds every view by id. The date starts at the current time in the display form, and
     * getExtras may then replace it with the model's date or a missed entry's date.
     */
    void init(){
        fileUploadView=(FileUploadView)findViewById(R.id.fileUploadView);
        textVieweHDL_CUnit=(SmallTextView)findViewById(R.id.textVieweHDL_CUnit);
        textViewLDL_CUnit=(SmallTextView)findViewById(R.id.textViewLDL_CUnit);
        textViewTriglyceridesUnit=(SmallTextView)findViewById(R.id.textViewTriglyceridesUnit);
        textViewVLDLUnit=(SmallTextView)findViewById(R.id.textViewVLDLUnit);
        textVieweTotalCholesterol=(SmallTextView)findViewById(R.id.textVieweTotalCholesterol);
        scrolViewBase=(ScrollView)findViewById(R.id.scrolViewBase);
        editTextDate=(NumericEditText)findViewById(R.id.editTextDate);
        relDateTop=(RelativeLayout)findViewById(R.id.relDateTop);
        saveButton=(RipplesButton)findViewById(R.id.saveButton);
        editTextNote=(SquareEditTextExt)findViewById(R.id.editTextNotes);
        editTextTotalCholesterol=(NumericEditText)findViewById(R.id.editTextTotalCholesterol);
        editTextHDL_C=(NumericEditText)findViewById(R.id.editTextHDL_C);
        editTextFieldLDL_C=(NumericEditText)findViewById(R.id.editTextFieldLDL_C);
        editTextTriglyceridesRate=(NumericEditText)findViewById(R.id.editTextTriglyceridesRate);
        editTextVLDL=(NumericEditText)findViewById(R.id.editTextVLDL);

        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(),"dd/MMM/yyyy hh:mm a"));
        dropDownCholesterolUnit=(DropDownView)findViewById(R.id.dropDownCholesterolUnit);
    }

    /**
     * Sends the edited readings for the existing entry. The values come from the send template,
     * and the date is sent in milliseconds parsed from the display text.
     */
    void updateTRackerData() {
        List<AttachImageModel> attachImageModelArrayList= fileUploadView.getAttachImages();
        String AttachmentId="";
        for(AttachImageModel attachImageModel: attachImageModelArrayList)
        {
            // A comma goes in only once something has been collected, so the ids "a" and "b" join
            // as "a,b" and a single id has no comma.
            AttachmentId+=(AttachmentId.trim().isEmpty())?"":",";
            AttachmentId+=attachImageModel.getAttachmentId();

        }

        Log.d("LOG","02Nov2015 Attachment Id = "+ AttachmentId);


        JSONObject joAfterEdit = null;
        try {
            // A fresh copy of the send template is filled in for each save. Positions 0 to 4 get
            // the five readings as locale-converted strings, and the note goes beside them; the
            // FIELD_TYPE object is what gets sent as data.
            joAfterEdit = new JSONObject(JsonString.sendJson);
            joAfterEdit.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value",Utils.stringLocaleToDouble(this,editTextTotalCholesterol.getText().toString()));
            joAfterEdit.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value",Utils.stringLocaleToDouble(this,editTextHDL_C.getText().toString()));
            joAfterEdit.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value",Utils.stringLocaleToDouble(this,editTextFieldLDL_C.getText().toString()));
            joAfterEdit.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value",Utils.stringLocaleToDouble(this,editTextTriglyceridesRate.getText().toString()));
            joAfterEdit.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value",Utils.stringLocaleToDouble(this,editTextVLDL.getText().toString()));
            joAfterEdit.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddCholesterolTrackerEntry.this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        String[] pName = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        // The values match pName by position. The entry id comes from the model, and TRACKER_ID
        // and MONITORING_PACKAGE_ID come from the extras.
        String[] pValue ={individualTrackerLogModel.getId(), TRACKER_ID,joAfterEdit.optJSONObject(FIELD_TYPE).toString(),AttachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(),"dd/MMM/yyyy hh:mm a")+"", AppPreference.getAuthToken(this),Utils.getTimeZoneMin(),Utils.getTimeZoneName(),MONITORING_PACKAGE_ID};

        // the auth token is masked so it never reaches the log
        for(int i=0;i<9;i++)
            Log.v("LOG","02Nov2015 Name "+pName[i]+" VAlue "+("token".equals(pName[i]) ? "***" : pValue[i]));

        // A cached reply is only logged, a live reply goes to setUpdatedResponseInModel, and a
        // live error only re-enables saving, leaving the form as it is for another try.
        fetchCachedResponse.postResponse(pName,pValue, new FetchCachedResponse.FindCachedResponse() {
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
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;
            }
        });

    }

    /**
     * On status true it shows the success notification, copies the returned entry into the model
     * and finishes with RESULT_OK, returning the model and HAS_ATTACHMENT. A reply without status
     * true, or any exception, only sets canSubmit back to true.
     */
    private void setUpdatedResponseInModel(String updatedResponse) {
        try {
            JSONObject mainJson = new JSONObject(updatedResponse);
            if (mainJson.has("status")) {
                if (mainJson.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(updatedResponse, this);
                    if (Utils.checkHasOrNull(mainJson, "entry")) {
                        JSONObject entryJson = mainJson.optJSONObject("entry");
                        if (Utils.checkHasOrNull(entryJson, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entryJson.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(entryJson, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entryJson.optString("recordedTime"));

                        }
                        if (Utils.checkHasOrNull(entryJson, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(entryJson.optBoolean("isValueBreached",false));
                        }
                        if (Utils.checkHasOrNull(entryJson, "data")) {
                            JSONObject dataJson = entryJson.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataJson, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataJson.optString("note"));
                            }
                            if (Utils.checkHasOrNull(dataJson, "fields")) {
                                JSONArray fields = dataJson.optJSONArray("fields");
                                // The readings are copied only when exactly five fields come back.
                                // Any other count leaves the model's displayed values unchanged,
                                // although the entry response is still replaced.
                                if (fields.length() == 5) {
                                    JSONObject totalCholesterol = fields.getJSONObject(0);
                                    JSONObject dataTwo = fields.getJSONObject(1);
                                    JSONObject dataThree = fields.getJSONObject(2);
                                    JSONObject dataFour = fields.getJSONObject(3);
                                    JSONObject dataFive = fields.getJSONObject(4);

                                    if (Utils.checkHasOrNull(totalCholesterol, "value")) {
                                        // Each value is stored with the current unit label
                                        // appended after a space. For example, a value of "190"
                                        // with a unitType of "U" is stored as "190 U".
                                        individualTrackerLogModel.setData(totalCholesterol.optString("value") + " " + unitType);
                                    }
                                    if (Utils.checkHasOrNull(dataTwo, "value")) {
                                        individualTrackerLogModel.setDataTwo(dataTwo.optString("value") + " " + unitType);
                                    }

                                    if (Utils.checkHasOrNull(dataThree, "value")) {
                                        individualTrackerLogModel.setDataThree(dataThree.optString("value") + " " + unitType);
                                    }

                                    if (Utils.checkHasOrNull(dataFour, "value")) {
                                        individualTrackerLogModel.setDataFour(dataFour.optString("value") + " " + unitType);
                                    }

                                    if (Utils.checkHasOrNull(dataFive, "value")) {
                                        individualTrackerLogModel.setDataFive(dataFive.optString("value") + " " + unitType);
                                    }
                                }
                            }
                            // Stores the whole entry, in the shape setModelData reads, so
                            // reopening the entry for editing fills it from the updated data.
                            individualTrackerLogModel.setEntrieItemResponse(entryJson.toString());
                        }

                        ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();
                        // The attachment list is always replaced. When the reply has no
                        // attachments array, the model's list becomes empty. The reply's link is
                        // stored as the URL.
                        JSONArray attachments = entryJson.optJSONArray("attachments");
                        if (attachments != null) {
                            for (int index = 0; index < attachments.length(); index++) {
                                JSONObject attachment = attachments.getJSONObject(index);
                                Attachments attachmentObj = new Attachments();
                                attachmentObj.setId(attachment.optString("id"));
                                attachmentObj.setTitle(attachment.optString("title"));
                                attachmentObj.setUrl(attachment.optString("link"));
                                attachmentsArrayList.add(attachmentObj);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachmentsArrayList);
                    }
                    // This is reached even when the reply has no entry object, in which case the
                    // model goes back unchanged.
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
            canSubmit = true;
        }
    }

    /**
     * Sends a new entry, built the same way as an update but with the add endpoint and parameter
     * names. It finishes with an empty RESULT_OK intent on status true.
     */
    void sedData(){
        List<AttachImageModel> attachImageModelArrayList= fileUploadView.getAttachImages();
        String attachmentId="";
        for(AttachImageModel attachImageModel: attachImageModelArrayList)
        {
            Log.v("LOG","28Jan2016 In loop");
            // Each id is followed by a comma, and the last comma is cut off afterwards, so "a" and
            // "b" give "a,b" and no attachments give an empty string.
            attachmentId+=attachImageModel.getAttachmentId()+",";
        }
        if(attachmentId.length()!=0)
        {
            Log.v("LOG","28Jan2016 In if");
            attachmentId=attachmentId.substring(0,attachmentId.length()-1);
        }
        Log.v("LOG","28Jan2016 attachmentId "+attachmentId);

        JSONObject joAfterEdit=null;
        try {
            joAfterEdit = new JSONObject(JsonString.sendJson);
            joAfterEdit.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value",Utils.stringLocaleToDouble(this,editTextTotalCholesterol.getText().toString()));
            joAfterEdit.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value",Utils.stringLocaleToDouble(this,editTextHDL_C.getText().toString()));
            joAfterEdit.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value",Utils.stringLocaleToDouble(this,editTextFieldLDL_C.getText().toString()));
            joAfterEdit.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value",Utils.stringLocaleToDouble(this,editTextTriglyceridesRate.getText().toString()));
            joAfterEdit.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value",Utils.stringLocaleToDouble(this,editTextVLDL.getText().toString()));
            joAfterEdit.optJSONObject(FIELD_TYPE).put("note",editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddCholesterolTrackerEntry.this, ApiConstant.ADD_TRACKER_ENTRY, false,progressViewLayout);
        String[] pName = {"trackerId","trackableId","data","attachmentId","date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"};
        // trackerId is always the literal "-1". missedEntryId is empty unless the screen was
        // opened in missed-entry mode.
        String[] pValue ={"-1", TRACKER_ID,joAfterEdit.optJSONObject(FIELD_TYPE).toString(),attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(),"dd/MMM/yyyy hh:mm a")+"", AppPreference.getAuthToken(this),Utils.getTimeZoneMin(),Utils.getTimeZoneName(), missedEntryId,MONITORING_PACKAGE_ID};
        // the auth token is masked so it never reaches the log
        for(int i=0;i<10;i++)
            Log.v("LOG","02Nov2015 Name "+pName[i]+" VAlue "+("token".equals(pName[i]) ? "***" : pValue[i]));

        fetchCachedResponse.postResponse(pName,pValue, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + successResponse);
                parseApiResponse(successResponse);
            }

            private void parseApiResponse(String successResponse) {
                try {
                    JSONObject mainJson = new JSONObject(successResponse);
                    if (mainJson.has("status")) {
                        // On success the screen closes with RESULT_OK. Any other status, a missing
                        // status or an unparsable reply leaves the form open and allows a new
                        // save.
                        if (mainJson.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(successResponse, AddCholesterolTrackerEntry.this);
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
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
            public void responseFromCache(String successResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + successResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;
            }
        });
    }


    /**
     * Hands activity results on to the upload view so that picked or captured files reach it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }



    /**
     * Handles every exit through the back paths. If no request is in flight and the unit changed
     * during this visit, it sets RESULT_OK so the caller can refresh. An upload in progress asks
     * first; confirming finishes, and cancelling keeps the screen open.
     */
    private void processOnBackground() {
        if(canSubmit){
            if (originalUnit != mCholesterolUnit) {
                setResult(RESULT_OK);
            }
        }
        if(fileUploadView.isImageUploading())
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
    protected String getActivityId() {
        return "AddCholesterolTrackerEntry";
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * Builds the custom action bar and passes its progress view to the base class. The same view
     * is given to every FetchCachedResponse here. The main menu button saves, and the back button
     * exits through processOnBackground.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String searchedString) {
            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_cholesterol_entry_ui;
    }
}
