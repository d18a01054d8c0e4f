/*
 * Shows the organizations a user can register with. The list is first parsed from a JSON string
 * passed under "resp", then reloaded page by page from ORGANIZATIONLIST using offset and limit. If
 * the passed list holds exactly one organization, ContinuousCareSignUpMoreField is started with
 * its id and this activity is finished. Otherwise onCreate builds the list and initRv loads from
 * offset 0. Pull-to-refresh and the end-of-list listener call getVpList. There, isApiCalling
 * allows one request at a time and isEndIsOnQueue saves a call made meanwhile. endReached stops
 * paging after a short page. Every page is appended into organizationArrayList, the same list the
 * adapter shows.
 */
package com.privonex.health.hppatient.home.login_flow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.recyclerview.CustomRecyclerView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.home.adapter.ChooseNewRecycleAdapter;
import com.privonex.health.hppatient.home.login_flow.models.Organization;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseNewAccountActivity extends BaseActivity {
    CustomRecyclerView recycler_view;
    ChooseNewRecycleAdapter chooseRecycleAdapter;
    ImageView imageViewInfo;
    RelativeLayout btnSignOut;
    String response = "";
    /**
     * This one instance is handed to the adapter. Parsing adds to and clears it in place, so
     * notifyDataSetChanged sees the change; assigning a new list would leave the adapter on the
     * old one.
     */
    private ArrayList<Organization> organizationArrayList;
    SmallTextView view4;
    /**
     * Start index of the most recently requested page. With limit 10, successive load-mores ask
     * for offsets 0, 10, 20 and so on.
     */
    private int offset = 0;
    private int limit = 10;
    /**
     * Set when a page comes back shorter than limit. initRv clears it again.
     */
    private boolean endReached = false;
    private boolean canSubmit = true;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activty_choose_new_vp_account;
    }

    @Override
    protected String getActivityId() {
        return "ChooseNewAccountActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * set BACK BUTTON
         */
        setUpActionBar();

        /**
         * Preparing data
         */
        getExtras(getIntent());

        /**
         * init RecycleView
         */
        init();

        /**
         * load the organization list
         */
        initRv();
    }

    private void getExtras(Intent intent) {
        // Created before the intent check so init always has a list to hand the adapter, even with
        // no extras.
        organizationArrayList = new ArrayList<>();
        if (intent != null && intent.getExtras() != null) {
            response = intent.getExtras().getString("resp");
            try {
                JSONObject jsonObject = new JSONObject(response);
                organizationArrayList.clear();
                JSONArray jsonArray = jsonObject.optJSONArray("organizations");
                // Each entry copies logo, name and id into an Organization when the key is
                // present.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject organizationJson = jsonArray.getJSONObject(i);
                    Organization organization = new Organization();
                    if (Utils.checkHasOrNull(organizationJson, "logo")) {
                        organization.setLogo(organizationJson.optString("logo"));
                    }
                    if (Utils.checkHasOrNull(organizationJson, "name")) {
                        organization.setName(organizationJson.optString("name"));
                    }
                    if (Utils.checkHasOrNull(organizationJson, "id")) {
                        organization.setId(organizationJson.optString("id"));
                    }
                    organizationArrayList.add(organization);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A single organization skips the picker and goes straight to sign-up with its id.
            if (organizationArrayList.size() == 1) {
                Intent signUpIntent = new Intent(this, ContinuousCareSignUpMoreField.class);
                signUpIntent.putExtra("id", organizationArrayList.get(0).getId());
                startActivity(signUpIntent);
                finish();
            }
        }
    }

    /**
     * isApiCalling is true from the start of a request until its live success or error.
     * isEndIsOnQueue keeps the loadMore flag of a call that arrived in between.
     */
    private boolean isApiCalling = false;
    private boolean isEndIsOnQueue = false;

    public void getVpList(boolean loadMore) {
        if (isApiCalling) {
            // Only the latest blocked call counts. A load-more during a refresh queues true. A
            // later blocked refresh overwrites it with false and drops it.
            isEndIsOnQueue = loadMore;
            return;
        }
        isApiCalling = true;

        if (loadMore) {
            // The offset moves before the request. A first load-more goes from 0 to 10 and
            // requests offset=10&limit=10.
            offset = offset + limit;
        } else {
            offset = 0;
        }
        new FetchCachedResponse(ChooseNewAccountActivity.this, ApiConstant.ORGANIZATIONLIST + "&offset=" + offset + "&limit=" + limit, false, progressViewLayout).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String body) {

            }

            @Override
            public void responseFromLive(String body) {
                // Stops the pull-to-refresh spinner whether this was a refresh or a load-more.
                recycler_view.refresh(false);
                Log.v("LOG", "01Dec2017 successResponse " + body);

                // Offset 0 means a fresh load, so the old rows are dropped before the new page is
                // appended. A load-more keeps them.
                if (offset == 0) {
                    organizationArrayList.clear();
                }

                parseVp(body);
                // The flag is cleared only after parsing. A queued load-more then runs through
                // onEndReached, which still respects endReached.
                isApiCalling = false;

                if (isEndIsOnQueue) {
                    isEndIsOnQueue = false;
                    onEndReached();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                // The flag is cleared and a failed load-more steps offset back, so the same page
                // is requested again. A queued load-more is not replayed.
                recycler_view.refresh(false);
                if (loadMore) {
                    offset = offset - limit;
                }
                isApiCalling = false;
            }
        });
    }

    private void parseVp(String body) {
        try {

            JSONObject jsonObject = new JSONObject(body);
            JSONArray jsonArray = jsonObject.optJSONArray("organizations");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject organizationJson = jsonArray.getJSONObject(i);
                Organization organization = new Organization();
                if (Utils.checkHasOrNull(organizationJson, "logo")) {
                    organization.setLogo(organizationJson.optString("logo"));
                }
                if (Utils.checkHasOrNull(organizationJson, "name")) {
                    organization.setName(organizationJson.optString("name"));
                }
                if (Utils.checkHasOrNull(organizationJson, "id")) {
                    organization.setId(organizationJson.optString("id"));
                }
                organizationArrayList.add(organization);
            }

            // A short page ends paging. Seven items with limit 10 sets endReached. Exactly ten
            // items allows one more request, and if that returns none, endReached is set then.
            if (jsonArray.length() < limit) {
                endReached = true;
            }
            chooseRecycleAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Init Recycleview
     */
    void init() {

        imageViewInfo = (ImageView) findViewById(R.id.imageViewInfo);
        btnSignOut = (RelativeLayout) findViewById(R.id.btnSignOut);

        recycler_view = (CustomRecyclerView) findViewById(R.id.recycler_view);
        view4 = (SmallTextView) findViewById(R.id.view4);
        view4.setText(getResources().getString(R.string.register_switch_between__accounts));
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        recycler_view.getDoActionButtonVList().setVisibility(View.GONE);
        try {

            chooseRecycleAdapter = new ChooseNewRecycleAdapter(this, organizationArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        recycler_view.setAdapter(chooseRecycleAdapter);
        chooseRecycleAdapter.notifyDataSetChanged();
        recycler_view.setRvState(CustomRecyclerView.RVState.NORMAL);

        /***
         * RV set swiper to refresh View
         */
        SwipeRefreshLayout swipeRL = recycler_view.getSwipeRL();
        recycler_view.refreshEnable(true);
        // Pull-to-refresh goes through initRv, which resets endReached and reloads from offset 0.
        swipeRL.setOnRefreshListener(() -> {

            initRv();
        });
        // Reaching the end of the list asks for the next page unless the last one was short.
        recycler_view.setOnEndListner(() -> onEndReached());


    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen, with no redirect to login.
        finish();
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.choose_vp_title_bar_text);
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String text) {

            }
        });
    }

    private void initRv() {

        // Clearing endReached lets paging resume after a refresh, even if the previous load had
        // reached the end.
        endReached = false;
        getVpList(false);
    }


    private void onEndReached() {
        // Stops further page requests once a short page has arrived.
        if (endReached) return;
        getVpList(true);
    }
}
