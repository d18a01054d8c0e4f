/*
 * Lets the user submit a written recommendation for a doctor or organization passed in the MODEL
 * extra. init reads the display name, image URL and organization id from whichever of three model
 * types arrived. setUpActionBar supplies the progress view, and setAction wires the submit button
 * to validation. Text that passes validation is posted with the stored auth token. A live reply
 * with a true status shows a success toast and closes the activity.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionChatModel;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendDoctor extends BaseActivity {
	CachedImageView imageViewUser;
	MediumTextViewSecondary textViewDrName;
	EditText editTextContent;
	RipplesButton submitButton;
	/**
	 * Organization id sent with the recommendation; it stays empty if the model is missing or of
	 * another type.
	 */
	String id = "";
	/**
	 * Typed as BaseModel because three different model types can arrive; init tells them apart
	 * with instanceof.
	 */
	BaseModel askQuestionModel;
	View progressViewLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("LOG", "Error 24Jun2015 onCreate");
		init();
		setUpActionBar();
		setAction();
	}

	void init() {
		String drname = "", drimg = "";
		if (getIntent().getExtras().getSerializable("MODEL") != null) {
			askQuestionModel = (BaseModel) getIntent().getExtras().getSerializable("MODEL");
			// Each model type exposes the image and name through different getters. For
			// appointments, the organization name is shown as the name.
			if (askQuestionModel instanceof AskQuestionModel) {
				drimg = ((AskQuestionModel) askQuestionModel).getLogoUrl();
				drname = ((AskQuestionModel) askQuestionModel).getDrName();
				id = ((AskQuestionModel) askQuestionModel).getOrganizationId();
			} else if (askQuestionModel instanceof AskQuestionChatModel) {

				drimg = ((AskQuestionChatModel) askQuestionModel).getProfImage();
				drname = ((AskQuestionChatModel) askQuestionModel).getDrName();
				id = ((AskQuestionChatModel) askQuestionModel).getOrganizationId();
			} else if (askQuestionModel instanceof AppointmentsModel) {
				drimg = ((AppointmentsModel) askQuestionModel).getLogoUrl();
				drname = ((AppointmentsModel) askQuestionModel).getOrganizationName();
				id = ((AppointmentsModel) askQuestionModel).getOrganizationId();

			}
		}
		textViewDrName = (MediumTextViewSecondary) findViewById(R.id.textViewTitle2);
		editTextContent = (EditText) findViewById(R.id.editTextContent);
		submitButton = (RipplesButton) findViewById(R.id.submitButton);
		imageViewUser = (CachedImageView) findViewById(R.id.imageView);
		imageViewUser.setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
		imageViewUser.loadImageFromUrl(drimg,2);
		imageViewUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
		textViewDrName.setText(drname);
	}

	private void validateText() {
		if (Utils.textIsEmpty(editTextContent)) {
			editTextContent.setError(getResources().getString(R.string.error_recommend_doctor_review_empty));
		} else if (editTextContent.getText().toString().length() < 10 || editTextContent.getText().toString().length() > 5000) {
			editTextContent.setError(getResources().getString(R.string.error_recommend_doctor_review_text_length));
		} else {
			// Only text that passes both checks reaches the network call; a failed check just sets
			// an error on the field.
			postREcommend();
		}
	}


	private void setAction() {
		// The listener is set after setUpActionBar has run, so progressViewLayout is ready before
		// any submission.
		submitButton.setOnClickListener(new RipplesButton.OnClickListener() {

			@Override
			public void onClick(View buttonView) {
				validateText();
			}
		});

	}


	/*
	 * posting recommendation on server
	 */
	private void postREcommend() {
		FetchCachedResponse response = new FetchCachedResponse(RecommendDoctor.this, ApiConstant.RECOMMEND_DOCTOR_SAVEUSERTESTIMONY, false, progressViewLayout);
		// keys and values are parallel arrays matched by index, so an entry added to one must go
		// at the same position in the other. showUserProfileImage is always sent as false.
		String keys[] = new String[]{"content", "showUserProfileImage", "organizationId", "deviceType", "token"};
		String values[] = new String[]{editTextContent.getText().toString(), "false", id, ApiConstant.DEVICE_TYPE, AppPreference.getAuthToken(RecommendDoctor.this)};
		for (int i = 0; i < keys.length; i++) {
			// the auth token is masked in the log
			Log.v("LOG", "23Jan2015 Name " + keys[i] + " VAlue " + ("token".equals(keys[i]) ? "***" : values[i]));
		}

		response.postResponse(keys, values, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromLive(String successResponse) {
				Log.v("LOG", "06Jun2015 successResponse " + successResponse);
				parseApiResponse(successResponse);
			}

			// Cached replies are only logged and failed ones are ignored, so only a live reply can
			// close the screen.
			@Override
			public void responseFromCache(String successResponse) {
				Log.v("LOG", "06Jun2015 successResponse " + successResponse);
			}

			@Override
			public void responseFromLiveError(String errResponse) {
			}

			private void parseApiResponse(String liveResponse) {
				Log.v("LOG", "06Jun2015 " + liveResponse);
				JSONObject responseJson = null;
				try {
					responseJson = new JSONObject(liveResponse);
					if (responseJson.has("status")) {
						// A missing or false status, or a JSONException, leaves the screen open
						// with the typed text, so the user can submit again.
						if (responseJson.optBoolean("status")) {
							Utils.showToast(RecommendDoctor.this, getResources().getString(R.string.recommenddoctor_success));
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});

	}


	/**
	 * Sets up the action bar.
	 */
	private void setUpActionBar() {
		CustomActionBar actionBar = new CustomActionBar(RecommendDoctor.this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setActionBarTitle(R.string.recommenddoctor_title_bar_text);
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
				// Back closes the screen without submitting.
				finish();
			}
		});

	}


	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_recommend_doctor_ask_question;
	}

	@Override
	protected String getActivityId() {
		return "RecommendDoctor";

	}

}
