/*
 * Runs the device-connections screen, where the user links account syncs and opens measurement
 * screens for connected meters. onCreate sets it up in order: the action bar supplies the progress
 * view, init binds views and restores each switch from stored preferences, setAction attaches the
 * listeners, initFeatures picks which sections show, and callAllTrackers fetches the patient's
 * trackers to decide which connect buttons appear. Switch and button handlers call into
 * iHealthActions, GoogleFitManager and a GoogleApiClient, and report outcomes through
 * FourViewCustomDialog dialogs. Results from launched screens, OAuth prompts and permission
 * requests come back through onActivityResult and onRequestPermissionsResult, which finish the
 * same flows.
 */
package com.privonex.health.hppatient.modules.mydevices.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.googleFit.ClientConnectionListener;
import com.privonex.health.hppatient.managers.googleFit.GoogleFitManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.ihealth.action.iHealthActions;
import com.privonex.health.hppatient.modules.ihealth.listener.iHealthListener;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.AllTrackersModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity.AddBloodPressureTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.dnurseBP.activity.DnurseBGActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.Omron;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the inline listeners made in setAction, this activity is itself the click listener for
 * the DNurse connect button and the two help buttons.
 */
public class MyDevicesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance: set to 1 when an iHealth connect succeeds and
     * back to 0 just before the connect prompt is shown.
     */
    public static int visibleStatus = 0;
    /**
     * Display names of the patient's trackers whose ids match the cases in parseResponse; rebuilt
     * on every response, and whether it is empty decides if the connect buttons stay visible.
     */
    ArrayList<String> allTrackersModels;
    /**
     * Set to 1 when the Google Fit switch is turned on; onRequestPermissionsResult continues the
     * connect flow only while it is 1 and then clears it, so a permission result with no preceding
     * switch tap does nothing.
     */
    private int flag = 0;
    private final String TAG = "MyDeviceActivity";
    private TextViewBase txtOmronBPDescription, txtDnurseBGDescription;
    private LinearLayout lytiHealthButtons, lytGoogleFitButtons;
    private View lytiHealth, lytGoogleFit, lytOmronBP, lytDnurseBG, lytHealthM;
    private Switch switchiHealth, switchGoogleFit, switchOmronBP;
    private SmallTextView txtiHealthLastSynced;
    private DialogOkCancelTextView btniHealthSyncNow, btniHealthResetAccount, btnGFitResetAccount,
            btnOmronBPConnect, btnOmronHelp, btnDNurseConnect, btnDNurseHelp;
    /**
     * Spinner taken from the action bar and handed to the base class; every Google Fit path shows
     * it while connecting and hides it on success or failure.
     */
    private View progressViewLayout;
    /**
     * Null until the first Google Fit enable builds it; later enables reuse it and only call
     * connect when it is neither connected nor connecting.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Created in init; used to build the API client and to receive OAuth results.
     */
    private GoogleFitManager googleFitManager;
    private com.privonex.health.hppatient.modules.ihealth.action.iHealthActions iHealthActions;
    /**
     * Target of the go-to-tracker button in the sync-success dialog; opens the trackers list.
     */
    private Intent bloodSugarIntent;
    private DialogOkCancelTextView btnLHPConnect;
    /**
     * Shared by the blood-pressure and health-monitor entry screens, so a RESULT_OK from either
     * opens the blood-pressure log with graph.
     */
    private final int REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY = 403;
    private final int REQUEST_CODE_ADD_BLOOD_SUGAR_TRACKER_ENTRY = 404;
    private Intent pulseIntent;

    @Override
    protected String getActivityId() {
        return TAG;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_devices;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setUpActionBar has to run before any Google Fit path calls getProgressViewLayout,
        // because it is what registers that view.
        super.onCreate(savedInstanceState);

        setUpActionBar();

        // init creates googleFitManager, so the pending-auth flag read from the saved state bundle
        // under auth_state_pending can only be restored after it.
        init();
        if (savedInstanceState != null) {
            if (googleFitManager != null) {
                googleFitManager.setAuthInProgress(savedInstanceState.getBoolean("auth_state_pending"));
            }
        }
        // Listeners are attached only after init has bound the views and set the initial switch
        // states.
        setAction();
        initFeatures();
        track(AnalyticsEvents.EVENT_MY_DEVICE_CLICKED);
        // Runs last; its callbacks change button visibility and the has-tracker flags after the
        // description setters in init have already used the stored values.
        callAllTrackers();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("LOG", "09Jan2017 onActivityResult ");
        Log.v("LOG", "09Jan2017 requestCode " + requestCode);
        Log.v("LOG", "09Jan2017 resultCode " + resultCode);
        // A non-OK result for either entry screen just breaks out and leaves the screen as it is,
        // while any request code not listed falls to default and resets the Google Fit UI.
        switch (requestCode) {
            case REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY:
                if (resultCode == RESULT_OK) {

                    // After a saved blood-pressure reading, open the log for tracker id 1 and
                    // close this screen so it is not left behind the log.
                    Intent intent = new Intent(MyDevicesActivity.this, IndividualTrackerLogWithGraph.class);
                    intent.putExtra("TYPE", "Blood Pressure");
                    intent.putExtra("ISMONITORED", true);
                    intent.putExtra("TRACKER_ID", "1");
                    intent.putExtra("HAS_ATTACHMENT", true);
                    startActivity(intent);
                    finish();

                    return;
                }
                break;
            case REQUEST_CODE_ADD_BLOOD_SUGAR_TRACKER_ENTRY:
                if (resultCode == RESULT_OK) {
                    // A saved blood-sugar entry simply closes this screen.
                    finish();
                    return;
                }
                break;
            // Google Fit authorisation results
            case 9929:
            case 65537:
                // The manager sees the result before the UI changes; OK completes the connection
                // through onConnected, any other result rolls the switch back and hides the
                // spinner and buttons.
                googleFitManager.onActivityResultForRequestOAuth(resultCode);

                if (resultCode == RESULT_OK) {
                    onConnected();
                }
                else
                {
                    getProgressViewLayout().setVisibility(View.GONE);
                    switchGoogleFit.setChecked(false);
                    lytGoogleFitButtons.setVisibility(View.GONE);
                }
                break;
            // Any other request code is treated like a failed Google Fit attempt.
            default:
                getProgressViewLayout().setVisibility(View.GONE);
                switchGoogleFit.setChecked(false);
                lytGoogleFitButtons.setVisibility(View.GONE);
                break;
        }
    }

    // Get last sync time
    private String getiHealthLastSyncTime() {
        // The stored value is a millisecond timestamp kept as a string; an empty one means no sync
        // yet and is returned unchanged, which callers use to hide the label.
        String lastSyncTime = iHealthActions.getLastSyncDateAndTime();
        if (!lastSyncTime.trim().isEmpty()) {
            // Prefixes the label and formats as day, short month, year and 12-hour time with
            // am/pm.
            lastSyncTime = "Last synced on: " +
                    Utils.convertDateObjectToDateString(Utils.getDateFromMili(Long.parseLong(lastSyncTime)), "d MMM yyyy, h:mm a");
        }

        return lastSyncTime;
    }

    // Set actions for views.......
    private void setAction() {
        // Saves the choice, colours the connect button and stores the state in the isViewActive
        // tag that the connect click checks; setOmronDescription hides this switch in every
        // branch, so the tag normally keeps the value set in init.
        switchOmronBP.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch aSwitch, boolean isChecked) {
                AppPreference.setOmronHEM9210Enabled(MyDevicesActivity.this, isChecked);
                btnOmronBPConnect.setTextColor(Utils.getColor(MyDevicesActivity.this, isChecked ? R.color.button_enabled : R.color.button_disabled));
                btnOmronBPConnect.setTag(R.id.isViewActive, isChecked);

                if (isChecked) {
                    if (!BleUtils.isDeviceHasBluetooth(MyDevicesActivity.this)) {
                        return;
                    }

                    if (!BleUtils.isDeviceBLECompatible(MyDevicesActivity.this)) {
                    }
                }
            }
        });


        // Turning the switch on keeps it on only when an account is already linked; otherwise the
        // user is asked to connect first.
        switchiHealth.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch aSwitch, boolean isChecked) {

                // A connect listener is installed on every toggle, so connect results, not the
                // sync results set by the sync button, decide which dialogs appear.
                iHealthActions.setListener(new iHealthListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            visibleStatus = 1;
                        } catch (Exception e) {
                        }
                        // A successful connect forces the switch on and shows the sync and reset
                        // buttons.
                        showDialogSync(R.string.my_devices_connect_dialog_title, R.string.my_devices_connect_dialog_success_ihealth, null);
                        switchiHealth.setChecked(true);
                        lytiHealthButtons.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String response) {
                        int strId;
                        // -2 picks the no-connection message and -8 the timeout message; any other
                        // value is logged and gets the generic failure text, and the switch goes
                        // back off.
                        if (response.trim().equalsIgnoreCase("-2"))
                            strId = R.string.my_devices_connect_dialog_failure_internet_connection;
                        else if (response.trim().equalsIgnoreCase("-8"))
                            strId = R.string.my_devices_connect_dialog_failure_internet_timeout_error;
                        else {
                            Log.e(TAG, " Failure Response Code " + response.trim());
                            strId = R.string.my_devices_connect_dialog_failure;
                        }
                        showDialogSync(R.string.my_devices_connect_dialog_title, strId, null);
                        switchiHealth.setChecked(false);
                        lytiHealthButtons.setVisibility(View.GONE);
                    }
                });
                // setChecked mirrors the real link state; when unlinked the switch drops back off
                // and confirmSyncDialog's Connect button calls enable, whose success callback
                // turns it back on.
                if (isChecked) {
                    switchiHealth.setChecked(iHealthActions.isAccountConnected());
                    if (!iHealthActions.isAccountConnected()) {
                        visibleStatus = 0;
                        confirmSyncDialog(R.string.my_devices_connect_dialog_info_ihealth);

                    } else {
                        // Already linked: re-enable syncing and show the buttons without a prompt.
                        iHealthActions.enable();
                        lytiHealthButtons.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Turning off hides the buttons and disables syncing; only the reset button
                    // removes the account.
                    lytiHealthButtons.setVisibility(View.GONE);
                    iHealthActions.disable();
                }

            }
        });
        btniHealthResetAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showiHealthResetDialog();
            }
        });

        btniHealthSyncNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A sync listener replaces the connect one for this fetch, so its result shows
                // sync dialogs.
                iHealthActions.setListener(new iHealthListener() {
                    @Override
                    public void onSuccess(String response) {

                        // The reply is read as a count; a non-number leaves reading at 0. Trace:
                        // "0", "-1" or "abc" give the no-data dialog; "5" gives the success dialog
                        // with a go-to-tracker button; an empty reply skips the check and also
                        // gets the success dialog. Both paths refresh the last-synced label.
                        int reading = 0;
                        try {
                            reading = Integer.parseInt(response.trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (response.trim().isEmpty() == false) {
                            if (response.trim().equalsIgnoreCase("-1") || reading == 0) {
                                showDialogSync(R.string.my_devices_sync_dialog_title_ihealth, R.string.my_devices_sync_dialog_sync_no_data, null);
                                txtiHealthLastSynced.setVisibility(View.VISIBLE);
                                txtiHealthLastSynced.setText(getiHealthLastSyncTime());
                                return;
                            }
                        }
                        // Only this path passes bloodSugarIntent, so only here does the dialog
                        // offer the go-to-tracker button.
                        showDialogSync(R.string.ihealth_sync_title, R.string.ihealth_sync_text, bloodSugarIntent);
                        txtiHealthLastSynced.setVisibility(View.VISIBLE);
                        txtiHealthLastSynced.setText(getiHealthLastSyncTime());
                    }

                    @Override
                    public void onFailure(String response) {
                        int strId;
                        // Same -2 and -8 cases as on connect, plus -101 for the partial-success
                        // message; the switch state is left untouched on a sync failure.
                        if (response.trim().equalsIgnoreCase("-2"))
                            strId = R.string.my_devices_sync_dialog_sync_failure_internet_connection;
                        else if (response.trim().equalsIgnoreCase("-8"))
                            strId = R.string.my_devices_sync_dialog_sync_failure_internet_timeout_error;
                        else if (response.trim().equalsIgnoreCase("-101"))
                            strId = R.string.my_devices_sync_dialog_sync_failure_partial_success;
                        else
                            strId = R.string.my_devices_sync_dialog_sync_failure;
                        showDialogSync(R.string.my_devices_connect_dialog_title, strId, null);
                    }
                });
                // Starts the fetch; its outcome arrives through the listener installed just above.
                iHealthActions.fetchDatafromiHealth();

            }
        });

        // Google Fit...
        switchGoogleFit.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch aSwitch, boolean isChecked) {
                // flag marks that this switch started the flow, for onRequestPermissionsResult
                // below.
                if (isChecked) {
                    flag = 1;
                    // Both manifest permissions must pass before connecting; otherwise nothing
                    // more happens here, and onRequestPermissionsResult repeats these same connect
                    // steps for request code 6000 while flag is 1.
                    if (checkManifestPermition("android.permission.BLUETOOTH") && checkManifestPermition("android.permission.BODY_SENSORS")) {
                        if (googleApiClient != null) {
                            if (googleApiClient.isConnected())
                                onConnected();
                            else if (!googleApiClient.isConnecting())
                                googleApiClient.connect();
                        } else {
                            // The switch is held off while the first client connects; onConnected
                            // turns it on, and onConnectionFailed keeps it off and hides the
                            // spinner and buttons.
                            switchGoogleFit.setChecked(false);
                            getProgressViewLayout().setVisibility(View.VISIBLE);
                            googleApiClient = googleFitManager.buildGoogleApiClient(new ClientConnectionListener() {
                                @Override
                                public void onConnected(Bundle bundle) {
                                    Log.d(TAG, "Google Api Client Connected");
                                    MyDevicesActivity.this.onConnected();
                                }

                                @Override
                                public void onConnectionFailed(ConnectionResult connectionResult) {
                                    Log.d(TAG, "Google Api Client Failed");
                                    switchGoogleFit.setChecked(false);
                                    lytGoogleFitButtons.setVisibility(View.GONE);
                                    getProgressViewLayout().setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                } else {
                    // Turning off only clears the stored flag and hides the buttons; the existing
                    // client is kept and reused on the next enable.
                    AppPreference.setGoogleFitEnabled(false, MyDevicesActivity.this);
                    lytGoogleFitButtons.setVisibility(View.GONE);

                }
            }
        });
        btnGFitResetAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showGoogleFitResetDialog();
            }
        });

        btnOmronBPConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Omron.log("1.0) Omron BP connect tapped.");
                // The tag may be unset, so null counts as inactive; only an active button opens
                // the entry screen, whose result returns under the blood-pressure request code.
                Boolean isViewActive = ((Boolean) btnOmronBPConnect.getTag(R.id.isViewActive));
                if (isViewActive != null && isViewActive == true) {
                    Omron.log("1.1) Moving to omron device interaction page.");
                    Intent addBloodPressureTrackerEntryIntent = new Intent(MyDevicesActivity.this, AddBloodPressureTrackerEntry.class);
                    addBloodPressureTrackerEntryIntent.putExtra("NAVIGATION_FROM", 1);
                    addBloodPressureTrackerEntryIntent.putExtra("TYPE", "Blood Pressure");
                    addBloodPressureTrackerEntryIntent.putExtra("TRACKER_ID", "1");
                    addBloodPressureTrackerEntryIntent.putExtra("HAS_ATTACHMENT", true);
                    startActivityForResult(addBloodPressureTrackerEntryIntent, REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);
                }
            }
        });

        btnLHPConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the cached single-field entry text stored under TRACKER_ID before opening
                // the health-monitor entry screen for tracker id 73; its result uses the
                // blood-pressure request code, so a RESULT_OK also opens the blood-pressure log.
                AppPreference.setSingleFieldTrackerEntryTextCache("", MyDevicesActivity.this, "TRACKER_ID");
                Intent addBloodPressureTrackerEntryIntent = new Intent(MyDevicesActivity.this, HealthMonitorTrackerEntry.class);
                addBloodPressureTrackerEntryIntent.putExtra("NAVIGATION_FROM", 1);
                addBloodPressureTrackerEntryIntent.putExtra("TYPE", Utils.getTracker(MyDevicesActivity.this, "Health Monitor"));
                addBloodPressureTrackerEntryIntent.putExtra("TRACKER_ID", "73");
                addBloodPressureTrackerEntryIntent.putExtra("HAS_ATTACHMENT", true);

                startActivityForResult(addBloodPressureTrackerEntryIntent, REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);
            }
        });

        // These three are routed to this activity's onClick, which switches on the view id.
        btnDNurseConnect.setOnClickListener(this);
        btnDNurseHelp.setOnClickListener(this);
        btnOmronHelp.setOnClickListener(this);
    }

    /**
     * The two meter sections follow feature toggles in TrackerUtils, the two account sections
     * always show, and the health-monitor section follows readDeviceStatus().
     */
    private void initFeatures() {
        lytOmronBP.setVisibility(TrackerUtils.isOmronBloodPressureFeatureEnabled() ? View.VISIBLE : View.GONE);
        lytDnurseBG.setVisibility(TrackerUtils.isDnurseBloodSugarFeatureEnabled() ? View.VISIBLE : View.GONE);

        lytiHealth.setVisibility(View.VISIBLE);
        lytGoogleFit.setVisibility(View.VISIBLE);
        if (readDeviceStatus()) {
            lytHealthM.setVisibility(View.VISIBLE);
        } else {
            lytHealthM.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Help buttons open the FAQ screen with a number per device; the connect button opens the
        // blood-sugar meter screen, and its RESULT_OK closes this screen.
        switch (v.getId()) {
            case R.id.btnOmronHelp:
                openHelpPage(158);
                break;
            case R.id.btnDNurseConnect:
                startActivityForResult(new Intent(MyDevicesActivity.this, DnurseBGActivity.class), REQUEST_CODE_ADD_BLOOD_SUGAR_TRACKER_ENTRY);
                break;
            case R.id.btnDNurseHelp:
                openHelpPage(159);
                break;
        }
    }

    /**
     * Common end of every successful Google Fit path (client callback, already connected, OAuth OK
     * or granted permission): hides the spinner, turns the switch on, stores the enabled flag,
     * shows the buttons and logs the analytics event.
     */
    private void onConnected() {
        getProgressViewLayout().setVisibility(View.GONE);
        switchGoogleFit.setChecked(true);
        AppPreference.setGoogleFitEnabled(true, MyDevicesActivity.this);
        lytGoogleFitButtons.setVisibility(View.VISIBLE);
        track(AnalyticsEvents.EVENT_GOOGLE_FIT_ENABLED);
    }

    private void init() {
        // iHealthActions must exist before the switch state and the last-sync label below read
        // from it.
        iHealthActions = new iHealthActions(this);
        googleFitManager = new GoogleFitManager(this);
        switchiHealth = (Switch) findViewById(R.id.switchiHealth);
        switchGoogleFit = (Switch) findViewById(R.id.switchGoogleFit);
        switchOmronBP = (Switch) findViewById(R.id.switchOmronBP);
        txtOmronBPDescription = (TextViewBase) findViewById(R.id.txtOmronBPDescription);
        txtDnurseBGDescription = (TextViewBase) findViewById(R.id.txtDnurseBGDescription);
        lytiHealthButtons = (LinearLayout) findViewById(R.id.lytiHealthButtons);
        lytGoogleFitButtons = (LinearLayout) findViewById(R.id.lytGoogleFitButtons);
        txtiHealthLastSynced = (SmallTextView) findViewById(R.id.txtiHealthLastSynced);
        btniHealthSyncNow = (DialogOkCancelTextView) findViewById(R.id.btniHealthSync);
        btniHealthResetAccount = (DialogOkCancelTextView) findViewById(R.id.btniHealthReset);
        btnGFitResetAccount = (DialogOkCancelTextView) findViewById(R.id.btnGoogleFitReset);
        btnOmronBPConnect = (DialogOkCancelTextView) findViewById(R.id.btnOmronBPConnect);
        btnOmronHelp = (DialogOkCancelTextView) findViewById(R.id.btnOmronHelp);
        btnDNurseConnect = (DialogOkCancelTextView) findViewById(R.id.btnDNurseConnect);
        btnDNurseHelp = (DialogOkCancelTextView) findViewById(R.id.btnDNurseHelp);
        lytiHealth = findViewById(R.id.lytiHealth);
        lytGoogleFit = findViewById(R.id.lytGoogleFit);
        lytOmronBP = findViewById(R.id.lytOmronBP);
        lytDnurseBG = findViewById(R.id.lytDnurseBG);
        lytHealthM = findViewById(R.id.lytLHP);
        btnLHPConnect = (DialogOkCancelTextView) findViewById(R.id.btnLHPConnect);


        // The Google Fit reset button starts hidden; the shown code never makes it visible.
        btnGFitResetAccount.setVisibility(View.GONE);
        // Switches start from stored settings rather than a live connection check, and the button
        // rows below follow them.
        switchiHealth.setChecked(iHealthActions.isSyncEnabled());
        switchGoogleFit.setChecked(GoogleFitManager.isFeatureEnabled(this));
        switchOmronBP.setChecked(AppPreference.getOmronHEM9210Enabled(this));


        // The label is hidden when no sync time is stored.
        String lastSyncTime = getiHealthLastSyncTime();
        txtiHealthLastSynced.setText(lastSyncTime);
        txtiHealthLastSynced.setVisibility(lastSyncTime.trim().isEmpty() ? View.GONE : View.VISIBLE);
        if (switchiHealth.isCheck()) {
            lytiHealthButtons.setVisibility(View.VISIBLE);
        } else {
            lytiHealthButtons.setVisibility(View.GONE);
        }
        if (switchGoogleFit.isCheck()) {
            lytGoogleFitButtons.setVisibility(View.VISIBLE);
        } else {
            lytGoogleFitButtons.setVisibility(View.GONE);
        }
        // Colour and isViewActive tag mirror the stored Omron setting, which the connect click
        // relies on.
        btnOmronBPConnect.setTextColor(Utils.getColor(this, switchOmronBP.isCheck() ? R.color.button_enabled : R.color.button_disabled));
        btnOmronBPConnect.setTag(R.id.isViewActive, switchOmronBP.isCheck());
        bloodSugarIntent = new Intent(MyDevicesActivity.this, MyTrackersActivity.class);
        AppPreference.setiHealthPage(1, MyDevicesActivity.this);

        pulseIntent = new Intent(MyDevicesActivity.this, IndividualTrackerLogWithGraph.class);
        pulseIntent.putExtra("TYPE", "Pulse");
        pulseIntent.putExtra("ISMONITORED", false);
        pulseIntent.putExtra("TRACKER_ID", "8");


        switchOmronBP = (Switch) findViewById(R.id.switchOmronBP);

        // These read the has-tracker flags left by an earlier parseResponse run; callAllTrackers
        // later updates the flags and some buttons but does not call these again.
        setOmronDescription();
        setDnurseDescription();
    }


    /**
     * Three cases: without a blood-pressure tracker the button and switch are hidden and the text
     * says so; when the BLE requirements are met the button shows with the normal text; otherwise
     * both are hidden and the text gives the reason.
     */
    private void setOmronDescription() {
        if (AppPreference.getPatientHasBloodPressure(this) == false) {
            btnOmronBPConnect.setVisibility(View.GONE);
            switchOmronBP.setVisibility(View.GONE);
            txtOmronBPDescription.setText(R.string.my_devices_omron_hem_9210_desc_dont_have_tracker);
        } else if (BleManager.isBasicRequirementsAvailable(this)) {
            txtOmronBPDescription.setText(R.string.my_devices_omron_hem_9210_desc);
            btnOmronBPConnect.setVisibility(View.VISIBLE);
            switchOmronBP.setVisibility(View.GONE);
        } else {
            btnOmronBPConnect.setVisibility(View.GONE);
            switchOmronBP.setVisibility(View.GONE);
            int strId = 0;
            if (!BleUtils.isDeviceHasBluetooth(this)) {
                strId = R.string.my_devices_omron_hem_9210_desc_no_bt;
            } else if (!BleUtils.isDeviceBLECompatible(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                strId = R.string.my_devices_omron_hem_9210_desc_no_ble_comp;
            }
            if (strId == 0) {
                txtOmronBPDescription.setVisibility(View.GONE);
            } else {
                txtOmronBPDescription.setVisibility(View.VISIBLE);
                txtOmronBPDescription.setText(strId);
            }
        }
    }

    /**
     * Without a blood-sugar tracker the connect button is hidden and the text says so;
     * parseResponse may later show the button again.
     */
    private void setDnurseDescription() {
        if (AppPreference.getPatientHasBloodSugar(this) == false) {
            txtDnurseBGDescription.setText(R.string.dnurse_activity_description_dont_have_tracker);
            btnDNurseConnect.setVisibility(View.GONE);
        } else {
            txtDnurseBGDescription.setText(R.string.dnurse_activity_description);
            btnDNurseConnect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the back icon is set; back closes the screen and the menu item opens help context 157.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.my_devices_title_bar_text);
        // Registered with the base class so getProgressViewLayout returns it during the Google Fit
        // flows.
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
                openHelpPage(157);
            }

            @Override
            public void onSearchButtonClick(String s) {

            }

            @Override
            public void onMenuMainButtonClick() {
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

    /* show iHealth Reset Account Dialog */
    public void showiHealthResetDialog() {

        // Strings go title, message, then the two button labels; Yes is in the third slot and the
        // reset runs in negativeClicked, which forgets the account, turns the switch off and
        // clears the last-sync label.
        final String[] resetDialogStr = {getResources().getString(R.string.my_devices_reset_dialog_title_ihealth),
                getResources().getString(R.string.my_devices_reset_dialog_message_ihealth),
                getResources().getString(R.string.my_devices_reset_dialog_yes),
                getResources().getString(R.string.my_devices_reset_dialog_no)};

        final int[] resetDialogColors = {getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color)};

        FourViewCustomDialog resetidialog = new FourViewCustomDialog(this, resetDialogStr, resetDialogColors,
                new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void negativeClicked() {
                        iHealthActions.resetAccount();
                        switchiHealth.setChecked(false);
                        lytiHealthButtons.setVisibility(View.GONE);
                        txtiHealthLastSynced.setVisibility(View.GONE);
                        txtiHealthLastSynced.setText("");
                    }

                    @Override
                    public void positiveClicked() {

                    }
                });
        resetidialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Showing a dialog on a destroyed activity fails in Android, so the dialog is skipped once
        // the screen is gone.
        if (!isDestroyed()) {
            resetidialog.show();
        }
    }

    /* show Google Fit Reset Account Dialog */
    public void showGoogleFitResetDialog() {

        // Here No is third and Yes fourth, so the reset runs in positiveClicked, which turns the
        // switch off and hides the Google Fit buttons.
        final String[] resetDialogStr = {getResources().getString(R.string.my_devices_reset_dialog_title_google_fit),
                getResources().getString(R.string.my_devices_reset_dialog_message_google_fit),
                getResources().getString(R.string.my_devices_reset_dialog_no),
                getResources().getString(R.string.my_devices_reset_dialog_yes)};

        final int[] resetDialogColors = {getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color)};
        FourViewCustomDialog resetidialog = new FourViewCustomDialog(this, resetDialogStr, resetDialogColors,
                new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {
                        switchGoogleFit.setChecked(false);
                        lytGoogleFitButtons.setVisibility(View.GONE);
                    }

                    @Override
                    public void negativeClicked() {

                    }
                });
        resetidialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isDestroyed()) {
            resetidialog.show();
        }

    }

    /* show iHealth sync Dialog */
    public void showDialogSync(int titile, int msg, final Intent intent) {

        // The third label is empty when no intent is given; its action, negativeClicked, starts
        // the intent and closes this screen. Only the sync-success path passes an intent, and
        // every other caller passes null.
        final String[] resetDialogStr = {getResources().getString(titile), getResources().getString(msg), intent != null ? getResources().getString(R.string.my_devices_sync_dialog_go_to_tracker) : "",
                getResources().getString(R.string.my_devices_sync_dialog_ok)};
        final int[] resetDialogColors = {getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color)};
        FourViewCustomDialog resetidialog = new FourViewCustomDialog(this, resetDialogStr, resetDialogColors,
                new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void negativeClicked() {
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void positiveClicked() {

                    }
                });
        resetidialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isDestroyed()) {
            resetidialog.show();
        }
    }

    // show sync dialog
    public void confirmSyncDialog(int msgId) {

        // Cancel is third and Connect fourth; Connect calls enable, whose outcome reaches the
        // connect listener set by the switch handler, while Cancel leaves the switch off as that
        // handler already set it.
        final String[] resetDialogStr = {getResources().getString(R.string.my_devices_connect_dialog_title), getResources().getString(msgId),
                getResources().getString(R.string.my_devices_sync_dialog_info_cancel),
                getResources().getString(R.string.my_devices_sync_dialog_info_connect)};

        final int[] resetDialogColors = {getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color)};
        FourViewCustomDialog resetidialog = new FourViewCustomDialog(this, resetDialogStr, resetDialogColors,
                new FourViewCustomDialog.OnBttonClickListener() {

                    @Override
                    public void positiveClicked() {
                        iHealthActions.enable();
                    }

                    @Override
                    public void negativeClicked() {

                    }
                });
        resetidialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isDestroyed()) {
            resetidialog.show();
        }

    }

    /**
     * Callers pass 157 from the action bar, 158 from the Omron help button and 159 from the DNurse
     * help button, sent as the context extra.
     */
    private void openHelpPage(int faqActivityContext) {
        Utils.startActivityWithDelay(MyDevicesActivity.this, new Intent(MyDevicesActivity.this, MyDeviceFAQActivity.class).putExtra("context", faqActivityContext));
    }


    //to call List of TrackablesGroup
    public void callAllTrackers() {
        // The auth token and API version are added as query parameters; the log line prints only
        // the endpoint constant.
        allTrackersModels = new ArrayList<>();
        final String url = ApiConstant.GET_ALL_TRACKABLES + "&token=" + AppPreference.getAuthToken(getApplicationContext()) + "&apiVersion=" + ApiConstant.API_VERSION;
        Log.v("LOG", "28Oct2015  url " + ApiConstant.GET_ALL_TRACKABLES);
        FetchCachedResponse allTrackers = new FetchCachedResponse(MyDevicesActivity.this, url, false, null);
        // Cached and live replies both go through parseResponse, so whichever arrives updates the
        // screen and a later one redraws it.
        allTrackers.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "29Jun2015 responseFromCache " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Cleared on each parse so a live reply after a cached one does not add names
                    // twice.
                    allTrackersModels.clear();
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            if (Utils.checkHasOrNull(jsonObject, "trackables")) {
                                JSONArray trackersArray = null;
                                trackersArray = jsonObject.optJSONArray("trackables");
                                // Both has-tracker flags are reset before the scan, so a tracker
                                // missing from this reply is no longer reported as present.
                                AppPreference.setPatientHasBloodPressure(MyDevicesActivity.this, false);
                                AppPreference.setPatientHasBloodSugar(MyDevicesActivity.this, false);
                                for (int i = 0; i < trackersArray.length(); i++) {

                                    JSONObject trackerObject = trackersArray.getJSONObject(i);
                                    AllTrackersModel model = new AllTrackersModel();
                                    model.setType(1);
                                    if (Utils.checkHasOrNull(trackerObject, "name"))
                                        model.setText(Utils.getTracker(getApplicationContext(), trackerObject.optString("name").trim()));

                                    if (Utils.checkHasOrNull(trackerObject, "id"))
                                        model.setId(trackerObject.optString("id"));
                                    if (Utils.checkHasOrNull(trackerObject, "trackables")) {
                                        JSONArray trackablesArray = trackerObject.optJSONArray("trackables");
                                        for (int j = 0; j < trackablesArray.length(); j++) {
                                            JSONObject individualObject = trackablesArray.getJSONObject(j);
                                            AllTrackersModel individualModel = new AllTrackersModel();
                                            individualModel.setType(2);
                                            if (Utils.checkHasOrNull(individualObject, "name")) {
                                                String text = Utils.getTracker(getApplicationContext(), individualObject.optString("name").trim());
                                                individualModel.setText(text);
                                                individualModel.setResorceId(TrackerUtils.getTrackerIcon(individualObject.optString("name"), getApplicationContext()));
                                                // Only nested trackables that have a name are
                                                // matched by id; ids 1 and 3 also show their connect
                                                // buttons and set the blood-pressure and blood-sugar
                                                // flags, while 15, 8 and 43 are only collected.
                                                switch (individualObject.optString("id")) {
                                                    case "1":
                                                        allTrackersModels.add(text);
                                                        btnOmronBPConnect.setVisibility(View.VISIBLE);
                                                        AppPreference.setPatientHasBloodPressure(MyDevicesActivity.this, true);
                                                        break;
                                                    case "3":
                                                        allTrackersModels.add(text);
                                                        btnDNurseConnect.setVisibility(View.VISIBLE);
                                                        AppPreference.setPatientHasBloodSugar(MyDevicesActivity.this, true);
                                                        break;
                                                    case "15":
                                                        allTrackersModels.add(text);

                                                        break;
                                                    case "8":
                                                        allTrackersModels.add(text);
                                                        break;

                                                    case "43":
                                                        allTrackersModels.add(text);
                                                        break;

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Runs whenever a status key is present, even when status is false; then
                        // the list is empty and both buttons are hidden. Example: one trackable
                        // with id 3 gives a one-item list, so the health-monitor button shows and
                        // the raw response is saved as the active trackers, while the
                        // blood-pressure button keeps its earlier visibility.
                        if (allTrackersModels.isEmpty()) {
                            btnLHPConnect.setVisibility(View.GONE);
                            btnOmronBPConnect.setVisibility(View.GONE);
                        } else {
                            btnLHPConnect.setVisibility(View.VISIBLE);
                            AppPreference.setActivetrackers(response, MyDevicesActivity.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed live request leaves whatever init or the cached parse already set.
            @Override
            public void responseFromLiveError(String response) {

            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v("LOG", "29Sep2016 " + permissions);
        // Acts only on request code 6000 after the Google Fit switch set flag; flag is cleared
        // whether or not permission was granted, and only the first grant result is checked.
        if (requestCode == 6000 && flag == 1) {
            flag = 0;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (googleApiClient != null) {
                    if (googleApiClient.isConnected()) {
                        onConnected();
                    }
                    else if (!googleApiClient.isConnecting()) {
                        googleApiClient.connect();
                    }
                } else {
                    switchGoogleFit.setChecked(false);
                    getProgressViewLayout().setVisibility(View.VISIBLE);
                    // Same client-building path as the switch handler: the switch stays off and
                    // the spinner stays up until one of these callbacks fires.
                    googleApiClient = googleFitManager.buildGoogleApiClient(new ClientConnectionListener() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            Log.d(TAG, "Google Api Client Connected");
                            MyDevicesActivity.this.onConnected();
                        }

                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d(TAG, "Google Api Client Failed");
                            switchGoogleFit.setChecked(false);
                            lytGoogleFitButtons.setVisibility(View.GONE);
                            getProgressViewLayout().setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }
}
