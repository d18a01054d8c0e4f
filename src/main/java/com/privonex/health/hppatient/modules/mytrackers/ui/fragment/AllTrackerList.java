/*
 * Shows the full catalogue of trackers as one flat list of group titles and tracker rows, and
 * opens a tracker's log screen when a row is picked. On view creation, init builds the list view
 * and its adapter over one shared model list, and then callAllTrackers requests the catalogue
 * through FetchCachedResponse. Both the cached reply and the live reply go through the same
 * parser, which refills that shared list in place and asks the list view to redraw. The adapter is
 * handed this fragment so a tapped row can call goToTracker. The hosting activity must be a
 * MyTrackersActivity, because the request borrows its progress layout.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.AllTrackerListAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.AllTrackersModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTrackerList extends Fragment implements JSONConstant {


    /**
     * Wrapper around the inner list view that also holds the empty-case image and the info texts
     * set in init.
     */
    VerticalListView listView;
    AllTrackerListAdapter allTrackerListAdapter;

    /**
     * Rows in display order, with group title rows and tracker rows mixed in one list. The adapter
     * holds this same instance, so replies clear and refill it instead of replacing it.
     */
    ArrayList<AllTrackersModel> allTrackersModels;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_tracker_list_view, container, false);
        // init must run before callAllTrackers, because the reply callbacks write into the list
        // and the view that init creates.
        init(v);
        callAllTrackers();
        return v;
    }

    void init(View view) {
        listView = (VerticalListView) view.findViewById(R.id.listView);

        listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);



        // Three string resources for the empty state. The third is the no-trackers message, and
        // the first two use the shared empty resource.
        listView.setInfoText(new int[]{R.string.empty, R.string.empty, R.string.no_trackers_available});

        allTrackersModels = new ArrayList<AllTrackersModel>();

        // The adapter receives this fragment so that a row tap can reach goToTracker, together
        // with the inner list view taken from the wrapper.
        allTrackerListAdapter = new AllTrackerListAdapter(getActivity(), this, allTrackersModels, this.listView.getListViewCustom());

        listView.setAdapter(allTrackerListAdapter);


    }

    //This method is for go to each tracker one-one List View
    public void goToTracker(String text, AllTrackersModel allTrackersModel) {
        // The extras carry the display text, the fixed source marker ALL_TRACKERS, the row's own
        // id and its attachment flag.
        Intent i = new Intent(getActivity(), IndividualTrackerLogWithGraph.class);
        i.putExtra("TYPE", text);
        i.putExtra("FROM", "ALL_TRACKERS");
        i.putExtra("TRACKER_ID", allTrackersModel.getId());
        i.putExtra("HAS_ATTACHMENT", allTrackersModel.getHasAttachment());
        startActivity(i);
    }


    public void callAllTrackers() {
        // Request URL for the whole trackable catalogue, built from the API constant, the stored
        // auth token and the API version.
        String url = ApiConstant.GET_ALL_TRACKABLES + "&token=" + AppPreference.getAuthToken(getActivity()) + "&apiVersion=" + ApiConstant.API_VERSION;
        // The auth token is kept out of the log
        Log.v("LOG", "28Oct2015  url " + ApiConstant.GET_ALL_TRACKABLES);
        // The cast ties this fragment to MyTrackersActivity as host. Under any other activity it
        // throws ClassCastException before the request starts.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, false, ((MyTrackersActivity) getActivity()).getProgressViewLayout());
        // Both callbacks feed parseResponse, and each parse clears the list before adding rows. A
        // later reply therefore replaces the rows of an earlier one rather than appending to them.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "29Jun2015 responseFromCache " + response);
                parseResponse(response);
            }



            // Flattens the nested reply: for each group in trackables it adds one title row,
            // followed by one row per tracker in that group. For example, group A with trackers x
            // and y and group B with tracker z give rows A, x, y, B, z. A group with no trackables
            // array of its own is skipped entirely, title included, because the title is only
            // added inside that branch.
            private void parseResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // A reply whose status is absent or false leaves the current rows as they were
                    // and triggers no redraw.
                    if (Utils.checkHasOrNull(responseObject, "status") && responseObject.optBoolean("status")) {
                        allTrackersModels.clear();
                        if (Utils.checkHasOrNull(responseObject, "trackables")) {
                            JSONArray jsonArrayTrackers = responseObject.optJSONArray("trackables");
                            for (int i = 0; i < jsonArrayTrackers.length(); i++) {
                                JSONObject individualTrackers = jsonArrayTrackers.getJSONObject(i);
                                AllTrackersModel allTrackersModel = new AllTrackersModel();
                                // 1 marks a group title row
                                allTrackersModel.setType(1);
                                if (Utils.checkHasOrNull(individualTrackers, "name")) {
                                    // The server name is trimmed and passed through
                                    // Utils.getTracker before it becomes the row text.
                                    allTrackersModel.setText(Utils.getTracker(getActivity(), individualTrackers.optString("name").trim()));
                                }
                                if (Utils.checkHasOrNull(individualTrackers, "id")) {
                                    allTrackersModel.setId(individualTrackers.optString("id"));
                                }
                                if (Utils.checkHasOrNull(individualTrackers, "trackables")) {
                                    JSONArray jsonArrayIndividualTracker = individualTrackers.optJSONArray("trackables");
                                    allTrackersModels.add(allTrackersModel);
                                    for (int j = 0; j < jsonArrayIndividualTracker.length(); j++) {
                                        JSONObject jsonObjectIndividualTracker = jsonArrayIndividualTracker.getJSONObject(j);
                                        AllTrackersModel trackerRowModel = new AllTrackersModel();
                                        // 2 marks a tracker row within a group
                                        trackerRowModel.setType(2);
                                        if (Utils.checkHasOrNull(jsonObjectIndividualTracker, "name")) {
                                            trackerRowModel.setText(Utils.getTracker(getActivity(), jsonObjectIndividualTracker.optString("name").trim()));
                                            // The icon lookup uses the untrimmed name, unlike the
                                            // text set just above.
                                            trackerRowModel.setResorceId(TrackerUtils.getTrackerIcon(jsonObjectIndividualTracker.optString("name"), getActivity()));
                                        }
                                        if (Utils.checkHasOrNull(jsonObjectIndividualTracker, "id")) {
                                            trackerRowModel.setId(jsonObjectIndividualTracker.optString("id"));
                                        }

                                        if (Utils.checkHasOrNull(jsonObjectIndividualTracker, "trackerType")) {
                                            trackerRowModel.setTrackerType(jsonObjectIndividualTracker.optInt("trackerType"));
                                        }

                                        if (Utils.checkHasOrNull(jsonObjectIndividualTracker, "hasAttachment")) {
                                            // Falls back to false when the value is present but
                                            // cannot be read as a boolean.
                                            trackerRowModel.setHasAttachment(jsonObjectIndividualTracker.optBoolean("hasAttachment",false));
                                        }


                                        allTrackersModels.add(trackerRowModel);
                                    }
                                }
                            }
                        }
                        // One redraw after the whole list has been rebuilt.
                        listView.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a JSON error, the list view draws whatever the list holds at that point.
                    // That can be a partial rebuild if the error came after the clear.
                    listView.notifyDataSetChanged();
                }
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String livError) {

            }
        });
    }
}
