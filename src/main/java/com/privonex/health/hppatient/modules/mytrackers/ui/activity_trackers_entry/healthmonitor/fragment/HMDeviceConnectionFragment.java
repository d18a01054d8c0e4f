/*
 * Shows the progress and problems of connecting to a Bluetooth health device, and sends the user's
 * fixes back to the host HealthMonitorTrackerEntry. A status code comes in through changeStatus,
 * either from the STATUS argument on each resume or from callers. changeStatus shows one of three
 * frames (connecting, Bluetooth issue, location issue), sets the scan icon in the action bar, and
 * stores the code both here and on the host. The issue buttons either turn the setting on, leaving
 * a waiting flag for the broadcast receiver, or call initBluetooth directly. The receiver is
 * registered in onStart and removed in onStop; when Bluetooth or location comes on while its flag
 * is set, it calls initBluetooth, which resets the status and asks the host to read from the
 * device.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment;

import android.app.Activity;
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
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

public class HMDeviceConnectionFragment extends Fragment implements View.OnClickListener {

    /**
     * Loaded in onActivityCreated; switchFrames checks them for null, so a frame change made
     * before then happens without animation.
     */
    private Animation animLeftOut, animRightIn;
    /**
     * Request code passed to startResolutionForResult when Play services needs the user to accept
     * a location settings change.
     */
    private final int REQUEST_ENABLE_LOCATION = 2;
    private final String TAG = "HealthMonitor";

    private TextViewBase lblConnectionTitle, lblConnectionInfo, lblBleIssueTitle, lblBleIssueInfo, lblBtnBleIssue, lblLocationIssueTitle, lblLocationIssueInfo;
    private TextViewBase lblBtnLocationIssue;

    private View lytConnecting, lytBLEIssue, lytLocationIssue, btnBleIssue, btnLocationIssue, btnSyncData;

    /**
     * Drawable id of the scan icon in the third action-bar slot. scanToggleButtonTapped reads it
     * to choose between starting and stopping, so it must change together with every setIcons
     * call. onDeviceConnected sets it to 0, which matches neither case, so taps are then ignored.
     */
    private int bluetoothActionBarIcon = 0;
    /**
     * Last status applied by changeStatus, which skips a status equal to it; onPause and
     * initBluetooth reset it to -1 so the same status can be applied again.
     */
    private int status;

    private BroadcastReceiver deviceConnectionReceiver;

    /**
     * Set by the Bluetooth issue button. The receiver calls initBluetooth on STATE_ON only while
     * this is set, and clears it so later state changes do nothing.
     */
    private boolean bluetoothOffWaitingForOn;
    /**
     * Set by the location issue button. The receiver calls initBluetooth on the first provider
     * change that finds location enabled while this is set, then clears it.
     */
    private boolean locationOffWaitingForOn;
    /**
     * Passed to the host by syncDataFromDevice; while it is non-null, onScanStopped leaves the
     * screen as it is.
     */
    private DiscoverPeripheral discoverPeripheral;
    /**
     * Visibility the sync button had when startScan hid it; switchFrames restores it when no frame
     * is visible.
     */
    private int syncDataVisibility = View.VISIBLE;

    /**
     * Static so the static setProgressBarVisibility can reach the host; it holds whichever
     * activity last ran onActivityCreated, until this fragment is destroyed.
     */
    public static Activity mActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager adds it to the
        // container itself.
        return inflater.inflate(R.layout.fragment_omron_device_connection, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init must run before setAction, because setAction attaches listeners to the views that
        // init looks up.
        init(view);
        setAction();
    }

    public void scanToggleButtonTapped() {
        // The action bar icon tells whether a scan is running: start it (4) or stop it (7)
        switch (bluetoothActionBarIcon) {
            case R.drawable.start_ble_scan:
                changeStatus(HealthMonitorTrackerEntry.STATUS_SCAN_STARTED);
                break;
            case R.drawable.stop_ble_scan:
                changeStatus(HealthMonitorTrackerEntry.STATUS_SCAN_STOPPED);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        animLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.activity_left_out);
        animRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.activiyt_right_in);

        // Publishes the host to the static field so setProgressBarVisibility can reach it;
        // onDestroy clears it only if it still points to this fragment's activity.
        mActivity = getActivity();

        // This runs after onViewCreated, so btnSyncData is already bound. A missing
        // NAVIGATION_FROM reads as 0; the button is hidden only when the value equals
        // FROM_TRACKER_ENTRY.
        if (getArguments() != null) {
            btnSyncData.setVisibility(getArguments().getInt("NAVIGATION_FROM", 0) == HealthMonitorTrackerEntry.FROM_TRACKER_ENTRY ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Registering in onStart and removing in onStop limits broadcasts to the started
            // period. A failed registration is swallowed, and the screen then gets no Bluetooth,
            // pairing or location updates.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().registerReceiver(deviceConnectionReceiver, BleUtils.getIntentFilterForBLEPairing());
            }
        } catch (Exception ex) {
            // Intentionally left blank
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the scan icon from the field when the screen comes back, so the icon matches
        // the last status applied.
        if (isVisible() && getActionBar() != null) {
            getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
        }

        // Replays the STATUS argument on each resume. A missing key or a value cleared by onPause
        // gives -1, which changeStatus ignores.
        if (getArguments() != null) {
            changeStatus(getArguments().getInt("STATUS", -1));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Consumes the STATUS argument: clearing it in the bundle stops the next onResume from
        // replaying it, and clearing the field lets a later changeStatus with the same value take
        // effect.
        if (getArguments() != null) {
            status = -1;
            getArguments().putInt("STATUS", -1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Besides removing the receiver, this destroys the host's BleManager each time the
        // fragment stops.
        unregisterBroadcastReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no other instance has replaced it with a different
        // activity.
        if (mActivity == getActivity()) {
            mActivity = null;
        }
    }


    /**
     * Stops a running scan before finishing the host, while the host can still supply its
     * BleManager.
     */
    public void processOnBackground() {
        if (getBleManager() != null && getBleManager().isScanning()) {
            getBleManager().stopScan();
        }

        if (getActivity() != null && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBleIssue:
                // The progress bar stays visible until initBluetooth or a status change hides it.
                // If Bluetooth is already on, no STATE_ON broadcast will come, so initBluetooth
                // runs at once; otherwise the flag lets the receiver run it when Bluetooth reports
                // on.
                setProgressBarVisibility(View.VISIBLE);
                bluetoothOffWaitingForOn = true;
                if (BleUtils.isBluetoothEnabled(getContext())) {
                    initBluetooth();
                } else {
                    BleUtils.setBluetoothEnabled(getContext(), true);
                }
                break;
            case R.id.btnLocationIssue:
                setProgressBarVisibility(View.VISIBLE);
                locationOffWaitingForOn = true;
                // The tag is set by hasLocationIssue. Location off leads to a settings request; a
                // denied permission goes straight to initBluetooth instead.
                if (lblBtnLocationIssue.getTag() != null) {
                    // The tag holds the issue status: 2 = location off, 3 = permission denied
                    if (HealthMonitorTrackerEntry.STATUS_LOCATION_OFF == (int) lblBtnLocationIssue.getTag())
                        enableLocation();
                    else if (HealthMonitorTrackerEntry.STATUS_COARSE_LOCATION_PERMISSION == (int) lblBtnLocationIssue.getTag())
                        initBluetooth();
                }
                break;
            case R.id.btnSyncData:
                setProgressBarVisibility(View.VISIBLE);
                // The isViewActive tag is the enabled flag kept by setEnabledSyncData. A disabled
                // button only changes colour and stays clickable, so this tag is what blocks the
                // sync.
                Boolean isActive = (Boolean) btnSyncData.getTag(R.id.isViewActive);
                if (isActive != null && isActive)
                    syncDataFromDevice();
                break;
        }
    }

    private void syncDataFromDevice() {
        // Hands the stored peripheral to the host's onDeviceFound, only when the host is a live
        // HealthMonitorTrackerEntry.
        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof HealthMonitorTrackerEntry) {
            ((HealthMonitorTrackerEntry) getActivity()).onDeviceFound(discoverPeripheral);
        }
    }

    private void enableLocation() {
        // SUCCESS only hides the progress bar. RESOLUTION_REQUIRED opens the system dialog on the
        // host, and any other code changes nothing here. When location does turn on, the
        // PROVIDERS_CHANGED broadcast calls initBluetooth through the waiting flag.
        Utils.setLocationEnabled(getContext(), true, new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                int code = status.getStatusCode();
                switch (code) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        setProgressBarVisibility(View.GONE);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                status.startResolutionForResult(getActivity(), REQUEST_ENABLE_LOCATION);
                            }
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }

    private void unregisterBroadcastReceivers() {
        try {
            // One try covers both calls, so an exception from destroy also skips
            // unregisterReceiver, and any error is swallowed.
            if (getBleManager() != null) {
                getBleManager().destroy();
            }

            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().unregisterReceiver(deviceConnectionReceiver);
            }
        } catch (Exception ex) {
            // Intentionally left blank
        }
    }

    private void init(View view) {
        lblConnectionTitle = (TextViewBase) view.findViewById(R.id.lblConnectionTitle);
        lblConnectionInfo = (TextViewBase) view.findViewById(R.id.lblConnectionInfo);
        lblBleIssueTitle = (TextViewBase) view.findViewById(R.id.lblBleIssueTitle);
        lblBleIssueInfo = (TextViewBase) view.findViewById(R.id.lblBleIssueInfo);
        lblBtnBleIssue = (TextViewBase) view.findViewById(R.id.lblBtnBleIssue);
        lblLocationIssueTitle = (TextViewBase) view.findViewById(R.id.lblLocationIssueTitle);
        lblLocationIssueInfo = (TextViewBase) view.findViewById(R.id.lblLocationIssueInfo);
        lblBtnLocationIssue = (TextViewBase) view.findViewById(R.id.lblBtnLocationIssue);

        btnSyncData = view.findViewById(R.id.btnSyncData);
        lytConnecting = view.findViewById(R.id.lytConnecting);
        lytBLEIssue = view.findViewById(R.id.lytBLEIssue);
        lytLocationIssue = view.findViewById(R.id.lytLocationIssue);
        btnBleIssue = view.findViewById(R.id.btnBleIssue);
        btnLocationIssue = view.findViewById(R.id.btnLocationIssue);

        // The sync button starts inactive; only onDeviceConnected activates it.
        btnSyncData.setTag(R.id.isViewActive, false);

        // Built here rather than in onStart, so onStart's registration depends on onViewCreated
        // having run first. It handles three actions from the BleUtils pairing filter.
        deviceConnectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    Log.d(TAG, "Bluetooth State Changed");
                    // Only STATE_ON acts; other states, and -1 for a missing extra, are ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (state == BluetoothAdapter.STATE_ON) {
                        Log.d(TAG, "Bluetooth ON");
                        if (bluetoothOffWaitingForOn) {
                            bluetoothOffWaitingForOn = false;
                            initBluetooth();
                        }
                    }
                } else if (BleUtils.getIntentFilterActionForBLEPairingRequest().equalsIgnoreCase(intent.getAction())) {
                    Log.d(TAG, "Bluetooth Pairing Request");
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        Utils.showToastWithDelay(getActivity(), getString(R.string.confirm_pairing_request));
                    }
                } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equalsIgnoreCase(intent.getAction())) {
                    Log.d(TAG, "GPS State changed");
                    // PROVIDERS_CHANGED fires on any provider change, so the current location
                    // state is checked instead of assuming it turned on.
                    boolean enabled = Utils.isLocationEnabled(context);
                    if (enabled) {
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

    /**
     * A -1 status, or one equal to the current status, does nothing; for example, changeStatus(4)
     * twice runs startScan once. A code outside the switch still gets stored through setStatus.
     */
    public void changeStatus(int status) {
        if (status != -1 && getStatus() != status) {
            // 1 = bluetooth off, 2 = location off, 3 = location permission denied,
            // 4 = scan started, 5 = device connected, 7 = scan stopped, 8 = scan timeout
            switch (status) {
                case HealthMonitorTrackerEntry.STATUS_BLUETOOTH_OFF:
                    hasBluetoothIssue(status);
                    break;
                case HealthMonitorTrackerEntry.STATUS_LOCATION_OFF:
                case HealthMonitorTrackerEntry.STATUS_COARSE_LOCATION_PERMISSION:
                    hasLocationIssue(status);
                    break;
                case HealthMonitorTrackerEntry.STATUS_SCAN_STARTED:
                    startScan();
                    break;
                case HealthMonitorTrackerEntry.STATUS_SCAN_STOPPED:
                    onScanStopped();
                    break;
                case HealthMonitorTrackerEntry.STATUS_SCAN_TIMEOUT:
                    onScanTimeout();
                    break;
                case HealthMonitorTrackerEntry.STATUS_DEVICE_AVAILABLE:
                    onDeviceConnected();
                    break;
            }
            // Stored after its handler runs and also pushed to the host, so the next equal code is
            // skipped.
            setStatus(status);
        }
    }

    private void hasBluetoothIssue(int status) {
        setProgressBarVisibility(View.GONE);
        if (status == HealthMonitorTrackerEntry.STATUS_BLUETOOTH_OFF) {
            lblBleIssueTitle.setText(R.string.omron_hem_9200_ble_device_err_title_bluetooth_off);
            lblBleIssueInfo.setText(R.string.hm_hem_9200_ble_device_err_info_bluetooth_off);
            lblBtnBleIssue.setText(R.string.omron_hem_9200_ble_device_err_button_bluetooth_off);
            setEnabledSyncData(false);
            switchFrames(lytBLEIssue);
        }
    }

    private void hasLocationIssue(int status) {
        setProgressBarVisibility(View.GONE);
        switch (status) {
            case HealthMonitorTrackerEntry.STATUS_LOCATION_OFF:
                lblLocationIssueTitle.setText(R.string.omron_hem_9200_ble_device_err_title_location_off);
                lblLocationIssueInfo.setText(R.string.hm_hem_9200_ble_device_err_info_location_off);
                lblBtnLocationIssue.setText(R.string.omron_hem_9200_ble_device_err_button_location_off);
                // onClick reads this tag to choose between enableLocation and initBluetooth.
                lblBtnLocationIssue.setTag(status);
                setEnabledSyncData(false);
                switchFrames(lytLocationIssue);
                break;
            case HealthMonitorTrackerEntry.STATUS_COARSE_LOCATION_PERMISSION:
                lblLocationIssueTitle.setText(R.string.omron_hem_9200_ble_device_err_title_location_permission_denied);
                lblLocationIssueInfo.setText(R.string.omron_hem_9200_ble_device_err_info_location_permission_denied);
                lblBtnLocationIssue.setText(R.string.omron_hem_9200_ble_device_err_button_location_permission_denied);
                lblBtnLocationIssue.setTag(status);
                setEnabledSyncData(false);
                switchFrames(lytLocationIssue);
                break;
        }
    }

    /**
     * switchFrames first animates to lytConnecting. The lines after it save the sync button's
     * visibility and then hide the labels, lytConnecting and the sync button, so the next
     * switchFrames takes its no-frame-visible branch and restores them. It also starts
     * HealthMonitorActivity over the host.
     */
    private void startScan() {
        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.hm_hem_9200_ble_device_connection_title_connecting_device);
        lblConnectionInfo.setText(R.string.omron_hem_9200_ble_device_connection_info_connecting_device);
        bluetoothActionBarIcon = R.drawable.stop_ble_scan;

        getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
        Intent i = new Intent(getActivity(), HealthMonitorActivity.class);
        getActivity().startActivity(i);
        syncDataVisibility = btnSyncData.getVisibility();
        lblConnectionTitle.setVisibility(View.GONE);
        lblConnectionInfo.setVisibility(View.GONE);
        lytConnecting.setVisibility(View.GONE);
        btnSyncData.setVisibility(View.GONE);
    }

    private void onDeviceConnected() {
        setEnabledSyncData(true);
        switchFrames(lytConnecting);
        // Connecting stops the scan and sets the icon to 0, which leaves scanToggleButtonTapped
        // with no case to match.
        getBleManager().stopScan();
        lblConnectionTitle.setText(R.string.hm_hem_9200_ble_device_connection_title_connected_device);
        lblConnectionInfo.setText(getString(R.string.omron_hem_9200_ble_device_connection_info_connected_device));
        bluetoothActionBarIcon = 0;
        if (getActionBar() != null)
            getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
    }

    private void onScanStopped() {
        // Once a peripheral is known, a scan stop does not replace the connected screen.
        if (discoverPeripheral != null)
            return;

        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.hm_hem_9200_ble_device_connection_title_scan_stopped);
        lblConnectionInfo.setText(R.string.omron_hem_9200_ble_device_connection_info_scan_stopped);

        setProgressBarVisibility(View.GONE);

        bluetoothActionBarIcon = R.drawable.start_ble_scan;
        if (getActivity() != null && !getActivity().isDestroyed()) {
            getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
            getBleManager().stopScan();
        }
    }

    /**
     * Like onScanStopped, but it neither checks discoverPeripheral nor stops the BleManager scan,
     * and it offers the start icon again.
     */
    private void onScanTimeout() {
        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.hm_hem_9200_ble_device_connection_title_scan_timeout);
        lblConnectionInfo.setText(R.string.hm_hem_9200_ble_device_connection_info_scan_timeout);
        setProgressBarVisibility(View.GONE);
        bluetoothActionBarIcon = R.drawable.start_ble_scan;
        if (getActivity() != null && !getActivity().isDestroyed())
            getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
    }

    /**
     * The tag records the state because the colour cannot be read back; without a context, for
     * example when detached, only the tag is updated.
     */
    private void setEnabledSyncData(boolean enabled) {
        btnSyncData.setTag(R.id.isViewActive, enabled);
        if (getContext() != null)
            btnSyncData.setBackgroundColor(Utils.getColor(getContext(), enabled ? R.color.button_enabled : R.color.button_disabled));
    }

    /**
     * Moves from whichever frame is visible (checked in this order) to lytNext; if none is
     * visible (as after startScan), lytNext is shown along with the connection labels and the
     * sync button as it was.
     */
    private void switchFrames(View lytNext) {
        View lytActive = null;

        if (lytConnecting.getVisibility() == View.VISIBLE)
            lytActive = lytConnecting;
        else if (lytLocationIssue.getVisibility() == View.VISIBLE)
            lytActive = lytLocationIssue;
        else if (lytBLEIssue.getVisibility() == View.VISIBLE)
            lytActive = lytBLEIssue;
        else {
            lblConnectionTitle.setVisibility(View.VISIBLE);
            lblConnectionInfo.setVisibility(View.VISIBLE);
            btnSyncData.setVisibility(syncDataVisibility);
            lytNext.setVisibility(View.VISIBLE);
            return;
        }

        // Frames are compared by view id, so switching to the frame already shown does nothing;
        // this relies on the three layouts having distinct ids.
        if (lytActive.getId() == lytNext.getId())
            return;

        // The animations are null until onActivityCreated, and frames then swap without animation.
        if (animLeftOut != null)
            lytActive.startAnimation(animLeftOut);

        if (animRightIn != null)
            lytNext.startAnimation(animRightIn);

        // Visibility changes at once; the animations play on the views as they swap.
        lytActive.setVisibility(View.GONE);
        lytNext.setVisibility(View.VISIBLE);
    }

    /**
     * Static, so it works through mActivity rather than the instance. The host must be a
     * BaseActivity, or the cast throws; with no host, or a destroyed one, it does nothing.
     */
    public static void setProgressBarVisibility(int visibility) {
        if (mActivity != null && !mActivity.isDestroyed())
            ((BaseActivity) mActivity).getProgressViewLayout().setVisibility(visibility);
    }

    /**
     * Clearing the status locally and on the host lets the next status apply even if it repeats
     * the old one; then the host is asked to read from the device.
     */
    private void initBluetooth() {
        setProgressBarVisibility(View.GONE);
        setStatus(-1);
        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof HealthMonitorTrackerEntry)
            ((HealthMonitorTrackerEntry) getActivity()).readFromDevice();
    }

    /**
     * Returns null when the fragment is detached, the host is destroyed, or the host is not a
     * HealthMonitorTrackerEntry.
     */
    private BleManager getBleManager() {
        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof HealthMonitorTrackerEntry) {
            return ((HealthMonitorTrackerEntry) getActivity()).getBleManager();
        }
        return null;
    }

    /**
     * Returns null under the same conditions as getBleManager; startScan calls it without a null
     * check.
     */
    public CustomActionBar getActionBar() {
        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof HealthMonitorTrackerEntry) {
            return ((HealthMonitorTrackerEntry) getActivity()).getCustomActionBar();
        }
        return null;
    }

    private int getStatus() {
        return status;
    }

    /**
     * Keeps the fragment's status and the host's status in step; the host is updated only when it
     * is a live HealthMonitorTrackerEntry.
     */
    private void setStatus(int status) {
        this.status = status;
        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof HealthMonitorTrackerEntry) {
            ((HealthMonitorTrackerEntry) getActivity()).setStatus(status);
        }
    }
}
