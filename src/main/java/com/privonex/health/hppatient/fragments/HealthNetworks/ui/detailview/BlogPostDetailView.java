/*
 * Shows one blog post in full, built from either a model passed in the launching intent or a post
 * fetched from the server by an ID kept in preferences. onCreate sets up the action bar and views,
 * then picks the source: a non-empty stored blog ID triggers the network path, which parses the
 * reply and feeds its first model to getDetails. Otherwise the intent model goes straight to
 * getDetails. getDetails fills the header views and loads the post HTML into the WebView, whose
 * client shows and hides the shared progress view.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.fragments.HealthNetworks.action.DoAction;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthjsonparser.BlogResponseParser;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class BlogPostDetailView extends BaseActivity {
    RipplesButton imageViewLike,imageViewComm,imageViewShare;
    MediumTextViewSecondary textViewTitle,textViewPostSnippet;
    SmallTextView textViewName,textViewDate,textViewLike,textViewComment,textViewShare;
    CachedImageView imageViewHealthUser,imageViewDet;
    RelativeLayout textViewReadMoreBase;
    LinkTypeText textViewReadMore;
    WebSettings settings;
    View progressViewLayout;
    WebView webViewHealthNet;
    /**
     * Holds the read-more link taken from the model, but callHealthNetworkServerCall also writes
     * its request URL here, so the value depends on which path ran last.
     */
    String url=null;
    String ITEMID="";
    /**
     * Read from the "FROM" extra on the intent path; position and isPush keep their defaults
     * unless set elsewhere, and are passed on as-is by the read-more click.
     */
    String from="";
    int position;
    /**
     * Fixed user agent applied to the WebView in enableHTML5AppCache, so pages see this string
     * rather than the device default.
     */
    String ua = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36\t(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 " +
            "Mobile Safari/537.36";
    HealthNetworkModel healthNetworkModel;
    ArrayList<HealthNetworkModel> healthNetworkModels;
    boolean isPush=false;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_blog_post_detail_view_ui;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("LOG", "20AUG2015  HealthNetworksDetailViewArticle ");
        setUpActionBar();
        init();
        // A stored blog ID wins over any intent extras; the live response clears it, so a later
        // launch falls back to the intent model.
        if(!AppPreference.getBLOGID(this).equals("")){
            callHealthNetworkServerCall(true, true, true);
        }else{
            if(getIntent().getExtras()!=null){
                from=getIntent().getExtras().getString("FROM","");
                // Without a "MODEL" extra, getDetails is never called and the screen keeps only
                // its layout defaults.
                if(getIntent().getExtras().getSerializable("MODEL")!=null){
                    healthNetworkModel=(HealthNetworkModel)getIntent().getExtras().getSerializable("MODEL");
                    getDetails();
                }
            }

        }


    }

    /**
     * Attaches the read-more handler, which opens the web detail screen with the model, push flag,
     * position and link, then logs an analytics event with the item ID.
     */
    private void setAction(){
        textViewReadMore.setOnClickListener(new LinkTypeText.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against both a Java null and the literal text "null" that the model can
                // carry for a missing link.
                if(url!=null&&!url.equalsIgnoreCase("null")){
                    Intent i=new Intent(BlogPostDetailView.this, HealthNetworksWebViewDetail.class);
                    i.putExtra("MODEL",healthNetworkModel);
                    i.putExtra("ISPUSH", isPush);
                    i.putExtra("POSITION",position);
                    i.putExtra("URL",url);
                    Log.v("LOG", "08092015 "+url);
                    startActivity(i);
                    String[][] event_and_params_type={{"type", getResources().getString(R.string.Clicked_read_more_button_on_a_stream_item)},{"Item Id",healthNetworkModel.getItemId()}};
                    setMixPanelEntry(event_and_params_type);

                }


            }
        });
    }


    private void enableHTML5AppCache() {
        settings.setDomStorageEnabled(true);
        // 1024*1024*8 = 8,388,608 bytes, an 8 MB ceiling for the HTML5 application cache.
        settings.setAppCacheMaxSize(1024*1024*8);
        String appCachePath="/data/data/"+getPackageName()+"/cache";
        settings.setAppCachePath(appCachePath);
        // File access is turned off, including from file URLs, while the app cache stays enabled
        // under the package's cache directory.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(ua);
    }

    /**
     * Must run after webViewHealthNet is found in init, because it reads that view's settings and
     * installs the client on it.
     */
    private void setWebViewSettings(){
        settings = webViewHealthNet.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webViewHealthNet.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewHealthNet.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        enableHTML5AppCache();
        webViewHealthNet.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Log.v("LOG", "28072015  URL shouldOverrideUrlLoading " + url);

                // A tel: link is not followed; the current page reloads instead, so no dialer is
                // opened from the post.
                if(url.startsWith("tel:")){
                    view.reload();
                }else{
                    view.loadUrl(url);
                }
                // Returning true after loading the URL ourselves keeps every navigation inside
                // this WebView.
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
                // The progress view comes from the action bar via setUpActionBar, so that method
                // must run before any page load or these calls have no view to toggle.
                getProgressViewLayout().setVisibility(View.GONE);


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                Log.v("LOG", "28072015  URL onPageStarted " + url);
                getProgressViewLayout().setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hiding the loader on error as well as on finish keeps it from spinning forever
                // after a failed load.
                getProgressViewLayout().setVisibility(View.GONE);

            }


        });
    }

    /**
     * Binds every view and then configures the WebView; setUpActionBar runs first in onCreate, so
     * the loader is already registered.
     */
    void init(){
        webViewHealthNet=(WebView)findViewById(R.id.webViewHealthNet);
        webViewHealthNet.setBackgroundColor(Color.WHITE);

        imageViewLike=(RipplesButton)findViewById(R.id.imageViewLike);
        imageViewComm=(RipplesButton)findViewById(R.id.imageViewComm);
        imageViewShare=(RipplesButton)findViewById(R.id.imageViewShare);

        textViewTitle=(MediumTextViewSecondary)findViewById(R.id.textViewTitle);
        textViewName=(SmallTextView)findViewById(R.id.textViewTitle2);
        textViewDate=(SmallTextView)findViewById(R.id.textViewDate);
        textViewPostSnippet=(MediumTextViewSecondary)findViewById(R.id.textViewPostSnippet);

        textViewLike=(SmallTextView)findViewById(R.id.textViewLike);
        textViewComment=(SmallTextView)findViewById(R.id.textViewComment);
        textViewShare=(SmallTextView)findViewById(R.id.textViewShare);

        imageViewHealthUser=(CachedImageView)findViewById(R.id.imageViewHealthUser);
        imageViewDet=(CachedImageView)findViewById(R.id.imageViewDet);
        imageViewDet.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageViewDet.removeBorder();
        textViewReadMoreBase=(RelativeLayout)findViewById(R.id.textViewReadMoreBase);
        textViewReadMore=(LinkTypeText)findViewById(R.id.textViewReadMore);
        imageViewDet.setLoadingAndErrorImage(R.drawable.loading_icon_long,R.drawable.default_article_image_icon_on_error);
        imageViewHealthUser.setLoadingAndErrorImage(R.drawable.loading,R.drawable.default_doctor_icon_on_error_2);
        imageViewHealthUser.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setWebViewSettings();

    }
    /**
     * Reports a view of the item through DoAction; a successful reply is only logged and a failure
     * is ignored.
     */
    private void viewItem(final String itemId, int itemtype){
        DoAction doAction= new DoAction(this);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);
            }

            @Override
            public void onActionFail(String response) {

            }

            private void parseApiResponse(String responseFromLive){
                Log.v("LOG","01092015  responseFromLive VIEWITEM  "+responseFromLive);
            }
        });

        doAction.viewItem(itemId,itemtype);
    }


    /**
     * Requires healthNetworkModel to be set, since every branch reads from it without a null
     * check.
     */
    private void getDetails(){
        if(healthNetworkModel.getImageDet()!=null&&!healthNetworkModel.getImageDet().isEmpty()){
            String imageDet=healthNetworkModel.getImageDet();
            // A non-empty image value can still be the text "null", which hides the image instead
            // of requesting a bad URL.
            if(imageDet.length()==0||imageDet.equalsIgnoreCase("null")||imageDet==null){
                imageViewDet.setVisibility(View.GONE);
            }else{
                imageViewDet.loadImageFromUrl(imageDet,2);
            }
        }else{
            imageViewDet.setVisibility(View.GONE);
        }
        // The title is only replaced when present, so an empty title leaves the layout's default
        // text.
        if(healthNetworkModel.getTitle()!=null&&!healthNetworkModel.getTitle().isEmpty()){
            textViewTitle.setText(healthNetworkModel.getTitle());
        }
        textViewName.setText(healthNetworkModel.getAuthor());
        textViewDate.setText(
        Utils.getDateFromMilliSeconds(healthNetworkModel.getCreated(),"dd MMM yyyy"));
        if(healthNetworkModel.getUrl()!=null){
            url=healthNetworkModel.getUrl();
            // Both branches hide the read-more text; only a real link also gets the click handler
            // attached.
            if(url==null||url.equalsIgnoreCase("null")){
                textViewReadMore.setVisibility(View.GONE);
            }else{
                setAction();
                textViewReadMore.setVisibility(View.GONE);
            }

        }else{
            textViewReadMore.setVisibility(View.GONE);
        }

        // The same post HTML feeds two views: a Spanned snippet here and the full rendered page in
        // the WebView below.
        textViewPostSnippet.setText(Html.fromHtml(healthNetworkModel.getPost()));

        if(healthNetworkModel.getProfileImg()!=null){
            imageViewHealthUser.loadImageFromUrl(healthNetworkModel.getProfileImg(),2);
        }

        // A null base URL means relative links in the post have no origin to resolve against.
        webViewHealthNet.loadDataWithBaseURL(null, healthNetworkModel.getPost(), "text/html", "utf-8", null);
        Log.v("LOG","03OCT2018 "+healthNetworkModel.getPost());

    }

    private void setUpActionBar(){

        CustomActionBar cab = new CustomActionBar(this);
        cab.setIcons(R.drawable.logo_back, 0, 0, 0);
        cab.setActionBarTitle(R.string.blog_title_bar_text);
        progressViewLayout =
                cab.getProgressBar();  // we are getting the loader
        // Hands the action bar's loader to BaseActivity, which the WebView client and the network
        // fetch both read through getProgressViewLayout.
        setProgressViewLayout(progressViewLayout);  // we are setting into BaseActivity Loader
        cab.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String s) {

            }

            @Override
            public void onBackButtonCLick() {
                BlogPostDetailView.this.finish();

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });
    }

    @Override
    protected String getActivityId() {
        return "BlogPostDetailView";
    }
    private void callHealthNetworkServerCall(boolean forAll,boolean isCache,boolean isProgress) {
        // The request combines the fixed endpoint with the stored post ID and the organization ID
        // from application-wide preferences.
        url = ApiConstant.GETCOMBINEDLISTOFPOSTSANDTIPS+"&postId="+ AppPreference.getBLOGID(this)+"&organizationId="+AppPreference.getOrganizationId(AppController.getAppContext());
        View loader=null;
        // A loader is passed to the fetcher only when progress is requested; otherwise the fetch
        // runs without one.
        if(isProgress){
            loader=getProgressViewLayout();
        }
        FetchCachedResponse fetchCachedResponse =
                new FetchCachedResponse(BlogPostDetailView.this,url,false,loader);
        Log.v("LOG", "21Aug2015 url " + url);
        // we are checking for here Cached Response
        fetchCachedResponse.getCachedResponse(isCache, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseStr) {


            }

            @Override
            public void responseFromLive(String responseStr) {
                Log.v("LOG", "20Aug2015 From LIVE " + responseStr);
                // Clearing the stored ID before parsing makes this a one-time fetch per saved ID.
                AppPreference.saveBLOGID(BlogPostDetailView.this,"");
                // we have to parse the response here.
                parseHelathNetworkResponse(responseStr);


            }

            @Override
            public void responseFromLiveError(String responseStr) {


            }
        });
    }

    /**
     * Resets the list and model on each call, so earlier results never mix with the new reply.
     */
    private void parseHelathNetworkResponse(String responseBody){
        healthNetworkModels=new ArrayList<HealthNetworkModel>();
        healthNetworkModel=new HealthNetworkModel();
        Log.v("LOG","12Mar2015  parseHelathNetworkResponse STR length "+responseBody.length());
        try{
            JSONObject jsonObject=new JSONObject(responseBody);
            if(jsonObject.has("status")){
                // When the status is "0" the code reads the "response" object; if it is missing,
                // the exception is caught and swallowed and parsing continues below.
                if(jsonObject.optString("status").equalsIgnoreCase("0")){
                    jsonObject.getJSONObject("response");
                    healthNetworkModels.clear();
                }
            }
        }catch(Exception e){

        }
        // Full parsing is left to BlogResponseParser; its success callback supplies the models and
        // a failure is ignored.
        BlogResponseParser blogResponseParser=new BlogResponseParser(responseBody,new BlogResponseParser.ResponseParsingListener() {
            @Override
            public void parsingSuccess(ArrayList<HealthNetworkModel> parsedModels) {
                healthNetworkModels.addAll(parsedModels);
                // The first parsed model becomes the post shown, and getDetails redraws the screen
                // from it.
                healthNetworkModel=parsedModels.get(0);
                getDetails();
            }

            @Override
            public void parsingFail(String error) {

            }
        });




    }



}
