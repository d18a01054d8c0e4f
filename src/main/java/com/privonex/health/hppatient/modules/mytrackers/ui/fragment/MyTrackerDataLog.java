/*
 * Shows a growing log of the user's tracker entries and lets the user open an entry's detail view
 * or delete it. An empty-state button switches the parent fragment's pager. Every resume and every
 * pull-to-refresh resets the window start and reloads; loadNextIndex moves both limits forward by
 * one step and reloads. Each request asks for rows from offset 0 up to upperLimit, so a reply
 * replaces the whole list rather than adding a page. The server's count is remembered and stops
 * further loads once the window start passes it. The host must be a BaseActivity, and
 * deleteLogEntry additionally needs a MyTrackersActivity.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.parser.MainParser;
import com.privonex.health.hppatient.modules.mytrackers.slidingfragment.TrackerSlidingTabFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONObject;

public class MyTrackerDataLog extends Fragment implements JSONConstant {


    VerticalListView listView;
    IndividualTrackerLogAdapter individualTrackerLogAdapter;
    /**
     * Shared with the adapter. Each log reply replaces its contents in full, and a successful
     * delete removes one element in place.
     */
    ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    String FIELD_TYPE = "Sleep";
    /**
     * Window start. It is never sent to the server; it is only compared with count to decide
     * whether to load.
     */
    int lowerLimit = 0;
    /**
     * Sent as max on each request, so it sets how many entries the reply holds.
     */
    int upperLimit = 24;

    Fragment fragment;
    /**
     * Step added to both limits on each loadNextIndex call.
     */
    int progression = 25;
    /**
     * Display name of the entry most recently opened in the detail view.
     */
    String trackername;
    /**
     * Total number of entries from the last reply. It starts at 0, so before any reply only a
     * window start of 0 passes the check in getLog.
     */
    int count;

    public MyTrackerDataLog(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_tracker_log_view, container, false);
        init(v);
        // No load happens here; the first load comes from onResume, which runs after this view
        // exists.
        doAction();
        return v;
    }

    private void doAction() {
        listView.getDoActionButtonVList().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the parent's pager to position 2. If the parent is not a
                // TrackerSlidingTabFragment, the cast throws and the exception is only printed.
                try {
                    ((TrackerSlidingTabFragment) fragment).setPagePosition(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the start is reset. upperLimit keeps any growth from paging, so the reload still
        // covers every row already shown.
        lowerLimit = 0;
        getLog("0");

    }

    void init(View view) {
        listView = (VerticalListView) view.findViewById(R.id.listView);


        listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);

        listView.setInfoText(new int[]{R.string.tracker_text_data_log_1, R.string.tracker__text_data_log_2, R.string.tracker_data_log_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.VISIBLE);

        individualTrackerLogModels = new ArrayList<IndividualTrackerLogModel>();

        // The adapter receives this fragment so its rows can call gotoDetailView, loadNextIndex
        // and deleteLogEntry.
        individualTrackerLogAdapter = new IndividualTrackerLogAdapter((BaseActivity) getActivity(), this, individualTrackerLogModels, this.listView.getListViewCustom());

        listView.setAdapter(individualTrackerLogAdapter);

        SwipeRefreshLayout refreshList = listView.refreshList();
        listView.refreshEnable(true);
        // Pull-to-refresh reloads the same way onResume does.
        refreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                lowerLimit = 0;
                getLog("0");
            }

        });


    }

    // Opens the detail view of the log entry at the given position
    public void gotoDetailView(int position) {
        // Reads the entry at an adapter position, which must lie inside the current list.
        this.trackername = (Utils.getTracker(getActivity(), individualTrackerLogModels.get(position).getTrackerName()));
        Intent i = new Intent(getActivity(), TrackerDetailViewWithHistory.class);
        i.putExtra("TYPE", this.trackername);
        i.putExtra("TRACKER_ID", individualTrackerLogModels.get(position).getTrackableId());
        i.putExtra("HAS_ATTACHMENT", individualTrackerLogModels.get(position).getHasAttachment());
        // The whole model goes in as an extra, which putExtra only accepts because
        // IndividualTrackerLogModel is Serializable or Parcelable.
        i.putExtra("MODEL", individualTrackerLogModels.get(position));
        startActivity(i);
    }

    /**
     * Moves the window forward by one step. For example, limits of 0 and 24 become 25 and 49, and
     * the next request asks for max 49.
     */
    public void loadNextIndex(int progress) {

        lowerLimit += progression;
        upperLimit += progression;
        getLog("0");
    }

    void getLog(String id) {
        // Skips the request once the window start passes the last known count. With count 40, a
        // start of 25 still loads, but a start of 50 returns at once.
        if (lowerLimit > count) {
            return;
        }
        // offset is always 0 and max is upperLimit, so each request fetches everything from the
        // top up to the window end.
        String url = ApiConstant.GET_ALL_TRACKER_ENTRIESLOG + "&trackerId=" + id + "&token=" + AppPreference.getAuthToken(getActivity()) + "&offset=" + 0 + "&max=" + upperLimit + "&timezoneOffset=" + Utils.getTimeZoneMin();
        // The auth token is kept out of the log
        Log.v("LOG", "02Nov2015 url " + ApiConstant.GET_ALL_TRACKER_ENTRIESLOG + "&trackerId=" + id + "&max=" + upperLimit);
        // Casts the host to BaseActivity only to borrow its progress layout.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, false, ((BaseActivity) getActivity()).getProgressViewLayout());
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "26Oct2015 responseFromCache " + response);
                parseResponse(response);
            }


            private void parseResponse(String response) {

                // A null or empty reply changes nothing.
                if (response != null && !response.isEmpty()) {
                    try {

                        JSONObject responseObject = new JSONObject(response);
                        // The count is read in a separate pass so that a new count can stop the
                        // update: if the window start now lies past it, the list is left as it
                        // was.
                        if (Utils.checkHasOrNull(responseObject, "count")) {
                            count = responseObject.optInt(("count"));
                            if (lowerLimit > count) {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {

                        JSONObject responseObject = new JSONObject(response);

                        // Clearing before parsing means the list ends up holding only this reply's
                        // entries, filled by the parser through the shared reference.
                        individualTrackerLogModels.clear();

                        if (Utils.checkHasOrNull(responseObject, "entries")) {
                            MainParser mainParser = new MainParser();
                            // A parser error is printed, and the list is still redrawn with
                            // whatever it holds.
                            try {
                                mainParser.parseLogResp(responseObject.toString(), individualTrackerLogModels,((BaseActivity) getActivity()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        listView.notifyDataSetChanged();
                        // Runs after every parsed reply, including loads started by onResume or
                        // paging, not only after a pull.
                        listView.refresh(false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    /**
     * Deletes the entry at the given position on the server. The row is removed locally only after
     * a live reply with a true status; a cached reply is only logged. The position is captured
     * when the call starts, so the list must not be reloaded before the reply arrives.
     */
    public void deleteLogEntry(final int position) {
        String url = ApiConstant.DELETE_TRACKER_ENTRY + "&trackerEntryId=" + individualTrackerLogModels.get(position).getId() + "&token=" + AppPreference.getAuthToken(getActivity()) + "&timezoneOffset=" + Utils.getTimeZoneMin();

        // This cast requires MyTrackersActivity, which is narrower than the BaseActivity that
        // getLog needs.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, false, ((MyTrackersActivity) getActivity()).getProgressViewLayout());
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "26Oct2015 responseFromCache " + response);
            }


            private void parseResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseObject.has("status") && responseObject.optBoolean("status")) {
                        // Removes by index, so every later row shifts up by one.
                        individualTrackerLogModels.remove(position);
                        listView.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }


    /**
     * Sorts by recorded-date text in descending order, ignoring case, by comparing rhs against
     * lhs.
     */
    public class IgnoreCaseComparator implements Comparator<IndividualTrackerLogModel> {

        @Override
        public int compare(IndividualTrackerLogModel lhs, IndividualTrackerLogModel rhs) {
            return rhs.getRecordedDate().compareToIgnoreCase(lhs.getRecordedDate());
        }
    }


}
