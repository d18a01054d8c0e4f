/*
 * Shows a modal dialog with a web page about a required update and a button that sends the user to
 * that update. The constructor reads the screen size. onCreate builds the layout and calls init,
 * which sizes the dialog, configures the WebView through setWebViewSettings and
 * enableHTML5AppCache, and then loads the page. The WebViewClient keeps navigation inside the view
 * and drives the progress bar. The update button notifies the listener and opens the update link,
 * falling back to this app's store page.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.utils.Log;

public class MandatoryUpdateDialog extends Dialog implements JSONConstant {
    RipplesButton updateButton;
    WebView webViewMandatoryCOntent;
    RelativeLayout dialogBase;
    Activity activity;
    int width = 0, height = 0;
    WebSettings settings;
    String ua = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36\t(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
    OnBttonClickListener onBttonClickListener;
    DisplayManager displayManager;
    ProgressBar progressBarMandatory;
    String updateUrl;
    public MandatoryUpdateDialog(Activity activity, OnBttonClickListener onBttonClickListener,String updateUrl) {
        super(activity);

        this.onBttonClickListener = onBttonClickListener;
        this.activity = activity;
        displayManager = new DisplayManager(activity);
        width = displayManager.getDisplayWidth();
        height = displayManager.getDisplayHeight();
        this.updateUrl=updateUrl;
    }

    @Override
    public void show() {
        // Any exception thrown while showing is printed and swallowed, so the caller keeps
        // running.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// Hide default title bar
        setContentView(R.layout.dialog_mandatory_update_ui);
        // With cancel disabled, back presses and outside touches do not close the dialog. This
        // class contains no dismiss call, so the dialog stays up while the user is sent to the
        // update.
        setCancelable(false);
        init();

    }

    private void init() {
        progressBarMandatory=(ProgressBar)findViewById(R.id.progressBarMandatory);
        dialogBase = (RelativeLayout) findViewById(R.id.dialogBase);

        // The base layout is set to 80% of the display height, for example 1536 px on a 1920 px
        // tall screen, before the web content loads.
        dialogBase.getLayoutParams().height = (int) (height * 0.8);
        webViewMandatoryCOntent = (WebView) findViewById(R.id.webViewMandatoryCOntent);
        webViewMandatoryCOntent.setBackgroundColor(Color.TRANSPARENT);
        setWebViewSettings();
        // The page loads only after setWebViewSettings, so JavaScript, caching, the user agent and
        // the client callbacks already apply to the first load.
        webViewMandatoryCOntent.loadUrl(activity.getString(R.string.MANDATORY_UPDATE) + "/9864");
        updateButton = (RipplesButton) findViewById(R.id.updateButton);
        updateButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, and then the update link is opened with ACTION_VIEW.
                // If no installed app can handle that link, the store details page built from this
                // app's package name is opened instead.
                if (onBttonClickListener != null)
                    onBttonClickListener.positiveClicked();
                String packageName=activity.getPackageName();
                try {

                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });


    }

    /**
     * for enable HTML 5 App Cache
     */
    private void enableHTML5AppCache() {

        // Relies on settings having been assigned in setWebViewSettings first. The app cache is
        // capped at 1024 * 1024 * 8 = 8,388,608 bytes and stored under the app's data directory,
        // whose path is built from the package name.
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAppCachePath("/data/data/" + activity.getPackageName() + "/cache");
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setUserAgentString(ua);
    }

    /*
    * Set Web View setting
    * */
    private void setWebViewSettings() {


        settings = webViewMandatoryCOntent.getSettings();
        settings.setJavaScriptEnabled(true);
        webViewMandatoryCOntent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewMandatoryCOntent.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        enableHTML5AppCache();
        // Every link is handled inside this WebView. tel: links are not dialled and only reload
        // the current page, and any other URL is loaded in place, so the page never hands
        // navigation to another app.
        webViewMandatoryCOntent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                Log.v("LOG", "28072015  URL shouldOverrideUrlLoading " + url);

                if (url.startsWith("tel:")) {
                    webview.reload();
                    return true;
                } else {
                    webview.loadUrl(url);
                    return true;
                }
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
                // The progress bar is shown when each page starts and hidden when it finishes or
                // fails, so a failed load does not leave it spinning.
                progressBarMandatory.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v("LOG", "28072015  URL onPageStarted " + url);
                progressBarMandatory.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressBarMandatory.setVisibility(View.GONE);
            }
        });
    }

    //~~~~~~~~~ result interface ~~~~~~~~~
    public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }

}
