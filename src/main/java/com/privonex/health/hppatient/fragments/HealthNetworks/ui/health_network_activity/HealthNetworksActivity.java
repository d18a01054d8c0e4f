/*
 * Shows the user's health network timeline as a pull-to-refresh list loaded in pages of 25.
 * onCreate sets up the action bar and its progress view, builds the list and adapter, and makes
 * the first request, which may be answered from cache. Replies go through
 * parseHelathNetworkResponse, which clears rows after a pull to refresh and drops pages past the
 * reported total; HealthNetworkRespParse then appends the parsed models to the list the adapter
 * shows. The action bar's back button closes the screen and its menu button opens the network
 * profile.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.health_network_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthadapter.ListAdapter;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthjsonparser.HealthNetworkRespParse;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.ui.HealthNetworkProfileActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;


public class HealthNetworksActivity  extends BaseActivity implements Serializable {
    public static HealthNetworksActivity healthNetworksActivity;
    ListView listView;
    ListAdapter listAdapter;
    ArrayList<HealthNetworkModel> healthNetworkModels;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Sent as the URL path segments lowerLimit/upperLimit: 0/24 for the first page, and 25/49
     * after one loadNextIndex.
     */
    int lowerLimit = 0;
    int upperLimit = 24;
    int progression = 25;
    /**
     * Makes the next successful status "0" parse clear the rows; it is reset there or on a live
     * error.
     */
    public boolean pullToRefresh = false;
    View progressViewLayout;


    public static final String FROM_DRAWER = "drawer";
    public static final String FROM_STREAM = "stream";
    public static final String FROM_DASHBOARD = "dashboard";
    public static final String FROM_READ_MORE = "read more";
    public static final String FROM_PUSH = "push";
    public static final String FROM_TIMELINE = "timeline";
    public static final String FROM_DETAIL = "detail";


    public static final String TYPE_HEALTH_TIP = "health tip";
    public static final String TYPE_POST = "post";
    public static final String TYPE_ARTICLE = "article";


    private void callHealthNetworkApi(boolean needResponseFromLive, boolean associatedWithActivity, boolean progress) {
        callHealthNetworkServerCall(needResponseFromLive, associatedWithActivity, progress);
    }

    /**
     * Moves to the next page with no end check here. A page past the total is dropped later in
     * parseHelathNetworkResponse, when timeLineCount is below the new lowerLimit.
     */
    public void loadNextIndex(int index) {
        lowerLimit = lowerLimit + progression;
        upperLimit = upperLimit + progression;
        callHealthNetworkApi(true, false, true);
    }

    private void callHealthNetworkServerCall(boolean needResponseFromLive, boolean useCache, boolean progress) {

        String url = ApiConstant.GETTIMELINE;
        String userNodeId = AppPreference.getUserNodeId(this);

        // With node id N, the first request is GETTIMELINE followed by N/0/24?timezoneOffset= and
        // the offset value.
        url = ApiConstant.GETTIMELINE + userNodeId + "/" + lowerLimit + "/" + upperLimit + "?timezoneOffset=" + Utils.getTimeZoneMin();

        // getProgressViewLayout returns what setUpActionBar registered, so the action bar must be
        // set up before any request that shows progress.
        View pLayout = progress ? getProgressViewLayout() : null;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(HealthNetworksActivity.this, url, false, pLayout);

        Log.v("LOG", "21Aug2015 url " + url);
        // onCreate's first load sends false here together with the cache flag true; refreshes and
        // later pages send true.
        fetchCachedResponse.setNeedResponseFromLive(needResponseFromLive);
        fetchCachedResponse.getCachedResponse(useCache, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "20Aug2015 From CACHE " + response);
                try {
                    // a very short cached response is treated as missing, so fetch live instead
                    if (100 > response.length())
                        callHealthNetworkApi(true, false, false);
                    else {
                        parseHelathNetworkResponse(response);
                        // The swipe indicator is stopped whichever source delivered the page.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "20Aug2015 From LIVE " + response);
                try {
                    parseHelathNetworkResponse(response);
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                // Reset so a failed refresh does not clear the list when a later page arrives.
                pullToRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Pre-check before the real parse: with status "0" it clears rows after a refresh and reads
     * response.timeLineCount. JSON errors are swallowed, so parsing still goes ahead.
     */
    private void parseHelathNetworkResponse(String response) {
        Log.v("LOG", "12Mar2015  parseHelathNetworkResponse STR length " + response.length());
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                    JSONObject jsonObjectResp = jsonObject.getJSONObject("response");

                    if (pullToRefresh) {
                        healthNetworkModels.clear();
                        pullToRefresh = false;
                    }

                    if(Utils.checkHasOrNull(jsonObjectResp, "timeLineCount"))
                    {

                        int timeLineCount = jsonObjectResp.optInt("timeLineCount");
                        // Returning here exits the whole method, so HealthNetworkRespParse never
                        // sees the page. For example, count 30 with lowerLimit 50 appends nothing,
                        // while count 30 with lowerLimit 25 goes on.
                        if(timeLineCount < lowerLimit)
                            return;

                    }

                }
            }
        } catch (Exception ex) {

        }
        HealthNetworkRespParse healthNetworkRespParse = new HealthNetworkRespParse(response, new HealthNetworkRespParse.ResponseParsingListener() {

            @Override
            public void parsingSuccess(ArrayList<HealthNetworkModel> healthNetworkModel) {
                // Appends into the list object the adapter holds; this screen has no empty-state
                // view to toggle.
                healthNetworkModels.addAll(healthNetworkModel);
                listAdapter.refreshList();
            }

            @Override
            public void parsingFail(String fail) {

            }
        });
    }

    /**
     * Replaces the row at position in place. An out-of-range position throws inside the try and is
     * only printed, leaving the list unchanged.
     */
    public void setListData(HealthNetworkModel healthNetworkModel, int position) {
        try {
            healthNetworkModels.remove(position);
            healthNetworkModels.add(position, healthNetworkModel);
            listAdapter.refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the progress view is registered before the first request below asks for
        // it.
        setUpActionBar();
        Log.v("LOG", "12Mar2015  onCreateView");
        // Resets the window to the first page each time the screen is created.
        lowerLimit = 0;
        upperLimit = 24;

        healthNetworkModels = new ArrayList<HealthNetworkModel>();
        listView = (ListView) findViewById(R.id.listView);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lowerLimit = 0;
                upperLimit = 24;
                pullToRefresh = true;

                callHealthNetworkApi(true, false, false);
            }
        });
        // The adapter keeps healthNetworkModels, so that list is only mutated afterwards, never
        // replaced.
        listAdapter = new ListAdapter(HealthNetworksActivity.this, healthNetworkModels);
        listView.setAdapter(listAdapter);
        // First load: needResponseFromLive false, cache allowed, and the action bar progress view
        // shown.
        callHealthNetworkApi(false, true, true);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.pager_item_health_networks;
    }

    @Override
    protected String getActivityId() {
        return "HealthNetworksActivity";
    }

    /**
     * Builds the action bar with back and profile icons and a title, and registers its progress
     * bar for the network requests.
     */
    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);

        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.my_health_network_profile);
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setActionBarTitle(R.string.home_string_health_networks);

        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();

            }

            @Override
            public void onMenuMainButtonClick() {
                Intent intent = new Intent(HealthNetworksActivity.this, HealthNetworkProfileActivity.class);
                Utils.startActivityWithDelay(HealthNetworksActivity.this, intent);
                // Records a single type/value pair describing this click through setMixPanelEntry.
                String[][] pullNotification = {{"type", getResources().getString(R.string.Clicked_HN_Profile_from_Streams)}};
                setMixPanelEntry(pullNotification);
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String text) {
            }
        });


    }

}
