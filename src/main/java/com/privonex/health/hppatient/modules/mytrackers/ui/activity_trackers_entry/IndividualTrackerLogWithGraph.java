/*
 * Shows the log of entries for a single health tracker, with an optional graph row above the
 * entries. onCreate builds the action bar, reads the tracker's intent extras, binds the list and
 * its adapter, and wires the buttons before getLog requests the first page. getLog always asks the
 * server for entries from offset 0 up to upperLimit, then rebuilds the shared
 * individualTrackerLogModels list: it adds a graph row when the tracker gets one, then the parsed
 * entries. Paging, refreshes, deletes, date-range graph loads and returns from child screens all
 * change lowerLimit, upperLimit, from and to, then call getLog again. For some trackers it also
 * exposes an iHealth sync button, a BLE sensor page and an Omron device status row.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.googleFit.GoogleFitManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.ihealth.action.iHealthActions;
import com.privonex.health.hppatient.modules.ihealth.listener.iHealthListener;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.parser.MainParser;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.Reason;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleScanListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets its layout from getLayoutResourceId and its screen id from getActivityId. Requests show the
 * progress view that setUpActionBar registers with BaseActivity.
 */
public class IndividualTrackerLogWithGraph extends BaseActivity {
    /**
     * Total entry count from the last response's "count" field. It starts at 0, so the first
     * getLog (lowerLimit 0) passes the lowerLimit > count check. Later loads stop once the window
     * starts past this value.
     */
    int count;
    /**
     * Empty strings when the extras are absent, so the equalsIgnoreCase checks on TRACKER_ID are
     * made against "" rather than null.
     */
    String FIELD_TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    boolean ISMONITORED = false, HAS_ATTACHMENT;
    /**
     * The adapter in init is given this same list instance, so the code changes it in place and
     * calls notifyDataSetChanged instead of replacing it.
     */
    ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    VerticalListView listView;
    CustomActionBar actionBar;
    FloatingCircleButton circleAddNewTrackerEntry;
    IndividualTrackerLogAdapter individualTrackerLogAdapter;
    RipplesButton btniHealthSync, btnReadFromSensors;
    View progressViewLayout;
    iHealthActions actions;
    RelativeLayout iHealthInfo;
    /**
     * lowerLimit is the start of the newest page, upperLimit is sent as "max", and progression is
     * the step between pages. Example: one loadNextIndex moves 0/24 to 25/49, and the request then
     * asks for up to 49 entries from offset 0.
     */
    int lowerLimit = 0, upperLimit = 24, progression = 25;
    /**
     * Set by getTrackerEntryGraph. While non-null, it replaces graphPlotEntries in the JSON handed
     * to the graph row on every later load, not just the next one.
     */
    JSONArray graphEntries;
    /**
     * Appended as startDate and endDate on every log request. refreshLog clears them and
     * refreshLogGraph sets them.
     */
    String from = "", to = "";
    /**
     * loadNextIndex sets this to 1. refreshLog and refreshLogGraph set it to 0, and setFlag resets
     * it only when no start date is set.
     */
    public int flag = 0;
    public int graphRefresh = 0;
    /**
     * Kept as a field so showDialogForOmronDeviceForStatus can skip opening a second Omron dialog
     * while one is still showing.
     */
    private FourViewCustomDialog autoSyncInfoDialog;
    RelativeLayout googleFitInfo;

    /**
     * While true, onScan ignores discovered devices and sync is not started from a scan.
     */
    private boolean connectionError;
    private BaseActivity activity;
    /**
     * Set by refreshLog and refreshLogGraph. While true, loadNextIndex does nothing, so a page
     * request cannot overlap a refresh. It is cleared when a successful log response is parsed.
     */
    private boolean isRefreshed = false;
    private BleScanListener bleScanListener;
    /**
     * The first device reported in the current scan. onClickingSyncButton checks it, and so does
     * showDialogForOmronDevice.
     */
    private DiscoverPeripheral discoverPeripheral;
    /**
     * The BLE status row model. It exists only when isOmronFeatureAvailable was true during init.
     */
    private IndividualTrackerLogModel omronHEM9200StatusModel;
    private final String TAG = getClass().getSimpleName();

    SmallTextView txtiHealthLastSynced, txtiHealthLastSyncedText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The order of these calls matters. getExtras writes the title into actionBar, so the
        // action bar must exist first. init needs FIELD_TYPE and TRACKER_ID for the empty text,
        // the adapter and the Omron check. setAction attaches listeners to views that init looks
        // up.
        setUpActionBar();
        getExtras();
        init();
        setAction();

        // First load, using the initial window 0..24 and no date range.
        getLog(TRACKER_ID);
    }

    void getExtras() {

        // Each extra is read only when present, so any missing value keeps its field default.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                String typeOfTracker = Utils.getTracker(IndividualTrackerLogWithGraph.this, FIELD_TYPE);
                // The action bar title becomes the name that Utils.getTracker returns for the
                // type, which replaces the default title set in setUpActionBar.
                actionBar.getActionBarTitleText().setText(typeOfTracker);
                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            // Both flags default to false when the extra is missing.
            ISMONITORED = getIntent().getExtras().getBoolean("ISMONITORED", false);
            System.out.println(ISMONITORED + " 30092019");
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);

            // A caller that passes SYNC_COMPLETE true gets the toast with the text about a device
            // reading that failed to send to the server.
            if (getIntent().getBooleanExtra("SYNC_COMPLETE", false)) {
                Utils.showToast(this, getString(R.string.ble_device_reading_send_to_server_fail));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every return to this screen, empty strings are stored under the PAGE_ID and
        // TRACKER_VALUE cache keys.
        AppPreference.setSingleFieldTrackerEntryTextCache("", IndividualTrackerLogWithGraph.this,
                "PAGE_ID");
        AppPreference.setSingleFieldTrackerEntryTextCache("", IndividualTrackerLogWithGraph.this,
                "TRACKER_VALUE");
        startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void init() {
        listView = (VerticalListView) findViewById(R.id.listView);
        // The raw FIELD_TYPE extra is put in place of %TRACKERNAME, not the title from
        // Utils.getTracker. The three strings are the empty-list texts and the button label.
        listView.setInfoText(new String[]{getResources().getString(R.string.tracker_ind_log_empty_text_1).replace("%TRACKERNAME", FIELD_TYPE),
                getResources().getString(R.string.tracker_ind_log_empty_text_2),
                getResources().getString(R.string.tracker_ind_log_empty_buton_text)});
        // Hides the action button of the empty-list view.
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        circleAddNewTrackerEntry = (FloatingCircleButton) findViewById(R.id.circleAddNewTrackerEntry);
        individualTrackerLogModels = new ArrayList<>();
        // The adapter is given TRACKER_ID, so init must run after getExtras.
        individualTrackerLogAdapter = new IndividualTrackerLogAdapter(IndividualTrackerLogWithGraph.this, individualTrackerLogModels, listView.getListViewCustom(), TRACKER_ID);
        listView.setAdapter(individualTrackerLogAdapter);
        // The scan listener and status row are built only for tracker "1" with the Omron
        // preference on. Otherwise both stay null.
        if (isOmronFeatureAvailable()) {
            // view type 34 shows the BLE device status row, status 0 = not synced
            omronHEM9200StatusModel = new IndividualTrackerLogModel()
                    .setViewType(IndividualTrackerLogAdapter.VIEW_TYPE_BLE_DEVICE_STATUS)
                    .setBleDeviceStatus(0)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickingSyncButton();
                        }
                    });
            bleScanListener = new BleScanListener() {

                @Override
                public void onScanStarted() {
                    // Clearing the device at scan start lets onScan accept the first device of the
                    // new scan.
                    discoverPeripheral = null;
                }

                @Override
                public void onScanStopped(Reason reason) {

                    Log.d(TAG, "Reason: " + reason.name());
                    // Any stop other than an explicit StopRequest restarts scanning.
                    if (reason != Reason.StopRequest) {
                        startScan();
                    }

                }

                @Override
                public void onScanStartFailure(Reason reason) {

                }

                @Override
                public void onScan(DiscoverPeripheral info) {
                    // Only the first device of a scan is kept, so later onScan calls in the same
                    // scan cannot start a second sync.
                    if (discoverPeripheral == null && !connectionError) {
                        Log.d(TAG, "On scan device found");
                        discoverPeripheral = info;
                        // A found device moves straight into the syncing path without a user tap.
                        onClickingSyncButton();
                    }
                }
            };

        } else {
            // With no device, onClickingSyncButton returns early. showDialogForOmronDevice is
            // stopped earlier by isOmronFeatureAvailable.
            omronHEM9200StatusModel = null;
            discoverPeripheral = null;
        }
        System.out.println(individualTrackerLogAdapter.getCount() + "1222");

        // These views must be looked up before setAction attaches listeners to the two buttons.
        iHealthInfo = findViewById(R.id.iHealthInfo);
        googleFitInfo = findViewById(R.id.googleFitInfo);
        txtiHealthLastSyncedText = findViewById(R.id.txtiHealthLastSyncedText);
        txtiHealthLastSynced = findViewById(R.id.txtiHealthLastSynced);
        btniHealthSync = findViewById(R.id.btniHealthSync);
        btnReadFromSensors = findViewById(R.id.btnReadFromSensors);
    }

    private void onClickingSyncButton() {
        // discoverPeripheral is set only by the scan listener, which exists only in the branch
        // that also creates omronHEM9200StatusModel. Past this guard the status model is therefore
        // non-null.
        if (discoverPeripheral == null)
            return;
        // Shows the shared progress view and redraws the list so the status row shows the new
        // state.
        getProgressViewLayout().setVisibility(View.VISIBLE);//setting progress bar visibility
        // status 2 = syncing
        omronHEM9200StatusModel.setBleDeviceStatus(2);
        Log.d(TAG, "Syncing data to the server.");
        listView.notifyDataSetChanged();
    }

    /**
     * position is an index into individualTrackerLogModels. When a graph row is present, it is at
     * index 0 and the entries start at index 1.
     */
    public void gotoDetailView(int position) {
        Intent intent = new Intent(IndividualTrackerLogWithGraph.this, TrackerDetailViewWithHistory.class);
        intent.putExtra("TYPE", FIELD_TYPE);
        intent.putExtra("TRACKER_ID", TRACKER_ID);
        intent.putExtra("MODEL", individualTrackerLogModels.get(position));
        intent.putExtra("HAS_ATTACHMENT", individualTrackerLogModels.get(position).getHasAttachment());
        // Request code 1991 makes onActivityResult reload the first page when the detail screen
        // returns RESULT_OK.
        startActivityForResult(intent, 1991);
    }

    public void openBleSensorListingPage() {
        Intent intent = new Intent(IndividualTrackerLogWithGraph.this, BleSensorsListingActivity.class);
        intent.putExtra("TYPE", FIELD_TYPE);
        intent.putExtra("TRACKER_ID", TRACKER_ID);
        // Uses the same request code, so a RESULT_OK from the sensor page reloads the log.
        startActivityForResult(intent, 1991);
    }

    /**
     * Reads the stored sensor payload as a JSON array of objects and splits each one into parallel
     * name and value arrays. optString turns a missing key into "". Example:
     * [{"name":"a","value":"1"},{"name":"b"}] gives names [a, b] and values [1, ""].
     */
    public void addCachedDataToTheServer() {
        List<String> valueNameArray = new ArrayList<>();
        List<String> valueArray = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(AppPreference.getSensorPulseDataRequestPayload(this));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                valueNameArray.add(jsonObject.optString("name"));
                valueArray.add(jsonObject.optString("value"));
            }
        } catch (JSONException e) {
            // On a parse error nothing is sent and the stored payload is left as it is.
            return;
        }
        // sendData is only reached when the whole stored payload has been parsed.
        sendData(ApiConstant.BULK_TRACKER_ENTRY, valueNameArray.toArray(new String[0]),
                valueArray.toArray(new String[0]));

    }

    /**
     * Posts the parallel name and value arrays. A success response goes to parseApiResponse, and a
     * network failure only shows the save-failed toast.
     */
    private void sendData(String url, String[] valueNameArray, String[] valueArray) {
        InternetManager internetManager = new InternetManager(url, false, getProgressViewLayout());
        internetManager.getResponseCCAPIPOSTUpdated(IndividualTrackerLogWithGraph.this,
                valueNameArray,
                valueArray, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        Log.v("LOG", "successResponse" + response);
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFailure(VolleyError e) {
                        Log.e(TAG, "responseFromLiveError");
                        Utils.showToast(IndividualTrackerLogWithGraph.this, getString(R.string.err_failed_to_save_sensor_data));
                    }
                });
    }

    /**
     * Only a response whose "status" is true clears the stored payload and its timestamp and
     * reloads the log from the first page. A false or missing status keeps the payload for a later
     * attempt.
     */
    private void parseApiResponse(String response) {
        try {
            JSONObject resObj = new JSONObject(response);
            if (Utils.checkHasOrNull(resObj, "status")) {
                if (resObj.optBoolean("status")) {
                    // Clearing both preferences here means a later addCachedDataToTheServer call
                    // does not resend the same readings.
                    AppPreference.setSensorPulseDataRequestPayload("", this);
                    AppPreference.setSensorPulseDataRequestPayloadDateTime("", this);
                    lowerLimit = 0;
                    upperLimit = 24;
                    getLog(TRACKER_ID);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the click handlers for the add button, the iHealth sync button and the
     * read-from-sensors button.
     */
    private void setAction() {
        circleAddNewTrackerEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before the add-entry screen opens, tagged with the
                // tracker type and the "tracker page" source.
                trackWithProperties(AnalyticsEvents.EVENT_ADD_HEALTH_TRACKER_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_TYPE, FIELD_TYPE)
                        .put(AnalyticsProperties.PROPERTY_FROM, "tracker page")
                        .track();
                // IntentFactory chooses the entry screen from the tracker id. The extras below
                // pass that screen the same type, id and attachment flag.
                Intent intent = new IntentFactory(IndividualTrackerLogWithGraph.this)
                        .getTrackerIntent(TRACKER_ID);

                intent.putExtra("TYPE", FIELD_TYPE);
                intent.putExtra("TRACKER_ID", TRACKER_ID);
                intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                // Request code 1991 reloads the log when the entry screen returns RESULT_OK.
                startActivityForResult(intent, 1991);
                String[][] addTrackerArgs = {{"type",
                        getResources().getString(R.string.Clicked_Add_Tracker_from_Trackers)},
                        {"Tracker Name", FIELD_TYPE}};
                // A second event through setMixPanelEntry, made of key and value pairs.
                setMixPanelEntry(addTrackerArgs);
            }
        });

        btniHealthSync.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the iHealthActions that getLog creates when it shows the iHealth panel for
                // an empty list. The listener is set again on every tap.
                actions.setListener(new iHealthListener() {
                    @Override
                    public void onSuccess(String key) {

                        // A local variable that shadows the count field. It stays 0 when the key
                        // is not a whole number.
                        int count = 0;
                        try {
                            count = Integer.parseInt(key.trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // The last sync time is a string holding epoch milliseconds. It is shown
                        // in the "d MMM yyyy, h:mm a" pattern, and the label is hidden when the
                        // string is blank.
                        String getLastSyncTime = actions.getLastSyncDateAndTime();
                        if (!getLastSyncTime.trim().isEmpty()) {
                            String time = Utils.convertDateObjectToDateString(
                                    Utils.getDateFromMili(Long.parseLong(getLastSyncTime)),
                                    "d MMM yyyy, h:mm a");
                            txtiHealthLastSynced.setText(time);
                            txtiHealthLastSynced.setVisibility(View.VISIBLE);
                        } else {
                            txtiHealthLastSynced.setVisibility(View.GONE);
                        }


                        // Counts as success when the key is blank, or when it is not "-1" and
                        // parses to a non-zero number. Example: "5" shows success and reloads,
                        // while "0", "-1" or "abc" (count 0) show the no-data message.
                        if (key.trim().isEmpty() || (!key.trim().equalsIgnoreCase("-1") && count != 0)) {

                            showDialogSync(R.string.ihealth_data_sync, R.string.my_devices_sync_dialog_sync_success);
                            // activity always holds this screen, so the log is refreshed for the
                            // current tracker after a successful sync.
                            if (activity instanceof IndividualTrackerLogWithGraph) {
                                ((IndividualTrackerLogWithGraph) activity).
                                        refreshLog(TRACKER_ID);
                            }
                        } else {

                            showDialogSync(R.string.ihealth_data_sync, R.string.my_devices_sync_dialog_sync_no_data);
                        }


                    }

                    @Override
                    public void onFailure(String key) {
                        // The keys "-2", "-8" and "-101" each get their own message, and every
                        // other key gets the generic failure text.
                        int resID = 0;
                        if (key.trim().equalsIgnoreCase("-2")) {
                            resID = R.string.my_devices_sync_dialog_sync_failure_internet_connection;
                        } else if (key.trim().equalsIgnoreCase("-8")) {
                            resID = R.string.my_devices_sync_dialog_sync_failure_internet_timeout_error;
                        } else if (key.trim().equalsIgnoreCase("-101")) {
                            resID = R.string.my_devices_sync_dialog_sync_failure_partial_success;
                        } else {
                            resID = R.string.my_devices_sync_dialog_sync_failure;
                        }
                        showDialogSync(R.string.my_devices_sync_dialog_title_ihealth, resID);

                    }
                });
                // Maps the tracker id to the first argument of fetchDatafromiHealth: "3"→1, "1"→3,
                // "15"→4, "43"→8, "2"→2. For any other id nothing is fetched and the listener is
                // not called.
                if (TRACKER_ID.equalsIgnoreCase("3")) {
                    actions.fetchDatafromiHealth(1, true);

                } else if (TRACKER_ID.equalsIgnoreCase("1")) {
                    actions.fetchDatafromiHealth(3, true);
                } else if (TRACKER_ID.equalsIgnoreCase("15")) {
                    actions.fetchDatafromiHealth(4, true);
                } else if (TRACKER_ID.equalsIgnoreCase("43")) {
                    actions.fetchDatafromiHealth(8, true);
                } else if (TRACKER_ID.equalsIgnoreCase("2")) {
                    actions.fetchDatafromiHealth(2, true);
                }
            }
        });

        btnReadFromSensors.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity is this screen, so a tap always opens the BLE sensor listing.
                if (activity instanceof IndividualTrackerLogWithGraph) {
                    ((IndividualTrackerLogWithGraph) activity).openBleSensorListingPage();
                }
            }
        });
    }

    /**
     * Builds a dialog with four texts (title, message, empty negative text, OK) and four colours
     * in the same order. Both button callbacks do nothing.
     */
    private void showDialogSync(final int titleRes, final int messageRes) {
        String[] str = new String[]{
                activity.getResources().getString(titleRes),
                activity.getResources().getString(messageRes),
                "",
                activity.getResources().getString(R.string.my_devices_sync_dialog_ok)
        };

        int[] clr = new int[]{
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color)};

        // A local variable, separate from the field of the same name, so the showing check in
        // showDialogForOmronDeviceForStatus does not see this dialog.
        FourViewCustomDialog autoSyncInfoDialog = new FourViewCustomDialog(activity, str, clr,
                new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {

                    }

                    @Override
                    public void negativeClicked() {

                    }
                });
        autoSyncInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The sync result can arrive after the screen is destroyed, and the dialog is shown only
        // while the activity is still alive.
        if (!activity.isDestroyed()) autoSyncInfoDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child opened with 1991 or 1992 that returns RESULT_OK causes a reload from the first
        // page. Any other result leaves the list unchanged.
        if ((requestCode == 1991 || requestCode == 1992) && resultCode == RESULT_OK) {
            lowerLimit = 0;
            upperLimit = 24;
            getLog(TRACKER_ID);
        }
    }

    /**
     * position indexes individualTrackerLogModels. The id of that model goes into the delete
     * request along with the auth token and the time zone offset.
     */
    public void deleteLogEntry(int position) {
        String url = ApiConstant.DELETE_TRACKER_ENTRY +
                "&trackerEntryId=" + individualTrackerLogModels.get(position).getId() +
                "&token=" + AppPreference.getAuthToken(IndividualTrackerLogWithGraph.this) +
                "&timezoneOffset=" + Utils.getTimeZoneMin();
        FetchCachedResponse fetchHealthFeeds = new FetchCachedResponse(IndividualTrackerLogWithGraph.this, url, false, getProgressViewLayout());
        fetchHealthFeeds.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseCache) {
                // A cached answer is only logged. Only a live answer can trigger the reload.
                Log.v("LOG", "26Oct2015 responseFromCache " + responseCache);
            }

            @Override
            public void responseFromLive(String responseLive) {
                Log.v("LOG", "29Jun2015 responseFromLive " + responseLive);
                parseResponse(responseLive);
            }

            @Override
            public void responseFromLiveError(String responseError) {

            }

            private void parseResponse(String responseLive) {
                try {
                    JSONObject resObj = new JSONObject(responseLive);
                    if (resObj.has("status")) {
                        // A successful delete resets the window to 0..24 and reloads, so the
                        // removed row disappears. Errors leave the list unchanged.
                        if (resObj.optBoolean("status")) {
                            lowerLimit = 0;
                            upperLimit = 24;
                            getLog(TRACKER_ID);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing while a refresh is pending. Otherwise it moves the window forward by
     * progression and marks flag as 1. Example: with count 30, the first call loads up to 49
     * entries, and the next call (lowerLimit 50) stops in getLog.
     */
    public void loadNextIndex(int index) {
        if (isRefreshed) {
            return;
        }

        lowerLimit += progression;
        upperLimit += progression;
        flag = 1;
        getLog(TRACKER_ID);

    }

    /**
     * Loads the first page again with no date range. isRefreshed blocks paging until the response
     * is parsed.
     */
    public void refreshLog(String id) {
        isRefreshed = true;
        lowerLimit = 0;
        upperLimit = 24;
        from = "";
        to = "";
        flag = 0;
        getLog(id);

    }

    /**
     * Same as refreshLog, but keeps the given date range for startDate and endDate.
     */
    public void refreshLogGraph(String id, String from, String to) {
        isRefreshed = true;
        lowerLimit = 0;
        upperLimit = 24;
        this.from = from;
        this.to = to;
        flag = 0;
        getLog(id);
    }

    void getLog(final String id) {
        Log.v("LOG", "03Nov2015 url lowerLimit " + lowerLimit + " upperLimit  " + upperLimit);
        // Stops once the window starts past the last known total. Example: with count 30 and
        // lowerLimit 50, no request is made and setFlag runs.
        if (lowerLimit > count) {
            setFlag();
            return;
        }


        // offset is always 0 and max is upperLimit, so each request returns every entry up to the
        // end of the window, and the list is rebuilt rather than appended to.
        String url = ApiConstant.GET_ENTRIES_FOR_TRACKABLE +
                "&trackableId=" + id +
                "&token=" + AppPreference.getAuthToken(this) +
                "&offset=0" +
                "&max=" + upperLimit +
                "&timezoneOffset=" + Utils.getTimeZoneMin() +
                "&startDate=" + from +
                "&endDate=" + to;

        // Logs only the base URL and tracker id, so the token does not appear in the log.
        Log.v("LOG", "03Nov2015 url " + ApiConstant.GET_ENTRIES_FOR_TRACKABLE + "&trackableId=" + id);

        FetchCachedResponse fetchHealthFeeds = new FetchCachedResponse(IndividualTrackerLogWithGraph.this, url, false, getProgressViewLayout());
        // Only the live response is parsed. The cache callback only logs.
        fetchHealthFeeds.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseCache) {
                Log.v("LOG", "26Oct2015 responseFromCache " + responseCache);
            }

            @Override
            public void responseFromLive(String responseLive) {
                Log.v("LOG", "29Jun2015 responseFromLive " + responseLive);
                parseResponse(responseLive);
            }

            @Override
            public void responseFromLiveError(String responseError) {

            }

            private void parseResponse(String responseLive) {
                try {
                    JSONObject resObj = new JSONObject(responseLive);
                    if (Utils.checkHasOrNull(resObj, "count")) {
                        // Updates the total before the list is touched. If the window already
                        // starts past the new total, the list is left as it was.
                        count = resObj.optInt("count");
                        if (lowerLimit > count) {
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject resObj = new JSONObject(responseLive);
                    if (Utils.checkHasOrNull(resObj, "status")) {
                        if (resObj.optBoolean("status")) {

                            if (isRefreshed) {
                                isRefreshed = false;
                                individualTrackerLogModels.clear();
                            }

                            // The list is emptied on every successful response because the
                            // response holds the whole window from offset 0.
                            individualTrackerLogModels.clear();

                            // these trackers have no graph row
                            if (!id.equalsIgnoreCase("21") && !id.equalsIgnoreCase("6") && !id.equalsIgnoreCase("5") && !id.equalsIgnoreCase("48") &&
                                    !id.equalsIgnoreCase("70") && !id.equalsIgnoreCase("49") && !id.equalsIgnoreCase("52")) {

                                // The graph row is added only when graphPlotEntries is present and
                                // non-empty. Trackers with no data therefore get no empty graph.
                                if (Utils.checkHasOrNull(resObj, "graphPlotEntries")) {

                                    JSONArray jsonArray = resObj.optJSONArray("graphPlotEntries");

                                    if (jsonArray != null && jsonArray.length() != 0) {
                                        IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
                                        // View type 0 is the graph row. It is added before the
                                        // parsed entries, so it ends up at index 0.
                                        individualTrackerLogModel.setViewType(0);
                                        individualTrackerLogModel.setGraphTitle(Utils.getTracker(IndividualTrackerLogWithGraph.this, FIELD_TYPE));
                                        individualTrackerLogModel.setTrackableId(TRACKER_ID);
                                        // With no separate graph data the raw response goes to the
                                        // graph row. Otherwise a copy with graphPlotEntries
                                        // replaced by graphEntries is used.
                                        if (graphEntries == null)
                                            individualTrackerLogModel.setResponse(responseLive);
                                        else {
                                            resObj.put("graphPlotEntries", graphEntries);
                                            individualTrackerLogModel.setResponse(resObj.toString());
                                        }
                                        // The graph row is stamped with the current time rather
                                        // than with a time from the entries.
                                        individualTrackerLogModel.setRecordedDate(Utils.getCurrentDateInMilis());
                                        individualTrackerLogModel.setId(id);
                                        individualTrackerLogModel.setIsMonitored(ISMONITORED);
                                        individualTrackerLogModel.setHasAttachment(HAS_ATTACHMENT);
                                        individualTrackerLogModels.add(individualTrackerLogModel);
                                    }

                                }
                            }
                            setFlag();

                            MainParser mainParser = new MainParser();
                            ArrayList<IndividualTrackerLogModel> list = new ArrayList<>();

                            // MainParser fills a new list from the same response. The entries are
                            // added after the graph row.
                            mainParser.parseLogResp(responseLive, list, IndividualTrackerLogWithGraph.this);

                            Log.v("LOG", "15Mar2016 Size " + individualTrackerLogModels.size());

                            individualTrackerLogModels.addAll(list);

                            // The list view redraws once, after the graph row and the entries are
                            // both in place.
                            listView.notifyDataSetChanged();

                            // The iHealth panel can appear only when the list, graph row included,
                            // is empty and the tracker is one of the listed ids.
                            if (individualTrackerLogModels.isEmpty()) {
                                if (TRACKER_ID.equalsIgnoreCase("3") || TRACKER_ID.equalsIgnoreCase("1")
                                        || TRACKER_ID.equalsIgnoreCase("2") || TRACKER_ID.equalsIgnoreCase("15") || TRACKER_ID.equalsIgnoreCase("43")) {
                                    actions = new iHealthActions(activity);
                                    // The panel is shown only when iHealth sync is already
                                    // enabled. The sync button relies on the actions instance
                                    // created just above.
                                    if (actions.isSyncEnabled()) {
                                        iHealthInfo.setVisibility(View.VISIBLE);
                                        String getLastSyncTime = actions.getLastSyncDateAndTime();
                                        if (!getLastSyncTime.trim().isEmpty()) {
                                            String time = Utils.convertDateObjectToDateString(
                                                    Utils.getDateFromMili(Long.parseLong(getLastSyncTime)),
                                                    "d MMM yyyy, h:mm a");
                                            txtiHealthLastSynced.setText(time);
                                            txtiHealthLastSyncedText.setVisibility(View.VISIBLE);
                                            txtiHealthLastSynced.setVisibility(View.VISIBLE);
                                        } else {
                                            txtiHealthLastSyncedText.setVisibility(View.GONE);
                                            txtiHealthLastSynced.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // Tracker "8" with no entries shows the Google Fit panel when the
                                // feature is enabled.
                                if (TRACKER_ID.equals("8")) {
                                    if (GoogleFitManager.isFeatureEnabled(activity)) {
                                        googleFitInfo.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // Any non-empty result hides the iHealth panel.
                                iHealthInfo.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        );
    }

    /**
     * Loads graph data for a date range. If status is true it stores graphEntries and reloads the
     * log for the same range through refreshLogGraph. Both the cached and the live callback go to
     * parseResponse.
     */
    public void getTrackerEntryGraph(final String trackerId, final String startDate, final String endDate) {
        String url = ApiConstant.GET_TRACKER_ENTRIES_FOR_GRAPH_USING_TRACKABLE +
                TRACKER_ID +
                "&startDate=" + startDate +
                "&endDate=" + endDate +
                "&token=" + AppPreference.getAuthToken(activity) +
                "&timezoneOffset=" + Utils.getTimeZoneMin();
        Log.v("LOG", "18Nov2015  url " + ApiConstant.GET_TRACKER_ENTRIES_FOR_GRAPH_USING_TRACKABLE + TRACKER_ID);
        FetchCachedResponse fetchHealthFeeds = new FetchCachedResponse(activity, url, false, activity.getProgressViewLayout());
        fetchHealthFeeds.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseCache) {
                Log.v("LOG", "26Oct2015 responseFromCache " + responseCache);
                parseResponse(responseCache);
            }

            @Override
            public void responseFromLive(String responseLive) {
                Log.v("LOG", "29Jun2015 responseFromLive " + responseLive);
                parseResponse(responseLive);
            }

            @Override
            public void responseFromLiveError(String responseError) {

            }

            private void parseResponse(String responseLive) {
                try {
                    JSONObject resObj = new JSONObject(responseLive);
                    if (resObj.has("status")) {
                        if (resObj.optBoolean("status")) {
                            // Stored on the field so every later getLog puts these entries into
                            // the graph row.
                            graphEntries = resObj.optJSONArray(("graphEntries"));
                            graphRefresh = 0;
                            refreshLogGraph(trackerId, startDate, endDate);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Makes the action bar's progress bar the progress view used by all requests on this screen.
     * Back closes the screen and the main menu button opens the Omron status dialog.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

                showDialogForOmronDevice();

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String searchString) {

            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }


        });
    }

    private boolean isOmronFeatureAvailable() {
        // The Omron features apply only to tracker "1", and only while the HEM9210 preference is
        // on.
        return "1".equalsIgnoreCase(TRACKER_ID) && AppPreference.getOmronHEM9210Enabled(this);
    }

    private void showDialogForOmronDevice() {
        if (!isOmronFeatureAvailable())
            return;

        // Once a device has been found, a toast about the sync in progress is shown instead of the
        // dialog.
        if (null != discoverPeripheral) {
            Utils.showToast(this, getString(R.string.tracker_list_with_graph_omron_issue_dialog_desc_data_sync));
            return;

        }
        boolean isBlueToothEnabled = BleUtils.isBluetoothEnabled(this);
        boolean isLocationEnabled = BleUtils.isLocationEnabled(this);
        // -1 bluetooth off, -2 location off, -4 both off, -5 no device near by
        int status = -5;

        // Both checks are tested first, so when Bluetooth and location are both off the result is
        // -4 rather than -1 or -2. Example: Bluetooth off with location on gives -1.
        if (!isBlueToothEnabled && !isLocationEnabled)

            status = -4;
        else if (!isBlueToothEnabled)
            status = -1;
        else if (!isLocationEnabled)
            status = -2;
        showDialogForOmronDeviceForStatus(status);
    }

    private void showDialogForOmronDeviceForStatus(int status) {
        int id = 0;

        // Any code not handled here returns without showing a dialog.
        switch (status) {
            case -1:
                id = R.string.tracker_list_with_graph_omron_issue_dialog_desc_bluetooth_off;
                break;

            case -2:
                id = R.string.tracker_list_with_graph_omron_issue_dialog_desc_location_off;
                break;
            case -4:
                id = R.string.tracker_list_with_graph_omron_issue_dialog_desc_bluetooth_and_location_off;
                break;
            case -5:
                id = R.string.tracker_list_with_graph_omron_issue_dialog_desc_no_device_near_by;
                break;
            default:
                return;

        }

        String title = getString(R.string.tracker_list_with_graph_omron_issue_dialog_title);
        String desc = getString(id);
        String negativeText = getString(R.string.tracker_list_with_graph_omron_issue_dialog_button_negative);
        String positiveText = getString(R.string.tracker_list_with_graph_omron_issue_dialog_button_positive);
        String[] confirmDialogText = new String[]{title, desc, negativeText, positiveText};

        int titleColor = Utils.getColor(this, R.color.app_label_color);
        int descColor = Utils.getColor(this, R.color.app_label_color_secondary);
        int negativeColor = Utils.getColor(this, R.color.app_label_color);
        int positiveColor = Utils.getColor(this, R.color.app_label_color);

        int colorsNew[] = new int[]{titleColor, descColor, negativeColor, positiveColor};

        // Does nothing while an Omron dialog from an earlier call is still showing.
        if (autoSyncInfoDialog != null && autoSyncInfoDialog.isShowing())
            return;
        autoSyncInfoDialog = new FourViewCustomDialog(this,
                confirmDialogText, colorsNew,
                new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {
                    }

                    @Override
                    public void negativeClicked() {

                    }
                });
        autoSyncInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Checked again just before showing, so the dialog is not shown on a destroyed activity.
        if (isDestroyed() || autoSyncInfoDialog.isShowing())
            return;
        autoSyncInfoDialog.show();
    }

    /**
     * flag goes back to 0 only when no start date is set. With a date range, flag keeps its value.
     */
    private void setFlag() {
        if (from.equals("")) {
            flag = 0;
        }
    }

    @Override
    protected String getActivityId() {
        return "IndividualTrackerLogWithGraph";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_individual_tracker_with_graph_ui;
    }

    /**
     * Sorts by recorded date string in descending order because the arguments are compared in
     * reverse. The order is lexicographic and ignores case, so it is newest-first only when the
     * date strings sort chronologically.
     */
    public class IgnoreCaseComparator implements Comparator<IndividualTrackerLogModel> {
        @Override
        public int compare(IndividualTrackerLogModel trackerLogModel, IndividualTrackerLogModel otherTrackerLogModel) {
            return (otherTrackerLogModel.getRecordedDate().compareToIgnoreCase(trackerLogModel.getRecordedDate()));
        }
    }

    private void startScan() {
    }

    String getUSerSettings() {

        return "";
    }

}
