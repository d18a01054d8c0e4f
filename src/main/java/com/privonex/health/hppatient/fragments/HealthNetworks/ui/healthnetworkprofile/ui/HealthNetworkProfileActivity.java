/*
 * Shows the health network profile tied to the stored auth token: avatar, name, date of birth with
 * gender, username, following and recommendation counts, and a sliding tab fragment below.
 * onCreate sets up the action bar, binds the views, wires the click handlers, then attaches the
 * tab fragment before fetching profile info. The profile fields are shared instance state: the
 * network callback writes them, setData renders them, and userProfileEdit forwards them to the
 * edit screen. The counts come separately, through the fragment's listener into setFollowRecData,
 * and a successful edit triggers a fresh fetch.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.hn_sliding_fragment.HealthNetworksSlidingTabFragment;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthNetworkProfileActivity extends BaseActivity {
    RelativeLayout profileEditIconBase;
    CachedImageView imageViewProfieImage;
    TextView textViewName, textViewDet1, textViewDet2, textViewFollowing, textViewFollowers, textViewRecommended;
    RipplesButton profileEditIcon;
    View progressViewLayout;

    /**
     * Start as empty strings so setData can trim and concatenate them before any response arrives;
     * each is overwritten only when its key passes the check in the response parser.
     */
    String name="",profileIcon="",dateOfBirth="",gender="",username="";
    /**
     * Unlike dateOfBirth, this stays null until the response has a DOB key, and it is only
     * forwarded to the edit screen, never displayed here.
     */
    String DOB;
    /**
     * Request code for the edit screen, matched again in onActivityResult.
     */
    int ACTIVITY_RESULT_CODE = 1991;

    HealthNetworksSlidingTabFragment fragment;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_health_network_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpActionBar must run first because it assigns progressViewLayout, which
        // getProfileDetail later passes to FetchCachedResponse. init must precede setAction, whose
        // listeners go on the views it looks up.
        setUpActionBar();
        init();
        setAction();


        // Forwards the fragment's API response text to setFollowRecData so the header counts
        // update. Page changes are ignored.
        HealthNetworksSlidingTabFragment.PageChangeListiner pageChangeListiner = new HealthNetworksSlidingTabFragment.PageChangeListiner() {
            @Override
            public void onApiResponseCallBack(String data) {
                Log.v("LOG","21Sep2015 "+data);
                setFollowRecData(data);
            }

            @Override
            public void pageChanged(int _page) {

            }
        };
        // On first creation the fragment is added. After recreation the fragment manager restores
        // the fragment instance, so only the listener, which belongs to this new activity, is
        // attached again.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            fragment = new HealthNetworksSlidingTabFragment();
            fragment.setOnPageChangeListiner(pageChangeListiner);
            ft.replace(R.id.containerHealth_n, fragment);
            ft.commit();
        } else {
            fragment = (HealthNetworksSlidingTabFragment) getSupportFragmentManager().findFragmentById(R.id.containerHealth_n);
            if (fragment != null) {
                fragment.setOnPageChangeListiner(pageChangeListiner);
            }
        }

        // Runs on every creation, including after recreation, so the header is always refetched.
        getProfileDetail();
        String[][] paramName = {{"type", getResources().getString(R.string.Viewed_timeline_tab)}};
        setMixPanelEntry(paramName);
    }

    /**
     * Success here is the string status "0", unlike the profile API, which uses a boolean. For
     * example, a followingCount of "12" shows "12 " plus the following label, while "0" shows only
     * a leading space and the label. Any parse error is swallowed and leaves the previous text in
     * place. textViewFollowers is not updated here.
     */
    void setFollowRecData(String data){
        try {
            JSONObject mainObjet=new JSONObject(data);
            if(mainObjet.has("status") && mainObjet.optString("status").equalsIgnoreCase("0")  ){
                JSONObject responseObj=mainObjet.getJSONObject("response");
                if(Utils.checkHasOrNull(responseObj,"Node")){
                    JSONObject NodeObj=responseObj.getJSONObject("Node");
                    if(Utils.checkHasOrNull(NodeObj,"followingCount")){
                        textViewFollowing.setText(NodeObj.optString("followingCount").equalsIgnoreCase("0")? " "+getResources().getString(R.string.health_networks_following) : NodeObj.optString("followingCount")+" "+getResources().getString(R.string.health_networks_following));
                    }
                    if(Utils.checkHasOrNull(NodeObj,"recommendingCount")){
                        textViewRecommended.setText(NodeObj.optString("recommendingCount").equalsIgnoreCase("0")?" "+getResources().getString(R.string.health_networks_recommend) : NodeObj.optString("recommendingCount")+" "+getResources().getString(R.string.health_networks_recommend));
                    }

                }
            }
        }catch (Exception e){

        }
    }

    void init() {
        profileEditIconBase = (RelativeLayout) findViewById(R.id.profileEditIconBase);
        imageViewProfieImage = (CachedImageView) findViewById(R.id.imageViewProfieImage);
        // Center crop plus a loading drawable and a fallback avatar apply to every
        // loadImageFromUrl call made later in setData.
        imageViewProfieImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewProfieImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_icon);
        textViewName = (TextView) findViewById(R.id.textViewTitle2);
        textViewDet1 = (TextView) findViewById(R.id.textViewDet1);
        textViewDet2 = (TextView) findViewById(R.id.textViewDet2);
        textViewFollowing = (TextView) findViewById(R.id.textViewFollowing);
        textViewFollowers = (TextView) findViewById(R.id.textViewFollowers);
        textViewRecommended = (TextView) findViewById(R.id.textViewRecommended);
        profileEditIcon = (RipplesButton) findViewById(R.id.profileEditIcon);

    }


    void setAction() {
        // Opening the following or recommended lists also logs the matching analytics entry after
        // the activity starts.
        textViewFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthNetworkProfileActivity.this, HealthNetworksProfileFollowing.class);
                startActivity(intent);
                String[][] paramName = {{"type", getResources().getString(R.string.Viewed_following_tab)}};
                setMixPanelEntry(paramName);
            }
        });

        textViewRecommended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthNetworkProfileActivity.this, HealthNetworksProfileRecommendList.class);
                startActivity(intent);
                String[][] paramName = {{"type", getResources().getString(R.string.Viewed_recommended_tab)}};
                setMixPanelEntry(paramName);
            }
        });


        // Both the base layout and the icon inside it open the same edit flow, so either tap
        // target works.
        profileEditIconBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfileEdit();
            }
        });

        profileEditIcon.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfileEdit();
            }
        });

    }

    /**
     * Sends whatever the fields hold right now. If the profile has not loaded yet, these are empty
     * strings and a null DOB.
     */
    private void userProfileEdit() {
        String[][] paramName = {{"type", getResources().getString(R.string.Clicked_HN_Profile_Edit_from_HN_Profile)}};
        setMixPanelEntry(paramName);

        Intent intent = new Intent(HealthNetworkProfileActivity.this, HealthNetworkUserProfileEdit.class);
        intent.putExtra("AVATARNAME", name);
        intent.putExtra("AVATARICON", profileIcon);
        intent.putExtra("DOB", DOB);
        intent.putExtra("GENDER", gender);

        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and cancelled edits, leave the screen unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        // Reload the profile after a successful edit
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                getProfileDetail();
            }
        }
    }

    /**
     * dateOfBirth is trimmed, and gender is appended only when it is non-blank and not the literal
     * text "null". For example, dateOfBirth " X " with gender "F" gives "X, F"; an empty date with
     * "F" gives "F"; and "X" with gender "null" gives "X". gender itself is appended untrimmed.
     */
    void setData() {
        textViewName.setText(name);

        String dobAndGender = dateOfBirth.trim();
        if (!gender.trim().isEmpty() && !gender.equalsIgnoreCase("null")) {
            dobAndGender = dobAndGender + ((dateOfBirth.trim().isEmpty()) ? "" : ", ") + gender;
        }

        textViewDet1.setText(dobAndGender);
        textViewDet2.setText(username);
        imageViewProfieImage.loadImageFromUrl(profileIcon, 2);
    }

    private void getProfileDetail() {
        // The auth token is appended to the profile endpoint constant as an extra query parameter.
        String url = ApiConstant.GET_PROFILEINFO + "&token=" + AppPreference.getAuthToken(this);
        Log.v("LOG","11Sep2015 "+ApiConstant.GET_PROFILEINFO);
        // Only the live response is handled. The cached and error callbacks do nothing, so a
        // failed request leaves the previously shown values.
        new FetchCachedResponse(this, url, false, progressViewLayout).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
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

            // Here status is read with optBoolean, so it must be true (or the string "true") for
            // anything to change. setData runs whenever status is true, even if profileInfo is
            // missing, which re-renders the current field values. A JSONException is only printed.
            private void parseApiResponse(String response) {
                try {
                    JSONObject responseJson = new JSONObject(response);

                    if (responseJson.has("status")) {
                        boolean status = responseJson.optBoolean("status");
                        if (status) {

                            if (Utils.checkHasOrNull(responseJson, "profileInfo")) {
                                JSONObject profileInfo = responseJson.optJSONObject("profileInfo");
                                if (Utils.checkHasOrNull(profileInfo, "avatarName")) {
                                    name = profileInfo.optString("avatarName");
                                }
                                if (Utils.checkHasOrNull(profileInfo, "avatarIcon")) {
                                    profileIcon = profileInfo.optString("avatarIcon");
                                }
                                if (Utils.checkHasOrNull(profileInfo, "username")) {
                                    username = profileInfo.optString("username");
                                }
                                if (Utils.checkHasOrNull(profileInfo, "personalHealthRecord")) {
                                    // dateOfBirth feeds the display line, while DOB is kept only
                                    // to pass to the edit screen.
                                    JSONObject personalHealthRecord = profileInfo.optJSONObject("personalHealthRecord");
                                    if (Utils.checkHasOrNull(personalHealthRecord, "dateOfBirth")) {
                                        dateOfBirth = personalHealthRecord.optString("dateOfBirth");
                                    }
                                    if (Utils.checkHasOrNull(personalHealthRecord, "DOB")) {
                                        DOB = personalHealthRecord.optString("DOB");
                                    }
                                    if (Utils.checkHasOrNull(personalHealthRecord, "gender")) {
                                        gender = personalHealthRecord.optString("gender");
                                    }
                                }
                            }

                            setData();

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The action bar supplies the progress bar that is both registered with BaseActivity and shown
     * during the profile fetch. Only the back button does anything: it finishes this activity.
     */
    private void setUpActionBar() {

        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setActionBarTitle(R.string.health_networks_profile);

        setProgressViewLayout(progressViewLayout);

        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });

    }


    /**
     * Returns a fixed identifier string that stays the same for every instance of this screen.
     */
    @Override
    protected String getActivityId() {
        return "HealthNetworkProfileActivity";
    }
}
