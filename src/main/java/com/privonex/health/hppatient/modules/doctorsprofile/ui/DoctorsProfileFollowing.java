/*
 * Fetches and shows the list of nodes that a given node follows. The node ID comes from the
 * "NODE_ID" extra, or else from the user's stored node ID. onCreate builds the action bar first,
 * so the progress view exists before the request starts. init then creates an empty list and an
 * adapter bound to it, and getExtras picks the node ID. getProfileDetail requests the list and
 * parses only a live response into that shared list before notifying the view. Cached results and
 * live errors are ignored, so in those cases the list stays empty.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.adapter.HealthNetworksFollowingAdapter;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowinModel;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorsProfileFollowing extends BaseActivity {


    VerticalListView listViewFollowing;
    HealthNetworksFollowingAdapter healthNetworksFollowingAdapter;
    /**
     * The same list instance is handed to the adapter, so entries added while parsing appear after
     * notifyDataSetChanged. It is never cleared, so entries only ever accumulate.
     */
    ArrayList<HealthNetworksFollowinModel> healthNetworksFollowinModels;

    View progressViewLayout;


    /**
     * Starts empty and is always replaced in getExtras before getProfileDetail builds the URL.
     */
    String NODE_ID_FROM_SERVER_CALL = "";


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_health_network_profile_following;
    }

    @Override
    protected String getActivityId() {
        return "DoctorsProfileFollowing";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpActionBar comes first because progressViewLayout is passed to FetchCachedResponse.
        // init must run before getProfileDetail because parsing appends to the list it creates.
        setUpActionBar();
        init();
        getExtras();
        getProfileDetail();

    }

    private void getExtras() {

        if (getIntent().getExtras() != null) {
            // Both a missing extras bundle and a missing "NODE_ID" key fall back to the stored
            // user node ID.
            if (getIntent().getExtras().getString("NODE_ID") != null) {
                NODE_ID_FROM_SERVER_CALL = getIntent().getExtras().getString("NODE_ID");
            } else {
                NODE_ID_FROM_SERVER_CALL = AppPreference.getUserNodeId(DoctorsProfileFollowing.this);

            }
        } else {
            NODE_ID_FROM_SERVER_CALL = AppPreference.getUserNodeId(DoctorsProfileFollowing.this);

        }

    }

    void init() {
        healthNetworksFollowinModels = new ArrayList<>();

        listViewFollowing = (VerticalListView) findViewById(R.id.listViewFollowing);
        listViewFollowing.setInfoText(new int[]{R.string.D_recommend_empty_text_1, R.string.D_recommend_empty_text_2,R.string.D_recommend_empty_buton_text});
        listViewFollowing.setMinCount(0);
        listViewFollowing.getDoActionButtonVList().setVisibility(View.GONE);



        // The adapter gets the list object that parsing later fills.
        healthNetworksFollowingAdapter = new HealthNetworksFollowingAdapter(this, listViewFollowing.getListViewCustom(), healthNetworksFollowinModels);
        listViewFollowing.setAdapter(healthNetworksFollowingAdapter);


    }

    private void getProfileDetail() {
        // Example: node ID "42" gives ApiConstant.GET_FOLLOWING_LIST + "42/0/1000?".
        String url = ApiConstant.GET_FOLLOWING_LIST + NODE_ID_FROM_SERVER_CALL + "/0/1000?";

        Log.v("LOG", "18Jan2015 " + url);

        // Only responseFromLive does any work. The cache and live-error handlers are empty, so a
        // failed request leaves the list empty with no message.
        new FetchCachedResponse(DoctorsProfileFollowing.this, url, false, progressViewLayout).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String result) {

            }

            @Override
            public void responseFromLiveError(String apiResponseString) {

            }

            @Override
            public void responseFromLive(String apiResponseString) {


                parseApiResponse(apiResponseString);


            }

            private void parseApiResponse(String value) {
                Log.v("LOG", "03092015 " + value);
                try {
                    JSONObject jObject = new JSONObject(value);
                    // Only a status of "0", compared as a string ignoring case, is accepted. Any
                    // other status, or none, leaves the list unchanged and skips the notify.
                    if (jObject.has("status") && jObject.optString("status").equalsIgnoreCase("0")) {


                        JSONArray array;
                        if (Utils.checkHasOrNull(jObject, "response")) {
                            array = jObject.optJSONArray("response");

                            // Each array element becomes one model, appended in server order.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject followingJson = array.getJSONObject(i);


                                HealthNetworksFollowinModel healthNetworksFollowinModel = new HealthNetworksFollowinModel();
                                // Each field is set only when its key passes Utils.checkHasOrNull;
                                // otherwise the model keeps its default for that field.
                                if (Utils.checkHasOrNull(followingJson, "name"))
                                    healthNetworksFollowinModel.setName(followingJson.optString("name"));
                                if (Utils.checkHasOrNull(followingJson, "qualification"))
                                    healthNetworksFollowinModel.setQualification(followingJson.optString("qualification"));
                                if (Utils.checkHasOrNull(followingJson, "created"))
                                    healthNetworksFollowinModel.setCreated(followingJson.optString("created"));
                                if (Utils.checkHasOrNull(followingJson, "nodeId"))
                                    healthNetworksFollowinModel.setNodeId(followingJson.optString("nodeId"));
                                if (Utils.checkHasOrNull(followingJson, "profileImg"))
                                    healthNetworksFollowinModel.setProfileImg(followingJson.optString("profileImg"));
                                if (Utils.checkHasOrNull(followingJson, "type"))
                                    healthNetworksFollowinModel.setType(followingJson.optString("type"));
                                if (Utils.checkHasOrNull(followingJson, "followedByUser"))
                                    healthNetworksFollowinModel.setFollowedByUser(followingJson.optBoolean("followedByUser"));
                                // The same "type" value is written to two model fields, setType
                                // and setTYPE_HP_OR_OTHERS.
                                if (Utils.checkHasOrNull(followingJson, "type"))
                                    healthNetworksFollowinModel.setTYPE_HP_OR_OTHERS(followingJson.optString("type"));
                                healthNetworksFollowinModels.add(healthNetworksFollowinModel);


                            }
                        }
                        // The view is notified whenever status is "0", even when no "response"
                        // array was present.
                        listViewFollowing.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // Any parse exception is logged. Models appended before the failing element
                    // stay in the list and are shown by the notify that follows.
                    Log.v("LOG", "Failed to parse following list: " + e.toString());
                    listViewFollowing.notifyDataSetChanged();
                }
            }
        });

    }

    private void setUpActionBar() {

        CustomActionBar actionBar = new CustomActionBar(this);

        actionBar.setIcons(
                R.drawable.logo_back,
                0,
                0,
                0
        );


        // Stored in the field before getProfileDetail reads it in onCreate.
        progressViewLayout = actionBar.getProgressBar();

        actionBar.setActionBarTitle(R.string.health_networks_profile_following);

        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String searchWord) {

            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onBackButtonCLick() {
                // The back icon only closes this screen.
                finish();

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });

    }

}
