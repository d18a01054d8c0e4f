/*
 * Fills a fixed FAQ form from a JSON reply handed in through the RESPONSE extra rather than
 * fetched here. onCreate binds the text views, builds the action bar and then parses the extra, so
 * the views exist before setData writes to them. The when-to-ask, disclaimer and response-time
 * sections are shown only when their config values qualify. The how-to-pay text is chosen from the
 * first service offering's cost, a flat price, or a free message.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqAndGuidelinesForm extends BaseActivity {
	CustomActionBar actionBar;
	View progressViewLayout;
	MediumTextViewSecondary  faq_how_pay,faq_response_time,faq_when_ask,faq_is_secure,faq_disclaimer_statement;
	TextViewBase faq_how_pay_head,faq_response_time_id,faq_when_ask_id,faq_disclaimer_statement_id;
    /**
     * Raw JSON text from the caller; setData runs only when this extra is present.
     */
    String RESPONSE;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
		setUpActionBar();
		getExtras();
	}

    private void getExtras() {
        if (getIntent().getExtras().getString("RESPONSE") != null) {
            RESPONSE = getIntent().getExtras().getString("RESPONSE");
            setData();
        }
    }

    void init() {
        faq_how_pay =  (MediumTextViewSecondary) findViewById(R.id.faq_how_pay);
        faq_response_time = (MediumTextViewSecondary) findViewById(R.id.faq_response_time);
        faq_when_ask = (MediumTextViewSecondary) findViewById(R.id.faq_when_ask);
        faq_is_secure = (MediumTextViewSecondary) findViewById(R.id.faq_is_secure);
        faq_disclaimer_statement = (MediumTextViewSecondary) findViewById(R.id.faq_disclaimer_statement);

        faq_how_pay_head = (TextViewBase)findViewById(R.id.faq_how_pay_head);
        faq_response_time_id = (TextViewBase)findViewById(R.id.faq_response_time_id);
        faq_when_ask_id = (TextViewBase)findViewById(R.id.faq_when_ask_id);
        faq_disclaimer_statement_id = (TextViewBase)findViewById(R.id.faq_disclaimer_statement_id);

    }

	/**
	 * Set data in textview
	 */
	private void setData() {
		// Every exception is swallowed. A missing key read with getString, such as cost or
		// flatPrice, throws and stops filling at that point, keeping whatever views were already
		// set.
		try {
			Log.v(RESPONSE, " March 15 2021");
			// An empty string skips all parsing and leaves the layout as it is.
			if (!RESPONSE.equals("")) {
				final JSONObject responseJson = new JSONObject(RESPONSE);
				// Currency code placed before any price; with no currencyCode the price text
				// starts with a space.
				String cur = "";
				if (responseJson.has("currencyCode")) {
					cur = responseJson.getString("currencyCode");
				}
				if (responseJson.has("config")) {
					final JSONObject config = responseJson.getJSONObject("config");
					if (config.has("questionConfig")) {
						final JSONObject questionConfig = config.getJSONObject("questionConfig");
						if (questionConfig.has("description")) {
							// An empty description leaves both the section and its heading
							// untouched.
							if(!questionConfig.getString("description").equals("")) {
								faq_when_ask.setText(Html.fromHtml(questionConfig.getString("description")));
								faq_when_ask.setVisibility(View.VISIBLE);
								faq_when_ask_id.setVisibility(View.VISIBLE);
							}
						}
						if (questionConfig.has("disclaimer")) {
							// A missing showDisclaimer leaves the disclaimer hidden. A JSON
							// boolean true also reads as "true".
							if(!questionConfig.getString("disclaimer").equals("") && questionConfig.optString("showDisclaimer").equals("true")) {
								faq_disclaimer_statement.setText(Html.fromHtml(questionConfig.getString("disclaimer")));
								faq_disclaimer_statement.setVisibility(View.VISIBLE);
								faq_disclaimer_statement_id.setVisibility(View.VISIBLE);
							}
						}
						if (questionConfig.has("responseTime")) {
							// Both an empty value and "0" suppress the section. For example,
							// responseTime "3" gives the response-time label, then <b>3 </b>, then
							// the working-days text, rendered as HTML.
							if(!questionConfig.getString("responseTime").equals("") && !questionConfig.getString("responseTime").equals("0")) {
								final String response_time = questionConfig.getString("responseTime");
								String strResponseTime = getResources().getString(R.string.faq_response_time_value) + " <b>" + response_time + " </b> " + getResources().getString(R.string.text_working_days);

								faq_response_time.setText(Html.fromHtml(strResponseTime));
								faq_response_time.setVisibility(View.VISIBLE);
								faq_response_time_id.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				if (responseJson.has("serviceOfferingInstances")) {
					final JSONArray soArr = responseJson.getJSONArray("serviceOfferingInstances");
					if (soArr.length() != 0) {
						// Only the first service offering is priced; any others are ignored.
						final JSONObject soInst = soArr.getJSONObject(0);
						// The test compares the cost text, so only exactly "0.0" counts as free.
						// For example, currencyCode "USD" and cost "25.0" produce the
						// service-charge label, a bold "USD 25.0" and the how-to-pay text.
						if (!soInst.getString("cost").equals("0.0")) {
							final String ch = cur + " " + soInst.getString("cost");
							String strChargeVal = getResources().getString(R.string.service_charge) + " <b>" + ch + " </b> " + getResources().getString(R.string.faq_how_pay_value);
							faq_how_pay.setText(Html.fromHtml(strChargeVal));
						}else {
							// A free offering replaces both the body text and its heading.
							faq_how_pay.setText(getResources().getString(R.string.faq_how_pay_free_value));
							faq_how_pay_head.setText(getResources().getString(R.string.faq_how_pay_free));
						}
					} else {

						// With an empty offerings list, the text falls back to the question
						// config's flatPrice and defaults to the free message. The heading is left
						// unchanged in this branch.
						String htmlText = getResources().getString(R.string.faq_how_pay_free_value);
						if (responseJson.has("config")) {
							final JSONObject config = responseJson.getJSONObject("config");
							if (config.has("questionConfig")) {
								final JSONObject questionConfig = config.getJSONObject("questionConfig");
								if (!questionConfig.getString("flatPrice").equals("0.0")) {
									final String ch = cur + " " + questionConfig.getString("flatPrice");
									String strChargeVal = getResources().getString(R.string.service_charge) + " <b>" + ch + " </b> " + getResources().getString(R.string.faq_how_pay_value);
									// Converting to a plain String drops the bold markup, so this
									// price line shows without formatting.
									htmlText = Html.fromHtml(strChargeVal).toString();
								}
							}
						}
						faq_how_pay.setText(htmlText);
					}
				} else {
					// With no offerings key at all, the free text and free heading are shown
					// without checking flatPrice.
					faq_how_pay.setText(getResources().getString(R.string.faq_how_pay_free_value));
					faq_how_pay_head.setText(getResources().getString(R.string.faq_how_pay_free));
				}
			}
		}catch (Exception e){

		}
	}


	private void setUpActionBar() {
		actionBar = new CustomActionBar(FaqAndGuidelinesForm.this);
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
				// Back closes the form; the remaining callbacks are empty.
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
		return R.layout.activity_faq_and_guidelines_ui_form;
	}

	@Override
	protected String getActivityId() {
		return "FaqAndGuidelinesForm";
	}

}
