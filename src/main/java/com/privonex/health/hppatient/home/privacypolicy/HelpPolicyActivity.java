/*
 * Shows a help page whose address comes in the launching intent's url extra, under the help title
 * and with a back icon. init configures the WebView, clears its cache and loads the address.
 * setUpActionBar then registers the progress bar that the WebViewClient shows when a page starts
 * and hides when it finishes or fails. Links open inside the same view. Unlike the other policy
 * screens, file access is switched off in the WebView settings.
 */
package com.privonex.health.hppatient.home.privacypolicy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.utils.Log;

public class HelpPolicyActivity extends BaseActivity {

    Activity activity;
    WebView webViewHealthNet;
    WebSettings settings;
    View progressViewLayout;

    String url = "", token = "";
    String userAgent = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36\t(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";

    @Override
    protected String getActivityId() {
        return "ContinuousCareTerms";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_privacy_policy;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("LOG", "Error 24Jun2015 onCreate");

        activity = this;
        init();
        setUpActionBar();
    }

    void init() {
        webViewHealthNet = (WebView) findViewById(R.id.webView);
        setWebViewSettings();
        // Clears the cache, including files on disk, after the settings are applied and before the
        // address is loaded, so the help page is fetched fresh.
        webViewHealthNet.clearCache(true);
        // Loaded exactly as passed in, with no parameters added.
        url = getIntent().getStringExtra("url");
        getUrl();
    }

    private void getUrl() {
        Log.e("url", url);
        webViewHealthNet.loadUrl(url);
    }

    private void setWebViewSettings() {
        settings = webViewHealthNet.getSettings();
        settings.setJavaScriptEnabled(true);

        webViewHealthNet.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewHealthNet.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        enableHTML5AppCache();


        webViewHealthNet.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v("LOG", "28072015  URL 1 " + url);
                // Returning true cancels the default handling, and loadUrl reopens the link in
                // this view rather than in an external browser.
                view.loadUrl(url);
                return true;

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.v("LOG", "28072015  URL 2 " + url);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                Log.v("LOG", "28072015  URL 3 " + args);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the progress view when the page has finished loading.
                getProgressViewLayout().setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v("LOG", "28072015  URL 4 " + url);
                getProgressViewLayout().setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the progress view on an error too, so a failed load does not leave the
                // progress bar showing.
                getProgressViewLayout().setVisibility(View.GONE);
                Log.v("LOG", "28072015  Error errorCode " + errorCode + " Error description " + description);
            }
        });
    }

    private void enableHTML5AppCache() {
        settings.setDomStorageEnabled(true);
        // Set cache size to 8 mb
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getPackageName() + "/cache";
        settings.setAppCachePath("/data/data/" + appCachePath);
        // These three settings stop the page from reading local files, whether through file URLs
        // or through cross-origin requests from file URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(userAgent);
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back,0,0,0);
        customActionBar.setActionBarTitle(R.string.my_devices_help_button_text);
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Back in the action bar closes the help screen.
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String searchString) {

            }
        });
    }

}
