/*
 * Lists the trackers the user currently has active and opens a tracker's log and graph screen when
 * one is picked. The fragment is built with a parent fragment, and its empty-state action button
 * moves that parent's pager to another tab. On view creation it builds the list and adapter over a
 * shared model list and requests the user's trackers through FetchCachedResponse. Each cached or
 * live reply rebuilds that list and redraws it. The host activity must be a MyTrackersActivity,
 * whose progress layout the request uses.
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
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.MyTrackerAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hppatient.modules.mytrackers.slidingfragment.TrackerSlidingTabFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActiveTrackerList extends Fragment implements JSONConstant {


    VerticalListView listView;
    MyTrackerAdapter myTrackerAdapter;

    /**
     * Shared with the adapter; each reply clears it and refills it in place.
     */
    ArrayList<MyTrackerModel> myTrackerModels;
    /**
     * Parent fragment whose tab the action button switches; nothing else in this class reads it.
     */
    Fragment fragment;

    public MyActiveTrackerList(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_active_tracker_view, container, false);
        init(v);
        callAllTrackers();
        // doAction comes after init because it reads the action button from the list view that
        // init looks up.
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

    void init(View view) {
        listView = (VerticalListView) view.findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);

        // Empty-state texts: two message lines, then the label of the action button made visible
        // on the next line.
        listView.setInfoText(new int[]{R.string.tracker_text_active_tracker_1, R.string.tracker__text_active_tracker_2, R.string.tracker_active_tracker_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.VISIBLE);

        myTrackerModels = new ArrayList<MyTrackerModel>();

        // The adapter receives this fragment so a tapped row can call goToTracker.
        myTrackerAdapter = new MyTrackerAdapter(getActivity(), this, myTrackerModels, this.listView.getListViewCustom());

        listView.setAdapter(myTrackerAdapter);


    }

    // Opens the log and graph screen of the given tracker
    public void goToTracker(String text, MyTrackerModel myTrackerModel) {
        Intent i = new Intent(getActivity(), IndividualTrackerLogWithGraph.class);
        i.putExtra("TYPE", text );
        i.putExtra("ISMONITORED", myTrackerModel.getIsMonitored());
        i.putExtra("FROM", "ALL_TRACKERS");
        i.putExtra("HAS_ATTACHMENT", myTrackerModel.getHasAttachment());
        // Here TRACKER_ID is the trackable id rather than the row id, converted to a String by the
        // concatenation. ISMONITORED is passed along as well.
        i.putExtra("TRACKER_ID", myTrackerModel.getTrackableId()+"");

        startActivity(i);
    }


    public void callAllTrackers() {

        // Request URL for the user's own trackers, with the stored token and the API version.
        String url = ApiConstant.GET_TRACKERS + "&token=" + AppPreference.getAuthToken(getActivity()) + "&apiVersion=" + ApiConstant.API_VERSION;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, false, ((MyTrackersActivity) getActivity()).getProgressViewLayout());
        // The auth token is kept out of the log
        Log.v("LOG", "04Apr2016  url " + ApiConstant.GET_TRACKERS);
        // Cached and live replies share parseResponse, and parseResponse clears first, so the
        // later reply replaces the earlier rows.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "04Apr2016 responseFromCache " + response);
                parseResponse(response);
            }


            // Unlike the catalogue reply, trackers is a flat array, so each element becomes
            // exactly one row in server order, with no title rows.
            private void parseResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // Only a reply whose status is true clears and rebuilds the rows.
                    if (Utils.checkHasOrNull(responseObject, "status") && responseObject.optBoolean("status")) {
                        myTrackerModels.clear();


                        JSONArray jsonArrayTrackers = responseObject.optJSONArray("trackers");
                        for (int i = 0; i < jsonArrayTrackers.length(); i++) {

                            JSONObject myTrackerModelObj = jsonArrayTrackers.getJSONObject(i);
                            MyTrackerModel myTrackerModel = new MyTrackerModel();
                            // optString and optBoolean return an empty string or false for absent
                            // fields instead of throwing.
                            myTrackerModel.setId(myTrackerModelObj.optString("id"));
                            myTrackerModel.setIsMonitored(myTrackerModelObj.optBoolean("isMonitored"));
                            // The same trackerType value is stored twice, here as the item type
                            // and again below as the tracker type.
                            myTrackerModel.setItemType(myTrackerModelObj.optString("trackerType"));
                            myTrackerModel.setName(myTrackerModelObj.optString("name"));

                            if (Utils.checkHasOrNull(myTrackerModelObj, "name")) {
                                // The icon is only looked up when a name is present; otherwise the
                                // model keeps its default resource id.
                                myTrackerModel.setResorceId(TrackerUtils.getTrackerIcon(myTrackerModelObj.optString("name"), getActivity()));
                            }

                            // The attachment flag ends up false whenever the field is absent, null
                            // or not readable as a boolean.
                            if (Utils.checkHasOrNull(myTrackerModelObj, "hasAttachment")) {
                                myTrackerModel.setHasAttachment(myTrackerModelObj.optBoolean("hasAttachment",false));
                            }else{
                                myTrackerModel.setHasAttachment(false);
                            }
                            myTrackerModel.setTrackableId(myTrackerModelObj.optString("trackableId"));
                            myTrackerModel.setTrackerType(myTrackerModelObj.optString("trackerType"));
                            myTrackerModels.add(myTrackerModel);
                        }
                        // One redraw after all rows are added.
                        listView.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a JSON error, whatever rows were added before it are drawn.
                    listView.notifyDataSetChanged();
                }
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "04Apr2016 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }


}
