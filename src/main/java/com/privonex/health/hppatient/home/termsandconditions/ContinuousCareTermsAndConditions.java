/*
 * Shows the terms and conditions web page inside a WebView, under the app's custom action bar.
 * onCreate runs three steps in order: getExtras may take a URL from the launching intent, init
 * configures the WebView and starts loading that URL or the fallback string resource, and
 * setUpActionBar registers the action bar's progress view with the base activity. The
 * WebViewClient callbacks show that progress view while a page loads and hide it when the page
 * finishes or fails. Those callbacks arrive on the UI thread only after onCreate returns, so the
 * progress view is already registered when they use it.
 */
package com.privonex.health.hppatient.home.termsandconditions;

import android.annotation.SuppressLint;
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
import com.privonex.health.hppatient.managers.utils.Log;

public class ContinuousCareTermsAndConditions extends BaseActivity {

    WebView webViewHealthNet;
    WebSettings settings;

    /**
     * Stays null unless the intent carries a non-blank "TERMS_AND_CONDITIONS" extra; null makes
     * init load the string resource instead.
     */
    String TERMS_AND_CONDITIONS = null;

    View progressViewLayout;

    /**
     * Replaces the WebView's default user agent when enableHTML5AppCache applies it; the two
     * halves are joined by a tab character, not a space.
     */
    String ua = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36"
            + "\t" + "(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        getExtras(intent);
        init();
        setUpActionBar();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_terms_and_conditions;
    }

    @Override
    protected String getActivityId() {
        return "ContinuousCareTermsAndConditions";
    }

    /**
     * Keeps the extra only if it is non-null and non-blank after trimming. For example, an extra
     * of "   " trims to length 0, so the field stays null. A kept value is stored untrimmed.
     */
    private void getExtras(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().getString("TERMS_AND_CONDITIONS") != null && intent.getExtras().getString
                    ("TERMS_AND_CONDITIONS").trim().length() != 0)
                TERMS_AND_CONDITIONS = intent.getExtras().getString("TERMS_AND_CONDITIONS");
        }
    }

    void init() {
        webViewHealthNet = (WebView) findViewById(R.id.webView);
        // Settings and the client must be in place before loadUrl, or the first page would load
        // without JavaScript, the custom user agent or the progress callbacks.
        setWebViewSettings();
        Log.v("12Mar2018", "TERMS_AND_CONDITIONS " + TERMS_AND_CONDITIONS);
        if (TERMS_AND_CONDITIONS != null) {
            webViewHealthNet.loadUrl(TERMS_AND_CONDITIONS);
        } else {
            webViewHealthNet.loadUrl(getResources().getString(R.string.TERMS_AND_CONDITIONS_MOB));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSettings() {

        settings = webViewHealthNet.getSettings();

        settings.setJavaScriptEnabled(true);
        webViewHealthNet.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewHealthNet.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);

        /*HTML5 App Cache*/
        enableHTML5AppCache();

        webViewHealthNet.setWebViewClient(new WebViewClient() {
            // Loading the link in this same view and returning true keeps navigation inside this
            // screen instead of handing the URL to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.v("LOG", "28072015  URL onLoadResource " + url);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                Log.v("LOG", "28072015  URL onReceivedLoginRequest " + args);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the progress view again so it does not stay visible once the page has
                // loaded.
                getProgressViewLayout().setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v("LOG", "28072015  URL onPageStarted " + url);
                getProgressViewLayout().setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Without this, a failed load would leave the progress view showing, because
                // onPageFinished is not relied on here.
                getProgressViewLayout().setVisibility(View.GONE);
            }
        });

    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "DeprecatedUsage"})
    private void enableHTML5AppCache() {
        settings.setDomStorageEnabled(true);
        // Caps the app cache at 8 × 1024 × 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        // Produces "<package>/cache", which becomes the cache path under "/data/data/" on the next
        // line.
        String appCachePath = this.getPackageName() + "/cache";
        settings.setAppCachePath("/data/data/" + appCachePath);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);
        // LOAD_DEFAULT lets the cache be used or bypassed according to the page's HTTP cache
        // headers.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(ua);
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this); // pass activity instance
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.terms_and_use__title_bar_text);
        // The progress bar comes from the action bar, so the WebView callbacks toggle a view that
        // belongs to it.
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuItemButtnCalick() {
                // menu button click call back
            }

            @Override
            public void onBackButtonCLick() {
                // Back closes this screen and returns to the previous activity.
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {
                // menu Main Click Callbacks
            }

            @Override
            public void onSearchButtonClick(String query) {
                // query string pass in callback

            }
        });
    }
}
