/*
 * Shows the recommenders of a node, following the same fetch, parse and append flow as the
 * followers screen. onCreate builds the action bar, reads the node id, creates the empty list and
 * bound adapter, then requests GET_RECOMMENDERS_LIST. The node id falls back to
 * AppPreference.getUserNodeId whenever NODE_ID is missing. Only the live response is parsed; the
 * cache and error callbacks do nothing. The URL carries no "/0/1000" suffix.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui;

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
import com.privonex.health.hppatient.modules.doctorsprofile.adapters.DoctoProfileRecommendersListAdapter;
import com.privonex.health.hppatient.modules.doctorsprofile.models.DoctoProfileRecommendersFollowListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctoProfileRecommendersList extends BaseActivity {
    VerticalListView listViewRecommendList;
    View progressViewLayout;
    /**
     * Always overwritten by getExtras before the request, either with the extra or with the
     * AppPreference value.
     */
    String NODE_ID_FROM_SERVER_CALL="";
    DoctoProfileRecommendersListAdapter healthNetworksRecommendersListAdapter;
    ArrayList<DoctoProfileRecommendersFollowListModel> healthNetworksFollowinModels;
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_health_networks_profile_recommend_list_ui;
    }

    @Override
    protected String getActivityId() {
        return "DoctoProfileRecommendersList";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar must come first because it sets progressViewLayout. init must run before
        // getProfileDetail because parsing appends to the list it creates.
        setUpActionBar();
        getExtras();
        init();
        getProfileDetail();

    }
    /**
     * Three cases: extras with NODE_ID use that value. Extras without NODE_ID, or no extras at
     * all, use AppPreference.getUserNodeId.
     */
    private void getExtras(){
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("NODE_ID") != null) {
                NODE_ID_FROM_SERVER_CALL = getIntent().getExtras().getString("NODE_ID");
            }else{
                NODE_ID_FROM_SERVER_CALL = AppPreference.getUserNodeId(this);
            }

        }else{
            NODE_ID_FROM_SERVER_CALL = AppPreference.getUserNodeId(this);
        }
    }

    void init(){
        healthNetworksFollowinModels=new ArrayList<>();
        listViewRecommendList= (VerticalListView) findViewById(R.id.listViewFollowing);
        // The empty-state text reuses the d_following string resources, and the list's action
        // button is hidden.
        listViewRecommendList.setInfoText(new int[]{R.string.d_following_empty_text_1, R.string.d_following_empty_text_2, R.string.d_following_empty_buton_text});
        listViewRecommendList.setMinCount(0);
        listViewRecommendList.getDoActionButtonVList().setVisibility(View.GONE);
        // The adapter receives healthNetworksFollowinModels, the list that the parser fills before
        // notifying.
        healthNetworksRecommendersListAdapter=new DoctoProfileRecommendersListAdapter(this,listViewRecommendList.getListViewCustom(),healthNetworksFollowinModels);
        listViewRecommendList.setAdapter(healthNetworksRecommendersListAdapter);

    }
    private void getProfileDetail() {
        // For node id "abc", the request is GET_RECOMMENDERS_LIST + "abc?".
        String url = ApiConstant.GET_RECOMMENDERS_LIST + NODE_ID_FROM_SERVER_CALL + "?";
        Log.v("LOG", "08Feb2015 url "+url);
        new FetchCachedResponse(this, url, false, progressViewLayout).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(final String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromCache(String cachedResponse) {

            }

            @Override
            public void responseFromLiveError(String liveError) {

            }
            private void parseApiResponse(String liveResponse){
                Log.v("LOG","08Feb2015 "+liveResponse);
                try {

                    JSONObject jsonObject = new JSONObject(liveResponse);
                    // Only a status whose string form is "0" is parsed. Other statuses leave the
                    // list unchanged and trigger no refresh.
                    if (jsonObject.has("status") && jsonObject.optString("status").equalsIgnoreCase("0")) {
                        if (Utils.checkHasOrNull(jsonObject, "response")){
                            // A non-array "response" makes optJSONArray return null, so length()
                            // throws and the catch block handles it.
                            JSONArray jsonArray= jsonObject.optJSONArray("response");
                            // One model per element. Keys rejected by Utils.checkHasOrNull leave
                            // that field at the model's default.
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject recommenderJson = jsonArray.getJSONObject(i);
                                DoctoProfileRecommendersFollowListModel doctoProfileRecommendersFollowListModel= new DoctoProfileRecommendersFollowListModel();
                                if (Utils.checkHasOrNull(recommenderJson, "name")){
                                    doctoProfileRecommendersFollowListModel.setName(recommenderJson.optString("name"));
                                }
                                if (Utils.checkHasOrNull(recommenderJson, "qualification")){
                                    doctoProfileRecommendersFollowListModel.setQualification(recommenderJson.optString("qualification"));
                                }
                                if (Utils.checkHasOrNull(recommenderJson, "created")){
                                    doctoProfileRecommendersFollowListModel.setCreated(recommenderJson.optString("created"));
                                }
                                if (Utils.checkHasOrNull(recommenderJson, "nodeId")){
                                    doctoProfileRecommendersFollowListModel.setNodeId(recommenderJson.optString("nodeId"));
                                }
                                if (Utils.checkHasOrNull(recommenderJson, "profileImg")){
                                    doctoProfileRecommendersFollowListModel.setProfileImg(recommenderJson.optString("profileImg"));
                                }
                                if (Utils.checkHasOrNull(recommenderJson, "type")){
                                    doctoProfileRecommendersFollowListModel.setType(recommenderJson.optString("type"));
                                }
                                if (Utils.checkHasOrNull(recommenderJson, "followedByUser")){
                                    doctoProfileRecommendersFollowListModel.setFollowedByUser(recommenderJson.optBoolean("followedByUser"));
                                }
                                // "type" is stored again through setTYPE_HP_OR_OTHERS, so both
                                // fields hold the same value.
                                if (Utils.checkHasOrNull(recommenderJson, "type")){
                                    doctoProfileRecommendersFollowListModel.setTYPE_HP_OR_OTHERS(recommenderJson.optString("type"));
                                }

                                healthNetworksFollowinModels.add(doctoProfileRecommendersFollowListModel);
                            }

                        }
                        // A single refresh runs after the whole array has been appended.
                        listViewRecommendList.notifyDataSetChanged();


                    }

                }catch (Exception e){
                    Log.v("LOG", "08Feb2015 parse error " + e);
                    // On any exception the list still refreshes, so entries added before the
                    // failing element remain visible.
                    listViewRecommendList.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds the action bar with only a back icon and keeps its progress bar for the request. Back
     * closes the screen; the other callbacks do nothing.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setActionBarTitle(R.string.health_networks_profile_recommend);
        setProgressViewLayout(progressViewLayout);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onSearchButtonClick(String typedQuery) {
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }


        });
    }
}
