/*
 * Shows a pull-to-refresh list of combined posts and tips for the user's organization, loaded page
 * by page from the server. onCreateView builds a fresh list and adapter and starts the first
 * request; the swipe listener and loadNextIndex move the offset/max window and go through the same
 * request path. Live replies pass through parseHelathNetworkResponse, which reads paging counters
 * and clears rows after a refresh, then hands the text to BlogResponseParser, whose success
 * callback appends to the list the adapter shows. A static field keeps one instance, so
 * newInstance hands back the same fragment.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.fragment;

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
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthadapter.ListAdapter;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthjsonparser.BlogResponseParser;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;


public class BlogFragment extends Fragment implements Serializable {
    /**
     * Set by newInstance and overwritten in every onCreate, so it points at the most recently
     * created instance.
     */
    public static BlogFragment healthNetworksFragment;
    ListView listView;
    ListAdapter listAdapter;
    ArrayList<HealthNetworkModel> healthNetworkModels;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Paging window sent as offset and max: it starts at 0 and 24, and both move by progression
     * (25) per page, so the second page asks for offset=25 and max=49.
     */
    int lowerLimit = 0;
    int upperLimit = 24;
    int progression = 25;
    /**
     * Set by the swipe listener so the next successful parse clears the old rows before appending;
     * it is reset once used, or on a live error.
     */
    public boolean pullToRefresh = false;
    MediumTextViewSecondary vListVIewTextTitle, vListVIewTextSub;
    RelativeLayout baseListViewEmpty;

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
    /**
     * Total count and end position from the last parsed response. Both stay 0 until a reply
     * carries timeLineCount, and loadNextIndex compares them.
     */
    int timeLineCountC;
    int end;


    /**
     * Returns the stored instance when one exists, so every caller gets the same fragment; data is
     * not kept.
     */
    public static BlogFragment newInstance(String data) {
        if (null != healthNetworksFragment)
            return healthNetworksFragment;
        healthNetworksFragment = new BlogFragment();

        return healthNetworksFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments())
            getArguments().getString("somedata");
        healthNetworksFragment = this;
        Log.v("LOG", "12Mar2015  onCreate");
        Log.v("LOG", "12Mar2015  callHealthNetworkApi");
    }

    private void callHealthNetworkApi(boolean needResponseFromLive, boolean associatedWithActivity, boolean progress) {
        callHealthNetworkServerCall(needResponseFromLive, associatedWithActivity, progress);
    }

    /**
     * Advances both limits by one page, then requests live data with progress shown and no cache.
     * For example, end 25 with timeLineCount 60 sends offset=25&max=49, while end 60 with count 60
     * sends nothing, though the limits have still moved.
     */
    public void loadNextIndex(int index) {
        lowerLimit = lowerLimit + progression;
        upperLimit = upperLimit + progression;
        // only page further while the server reports more timeline entries
        if(end < timeLineCountC)
        callHealthNetworkApi(true, false, true);
    }

    private void callHealthNetworkServerCall(boolean needResponseFromLive, boolean useCache, boolean progress) {

        String url = ApiConstant.GETTIMELINE;
        String userNodeId = AppPreference.getUserNodeId(getActivity());

        String timeZoneOffset = Utils.getTimeZoneMin();

        // The first page looks like organizationId=<id>&offset=0&max=24&timezoneOffset=<offset>,
        // appended to the combined-list prefix.
        url = ApiConstant.GETCOMBINEDLISTOFPOSTSANDTIPS + "organizationId=" + AppPreference.getOrganizationId(AppController.getAppContext()) + "&offset=" + lowerLimit + "&max=" + upperLimit
            + "&timezoneOffset=" + Utils.getTimeZoneMin();

        // The host's progress view is passed only when progress is true, and fetching it needs the
        // host to be ContinuousCareHome; otherwise null is passed.
        View pLayout = progress ? ((ContinuousCareHome) getActivity()).getProgressViewLayout() : null;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, false, pLayout);

        Log.v("LOG", "21Aug2015 url " + url);
        // The cache callback does nothing here, so only live replies or live errors change the
        // list.
        fetchCachedResponse.getCachedResponse(useCache, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "20Aug2015 From LIVE " + response);
                try {
                    // The reply can arrive after the fragment is detached, when getActivity and
                    // the views are unusable, so the result is dropped.
                    if(null == getActivity() || !isAdded())
                        return;
                    parseHelathNetworkResponse(response);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The empty-state texts are set on each live reply; they are visible only
                    // while parsingSuccess leaves baseListViewEmpty shown.
                    vListVIewTextTitle.setText(R.string.No_blog_empty_text);
                    vListVIewTextSub.setText(R.string.Stay_updated_with_latest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                // Cleared before the detach check, so a failed refresh does not make a later page
                // clear the list.
                pullToRefresh = false;
                if(null == getActivity() || !isAdded() || null == mSwipeRefreshLayout)
                    return;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Two passes over the same text. This method first reads status, response.timeLineCount and
     * response.end itself, and any JSON error there is swallowed so the parser below still gets
     * the response.
     */
    private void parseHelathNetworkResponse(String response) {
        Log.v("LOG", "12Mar2015  parseHelathNetworkResponse STR length " + response.length());
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                    JSONObject jsonObjectResp = jsonObject.getJSONObject("response");

                    // Clearing happens only on status "0", so a refresh answered with any other
                    // status keeps the old rows and the flag.
                    if (pullToRefresh) {
                        healthNetworkModels.clear();
                        pullToRefresh = false;
                    }

                    if(Utils.checkHasOrNull(jsonObjectResp, "timeLineCount"))
                    {

                        timeLineCountC = jsonObjectResp.optInt("timeLineCount");
                        end = jsonObjectResp.optInt("end");
                    }

                }
            }
        } catch (Exception ex) {

        }
        BlogResponseParser healthNetworkRespParse = new BlogResponseParser(response, new BlogResponseParser.ResponseParsingListener() {

            @Override
            public void parsingSuccess(ArrayList<HealthNetworkModel> healthNetworkModel) {
                // Appends into the same list object the adapter was built with, so refreshList
                // shows the new rows; the empty view hides once any row exists.
                healthNetworkModels.addAll(healthNetworkModel);
                if (0 < healthNetworkModels.size())
                    baseListViewEmpty.setVisibility(View.GONE);
                else
                    baseListViewEmpty.setVisibility(View.VISIBLE);
                listAdapter.refreshList();
            }

            @Override
            public void parsingFail(String fail) {

            }
        });
    }

    /**
     * Replaces the row at position in place. An out-of-range position throws inside the try and is
     * only printed, leaving the list as it was.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("LOG", "12Mar2015  onCreateView");
        // The limits are reset here because the same instance is reused, and each new view starts
        // again from the first page with a new empty list.
        lowerLimit = 0;
        upperLimit = 24;
        View view = inflater.inflate(R.layout.blog_fragment_health_networks, container, false);

        healthNetworkModels = new ArrayList<HealthNetworkModel>();
        listView = (ListView) view.findViewById(R.id.listView);
        vListVIewTextTitle = (MediumTextViewSecondary) view.findViewById(R.id.vListVIewTextTitle);
        vListVIewTextSub = (MediumTextViewSecondary) view.findViewById(R.id.vListVIewTextSub);
        baseListViewEmpty = (RelativeLayout) view.findViewById(R.id.baseListViewEmpty);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to the first page. pullToRefresh makes the next successful parse clear the
                // rows, and no progress view is passed because the swipe indicator is already
                // spinning.
                lowerLimit = 0;
                upperLimit = 24;
                pullToRefresh = true;

                callHealthNetworkApi(true, false, false);
            }
        });
        // The adapter holds healthNetworkModels itself, so the list must exist before this line
        // and afterwards is only mutated, never replaced.
        listAdapter = new ListAdapter((ContinuousCareHome)getActivity(), healthNetworkModels);
        listView.setAdapter(listAdapter);
        // The first load passes the cache flag as true and shows the progress view.
        callHealthNetworkApi(true, true, true);

        return view;
    }

}
