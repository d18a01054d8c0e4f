/*
 * Shows a FAQ page for asking questions. onCreate binds the WebView, builds the action bar (which
 * supplies the progress view), reads the caller's extras and then requests the question configs
 * for an organization. The extras set both the orgId query value and which section of the reply
 * (filterKey) is read, so getExtras must run before getFAQ. Only the live response is handled: its
 * FAQ entries and any disclaimer are joined into one HTML string in htmlContent and loaded into
 * the WebView.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqAndGuidelines extends BaseActivity {
	WebView webView;
	CustomActionBar actionBar;
	/**
	 * Holds the page being built. It starts empty and is appended to by the response parser, which
	 * runs once per activity because getFAQ is only called from onCreate.
	 */
	String htmlContent = "";
	/**
	 * filterKey names the section of the reply to read. It is set only for the two recognised FROM
	 * values and otherwise stays null. ORGANIZATIONID defaults to empty, which gives a request
	 * ending in "?orgId=".
	 */
	String filterKey, ORGANIZATIONID = "";
	View progressViewLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Must come before getFAQ because it fills progressViewLayout, which is handed to the
		// request.
		setUpActionBar();
		getExtras();
		getFAQ();
	}

	private void getExtras() {
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getString("FROM") != null) {
                // The FROM check ignores case, and each recognised caller also logs its own
                // analytics event.
                if(getIntent().getExtras().getString("FROM").equalsIgnoreCase("ASK_NEWQUESTION")){
                    filterKey = "questionDetailsFaq";
                    setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.clicked_FAQ_link_for_ask_question)}});
                }else if(getIntent().getExtras().getString("FROM").equalsIgnoreCase("ASK_NEW_QUESTION_CENTER_PANEL")){
                    filterKey = "centralSiteDraftFaq";
                    setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.clicked_FAQ_link_for_central_ask_question)}});
                }
			}
			if (getIntent().getExtras().getString("ORGANIZATIONID") != null) {
				ORGANIZATIONID = getIntent().getExtras().getString("ORGANIZATIONID");
			}
		}
	}

	void init() {
		webView = (WebView) findViewById(R.id.webViewFaqAnsGuidelines);
	}

	private void getFAQ() {
		// Builds the request URL by appending the organization id as the orgId query value.
		FetchCachedResponse response = new FetchCachedResponse(this, ApiConstant.GET_CENTRAL_SITE_QUESTION_CONFIGS + "?orgId=" + ORGANIZATIONID, false, progressViewLayout);
		Log.v("LOG", "24Jan2018 " + ApiConstant.GET_CENTRAL_SITE_QUESTION_CONFIGS + "?orgId=" + ORGANIZATIONID);
		response.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromLive(String successResponse) {
				parseApiResponse(successResponse);
			}

			// Cached and failed responses are ignored, so nothing is loaded into the WebView
			// unless a live response arrives.
			@Override
			public void responseFromCache(String successResponse) {
			}

			@Override
			public void responseFromLiveError(String errResponse) {
			}

			private void parseApiResponse(String successResponse) {
				try {
					JSONObject responseJson = new JSONObject(successResponse);
					if (Utils.checkHasOrNull(responseJson, "status")) {
						if (responseJson.optBoolean("status")) {
							Log.v("LOG", "17Aug2015 STATUS");
							// FAQ entries are read only when the status flag is present and true
							// and the reply contains the filterKey section. That section is read
							// as a string and parsed again into its own object.
							if (Utils.checkHasOrNull(responseJson, filterKey)) {
								Log.v("LOG", "17Aug2015 centralSiteQuestionFaq");
								JSONObject question_obj = new JSONObject(responseJson.optString(filterKey));

								if (Utils.checkHasOrNull(question_obj, "faq")) {
									Log.v("LOG", "17Aug2015 faq");
									JSONArray cs_faq_arr;
									cs_faq_arr = question_obj.getJSONArray("faq");
									JSONObject jobj_faq;
									for (int j = 0; j < cs_faq_arr.length(); j++) {
										jobj_faq = cs_faq_arr.getJSONObject(j);
										// Entries missing either question or answer are skipped.
										// For example, {question:"Q1", answer:"A1"} appends
										// <b>Q1</b><br><br>A1<br><br><br>.
										if (Utils.checkHasOrNull(jobj_faq, "question") && Utils.checkHasOrNull(jobj_faq, "answer")) {
											Log.v("LOG", "17Aug2015 question answer");
											String question = jobj_faq.optString("question");
											String answer = jobj_faq.optString("answer");
											htmlContent = htmlContent + "<b>" + question + "</b><br><br>" + answer + "<br><br><br>";
										}
									}
								}
							}
							// The disclaimer sits at the top level of the reply, not inside the
							// filterKey section, and is appended after all FAQ entries under a
							// bold localized heading.
							if (Utils.checkHasOrNull(responseJson, "centralSiteQuestionDisclaimer")) {
								htmlContent = htmlContent + "<b>" + getResources().getString(R.string.disclaimer) + "</b><br><br>" + responseJson.optString("centralSiteQuestionDisclaimer");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a JSONException or a false status, so the WebView then shows
				// whatever was appended before that point, possibly an empty string.
				webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
			}
		});
	}

	private void setUpActionBar() {
		actionBar = new CustomActionBar(FaqAndGuidelines.this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setActionBarTitle(R.string.faq_and_guide_lines);
		progressViewLayout = actionBar.getProgressBar();
		actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

			@Override
			public void onSearchButtonClick(String button_id) {

			}

			@Override
			public void onMenuMainButtonClick() {

			}

			@Override
			public void onMenuItemButtnCalick() {

			}

			@Override
			public void onBackButtonCLick() {
				// Back closes the activity; the other action-bar and search callbacks do nothing.
				finish();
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

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_faq_and_guidelines_ui;
	}

	@Override
	protected String getActivityId() {
		return "FaqAndGuidelines";
	}

}
