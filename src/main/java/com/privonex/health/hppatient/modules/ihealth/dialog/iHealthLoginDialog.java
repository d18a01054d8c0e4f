/*
 * Hosts the iHealth authorization web page inside a dialog. onCreate inflates the layout, then
 * init wires the views, configures the WebView and wipes cache, history, cookies and form data.
 * Only after that does it load the authorization URL, and setAction then attaches the close
 * button. Page navigation callbacks go to the WebViewClient the caller supplies, while a
 * WebChromeClient drives the percentage overlay. Because all view lookups happen in init,
 * setAction must run after it.
 */
package com.privonex.health.hppatient.modules.ihealth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.utils.Log;

/**
 * Dialog to show iHealth login page for user to enter his credentials
 */
public class iHealthLoginDialog extends Dialog {
    /**
     * iHealth OAuth authorization page.
     */
    private static final String AUTHORIZATION_API_URL =
            ApiConstant.IHEALTH_AUTH_URL + "client_id=YOUR_IHEALTH_CLIENT_ID&response_type=code&redirect_uri=https://app.example/app/ihealth/redirect?userId=&APIName=OpenApiBG%C2%A0OpenApiBP%C2%A0OpenApiWeight%C2%A0OpenApiSpO2%C2%A0OpenApiT";

    private final String TAG = "LoginDialog";
    /**
     * Reference of webview
     */
    private WebView webView;

    private RelativeLayout progressView;
    private ProgressBar Pbar;
    private ImageView btnCloseDialog;
    /**
     * WebViewClient set on the webview.
     */
    private WebViewClient webViewClient;
    private TextView txtProgress;
    private TextView txtview;

    /**
     * Only stores the client; nothing is built until onCreate, which runs when the dialog is first
     * shown.
     */
    public iHealthLoginDialog(BaseActivity activity, WebViewClient webviewclient) {
        super(activity);
        this.webViewClient = webviewclient;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which window features need in order to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ihealth_login);
        init();
        setAction();

    }

    private void setAction() {
        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iHealthLoginDialog.this.dismiss();
            }
        });
    }

    /**
     * To initialize all the ui.
     */
    private void init() {

        btnCloseDialog = (ImageView) findViewById(R.id.btnCloseDialog);

        webView = (WebView) findViewById(R.id.webiHealthLogin);
        progressView = (RelativeLayout) findViewById(R.id.progressView);
        txtview = (TextView) findViewById(R.id.tV1);
        Pbar = (ProgressBar) findViewById(R.id.pB1);
        txtProgress = (TextView) findViewById(R.id.txtProgress);

        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setInitialScale(150);
        // Shows the overlay again whenever a load reports less than 100 while the overlay is
        // hidden, keeps bar and label in step, and hides it at 100. For example, 40 makes it
        // visible with "40%", then 100 writes "100%" and hides it. A load whose first report is
        // already 100 never shows it.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100 && progressView.getVisibility() ==
                        View.GONE) {
                    progressView.setVisibility(View.VISIBLE);
                }

                Pbar.setProgress(progress);
                txtProgress.setText(progress + "%");

                if (progress == 100) {
                    progressView.setVisibility(View.GONE);
                }
            }
        });

        // Navigation events, such as page loads and redirects, go to the caller's client rather
        // than to this dialog.
        webView.setWebViewClient(webViewClient);
        Log.d(TAG, AUTHORIZATION_API_URL);

        // Clearing cache, history, cookies and form data before loadUrl means the login page
        // starts without state left from an earlier session.
        webView.clearCache(true);
        webView.clearHistory();
        clearCookies(getContext());
        webView.clearFormData();

        webView.loadUrl(AUTHORIZATION_API_URL);
    }

    /**
     * Removes every WebView cookie, choosing the API by platform level. From Android 5.1 it calls
     * the asynchronous removeAllCookies with no callback and flushes to storage. Below that it
     * uses the older CookieSyncManager calls, syncing once at the end so the removal is written
     * out.
     */
    @SuppressWarnings("deprecation")
    private void clearCookies(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Use new API for Android 5.1 and above
            Log.d("Login Dialog", "Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            // Use old API for older Android phones
            Log.d("Login Dialog", "Using clearCookies code for API <" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();

            cookieManager.removeAllCookie();

            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }

    }
}
