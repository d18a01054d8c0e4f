/*
 * Shows a paged timeline for the node id stored in app preferences as a list that can be pulled to
 * refresh. onCreateView resets the paging window, builds the list and its adapter over one shared
 * ArrayList, and first asks for the cached copy of the first page. callHealthNetworkServerCall
 * builds the URL from the window and sends the cache, live and error callbacks back into this
 * fragment. parseHelathNetworkResponse appends the parsed items and refreshes the adapter.
 * loadNextIndex moves the window forward, while the swipe listener moves it back to the start and
 * sets pullToRefresh so the next good response replaces the list. The host activity must be a
 * ContinuousCareHome, since it is cast for the progress view, analytics and the adapter.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthadapter.ListAdapter;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthjsonparser.HealthNetworkRespParse;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class HealthNetworksFragment extends Fragment implements Serializable {
    /**
     * Assigned in onCreate, so it refers to the most recently created instance of this fragment.
     */
    public static HealthNetworksFragment healthNetworksFragment;
    public static final String FROM_STREAM = "stream";
    public static final String FROM_PUSH = "push";
    public static final String FROM_DASHBOARD = "dashboard";
    public static final String FROM_TIMELINE = "timeline";
    public static final String FROM_READ_MORE = "read more";
    public static final String FROM_DETAIL = "detail";
    public static final String FROM_DRAWER = "drawer";
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_POST = "post";
    public static final String TYPE_HEALTH_TIP = "health tip";

    SwipeRefreshLayout mSwipeRefreshLayout;

    ListView listView;


    ListAdapter listAdapter;
    ArrayList<HealthNetworkModel> healthNetworkModels;

    /**
     * Bounds of the requested page, sent as path segments of the URL. They start 24 apart and
     * progression shifts both, so the pages go 0/24, then 25/49, then 50/74.
     */
    int lowerLimit = 0;
    int upperLimit = 24;
    int progression = 25;
    /**
     * Set by the swipe listener and cleared by the next parsed response with status "0", which
     * also empties the list so the first page replaces the old items, or by a failed live request.
     */
    public boolean pullToRefresh = false;

    /**
     * Stores a fixed "somedata" entry in the arguments. onCreate calls getString on
     * getArguments(), so this factory keeps that bundle non-null.
     */
    public static HealthNetworksFragment newInstance(String someData) {
        HealthNetworksFragment f = new HealthNetworksFragment();
        Bundle b = new Bundle();
        b.putString("somedata", "somedata");
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        String data = bundle.getString("somedata");
        healthNetworksFragment = this;
        Log.v("LOG", "12Mar2015  onCreate");

        //mixpanel user consumption info
        Log.v("LOG", "12Mar2015  callHealthNetworkApi");
        // Records the stream-list display as a key/value pair with the host's analytics entry. The
        // cast requires the host to be a ContinuousCareHome.
        String[][] strData =
                {{"type", getResources().getString(R.string.Displayed_stream_list)}};
        ((ContinuousCareHome) getActivity()).setMixPanelEntry(strData);
    }

    /**
     * Pass-through: all paging and callback handling is in callHealthNetworkServerCall.
     */
    private void callHealthNetworkApi(boolean getResponseFromLiveServer,
                                      boolean getResponseFromCache, boolean showProgress) {
        callHealthNetworkServerCall(getResponseFromLiveServer,
                getResponseFromCache, showProgress);

    }

    /**
     * Moves the window forward by one page before fetching, so 0/24 becomes 25/49. The request
     * skips the cache, goes live, and shows the progress view.
     */
    public void loadNextIndex(int totalItemsCount) {
        lowerLimit = lowerLimit + progression;
        upperLimit = upperLimit + progression;
        callHealthNetworkApi(true, false, true);
    }

    private void callHealthNetworkServerCall(boolean getResponseFromLiveServer,
                                             boolean getResponseFromCache, boolean showProgress) {
        // Example: with lowerLimit 25 and upperLimit 49, the URL is GETTIMELINE + node id +
        // "/25/49?timezoneOffset=" + the offset in minutes from Utils.
        String urlName = ApiConstant.GETTIMELINE + AppPreference.getUserNodeId(getActivity()) + "/"
                + lowerLimit + "/"
                + upperLimit + "?timezoneOffset="+ Utils.getTimeZoneMin();
        // A null view means FetchCachedResponse gets no progress view. Only the first load and
        // paged loads pass one.
        View view = null;
        if (showProgress)
            view = ((ContinuousCareHome) getActivity()).getProgressView();
        FetchCachedResponse fetchResponse = new FetchCachedResponse(getActivity(), urlName, false, view);
        Log.v("LOG", "21Aug2015 url " + urlName);
        fetchResponse.setNeedResponseFromLive(getResponseFromLiveServer);
        // Both flags are handed to FetchCachedResponse, which decides from them which of the
        // callbacks below run.
        fetchResponse.getCachedResponse(getResponseFromCache, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseStr) {
                Log.v("LOG", "20Aug2015 From CACHE " + responseStr);
                try {
                    // The response can arrive after the fragment has left its activity. Returning
                    // here avoids touching the views and resources of a detached fragment.
                    if (getActivity() == null || !HealthNetworksFragment.this.isAdded()) {
                        return;
                    }
                    // A cached body under 100 characters is taken as not holding a usable page, so
                    // a live request is made instead, without the progress view. Longer bodies are
                    // parsed, and then the swipe spinner is stopped.
                    if (responseStr.length() < 100) {
                        callHealthNetworkApi(true, false, false);
                    } else {
                        parseHelathNetworkResponse(responseStr);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String responseStr) {
                Log.v("LOG", "20Aug2015 From LIVE " + responseStr);
                try {
                    if (getActivity() == null || !HealthNetworksFragment.this.isAdded()) {
                        return;
                    }
                    parseHelathNetworkResponse(responseStr);
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String errorMessage) {
                // Cleared before the detach check, so a failed refresh does not leave the flag set
                // for a later response to clear the list.
                pullToRefresh = false;
                if (getActivity() == null || !HealthNetworksFragment.this.isAdded()) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

        });

    }

    private void parseHelathNetworkResponse(String respStr) {
        Log.v("LOG", "12Mar2015  parseHelathNetworkResponse STR length " + respStr.length());

        try {
            JSONObject jsonObject = new JSONObject(respStr);
            // This pre-check acts only on status "0" responses. It applies a pending
            // pull-to-refresh by emptying the list before new items are appended. It also stops
            // when the reported total is below the window start: with timeLineCount 40 and
            // lowerLimit 50 it returns without parsing, so paging past the end adds nothing.
            if (jsonObject.has("status")) {
                if (jsonObject.optString("status").equalsIgnoreCase("0") ) {


                    JSONObject jsonObjectB = jsonObject.getJSONObject("response");
                    if(pullToRefresh){
                        healthNetworkModels.clear();
                        pullToRefresh = false;
                    }
                    if (Utils.checkHasOrNull(jsonObjectB, "timeLineCount")) {
                        int timeLineCount = jsonObjectB.optInt("timeLineCount");

                        if(timeLineCount<lowerLimit){
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }


        // Any JSON error in the pre-check is swallowed and this full parse still runs. On success
        // the items are appended to the list the adapter reads, and the adapter is refreshed. A
        // parse failure leaves the list as it was.
        new HealthNetworkRespParse(respStr, new HealthNetworkRespParse.ResponseParsingListener() {
            @Override
            public void parsingSuccess(ArrayList<HealthNetworkModel> healthNetworkArrayList) {
                healthNetworkModels.addAll(healthNetworkArrayList);
                listAdapter.refreshList();
            }

            @Override
            public void parsingFail(String message) {

            }
        });
    }

    /**
     * Swaps the item at position for the edited model and redraws. An out-of-range position makes
     * remove throw before add runs, so the list stays unchanged and the exception is only logged.
     */
    public void setListData(HealthNetworkModel getHealthNetworkModel, int position) {
        try {
            healthNetworkModels.remove(position);
            healthNetworkModels.add(position, getHealthNetworkModel);
            listAdapter.refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.v("LOG", "12Mar2015  onCreateView");
        // Reset here as well as in onRefresh, because a recreated view keeps the fragment's field
        // values, and the new empty list must start at the first page.
        lowerLimit = 0;
        upperLimit = 24;
        View rootView = inflater.inflate(
                R.layout.pager_item_health_networks, container, false);

        // This one list object is shared with the adapter: the parser appends to it and the
        // refresh path clears it. Replacing it would require building a new adapter.
        healthNetworkModels = new ArrayList<HealthNetworkModel>();
        listView = (ListView) rootView.findViewById(R.id.listView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to the first page with pullToRefresh set makes the next status "0"
                // response clear the old items. The request skips the cache and shows only the
                // swipe spinner.
                lowerLimit = 0;
                upperLimit = 24;
                pullToRefresh = true;
                callHealthNetworkApi(true, false, false);
            }
        });
        listAdapter = new ListAdapter((ContinuousCareHome) getActivity(), healthNetworkModels);
        listView.setAdapter(listAdapter);

        // First load: asks for the cached page only, with the progress view shown. A short cached
        // body makes responseFromCache start a live request.
        callHealthNetworkApi(false, true, true);


        return rootView;
    }
}
