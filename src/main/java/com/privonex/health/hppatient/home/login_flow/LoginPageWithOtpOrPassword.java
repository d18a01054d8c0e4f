/*
 * Signs a patient in by password or by one-time code for an account picked in an earlier step,
 * which arrives as the serialized "USERAUTH" and "USER" intent extras. Two radio buttons switch
 * one input field between a 64-character password mode and a 6-digit numeric code mode. Choosing
 * code mode asks the server to send a code, and typing the sixth digit has the server check it.
 * Submitting posts the identifier, the secret and device details, and a successful reply is saved
 * to preferences before the dashboard opens. The canSubmit flag blocks new code sends and logins
 * from this screen while one is pending, and isOtpIsValied carries the code check result to the
 * submit step.
 */
package com.privonex.health.hppatient.home.login_flow;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.home.models.signup_models.User;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPageWithOtpOrPassword extends BaseActivity {
    MediumTextViewSecondary inFoTextTitle;
    MediumTextViewSecondary mobileNumberText;
    CachedImageView imageViewProviderIcon;
    SmallTextView labelMobileNumberInfo;
    FloatingEditText editTextPasswordOrOtp;
    RipplesButton signinButton;
    View progressViewLayout;
    TextViewBase forgotOtpOrPass;
    CompoundCheckBox cbxRememberMe;
    /**
     * Cleared before a code send or a login request and set back when that request reports back.
     * The sign-in button, the keyboard Done action and both code-send paths ignore input while it
     * is false.
     */
    boolean canSubmit = true;
    RadioButtonCustom radioButtonPassword, radioButtonOTP;
    Typeface tf;
    /**
     * Account read from the intent and never replaced here. The organization id, name and
     * adherence flag saved after login come from it, not from the login reply.
     */
    User user;
    /**
     * Its getLoginUsingEmail flag decides whether the username or the phone is the identifier, and
     * it is passed on to code sends and to the forgot-password screen. The reply parsed in
     * parseApiResponse is a separate local of the same name.
     */
    PatientLogin patientLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. Views must be looked up before setAction attaches listeners to them.
        // setUpActionBar assigns progressViewLayout, which later login requests use. The extras
        // must be read before setValueInUi dereferences user and patientLogin.
        init();
        setAction();
        setUpActionBar();
        getExtras(getIntent());
        setValueInUi();
    }

    /**
     * Callers must supply both "USERAUTH" and "USER" as Serializable extras, because setValueInUi
     * reads both fields without null checks.
     */
    private void getExtras(Intent intent) {
        if (intent != null) {
            if (intent.getExtras() != null) {
                patientLogin = (PatientLogin) intent.getExtras().getSerializable("USERAUTH");
                user = (User) intent.getExtras().getSerializable("USER");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void init() {

        // Custom font loaded from the asset path held in resources; it is reapplied whenever the
        // field goes back to password input.
        tf = Typeface.createFromAsset(getAssets(), getString(R.string.app_font_path));

        // The result is ignored here; the same check is repeated and enforced on every submit.
        checkManifestPermition(Manifest.permission.READ_PHONE_STATE);

        inFoTextTitle = findViewById(R.id.inFoTextTitle);
        imageViewProviderIcon = findViewById(R.id.imageViewProviderIcon);
        labelMobileNumberInfo = findViewById(R.id.labelMobileNumberInfo);
        mobileNumberText = findViewById(R.id.mobileNumberText);
        editTextPasswordOrOtp = findViewById(R.id.editTextPasswordOrOtp);
        signinButton = findViewById(R.id.signinButton);
        forgotOtpOrPass = findViewById(R.id.forgotOtpOrPass);

        radioButtonPassword = findViewById(R.id.radioButtonPassword);
        radioButtonOTP = findViewById(R.id.radioButtonOTP);


        // Listeners are not attached yet, since setAction runs after init. The password mode's
        // input type and typeface are therefore applied by hand below rather than by the radio
        // listener.
        radioButtonPassword.setChecked(true);
        editTextPasswordOrOtp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Set after the input type because switching to a password variation can change the
        // field's typeface.
        editTextPasswordOrOtp.setTypeface(tf, Typeface.NORMAL);


        cbxRememberMe = findViewById(R.id.cbxRememberMe);
    }

    /**
     * Result of the last server check of a six-digit code. validateText refuses a code login while
     * this is false, and any edit that leaves a length other than six resets it.
     */
    boolean isOtpIsValied = false;

    /**
     * For phone logins the SMS number wins when it is non-blank. For example, SMS " 555 " with
     * phone "123" shows "555", while an empty SMS number shows "123".
     */
    private void setValueInUi() {

        // setting information
        if (patientLogin.getLoginUsingEmail()) {
            labelMobileNumberInfo.setText(getString(R.string.login_email_or_phone_single_label_Email));
            mobileNumberText.setText(user.getUsername());
        } else {
            labelMobileNumberInfo.setText(getString(R.string.login_email_or_phone_single_label_Phone));

            if (user.getSmsPhone().trim().length() != 0)
                mobileNumberText.setText(user.getSmsPhone().trim());
            else
                mobileNumberText.setText(user.getPhone().trim());
        }

        // provider info
        imageViewProviderIcon.setLoadingAndErrorImage(R.drawable.vp_hospital_avatar_icon, R.drawable.vp_hospital_avatar_icon);
        // The same avatar drawable is shown while the logo loads and if it fails.
        imageViewProviderIcon.loadImageFromUrl(user.getOrganization().getLogo(), 1);

        inFoTextTitle.setText(user.getOrganization().getName());
    }

    private void setAction() {
        // Shares its submit path with the keyboard Done action. Taps are ignored while a request
        // is pending, and a false permission check stops the submit before any validation.
        signinButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginPageWithOtpOrPassword.this.canSubmit) {
                    if (!checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                        return;
                    }
                    validateText();
                }
            }
        });

        editTextPasswordOrOtp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Reacts to a hardware Enter key event or the IME Done action. It returns false in
                // every case, so the event is never reported as consumed.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                    if (LoginPageWithOtpOrPassword.this.canSubmit) {
                        if (!checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                            return false;
                        }
                        validateText();
                    }
                }
                return false;
            }
        });

        // Each radio listener sets the other button to the opposite state. It also resets the
        // field's text, length limit, input type, hint and link text for the mode that results.
        radioButtonPassword.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    editTextPasswordOrOtp.setText("");
                    radioButtonOTP.setChecked(false);
                    //maxlength
                    Utils.setEditTextMaxLength(editTextPasswordOrOtp, 64);
                    editTextPasswordOrOtp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editTextPasswordOrOtp.setTypeface(tf, Typeface.NORMAL);

                    //hint
                    editTextPasswordOrOtp.setHint(getString(R.string.login_enter_password));
                    // right side text
                    forgotOtpOrPass.setText(getString(R.string.login_Forgot_Password));
                } else {
                    // maxLength
                    Utils.setEditTextMaxLength(editTextPasswordOrOtp, 6);
                    // Numeric keyboard for the code. The limit of 6 matches the length that the
                    // text watcher and validateText look for.
                    editTextPasswordOrOtp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    radioButtonOTP.setChecked(true);
                    editTextPasswordOrOtp.setText("");
                    // hint
                    editTextPasswordOrOtp.setHint(getString(R.string.login_enter_otp));
                    // right side text
                    forgotOtpOrPass.setText(getString(R.string.signup_dont_resv_onr_2));
                }
            }
        });

        // Choosing code mode triggers a code send tagged "loginOtp". If a request is already
        // pending, the mode still switches but no code is sent.
        radioButtonOTP.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    if (canSubmit) {
                        // Cleared before the call and restored by either callback, so quick
                        // repeated toggles do not stack several sends.
                        canSubmit = false;
                        // api Called for send otp
                        LoginService.resendVerifyPhoneOTP(patientLogin, user, LoginPageWithOtpOrPassword.this, "loginOtp", new LoginService.ServiceListener<PatientLogin>() {
                            @Override
                            public void serviceSuccess(PatientLogin response) {
                                canSubmit = true;
                            }

                            @Override
                            public void serviceFailed() {
                                canSubmit = true;
                            }
                        });
                    }

                    editTextPasswordOrOtp.setText("");
                    Utils.setEditTextMaxLength(editTextPasswordOrOtp, 6);
                    //input type
                    editTextPasswordOrOtp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

                    radioButtonPassword.setChecked(false);

                    // hint
                    editTextPasswordOrOtp.setHint(getString(R.string.login_enter_otp));

                    // right side text
                    forgotOtpOrPass.setText(getString(R.string.signup_dont_resv_onr_2));
                } else {
                    // maxLength
                    Utils.setEditTextMaxLength(editTextPasswordOrOtp, 64);
                    // input type
                    editTextPasswordOrOtp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


                    radioButtonPassword.setChecked(true);

                    editTextPasswordOrOtp.setText("");

                    //hint
                    editTextPasswordOrOtp.setHint(getString(R.string.login_enter_password));

                    // right side text
                    forgotOtpOrPass.setText(getString(R.string.login_Forgot_Password));
                }
            }
        });

        // The link has two roles. In code mode it resends a code, with an empty tag, under the
        // same canSubmit guard. In password mode it opens the forgot-password screen with the same
        // two extras.
        forgotOtpOrPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radioButtonOTP.getChecked()) {
                    if (canSubmit) {
                        canSubmit = false;
                        // api Called for send otp
                        LoginService.resendVerifyPhoneOTP(patientLogin, user, LoginPageWithOtpOrPassword.this, "", new LoginService.ServiceListener<PatientLogin>() {
                            @Override
                            public void serviceSuccess(PatientLogin response) {
                                canSubmit = true;
                            }

                            @Override
                            public void serviceFailed() {
                                canSubmit = true;
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent(LoginPageWithOtpOrPassword.this, ForgotPasswordActivity.class);
                    intent.putExtra("USERAUTH", patientLogin);
                    intent.putExtra("USER", user);
                    // Request code 1988 is matched in onActivityResult.
                    startActivityForResult(intent, 1988);
                }
            }
        });

        // Checks the code automatically as soon as the trimmed text reaches six characters,
        // without waiting for submit. For example, "12345" sets isOtpIsValied to false, and typing
        // a sixth digit sends "123456" for validation. In password mode nothing happens here.
        editTextPasswordOrOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (radioButtonOTP.getChecked()) {
                    if (editTextPasswordOrOtp.getText().toString().trim().length() == 6) {
                        patientValidateOtp();
                    } else {
                        isOtpIsValied = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful return from the forgot-password screen ends this screen too and passes
        // RESULT_OK back to whatever started it.
        if (requestCode == 1988 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();     // success finish activity
        }
    }

    /**
     * Sends the typed code with the username (email logins) or the trimmed phone as identifier.
     * The reply's status sets isOtpIsValied and either marks the field valid or shows the server's
     * error text. A transport failure only clears the flag and leaves the field without a message.
     */
    private void patientValidateOtp() {
        new LoginService().patientValidateOtp(LoginPageWithOtpOrPassword.this, user, patientLogin.getLoginUsingEmail() ? user.getUsername() : user.getPhone().trim(), editTextPasswordOrOtp.getText().toString().trim(), "", new LoginService.ServiceListener<PatientLogin>() {
            @Override
            public void serviceSuccess(PatientLogin response) {

                // Exceptions from reading the reply or updating the field are printed, and
                // isOtpIsValied keeps its previous value.
                try {
                    if (response.getStatus()) {
                        isOtpIsValied = true;
                        editTextPasswordOrOtp.setValidateResult(true, "");
                    } else {
                        editTextPasswordOrOtp.setValidateResult(false, response.getErr());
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

    /**
     * Checks run in order and the first failure is shown on the field: empty password, empty code,
     * code not six characters long, code not confirmed by the server. Only when all pass is
     * canSubmit cleared and the login sent. For example, code mode with "1234" stops at the length
     * check.
     */
    private void validateText() {
        Utils.hideSoftKeyboard(LoginPageWithOtpOrPassword.this);
        if (radioButtonPassword.getChecked() && Utils.textIsEmpty(editTextPasswordOrOtp)) {
            editTextPasswordOrOtp.setValidateResult(false, getResources().getString(R.string.error_text_Please_enter_the_pAss));
        } else if (radioButtonOTP.getChecked() && Utils.textIsEmpty(editTextPasswordOrOtp)) {
            editTextPasswordOrOtp.setValidateResult(false, getResources().getString(R.string.error_text_Please_enter_the_OTP));
        } else if (radioButtonOTP.getChecked() && editTextPasswordOrOtp.getText().toString().trim().length() != 6) {
            editTextPasswordOrOtp.setValidateResult(false, getResources().getString(R.string.error_text_otp_length_error));
        } else if (radioButtonOTP.getChecked() && !isOtpIsValied) {
            editTextPasswordOrOtp.setValidateResult(false, getResources().getString(R.string.error_text_otp_incorrect));
        } else {
            canSubmit = false;
            patientLogin();
        }
    }

    private void patientLogin() {
        // Posts to the login endpoint with progressViewLayout, so setUpActionBar must already have
        // assigned it.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(LoginPageWithOtpOrPassword.this, ApiConstant.LOGIN_WITH_PASS_OR_OTP, false, progressViewLayout);
        // Names and values are parallel arrays matched by index, so a new field needs an entry at
        // the same position in both. Only one of password and otp is filled; the other is sent as
        // an empty string.
        String[] fildName = new String[]{"userId", "username", "password", "otp", "deviceId", "appVersion", "deviceName", "deviceType", "organizationId"};
        String[] filedValue = new String[]{user.getId(), patientLogin.getLoginUsingEmail() ? user.getUsername() : user.getPhone().trim(), radioButtonPassword.getChecked() ? editTextPasswordOrOtp.getText().toString().trim() : "", radioButtonOTP.getChecked() ? editTextPasswordOrOtp.getText().toString().trim() : "", Utils.getDeviceID(LoginPageWithOtpOrPassword.this), Utils.getAppVersionName(LoginPageWithOtpOrPassword.this), ApiConstant.DEVICE_NAME, ApiConstant.DEVICE_TYPE, user.getOrganization().getId()};
        // Indices 2 and 3 are the password and otp slots of the arrays above, so reordering the
        // arrays changes which values get masked.
        for (int i = 0; i < filedValue.length; i++) {
            // password and otp values are not written to the log
            Log.v("LOG", "01Dec2017 Name " + fildName[i] + " VAlue " + (i == 2 || i == 3 ? "***" : filedValue[i]));
        }


        // A cached reply is only logged and does not restore canSubmit. A live reply is parsed,
        // and a live error re-enables submission.
        fetchCachedResponse.postResponse(fildName, filedValue, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String data) {


                Log.v("LOG", "01Dec2017 successResponse");

            }

            @Override
            public void responseFromLive(String data) {
                Log.v("LOG", "01Dec2017 successResponse");
                parseApiResponse(data);
            }

            @Override
            public void responseFromLiveError(String error) {
                LoginPageWithOtpOrPassword.this.canSubmit = true;
            }
        });
    }

    private void parseApiResponse(String response) {

        Log.v("LOG", " responsepatientLogin");

        // Re-enabled first so that a rejected or unparseable reply leaves the form usable. When
        // the status is false nothing is shown to the user.
        canSubmit = true;

        // The reply is deserialised into a local PatientLogin that hides the field of the same
        // name for the rest of this method. It is acted on only when it carries a user auth with a
        // user and its status is true.
        try {
            // data parsing to Pojo
            PatientLogin patientLogin = AppController.getObjectMapper().readValue(response, PatientLogin.class);

            // login
            if (patientLogin != null) {

                if (patientLogin.getUserAuth() != null) {

                    if (patientLogin.getUserAuth().getUser() != null) {
                        try {

                            if (patientLogin.getStatus()) {

                                if (patientLogin.getUserAuth() != null) {

                                    // On success the remember-me choice is saved, and the token is
                                    // stored twice, as the current token and as the primary one.
                                    // Each user field below is written only when the reply
                                    // contains it.
                                    AppPreference.setAppRememberSession(cbxRememberMe.isChecked(), LoginPageWithOtpOrPassword.this);
                                    AppPreference.setAuthToken(patientLogin.getAuthToken(), LoginPageWithOtpOrPassword.this);
                                    AppPreference.savePRIMARY_TOKEN(LoginPageWithOtpOrPassword.this, patientLogin.getAuthToken());
                                    if (patientLogin.getUserAuth().getUser() != null) {
                                        // save userid in preference
                                        if (patientLogin.getUserAuth().getUser().getId() != null) {
                                            AppPreference.setUserId(patientLogin.getUserAuth().getUser().getId(), LoginPageWithOtpOrPassword.this);
                                        }

                                        // user image
                                        if (patientLogin.getUserAuth().getUser().getProfileIcon() != null) {
                                            AppPreference.setUserProfileImage(patientLogin.getUserAuth().getUser().getProfileIcon(), LoginPageWithOtpOrPassword.this);
                                        }

                                        //  user full name
                                        if (patientLogin.getUserAuth().getUser().getFullName() != null) {
                                            AppPreference.setUserFullName(patientLogin.getUserAuth().getUser().getFullName(), LoginPageWithOtpOrPassword.this);
                                            AppPreference.setPrimaryUserFullName(patientLogin.getUserAuth().getUser().getFullName(), LoginPageWithOtpOrPassword.this);

                                        }
                                        //  user name
                                        if (patientLogin.getUserAuth().getUser().getUsername() != null)
                                            AppPreference.setUserName(patientLogin.getUserAuth().getUser().getUsername(), LoginPageWithOtpOrPassword.this);

                                        if (patientLogin.getUserAuth().getUser().getNodeId() != null)
                                            AppPreference.setUserNodeId(patientLogin.getUserAuth().getUser().getNodeId(), LoginPageWithOtpOrPassword.this);

                                        // organization uuid
                                        if (patientLogin.getOrgUuid() != null) {
                                            Log.v("LOG", "02Jan2019" + " if ");
                                            AppPreference.setOrganizationUUId(patientLogin.getOrgUuid(), LoginPageWithOtpOrPassword.this);
                                        }

                                    }

                                    Log.v("LOG", "11Jan2017 " + " before if ");
                                    // The organization id, name and adherence flag come from the
                                    // intent's user, while the terms and organization UUID come
                                    // from the reply.
                                    if (patientLogin.getOrganization() != null) {
                                        AppPreference.setOrganizationId(user.getOrganization().getId(), LoginPageWithOtpOrPassword.this);
                                        AppPreference.setOrganizationUUId(patientLogin.getOrgUuid(), LoginPageWithOtpOrPassword.this);

                                        //Terms
                                        AppPreference.setTerms(patientLogin.getOrganization().getTerms(), LoginPageWithOtpOrPassword.this);

                                        // Concatenating with "" turns the adherence value into a
                                        // string for storage.
                                        AppPreference.setHasAdherence(user.getOrganization().getHasAdherence() + "", LoginPageWithOtpOrPassword.this);

                                        AppPreference.setOrganizationName(LoginPageWithOtpOrPassword.this, user.getOrganization().getName());

                                        Log.v("LOG", "11Jan2017 " + " ORG ID " + user.getOrganization().getId());
                                    }

                                    // The patient UUID is read from the raw JSON rather than the
                                    // mapped object: the "uuid" of the first entry in the
                                    // "patient" array. A missing or empty array throws
                                    // JSONException, which is ignored, so the dashboard still
                                    // opens with no patient UUID stored.
                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject(response);
                                        JSONArray jArray = json.getJSONArray("patient");
                                        JSONObject patientObject = jArray.getJSONObject(0);
                                        String patientID = patientObject.getString("uuid");
                                        AppPreference.setUserUUId(patientID, LoginPageWithOtpOrPassword.this);
                                        AppPreference.savePRIMARY_PID(LoginPageWithOtpOrPassword.this, patientID);
                                    } catch (JSONException e) {

                                    }


                                    callDashboard();
                                }

                            }
                        } catch (Exception e) {
                            // Any exception in this block is printed and callDashboard is skipped,
                            // so the user stays on this screen with submission already re-enabled.
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A pending push notification is stored as one comma-separated string, read as module, id,
     * model and patient UUID in that order (for example "a,b,c,d"). It is forwarded as extras and
     * then cleared so it is delivered only once.
     */
    private void callDashboard() {
        Intent i = new Intent(LoginPageWithOtpOrPassword.this, ContinuousCareHome.class);
        if (!AppPreference.getPushNotification(this).equals("")) {
            String[] notificationParts = AppPreference.getPushNotification(this).split(",");
            i.putExtra("IS_NOTIFICATION", true);
            i.putExtra("MODULE", notificationParts[0]);
            i.putExtra("ID", notificationParts[1]);
            i.putExtra("MODEL", notificationParts[2]);
            i.putExtra("patientUUID", notificationParts[3]);
            AppPreference.savePushNotification(this, "");
        }
        // CLEAR_TOP closes any activities above an existing dashboard in the task. RESULT_OK tells
        // the caller that login succeeded before this screen finishes.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(RESULT_OK);
        startActivity(i);
        finish();
    }

    @Override
    protected String getActivityId() {
        return "LoginPageWithOtpOrPassword";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_login_with_otp_or_password;
    }

    @Override
    public void onBackPressed() {
        // Back, like the action bar back button, only finishes this screen and sets no result.
        callSingleFieldLoginActivity();
    }

    private void callSingleFieldLoginActivity() {
        finish();
    }

    /**
     * Must run before any login request, since it takes progressViewLayout from the action bar and
     * passes it to setProgressViewLayout. Of the action bar callbacks, only the back button does
     * anything.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        customActionBar.setActionBarTitle(R.string.signin_title);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                callSingleFieldLoginActivity();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String message) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

        });
    }
}
