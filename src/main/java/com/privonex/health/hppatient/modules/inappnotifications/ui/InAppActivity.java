/*
 * Shows a paged list of in-app notifications fetched by POST, with pull-to-refresh and a
 * mark-all-read action. onCreate builds the list view and an adapter over a single shared
 * ArrayList, then requests the first page; each successful response appends parsed entries to that
 * list and notifies the view. Paging state is kept in offset, maxVal and arrayListCountChk:
 * loadNextIndex moves offset forward by maxVal and the failure callback moves it back. The action
 * bar's main menu button sends a PUT that marks everything read, and on "Success" a new adapter
 * built with readStatus 1 replaces the old one.
 */
package com.privonex.health.hppatient.modules.inappnotifications.ui;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.notification.NotificationManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.inappnotifications.ui.adapter.InappListAdapter;
import com.privonex.health.hppatient.modules.inappnotifications.ui.model.InAppListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppActivity extends BaseActivity {
    CustomActionBar actionBar;
    VerticalListView listView;
    ArrayList<InAppListModel> inAppListModelArrayList;
    InappListAdapter inappListAdapter;
    /**
     * Index of the first notification asked for in the next request, sent as "offset".
     */
    int offset =0;
    /**
     * Page size sent as "limit"; the refresh listener puts it back to 10.
     */
    int maxVal =10;
    /**
     * Read flag given to the adapter when it is constructed: 0 for normal fetches and 1 after a
     * successful mark-all-read.
     */
    int readStatus =0;
   /**
    * Count that last triggered a page load in loadNextIndex; it keeps the same count from
    * requesting the same page twice.
    */
   int arrayListCountChk =0;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_credit_payment_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        notificationHandler();
        listView = (VerticalListView) findViewById(R.id.listView);
        // The list has to exist before the adapter is built at the adapter line, because the
        // adapter is given this same object and later appends in parseListResponse reach the view
        // through it.
        inAppListModelArrayList = new ArrayList<>();
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setMinCount(0);
        listView.setInfoText(new int[]{R.string.inapp_nofy1,R.string.inapp_nofy2,R.string.inapp_nofy2});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        inappListAdapter = new InappListAdapter(InAppActivity.this, inAppListModelArrayList,readStatus);
        listView.setAdapter(inappListAdapter);
        SwipeRefreshLayout swipeRefreshLayout = listView.refreshList();
        listView.refreshEnable(true);
        // Refresh goes back to page one: clearing the list matters because parseListResponse only
        // appends, so without it the first page would be added after the old entries.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                inAppListModelArrayList.clear();
                listView.notifyDataSetChanged();
                arrayListCountChk = 0;
                offset = 0;
                maxVal = 10;
                getInAppist();
            }
        });

        getInAppist();
    }


    /**
     * The device is registered with AppController only when READ_PHONE_STATE is granted; the
     * intent extras are handed to an empty callback.
     */
    private void notificationHandler() {
        if (checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
            AppController.getInstance().addDeviceForUserWithUUID();
        }
        new NotificationManager(this).getIntentExtras(new NotificationManager.NotificationHandler() {
            @Override
            public void notificationHandlerCallBack(final NotificationManager.NotificationModel notificationModel) {
            }
        });
    }


    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.inApp);


        // The progress view comes from the action bar so that each InternetManager request below
        // can show it.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);


        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {
           // The main menu button only shows the read-all icon once parseListResponse has added at
           // least one entry.
           getReadInAppist();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String newText) {

            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchBackClicked() {

            }

            @Override
            public void searchInitialClicked() {

            }
        });
    }

    /**
     * Appends the "notifications" array to the shared list and never clears it. Each field is set
     * only when Utils.checkHasOrNull passes for its key. "linkToContext" is a JSON string that
     * holds another "linkToContext" object: for example {"linkToContext":{"module":"X"}} gives
     * module "X" and that inner object's text as the parse message. If the string does not parse
     * or lacks the inner object, module becomes "" and no parse message is set.
     */
    private void parseListResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("notifications");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    jsonObject = jsonArray.getJSONObject(i);
                    InAppListModel medList = new InAppListModel();

                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        medList.setStatus(jsonObject.optString("status"));
                    }

                    if (Utils.checkHasOrNull(jsonObject, "id")) {
                        medList.setId(jsonObject.optString("id"));
                    }
                    if (Utils.checkHasOrNull(jsonObject, "content")) {
                        medList.setContent(jsonObject.optString("content"));
                    }

                    if (Utils.checkHasOrNull(jsonObject, "createdTs")) {
                        medList.setCreatedTs(jsonObject.optString("createdTs"));
                    }
                    if (Utils.checkHasOrNull(jsonObject, "modifiedTs")) {
                        medList.setModifiedTs(jsonObject.optString("modifiedTs"));
                    }
                    if (Utils.checkHasOrNull(jsonObject, "readStatus")) {
                        medList.setReadStatus(jsonObject.optString("readStatus"));
                    }

                    if (Utils.checkHasOrNull(jsonObject, "linkToContext")) {
                        try {
                            JSONObject linkToContext = new JSONObject(jsonObject.optString("linkToContext"));
                            JSONObject module = linkToContext.getJSONObject("linkToContext");
                            medList.setParseMessage(linkToContext.optString("linkToContext"));
                            medList.setModule(module.optString("module"));
                        } catch (JSONException ex) {
                            medList.setModule("");
                        }

                    }
                    inAppListModelArrayList.add(medList);


                }
            }
            // The read-all icon is switched on here and is never switched off again in this class.
            if(inAppListModelArrayList.size()!=0) {
                actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.read_all);
            }

            listView.notifyDataSetChanged();
            listView.refresh(false);

        } catch (JSONException e) {
            // A JSONException skips notifying the view and stopping the refresh indicator, and
            // entries appended before the error stay in the list.
            e.printStackTrace();
        }
    }

    /**
     * readStatus is set to 0 here, but the adapter already in place keeps the int it was given
     * when it was built.
     */
    public void getInAppist() {
        readStatus=0;
        final String[] name = {"userId", "userType","offset","limit"};
        // offset and maxVal go out as "offset" and "limit", so the second page is sent as offset
        // 10, limit 10.
        Object[] value = {AppPreference.getUserUUId(this),"CUSTOMER",offset,maxVal};

        String URL = ApiConstant.INAPPLIST;
        Log.v("LOG", "url" + URL);


        for (int i = 0; i < name.length; i++) {
            Log.v("LOG", "name" + name);
            Log.v("LOG", "value" + value);

        }
        new InternetManager(URL, false, progressViewLayout).getResponsePOSTUpdated(getApplicationContext(), name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                Log.v("LOG", "goToEmployeList" + successResponse);
                parseListResponse(successResponse);
            }
            @Override
            public void responseFailure(VolleyError failureResponse) {
                // On failure the list stays as it was and a next-page advance is undone.
                Log.v("LOG", "goToEmployeListfailureResponse" + failureResponse);
                listView.refresh(false);
                // For example, if the request for offset 20 fails, offset goes back to 10 and the
                // counter to 0, so the next loadNextIndex call with a positive count asks for
                // offset 20 again; a failed first page has nothing to undo.
                if (offset > 0) {
                    offset = offset - maxVal;
                    arrayListCountChk = 0;
                }
            }
        });
    }

    /**
     * Loads the next page only when count is above the last count that triggered a load: a call
     * with 10 moves offset to 10 and fetches, a second call with 10 is ignored, and a call with 20
     * fetches offset 20.
     */
    public void loadNextIndex(int count) {
        System.out.println("08112019");
        if (arrayListCountChk < count) {
            offset = offset + maxVal;
            getInAppist();
            arrayListCountChk = count;
        }

    }
    /**
     * Sends a PUT with only userId and userType to mark every notification read, then reacts to
     * the "value" field of the reply; JSON errors and request failures leave the list and adapter
     * unchanged.
     */
    public void getReadInAppist() {
        try {
            final String[] name = {"userId", "userType"};
            Object[] value = {AppPreference.getUserUUId(this),"CUSTOMER"};

            String URL = ApiConstant.INAPPREADALL;
            Log.v("LOG", "url" + URL);
            for (int i = 0; i < name.length; i++) {
                Log.v("LOG", "name" + name);
                Log.v("LOG", "value" + value);

            }
            new InternetManager(URL, false, progressViewLayout).getResponsePUTUpdated(this, name, value, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    Log.v("LOG", "successResponse" + successResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        // optString returns "" when "value" is absent, so the comparison cannot
                        // throw; in that case the else branch shows an empty toast.
                        if( jsonObject.optString("value").equalsIgnoreCase("Success")) {
                            readStatus =1;
                            // A new adapter is needed because the read flag is passed to the
                            // constructor as an int; it is still backed by the same list, so no
                            // entries are reloaded.
                            inappListAdapter = new InappListAdapter(InAppActivity.this,inAppListModelArrayList,readStatus);
                            listView.setAdapter(inappListAdapter);
                            listView.notifyDataSetChanged();

                        }
                        else{
                            Utils.showToast(InAppActivity.this,jsonObject.optString("value"));
                        }
                    }
                    catch (JSONException ex ){

                    }

                }

                @Override
                public void responseFailure(VolleyError failureResponse) {
                    Log.v("LOG", "failureResponse" + failureResponse);
                }
            });

        } catch (Exception e) {


        }
    }

    @Override
    protected String getActivityId() {
        return "InAppActivity";
    }
}
