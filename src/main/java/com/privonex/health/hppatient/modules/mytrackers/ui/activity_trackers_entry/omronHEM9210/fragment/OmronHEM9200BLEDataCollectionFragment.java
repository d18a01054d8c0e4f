/*
 * Runs the data transfer from a BLE peripheral that was already selected: once the host activity
 * exists, it asks the activity's shared BleManager to collect readings and reacts to the listener
 * callbacks. Successful readings go one of two ways depending on the navigation origin in the
 * arguments: they are returned to the launching screen as the activity result, or cached locally
 * and pushed to the server when online. A connection timeout or failure swaps the progress view
 * for an error text and a connection-issue button, and tapping that button just closes the
 * activity. While started, the fragment also listens for Bluetooth pairing-request broadcasts and
 * prompts the user to confirm pairing.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.Omron;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.activity.OmronHEM9200BLEActivity;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;
import com.privonex.health.hppatient.modules.omronbp.manager.adapter.BleDataCollectionListenerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.ErrorCode;

public class OmronHEM9200BLEDataCollectionFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key for the DiscoverPeripheral parcelable that the host activity passes in.
     */
    public static final String EXTRA_CONNECT_REQUEST_PERIPHERAL = "extra_connect_request_peripheral";
    private final String TAG = "Omron";

    private TextViewBase lblInfo;
    private View btnConnectionIssue;
    private ProgressBar progressBar;

    private BroadcastReceiver mPairingRequestReceiver;
    /**
     * Origin read from the arguments; it stays 0, the device list value, until onActivityCreated
     * sets it.
     */
    private int navigationFrom;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_omron_hem_9200_ble_data_collection, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Collection needs both the peripheral and the origin from the arguments; without
        // arguments the activity is closed at once.
        if (getArguments() != null) {
            DiscoverPeripheral discoverPeripheral = getArguments().getParcelable(EXTRA_CONNECT_REQUEST_PERIPHERAL);
            navigationFrom = getArguments().getInt(OmronHEM9200BLEActivity.ARGUMENT_NAVIGATION_FROM, OmronHEM9200BLEActivity.ARGUMENT_NAVIGATING_FROM_MY_DEVICES);

            Omron.log("7.1) Going to sync data from the device.");
            // The manager is the host activity's lazily created instance rather than one owned by
            // this fragment.
            getBleManager().collectDataFrom(discoverPeripheral, new BleDataCollectionListenerAdapter() {

                @Override
                public void onCollectionComplete(List<BaseSensorModel> collectedData) {
                    Omron.log(String.format("8.1) Collected %s readings from the device", (collectedData == null ? 0 : collectedData.size()) + ""));
                    // A null or empty result is treated as a failed transfer: a failure toast is
                    // shown and the activity closes without a result.
                    if (collectedData == null || collectedData.isEmpty()) {
                        Omron.log("9.1) No data collected from the device.");
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            Utils.showToast(getActivity(), getString(R.string.add_sensor_fail_message_device));
                            getActivity().finish();
                        }
                    } else {
                        Omron.log("9.1) Caching collected data.");
                        // Tracker entry expects the readings back as an activity result; any other
                        // origin, including the default device list, caches and uploads them.
                        if (navigationFrom == OmronHEM9200BLEActivity.ARGUMENT_NAVIGATING_FROM_TRACKER_ENTRY){
                            sendDataBackToActivity(collectedData);
                        } else {
                            cacheDataAndSendToServer(collectedData);
                        }
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    Omron.log("8.2) Disconnected from the device " + (errorCode == null ? "" : "due to " + errorCode.toString()));
                    // Only a GATT connection timeout or failure changes the screen; every other
                    // error code is only logged, and the progress view keeps showing.
                    switch (errorCode) {
                        case GattConnectionTimeout:
                        case GattConnectionFailure:
                            progressBar.setVisibility(View.GONE);
                            lblInfo.setText(R.string.omron_hem_9200_ble_device_connected_info_err);
                            btnConnectionIssue.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered for the started period and removed in onStop; the receiver object is built in
        // init, which runs from onViewCreated before onStart.
        try {
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().registerReceiver(mPairingRequestReceiver, new IntentFilter(BleUtils.getIntentFilterActionForBLEPairingRequest()));
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Failures here are swallowed, for example the IllegalArgumentException that
        // unregisterReceiver throws for a receiver that is not registered.
        try {
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().unregisterReceiver(mPairingRequestReceiver);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConnectionIssue:
                Omron.log("8.2.1) Tapped on Connection issue button.");
                tryConnectingDeviceAgain();
                break;
        }
    }

    private void init(View view) {
        btnConnectionIssue = view.findViewById(R.id.btnConnectionIssue);
        lblInfo = view.findViewById(R.id.lblInfo);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Utils.getColor(getContext(), R.color.app_title_bar_color), PorterDuff.Mode.MULTIPLY);
        btnConnectionIssue.setOnClickListener(this);
        // The connection-issue button stays hidden until onError reports a GATT connection timeout
        // or failure.
        btnConnectionIssue.setVisibility(View.GONE);
        mPairingRequestReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Checks the action against the one used for registration, ignoring case, and then
                // shows a delayed toast asking the user to confirm pairing.
                if (BleUtils.getIntentFilterActionForBLEPairingRequest().equalsIgnoreCase(intent.getAction())) {
                    Log.d(TAG, "Bluetooth Pairing Request");
                    Omron.log("7.2) Bluetooth pairing request.");

                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        Utils.showToastWithDelay(getActivity(), getString(R.string.confirm_pairing_request));
                    }
                }

            }

        };
    }

    /**
     * Returns null when the fragment is detached, the activity is destroyed, or the host is not
     * OmronHEM9200BLEActivity; otherwise it returns the activity's shared manager.
     */
    private BleManager getBleManager() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return null;
        }
        if (getActivity() instanceof OmronHEM9200BLEActivity) {
            return ((OmronHEM9200BLEActivity) getActivity()).getBleManager();
        }
        return null;
    }

    /**
     * Retrying only finishes the host activity; this fragment starts no new connection attempt.
     */
    private void tryConnectingDeviceAgain() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        getActivity().finish();
    }

    private void sendDataBackToActivity(List<BaseSensorModel> collectedData) {
        // Returns without a result when there is nothing to send or no live activity to receive
        // it.
        if (collectedData == null || collectedData.isEmpty() || getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        Intent intent = new Intent();
        // The list is stored as a Serializable extra, so its concrete type must be serializable;
        // an ArrayList works, but another List type would fail the cast.
        intent.putExtra(OmronHEM9200BLEActivity.RESULT_COLLECTED_DATA, (Serializable) collectedData);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }

    private void cacheDataAndSendToServer(List<BaseSensorModel> collectedData) {
        if (collectedData == null || collectedData.isEmpty()) {
            return;
        }
        // Readings whose creation date is the string "0" are dropped, while a null date compares
        // unequal and is kept. Example: three readings dated "0", a timestamp and null give two
        // cached models.
        List<BaseSensorModel> validToCacheSensorModels = new ArrayList<>();

        for (BaseSensorModel model : collectedData){
            if (!"0".equalsIgnoreCase(model.getDateCreated())){
                validToCacheSensorModels.add(model);
            }
        }

        BaseSensorModel[] dataToBeCached = validToCacheSensorModels.toArray(new BaseSensorModel[0]);
        // Caching happens before the connectivity check, so the filtered readings are cached
        // whether or not an upload is attempted; if every reading was filtered out, an empty array
        // is cached.
        TrackerUtils.cacheRequest(dataToBeCached);
        if (Utils.isConnectingToInternet(getContext())) {
            Omron.log("10.1) Adding cached data into the server.");
            // The upload result arrives through the listener, and either outcome closes this
            // activity if it is still alive.
            TrackerUtils.addCachedDataToTheServer(getContext(), new TrackerUtils.OfflineDataSyncListener() {
                @Override
                public void dataSyncSuccess() {
                    Omron.log("10.1.1) Successfully synced data into the server.");
                    if (getActivity() != null && !getActivity().isDestroyed()) {

                        Utils.showToast(getActivity(), getString(R.string.add_sensor_success_message_server));

                        // On success the user is taken to the blood pressure tracker log, opened
                        // as if from the device list, with tracker id "1" and the attachment flag
                        // set.
                        Intent gotoTrackerLog = new Intent(getActivity(), IndividualTrackerLogWithGraph.class);
                        gotoTrackerLog.putExtra("TYPE", "Blood Pressure");
                        gotoTrackerLog.putExtra("FROM", "MY_DEVICES");
                        gotoTrackerLog.putExtra("TRACKER_ID", "1");
                        gotoTrackerLog.putExtra("HAS_ATTACHMENT", true);
                        getActivity().startActivity(gotoTrackerLog);

                        getActivity().finish();
                    }
                }

                @Override
                public void dataSyncFail() {
                    Omron.log("10.1.2) Failed to sync data into the server.");
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        getActivity().finish();
                    }
                }
            });

        } else {
            // Offline, no upload is attempted; a long toast is shown and the activity closes.
            Omron.log("10.2) Internet connection not available.");
            if (getActivity() != null && !getActivity().isDestroyed()) {
                Utils.showLengthyToast(getActivity(), getString(R.string.No_internet_connection_data_saved));
                getActivity().finish();
            }
        }
    }

}
