/*
 * Runs the screen where a patient enters a six-character one-time code, a new password and its
 * confirmation to claim an account and sign in. onCreate binds views, wires listeners, builds the
 * action bar, reads the PatientLogin and User passed in the launching Intent, then fills the
 * header from them. Reaching six characters in the code field sends a server check through
 * LoginService that sets isOtpIsValied, and validateFields will not continue until that flag is
 * true, the passwords pass local checks and the agreement box is ticked. A successful claim
 * response is parsed, the returned auth, user and organization values go into AppPreference, and
 * the home screen opens, while canSubmit blocks a second submit or resend while one request is
 * pending.
 */
package com.privonex.health.hppatient.home.login_flow;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.home.models.signup_models.User;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatePasswordWithOtp extends BaseActivity {

    /**
     * Shared gate for the submit and resend-code taps: cleared when a claim or resend request
     * starts and set back to true in their live success and failure callbacks, so only one such
     * request runs at a time.
     */
    boolean canSubmit = true;
    /**
     * Filled from the "USER" Intent extra and read without null checks by setValueInUi, the
     * agreement links and both network calls.
     */
    User user;
    /**
     * Filled from the "USERAUTH" extra; getLoginUsingEmail on it chooses between username and
     * phone throughout this class.
     */
    PatientLogin patientLogin;
    ImageView showPasswordCreateImageView, showPasswordConfirmImageView;
    boolean isCreatePasswordVisible = false;
    boolean isConfirmPasswordVisible = false;
    FloatingEditText editTextCreatePassword, editTextConfirmPassword,editTextPasswordOtp;
    /**
     * Font loaded in init and reapplied whenever a field switches back to password input, because
     * a password input type can change the field's typeface.
     */
    Typeface tf;
    /**
     * True only after the server accepts the code; set false when the trimmed length is not six,
     * when the server rejects the code, or when the check call fails.
     */
    boolean isOtpIsValied = false;
    CompoundCheckBox checkBoxAgree;

    TextViewBase viewTextAgree;
    RipplesButton signinSubmit;

    CachedImageView imageViewProviderIcon;
    MediumTextViewSecondary inFoTextTitle;
    SmallTextView viewTextSub2;
    MediumTextViewSecondary viewTextMobileNum;
    TextViewBase viewTextInfoResendOtp;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_create_password_with_otporpass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: init must find the views before setAction attaches listeners, and
        // getExtras must fill user and patientLogin before setValueInUi reads them.
        super.onCreate(savedInstanceState);
        init();
        setAction();
        // setUpActionBar also assigns progressViewLayout, which the claim request passes to
        // FetchCachedResponse.
        setUpActionBar();
        getExtras(getIntent());
        setValueInUi();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    private void getExtras (Intent intent){
        // Either extra missing leaves its field null, and setValueInUi would then fail on the
        // first dereference.
        if(intent != null && intent.getExtras() != null){
            patientLogin = (PatientLogin) intent.getExtras().getSerializable("USERAUTH");
            user = (User) intent.getExtras().getSerializable("USER");

        }
    }
    private void setValueInUi (){

        // Email logins show the username; phone logins show smsPhone when its trimmed value is
        // non-empty, otherwise phone, so an smsPhone of "  " trims to empty and the phone number
        // is shown.
        if(patientLogin.getLoginUsingEmail()) {
            viewTextMobileNum.setText(user.getUsername());
            viewTextSub2.setText(getString(R.string.signup_confirm_your_mobile_number_email));
        }else{
            viewTextSub2.setText(getString(R.string.signup_confirm_your_mobile_number_mobile));
            if (user.getSmsPhone().trim().length() != 0){
                viewTextMobileNum.setText(user.getSmsPhone().trim());
            } else {
                viewTextMobileNum.setText(user.getPhone().trim());
            }
        }
        // Builds two-colour HTML: the first string in grey and the second in blue; the whole view
        // is the resend tap target set up in setAction.
        String resendOtpHtml = "<font color=#5a5a5a>" + getString(R.string.signup_dont_resv_onr_1) + "</font> <font color=#03A9F4>" + getString(R.string.signup_dont_resv_onr_2) + "</font>";
        Utils.setHtmlTextToTextView(viewTextInfoResendOtp, resendOtpHtml);
        viewTextAgree.setText(getAgreementStatement());
        // LinkMovementMethod is needed for the ClickableSpans in the agreement text to receive
        // taps; without it they render but do nothing.
        viewTextAgree.setMovementMethod(LinkMovementMethod.getInstance());


        imageViewProviderIcon.setLoadingAndErrorImage(R.drawable.loading, R.drawable.cc_login_hospital_avatar_icon);
        imageViewProviderIcon.loadImageFromUrl(user.getOrganization().getLogo(), 1);
        inFoTextTitle.setText(user.getOrganization().getName());
    }



    /**
     * Replaces the template's "%1$s" and "%2$s" placeholders with link spans; TextUtils.replace
     * keeps the spans of the replacement texts, which plain String.format would drop.
     */
    private SpannableString getAgreementStatement() {
        String template = getString(R.string.login_agreement_statement);
        SpannableString termsAndConditionsCS = getClickableSpannableString(getString(R.string.terms_and_conditions),
                user.getOrganization().getTerms());
        // The privacy link is the organization's terms URL with "#privacy-policy" appended as a
        // fragment.
        SpannableString privacyPolicyCS = getClickableSpannableString(getString(R.string.privacy_policy),
                user.getOrganization().getTerms() + "#privacy-policy");
        CharSequence s = TextUtils.replace(template,
                new String[]{"%1$s", "%2$s"},
                new SpannableString[]{termsAndConditionsCS, privacyPolicyCS});

        return new SpannableString(s);
    }

    /**
     * Covers the whole text, from 0 to its length, with a colour span and a click span that opens
     * the given link in the browser.
     */
    private SpannableString getClickableSpannableString(String source, final String link) {
        SpannableString linkSpannableString = new SpannableString(source);
        linkSpannableString.setSpan(new ForegroundColorSpan(Utils.getColor(this, R.color.link_type_textview)), 0, linkSpannableString.length(), 0);
        linkSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Utils.openURLinBrowser(CreatePasswordWithOtp.this, link);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the underline a ClickableSpan draws by default, leaving the colour
                // span as the only link styling.
                ds.setUnderlineText(false);
            }
        }, 0, linkSpannableString.length(), 0);

        return linkSpannableString;

    }

    @Override
    protected String getActivityId() {
        return "CreatePasswordWithOtp";
    }

    void init() {
        // Font path comes from a string resource; the same Typeface is reused by both visibility
        // toggles.
        tf = Typeface.createFromAsset(getAssets(), getString(R.string.app_font_path));
        checkBoxAgree = findViewById(R.id.checkBoxAgree);
        inFoTextTitle = findViewById(R.id.inFoTextTitle);
        imageViewProviderIcon = findViewById(R.id.imageViewProviderIcon);
        editTextPasswordOtp = findViewById(R.id.editTextPasswordOtp);
        viewTextSub2 = findViewById(R.id.viewTextSub2);
        signinSubmit = findViewById(R.id.signinSubmit);
        viewTextMobileNum = findViewById(R.id.viewTextMobileNum);
        viewTextInfoResendOtp = findViewById(R.id.viewTextInfoResendOtp);
        editTextCreatePassword = findViewById(R.id.editTextCreatePassword);
        editTextConfirmPassword = findViewById(R.id.editTextConfirmPassword);
        showPasswordCreateImageView = findViewById(R.id.showPasswordCreateImageView);
        showPasswordConfirmImageView = findViewById(R.id.showPasswordConfirmImageView);
        viewTextAgree = findViewById(R.id.viewTextAgree);


        // Starts with focus in the code field, the first value validateFields checks.
        editTextPasswordOtp.setFocus();
    }


    /**
     * Shown when every other check passes but the agreement box is unticked; both button callbacks
     * are empty, so the dialog only informs, and the user must tick the box and submit again.
     */
    private void showTermsAndConditionDialog() {
        String[] viewTitles = {
                getString(R.string.terms_and_condition_dialog_title),
                getString(R.string.terms_and_condition_dialog_desc),
                getString(R.string.terms_and_condition_dialog_button_negative),
                getString(R.string.terms_and_condition_dialog_button_positive)};

        int[] viewColors = {
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color_secondary),
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color)};

        final FourViewCustomDialog fourViewDialog = new FourViewCustomDialog(this, viewTitles, viewColors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {

            }
        });

        // Clears the window background so only the dialog's own layout is drawn.
        fourViewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fourViewDialog.show();
    }

    private void setAction () {

        signinSubmit.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit only validates when no request is pending and checkManifestPermition
                // returns true for READ_PHONE_STATE; otherwise this tap does nothing further.
                if (canSubmit) {
                    if (checkManifestPermition(Manifest.permission.READ_PHONE_STATE))
                        validateFields();

                }
            }
        });


        viewTextInfoResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend is blocked while a claim or earlier resend is pending, since resendOTP
                // clears the same flag.
                if (canSubmit) {
                     resendOTP();
                }
            }
        });

        showPasswordCreateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is saved because setInputType can move the cursor; it is restored
                // after the type change.
                int start = editTextCreatePassword.getSelectionStart();
                int end = editTextCreatePassword.getSelectionEnd();
                isCreatePasswordVisible = !isCreatePasswordVisible;
                if (isCreatePasswordVisible) {
                    // The visible state uses the email-address text variation, which shows
                    // characters unmasked; the hidden state returns to the password variation.
                    editTextCreatePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    showPasswordCreateImageView.setImageResource(R.drawable.create_accnt_show_password);
                } else {
                    editTextCreatePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editTextCreatePassword.setTypeface(tf, Typeface.NORMAL);
                    showPasswordCreateImageView.setImageResource(R.drawable.create_accnt_hide_password);
                }

                // Restores the saved selection, so toggling while the cursor is mid-word leaves it
                // where it was.
                editTextCreatePassword.setSelection(start, end);
            }
        });

        showPasswordConfirmImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same save-toggle-restore sequence as the create-password toggle, with its own
                // visibility flag.
                int start = editTextConfirmPassword.getSelectionStart();
                int end = editTextConfirmPassword.getSelectionEnd();
                isConfirmPasswordVisible = !isConfirmPasswordVisible;
                if (isConfirmPasswordVisible) {
                    editTextConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    showPasswordConfirmImageView.setImageResource(R.drawable.create_accnt_show_password);
                } else {
                    editTextConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editTextConfirmPassword.setTypeface(tf, Typeface.NORMAL);
                    showPasswordConfirmImageView.setImageResource(R.drawable.create_accnt_hide_password);
                }

                editTextConfirmPassword.setSelection(start, end);

            }
        });


        editTextPasswordOtp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // When the code field loses focus with a trimmed length other than six, full
                // validation runs and stops at its first code check: empty text shows the
                // enter-code error, "12345" shows the length error.
                if (!hasFocus) {
                    if (editTextPasswordOtp.getText().toString().trim().length() != 6){
                        if (checkManifestPermition(Manifest.permission.READ_PHONE_STATE))
                            validateFields();
                    }
                }
            }
        });

        editTextCreatePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // On leaving the new-password field, empty text or fewer than eight trimmed
                // characters shows an error, so "abc1234" (seven) gets the minimum-8 message; a
                // valid value does not clear a shown error here.
                if (!hasFocus) {

                    if (editTextCreatePassword.getText().toString().trim().length() == 0) {
                        editTextCreatePassword.setValidateResult(false, getResources().getString(R.string.error_text_new_assword));
                    }else if (editTextCreatePassword.getText().toString().trim().length() < 8) {
                        editTextCreatePassword.setValidateResult(false,  getResources().getString(R.string.error_Password_must_be_minimum_8));
                    }

                }
            }
        });

        editTextPasswordOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change that leaves exactly six trimmed characters sends one server check,
                // whether the sixth was typed or "123456" was pasted; any other length clears the
                // flag without a request.
                if (editTextPasswordOtp.getText().toString().trim().length() == 6){
                    patientValidateOtp();
                }else {
                    isOtpIsValied = false;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Checks run in a fixed order and return at the first failure, marking only that field: code
     * present, code length six, code accepted by the server, both passwords present, new password
     * at least eight characters, passwords equal, agreement ticked.
     */
    private void validateFields() {

        if (Utils.textIsEmpty(editTextPasswordOtp)) {
            editTextPasswordOtp.setValidateResult(false, getResources().getString(R.string.error_text_Please_enter_the_OTP));
            return;
        }

        // Length is measured after trimming, so " 12345 " counts as five.
        if (editTextPasswordOtp.getText().toString().trim().length() != 6){
            editTextPasswordOtp.setValidateResult(false, getResources().getString(R.string.error_text_otp_length_error));
            return;
        }

        // This flag is set only by the asynchronous check, so a correct six-character code fails
        // here until that response has arrived.
        if (isOtpIsValied == false){
            editTextPasswordOtp.setValidateResult(false, getResources().getString(R.string.error_text_otp_incorrect));
            return;
        }

        if (Utils.textIsEmpty(editTextCreatePassword)) {
            editTextCreatePassword.setValidateResult(false, getResources().getString(R.string.error_text_new_assword));
            return;
        }

        if (Utils.textIsEmpty(editTextConfirmPassword)) {
            editTextConfirmPassword.setValidateResult(false, getResources().getString(R.string.error_text_retype_new_password));
            return;
        }

        if (editTextCreatePassword.getText().toString().trim().length() < 8) {
            editTextCreatePassword.setValidateResult(false,  getResources().getString(R.string.error_Password_must_be_minimum_8));
            return;
        }

        // Both sides are trimmed before comparing, so "secret12 " and "secret12" match, and the
        // trimmed values are what the claim request sends.
        if (!editTextConfirmPassword.getText().toString().trim().equals(editTextCreatePassword.getText().toString().trim())) {
            editTextConfirmPassword.setValidateResult(false, getResources().getString(R.string.error_text_new_password_do_not_match));
            return;
        }

        if (!checkBoxAgree.isChecked()) {
            showTermsAndConditionDialog();
            return;
        }

        // Cleared before the request so a second tap cannot start another claim; reset in the live
        // success and error callbacks.
        canSubmit = false;
        patientClaimAccountWithMobileNumber();

    }


    private void patientValidateOtp() {
        LoginService service = new LoginService();
        // Sends the username for email logins and the trimmed phone otherwise, with the trimmed
        // code; the response drives the field's validation mark and the isOtpIsValied flag.
        service.patientValidateOtp(this, user, patientLogin.getLoginUsingEmail() ? user.getUsername() : user.getPhone().trim(), editTextPasswordOtp.getText().toString().trim(), "", new LoginService.ServiceListener<PatientLogin>() {
            @Override
            public void serviceSuccess(PatientLogin otpResponse) {

                try {
                    // A thrown exception, such as from a null response, is printed and leaves
                    // isOtpIsValied unchanged.
                    if (otpResponse.getStatus()) {
                        editTextPasswordOtp.setValidateResult(true, "");
                        isOtpIsValied = true;
                    } else {
                        editTextPasswordOtp.setValidateResult(false, otpResponse.getErr());
                        isOtpIsValied = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void serviceFailed() {
                isOtpIsValied = false;
            }
        });
    }


    private void patientClaimAccountWithMobileNumber () {
        // Uses progressViewLayout, assigned in setUpActionBar, as the progress view for this
        // request.
        FetchCachedResponse claimAccount = new FetchCachedResponse(this, ApiConstant.PATIENT_CLAIM_ACCOUNT_WITH_MOBILE_NUMBER,
                false, progressViewLayout);

        // Field names and values below are paired by index, ten each; adding or reordering one
        // array without the other sends values under the wrong names.
        String[] stringArr = {"userId",
                "username",
                "otp",
                "password",
                "confirmPassword",
                "deviceId",
                "appVersion",
                "deviceName",
                "deviceType",
                "organizationId"
        };
        String [] values = {
                user.getId(),
                patientLogin.getLoginUsingEmail() ? user.getUsername() : user.getPhone().trim(),
                editTextPasswordOtp.getText().toString().trim(),
                editTextCreatePassword.getText().toString().trim(),
                editTextConfirmPassword.getText().toString().trim(),
                Utils.getDeviceID(this),
                Utils.getAppVersionName(this),
                ApiConstant.DEVICE_NAME,
                ApiConstant.DEVICE_TYPE,
                user.getOrganization().getId()};

        // Only the field names are logged; the values include the OTP and passwords
        for (int start = 0; start < stringArr.length; start++) {
            Log.v("LOG", "01Dec2017 Name " + stringArr[start]);
        }
        claimAccount.postResponse(stringArr,  values, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String postData) {
                // A cached response is only logged; it neither resets canSubmit nor is parsed.
                Log.v("LOG", "01Dec2017 successResponse");
            }

            @Override
            public void responseFromLive(String postData) {
                Log.v("LOG", "01Dec2017 successResponse");
                // canSubmit is reset before parsing, so a parse failure or rejected claim still
                // lets the user submit again.
                canSubmit = true;
                parseApiResponse(postData);
            }


            @Override
            public void responseFromLiveError(String errorMessage) {
                canSubmit = true;
            }
        });

    }


    /**
     * Maps the response with the shared ObjectMapper and proceeds only when the object, its
     * userAuth and that user exist and status is true; every exception is printed and the user
     * stays on this screen.
     */
    private void parseApiResponse(String responsePost) {
        try {

            android.util.Log.e("responseFromLive", "response received");
            // This local shadows the field, so from here patientLogin is the server's response
            // while user is still the object from the Intent.
            PatientLogin patientLogin = AppController.getObjectMapper().readValue(responsePost, PatientLogin.class);

            if(patientLogin != null && patientLogin.getUserAuth() != null && patientLogin.getUserAuth().getUser() != null){
                try {
                    if (patientLogin.getStatus()) {
                        if(patientLogin.getUserAuth() != null){
                            if(patientLogin.getAuthToken() != null){
                                // The auth token is stored only when non-null, but
                                // savePRIMARY_TOKEN below is called with it either way.
                                AppPreference.setAuthToken( patientLogin.getAuthToken(), CreatePasswordWithOtp.this);
                            }
                            AppPreference.savePRIMARY_TOKEN(CreatePasswordWithOtp.this, patientLogin.getAuthToken());

                            // Each user value is stored only when present, so a missing one leaves
                            // the earlier preference value in place.
                            if(patientLogin.getUserAuth().getUser() != null){
                                if(patientLogin.getUserAuth().getUser().getId() != null){
                                    AppPreference.setUserId(patientLogin.getUserAuth().getUser().getId(), CreatePasswordWithOtp.this);
                                }
                                if(patientLogin.getUserAuth().getUser().getProfileIcon() != null){
                                    AppPreference.setUserProfileImage( patientLogin.getUserAuth().getUser().getProfileIcon(), CreatePasswordWithOtp.this);
                                }
                                if(patientLogin.getUserAuth().getUser().getFullName() != null){
                                    AppPreference.setUserFullName( patientLogin.getUserAuth().getUser().getFullName(), CreatePasswordWithOtp.this);
                                    AppPreference.setPrimaryUserFullName( patientLogin.getUserAuth().getUser().getFullName(), CreatePasswordWithOtp.this);
                                }
                                if(patientLogin.getUserAuth().getUser().getUsername() != null){
                                    AppPreference.setUserName( patientLogin.getUserAuth().getUser().getUsername(), CreatePasswordWithOtp.this);
                                }
                                if(patientLogin.getUserAuth().getUser().getNodeId() != null){
                                    AppPreference.setUserNodeId( patientLogin.getUserAuth().getUser().getNodeId(), CreatePasswordWithOtp.this);
                                }
                                if(patientLogin.getOrgUuid() != null){
                                    Log.v("LOGgetOrgUuid", patientLogin.getOrgUuid());
                                    AppPreference.setOrganizationUUId( patientLogin.getOrgUuid(), CreatePasswordWithOtp.this);
                                }
                            }
                            Log.v("LOG", "11Jan2017  before if ");
                            // Terms and org UUID come from the response, but organization id,
                            // adherence flag and name come from the Intent's user.
                            if(patientLogin.getOrganization() != null){
                                AppPreference.setTerms(patientLogin.getOrganization().getTerms(), CreatePasswordWithOtp.this);
                                Log.v("LOGgetOrgUuidbefore", patientLogin.getOrgUuid());
                                AppPreference.setOrganizationId(user.getOrganization().getId(), CreatePasswordWithOtp.this);
                                AppPreference.setOrganizationUUId( patientLogin.getOrgUuid(), CreatePasswordWithOtp.this);
                                // Concatenating with "" stores the adherence value as a string.
                                AppPreference.setHasAdherence("" + user.getOrganization().getHasAdherence(), CreatePasswordWithOtp.this);
                                AppPreference.setOrganizationName(CreatePasswordWithOtp.this, user.getOrganization().getName());
                                Log.v("LOG", "11Jan2017  ORG ID " + user.getOrganization().getId());
                            }
                            // The patient UUID is read from the raw JSON: the first element of the
                            // "patient" array; a missing array, empty array or missing "uuid"
                            // throws a JSONException that is swallowed, leaving the UUID unsaved
                            // while sign-in still continues.
                            try{
                                JSONObject responseJson = new JSONObject(responsePost);
                                JSONArray jsonArray = responseJson.getJSONArray("patient");
                                JSONObject patientJson = jsonArray.getJSONObject(0);
                                AppPreference.setUserUUId(patientJson.getString("uuid"), CreatePasswordWithOtp.this);
                                AppPreference.savePRIMARY_PID(CreatePasswordWithOtp.this, patientJson.getString("uuid"));
                            }catch (JSONException jsonException){
                            }
                        }
                        // Reached whenever status is true, even if some preferences above were
                        // skipped.
                        callDashboard();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Analytics details are read from preferences, so this must run after parseApiResponse has
     * stored them; it then logs the login event, opens the home screen, returns RESULT_OK to the
     * caller and closes this screen.
     */
    private void callDashboard() {
        setUpUserDetailsForAnalyticsFromSharedPreference();
        track(AnalyticsEvents.EVENT_LOGIN);
        startActivity(new Intent(CreatePasswordWithOtp.this, ContinuousCareHome.class));
        setResult(RESULT_OK);
        finish();
    }




    /**
     * Clears canSubmit for the duration of the resend call and sets it back on success or failure,
     * regardless of the response content.
     */
    private void resendOTP() {
        canSubmit = false;
        LoginService.resendVerifyPhoneOTP(patientLogin, user, this, "", new LoginService.ServiceListener<PatientLogin>() {
            @Override
            public void serviceSuccess(PatientLogin resendResponse) {
                canSubmit = true;
            }

            @Override
            public void serviceFailed() {
                canSubmit = true;
            }
        });
    }

    /**
     * Leaving this screen only finishes it; no result is set, so the caller gets the default
     * result.
     */
    private void callSingleFieldLoginActivity() {
        finish();
    }


    @Override
    public void onBackPressed() {
        // The system back key and the action bar back button take the same path.
        callSingleFieldLoginActivity();
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);

        // The progress view must exist before any claim request, because
        // patientClaimAccountWithMobileNumber passes this field on.
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        customActionBar.setActionBarTitle(R.string.signin_Create_a_Password);

        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String query) {

            }

            @Override
            public void onBackButtonCLick() {
                callSingleFieldLoginActivity();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });
    }

    /**
     * Assigned only in setUpActionBar, which onCreate calls before any listener can start a
     * request.
     */
    View progressViewLayout;
}
