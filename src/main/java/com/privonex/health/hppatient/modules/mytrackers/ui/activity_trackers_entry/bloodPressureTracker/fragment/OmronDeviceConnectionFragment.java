/*
 * Drives a Bluetooth LE scan for a blood-pressure monitor and shows one of three panels: scan and
 * connection state, a Bluetooth problem, or a location problem. changeStatus is the hub. The host
 * AddBloodPressureTrackerEntry and the scan listener feed it status codes, and each code sets the
 * panel, labels, sync button and action-bar scan icon, then is mirrored back to the activity.
 * BleManager, the action bar and the progress view all belong to the host activity. A broadcast
 * receiver, live from onStart to onStop, retries through initBluetooth once Bluetooth or location
 * turns on after the user taps an issue button.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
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
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity.AddBloodPressureTrackerEntry;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;
import com.privonex.health.hppatient.modules.omronbp.manager.Reason;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleScanListener;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

/**
 * Acts as the click listener for the sync button and both issue buttons; setAction wires them.
 */
public class OmronDeviceConnectionFragment extends Fragment implements View.OnClickListener {

    private TextViewBase lblConnectionTitle;
    private TextViewBase lblConnectionInfo;
    private View lytConnecting;

    private TextViewBase lblBleIssueTitle;
    private TextViewBase lblBleIssueInfo;
    private TextViewBase lblBtnBleIssue;
    private View lytBLEIssue;
    private View btnBleIssue;

    private TextViewBase lblLocationIssueTitle;
    private TextViewBase lblLocationIssueInfo;
    private TextViewBase lblBtnLocationIssue;
    private View lytLocationIssue;
    private View btnLocationIssue;

    private View btnSyncData;

    private Animation animLeftOut;
    private Animation animRightIn;

    /**
     * Last code applied by changeStatus; -1 means none, so the next real code is always applied.
     */
    private int status;
    /**
     * Request code for the location-settings resolution dialog; Play services delivers its result
     * to the host activity's onActivityResult, not to this fragment.
     */
    private final int REQUEST_ENABLE_LOCATION = 2;
    /**
     * Built in init, registered in onStart and unregistered in onStop, so it only reacts while the
     * fragment is started.
     */
    private BroadcastReceiver deviceConnectionReceiver;
    /**
     * Set only when the user taps the Bluetooth issue button; the receiver retries on STATE_ON
     * only while this is true, so Bluetooth turned on elsewhere does not restart the flow.
     */
    private boolean bluetoothOffWaitingForOn;
    /**
     * Same role as bluetoothOffWaitingForOn, for the location provider change broadcast.
     */
    private boolean locationOffWaitingForOn;
    private final String TAG = "OmronHEM9210";
    /**
     * Drawable shown in the action bar's third icon slot; 0 shows none. scanToggleButtonTapped
     * reads it to choose between starting and stopping the scan.
     */
    private int bluetoothActionBarIcon = 0;
    /**
     * Last peripheral reported by onScan. startScan clears it, and while it is non-null the
     * scan-stopped screen is suppressed.
     */
    private DiscoverPeripheral discoverPeripheral;

    public OmronDeviceConnectionFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_omron_device_connection, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init must run before setAction, which uses the views it finds; it also builds the
        // receiver before onStart registers it.
        init(view);
        setAction();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Animations are loaded here, after the views exist; switchFrames checks them for null and
        // swaps panels without animation if they are not loaded yet.
        animLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.activity_left_out);
        animRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.activiyt_right_in);
        if (getArguments() != null) {
            // Without a NAVIGATION_FROM argument the default 0 applies; opening from the tracker
            // entry hides the sync button.
            int navigationFrom = getArguments().getInt("NAVIGATION_FROM", 0);
            btnSyncData.setVisibility(navigationFrom == AddBloodPressureTrackerEntry.FROM_TRACKER_ENTRY ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Registration is skipped for a missing or destroyed activity, and any exception it
            // throws is caught and ignored.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().registerReceiver(deviceConnectionReceiver, BleUtils.getIntentFilterForBLEPairing());
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the scan toggle icon from the field, so the start or stop state survives a
        // pause and resume.
        if (isVisible() && getActionBar() != null) {
            getActionBar().
                    setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
        }
        if (getArguments() != null) {
            // Replays the status stored in the arguments. The default -1 is ignored by
            // changeStatus, and because onPause cleared the field, a stored code is always
            // reapplied.
            changeStatus(getArguments().getInt("STATUS", -1));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getArguments() != null) {
            // Clearing the field lets a later changeStatus reapply even the same code. Clearing
            // the argument stops an old status from replaying on the next resume unless it is
            // written again first.
            status = -1;
            getArguments().putInt("STATUS", -1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Besides unregistering the receiver, this destroys the host's BleManager, so a scan does
        // not outlive the started fragment.
        unregisterBroadcastReceivers();
    }

    /**
     * Stops any running scan before finishing the host activity, so the scan does not keep running
     * while the activity closes.
     */
    public void processOnBackground() {
        if (getBleManager() != null && getBleManager().isScanning()) {
            getBleManager().stopScan();
        }
        if (getActivity() != null && !getActivity().isDestroyed())
            getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBleIssue) {
            // The flag is set before enabling because enabling is asynchronous; the receiver's
            // STATE_ON branch retries only while it is set. If Bluetooth is already on, the retry
            // happens at once.
            bluetoothOffWaitingForOn = true;
            if (BleUtils.isBluetoothEnabled(getContext())) {
                initBluetooth();
            } else {
                BleUtils.setBluetoothEnabled(getContext(), true);
            }
        } else if (id == R.id.btnLocationIssue) {
            locationOffWaitingForOn = true;
            // The tag is set by hasLocationIssue; before any location issue is shown it is null,
            // so a tap only sets the flag.
            if (lblBtnLocationIssue.getTag() != null) {
                // tag holds the location issue type: 2 = location off, 3 = permission denied
                if (AddBloodPressureTrackerEntry.STATUS_LOCATION_OFF == ((Integer) lblBtnLocationIssue.getTag())) {
                    enableLocation();
                } else if (AddBloodPressureTrackerEntry.STATUS_COARSE_LOCATION_PERMISSION == ((Integer) lblBtnLocationIssue.getTag())) {
                    // Permission denied: clears the status and reruns the host's readFromDevice
                    // instead of opening location settings.
                    initBluetooth();
                }
            }
        } else if (id == R.id.btnSyncData) {
            // The enabled state lives in a view tag rather than setEnabled, so the button stays
            // clickable but ignores taps while the tag is false; init sets it false.
            Boolean isViewActive = (Boolean) btnSyncData.getTag(R.id.isViewActive);
            if (isViewActive != null && isViewActive) {
                syncDataFromDevice();
            }
        }
    }

    /**
     * The current icon doubles as scan state. The start icon begins a scan, the stop icon stops
     * it, and 0 (shown after a device is found) makes a tap do nothing.
     */
    public void scanToggleButtonTapped() {
        if (bluetoothActionBarIcon == R.drawable.start_ble_scan) {
            changeStatus(AddBloodPressureTrackerEntry.STATUS_SCAN_STARTED);
        } else if (bluetoothActionBarIcon == R.drawable.stop_ble_scan) {
            changeStatus(AddBloodPressureTrackerEntry.STATUS_SCAN_STOPPED);
        }
    }

    /**
     * Hands the held peripheral to the host. The sync button is only enabled by onDeviceConnected,
     * which runs after onScan has stored the peripheral.
     */
    private void syncDataFromDevice() {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (getActivity() instanceof AddBloodPressureTrackerEntry) {
                ((AddBloodPressureTrackerEntry) getActivity()).onDeviceFound(discoverPeripheral);
            }
        }
    }

    /**
     * Only RESOLUTION_REQUIRED is acted on, by opening the system dialog; other status codes are
     * not handled here. When location comes on, the receiver's provider-change branch triggers the
     * retry.
     */
    private void enableLocation() {
        Utils.setLocationEnabled(getContext(), true, new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        if (getActivity() != null && !getActivity().isDestroyed())
                            status.startResolutionForResult(getActivity(), REQUEST_ENABLE_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
                        /* ignored */
                    }
                }
            }
        });
    }

    /**
     * unregisterReceiver throws if the receiver is not registered, for example when registration
     * in onStart failed; the catch absorbs that.
     */
    private void unregisterBroadcastReceivers() {
        try {
            if (getBleManager() != null) {
                getBleManager().destroy();
            }
            if (getActivity() != null && !getActivity().isDestroyed())
                getActivity().unregisterReceiver(deviceConnectionReceiver);
        } catch (Exception ignore) {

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

        // The sync button starts inactive until a device is found.
        btnSyncData.setTag(R.id.isViewActive, false);
        deviceConnectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    Log.d(TAG, "Bluetooth State Changed");
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    // Only STATE_ON is handled here. Bluetooth turning off during a scan comes in
                    // through the scan listener's BluetoothOff reason.
                    if (state == BluetoothAdapter.STATE_ON) {
                        Log.d(TAG, "Bluetooth ON");
                        if (bluetoothOffWaitingForOn) {
                            bluetoothOffWaitingForOn = false;
                            initBluetooth();
                        }
                    }
                } else if (BleUtils.getIntentFilterActionForBLEPairingRequest().equalsIgnoreCase(intent.getAction())) {
                    Log.d(TAG, "Bluetooth Pairing Request");
                    if (getActivity() != null && !getActivity().isDestroyed())
                        Utils.showToastWithDelay(getActivity(), getString(R.string.confirm_pairing_request));
                } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equalsIgnoreCase(intent.getAction())) {
                    Log.d(TAG, "GPS State changed");
                    // PROVIDERS_CHANGED fires for any provider change, so whether location is
                    // actually enabled is checked again before retrying.
                    if (Utils.isLocationEnabled(context)) {
                        Log.d(TAG, "GPS ON");
                        if (locationOffWaitingForOn) {
                            locationOffWaitingForOn = false;
                            initBluetooth();
                        }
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

    // status: 1 = bluetooth off, 2 = location off, 3 = location permission denied,
    // 4 = scanning, 5 = device found, 7 = scan stopped, 8 = scan timeout
    public void changeStatus(int status) {
        // Codes of -1 and codes equal to the current one are dropped. For example, when onScan
        // fires twice, the first call applies 5 and shows the connected screen; the second is
        // skipped, though the peripheral field is still updated.
        if (status != -1 && getStatus() != status) {
            switch (status) {
                case AddBloodPressureTrackerEntry.STATUS_BLUETOOTH_OFF:
                    hasBluetoothIssue(status);
                    break;
                case AddBloodPressureTrackerEntry.STATUS_LOCATION_OFF:
                case AddBloodPressureTrackerEntry.STATUS_COARSE_LOCATION_PERMISSION:
                    hasLocationIssue(status);
                    break;
                case AddBloodPressureTrackerEntry.STATUS_SCAN_STARTED:
                    startScan();
                    break;
                case AddBloodPressureTrackerEntry.STATUS_DEVICE_AVAILABLE:
                    onDeviceConnected();
                    break;
                case AddBloodPressureTrackerEntry.STATUS_SCAN_STOPPED:
                    onScanStopped();
                    break;
                case AddBloodPressureTrackerEntry.STATUS_SCAN_TIMEOUT:
                    onScanTimeout();
                    break;
            }
            // The code is recorded even when no case matches, so an unrecognised code changes the
            // stored status but not the UI.
            setStatus(status);
        }
    }

    /**
     * Hides the progress view, fills the Bluetooth issue texts, disables sync and shows that
     * panel. Any other code returns after hiding progress without changing the panel.
     */
    private void hasBluetoothIssue(int issueType) {
        setProgressBarVisibility(View.GONE);
        int title = 0, info = 0, button = 0;
        switch (issueType) {
            case AddBloodPressureTrackerEntry.STATUS_BLUETOOTH_OFF:
                title = R.string.omron_hem_9200_ble_device_err_title_bluetooth_off;
                info = R.string.omron_hem_9200_ble_device_err_info_bluetooth_off;
                button = R.string.omron_hem_9200_ble_device_err_button_bluetooth_off;
                break;
            default:
                return;
        }
        lblBleIssueTitle.setText(title);
        lblBleIssueInfo.setText(info);
        lblBtnBleIssue.setText(button);
        setEnabledSyncData(false);
        switchFrames(lytBLEIssue);
    }

    private void hasLocationIssue(int issueType) {
        setProgressBarVisibility(View.GONE);
        int title = 0, info = 0, button = 0;
        switch (issueType) {
            // location off
            case AddBloodPressureTrackerEntry.STATUS_LOCATION_OFF:
                title = R.string.omron_hem_9200_ble_device_err_title_location_off;
                info = R.string.omron_hem_9200_ble_device_err_info_location_off;
                button = R.string.omron_hem_9200_ble_device_err_button_location_off;
                break;
            // location permission denied
            case AddBloodPressureTrackerEntry.STATUS_COARSE_LOCATION_PERMISSION:
                title = R.string.omron_hem_9200_ble_device_err_title_location_permission_denied;
                info = R.string.omron_hem_9200_ble_device_err_info_location_permission_denied;
                button = R.string.omron_hem_9200_ble_device_err_button_location_permission_denied;
                break;
            default:
                return;
        }
        lblLocationIssueTitle.setText(title);
        lblLocationIssueInfo.setText(info);
        lblBtnLocationIssue.setText(button);
        // Stores the issue code so onClick can tell turning location on apart from retrying after
        // a permission denial.
        lblBtnLocationIssue.setTag(issueType);
        setEnabledSyncData(false);
        switchFrames(lytLocationIssue);
    }

    /**
     * The peripheral is cleared first, so a fresh scan is not mistaken for one that already found
     * a device. The toggle icon switches to stop. This needs the fragment attached to
     * AddBloodPressureTrackerEntry, because the action bar and manager are used without null
     * checks.
     */
    private void startScan() {
        discoverPeripheral = null;
        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.omron_hem_9200_ble_device_connection_title_connecting_device);
        lblConnectionInfo.setText(R.string.omron_hem_9200_ble_device_connection_info_connecting_device);
        bluetoothActionBarIcon = R.drawable.stop_ble_scan;
        getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
        getBleManager().startScan(new BleScanListener() {
            @Override
            public void onScanStarted() {
                Log.d(TAG, "onScanStarted");
                setProgressBarVisibility(View.VISIBLE);
            }

            @Override
            public void onScanStartFailure(Reason reason) {
                setProgressBarVisibility(View.GONE);
                Log.d(TAG, "onScanStartFailure reason " + (reason == null ? "" : reason.toString()));
                if (reason == Reason.BluetoothOff) {
                    changeStatus(AddBloodPressureTrackerEntry.STATUS_BLUETOOTH_OFF);
                } else if (reason == Reason.AlreadyScanning) {

                } else if (reason == Reason.OSNativeError) {

                }
            }

            @Override
            public void onScanStopped(Reason reason) {
                setProgressBarVisibility(View.GONE);
                Log.d(TAG, "onScanStopped reason " + (reason == null ? "" : reason.toString()));
                // Maps the stop reason: BluetoothOff gives 1, Timeout gives 8, a StopRequest with
                // no device is ignored, and anything else gives STATUS_SCAN_STOPPED. With a device
                // held, status 7 is recorded, but the private onScanStopped returns early and the
                // connected screen stays.
                int status = AddBloodPressureTrackerEntry.STATUS_SCAN_STOPPED;
                if (reason == Reason.BluetoothOff) {
                    status = AddBloodPressureTrackerEntry.STATUS_BLUETOOTH_OFF;
                } else if (reason == Reason.Timeout) {
                    status = AddBloodPressureTrackerEntry.STATUS_SCAN_TIMEOUT;
                } else if (reason == Reason.StopRequest) {
                    if (discoverPeripheral == null) {
                        // With no device held, a user stop through scanToggleButtonTapped has
                        // already shown the stopped screen, so nothing more is done.
                        return;
                    }
                }
                changeStatus(status);
            }

            @Override
            public void onScan(DiscoverPeripheral discoverPeripheral) {
                Log.d(TAG, "onScan discoverPeripheral " + discoverPeripheral.getLocalName());
                // The qualified this is needed because the parameter shadows the field.
                OmronDeviceConnectionFragment.this.discoverPeripheral = discoverPeripheral;
                changeStatus(AddBloodPressureTrackerEntry.STATUS_DEVICE_AVAILABLE);
            }
        });
    }

    /**
     * Enables sync, stops the scan because a device is found, and clears the toggle icon so
     * scanToggleButtonTapped has no effect until a new status sets it again.
     */
    private void onDeviceConnected() {
        setEnabledSyncData(true);
        switchFrames(lytConnecting);
        getBleManager().stopScan();
        lblConnectionTitle.setText(R.string.omron_hem_9200_ble_device_connection_title_connected_device);
        lblConnectionInfo.setText(getString(R.string.omron_hem_9200_ble_device_connection_info_connected_device));
        bluetoothActionBarIcon = 0;
        if (getActionBar() != null)
            getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
    }

    /**
     * A stop after a device was found leaves the connected screen as it is.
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
        bluetoothActionBarIcon = R.drawable.start_ble_scan;
        // getActionBar and getBleManager return null for a missing or destroyed activity, hence
        // the guard.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
            getBleManager().stopScan();
        }
    }

    private void onScanTimeout() {
        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.omron_hem_9200_ble_device_connection_title_scan_timeout);
        lblConnectionInfo.setText(R.string.omron_hem_9200_ble_device_connection_info_scan_timeout);
        setProgressBarVisibility(View.GONE);
        bluetoothActionBarIcon = R.drawable.start_ble_scan;
        if (getActivity() != null && !getActivity().isDestroyed())
            getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
    }

    /**
     * The tag is updated even without a context; only the background color, which shows the state,
     * needs one.
     */
    private void setEnabledSyncData(boolean enabled) {
        btnSyncData.setTag(R.id.isViewActive, enabled);
        if (getContext() != null)
            btnSyncData.setBackgroundColor(Utils.getColor(getContext(), enabled ? R.color.button_enabled : R.color.button_disabled));
    }

    /**
     * Finds the visible panel, checking connecting, then location, then Bluetooth. If none is
     * visible it returns without showing the target, and a target that is already visible is a
     * no-op. Both animations start before the visibility flip.
     */
    private void switchFrames(View frame) {
        View fromOld;
        if (lytConnecting.getVisibility() == View.VISIBLE) {
            fromOld = lytConnecting;
        } else if (lytLocationIssue.getVisibility() == View.VISIBLE) {
            fromOld = lytLocationIssue;
        } else if (lytBLEIssue.getVisibility() == View.VISIBLE) {
            fromOld = lytBLEIssue;
        } else {
            return;
        }

        if (fromOld.getId() == frame.getId()) {
            return;
        }

        if (animLeftOut != null) {
            fromOld.startAnimation(animLeftOut);
        }
        if (animRightIn != null) {
            frame.startAnimation(animRightIn);
        }
        fromOld.setVisibility(View.GONE);
        frame.setVisibility(View.VISIBLE);
    }

    /**
     * The progress view belongs to the host, cast to BaseActivity, and is shared with its other
     * screens.
     */
    private void setProgressBarVisibility(int visibility) {
        if (getActivity() != null && !getActivity().isDestroyed())
            ((BaseActivity) getActivity()).getProgressViewLayout().setVisibility(visibility);
    }

    /**
     * Clears the status first, so whatever readFromDevice reports is applied even if unchanged.
     * For example, Bluetooth-off status 1 reported again after a failed retry is shown again
     * instead of being skipped as a duplicate.
     */
    private void initBluetooth() {
        setStatus(-1);
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (getActivity() instanceof AddBloodPressureTrackerEntry) {
                ((AddBloodPressureTrackerEntry) getActivity()).readFromDevice();
            }
        }
    }

    /**
     * Returns null when the fragment is detached or hosted elsewhere; callers without a null check
     * assume an attached AddBloodPressureTrackerEntry.
     */
    private BleManager getBleManager() {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (getActivity() instanceof AddBloodPressureTrackerEntry) {
                return ((AddBloodPressureTrackerEntry) getActivity()).getBleManager();
            }
        }
        return null;
    }

    public CustomActionBar getActionBar() {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (getActivity() instanceof AddBloodPressureTrackerEntry) {
                return ((AddBloodPressureTrackerEntry) getActivity()).getCustomActionBar();
            }
        }
        return null;
    }

    private int getStatus() {
        return status;
    }

    /**
     * Mirrors every stored code, including the -1 from initBluetooth, into the host activity so
     * both hold the same status.
     */
    private void setStatus(int status) {
        this.status = status;
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (getActivity() instanceof AddBloodPressureTrackerEntry) {
                ((AddBloodPressureTrackerEntry) getActivity()).setStatus(status);
            }
        }
    }

}
