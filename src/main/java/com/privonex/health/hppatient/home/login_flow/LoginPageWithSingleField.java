/*
 * Single-field sign-in screen that takes an email address or phone number, checks its format, and
 * posts it to the patient validation endpoint. When the reply lists users, the parsed PatientLogin
 * goes to ChooseAccountActivity. The canSubmit flag blocks repeat submissions: it is cleared just
 * before the request and set again on a live error or when a live reply is parsed. onResume skips
 * the screen entirely when an auth token is stored. onCreate shows a session-expired or
 * password-changed dialog when the launch intent carries a matching logout reason.
 */
package com.privonex.health.hppatient.home.login_flow;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Each submit path (login button, Enter/Done key, sign-up) proceeds only when
 * checkManifestPermition for READ_PHONE_STATE returns true.
 */
public class LoginPageWithSingleField extends BaseActivity {
     CustomActionBar actionBar;
    View progressViewLayout;
    /**
     * Intent extra key whose int value selects the dialog shown by
     * showDialogToInformUserAuthFailure; the key itself is the string "1".
     */
    public static final String AUTO_LOG_OUT_REASON ="1";
    public static final int LOG_OUT_STATE_SIGN_OUT = 1899 ;
    public static final int LOG_OUT_STATE_SESSION_EXPIRED = 1900 ;
    public static final int LOG_OUT_STATE_PASSWORD_CHANGE = 1901 ;
    private Integer checkedItem = 0 ;
    FloatingEditText editTextEmailIdOrPhone;
    RipplesButton nextButton;
    /**
     * Set to false while a validation request is in flight, so further clicks and Enter presses
     * are ignored until a reply or an error arrives.
     */
    boolean canSubmit=true;
    TextViewBase signupButton;
    RelativeLayout progressBase;
    ImageViewBase iconLanguageChange ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getExtra();
        Log.v("LOG","21Feb2018  FLAVOR iDoc");
        Log.v("LOG","21Feb2018  R string "+getString(R.string.product_flavor_code_string));
        // When the flavor code resource equals "3", the custom action bar is built and its
        // progress bar becomes the progress view. Otherwise the in-layout progressBase overlay is
        // registered instead.
        if ( getString(R.string.product_flavor_code).equalsIgnoreCase("3"))
            setUpActionBar();
        else
            setProgressViewLayout(progressBase);
    }

    private void getExtra(){
        // With no extra, the default -1 matches neither dialog state, so no dialog appears.
        showDialogToInformUserAuthFailure(getIntent().getIntExtra(AUTO_LOG_OUT_REASON,-1));
    }

    void init() {
        signupButton = findViewById(R.id.signupButton);
        progressBase = findViewById(R.id.progressBase);
        // On Android, setting even a null click listener makes the view clickable, so while the
        // overlay is visible it absorbs taps that would otherwise reach the controls beneath it.
        progressBase.setOnClickListener(null);
        progressBase.setVisibility(View.GONE);
        iconLanguageChange = findViewById(R.id.iconLanguageChange);
        iconLanguageChange.setVisibility(View.GONE);
        // Called here once at start-up; the same check is repeated before every submit below.
        checkManifestPermition(Manifest.permission.READ_PHONE_STATE);
        editTextEmailIdOrPhone = findViewById(R.id.editTextEmailIdOrPhone);
        nextButton = findViewById(R.id.loginButton);
        nextButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canSubmit)
                    if(checkManifestPermition(Manifest.permission.READ_PHONE_STATE ))
                        validateText();
            }
        });
        editTextEmailIdOrPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both a hardware Enter key event and the soft keyboard's Done action,
                // since either may arrive depending on the input method.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                   if(canSubmit && checkManifestPermition(Manifest.permission.READ_PHONE_STATE ))
                        validateText();
                }
                // Returning false leaves the event unconsumed, so the default editor-action
                // handling still runs.
                return false;
            }

        });
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkManifestPermition(Manifest.permission.READ_PHONE_STATE ))
                {
                    // Sign-up is not gated by canSubmit, so it can open while a validation request
                    // is pending.
                    Intent intent = new Intent(LoginPageWithSingleField.this, ContinuousCareSignUpMoreField.class);
                    startActivity(intent);
                }

            }
        });
        iconLanguageChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpListLanguage(checkedItem);
            }
        });

    }

    public void signup(View view){

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_login_single_field;
    }

    @Override
    protected String getActivityId() {
        return "LoginPageWithSingleField";
    }

   //Api calling
    private void patientValidationWithMobileNumber() {
        // Progress is shown on whichever view onCreate registered through setProgressViewLayout.
        FetchCachedResponse lookUpData = new FetchCachedResponse(this, ApiConstant.PATIENT_VALIDATION_WITH_MOBILE_NUMBER, false, getProgressViewLayout());
        // Parallel arrays: name i pairs with value i, so both must keep the same length and order
        // (five entries each).
        String[] valueNames = new String[]{"username", "appVersion", "deviceName", "deviceType","organizationId"};
        String[] values = new String[]{editTextEmailIdOrPhone.getText().toString().trim(), Utils.getAppVersionName(this)
                , ApiConstant.DEVICE_NAME, ApiConstant.DEVICE_TYPE, "9864"};
        for (int i = 0; i < valueNames.length; i++) { Log.v("LOG","01Dec2017 Name "+valueNames[i]+" VAlue "+values[i]); }
        // A cached reply is only logged; only a live reply is parsed and can move the user
        // forward. A live error re-enables submission without showing a message here.
        lookUpData.postResponse(valueNames, values, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG","01Dec2017 successResponse "+response);
            }
            @Override
            public void responseFromLive(String response) {
                Log.v("LOG","01Dec2017 successResponse "+response);
                parseApiResponse(response);
            }
            @Override
            public void responseFromLiveError(String response) {
                canSubmit=true;
            }

        });
    }

    //edit text validation
    private void validateText() {
       if (Utils.textIsEmpty(editTextEmailIdOrPhone)) {
            editTextEmailIdOrPhone.setValidateResult(false,getResources().getString(R.string.signup_email_mobile_empty_dialog_det));
            return;
        }
        if(Utils.isOnlyNumerics(editTextEmailIdOrPhone.getText().toString().trim())) {
            if(!Utils.validatePhoneNumber(editTextEmailIdOrPhone.getText().toString())){
                editTextEmailIdOrPhone.setValidateResult(false,getResources().getString(R.string.error_text_pnone_no_error));
                return;
            }
        }else {
            if(!Utils.isValidMail(editTextEmailIdOrPhone.getText().toString().trim())){
                editTextEmailIdOrPhone.setValidateResult(false,getResources().getString(R.string.error_text_email_error));
                return;
            }
        }
        trackWithProperties(AnalyticsEvents.EVENT_LOGIN_BUTTON_CLICKED)
                .put(AnalyticsProperties.PROPERTY_USERNAME,editTextEmailIdOrPhone.getText().toString().toString())
                .track();
        // Cleared only after every check has passed, so a failed validation leaves the screen
        // ready for another try.
        canSubmit = false;
        patientValidationWithMobileNumber();

    }

    //api response
    private void parseApiResponse(String response)
    {
        try {
            // Reset before parsing, so a reply that fails to parse or has no users still lets the
            // user submit again.
            canSubmit=true;
            PatientLogin patientLogin   = AppController.getObjectMapper().readValue(response, PatientLogin.class);
            // With no users in the reply the screen stays as it is and shows nothing.
            if(patientLogin!=null && patientLogin.getUsers()!=null){
                Intent intent = new Intent(LoginPageWithSingleField.this, ChooseAccountActivity.class);
                intent.putExtra("FROM","LoginPageWithSingleField");
                // The PatientLogin object travels as an intent extra under "USERAUTH", so the
                // model must stay serializable for the next screen to read it back.
                intent.putExtra("USERAUTH",patientLogin);
                startActivity(intent);
                // Removes this screen from the back stack once the user has moved on to account
                // selection.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Goes straight to the home screen when an auth token is already stored
    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty stored token counts as logged in. VerifiAccountWithOtp stores the token
        // after a successful OTP login.
        if(AppPreference.getAuthToken(this).toString().length() != 0  )
        {
            callHome();
        }
    }

    private void callHome(){
        setUpUserDetailsForAnalyticsFromSharedPreference();
        track(AnalyticsEvents.EVENT_LOGIN);
        Intent intent = new Intent(LoginPageWithSingleField.this, ContinuousCareHome.class);
        if ( getIntent().getExtras() != null )
        {
            // Every extra this screen was launched with is copied onto the home intent.
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    private void setUpActionBar(){
        actionBar = new CustomActionBar(this);
        // All zeros, so no action-bar icons are shown.
        actionBar.setIcons(
                0,
                0,
                0,
                0);
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setActionBarTitle(R.string.signin_title);
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish(); }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onSearchButtonClick(String queryText) {
            }
        });
    }

    //check if session Expired , password changed dailog open function
    public void showDialogToInformUserAuthFailure(int dialogState) {
        // Only LOG_OUT_STATE_SESSION_EXPIRED (1900) and LOG_OUT_STATE_PASSWORD_CHANGE (1901) build
        // a dialog. Any other value, including LOG_OUT_STATE_SIGN_OUT (1899) and the default -1,
        // returns without showing anything.
        String[] valueNames=null ;
        int[]  buttonColors =null;
        if(dialogState== LOG_OUT_STATE_SESSION_EXPIRED) {
             // Four strings in fixed order: title, description, negative button, positive button.
             valueNames = new String[]{
                    getString(R.string.session_expired_dialog_title)
                    , getString(R.string.session_expired_dialog_desc)
                    , getString(R.string.session_expired_dialog_button_negative)
                    , getString(R.string.session_expired_dialog_button_positive)};
             // Colors follow the same order as the strings; only the description uses the
             // secondary label color.
             buttonColors = new int[]{
                    Utils.getColor(this ,  R.color.app_label_color)
                    , Utils.getColor(this ,  R.color.app_label_color_secondary)
                    , Utils.getColor(this ,  R.color.app_label_color)
                    , Utils.getColor(this ,  R.color.app_label_color) };
        }else  if (dialogState== LOG_OUT_STATE_PASSWORD_CHANGE){
             valueNames = new String[]{
                     getString(R.string.settings_change_password_dialog_title)
                    , getString(R.string.settings_change_password_dialog_dialog)
                    , getString(R.string.settings_change_password_dialog_button_negative)
                    , getString(R.string.settings_change_password_dialog_button_positive)};
             buttonColors = new int[]{
                     Utils.getColor(this ,  R.color.app_label_color)
                    , Utils.getColor(this ,  R.color.app_label_color_secondary)
                    , Utils.getColor(this ,  R.color.app_label_color)
                    , Utils.getColor(this ,  R.color.app_label_color)};
        }else {
             return ;
        }
        FourViewCustomDialog customDialog = new FourViewCustomDialog(this, valueNames, buttonColors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }
            @Override
            public void positiveClicked() {

            }
        });
        // A transparent window background lets only the dialog's own layout show.
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is skipped when the activity is already destroyed, because a dialog cannot be
        // attached to a destroyed window.
        if (!isDestroyed())
        customDialog.show();
    }

}
