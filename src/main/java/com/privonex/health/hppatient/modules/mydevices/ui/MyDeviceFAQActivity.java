/*
 * Shows one of three help pages in a WebView, chosen by an int passed in the launch intent under
 * ARGUMENT_CONTEXT. getExtra runs first in onCreate because both the action-bar title and the page
 * URL are chosen from that value; a missing or unknown value falls back to the device FAQ.
 * setWebViewSettings sets caching and the user agent, and installs a client that keeps every
 * navigation inside the WebView. That client also shows and hides the action-bar progress bar
 * around page loads, so setUpActionBar has to run before init.
 */
package com.privonex.health.hppatient.modules.mydevices.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.utils.Log;

public class MyDeviceFAQActivity extends BaseActivity {

    public static final String ARGUMENT_CONTEXT = "context";
    /**
     * Codes accepted under ARGUMENT_CONTEXT; both switches treat any other int the same as
     * CONTEXT_MY_DEVICE_FAQ.
     */
    public static final int CONTEXT_MY_DEVICE_FAQ = 0x9d; // 157
    public static final int CONTEXT_OMRON_HELP = 0x9e; // 158
    public static final int CONTEXT_DNURSE_HELP = 0x9f; // 159

    private View progressViewLayout;
    private WebView webMyDeviceFAQ;
    WebSettings settings;
    /**
     * Fixed user-agent string that enableHTML5AppCache sets in place of the WebView's own.
     */
    String ua = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36"
            + "\t(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
    /**
     * Int code of the selected page, set once in getExtra; it is not an android.content.Context.
     */
    private int context;

    @Override
    protected int getLayoutResourceId() {

        return R.layout.activity_my_devices_faq;
    }

    @Override
    protected String getActivityId() {

        return "MyDeviceActivityFAQ";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtra();
        setUpActionBar();
        init();
    }

    private void getExtra() {

        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            // The default covers extras that exist but lack the key.
            context = getIntent().getExtras().getInt(ARGUMENT_CONTEXT, CONTEXT_MY_DEVICE_FAQ);
        } else {
            context = CONTEXT_MY_DEVICE_FAQ;
        }
    }

    private void init() {

        webMyDeviceFAQ = (WebView) findViewById(R.id.webMyDeviceFAQ);
        setWebViewSettings();
        webMyDeviceFAQ.getSettings().setJavaScriptEnabled(true);
        // Loaded only after the client is installed, so this first load already fires
        // onPageStarted and shows the progress bar.
        webMyDeviceFAQ.loadUrl(getHelpURL());
    }

    private void setUpActionBar() {

        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        // Reads context, which getExtra must already have set.
        actionBar.setActionBarTitle(getActionBarTitle());
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {

                MyDeviceFAQActivity.this.finish();
            }

            @Override
            public void onSearchButtonClick(String input) {

            }
        });
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void enableHTML5AppCache() {

        settings.setDomStorageEnabled(true);
        // Cache cap of 1024 * 1024 * 8 = 8,388,608 bytes, stored under the app's private data
        // directory, built from the package name.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAppCachePath("/data/data/" + getPackageName() + "/cache");
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached resources while they are valid and otherwise goes to the
        // network.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(ua);
    }

    private void setWebViewSettings() {

        // Must be assigned before enableHTML5AppCache, which works on this field.
        settings = webMyDeviceFAQ.getSettings();
        settings.setJavaScriptEnabled(true);
        webMyDeviceFAQ.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webMyDeviceFAQ.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        enableHTML5AppCache();
        webMyDeviceFAQ.setWebViewClient(new WebViewClient() {

            /** {@inheritDoc} */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.v("LOG", "28072015  URL shouldOverrideUrlLoading " + url);
                // A tel: link is not loaded; returning true cancels that navigation and the
                // current page reloads instead.
                if (url.startsWith("tel:")) {
                    view.reload();
                    return true;
                }
                // Every other URL loads in this same WebView, and returning true stops the system
                // from handing it to another app.
                view.loadUrl(url);
                return true;
            }
            
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.v("LOG", "28072015  URL onLoadResource " + url);
            }
            
            @Override
            public void onReceivedLoginRequest(WebView view, String realm,
            		String account, String args) {
            	super.onReceivedLoginRequest(view, realm, account, args);
            	Log.v("LOG", "28072015  URL onReceivedLoginRequest " + args);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // Hides the progress bar that onPageStarted showed.
                progressViewLayout.setVisibility(View.GONE);

            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	super.onPageStarted(view, url, favicon);
            	Log.v("LOG", "28072015  URL onPageStarted " + url);
            	progressViewLayout.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode,
            		String description, String failingUrl) {
            	super.onReceivedError(view, errorCode, description, failingUrl);
            	// Also hidden on error, so a failed load does not leave the spinner running.
            	progressViewLayout.setVisibility(View.GONE);
            }
        });
        
    }

    private int getActionBarTitle() {

        // Uses the same three-way split as getHelpURL, so the title always matches the page
        // loaded.
        switch (context) {
            case CONTEXT_OMRON_HELP:
                return R.string.my_devices_faq_context_omron_title_bar_text;

            case CONTEXT_DNURSE_HELP:
                return R.string.my_devices_faq_context_dnurse_title_bar_text;

            default:
                return R.string.my_devices_faq_title_bar_text;
        }
    }

    private String getHelpURL() {

        switch (context) {
            case CONTEXT_OMRON_HELP:
                return ApiConstant.OMRON_HELP_PAGE;

            case CONTEXT_DNURSE_HELP:
                return ApiConstant.DNURSE_HELP_PAGE;

            default:
                // The default page's URL comes from a string resource, whereas the other two come
                // from ApiConstant.
                return getString(R.string.MY_DEVICES_FAQ);
        }
    }
}
