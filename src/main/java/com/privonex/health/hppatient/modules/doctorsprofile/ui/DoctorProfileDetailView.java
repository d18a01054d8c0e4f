/*
 * Displays one profile item as HTML in a WebView. The launching intent supplies a list, a title
 * and a position. onCreate finds the WebView and builds the action bar, which also registers the
 * progress view with the base activity. It then configures the WebView and loads content last, so
 * JavaScript and the page callbacks are active before anything renders. The HTML is built from the
 * item's featured image, description and video frame and placed into a string-resource template.
 * The WebViewClient shows the progress view while a page loads and hides it when loading finishes
 * or fails.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui;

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
import com.privonex.health.hppatient.modules.doctorsprofile.models.ProfileListItemModel;

import java.util.ArrayList;

public class DoctorProfileDetailView extends BaseActivity {


    CustomActionBar actionBar;

    View progressViewLayout;


    WebView webView;
    ArrayList<ProfileListItemModel> PostsModels;

    WebSettings settings ;
    /**
     * Fixed user-agent string applied in enableHTML5AppCache, replacing the WebView's default one.
     */
    String ua="Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36\t(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_doctor_profile_detail_view_ui;

    }

    @Override
    protected String getActivityId() {
        return "DoctorProfileDetailView";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("LOG", "09Feb2016 onCreate DoctorProfileDetailView ");
        init();
        setUpActionBar();
        setAction();
        setWebViewSettings();
        // Content loads last. Loading before setWebViewSettings would render without JavaScript,
        // so the table-wrapping script would not run and no progress callbacks would fire.
        getExtras();
    }


    private void getExtras() {

        if (getIntent().getExtras() != null) {

            // Both extras are required; otherwise no content is loaded and the action bar keeps
            // its string-resource title.
            if (getIntent().getExtras().getSerializable("ARRAY") != null && getIntent().getExtras().getString("TITLE") != null) {

                ArrayList<ProfileListItemModel> profileItems = (ArrayList<ProfileListItemModel>) getIntent().getExtras().getSerializable("ARRAY");
                if (profileItems != null) {
                    // getInt returns 0 when "POSITON" is absent, so the first item is shown. An
                    // index at or past the list size makes ArrayList.get throw.
                    ProfileListItemModel item = profileItems.get(getIntent().getExtras().getInt("POSITON"));


                    String postContent = item.getDescription();
                    String titleImage = "";
                    String postVideoFrameTemp="";
                    // The image tag is added only for a non-blank URL. Trimming is used only for
                    // this test; the untrimmed value goes into the tag.
                    if (item.getFeaturedImage() != null && !item.getFeaturedImage().trim().isEmpty()) {

                        titleImage = String.format("<br><img src=\"%s\" /> <br/>", item.getFeaturedImage());
                    }
                    if (item.getVideoFrame() != null && !item.getVideoFrame().trim().isEmpty()) {

                        postVideoFrameTemp = item.getVideoFrame();
                    }

                    // Example: image "a.jpg", description "<p>Hi</p>" and an empty video frame
                    // give "<br><img src=\"a.jpg\" /> <br/>" + "<p>Hi</p>" + "<br/>" + "". The
                    // title comes from the same list entry.
                    setWebContent(profileItems.get(getIntent().getExtras().getInt("POSITON")).getItemTitle(),String.format("%s%s<br/>%s", titleImage, postContent,postVideoFrameTemp));


                }

                // Overrides the string-resource title set in setUpActionBar.
                actionBar.getActionBarTitleText().setText(getIntent().getExtras().getString("TITLE"));

            }


        }

    }

    private void setWebContent(String title,String htmlContent){

        String reqUrl = getResources().getString(R.string.post_html_wraper_dr_profile);
        // The title placeholder must be replaced first, because "MYHTMLCONTENT" also matches the
        // start of "MYHTMLCONTENT_TITLE". The appended script wraps each table element in a new
        // div with class "tableWrap", inserted where the table stood. It runs only because
        // setWebViewSettings enables JavaScript.
        String html =reqUrl.replace("MYHTMLCONTENT_TITLE",title).replace("MYHTMLCONTENT", htmlContent)+"<script type=\"text/javascript\">var kids=document.getElementsByTagName('table');for(var i=0; i<kids.length; i++){ var kid=kids[i]; var root = kid.parentNode; var parent = document.createElement('div'); parent.className = 'tableWrap';root.insertBefore(parent,kid);parent.appendChild(kid);}</script>";
            Log.v("LOG", "09Feb2016  postContent " + htmlContent);
            // The page is loaded from the built string as UTF-8 text/html with a null base URL, so
            // no network request fetches the page itself.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

    }


    private void setWebViewSettings() {

        settings = webView.getSettings();
        // Needed for the table-wrapping script appended in setWebContent.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        enableHTML5AppCache();

        webView.setWebViewClient(new WebViewClient() {
            // "tel:" links are not opened; the view reloads instead. Every other URL loads inside
            // this same WebView. Both branches return true, so the click never leaves this screen.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url){
                Log.v("LOG", "28072015  URL shouldOverrideUrlLoading " + url);

                if ( url.startsWith( "tel:" ) ) {

                    view.reload();
                    return true;
                }
                else {
                    view.loadUrl(url);
                    return true;
                }

            }

            @Override
            public void onLoadResource(WebView view,
                                       String url) {
                super.onLoadResource(view, url);
                Log.v("LOG", "28072015  URL onLoadResource " + url);
            }

            @Override
            public void onReceivedLoginRequest(WebView view,
                                               String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                Log.v("LOG", "28072015  URL onReceivedLoginRequest " + args);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // getProgressViewLayout returns the view registered in setUpActionBar, which
                // onCreate runs before setWebViewSettings, so it is set before any page callback.
                getProgressViewLayout().setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.v("LOG", "28072015  URL onPageStarted " + url);
                getProgressViewLayout().setVisibility(View.VISIBLE);

            }

            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hiding the progress view on error keeps it from staying visible after a failed
                // load.
                getProgressViewLayout().setVisibility(View.GONE);
            }
        });

    }

    /**
     * Besides storage and cache settings, this also enables file access and sets the custom user
     * agent.
     */
    private void enableHTML5AppCache() {

        settings.setDomStorageEnabled(true);

        // HTML5 API flag
        settings.setAppCacheMaxSize(1024*1024*8);
        // The cache path is built from the package name, e.g. "/data/data/" + package + "/cache".
        // The size cap above is 1024*1024*8 = 8,388,608 bytes.
        String appCachePath =  "/data/data/" + getPackageName() + "/cache";
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // Cache flag
        settings.setCacheMode ( WebSettings.LOAD_DEFAULT ) ;
        settings.setUserAgentString(ua);

    }



    /****************************************************
     *
     *                 Initialize views
     ***************************************************/

    void init() {

        webView = (WebView) findViewById(R.id.webView);

    }


    private void setUpActionBar() {

        actionBar = new CustomActionBar(this);

        actionBar.setIcons(
                R.drawable.logo_back,
                0,
                0,
                0
        );

        actionBar.setActionBarTitle(R.string.doctors_profile_title_texe);

        progressViewLayout = actionBar.getProgressBar();


        // Registers the progress view with the base activity so the WebViewClient callbacks can
        // reach it through getProgressViewLayout.
        setProgressViewLayout(progressViewLayout);


        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String searchWord) {

            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onBackButtonCLick() {
                DoctorProfileDetailView.this.finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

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


    private void setAction() {

    }


}
