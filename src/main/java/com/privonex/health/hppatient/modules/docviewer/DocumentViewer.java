/*
 * Displays a document inside a WebView. onCreate reads the file path from the "FILE" extra. init
 * then hands that path to BaseActivity's download listener, and when the download completes it
 * loads a viewer URL from resources with the local file URI appended. setWebViewSettings
 * configures the WebView and installs a client that keeps navigation inside the view and shows the
 * action-bar progress bar while a page loads.
 */
package com.privonex.health.hppatient.modules.docviewer;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

public class DocumentViewer extends BaseActivity {


    WebView webViewDocView;
    View progressViewLayout;
    /**
     * Stays empty when the intent has no "FILE" extra; init passes it on as given.
     */
    String filePath = "";
    WebSettings settings;
    /**
     * User-agent string applied to the WebView in enableHTML5AppCache.
     */
    String ua = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36\t(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, which hands filePath to the download listener.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("FILE") != null)
            filePath = getIntent().getExtras().getString("FILE");

        setUpActionBar();
        init();
        setAction();
        // Runs after init because it reads webViewDocView, which init looks up.
        setWebViewSettings();
        Utils.hideSoftKeyboard(this);

    }

    @Override
    protected String getActivityId() {
        return "DocumentViewer";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_document_viewer_ui;
    }

    private void init() {
        webViewDocView = (WebView) findViewById(R.id.webViewDocView);
        webViewDocView.getSettings().setJavaScriptEnabled(true);

        setFileDownloadListiner(filePath, this, new FileDownloadListiner() {
            @Override
            public void downLoadCompleted(String savedFilePath) {
                String url = "file:///" + savedFilePath;
                Uri path = Uri.parse(url);
                webViewDocView.loadUrl(getString(R.string.DOCUMENT_VIEWER_URL) + path);
            }
        });

    }


    /**
     * The app-cache setters below are deprecated WebSettings calls, hence the suppressed warning;
     * the settings field must already be assigned by setWebViewSettings.
     */
    @SuppressWarnings("deprecation")
    private void enableHTML5AppCache() {

        settings.setDomStorageEnabled(true);

        // Set cache size to 8 mb by default. should be more than enough
        settings.setAppCacheMaxSize(1024*1024*8);

        // The cache path is the cache folder inside this package's data directory;
        // setAllowFileAccess below lets the WebView read local file URLs.
        String appCachePath = "/data/data/" + getPackageName() + "/cache";
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(ua);
    }

    private void setWebViewSettings() {
        // Stores the settings object in the field before enableHTML5AppCache, which reads it.
        settings = webViewDocView.getSettings();
        settings.setJavaScriptEnabled(true);
        webViewDocView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewDocView.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        enableHTML5AppCache();

        webViewDocView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v("LOG", "28072015  URL shouldOverrideUrlLoading " + url);
                // Every clicked link is loaded back into this same WebView instead of being handed
                // to another app.
                view.loadUrl(url);
                return true; // then it is not handled by default action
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
                // Hides the action-bar progress bar that onPageStarted showed.
                progressViewLayout.setVisibility(View.GONE);
                Log.v("LOG", "28072015  URL onPageFinished " + url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressViewLayout.setVisibility(View.VISIBLE);
                Log.v("LOG", "28072015  URL onPageStarted " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                Log.e("LOG", "Error: " + description);
                // Hides the progress bar and reports the WebView's error description to the user
                // in a short toast.
                progressViewLayout.setVisibility(View.GONE);

                Toast.makeText(DocumentViewer.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

        });

    }

    private void setAction() {

    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);

        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.document_viewer_title_bar_text);
        // Kept in a field for the WebViewClient callbacks; this screen toggles it directly rather
        // than registering it with BaseActivity.
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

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
                DocumentViewer.this.finish();
            }
        });
    }
}
