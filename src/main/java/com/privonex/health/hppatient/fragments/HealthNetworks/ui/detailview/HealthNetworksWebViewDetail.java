/*
 * Shows a health network item's page in a WebView, with like, comment and share buttons that act
 * on the same item. init reads the model, list position, URL and push flag from the intent extras
 * and sets the like icon. The page is loaded in onResume and replaced by an empty load in onPause,
 * so it loads afresh each time the screen returns. Likes and shares go through DoAction; on
 * success they update the model's counts and the like icon. Unless the screen was opened from a
 * push, they also write the model back into HealthNetworksFragment's list at the same position.
 * onCreate records a read-more analytics event.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.fragments.HealthNetworks.action.DoAction;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.comments.CommentsOnItem;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthfragment.HealthNetworksFragment;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

public class HealthNetworksWebViewDetail extends BaseActivity {
    WebView webView;
    WebSettings settings;
    HealthNetworkModel healthNetworkModel;
    RipplesButton imageViewLike, imageViewComm, imageViewShare;
    /**
     * Index of the item in the fragment's list, used by setListData and forwarded to the comments
     * screen; stays 0 when no model extra is given.
     */
    int position;
    View progressViewLayout;
    /**
     * When true, like and share results are not written back to the fragment's list. The value is
     * also forwarded to the comments screen.
     */
    boolean isPush = false;
    String URL;
    /**
     * Passed to setUserAgentString, replacing the WebView's default agent on every request.
     */
    String ua = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36\t" +
            "(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("LOG", "Error 24Jun2015 onCreate");

        init(); //initialises all
        setUpActionBar(); //sets up action bar
        setAction(); //set up actions

        // With a model, the event carries the item id and blog type; without one, the event is
        // tracked with no properties.
        if(healthNetworkModel != null) {
            trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_READ_MORE)
                    .put(AnalyticsProperties.PROPERTY_ID, healthNetworkModel!=null?healthNetworkModel.getItemId():"")
                    .put(AnalyticsProperties.PROPERTY_TYPE, (healthNetworkModel != null) ? (Utils.getBlogTypeForAnalytics(healthNetworkModel)): "").track();

        } else {
            trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_READ_MORE)
                    .track();
        }
    }

    void init() {
        // All four extras are read only when a MODEL extra exists; otherwise URL stays null,
        // position 0 and isPush false.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("MODEL") != null) {
            healthNetworkModel = (HealthNetworkModel) getIntent().getExtras().getSerializable("MODEL");
            position = getIntent().getExtras().getInt("POSITION");
            URL = getIntent().getExtras().getString("URL");
            isPush = getIntent().getExtras().getBoolean("ISPUSH");
        }

            Log.v("LOG", "08092015 "+URL);

        webView = (WebView)findViewById(R.id.webView);
        setWebViewSettings();

        imageViewLike = (RipplesButton)findViewById(R.id.imageViewLike);
        imageViewComm = (RipplesButton)findViewById(R.id.imageViewComm);
        imageViewShare = (RipplesButton)findViewById(R.id.imageViewShare);
        // The icon starts from the model's liked flag, blue when liked and gray otherwise; doLike
        // swaps it after each successful toggle.
        if(healthNetworkModel.isItemLikedUser()) {
            imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_blue_2);
        } else {
            imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_gray_2);
        }
    }

    @Override
    protected String getActivityId() {
        // Same id as the push detail screen, so the base activity sees both under one id.
        return "HealthNetworksWebViewDetail";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_health_networks_web_view_detail;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example after the comments screen closes, so
        // the page is loaded again from URL.
        webView.loadUrl(URL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the shown page when the screen is left; onResume loads URL again.
        webView.loadUrl("");
    }

    /**
     * Must follow the assignment of settings in setWebViewSettings. The cache limit is 1024 * 1024
     * * 8 = 8,388,608 bytes, stored in the app's own cache folder.
     */
    private void enableHTML5AppCache() {

        settings.setDomStorageEnabled(true);

        // Set cache size to 8 mb
        settings.setAppCacheMaxSize(1024 * 1024 * 8);

        String appCachePath = "/data/data/"+getPackageName()+"/cache";
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(ua);
    }

    private void setWebViewSettings() {
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);

        enableHTML5AppCache();

        // Both branches return true, so navigation never leaves this WebView. A tel: link reloads
        // the current page instead of being followed.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v("LOG", "28072015  URL shouldOverrideUrlLoading "+url);

                if(url.startsWith("tel:")) {
                    view.reload();
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.v("LOG", "28072015  URL onLoadResource "+url);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                Log.v("LOG", "28072015  URL onReceivedLoginRequest "+args);

            }

            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                getProgressViewLayout().setVisibility(View.GONE);

            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.v("LOG", "28072015  URL onPageStarted "+url);
                // Shows the action bar spinner; onPageFinished and onReceivedError hide it again.
                getProgressViewLayout().setVisibility(View.VISIBLE);

            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);

                getProgressViewLayout().setVisibility(View.GONE);

            }
        });
    }

    /**
     * Each handler reads the model when clicked, so after a successful like the next click sends
     * the updated flag and count.
     */
    private void setAction() {
        imageViewLike.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLike(healthNetworkModel.getItemId(), healthNetworkModel.getLikeCount());
            }
        });
        imageViewComm.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCommentsOnItem(healthNetworkModel, position);
            }
        });
        imageViewShare.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare(healthNetworkModel.getItemId(), healthNetworkModel.getShareCount());
            }
        });
    }

    /**
     * Sends the share tagged "read more". On success, the count captured at click time is raised
     * by one, for example "7" to "8", and stored on the model. A failed share changes nothing.
     */
    private void doShare(String itemId, final String shareCount) {
        DoAction doAction = new DoAction(this);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                Log.v("LOG", "01092015  responseFromLive VIEWITEM  "+response);
                int count = Integer.parseInt(shareCount);
                count = count +1;
                healthNetworkModel.setShareCount(""+count);
                if(!isPush) {
                    // Reaches the list through the fragment's static healthNetworksFragment field
                    // and replaces the row at position with this model, so the list shows the new
                    // count.
                    HealthNetworksFragment.healthNetworksFragment.setListData(healthNetworkModel, position);
                }

            }

            @Override
            public void onActionFail(String errString) {
            }
        });
        doAction.doShare(itemId, healthNetworkModel, "read more");
    }

    /**
     * Unlike the push screen, this forwards the real isPush flag and tags FROM as "read more".
     */
    private void startCommentsOnItem(HealthNetworkModel healthNetworkModel, int position) {
        Intent commentsOnItem = new Intent(this, CommentsOnItem.class);
        commentsOnItem.putExtra("MODEL", healthNetworkModel);
        commentsOnItem.putExtra("ISPUSH", isPush);
        commentsOnItem.putExtra("POSITION", position);
        commentsOnItem.putExtra("FROM", "read more");
        startActivity(commentsOnItem);
    }

    /**
     * The liked flag is sent before it changes. On success the flag flips and the count moves one
     * step from the captured likeCount: liked with "5" becomes unliked with "4" and a gray icon;
     * unliked with "5" becomes liked with "6" and a blue icon. Unless the screen came from a push,
     * the fragment's list row is then updated.
     */
    private void doLike(String itemId, final String likeCount) {
        DoAction doAction = new DoAction(this);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                Log.v("LOG", "01092015  responseFromLive VIEWITEM  "+response);
                healthNetworkModel.setIsItemLikedUser(!healthNetworkModel.isItemLikedUser());

                if(healthNetworkModel.isItemLikedUser()) {
                    int count = Integer.parseInt(likeCount);
                    count = count +1;
                    healthNetworkModel.setLikeCount(""+count);
                    imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_blue_2);
                }
                else {
                    int count = Integer.parseInt(likeCount);
                    count = count -1;
                    healthNetworkModel.setLikeCount(""+count);
                    imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_gray_2);
                }
                if(!isPush) {
                    HealthNetworksFragment.healthNetworksFragment.setListData(healthNetworkModel, position);
                }
            }

            @Override
            public void onActionFail(String errString) {

            }
        });
        doAction.doLike(healthNetworkModel.isItemLikedUser(), itemId, likeCount, Utils.getBlogTypeForAnalytics(healthNetworkModel), "read more");
    }

    /**
     * Shows only the back icon and the detail title. The action bar's progress bar is registered
     * with the base activity for the WebViewClient to toggle. Back finishes the activity; the
     * other callbacks do nothing.
     */
    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.hn_detail);
        progressViewLayout = actionBar.getProgressBar();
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
            public void onSearchButtonClick(String searchString) {
            }
        });
    }

}
