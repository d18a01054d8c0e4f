/*
 * Lists nearby Bluetooth LE sensors found through GoogleFitManager for one tracker type and lets
 * the user pick one to pair. onCreate reads the intent extras and, when Google Fit is enabled and
 * both the Bluetooth and body-sensor permissions pass, creates the manager. Each onResume connects
 * the manager's client and starts a scan once it is connected. Scan callbacks add unique devices
 * to the list shared with the adapter and update SCAN_STATUS, which sets the start/stop icon that
 * the action bar's menu item toggles. Picking a device opens AddSensorTrackerActivity, and its
 * result code is passed straight back to this screen's caller.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.BleDevice;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.googleFit.BleScanCallbackListener;
import com.privonex.health.hppatient.managers.googleFit.ClientConnectionListener;
import com.privonex.health.hppatient.managers.googleFit.GoogleFitManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.adapter.GoogleFitSensorsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BleSensorsListingActivity extends BaseActivity {

    private CustomActionBar actionBar;
    private VerticalListView listView;
    private View progressViewLayout;
    private GoogleFitManager googleFitManager;
    /**
     * The three scan states are arbitrary distinct codes. SCAN_STATUS starts at the int default 0,
     * which matches none of them, so the action bar toggle does nothing until setScanStatus has
     * run once.
     */
    private final int SCAN_STATUS_NOT_INITIATED=1111;
    private final int SCAN_STATUS_SCANNING=2222;
    private final int SCAN_STATUS_STOPPED=3333;
    private int SCAN_STATUS;
    private final String TAG= getClass().getSimpleName();
    /**
     * Separate request codes let onActivityResult tell the Bluetooth resolution result apart from
     * the pairing screen's result.
     */
    private final int REQUEST_BLUETOOTH=1001;
    private final int REQUEST_READ_FROM_SENSOR =1002;

    /**
     * TYPE and TRACKER_ID come from the launching intent. TYPE is passed to the scan, and both are
     * forwarded to the pairing screen.
     */
    private String TYPE,TRACKER_ID;

    /**
     * The action bar is built first because it supplies the progress view and the icon slot that
     * later steps use. The saved auth-pending flag is restored only when init created a manager,
     * which needs both permissions.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        getExtras(getIntent());
        init();
        if (null != savedInstanceState && null != googleFitManager) {
            googleFitManager.setAuthInProgress(savedInstanceState.getBoolean("auth_state_pending"));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();


        // Progress stays visible for the whole connection attempt. The client is rebuilt on every
        // resume, so returning to this screen always triggers a fresh scan once the connection
        // succeeds.
        getProgressViewLayout().setVisibility(View.VISIBLE);
        // The manager is null when init found a permission missing, and then no connection or scan
        // is attempted.
        if (googleFitManager!=null)
        googleFitManager.buildGoogleApiClient(new ClientConnectionListener() {
            @Override
            public void onConnected(Bundle bundle) {
                getProgressViewLayout().setVisibility(View.GONE);
                scanForBleDevices();
            }
        });

    }

    /**
     * Shows the stop icon, empties the list so results from an earlier scan disappear, and shows
     * progress before asking the manager to scan. Results and the end of the scan arrive through
     * the callback below.
     */
    private void scanForBleDevices() {
        setScanStatus(SCAN_STATUS_SCANNING);
        bleDevices.clear();
        listView.notifyDataSetChanged();
        getProgressViewLayout().setVisibility(View.VISIBLE);

        // The callback delivers scan results asynchronously
        BleScanCallbackListener callback = new BleScanCallbackListener() {
            @Override
            public void onResult(Status status) {
                final Status resultStatus = status.getStatus();
                // On failure the spinner is hidden and the state is reset to stopped, so the
                // toggle offers a new scan. For status code 5014 the status's own resolution is
                // launched, and its outcome returns to onActivityResult under REQUEST_BLUETOOTH.
                if (resultStatus.isSuccess()==false) {
                    // Not good
                    getProgressViewLayout().setVisibility(View.GONE);
                    setScanStatus(SCAN_STATUS_STOPPED);
                    if (resultStatus.getStatusCode() == 5014) {
                        // Resolve the BT connection error
                        try {
                            resultStatus.startResolutionForResult(BleSensorsListingActivity.this, REQUEST_BLUETOOTH);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i(TAG, "SendIntentException: " + e.getMessage());
                        }
                    }
                    Log.i(TAG, "BLE scan unsuccessful");
                } else {
                    // Good
                    Log.i(TAG,"ble scan status message: "+ status.describeContents());
                    Log.i(TAG,"BLE scan successful: "+status.toString());
                }

            }
            @Override
            public void onDeviceFound(final BleDevice bleDevice) {
                Log.d(TAG,"onDeviceFound - " + bleDevice.getName());
                // contains relies on BleDevice equality, so a device reported several times in one
                // scan appears only once. The list is changed on the callback's thread, and only
                // the adapter refresh is posted to the UI thread.
                if(!bleDevices.contains(bleDevice)) {
                    bleDevices.add(bleDevice);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listView.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onScanStopped() {
                // The scan can end on a non-UI thread, so hiding progress and changing the icon
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getProgressViewLayout().setVisibility(View.GONE);
                        setScanStatus(SCAN_STATUS_STOPPED);
                    }
                });
            }
        };
        // Scan for devices supporting the tracker type
        googleFitManager.startScanForBluetoothDevices(callback,TYPE);

    }

    /**
     * The state switches to stopped before the request completes, so the icon changes at once. If
     * the stop request fails, onResult puts the state back to scanning. Devices reported while
     * stopping are still added, with the same duplicate check as in scanForBleDevices.
     */
    private void stopScanForBleDevices() {
        setScanStatus(SCAN_STATUS_STOPPED);
        getProgressViewLayout().setVisibility(View.VISIBLE);
        BleScanCallbackListener callback= new BleScanCallbackListener() {
            @Override
            public void onResult(Status status) {
                getProgressViewLayout().setVisibility(View.GONE);
                Status mappedStatus = status.getStatus();
                if(mappedStatus.isSuccess()==false)
                    setScanStatus(SCAN_STATUS_SCANNING);
                Log.d(TAG, ""+mappedStatus.getStatusMessage());
            }
            @Override
            public void onDeviceFound(final BleDevice bleDevice) {
                Log.d(TAG,"onDeviceFound - " + bleDevice.getName());
                if(!bleDevices.contains(bleDevice)) {
                    bleDevices.add(bleDevice);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listView.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onScanStopped() {
                getProgressViewLayout().setVisibility(View.GONE);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setScanStatus(SCAN_STATUS_STOPPED);
                    }
                });
            }
        };
        googleFitManager.stopScanForBluetoothDevices(callback);
    }

    /**
     * A missing TYPE falls back to Pulse, so the scan always has a tracker type. TRACKER_ID may
     * stay null and is forwarded as is.
     */
    private void getExtras(Intent intent) {
        if(null == intent)
            return;
        TYPE=intent.getStringExtra("TYPE");
        if (null == TYPE)
            TYPE="Pulse";
        TRACKER_ID=intent.getStringExtra("TRACKER_ID");

    }

    /**
     * The argument must be a BleDevice, otherwise the cast throws ClassCastException. The device,
     * tracker type and tracker id go to AddSensorTrackerActivity, and its result arrives under
     * REQUEST_READ_FROM_SENSOR.
     */
    public void onPressingPairButton(Object object) {
        BleDevice bleDevice= (BleDevice) object;
        Intent intent= new Intent(this,AddSensorTrackerActivity.class);
        intent.putExtra("bleDevice",bleDevice);
        intent.putExtra("TYPE",TYPE);
        intent.putExtra("TRACKER_ID",TRACKER_ID);
        startActivityForResult(intent,REQUEST_READ_FROM_SENSOR);
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.ble_sensors_listing_activity_title);

        // Registering the action bar's progress bar makes getProgressViewLayout return it, and
        // every scan step uses that to show or hide progress.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {
                // The menu item toggles the scan. While scanning, the stop icon is shown and a tap
                // stops the scan; while stopped, a tap starts a new one. Any other state, such as
                // before the first scan, is ignored.
                switch (SCAN_STATUS)
                {
                    case SCAN_STATUS_SCANNING:
                        //Stop scan
                        stopScanForBleDevices();
                        break;
                    case SCAN_STATUS_STOPPED:
                        //Start scan
                        scanForBleDevices();
                        break;
                }

            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {}
            @Override
            public void searchBackClicked() {}
        });
    }

    /**
     * This list is shared with the adapter. It is changed in place and only assigned in init, so
     * the adapter always sees the current devices.
     */
    private List<BleDevice> bleDevices;

    private void init() {

        // finish only schedules the activity to close, so the views and adapter below are still
        // set up.
        if(!AppPreference.getGoogleFitEnabled(this))
        {
            this.finish();
        }

        listView = findViewById(R.id.listView);
        bleDevices = new ArrayList<>();
        GoogleFitSensorsListAdapter adapter= new GoogleFitSensorsListAdapter(this,bleDevices);
        listView.setAdapter(adapter);
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        listView.setEmptyCaseImage(R.drawable.bluetooth_icon);
        // Both permissions must pass before the manager is created, with Bluetooth checked first.
        // The empty-list image and texts show which permission is missing. Without a manager,
        // onResume skips the connection.
        boolean permission = checkManifestPermition(Manifest.permission.BLUETOOTH);
        if(permission) {
            permission = checkManifestPermition(Manifest.permission.BODY_SENSORS);
            if(permission) {
                googleFitManager = new GoogleFitManager(this);
                listView.setInfoText(new int[]{R.string.ble_sensor_empty_text_1, R.string.ble_sensor_empty_text_2, R.string.ble_sensor_empty_button_text});
            }
            else {
                listView.setEmptyCaseImage(R.drawable.body_sensor);
                listView.setInfoText(new int[]{R.string.ble_sensor_no_body_sensor_permission_1, R.string.ble_sensor_no_body_sensor_permission_2, R.string.ble_sensor_empty_button_text});
                listView.notifyDataSetChanged();
            }
        }
        else {
            listView.setInfoText(new int[]{R.string.ble_sensor_no_bluetooth_permission_1, R.string.ble_sensor_no_bluetooth_permission_2, R.string.ble_sensor_empty_button_text});
            listView.notifyDataSetChanged();

        }


    }

    @Override
    protected String getActivityId() {
        return "BleSensorsListingActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_ble_sensors_listing;
    }

    /**
     * Stores the state and puts the matching icon in the action bar's third slot; for example,
     * SCANNING shows stop_ble_scan. NOT_INITIATED leaves the icon at 0. The back icon is set again
     * each time because setIcons takes all slots.
     */
    private void setScanStatus(int status) {
        this.SCAN_STATUS=status;
        int icon=0;
        switch (status)
        {
            case SCAN_STATUS_NOT_INITIATED:
                //Nothing
                break;
            case SCAN_STATUS_SCANNING:
                icon=R.drawable.stop_ble_scan;
                break;
            case SCAN_STATUS_STOPPED:
                icon=R.drawable.start_ble_scan;
                break;
        }
        actionBar.setIcons(R.drawable.logo_back, 0, icon, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For REQUEST_BLUETOOTH, RESULT_OK restarts the scan, RESULT_CANCELED cancels and closes
        // this screen, and other codes are ignored. For REQUEST_READ_FROM_SENSOR, the pairing
        // screen's result code is handed to this screen's caller and the screen closes.
        switch (requestCode)
        {
            // Google Fit authorization request
            case GoogleFitManager.REQUEST_OAUTH:
                googleFitManager.onActivityResultForRequestOAuth(resultCode);
                break;
            case REQUEST_BLUETOOTH:
                if(resultCode== Activity.RESULT_OK)
                    scanForBleDevices();
                else if(resultCode== Activity.RESULT_CANCELED)
                {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
                break;
            case REQUEST_READ_FROM_SENSOR:
                    setResult(resultCode);
                    finish();
                break;
        }
    }

}
