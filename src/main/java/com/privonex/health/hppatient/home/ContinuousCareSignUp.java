/*
 * Runs a sign-up screen that collects an email, a country phone code, a phone number and a
 * password, checks them locally, and registers the user with the server. Leaving the email field
 * asks the server whether that address can be used, and the answer is kept in fieldValid. A submit
 * from the button or from Enter/Done in the password field passes the canSubmit guard and a
 * READ_PHONE_STATE permission check, then validateText, then a confirmation dialog, and finally
 * the sign-up POST. A successful reply stores the token and user details in AppPreference, opens
 * the mobile verification screen and closes this one. canSubmit is shared by all these steps to
 * stop a second submit while one is pending.
 */
package com.privonex.health.hppatient.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.dialog.SetCountryCode;
import com.privonex.health.hppatient.dialog.SmsVerificationDialog;
import com.privonex.health.hppatient.dialog.VerifyPhoneNumberDialog;
import com.privonex.health.hppatient.home.termsandconditions.ContinuousCareTermsAndConditions;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that supplies its layout and activity id to BaseActivity through the two overrides
 * below and wires all of its behaviour in onCreate.
 */
public class ContinuousCareSignUp extends BaseActivity implements JSONConstant{

    FloatingEditText editTextEmail;
    FloatingEditText editTextPhoneNo;
    FloatingEditText editTextPassword;
    FloatingEditText editTextPhoneCode;
    RelativeLayout reloverLay;
    RipplesButton signUpButton;



    LinkTypeText textViewPrivacyPolicy;
    RelativeLayout baseLayout;

    /**
     * Starts true and is changed only by the email-availability reply, so a submit made before
     * that reply arrives, or after it fails, uses the last known value.
     */
    boolean fieldValid = true;
    /**
     * Progress view taken from the action bar; it stays null until setUpActionBar runs, and it is
     * handed to every FetchCachedResponse request.
     */
    View progressViewLayout;
    /**
     * BaseActivity hook that selects the layout holding all the views looked up in init.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_cc_signup;
    }

    @Override
    protected String getActivityId() {
        return "ContinuousCareSignUp";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: init fills the view fields that setAction dereferences, and
        // setUpActionBar sets progressViewLayout before any listener can start a request.
        super.onCreate(savedInstanceState);
        init();
        setUpActionBar();
        setAction();

    }
    /**
     * Caches the views by id; findViewById returns null for an id missing from the layout, which
     * would make setAction throw.
     */
    private void init() {

        baseLayout = (RelativeLayout) findViewById(R.id.baseLayout);


        editTextEmail = (FloatingEditText) findViewById(R.id.editTextEmail);
        editTextPhoneNo = (FloatingEditText) findViewById(R.id.editTextPhoneNo);
        editTextPassword = (FloatingEditText) findViewById(R.id.editTextPassword);

        editTextPhoneCode = (FloatingEditText) findViewById(R.id.editTextPhoneCode);
        reloverLay = (RelativeLayout) findViewById(R.id.reloverLay);

        signUpButton = (RipplesButton) findViewById(R.id.signUpButton);

        textViewPrivacyPolicy = (LinkTypeText) findViewById(R.id.textViewPrivacyPolicy);

    }

    private void setAction() {


        baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Reacts to a hardware Enter key (the event is non-null) or the IME Done action, and
        // applies the same guard as the sign-up button; returning false leaves the event
        // unconsumed so default handling still runs.
        editTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        // canSubmit is tested first, so the permission check is skipped while a
                        // submit is pending; after a successful validation canSubmit is false, so
                        // a second Enter event from the same key press is ignored.
                        if(canSubmit && checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE)) {
                            validateText();
                        }
                    }
                    return false;
                }});


        // Submit path for the button; it repeats the keyboard path's guard so both routes reach
        // validateText under the same conditions.
        signUpButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View rv) {
                if(canSubmit) {
                    if (checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE)) {
                        validateText();
                    }
                }
            }
        });


        // Pre-fills the code from the device's country; the picker dialog can later replace it
        // with a "+"-prefixed value.
        editTextPhoneCode.setText(Utils.getCountryPhoneCode(this).trim());

        // Tapping the overlay over the code field opens the country code picker instead of editing
        // the field directly.
        reloverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCodeDialog();
            }
        });

        textViewPrivacyPolicy.setOnClickListener(new LinkTypeText.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPrivacyPolicy();
            }
        });


        editTextPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("LOG","02Jul2015 editTextPassword onClick");
            }
        });
        // Losing focus runs the local and server email checks; gaining focus always empties the
        // password, so the user has to type it again after any visit to the email field.
        editTextEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                   @Override
                                                   public void onFocusChange(View v, boolean hasFocus) {
                                                       if (!hasFocus) {
                                                           //Utils is focus out check a MAil Valid or Not
                                                           isEmailValid();
                                                       }else{
                                                           editTextPassword.setText("");
                                                       }
                                                   }
                                               }

        );

    }

    /**
     * Runs the same two local checks as validateText and stops at the first one that fails with a
     * field error, so the server is asked only about a well-formed, non-empty address and
     * fieldValid is not touched otherwise.
     */
    private void isEmailValid() {

        /*****check Empty field****/
        if (Utils.textIsEmpty(editTextEmail)) {

            editTextEmail.setValidateResult(false, getResources().getString(R.string.error_text_email_error_empty));

            return;
        }

        /*****check valid  e-mail****/
        if (!Utils.isValidMail(editTextEmail.getText().toString().trim())) {

            editTextEmail.setValidateResult(false, getResources().getString(R.string.error_text_email_error));

            return;
        }
        Log.v("LOG","02Jul2015 chk isEmailValidAPI");
        isEmailValidAPI(false,false);

    }

    private void isEmailValidAPI(boolean isCachedData,boolean isShowCustomBar) {
        new FetchCachedResponse(this, ApiConstant.IS_EMAIL_VALID+Uri.encode(editTextEmail.getText().toString().trim())+"&organizationId=9864", isShowCustomBar,progressViewLayout).getCachedResponse(isCachedData, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String result) {
                Log.v("LOG","02Jul2015 responseFromCache "+result);
            }

            @Override
            public void responseFromLive(String result) {
                Log.v("LOG","02Jul2015 responseFromLive "+result);
                parseisEmailValidAPIResponse(result);
            }

            @Override
            public void responseFromLiveError(String result) {

            }



        });
    }

    /**
     * Changes fieldValid only when status is true and isEmailValid is present; a reply without
     * these keys, or one that fails to parse, leaves the previous value in place.
     */
    private void parseisEmailValidAPIResponse(String result) {

        //Result is like
        // {"status":true,"isEmailValid":true}
        try {
            JSONObject resultObj = new JSONObject(result);
            if(resultObj.has("status") && resultObj.optBoolean("status")){
               if(resultObj.has("isEmailValid")){
                   if(resultObj.optBoolean("isEmailValid")){
                       fieldValid=true;
                   }else {
                       // An address the server rejects marks the email field with the "exists"
                       // error, clears the password and records a sign-up failure carrying the
                       // reason and the email.
                       fieldValid=false;
                       editTextEmail.setValidateResult(false, getResources().getString(R.string.error_text_email_error_exists));
                       editTextPassword.setText("");
                       trackWithProperties(AnalyticsEvents.EVENT_SIGN_UP_FAILURE)
                               .put(AnalyticsProperties.PROPERTY_REASON, getString(R.string.error_text_email_error_exists))
                               .put(AnalyticsProperties.PROPERTY_USERNAME, editTextEmail.getText().toString().trim())
                               .track();
                   }
               }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the terms screen on top of this one, so Back returns here with the form contents still
     * present.
     */
    private void callPrivacyPolicy() {
         Intent intent = new Intent(this,ContinuousCareTermsAndConditions.class);
        startActivity(intent);
    }

    /**
     * The picker returns the code without a sign, so "+" is added here, e.g. "91" becomes "+91";
     * cancelling keeps the previous code.
     */
    private void showCodeDialog() {
        SetCountryCode dialog = new SetCountryCode(this, new SetCountryCode.OnBttonClickListener() {
            @Override
            public void positiveClicked(String message) {
                editTextPhoneCode.setText("+" + message);
            }

            @Override
            public void negativeClicked() {

            }
        });
        // Makes the dialog window background transparent so that only the dialog's own layout is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * Used when the user chooses to edit the number: it moves focus to the phone field and shows
     * the keyboard.
     */
    private void requestFocusOnMobileField() {
        editTextPhoneNo.requestFocus();
        Utils.showSoftKey(this);
    }



    /**
     * Reset to true by the "edit number" button, by a failed request, by a false status and by a
     * reply that fails to parse; stays false if the reply lacks status.
     */
    boolean canSubmit = true;
    /**
     * Checks email, phone and password in that order and stops at the first failure, so only one
     * field error is shown per attempt. The password is judged after trimming, e.g. "  abc1234 "
     * trims to seven characters and fails the length check, and the trimmed value is also the one
     * sent in callSignUp.
     */
    private void validateText() {
        // The keyboard is hidden before any check, so it closes even when validation fails.
        Utils.hideSoftKeyboard(this);
        //** check and validate field
          /*****check Empty field****/
        if (Utils.textIsEmpty(editTextEmail)) {

            editTextEmail.setValidateResult(false,getResources().getString(R.string.error_text_email_error_empty));

            return;
        }

        /*****check valid  e-mail****/
        if (!Utils.isValidMail(editTextEmail.getText().toString().trim())) {

            editTextEmail.setValidateResult(false,getResources().getString(R.string.error_text_email_error));

            return;
        }
        /*****check Empty field****/
        if (Utils.textIsEmpty(editTextPhoneNo)) {

            editTextPhoneNo.setValidateResult(false,getResources().getString(R.string.error_text_mobile_error_empty));

            return;
        }

        if (!Utils.validatePhoneNumber(editTextPhoneNo.getText().toString().trim())) {

            editTextPhoneNo.setValidateResult(false,getString(R.string.error_text_mobile_error_length));

            return;
        }
        /*****check Password field****/
        if (editTextPassword.getText().toString().trim().isEmpty()) {
            editTextPassword.setValidateResult(false,getResources().getString(R.string.error_text_password_error_empty));

            return;
        }

        if(editTextPassword.getText().toString().trim().length()<8){

            editTextPassword.setValidateResult(false,getResources().getString(R.string.error_text_password_error_length));

            return;
        }

        // Stops without setting a new message; the email error shown when the server rejected the
        // address is the only indication.
        if(!fieldValid){
            return;
        }
        // Cleared before the dialog opens so that further taps or Enter keys are ignored until the
        // user edits the number or the request finishes.
        canSubmit=false;
        showVerifyPhoneNumberDialog();
    }

    /**
     * The text and colour arrays are parallel, index for index: title, message, edit-number label
     * and OK label, with the message in the secondary colour. The message joins the code and
     * number with a space, e.g. "+91 9876543210".
     */
    private void showVerifyPhoneNumberDialog() {


        String text[] = new String[]{
                getResources().getString(R.string.signup_verify_phone_number),
                getResources().getString(R.string.signup_verification_code_send) + editTextPhoneCode.getText().toString().trim() + " " + editTextPhoneNo.getText().toString().trim(),
                getResources().getString(R.string.signup_edit_number),
                getResources().getString(R.string.signup_verification_ok)
        };
        int color[] = new int[]{
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color)

        };

        VerifyPhoneNumberDialog dialog = new VerifyPhoneNumberDialog(this,text, color, new VerifyPhoneNumberDialog.OnBttonClickListener() {
                                                                         @Override
                                                                         public void positiveClicked() {
                                                                             // canSubmit stays false while the request runs; it
                                                                             // is restored only by an error, a false status or a
                                                                             // parse failure.
                                                                             callSignUp();

                                                                         }

                                                                         @Override
                                                                         public void negativeClicked() {
                                                                             // Choosing to edit the number re-enables submission
                                                                             // and returns the user to the phone field.
                                                                             canSubmit=true;
                                                                             requestFocusOnMobileField();
                                                                         }
                                                                     });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

    }


    /**
     * Records the submit in analytics, then POSTs the form. The key array and the value array are
     * matched by position, so both must stay in the same order. The phone code is sent as shown,
     * including the "+" added by the picker.
     */
    private void callSignUp() {
        /**** save in Mix panel tracking *********/
        String[][] entryValues = {{"type", "Clicked Register submit button"}};
        setMixPanelEntry(entryValues);
        trackWithProperties(AnalyticsEvents.EVENT_SIGN_UP_BUTTON_CLICKED).put(AnalyticsProperties.PROPERTY_USERNAME, editTextEmail.getText().toString().trim()).track();
        new FetchCachedResponse(this, ApiConstant.SIGNUP,false,progressViewLayout).postResponse(new String[]{"username", "password", "deviceType", "deviceId", "phone", "phoneCode", "appVersion"}, new String[]{editTextEmail.getText().toString().trim(), editTextPassword.getText().toString().trim(), ApiConstant.DEVICE_TYPE, Utils.getDeviceID(this), editTextPhoneNo.getText().toString().trim(), editTextPhoneCode.getText().toString().trim(), Utils.getAppVersionName(this)}, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String result) {
                // The response carries the auth token, so it is not logged
                Log.v("LOG", "23Jan2015 successResponse");
            }

            @Override
            public void responseFromLive(String result) {
                Log.v("LOG", "23Jan2015 successResponse");
                parseApiResponse(result);
            }

            @Override
            public void responseFromLiveError(String result) {
                // A failed request lets the user submit again.
                canSubmit=true;
            }
        });

    }

    /**
     * A true status with an authToken saves the session and opens verification with AUTH true. A
     * true status without one saves only a top-level userId and passes AUTH false. A false status
     * re-enables submit and records a failure when errCode reads "10".
     */
    private void parseApiResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    // The outer authToken is an object that holds the token string and a user
                    // object; getJSONObject throws if it is anything else, which skips navigation
                    // and sets canSubmit back to true.
                    if (Utils.checkHasOrNull(jsonObject, "authToken")) {//has Auth Token
                        // The token string is saved before the user object is read, so if
                        // getJSONObject("user") throws, the token stays stored even though
                        // navigation is skipped.
                        JSONObject authTokenObject = jsonObject.getJSONObject("authToken");
                        if (Utils.checkHasOrNull(authTokenObject, "authToken")) {//Save Auth Token
                            AppPreference.setAuthToken(authTokenObject.optString("authToken"), this);
                        }
                        if (Utils.checkHasOrNull(authTokenObject, "user")) {//Save USer info
                            JSONObject userObject = authTokenObject.getJSONObject("user");
                            if (Utils.checkHasOrNull(userObject, "id")) {
                                AppPreference.setUserId(userObject.optString("id"), this);
                            }
                            // These optional profile fields are copied only when present and leave
                            // earlier stored values as they are otherwise.
                            if (userObject.has("profileIcon")) {
                                AppPreference.setUserProfileImage(userObject.optString("profileIcon"), this);
                            }
                            if (userObject.has("fullName")) {
                                AppPreference.setUserFullName(userObject.optString("fullName"), this);
                            }
                            if (userObject.has("username")) {
                                AppPreference.setUserName(userObject.optString("username"), this);
                            }
                            if (userObject.has("nodeId")) {
                                AppPreference.setUserNodeId(userObject.optString("nodeId"), this);
                            }
                        }
                        callMobileNoVerification(true);

                    } else {
                        if (Utils.checkHasOrNull(jsonObject, "userId")) {
                            AppPreference.setUserId(jsonObject.optString("userId"), this);
                        }
                        callMobileNoVerification(false);
                    }
                } else {
                    canSubmit=true;
                    // optString turns a numeric errCode of 10 into "10" as well, so both a string
                    // and a number match; the failure records the server's err text and the full
                    // phone number.
                    if (jsonObject.has("errCode") && jsonObject.optString("errCode").equalsIgnoreCase("10")) {

                        trackWithProperties(AnalyticsEvents.EVENT_SIGN_UP_FAILURE)
                                .put(AnalyticsProperties.PROPERTY_REASON, jsonObject.optString("err"))
                                .put(AnalyticsProperties.PROPERTY_MOBILE_NO, editTextPhoneCode.getText().toString().trim() + editTextPhoneNo.getText().toString().trim())
                                .track();
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply lets the user submit again.
            canSubmit=true;
        }
    }

    /**
     * Passes the code and number joined without a separator, e.g. "+91" and "9876543210" give
     * "+919876543210", together with whether a token was stored. finish() takes this screen off
     * the back stack, so canSubmit is not reset here.
     */
    private void callMobileNoVerification(boolean isAuth) {
        Intent intent = new Intent(this,ContinuousCareMobileNoVerification.class);
        intent.putExtra("MOBILENO",editTextPhoneCode.getText().toString().trim()+editTextPhoneNo.getText().toString().trim());
        intent.putExtra("AUTH",isAuth);
        startActivity(intent);
        finish();
    }

    /**
     * Builds an SMS verification dialog for the stored user id; its message joins the untrimmed
     * code and number with no space. Both buttons close the activity, and the positive one first
     * shows a success toast.
     */
    private void showDialog() {

        String text[] = new String[]{
                getResources().getString(R.string.signup_verify_phone_number),
                getResources().getString(R.string.signup_verification_code_has_send) + editTextPhoneCode.getText().toString() + editTextPhoneNo.getText().toString(),
                getResources().getString(R.string.signup_dialog_skip),
                getResources().getString(R.string.signup_dialog_done)
        };
        int color[] = new int[]{
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color)

        };
        SmsVerificationDialog dialog = new SmsVerificationDialog(AppPreference.getUserId(this), this, text, color, new SmsVerificationDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked(String message) {
                Utils.showToast(ContinuousCareSignUp.this, getResources().getString(R.string.signup_sms_verification_success));
                finish();
            }

            @Override
            public void negativeClicked() {
                finish();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Returns the action bar's progress view; it returns null if called before setUpActionBar.
     */
    public View getprogressViewLayout(){
        return progressViewLayout;
    }
    /**
     * Shows only the back icon (the other three icon slots are 0) and the title, keeps the
     * progress bar for requests, and lets only the back button act, by finishing the screen.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.signup_title_bar_text);
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }
}
