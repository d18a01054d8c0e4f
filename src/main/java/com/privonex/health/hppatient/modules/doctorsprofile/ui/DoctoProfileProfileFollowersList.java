/*
 * Shows the followers of a node in a VerticalListView. onCreate builds the action bar, which
 * supplies the progress view. It then creates the empty model list and binds the adapter to it,
 * reads the NODE_ID extra, and starts the request through FetchCachedResponse. Only the live
 * response is parsed; the cache and live-error callbacks do nothing. Parsed entries are appended
 * to the list held by the adapter, and the list view is then notified.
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
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.doctorsprofile.adapters.DoctoProfileFollowersListAdapter;
import com.privonex.health.hppatient.modules.doctorsprofile.models.DoctoProfileRecommendersFollowListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctoProfileProfileFollowersList extends BaseActivity {
    VerticalListView listViewFollowing;
    View progressViewLayout;
    ArrayList<DoctoProfileRecommendersFollowListModel> doctoProfileRecommendersFollowListModels;
    DoctoProfileFollowersListAdapter doctoProfileFollowersListAdapter;
    /**
     * Stays "" when the intent has no NODE_ID, which leaves an empty node segment in the request
     * URL.
     */
    String NODE_ID_FROM_SERVER_CALL="";
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_health_network_profile_followers;
    }

    @Override
    protected String getActivityId() {
        return "DoctoProfileProfileFollowersList";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpActionBar must run before getProfileDetail because it assigns progressViewLayout,
        // which the request uses. init must also run first, because parsing appends to the list
        // that init creates.
        setUpActionBar();
        init();
        getExtras();
        getProfileDetail();
    }

    /**
     * Leaves the default untouched both when there are no extras and when NODE_ID is absent.
     */
    private void getExtras(){
        if (getIntent().getExtras()!=null){
            if (getIntent().getExtras().getString("NODE_ID")!=null){
                NODE_ID_FROM_SERVER_CALL = getIntent().getExtras().getString("NODE_ID");
            }
        }

    }

    void init(){
        doctoProfileRecommendersFollowListModels= new ArrayList<>();
        listViewFollowing= (VerticalListView) findViewById(R.id.listViewFollowing);
        // These string resources back the list's empty-state text. The list's own action button is
        // hidden.
        listViewFollowing.setInfoText(new int[]{R.string.D_Followers_empty_text_1, R.string.D_Followers_empty_text_2, R.string.D_Followers_empty_buton_text});
        listViewFollowing.setMinCount(0);
        listViewFollowing.getDoActionButtonVList().setVisibility(View.GONE);
        // The adapter gets the same list object that parseApiResponse later fills before calling
        // notifyDataSetChanged.
        doctoProfileFollowersListAdapter=new DoctoProfileFollowersListAdapter(this,listViewFollowing.getListViewCustom(),doctoProfileRecommendersFollowListModels);
        listViewFollowing.setAdapter(doctoProfileFollowersListAdapter);
    }

    private void getProfileDetail() {
        // For node id "abc", the request is GET_FOLLOWERS_LIST + "abc/0/1000?".
        String url = ApiConstant.GET_FOLLOWERS_LIST + NODE_ID_FROM_SERVER_CALL + "/0/1000?";
        Log.v("LOG","18Jan2015 "+url);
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
                Log.v("LOG","03092015 "+liveResponse);
                try {

                    JSONObject jsonObject = new JSONObject(liveResponse);
                    // Only a status whose string form equals "0" is accepted; a numeric 0 also
                    // passes, since optString yields "0". Any other status leaves the list
                    // unchanged and triggers no refresh.
                    if (jsonObject.has("status") && jsonObject.optString("status").equalsIgnoreCase("0")) {
                        if (Utils.checkHasOrNull(jsonObject, "response")){
                            // If "response" is not an array, optJSONArray returns null and the
                            // length() call throws, which sends control to the catch block.
                            JSONArray jsonArray= jsonObject.optJSONArray("response");
                            // Each element becomes one model. A field is set only when
                            // Utils.checkHasOrNull accepts its key; otherwise the model keeps its
                            // default for that field.
                            for (int i=0;i<jsonArray.length();i++){
                              JSONObject followerJson = jsonArray.getJSONObject(i);
                                DoctoProfileRecommendersFollowListModel doctoProfileRecommendersFollowListModel= new DoctoProfileRecommendersFollowListModel();
                                if (Utils.checkHasOrNull(followerJson, "name")){
                                    doctoProfileRecommendersFollowListModel.setName(followerJson.optString("name"));
                                }
                                if (Utils.checkHasOrNull(followerJson, "qualification")){
                                    doctoProfileRecommendersFollowListModel.setQualification(followerJson.optString("qualification"));
                                }
                                if (Utils.checkHasOrNull(followerJson, "created")){
                                    doctoProfileRecommendersFollowListModel.setCreated(followerJson.optString("created"));
                                }
                                if (Utils.checkHasOrNull(followerJson, "nodeId")){
                                    doctoProfileRecommendersFollowListModel.setNodeId(followerJson.optString("nodeId"));
                                }
                                if (Utils.checkHasOrNull(followerJson, "profileImg")){
                                    doctoProfileRecommendersFollowListModel.setProfileImg(followerJson.optString("profileImg"));
                                }
                                if (Utils.checkHasOrNull(followerJson, "type")){
                                    doctoProfileRecommendersFollowListModel.setType(followerJson.optString("type"));
                                }
                                if (Utils.checkHasOrNull(followerJson, "followedByUser")){
                                    doctoProfileRecommendersFollowListModel.setFollowedByUser(followerJson.optBoolean("followedByUser"));
                                }
                                // The same "type" value is stored a second time, through
                                // setTYPE_HP_OR_OTHERS.
                                if (Utils.checkHasOrNull(followerJson, "type")){
                                    doctoProfileRecommendersFollowListModel.setTYPE_HP_OR_OTHERS(followerJson.optString("type"));
                                }


                                doctoProfileRecommendersFollowListModels.add(doctoProfileRecommendersFollowListModel);
                            }
                        }
                        // Called once after all entries are appended, and only inside the
                        // accepted-status branch.
                        listViewFollowing.notifyDataSetChanged();


                    }

                }catch (Exception e){
                    // Any exception is logged and the list is refreshed anyway, so entries
                    // appended before the failure still show. For example, if element 3 is not an
                    // object, elements 0 to 2 stay in the list.
                    Log.v("LOG","Followers list parse failed "+e);
                    listViewFollowing.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds the action bar with only a back icon and saves its progress bar for the request. Back
     * finishes the activity; search and both menu callbacks do nothing.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setActionBarTitle(R.string.health_networks_profile_Followers);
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
