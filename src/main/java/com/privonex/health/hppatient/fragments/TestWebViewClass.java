/*
 * Shows the app's mobile web site inside a WebView, opened with the user's auth token as a query
 * parameter and "#loadPhr" as the fragment. The WebViewClient keeps links with the site's scheme
 * and host inside the view, hands other links to an external ACTION_VIEW activity, and shows tel:
 * links only in a toast. The WebView and the last finished URL are kept in static fields so other
 * code can reach them, and each onCreateView replaces them. The logged URLs have the token value
 * masked.
 */
package com.privonex.health.hppatient.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;

public class TestWebViewClass extends Fragment {

    /**
     * This fixed user agent is applied in enableHTML5AppCache, so it is in place before
     * onCreateView calls loadUrl.
     */
    String userAgent = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36\t(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
    /**
     * This is a single static reference, replaced each time a view is created.
     */
    public static WebView webView;
    WebSettings settings;
    /**
     * Holds the URL last reported by onPageFinished. It stays empty until the first page finishes.
     */
    public static String webViewLoadurl = "";
    private static final String BASE_URL = "https://m.healthapp.example";

    // newInstance constructor for creating fragment with arguments
    public static TestWebViewClass newInstance(String data) {
        TestWebViewClass webViewClass = new TestWebViewClass();
        Bundle args = new Bundle();
        args.putString("somedata", "somedata");
        webViewClass.setArguments(args);
        return webViewClass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate reads the arguments without a null check, so the fragment must be created
        // through newInstance.
        String somedata = getArguments().getString("somedata");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_web_view_test_class_view, container, false);

        webView = (WebView) rootView.findViewById(R.id.webViewTest);
        // The settings and client are applied before loadUrl, so JavaScript, the cache and link
        // handling are active for the first page.
        setWebViewSettings();

        String url = BASE_URL + "?token=" + AppPreference.getAuthToken(getActivity())+ "#loadPhr";

        webView.loadUrl(url);
        return rootView;
    }

    private boolean isAppUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(BASE_URL);
        return base.getScheme().equalsIgnoreCase(uri.getScheme()) && base.getHost().equalsIgnoreCase(uri.getHost());
    }

    private void enableHTML5AppCache() {

        // Set application Cache User settings
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);// 8 MB
        // The cache path is built under the app's data directory from the package name, so the
        // fragment must be attached to an activity here.
        settings.setAppCachePath("/data/data/" + getActivity().getPackageName() + "/cache");
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(userAgent);

    }

    private void setWebViewSettings() {
        settings = webView.getSettings();
        // Turn on the JavaScript of your web view
        settings.setJavaScriptEnabled(true);
        // Scrollbars are drawn over the content, outside the padding
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Scrollbars fade out when the view is not scrolling
        webView.setScrollbarFadingEnabled(true);
        // Ensures that images on your web application are automatically loaded when the application launches.
        settings.setLoadsImagesAutomatically(true);
        //Setting the Application cache for webview
        enableHTML5AppCache();

        webView.setWebViewClient(new WebViewClient() {

            /**
             * Loads URLs of the app's own site inside this web view and opens other links outside it;
             * "tel:" links are only shown in a toast.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

                // The regex replaces the token value up to the next '&', so "?token=abc&x=1" is
                // logged as "?token=***&x=1".
                Log.v("LOG", "28072015 " + " URL shouldOverrideUrlLoading " + urlNewString.replaceAll("token=[^&]*", "token=***"));

                if (urlNewString.startsWith("tel:")) {
                    Toast.makeText(getActivity(), "" + urlNewString, Toast.LENGTH_SHORT).show();
                    // Returning true keeps the tel: URL from loading, and the current page is
                    // reloaded instead.
                    view.reload();
                    return true;
                }

                if (isAppUrl(urlNewString)) {
                    view.loadUrl(urlNewString);
                    return true;
                }

                // Any URL that is not an app URL is opened outside. If no app can handle it, the
                // error is logged and the view stays where it is. Returning true means the WebView
                // itself never navigates to such a URL.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString)));
                } catch (ActivityNotFoundException e) {
                    Log.e("LOG", "No activity to open " + urlNewString);
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.v("LOG", "28072015 " + " URL onLoadResource " + url.replaceAll("token=[^&]*", "token=***"));
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                Log.v("LOG", "28072015 " + " URL onReceivedLoginRequest " + args);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.v("LOG", "28072015 " + " URL onPageFinished " + url.replaceAll("token=[^&]*", "token=***"));

                // Records the finished URL, not masked, in the static field for other code to
                // read.
                webViewLoadurl = url;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v("LOG", "28072015 " + " URL onPageStarted " + url.replaceAll("token=[^&]*", "token=***"));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The toast shows the connection message with the WebView's error description
                // appended.
                Log.e("LOG", "Error: " + description);
                // The page can still fail after this fragment has left its activity.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getActivity().getString(R.string.check_your_connection) + description, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
