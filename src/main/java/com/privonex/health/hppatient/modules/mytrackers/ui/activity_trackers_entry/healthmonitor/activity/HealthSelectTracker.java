/*
 * Shows a health-monitor screen whose layout depends on the intent's "status" extra: it lists
 * device-supported trackers, opens one tracker's entry fragment directly, or asks the user to
 * connect a device. onCreate stores the instance in the static mActivity, builds the action bar,
 * and parses the cached active-tracker JSON into a list of tracker id strings. init then turns
 * those ids into list rows. Tapping a row hides the list, swaps the matching fragment into the
 * your_placeholder container and sets TRACKER_CLOSE to 1. Both the action-bar back button and the
 * system back key read that flag to choose between returning to the list and finishing this screen
 * along with two health-monitor screens beneath it.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.modules.myphr.models.health_profile.MyHealthProfileModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.AllTrackersModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.adapter.SelectTrackerAdapter;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.BgFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.BpFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.BtFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.OxygenFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.SPO2HFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.utils.HcService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthSelectTracker extends BaseActivity implements TrackerConstants {
    CustomActionBar actionBar;
    FragmentTransaction ft;
    ConstraintLayout lytConnect, lytConnect2;
    SelectTrackerAdapter selectTrackerAdapter;
    private VerticalListView listViewMyHealth;
    private ArrayList<MyHealthProfileModel> myHealthModels;
    private String TRACKER_STATUS;
    private final int TRACKER_BLOODP = 1;
    private final int TRACKER_BLOODG = 2;
    private final int TRACKER_SPO = 3;
    private final int TRACKER_HEARTRATE = 4;
    private final int TRACKER_TEMP = 5;
    /**
     * Holds 0 while the list, or a directly opened tracker, is showing, and 1 after a row click
     * opened a fragment. The back handlers use it to choose between restoring the list and
     * finishing.
     */
    private int TRACKER_CLOSE = 0;
    public HcService mHcService;
    /**
     * setPage and callAllTrackers pass this static to AppPreference. It is set in onCreate before
     * either runs and cleared in onDestroy.
     */
    public static Activity mActivity;
    /**
     * Holds tracker id strings collected by callAllTrackers, limited to 1, 3, 8, 15 and 43, in the
     * order they appear in the cached JSON. Duplicates are kept and each one becomes its own row.
     */
    ArrayList<String> allTrackersModels;

    @Override
    protected String getActivityId() {
        return "Select Tracker";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_health_monitor_tracker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before callAllTrackers and setPage, which both read preferences through
        // mActivity.
        mActivity = this;
        // The action bar has to exist before init, because setPage sets its title in the status
        // "2" branch.
        setUpActionBar();
        // This fills allTrackersModels, which init iterates; running init first would loop over a
        // null list.
        callAllTrackers();

        init();
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only when this instance is the one stored and is really finishing.
        // A destroy caused by a configuration change leaves the reference alone, and so does an
        // older instance's destroy after a newer one has registered.
        if (mActivity == this && isFinishing())
            mActivity = null;
        super.onDestroy();
    }


    void init() {

        // The caller must pass a "status" extra. setPage calls equals on it, so a missing extra
        // ends in a NullPointerException.
        TRACKER_STATUS = getIntent().getStringExtra("status");

        listViewMyHealth = findViewById(R.id.listViewMyHealth);
        lytConnect = findViewById(R.id.lytConnect);
        lytConnect2 = findViewById(R.id.lytConnect2);


        // setPage chooses the screen state before any rows exist. The rows below are still built
        // in every status.
        setPage();

        myHealthModels = new ArrayList<>();
        // The adapter holds the same list instance that the loop fills, so notifying the view
        // afterwards is enough to show the new rows.
        selectTrackerAdapter = new SelectTrackerAdapter(this, myHealthModels, listViewMyHealth.getListViewCustom());

        listViewMyHealth.setAdapter(selectTrackerAdapter);

        getResources().getIntArray(R.array.patient_health_profile_list_items);


        int img;
        int text;
        // Each id is mapped to an icon and a label. For example, ids ["8","1"] produce the
        // heart_rate row and then the blood_presure row, with item ids 8 and 1. Any other id hits
        // continue and gets no row.
        for (String s : allTrackersModels) {
            switch (s) {
                case "1":
                    img = R.drawable.trk_blood_pressure;
                    text = R.string.blood_presure;
                    break;
                case "3":
                    img = R.drawable.trk_blood_sugar;
                    text = R.string.blood_glucose;
                    break;
                case "15":

                    img = R.drawable.trk_oxygen_level;
                    text = R.string.sop2;
                    break;
                case "8":
                    img = R.drawable.trk_pulse;
                    text = R.string.heart_rate;
                    break;
                case "43":
                    img = R.drawable.trk_temperature;
                    text = R.string.temp;
                    break;
                default:
                    continue;
            }

            MyHealthProfileModel myHealthModel = new MyHealthProfileModel();
            // The numeric id is what the click listener later converts back to a string and
            // switches on.
            myHealthModel.setItemId(Integer.valueOf(s));
            myHealthModel.setResorceId(img);
            myHealthModel.setText(getString(text));
            myHealthModels.add(myHealthModel);

        }

        listViewMyHealth.notifyDataSetChanged();


        listViewMyHealth.getListViewCustom().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewMyHealth.setVisibility(View.GONE);
                // position indexes myHealthModels directly, which holds because the adapter shows
                // that list in order.
                int itemId = myHealthModels.get(position).getItemId();

                // A fresh transaction is opened per click. replace drops whatever fragment already
                // sits in your_placeholder, so one tracker view shows at a time.
                ft = getSupportFragmentManager().beginTransaction();
                switch (String.valueOf(itemId)) {
                    case "1":
                        // This makes back return to the list instead of leaving the screen.
                        TRACKER_CLOSE = 1;
                        actionBar.setActionBarTitle(R.string.blood_presure);
                        ft.replace(R.id.your_placeholder, new BpFragment());
                        break;
                    case "3":
                        TRACKER_CLOSE = 1;
                        actionBar.setActionBarTitle(R.string.blood_glucose);
                        ft.replace(R.id.your_placeholder, new BgFragment());
                        break;
                    case "15":
                        TRACKER_CLOSE = 1;
                        actionBar.setActionBarTitle(R.string.sop2);
                        ft.replace(R.id.your_placeholder, new OxygenFragment());
                        break;
                    case "8":
                        TRACKER_CLOSE = 1;
                        actionBar.setActionBarTitle(R.string.heart_rate);
                        // The heart rate row (id 8) opens SPO2HFragment, while the SpO2 row (id
                        // 15) opens OxygenFragment.
                        ft.replace(R.id.your_placeholder, new SPO2HFragment());

                        break;
                    case "43":
                        TRACKER_CLOSE = 1;
                        actionBar.setActionBarTitle(R.string.temp);
                        ft.replace(R.id.your_placeholder, new BtFragment());

                        break;
                    default:
                        // For an id outside the five cases, the method returns without committing,
                        // so no fragment change happens.
                        return;

                }
                ft.commit();

            }
        });
    }

    // Status "0" shows the tracker list, "2" opens the cached tracker directly,
    // anything else asks the user to connect a device.
    public void setPage() {

        System.out.println(TRACKER_STATUS + "55555555");

        if (TRACKER_STATUS.equals("0")) {
            lytConnect.setVisibility(View.GONE);
            listViewMyHealth.setVisibility(View.VISIBLE);

        } else if (TRACKER_STATUS.equals("2")) {
            lytConnect.setVisibility(View.GONE);
            lytConnect2.setVisibility(View.GONE);
            // This branch opens the tracker whose id was last cached under TRACKER_ID.
            // TRACKER_CLOSE stays 0 here, so back from this fragment finishes the screen instead
            // of showing the list. If the cached id matches none of the five, the transaction is
            // never committed and no fragment appears.
            ft = getSupportFragmentManager().beginTransaction();

            if (AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID").equals("43")) {

                actionBar.setActionBarTitle(R.string.temp);

                ft.replace(R.id.your_placeholder, new BtFragment());
                ft.commit();


            } else if (AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID").equals("1")) {

                actionBar.setActionBarTitle(R.string.blood_presure);
                ft.replace(R.id.your_placeholder, new BpFragment());
                ft.commit();


            } else if (AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID").equals("3")) {

                actionBar.setActionBarTitle(R.string.blood_suger);

                ft.replace(R.id.your_placeholder, new BgFragment());
                ft.commit();


            } else if (AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID").equals("15")) {

                actionBar.setActionBarTitle(R.string.sop2);

                ft.replace(R.id.your_placeholder, new OxygenFragment());
                ft.commit();


            } else if (AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID").equals("8")) {

                actionBar.setActionBarTitle(R.string.heart_rate);

                ft.replace(R.id.your_placeholder, new SPO2HFragment());
                ft.commit();


            }


        } else {
            lytConnect2.setVisibility(View.VISIBLE);
            lytConnect.setVisibility(View.GONE);

            // Tapping the prompt opens MyDevicesActivity on top, and this screen stays beneath it.
            lytConnect2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HealthSelectTracker.this, MyDevicesActivity.class));
                }
            });

        }

    }


    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.health_tracker);

        // The inherited progressViewLayout field is pointed at the action bar's own progress bar.
        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String searchQuery) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                // This repeats the logic of onBackPressed, so the on-screen back arrow and the
                // system back key behave alike.
                if (TRACKER_CLOSE == 1) {
                    actionBar.setActionBarTitle(R.string.health_tracker);
                    TRACKER_CLOSE = 0;
                    listViewMyHealth.setVisibility(View.VISIBLE);
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        // Each fragment is removed in its own transaction. This clears every
                        // fragment the support manager holds, not only the one in
                        // your_placeholder.
                        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    }


                } else {
                    // With no fragment open from the list, the two health-monitor screens are
                    // closed through their static references before this one finishes. Each
                    // reference is null-checked first.
                    if (HealthMonitorActivity.mActivity != null) HealthMonitorActivity.mActivity.finish();
                    if (HealthMonitorTrackerEntry.mActitviy != null) HealthMonitorTrackerEntry.mActitviy.finish();
                    finish();
                }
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

    @Override
    public void onBackPressed() {
        // A flag of 1 means a fragment was opened from the list. The list is restored, the title
        // is reset and the flag is cleared, so the next back leaves the screen.
        if (TRACKER_CLOSE == 1) {

            TRACKER_CLOSE = 0;
            listViewMyHealth.setVisibility(View.VISIBLE);

            actionBar.setActionBarTitle(R.string.health_tracker);
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }


        } else {
            if (HealthMonitorActivity.mActivity != null) HealthMonitorActivity.mActivity.finish();
            if (HealthMonitorTrackerEntry.mActitviy != null) HealthMonitorTrackerEntry.mActitviy.finish();
            finish();


        }


    }

    public void callAllTrackers() {

        // The list is replaced on every call rather than appended to, so repeated calls never
        // double the rows.
        allTrackersModels = new ArrayList<>();

        String jsonobj = AppPreference.getActivetrackers(mActivity);

        try {
            JSONObject jsonObject = new JSONObject(jsonobj);
            // Ids are collected only when the payload has status true and a trackables array;
            // otherwise the list stays empty and init shows no rows.
            if (Utils.checkHasOrNull(jsonObject, "status")) {
                if (jsonObject.optBoolean("status")) {
                    if (Utils.checkHasOrNull(jsonObject, "trackables")) {
                        JSONArray trackables = jsonObject.optJSONArray("trackables");


                        // Top-level trackables are groups whose own trackables array holds the
                        // individual trackers, and only that second level contributes ids.
                        for (int i = 0; i < trackables.length(); i++) {
                            JSONObject object = trackables.getJSONObject(i);

                            AllTrackersModel trackersModel = new AllTrackersModel();

                            trackersModel.setType(1);

                            if (Utils.checkHasOrNull(object, "name")) {
                                trackersModel.setText(Utils.getTracker(getApplicationContext(), object.optString("name").trim()));

                            }
                            if (Utils.checkHasOrNull(object, "id")) {
                                trackersModel.setId(object.optString("id"));
                            }

                            if (Utils.checkHasOrNull(object, "trackables")) {

                                JSONArray trackSettings = object.optJSONArray("trackables");

                                for (int j = 0; j < trackSettings.length(); j++) {
                                    JSONObject trackerJson = trackSettings.getJSONObject(j);
                                    AllTrackersModel trackerRowModel = new AllTrackersModel();

                                    trackerRowModel.setType(2);

                                    // A nested entry's id is checked only when the entry has a
                                    // name. An unnamed tracker is left out even if its id is one
                                    // of the five.
                                    if (Utils.checkHasOrNull(trackerJson, "name")) {

                                        trackerRowModel.setText(Utils.getTracker(getApplicationContext(), trackerJson.optString("name").trim()));
                                        trackerRowModel.setResorceId(TrackerUtils.getTrackerIcon(trackerJson.optString("name"), getApplicationContext()));

                                        String id = trackerJson.optString("id");

                                        // Only the five ids that init can display are kept. For
                                        // example, nested ids "1", "22" and "43" yield ["1","43"].
                                        switch (id) {
                                            case "1":
                                                allTrackersModels.add(id);

                                                break;
                                            case "3":
                                                allTrackersModels.add(id);
                                                break;
                                            case "15":
                                                allTrackersModels.add(id);
                                                break;
                                            case "8":
                                                allTrackersModels.add(id);
                                                break;
                                            case "43":
                                                allTrackersModels.add(id);
                                                break;

                                        }

                                    }

                                }
                            }

                        }
                    }
                }
            }

        } catch (JSONException e) {
            // A malformed entry stops parsing at that point. Ids collected before it stay in the
            // list and are still shown.
            e.printStackTrace();
        }


    }


}
