/*
 * Shows the followers of one health-network node in a scrolling list. onCreate builds the action
 * bar first, because that fills progressViewLayout, which the request later hands to
 * FetchCachedResponse. It then creates the list and adapter, reads the node id from the launching
 * intent, and requests the followers. Only a live response is parsed: each JSON entry becomes a
 * HealthNetworksFollowersListModel appended to the list the adapter was built over, and the view
 * is then told to redraw. A cached response or an error leaves the list as it was.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.adapter.HealthNetworksFollowersListAdapter;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowersListModel;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthNetworksProfileFollowersList extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_health_network_profile_followers;
    }

    @Override
    protected String getActivityId() {
        return "HealthNetworksProfileFollowersList";
    }

    /**
     * Rows behind the adapter; created in init and filled only by the parser, so init has to run
     * before the request is made.
     */
    ArrayList<HealthNetworksFollowersListModel> healthNetworksFollowersListModels;
    VerticalListView listViewFollowing;
    HealthNetworksFollowersListAdapter healthNetworksFollowersListAdapter;
    /**
     * Node id used in the request path; it stays empty when the intent has no NODE_ID, and the
     * path is then the constant followed directly by "/0/1000?".
     */
    String NODE_ID_FROM_SERVER_CALL = "";
    /**
     * Progress view taken from the action bar and passed to FetchCachedResponse; it is null until
     * setUpActionBar runs.
     */
    View progressViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the action bar sets progressViewLayout, init creates the list the
        // parser fills, and getExtras sets the node id before getProfileDetail builds the URL from
        // it.
        setUpActionBar();
        init();
        getExtras();
        getProfileDetail();
    }

    private void getExtras() {
        // Checks the bundle and the key, so a missing bundle or an absent NODE_ID keeps the empty
        // default instead of throwing or storing null.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("NODE_ID") != null) {
            NODE_ID_FROM_SERVER_CALL = getIntent().getExtras().getString("NODE_ID");
        }
    }

    void init() {
        healthNetworksFollowersListModels = new ArrayList<>();
        listViewFollowing = (VerticalListView) findViewById(R.id.listViewFollowing);
        // Three string resources for the list's empty state, passed together as one array.
        listViewFollowing.setInfoText(new int[]{
                R.string.Followers_empty_text_1,
                R.string.Followers_empty_text_2,
                R.string.Followers_empty_buton_text});
        listViewFollowing.setMinCount(0);
        // Hides the empty state's action button, so this screen offers no action when there are no
        // followers.
        listViewFollowing.getDoActionButtonVList().setVisibility(View.GONE);
        // The adapter gets the same list instance that the parser later appends to.
        healthNetworksFollowersListAdapter = new HealthNetworksFollowersListAdapter(HealthNetworksProfileFollowersList.this, listViewFollowing.getListViewCustom(), healthNetworksFollowersListModels);
        listViewFollowing.setAdapter(healthNetworksFollowersListAdapter);
    }

    private void getProfileDetail() {
        // For a node id "42" this gives GET_FOLLOWERS_LIST + "42/0/1000?".
        String apiString = ApiConstant.GET_FOLLOWERS_LIST + NODE_ID_FROM_SERVER_CALL + "/0/1000?";
        Log.v("LOG", "18Jan2015 " + apiString);
        new FetchCachedResponse(this, apiString, false, progressViewLayout).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                // This is the only callback that fills the list; responseFromCache and
                // responseFromLiveError do nothing.
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String errorMessage) {

            }

            // Expects a body such as {"status":"0","response":[...]}; any other status, or no
            // status key, skips both the rows and the redraw. Each field is copied only when
            // Utils.checkHasOrNull passes for its key, so a model keeps its default for that field
            // otherwise. A parse error stops the loop there: rows already appended stay in the
            // list, but notifyDataSetChanged is not reached.
            private void parseApiResponse(String response) {
                Log.v("LOG", "03092015 " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                            if (Utils.checkHasOrNull(jsonObject, "response") == true) {
                                JSONArray jsonArray = jsonObject.optJSONArray("response");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectHp = jsonArray.getJSONObject(i);
                                    HealthNetworksFollowersListModel healthNetworksFollowinModel = new HealthNetworksFollowersListModel();
                                    if (Utils.checkHasOrNull(jsonObjectHp, "name") == true) {
                                        healthNetworksFollowinModel.setName(jsonObjectHp.optString("name"));
                                    }
                                    if (Utils.checkHasOrNull(jsonObjectHp, "qualification") == true) {
                                        healthNetworksFollowinModel.setQualification(jsonObjectHp.optString("qualification"));
                                    }
                                    if (Utils.checkHasOrNull(jsonObjectHp, "created") == true) {
                                        healthNetworksFollowinModel.setCreated(jsonObjectHp.optString("created"));
                                    }
                                    if (Utils.checkHasOrNull(jsonObjectHp, "nodeId") == true) {
                                        healthNetworksFollowinModel.setNodeId(jsonObjectHp.optString("nodeId"));
                                    }
                                    if (Utils.checkHasOrNull(jsonObjectHp, "profileImg") == true) {
                                        healthNetworksFollowinModel.setProfileImg(jsonObjectHp.optString("profileImg"));
                                    }
                                    if (Utils.checkHasOrNull(jsonObjectHp, "type") == true) {
                                        healthNetworksFollowinModel.setType(jsonObjectHp.optString("type"));
                                    }
                                    if (Utils.checkHasOrNull(jsonObjectHp, "followedByUser") == true) {
                                        // optBoolean yields true only for a boolean true or the
                                        // text "true"; any other value becomes false.
                                        healthNetworksFollowinModel.setFollowedByUser(jsonObjectHp.optBoolean("followedByUser"));
                                    }
                                    // The same "type" string is stored again through
                                    // setTYPE_HP_OR_OTHERS, so both setters end up holding equal
                                    // values.
                                    if (Utils.checkHasOrNull(jsonObjectHp, "type") == true) {
                                        healthNetworksFollowinModel.setTYPE_HP_OR_OTHERS(jsonObjectHp.optString("type"));
                                    }
                                    // Rows are appended without clearing; the list starts empty
                                    // because this request runs once, from onCreate.
                                    healthNetworksFollowersListModels.add(healthNetworksFollowinModel);
                                }

                            }
                            // Runs whenever status is "0", even when "response" is absent, so an
                            // empty result still refreshes the view.
                            listViewFollowing.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Set top header
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        // Kept in a field so getProfileDetail can pass it to FetchCachedResponse; it is also
        // registered with BaseActivity through setProgressViewLayout.
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setActionBarTitle(R.string.health_networks_profile_Followers);
        setProgressViewLayout(progressViewLayout);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String serachKey) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {

                // The back button closes this screen; the other action-bar callbacks are left
                // empty.
                HealthNetworksProfileFollowersList.this.finish();

            }
        });
    }


}
