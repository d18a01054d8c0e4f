/*
 * Shows a paged log of tracker entries for one monitoring package and offers a dialog for adding
 * new entries to that package's trackers. The host passes a package to getTrackerEntryStreamsDash,
 * which sets the empty-case view, clears the rows, resets paging and calls getTrackerEntryStreams.
 * That method builds the request URL and sends it through MonitorService; the response is parsed
 * into a single list, individualTrackerLogModels, which the adapter and the list view also use.
 * init, run from onViewCreated, must finish before any other method, because it creates the list
 * view, the row list and the dialog. Deleting an entry, paging and the info screen all rely on the
 * package stored by the last getTrackerEntryStreamsDash call.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.dialog.MultiItemListDialog.MultiItemListDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hppatient.modules.mytrackers.parser.TrackerLog;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanDetailActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoredTrackablesModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.adapter.AddEntryTrackableListAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.models.PackagesInfoForUser;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.monitor_service.MonitorService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitoringLog extends Fragment implements JSONConstant {
    VerticalListView listView;
    /**
     * Rows shown by the adapter, which receives this same list object in init; it is cleared and
     * refilled in place and then followed by notifyDataSetChanged, never replaced.
     */
    ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    IndividualTrackerLogAdapter individualTrackerLogAdapter;
    /**
     * Paging window: loadNextIndex moves both limits up by progression, and count holds the total
     * reported by the last response, which stops requests that would start past the end.
     */
    int lowerLimit = 0;
    int upperLimit = 24;
    int progression = 10;
    int count = 0;
    /**
     * Created once in init and reused; onClickingUpdateTracker only refills its data and shows it.
     */
    private MultiItemListDialog multiItemListDialog;
    private CCPackageModel ccPackage;
    /**
     * Id of the most recent request; a response whose captured id no longer matches this field is
     * dropped.
     */
    private String packageId;
    private String name;
    /**
     * List object handed to the dialog adapter in prepareDialogForUpdateTrackers; it is refilled
     * with clear and addAll so the adapter keeps the same reference.
     */
    private List<MonitoredTrackablesModel> monitoredTrackers;

    public MonitoringLog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_my_tracker_log_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run before doAction, which reads the list view that init looks up.
        init(view);
        doAction();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Resets the paging start each time the host activity is created.
        lowerLimit = 0;
    }

    private void doAction() {
        listView.getDoActionButtonVList().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (view.getId() == R.id.btnUpdateTracker) {
                    onClickingUpdateTracker();
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("LOG", "10Jan2018  onActivityResult ");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing unless the current package has at least one trackable, so the dialog never
     * opens empty.
     */
    public void onClickingUpdateTracker() {
        if (ccPackage != null && ccPackage.getTrackables() != null && !ccPackage.getTrackables().isEmpty()) {
            monitoredTrackers.clear();
            IgnoreCaseComparator icc = new IgnoreCaseComparator();
            // Sorts the list returned by getTrackables in place, so that list is left in
            // display-name order for later calls too.
            Collections.sort(ccPackage.getTrackables(), icc);
            monitoredTrackers.addAll(ccPackage.getTrackables());
            // Showing a dialog on a finished or destroyed activity fails with a window token
            // error, so the method returns without showing it.
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            if (multiItemListDialog != null) {
                multiItemListDialog.show();
            }
        }

    }

    /**
     * Closes the picker first so it is not left on screen while the tracker screen opens, then
     * builds the intent for the chosen tracker id and tags it with the current package id.
     */
    public void onClickingAddNewTrackerEntry(MyTrackerModel model) {
        if (multiItemListDialog != null && multiItemListDialog.isShowing()) {
            multiItemListDialog.dismiss();
        }
        Log.v("08May2019", model.getName());
        Intent intent = new IntentFactory(getActivity()).getTrackerIntent(model.getId());
        intent.putExtra("TYPE", model.getName());
        intent.putExtra("TRACKER_ID", model.getId());
        intent.putExtra("HAS_ATTACHMENT", model.getHasAttachment());
        intent.putExtra("MONITORING_PACKAGE_ID", packageId);
        // Started through the activity, so the result for request code 1990 reaches the activity's
        // onActivityResult and not this fragment's.
        getActivity().startActivityForResult(intent, 1990);
    }

    private void prepareDialogForUpdateTrackers() {
        // The adapter gets this fragment along with the shared monitoredTrackers list, which is
        // still empty at this point and is filled later by onClickingUpdateTracker.
        AddEntryTrackableListAdapter adapter = new AddEntryTrackableListAdapter(this,
                monitoredTrackers);

        String title = getString(R.string.health_line_bottom_bar_update_tracker_dialog_title);
        // The dialog has no add button (add disabled, icon 0, empty label) and shows at most six
        // rows before it scrolls.
        multiItemListDialog = new MultiItemListDialog(getActivity(), title, new MultiItemListDialog.DialogAdapter() {

            @Override
            public BaseAdapter getListAdapter() {
                return adapter;
            }

            @Override
            public int getAddButtonIcon() {
                return 0;
            }

            @Override
            public String getAddButtonLabel() {
                return "";
            }

            @Override
            public int getMaxItemVisible() {
                return 6;
            }

            @Override
            public boolean isAddEnabled() {
                return false;
            }

            @Override
            public void onAddItemClicked() {

            }
        });

        // Replaces the default window background with a transparent one, so only the dialog's own
        // layout is drawn.
        multiItemListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A null package gets the empty-case image and text for having no monitoring package;
     * otherwise the initial text is shown until data arrives.
     */
    public void getTrackerEntryStreamsDash(CCPackageModel ccPackage, boolean isCache) {
        if (ccPackage == null) {
            listView.setEmptyCaseImage(R.drawable.monitoring_log_empty_case_icon);
            listView.setInfoText(new int[]{R.string.monitoring_text_data_log_1, R.string.monitoring__text_data_log_2,
                    R.string.tracker_data_log_buton_text});
        } else {
            listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);
            listView.setInfoText(new int[]{R.string.monitoring_text_data_init, R.string.monitoring__text_data_init2,
                    R.string.tracker_data_log_buton_text});
        }
        // Clears and refreshes before the null check, so rows left over from an earlier package
        // disappear even when no new package is given.
        individualTrackerLogModels.clear();
        listView.notifyDataSetChanged();
        if (ccPackage == null) {
            return;
        }
        Log.v("LOG", "10Jan2018  if(ccPackage ! = null){ ");
        this.ccPackage = ccPackage;
        packageId = ccPackage.getCcPackageId();

        // Starts again from the first page; without this a new package would inherit the window
        // and count of the previous one.
        lowerLimit = 0;
        upperLimit = 24;
        progression = 10;
        count = 0;
        name = ccPackage.getName();
        getTrackerEntryStreams(packageId, isCache);
    }

    /**
     * Sets up the list view, the row list and the dialog; the action button is hidden, so the
     * empty case shows only the image and text.
     */
    void init(View view) {
        listView = (VerticalListView) view.findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);
        listView.setInfoText(new int[]{R.string.monitoring_text_data_init, R.string.monitoring__text_data_init2,
                R.string.tracker_data_log_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        individualTrackerLogModels = new ArrayList<>();
        // The host activity is cast to BaseActivity, so hosting this fragment in any other
        // activity throws a ClassCastException here.
        individualTrackerLogAdapter = new IndividualTrackerLogAdapter(((BaseActivity) getActivity()), this, individualTrackerLogModels, listView.getListViewCustom());
        listView.setAdapter(individualTrackerLogAdapter);

        /*
        Multi item dialog
         */
        monitoredTrackers = new ArrayList<>();
        prepareDialogForUpdateTrackers();
    }

    /**
     * position indexes individualTrackerLogModels directly, so it must point to an entry row and
     * not to a day header or offline-count row. The tracker type comes from Utils.getTracker
     * applied to the row's tracker name.
     */
    public void gotoDetailView(int position) {
        String type = Utils.getTracker(getActivity(), individualTrackerLogModels.get(position).getTrackerName());
        Intent intent = new Intent(getActivity(), TrackerDetailViewWithHistory.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("TRACKER_ID", individualTrackerLogModels.get(position).getTrackableId());
        intent.putExtra("HAS_ATTACHMENT", individualTrackerLogModels.get(position).getHasAttachment());
        intent.putExtra("MODEL", individualTrackerLogModels.get(position));
        getActivity().startActivityForResult(intent, 911);
    }

    /**
     * Moves the window forward by progression; for example, 0 and 24 become 10 and 34. It needs a
     * package already set by getTrackerEntryStreamsDash, since it reads ccPackage.
     */
    public void loadNextIndex(int index) {
        lowerLimit = lowerLimit + progression;
        upperLimit = upperLimit + progression;
        getTrackerEntryStreams(ccPackage.getCcPackageId(), false);
    }

    /**
     * Reloads the current package without the cache and resets paging to the first window.
     */
    public void loadDataFromLiveSync() {
        getTrackerEntryStreamsDash(ccPackage, false);
    }

    /**
     * Orders trackables by display name without regard to case, so "blood pressure" comes before
     * "Weight" even though a lowercase letter sorts after an uppercase one.
     */
    public class IgnoreCaseComparator implements Comparator<MonitoredTrackablesModel> {
        @Override
        public int compare(MonitoredTrackablesModel item1, MonitoredTrackablesModel item2) {

            return item1.getTrackable().getTrackerDisplayName().compareToIgnoreCase(item2.getTrackable().getTrackerDisplayName());
        }

    }

    /**
     * Returns quietly on a blank package id, on a window that starts past the known count, or when
     * the fragment is detached, since the URL needs the activity to read preferences.
     */
    public void getTrackerEntryStreams(String packageId, boolean isCache) {
        if (packageId == null || packageId.trim().isEmpty()) {
            Log.e("MonitoringLog", "Must specify package id");
            return;
        }

        // count comes from the previous response; for example, with count 30 and lowerLimit 40 no
        // request is sent. On the first call both are 0, so the request goes through.
        if (lowerLimit > count) {
            return;
        }


        if (getActivity() == null) {
            return;
        }

        // Stored before the request so the response check in parseResponse can tell whether a
        // newer request replaced this one.
        this.packageId = packageId;

        // offset is always 0 and max is upperLimit, so every page request returns all entries from
        // the start up to the window end, and the list is rebuilt instead of appended to.
        String link = ApiConstant.GET_TRACKERENTRYSTREAMS + "patientUserId=" + AppPreference.getUserId(getActivity()) +
                "&packageId=" + packageId + "&offset=" + 0 +
                "&max=" + upperLimit
                + "&timezoneOffset=" + Utils.getTimeZoneMin()
                + "&token=" + AppPreference.getAuthToken(getActivity());

        // Log the request without the auth token
        Log.v("LOG", "22Jan2018 " + link.substring(0, link.lastIndexOf("&token=")));

        MonitorService.getInstance().getTrackerEntryStreams((BaseActivity) getActivity(), link, isCache, new MonitorService.ServiceListener<PackagesInfoForUser>() {


            @Override
            public void serviceSuccess(String response) {
                parseResponse(response);
            }

            private void parseResponse(String response) {
                // packageId here is the parameter captured by this listener, and the field is the
                // latest request; if they differ, the response belongs to an older package and is
                // ignored.
                if (response != null && !response.isEmpty() && packageId.equalsIgnoreCase(MonitoringLog.this.packageId)) {
                    Log.v("LOG", "22Jan2018  getTrackerEntryStreams  response == null || response.isEmpty()");
                    try {
                        JSONObject object = new JSONObject(response);
                        Log.v("LOG", "10Jan2018   " + "try {");
                        if (Utils.checkHasOrNull(object, "count")) {
                            // If the new total puts lowerLimit past the end, parsing stops before
                            // the list is cleared, so the rows already shown stay.
                            count = object.optInt("count");
                            Log.v("LOG", "10Jan2018   " + "count = " + count);
                            Log.v("LOG", "10Jan2018   " + "lowerLimit = " + lowerLimit);
                            if (lowerLimit > count) {
                                Log.v("LOG", "10Jan2018   " + "if (lowerLimit > count)");
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A parse failure in the count block above is only logged, and this block
                    // parses the response again from scratch.
                    try {
                        JSONObject root = new JSONObject(response);
                        // The list is rebuilt from nothing for each accepted response.
                        individualTrackerLogModels.clear();


                        if (Utils.checkHasOrNull(root, "entries")) {

                            // The unit and tracker-template JSON objects are parsed once per
                            // response and shared by every entry built below.
                            JSONObject globalUnitJSONObject = new JSONObject(JsonString.unitJson);
                            JSONObject globalTemplateJSONObject = new JSONObject(AppController.getObjectMapper().writeValueAsString(TrackerUtils.getTrackerTemplate()));

                            // Unit settings default to 1 when the response has no userSettings;
                            // when userSettings is present, any missing key reads as 0 through
                            // optInt.
                            int height = 1;
                            int weight = 1;
                            int waist = 1;
                            int temperature = 1;
                            int bloodsugar = 1;
                            int cholesterol = 1;
                            int bloodKetone = 1;
                            int urineGlucose = 1;

                            if (Utils.checkHasOrNull(root, "userSettings")) {

                                try {
                                    // The received unit settings are saved to preferences; a
                                    // failure to save is only logged and parsing goes on.
                                    AppPreference.setUserUnitSettings(root.optJSONObject("userSettings").toString(), getActivity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                JSONObject userSettings = root.optJSONObject("userSettings");
                                Log.v("LOG", "22Feb2015 1 " + userSettings.toString());
                                height = userSettings.optInt("height");
                                weight = userSettings.optInt("weight");
                                waist = userSettings.optInt("waist");
                                temperature = userSettings.optInt("temperature");
                                bloodsugar = userSettings.optInt("bloodsugar");
                                cholesterol = userSettings.optInt("cholesterol");
                                bloodKetone = userSettings.optInt("bloodKetone");
                                urineGlucose = userSettings.optInt("urineGlucose");
                            }

                            String type = "";

                            // The trackable id picks which unit setting becomes the type string;
                            // for example, id "2" with a weight setting of 1 gives "1". Ids
                            // without a case, or a missing trackable, leave the type empty.
                            if (Utils.checkHasOrNull(root, "trackable")) {
                                switch (root.optJSONObject("trackable").optString("id", "").trim()) {
                                    case "2":
                                        type += weight;
                                        break;
                                    case "45":
                                        type += height;
                                        break;
                                    case "20":
                                        type += waist;
                                        break;
                                    case "43":
                                        type += temperature;
                                        break;
                                    case "7":
                                        type += cholesterol;
                                        break;
                                    case "53":
                                        type += urineGlucose;
                                        break;
                                    case "51":
                                        type += bloodKetone;
                                        break;
                                }
                                Log.v("LOG", "22Feb2015 2 type " + type);

                            }

                            // Entries stored offline add one leading row of view type 32 whose
                            // data is their count as text; three stored entries give "3". A stored
                            // string that cannot be parsed is only logged.
                            if (AppPreference.getOffLineTrackerEntries(getActivity()).length() != 0) {
                                try {
                                    JSONArray jsonArray = new JSONArray(AppPreference.getOffLineTrackerEntries(getActivity()));
                                    Log.v("LOG", "21Dec2017 " + jsonArray.toString());
                                    if (jsonArray.length() != 0) {
                                        IndividualTrackerLogModel model;
                                        model = new IndividualTrackerLogModel();
                                        model.setViewType(32);
                                        model.setRecordedDate(null);
                                        model.setData("" + jsonArray.length());
                                        individualTrackerLogModels.add(model);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            JSONArray jsonArrayEntries = root.optJSONArray("entries");

                            // Each day adds a header row of view type 3 carrying the day string,
                            // followed by that day's entries, so row positions do not match entry
                            // indexes.
                            for (int i = 0; i < jsonArrayEntries.length(); i++) {
                                JSONObject logObject = jsonArrayEntries.getJSONObject(i);
                                String date = logObject.optString("day");
                                IndividualTrackerLogModel model = new IndividualTrackerLogModel();
                                model.setViewType(3);
                                model.setRecordedDate(null);
                                model.setTypeThreeDateString(date);
                                individualTrackerLogModels.add(model);

                                JSONArray jsonArray;
                                IndividualTrackerLogModel individualTrackerLogModel;
                                // A day without a value array makes the loop below throw, which
                                // the outer catch turns into a logged error and a refresh showing
                                // the rows added so far.
                                jsonArray = logObject.optJSONArray("value");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    // Only items with an entry object produce a row, and entries
                                    // that TrackerLog returns as null are skipped. viewStatus and
                                    // isValueBreached are copied only when present, and each row
                                    // is tagged with the package id.
                                    if (Utils.checkHasOrNull(jsonObject, "personalHealthRecordItemEntry")) {
                                        JSONObject entryJson = jsonObject.getJSONObject("personalHealthRecordItemEntry");
                                        individualTrackerLogModel = TrackerLog.createIndividualTrackerLogModel((BaseActivity) getActivity(), entryJson, globalTemplateJSONObject,
                                                globalUnitJSONObject, type, height, weight, waist, temperature, bloodsugar, cholesterol, bloodKetone, urineGlucose);
                                        if (individualTrackerLogModel != null) {
                                            if (Utils.checkHasOrNull(jsonObject, "viewStatus")) {
                                                individualTrackerLogModel.setViewStatus(jsonObject.optInt("viewStatus"));
                                            }
                                            if (Utils.checkHasOrNull(jsonObject, "isValueBreached")) {
                                                individualTrackerLogModel.setValueBreached(jsonObject.optBoolean("isValueBreached"));
                                            }
                                            individualTrackerLogModel.setPackageId(packageId);
                                            individualTrackerLogModels.add(individualTrackerLogModel);
                                        }
                                    }
                                }
                            }
                            // Zero rows means no offline row and no days were returned, so the
                            // info text changes to the message for having no entries.
                            if (individualTrackerLogModels.size() == 0) {
                                listView.setInfoText(new int[]{R.string.Contact_No_tracker_entries,
                                        R.string.Contact_No_tracker_entries_your_health_tracker,
                                        R.string.tracker_data_log_buton_text});
                            }
                        }
                        // Refreshes even when the response has no entries key, in which case the
                        // cleared list shows the empty case.
                        listView.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Refreshes after a failure too, so the view matches the list as cleared
                        // or partly rebuilt.
                        listView.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void serviceFailed() {

            }

            @Override
            public void serviceSuccess(PackagesInfoForUser response) {

            }
        });

    }

    public void deleteLogEntry(final int position) {
        // The model is captured before the asynchronous call and removed by object, so the correct
        // row goes even if positions shift before the reply.
        final IndividualTrackerLogModel deletedEntry = individualTrackerLogModels.get(position);
        String url = ApiConstant.DELETE_TRACKER_ENTRY + "&trackerEntryId=" + deletedEntry.getId() +
                "&token=" + AppPreference.getAuthToken(getActivity()) + "&timezoneOffset=" + Utils.getTimeZoneMin();
        new FetchCachedResponse(getActivity(), url, false, ((BaseActivity) getActivity()).getProgressViewLayout()).getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "26Oct2015 responseFromCache " + response);
            }

            // Only the live response is acted on; a cached reply is only logged, so a deletion is
            // never applied from cache.
            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObjectAnnotation = new JSONObject(response);
                    if (jsonObjectAnnotation.has("status")) {
                        if (jsonObjectAnnotation.optBoolean("status")) {
                            // Removed only when the server reports status true; anything else,
                            // including unparseable JSON, leaves the row in place.
                            individualTrackerLogModels.remove(deletedEntry);
                            listView.notifyDataSetChanged();
                            // Fewer than two rows left, for example a lone day header after
                            // removing that day's only entry, triggers a full reload of the first
                            // window.
                            if (individualTrackerLogModels.size() < 2) {
                                loadDataFromLiveSync();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    /**
     * Passes the current package id and package as extras; both stay null until a package has been
     * loaded.
     */
    public void onClickingInfoButton() {
        Intent intent = new Intent(getActivity(), MonitoringPlanDetailActivity.class);
        intent.putExtra("2", packageId);
        intent.putExtra("1", ccPackage);
        startActivity(intent);
    }
}
