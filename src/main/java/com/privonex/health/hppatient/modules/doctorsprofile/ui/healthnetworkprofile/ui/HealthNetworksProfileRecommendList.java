/*
 * Shows a list of recommended profiles for the signed-in user. onCreate builds the action bar,
 * which supplies the progress bar, then binds an adapter to an empty model list, then requests the
 * recommended list for the user's node id. Only a live response is parsed. Each JSON entry becomes
 * a HealthNetworksFollowinModel that is appended to the list the adapter already holds, and then
 * the list view is told to refresh. Cached responses and live errors are ignored, so the screen
 * keeps its empty-state text until a successful live reply arrives.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui.healthnetworkprofile.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.adapter.HealthNetworksREcommendedListAdapter;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowinModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthNetworksProfileRecommendList extends BaseActivity {
    VerticalListView listViewRecommendList;
    HealthNetworksREcommendedListAdapter healthNetworksFollowingAdapter;
    /**
     * Backing list shared by reference with the adapter; parseApiResponse appends to this same
     * instance, so it must not be replaced after init or the adapter would keep showing the old
     * list.
     */
    ArrayList<HealthNetworksFollowinModel> healthNetworksFollowinModels;
    /**
     * Progress bar taken from the action bar in setUpActionBar and passed to the fetch request.
     */
    View progressViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: setUpActionBar sets progressViewLayout before the request uses it, and
        // init creates the list and adapter before any response can be parsed into them.
        setUpActionBar();
        init();
        getProfileDetail();
    }

    @Override
    protected String getActivityId() {
        return "HealthNetworksProfileFollowing";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_health_networks_profile_recommend_list_ui;
    }

    void init() {
        healthNetworksFollowinModels = new ArrayList<HealthNetworksFollowinModel>();
        listViewRecommendList = (VerticalListView) findViewById(R.id.listViewFollowing);
        // Three string resources for the list's empty state; the list's action button is hidden
        // two lines below.
        listViewRecommendList.setInfoText(new int[]{R.string.following_empty_text_1, R.string.following_empty_text_2, R.string.following_empty_buton_text});
        listViewRecommendList.setMinCount(0);
        listViewRecommendList.getDoActionButtonVList().setVisibility(View.GONE);


        healthNetworksFollowingAdapter = new HealthNetworksREcommendedListAdapter(this, listViewRecommendList.getListViewCustom(), healthNetworksFollowinModels);
        listViewRecommendList.setAdapter(healthNetworksFollowingAdapter);


    }


    private void getProfileDetail() {
        FetchCachedResponse fetchCachedResponse;
        // The request URL is the recommended-list endpoint with the stored user node id appended
        // directly, with no separator added here.
        fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.GET_RECOMMENDED_LIST + AppPreference.getUserNodeId(this), false, progressViewLayout);
        // Only responseFromLive does any work; the cache and error callbacks are empty, so nothing
        // appears until the live request succeeds.
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }

            private void parseApiResponse(String response) {
                Log.v("LOG", "03092015 " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is a status string equal to "0", compared ignoring case; any other
                    // status, or a missing one, leaves the list untouched and skips the refresh.
                    if (jsonObject.has("status") && jsonObject.optString("status").equalsIgnoreCase("0")) {
                        // When the response array is absent or null the loop is skipped, but the
                        // refresh below still runs, so the empty state shows.
                        if (Utils.checkHasOrNull(jsonObject, "response")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Reuses jsonObject for the current entry, because the top-level
                                // object is not needed past this point.
                                jsonObject = jsonArray.getJSONObject(i);
                                HealthNetworksFollowinModel healthNetworksFollowinModel = new HealthNetworksFollowinModel();
                                // Each field is copied only when present and non-null per
                                // Utils.checkHasOrNull, so a missing key leaves that model field
                                // at its default.
                                if (Utils.checkHasOrNull(jsonObject, "name"))
                                    healthNetworksFollowinModel.setName(jsonObject.optString("name"));

                                if (Utils.checkHasOrNull(jsonObject, "qualification"))
                                    healthNetworksFollowinModel.setQualification(jsonObject.optString("qualification"));

                                if (Utils.checkHasOrNull(jsonObject, "created"))
                                    healthNetworksFollowinModel.setCreated(jsonObject.optString("created"));

                                if (Utils.checkHasOrNull(jsonObject, "nodeId"))
                                    healthNetworksFollowinModel.setNodeId(jsonObject.optString("nodeId"));

                                if (Utils.checkHasOrNull(jsonObject, "profileImg"))
                                    healthNetworksFollowinModel.setProfileImg(jsonObject.optString("profileImg"));

                                if (Utils.checkHasOrNull(jsonObject, "type"))
                                    healthNetworksFollowinModel.setType(jsonObject.optString("type"));
                                if (Utils.checkHasOrNull(jsonObject, "followedByUser"))
                                    healthNetworksFollowinModel.setFollowedByUser(jsonObject.optBoolean("followedByUser"));

                                // The same type value is stored a second time, this time through
                                // setTYPE_HP_OR_OTHERS.
                                if (Utils.checkHasOrNull(jsonObject, "type"))
                                    healthNetworksFollowinModel.setTYPE_HP_OR_OTHERS(jsonObject.optString("type"));

                                // Entries are appended without clearing the list first, so each
                                // successful parse adds to what is already shown.
                                healthNetworksFollowinModels.add(healthNetworksFollowinModel);
                            }
                        }

                        // Runs once after the loop. If any entry throws, control jumps to the
                        // catch below, so earlier entries stay in the list but this refresh does
                        // not run.
                        listViewRecommendList.notifyDataSetChanged();
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        // The action bar's progress bar is kept in the field and registered with BaseActivity
        // before getProfileDetail passes it to the request.
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setActionBarTitle(R.string.health_networks_profile_recommend);
        setProgressViewLayout(progressViewLayout);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String key) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                // Only the back button has behaviour; it closes this screen.
                HealthNetworksProfileRecommendList.this.finish();
            }
        });

    }
}
