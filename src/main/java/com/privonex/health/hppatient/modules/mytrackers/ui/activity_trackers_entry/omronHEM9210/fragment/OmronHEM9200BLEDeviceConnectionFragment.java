/*
 * Drives the screen that finds a Bluetooth Low Energy blood pressure monitor and hands it on for
 * syncing. initBluetooth checks the hardware, Bluetooth, location services and the coarse-location
 * permission, and turns the first problem, or success, into a status. setStatus runs one handler
 * for each change of status: an issue panel, startScan, onDeviceConnected or onScanStopped. A
 * broadcast receiver, registered in onStart and unregistered in onStop, calls initBluetooth again
 * when Bluetooth or location comes on after the user tapped a fix button. Scanning goes through
 * the host OmronHEM9200BLEActivity's BleManager, and the found peripheral is stored for that
 * activity's syncDataFromDevice.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.fragment;

import static com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.Omron.log;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.activity.OmronHEM9200BLEActivity;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;
import com.privonex.health.hppatient.modules.omronbp.manager.Reason;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleScanListener;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

/**
 * Fragment that shows one of three frames (connecting, Bluetooth issue, location issue) and keeps
 * the sync button's enabled state in a view tag instead of setEnabled.
 */
public class OmronHEM9200BLEDeviceConnectionFragment extends Fragment implements View.OnClickListener {

    /**
     * Status codes used by setStatus. The field status starts at 0, which matches none of these,
     * so the first setStatus call always acts. Status 3 gets the same location panel as status 2.
     */
    private static final int STATUS_BLUETOOTH_OFF = 1;
    private static final int STATUS_LOCATION_OFF = 2;
    private static final int STATUS_COARSE_LOCATION_PERMISSION = 3;
    private static final int STATUS_SCAN_STARTED = 4;
    private static final int STATUS_DEVICE_FOUND = 5;
    private static final int STATUS_SCAN_STOPPED = 6;

    private final String TAG = "OmronHEM9200";
    /**
     * Request code given to startResolutionForResult. onActivityResult calls initBluetooth again
     * only for this code together with RESULT_OK.
     */
    private final int REQUEST_ENABLE_LOCATION = 2;
    /**
     * Last peripheral reported by onScan. When it is non-null, onScanStopped returns without
     * showing the stopped UI. It is the value passed to the activity when syncing.
     */
    private DiscoverPeripheral discoverPeripheral;

    private TextViewBase
            lblConnectionTitle,
            lblConnectionInfo,
            lblBleIssueTitle,
            lblBleIssueInfo,
            lblBtnBleIssue,
            lblLocationIssueTitle,
            lblLocationIssueInfo,
            lblBtnLocationIssue;

    /**
     * lytConnecting, lytBLEIssue and lytLocationIssue are the frames that switchFrames swaps
     * between. btnSyncData's active state lives in its R.id.isViewActive tag.
     */
    private View
            btnSyncData,
            lytConnecting,
            lytBLEIssue,
            lytLocationIssue,
            btnBleIssue,
            btnLocationIssue;

    /**
     * Created in init(view). onStart registers it, so it must already be built by onViewCreated,
     * which runs first.
     */
    private BroadcastReceiver deviceConnectionReceiver;
    /**
     * Set only by the fix-button taps in onClick. The receiver calls initBluetooth once and clears
     * the flag, so a Bluetooth or GPS change the user did not ask for restarts nothing.
     */
    private boolean bluetoothOffWaitingForOn;
    private boolean locationOffWaitingForOn;
    /**
     * Read from the arguments by getExtra. When it equals ARGUMENT_NAVIGATING_FROM_TRACKER_ENTRY,
     * onDeviceConnected starts the sync by itself.
     */
    private int navigationFrom;
    private int status;
    /**
     * Loaded in onActivityCreated. switchFrames checks each for null, so a frame switch before
     * then only changes visibility.
     */
    private Animation animLeftOut, animRightIn;

    //region Lifecycle
    public OmronHEM9200BLEDeviceConnectionFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Logs the number of actions in the pairing intent filter
        int length = BleUtils.getIntentFilterForBLEPairing().countActions();
        Log.d(TAG, "Length = " + length);

        return inflater.inflate(R.layout.fragment_omron_hem_9200_ble_device_connection, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first because setAction attaches listeners to the views that init looks
        // up.
        init(view);
        setAction();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // navigationFrom is filled before scanning starts so that onDeviceConnected can read it.
        getExtra();

        animLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.activity_left_out);
        animRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.activiyt_right_in);

        log("2.0) Device Connection page created.");
        // First run of the check chain. Later runs come from the receiver, onActivityResult,
        // onRequestPermissionsResult and the Bluetooth button.
        initBluetooth();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (null != getActivity() && !getActivity().isDestroyed()) {
                // The receiver only sees the actions this filter lets through, and it handles only
                // Bluetooth state changes, pairing requests and location provider changes.
                // Exceptions here are swallowed.
                getActivity().registerReceiver(deviceConnectionReceiver, BleUtils.getIntentFilterForBLEPairing());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Besides unregistering the receiver, this calls destroy on the activity's BleManager.
        // onStart puts back only the receiver.
        unregisterBroadcastReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Both steps share one try block, so an exception from unregisterReceiver also skips the
     * BleManager destroy call. A null manager is skipped.
     */
    private void unregisterBroadcastReceivers() {
        try {
            if (null != getActivity() && !getActivity().isDestroyed()) {
                getActivity().unregisterReceiver(deviceConnectionReceiver);
            }
            if (getBleManager() != null) {
                getBleManager().destroy();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled location dialog, or any other request code, leaves the current panel as it
        // is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ENABLE_LOCATION) {
            initBluetooth();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked. Any single granted permission runs the whole check chain
        // again, while a denial or a result with several entries changes nothing.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initBluetooth();
        }
    }
    //endregion Lifecycle


    //region Interaction
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. btnSyncData, btnBleIssue and btnLocationIssue all
        // share this listener, set in setAction.
        int id = v.getId();
        if (id == R.id.btnBleIssue) {
            log("4.0) Resolve bluetooth issue button tapped");
            // The flag is raised before Bluetooth is enabled so that the STATE_ON broadcast calls
            // initBluetooth. If Bluetooth is already on, no broadcast will come, so initBluetooth
            // is called directly.
            bluetoothOffWaitingForOn = true;
            if (BleUtils.isBluetoothEnabled(getContext())) {
                log("4.0.1) Bluetooth already enabled");
                initBluetooth();
            } else {
                log("4.0.2) Trying to enable bluetooth");
                BleUtils.setBluetoothEnabled(getContext(), true);
            }
        } else if (id == R.id.btnLocationIssue) {
            log("5.0) Resolve location issue button tapped");
            // The re-check after this comes from the PROVIDERS_CHANGED broadcast, which uses this
            // flag, or from onActivityResult when a resolution dialog was shown.
            locationOffWaitingForOn = true;
            enableLocation();
        } else if (id == R.id.btnSyncData) {
            log("7.0) Sync button tapped.");
            // The button stays clickable while looking disabled, so taps are ignored unless the
            // tag is true. Only onDeviceConnected sets it true through setEnabledSyncData. A
            // missing tag counts as false.
            Boolean isEnabled = (Boolean) btnSyncData.getTag(R.id.isViewActive);
            if (isEnabled != null && isEnabled) {
                syncDataFromDevice();
            }
        }
    }

    /**
     * Toggles between scanning and stopped. In any other status, such as an issue panel or a found
     * device, it does nothing. The action-bar icon set by startScan (stop) and onScanStopped
     * (start) matches the direction of the toggle.
     */
    public void scanToggleButtonTapped() {
        switch (status) {
            case STATUS_SCAN_STARTED:
                log("6.2.1) Scan manually stopped.");
                setStatus(STATUS_SCAN_STOPPED);
                break;
            case STATUS_SCAN_STOPPED:
                log("6.2.2) Scan manually started.");
                setStatus(STATUS_SCAN_STARTED);
                break;
        }
    }

    /**
     * Hands the stored peripheral to the host activity, only when the host is an
     * OmronHEM9200BLEActivity that is not destroyed.
     */
    private void syncDataFromDevice() {
        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof OmronHEM9200BLEActivity) {
            ((OmronHEM9200BLEActivity) getActivity()).syncDataFromDevice(discoverPeripheral);
        }
    }
    //endregion Interaction

    //region Init
    private void initBluetooth() {
        // Checks run in a fixed order, and the first one that fails decides the outcome. For
        // example, with Bluetooth on but location services off, it logs 3.4 and sets
        // STATUS_LOCATION_OFF, which shows the location panel.
        log("3.0) init Bluetooth");
        Context context = getContext();

        // Missing Bluetooth hardware, or hardware without BLE, cannot be fixed from this screen,
        // so the host activity is closed instead of showing a panel.
        if (!BleUtils.isDeviceHasBluetooth(context)) {
            log("3.1) Device doesn't have bluetooth");
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().finish();
            }

        } else if (!BleUtils.isDeviceBLECompatible(context)) {
            log("3.2) Device not ble compatible");
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().finish();
            }

        } else if (!BleUtils.isBluetoothEnabled(context)) {
            log("3.3) Bluetooth not enabled");
            setStatus(STATUS_BLUETOOTH_OFF);

        } else if (!BleUtils.isLocationEnabled(context)) {
            log("3.4) Location not enabled");
            setStatus(STATUS_LOCATION_OFF);

        } else {
            // Casts the host to BaseActivity. When the permission check is false, no status is set
            // and the screen stays as it is; a later granted result in onRequestPermissionsResult
            // runs this chain again.
            if (getActivity() != null && !getActivity().isDestroyed() && ((BaseActivity)getActivity()).checkManifestPermition(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                log("3.5) Application have permission to location");
                // Because setStatus ignores a repeated status, running initBluetooth again while
                // already scanning does not start a second scan.
                setStatus(STATUS_SCAN_STARTED);
            } else {
                log("3.6) Application doesn't have permission to location");
            }
        }
    }

    private void init(View view) {
        lblConnectionTitle = view.findViewById(R.id.lblConnectionTitle);
        lblConnectionInfo = view.findViewById(R.id.lblConnectionInfo);

        lblBleIssueTitle = view.findViewById(R.id.lblBleIssueTitle);
        lblBleIssueInfo = view.findViewById(R.id.lblBleIssueInfo);
        lblBtnBleIssue = view.findViewById(R.id.lblBtnBleIssue);

        lblLocationIssueTitle = view.findViewById(R.id.lblLocationIssueTitle);
        lblLocationIssueInfo = view.findViewById(R.id.lblLocationIssueInfo);
        lblBtnLocationIssue = view.findViewById(R.id.lblBtnLocationIssue);

        btnSyncData = view.findViewById(R.id.btnSyncData);

        lytConnecting = view.findViewById(R.id.lytConnecting);
        lytBLEIssue = view.findViewById(R.id.lytBLEIssue);
        lytLocationIssue = view.findViewById(R.id.lytLocationIssue);

        btnBleIssue = view.findViewById(R.id.btnBleIssue);
        btnLocationIssue = view.findViewById(R.id.btnLocationIssue);

        // Sync starts disabled until a device is found.
        btnSyncData.setTag(R.id.isViewActive, false);

        deviceConnectionReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    Log.d(TAG, "Bluetooth State Changed");
                    log("4.1) Bluetooth state changed");
                    // A missing extra gives -1, which is handled like any state other than
                    // STATE_ON, so it only logs "Bluetooth off".
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                    if (state == BluetoothAdapter.STATE_ON) {
                        Log.d(TAG, "Bluetooth ON");
                        log("4.1.1) Bluetooth on");
                        if (bluetoothOffWaitingForOn) {
                            bluetoothOffWaitingForOn = false;
                            initBluetooth();
                        }
                    } else {
                        log("4.1.2) Bluetooth off");
                    }
                } else if (BleUtils.getIntentFilterActionForBLEPairingRequest().equalsIgnoreCase(intent.getAction())) {
                    Log.d(TAG, "Bluetooth Pairing Request");
                    if (null != getActivity() && !getActivity().isDestroyed()) {
                        Utils.showToastWithDelay(getActivity(), getString(R.string.confirm_pairing_request));
                    }
                } else if ("android.location.PROVIDERS_CHANGED".equalsIgnoreCase(intent.getAction())) {
                    Log.d(TAG, "GPS State changed");
                    log("5.1) GPS state changed");

                    // Location state is read again through Utils, not from the intent's extras.
                    boolean locationEnabled = Utils.isLocationEnabled(context);
                    if (locationEnabled) {
                        Log.d(TAG, "GPS ON");
                        log("5.1.1) GPS on");
                        if (locationOffWaitingForOn) {
                            locationOffWaitingForOn = false;
                            initBluetooth();
                        }
                    } else {
                        log("5.1.2) GPS off");
                    }
                }
            }
        };
    }

    private void setAction() {
        btnSyncData.setOnClickListener(this);
        btnBleIssue.setOnClickListener(this);
        btnLocationIssue.setOnClickListener(this);
    }

    private void getExtra() {
        if (getArguments() != null) {
            // An absent key or absent arguments gives 0, which disables the automatic sync unless
            // the tracker-entry constant is itself 0.
            navigationFrom = getArguments().getInt("NAVIGATION_FROM", 0);
        } else {
            navigationFrom = 0;
        }
    }
    //endregion Init


    //region Status
    private void hasBluetoothIssue(int status) {

        // The progress bar is hidden before the status is checked. For any status other than
        // STATUS_BLUETOOTH_OFF, the method returns after hiding it, without switching frames.
        setProgressBarVisibility(View.GONE);

        View layout = lytBLEIssue;

        switch (status) {
            case STATUS_BLUETOOTH_OFF:
                lblBleIssueTitle.setText(R.string.omron_hem_9200_ble_device_err_title_bluetooth_off);
                lblBleIssueInfo.setText(R.string.omron_hem_9200_ble_device_err_info_bluetooth_off);
                lblBtnBleIssue.setText(R.string.omron_hem_9200_ble_device_err_button_bluetooth_off);
                break;


            default:
                return;
        }

        setEnabledSyncData(false);
        switchFrames(layout);
    }

    private void hasLocationIssue(int status) {

        setProgressBarVisibility(View.GONE);

        View layout = lytLocationIssue;

        switch (status) {
            case STATUS_LOCATION_OFF:
            case STATUS_COARSE_LOCATION_PERMISSION:
                lblLocationIssueTitle.setText(R.string.omron_hem_9200_ble_device_err_title_location_off);
                lblLocationIssueInfo.setText(R.string.omron_hem_9200_ble_device_err_info_location_off);
                lblBtnLocationIssue.setText(R.string.omron_hem_9200_ble_device_err_button_location_off);
                // The status that opened the panel is kept in the button label's tag. Both
                // location statuses show the same texts.
                lblBtnLocationIssue.setTag(status);
                break;

            default:
                return;
        }

        setEnabledSyncData(false);
        switchFrames(layout);
    }

    /**
     * Disables sync, shows the connecting frame with "connecting" texts, sets the stop-scan
     * action-bar icon, and only then asks the BleManager to scan. The progress bar appears in
     * onScanStarted.
     */
    private void startScan() {

        log("6.1) Start scan for BP monitor");
        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.omron_hem_9200_ble_device_connection_title_connecting_device);
        lblConnectionInfo.setText(R.string.omron_hem_9200_ble_device_connection_info_connecting_device);

        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof OmronHEM9200BLEActivity) {
            ((OmronHEM9200BLEActivity) getActivity()).getCustomActionBar().setIcons(R.drawable.logo_back, 0, R.drawable.stop_ble_scan, 0);
        }


        getBleManager().startScan(new BleScanListener() {
            @Override
            public void onScan(DiscoverPeripheral peripheral) {
                Log.d(TAG, "onScan discoverPeripheral " + peripheral.getLocalName());
                log("6.1.3) On scanning for BP monitor found " + peripheral.getLocalName());
                // Each found peripheral replaces the stored one. setStatus ignores a repeat of
                // STATUS_DEVICE_FOUND, so only the first find runs onDeviceConnected; later finds
                // only update the peripheral that will be synced.
                discoverPeripheral = peripheral;
                setStatus(STATUS_DEVICE_FOUND);
            }

            @Override
            public void onScanStartFailure(Reason reason) {
                setProgressBarVisibility(View.GONE);
                Log.d(TAG, "onScanStartFailure reason " + ((null == reason) ? "" : reason.toString()));
                log("6.1.4) Failed to start scan for BP monitor" + ((null != reason) ? (" due to " + reason.toString()) : ""));
                // Only a Bluetooth-off failure changes status. Other failures leave the connecting
                // frame showing with the progress bar hidden.
                if (reason == Reason.BluetoothOff) {
                    setStatus(STATUS_BLUETOOTH_OFF);
                }
            }

            @Override
            public void onScanStarted() {
                Log.d(TAG, "onScanStarted");
                log("6.1.1) Started scan for BP monitor");
                setProgressBarVisibility(View.VISIBLE);
            }

            @Override
            public void onScanStopped(@Nullable Reason reason) {
                setProgressBarVisibility(View.GONE);
                Log.d(TAG, "onScanStopped reason " + ((null == reason) ? "" : reason.toString()));
                log("6.1.2) Stopped scan for BP monitor" + ((null != reason) ? (" due to " + reason.toString()) : ""));
                // Bluetooth off gives the Bluetooth panel. A stop request with nothing found
                // returns, as when the user toggled off and the status is already
                // STATUS_SCAN_STOPPED. Any other case sets STATUS_SCAN_STOPPED; with a stored
                // peripheral, onScanStopped then returns at once, so only the status changes.
                if (reason == Reason.BluetoothOff) {
                    setStatus(STATUS_BLUETOOTH_OFF);
                } else if (reason == Reason.StopRequest && discoverPeripheral == null) {
                    return;
                } else {
                    setStatus(STATUS_SCAN_STOPPED);
                }
            }
        });
    }

    /**
     * Turns the connecting frame into the connected state. It enables sync, tells the BleManager
     * the scan is complete, removes the scan icon so the toggle is no longer offered, and syncs at
     * once when opened from tracker entry.
     */
    private void onDeviceConnected() {

        setEnabledSyncData(true);
        switchFrames(lytConnecting);

        getBleManager().scanCompleted();

        lblConnectionTitle.setText(R.string.omron_hem_9200_ble_device_connection_title_connected_device);
        lblConnectionInfo.setText(getString(R.string.omron_hem_9200_ble_device_connection_info_connected_device));

        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof OmronHEM9200BLEActivity) {
            ((OmronHEM9200BLEActivity) getActivity()).getCustomActionBar().setIcons(R.drawable.logo_back, 0, 0, 0);
        }

        if (navigationFrom == OmronHEM9200BLEActivity.ARGUMENT_NAVIGATING_FROM_TRACKER_ENTRY) {
            syncDataFromDevice();
        }

    }

    /**
     * A stored peripheral means a device was already found, so the stopped UI is skipped.
     * Otherwise it shows the stopped texts and the start-scan icon, and calls stopScan only while
     * the host activity is alive.
     */
    private void onScanStopped() {
        if (discoverPeripheral != null) {
            return;
        }

        setEnabledSyncData(false);
        switchFrames(lytConnecting);

        lblConnectionTitle.setText(R.string.omron_hem_9200_ble_device_connection_title_scan_stopped);
        lblConnectionInfo.setText(R.string.omron_hem_9200_ble_device_connection_info_scan_stopped);
        setProgressBarVisibility(View.GONE);

        if ((getActivity() != null) && !getActivity().isDestroyed()) {
            if (getActivity() instanceof OmronHEM9200BLEActivity) {
                ((OmronHEM9200BLEActivity) getActivity()).getCustomActionBar().setIcons(R.drawable.logo_back, 0, R.drawable.start_ble_scan, 0);
            }
            getBleManager().stopScan();
        }
    }
    //endregion Status


    //region Animation
    private void switchFrames(View resourceLytToShow) {
        // Finds the visible frame, checking connecting, then location, then Bluetooth. If none is
        // visible, nothing changes. If the target is already visible, it returns without
        // animating.
        View resourceLayout;
        int visibility = View.VISIBLE;

        if (lytConnecting.getVisibility() == visibility) {
            resourceLayout = lytConnecting;
        } else if (lytLocationIssue.getVisibility() == visibility) {
            resourceLayout = lytLocationIssue;
        } else if (lytBLEIssue.getVisibility() == visibility) {
            resourceLayout = lytBLEIssue;
        } else {
            return;
        }

        if (resourceLayout.getId() == resourceLytToShow.getId()) {
            return;
        }

        if (animLeftOut != null) {
            resourceLayout.startAnimation(animLeftOut);
        }
        if (animRightIn != null) {
            resourceLytToShow.startAnimation(animRightIn);
        }

        // Visibility is swapped right after the animations start; the outgoing frame's animation
        // runs on a view that is already GONE.
        resourceLayout.setVisibility(View.GONE);
        resourceLytToShow.setVisibility(visibility);
    }

    /**
     * The tag is always updated, so tap handling follows it. The colour is applied only while the
     * fragment has a context.
     */
    private void setEnabledSyncData(boolean isEnabled) {
        btnSyncData.setTag(R.id.isViewActive, isEnabled);
        if (getContext() != null) {
            int color = isEnabled ? R.color.button_enabled : R.color.button_disabled;
            btnSyncData.setBackgroundColor(Utils.getColor(getContext(), color));
        }
    }
    //endregion Animation


    //region Location
    private void showConfirmationDialogFor(int reason) {
        String title, message;

        switch (reason) {
            case STATUS_BLUETOOTH_OFF:
                title = getString(R.string.my_devices_bluetooth_off_dialog_title);
                message = getString(R.string.my_devices_bluetooth_enable_message);
                break;
            case STATUS_LOCATION_OFF:
                title = getString(R.string.my_devices_location_off_dialog_title);
                message = getString(R.string.my_devices_set_enable_message);
                break;
            case STATUS_COARSE_LOCATION_PERMISSION:
                if (getActivity() != null && ! getActivity().isDestroyed())
                ((BaseActivity)getActivity()).checkManifestPermition(Manifest.permission.ACCESS_COARSE_LOCATION);
                return ;
            default:
                return ;
        }

        String[] appLabel = new String[]{
                title,
                message,
                getString(R.string.my_devices_sync_dialog_info_cancel),
                getString(R.string.my_devices_set_ok)};
        int[] appLabelColor = new int[]{
                Utils.getColor(getContext(), R.color.app_label_color),
                Utils.getColor(getContext(), R.color.app_label_color_secondary),
                Utils.getColor(getContext(), R.color.app_label_color),
                Utils.getColor(getContext(), R.color.app_label_color)};

        FourViewCustomDialog alertDialog = new FourViewCustomDialog(getContext(), appLabel, appLabelColor, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // The positive button repeats the matching fix-button action, but without raising
                // the waiting flags, so the receiver will not call initBluetooth afterwards.
                if (reason == STATUS_BLUETOOTH_OFF) {
                    BleUtils.setBluetoothEnabled(getContext(), true);
                } else if (reason == STATUS_LOCATION_OFF) {
                    enableLocation();
                }
            }

            @Override
            public void negativeClicked() {
                Utils.showToast(getActivity(), getString(R.string.my_devices_bluetooth_not_confirmed));
            }
        });

        // The window background is made transparent before showing. The dialog is shown only while
        // the host activity is alive.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getActivity() != null && ! getActivity().isDestroyed())
            alertDialog.show();
    }

    /**
     * Asks Utils to turn location on and reacts to the settings result. On success, nothing is
     * called here, so the re-check relies on the PROVIDERS_CHANGED broadcast and
     * locationOffWaitingForOn.
     */
    private void enableLocation() {
        Utils.setLocationEnabled(getContext(), true, new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        log("5.0.1) Location settings status code success.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                        log("5.0.2) Location settings status code resolution required.");
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                // Uses REQUEST_ENABLE_LOCATION, the code that onActivityResult
                                // checks before calling initBluetooth again.
                                status.startResolutionForResult(getActivity(), REQUEST_ENABLE_LOCATION);
                            }
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied and cannot be fixed, so no dialog is shown.
                        log("5.0.2) Location settings status code settings change unavailable.");
                        break;
                }
            }
        });
    }
    //endregion Location


    //region BleManagerHelper
    private BleManager getBleManager() {
        // Returns null when the host is gone or is not an OmronHEM9200BLEActivity.
        // unregisterBroadcastReceivers checks for null; the scan methods call it directly.
        if (getActivity() != null && ! getActivity().isDestroyed() && getActivity() instanceof OmronHEM9200BLEActivity) {
            return ((OmronHEM9200BLEActivity) getActivity()).getBleManager();
        } else {
            return null;
        }
    }

    /**
     * Public entry to the status machine. Setting the current status again is ignored, which keeps
     * repeated scan or connect events from running their handlers twice. Unknown codes are stored,
     * but they run no handler.
     */
    public void setStatus(int newStatus) {
        if (this.status == newStatus) {
            return;
        }
        this.status = newStatus;
        switch (newStatus) {
            case STATUS_DEVICE_FOUND:
                onDeviceConnected();
                break;
            case STATUS_SCAN_STARTED:
                startScan();
                break;
            case STATUS_SCAN_STOPPED:
                onScanStopped();
                break;
            case STATUS_BLUETOOTH_OFF:
                hasBluetoothIssue(newStatus);
                break;
            case STATUS_LOCATION_OFF:
            case STATUS_COARSE_LOCATION_PERMISSION:
                hasLocationIssue(newStatus);
                break;
            default:
                return;
        }
    }

    /**
     * The progress view belongs to the host, which is cast to BaseActivity. Calls made after the
     * host is destroyed are skipped.
     */
    private void setProgressBarVisibility(int visibility) {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            ((BaseActivity) getActivity()).getProgressViewLayout().setVisibility(visibility);
        }
    }
    //endregion BleManagerHelper
}
