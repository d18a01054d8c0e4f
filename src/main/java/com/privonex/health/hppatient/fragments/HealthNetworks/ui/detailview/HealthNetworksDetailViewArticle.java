/*
 * Shows one health network stream item in detail and lets the user like, share, comment on it or
 * open its full article. onCreate builds the action bar, then either takes a serialized model and
 * list position from the intent or, when opened from a push, builds a minimal model from NODEID,
 * ITEMID and TYPE. It binds the views in init and calls getDetails, whose live response fills both
 * healthNetworkModel and the views before setAction wires the buttons. Like and share go through
 * DoAction; on success they adjust the model's counts and, unless opened from a push, write the
 * model back into the list fragment at the same position. init must run before getDetails, because
 * the response callback writes into the view fields.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.fragments.HealthNetworks.action.DoAction;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.comments.CommentsOnItem;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthfragment.HealthNetworksFragment;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * healthNetworkModel is the shared state here: the detail response rewrites it, the click handlers
 * read it at click time, and it is handed on to the web view and comments screens.
 */
public class HealthNetworksDetailViewArticle extends BaseActivity {
    /**
     * Taken from the action bar in setUpActionBar and passed to FetchCachedResponse; onCreate
     * calls setUpActionBar first, so it is set before getDetails runs.
     */
    View progressViewLayout;
    SmallTextView textViewName;
    SmallTextView textViewDate;
    MediumTextViewSecondary textViewPostSnippet;
    LinkTypeText textViewReadMore;
    RelativeLayout textViewReadMoreBase;
    MediumTextViewSecondary textViewTitle;
    RipplesButton imageViewLike;
    RipplesButton imageViewComm;
    RipplesButton imageViewShare;

    SmallTextView textViewLike;
    SmallTextView textViewComment;
    SmallTextView textViewShare;
    CachedImageView imageViewHealthUser;

    CachedImageView imageViewDet;

    /**
     * Filled only from the "url" field of the detail response; while it is null or the literal
     * text "null", Read more stays hidden and its click does nothing.
     */
    String url;


    HealthNetworkModel healthNetworkModel;
    /**
     * Index of this item in the list fragment's data, used when writing the updated model back; on
     * the push path it is never read from extras and stays 0.
     */
    int position;

    /**
     * True when the screen was opened without a serialized model; it suppresses write-back into
     * the list fragment and is forwarded to the web view and comments screens.
     */
    boolean isPush;

    public HealthNetworksDetailViewArticle() {
        url = null;
        isPush = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v("LOG", "20AUG2015  HealthNetworksDetailViewArticle ");

        setUpActionBar();

        String onCreateFrom = "";
        String itemId = "";
        // With no extras neither branch runs, so no views are bound and no request is made.
        if (getIntent().getExtras() != null) {
            onCreateFrom = getIntent().getExtras().getString("FROM", "");
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                // List path: the model already carries counts and like state, which getDetails
                // then refreshes from the server.
                healthNetworkModel = (HealthNetworkModel) getIntent().getExtras().getSerializable("MODEL");
                position = getIntent().getExtras().getInt("POSITION");
                itemId = healthNetworkModel.getItemId();
                init();
                getDetails();
            } else {
                // Push path: the model holds only node id, item id and type until getDetails fills
                // in counts, like state and text.
                isPush = true;
                String nodeId =  getIntent().getExtras().getString("NODEID");
                itemId= getIntent().getExtras().getString("ITEMID");
                String type =  getIntent().getExtras().getString("TYPE");

                healthNetworkModel = new HealthNetworkModel();
                healthNetworkModel.setNodeId(nodeId);
                healthNetworkModel.setItemId(itemId);

                healthNetworkModel.setPoatType(type);

                init();

                getDetails();

                // Reports the view with position 0, since a push has no list position; the list
                // path does not call viewItem.
                viewItem(itemId,0);
            }
        }

        /*mix panel*/
        trackWithProperties(
                AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_CLICKED).put
                (AnalyticsProperties.PROPERTY_ID, itemId).put(AnalyticsProperties.PROPERTY_TYPE, Utils.getBlogTypeForAnalytics(healthNetworkModel)).put(
                AnalyticsProperties.PROPERTY_FROM, onCreateFrom).track();

    }

    /**
     * Runs from the detail response parser after every response with a status key, so the buttons
     * do nothing until then; each call replaces the earlier listeners.
     */
    private void setAction() {
        textViewReadMore.setOnClickListener(new LinkTypeText.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both a null url and the text "null" count as having no article link.
                if (url != null && !url.equalsIgnoreCase("null")) {
                    // The web view gets the same model, push flag and position as the comments
                    // screen, plus the article url.
                    Intent webView = new Intent(HealthNetworksDetailViewArticle.this, HealthNetworksWebViewDetail.class);
                    webView.putExtra("MODEL", healthNetworkModel);
                    webView.putExtra("ISPUSH", isPush);
                    webView.putExtra("POSITION", position);
                    webView.putExtra("URL", url);
                    Log.v("LOG", "08092015 " + url);
                    startActivity(webView);

                    /*mix panel*/
                    String[][] mixpanelArray = {{"type", getResources().getString(R.string.Clicked_read_more_button_on_a_stream_item)}, {"Item Id", healthNetworkModel.getItemId()}};

                    // Records the read-more click as key and value pairs: a type label from
                    // resources and the item id.
                    setMixPanelEntry(mixpanelArray);
                }
            }
        });

        imageViewLike.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the like count as it stands now; doLike moves it by one only after the
                // server reports success.
                doLike(healthNetworkModel.getItemId(), healthNetworkModel.getLikeCount());
            }
        });

        imageViewComm.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comments screen gets the current model, so counts refreshed by getDetails
                // travel with it.
                startCommentsOnItem(healthNetworkModel,position);
            }
        });

        imageViewShare.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare(healthNetworkModel.getItemId(), healthNetworkModel.getShareCount());
            }
        });
        // Lets a long snippet scroll inside its own view.
        textViewPostSnippet.setMovementMethod(new ScrollingMovementMethod());

    }

    /**
     * Binds every view field and sets the image defaults; the author name goes into the view with
     * id textViewTitle2.
     */
    void init() {
        imageViewLike = (RipplesButton) findViewById(R.id.imageViewLike);
        imageViewComm = (RipplesButton) findViewById(R.id.imageViewComm);
        imageViewShare = (RipplesButton) findViewById(R.id.imageViewShare);
        textViewTitle = (MediumTextViewSecondary) findViewById(R.id.textViewTitle);
        textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);

        textViewName = (SmallTextView) findViewById(R.id.textViewTitle2);

        textViewDate = (SmallTextView) findViewById(R.id.textViewDate);

        textViewPostSnippet = (MediumTextViewSecondary) findViewById(R.id.textViewPostSnippet);

        textViewLike = (SmallTextView) findViewById(R.id.textViewLike);

        textViewComment = (SmallTextView) findViewById(R.id.textViewComment);

        textViewShare = (SmallTextView) findViewById(R.id.textViewShare);

        imageViewHealthUser = (CachedImageView) findViewById(R.id.imageViewHealthUser);

        imageViewDet = (CachedImageView) findViewById(R.id.imageViewDet);
        // The content image is fitted whole and drawn without a border, unlike the cropped author
        // image below.
        imageViewDet.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageViewDet.removeBorder();

        textViewReadMoreBase = (RelativeLayout) findViewById(R.id.textViewReadMoreBase);

        textViewReadMore = (LinkTypeText) findViewById(R.id.textViewReadMore);

        // Loading and error drawables are set here, before getDetails can call loadImageFromUrl.
        imageViewDet.setLoadingAndErrorImage(R.drawable.loading_icon_long,
                R.drawable.default_article_image_icon_on_error);
        imageViewHealthUser.setLoadingAndErrorImage(R.drawable.loading,
                R.drawable.default_doctor_icon_on_error_2);
        imageViewHealthUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * The share count is captured when the button is tapped; on success it is parsed and raised by
     * one, so "4" becomes 5 in the model and shows as "5   ".
     */
    private void doShare(String itemId,final String shareCount) {
        DoAction doAction = new DoAction(HealthNetworksDetailViewArticle.this);

        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);

            }

            private void parseApiResponse(String response) {
                Log.v("LOG", "01092015  responseFromLive VIEWITEM  " + response);
                int castedCount = Integer.parseInt(shareCount) + 1;
                healthNetworkModel.setShareCount("" + castedCount);

                // Blank text appears only when the sum is 0, which needs an incoming count of -1.
                String count = castedCount != 0 ? castedCount + "   " : "   ";

                textViewShare.setText(count);
                // Only a screen opened from the list writes back, through the fragment's static
                // reference, at the stored position.
                if (isPush == false) {
                    HealthNetworksFragment.healthNetworksFragment.setListData(healthNetworkModel,position);
                }
            }

            // A failed share leaves the model and the label unchanged.
            @Override
            public void onActionFail(String error) {

            }
        });

        // The tag "detail" tells DoAction which screen the share came from.
        doAction.doShare(itemId, healthNetworkModel,"detail");
    }

    /**
     * The parameters shadow the fields of the same name but receive the same values; FROM is fixed
     * to "detail".
     */
    private void startCommentsOnItem(HealthNetworkModel healthNetworkModel,int position) {

        Intent activityshowSizeGuild = new Intent(HealthNetworksDetailViewArticle.this, CommentsOnItem.class);

        activityshowSizeGuild.putExtra("MODEL", healthNetworkModel);
        activityshowSizeGuild.putExtra("ISPUSH", isPush);
        activityshowSizeGuild.putExtra("POSITION", position);
        activityshowSizeGuild.putExtra("FROM", "detail");

        startActivity(activityshowSizeGuild);
    }

    /**
     * The request carries the like state from before the change. On success the flag flips and the
     * count moves by one from the captured value: not liked with likeCount "10" becomes liked,
     * count 11, blue icon.
     */
    private void doLike(final String itemId,final String likeCount) {

        DoAction doAction = new DoAction(HealthNetworksDetailViewArticle.this);

        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);

            }

            private void parseApiResponse(String response) {
                Log.v("LOG", "01092015  responseFromLive VIEWITEM  " + response);

                // The flip happens only inside the success callback, so a failed request leaves
                // both like state and count as they were.
                healthNetworkModel.setIsItemLikedUser(!healthNetworkModel.isItemLikedUser());


                if (healthNetworkModel.isItemLikedUser()) {
                    int castedCount = Integer.parseInt(likeCount) + 1;
                    healthNetworkModel.setLikeCount("" + castedCount);
                    imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_blue_2);
                } else {
                    int castedCount = Integer.parseInt(likeCount) - 1;
                    healthNetworkModel.setLikeCount("" + castedCount);
                    imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_gray_2);
                }

                // The label shows likes plus agrees: like count 11 and agreeCount "2" show "13
                // "; if either is not a number the model is still updated but the label keeps its
                // old text.
                try {
                    int castedLikeCount = Integer.parseInt(healthNetworkModel.getLikeCount()) + Integer.parseInt
                            (healthNetworkModel.getAgreeCount());

                    // A zero total shows only spaces, the same as the other count labels.
                    String count = castedLikeCount == 0 ? "   " : castedLikeCount + "   ";

                    textViewLike.setText(count);


                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


                // Writes the toggled model back to the list row, as doShare does.
                if (isPush == false) {
                    HealthNetworksFragment.healthNetworksFragment.setListData(healthNetworkModel,position);
                }

            }

            @Override
            public void onActionFail(String error) {

            }
        });

        // Sends the pre-toggle like state, the item id, the captured count, the blog type from
        // Utils and the origin tag "detail".
        doAction.doLike(healthNetworkModel.isItemLikedUser(), itemId, likeCount,Utils.getBlogTypeForAnalytics(healthNetworkModel),"detail");
    }

    /**
     * Reports that the item was viewed; the response is only logged and a failure is ignored.
     */
    private void viewItem(final String itemId,final int position) {
        DoAction doAction = new DoAction(HealthNetworksDetailViewArticle.this);

        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);

            }

            private void parseApiResponse(String response) {
                Log.v("LOG", "01092015  responseFromLive VIEWITEM  " + response);
            }

            @Override
            public void onActionFail(String error) {

            }
        });

        doAction.viewItem(itemId,position);
    }

    /**
     * The URL joins the API base, the user's node id from preferences, the item's node id and item
     * id, the fixed segments "/0/1", the timezone offset in minutes and a fixed ts value.
     */
    private void getDetails() {

        String requestUrl = com.privonex.health.hppatient.appconstant.ApiConstant.GET_USER_TIME_LINE_ITEM_WITH_PROFILE + AppPreference.getUserNodeId(this) + "/" +
                healthNetworkModel.getNodeId() +
                "/" + healthNetworkModel.getItemId() + "/0/1?timezoneOffset=" + Utils
                .getTimeZoneMin() + "&ts=1440062590804";
        Log.v("LOG", "20AUG2015  URL " + requestUrl);

        new FetchCachedResponse(this, requestUrl, false, progressViewLayout).getCachedResponse(false, new FetchCachedResponse
                .FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String liveError) {
            }

            private void parseApiResponse(String response) {
                Log.v("LOG", "20AUG2015  responseFromLive " + response);


                try {
                    // Malformed JSON goes to the catch below, leaving the screen unfilled and
                    // without listeners.
                    JSONObject jsonObjectRoot = new JSONObject(response);
                    // Every step below needs a status key, and setAction runs whenever one is
                    // present, even when status is not "0".
                    if (Utils.checkHasOrNull(jsonObjectRoot, "status")) {

                        // Status is compared as text, so "0" is the only value that leads on to
                        // filling the screen.
                        if (jsonObjectRoot.optString("status").equalsIgnoreCase("0")) {
                            Log.v("LOG", "20AUG2015  STATUS ");
                            if (Utils.checkHasOrNull(jsonObjectRoot, "response")) {

                                Log.v("LOG", "20AUG2015  response ");
                                JSONObject jsonObjectResponse = jsonObjectRoot.optJSONObject("response");
                                if (Utils.checkHasOrNull(jsonObjectResponse, "Item")) {


                                    Log.v("LOG", "20AUG2015  Item ");
                                    JSONObject jsonObjectItem = jsonObjectResponse.optJSONObject("Item");

                                    // Any value other than "FALSE", in any letter case, counts as
                                    // liked; "true" or "1" both set the flag.
                                    if (Utils.checkHasOrNull(jsonObjectItem, "isItemLikedUser")) {
                                        if (jsonObjectItem.optString("isItemLikedUser").equalsIgnoreCase("FALSE")) {
                                            healthNetworkModel.setIsItemLikedUser(false);
                                        } else {
                                            healthNetworkModel.setIsItemLikedUser(true);
                                        }
                                    }


                                    // The counts are copied into the model so the like and share
                                    // handlers and the next screens start from server values.
                                    if (Utils.checkHasOrNull(jsonObjectItem, "likeCount")) {
                                        healthNetworkModel.setLikeCount(jsonObjectItem.optString("likeCount"));
                                    }
                                    if (Utils.checkHasOrNull(jsonObjectItem, "agreeCount")) {
                                        healthNetworkModel.setAgreeCount(jsonObjectItem.optString("agreeCount"));

                                    }

                                    if (Utils.checkHasOrNull(jsonObjectItem, "commentCount")) {
                                        healthNetworkModel.setCommentCount(jsonObjectItem.optString("commentCount"));
                                    }

                                    if (Utils.checkHasOrNull(jsonObjectItem, "shareCount")) {
                                        healthNetworkModel.setShareCount(jsonObjectItem.optString("shareCount"));
                                    }

                                    if (Utils.checkHasOrNull(jsonObjectItem, "title")) {
                                        healthNetworkModel.setTitle(jsonObjectItem.optString("title"));
                                    }
                                    if (Utils.checkHasOrNull(jsonObjectItem, "postSnippet")) {
                                        healthNetworkModel.setPostSnippet(jsonObjectItem.optString("postSnippet"));
                                    }

                                    if (Utils.checkHasOrNull(jsonObjectItem, "url")) {
                                        healthNetworkModel.setUrl(jsonObjectItem.optString("url"));
                                    }

                                    // The post field is only logged, not used.
                                    if (Utils.checkHasOrNull(jsonObjectItem, "post")) {
                                        Log.v("LOG", "20AUG2015  post ");
                                    }

                                    // The HP fields are checked but none of their values is read.
                                    if (Utils.checkHasOrNull(jsonObjectItem, "node")) {
                                        JSONObject jsonObjectNode = jsonObjectItem.optJSONObject("node");

                                        if (Utils.checkHasOrNull(jsonObjectNode, "HP")) {
                                            JSONObject jsonObjectHP = jsonObjectNode.optJSONObject("HP");

                                            if (Utils.checkHasOrNull(jsonObjectHP, "name")) {
                                            }
                                            if (Utils.checkHasOrNull(jsonObjectHP, "designation")) {
                                            }
                                            if (Utils.checkHasOrNull(jsonObjectHP, "qualification")) {
                                            }
                                            if (Utils.checkHasOrNull(jsonObjectHP, "profileImg")) {
                                            }


                                        }
                                    }

                                    // The title is read a second time, this time for display.
                                    if (Utils.checkHasOrNull(jsonObjectItem, "title")) {
                                        textViewTitle.setText(jsonObjectItem.optString("title"));
                                    }
                                    if (Utils.checkHasOrNull(jsonObjectItem, "author")) {
                                        textViewName.setText(jsonObjectItem.optString("author"));
                                    }
                                    // created is taken as milliseconds in text form and shown as
                                    // day, short month name and year.
                                    if (Utils.checkHasOrNull(jsonObjectItem, "created")) {
                                        textViewDate.setText(Utils.getDateFromMilliSeconds(jsonObjectItem.optString
                                                ("created"), "dd MMM yyyy"));
                                    }


                                    // A zero count shows four spaces; any other count gets three
                                    // trailing spaces. This label shows likes alone, whereas
                                    // doLike shows likes plus agrees.
                                    if (Utils.checkHasOrNull(jsonObjectItem, "likeCount")) {

                                        String count = jsonObjectItem.optString("likeCount").equalsIgnoreCase("0") ? "    " : jsonObjectItem.optString
                                                ("likeCount")+"   ";
                                        textViewLike.setText(count);
                                    }

                                    if (Utils.checkHasOrNull(jsonObjectItem, "commentCount")) {

                                        String count = jsonObjectItem.optString("commentCount").equalsIgnoreCase("0") ? "    " :
                                                jsonObjectItem.optString("commentCount")+"   ";
                                        textViewComment.setText(count);
                                    }

                                    if (Utils.checkHasOrNull(jsonObjectItem, "shareCount")) {

                                        String count =  jsonObjectItem.optString("shareCount").equalsIgnoreCase("0") ? "    " :jsonObjectItem.optString
                                                ("shareCount")+"   ";
                                        textViewShare.setText(count);
                                    }


                                    if (Utils.checkHasOrNull(jsonObjectItem, "image")) {

                                        String imageUrl = jsonObjectItem.optString("image");

                                        // The item's image goes into the round-cropped author
                                        // view; the second argument is passed as it stands.
                                        imageViewHealthUser.loadImageFromUrl(imageUrl, 2);
                                    }

                                    if (Utils.checkHasOrNull(jsonObjectItem, "contentImage")) {
                                        String contentImage = jsonObjectItem.optString("contentImage");

                                        // An empty value or the text "null" hides the content
                                        // image, and so does a missing key in the else branch
                                        // below.
                                        if (contentImage.length() != 0 && !contentImage.equalsIgnoreCase("null") && contentImage != null) {
                                            imageViewDet.loadImageFromUrl(jsonObjectItem.optString("contentImage"), 2);
                                        } else {
                                            imageViewDet.setVisibility(View.GONE);
                                        }
                                        Log.v("LOG", " contentImage IF ");
                                    } else {

                                        imageViewDet.setVisibility(View.GONE);
                                        Log.v("LOG", " contentImage Else ");
                                    }


                                    if (Utils.checkHasOrNull(jsonObjectItem, "url")) {
                                        // Stored in the field the read-more listener checks at
                                        // click time.
                                        url = jsonObjectItem.optString("url");

                                        if (url != null && !url.equalsIgnoreCase("null")) {
                                            textViewReadMore.setVisibility(View.VISIBLE);
                                        } else {
                                            textViewReadMore.setVisibility(View.GONE);
                                        }
                                    } else {
                                        textViewReadMore.setVisibility(View.GONE);
                                    }

                                    if (Utils.checkHasOrNull(jsonObjectItem, "postSnippet")) {
                                        textViewPostSnippet.setText(jsonObjectItem.optString("postSnippet"));
                                    }

                                }

                            }


                            // Runs for any status "0", even without a response object, and then
                            // uses the like state the model already had from the intent.
                            if (healthNetworkModel.isItemLikedUser()) {
                                imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_blue_2);
                            } else {
                                imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_gray_2);
                            }

                        }

                        // Wiring happens last, so listeners see a model already refreshed by this
                        // response.
                        setAction();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Back closes the screen; the other action bar callbacks do nothing.
     */
    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.health_networks_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();

        // The same progress view is registered with the base activity and passed to
        // FetchCachedResponse in getDetails.
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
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

    @Override
    protected String getActivityId() {
        // Fixed id string this activity reports to its base class.
        return "HealthNetworksDetailViewArticle";
    }

    @Override
    protected int getLayoutResourceId() {
        // Layout whose view ids init looks up.
        return R.layout.activity_health_networks_detail_view_article_ui;
    }
}
