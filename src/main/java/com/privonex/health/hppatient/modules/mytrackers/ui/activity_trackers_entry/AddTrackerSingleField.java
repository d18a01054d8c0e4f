/*
 * Lets the user add or edit one reading for a single-value tracker. getExtras reads the launching
 * intent, the stored tracker template and the user's unit settings, and from them sets the hint,
 * the allowed range and the unit. validateField checks the entry, then sedData posts a new entry
 * or updateTRackerData posts an edit. For weight, height, waist measurement and temperature, a
 * unit dropdown posts a new unit setting through setUnitSettingsUsingToken, and parseApiResponse
 * moves the range to that unit. Temperature trackers also read a cached device reading in
 * onResume, and setBackButtonOption decides where a successful save leads.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.TrackerConstants;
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
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthSelectTracker;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles one tracker type, chosen by the TYPE extra. Most fields are filled once by
 * getExtras and read later by validation, the unit dropdown and the two send methods.
 */
public class AddTrackerSingleField extends BaseActivity implements TrackerConstants {
    CustomActionBar actionBar;
    View progressViewLayout;
    /**
     * Tracker key after getTrakerValue maps the TYPE extra to a fixed name. It keys the template,
     * JsonString.sendJson and the unit branches. FIELD_TYPE keeps the extra as received, for the
     * title and for the graph screen.
     */
    String TYPE;
    RelativeLayout relDateTop;
    RipplesButton saveButton;
    NumericEditText editTextFieldOne;
    FileUploadView fileUploadView;
    NumericEditText editTextDate;
    DropDownView dropDownUnit;
    /**
     * String-array resource with the unit choices. It stays 0 for trackers without a unit
     * dropdown, and then no dropdown list is built. Each entry is read as label=unitNumber, so an
     * entry "A=2" shows "A" and selects unit 2.
     */
    int UnitStrID = 0;
    ArrayList<DropDownModel> dropDownUnits;
    private RelativeLayout btnSyncData;
    SmallTextView textViewUnit;
    String errorText = "Error";
    private Activity mActivity;
    private int takenFrom;
    /**
     * Unit numbers loaded from the stored user settings; a missing key reads as 0.
     * setUnitSettingsUsingToken sends all eight together, so the ones not being changed must keep
     * their loaded values.
     */
    private int mWeightUnit;
    private int mHeightUnit;
    private int mWaistUnit;
    private int mTemperatureUnit;
    private int mBloodSugarUnit;
    private int mCholesterolUnit;
    private int mBloodKetone;
    private int mUrineGlucose;
    /**
     * Request code for the sync screen started from the temperature sync button. onActivityResult
     * passes its result to fileUploadView like any other.
     */
    private final int REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY = 403;
    String TRACKER_ID = "";
    IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Set by setModelData when a MODEL extra is present. It then shows the unit as fixed text,
     * skips the cached text and routes saving to updateTRackerData.
     */
    boolean isUpdateProcess = false;
    SquareEditTextExt editTextNote;
    /**
     * Range limits as strings, taken from the template for the current unit where a unit applies.
     * validateField parses them. They stay null if no template entry matched TYPE.
     */
    String absMin, absMax, FIELD_TYPE, MONITORING_PACKAGE_ID = "";
    /**
     * Last cached string read by onResume or setBackButtonOption. sedData sends takenFrom 1 when
     * it is empty and 7 otherwise.
     */
    private String prefValue = "";
    boolean addMissedEntry = false;
    /**
     * TRACKER_VALUE is set to "temperature" only in the temperature branch of getExtras. That
     * value gates both the cached-reading logic in onResume and the routing in
     * setBackButtonOption. missedEntryId stays empty unless ADD_MISSED_ENTRY is set.
     */
    String missedEntryId = "", TRACKER_VALUE = "";
    /**
     * Cleared when a request is sent and set back on any reply but a success, so one tap cannot
     * post twice.
     */
    boolean canSubmit = true;
    /**
     * Unit number the server last accepted. It starts at 0, so trackers without a unit keep it
     * equal to originalUnit.
     */
    private int currentUnit;
    /**
     * Unit loaded at start. processOnBackground compares it with currentUnit to report a change on
     * leaving.
     */
    private int originalUnit;
    /**
     * Read from the extras. It controls whether the upload view is shown and is passed back in the
     * edit result.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * Last result of readDeviceStatus in the temperature branch.
     */
    boolean visibletype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The action bar comes first so that progressViewLayout exists for later requests. init
        // must run before getExtras, which writes into the views. setAction must also run before
        // getExtras so that a missed entry can remove the date-picker listener set there.
        setUpActionBar();
        init();
        setAction();
        getExtras();
        editTextFieldOne.requestFocus();

        // Placed after getExtras because HAS_ATTACHMENT is false until the extras are read.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cached PAGE_ID of "0" hides the sync button; otherwise readDeviceStatus decides. The
        // steps below can still hide it.
        if (AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "PAGE_ID").equals("0")) {
            btnSyncData.setVisibility(View.GONE);
        }else{
            if (readDeviceStatus()) {
                btnSyncData.setVisibility(View.VISIBLE);
            }else{
                btnSyncData.setVisibility(View.GONE);
            }
        }

        // Only temperature trackers use the cached device reading. onResume runs after onCreate,
        // so getExtras has already set TRACKER_VALUE and currentUnit.
        if (TRACKER_VALUE.equalsIgnoreCase("temperature")) {
            prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_VALUE");
            // A limit of -1 keeps trailing empty parts, so "x##" gives two parts with the second
            // empty. The first part is shown for any unit but 2, the second for unit 2.
            final String arr[] = prefValue.split("##", -1);
            if (!arr[0].equals("")) {
                // A cached device value replaces whatever the field held, and syncing is no longer
                // offered.
                btnSyncData.setVisibility(View.GONE);
                System.out.println(currentUnit+" 03072019");
                if(currentUnit == 2) {
                    editTextFieldOne.setText(arr[1]);
                }else{
                    editTextFieldOne.setText(arr[0]);
                }
                // The dropdown is rebuilt here so its listener can also swap the shown value
                // between the two cached parts when unit 1 or 2 is picked.
                dropDownUnits = new ArrayList<>();
                for (String item : getResources().getStringArray(UnitStrID)) {
                    DropDownModel model = new DropDownModel();
                    model.setObject(item);
                    model.setText(item.split("=")[0]);
                    dropDownUnits.add(model);
                }
                Collections.reverse(dropDownUnits);
                dropDownUnit.setOnItemSelectedListener(this, dropDownUnits, new DropDownView.OnItemSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel dropDownModel) {
                        int selectedUnit = 0;
                        try {
                            selectedUnit = Integer.parseInt(((String) dropDownModel.getObject()).split("=")[1]);
                            if (selectedUnit == 1) {
                                editTextFieldOne.setText(arr[0]);
                            } else if (selectedUnit == 2) {
                                editTextFieldOne.setText(arr[1]);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // A pick that equals currentUnit, or whose number failed to parse, sends
                        // nothing. Otherwise both controls stay disabled until the unit request
                        // answers, and the label changes at once. The old label is captured first
                        // so a failed request can restore it.
                        if (selectedUnit != 0 && selectedUnit != currentUnit) {
                            dropDownUnit.setEnabled(false);
                            saveButton.setEnabled(false);
                            setUnitSettingsUsingToken(dropDownUnit.getText(), selectedUnit, TYPE);
                            dropDownUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                        }
                    }
                });
            }
        }else{
                btnSyncData.setVisibility(View.GONE);
        }

        // Any text in the field, cached or filled from the device, hides the sync button.
        if (!editTextFieldOne.getText().toString().equals("")){
            btnSyncData.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the extras in a fixed order: the MODEL for an edit, the package id, then TYPE, which
     * drives the template, limits and unit controls, then TRACKER_ID and the missed-entry data.
     * With no extras at all nothing is set, and TYPE stays null.
     */
    void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                // For an edit, the date written by setModelData is replaced by the recorded
                // timezone date and time whenever the entry has a creation date. It is reformatted
                // to the dd/MMM/yyyy hh:mm a form that validateField and the send methods parse.
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    String date = individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone();
                    String newDate = Utils.formatDate(date, "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a");
                    editTextDate.setText(newDate);
                }
            }
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }

            if (getIntent().getExtras().getString("TYPE") != null) {
                // Both fields get the raw extra here; getTrakerValue below then replaces TYPE with
                // its fixed key.
                FIELD_TYPE = TYPE = getIntent().getExtras().getString("TYPE");
                HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
                actionBar.getActionBarTitleText().setText(Utils.getTracker(AddTrackerSingleField.this, FIELD_TYPE));
                // An edit keeps the model's value, while a new entry restores the text cached for
                // this TYPE.
                if (!isUpdateProcess) {
                    editTextFieldOne.setText(AppPreference.getSingleFieldTrackerEntryTextCache(AddTrackerSingleField.this, TYPE));
                }
                getTrakerValue();
                try {
                    // The template is a JSON object keyed by tracker name, each with a fields
                    // array. Only the first field is used, and it is kept in zeroObject so
                    // parseApiResponse can recompute the limits after a unit change.
                    JSONObject trackerObjects = new JSONObject(AppPreference.getTrackerTemplate(this));
                    if (Utils.checkHasOrNull(trackerObjects, TYPE)) {
                        JSONObject sendJson = trackerObjects.optJSONObject(TYPE);
                        JSONArray array = sendJson.optJSONArray("fields");
                        zeroObject = array.optJSONObject(0);
                        editTextFieldOne.setHint(Utils.getTracker(mActivity, zeroObject.optString("label")));
                        // Fields whose type is not Decimal switch to free-text input instead of
                        // numeric.
                        if (zeroObject.optString("type").equalsIgnoreCase("Decimal")) {
                            Log.v("LOG", "21Oct2015  Decimal");
                        } else {
                            Log.v("LOG", "21Oct2015 else Decimal");
                            editTextFieldOne.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                        Log.v("LOG", "04Feb2015 TYPE " + TYPE);
                        if (TYPE.equalsIgnoreCase("blood sugar") || TYPE.equalsIgnoreCase("height") || TYPE.equalsIgnoreCase("temperature") || TYPE.equalsIgnoreCase("Waist Measurement") || TYPE.equalsIgnoreCase("weight") || TYPE.equalsIgnoreCase("waist")) {
                            // When adding, the unit is a dropdown. When editing, it is fixed text,
                            // so the edited value keeps the unit it was saved with.
                            dropDownUnit.setVisibility(isUpdateProcess ? View.GONE : View.VISIBLE);
                            textViewUnit.setVisibility(isUpdateProcess ? View.VISIBLE : View.GONE);
                            // unitJson is keyed by TYPE lowercased with spaces turned into
                            // underscores, then by unit number. For example, "Waist Measurement"
                            // looks up waist_measurement.
                            JSONObject unitJson = new JSONObject(JsonString.unitJson);
                            Log.v("LOG", "04Feb2015 getUserUnitSettings  " + AppPreference.getUserUnitSettings(mActivity));
                            JSONObject userSettings = new JSONObject(AppPreference.getUserUnitSettings(mActivity));
                            Log.v("LOG", "04Feb2015 userSettings in if " + userSettings.toString());
                            mWeightUnit = userSettings.optInt("weight");
                            mWaistUnit = userSettings.optInt("waist");
                            mTemperatureUnit = userSettings.optInt("temperature");
                            mBloodSugarUnit = userSettings.optInt("bloodsugar");
                            mHeightUnit = userSettings.optInt("height");
                            mCholesterolUnit = userSettings.optInt("cholesterol");
                            mBloodKetone = userSettings.optInt("bloodKetone");
                            mUrineGlucose = userSettings.optInt("urineGlucose");
                            Log.v("LOG", "04Feb2015 TYPE in if " + TYPE);
                            // Reset so that only the weight, height, waist and temperature
                            // branches below set a dropdown list.
                            UnitStrID = 0;
                            if (TYPE.equalsIgnoreCase("blood sugar")) {
                                // refVal holds one range per unit number under a string key; with
                                // mBloodSugarUnit 2 the range comes from refVal."2". This branch
                                // sets only the limits and the label, and leaves UnitStrID at 0.
                                absMax = zeroObject.optJSONObject("refVal").optJSONObject("" + mBloodSugarUnit).optString("absMax");
                                absMin = zeroObject.optJSONObject("refVal").optJSONObject("" + mBloodSugarUnit).optString("absMin");
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + mBloodSugarUnit));

                            } else if (TYPE.equalsIgnoreCase("temperature")) {
                                // TRACKER_ID is read from the extras only further down, so this
                                // stores its initial empty string. That clears the cached marker
                                // setBackButtonOption checks, until the sync button overwrites it.
                                AppPreference.setSingleFieldTrackerEntryTextCache(TRACKER_ID, mActivity, "TRACKER_ID");
                                absMax = zeroObject.optJSONObject("refVal").optJSONObject("" + mTemperatureUnit).optString("absMax");
                                absMin = zeroObject.optJSONObject("refVal").optJSONObject("" + mTemperatureUnit).optString("absMin");
                                dropDownUnit.setText(Utils.getTracker(mActivity, unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + mTemperatureUnit)));
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + mTemperatureUnit));
                                UnitStrID = R.array.dropDownTemperatureUnit;
                                currentUnit = mTemperatureUnit;
                                // originalUnit records the starting unit so that leaving the
                                // screen after a unit change can report it.
                                originalUnit = currentUnit;
                                visibletype = readDeviceStatus();
                                if (visibletype) {
                                    btnSyncData.setVisibility(View.VISIBLE);
                                }else if(!visibletype){
                                    btnSyncData.setVisibility(View.GONE);
                                }
                                TRACKER_VALUE = "temperature";
                                // Writes a non-empty TRACKER_ID marker before opening the health
                                // monitor entry screen. After a later save, setBackButtonOption
                                // then just finishes instead of opening the graph screen.
                                btnSyncData.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AppPreference.setSingleFieldTrackerEntryTextCache("43", mActivity, "TRACKER_ID");
                                        Intent healthMonitorIntent = new Intent(AddTrackerSingleField.this, HealthMonitorTrackerEntry.class);
                                        healthMonitorIntent.putExtra("NAVIGATION_FROM", 1);
                                        healthMonitorIntent.putExtra("TYPE","Health Monitor");
                                        healthMonitorIntent.putExtra("TRACKER_ID", "73");
                                        healthMonitorIntent.putExtra("HAS_ATTACHMENT", true);
                                        startActivityForResult(healthMonitorIntent, REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);
                                    }
                                });

                            } else if (TYPE.equalsIgnoreCase("Waist Measurement")) {
                                absMax = zeroObject.optJSONObject("refVal").optJSONObject("" + mWaistUnit).optString("absMax");
                                absMin = zeroObject.optJSONObject("refVal").optJSONObject("" + mWaistUnit).optString("absMin");
                                dropDownUnit.setText(Utils.getTracker(mActivity, unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + mWaistUnit)));
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + mWaistUnit));
                                UnitStrID = R.array.dropDownWaistUnit;
                                currentUnit = mWaistUnit;
                                originalUnit = currentUnit;
                            } else if (TYPE.equalsIgnoreCase("weight")) {
                                absMax = zeroObject.optJSONObject("refVal").optJSONObject("" + mWeightUnit).optString("absMax");
                                absMin = zeroObject.optJSONObject("refVal").optJSONObject("" + mWeightUnit).optString("absMin");
                                dropDownUnit.setText(Utils.getTracker(mActivity, unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + mWeightUnit)));
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + mWeightUnit));
                                UnitStrID = R.array.dropDownWeightUnit;
                                currentUnit = mWeightUnit;
                                originalUnit = currentUnit;
                            } else if (TYPE.equalsIgnoreCase("height")) {
                                absMax = zeroObject.optJSONObject("refVal").optJSONObject("" + mHeightUnit).optString("absMax");
                                absMin = zeroObject.optJSONObject("refVal").optJSONObject("" + mHeightUnit).optString("absMin");
                                dropDownUnit.setText(Utils.getTracker(mActivity, unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + mHeightUnit)));
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + mHeightUnit));
                                UnitStrID = R.array.dropDownHeightUnit;
                                currentUnit = mHeightUnit;
                                originalUnit = currentUnit;
                            }

                            // Builds the choices from the resource array for the unit trackers.
                            // The list is reversed, so it shows in the opposite order to the
                            // resource.
                            if (UnitStrID != 0) {
                                dropDownUnits = new ArrayList<>();
                                for (String item : getResources().getStringArray(UnitStrID)) {
                                    DropDownModel model = new DropDownModel();
                                    model.setObject(item);
                                    model.setText(item.split("=")[0]);
                                    dropDownUnits.add(model);
                                }
                                Collections.reverse(dropDownUnits);
                                dropDownUnit.setOnItemSelectedListener(this, dropDownUnits, new DropDownView.OnItemSelectedListener() {
                                    @Override
                                    public void OnItemSelected(DropDownModel dropDownModel) {
                                        int selectedUnit = 0;
                                        try {
                                            selectedUnit = Integer.parseInt(((String) dropDownModel.getObject()).split("=")[1]);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        // Same guard as the cached-reading listener in onResume,
                                        // but the new label is passed through Utils.getTracker
                                        // before it is shown.
                                        if (selectedUnit != 0 && selectedUnit != currentUnit) {
                                            dropDownUnit.setEnabled(false);
                                            saveButton.setEnabled(false);
                                            setUnitSettingsUsingToken(dropDownUnit.getText(), selectedUnit, TYPE);
                                            dropDownUnit.setText(Utils.getTracker(mActivity, ((String) dropDownModel.getObject()).split("=")[0]));
                                        }
                                    }
                                });
                            }
                            // Passes the plain label set in the branches above through
                            // Utils.getTracker once all branches have run.
                            textViewUnit.setText(Utils.getTracker(mActivity, textViewUnit.getText().toString()));
                        } else {
                            // Trackers without a unit choice take the unit label and the limits
                            // straight from the template field.
                            textViewUnit.setText(Utils.getTracker(mActivity, zeroObject.optString("unit")));
                            absMax = zeroObject.optString("absMax");
                            absMin = zeroObject.optString("absMin");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            // A missed entry fixes the date to the given slot and removes the picker listener so
            // the date cannot be changed. missedEntryId goes out with sedData.
            if (addMissedEntry) {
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
     * Each check compares TYPE, ignoring case, with what Utils.getTracker returns for a fixed
     * name, and on a match replaces TYPE with that name. Later template, sendJson and unit lookups
     * then use the fixed key. Checks run in order, so a later match overwrites an earlier one.
     * TYPE is left unchanged when nothing matches, and it must not be null here.
     */
    public void getTrakerValue() {
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Blood Sugar"))) {
            TYPE = "Blood Sugar";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Height"))) {
            TYPE = "Height";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Temperature"))) {
            TYPE = "Temperature";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Waist Measurement"))) {
            TYPE = "Waist Measurement";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Weight"))) {
            TYPE = "Weight";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Haemoglobin"))) {
            TYPE = "Haemoglobin";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Total Protein"))) {
            TYPE = "Total Protein";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Respiratory Rates"))) {
            TYPE = "Respiratory Rates";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "24 hour Urine Protein"))) {
            TYPE = "24 hour Urine Protein";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Blood Urea Nitrogen"))) {
            TYPE = "Blood Urea Nitrogen";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Creatinine"))) {
            TYPE = "Creatinine";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "UPC Ratio"))) {
            TYPE = "UPC Ratio";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Urea"))) {
            TYPE = "Urea";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Uric Acid in Blood"))) {
            TYPE = "Uric Acid in Blood";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Urine Glucose"))) {
            TYPE = "Urine Glucose";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Albumin"))) {
            TYPE = "Albumin";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Alkaline Phosphatase"))) {
            TYPE = "Alkaline Phosphatase";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Bilirubin"))) {
            TYPE = "Bilirubin";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Uric Acid in Blood"))) {
            TYPE = "Uric Acid in Blood";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Uric Acid in Blood"))) {
            TYPE = "Uric Acid in Blood";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Total Protein"))) {
            TYPE = "Total Protein";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Anti-CCP"))) {
            TYPE = "Anti-CCP";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Blood Ketone"))) {
            TYPE = "Blood Ketone";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "CRP"))) {
            TYPE = "CRP";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "ESR"))) {
            TYPE = "ESR";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "HbA1c"))) {
            TYPE = "HbA1c";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Urea"))) {
            TYPE = "Urea";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Platelet"))) {
            TYPE = "Platelet";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Prolactin"))) {
            TYPE = "Prolactin";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "RBC"))) {
            TYPE = "RBC";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "RF"))) {
            TYPE = "RF";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Bicarbonate"))) {
            TYPE = "Bicarbonate";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Chloride"))) {
            TYPE = "Chloride";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Potassium"))) {
            TYPE = "Potassium";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Sodium"))) {
            TYPE = "Sodium";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Peak Expiratory Flow"))) {
            TYPE = "Peak Expiratory Flow";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Skin Condition"))) {
            TYPE = "Skin Condition";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Thyroid"))) {
            TYPE = "Thyroid";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "WBC"))) {
            TYPE = "WBC";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Calcium"))) {
            TYPE = "Calcium";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Phosphate"))) {
            TYPE = "Phosphate";
        }
    }

    /**
     * Posts all eight unit settings, with only the one for this TYPE replaced by selectedUnit.
     * Example: weight units load as 1 and the user picks 2, so valueName[1] becomes "2" and the
     * rest keep their loaded numbers. oldValue is the dropdown label before the pick, used to undo
     * the early label change.
     */
    private void setUnitSettingsUsingToken(String oldValue, final int selectedUnit, final String TYPE) {
        Log.v("Single Entry Tracker", " unit settings URL " + ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN);
        FetchCachedResponse asyncFetch = new FetchCachedResponse(AddTrackerSingleField.this, ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN, false, progressViewLayout);

        String[] paramName = new String[]{"height", "weight", "waist", "temperature",
                "bloodsugar", "cholesterol", "bloodKetone", "urineGlucose", "timezoneOffset", "deviceType", "token"};

        String[] valueName = new String[]{mHeightUnit + "", mWeightUnit + "", mWaistUnit + "", mTemperatureUnit + "", mBloodSugarUnit + "", mCholesterolUnit + "", mBloodKetone + "", mUrineGlucose + "",
                Utils.getTimeZoneMin(), ApiConstant.DEVICE_TYPE, AppPreference.getAuthToken(mActivity)};
        // Blood sugar has no branch here, because no dropdown list is ever built for it.
        if (TYPE.equalsIgnoreCase("height")) {
            valueName[0] = selectedUnit + "";
        } else if (TYPE.equalsIgnoreCase("weight")) {
            valueName[1] = selectedUnit + "";
        } else if (TYPE.equalsIgnoreCase("Waist Measurement")) {
            valueName[2] = selectedUnit + "";
        } else if (TYPE.equalsIgnoreCase("temperature")) {
            valueName[3] = selectedUnit + "";
        }
        asyncFetch.postResponse(paramName, valueName, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                // parseApiResponse changes currentUnit only on a status-true reply it can process.
                // If it did not, currentUnit still differs from selectedUnit and the old label
                // comes back. Both controls are enabled again whatever the reply.
                parseApiResponse(response, selectedUnit, TYPE);
                if (currentUnit != selectedUnit) {
                    dropDownUnit.setText(oldValue);
                }
                saveButton.setEnabled(true);
                dropDownUnit.setEnabled(true);
            }

            @Override
            public void responseFromLiveError(String response) {
                saveButton.setEnabled(true);
                dropDownUnit.setEnabled(true);
                dropDownUnit.setText(oldValue);
            }
        });
    }

    /**
     * On status true, stores the returned userSettings, updates the matching unit field and
     * currentUnit, shows a toast, and takes the new unit's range from zeroObject. Any exception is
     * swallowed. For example, a reply without userSettings fails before currentUnit changes, so
     * the caller restores the old label.
     */
    private void parseApiResponse(String response, int selectedUnit, String TYPE) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    AppPreference.setUserUnitSettings(jsonObject.optJSONObject("userSettings").toString(), mActivity);
                    if (TYPE.equalsIgnoreCase("height")) {
                        mHeightUnit = selectedUnit;
                    } else if (TYPE.equalsIgnoreCase("weight")) {
                        mWeightUnit = selectedUnit;
                    } else if (TYPE.equalsIgnoreCase("Waist Measurement")) {
                        mWaistUnit = selectedUnit;
                    } else if (TYPE.equalsIgnoreCase("temperature")) {
                        mTemperatureUnit = selectedUnit;
                    }
                    currentUnit = selectedUnit;
                    Utils.showToast(mActivity, getResources().getString(R.string.settings_unit_settings_saved));
                    absMax = zeroObject.optJSONObject("refVal").optJSONObject("" + currentUnit).optString("absMax");
                    absMin = zeroObject.optJSONObject("refVal").optJSONObject("" + currentUnit).optString("absMin");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marks the screen as an edit and fills the value, date and note from the model. The date is
     * built from the recorded date and time in milliseconds, and getExtras may then replace it.
     * Each attachment becomes an AttachImageModel with its id, title, download url and an error
     * icon, flagged as not temporary.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        isUpdateProcess = true;
        editTextFieldOne.setText(individualTrackerLogModel.getData());
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy")
                + " " + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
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

    /**
     * First field of this tracker's template. It is null until getExtras finds the template, and
     * parseApiResponse reads its refVal after a unit change.
     */
    private JSONObject zeroObject;

    /*Initialize all the views to the class such as button and edittext*/
    void init() {
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextFieldOne = (NumericEditText) findViewById(R.id.editTextFieldOne);
        btnSyncData = (RelativeLayout) findViewById(R.id.btnSyncData);
        textViewUnit = (SmallTextView) findViewById(R.id.textViewUnit);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        // A new entry defaults to the current time. getExtras overwrites it for edits and missed
        // entries.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
        dropDownUnit = (DropDownView) findViewById(R.id.dropDownUnit);
        // 0 means no unit. Only the unit branches in getExtras set a real number.
        currentUnit = 0;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(AddTrackerSingleField.this, false
                        , new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(final String ddMmmYYYY, String dateAndTime) {
                        // The picker returns dd-MM-yyyy HH:mm text, which is rewritten into the
                        // field's dd/MMM/yyyy hh:mm a form. A future time is flagged at once, and
                        // validateField checks it again on save.
                        editTextDate.setText(Utils.formatDate(dateAndTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (Utils.checkIsFutureDate(dateAndTime, "dd-MM-yyyy HH:mm"))
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                    }
                });
                // A transparent window background, so only the dialog's own layout shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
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
     * Shared by the save button and the action bar's main button. While a post is pending it only
     * shows a toast.
     */
    private void onClickingSaveButton() {
        if (canSubmit) {
            validateField();
        } else {
            Utils.showToast(AddTrackerSingleField.this, getString(R.string.info_server_call_in_progress));
        }

    }

    /**
     * Method is used to validate to edittext and add method
     */
    void validateField() {
        // Checks stop at the first failure: date present, date not in the future, value present,
        // then value parseable and within absMin..absMax. Example: with absMin "30" and absMax
        // "45", 46 fails as too great while 30 and 45 pass, since both bounds are inclusive.
        Utils.hideSoftKeyboard(this);
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
        } else if (editTextFieldOne.getText().toString().length() == 0) {
            editTextFieldOne.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        } else {

            try {
                // The text goes through Utils.stringLocaleToDouble before parsing. A null limit,
                // left when no template matched, or an empty one makes parseFloat throw, and that
                // is reported as an invalid reading.
                float value = Float.parseFloat(Utils.stringLocaleToDouble(this, editTextFieldOne.getText().toString()));
                if (value < Float.parseFloat(absMin)) {
                    editTextFieldOne.setValidateResult(false, getResources().getString(R.string.error_value_less));
                    return;
                }
                if (value > Float.parseFloat(absMax)) {
                    editTextFieldOne.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                    return;
                }
            } catch (NumberFormatException | NullPointerException e) {
                editTextFieldOne.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }

            // A pending upload blocks saving with a toast and leaves canSubmit set, so the user
            // can tap again once it finishes.
            if (fileUploadView.isImageUploading()) {
                Utils.showToast(this, getString(R.string.err_upload_incomplete));
            }
            else {
                /*Service call for send data*/
                canSubmit = false;
                // canSubmit is cleared before either request, so taps during the request only get
                // the in-progress toast.
                if (isUpdateProcess)
                    updateTRackerData();
                else
                    sedData();
            }
        }
    }

    /**
     * Copies the saved entry from the reply into individualTrackerLogModel: dates, breach flag,
     * note, first field value and a rebuilt attachment list. Keys absent from the reply keep the
     * model's earlier values. A reply without status true, or a parse failure, sets canSubmit back
     * so the user can retry.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(response, AddTrackerSingleField.this);
                    editTextFieldOne.setText("");

                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject entryJsonObject = jsonObject.optJSONObject("entry");

                        if (Utils.checkHasOrNull(entryJsonObject, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entryJsonObject.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(entryJsonObject, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entryJsonObject.optString("recordedTime"));
                        }

                        if (Utils.checkHasOrNull(entryJsonObject, "isValueBreached"))
                            individualTrackerLogModel.setValueBreached(entryJsonObject.optBoolean("isValueBreached", false));

                        if (Utils.checkHasOrNull(entryJsonObject, "data")) {
                            JSONObject dataJsonObjet = entryJsonObject.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataJsonObjet, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataJsonObjet.optString("note"));
                            }
                            if (Utils.checkHasOrNull(dataJsonObjet, "fields")) {
                                JSONArray fieldsArray = dataJsonObjet.optJSONArray("fields");
                                if (fieldsArray.length() != 0) {
                                    JSONObject fieldsJsonObject = fieldsArray.getJSONObject(0);
                                    if (Utils.checkHasOrNull(fieldsJsonObject, "value")) {
                                        individualTrackerLogModel.setData(fieldsJsonObject.optString("value"));
                                    }
                                }
                            }
                        }


                        // The attachment list is replaced outright, taking each item's id, title
                        // and the reply's "link" as its url.
                        ArrayList<Attachments> attachmentsList = new ArrayList<>();

                        JSONArray attachmentsArray = entryJsonObject.optJSONArray("attachments");
                        if (attachmentsArray != null)
                            for (int a = 0; a < attachmentsArray.length(); a++) {
                                JSONObject attachObject = attachmentsArray.getJSONObject(a);
                                Attachments attachments = new Attachments();
                                attachments.setId(attachObject.optString("id"));
                                attachments.setTitle(attachObject.optString("title"));
                                attachments.setUrl(attachObject.optString("link"));
                                attachmentsList.add(attachments);
                            }
                        individualTrackerLogModel.setAttachments(attachmentsList);


                    }

                    // The edit result carries the updated model and the attachment flag back to
                    // the caller before setBackButtonOption closes the screen.
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);

                    setResult(Activity.RESULT_OK, intent);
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

    /*update tracker data service call*/
    void updateTRackerData() {
        String attachmentId = "";
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            // A comma is added only once the string already holds text, so ids 12 and 15 give
            // "12,15" and a single id gives no comma.
            attachmentId += (attachmentId.trim().isEmpty() ? "" : ",") + attachImageModel.getAttachmentId();
        }
        Log.d("LOG", "02Nov2015 Attachment Id = " + attachmentId);
        JSONObject sendJson = null;
        try {
            // The sendJson template is parsed fresh on every save, then this TYPE's first field
            // value and the note are filled in. Values set for one save never carry into the next.
            sendJson = new JSONObject(JsonString.sendJson);
            JSONObject jsonObject = sendJson.optJSONObject(TYPE);
            jsonObject.optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this, editTextFieldOne.getText().toString()));
            jsonObject.put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchCachedResponse asyncFetch = new FetchCachedResponse(AddTrackerSingleField.this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);

        String[] paramName = new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date",
                "token", "timezoneOffset", "tz", "packageId"};
        // Sends the entry id from the model and the date converted from the field's dd/MMM/yyyy
        // hh:mm a text into milliseconds, together with the timezone offset and name.
        String[] valueName = new String[]{individualTrackerLogModel.getId(), TRACKER_ID, sendJson.optJSONObject(TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(AddTrackerSingleField.this)
                , Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};
        // the auth token is never written to the log
        for (int i = 0; i < paramName.length; i++)
            Log.v("LOG", "22Mar2016 Name " + paramName[i] + " VAlue " + (paramName[i].equals("token") ? "***" : valueName[i]));
        // The cached reply is only logged. The live reply goes to setUpdatedResponseInModel, and
        // an error re-enables saving.
        asyncFetch.postResponse(paramName, valueName, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                Log.v("LOG", "22Mar2016 successResponse " + successResponse);
            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "22Mar2016 successResponse " + successResponse);
                parseApiResponse(successResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;
            }

            private void parseApiResponse(String successResponse) {
                setUpdatedResponseInModel(successResponse);
            }
        });

    }

    /**
     * Posts a new entry with the same data layout as updateTRackerData, plus takenFrom and
     * missedEntryId. On a status-true reply it clears the field, returns RESULT_OK and leaves
     * through setBackButtonOption; any other outcome sets canSubmit back.
     */
    void sedData() {
        String attachmentId = "";

        for (final AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            // Each id is followed by a comma, and the trailing one is cut below. For example, 12
            // and 15 give "12,15," and then "12,15". With no attachments the string stays empty.
            attachmentId = attachmentId + attachImageModel.getAttachmentId() + ",";
        }
        if (attachmentId.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        Log.v("LOG", "28Jan2016 attachmentId " + attachmentId);
        JSONObject sendJson = null;
        try {
            sendJson = new JSONObject(JsonString.sendJson);
            JSONObject jsonObject = sendJson.optJSONObject(TYPE);
            jsonObject.optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this, editTextFieldOne.getText().toString()));
            jsonObject.put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchCachedResponse asyncFetch = new FetchCachedResponse(AddTrackerSingleField.this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        // prefValue is non-empty only after onResume or setBackButtonOption read a cached value
        // for a temperature tracker.
        if (prefValue.equals("")) {
            takenFrom = 1;
        } else {
            takenFrom = 7;
        }

        String[] paramName = new String[]{"trackerId", "trackableId", "data", "attachmentId", "date",
                "token", "timezoneOffset", "tz", "takenFrom", "missedEntryId", "packageId"};
        // trackerId is always "-1" for a new entry. missedEntryId is empty unless the screen was
        // opened for a missed entry.
        String[] valueName = new String[]{"-1", TRACKER_ID, sendJson.optJSONObject(TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(AddTrackerSingleField.this)
                , Utils.getTimeZoneMin(), Utils.getTimeZoneName(), takenFrom + "", missedEntryId, MONITORING_PACKAGE_ID};
        // the auth token is never written to the log
        for (int i = 0; i < paramName.length; i++)
            Log.v("LOG", "02Nov2015 Name " + paramName[i] + " VAlue " + (paramName[i].equals("token") ? "***" : valueName[i]));
        asyncFetch.postResponse(paramName, valueName, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + successResponse);
            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + successResponse);
                parseApiResponse(successResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;
            }

            private void parseApiResponse(String successResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(successResponse, AddTrackerSingleField.this);
                            editTextFieldOne.setText("");
                            // A new entry returns an empty intent, unlike an edit, which returns
                            // the model.
                            setResult(Activity.RESULT_OK, new Intent());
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
        });
    }

    /**
     * For temperature trackers, an empty cached TRACKER_ID marker means the sync screen was not
     * used. The graph screen is then opened, and any health monitor screens still held in their
     * static fields are closed before this one finishes. A non-empty marker, or any other tracker
     * type, just finishes.
     */
    public void setBackButtonOption() {
        if (TRACKER_VALUE.equalsIgnoreCase("temperature")) {
            prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID");
            if (prefValue.equals("")) {
                Intent intent = new Intent(mActivity, IndividualTrackerLogWithGraph.class);
                intent.putExtra("TYPE", FIELD_TYPE);
                intent.putExtra("ISMONITORED", AppPreference.getisMonitored(mActivity));
                intent.putExtra("TRACKER_ID", "43");
                intent.putExtra("HAS_ATTACHMENT", true);
                startActivity(intent);
                // Each static reference is checked for null, because those screens are only set
                // while they exist.
                if (HealthMonitorActivity.mActivity != null) HealthMonitorActivity.mActivity.finish();
                if (HealthMonitorTrackerEntry.mActitviy != null) HealthMonitorTrackerEntry.mActitviy.finish();
                if (HealthSelectTracker.mActivity != null) HealthSelectTracker.mActivity.finish();
                mActivity.finish();
                finish();
            }else{
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including one from the sync screen, goes to fileUploadView, which takes
        // what it needs from it.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * Reports RESULT_OK when the unit setting changed during this visit, even if nothing was
     * saved. While an upload runs, the dialog's positive choice leaves and the negative choice
     * stays on the screen.
     */
    private void processOnBackground() {
        if(originalUnit != currentUnit){
            setResult(Activity.RESULT_OK);
        }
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

    /**
     * Supplies the progress view used by every request here. The back and main menu buttons mirror
     * the system back key and the save button.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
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

    @Override
    protected String getActivityId() {
        return "AddTrackerSingleField";
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_tracker_single_field_ui;
    }
}
