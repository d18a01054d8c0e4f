/*
 * Shows one health network post: its HTML body in a WebView, an author header, like/comment/share
 * counts and follow, recommend and consult buttons. It opens either with a serialized model and
 * list position from the stream, or with bare node/item ids (isPush), in which case it builds a
 * minimal model and reports the view through viewItem. Both paths then call getDetails, which
 * fills the shared healthNetworkModel from the live response, renders the page through
 * setWebContent and refreshes the buttons through setModelData. Only after that response does
 * setAction attach the click listeners. Like, follow, share and recommend each send a DoAction
 * request; on success they flip or bump the model's local state, redraw, and (when not opened from
 * push) write the model back to the list fragment at position.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.dialog.RecommendDialog;
import com.privonex.health.hppatient.fragments.HealthNetworks.action.DoAction;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.comments.CommentsOnItem;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthfragment.HealthNetworksFragment;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctorsProfile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;

public class HealthNetworksDetailViewPost extends BaseActivity {

	/**
	 * Shared state for the whole screen: every success callback mutates this same instance, and it
	 * is what gets pushed back into the list fragment and passed to the comments screen.
	 */
	HealthNetworkModel healthNetworkModel;
	MediumTextView buttonRecommend, buttonFollow, buttonConsult;
	SmallTextView followersCount, followingCount, endosersCount;

	SmallTextView textViewLike, textViewCommnt, textViewShare;
	SmallTextView textViewDes;
	MediumTextViewSecondary textViewSep, textViewTitleText;
	MediumTextView textViewNameText;

	WebSettings webSettings;

	/**
	 * Filled from the response's Node.type and null until getDetails succeeds; the consult
	 * listener compares it to "HP" case-insensitively, so null or any other value counts as not
	 * HP.
	 */
	String TYPE_HP_OR_OTHERS;
	WebView webViewHealthNet;
	CachedImageView imageViewHealthUser;

	WebSettings settings;
	/**
	 * Sent as the WebView user agent by enableHTML5AppCache.
	 */
	String ua = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36\t(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
	RipplesButton imageViewLike, imageViewComm, imageViewShare;

	View progressViewLayout;

	/**
	 * True when the screen was opened with ids instead of a model; position then stays 0, and list
	 * write-backs are skipped because there is no matching list row.
	 */
	boolean isPush = false;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_health_networks_detail_view_post_ui;
	}

	@Override
	protected String getActivityId() {
		return "HealthNetworksDetailViewPost";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("LOG", "09Feb2016  HealthNetworksDetailViewPost ");

		// Must run before getDetails, because it assigns progressViewLayout, which is handed to
		// FetchCachedResponse there.
		setUpActionBar();

		String type = "", from = "";
		String itemId = "";
		// Without extras, no views are bound and no request is made.
		if (getIntent().getExtras() != null) {
			from = getIntent().getExtras().getString("FROM", "");

			if (getIntent().getExtras().getSerializable("MODEL") != null) {

				healthNetworkModel = (HealthNetworkModel) getIntent()
						.getExtras().getSerializable("MODEL");
				// Index of this post in the stream list, used later to replace that row with the
				// updated model.
				position = getIntent().getExtras().getInt("POSITION");
				itemId = healthNetworkModel.getItemId();

				// Views must be bound before setModelData writes to the follow and recommend
				// buttons.
				init();
				setModelData();

				setWebViewSettings();

			} else {
				// opened without a model: build one from the passed ids
				isPush = true;
				String nodeId = getIntent().getExtras().getString("NODEID");
				itemId = getIntent().getExtras().getString("ITEMID");
				type = getIntent().getExtras().getString("TYPE");

				healthNetworkModel = new HealthNetworkModel();
				healthNetworkModel.setNodeId(nodeId);
				healthNetworkModel.setItemId(itemId);
				healthNetworkModel.setPoatType(type);

				init();
				setWebViewSettings();
				// Index 0 is passed because there is no list row; the response of this call is
				// only logged.
				viewItem(itemId, 0);
			}
			getDetails();
		}

		// itemId and from stay empty strings unless the extras supply them.
		trackWithProperties(
				AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_CLICKED)
				.put(AnalyticsProperties.PROPERTY_ID, itemId)
				.put(AnalyticsProperties.PROPERTY_TYPE,
						Utils.getBlogTypeForAnalytics(healthNetworkModel))
				.put(AnalyticsProperties.PROPERTY_FROM, from).track();

	}

	/**
	 * Binds every view once; later code assumes these fields are non-null, so init has to run
	 * before setModelData, setWebViewSettings or any response handler.
	 */
	void init() {
		buttonRecommend = (MediumTextView) findViewById(R.id.buttonRecommend);
		buttonFollow = (MediumTextView) findViewById(R.id.buttonFollow);
		buttonConsult = (MediumTextView) findViewById(R.id.buttonConsult);

		followersCount = (SmallTextView) findViewById(R.id.followersCount);
		followingCount = (SmallTextView) findViewById(R.id.followingCount);
		endosersCount = (SmallTextView) findViewById(R.id.endosersCount);

		textViewTitleText = (MediumTextViewSecondary) findViewById(R.id.textViewTitleText);

		textViewLike = (SmallTextView) findViewById(R.id.textViewLike);
		textViewCommnt = (SmallTextView) findViewById(R.id.textViewCommnt);
		textViewShare = (SmallTextView) findViewById(R.id.textViewShare);

		imageViewLike = (RipplesButton) findViewById(R.id.imageViewLike);
		imageViewComm = (RipplesButton) findViewById(R.id.imageViewComm);
		imageViewShare = (RipplesButton) findViewById(R.id.imageViewShare);

		// R.id.textViewTitle holds the author name and R.id.textViewTitle2 the designation, as
		// filled in getDetails.
		textViewNameText = (MediumTextView) findViewById(R.id.textViewTitle);
		textViewNameText.setTypeface(Typeface.DEFAULT_BOLD);

		textViewSep = (MediumTextViewSecondary) findViewById(R.id.textViewTitle2);
		textViewDes = (SmallTextView) findViewById(R.id.textViewDes);

		webViewHealthNet = (WebView) findViewById(R.id.webViewHealthNet);
		recommendedIndicator = (ImageView)findViewById(R.id.recommendedIndicator);

		webViewHealthNet.setBackgroundColor(Color.WHITE);

		imageViewHealthUser = (CachedImageView) findViewById(R.id.imageViewHealthUser);
		imageViewHealthUser.setLoadingAndErrorImage(R.drawable.loading,
				R.drawable.default_doctor_icon_on_error_2);
		imageViewHealthUser.setScaleType(ImageView.ScaleType.CENTER_CROP);

	}

	ImageView recommendedIndicator;
	/**
	 * Redraws the follow label and the recommend controls from the model and is called again after
	 * every state change. Once the post is recommended, the button is hidden and the indicator
	 * shown, so this screen offers no way to undo a recommendation.
	 */
	void setModelData() {
		if (healthNetworkModel.isFollowedByUser()) {
			buttonFollow.setText("" + getResources()
					.getString(R.string.health_networks_recommendUNFOLLOW));
		} else {
			buttonFollow.setText("" + getResources()
					.getString(R.string.health_networks_recommendFOLLOW));
		}
		
		
		
		if (healthNetworkModel.isRecommendedByUser()) {
			recommendedIndicator.setVisibility(View.VISIBLE);
			buttonRecommend.setVisibility(View.GONE);
		}
		else{
			recommendedIndicator.setVisibility(View.GONE);
			buttonRecommend.setVisibility(View.VISIBLE);
			buttonRecommend.setText("" + getResources().getString(
					R.string.health_networks_recommendRECOMMEND));
		}
	}

	/**
	 * Wires all click handlers; getDetails calls it only after a parsed response that has a status
	 * field, so the buttons do nothing until then.
	 */
	private void setAction() {
		buttonConsult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(HealthNetworksDetailViewPost.this,
						DoctorsProfile.class);
				intent.putExtra("NODEID", healthNetworkModel.getNodeId());
				// Any type other than "HP", including null before details arrive, sends
				// ORGANIZATIONTYPE "0".
				if ("HP".equalsIgnoreCase(TYPE_HP_OR_OTHERS)) {
					intent.putExtra("ORGANIZATIONTYPE", "1");
				} else {
					intent.putExtra("ORGANIZATIONTYPE", "0");
				}
				// Key/value rows describing the consult click, recorded before the profile screen
				// starts.
				String[][] entry = {

						{ "type",
								getResources()
										.getString(
												R.string.Clicked_Consult_link_from_Streams) },
						{ "HP Name", healthNetworkModel.getAuthor() },
						{ "Item Id", healthNetworkModel.getItemId() },
						{ "node Id", healthNetworkModel.getNodeId() }

				};
				setMixPanelEntry(entry);

				startActivity(intent);

			}
		});
		buttonFollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// doFollowNode decides follow versus unfollow from the model's current flag.
				doFollowNode(healthNetworkModel.getNodeId());

			}
		});
		imageViewLike.setOnClickListener(new RipplesButton.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The like count is read here at click time; doLike computes the new count from
				// this value, not from the model.
				doLike(healthNetworkModel.getItemId(),
						healthNetworkModel.getLikeCount());

			}
		});
		imageViewComm.setOnClickListener(new RipplesButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				startCommentsOnItem(healthNetworkModel, position);
			}
		});
		imageViewShare.setOnClickListener(new RipplesButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				doShare(healthNetworkModel.getItemId(),
						healthNetworkModel.getShareCount());
			}
		});

		buttonRecommend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guards against sending a second recommendation when the model already says the
				// user recommended.
				if(!healthNetworkModel.isRecommendedByUser()){
					showCanceAppointmentDialog(healthNetworkModel.getNodeId());
				}

			}
		});

	}

	/**
	 * Opens the recommend dialog for the given node; the comment the user saves is forwarded
	 * unchanged to recommendNode. The window background is made transparent so only the dialog's
	 * own layout is visible.
	 */
	public void showCanceAppointmentDialog(final String nodeId) {
		RecommendDialog d = new RecommendDialog(this,
				new RecommendDialog.OnSaveListener() {

					@Override
					public void saveClicked(String strComment) {

						recommendNode(nodeId, strComment);
					}

				});
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		d.show();
	}

	/**
	 * On success it flips recommendedByUser, which in practice goes from false to true because the
	 * button only shows when false, then redraws through setModelData. Failures are only logged
	 * and leave the model unchanged.
	 */
	private void recommendNode(final String nodeId, final String comment) {

		DoAction doaction = new DoAction(this);
		doaction.setOnActionListener(new DoAction.DoActionListener() {

			@Override
			public void onActionSuccess(String json) {
				parseApiResponse(json);
			}

			private void parseApiResponse(String json) {
				Log.v("LOG",
						"31Dec2015  responseFromLive VIEWITEM  " + json);

				healthNetworkModel.setRecommendedByUser(!healthNetworkModel
						.isRecommendedByUser());
				setModelData();

				if (!isPush) {
					HealthNetworksFragment.healthNetworksFragment.setListData(
							healthNetworkModel, position);
				}
			}

			@Override
			public void onActionFail(String json) {
				Log.v("LOG",
						"31Dec2015  responseFromLive VIEWITEM  " + json);

			}
		});

		doaction.doRecommendNode(nodeId, comment);
	}

	/**
	 * The action string is chosen from the flag before any change: not followed sends "FOLLOW",
	 * followed sends "UN_FOLLOW". On success the flag is flipped and the follower count moved by
	 * one.
	 */
	private void doFollowNode(final String nodeId) {

		DoAction doaction = new DoAction(this);
		doaction.setOnActionListener(new DoAction.DoActionListener() {

			@Override
			public void onActionSuccess(String json) {
				parseApiResponse(json);

			}

			private void parseApiResponse(String json) {
				Log.v("LOG",
						"07092015  doFollowNode VIEWITEM  " + json);

				healthNetworkModel.setFollowedByUser(!healthNetworkModel
						.isFollowedByUser());
				// Example: followersCount "12" and not followed; after a successful FOLLOW the
				// flag is true, the label reads the followers string plus " 13" and the model
				// stores "13". getDetails stores "0" when the Node block has no count, so this
				// parse always gets a number in that case.
				int count = Integer.parseInt(healthNetworkModel
						.getFollowersCount());
				if (healthNetworkModel.isFollowedByUser()) {
					followersCount.setText(getResources().getString(
							R.string.health_networks_recommendFollowers)
							+ " " + (count + 1));
					count++;
					healthNetworkModel.setFollowersCount("" + count);

				} else {
					followersCount.setText(getResources().getString(
							R.string.health_networks_recommendFollowers)
							+ " " + (count - 1));
					count--;
					healthNetworkModel.setFollowersCount("" + count);
				}
				// setModelData only updates the follow button text; the count label was already
				// set just above.
				setModelData();

				if (!isPush) {
					HealthNetworksFragment.healthNetworksFragment.setListData(
							healthNetworkModel, position);
				}

			}

			@Override
			public void onActionFail(String json) {

			}

		});

		if (!healthNetworkModel.isFollowedByUser())
			doaction.doFollowNode(nodeId, "FOLLOW");
		else
			doaction.doFollowNode(nodeId, "UN_FOLLOW");

	}

	/**
	 * On success it increments the share count captured at click time (for example "4" becomes "5
	 * Shares"), stores it in the model and rebuilds the page so the share figure in the HTML
	 * matches.
	 */
	private void doShare(final String itemId, final String shareCount) {
		DoAction doaction = new DoAction(this);
		doaction.setOnActionListener(new DoAction.DoActionListener() {

			@Override
			public void onActionSuccess(String json) {
				parseApiResponse(json);

			}

			private void parseApiResponse(String json) {
				Log.v("LOG",
						"01092015  responseFromLive VIEWITEM  " + json);
				int count = Integer.parseInt(shareCount);
				count++;
				// The model is updated before setWebContent, which reads the share count from the
				// model.
				healthNetworkModel.setShareCount(count + "");
				textViewShare.setText(count + " Shares");

				setModelData();

				if (!isPush) {
					HealthNetworksFragment.healthNetworksFragment.setListData(
							healthNetworkModel, position);
				}
				setWebContent();

			}

			@Override
			public void onActionFail(String json) {

			}

		});

		doaction.doShare(itemId, healthNetworkModel,"detail");
	}

	/**
	 * Stream list index from the intent; 0 when opened from push.
	 */
	int position;

	/**
	 * The request carries the liked flag as it was before the click. On success the flag is
	 * flipped, and the like count is recomputed from the click-time value plus or minus one, with
	 * the icon switched between blue and gray.
	 */
	private void doLike(final String itemId, final String likeCount) {

		DoAction doaction = new DoAction(this);
		doaction.setOnActionListener(new DoAction.DoActionListener() {

			@Override
			public void onActionSuccess(String json) {
				parseApiResponse(json);

			}

			private void parseApiResponse(String json) {
				Log.v("LOG", "01092015  responseFromLive VIEWITEM  "
						+ json);
				healthNetworkModel.setIsItemLikedUser(!healthNetworkModel
						.isItemLikedUser());

				if (healthNetworkModel.isItemLikedUser()) {
					int count = Integer.parseInt(likeCount);
					count++;
					healthNetworkModel.setLikeCount(count + "");

					imageViewLike.getImageView().setImageResource(
							R.drawable.hn_like_icon_blue_2);

				} else {
					int count = Integer.parseInt(likeCount);
					count--;
					healthNetworkModel.setLikeCount(count + "");
					imageViewLike.getImageView().setImageResource(
							R.drawable.hn_like_icon_gray_2);
				}

				try {
					int like = Integer
							.parseInt(healthNetworkModel.getLikeCount());
					int agree = Integer.parseInt(healthNetworkModel
							.getAgreeCount());
					// The label shows likes plus agrees. Example: likeCount "3", agreeCount "2",
					// not liked before; success gives likeCount "4" and the label "6" followed by
					// the likes string. A total of 0 shows three spaces instead.
					int total_like = like + agree;
					if (total_like == 0)
						textViewLike.setText("   ");
					else
						textViewLike.setText(total_like + " "
								+ getResources().getString(
										R.string.health_networks_recommend_Likes));

				} catch (NumberFormatException e) {
					// A non-numeric count leaves the label as it was; the model's like state has
					// already been flipped by then.
					e.printStackTrace();
				}

				if (!isPush) {
					HealthNetworksFragment.healthNetworksFragment.setListData(
							healthNetworkModel, position);
				}
				// Rebuilds the HTML so the like figure embedded in the page matches the new total.
				setWebContent();
			}

			@Override
			public void onActionFail(String json) {

			}

		});

		doaction.doLike(healthNetworkModel.isItemLikedUser(), itemId, likeCount,
				Utils.getBlogTypeForAnalytics(healthNetworkModel),"detail");
	}

	/**
	 * Hands over the model, isPush and position so the comments screen can do the same list
	 * write-back this screen does.
	 */
	private void startCommentsOnItem(HealthNetworkModel healthNetworkModel,
			int position) {
		Intent intent = new Intent(this, CommentsOnItem.class);
		intent.putExtra("MODEL", healthNetworkModel);
		intent.putExtra("ISPUSH", isPush);

		intent.putExtra("POSITION", position);
		intent.putExtra("FROM", "detail");
		this.startActivity(intent);

	}

	/**
	 * JavaScript is enabled because setWebContent appends a script that must run in the page. The
	 * client keeps every navigation inside this WebView and drives the shared progress view: shown
	 * when a page starts, hidden when it finishes or fails.
	 */
	private void setWebViewSettings() {

		settings = webViewHealthNet.getSettings();
		settings.setJavaScriptEnabled(true);

		webViewHealthNet.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webViewHealthNet.setScrollbarFadingEnabled(true);

		settings.setLoadsImagesAutomatically(true);

		enableHTML5AppCache();
		webViewHealthNet.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.v("LOG", "28072015  URL shouldOverrideUrlLoading "
						+ url);
				// tel: links are not loaded or dialed; the current page is reloaded and the URL is
				// consumed.
				if (url.startsWith("tel:")) {
					view.reload();
					return true;
				} else {
					// Returning true after loading the URL ourselves keeps links in this WebView
					// rather than handing them to another app.
					view.loadUrl(url);
					return true;
				}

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
				Log.v("LOG",
						"28072015  URL onReceivedLoginRequest " + args);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				getProgressViewLayout().setVisibility(View.GONE);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.v("LOG", "28072015  URL onPageStarted " + url);
				getProgressViewLayout().setVisibility(View.VISIBLE);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				getProgressViewLayout().setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Relies on settings having been assigned in setWebViewSettings. It turns on DOM storage and
	 * an application cache of 1024 * 1024 * 8 = 8,388,608 bytes under the app's own cache
	 * directory, built from the package name, and allows file access. It also keeps the default
	 * cache mode and installs the fixed user agent string.
	 */
	private void enableHTML5AppCache() {
		settings.setDomStorageEnabled(true);

		// Set application Caches
		String path = "/data/data/" + getPackageName() + "/cache";
		settings.setAppCacheMaxSize(1024 * 1024 * 8);

		settings.setAppCachePath(path);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		settings.setUserAgentString(ua);

	}

	/**
	 * The last page built by setWebContent; it stays empty until the first build, and onResume
	 * reloads it after onPause blanks the view.
	 */
	String htmlContent = "";

	/**
	 * Fills the post_html_wraper template resource by placeholder replacement and loads the
	 * result. The counts are parsed first, so a non-numeric like or agree count throws before
	 * htmlContent is touched, and both the field and the page stay as they were.
	 */
	private void setWebContent() {
		try {
			int count = Integer.parseInt(healthNetworkModel.getLikeCount());
			count += Integer.parseInt(healthNetworkModel.getAgreeCount());

			htmlContent = getResources().getString(R.string.post_html_wraper);
			// The title placeholder has to be replaced before MYHTMLCONTENT, because MYHTMLCONTENT
			// is a prefix of MYHTMLCONTENT_TITLE and would otherwise overwrite its start. The
			// title is HTML-escaped and quoteReplacement keeps any $ or \ literal in the regex
			// replacement.
			htmlContent = htmlContent.replaceAll("MYHTMLCONTENT_TITLE",
					Matcher.quoteReplacement(TextUtils
							.htmlEncode(healthNetworkModel.getTitle())));
			// The post body is inserted as raw HTML, not escaped, so its markup renders;
			// quoteReplacement still protects $ and \ characters in it.
			htmlContent = htmlContent.replaceAll("MYHTMLCONTENT",
					Matcher.quoteReplacement(postContent));

			// Like figure is likes plus agrees. A total of 0 becomes a single space, so the page
			// shows nothing instead of "0"; the comment and share placeholders below use the same
			// rule on their string values.
			htmlContent = htmlContent
					.replaceAll(
							"HTML_TEXT_CONTENT_LIKE",
							(count + "").equalsIgnoreCase("0") ? " "
									: count + "");
			htmlContent = htmlContent
					.replaceAll(
							"HTML_TEXT_CONTENT_COMMENT",
							healthNetworkModel.getCommentCount()
									.equalsIgnoreCase("0") ? " "
									: healthNetworkModel.getCommentCount());
			htmlContent = htmlContent
					.replaceAll(
							"HTML_TEXT_CONTENT_SHARE",
							healthNetworkModel.getShareCount()
									.equalsIgnoreCase("0") ? " "
									: healthNetworkModel.getShareCount());

			// wrap every table in a div with class 'tableWrap'
			htmlContent += "<script type=\"text/javascript\">"
					+ "var kids=document.getElementsByTagName('table');"
					+ "for(var i=0; i<kids.length; i++){" + " var kid=kids[i];"
					+ " var root = kid.parentNode;"
					+ " var parent = document.createElement('div');"
					+ " parent.className = 'tableWrap';"
					+ "root.insertBefore(parent,kid);" + "parent.appendChild(kid);" + "}</script>" ;
			
			Log.v("LOG", "09Feb2016  Test ");
			Log.v("LOG", "09Feb2016  postContent " + postContent);
			// A null base URL means the page has no origin to resolve relative links against.
			webViewHealthNet.loadDataWithBaseURL(null, htmlContent,
					"text/html", "utf-8", null);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Restores the page that onPause cleared; the length check skips the reload on the first
		// resume, before any details have been rendered.
		super.onResume();

		if (htmlContent != null && htmlContent.length() != 0) {
			webViewHealthNet.loadDataWithBaseURL(null, htmlContent,
					"text/html", "utf-8", null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Replaces the page while the screen is paused; the built HTML survives in htmlContent for
		// onResume.
		webViewHealthNet.loadUrl("");
	}

	/**
	 * Reports that the item was viewed. The index is passed through unchanged, and the success
	 * response is only logged, so nothing on screen depends on it.
	 */
	private void viewItem(final String itemId, int index) {

		DoAction doaction = new DoAction(this);
		doaction.setOnActionListener(new DoAction.DoActionListener() {

			@Override
			public void onActionSuccess(String json) {
				parseApiResponse(json);

			}

			private void parseApiResponse(String json) {
				Log.v("LOG",
						"01092015  responseFromLive VIEWITEM  " + json);

			}

			@Override
			public void onActionFail(String json) {

			}

		});
		doaction.viewItem(itemId, index);

	}

	/**
	 * Raw HTML of the post body from Item.post; setWebContent inserts it into the template.
	 */
	String postContent;

	/**
	 * The path is the base URL, then the signed-in user's node id, the post's node id, the item
	 * id, a fixed "/0/1" segment and the timezone offset in minutes from Utils. Only the live
	 * response is handled; the cache and error callbacks do nothing.
	 */
	private void getDetails() {

		String url = ApiConstant.GET_USER_TIME_LINE_ITEM_WITH_PROFILE
				+ AppPreference.getUserNodeId(HealthNetworksDetailViewPost.this)
				+ "/" + healthNetworkModel.getNodeId() + "/"
				+ healthNetworkModel.getItemId() + "/0/1?timezoneOffset="
				+ Utils.getTimeZoneMin();
		Log.v("LOG", "20AUG2015  URL " + url);
		new FetchCachedResponse(HealthNetworksDetailViewPost.this, url, false,
				progressViewLayout).getCachedResponse(false,
				new FetchCachedResponse.FindCachedResponse() {

					@Override
					public void responseFromLive(String json) {
						parseApiResponse(json);

					}

					private void parseApiResponse(String json) {

						try {
							JSONObject jsonObject = new JSONObject(json);

							// Item and Node fields are only read when status is "0". Any response
							// with a status field, whatever its value, still gets the like icon
							// refresh and setAction below.
							if (Utils.checkHasOrNull(jsonObject, "status")) {

								if (jsonObject.optString("status")
										.equalsIgnoreCase("0")) {
									Log.v("LOG",
											"20AUG2015  STATUS ");

									
									if (Utils.checkHasOrNull(jsonObject,
											"response")) {
										Log.v("LOG",
												"20AUG2015  response ");
										JSONObject response = jsonObject.optJSONObject("response");

										if (Utils.checkHasOrNull(response,
												"Item")) {
											Log.v("LOG",
													"20AUG2015  Item ");
											JSONObject Item = response
													.optJSONObject("Item");

											// Only the string "FALSE", in any case, counts as not
											// liked; any other present value sets the liked flag.
											if (Utils.checkHasOrNull(Item,
													"isItemLikedUser")) {
												if (Item.optString(
														"isItemLikedUser")
														.equalsIgnoreCase(
																"FALSE")) {
													healthNetworkModel
															.setIsItemLikedUser(false);
												} else {
													healthNetworkModel
															.setIsItemLikedUser(true);
												}
											}
											if (Utils.checkHasOrNull(Item,
													"likeCount")) {
												healthNetworkModel.setLikeCount(Item.optString("likeCount"));

											}
											if (Utils.checkHasOrNull(Item,
													"agreeCount")) {
												healthNetworkModel.setAgreeCount(Item.optString("agreeCount"));
											}
											if (Utils.checkHasOrNull(Item,
													"commentCount")) {
												healthNetworkModel.setCommentCount(Item.optString("commentCount"));
											}
											if (Utils.checkHasOrNull(Item,
													"shareCount")) {
												healthNetworkModel.setShareCount(Item.optString("shareCount"));
											}

											if (Utils.checkHasOrNull(Item,
													"title")) {
												healthNetworkModel.setTitle(Item.optString("title"));
											}

											if (Utils.checkHasOrNull(Item,
													"postSnippet")) {
												healthNetworkModel.setPostSnippet(Item.optString("postSnippet"));
											}
											if (Utils.checkHasOrNull(Item,
													"url")) {
												healthNetworkModel
														.setUrl(Item.optString("url"));
											}

											// Runs after the counts and title above are stored, so
											// the page is built with fresh values; without a post
											// field the WebView is never filled.
											if (Utils.checkHasOrNull(Item,
													"post")) {
												
												postContent = Item.optString("post");
												
												
												setWebContent();

											}

											if (Utils.checkHasOrNull(Item,
													"node")) {
												JSONObject node = Item
														.optJSONObject("node");
												JSONObject jObject = null;
												// When the node has both blocks, HP wins over
												// ORGANIZATION. Each header field is only set when
												// present, so missing ones keep their layout text.
												if (Utils
														.checkHasOrNull(node,
																"HP")
														|| Utils.checkHasOrNull(
																node,
																"ORGANIZATION")) {

													if (Utils.checkHasOrNull(
															node, "HP")) {

														jObject = node
																.optJSONObject("HP");
													} else if (Utils
															.checkHasOrNull(
																	node,
																	"ORGANIZATION")) {
														jObject = node
																.optJSONObject("ORGANIZATION");
													}

													if (Utils.checkHasOrNull(
															jObject, "name"))
														textViewNameText
																.setText(jObject
																		.optString("name"));
													if (Utils.checkHasOrNull(
															jObject,
															"designation"))
														textViewSep
																.setText(jObject
																		.optString("designation"));

													if (Utils.checkHasOrNull(
															jObject,
															"qualification"))
														textViewDes
																.setText(jObject
																		.optString("qualification"));

													if (Utils.checkHasOrNull(
															jObject,
															"profileImg"))
														imageViewHealthUser
																.loadImageFromUrl(
																		jObject.optString("profileImg"),
																		2);
												}

											}
										}
										// The Node block carries follow, recommend and endorse
										// flags and the node type. getBoolean throws JSONException
										// on a non-boolean value, and the outer catch then skips
										// the rest, including the like icon and setAction.
										if (Utils
												.checkHasOrNull(response, "Node")) {
											JSONObject node = response.optJSONObject("Node");
											if (Utils.checkHasOrNull(node,
													"type")) {
												TYPE_HP_OR_OTHERS = node
														.optString("type");
												// type : HP / OTHER
											}

											if (Utils.checkHasOrNull(node,
													"followedByUser")) {
												healthNetworkModel.setFollowedByUser(node.getBoolean("followedByUser"));
											}
											// Defaults to "0" when missing so doFollowNode can
											// parse the count.
											healthNetworkModel.setFollowersCount(node.optString("followersCount", "0"));
											if (Utils.checkHasOrNull(node,
													"recommendedByUser")) {
												healthNetworkModel.setRecommendedByUser(node.getBoolean("recommendedByUser"));
											}
											if (Utils.checkHasOrNull(node,
													"endorsedByUser")) {
												healthNetworkModel.setEndorsedByUser(node.getBoolean("endorsedByUser"));
											}
											// Redraws follow and recommend controls once the node
											// flags are known; push entries get their first button
											// state here.
											setModelData();
										}

									}
								}

								// Draws the like icon from the current model, including the flag
								// just parsed from Item when present.
								if (healthNetworkModel.isItemLikedUser()) {
									imageViewLike.getImageView().setImageResource(
											R.drawable.hn_like_icon_blue_2);
								}else
									imageViewLike.getImageView().setImageResource(
											R.drawable.hn_like_icon_gray_2);
									

								// Listeners are attached only at this point, so clicks before the
								// first parsed response do nothing.
								setAction();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void responseFromLiveError(String json) {

					}

					@Override
					public void responseFromCache(String json) {

					}
				});
	}

	/**
	 * Sets only the back icon and the title. The action bar's progress view is stored and
	 * registered through setProgressViewLayout, which the WebView client reads back with
	 * getProgressViewLayout; back closes the screen.
	 */
	private void setUpActionBar() {
		// get action bar instance
		final CustomActionBar mActionBar = new CustomActionBar(this);

		// set icons for the action bar
		mActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		mActionBar
				.setActionBarTitle(R.string.health_networks_title_bar_text);

		progressViewLayout = mActionBar.getProgressBar();
		setProgressViewLayout(progressViewLayout);

		// get button action events
		mActionBar
				.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

					@Override
					public void onSearchButtonClick(String searchText) {

					}

					@Override
					public void onMenuItemButtnCalick() {

					}

					@Override
					public void onMenuMainButtonClick() {

					}

					@Override
					public void onBackButtonCLick() {

						finish();
					}
				});
	}
}
