/*
 * Records one blood sugar tracker entry in one of three ways: typed in by hand, taken from a
 * reading returned by DnurseBGActivity, or loaded from an existing log entry for editing. onCreate
 * runs setUpActionBar, init, setAction, getExtras and setValue in that order, because each step
 * uses views or state set by the one before it. Saving runs onClickingSaveButton, then validate,
 * then valueValidation, then either sedData for a new entry or updateTRackerData for an edit. The
 * canSubmit flag is shared by the save, unit-change and back paths, and it blocks a second request
 * while one is outstanding. Picking a unit in the unit drop-down posts the user's full unit
 * settings, and mBloodSugarUnit changes only after the server replies with status true.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDeviceFAQActivity;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BloodSugarModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.dnurseBP.activity.DnurseBGActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthSelectTracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields hold the bound form views together with the mode state set by getExtras and the two
 * setModelData overloads. The submit methods later read that state to build the request.
 */
public class AddBloodSugerTrackerEntry extends BaseActivity {

    //header
    CustomActionBar actionBar;
    /**
     * Progress view taken from the action bar. It is passed to every FetchCachedResponse this
     * screen creates.
     */
    View progressViewLayout;
    /**
     * bloodSugerTrackerType holds the reading type, taken from the template options.
     * dropDownBloodSugarUnit changes the user's blood sugar unit on the server.
     */
    DropDownView bloodSugerTrackerType, dropDownBloodSugarUnit;
    /**
     * getExtras sets this to "Blood Sugar" whenever the intent carries extras. It is the key into
     * the tracker template, into sendJson, and, lowercased with spaces turned into underscores,
     * into the unit JSON.
     */
    String FIELD_TYPE = "";
    /**
     * The raw "TYPE" extra, handed on to the log screen in setBackButtonOption.
     */
    String TYPE = "";
    /**
     * Localised option names from template field 0. Index 0 becomes the default type when no entry
     * is being edited.
     */
    String[] bloodSuger;
    /**
     * TRACKER_ID is sent as "trackableId" and used as the offline storage key.
     * MONITORING_PACKAGE_ID is sent as "packageId".
     */
    String TRACKER_ID = "";
    String ALL_TRACKERS = "";
    String MONITORING_PACKAGE_ID = "";
    /**
     * Read from the "HAS_ATTACHMENT" extra. It decides whether fileUploadView is shown, and it is
     * passed back with the edited model.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * relativeLayout700 is visible only when the type is Basal Insulin. relativeLayout262, 263 and
     * 264 are visible for every other type and also carry an isViewActive tag.
     */
    RelativeLayout relativeLayout700, relativeLayout262, relativeLayout264, relativeLayout263, timeTopLayout;
    RelativeLayout relDateTop;
    NumericEditText editTextDate, editTextBasalInsulin, editTextFieldBloodSugerReading, editTextInsulin, editTextTakenAt;
    SmallTextView textVieweUnits, textVieweBloodSugerReading;
    ArrayList<DropDownModel> dropDownBloodSugarUnits;
    RipplesButton saveButton;
    SquareEditTextExt editTextNote;
    FileUploadView fileUploadView;
    /**
     * The value written to sendJson field 4. The code only ever sets "Glucometer" or "Lab Test".
     */
    String readingFrom = "Glucometer";
    RadioButtonCustom radioButtonGlucometer, radioButtonAtLab;
    /**
     * Reading bounds read in valueValidation from template field 1's refVal for the current unit
     * id.
     */
    double absMax, absMin;
    Activity mActivity;
    /**
     * Holds the cached TRACKER_VALUE string after onResume, and is overwritten with the cached
     * TRACKER_ID in setBackButtonOption. sedData uses only whether it is empty.
     */
    private String prefValue = "";
    /**
     * The "takenFrom" value in sedData: 1 for a typed reading, 6 for a device reading, 7 when a
     * cached TRACKER_VALUE was present.
     */
    private int takenFrom;
    /**
     * Set to true by setModelData(BloodSugarModel). validate then skips the date and reading
     * checks, and sedData reads the value and time from the device labels instead of the edit
     * texts.
     */
    private boolean isDNurseReading;
    private TextViewBase lblDeviceReadingTime;
    private View lytManualEntry;
    private View lytDeviceReading;
    private TextViewBase lblDeviceReading;
    private View lytDeviceReadingTime;
    private View lytManualEntryReadingTime;
    private View btnSyncData;

    /**
     * addMissedEntry and missedEntryId come from extras. In missed-entry mode the date is fixed,
     * and the id is sent as "missedEntryId".
     */
    boolean addMissedEntry = false;
    String missedEntryId = "";
    /**
     * Non-null only when editing an existing entry. It is updated from the server reply and
     * returned as the "MODEL" result.
     */
    IndividualTrackerLogModel individualTrackerLogModel = null;
    /**
     * Set by setModelData(IndividualTrackerLogModel). It sends the save to updateTRackerData and
     * shows the unit as plain text instead of the drop-down.
     */
    boolean isUpdateProcess = false;
    /**
     * Set to false while a unit change or a submit request is running. onClickingSaveButton then
     * refuses to validate, and processOnBackground skips its unit-change result.
     */
    boolean canSubmit = true;
    /**
     * Request code for the HealthMonitorTrackerEntry launch. onActivityResult only acts on request
     * code 227.
     */
    private final int REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY = 403;
    /**
     * Unit ids read from the stored user settings. setUnitSettingsUsingToken re-sends all of them,
     * so its request must carry every one, not just the blood sugar unit.
     */
    private int mBloodSugarUnit;
    private int mHeightUnit;
    private int mWeightUnit;
    private int mWaistUnit;
    private int mTemperatureUnit;
    private int mCholesterolUnit;
    private int mBloodKetone;
    private int mUrineGlucose;
    /**
     * Blood sugar unit at launch. processOnBackground compares it with mBloodSugarUnit to report a
     * unit change with RESULT_OK.
     */
    private int originalUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getExtras, and setModelData through it, call methods on actionBar and on the bound
        // views, so setUpActionBar and init must run first. setValue needs FIELD_TYPE,
        // mBloodSugarUnit and individualTrackerLogModel, so it must run after getExtras.
        super.onCreate(savedInstanceState);
        mActivity = this;
        setUpActionBar();
        init();
        setAction();
        getExtras(getIntent());
        setValue();
        editTextFieldBloodSugerReading.requestFocus();
        setRestrictDNurseDeviceNavigationFlow(235);
        // This has to follow getExtras, because that is where HAS_ATTACHMENT is read.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs twice on some paths: once from onCreate with the launch intent, and again from
     * onActivityResult with the data returned for request 227. So it must tolerate being re-run on
     * a form that is already filled in.
     */
    void getExtras(Intent in) {

        if (in.getExtras() != null) {
            if (in.getExtras().getString("TYPE") != null) {
                FIELD_TYPE = in.getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(mActivity, "Blood Sugar"));
                TYPE = FIELD_TYPE;
                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            // This overrides the FIELD_TYPE copied just above. TYPE keeps the raw extra, while
            // every template lookup uses "Blood Sugar".
            FIELD_TYPE = "Blood Sugar";
            if (in.getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = in.getExtras().getString("ALL_TRACKERS");
            }
            if (in.getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = in.getExtras().getString("TRACKER_ID");
            }
            if (in.getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = in.getExtras().getString("MONITORING_PACKAGE_ID");
            }

            // A device reading or an existing model turns off device detection. Only a plain new
            // entry keeps detection enabled.
            boolean isManualEntry = true;
            if (in.getExtras().getSerializable("DNURSE_READING") != null) {
                setModelData((BloodSugarModel) in.getExtras().getSerializable("DNURSE_READING"));
                isManualEntry = false;
            }
            if (in.getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) in.getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                // When dateCreated is non-empty, this replaces the date setModelData built from
                // millisecond values with the recorded timezone date and time strings.
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
                isManualEntry = false;
            }
            setDNurseDeviceDetectionEnabled(isManualEntry);
            addMissedEntry = in.getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            HAS_ATTACHMENT = in.getExtras().getBoolean("HAS_ATTACHMENT", false);
            if (addMissedEntry) {
                // A missed entry gets its date from the extra, and the date row's click listener
                // is removed so the date cannot be changed.
                if (in.getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(in.getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if (in.getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = in.getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
        JSONObject unitJson, userSettings;
        int bloodSugarId = 0;
        String unit = "";

        try {
            // The blood sugar unit label comes from the static unit JSON, keyed by the user's
            // stored unit id. For example, "Blood Sugar" becomes "blood_sugar", and unit id 1 then
            // looks up the key "1" inside that object.
            unitJson = new JSONObject(JsonString.unitJson);
            userSettings = new JSONObject(AppPreference.getUserUnitSettings(this));
            Log.v("LOG", "22Feb2015 unitJson " + unitJson);
            Log.v("LOG", "22Feb2015 userSettings " + userSettings);

            // optInt returns 0 for any key missing from the stored settings, so a missing unit
            // reads as 0.
            mWeightUnit = userSettings.optInt("weight");
            mWaistUnit = userSettings.optInt("waist");
            mTemperatureUnit = userSettings.optInt("temperature");
            mBloodSugarUnit = userSettings.optInt("bloodsugar");
            mHeightUnit = userSettings.optInt("height");
            mCholesterolUnit = userSettings.optInt("cholesterol");
            mBloodKetone = userSettings.optInt("bloodKetone");
            mUrineGlucose = userSettings.optInt("urineGlucose");

            // Only the launch intent sets originalUnit. A later call with result data does not
            // move the baseline that processOnBackground compares against.
            if (in == getIntent()) {
                originalUnit = mBloodSugarUnit;
            }
            Log.v("LOG", "22Feb2015 BloodSugar ID " + mBloodSugarUnit);
            bloodSugarId = userSettings.optInt("bloodsugar");
            Log.v("LOG", "22Feb2015 cholesterol ID " + bloodSugarId);
            Log.v("LOG", "22Feb2015 FIELD_TYPE  " + FIELD_TYPE);
            unit = unitJson.optJSONObject(FIELD_TYPE.toLowerCase().replaceAll(" ", "_")).optString(bloodSugarId + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // In update mode the unit is shown as fixed text and the unit drop-down is hidden. New
        // entries show the drop-down instead.
        if (isUpdateProcess) {
            textVieweBloodSugerReading.setVisibility(View.VISIBLE);
            dropDownBloodSugarUnit.setVisibility(View.GONE);
        } else {
            dropDownBloodSugarUnit.setVisibility(View.VISIBLE);
            textVieweBloodSugerReading.setVisibility(View.GONE);
        }
        textVieweBloodSugerReading.setText(unit);
    }

    /**
     * Fills the form from an existing log entry and switches to update mode. The response fields
     * are read at fixed indices 0, 4, 5, 6 and 7, and each is applied only when its label matches,
     * so a field whose label differs is left at its default.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        isUpdateProcess = true;
        // In update mode the action bar gets back and save icons only, with no FAQ icon.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        try {
            editTextFieldBloodSugerReading.setText(individualTrackerLogModel.getData());
            JSONObject jsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse()).optJSONObject("data");
            if (jsonObject != null) {
                JSONArray fields = jsonObject.optJSONArray("fields");
                int i = 0;
                // Field 0 is the reading type. Its stored English value is shown in the localised
                // form.
                if (fields.length() > i && fields.optJSONObject(i).optString("label").equalsIgnoreCase("Reading Type")) {
                    bloodSugerTrackerType.setText(Utils.getTracker(mActivity, fields.optJSONObject(i).optString("value")));

                }
                i = 4;
                // Field 4 is the reading method. Any value other than "Lab Test" selects
                // Glucometer.
                if (fields.length() > i && fields.optJSONObject(i).optString("label").equalsIgnoreCase("Reading Method")) {
                    if (fields.optJSONObject(i).optString("value").equalsIgnoreCase("Lab Test")) {
                        radioButtonGlucometer.setChecked(false);
                        readingFrom = "Lab Test";
                        radioButtonAtLab.setChecked(true);
                    } else {
                        readingFrom = "Glucometer";
                        radioButtonGlucometer.setChecked(true);
                        radioButtonAtLab.setChecked(false);
                    }
                }
                i = 5;
                if (fields.length() > i && fields.optJSONObject(i).optString("label").equalsIgnoreCase("Insulin")) {
                    editTextInsulin.setText(Utils.stringFromLocale(this, fields.optJSONObject(i).optString("value")));
                }
                i = 6;
                if (fields.length() > i && fields.optJSONObject(i).optString("label").equalsIgnoreCase("Insulin at")) {
                    editTextTakenAt.setText(fields.optJSONObject(i).optString("value"));
                }
                i = 7;
                // A non-empty basal insulin value (field 7) switches the type to Basal Insulin and
                // clears the reading. Basal entries keep their amount in editTextBasalInsulin
                // instead.
                if (fields.length() > i && fields.optJSONObject(i).optString("label").equalsIgnoreCase("Basal Insulin") && !fields.optJSONObject(i).optString("value").equals("")) {
                    editTextBasalInsulin.setText(fields.optJSONObject(i).optString("value"));
                    bloodSugerTrackerType.setText(Utils.getTracker(mActivity, "Basal Insulin"));
                    editTextFieldBloodSugerReading.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The date text is rebuilt from the recorded date and time, each converted from
        // milliseconds. getExtras may then overwrite it with the timezone strings.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " " +
                Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));

        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());


        // Each server attachment becomes a non-temporary AttachImageModel of type
        // "ON_ATTACHMENTS", tied to the entry's tracker id, so fileUploadView can show and
        // download it.
        ArrayList<AttachImageModel> attachments = new ArrayList<>();
        for (Attachments model : individualTrackerLogModel.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(model.getId());
            attachImageModel.setImageFilePath(model.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(model.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            attachments.add(attachImageModel);
        }
        fileUploadView.setAttachments(attachments);
    }

    /**
     * Switches the form to show a device reading. The manual input layouts are hidden and the
     * read-only labels are shown. isUpdateProcess is not set, so saving still goes through
     * sedData.
     */
    private void setModelData(BloodSugarModel model) {
        if (model.getDateCreated() != null && !model.getDateCreated().trim().isEmpty()) {
            lblDeviceReadingTime.setText(Utils.getDateFromMilliSeconds(model.getDateCreated(), "dd/MMM/yyyy hh:mm a"));
        }
        if (model.getValue() != null && !model.getValue().trim().isEmpty()) {
            String value;
            // When the tracker's current unit code for "3" is 2, the device value is kept as is.
            // Otherwise it is converted from mmol to mg/dL before display.
            if (TrackerUtils.getCurrentUnitCodeForTracker(this, "3") == 2) {
                value = model.getValue();
            } else {
                value = TrackerUtils.convertBGFromMMOLtoMGDL(model.getValue());
            }
            lblDeviceReading.setText(value + " " + TrackerUtils.getTrackerUnitForField(this, "3"));
            // The tag keeps the bare number without the unit suffix. sedData sends this tag, not
            // the label text.
            lblDeviceReading.setTag(value);
        }

        isDNurseReading=true;
        lytManualEntryReadingTime.setVisibility(View.GONE);
        lytManualEntry.setVisibility(View.GONE);
        lytDeviceReadingTime.setVisibility(View.VISIBLE);
        lytDeviceReading.setVisibility(View.VISIBLE);
        // Device readings are always Glucometer readings, so the lab option is hidden and
        // readingFrom is forced to match.
        radioButtonGlucometer.setChecked(true);
        radioButtonAtLab.setVisibility(View.GONE);
        readingFrom="Glucometer";

        // Marks the three insulin-related rows inactive through their tag. init sets the same tags
        // to true for manual entry.
        relativeLayout262.setTag(R.id.isViewActive, false);
        relativeLayout263.setTag(R.id.isViewActive, false);
        relativeLayout264.setTag(R.id.isViewActive, false);

    }

    /**
     * Wires the click listeners for the date row, the insulin time row, save, sync and the two
     * reading-method radio buttons.
     */
    void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateAndTimePickerDialog datePickerDialog = new DateAndTimePickerDialog(AddBloodSugerTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String date, String dateTime) {
                        // The dialog returns dateTime in "dd-MM-yyyy HH:mm". It is shown in the
                        // display format, and a future time is flagged at once. validate checks it
                        // again on save.
                        editTextDate.setText(Utils.formatDate(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (Utils.checkIsFutureDate(dateTime, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                datePickerDialog.show();
            }
        });

        timeTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(new TimeSetListiner() {
                    @Override
                    public void onTimeReceive(TimePicker timePicker, int hour, int min) {
                        // The picker's hour and minute are joined without padding (14 and 5 give
                        // "14:5"), read as 24-hour "HH:mm", and shown in 12-hour "hh:mm a" form.
                        editTextTakenAt.setText(Utils.formatDate(hour + ":" + min, "hh:mm a", "HH:mm"));
                    }
                });
            }
        });

        // Save has the same entry point as the action bar's main button, so both are gated by
        // canSubmit.
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickingSaveButton();
            }
        });
        btnSyncData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDevice();
            }
        });
        // The two radio buttons act as a pair. A change on one unchecks the other and sets
        // readingFrom, and the delayed setChecked(true) re-checks the tapped button 100 ms later,
        // so tapping an already checked button cannot leave neither one checked.
        radioButtonGlucometer.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radioButtonGlucometer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonGlucometer.setChecked(true);
                    }
                }, 100);
                radioButtonAtLab.setChecked(false);
                readingFrom = "Glucometer";
            }
        });

        radioButtonAtLab.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radioButtonAtLab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonAtLab.setChecked(true);
                    }
                }, 100);
                radioButtonGlucometer.setChecked(false);
                readingFrom = "Lab Test";
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A cached PAGE_ID of "0" always hides the sync button. Otherwise the button follows
        // readDeviceStatus.
        if (AppPreference.getSingleFieldTrackerEntryTextCache(AddBloodSugerTrackerEntry.this, "PAGE_ID").equals("0")) {
            btnSyncData.setVisibility(View.GONE);
        } else {
            if (readDeviceStatus()) {
                btnSyncData.setVisibility(View.VISIBLE);
            } else {
                btnSyncData.setVisibility(View.GONE);
            }
        }
        prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(AddBloodSugerTrackerEntry.this, "TRACKER_VALUE");
        // The cached value has the form "<mmol>##<mg>". The -1 limit keeps empty trailing parts,
        // so an empty cache gives values[0] equal to "" and the block is skipped.
        String[] values = prefValue.split("##", -1);
        if (!values[0].equals("")) {
            btnSyncData.setVisibility(View.GONE);
            setUnit(values[0], values[1]);
        }
        // A reading that is already present, whether typed or filled from the cache, hides the
        // sync button.
        if (!editTextFieldBloodSugerReading.getText().toString().equals("")) {
            btnSyncData.setVisibility(View.GONE);
        }
    }

    /**
     * Offers the two reading sources. The DNurse choice first asks for confirmation when a reading
     * has already been typed, because readFromDevice clears it.
     */
    private void selectDevice() {
        final CharSequence[] items = {getResources().getString(R.string.dnurse_device_title), getResources().getString(R.string.hm)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_device));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getResources().getString(R.string.dnurse_device_title))) {
                    if (hasReadings()) {
                        showConfirmationDialogToReadFromDevice();
                    } else {
                        readFromDevice();
                    }
                } else if (items[item].equals(getResources().getString(R.string.hm))) {
                    // Caches TRACKER_ID "3" before opening the health monitor entry.
                    // setBackButtonOption later reads that cache and simply finishes instead of
                    // opening the log screen.
                    AppPreference.setSingleFieldTrackerEntryTextCache("3", AddBloodSugerTrackerEntry.this, "TRACKER_ID");
                    Intent in = new Intent(AddBloodSugerTrackerEntry.this, HealthMonitorTrackerEntry.class);
                    in.putExtra("NAVIGATION_FROM", 1);
                    in.putExtra("TYPE", "Health Monitor");
                    in.putExtra("TRACKER_ID", "73");
                    in.putExtra("HAS_ATTACHMENT", true);
                    startActivityForResult(in, REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);
                }
            }
        });
        builder.show();
    }

    /**
     * The dialog's text order is title, info, confirm button, cancel button. Only negativeClicked
     * continues to readFromDevice, and positiveClicked does nothing.
     */
    private void showConfirmationDialogToReadFromDevice() {
        String[] text = new String[]{getString(R.string.tracker_entry_confirm_read_from_device_title),
                getString(R.string.tracker_entry_confirm_read_from_device_info),
                getString(R.string.tracker_entry_confirm_read_from_device_button_ok),
                getString(R.string.tracker_entry_confirm_read_from_device_button_cancel)};
        int[] colors = new int[]{Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color_secondary),
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color)};
        FourViewCustomDialog dialog = new FourViewCustomDialog(this, text, colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {
                readFromDevice();
            }

            @Override
            public void positiveClicked() {

            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The dialog is shown only if the activity has not been destroyed in the meantime.
        if (!isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Clears the typed reading and any error on it, then waits for DnurseBGActivity under request
     * code 227. onActivityResult passes a successful result back through getExtras.
     */
    private void readFromDevice() {
        resetReadings();
        startActivityForResult(new Intent(this, DnurseBGActivity.class).putExtra("ARGUMENT_CALLING_FROM", 235),
                227);
    }

    private boolean hasReadings() {
        return !editTextFieldBloodSugerReading.getText().toString().trim().isEmpty();
    }

    private void resetReadings() {
        editTextFieldBloodSugerReading.setText("");
        editTextFieldBloodSugerReading.setValidateResult(true, "");
        Utils.hideSoftKeyboard(this);
    }

    /**
     * The checks run in order, and each failure marks one field and stops, so only the first
     * problem is reported. valueValidation runs only when all of them pass.
     */
    void validate() {
        Utils.hideSoftKeyboard(this);
        // Device readings take their time from lblDeviceReadingTime, so the date field is not
        // checked for them.
        if (!isDNurseReading && editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
            return;
        }
        if (!isDNurseReading && Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            return;
        }
        // A Basal Insulin entry needs the basal amount instead of a reading. Other types need a
        // typed reading unless a device reading is present.
        if (bloodSugerTrackerType.getText().equalsIgnoreCase(Utils.getTracker(mActivity, "Basal Insulin"))) {
            if (editTextBasalInsulin.getText().toString().length() == 0) {
                editTextBasalInsulin.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }
        } else if (!isDNurseReading && editTextFieldBloodSugerReading.getText().toString().length() == 0) {
            editTextFieldBloodSugerReading.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        // An insulin dose needs the time it was taken.
        if (editTextInsulin.getText().toString().length() != 0 && editTextTakenAt.getText().toString().length() == 0) {
            editTextTakenAt.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
            return;
        }
        valueValidation();
    }

    /**
     * Range-checks the reading and the insulin dose against the tracker template, then submits.
     * The reading bounds come from field 1's refVal for the current unit id: with unit 1, for
     * example, it reads refVal "1" absMax and absMin. The insulin bounds come from field 4.
     */
    void valueValidation() {
        try {
            JSONArray fields = new JSONObject(AppPreference.getTrackerTemplate(this)).optJSONObject(FIELD_TYPE).optJSONArray("fields");
            JSONObject object = fields.optJSONObject(1);
            JSONObject priceObj = fields.optJSONObject(4);
            // Any exception here, such as a missing template key or a bound that will not parse,
            // lands in the outer catch. Both range checks are then skipped and the code carries on
            // to submit.
            double insulinMax = Double.parseDouble(priceObj.optString("absMax"));
            double insulinMin = Double.parseDouble(priceObj.optString("absMin"));

            absMax = Double.parseDouble(object.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "").optString("absMax"));
            absMin = Double.parseDouble(object.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "").optString("absMin"));
            // The reading is checked only when the field has text. A device reading leaves the
            // field empty, so it is not range-checked here.
            if (editTextFieldBloodSugerReading.getText().toString().length() > 0) {
                try {
                    double val = Double.parseDouble(Utils.stringLocaleToDouble(AddBloodSugerTrackerEntry.this, editTextFieldBloodSugerReading.getText().toString()));
                    if (val > absMax) {
                        editTextFieldBloodSugerReading.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                        return;
                    }

                    if (val < absMin) {
                        editTextFieldBloodSugerReading.setValidateResult(false, getResources().getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextFieldBloodSugerReading.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }
            }

            if (editTextInsulin.getText().toString().length() != 0) {
                try {
                    double val = Double.parseDouble(Utils.stringLocaleToDouble(AddBloodSugerTrackerEntry.this, Utils.stringLocaleToDouble(AddBloodSugerTrackerEntry.this, editTextInsulin.getText().toString())));
                    if (val > insulinMax) {
                        editTextInsulin.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                        return;
                    }

                    if (val < insulinMin) {
                        editTextInsulin.setValidateResult(false, getResources().getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextInsulin.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // While an upload is running the save stops with a toast, and canSubmit stays true so the
        // user can try again.
        if (fileUploadView.isImageUploading()) {
            Utils.showToast(this, getString(R.string.err_upload_incomplete));
        } else {
            // canSubmit stays false until the server answers, and onClickingSaveButton refuses
            // repeat taps meanwhile. It is set back to true on an error or a reply without status
            // true.
            canSubmit = false;
            if (isUpdateProcess) {
                updateTRackerData();
            } else {
                sedData();
            }
        }
    }

    /**
     * Binds the views and sets the manual-entry defaults: the current date and time, the insulin
     * rows marked active, and the manual layouts shown. getExtras and setModelData may change
     * these later.
     */
    void init() {

        textVieweBloodSugerReading = (SmallTextView) findViewById(R.id.textVieweBloodSugerReading);
        textVieweUnits = (SmallTextView) findViewById(R.id.textVieweUnits);
        btnSyncData = findViewById(R.id.btnSyncData);
        TrackerUtils.isDnurseBloodSugarFeatureEnabled();

        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        bloodSugerTrackerType = (DropDownView) findViewById(R.id.bloodSugerTrackerType);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        editTextBasalInsulin = (NumericEditText) findViewById(R.id.editTextBasalInsulin);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextTakenAt = (NumericEditText) findViewById(R.id.editTextTakenAt);
        editTextInsulin = (NumericEditText) findViewById(R.id.editTextInsulin);
        editTextFieldBloodSugerReading = (NumericEditText) findViewById(R.id.editTextFieldBloodSugerReading);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        radioButtonGlucometer = (RadioButtonCustom) findViewById(R.id.radioButtonGlucometer);
        radioButtonAtLab = (RadioButtonCustom) findViewById(R.id.radioButtonAtLab);
        timeTopLayout = (RelativeLayout) findViewById(R.id.timeTopLayout);
        relativeLayout700 = (RelativeLayout) findViewById(R.id.relativeLayout700);
        relativeLayout262 = (RelativeLayout) findViewById(R.id.relativeLayout262);
        relativeLayout263 = (RelativeLayout) findViewById(R.id.relativeLayout263);
        relativeLayout264 = (RelativeLayout) findViewById(R.id.relativeLayout264);
        radioButtonAtLab = (RadioButtonCustom) findViewById(R.id.radioButtonAtLab);
        // New entries start with the current time in "dd/MMM/yyyy hh:mm a", the same format
        // validate and the submit methods parse.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));

        dropDownBloodSugarUnit = (DropDownView) findViewById(R.id.dropDownBloodSugarUnit);

        //Device reading
        lblDeviceReadingTime = (TextViewBase) findViewById(R.id.lblDeviceReadingTime);
        lblDeviceReading = (TextViewBase) findViewById(R.id.lblDeviceReading);
        lytManualEntryReadingTime = findViewById(R.id.lytManualEntryReadingTime);
        lytDeviceReadingTime = findViewById(R.id.lytDeviceReadingTime);
        lytManualEntry = findViewById(R.id.lytManualEntry);
        lytDeviceReading = findViewById(R.id.lytDeviceReading);
        // Marked active for manual entry. setModelData(BloodSugarModel) flips these tags to false.
        relativeLayout262.setTag(R.id.isViewActive, true);
        relativeLayout263.setTag(R.id.isViewActive, true);
        relativeLayout264.setTag(R.id.isViewActive, true);

        lytManualEntryReadingTime.setVisibility(View.VISIBLE);
        lytManualEntry.setVisibility(View.VISIBLE);
        lytDeviceReadingTime.setVisibility(View.GONE);
        lytDeviceReading.setVisibility(View.GONE);

    }

    /**
     * Builds the reading-type and unit drop-downs, and sets the layout for the current type. It
     * depends on FIELD_TYPE, mBloodSugarUnit and isDNurseReading already being set by getExtras.
     */
    void setValue() {
        try {
            JSONArray fields = new JSONObject(AppPreference.getTrackerTemplate(this)).optJSONObject(FIELD_TYPE).optJSONArray("fields");
            // The type options are the names in template field 0's "options", each localised
            // through Utils.getTracker.
            bloodSuger = new String[fields.optJSONObject(0).optJSONArray("options").length()];
            for (int i = 0; i < fields.optJSONObject(0).optJSONArray("options").length(); i++) {
                bloodSuger[i] = Utils.getTracker(mActivity, fields.optJSONObject(0).optJSONArray("options").optJSONObject(i).optString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<DropDownModel> dropDownModel = new ArrayList<DropDownModel>();

        for (String s : bloodSuger) {
            DropDownModel mod = new DropDownModel();
            mod.setObject(s);
            mod.setText(s);
            // For a device reading the Basal Insulin option is left out, because a device reading
            // is always a blood sugar value.
            if (!isDNurseReading || !Utils.getTracker(mActivity, "Basal Insulin").equalsIgnoreCase(s)) {
                dropDownModel.add(mod);
            }
        }
        // Choosing Basal Insulin shows the basal amount row with a units label and hides the unit
        // drop-down and the three insulin rows. Any other type reverses this.
        bloodSugerTrackerType.setOnItemSelectedListener(this, dropDownModel, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                bloodSugerTrackerType.setText((String) dropDownModel.getObject());
                if (((String) dropDownModel.getObject()).equalsIgnoreCase(Utils.getTracker(mActivity,
                        "Basal Insulin"))) {
                    relativeLayout700.setVisibility(View.VISIBLE);
                    dropDownBloodSugarUnit.setVisibility(View.GONE);

                    relativeLayout262.setVisibility(View.GONE);
                    relativeLayout263.setVisibility(View.GONE);
                    relativeLayout264.setVisibility(View.GONE);
                    textVieweUnits.setVisibility(View.VISIBLE);
                    textVieweUnits.setText(getResources().getString(R.string.units));
                } else {
                    textVieweUnits.setVisibility(View.GONE);
                    relativeLayout700.setVisibility(View.GONE);
                    relativeLayout262.setVisibility(View.VISIBLE);
                    relativeLayout263.setVisibility(View.VISIBLE);
                    relativeLayout264.setVisibility(View.VISIBLE);
                }

            }
        });

        // Defaults apply only when no entry is being edited. An edited entry keeps the type and
        // method set by setModelData.
        if (individualTrackerLogModel == null) {
            radioButtonGlucometer.setChecked(true);
            bloodSugerTrackerType.setText(bloodSuger[0]);
        }
        dropDownBloodSugarUnits = new ArrayList<DropDownModel>();
        // Each array entry is "label=id". The label is shown, and the entry whose id equals
        // mBloodSugarUnit becomes the selected text. For example, with mBloodSugarUnit 2, an entry
        // "X=2" shows "X".
        for (String s : getResources().getStringArray(R.array.dropDownBloodSugarUnit)) {
            DropDownModel mod = new DropDownModel();
            mod.setObject(s);
            mod.setText(s.split("=")[0]);
            if (s.split("=")[1].equalsIgnoreCase(mBloodSugarUnit + "")) {
                dropDownBloodSugarUnit.setText(s.split("=")[0]);
            }
            dropDownBloodSugarUnits.add(mod);
        }

        // An id that will not parse stays 0 and is ignored, as is choosing the current unit. A
        // real change disables the unit drop-down and save until the reply arrives.
        dropDownBloodSugarUnit.setOnItemSelectedListener(this, dropDownBloodSugarUnits, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                int unitId = 0;
                try {
                    unitId = Integer.parseInt(((String) dropDownModel.getObject()).split("=")[1]);
                } catch (NumberFormatException e) {
                    //  unit is 0 in case of error
                }
                if (unitId != 0 && unitId != mBloodSugarUnit) {
                    dropDownBloodSugarUnit.setEnabled(false);
                    saveButton.setEnabled(false);
                    // The label passed here is the old one, read before the new label is set on
                    // the next line. setUnitSettingsUsingToken restores it on failure.
                    setUnitSettingsUsingToken(dropDownBloodSugarUnit.getText(), unitId);

                    dropDownBloodSugarUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);

                }
            }
        });

        // Applies the same visibility rules as the type listener, for the type set when the screen
        // opens.
        if (bloodSugerTrackerType.getText().equalsIgnoreCase(Utils.getTracker(mActivity, "Basal Insulin"))) {
            relativeLayout700.setVisibility(View.VISIBLE);
            dropDownBloodSugarUnit.setVisibility(View.GONE);

            relativeLayout262.setVisibility(View.GONE);
            relativeLayout263.setVisibility(View.GONE);
            relativeLayout264.setVisibility(View.GONE);
            textVieweUnits.setVisibility(View.VISIBLE);
            textVieweUnits.setText(getResources().getString(R.string.units));
        } else {
            textVieweUnits.setVisibility(View.GONE);
            relativeLayout700.setVisibility(View.GONE);
            relativeLayout262.setVisibility(View.VISIBLE);
            relativeLayout263.setVisibility(View.VISIBLE);
            relativeLayout264.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the reading from a cached pair: unit 1 uses the mg value and any other unit uses the
     * mmol value. It then rebuilds the unit drop-down with a listener that also refills the
     * reading after a unit change.
     */
    public void setUnit(final String mmol, final String mg) {

        if (mBloodSugarUnit == 1) {
            editTextFieldBloodSugerReading.setText(mg);
        } else {
            editTextFieldBloodSugerReading.setText(mmol);
        }

        dropDownBloodSugarUnits = new ArrayList<DropDownModel>();
        for (String s : getResources().getStringArray(R.array.dropDownBloodSugarUnit)) {
            DropDownModel mod = new DropDownModel();
            mod.setObject(s);
            mod.setText(s.split("=")[0]);
            if (s.split("=")[1].equalsIgnoreCase(mBloodSugarUnit + "")) {
                dropDownBloodSugarUnit.setText(s.split("=")[0]);
            }
            dropDownBloodSugarUnits.add(mod);
        }

        dropDownBloodSugarUnit.setOnItemSelectedListener(this, dropDownBloodSugarUnits, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                int unitId = 0;
                try {
                    unitId = Integer.parseInt(((String) dropDownModel.getObject()).split("=")[1]);
                } catch (NumberFormatException e) {
                    //  unit is 0 in case of error
                }
                if (unitId != 0 && unitId != mBloodSugarUnit) {
                    dropDownBloodSugarUnit.setEnabled(false);
                    saveButton.setEnabled(false);
                    setUnitSettingsUsingToken(dropDownBloodSugarUnit.getText(), unitId);

                    dropDownBloodSugarUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);

                }

                // Refills the reading for whichever unit mBloodSugarUnit holds at the time the
                // listener runs.
                if (mBloodSugarUnit == 1) {
                    editTextFieldBloodSugerReading.setText(mg);
                } else {
                    editTextFieldBloodSugerReading.setText(mmol);
                }
            }
        });
    }

    /**
     * Posts every stored unit setting, with only the blood sugar unit replaced by unitId.
     * canSubmit is false while the request runs. text is the label to put back if the change does
     * not take effect.
     */
    private void setUnitSettingsUsingToken(final String text, final int unitId) {
        canSubmit = false;
        Log.v("BloodSugarTracker", " unit settings URL " + ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN);

        FetchCachedResponse response = new FetchCachedResponse(AddBloodSugerTrackerEntry.this, ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN, false, progressViewLayout);
        response.postResponse(new String[]{"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "bloodKetone", "urineGlucose", "timezoneOffset", "deviceType", "token"}, new String[]{mHeightUnit + "", mWeightUnit + "", mWaistUnit + "", mTemperatureUnit + "", unitId + "", mCholesterolUnit + "", mBloodKetone + "", mUrineGlucose + "", Utils.getTimeZoneMin(), ApiConstant.DEVICE_TYPE, AppPreference.getAuthToken(this)}, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
            }

            @Override
            public void responseFromLive(String successResponse) {
                // parseApiResponse updates mBloodSugarUnit only on status true. If it is still
                // different afterwards, the change did not take and the old label is restored.
                canSubmit = true;
                parseApiResponse(successResponse, unitId);
                if (mBloodSugarUnit != unitId) {
                    dropDownBloodSugarUnit.setText(text);
                }
                saveButton.setEnabled(true);
                dropDownBloodSugarUnit.setEnabled(true);

            }

            @Override
            public void responseFromLiveError(String errorMessage) {
                // on failure the previous unit text is restored
                canSubmit = true;
                saveButton.setEnabled(true);
                dropDownBloodSugarUnit.setEnabled(true);

                dropDownBloodSugarUnit.setText(text);

            }
        });
    }

    /**
     * On status true, stores the returned userSettings as the user's unit settings, adopts unitId
     * and shows a toast. Any other reply, or a parse error, leaves the current unit unchanged.
     */
    private void parseApiResponse(String successResponse, int unitId) {
        try {
            JSONObject responseObject = new JSONObject(successResponse);
            if (responseObject.has("status")) {
                if (responseObject.optBoolean("status")) {
                    AppPreference.setUserUnitSettings(responseObject.optJSONObject("userSettings").toString(), this);
                    this.mBloodSugarUnit = unitId;
                    Utils.showToast(AddBloodSugerTrackerEntry.this, getResources().getString(R.string.settings_unit_settings_saved));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
        Sends the edited entry to the server for update.
     */
    void updateTRackerData() {

        // Joins the attachment ids with commas and no leading separator. For example, ids 11 and
        // 12 give "11,12".
        String attachmentId = "";
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            attachmentId += (attachmentId.trim().isEmpty()?"":",") + model.getAttachmentId();
        }
        Log.d("LOG", "02Nov2015 Attachment Id = " + attachmentId);
        JSONObject json = null;
        try {
            // The sendJson template is filled by index: 0 is the English type, 1 the reading, 2
            // the time, 3 the date, 4 the method, 5 insulin, 6 insulin time and 7 basal amount.
            // Fields 2 and 3 are both cut from the same date text.
            json = new JSONObject(JsonString.sendJson);
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.getTrackerEnglish(this, bloodSugerTrackerType.getText()));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(AddBloodSugerTrackerEntry.this, editTextFieldBloodSugerReading.getText().toString()));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.formatDate(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.formatDate(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", readingFrom);
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", Utils.stringLocaleToDouble(AddBloodSugerTrackerEntry.this, editTextInsulin.getText().toString()));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextTakenAt.getText().toString());
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", editTextBasalInsulin.getText().toString());
            json.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to the update endpoint. The values array below must keep the same order as the
        // field names.
        FetchCachedResponse response = new FetchCachedResponse(AddBloodSugerTrackerEntry.this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);

            String[] values = {
                individualTrackerLogModel.getId(),
                TRACKER_ID,
                json.optJSONObject(FIELD_TYPE).toString(),
                attachmentId,
                Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                MONITORING_PACKAGE_ID
            };
            String[] fields = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        for (int i = 0; i < values.length; i++) {
            // the auth token is kept out of the log
            Log.v("LOG", "02Nov2015 Name " + fields[i] + " VAlue " + ("token".equals(fields[i]) ? "***" : values[i]));
        }



        response.postResponse(fields, values, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + successResponse);
            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + successResponse);
                // This calls the one-argument parseApiResponse declared in this anonymous class,
                // not the activity's unit-settings method.
                parseApiResponse(successResponse);
            }

            private void parseApiResponse(String successResponse) {

                setUpdatedResponseInModel(successResponse);

            }

            @Override
            public void responseFromLiveError(String errorMessage) {
                // A failed request re-enables saving.
                canSubmit = true;
            }
        });
    }

    /**
     * On status true, copies the server's recorded date, time, breach flag, note, fields and
     * attachments into the edited model, returns it with HAS_ATTACHMENT as RESULT_OK and finishes.
     * Any other reply re-enables saving.
     */
    private void setUpdatedResponseInModel(String successResponse) {
        try {
            JSONObject object = new JSONObject(successResponse);
            if (object.has("status")) {
                if (object.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(successResponse, this);
                    if (Utils.checkHasOrNull(object, "entry")) {
                        JSONObject entryObject = object.optJSONObject("entry");
                        if (Utils.checkHasOrNull(entryObject, "recordedDate"))
                            individualTrackerLogModel.setRecordedDate(entryObject.optString("recordedDate"));
                        if (Utils.checkHasOrNull(entryObject, "recordedTime"))
                            individualTrackerLogModel.setRecordedTime(entryObject.optString("recordedTime"));
                        if (Utils.checkHasOrNull(entryObject, "isValueBreached"))
                            individualTrackerLogModel.setValueBreached(entryObject.optBoolean("isValueBreached", false));
                        if (Utils.checkHasOrNull(entryObject, "data")) {
                            JSONObject entryDataObject = entryObject.optJSONObject("data");
                            if (Utils.checkHasOrNull(entryDataObject, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(entryDataObject.optString("note"));
                            }
                            // The main value is taken from the edit text, not from the reply, so
                            // it matches what the user saw.
                            individualTrackerLogModel.setData(editTextFieldBloodSugerReading.getText().toString());
                            JSONArray fields = entryDataObject.optJSONArray("fields");
                            String dataTwo = "";
                            try {
                                // dataTwo has the form "[<field 0 value>/<field 4 value>]". If it
                                // cannot be built it stays empty and is still stored.
                                dataTwo = "[" + fields.optJSONObject(0).optString("value") + "/" + fields.optJSONObject(4).optString("value") + "]";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            individualTrackerLogModel.setDataTwo(dataTwo);
                            // dataThree is set only when an insulin dose is present, and reads as
                            // "Insulin <dose> Unit taken at <time>".
                            if (fields.length() > 4 && fields.optJSONObject(5).optString("value").length() != 0) {
                                String dataThree = "Insulin " + fields.optJSONObject(5).optString("value") + " Unit taken at " + fields.optJSONObject(6).optString("value");
                                individualTrackerLogModel.setDataThree(dataThree);
                            }
                            if (fields.length() > 6 && fields.optJSONObject(7).optString("value").length() != 0) {
                                individualTrackerLogModel.setDataFour("insulin");
                            }
                            individualTrackerLogModel.setEntrieItemResponse(entryObject.toString());
                        }

                        // The model's attachment list is replaced by the server's list. Each
                        // attachment's "link" is stored as its url.
                        ArrayList<Attachments> attachments = new ArrayList<>();
                        JSONArray attachmentsArray = entryObject.optJSONArray("attachments");
                        if (attachmentsArray != null) {
                            for (int i = 0; i < attachmentsArray.length(); i++) {
                                JSONObject attachmentObject = attachmentsArray.getJSONObject(i);
                                Attachments attachment = new Attachments();
                                attachment.setId(attachmentObject.optString("id"));
                                attachment.setTitle(attachmentObject.optString("title"));
                                attachment.setUrl(attachmentObject.optString("link"));
                                attachments.add(attachment);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachments);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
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

    /*
        Sends a new entry to the server, or stores it offline when there is no connection.
     */
    void sedData() {
        // A device reading sends the bare number stored in the label's tag and the time shown on
        // the device label. A manual entry sends the edit texts.
        String bloodSugarValue = "";
        if (isDNurseReading) {
            bloodSugarValue = (String) lblDeviceReading.getTag();
        } else {
            bloodSugarValue = editTextFieldBloodSugerReading.getText().toString();
        }
        String measureDate  = "";
        if (isDNurseReading) {
            measureDate = lblDeviceReadingTime.getText().toString();
        } else {
            measureDate = editTextDate.getText().toString();
        }
        // Each id gets a trailing comma, and the last one is cut off. For example, ids 11 and 12
        // build "11,12," and end as "11,12".
        String attachmentId = "";
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            attachmentId += model.getAttachmentId() + ",";
        }
        if (attachmentId.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }

        Log.v("LOG", "28Jan2016 attachmentId " + attachmentId);

        JSONObject json = null;
        try {
            json = new JSONObject(JsonString.sendJson);
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.getTrackerEnglish(this, bloodSugerTrackerType.getText()));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(AddBloodSugerTrackerEntry.this, bloodSugarValue));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.formatDate(measureDate, "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.formatDate(measureDate, "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", readingFrom);
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", Utils.stringLocaleToDouble(AddBloodSugerTrackerEntry.this, editTextInsulin.getText().toString()));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextTakenAt.getText().toString());
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", editTextBasalInsulin.getText().toString());
            json.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // takenFrom is 7 whenever a cached TRACKER_VALUE was read in onResume. Otherwise it is 6
        // for a device reading and 1 for a typed one.
        if (prefValue.equals("")) {
            takenFrom = (isDNurseReading) ? 6 : 1;
        } else {
            takenFrom = 7;
        }

        FetchCachedResponse response = new FetchCachedResponse(AddBloodSugerTrackerEntry.this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);


        // values[0] is "-1" under the "trackerId" name. Each value lines up by index with the
        // names in fields.
        String[] values = {
                "-1",
                TRACKER_ID,
                json.optJSONObject(FIELD_TYPE).toString(),
                attachmentId,
                Utils.getMiliSecondsFromGivenDateString(measureDate, "dd/MMM/yyyy hh:mm a"),
                AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                takenFrom + "",
                missedEntryId,
                MONITORING_PACKAGE_ID
        };
        String[] fields = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "takenFrom", "missedEntryId", "packageId"};

        // If connection is not available... save data as offline data
        boolean isInternetAvailable = Utils.isConnectingToInternet(this);
        // Offline, the entry is stored locally under TRACKER_ID with its data and date, RESULT_OK
        // is set, and the screen closes through setBackButtonOption before any request is built.
        if (!isInternetAvailable) {
            TrackerUtils.saveOfflineTrackerEntries(TRACKER_ID, json.optJSONObject(FIELD_TYPE).toString(), Utils.getMiliSecondsFromGivenDateString(measureDate, "dd/MMM/yyyy hh:mm a"));
            Utils.showLengthyToast(this, getString(R.string.No_internet_connection_data_saved));
            setResult(RESULT_OK);
            setBackButtonOption();
            return;
        }

        for (int i = 0; i < values.length; i++) {
            // the auth token is kept out of the log
            Log.v("LOG", "02Nov2015 Name " + fields[i] + " VAlue " + ("token".equals(fields[i]) ? "***" : values[i]));
        }

        response.postResponse(fields, values, new FetchCachedResponse.FindCachedResponse() {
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
                try {
                    // Status true closes the screen through setBackButtonOption. A reply that
                    // fails or does not parse only re-enables saving.
                    JSONObject object = new JSONObject(successResponse);
                    if (object.has("status")) {
                        if (object.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(successResponse, AddBloodSugerTrackerEntry.this);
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
            public void responseFromLiveError(String errorMessage) {
                canSubmit = true;
            }
        });
    }

    /**
     * When no TRACKER_ID is cached, opens the log screen for tracker "3" and finishes the health
     * monitor screens that are still alive, along with this one. Otherwise it only finishes.
     * Either way the activity ends.
     */
    public void setBackButtonOption() {
        prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID");
        if (prefValue.equals("")) {
            Intent intent = new Intent(AddBloodSugerTrackerEntry.this, IndividualTrackerLogWithGraph.class);
            intent.putExtra("TYPE", TYPE);
            intent.putExtra("ISMONITORED", AppPreference.getisMonitored(mActivity));
            intent.putExtra("TRACKER_ID", "3");
            intent.putExtra("HAS_ATTACHMENT", true);
            startActivity(intent);
            if (HealthMonitorActivity.mActivity != null) HealthMonitorActivity.mActivity.finish();
            if (HealthMonitorTrackerEntry.mActitviy != null) HealthMonitorTrackerEntry.mActitviy.finish();
            if (HealthSelectTracker.mActivity != null) HealthSelectTracker.mActivity.finish();
            mActivity.finish();
            finish();
        } else {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // The system back button follows the same path as the action bar's back button.
        processOnBackground();
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // The FAQ icon appears only when the cached PAGE_ID is not "0" and the DNurse blood sugar
        // feature is enabled.
        if (AppPreference.getSingleFieldTrackerEntryTextCache(this, "PAGE_ID").equals("0")) {
            actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        } else {
            actionBar.setIcons(R.drawable.logo_back, 0, TrackerUtils.isDnurseBloodSugarFeatureEnabled() ? R.drawable.my_devices_faq_icon : 0, R.drawable.notifications_save_icon);
        }
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        // Registers the action bar's progress view with the base activity. The same view is passed
        // to each request.
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuItemButtnCalick() {
                Utils.startActivityWithDelay(AddBloodSugerTrackerEntry.this, new Intent(AddBloodSugerTrackerEntry.this, MyDeviceFAQActivity.class)
                        .putExtra("context", 159)
                );
            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onSearchButtonClick(String query) {

            }
        });
    }

    /**
     * The single gate for both save buttons. While a request is running it shows a toast instead
     * of validating.
     */
    private void onClickingSaveButton() {
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }

    @Override
    protected String getActivityId() {
        return "AddBloodSugerTrackerEntry";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_blood_suger_tracker_entry_ui;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fileUploadView receives every result first, so attachment picker results work whatever
        // the request code is.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            switch(requestCode){
                case 227:
                    // A successful DnurseBGActivity result re-runs getExtras on the returned data,
                    // and its DNURSE_READING switches the form to the device reading.
                    getExtras(data);
                    break;
            }
        }
    }

    /**
     * Sets RESULT_OK when the unit changed and no request is pending, so the caller can refresh.
     * Then it asks before leaving during an upload or with an unsaved device reading, and
     * otherwise finishes.
     */
    private void processOnBackground() {
        if (canSubmit && originalUnit != mBloodSugarUnit) {
            setResult(RESULT_OK);
        }

        if (fileUploadView.isImageUploading()) {
            // Only the dialog's positive button finishes. The negative one keeps the screen open
            // so the upload can complete.
            fileUploadView.showDialog(this, new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    finish();
                }

                @Override
                public void negativeClicked() {

                }
            });

        }else if(isDNurseReading){

            String[] text = new String[]{getString(R.string.dnurse_reading_dialog_title),
                    getString(R.string.dnurse_reading_dialog_desc),
                    getString(R.string.dnurse_reading_dialog_button_negative),
                    getString(R.string.dnurse_reading_dialog_button_positive)};
            int[] colors = new int[]{Utils.getColor(this, R.color.app_label_color),
                    Utils.getColor(this, R.color.app_label_color_secondary),
                    Utils.getColor(this, R.color.app_label_color),
                    Utils.getColor(this, R.color.app_label_color)};
            // Only the positive button discards the device reading and finishes. The negative one
            // stays on the form.
            FourViewCustomDialog dialog = new FourViewCustomDialog(this, text, colors, new FourViewCustomDialog.OnBttonClickListener() {
                @Override
                public void negativeClicked() {

                }

                @Override
                public void positiveClicked() {
                    finish();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } else {
            finish();
        }
    }
}
