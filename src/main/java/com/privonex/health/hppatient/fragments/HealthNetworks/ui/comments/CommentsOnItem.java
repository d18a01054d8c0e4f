/*
 * Shows one health-network post with its comments and lets the user post a new comment on it.
 * onCreate runs setUpActionBar, init, setAction and setValue in that order: the action bar
 * supplies the progress view that every request uses, init reads the post from the intent and
 * binds views and the adapter, and setValue fills the header and loads the comment list. A send
 * tap goes through sendCommend, which posts the text. On success it raises the local comment count
 * and calls setValue again to redraw and reload, and it may push the updated post back to the feed
 * fragment. The canSubmit flag blocks further sends until the post request answers.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.comments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthadapter.CommentsListAdapter;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.CommentsListModel;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthfragment.HealthNetworksFragment;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.popup.PopupWindowManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one post's comment thread, built on BaseActivity's layout and tracking hooks.
 */
public class CommentsOnItem extends BaseActivity {


    /**
     * Post being shown, read from the "MODEL" extra; its comment count is changed here after a
     * successful post so the header and the feed agree.
     */
    HealthNetworkModel healthNetworkModel;

    /**
     * Stays true unless a "MODEL" extra is present, because the other extras are only read in that
     * case; while true, the feed fragment is never updated.
     */
    boolean isPush = true;

    EditText chatText;

    /**
     * Row index of this post in the feed, used only when handing the updated model back to the
     * fragment.
     */
    int position;
    //ui
    SmallTextView textViewName;
    SmallTextView textViewDate;
    MediumTextViewSecondary textViewTitle;
    /**
     * The placeholder is visible only while chatText is empty; textViewNocomment is shown when a
     * fetched list has no entries.
     */
    SmallTextView textViewCommtTExtPlsHldr, textViewNocomment;
    CachedImageView imageViewHealthUser;
    SmallTextView textViewLike, textViewComment, textViewShare;
    RelativeLayout attachSendCommd;
    //list comment Object
    ListView listViewCommentList;
    /**
     * Backing list shared by reference with the adapter; getCommentList clears and refills this
     * same instance instead of replacing it.
     */
    ArrayList<CommentsListModel> commentsListModels;
    CommentsListAdapter commentsListAdapter;
    /**
     * Cleared when a send starts and set again by either live callback of the post request, so
     * repeated taps cannot send the same comment twice.
     */
    private boolean canSubmit = true;
    /**
     * Source label for analytics; null if no "MODEL" extra was given, otherwise the "FROM" extra
     * or "" when that key is missing.
     */
    private String from;
    /**
     * Progress bar taken from the action bar in setUpActionBar and passed to each
     * FetchCachedResponse, so setUpActionBar has to run before any request.
     */
    View progressViewLayout;


    @Override
    protected String getActivityId() {
        return "CommentsOnItem";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_health_networks_comment_on_item_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Log.v("LOG", "20AUG2015  HealthNetworksDetailViewPost ");

        // The action bar must be built first, because it assigns progressViewLayout before any
        // request is created.
        setUpActionBar();

        init();

        setAction();

        // Runs last because it reads healthNetworkModel from init and writes into views found
        // there.
        setValue();

    }

    void init() {


        // All extras are read only when "MODEL" is present; otherwise position stays 0 and isPush
        // stays true.
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                healthNetworkModel = (HealthNetworkModel) getIntent().getExtras().getSerializable("MODEL");
                position = getIntent().getExtras().getInt("POSITION");
                isPush = getIntent().getExtras().getBoolean("ISPUSH");
                from = getIntent().getExtras().getString("FROM", "");
            }

        }

        //comments
        textViewCommtTExtPlsHldr = (SmallTextView) findViewById(R.id.textViewCommtTExtPlsHldr);

        textViewNocomment = (SmallTextView) findViewById(R.id.textViewNocomment);

        attachSendCommd = (RelativeLayout) findViewById(R.id.attachSendCommd);
        chatText = (EditText) findViewById(R.id.chatText);

        imageViewHealthUser = (CachedImageView) findViewById(R.id.imageViewHealthUser);
        imageViewHealthUser.setLoadingAndErrorImage(R.drawable.loading, R.drawable.no_image_error);
        imageViewHealthUser.setScaleType(ImageView.ScaleType.CENTER_CROP);

        textViewTitle = (MediumTextViewSecondary) findViewById(R.id.textViewTitle);
        textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);

        textViewName = (SmallTextView) findViewById(R.id.textViewTitle2);
        textViewDate = (SmallTextView) findViewById(R.id.textViewDate);

        textViewLike = (SmallTextView) findViewById(R.id.textViewLike);
        textViewComment = (SmallTextView) findViewById(R.id.textViewComment);
        textViewShare = (SmallTextView) findViewById(R.id.textViewShare);

        listViewCommentList = (ListView) findViewById(R.id.listViewCommentList);

        commentsListModels = new ArrayList<>();

        // The adapter gets the same list that getCommentList later clears and refills, then
        // refreshes with refreshlist.
        commentsListAdapter = new CommentsListAdapter(this, listViewCommentList, commentsListModels);

        listViewCommentList.setAdapter(commentsListAdapter);


    }

    private void setValue() {

        imageViewHealthUser.loadImageFromUrl(healthNetworkModel.getProfileImg(), 2);
        textViewTitle.setText(healthNetworkModel.getTitle());

        textViewName.setText(healthNetworkModel.getName());
        // Pattern gives a two-digit day, the full month name and a four-digit year.
        textViewDate.setText(Utils.getDateFromMilliSeconds(healthNetworkModel.getCreated(), "dd MMMM yyyy"));


        // Counts are compared as strings. For example, "0" shows three spaces and "12" shows "12
        // ", and the same rule holds for comments and shares.
        textViewLike.setText(!healthNetworkModel.getLikeCount().equalsIgnoreCase("0") ? healthNetworkModel.getLikeCount() + "   " : "   ");
        textViewComment.setText(!healthNetworkModel.getCommentCount().equalsIgnoreCase("0") ? healthNetworkModel.getCommentCount() + "   " : "   ");
        textViewShare.setText(!healthNetworkModel.getShareCount().equalsIgnoreCase("0") ? healthNetworkModel.getShareCount() + "   " : "   ");
        // The item's comments, on opening and again after a comment is posted.
        getCommentList();


    }

    private void setAction() {


        attachSendCommd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden on every tap, even while a send is still pending.
                Utils.hideSoftKeyboard(CommentsOnItem.this);

                if (canSubmit) {

                    // Whitespace-only input gets the empty-text popup, but a valid comment is sent
                    // untrimmed.
                    if (chatText.getText().toString().trim().length() > 0) {
                        // Locked before the request starts; only responseFromLive and
                        // responseFromLiveError unlock it, and the cache callback does not.
                        canSubmit = false;
                        sendCommend(chatText.getText().toString());
                    } else {
                        showSingleTextPopup(getResources().getString(R.string.health_networks_comment_text_empty), PopupWindowManager.POP_UP_POSITION.BOTTOM_RIGHT, chatText);
                    }


                }
            }
        });


        chatText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ties the placeholder to an empty field, so clearing the text after a successful
                // post shows it again.
                if (s.length() == 0)
                    textViewCommtTExtPlsHldr.setVisibility(View.VISIBLE);
                else
                    textViewCommtTExtPlsHldr.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void sendCommend(String commentString) {


        // The analytics event is sent before the request, so it is recorded whether or not the
        // post succeeds.
        trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_COMMENTED)
                .put(AnalyticsProperties.PROPERTY_ID, healthNetworkModel.getItemId())
                .put(AnalyticsProperties.PROPERTY_TYPE, Utils.getBlogTypeForAnalytics(healthNetworkModel))
                .put(AnalyticsProperties.PROPERTY_FROM, from).track();


        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.COMMENTSON_ITEM, false, progressViewLayout);


        // Keys and values are paired by index, so both arrays must keep the same length and order.
        String[] apiKey = {"nodeId", "itemId", "itemcomment"};
        String[] apiValue = {AppPreference.getUserNodeId(this), healthNetworkModel.getItemId(), commentString};

        for (int i = 0; i < apiKey.length; i++) {
            Log.v("LOG", "23Jan2015 Name " + apiKey[i] + " VAlue " + apiValue[i]);
        }


        fetchCachedResponse.postResponse(apiKey, apiValue, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String response) {
                // A cached reply is only logged; only a live reply is parsed and can unlock
                // sending.
                Log.v("LOG", "23Jan2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {


                Log.v("LOG", "03092015 successResponse " + response);

                // Unlocks before parsing, so a reply that fails to parse still allows another
                // send.
                canSubmit = true;

                try {

                    JSONObject jobj = new JSONObject(response);
                    // Success here means a boolean-true "status", unlike getCommentList, where
                    // success is the string "0".
                    if (jobj.has("status") && jobj.optBoolean("status")) {
                        chatText.setText("");

                        int commentCount;
                        // The count is stored as a string and bumped locally instead of refetched,
                        // e.g. "4" becomes "5".
                        commentCount = Integer.parseInt(healthNetworkModel.getCommentCount());

                        healthNetworkModel.setCommentCount("" + (commentCount + 1));

                        // Redraws the counters and reloads the comment list, which makes the new
                        // comment appear.
                        setValue();
                        // The feed row is replaced only when the screen was not opened from a push
                        // and the fragment's static instance exists.
                        if (!isPush && HealthNetworksFragment.healthNetworksFragment != null) {


                            HealthNetworksFragment.healthNetworksFragment.setListData(healthNetworkModel, position);


                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                // On error only the lock is released; the typed text stays in the field for a
                // retry.
                canSubmit = true;
            }
        });


    }


    private void getCommentList() {


        // Path is the list endpoint, then the item id, then the fixed segments 0 and 1000, ending
        // in "?".
        String apiUrl = ApiConstant.GET_COMMENTSON_ITEM + "" + healthNetworkModel.getItemId() + "/" + 0 + "/" + 1000 + "?";
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, apiUrl, false, progressViewLayout);

        Log.v("Log", "14Jul2017 " + apiUrl);
        // Only the live reply is parsed; the cache callback does nothing.
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {

                Log.v("LOG", "14Jul2017 " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        // optString also turns a numeric 0 into "0", so both forms count as
                        // success.
                        if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                            // The list is cleared only on success; for any other status the old
                            // entries stay, but the empty label and refresh below still run.
                            commentsListModels.clear();
                            // A missing or null "response" leaves the list empty, so the
                            // no-comment label is shown.
                            if (Utils.checkHasOrNull(jsonObject, "response")) {

                                JSONArray jsonArray = jsonObject.optJSONArray("response");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject commentJson = jsonArray.getJSONObject(i);
                                    CommentsListModel commentsListModel = new CommentsListModel();

                                    // Each field is copied only when checkHasOrNull passes for
                                    // that key; absent fields keep whatever CommentsListModel
                                    // starts with.
                                    if (Utils.checkHasOrNull(commentJson, "comment")) {

                                        commentsListModel.setComment(commentJson.getString("comment"));
                                    }

                                    if (Utils.checkHasOrNull(commentJson, "created")) {

                                        commentsListModel.setCreated(commentJson.getString("created"));
                                    }
                                    if (Utils.checkHasOrNull(commentJson, "id")) {

                                        commentsListModel.setId(commentJson.getString("id"));
                                    }
                                    if (Utils.checkHasOrNull(commentJson, "name")) {

                                        commentsListModel.setName(commentJson.getString("name"));
                                    }
                                    if (Utils.checkHasOrNull(commentJson, "nodeId")) {

                                        commentsListModel.setNodeId(commentJson.getString("nodeId"));
                                    }
                                    if (Utils.checkHasOrNull(commentJson, "profileImg")) {

                                        commentsListModel.setProfileImg(commentJson.getString("profileImg"));
                                    }
                                    if (Utils.checkHasOrNull(commentJson, "type")) {

                                        commentsListModel.setType(commentJson.getString("type"));
                                    }

                                    commentsListModels.add(commentsListModel);
                                    Log.v("LOG", "03092015 comment " + commentJson.optString("comment"));

                                }

                            }
                        }

                        // Runs whenever "status" exists, so the label matches whatever the list
                        // now holds.
                        if (commentsListModels.size() == 0) {
                            textViewNocomment.setVisibility(View.VISIBLE);
                        } else {
                            textViewNocomment.setVisibility(View.GONE);
                        }
                        commentsListAdapter.refreshlist();
                        // Any exception in this parse is caught and ignored, leaving the previous
                        // list and label on screen.
                        Utils.hideSoftKeyboard(CommentsOnItem.this);
                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void responseFromLiveError(String errorResponse) {

            }
        });

    }


    private void setUpActionBar() {

        CustomActionBar actionBar = new CustomActionBar(this);

        // Only the back icon is set; the zeros leave the other slots unset.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);

        actionBar.setActionBarTitle(R.string.comments_on_item);


        progressViewLayout = actionBar.getProgressBar();

        // Registers the same progress view with BaseActivity that both requests later receive.
        setProgressViewLayout(progressViewLayout);

        // Of these callbacks, only back does anything, and it closes the screen.
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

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

                finish();

            }
        });

    }

}
