/*
 * Wraps one GoogleApiClient for Google Fit's BLE and Sensors APIs: scanning for, claiming and
 * releasing BLE devices, and adding or removing live sensor data listeners. buildGoogleApiClient
 * must run first; it creates the client once, auto-managed by the activity, and starts an OAuth
 * resolution when the connection fails. The activity must pass the REQUEST_OAUTH result to
 * onActivityResultForRequestOAuth, which clears the in-progress flag and reconnects on success.
 * Each public scan, pairing and sensor method logs and returns if the client is null or not
 * connected, and reports outcomes through the caller's callbacks. It also saves and reads the time
 * of the last pulse data collection in app preferences.
 */
package com.privonex.health.hppatient.managers.googleFit;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.fitness.request.StartBleScanRequest;
import com.google.android.gms.fitness.result.DataSourcesResult;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.concurrent.TimeUnit;

public class GoogleFitManager{

    private final String TAG = getClass().getSimpleName();
    /**
     * Resolved from AppController's context when the instance is constructed, so that context must
     * already exist.
     */
    private final String ERR_NULL_API_CLIENT = AppController.getAppContext().getString(R.string.err_google_fit_null_client);
    private final String ERR_NULL_API_CLIENT_CONNECTION_LISTENER = AppController.getAppContext().getString(R.string.err_google_fit_null_client_connection_listener);
    private final String ERR_NULL_API_CLIENT_NOT_CONNECED = AppController.getAppContext().getString(R.string.err_google_fit_null_client_not_connection);

    private final String DATE_TIME_FORMAT = "d MMM yyyy, h:mm a";

    private GoogleApiClient client;
    public static final String AUTH_PENDING = "auth_state_pending";
    /**
     * True from the moment a resolution dialog is launched until onActivityResultForRequestOAuth
     * clears it, so repeated failures do not stack dialogs.
     */
    private boolean authInProgress;
    /**
     * Request code the activity must match in onActivityResult before calling
     * onActivityResultForRequestOAuth.
     */
    public static final int REQUEST_OAUTH = 9929;
    public GoogleFitManager(BaseActivity activity) {

        this.activity = activity;
        setAuthInProgress(false);
    }

    private BaseActivity activity;

    /**
     * Returns null without building when the listener is null; otherwise builds only on the first
     * call, so later calls return the existing client and ignore the listener they pass.
     */
    public GoogleApiClient buildGoogleApiClient(ClientConnectionListener clientConnectionListener) {
        Log.d(TAG,"buildGoogleApiClient");
        if(clientConnectionListener == null)
        {
            Log.e(TAG,ERR_NULL_API_CLIENT_CONNECTION_LISTENER);
            return null;
        }
        if (client == null) {
            // Auto-management with client id 0 lets the activity connect and disconnect the client
            // with its lifecycle; a second auto-managed client with the same id on one activity
            // throws IllegalStateException.
            client = new GoogleApiClient.Builder(activity)
                    .addApi(Fitness.BLE_API)
                    .addApi(Fitness.SENSORS_API)
                    .addScope(new Scope(Scopes.FITNESS_BODY_READ))
                    .addConnectionCallbacks(clientConnectionListener)
                    .enableAutoManage(activity, 0, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            // Only a failure with no dialog open launches a resolution; the rest
                            // are logged.
                            if (!isAuthInProgress()) {
                                try {
                                    setAuthInProgress(true);
                                    // The user's choice returns to the activity's onActivityResult
                                    // under REQUEST_OAUTH.
                                    result.startResolutionForResult(activity, REQUEST_OAUTH);
                                } catch (IntentSender.SendIntentException e) {
                                    Log.e(TAG, "sendingIntentException " + e.getMessage());
                                }
                            } else {
                                Log.e(TAG, "authInProgress");
                            }
                        }
                    })
                    .build();
        }
        return client;
    }

    /**
     * Only a type of "PULSE" (trimmed, any case) scans for heart-rate devices; any other type
     * passes null data types to the builder.
     */
    public void startScanForBluetoothDevices(BleScanCallbackListener bleScanCallbackListener,String type) {
        if (client == null) {
            Log.e(TAG, ERR_NULL_API_CLIENT);
            return;
        }
        if (!client.isConnected()) {
            Log.e(TAG, ERR_NULL_API_CLIENT_NOT_CONNECED);
            return;
        }
        StartBleScanRequest request = new StartBleScanRequest.Builder()
                .setBleScanCallback(bleScanCallbackListener)
                .setDataTypes(getDataTypeFromType(type))
                .build();
        // The same listener receives found devices as a BleScanCallback and the start outcome as a
        // ResultCallback.
        Fitness.BleApi.startBleScan(client, request)
                .setResultCallback(bleScanCallbackListener);
    }

    public void stopScanForBluetoothDevices(BleScanCallbackListener bleScanCallbackListener) {
        if (client == null) {
            Log.e(TAG, ERR_NULL_API_CLIENT);
            return;
        }
        if (!client.isConnected()) {
            Log.e(TAG, ERR_NULL_API_CLIENT_NOT_CONNECED);
            return;
        }
        // Fit stops the scan registered with this callback object, so pass the same instance used
        // to start it.
        Fitness.BleApi.stopBleScan(client, bleScanCallbackListener)
                .setResultCallback(bleScanCallbackListener);
    }

    public void pairBluetoothDevice(BleDevice device, ResultCallback<Status> bleScanCallbackListener) {
        if (client == null) {
            Log.e(TAG, ERR_NULL_API_CLIENT);
            return;
        }
        if (!client.isConnected()) {
            Log.e(TAG, ERR_NULL_API_CLIENT_NOT_CONNECED);
            return;
        }
        // Claiming associates the device with the user's Fit account so it can serve as a data
        // source; the outcome goes to the callback.
        Fitness.BleApi.claimBleDevice(client, device)
                .setResultCallback(bleScanCallbackListener);
    }

    public void unpairBluetoothDevice(BleDevice device, ResultCallback<Status> bleScanCallbackListener) {
        if (client == null) {
            Log.e(TAG, ERR_NULL_API_CLIENT);
            return;
        }
        if (!client.isConnected()) {
            Log.e(TAG, ERR_NULL_API_CLIENT_NOT_CONNECED);
            return;
        }
        // Releases a device claimed earlier by pairBluetoothDevice.
        Fitness.BleApi.unclaimBleDevice(client, device)
                .setResultCallback(bleScanCallbackListener);
    }

    public void startReadingFromDevice(BleDevice device, OnDataPointListener onDataPointListener,
                                              ResultCallback<Status> statusResultCallback) {
        if (client == null) {
            Log.e(TAG, ERR_NULL_API_CLIENT);
            return;
        }
        if (!client.isConnected()) {
            Log.e(TAG, ERR_NULL_API_CLIENT_NOT_CONNECED);
            return;
        }
        if (!client.isConnected()) {
            Log.e(TAG, ERR_NULL_API_CLIENT_NOT_CONNECED);
            return;
        }
        // Uses the first data type the device advertises, so a device with no data types throws
        // IndexOutOfBoundsException; the 1-nanosecond rate asks for samples as often as possible.
        SensorRequest request = new SensorRequest.Builder()
                .setDataType(device.getDataTypes().get(0))
                .setSamplingRate(1, TimeUnit.NANOSECONDS)
                .setAccuracyMode(SensorRequest.ACCURACY_MODE_HIGH)
                .build();
        // Data points keep arriving at onDataPointListener until stopReadingFromDevice removes
        // that same listener.
        Fitness.SensorsApi.add(client, request, onDataPointListener)
                .setResultCallback(statusResultCallback);
    }

    /**
     * Looks up every heart-rate data source and registers the same listener on each one, with one
     * result callback per registration. It skips the null and connection checks, so it needs a
     * connected client.
     */
    private void listDataSources(final OnDataPointListener value, final ResultCallback resultCallback) {
        Fitness.SensorsApi.findDataSources(
                client,
                new DataSourcesRequest.Builder()
                        .setDataTypes(DataType.TYPE_HEART_RATE_BPM)
                        .build()
        ).setResultCallback(new ResultCallback<DataSourcesResult>() {
            @Override
            public void onResult(DataSourcesResult dataSourcesResult) {

                for (DataSource dataSource : dataSourcesResult.getDataSources(DataType.TYPE_HEART_RATE_BPM)) {

                    SensorRequest request = new SensorRequest.Builder()
                            .setDataSource(dataSource)
                            .setDataType(dataSource.getDataType())
                            .setSamplingRate(1, TimeUnit.MICROSECONDS)
                            .build();
                    Fitness.SensorsApi.add(client, request, value)
                            .setResultCallback(resultCallback);

                }
            }
        });
    }


    /*
 * Stop reading data from sensor
 * */
    public void stopReadingFromDevice(OnDataPointListener onDataPointListener,
                                      ResultCallback<Status> statusResultCallback) {
        if (client == null) {
            Log.e(TAG, ERR_NULL_API_CLIENT);
            return;
        }
        if (!client.isConnected()) {
            Log.e(TAG, ERR_NULL_API_CLIENT_NOT_CONNECED);
            return;
        }
        // Removes every sensor registration made with this listener, whichever device or source it
        // was added for.
        Fitness.SensorsApi.remove(client, onDataPointListener)
                .setResultCallback(statusResultCallback);
    }

    /**
     * Boolean indicating whether an auth dialog is currently displayed.
     */
    public boolean isAuthInProgress() {
        return authInProgress;
    }

    public void setAuthInProgress(boolean authInProgress) {
        this.authInProgress = authInProgress;
    }


    /**
     * Dereferences client, so buildGoogleApiClient must have run. Reconnects on RESULT_OK only
     * when not already connecting or connected; a cancel only logs and leaves the client
     * disconnected.
     */
    public void onActivityResultForRequestOAuth(int resultCode) {
        setAuthInProgress(false);
        if (resultCode == Activity.RESULT_OK) {
            // Make sure the app is not already connected or attempting to connect
            if (!client.isConnecting() && !client.isConnected()) {
                client.connect();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.e(TAG, "RESULT_CANCELED");
        }
    }

    /**
     * Returns null for null or unrecognised types; for example " pulse " trims and matches, giving
     * the heart-rate type.
     */
    private DataType[] getDataTypeFromType(String type)
    {
        if(type == null)
        {
            return null;
        }
        if(type.trim().equalsIgnoreCase("PULSE"))
        {
            return new DataType[] {DataType.TYPE_HEART_RATE_BPM};
        }
        return null;
    }

    /**
     * Reads the persisted Google Fit on/off setting.
     */
    public static boolean isFeatureEnabled(BaseActivity activity) {
        return AppPreference.getGoogleFitEnabled(activity);
    }

    /**
     * Pattern "d MMM yyyy, h:mm a" gives day, short month name, year and 12-hour time with AM/PM.
     */
    private String getCurrentDateTime()
    {
        return Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), DATE_TIME_FORMAT);
    }

    /**
     * Overwrites the stored value with the current time as formatted text, not milliseconds.
     */
    public void setLastDataCollectedDateTime()
    {
        AppPreference.setSensorPulseDataRequestPayloadDateTime(getCurrentDateTime(),activity);
    }

    /**
     * Returns the stored text exactly as setLastDataCollectedDateTime saved it.
     */
    public String getLastDataCollectedDateTime()
    {
        return AppPreference.getSensorPulseDataRequestPayloadDateTime(activity);
    }



}
