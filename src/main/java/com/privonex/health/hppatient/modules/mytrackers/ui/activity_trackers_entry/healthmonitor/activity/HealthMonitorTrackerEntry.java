/*
 * Records a health-monitor reading, either typed in by hand or taken after a Bluetooth scan, by
 * swapping a manual-entry fragment and a device-connection fragment in one container. onCreate
 * builds the action bar, then reads the intent extras (which can retitle that bar), then creates
 * both fragments with argument bundles. The navigation source then decides whether Bluetooth
 * checks run or the manual form opens at once. Status changes go through changeState, which
 * ignores repeats and forwards to switchFragment. switchFragment writes the status into the chosen
 * fragment's arguments, then either notifies that fragment if it is visible or puts it in the
 * container.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDeviceFAQActivity;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.fragment.AddBloodPressureTrackerManualEntryFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.HMDeviceConnectionFragment;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

/**
 * Health monitor tracker entry, either manual or read from a Bluetooth device
 */
public class HealthMonitorTrackerEntry extends BaseActivity {

    private AddBloodPressureTrackerManualEntryFragment addEntryFragment;
    private HMDeviceConnectionFragment deviceConnectionFragment;

    private CustomActionBar actionBar;

    /**
     * Status codes shared by changeState, switchFragment and the fragments through
     * ARGUMENT_STATUS. STATUS_MANUAL_ENTRY equals 0, the default of the status field, so a fresh
     * activity already counts as being in manual entry.
     */
    public static final int STATUS_MANUAL_ENTRY = 0;
    public static final int STATUS_BLUETOOTH_OFF = 1;
    public static final int STATUS_LOCATION_OFF = 2;
    public static final int STATUS_COARSE_LOCATION_PERMISSION = 3;
    public static final int STATUS_SCAN_STARTED = 4;
    public static final int STATUS_DEVICE_AVAILABLE = 5;
    public static final int STATUS_DEVICE_FOUND = 6;
    public static final int STATUS_SCAN_STOPPED = 7;
    public static final int STATUS_SCAN_TIMEOUT = 8;

    /**
     * Bundle keys under which status, navigation source and the discovered peripheral are handed
     * to the fragments.
     */
    public static final String ARGUMENT_NAVIGATION_FROM = "NAVIGATION_FROM";
    public static final String ARGUMENT_STATUS = "STATUS";
    public static final String ARGUMENT_DISCOVERED_DEVICE = "DISCOVEREDS_DEVICE";

    /**
     * Values of ARGUMENT_NAVIGATION_FROM; FROM_TRACKER_ENTRY is used when the extra is absent.
     */
    public static final int FROM_TRACKER_ENTRY = 0;
    public static final int FROM_MY_DEVICE = 1;

    private BleManager bleManager;
    private DiscoverPeripheral discoverPeripheral;
    /**
     * Static handle set in onCreate and cleared in onDestroy only while it still points at this
     * instance and the activity is finishing, so a recreated instance is not wiped by its
     * predecessor.
     */
    public static Activity mActitviy;
    private int status;
    private int navigationFrom;

    /**
     * Stay empty unless the matching extra is present, and are copied into the manual fragment's
     * arguments. missedEntryDateTime stays null unless ADD_MISSED_ENTRY is true.
     */
    private String TRACKER_ID = "", FIELD_TYPE = "", missedEntryId = "", MONITORING_PACKAGE_ID = "";
    private String missedEntryDateTime;
    private boolean HAS_ATTACHMENT, addMissedEntry = false;
    private IndividualTrackerLogModel individualTrackerLogModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getExtras and init, both of which use actionBar.
        setUpActionBar();
        getExtras(getIntent());
        mActitviy = this;
        // init copies the extra values, so it has to follow getExtras.
        init();
        // The manual path calls switchFragment directly. changeState(STATUS_MANUAL_ENTRY) would
        // return early, because status is still 0 and nothing would be shown.
        if(navigationFrom == FROM_MY_DEVICE)
            readFromDevice();
        else
            switchFragment(STATUS_MANUAL_ENTRY);
    }

    public void readFromDevice() {
       initBluetooth();
    }

    /**
     * The peripheral is stored before the state change so switchFragment can attach it under
     * ARGUMENT_DISCOVERED_DEVICE. While status is already STATUS_DEVICE_FOUND, a later device
     * updates the field but is not forwarded, because changeState skips repeats.
     */
    public void onDeviceFound(DiscoverPeripheral discoverPeripheral) {
        this.discoverPeripheral = discoverPeripheral;
        changeState(STATUS_DEVICE_FOUND);
    }

    /**
     * function return the custom view for actionbar
     * */
    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the manual fragment only while it is visible; otherwise they stop here.
        if (addEntryFragment!=null && addEntryFragment.isVisible())
            addEntryFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each string extra replaces its default only when non-null, and missed-entry values are read
     * only when ADD_MISSED_ENTRY is true. With no extras at all, everything keeps its default,
     * including navigationFrom = FROM_TRACKER_ENTRY.
     */
    private void getExtras(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getExtras().getString("TYPE") != null) {
                FIELD_TYPE = intent.getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(getResources().getString(R.string.healthmonitor));
                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            if (intent.getExtras().getString("TRACKER_ID") != null){
                TRACKER_ID = intent.getExtras().getString("TRACKER_ID");
            }
            if (intent.getExtras().getString("MONITORING_PACKAGE_ID") != null){
                MONITORING_PACKAGE_ID = intent.getExtras().getString("MONITORING_PACKAGE_ID");
            }
            HAS_ATTACHMENT = intent.getExtras().getBoolean("HAS_ATTACHMENT",false);
            if (intent.getExtras().getSerializable("MODEL") != null){
                individualTrackerLogModel = (IndividualTrackerLogModel) intent.getExtras().getSerializable("MODEL");
            }

            addMissedEntry = intent.getExtras().getBoolean("ADD_MISSED_ENTRY",false);
            if (addMissedEntry){
                missedEntryId = intent.getExtras().getString("ADD_MISSED_ENTRY_ID","");
                missedEntryDateTime = intent.getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME","");
            }
            navigationFrom = intent.getExtras().getInt(ARGUMENT_NAVIGATION_FROM, FROM_TRACKER_ENTRY);
        }
    }


    private void init() {
        // Both fragments are created on every onCreate. Their argument bundles are later changed
        // in place by switchFragment.
        addEntryFragment = new AddBloodPressureTrackerManualEntryFragment();
        deviceConnectionFragment = new HMDeviceConnectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", FIELD_TYPE);
        bundle.putString("TRACKER_ID", TRACKER_ID);
        bundle.putString("MONITORING_PACKAGE_ID", MONITORING_PACKAGE_ID);
        bundle.putString("ADD_MISSED_ENTRY_ID", missedEntryId);
        bundle.putString("ADD_MISSED_ENTRY_DATE_TIME",missedEntryDateTime);
        bundle.putBoolean("HAS_ATTACHMENT",HAS_ATTACHMENT);
        bundle.putBoolean("ADD_MISSED_ENTRY",addMissedEntry);
        bundle.putSerializable("MODEL", individualTrackerLogModel);
        addEntryFragment.setArguments(bundle);
        Bundle deviceConnectionArguments = new Bundle();
        // The connection fragment receives only the navigation source.
        deviceConnectionArguments.putInt(ARGUMENT_NAVIGATION_FROM, navigationFrom);
        deviceConnectionFragment.setArguments(deviceConnectionArguments);
        actionBar.setIcons(R.drawable.logo_back,0,0,0);
    }

    @Override
    protected String getActivityId() {
        return "AddBloodPressureTrackerEntry";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_blood_pressure_tracker_entry;
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        // The main button saves only while the manual form is visible. The item button toggles
        // scanning when the connection fragment is visible, or otherwise opens the FAQ screen from
        // the manual form.
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuMainButtonClick() {
                if (addEntryFragment !=null && addEntryFragment.isVisible())
                    addEntryFragment.saveEntry();
            }

            @Override
            public void onMenuItemButtnCalick() {
                if (deviceConnectionFragment != null && deviceConnectionFragment.isVisible()) {
                    deviceConnectionFragment.scanToggleButtonTapped();
                } else if (addEntryFragment != null && addEntryFragment.isVisible()) {
                    Utils.startActivityWithDelay(HealthMonitorTrackerEntry.this, new Intent(HealthMonitorTrackerEntry.this, MyDeviceFAQActivity.class).putExtra("context", 158));
                }
            }

            @Override
            public void onSearchButtonClick(String value) {
            }
        });

    }
    /**
     * Chooses a fragment per status. For example, STATUS_SCAN_STARTED with FROM_MY_DEVICE picks
     * deviceConnectionFragment, and with FROM_TRACKER_ENTRY picks addEntryFragment.
     * STATUS_DEVICE_AVAILABLE and STATUS_SCAN_TIMEOUT leave the target null, so nothing changes.
     */
    public void switchFragment(int status) {
        Fragment targetFragment = null;
        switch (status) {
            case STATUS_MANUAL_ENTRY:
            case STATUS_DEVICE_FOUND:
                targetFragment = addEntryFragment;
                break;
            case STATUS_BLUETOOTH_OFF:
            case STATUS_LOCATION_OFF:
            case STATUS_COARSE_LOCATION_PERMISSION:
                targetFragment = deviceConnectionFragment;
                break;
            case STATUS_SCAN_STARTED:
                targetFragment = navigationFrom == FROM_TRACKER_ENTRY ? addEntryFragment : deviceConnectionFragment;
                break;
            case STATUS_DEVICE_AVAILABLE:
                break;
            case STATUS_SCAN_STOPPED:
                targetFragment =  navigationFrom == FROM_TRACKER_ENTRY ? addEntryFragment : deviceConnectionFragment;
                break;
            case STATUS_SCAN_TIMEOUT:
                break;
        }
        if(targetFragment != null) {
            // getArguments is non-null here because init gave both fragments a bundle. The status
            // is written before the fragment is notified or attached.
            targetFragment.getArguments().putInt(ARGUMENT_STATUS, status);
            if(status == STATUS_DEVICE_FOUND) {
                targetFragment.getArguments().putParcelable(ARGUMENT_DISCOVERED_DEVICE, discoverPeripheral);
            }
            // A visible fragment is told through its own state method. Otherwise it replaces
            // whatever occupies fragmentContainer.
            if (targetFragment.isVisible()) {
                if(targetFragment instanceof AddBloodPressureTrackerManualEntryFragment)
                    ((AddBloodPressureTrackerManualEntryFragment) targetFragment).changeState(status);
                else if(targetFragment instanceof HMDeviceConnectionFragment) {
                    ((HMDeviceConnectionFragment) targetFragment).changeStatus(status);
                }
            } else {
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.replace(R.id.fragmentContainer, targetFragment);
                // Unlike commit, this does not throw once instance state has been saved, though
                // the change can then be lost if the activity is restored.
                t.commitAllowingStateLoss();
            }
        }
    }




    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * The manual fragment is notified whenever it is added, even when hidden. Then, if the
     * connection fragment is visible, a My Device launch lets that fragment handle back, while a
     * tracker-entry launch returns to the manual form. super.onBackPressed is never called, so
     * finishing is left to the fragments.
     */
    private void processOnBackground() {
        if (addEntryFragment != null && addEntryFragment.isAdded())
            addEntryFragment.processOnBackground();

        if (deviceConnectionFragment != null && deviceConnectionFragment.isVisible()) {
            if(navigationFrom == FROM_MY_DEVICE)
                deviceConnectionFragment.processOnBackground();
            else
                changeState(STATUS_MANUAL_ENTRY);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the shared upload-button flag on every destroy, not only when finishing.
        AppController.isShowUploadButton.set(false);
        if (mActitviy == this && isFinishing())
            mActitviy = null;
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * Checks run in order: Bluetooth, location services, then coarse location permission. The
     * first failing check sets its status, and passing all three starts the scan. A true result
     * from checkManifestPermition is treated as granted.
     */
    private void initBluetooth() {
        if (!BleUtils.isBluetoothEnabled(this)) {
            changeState(STATUS_BLUETOOTH_OFF);
        } else if (!BleUtils.isLocationEnabled(this)) {
            changeState(STATUS_LOCATION_OFF);
        } else  if (checkManifestPermition(Manifest.permission.ACCESS_COARSE_LOCATION))
            changeState(STATUS_SCAN_STARTED);
        else
            changeState(STATUS_COARSE_LOCATION_PERMISSION);
    }

    /**
     * Skipping an unchanged status keeps switchFragment from re-notifying or re-attaching a
     * fragment. STATUS_DEVICE_AVAILABLE and STATUS_SCAN_TIMEOUT are recorded but trigger no
     * fragment change. Every other case passes the same value on.
     */
    private void changeState(int status) {
        if (getStatus() == status)
            return;
        setStatus(status);
        switch (status) {
            case STATUS_MANUAL_ENTRY:
                    switchFragment(STATUS_MANUAL_ENTRY);
                break;
            case STATUS_BLUETOOTH_OFF:
                    switchFragment(STATUS_BLUETOOTH_OFF);
                break;
            case STATUS_LOCATION_OFF:
                    switchFragment(STATUS_LOCATION_OFF);
                break;
            case STATUS_COARSE_LOCATION_PERMISSION:
                    switchFragment(STATUS_COARSE_LOCATION_PERMISSION);
                break;
            case STATUS_SCAN_STARTED:
                switchFragment(STATUS_SCAN_STARTED);
                break;
            case STATUS_DEVICE_AVAILABLE:
                break;
            case STATUS_DEVICE_FOUND:
                    switchFragment(STATUS_DEVICE_FOUND);
                break;
            case STATUS_SCAN_STOPPED:
                    switchFragment(STATUS_SCAN_STOPPED);
                break;
            case STATUS_SCAN_TIMEOUT:
                break;
        }
    }

    /**
     * Created lazily on first call and then reused for the life of this activity.
     */
    public BleManager getBleManager() {
        if(bleManager == null)
            bleManager = new BleManager(this, "1");
        return bleManager;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Because this is public, setting status from outside changes what changeState treats as a
     * repeat.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
