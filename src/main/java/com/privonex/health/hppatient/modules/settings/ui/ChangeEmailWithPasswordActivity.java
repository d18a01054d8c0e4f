/*
 * Lets the user change the account email by entering a new address and the current password, then
 * posting both with the stored auth token and organization id. The action bar's main button starts
 * validation, and only a form without errors reaches updateEmailAddress. The isAPICallInProgress
 * flag blocks another submit until a response callback clears it. Only a live response is parsed;
 * its errCode decides which field shows the server's error text, or on success the activity
 * returns RESULT_OK and closes.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.os.Bundle;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.settings.models.ChangeEmailWithPasswordResponse;

import java.io.IOException;

public class ChangeEmailWithPasswordActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpActionBar();
		init();
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_change_email_with_password;
	}
	
	@Override
	protected String getActivityId() {
		return "ChangeEmailWithPasswordActivity";
	}
	
	private CustomActionBar actionBar;
	private FloatingEditText txtEmail;
	private FloatingEditText txtPassword;
	
	private void setUpActionBar() {
		actionBar = new CustomActionBar(this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
		actionBar.setActionBarTitle(R.string.settings_change_email_title);
		// progressViewLayout is inherited state; FetchCachedResponse receives it to show progress
		// during the request.
		progressViewLayout = actionBar.getProgressBar();
		actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
			
			@Override
			public void onSearchButtonClick(String searchString) {
			}

			@Override
			public void onMenuItemButtnCalick() {
			}

			@Override
			public void onMenuMainButtonClick() {
				onClickingSaveButton();
			}

			@Override
			public void onBackButtonCLick() {
				finish();
			}
		});
	}
	
	private void init() {
		txtEmail = (FloatingEditText) findViewById(R.id.txtEmail);
		txtPassword = (FloatingEditText) findViewById(R.id.txtPassword);
	}
	
	/*---------------------------------- Validate fields ----------------------------------*/
	
	private boolean isAPICallInProgress;
	
	/**
	 * A tap while a request is pending only shows a toast, so the same change is not posted twice
	 * at once.
	 */
	private void onClickingSaveButton() {
		if(!isAPICallInProgress) {
			validateFields();
		} else {
			Utils.showToast(this, getString(R.string.info_server_call_in_progress));
		}
	}
	
	private void validateFields() {
    	// Errors are cleared first so a field fixed since the last attempt loses its old message.
    	Utils.hideSoftKeyboard(this);
		resetErrors();
		boolean isErrorFound = false;
		
		if(Utils.textIsEmpty(txtPassword)) { 
			txtPassword.setValidateResult(false, getString(R.string.error_text_password_error_empty));
			txtPassword.requestFocus(); isErrorFound = true; 
		}
		
		// An empty email fails both this check and the next, and the empty-email message is set
		// last; focus also ends on the email field when both fields fail, since it is requested
		// after the password's.
		if(!Utils.isValidMail(txtEmail.getText().toString())) { 
			txtEmail.setValidateResult(false, getString(R.string.error_text_email_error));
			txtEmail.requestFocus(); isErrorFound = true; 
        } 
        if(Utils.textIsEmpty(txtEmail)) { 
        	txtEmail.setValidateResult(false, getString(R.string.error_text_email_error_empty));
			txtEmail.requestFocus(); isErrorFound = true; 
        }
    	if(isErrorFound) { 
    		return; 
    	}
    	updateEmailAddress();
	}
	
	private void resetErrors() {
		txtEmail.setValidateResult(true, "");
		txtPassword.setValidateResult(true, "");
	}
	
	/*---------------------------- send new email address ----------------------------*/
	
	private void updateEmailAddress() {
		isAPICallInProgress = true;
		
		// Keys and values are paired by index, so both arrays must keep the same order and length.
		String []keys = {"newEmail", "password", "token", "organizationId"};
		String []values = {txtEmail.getText().toString(), txtPassword.getText().toString(),
							AppPreference.getAuthToken(this), AppPreference.getOrganizationId(this)};
		
		new FetchCachedResponse(this, ApiConstant.CHANGE_EMAIL_WITH_PASSWORD, false, progressViewLayout)
		.postResponse(keys, values, new FetchCachedResponse.FindCachedResponse() {
			
			@Override
			public void responseFromLiveError(String errorResponse) {
				// Only the flag is reset on error, so the user can press save again.
				isAPICallInProgress = false;
			}
			
			@Override
			public void responseFromLive(String successResponse) {
				isAPICallInProgress = false;
				Log.v("LOG", "08102015 successResponse " + successResponse);
				parseApiResponse(successResponse);
			}
			
			@Override
			public void responseFromCache(String successResponse) {
				// A cached reply is not parsed; it only unblocks further submits.
				isAPICallInProgress = false;
				Log.v("LOG", "08102015 successResponse " + successResponse);
			}

			private void parseApiResponse(String successResponse) {
				try {
					ChangeEmailWithPasswordResponse objChangeEmail = AppController.getObjectMapper().readValue(successResponse, ChangeEmailWithPasswordResponse.class);
					// errCode is read only when status is true; a false status or a blank errCode
					// leaves the screen unchanged.
					if(objChangeEmail.getStatus()) {
						
						if(objChangeEmail.getErrCode() != null && !objChangeEmail.getErrCode().trim().isEmpty()) {
							
							String errCode = objChangeEmail.getErrCode();
							switch (errCode) {
								case EMAIL_ALREADY_EXIST:		/*------ Email already exist. -------*/
									txtEmail.setValidateResult(false, objChangeEmail.getErr());
									break;
									
								case INCORRECT_PASSWORD:		/*------ Incorrect password. -------*/
									txtPassword.setValidateResult(false, objChangeEmail.getErr());
									break;
								
								case SUCCESS:					/*------ Success response. -------*/
									// The result is set before finish so the calling screen
									// receives RESULT_OK.
									setResult(RESULT_OK);
									Utils.showLengthyToast(ChangeEmailWithPasswordActivity.this , objChangeEmail.getMsg().trim()); 
									finish();
									break;

								default:
									
									break;
								}
						}
					}
				} catch(IOException e) {
					// A body that cannot be mapped to ChangeEmailWithPasswordResponse ends here
					// and the form keeps its input for another try.
					Log.v("LOG", "08102015 parse error " + e.getMessage());
					Utils.showToast(ChangeEmailWithPasswordActivity.this, "Unable to read the server response. Please try again.");
				}	
			}
		});
	}
	
	/**
	 * Server errCode values matched by the switch above; a string switch compares with equals, so
	 * case and spelling must match exactly.
	 */
	private final String EMAIL_ALREADY_EXIST = "email_already_exist";
	private final String INCORRECT_PASSWORD = "incorrect_password";
	private final String SUCCESS = "success";

}
