/*
 * Runs a blood pressure entry form with systolic, diastolic, date, note and attachment fields.
 * Depending on the arguments and the connection, it posts a new entry, updates the entry passed as
 * MODEL, or stores the entry offline. A save goes through saveEntry, validate and valueValidation,
 * then addTracker or updateTracker; canSubmit blocks a second submit while a call is running. When
 * the host is AddBloodPressureTrackerEntry, changeState also drives a Bluetooth scan, connection
 * and data collection through the host's BleManager. That path reports progress in one shared
 * dialog tagged by message type and fills the form from the last reading collected. The status
 * field mirrors the host's status through setStatus, and onPause resets the STATUS argument to -1
 * so onResume does not apply the same status again.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity.AddBloodPressureTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthSelectTracker;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;
import com.privonex.health.hppatient.modules.omronbp.manager.Reason;
import com.privonex.health.hppatient.modules.omronbp.manager.adapter.BleDataCollectionListenerAdapter;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleDataCollectionState;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleScanListener;

import java.util.ArrayList;
import java.util.List;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Add Blood Pressure Tracker.
 */
public class AddBloodPressureTrackerManualEntryFragment extends Fragment implements View.OnClickListener, TrackerConstants, AppConstant {

    private final String TAG = "AddBloodPressure";
    /**
     * Set only by setModelData, which runs when a MODEL argument is present. valueValidation then
     * calls updateTracker instead of addTracker.
     */
    private boolean isUpdateProcess = false;
    /**
     * Starts true. valueValidation clears it just before a network call or offline save. The
     * response handlers set it back only on an error or a reply that is not a success, so after a
     * successful save it stays false while the screen finishes.
     */
    private boolean canSubmit = true;
    /**
     * Taken from the TRACKER_ID argument. It is sent as trackableId in both add and update
     * requests and is the key passed to the offline entry store.
     */
    private String TRACKER_ID = "";
    /**
     * Whenever arguments exist, getExtra ends by setting this to "Blood Pressure", whatever TYPE
     * says. It is the key looked up both in the cached tracker template and in the send JSON.
     */
    private String FIELD_TYPE = "";
    /**
     * The entry being edited. updateTracker sends its id, and setUpdatedResponseInModel writes the
     * server's reply into it before returning it in the result intent.
     */
    private IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Decides whether fileUploadView is shown and is passed back in the update result intent. It
     * defaults to false when the argument is absent.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * Keeps the raw TYPE argument, which FIELD_TYPE does not keep. setBackButtonOption passes it
     * on to the log screen.
     */
    private String TYPE = "";
    /**
     * Sent as missedEntryId with a new entry. It stays empty unless a missed entry is being added
     * with an ADD_MISSED_ENTRY_ID argument.
     */
    private String missedEntryId = "";
    /**
     * Source code sent as takenFrom with a new entry; it starts at 1. populateForm sets it to 5
     * after a device reading fills the form. addTracker then overrides it with 7 whenever the
     * host's prefValue is non-empty. A value of 5 also makes processOnBackground ask before
     * leaving.
     */
    private int takenFrom = 1;
    /**
     * Read in getExtra. When true, it hides the sync button and can lock the date to the given
     * missed slot.
     */
    private boolean addMissedEntry = false;
    private FileUploadView fileUploadView;
    private NumericEditText editTextDate;
    private RelativeLayout relDateTop;
    private RipplesButton saveButton;
    /**
     * Public static, so each init call rebinds them to the newest view and other classes reach the
     * same fields. Both are cleared by resetReadings and after a successful update.
     */
    public static NumericEditText editTextFieldSystolic, editTextFieldDiastolic;
    private SquareEditTextExt editTextNote;
    /**
     * Sent as packageId in both add and update requests. It stays empty without the argument.
     */
    private String MONITORING_PACKAGE_ID = "";
    /**
     * The manual date row. It is hidden by populateForm when a device reading carries its own
     * time.
     */
    private View lytManualEntryReadingTime;
    /**
     * The three lytDevice rows show read-only device values. init hides them and populateForm
     * shows them after a successful read.
     */
    private View lytDeviceReadingTime;
    private View lytDeviceReadingSystolic;
    private View lytDeviceReadingDiastolic;
    /**
     * Labels that show the device time and readings. populateForm fills them, with "mmHg" appended
     * to both values.
     */
    private TextViewBase lblDeviceReadingTime;
    private TextViewBase lblDeviceReadingSystolic;
    private TextViewBase lblDeviceReadingDiastolic;
    /**
     * Error labels under the device rows. validate hides all three before checking and shows the
     * one that matches the first failure found.
     */
    private TextViewBase errDeviceReadingTime;
    private TextViewBase errDeviceReadingSystolic;
    private TextViewBase errDeviceReadingDiastolic;
    /**
     * Hidden by populateForm once a device reading has filled the form.
     */
    private View relativeLayout261, relativeLayout262;
    /**
     * Public static; its visibility is decided in turn by init, checkRequirementsForOmronDevice,
     * getExtra, setModelData and populateForm. Once any of these hides it, no later step in this
     * class shows it again.
     */
    public static RelativeLayout btnSyncData;

    /**
     * One dialog reused for every scan, pairing, error and confirm message. showDialog sets its
     * text, its mode and an Integer tag holding the message type, and negativeClicked reads that
     * tag to choose an action.
     */
    private FourViewCustomDialog omronDeviceInfoDialog;
    /**
     * Message type codes for showDialog. They share that method's switch with the host's STATUS_*
     * values, so a new code equal to one of those would collide there.
     */
    private static final int CONNECTION_ERROR = 1121;
    private static final int PAIRING_DEVICE = 221;
    private static final int DEVICE_CONNECTED = 222;
    private static final int NO_READINGS = 223;
    private static final int READING_ERROR = 224;
    private static final int PAIRING_ERROR = 225;
    private static final int CONFIRM_SCREEN_EXIT = 226;
    private static final int DEVICE_BUSY = 227;
    private static final int CONFIRM_READ_FROM_DEVICE = 228;
    /**
     * Request code used when starting the health monitor entry screen. onActivityResult passes
     * every result on to fileUploadView without checking this code.
     */
    private static final int REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY = 403;

    /**
     * Last status applied by changeState. It starts at 0 and is reset to -1 in onPause.
     * changeState ignores a status equal to this one, so applying the same state twice in a row
     * does nothing.
     */
    private int status;

    /**
     * Device found by the scan or restored from the DISCOVEREDS_DEVICE argument. While it is
     * non-null, the private onScanStopped skips stopping the scan, and a StopRequest stop moves on
     * to STATUS_SCAN_STOPPED. onCollectionComplete clears it.
     */
    private DiscoverPeripheral discoverPeripheral;

    /**
     * Empty public constructor, which the fragment framework needs to recreate the fragment.
     */
    public AddBloodPressureTrackerManualEntryFragment() {

    }

    /**
     * Only inflates the layout; views are bound later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_blood_pressure_tracker_manual_entry, container, false);
        return rootView;

    }

    /**
     * init must run first, because setAction and the focus request use the fields it binds.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        init(rootView);
        setAction();
        editTextFieldSystolic.requestFocus();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The device check runs before getExtra, so getExtra hides the sync button last when an
        // existing entry is being edited (in setModelData) or a missed entry is added.
        checkRequirementsForOmronDevice();
        getExtra();
        // Placed after getExtra, because HAS_ATTACHMENT is only read there; before that it is
        // still false.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE: View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The FAQ icon slot is filled only when the blood pressure device feature is enabled. An
        // edited entry later loses it again in setModelData.
        if (isVisible() && getActionBar() != null) {
            getActionBar()
                    .setIcons(R.drawable.logo_back, 0, TrackerUtils.isOmronBloodPressureFeatureEnabled() ? R.drawable.my_devices_faq_icon : 0, R.drawable.notifications_save_icon);
        }
        // Collect the device and status if present.
        if (getArguments() != null) {
            // The stored device replaces the field only when present, so a device found by an
            // earlier scan is not cleared here.
            if (getArguments().getParcelable("DISCOVEREDS_DEVICE") != null) {
                discoverPeripheral = getArguments().getParcelable("DISCOVEREDS_DEVICE");
            }
            // Change status.
            changeState(getArguments().getInt("STATUS", -1));
        }
    }

    /**
     * Passes every result to the upload view so it can handle attachments picked in other screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    /**
     * Writing -1 into both the field and the argument makes the next onResume call
     * changeState(-1), which returns at once. The host's STATUS is therefore applied only once,
     * and a later call with the earlier status is no longer treated as a repeat.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getArguments() != null) {
            status = -1;
            getArguments().putInt("STATUS", status);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterBroadcastReceivers();
    }

    /**
     * The sync button opens the device choice and the date row opens the picker. The save button
     * has its own listener in setAction.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSyncData:
                selectDevice();
                break;
            case R.id.relDateTop:
                onPressingReadingTakenDate();
                break;
        }
    }

    /**
     * When BaseActivity.readDeviceStatus() is true, the user picks one of two device options from
     * a list. Otherwise the flow goes straight to the Bluetooth reading path.
     */
    private void selectDevice() {

        if (BaseActivity.readDeviceStatus()) {
            final CharSequence[] items = {getResources().getString(R.string.omron), getResources().getString(R.string.hm)};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.select_device));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // The chosen item is compared with the string resource text, not with its
                    // index.
                    if (items[item].equals(getResources().getString(R.string.omron))) {
                        onPressingReadingFromDevice();
                    } else if (items[item].equals(getResources().getString(R.string.hm))) {

                        // Caches "1" under TRACKER_ID. setBackButtonOption reads this key, and a
                        // non-empty value there makes it finish only this activity instead of
                        // opening the log screen.
                        AppPreference.setSingleFieldTrackerEntryTextCache("1", getActivity(), "TRACKER_ID");

                        // Opens the health monitor entry screen for tracker "73" with attachments
                        // enabled, expecting a result under request code 403.
                        Intent intent = new Intent(getActivity(), HealthMonitorTrackerEntry.class);
                        intent.putExtra("NAVIGATION_FROM", 1);
                        intent.putExtra("TYPE", "Health Monitor");
                        intent.putExtra("TRACKER_ID", "73");
                        intent.putExtra("HAS_ATTACHMENT", true);
                        startActivityForResult(
                                intent,
                                REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);

                    }
                }
            });
            builder.show();
        } else {
            onPressingReadingFromDevice();
        }

    }

    /**
     * Opens the date and time picker. The chosen display date, which the future check reads as
     * dd-MM-yyyy HH:mm, is written into editTextDate in the form's dd/MMM/yyyy hh:mm a pattern.
     */
    private void onPressingReadingTakenDate() {

        DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(getActivity(), false, new DateAndTimePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String date, String displayDate) {
                editTextDate.setText(Utils.formatDate(displayDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                // This check only marks the field. validate checks the date again on save and
                // stops there if the date is in the future.
                if (Utils.checkIsFutureDate(displayDate, "dd-MM-yyyy HH:mm")) {
                    editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                }
            }
        });

        // A transparent window background leaves only the dialog's own layout visible.
        dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dateAndTimePickerDialog.show();
    }

    /**
     * A non-blank value in either field counts as an existing reading. The confirm dialog then
     * reaches readFromDevice through negativeClicked with the CONFIRM_READ_FROM_DEVICE tag.
     */
    private void onPressingReadingFromDevice() {
        // Confirm before reading the data from the device.
        if (hasReadings()) {
            showDialog(CONFIRM_READ_FROM_DEVICE);
        } else {
            readFromDevice();
        }
    }

    /**
     * Always clears the fields and their errors. Only when the host is a live
     * AddBloodPressureTrackerEntry does it turn on the device preference and hand the read to the
     * host; under any other host the reset is all that happens.
     */
    private void readFromDevice() {
        // Reset the values.
        resetReadings();
        // Call back the activity.
        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof AddBloodPressureTrackerEntry) {
            AppPreference.setOmronHEM9210Enabled(getActivity(), true);
            ((AddBloodPressureTrackerEntry) getActivity()).readFromDevice();
        }
    }

    /**
     * Clears both readings and marks them valid so old error states do not stay after a device
     * read starts.
     */
    private void resetReadings() {
        editTextFieldSystolic.setText("");
        editTextFieldDiastolic.setText("");

        editTextFieldSystolic.setValidateResult(true, "");
        editTextFieldDiastolic.setValidateResult(true, "");

        Utils.hideSoftKeyboard(getActivity());
    }

    /**
     * Trims the input, so whitespace alone does not count as a reading.
     */
    private boolean hasReadings() {
        return !editTextFieldSystolic.getText().toString().trim().isEmpty() || !editTextFieldDiastolic.getText().toString().trim().isEmpty();
    }

    /**
     * Called by the save button and public for other callers. While a request is pending it shows
     * a toast instead of validating again.
     */
    public void saveEntry() {
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(getActivity(), getString(R.string.info_server_call_in_progress));
        }
    }

    /**
     * Binds every view, sets the default date and builds the shared device dialog. It runs on each
     * onViewCreated, which also rebinds the static fields.
     */
    private void init(View rootView) {
        fileUploadView = (FileUploadView) rootView.findViewById(R.id.fileUploadView);
        editTextDate = (NumericEditText) rootView.findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) rootView.findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) rootView.findViewById(R.id.saveButton);
        editTextFieldSystolic = (NumericEditText) rootView.findViewById(R.id.editTextFieldSystolic);
        editTextFieldDiastolic = (NumericEditText) rootView.findViewById(R.id.editTextFieldDiastolic);
        editTextNote = (SquareEditTextExt) rootView.findViewById(R.id.editTextNote);
        lblDeviceReadingTime = (TextViewBase) rootView.findViewById(R.id.lblDeviceReadingTime);
        lblDeviceReadingSystolic = (TextViewBase) rootView.findViewById(R.id.lblDeviceReadingSystolic);
        lblDeviceReadingDiastolic = (TextViewBase) rootView.findViewById(R.id.lblDeviceReadingDiastolic);
        errDeviceReadingTime = (TextViewBase) rootView.findViewById(R.id.errDeviceReadingTime);
        errDeviceReadingSystolic = (TextViewBase) rootView.findViewById(R.id.errDeviceReadingSystolic);
        errDeviceReadingDiastolic = (TextViewBase) rootView.findViewById(R.id.errDeviceReadingDiastolic);
        btnSyncData = (RelativeLayout) rootView.findViewById(R.id.btnSyncData);
        // Hides the sync button unless product_flavor_code_string matches the compared code,
        // ignoring case. Later checks can only hide it further.
        if (!"iDoc".equalsIgnoreCase(getString(R.string.product_flavor_code_string))) {
            btnSyncData.setVisibility(View.GONE);
        }
        lytManualEntryReadingTime = rootView.findViewById(R.id.lytManualEntryReadingTime);
        lytDeviceReadingTime = rootView.findViewById(R.id.lytDeviceReadingTime);
        lytDeviceReadingSystolic = rootView.findViewById(R.id.lytDeviceReadingSystolic);
        lytDeviceReadingDiastolic = rootView.findViewById(R.id.lytDeviceReadingDiastolic);
        relativeLayout261 = rootView.findViewById(R.id.relativeLayout261);
        relativeLayout262 = rootView.findViewById(R.id.relativeLayout262);

        // Defaults the date to now in the dd/MMM/yyyy hh:mm a pattern that validate and the
        // request builders parse.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));

        // The device rows stay hidden until populateForm shows a device reading.
        lytDeviceReadingTime.setVisibility(View.GONE);
        lytDeviceReadingSystolic.setVisibility(View.GONE);
        lytDeviceReadingDiastolic.setVisibility(View.GONE);

        // One colour per dialog view. Only the second uses the secondary label colour.
        int[] buttonBackgroundColours = {Utils.getColor(getContext(), R.color.app_label_color), Utils.getColor(getContext(), R.color.app_label_color_secondary), Utils.getColor(getContext(), R.color.app_label_color), Utils.getColor(getContext(), R.color.app_label_color)};

        // Created with no text. showDialog sets the text and the tag each time before showing it.
        omronDeviceInfoDialog = new FourViewCustomDialog(getContext(), new String[]{}, buttonBackgroundColours, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {
                // Returns when no Integer tag is set, because the action depends on the type that
                // showDialog stored.
                if (omronDeviceInfoDialog == null || omronDeviceInfoDialog.getTag() == null || !(omronDeviceInfoDialog.getTag() instanceof Integer)) {
                    return;
                }
                int type = (Integer) omronDeviceInfoDialog.getTag();
                // Only the exit confirm and read confirm types act here. The exit confirm finishes
                // the activity if it is still alive, and the read confirm clears the fields and
                // starts the device read. Other types take no action.
                switch (type) {
                    case CONFIRM_SCREEN_EXIT:
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            getActivity().finish();
                        }
                        break;
                    case CONFIRM_READ_FROM_DEVICE:
                        readFromDevice();
                        break;
                }
            }

            @Override
            public void positiveClicked() {
            }
        });
        // Dismissing the dialog while the manager is still scanning moves to STATUS_SCAN_STOPPED.
        // Closing the scan-started message, for example, therefore also ends the scan.
        omronDeviceInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (getBleManager() != null && getBleManager().isScanning()) {
                    // Stop scanning.
                    changeState(AddBloodPressureTrackerEntry.STATUS_SCAN_STOPPED);
                }
            }
        });
    }

    /**
     * Listeners are attached after init, so the views are already bound.
     */
    private void setAction() {
        relDateTop.setOnClickListener(this);
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEntry();
            }
        });
        btnSyncData.setOnClickListener(this);
    }

    /**
     * Reads the screen arguments; with no arguments nothing changes and FIELD_TYPE stays empty. It
     * runs after checkRequirementsForOmronDevice, so its own hiding of the sync button comes last.
     */
    private void getExtra() {
        if (getArguments() == null) {
            return;
        }
        // TYPE sets both fields, but FIELD_TYPE is overwritten just below, so only TYPE keeps the
        // argument.
        if (getArguments().getString("TYPE") != null) {
            FIELD_TYPE = getArguments().getString("TYPE");
            TYPE = getArguments().getString("TYPE");
            Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
        }

        FIELD_TYPE = "Blood Pressure";

        if (getArguments().getString("TRACKER_ID") != null) {
            TRACKER_ID = getArguments().getString("TRACKER_ID");
        }
        if (getArguments().getString("MONITORING_PACKAGE_ID") != null) {
            MONITORING_PACKAGE_ID = getArguments().getString("MONITORING_PACKAGE_ID");
        }
        HAS_ATTACHMENT = getArguments().getBoolean("HAS_ATTACHMENT", false);
        // A MODEL argument switches the form into update mode and fills it through setModelData.
        if (getArguments().getSerializable("MODEL") != null) {
            individualTrackerLogModel = (IndividualTrackerLogModel) getArguments().getSerializable("MODEL");

            setModelData(individualTrackerLogModel);

            // When the model has a non-empty creation date, the date set by setModelData is
            // replaced with the timezone recorded date and time, reformatted into the form's
            // pattern.
            if (!individualTrackerLogModel.getDateCreated().equals("")) {
                editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
            }
        }
        // For a missed entry the sync button is hidden. When a date is given, the date row
        // listener is removed so the preset slot cannot be changed.
        addMissedEntry = getArguments().getBoolean("ADD_MISSED_ENTRY", false);
        if (addMissedEntry) {
            btnSyncData.setVisibility(View.GONE);
            if (getArguments().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                editTextDate.setText(Utils.formatDate(getArguments().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));

                relDateTop.setOnClickListener(null);
            }
            if (getArguments().getString("ADD_MISSED_ENTRY_ID") != null) {
                missedEntryId = getArguments().getString("ADD_MISSED_ENTRY_ID");
            }
        }
    }

    /**
     * Switches to update mode, drops the FAQ icon from the action bar and fills the form from the
     * model.
     */
    private void setModelData(IndividualTrackerLogModel _individualTrackerLogModel) {

        isUpdateProcess = true;

        getActionBar().setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);

        btnSyncData.setVisibility(View.GONE);

        // The data holds "systolic/diastolic", so "120/80" gives 120 and 80. Any other number of
        // parts leaves both fields as they were.
        String[] bp = _individualTrackerLogModel.getData().split("/");
        if (bp.length == 2) {
            editTextFieldSystolic.setText(bp[0]);
            editTextFieldDiastolic.setText(bp[1]);
        }
        // Joins the date and time, each formatted from milliseconds, into the form's dd/MMM/yyyy
        // hh:mm a pattern.
        editTextDate.setText(Utils.getDateFromMilliSeconds(_individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(_individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(_individualTrackerLogModel.getDataNoteCommentFromDr());

        // Rebuilds each stored attachment as a non-temporary image model keyed by its attachment
        // id, so updateTracker includes those ids in updateAttachmentid.
        ArrayList<AttachImageModel> attachImageModels = new ArrayList<>();

        for (Attachments attachments : _individualTrackerLogModel.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachments.getId());
            attachImageModel.setImageFilePath(attachments.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(_individualTrackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(attachments.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);

            attachImageModels.add(attachImageModel);
        }

        fileUploadView.setAttachments(attachImageModels);

    }

    /**
     * Hides the old error labels, then stops at the first failure in the order date, systolic,
     * diastolic. Each failure marks both the field and its device error label. valueValidation
     * runs only when all three are present.
     */
    private void validate() {

        Utils.hideSoftKeyboard(getActivity());
        errDeviceReadingTime.setVisibility(View.GONE);
        errDeviceReadingSystolic.setVisibility(View.GONE);
        errDeviceReadingDiastolic.setVisibility(View.GONE);

        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
            errDeviceReadingTime.setVisibility(View.VISIBLE);
            errDeviceReadingTime.setText(R.string.error_text_date_missing);
            return;
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            errDeviceReadingTime.setVisibility(View.VISIBLE);
            errDeviceReadingTime.setText(R.string.error_text_future_date);
            return;
        }

        if (editTextFieldSystolic.getText().toString().length() == 0) {
            editTextFieldSystolic.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            errDeviceReadingSystolic.setVisibility(View.VISIBLE);
            errDeviceReadingSystolic.setText(R.string.error_mandatory_field_missing);
            return;
        }
        if (editTextFieldDiastolic.getText().toString().length() == 0) {
            editTextFieldDiastolic.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            errDeviceReadingDiastolic.setVisibility(View.VISIBLE);
            errDeviceReadingDiastolic.setText(R.string.error_mandatory_field_missing);
            return;
        }

        valueValidation();

    }

    /**
     * Reads the limits from the cached tracker template under FIELD_TYPE. Field 0 is systolic and
     * field 1 is diastolic, each with absMax and absMin strings. The limits default to 0 but are
     * assigned before any check uses them.
     */
    private void valueValidation() {

        double systolicMax = 0d;
        double systolicMin = 0d;
        double diastolicMax = 0d;
        double diastolicMin = 0d;

        try {
            JSONObject root = new JSONObject(AppPreference.getTrackerTemplate(getActivity()));

            JSONObject bpJsonObject = root.optJSONObject(FIELD_TYPE);
            JSONArray fieldsArr = bpJsonObject.optJSONArray("fields");
            JSONObject systolicField = fieldsArr.optJSONObject(0);
            double systolicValue;

            systolicMax = Double.parseDouble(systolicField.optString("absMax"));
            systolicMin = Double.parseDouble(systolicField.optString("absMin"));

            JSONObject diastolicField = fieldsArr.optJSONObject(1);
            double diastolicValue;
            diastolicMax = Double.parseDouble(diastolicField.optString("absMax"));
            diastolicMin = Double.parseDouble(diastolicField.optString("absMin"));

            // Input is converted from the locale number format before parsing. Text that cannot be
            // parsed marks the field invalid and stops here.
            try {
                systolicValue = Double.parseDouble(Utils.stringLocaleToDouble(getActivity() , editTextFieldSystolic.getText().toString()));
            } catch (NumberFormatException e) {
                editTextFieldSystolic.setValidateResult(false, getString(R.string.err_invalid_reading));
                errDeviceReadingSystolic.setVisibility(View.VISIBLE);
                errDeviceReadingSystolic.setText(R.string.err_invalid_reading);
                return;
            }
            try {
                diastolicValue = Double.parseDouble(Utils.stringLocaleToDouble(getActivity() , editTextFieldDiastolic.getText().toString()));
            } catch (NumberFormatException e) {
                editTextFieldDiastolic.setValidateResult(false, getString(R.string.err_invalid_reading));
                errDeviceReadingDiastolic.setVisibility(View.VISIBLE);
                errDeviceReadingDiastolic.setText(R.string.err_invalid_reading);
                return;
            }

            // These two checks show toasts instead of field errors. Equality is tested first, so
            // 120/120 fails the first check and 80/120 fails the second.
            if (systolicValue == diastolicValue) {
                Utils.showToast(getActivity(), getString(R.string.err_systolic_equals_diastolic));
                return;
            }
            if (systolicValue <= diastolicValue) {
                Utils.showToast(getActivity(), getString(R.string.err_systolic_less_than_diastolic));
                return;
            }

            // Range checks run systolic then diastolic, max before min. With a template absMax of
            // 250, a systolic of 260 stops here with the greater-than error.
            if (systolicValue > systolicMax) {
                editTextFieldSystolic.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                errDeviceReadingSystolic.setVisibility(View.VISIBLE);
                errDeviceReadingSystolic.setText(R.string.error_value_greater);
                return;
            }
            if (systolicValue < systolicMin) {
                editTextFieldSystolic.setValidateResult(false, getResources().getString(R.string.error_value_less));
                errDeviceReadingSystolic.setVisibility(View.VISIBLE);
                errDeviceReadingSystolic.setText(R.string.error_value_less);
                return;
            }

            if (diastolicValue > diastolicMax) {
                editTextFieldDiastolic.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                errDeviceReadingDiastolic.setVisibility(View.VISIBLE);
                errDeviceReadingDiastolic.setText(R.string.error_value_greater);
                return;
            }
            if (diastolicValue < diastolicMin) {
                editTextFieldDiastolic.setValidateResult(false, getResources().getString(R.string.error_value_less));
                errDeviceReadingDiastolic.setVisibility(View.VISIBLE);
                errDeviceReadingDiastolic.setText(R.string.error_value_less);
                return;
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // While an image upload is in progress the save is refused, and the user must tap save
        // again once it finishes.
        if (fileUploadView.isImageUploading()) {
            Utils.showToast(getActivity(), getString(R.string.err_upload_incomplete));
        } else {
            // canSubmit stays false from here until a reply other than a success comes back or
            // the call errors. Until then saveEntry only shows the in-progress toast, which blocks
            // a double submit.
            canSubmit = false;
            if (isUpdateProcess) {
                updateTracker();
            } else {
                addTracker();
            }
        }

    }

    /**
     * Sends the edited values for the existing entry id. The reply is handled by
     * setUpdatedResponseInModel.
     */
    private void updateTracker() {
        String attachmentId = "";

        // Adds a comma only once the string is non-empty, so ids 11 and 12 give "11,12", and no
        // attachments give "".
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            attachmentId += attachmentId.trim().isEmpty() ? "" : ",";
            attachmentId += attachImageModel.getAttachmentId();
        }

        Log.d("LOG", "02Nov2015 Attachment Id = " + attachmentId);

        JSONObject jsonObject = null;
        try {
            // Starts from the JsonString.sendJson template and sets the values of fields 0 and 1
            // and the note under FIELD_TYPE. Only that inner object is sent as data.
            jsonObject = new JSONObject(JsonString.sendJson);

            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(getActivity(), editTextFieldSystolic.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(getActivity(), editTextFieldDiastolic.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The host must be a BaseActivity, because its progress view layout is passed to the
        // request.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), ApiConstant.UPDATE_TRACKER_ENTRY, false, ((BaseActivity) getActivity()).getProgressViewLayout());

        String[] name = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        // The date is sent as milliseconds parsed from the form's pattern, together with the auth
        // token, the timezone offset and name, and the package id.
        String[] value = {individualTrackerLogModel.getId(), TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(getContext()),
                Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};
        for (int i = 0; i < name.length; i++) {
            // The auth token is not written to the log.
            Log.v("LOG", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
        }
        // A cached response is only logged. Only a live response is parsed, and a live error sets
        // canSubmit back to true.
        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String result) {
                Log.v("LOG", "02Nov2015 successResponse " + result);
            }

            @Override
            public void responseFromLive(String result) {
                Log.v("LOG", "02Nov2015 successResponse " + result);
                parseApiResponse(result);
            }

            private void parseApiResponse(String result) {
                setUpdatedResponseInModel(result);
            }

            @Override
            public void responseFromLiveError(String result) {
                canSubmit = true;
            }
        });

    }

    /**
     * Builds and posts a new entry, or stores it offline when there is no connection.
     */
    private void addTracker() {

        String attachmentId = "";

        // Appends each id followed by a comma, then drops the last character. Ids 11 and 12 give
        // "11,12," and then "11,12"; no attachments leave it empty.
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            attachmentId += attachImageModel.getAttachmentId() + ",";
        }

        if (attachmentId.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        Log.v("LOG", "28Jan2016 attachmentId " + attachmentId);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);

            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(getActivity() , editTextFieldSystolic.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(getActivity() , editTextFieldDiastolic.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-empty prefValue on the host sets the source code to 7, even after a device reading
        // set it to 5.
        if (!AddBloodPressureTrackerEntry.prefValue.equals("")) {
            takenFrom = 7;
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), ApiConstant.ADD_TRACKER_ENTRY, false, ((BaseActivity) getActivity()).getProgressViewLayout());

        String[] name = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "takenFrom", "missedEntryId", "packageId"};
        // trackerId is sent as "-1" for a new entry, while trackableId carries TRACKER_ID.
        String[] value = {"-1", TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(editTextDate.getContext()),
                Utils.getTimeZoneMin(), Utils.getTimeZoneName(), "" + takenFrom, missedEntryId, MONITORING_PACKAGE_ID};

        // Without a connection, only the tracker id, the data object and the recorded time in
        // milliseconds go to saveOfflineTrackerEntries. The activity then finishes with RESULT_OK
        // while canSubmit is still false.
        if (!Utils.isConnectingToInternet(editTextDate.getContext())) {
            String recordedDateTimeService = Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a");

            TrackerUtils.saveOfflineTrackerEntries(TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), recordedDateTimeService);
            Utils.showLengthyToast(getActivity(), getString(R.string.No_internet_connection_data_saved));
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            return;
        }



        for (int i = 0; i < name.length; i++) {
            // The auth token is not written to the log.
            Log.v("LOG", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
        }

        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String result) {
                Log.v("LOG", "02Nov2015 successResponse " + result);
            }

            @Override
            public void responseFromLive(String result) {
                Log.v("LOG", "02Nov2015 successResponse " + result);
                parseApiResponse(result);
            }

            // A reply counts as a success only when it has a status key that is true. It then
            // shows the notification, sets RESULT_OK and leaves through setBackButtonOption. Any
            // other reply, or a failure while parsing, sets canSubmit back to true.
            private void parseApiResponse(String result) {
                try {
                    JSONObject jsonObjectResponse = new JSONObject(result);

                    if (jsonObjectResponse.has("status")) {
                        if (jsonObjectResponse.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(result, getActivity());
                            getActivity().setResult(Activity.RESULT_OK, new Intent());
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
            public void responseFromLiveError(String result) {

                canSubmit = true;
            }
        });

    }

    /**
     * With an empty cached TRACKER_ID, it opens the log screen for tracker "1" and finishes any
     * health monitor screens held in their static fields before finishing this one. selectDevice
     * stores "1" under that key before opening the health monitor screen. With a non-empty value,
     * only this activity finishes.
     */
    public void setBackButtonOption() {
        if (AppPreference.getSingleFieldTrackerEntryTextCache(getActivity(), "TRACKER_ID").equals("")) {
            Intent intent = new Intent(getActivity(), IndividualTrackerLogWithGraph.class);
            intent.putExtra("TYPE", TYPE);
            intent.putExtra("ISMONITORED", AppPreference.getisMonitored(getActivity()));
            intent.putExtra("TRACKER_ID", "1");
            intent.putExtra("HAS_ATTACHMENT", true);

            startActivity(intent);
            if (HealthMonitorActivity.mActivity != null) HealthMonitorActivity.mActivity.finish();
            if (HealthMonitorTrackerEntry.mActitviy != null) HealthMonitorTrackerEntry.mActitviy.finish();
            if (HealthSelectTracker.mActivity != null) HealthSelectTracker.mActivity.finish();
            getActivity().finish();

        } else {
            getActivity().finish();
        }
    }

    /**
     * On a true status, copies the returned entry's date, time, breach flag, note, values and
     * attachments into the model, each only when checkHasOrNull allows it. It then returns the
     * model in the result intent. Any other outcome sets canSubmit back to true.
     */
    private void setUpdatedResponseInModel(String result) {

        try {
            JSONObject jsonObjectResponse = new JSONObject(result);

            if (jsonObjectResponse.has("status")) {
                if (jsonObjectResponse.optBoolean("status")) {

                    TrackerUtils.showPositiveSuccessNotification(result, getActivity());

                    // Both readings are cleared before the screen finishes.
                    editTextFieldSystolic.setText("");
                    editTextFieldDiastolic.setText("");

                    if (Utils.checkHasOrNull(jsonObjectResponse, "entry")) {
                        JSONObject jsonObjectEntry = jsonObjectResponse.optJSONObject("entry");
                        if (Utils.checkHasOrNull(jsonObjectEntry, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(jsonObjectEntry.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(jsonObjectEntry, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(jsonObjectEntry.optString("recordedTime"));
                        }

                        if (Utils.checkHasOrNull(jsonObjectEntry, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(jsonObjectEntry.optBoolean("isValueBreached", false));
                        }

                        if (Utils.checkHasOrNull(jsonObjectEntry, "data")) {
                            JSONObject jsonObjectData = jsonObjectEntry.optJSONObject("data");

                            if (Utils.checkHasOrNull(jsonObjectData, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(jsonObjectData.optString("note"));
                            }


                            if (Utils.checkHasOrNull(jsonObjectData, "fields")) {
                                JSONArray jsonArrayFields = jsonObjectData.optJSONArray("fields");

                                // Values are rebuilt as "first/second", the form that setModelData
                                // splits, so 118 and 76 give "118/76". A missing second value
                                // leaves only the first value, and a fields array whose length is
                                // not 2 leaves the data unchanged.
                                if (jsonArrayFields.length() == 2) {
                                    JSONObject jsonObjectFieldOne = jsonArrayFields.getJSONObject(0);
                                    JSONObject jsonObjectFieldTwo = jsonArrayFields.getJSONObject(1);
                                    if (Utils.checkHasOrNull(jsonObjectFieldOne, "value")) {
                                        individualTrackerLogModel.setData(jsonObjectFieldOne.optString("value"));
                                    }
                                    if (Utils.checkHasOrNull(jsonObjectFieldTwo, "value")) {
                                        individualTrackerLogModel.setData(individualTrackerLogModel.getData() + "/" + jsonObjectFieldTwo.optString("value"));
                                    }
                                }
                            }
                        }

                        // The attachment list is replaced as a whole, so an entry with no
                        // attachments array leaves the model with an empty list.
                        ArrayList<Attachments> attachmentses = new ArrayList<>();

                        JSONArray jsonArrayAttachments = jsonObjectEntry.optJSONArray("attachments");
                        if (jsonArrayAttachments != null) {
                            for (int i = 0; i < jsonArrayAttachments.length(); i++) {
                                JSONObject jsonObjectAttachment = jsonArrayAttachments.getJSONObject(i);
                                Attachments attachments = new Attachments();
                                attachments.setId(jsonObjectAttachment.optString("id"));
                                attachments.setTitle(jsonObjectAttachment.optString("title"));
                                attachments.setUrl(jsonObjectAttachment.optString("link"));
                                attachmentses.add(attachments);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachmentses);

                    }

                    // The updated model and the attachment flag go back to the caller with
                    // RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    getActivity().setResult(Activity.RESULT_OK, intent);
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

    /**
     * Hides the sync button when the phone lacks Bluetooth or BLE support or the device feature is
     * off. Otherwise it keeps the visibility that init set.
     */
    private void checkRequirementsForOmronDevice() {

        if (!BleUtils.isDeviceHasBluetooth(getContext())) {
            // Device doesn't support Bluetooth.
            btnSyncData.setVisibility(View.GONE);
            return;
        }
        if (!BleUtils.isDeviceBLECompatible(getContext())) {
            // Device doesn't support BLE.
            btnSyncData.setVisibility(View.GONE);
            return;
        }
        // Called from onActivityCreated before getExtra, so addMissedEntry is still false at that
        // point and the current visibility is kept.
        if (TrackerUtils.isOmronBloodPressureFeatureEnabled()) {
            // Keeps the button as init left it, hidden for other flavors.
            btnSyncData.setVisibility(addMissedEntry ? View.GONE : btnSyncData.getVisibility());
        } else {
            btnSyncData.setVisibility(View.GONE);
        }

    }

    // Scan

    public void changeState(int status) {
        // -1 means no status, and a status equal to the current one is ignored. setStatus runs
        // before the switch, so onScanStarted reads STATUS_SCAN_STARTED through getStatus when it
        // shows its message.
        if (status == -1) {
            return;
        }
        if (getStatus() == status) {
            return;
        }
        setStatus(status);
        switch (status) {
            case AddBloodPressureTrackerEntry.STATUS_MANUAL_ENTRY:
                // Stop scanning.
                omronDeviceInfoDialog.dismiss();
                break;
            // Bluetooth off, location off and missing location permission are handed to the host,
            // which switches to the fragment for that status.
            case AddBloodPressureTrackerEntry.STATUS_BLUETOOTH_OFF:
            case AddBloodPressureTrackerEntry.STATUS_LOCATION_OFF:
            case AddBloodPressureTrackerEntry.STATUS_COARSE_LOCATION_PERMISSION:
                switchFragment(status);
                break;
            case AddBloodPressureTrackerEntry.STATUS_SCAN_STARTED:
                // Start scanning.
                startScan();
                break;
            case AddBloodPressureTrackerEntry.STATUS_SCAN_STOPPED:
                // Stop scanning.
                onScanStopped();
                break;
            case AddBloodPressureTrackerEntry.STATUS_DEVICE_FOUND:
                // Connect. Call the Bluetooth connect.
                onDeviceConnected();
                break;
        }
    }

    /**
     * Back handling. During an upload it asks first and finishes only on the positive choice.
     * Otherwise an open device dialog is dismissed, a form filled from a device (takenFrom 5) asks
     * to confirm the exit, and any other case finishes.
     */
    public void processOnBackground() {
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(getActivity(), new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    getActivity().finish();
                }

                @Override
                public void negativeClicked() {
                }
            });

            return;
        }

        if (omronDeviceInfoDialog.isShowing()) {
            omronDeviceInfoDialog.dismiss();
        } else if (takenFrom == 5) {
            showDialog(CONFIRM_SCREEN_EXIT);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Does nothing when the host manager is unavailable. Each scan result moves the flow on
     * through changeState.
     */
    private void startScan() {

        if (getBleManager() == null) {
            return;
        }
        // Call to scan.

        getBleManager().startScan(new BleScanListener() {
            // Shows the message for the current status, which is STATUS_SCAN_STARTED when this is
            // reached through changeState.
            public void onScanStarted() {
                Log.d(TAG, "onScanStarted");
                // Display required information message.
                showDialog(getStatus());
            }

            // Only BluetoothOff changes the state. AlreadyScanning and OSNativeError are only
            // logged.
            public void onScanStartFailure(Reason reason) {
                Log.d(TAG, "onScanStartFailure reason " + (reason == null ? "" : reason.toString()));
                // Display error message.
                if (reason == Reason.BluetoothOff) {
                    changeState(AddBloodPressureTrackerEntry.STATUS_BLUETOOTH_OFF);
                } else if (reason == Reason.AlreadyScanning) {

                } else if (reason == Reason.OSNativeError) {
                }
            }

            // A timeout shows the not-found dialog without a state change. A StopRequest with no
            // device found returns without a state change. A StopRequest after a device was found
            // becomes STATUS_SCAN_STOPPED, which the private onScanStopped then ignores because
            // discoverPeripheral is set. BluetoothOff becomes STATUS_BLUETOOTH_OFF.
            public void onScanStopped(Reason reason) {
                Log.d(TAG, "onScanStopped reason " + (reason == null ? "" : reason.toString()));
                // Display error message.
                int exceptionType = AddBloodPressureTrackerEntry.STATUS_SCAN_STOPPED;
                if (reason == Reason.BluetoothOff) {
                    exceptionType = AddBloodPressureTrackerEntry.STATUS_BLUETOOTH_OFF;
                } else if (reason == Reason.Timeout) {
                    // Display error message.
                    showDialog(AddBloodPressureTrackerEntry.STATUS_SCAN_TIMEOUT);
                    return;
                } else if (reason == Reason.StopRequest) {
                    if (discoverPeripheral == null) {
                        return;
                    }
                }

                changeState(exceptionType);
            }

            // The device is stored before changeState, because onDeviceConnected passes this field
            // to collectDataFrom.
            public void onScan(DiscoverPeripheral discoverPeripheral) {
                Log.d(TAG, "onScan discoverPeripheral " + discoverPeripheral.getLocalName());
                AddBloodPressureTrackerManualEntryFragment.this.discoverPeripheral = discoverPeripheral;
                // Call for connection.
                changeState(AddBloodPressureTrackerEntry.STATUS_DEVICE_FOUND);
            }
        });

    }

    /**
     * Stops the scan, shows the device found message, then collects readings from
     * discoverPeripheral and reports pairing, connection and errors through the shared dialog.
     */
    private void onDeviceConnected() {

        if (getBleManager() == null) {
            return;
        }

        getBleManager().stopScan();

        showDialog(AddBloodPressureTrackerEntry.STATUS_DEVICE_FOUND);

        getBleManager().collectDataFrom(discoverPeripheral, new BleDataCollectionListenerAdapter() {

            // True once Connected has been reached. A later generic error then shows READING_ERROR
            // instead of CONNECTION_ERROR.
            private boolean deviceConnected = false;

            public void onStateChanged(BleDataCollectionState state) {
                super.onStateChanged(state);
                switch (state) {
                    case Pairing:
                        // Pairing has started, Please ask user to hold on.
                        showDialog(PAIRING_DEVICE);
                        break;
                    case Connected:
                        // Connected, Please ask user to hold on.
                        showDialog(DEVICE_CONNECTED);
                        deviceConnected = true;
                        unregisterBroadcastReceivers();
                        break;
                    default:
                        break;
                }
            }

            // Closes the dialog and clears the device. With more than one reading, every reading
            // except the last is cached and sent, unless its creation time is "0". The last
            // reading always fills the form: of three readings, the first two go to the server
            // path and the third to populateForm.
            public void onCollectionComplete(final List<BaseSensorModel> collectedReadings) {
                omronDeviceInfoDialog.dismiss();
                discoverPeripheral = null;
                BaseSensorModel data = null;
                if (collectedReadings == null || collectedReadings.isEmpty()) {
                    // Data not received.
                    showDialog(NO_READINGS);
                    return;
                }
                if (collectedReadings.size() > 1) {
                    // Multiple records received. Add to the cache and send data to sever. (Exclude the last one).
                    List<BaseSensorModel> allData = new ArrayList<>();
                    for (BaseSensorModel d : collectedReadings.subList(0, collectedReadings.size() - 1)) {
                        if (!"0".equalsIgnoreCase(d.getDateCreated())) {
                            allData.add(d);
                        }
                    }
                    addDataToCacheAndSendToServer(allData);
                }
                data = collectedReadings.get(collectedReadings.size() - 1);

                populateForm(data);
            }

            // PairingFailed falls through to PairingTimeout, so both show PAIRING_ERROR.
            public void onError(ErrorCode errorCode) {
                switch (errorCode) {
                    case PairingFailed:
                        // Pairing failed, Please try again. Display error message box.
                    case PairingTimeout:
                        // Pairing timed out, Please try again. Display error message box.
                        showDialog(PAIRING_ERROR);
                        break;
                    case Busy:
                        // Device is busy. Please try again.
                        showDialog(DEVICE_BUSY);
                        break;
                    default:
                        // Display error message.
                        showDialog(deviceConnected ? READING_ERROR : CONNECTION_ERROR);
                        break;
                }
            }

        });
    }

    /**
     * Marks the entry as taken from a device and hides the sync button. A creation time of "0"
     * keeps the manual date row. Any other time is shown read-only and copied into editTextDate,
     * so validate and the request use the device time.
     */
    private void populateForm(BaseSensorModel data) {
        if (data == null) {
            return;
        }
        takenFrom = 5;

        btnSyncData.setVisibility(View.GONE);
        if ("0".equalsIgnoreCase(data.getDateCreated())) {
            lytManualEntryReadingTime.setVisibility(View.VISIBLE);
            lytDeviceReadingTime.setVisibility(View.GONE);
        } else {
            lytManualEntryReadingTime.setVisibility(View.GONE);
            lytDeviceReadingTime.setVisibility(View.VISIBLE);

            editTextDate.setText(Utils.getDateFromMilliSeconds(data.getDateCreated(), "dd/MMM/yyyy hh:mm a"));
            lblDeviceReadingTime.setText(Utils.getDateFromMilliSeconds(data.getDateCreated(), "dd/MMM/yyyy hh:mm a"));
        }
        relativeLayout261.setVisibility(View.GONE);
        relativeLayout262.setVisibility(View.GONE);
        errDeviceReadingTime.setVisibility(View.GONE);
        errDeviceReadingSystolic.setVisibility(View.GONE);
        errDeviceReadingDiastolic.setVisibility(View.GONE);
        lytDeviceReadingSystolic.setVisibility(View.VISIBLE);
        lytDeviceReadingDiastolic.setVisibility(View.VISIBLE);

        // Reads systolic from field 0 and diastolic from field 1 of the reading's config JSON. The
        // label shows each value with "mmHg" appended, and the edit text gets the plain value that
        // validation parses.
        try {
            JSONObject jsonObject = new JSONObject(data.getOfflineTrackerDataModel().getConfigJson());
            lblDeviceReadingSystolic.setText(jsonObject.optJSONArray("fields").getJSONObject(0).optString("value") + "mmHg");
            editTextFieldSystolic.setText(jsonObject.optJSONArray("fields").getJSONObject(0).optString("value"));
            lblDeviceReadingDiastolic.setText(jsonObject.optJSONArray("fields").getJSONObject(1).optString("value") + "mmHg");
            editTextFieldDiastolic.setText(jsonObject.optJSONArray("fields").getJSONObject(1).optString("value"));
        } catch (JSONException e) {
        }
    }

    /**
     * Caches every reading given. Only when a connection is available does it start sending the
     * cached data; the sync callbacks do nothing here.
     */
    private void addDataToCacheAndSendToServer(final List<BaseSensorModel> collectedReadings) {
        if (collectedReadings == null || collectedReadings.isEmpty()) {
            return;
        }
        TrackerUtils.cacheRequest(collectedReadings.toArray(new BaseSensorModel[collectedReadings.size()]));
        if (Utils.isConnectingToInternet(getContext())) {
            TrackerUtils.addCachedDataToTheServer(getActivity(), new TrackerUtils.OfflineDataSyncListener() {

                public void dataSyncSuccess() {
                }

                public void dataSyncFail() {
                }
            });
        }
    }

    /**
     * Skips stopping when a device is already found, since onDeviceConnected has stopped the scan
     * itself.
     */
    private void onScanStopped() {
        if (discoverPeripheral != null) {
            // Device Found, scan is already stopped.
            return;
        }
        if (getBleManager() == null) {
            return;
        }
        getBleManager().stopScan();
    }

    /**
     * Does nothing once the activity is gone. Progress messages keep mode 1, while error and
     * confirm messages set mode 0 with a title, info text and two button labels. An unknown type
     * returns without showing anything. The tag is always set, and a dialog that is already
     * showing is updated in place rather than shown again.
     */
    private void showDialog(final int type) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        int mode = 1;
        String[] messages = null;
        switch (type) {
            case AddBloodPressureTrackerEntry.STATUS_SCAN_STARTED:
                // Scan started. Collect the required information.
                messages = new String[]{getString(R.string.tracker_entry_scan_started_info), "", "", getString(R.string.dialog_text_cancel)};
                break;
            case AddBloodPressureTrackerEntry.STATUS_SCAN_TIMEOUT:
                // No device found. Display error message with information on how to perform the action required in order to connect.
                mode = 0;
                messages = new String[]{getString(R.string.tracker_entry_device_not_found_title), getString(R.string.tracker_entry_device_not_found_info), getString(R.string.tracker_entry_device_not_found_button_cancel), getString(R.string.tracker_entry_device_not_found_button_ok)};
                break;
            case AddBloodPressureTrackerEntry.STATUS_DEVICE_FOUND:
                // Device found. Display required information message to user.
                messages = new String[]{getString(R.string.tracker_entry_device_found_info)};
                break;
            case CONNECTION_ERROR:
                // Display error message with information on how to perform the action required in order to connect.
                mode = 0;
                messages = new String[]{getString(R.string.tracker_entry_device_connection_failed_title), getString(R.string.tracker_entry_device_connection_failed_info), getString(R.string.tracker_entry_device_connection_failed_button_cancel), getString(R.string.tracker_entry_device_connection_failed_button_ok)};
                break;
            case PAIRING_DEVICE:
                // Pairing has started, Please ask user to hold on.
                messages = new String[]{getString(R.string.tracker_entry_pairing_device_info)};
                break;
            case PAIRING_ERROR:
                // Pairing failed, Please try again. Display error message box.
                mode = 0;
                messages = new String[]{getString(R.string.tracker_entry_pairing_device_failed_title), getString(R.string.tracker_entry_pairing_device_failed_info), getString(R.string.tracker_entry_pairing_device_failed_button_cancel), getString(R.string.tracker_entry_pairing_device_failed_button_ok)};
                break;
            case DEVICE_CONNECTED:
                // Connected, Please ask user to hold on.
                messages = new String[]{getString(R.string.tracker_entry_reading_data_info)};
                break;
            case NO_READINGS:
                // Data not received, Please try again or Enter the reading manually.
                mode = 0;
                messages = new String[]{getString(R.string.tracker_entry_device_no_reading_title), getString(R.string.tracker_entry_device_no_reading_info), getString(R.string.tracker_entry_device_no_reading_button_cancel), getString(R.string.tracker_entry_device_no_reading_button_ok)};
                break;
            case READING_ERROR:
                // Data not received, Please try again or Enter the reading manually.
                mode = 0;
                messages = new String[]{getString(R.string.tracker_entry_device_reading_error_title), getString(R.string.tracker_entry_device_reading_error_info), getString(R.string.tracker_entry_device_reading_error_button_cancel), getString(R.string.tracker_entry_device_reading_error_button_ok)};
                break;
            case CONFIRM_SCREEN_EXIT:
                // Confirm screen exit.
                mode = 0;
                // Both confirm types put the ok label before the cancel label, the opposite of the
                // error messages. negativeClicked is where the exit or the read is carried out.
                messages = new String[]{getString(R.string.tracker_entry_device_read_confirm_back_title), getString(R.string.tracker_entry_device_read_confirm_back_info), getString(R.string.tracker_entry_device_read_confirm_back_button_ok), getString(R.string.tracker_entry_device_read_confirm_back_button_cancel)};
                break;
            case DEVICE_BUSY:
                // Device is busy. Please try again.
                mode = 0;
                messages = new String[]{getString(R.string.tracker_entry_device_busy_title), getString(R.string.tracker_entry_device_busy_info), getString(R.string.tracker_entry_device_busy_button_cancel), getString(R.string.tracker_entry_device_busy_button_ok)};
                break;
            case CONFIRM_READ_FROM_DEVICE:
                mode = 0;
                messages = new String[]{getString(R.string.tracker_entry_confirm_read_from_device_title), getString(R.string.tracker_entry_confirm_read_from_device_info), getString(R.string.tracker_entry_confirm_read_from_device_button_ok), getString(R.string.tracker_entry_confirm_read_from_device_button_cancel)};
                break;
            default:
                return;
        }
        omronDeviceInfoDialog.setMode(mode);
        omronDeviceInfoDialog.setText(messages);
        omronDeviceInfoDialog.setTag(type);
        if (!omronDeviceInfoDialog.isShowing()) {
            omronDeviceInfoDialog.show();
        }

    }

    /**
     * Returns null unless the host is a live AddBloodPressureTrackerEntry. onResume checks for
     * null before using it.
     */
    private CustomActionBar getActionBar() {
        if (getActivity() == null || getActivity().isDestroyed() || !(getActivity() instanceof AddBloodPressureTrackerEntry)) {
            return null;
        }
        return ((AddBloodPressureTrackerEntry) getActivity()).getCustomActionBar();
    }

    /**
     * Same host check as getActionBar. Every caller returns early on null.
     */
    private BleManager getBleManager() {
        if (getActivity() == null || getActivity().isDestroyed() || !(getActivity() instanceof AddBloodPressureTrackerEntry)) {
            return null;
        }
        return ((AddBloodPressureTrackerEntry) getActivity()).getBleManager();
    }

    /**
     * Passes the status on to the host, which chooses the fragment to show. It does nothing under
     * any other host.
     */
    private void switchFragment(final int FRAGMENT) {
        if (getActivity() == null || getActivity().isDestroyed() || !(getActivity() instanceof AddBloodPressureTrackerEntry)) {
            return;
        }
        ((AddBloodPressureTrackerEntry) getActivity()).switchFragment(FRAGMENT);
    }

    private int getStatus() {
        return status;
    }

    /**
     * Stores the status here first, then mirrors it into the host, so both agree once a live
     * AddBloodPressureTrackerEntry is attached.
     */
    private void setStatus(int status) {
        this.status = status;
        if (getActivity() == null || getActivity().isDestroyed() || !(getActivity() instanceof AddBloodPressureTrackerEntry)) {
            return;
        }
        ((AddBloodPressureTrackerEntry) getActivity()).setStatus(status);
    }

    private void unregisterBroadcastReceivers() {
    }

}
