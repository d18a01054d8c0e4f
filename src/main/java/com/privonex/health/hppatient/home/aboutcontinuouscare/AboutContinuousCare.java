/*
 * Shows an about screen in which a WebView renders HTML text from resources with the app version
 * appended, a text view shows the last four characters of a string resource, and a custom action
 * bar gives back navigation and a progress indicator. onCreate runs init first, which finds the
 * views, configures the WebView and starts the load. It then runs setUpActionBar, which registers
 * the progress view that the WebView client shows when a page starts and hides when it finishes or
 * fails. Tapped links open in the same WebView, except mailto links, which go to a mail client.
 */
package com.privonex.health.hppatient.home.aboutcontinuouscare;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

public class AboutContinuousCare extends BaseActivity {
    View progressViewLayout;
    WebView webViewHealthNet;
    /**
     * User-agent string the WebView sends; enableHTML5AppCache applies it.
     */
    String ua = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36	(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
    WebSettings settings;
    TextViewBase PoweredByContinuousCare;
    private TextViewBase randomCode;

    @Override
    protected String getActivityId() {
        return "AboutContinuousCare";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_about_continuous_care;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("LOG", "Error 24Jun2015 onCreate");
        init();
        setUpActionBar();
    }

    /**
     * Runs before setUpActionBar, so the load starts before the progress view is registered; the
     * client callbacks that use it arrive later on the UI thread.
     */
    void init() {
        randomCode = (TextViewBase) this.findViewById(R.id.randomCode);
        webViewHealthNet = (WebView) this.findViewById(R.id.webView);
        PoweredByContinuousCare = (TextViewBase) findViewById(R.id.Powered_by_ContinuousCare);
        PoweredByContinuousCare.setVisibility(View.VISIBLE);
        // The settings and the client must be in place before the load on the last line of init
        // starts.
        setWebViewSettings();
        // The version is appended after the HTML text; for example, version name 2.3.0 makes the
        // content end with v2.3.0.
        String stAboutContinuousCare = this.getResources().getString(R.string.about_Continuous_Care) + "v" + Utils.getAppVersionName(this);
        // Shows the last four characters of the token resource; the resource must be at least four
        // characters long, or substring throws.
        randomCode.setText(getString(R.string.mix_panel_token).substring(getString(R.string.mix_panel_token).length() - 4));
        // A null base URL loads the string as HTML with no base for relative links.
        webViewHealthNet.loadDataWithBaseURL(null, stAboutContinuousCare, "text/html", "utf-8", null);
    }

    private void setWebViewSettings() {
        // Stores the settings in the field that enableHTML5AppCache reads, so this line must run
        // before that call.
        settings = webViewHealthNet.getSettings();
        settings.setJavaScriptEnabled(true);
        webViewHealthNet.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewHealthNet.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        enableHTML5AppCache();
        webViewHealthNet.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means this method handled the URL. Non-mailto URLs load in this
                // same view rather than in a browser, and after a mailto link hands off to the
                // mail client, the current page reloads.
                if (url.startsWith("mailto:")) {
                    Utils.openMailClient(AboutContinuousCare.this, Uri.parse(url));
                    view.reload();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.v("LOG", "28072015  URL onLoadResource " + url);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm,
                                               String account,
                                               String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                Log.v("LOG", "28072015  URL onReceivedLoginRequest " + args);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the action-bar progress indicator once the page has loaded.
                getProgressViewLayout().setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v("LOG", "28072015  URL onPageStarted " + url);
                // Shows the progress indicator that setUpActionBar registered through
                // setProgressViewLayout.
                getProgressViewLayout().setVisibility(View.VISIBLE);
            }

            /* To handle final error state*/
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load also clears the indicator, so it does not keep spinning.
                getProgressViewLayout().setVisibility(View.GONE);
            }
        });
    }

    // Used to enable offline cache of webview html
    private void enableHTML5AppCache() {
        // Depends on the settings field, which setWebViewSettings assigns before calling this.
        settings.setDomStorageEnabled(true);
        // The limit is 8 * 1024 * 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = this.getPackageName();
        // For a package named a.b, the path becomes /data/data/a.b/cache.
        appCachePath = "/data/data/" + appCachePath + "/cache";
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached resources while they are valid and the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(ua);
    }

    private void setUpActionBar() {
        // Hands the action bar's progress bar to setProgressViewLayout so that the WebView
        // client's getProgressViewLayout calls find it. Back finishes the activity, and the other
        // actions do nothing.
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.about_us_title_bar_text);
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        customActionBar
                .setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

                    @Override
                    public void onSearchButtonClick(String newValue) {
                    }

                    @Override
                    public void onBackButtonCLick() {
                        finish();
                    }

                    @Override
                    public void onMenuMainButtonClick() {
                    }

                    @Override
                    public void onMenuItemButtnCalick() {
                    }
                });
    }
}
