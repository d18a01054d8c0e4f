/*
 * Loads the user's timeline in pages of 25 entries and shows them in a list with pull-to-refresh.
 * It also forwards every raw response to a registered ApiResponseListener. onCreateView resets the
 * range and asks for the cached copy with a progress view, while refresh resets the range and asks
 * the server. loadNextIndex moves the range forward and asks the server. Each body goes through
 * parseHelathNetworkResponse, which notifies the listener, clears the list after a refresh, stops
 * when the server's count is below the range start, and otherwise appends the parsed entries.
 * setApiCallBAck has to come before any response, because the listener is called unconditionally.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.networkfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.adapter.HealthNetworksListAdapter;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.timelineparser.HealthNetworkTimeLineRespParse;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class HealthNetworksMyTimeLine extends Fragment {

    /**
     * Set in onCreate to the most recently created instance, so other code can reach the live
     * timeline through the class.
     */
    public static HealthNetworksMyTimeLine healthNetworksMyTimeLine;
    ArrayList<HealthNetworkModel> healthNetworkModels;
    HealthNetworksListAdapter listAdapter;
    ListView listView;
    SmallTextView textViewInfoText;
    RelativeLayout baseListViewEmptyHN;
    /**
     * Start and end of the range sent in the request path. The span 0 to 24 covers 25 positions,
     * the same as progression, so each next page moves both ends by 25.
     */
    int lowerLimit = 0, upperLimit = 24;
    int progression = 25;
    ApiResponseListener apiResponseListener;
    /**
     * Set by pull-to-refresh. The next status-0 response clears the list and resets it, and a live
     * error also resets it.
     */
    public boolean pullToRefresh = false;
    SwipeRefreshLayout mSwipeRefreshLayout;

    public HealthNetworksMyTimeLine() {

    }
    public static HealthNetworksMyTimeLine newInstance(String dummyObject) {
        HealthNetworksMyTimeLine fragment = new HealthNetworksMyTimeLine();
        Bundle bundle = new Bundle();
        bundle.putString("somedata", "somedata");
        fragment.setArguments(bundle);

        return fragment;
    }

    public void setApiCallBAck(ApiResponseListener apiResponseListener) {
        this.apiResponseListener = apiResponseListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here. The sliding tab fragment supplies an empty Bundle,
        // so someData is null in that case.
        String someData = getArguments().getString("somedata");
        healthNetworksMyTimeLine = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset on every view creation because the list is rebuilt empty below, so paging starts
        // again at 0 to 24.
        lowerLimit = 0;
        upperLimit = 24;
        View rootView = inflater.inflate(
                R.layout.fragment_health_networks_my_time_line_view, container, false);
        healthNetworkModels = new ArrayList<HealthNetworkModel>();
        listView = (ListView) rootView.findViewById(R.id
                .listViewTimeLine);
        baseListViewEmptyHN = (RelativeLayout) rootView.findViewById
                (R.id.baseListViewEmptyHN);
        textViewInfoText = (SmallTextView) rootView.findViewById(R.id.textViewInfoText);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout_TimeLine);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green,
                R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to the first page and fetches live only, with no cache and no
                // progress view.
                lowerLimit = 0;
                upperLimit = 24;
                pullToRefresh = true;
                callHealthNetworkApi(true, false, false);
            }
        });
        listAdapter = new HealthNetworksListAdapter((BaseActivity) getActivity(), healthNetworkModels,
                this);
        listView.setAdapter(listAdapter);
        // The first load asks for the cached copy with a progress view. The cache handler falls
        // back to a live call when the cached text is short.
        callHealthNetworkApi(false, true, true);
        return rootView;
    }

    private void callHealthNetworkApi(boolean needLiveRsp, boolean needCacheRsp, boolean needProgressView) {
        callHealthNetworkServerCall(needLiveRsp, needCacheRsp, needProgressView);
    }

    public void loadNextIndex(int index) {
        // Both ends move by progression, so 0/24 becomes 25/49 and then 50/74.
        lowerLimit += progression;
        upperLimit += progression;
        callHealthNetworkApi(true, false, true);
    }

    private void callHealthNetworkServerCall(boolean needLiveResponse, boolean needCacheResponse, boolean needProgress) {
        String healthNwTimeLine = ApiConstant.GET_USER_TIME_LINE_WITH_COUNT;
        String url = "";
        // The URL is the base path, the user node id, /lower/upper and the timezone offset, for
        // example base + id + "/25/49?timezoneOffset=" + minutes on the second page.
        url = healthNwTimeLine + AppPreference.getUserNodeId(getActivity()) + "/" +
                lowerLimit + "/" + upperLimit + "?timezoneOffset=" + Utils
                .getTimeZoneMin();
        View progressView = null;
        if (needProgress) {
            // Requires the host activity to be a BaseActivity.
            progressView = ((BaseActivity) getActivity()).getProgressViewLayout();
        }
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, false, progressView);
        Log.v("LOG", "21Aug2015 url " + url);
        fetchCachedResponse.setNeedResponseFromLive(needLiveResponse);
        fetchCachedResponse.getCachedResponse(
                needCacheResponse, new FetchCachedResponse.FindCachedResponse() {

                    @Override
                    public void responseFromLiveError(String errorMsg) {
                        // A live failure ends any refresh in progress, so the spinner stops and
                        // the next response is appended instead of replacing the list.
                        pullToRefresh = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                    }


                    @Override
                    public void responseFromCache(String responseData) {
                        Log.v("LOG", "20Aug2015 From CACHE " + responseData);
                        try {
                            // A cached body shorter than 100 characters is treated as having no
                            // usable timeline. A live request without a progress view is made
                            // instead, and stopping the spinner is left to that call.
                            if (responseData.length() < 100) {
                                callHealthNetworkApi(true, false, false);
                            } else {
                                parseHelathNetworkResponse(responseData);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void responseFromLive(String responseData) {
                        try {
                            Log.v("LOG", "20Aug2015 From LIVE " + responseData);

                            parseHelathNetworkResponse(responseData);
                            mSwipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    private void parseHelathNetworkResponse(String string) {
        // The listener sees every body before any parsing, including bodies whose status is not 0.
        apiResponseListener.onApiResponseCallBack(string);
        Log.v("LOG", "12Mar2015  parseHelathNetworkResponse STR length " + string.length());
        try {
            JSONObject responseJson = new JSONObject(string);
            if (responseJson.has("status")) {
                if (responseJson.optString("status").equalsIgnoreCase("0")) {
                    JSONObject jsonObject = responseJson.getJSONObject("response");
                    // Clearing here rather than in onRefresh keeps the old entries on screen until
                    // the new first page has arrived.
                    if (pullToRefresh) {
                        healthNetworkModels.clear();
                        pullToRefresh = false;
                    }

                    if (Utils.checkHasOrNull(jsonObject, "timeLineCount")) {
                        // When the server reports fewer entries than the range start, the page is
                        // past the end and nothing is appended. A count of 30 with lowerLimit 50
                        // returns here, while 30 with lowerLimit 25 carries on.
                        if (jsonObject.optInt("timeLineCount") < lowerLimit) {
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        // A JSON error above is ignored and the body still reaches the list parser, as does a body
        // whose status is not 0 or that has no status.
        HealthNetworkTimeLineRespParse healthNetworkTimeLineRespParse = new
                HealthNetworkTimeLineRespParse(string, new HealthNetworkTimeLineRespParse.ResponseParsingListener() {
            @Override
            public void parsingSuccess(ArrayList<HealthNetworkModel> successJsonObj) {
                // Appends to the same list the adapter reads, then tells the adapter to redraw.
                healthNetworkModels.addAll(successJsonObj);
                listAdapter.refreshList();
                textViewInfoText.setVisibility(View.GONE);
                // The empty-state view reflects the whole list, not just this page, so it shows
                // only when no entries have been loaded at all.
                if (healthNetworkModels.size() > 0) {
                    baseListViewEmptyHN.setVisibility(View.GONE);
                } else {
                    baseListViewEmptyHN.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void parsingFail(String msg) {
            }
        });
    }


    /**
     * Replaces the entry at mSelectedIndex in place and keeps the order. An index outside 0 to
     * size-1 makes remove throw IndexOutOfBoundsException.
     */
    public void setListData(HealthNetworkModel healthNetworkModel, int
            mSelectedIndex) {
        healthNetworkModels.remove(mSelectedIndex);
        healthNetworkModels.add(mSelectedIndex, healthNetworkModel);
        listAdapter.refreshList();
    }

    /**
     * Gets each raw response body as text, whatever its status.
     */
    public interface ApiResponseListener {
        void onApiResponseCallBack(String string);
    }


}
