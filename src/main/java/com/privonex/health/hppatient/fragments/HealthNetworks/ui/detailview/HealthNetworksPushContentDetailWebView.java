/*
 * Shows a web page, passed in the launching intent's "URL" extra, inside a WebView under a custom
 * action bar whose back button closes the screen. onCreate runs init, which reads the extras,
 * configures the WebView and starts the load. It then runs setUpActionBar, which registers the
 * action bar's progress view with the base activity. The WebViewClient installed in init shows
 * that view when a page starts and hides it when a page finishes or fails, reaching it through
 * getProgressViewLayout. Like and share helpers update the counts on the model passed as "MODEL"
 * once DoAction reports success.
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
import com.privonex.health.hppatient.fragments.HealthNetworks.action.DoAction;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.comments.CommentsOnItem;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

public class HealthNetworksPushContentDetailWebView extends BaseActivity {
    WebView webView;
    WebSettings settings;
    HealthNetworkModel healthNetworkModel;
    String URL;
    View progressViewLayout;
    /**
     * Passed to setUserAgentString in enableHTML5AppCache, so every request this WebView makes
     * carries this string in place of the WebView's default agent.
     */
    String ua = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36\t" +
            "(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("LOG", "Error 24Jun2015 onCreate");

        // init creates and loads the WebView; setUpActionBar then supplies the progress view that
        // the WebViewClient callbacks reach through getProgressViewLayout.
        init(); //initialises all
        setUpActionBar(); //sets up action bar
        setAction(); //set up actions
    }

    @Override
    protected String getActivityId() {
        // Returns the same id as HealthNetworksWebViewDetail, so the base activity sees both
        // detail screens under one id.
        return "HealthNetworksWebViewDetail";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_health_networks_push_content;
    }

    void init() {
        // The URL is read whenever extras are present; the model only when a MODEL extra is present.
        if (getIntent().getExtras() != null) {
            URL = getIntent().getExtras().getString("URL");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("MODEL") != null) {
            healthNetworkModel = (HealthNetworkModel) getIntent().getExtras().getSerializable("MODEL");
        }

            Log.v("LOG", "08092015 "+URL);

        // The WebView must be found before setWebViewSettings, which reads its settings into the
        // settings field. The load runs last, so the page opens with JavaScript, DOM storage and
        // the client already set. Without a URL extra, URL stays null.
        webView = (WebView)findViewById(R.id.webView);
        setWebViewSettings();

        webView.loadUrl(URL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the current page with an empty load and destroys the WebView when the activity is torn down.
        webView.loadUrl("");
        webView.destroy();
    }


    /**
     * Dereferences the settings field, so it may only run after setWebViewSettings has assigned
     * it. The cache limit is 1024 * 1024 * 8 = 8,388,608 bytes. LOAD_DEFAULT lets the WebView
     * serve cached resources under normal HTTP caching rules.
     */
    private void enableHTML5AppCache() {

        settings.setDomStorageEnabled(true);

        // Set cache size to 8 mb
        settings.setAppCacheMaxSize(1024 * 1024 * 8);

        // Cache folder under the app's data directory; for example, package com.example.app gives
        // /data/data/com.example.app/cache.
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

        // Keeps all navigation inside this WebView: both branches return true, so no link is
        // handed to another app. A tel: link, such as tel:123, just reloads the current page
        // instead of being followed.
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
                // Hides the spinner that onPageStarted showed once the page is complete.
                getProgressViewLayout().setVisibility(View.GONE);

            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.v("LOG", "28072015  URL onPageStarted "+url);
                getProgressViewLayout().setVisibility(View.VISIBLE);

            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);

                // Failed loads hide the spinner too, so it does not stay visible when
                // onPageFinished is not reached.
                getProgressViewLayout().setVisibility(View.GONE);

            }
        });
    }

    private void setAction() {

    }

    /**
     * Sends the share through DoAction tagged "push". On success, the count passed in, not the
     * model's current one, is parsed and raised by one: "4" becomes "5". On failure the model is
     * left unchanged.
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
            }

            @Override
            public void onActionFail(String errString) {
            }
        });
        doAction.doShare(itemId, healthNetworkModel, "push");
    }

    /**
     * Opens the comments screen for this item with ISPUSH fixed to false and FROM set to "push".
     */
    private void startCommentsOnItem(HealthNetworkModel healthNetworkModel, int position) {
        Intent commentsOnItem = new Intent(this, CommentsOnItem.class);
        commentsOnItem.putExtra("MODEL", healthNetworkModel);
        commentsOnItem.putExtra("ISPUSH", false);
        commentsOnItem.putExtra("POSITION", position);
        commentsOnItem.putExtra("FROM", "push");
        startActivity(commentsOnItem);
    }

    /**
     * The current liked flag is sent to DoAction before it changes. On success the flag flips and
     * the count moves one step in the new direction, starting from the likeCount captured at call
     * time. For example, unliked with "10" becomes liked with "11", and liked with "10" becomes
     * unliked with "9".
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
                }
                else {
                    int count = Integer.parseInt(likeCount);
                    count = count -1;
                    healthNetworkModel.setLikeCount(""+count);
                }

            }

            @Override
            public void onActionFail(String errString) {

            }
        });
        doAction.doLike(healthNetworkModel.isItemLikedUser(), itemId, likeCount, Utils.getBlogTypeForAnalytics(healthNetworkModel), "push");
    }

    /**
     * Shows only the back icon and the detail title. The action bar's progress bar is registered
     * with the base activity, so the WebViewClient can toggle it. Back finishes the activity; the
     * other action bar callbacks do nothing.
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
