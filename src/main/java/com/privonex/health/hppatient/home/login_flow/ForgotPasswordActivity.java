/*
 * Runs a password reset screen. The user proves they own the account with a six-digit OTP sent to
 * their phone or email, then sets a new password of at least 8 characters. On creation it reads
 * the login and user objects from the intent, fills the header from the user's organization and
 * requests an OTP at once. Entering the sixth digit starts a server check that sets isOtpIsValied;
 * the submit button then runs ordered field checks and posts the reset. A successful reply is
 * stored in AppPreference and the home screen opens, while canSubmit stops the resend link and
 * submit button from starting a request while one is pending.
 */
package com.privonex.health.hppatient.home.login_flow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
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

public class ForgotPasswordActivity extends BaseActivity {
    /**
     * Font loaded from the app asset in init; it is put back when a password field is hidden
     * again, because switching to a password input type changes the field's typeface.
     */
    Typeface tf;
    /**
     * Progress view taken from the custom action bar in setUpActionBar and handed to each
     * FetchCachedResponse, so setUpActionBar must run before any reset request is posted.
     */
    View progressViewLayout;
    MediumTextViewSecondary inFoTextTitle;

    CachedImageView imageViewProviderIcon;
    RipplesButton signinSubmit;

    FloatingEditText editTextPasswordOtp, editTextCreatePassword, editTextConfirmPassword;
    SmallTextView viewTextSub2;

    MediumTextViewSecondary viewTextMobileNum;
    TextViewBase viewTextInfoResendOtp;
    TextViewBase viewTextAgree;

    /**
     * Shared busy flag: resendOTP and the submit path set it to false while a request is pending
     * and their callbacks set it back, so button taps in between are ignored.
     */
    boolean canSubmit = true;
    /**
     * Read from the "USERAUTH" extra; its getLoginUsingEmail choice decides whether the username
     * or the phone identifies the account in every request made here.
     */
    PatientLogin patientLogin;
    User user;
    ImageView showPasswordCreateImageView;
    ImageView showPasswordConfirmImageView;
    boolean isCreatePasswordVisible = false;
    boolean isConfirmPasswordVisible = false;
    /**
     * True only after the server has accepted the code currently in the OTP field; any edit that
     * leaves a length other than six clears it.
     */
    boolean isOtpIsValied = false;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_forgot_password_with_otporpass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: views must be found before listeners attach, the action bar supplies
        // progressViewLayout, and getExtras must fill patientLogin and user before setValueInUi
        // reads them.
        init();
        setAction();
        setUpActionBar();
        getExtras(getIntent());
        setValueInUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getActivityId() {
        return "ForgotPasswordActivity";
    }

    /**
     * Both extras are needed: without them patientLogin and user stay null, and setValueInUi reads
     * them with no null check.
     */
    private void getExtras(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            patientLogin = (PatientLogin) intent.getExtras().getSerializable("USERAUTH");
            user = (User) intent.getExtras().getSerializable("USER");
        }
    }

    /**
     * Builds two-colour HTML labels, sends the first OTP and shows where it was sent, choosing the
     * email wording or the mobile wording from patientLogin.
     */
    private void setValueInUi() {
        String resendOtpHtml = "<font color=#5a5a5a>" + getString(R.string.signup_dont_resv_onr_1) + "</font>" + " " + "<font color=#0192ff>" + getString(R.string.signup_dont_resv_onr_2) + "</font>";
        Utils.setHtmlTextToTextView(viewTextInfoResendOtp, resendOtpHtml);

        String agreeHtml = "<font color=#5a5a5a>" + getString(R.string.login_I_agree_to_1) + "</font>" + " " + "<font color=#0192ff>" + getString(R.string.login_I_agree_to_2) + "</font>";
        Utils.setHtmlTextToTextView(viewTextAgree, agreeHtml);

        // The OTP is requested as soon as the screen opens; canSubmit starts true, so this first
        // call always goes through.
        resendOTP();
        if (patientLogin.getLoginUsingEmail()) {
            viewTextMobileNum.setText(user.getUsername());
            viewTextSub2.setText(getString(R.string.signup_confirm_your_mobile_number_email));
        } else {
            viewTextSub2.setText(getString(R.string.signup_confirm_your_mobile_number_mobile));
            // Shows the SMS phone when it is not blank after trimming, otherwise the main phone;
            // for example an SMS phone of "  " trims to empty, so getPhone is shown. The OTP check
            // and the reset request still use getPhone.
            viewTextMobileNum.setText((user.getSmsPhone().trim().length() != 0) ? user.getSmsPhone().trim() : user.getPhone().trim());
        }
        imageViewProviderIcon.setLoadingAndErrorImage(R.drawable.loading, R.drawable.cc_login_hospital_avatar_icon);
        imageViewProviderIcon.loadImageFromUrl(user.getOrganization().getLogo(), 1);
        inFoTextTitle.setText(user.getOrganization().getName());
    }

    void init() {
        tf = Typeface.createFromAsset(getAssets(), getString(R.string.app_font_path));
        // The result is ignored here; the submit handler and the OTP focus listener check the same
        // permission again before validating.
        checkManifestPermition(Manifest.permission.READ_PHONE_STATE);

        editTextPasswordOtp = (FloatingEditText) findViewById(R.id.editTextPasswordOtp);
        inFoTextTitle = (MediumTextViewSecondary) findViewById(R.id.inFoTextTitle);
        imageViewProviderIcon = (CachedImageView) findViewById(R.id.imageViewProviderIcon);
        signinSubmit = (RipplesButton) findViewById(R.id.signinSubmit);
        viewTextSub2 = (SmallTextView) findViewById(R.id.viewTextSub2);

        viewTextMobileNum = (MediumTextViewSecondary) findViewById(R.id.viewTextMobileNum);
        viewTextInfoResendOtp = (TextViewBase) findViewById(R.id.viewTextInfoResendOtp);


        editTextCreatePassword = (FloatingEditText) findViewById(R.id.editTextCreatePassword);
        editTextConfirmPassword = (FloatingEditText) findViewById(R.id.editTextConfirmPassword);

        showPasswordCreateImageView = (ImageView) findViewById(R.id.showPasswordCreateImageView);
        showPasswordConfirmImageView = (ImageView) findViewById(R.id.showPasswordConfirmImageView);
        viewTextAgree = (TextViewBase) findViewById(R.id.viewTextAgree);
        editTextPasswordOtp.setFocus();
    }

    private void setAction() {
        signinSubmit.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while a resend or reset is pending, or while the phone-state
                // permission check returns false.
                if (canSubmit && checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                    validateFields();
                }
            }
        });

        viewTextInfoResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOTP();
            }
        });

        // By This Way Cursor Position will be same after Click
        showPasswordCreateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selection is saved before the type change and put back afterwards.
                int selectionStart = editTextCreatePassword.getSelectionStart();
                int selectionEnd = editTextCreatePassword.getSelectionEnd();
                isCreatePasswordVisible = !isCreatePasswordVisible;

                if (isCreatePasswordVisible) {
                    // The email-address variation is used as a plain visible-text type, so the
                    // characters show unmasked.
                    editTextCreatePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    showPasswordCreateImageView.setImageResource(R.drawable.create_accnt_show_password);
                } else {
                    editTextCreatePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editTextCreatePassword.setTypeface(tf, Typeface.NORMAL);
                    showPasswordCreateImageView.setImageResource(R.drawable.create_accnt_hide_password);
                }
                editTextCreatePassword.setSelection(selectionStart, selectionEnd);
            }
        });

        // By This Way Cursor Position will be same after Click
        showPasswordConfirmImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectionStart = editTextConfirmPassword.getSelectionStart();
                int selectionEnd = editTextConfirmPassword.getSelectionEnd();
                isConfirmPasswordVisible = !isConfirmPasswordVisible;

                if (isConfirmPasswordVisible) {
                    editTextConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    showPasswordConfirmImageView.setImageResource(R.drawable.create_accnt_show_password);
                } else {
                    editTextConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editTextConfirmPassword.setTypeface(tf, Typeface.NORMAL);
                    showPasswordConfirmImageView.setImageResource(R.drawable.create_accnt_hide_password);
                }
                editTextConfirmPassword.setSelection(selectionStart, selectionEnd);
            }
        });

        // Runs on focus loss only. An empty field gets the new-password error and a trimmed length
        // under 8 gets the minimum-length error; a valid entry sets no result, so an earlier error
        // is not cleared here.
        editTextCreatePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (editTextCreatePassword.getText().toString().trim().length() == 0) {
                        editTextCreatePassword.setValidateResult(false, getResources().getString(R.string.error_text_new_assword));
                    } else if (editTextCreatePassword.getText().toString().trim().length() < 8) {
                        editTextCreatePassword.setValidateResult(false, getResources().getString(R.string.error_Password_must_be_minimum_8));
                    }
                }
            }
        });

        editTextPasswordOtp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Since the length is not six here, validateFields can only stop at its first two
                // checks, showing the empty-OTP or wrong-length error and never reaching the
                // password checks.
                if (!hasFocus && editTextPasswordOtp.getText().toString().trim().length() != 6
                        && checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                    validateFields();
                }
            }
        });

        editTextPasswordOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change that leaves exactly six trimmed characters sends a new check. For
                // example typing "12345" then "6" sends one, and deleting back to five characters
                // clears the flag.
                if (editTextPasswordOtp.getText().toString().trim().length() == 6) {
                    patientValidateOtp();
                } else {
                    isOtpIsValied = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends the trimmed code with the same identifier the reset request uses: the username for
     * email logins, the trimmed phone otherwise.
     */
    private void patientValidateOtp() {
        LoginService loginService = new LoginService();
        loginService.patientValidateOtp(this,
                user,
                (patientLogin.getLoginUsingEmail()) ? user.getUsername() : user.getPhone().trim(),
                editTextPasswordOtp.getText().toString().trim(),
                "",
                new LoginService.ServiceListener<PatientLogin>() {

                    @Override
                    public void serviceSuccess(PatientLogin patientLogin) {
                        try {
                            // A true status marks the code valid and clears the field error; a
                            // false status shows the server's message on the OTP field.
                            if (patientLogin.getStatus()) {
                                isOtpIsValied = true;
                                editTextPasswordOtp.setValidateResult(true, "");
                            } else {
                                editTextPasswordOtp.setValidateResult(false, patientLogin.getErr());
                                isOtpIsValied = false;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void serviceFailed() {
                        // A failed call marks the code invalid without showing any message, so the
                        // user sees the error only when validateFields runs.
                        isOtpIsValied = false;
                    }
                }
        );
    }

    /**
     * Checks run in order and stop at the first failure, each showing its error on the field
     * concerned. The OTP must already be server-validated before any password check runs, and the
     * passwords are compared after trimming, so "abcdefgh " matches "abcdefgh".
     */
    private void validateFields() {
        if (Utils.textIsEmpty(editTextPasswordOtp)) {
            editTextPasswordOtp.setValidateResult(false, getResources().getString(R.string.error_text_Please_enter_the_OTP));
        } else if (editTextPasswordOtp.getText().toString().trim().length() != 6) {
            editTextPasswordOtp.setValidateResult(false, getResources().getString(R.string.error_text_otp_length_error));
        } else if (!isOtpIsValied) {
            editTextPasswordOtp.setValidateResult(false, getResources().getString(R.string.error_text_otp_incorrect));
        } else if (Utils.textIsEmpty(editTextCreatePassword)) {
            editTextCreatePassword.setValidateResult(false, getResources().getString(R.string.error_text_new_assword));
        } else if (Utils.textIsEmpty(editTextConfirmPassword)) {
            editTextConfirmPassword.setValidateResult(false, getResources().getString(R.string.error_text_retype_new_password));
        } else if (editTextCreatePassword.getText().toString().trim().length() < 8) {
            editTextCreatePassword.setValidateResult(false, getResources().getString(R.string.error_Password_must_be_minimum_8));
        } else if (editTextConfirmPassword.getText().toString().trim().length() < 8) {
            editTextConfirmPassword.setValidateResult(false, getResources().getString(R.string.error_Password_must_be_minimum_8));
        } else if (!editTextConfirmPassword.getText().toString().trim().equals(editTextCreatePassword.getText().toString().trim())) {
            editTextConfirmPassword.setValidateResult(false, getResources().getString(R.string.error_text_new_password_do_not_match));
        } else {
            // Cleared before posting so further submit taps and resends are ignored until a live
            // reply or error callback sets it back.
            canSubmit = false;
            patientClaimAccountWithMobileNumber();
        }
    }

    private void patientClaimAccountWithMobileNumber() {

        FetchCachedResponse cachedResponse = new FetchCachedResponse(this, ApiConstant.PATIENT_CLAIM_ACCOUNT_WITH_MOBILE_NUMBER, false, progressViewLayout);
        // keys and values are parallel arrays: values[i] is sent under keys[i], so a new field
        // needs an entry in both at the same index and a matching bound in the logging loop.
        String[] keys = {"username",
                "otp",
                "password",
                "confirmPassword",
                "deviceId",
                "appVersion",
                "deviceName",
                "deviceType",
                "isSetPassword",
                "organizationId"
        };

        String values[] = {
                (patientLogin.getLoginUsingEmail()) ? user.getUsername() : user.getPhone().trim(),
                editTextPasswordOtp.getText().toString().trim(),
                editTextCreatePassword.getText().toString().trim(),
                editTextConfirmPassword.getText().toString().trim(),
                Utils.getDeviceID(this),
                Utils.getAppVersionName(this),
                ApiConstant.DEVICE_NAME,
                ApiConstant.DEVICE_TYPE,
                "1",
                user.getOrganization().getId()
        };

        // Logs only the key names, not the OTP or passwords held in values.
        for (int i = 0; i < 10; i++) {
            Log.v("LOG", "01Dec2017 Name " + keys[i]);
        }
        cachedResponse.postResponse(keys, values, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseText) {
                // A cached reply is only logged: it neither parses the response nor resets
                // canSubmit, so the screen stays busy unless a live reply or error follows.
                Log.v("LOG", "01Dec2017 successResponse ");
            }

            @Override
            public void responseFromLive(String responseText) {
                Log.v("LOG", "01Dec2017 successResponse ");
                canSubmit = true;
                // canSubmit is restored before parsing, so a failed reset leaves the form ready
                // for another try.
                parseApiResponse(responseText);
            }

            @Override
            public void responseFromLiveError(String responseText) {
                canSubmit = true;
            }
        });
    }

    private void parseApiResponse(String responseText) {
        try {
            // Malformed JSON throws here and is caught by the outer handler, which only prints the
            // trace and leaves the screen as it is.
            PatientLogin patientLogin = AppController.getObjectMapper().readValue(responseText, PatientLogin.class);
            // A successful response without userAuth or its user returns here, so nothing is
            // stored for it.
            if (patientLogin == null) {
                return;
            }
            // A true status still needs userAuth and its user; otherwise the method returns with
            // nothing saved and the user stays on this screen.
            if (patientLogin.getStatus() && (patientLogin.getUserAuth() == null || patientLogin.getUserAuth().getUser() == null)) {
                return;
            }

            try {
                if (patientLogin.getStatus()) {
                    if (patientLogin.getUserAuth() != null) {

                        // The auth token is saved only when present, but savePRIMARY_TOKEN on the
                        // next line is called with whatever getAuthToken returns, null included.
                        if (patientLogin.getAuthToken() != null)
                            AppPreference.setAuthToken(patientLogin.getAuthToken(), this);

                        AppPreference.savePRIMARY_TOKEN(this, patientLogin.getAuthToken());
                        if (patientLogin.getUserAuth().getUser() != null) {
                            if (patientLogin.getUserAuth().getUser().getId() != null)
                                AppPreference.setUserId(patientLogin.getUserAuth().getUser().getId(), this);
                            if (patientLogin.getUserAuth().getUser().getProfileIcon() != null)
                                AppPreference.setUserProfileImage(patientLogin.getUserAuth().getUser().getProfileIcon(), this);
                            if (patientLogin.getUserAuth().getUser().getFullName() != null) {
                                AppPreference.setUserFullName(patientLogin.getUserAuth().getUser().getFullName(), this);
                                AppPreference.setPrimaryUserFullName(patientLogin.getUserAuth().getUser().getFullName(), this);
                            }
                            if (patientLogin.getUserAuth().getUser().getUsername() != null)
                                AppPreference.setUserName(patientLogin.getUserAuth().getUser().getUsername(), this);
                            if (patientLogin.getUserAuth().getUser().getNodeId() != null)
                                AppPreference.setUserNodeId(patientLogin.getUserAuth().getUser().getNodeId(), this);
                            if (patientLogin.getOrgUuid() != null) {
                                Log.v("LOGgetOrgUuid", patientLogin.getOrgUuid());
                                AppPreference.setOrganizationUUId(patientLogin.getOrgUuid(), this);
                            }
                        }
                        Log.v("LOG", "11Jan2017  before if ");
                        // The organization ID comes from the response's own organization object,
                        // not from the user passed in the intent.
                        if (patientLogin.getOrganization() != null) {
                            AppPreference.setOrganizationId(patientLogin.getOrganization().getId(), this);
                            Log.v("LOG", "11Jan2017  ORG ID " + patientLogin.getOrganization().getId());
                        }

                        try {
                            // The patient UUID is read from the raw JSON, not the mapped object.
                            // If "patient" is missing or empty, getJSONObject(0) or getString
                            // throws JSONException; it is ignored, the UUID preferences stay
                            // unchanged and the dashboard still opens.
                            JSONArray patientArray = new JSONObject(responseText).getJSONArray("patient");
                            JSONObject patientObject = patientArray.getJSONObject(0);
                            AppPreference.setUserUUId(patientObject.getString("uuid"), this);
                            AppPreference.savePRIMARY_PID(this, patientObject.getString("uuid"));
                        } catch (JSONException e) {

                        }
                        callDashboard();
                    }
                } else {
                    // A false status shows the server's error on the OTP field, even when the
                    // failure concerns the password.
                    editTextPasswordOtp.setValidateResult(false, patientLogin.getErr());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Analytics user details are read back from shared preferences, so this must run only after
     * parseApiResponse has stored them.
     */
    private void callDashboard() {
        setUpUserDetailsForAnalyticsFromSharedPreference();
        track(AnalyticsEvents.EVENT_LOGIN);
        Intent intent = new Intent(this, ContinuousCareHome.class);
        // RESULT_OK is set for a caller that started this screen for a result, and finish removes
        // the reset screen from the back stack.
        setResult(Activity.RESULT_OK, intent);
        startActivity(intent);
        finish();
    }

    /**
     * Going back just closes the screen, returning to whatever activity started it.
     */
    private void callSingleFieldLoginActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        callSingleFieldLoginActivity();
    }

    /**
     * A tap during a pending resend or reset is ignored; success and failure both re-enable the
     * flag without showing a message.
     */
    private void resendOTP() {
        if (canSubmit) {
            canSubmit = false;
            LoginService.resendVerifyPhoneOTP(patientLogin, user, this, "", new LoginService.ServiceListener<PatientLogin>() {
                @Override
                public void serviceSuccess(PatientLogin patientLogin) {
                    canSubmit = true;
                }

                @Override
                public void serviceFailed() {
                    canSubmit = true;
                }
            });
        }
    }

    /**
     * Registers the action bar's progress view with the base activity and stores it for reset
     * requests; the action bar back button closes the screen like the system back button.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        customActionBar.setActionBarTitle(R.string.signin_forgot_Password);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                callSingleFieldLoginActivity();
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String searchKeyWord) {

            }
        });
    }
}
