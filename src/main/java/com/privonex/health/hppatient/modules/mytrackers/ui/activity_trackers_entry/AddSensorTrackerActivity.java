/*
 * Pairs a Bluetooth heart-rate sensor through Google Fit, records pulse readings against a
 * five-minute countdown, and shows the current, highest, average and lowest values. State moves
 * through the integer codes held in CURRENT_STATE. onResume connects the API client and claims the
 * device. The start button registers this activity as the data-point listener and launches a Timer
 * thread. The timer's end, the stop button or the back dialog reaches stopReadingFromDevice, which
 * unpairs and, unless interrupted, posts the readings to the bulk tracker-entry endpoint. If the
 * screen is paused mid-collection, the readings are cached in AppPreference as name/value pairs,
 * and on return an interrupted screen offers to save them now or later.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.ThreeOptionCustomDialog;
import com.privonex.health.hppatient.managers.googleFit.ClientConnectionListener;
import com.privonex.health.hppatient.managers.googleFit.GoogleFitManager;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.PulseModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.SensorEntries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDataPointListener so that, once onClickingStartButton passes this activity to
 * startReadingFromDevice, each sensor reading arrives in onDataPoint.
 */
public class AddSensorTrackerActivity extends BaseActivity implements OnDataPointListener {

    //view widget
    private RipplesButton btnSaveNow, btnSaveLater, btnGoBack;
    private RelativeLayout btnStart, btnRetry, lytEmptyScreen, lytInterruptedScreen, actionButton, lytEmptyDataButtons;
    private LinearLayout btnStop, lytDataButtons;
    private TextViewBase bpm, lblTimer, txtHigh, txtAvg, txtLow, lblErrorText1, lblErrorText2, lblInterruptedText2, lblLongInfoText;
    private ImageView imgIcon, imageViewListViewEmpty, btnAction;

    //data
    private final int TIME_OUT = 5 * 60;
    /**
     * State codes are only compared for equality against CURRENT_STATE. UNPAIRING_DEVICE_FAILED is
     * set by unpairDevice as soon as the unpair request is issued, whatever its result.
     */
    private final int CONNECTING_API = 1001;                // API Building
    private final int PAIRING_DEVICE = 1002;                // Paring device
    private final int PAIRING_DEVICE_FAILED = 1003;         // Pairing device failed
    private final int DEVICE_COLLECTION_READY = 1004;       // Device ready for data collection
    private final int STARTING_DATA_COLLECTION = 1005;      // Starting data collection
    private final int STARTING_DATA_COLLECTION_FAILED = 1006;// Data collection failed to start
    private final int COLLECTING_DATA = 1007;               // Data collection in progress
    private final int STOPPING_DATA_COLLECTIONS = 1008;     // Sending collected data to server
    private final int UNPAIRING_DEVICE_FAILED = 1009;       // Error on device unpairing
    private final int DATA_COLLECTION_INTERRUPTED = 1010;   // Data collection interrupted
    /**
     * Sixteen animation frames cycled by Timer through counter % 16; frame 0 is shown once seconds
     * reaches 0.
     */
    private final int[] COLLECTING_GIF = {
            R.drawable.heart_rate_active_1, R.drawable.heart_rate_active_2, R.drawable.heart_rate_active_3, R.drawable.heart_rate_active_4,
            R.drawable.heart_rate_active_5, R.drawable.heart_rate_active_6, R.drawable.heart_rate_active_7, R.drawable.heart_rate_active_8,
            R.drawable.heart_rate_active_9, R.drawable.heart_rate_active_10, R.drawable.heart_rate_active_11, R.drawable.heart_rate_active_12,
            R.drawable.heart_rate_active_13, R.drawable.heart_rate_active_14, R.drawable.heart_rate_active_15, R.drawable.heart_rate_active_16,
    };

    private final String TAG = this.getClass().getSimpleName();

    // variables
    private Timer timer;
    private GoogleFitManager googleFitManager;
    private GoogleApiClient googleApiClient;
    private BleDevice bleDevice;
    private SensorEntries<PulseModel> sensorEntries;
    /**
     * CURRENT_STATE starts at 0, which matches no code, so showInfoDialog takes its default branch
     * until onResume sets CONNECTING_API. sum is the running total of the stored positive readings
     * and is used for the average.
     */
    private int CURRENT_STATE, sum;
    private ThreeOptionCustomDialog threeOptionCustomDialog;

    /**
     * Set by sendData(list) before any request; cleared again when the request fails or the
     * response lacks a true status. While it is set, back presses in the default state show a
     * toast instead of finishing.
     */
    private boolean isSent;
    private String TYPE, TRACKER_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The action bar is set up first so that its progress bar is registered as the progress
        // view before anything calls getProgressViewLayout.
        super.onCreate(savedInstanceState);

        setUpActionBar();

        getExtras(getIntent());
        init();

        // googleFitManager is null when init found a permission missing, so the saved auth flag is
        // only restored when a manager exists.
        if (savedInstanceState != null && googleFitManager != null)
            googleFitManager.setAuthInProgress(savedInstanceState.getBoolean("auth_state_pending"));
        setAction();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning after an interruption shows the interrupted screen and does not reconnect. The
        // button group depends on whether a cached payload exists; cacheRequest stores nothing for
        // an empty list, so a session with no positive readings lands in the empty-data branch.
        if (CURRENT_STATE == DATA_COLLECTION_INTERRUPTED) {
            lytInterruptedScreen.setVisibility(View.VISIBLE);
            if (AppPreference.getSensorPulseDataRequestPayload(this).trim().isEmpty()) {
                lblInterruptedText2.setText(R.string.add_sensor_interrupted_text_2_empty_data);
                lytEmptyDataButtons.setVisibility(View.VISIBLE);
                lytDataButtons.setVisibility(View.GONE);
            } else {
                lblInterruptedText2.setText(R.string.add_sensor_interrupted_text_2_for_data);
                lytEmptyDataButtons.setVisibility(View.GONE);
                lytDataButtons.setVisibility(View.VISIBLE);
            }
        } else {
            // Without the permissions init leaves the error screen shown and no manager.
            if (googleFitManager == null)
                return;
            getProgressViewLayout().setVisibility(View.VISIBLE);
            setCurrentState(CONNECTING_API);
            // A client built on an earlier resume is reused. If it is connected, pairing starts at
            // once. If it is neither connected nor connecting, connect() is called and the
            // listener below claims the device.
            if (googleApiClient != null) {
                if (googleApiClient.isConnected()) {
                    claimBleDevice(bleDevice);
                } else if (!googleApiClient.isConnecting()) {
                    googleApiClient.connect();
                }
                return;
            }

            this.googleApiClient = googleFitManager.buildGoogleApiClient(new ClientConnectionListener() {
                @Override
                public void onConnected(Bundle bundle) {

                    Log.d(TAG, "Api Connected");
                    // Reaching onConnected after a session has started means collection was cut
                    // off. The readings are cached and reading stops without sending, and the
                    // interrupted screen is shown instead of pairing again.
                    if (isButtonStartClicked()) {
                        setCurrentState(DATA_COLLECTION_INTERRUPTED);
                        cacheRequest(sensorEntries.getComputedTrackerEntriesForPulse());
                        stopReadingFromDevice(true);

                        lytInterruptedScreen.setVisibility(View.VISIBLE);
                        if (AppPreference.getSensorPulseDataRequestPayload(AddSensorTrackerActivity.this).trim().isEmpty()) {
                            lblInterruptedText2.setText(R.string.add_sensor_interrupted_text_2_empty_data);
                            lytEmptyDataButtons.setVisibility(View.VISIBLE);
                            lytDataButtons.setVisibility(View.GONE);
                        } else {
                            lblInterruptedText2.setText(R.string.add_sensor_interrupted_text_2_for_data);
                            lytEmptyDataButtons.setVisibility(View.GONE);
                            lytDataButtons.setVisibility(View.VISIBLE);
                        }
                    } else {
                        claimBleDevice(bleDevice);
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing mid-collection switches to DATA_COLLECTION_INTERRUPTED first, then caches the
        // readings. The timer is cancelled rather than stopped, because stopping it would make its
        // thread call stopReadingFromDevice(false) and send the data.
        if (CURRENT_STATE == COLLECTING_DATA) {
            setCurrentState(DATA_COLLECTION_INTERRUPTED);
            cacheRequest(sensorEntries.getComputedTrackerEntriesForPulse());
            timer.cancelTimer();
            stopReadingFromDevice(true);
        }


        // At this point an active collection already reads DATA_COLLECTION_INTERRUPTED, so this
        // switch only handles the pending and failed start states. There the argument is false, so
        // a successful stop goes on to sendDataToServer, which finishes immediately when no
        // readings were collected.
        switch (CURRENT_STATE) {
            case STARTING_DATA_COLLECTION:
            case STARTING_DATA_COLLECTION_FAILED:
            case COLLECTING_DATA:
                stopReadingFromDevice(CURRENT_STATE == COLLECTING_DATA);
                break;
        }

        // The dialog is dismissed so that it does not stay attached across the pause.
        if (threeOptionCustomDialog != null)
            threeOptionCustomDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The OAuth result is handed to the manager first. Pairing is retried only on RESULT_OK.
        if (requestCode == GoogleFitManager.REQUEST_OAUTH) {
            googleFitManager.onActivityResultForRequestOAuth(resultCode);
            if (resultCode == RESULT_OK) {
                claimBleDevice(bleDevice);
            }
        }
    }

    /**
     * With a null device it logs and returns without changing state or hiding the progress view.
     * Otherwise, a successful pair shows the start button, and a failed pair shows the error
     * screen with retry.
     */
    private void claimBleDevice(BleDevice bleDevice) {
        if (bleDevice == null) {
            Log.e(TAG, "No bluetooth device to pair");
            return;
        }

        setCurrentState(PAIRING_DEVICE);
        googleFitManager.pairBluetoothDevice(bleDevice, new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                getProgressViewLayout().setVisibility(View.GONE);
                if (status.isSuccess()) {
                    setCurrentState(DEVICE_COLLECTION_READY);
                    Log.i(TAG, "Claimed device successfully");

                    lytEmptyScreen.setVisibility(View.GONE);
                    imgIcon.setImageResource(R.drawable.heart_rate_active);
                    actionButton.setVisibility(View.VISIBLE);
                    btnStart.setVisibility(View.VISIBLE);
                    btnStop.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.GONE);
                } else {
                    setCurrentState(PAIRING_DEVICE_FAILED);
                    actionButton.setVisibility(View.GONE);
                    lytEmptyScreen.setVisibility(View.VISIBLE);
                    lblErrorText1.setText(R.string.ble_sensor_err_failed_to_pair_1);
                    lblErrorText2.setText(R.string.ble_sensor_err_failed_to_pair_2);
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setUpActionBar() {


        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.add_sensor_tracker_activity);
        // The action bar's progress bar becomes the progress view that every later
        // getProgressViewLayout call shows and hides.
        setProgressViewLayout(customActionBar.getProgressBar());
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // The action-bar back button goes through the same state-dependent handling as the
                // system back key.
                onClickingBackButton();
            }

            @Override
            public void onSearchButtonClick(String searchText) {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onMenuItemButtnCalick() {
            }
        });

        customActionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {
            }

            @Override
            public void searchBackClicked() {
            }
        });
    }

    /**
     * Binds views and resets the reading labels to their default text. A GoogleFitManager is
     * created only when both the BLUETOOTH and BODY_SENSORS permissions pass. Otherwise the
     * matching error screen is shown and the manager stays null, which onResume checks before
     * connecting.
     */
    private void init() {

        getBaseLayout().setBackgroundColor(getResources().getColor(R.color.app_title_bar_text_color));

        lytEmptyScreen = (RelativeLayout) findViewById(R.id.lytEmptyScreen);
        lytInterruptedScreen = (RelativeLayout) findViewById(R.id.lytInterruptedScreen);
        lytEmptyDataButtons = (RelativeLayout) findViewById(R.id.lytEmptyDataButtons);
        bpm = (TextViewBase) findViewById(R.id.bpm);
        lblTimer = (TextViewBase) findViewById(R.id.lblTimer);
        txtHigh = (TextViewBase) findViewById(R.id.txtHigh);
        txtAvg = (TextViewBase) findViewById(R.id.txtAvg);
        txtLow = (TextViewBase) findViewById(R.id.txtLow);
        lblErrorText1 = (TextViewBase) findViewById(R.id.lblErrorText1);
        lblErrorText2 = (TextViewBase) findViewById(R.id.lblErrorText2);
        lblInterruptedText2 = (TextViewBase) findViewById(R.id.lblInterruptedText2);
        lblLongInfoText = (TextViewBase) findViewById(R.id.lblLongInfoText);
        btnStart = (RelativeLayout) findViewById(R.id.btnStart);
        btnRetry = (RelativeLayout) findViewById(R.id.btnRetry);
        actionButton = (RelativeLayout) findViewById(R.id.actionButton);
        btnSaveNow = (RipplesButton) findViewById(R.id.btnSaveNow);
        btnSaveLater = (RipplesButton) findViewById(R.id.btnSaveLater);
        btnGoBack = (RipplesButton) findViewById(R.id.btnGoBack);
        imgIcon = (ImageView) findViewById(R.id.imgIcon);
        imageViewListViewEmpty = (ImageView) findViewById(R.id.imageViewListViewEmpty);
        btnAction = (ImageView) findViewById(R.id.btnAction);
        btnStop = (LinearLayout) findViewById(R.id.btnStop);
        lytDataButtons = (LinearLayout) findViewById(R.id.lytDataButtons);

        sensorEntries = new SensorEntries<>();

        lytEmptyScreen.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);
        imgIcon.setImageResource(R.drawable.heart_rate_inactive);
        bpm.setText(R.string.add_sensor_label_default_text);
        txtAvg.setText(R.string.add_sensor_label_default_text);
        txtHigh.setText(R.string.add_sensor_label_default_text);
        txtLow.setText(R.string.add_sensor_label_default_text);

        lytInterruptedScreen.setVisibility(View.GONE);
        imageViewListViewEmpty.setImageResource(R.drawable.bluetooth_icon);

        // Cleared on every creation so that a fresh screen can be left with back in the default
        // state.
        isSent = false;

        /**CHECK PERMISSION IS THERE OR NOT**/
        if (checkManifestPermition(Manifest.permission.BLUETOOTH)) {
            // The icon is switched only in the body-sensor case; a missing Bluetooth permission
            // keeps the Bluetooth icon set just above.
            if (checkManifestPermition(Manifest.permission.BODY_SENSORS)) {
                googleFitManager = new GoogleFitManager(this);
            } else {
                imageViewListViewEmpty.setImageResource(R.drawable.body_sensor);
                lblErrorText1.setText(R.string.ble_sensor_no_body_sensor_permission_1);
                lblErrorText2.setText(R.string.ble_sensor_no_body_sensor_permission_2);
                lytEmptyScreen.setVisibility(View.VISIBLE);
            }
        } else {
            lblErrorText1.setText(R.string.ble_sensor_no_bluetooth_permission_1);
            lblErrorText2.setText(R.string.ble_sensor_no_bluetooth_permission_2);
            lytEmptyScreen.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getActivityId() {
        return "AddSensorTrackerActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_sensor_tracker;
    }

    private void setAction() {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener dispatches start, stop and retry by view id. The empty and
                // interrupted screens also get it, but their ids match no case, so clicks on them
                // do nothing.
                switch (view.getId()) {
                    case R.id.btnStart:
                        onClickingStartButton();
                        break;

                    case R.id.btnStop:
                        onClickingStopButton();
                        break;

                    case R.id.btnRetry:
                        onClickingRetryButton();
                        break;
                }
            }
        };

        btnStart.setOnClickListener(onClickListener);
        btnStop.setOnClickListener(onClickListener);
        btnRetry.setOnClickListener(onClickListener);
        lytEmptyScreen.setOnClickListener(onClickListener);
        lytInterruptedScreen.setOnClickListener(onClickListener);

        btnSaveNow.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts whatever payload was cached earlier; the activity finishes only when the
                // server returns a true status.
                addCachedDataToTheServer();

            }
        });

        btnSaveLater.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is returned while the cached payload is left in place for a later
                // save.
                setResult(RESULT_OK);
                finish();
            }
        });

        btnGoBack.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Rebuilds parallel name and value arrays from the stored JSON array written by
     * cacheRequestPayload. For example, [{"name":"token","value":"abc"}] gives name[0] = "token"
     * and value[0] = "abc". A payload that fails to parse returns without any request.
     */
    public void addCachedDataToTheServer(){
        List<String> name = new ArrayList<String>(), value = new ArrayList<String>();

        try {

            JSONArray array = new JSONArray(AppPreference.getSensorPulseDataRequestPayload(getApplicationContext()));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                name.add(object.optString("name"));
                value.add(object.optString("value"));
            }

        } catch (JSONException e) {
            return;
        }
        // sendData is only reached when the whole stored payload has been parsed.
        sendData(ApiConstant.BULK_TRACKER_ENTRY, name.toArray(new String[0]), value.toArray(new String[0]));
    }

    /**
     * Resets the running sum and creates a fresh Timer for this session; the entries already held
     * in sensorEntries are not cleared here. The state becomes STARTING_DATA_COLLECTION until the
     * registration callback moves it to COLLECTING_DATA or STARTING_DATA_COLLECTION_FAILED.
     */
    private void onClickingStartButton() {
        getProgressViewLayout().setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.GONE);
        btnAction.setImageResource(R.drawable.start_stop_button_inactive);
        lblLongInfoText.setVisibility(View.VISIBLE);


        // reset data
        sum = 0;
        timer = new Timer();
        setCurrentState(STARTING_DATA_COLLECTION);
        googleFitManager.startReadingFromDevice(bleDevice, this, new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                getProgressViewLayout().setVisibility(View.GONE);
                lblLongInfoText.setVisibility(View.GONE);
                btnAction.setImageResource(R.drawable.start_stop_button);
                if (status.isSuccess()) {
                    setCurrentState(COLLECTING_DATA);
                    Log.d(TAG, "Listener registered successfully.");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnStop.setVisibility(View.VISIBLE);
                        }
                    });

                    // The timer loop runs on its own thread and posts its label and animation
                    // updates to lblTimer.
                    new Thread(timer).start();
                } else {
                    setCurrentState(STARTING_DATA_COLLECTION_FAILED);
                    Log.d(TAG, "Failed to register the listener.");
                    btnStart.setVisibility(View.VISIBLE);
                    Utils.showToast(AddSensorTrackerActivity.this, getString(R.string.add_sensor_start_collecting_data_failed_info_toast));
                }
            }
        });
    }

    /**
     * Does not stop reading directly. It sets the timer's seconds to 0, and the timer loop then
     * calls stopReadingFromDevice(false) at its next check, within about one second of sleep.
     */
    private void onClickingStopButton() {
        setCurrentState(STOPPING_DATA_COLLECTIONS);
        timer.stopTimer();
    }

    /**
     * May be called from the timer thread, so the view changes are posted to the UI thread. A
     * successful stop unpairs and, when not interrupted, sends the readings. A failed stop does
     * neither and leaves the progress view shown.
     */
    private void stopReadingFromDevice(final boolean isInterrupted) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getProgressViewLayout().setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
            }
        });

        googleFitManager.stopReadingFromDevice(this, new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (status.isSuccess()) {
                    unpairDevice(bleDevice);
                    if (!isInterrupted)
                        sendDataToServer();
                }
            }
        });
    }

    /**
     * Shows progress and repeats the pairing that failed; claimBleDevice hides the progress again
     * in its callback.
     */
    private void onClickingRetryButton() {
        getProgressViewLayout().setVisibility(View.VISIBLE);
        claimBleDevice(bleDevice);
    }

    private void onClickingBackButton() {
        showInfoDialog();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key never closes the screen directly;
        // showInfoDialog decides by state.
        onClickingBackButton();
    }

    private void sendDataToServer() {

        // Numbers each computed entry in the log before the same list is sent.
        int count = 0;                  // log count
        for (PulseModel sensorModel : sensorEntries.getComputedTrackerEntriesForPulse()) {
            Log.d(TAG, ++count + ") " + Utils.getDateFromMilliSeconds(sensorModel.getDateCreated(), "dd MMM yyyy hh:mm ") + " - " + sensorModel.getValue());
        }

        sendData(sensorEntries.getComputedTrackerEntriesForPulse());
    }

    private void sendData(List<PulseModel> pulseModels) {
        // isSent is set before the empty check. Finishing with an empty list therefore still
        // leaves it true, and nothing is posted.
        isSent = true;
        if (pulseModels.isEmpty()) {
            finish();               // no data to be sent to the server.
            return;
        }

        JSONArray array = new JSONArray();
        try {
            for (PulseModel model : pulseModels) {
                array.put(model.toJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Form fields are the auth token, the entries as a JSON array string, takenFrom "3", and
        // the device's time-zone offset in minutes and name. cacheRequest stores the same five
        // pairs.
        sendData(ApiConstant.BULK_TRACKER_ENTRY,
                new String[]{"token", "bulkTrackerEntryData", "takenFrom", "timezoneoffset", "tz"},
                new String[]{AppPreference.getAuthToken(getApplicationContext()), array.toString(),
                        "3",
                        Utils.getTimeZoneMin(),
                        Utils.getTimeZoneName()});
    }

    /**
     * Posts the name/value pairs. When the request fails, the pairs are cached so the interrupted
     * screen can offer them again, and isSent is cleared so back can leave.
     */
    private void sendData(final String url, final String[] name, final String[] value) {
        new InternetManager(url, false, getProgressViewLayout()).getResponseCCAPIPOSTUpdated(this, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                Log.v("LOG", "successResponse" + successResponse);
                parseApiResponse(successResponse);

            }

            @Override
            public void responseFailure(VolleyError failureResponse) {
                Log.e(TAG, "responseFromLiveError");
                cacheRequestPayload(name, value);
                isSent = false;
            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject rootObject = new JSONObject(response);

                    // Only a true "status" clears the cached payload and its timestamp and
                    // finishes with RESULT_OK. A false or missing status caches the pairs and
                    // clears isSent, as a failure does.
                    if (Utils.checkHasOrNull(rootObject, "status")) {
                        if (rootObject.optBoolean("status")) {

                            setResult(RESULT_OK);
                            AppPreference.setSensorPulseDataRequestPayload("", getApplicationContext());
                            AppPreference.setSensorPulseDataRequestPayloadDateTime("", getApplicationContext());
                            Utils.showToast(AddSensorTrackerActivity.this, getString(R.string.add_sensor_success_message_server));
                            finish();
                            return;
                        }
                    }
                    cacheRequestPayload(name, value);
                    isSent = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the same pairs as sendData(list) but stores them instead of posting. An empty list
     * returns early and leaves any previously cached payload untouched.
     */
    private void cacheRequest(List<PulseModel> pulseModels) {
        if (pulseModels.isEmpty()) {
            return;
        }

        JSONArray array = new JSONArray();
        try {
            for (PulseModel model : pulseModels) {
                array.put(model.toJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cacheRequestPayload(new String[]{"token", "bulkTrackerEntryData", "takenFrom", "timezoneoffset", "tz"},
                new String[]{AppPreference.getAuthToken(getApplicationContext()), array.toString(),
                        "3",
                        Utils.getTimeZoneMin(),
                        Utils.getTimeZoneName()});
    }

    /**
     * Stores the pairs as a JSON array of {"name", "value"} objects, read back by
     * addCachedDataToTheServer, and records the collection time through the manager. values must
     * be at least as long as keys.
     */
    private void cacheRequestPayload(final String[] keys, final String[] values) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < keys.length; i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("name", keys[i]);
                object.put("value", values[i]);
                array.put(object);
            } catch (JSONException e) {
                Log.e(TAG, "cacheRequestPayload "+e.getMessage());
            }
        }

        AppPreference.setSensorPulseDataRequestPayload(array.toString(), getApplicationContext());
        googleFitManager.setLastDataCollectedDateTime();
    }

    private void unpairDevice(BleDevice bleDevice) {
        if (bleDevice == null) {
            Log.e(TAG, "No bluetooth device to unpair");
            return;
        }

        // The state changes before the result is known; the callback only hides the progress view.
        setCurrentState(UNPAIRING_DEVICE_FAILED);
        googleFitManager.unpairBluetoothDevice(bleDevice, new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                getProgressViewLayout().setVisibility(View.GONE);
            }
        });
    }

    private void getExtras(Intent intent) {

        if (intent != null) {
            // Reads the device parcelable under "bleDevice". If it is absent, claimBleDevice and
            // unpairDevice only log and return.
            bleDevice = intent.getExtras().getParcelable("bleDevice");
            TYPE = intent.getStringExtra("TYPE");
            TRACKER_ID = intent.getStringExtra("TRACKER_ID");
        }
    }

    @Override
    public void onDataPoint(DataPoint dataPoint) {
        // Every field of the data point is passed on separately as its string form.
        for (Field field : dataPoint.getDataType().getFields()) {
            Value val = dataPoint.getValue(field);
            Log.i(TAG, "Detected DataPoint value: " + val);

            updateValues(val.toString());
        }
    }


    private void updateValues(String value) {
        // Keeps the text before the first dot, so a reading of "72.0" becomes "72".
        final PulseModel pulseModel = new PulseModel(value.split("[.]")[0]);

        // Data filtering to cater for 0 values reading
        if (pulseModel.getValueAsInt() > 0) {
            sum += pulseModel.getValueAsInt();
            sensorEntries.add(pulseModel);      //save model in list
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bpm.setText(pulseModel.getValue());

                try {
                    // pulseModel itself serves as the comparator for max and min. With no stored
                    // readings yet, Collections.max throws NoSuchElementException, which is
                    // caught, so the three labels keep their previous text. The average uses
                    // integer division: readings 70 and 71 give 141 / 2 = 70.
                    txtHigh.setText(Collections.max(sensorEntries, pulseModel).getValue());
                    txtAvg.setText(sum / sensorEntries.size() + "");
                    txtLow.setText(Collections.min(sensorEntries, pulseModel).getValue());
                } catch (Exception e){
                    Log.e(TAG, e.toString());
                }
            }
        });
    }


    /**
     * Only three states touch the window: the screen is kept on while collecting and released on
     * stop or interruption. All other states leave the flag as it was.
     */
    private void setCurrentState(int state) {
        this.CURRENT_STATE = state;
        switch (state) {
            case COLLECTING_DATA:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;

            case STOPPING_DATA_COLLECTIONS:
            case DATA_COLLECTION_INTERRUPTED:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
        }
    }

    private void showInfoDialog() {

        // Back handling by state. During collection it offers save now, save later or cancel.
        // While pairing, ready or starting it asks for confirmation. While stopping it shows a
        // toast. When interrupted it does nothing, leaving the interrupted screen's buttons to
        // exit. Otherwise it finishes, unless a send is in flight.
        switch (CURRENT_STATE) {
            case COLLECTING_DATA:
                showInfoDialog(R.string.add_sensor_dialog_desc_data_collected_so_far, CURRENT_STATE);
                break;

            case PAIRING_DEVICE:
            case DEVICE_COLLECTION_READY:
            case STARTING_DATA_COLLECTION:
                showInfoDialog(R.string.add_sensor_dialog_desc_confirm_going_back, CURRENT_STATE);
                break;

            case STOPPING_DATA_COLLECTIONS:
                Utils.showToast(this, getString(R.string.add_sensor_dialog_desc_adding_data));
                break;

            case DATA_COLLECTION_INTERRUPTED:
                break;

            default:
                if (!isSent) {
                    finish();
                } else {
                    Utils.showToast(this, getString(R.string.add_sensor_sending_to_server));
                }
                break;
        }
    }

    /**
     * The dialog text list is the title, the message, then two button labels (yes/no) or three for
     * collection (save now, save later, cancel). The five-entry color array covers the longest
     * case.
     */
    private void showInfoDialog(int message, final int state) {
        List<String> txtMessage = new ArrayList<>();
        String msg = message == 0 ? "" : getString(message);

        txtMessage.add(getString(R.string.add_sensor_tracker_activity));
        txtMessage.add(msg);

        switch (state) {
            case PAIRING_DEVICE:
                txtMessage.add(getString(R.string.add_sensor_dialog_button_text_yes));
                txtMessage.add(getString(R.string.add_sensor_dialog_button_text_no));
                break;
            case STARTING_DATA_COLLECTION:
            case DEVICE_COLLECTION_READY:
                txtMessage.add(getString(R.string.add_sensor_dialog_button_text_yes));
                txtMessage.add(getString(R.string.add_sensor_dialog_button_text_no));
                break;

            case COLLECTING_DATA:
                txtMessage.add(getString(R.string.add_sensor_dialog_button_text_save_now));
                txtMessage.add(getString(R.string.add_sensor_dialog_button_text_save_later));
                txtMessage.add(getString(R.string.add_sensor_dialog_button_text_cancel));
                break;
        }

        int colors[] = {R.color.app_label_color, R.color.app_label_color_secondary, R.color.app_label_color, R.color.app_label_color, R.color.app_label_color};
        threeOptionCustomDialog = new ThreeOptionCustomDialog(this, txtMessage.toArray(new String[0]), colors, new ThreeOptionCustomDialog.OnThreeOptionCustomDialogButtonClickListener() {
            @Override
            public void onOption1ButtonClick() {
                // Option 1 during collection cancels the timer and stops with sending, like a
                // finished countdown. In the other states it is "yes" and simply finishes.
                if (state == COLLECTING_DATA) {
                    timer.cancelTimer();
                    stopReadingFromDevice(false);
                } else {
                    finish();
                }
            }

            @Override
            public void onOption2ButtonClick() {
                // Option 2 during collection caches the readings and returns RESULT_OK without
                // sending. In the other states it is "no" and leaves the dialog's result to the
                // dialog class.
                if (state == COLLECTING_DATA) {
                    cacheRequest(sensorEntries.getComputedTrackerEntriesForPulse());
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onOption3ButtonClick() {
            }
        });
        threeOptionCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Showing a dialog on a destroyed activity would fail, so the show is skipped then.
        if (!isDestroyed()) {
            threeOptionCustomDialog.show();
        }
    }

    /**
     * True for every state from pressing start onward, including failure, stopping and
     * interruption. onResume's connection callback uses this to tell a cut-off session from a
     * fresh one.
     */
    private boolean isButtonStartClicked() {
        switch (CURRENT_STATE) {
            case STARTING_DATA_COLLECTION:
            case STARTING_DATA_COLLECTION_FAILED:
            case COLLECTING_DATA:
            case STOPPING_DATA_COLLECTIONS:
            case UNPAIRING_DEVICE_FAILED:
            case DATA_COLLECTION_INTERRUPTED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Countdown from TIME_OUT run on a worker thread. Each pass posts a UI update that decrements
     * and shows the time and advances the animation frame. onClickingStopButton shortens the
     * countdown with stopTimer, while onPause and the dialog end it with cancelTimer.
     */
    private class Timer implements Runnable {

        private int seconds, counter;
        private volatile boolean cancelled;

        public Timer() {
            this.seconds = TIME_OUT;
            this.counter = 0;
        }

        @Override
        public void run() {
            // Gives this worker thread a Looper before the loop runs, since stopReadingFromDevice
            // is called from this thread.
            Looper.prepare();
            // The countdown is decremented in the posted UI runnable (getTime), not on this
            // thread. So this loop keeps its one-second pace only while seconds is above 0.
            while (!cancelled) {
                lblTimer.post(new Runnable() {
                    @Override
                    public void run() {
                        String time = getTime();
                        lblTimer.setText(time);

                        // counter only advances while seconds is nonzero, so the animation freezes
                        // on frame 0 once the count reaches 0.
                        imgIcon.setImageResource(seconds == 0 ? COLLECTING_GIF[0] : COLLECTING_GIF[(counter++) % COLLECTING_GIF.length]);
                    }
                });

                // When seconds reaches 0 or below, by countdown or by stopTimer, the loop stops
                // sleeping and calls stopReadingFromDevice(false), which stops reading and sends
                // the readings.
                if (seconds > 0) {
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {

                    }
                } else {
                    stopReadingFromDevice(false);
                    break; // stop once: the count is lowered only on the UI thread, later
                }
            }
        }

        private String getTime() {
            updateSeconds();
            int s = seconds < 0 ? 0 : seconds;
            // A count below 0 is shown as 0. The separator blinks: 124 shows "02:04", while 125
            // shows "02 05".
            return String.format("%02d" + (s % 2 == 0 ? ":" : " ") + "%02d", s / 60, s % 60);
        }

        /**
         * The decrement on the UI thread and stopTimer share this object's lock, so a stop press
         * sets 0 without being interleaved with a decrement.
         */
        synchronized private void updateSeconds() {
            this.seconds--;
        }

        synchronized public void stopTimer() {
            this.seconds = 0;
        }

        /**
         * Ends the loop at its next check without calling stopReadingFromDevice, so callers must
         * stop reading themselves, as onPause and the dialog do.
         */
        private void cancelTimer() {
            this.cancelled = true;
        }
    }
}
