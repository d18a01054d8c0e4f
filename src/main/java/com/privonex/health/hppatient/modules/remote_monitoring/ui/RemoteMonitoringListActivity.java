/*
 * Lists the user's continuous-care package subscriptions. init binds the list view, connects
 * RemoteMonitoringAdapter to the shared remoteMonitoringModels list and requests the data.
 * FetchCachedResponse delivers a cached or live JSON body, and parseResponse rebuilds the shared
 * list in place, then asks the list view to refresh. The list holds one header row, viewType "1",
 * followed by one row per subscription, viewType "2". callDetailView opens
 * RemoteMonitoringDetailView with the chosen model.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui;

import android.content.Intent;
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
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.RemoteMonitoringAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.model.RemoteMonitoringModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMonitoringListActivity extends BaseActivity {

    VerticalListView listView;
    /**
     * The adapter receives this same ArrayList instance. parseResponse changes it in place instead
     * of replacing it, so the adapter always sees the current rows.
     */
    ArrayList<RemoteMonitoringModel> remoteMonitoringModels;
    RemoteMonitoringAdapter remoteMonitoringAdapter;
    View progressViewLayout;


    /**
     * Request code passed to startActivityForResult when the detail screen is opened.
     */
    int ACTIVITY_RESULT_CODE = 1991;
    /**
     * Index of the row most recently passed to callDetailView.
     */
    int position = 0;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_remote_monitoring_list_activity;
    }

    @Override
    protected String getActivityId() {
        return "RemoteMonitoringListActivity";
    }





    /**
     * The order matters: setUpActionBar assigns progressViewLayout, which init then hands to
     * FetchCachedResponse through callRemoteMonitoringList.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setUpActionBar();
        init();
        setAction();
        getExtras();
    }

    private void getExtras() {
        // The extras are read but not kept; the screen takes no input from its intent.
        getIntent().getExtras();
    }

    private void init() {
        listView = (VerticalListView) findViewById(R.id.listView);

        // The three string resources give the empty-state texts. The minimum count is 0, and the
        // empty state's action button is hidden.
        listView.setInfoText(new int[]{R.string.remote_monitoring_empty_text_1, R.string.remote_monitoring_empty_text_2, R.string.remote_monitoring_empty_buton_text});
        listView.setMinCount(0);

        listView.getDoActionButtonVList().setVisibility(View.GONE);

        remoteMonitoringModels = new ArrayList<>();
        remoteMonitoringAdapter = new RemoteMonitoringAdapter(this, remoteMonitoringModels, listView.getListViewCustom());
        listView.setAdapter(remoteMonitoringAdapter);

        // The first load may use the cache and shows no progress loader.
        callRemoteMonitoringList(true, false);
    }


    /**
     * The model goes into the "MODEL" extra, the key RemoteMonitoringDetailView reads. The
     * position is stored after the activity is launched.
     */
    public void callDetailView(RemoteMonitoringModel remoteMonitoringModel, int position)
    {
        Intent intent = new Intent(this, RemoteMonitoringDetailView.class);
        intent.putExtra("MODEL", remoteMonitoringModel);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
        this.position = position;
    }


    private void setAction() {


        listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
            @Override
            public void onActionButtonClicked() {
            }
        });

        listView.setIsEmptyListener(new VerticalListView.ArrayListEmptyListener() {

            @Override
            public void getIsEmpty(boolean arrayListEmpty) {

            }
        });

    }


    public void callRemoteMonitoringList(boolean useCache, boolean displayProgressLoader) {
        // The auth token is appended after "&", so the base constant must already carry a query
        // string.
        String url = ApiConstant.GET_ALL_CONTINUOUS_CARE_PACKAGES_INFO_FOR_USER+"&token="+ AppPreference.getAuthToken(this);
        // Logs only the base URL, without the token.
        Log.v("LOG", "28Dec2015 URl " + ApiConstant.GET_ALL_CONTINUOUS_CARE_PACKAGES_INFO_FOR_USER);



        // Receives the progress view so the fetcher can show it when displayProgressLoader is
        // true.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(RemoteMonitoringListActivity.this, url, displayProgressLoader, progressViewLayout);
        fetchCachedResponse.getCachedResponse(useCache, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                // Live and cached responses both go to the same parser, so whichever arrives
                // rebuilds the list.
                Log.v("LOG", "28Dec2015 responseFromLive " +response);

                parseResponse(response);


            }

            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "28Dec2015 responseFromCache " +response);
                parseResponse(response);

            }

            @Override
            public void responseFromLiveError(String response) {


            }
        });






    }

    /**
     * Turns the server JSON into header and item rows in remoteMonitoringModels, then refreshes
     * the list view.
     */
    private void parseResponse(String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            // A body without a "status" key is ignored: the list is not touched and not refreshed.
            if(!jsonObject.has("status"))
            {
                return;
            }else
            {

                // The list is cleared only when status is true. When status is false, any parsed
                // rows are appended after the existing ones.
                if(jsonObject.optBoolean("status"))
                {
                    remoteMonitoringModels.clear();
                }


                // The header row is added only when the array has elements. An empty array leaves
                // the list empty, which shows the empty-state texts set in init.
                if(Utils.checkHasOrNull(jsonObject, "ccPackageSubscriptionList")){
                    JSONArray jsonArray = jsonObject.getJSONArray("ccPackageSubscriptionList");

                    //first item of active monitoring plan
                    if(jsonArray.length() > 0) {
                        RemoteMonitoringModel remoteMonitoringModel = new RemoteMonitoringModel();
                        remoteMonitoringModel.setViewType("1");
                        remoteMonitoringModel.setViewTypeTitle("Active Monitoring Plans");
                        remoteMonitoringModels.add(remoteMonitoringModel);
                    }


                    // Each array element becomes one row. A field is copied only when
                    // Utils.checkHasOrNull passes for it, so a missing field leaves the model's
                    // default value.
                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        RemoteMonitoringModel remoteMonitoringModel = new RemoteMonitoringModel();
                        remoteMonitoringModel.setViewType("2");

                        JSONObject jsonObjectList = jsonArray.optJSONObject(i);
                        if(Utils.checkHasOrNull(jsonObjectList,"id"))
                        {
                            remoteMonitoringModel.setId(jsonObjectList.optString("id"));
                        }
                        if(Utils.checkHasOrNull(jsonObjectList,"lastRenewed"))
                        {
                            remoteMonitoringModel.setLastRenewed(jsonObjectList.optString("lastRenewed"));
                        }
                        if(Utils.checkHasOrNull(jsonObjectList,"nextRenewal"))
                        {
                            remoteMonitoringModel.setNextRenewal(jsonObjectList.optString("nextRenewal"));
                        }
                        // Fields of the nested package object are flattened into the same row
                        // model as the subscription's id and dates.
                        if(Utils.checkHasOrNull(jsonObjectList,"continuousCarePackage"))
                        {
                            JSONObject continuousCarePackage = jsonObjectList.optJSONObject("continuousCarePackage");
                            if(Utils.checkHasOrNull(continuousCarePackage,"ccPackageId"))
                            {
                                remoteMonitoringModel.setCcPackageId(continuousCarePackage.optString("ccPackageId"));
                            }
                            if(Utils.checkHasOrNull(continuousCarePackage,"name"))
                            {
                                remoteMonitoringModel.setName(continuousCarePackage.optString("name"));
                            }
                            if(Utils.checkHasOrNull(continuousCarePackage,"description"))
                            {
                                remoteMonitoringModel.setDescription(continuousCarePackage.optString("description"));
                            }
                            if(Utils.checkHasOrNull(continuousCarePackage,"additionalInfo"))
                            {
                                remoteMonitoringModel.setAdditionalInfo(continuousCarePackage.optString("additionalInfo"));
                            }
                            if(Utils.checkHasOrNull(continuousCarePackage,"validFrom"))
                            {
                                remoteMonitoringModel.setValidFrom(continuousCarePackage.optString("validFrom"));
                            }
                            if(Utils.checkHasOrNull(continuousCarePackage,"validTill"))
                            {
                                remoteMonitoringModel.setValidTill(continuousCarePackage.optString("validTill"));
                            }

                            if(Utils.checkHasOrNull(continuousCarePackage,"packageStatus"))
                            {
                                remoteMonitoringModel.setPackageStatus(continuousCarePackage.optString("packageStatus"));
                            }
                            if(Utils.checkHasOrNull(continuousCarePackage,"packageStatusId"))
                            {
                                remoteMonitoringModel.setPackageStatusId(continuousCarePackage.optString("packageStatusId"));
                            }
                            if(Utils.checkHasOrNull(continuousCarePackage,"termsAndInstructions"))
                            {
                                remoteMonitoringModel.setTermsAndInstructions(continuousCarePackage.optString("termsAndInstructions"));
                            }
                            if(Utils.checkHasOrNull(continuousCarePackage,"thumbnailUrl"))
                            {
                                remoteMonitoringModel.setThumbnailUrl(continuousCarePackage.optString("thumbnailUrl"));
                            }




                            // Joins tracker names into one line. For example, names "Weight" and
                            // "Blood Pressure" build "| Weight | Blood Pressure ". Elements
                            // without a trackable or a name are skipped.
                            if(Utils.checkHasOrNull(continuousCarePackage,"trackables")) {
                                JSONArray trackables = continuousCarePackage.getJSONArray("trackables");
                                String trackablesText = "";

                                if(trackables.length() > 0)
                                {
                                    for(int j = 0; j < trackables.length(); j++)
                                    {
                                        JSONObject trackableJO = trackables.optJSONObject(j);
                                        if(Utils.checkHasOrNull(trackableJO, "trackable"))
                                        {
                                           JSONObject trackable = trackableJO.optJSONObject("trackable");

                                            if(Utils.checkHasOrNull(trackable, "name"))
                                            {
                                                trackablesText = trackablesText +"| "+ trackable.optString("name") +" " ;

                                            }


                                        }
                                    }
                                }

                                // strip the leading "| " and the trailing space
                                if(trackablesText.length() > 3)
                                {
                                    // Drops the leading "| " and the trailing space, turning "|
                                    // Weight | Blood Pressure " into "Weight | Blood Pressure". A
                                    // single one-letter name, "| x ", has length 4 and becomes
                                    // "x". An empty result stays "" and is still stored.
                                    trackablesText = trackablesText.substring(2, trackablesText.length() -1 );
                                }

                                remoteMonitoringModel.setTrackables(trackablesText);

                            }
                            if(Utils.checkHasOrNull(continuousCarePackage,"trialPeriod"))
                            {
                                remoteMonitoringModel.setTrialPeriod(continuousCarePackage.optString("trialPeriod"));
                            }
                            if(Utils.checkHasOrNull(continuousCarePackage,"trialType"))
                            {
                                remoteMonitoringModel.setTrialType(continuousCarePackage.optString("trialType"));
                            }
                            // Only the organization's name is kept on the row.
                            if(Utils.checkHasOrNull(continuousCarePackage,"organization"))
                            {
                                JSONObject organization = continuousCarePackage.optJSONObject("organization");

                                if(Utils.checkHasOrNull(organization,"name"))
                                {
                                    remoteMonitoringModel.setOrganization(organization.optString("name"));
                                }
                            }

                        }

                        remoteMonitoringModels.add(remoteMonitoringModel);
                    }
                }

                // Runs once, after the whole array is parsed. A JSONException skips it, so rows
                // added before the failure are not shown until the next refresh.
                listView.notifyDataSetChanged();
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the progress bar stored by setUpActionBar; it is null before that runs.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

    /**
     * Builds the action bar with only the back icon, and keeps its progress bar for the fetch
     * calls.
     */
    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.remote_monitoring_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String text) {}

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {}

            @Override
            public void onMenuItemButtnCalick() {

            }
        });

    }



}
