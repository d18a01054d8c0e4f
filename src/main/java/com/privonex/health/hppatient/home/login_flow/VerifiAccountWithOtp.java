/*
 * Second sign-in step that reads a PatientLogin ("USERAUTH") and a User ("USER") from the intent.
 * It shows the user's organization name and logo and the email or phone used to log in, and
 * accepts a six-digit OTP. The code is posted to the login endpoint; on success the auth token,
 * user details and organization details are saved to AppPreference before the home screen opens.
 * The shared canSubmit flag keeps sign-in and OTP resend from running at the same time. onCreate
 * order matters: views are found before listeners are set, the action bar registers the progress
 * view used by requests, and the extras must be read before the UI is filled.
 */
package com.privonex.health.hppatient.home.login_flow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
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

/**
 * The number shown comes from the SMS phone when that is non-empty, but the login request always
 * sends the regular phone.
 */
public class VerifiAccountWithOtp extends BaseActivity {
    CachedImageView imageViewProviderIcon;
    MediumTextViewSecondary inFoTextTitle ;
    SmallTextView labelMobileNumberInfo;
    MediumTextViewSecondary mobileNumberText;
    FloatingEditText editTextPasswordOrOtp;
    RipplesButton signinButton;
    TextViewBase resendOtp;
    Typeface tf;
    View progressViewLayout  ;
    PatientLogin patientLogin;
    /**
     * Shared by sign-in and resend: each clears it before its request and sets it back in its
     * callbacks, so only one of them runs at a time.
     */
    boolean canSubmit=true;
    User user ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setAction();
        setUpActionBar();
        getExtras(getIntent());
        setValueInUi();
    }

    private void getExtras(Intent intent ){
       // Without extras both fields stay null, and setValueInUi and patientLogin both need them to
       // be set.
       if ( intent != null && intent.getExtras() != null )
       {
            patientLogin =  (PatientLogin) intent.getExtras().getSerializable("USERAUTH");
            user =  (User) intent.getExtras().getSerializable("USER");

       }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    void init(){
        tf = Typeface.createFromAsset(getAssets(), getString(R.string.app_font_path));
        checkManifestPermition(Manifest.permission.READ_PHONE_STATE);
        inFoTextTitle = findViewById(R.id.inFoTextTitle);
        imageViewProviderIcon = findViewById(R.id.imageViewProviderIcon);
        labelMobileNumberInfo = findViewById(R.id.labelMobileNumberInfo);
        mobileNumberText = findViewById(R.id.mobileNumberText);
        editTextPasswordOrOtp = findViewById(R.id.editTextPasswordOrOtp);
        signinButton = findViewById(R.id.signinButton);
        resendOtp  = findViewById(R.id.resendOtp);
        // Opens a numeric keyboard for the OTP.
        editTextPasswordOrOtp.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    private void setValueInUi(){
        // The login mode picks both the label and the identifier shown. In phone mode, an SMS
        // phone of "  " trims to empty, so the regular phone is shown instead.
        if( patientLogin.getLoginUsingEmail() )
        {
            labelMobileNumberInfo.setText(getString(R.string.login_email_or_phone_single_label_Email));
            mobileNumberText.setText(user.getUsername());
        }else{
            labelMobileNumberInfo.setText(getString(R.string.login_email_or_phone_single_label_Phone));
            mobileNumberText.setText(user.getSmsPhone().trim().length()!=0 ? user.getSmsPhone().trim() : user.getPhone().trim() );
        }
        imageViewProviderIcon.setLoadingAndErrorImage(R.drawable.loading,R.drawable.cc_login_hospital_avatar_icon);
        imageViewProviderIcon.loadImageFromUrl(user.getOrganization().getLogo(),1);
        inFoTextTitle.setText( user.getOrganization().getName());
    }

    private void setAction(){
        signinButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canSubmit)
                    if ( checkManifestPermition(Manifest.permission.READ_PHONE_STATE) )
                        validateText();
            }
        });

        editTextPasswordOrOtp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if(canSubmit)
                        if ( checkManifestPermition(Manifest.permission.READ_PHONE_STATE) )
                           validateText();
                }
                return false;
            }

        });

        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(canSubmit)
                {
                    // Sign-in is blocked until the resend service reports success or failure, and
                    // both callbacks only re-enable it.
                    canSubmit=false;
                    LoginService.resendVerifyPhoneOTP(patientLogin, user, VerifiAccountWithOtp.this,"", new LoginService.ServiceListener<PatientLogin>() {
                        @Override
                        public void serviceSuccess(PatientLogin response) {

                            canSubmit=true;
                        }
                        @Override
                        public void serviceFailed() {
                            canSubmit=true;
                        }
                    });
                }
            }
        });
    }

    //edit text validation
    private void validateText() {
        // An empty field shows the "incorrect OTP" message; otherwise the trimmed text must be
        // exactly six characters. For example, "12345" fails the length check and "123456" passes
        // on to the request.
        if (Utils.textIsEmpty(editTextPasswordOrOtp)) {
            editTextPasswordOrOtp.setValidateResult(false,getResources().getString(R.string.error_text_otp_incorrect));
            return;
        }
        if(editTextPasswordOrOtp.getText().toString().trim().length() != 6){
            editTextPasswordOrOtp.setValidateResult(false,getResources().getString(R.string.error_text_otp_length_error));
            return;
        }
        canSubmit = false;
        patientLogin();
    }

    //Api calling for patient login
    private void patientLogin() {
        // Uses the progress bar that setUpActionBar stored in progressViewLayout, so the action
        // bar must be set up before any submission.
        FetchCachedResponse lookUpData = new FetchCachedResponse(this, ApiConstant.LOGIN_WITH_PASS_OR_OTP, false, progressViewLayout);
        // Eight name/value pairs matched by index. The password is sent empty because this screen
        // logs in by OTP, and the username is the email username or the trimmed regular phone.
        String[] valueNames = new String[]{"username", "password", "otp", "deviceId", "appVersion", "deviceName", "deviceType","organizationId"};
        String[] values = new String[]{patientLogin.getLoginUsingEmail() ? user.getUsername(): user.getPhone().trim(),"", editTextPasswordOrOtp.getText().toString().trim(),Utils.getDeviceID(this), Utils.getAppVersionName(this)
                , ApiConstant.DEVICE_NAME, ApiConstant.DEVICE_TYPE, user.getOrganization().getId()};
        // credentials are masked in the log
        for (int i = 0; i < valueNames.length; i++) { Log.v("LOG","01Dec2017 Name "+valueNames[i]+" VAlue "+(("otp".equals(valueNames[i]) || "password".equals(valueNames[i])) ? "******" : values[i])); }
        // As on the first screen, only a live reply is parsed; a live error simply re-enables
        // sign-in.
        lookUpData.postResponse(valueNames, values, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG","01Dec2017 successResponse");
            }
            @Override
            public void responseFromLive(String response) {
                Log.v("LOG","01Dec2017 successResponse");
                parseApiResponse(response);
            }
            @Override
            public void responseFromLiveError(String response) {
                canSubmit=true;
            }

        });
    }

    //patient login response
    private void parseApiResponse(String response)
    {
        // Reset before parsing, so a failed or rejected login lets the user try again.
        canSubmit=true;
        try {

            PatientLogin patientLogin   = AppController.getObjectMapper().readValue(response, PatientLogin.class);
            // A successful response without userAuth or a user inside it is ignored, with no message shown.
            if(patientLogin!=null){
                try {
                    // A false status shows the server's error text on the OTP field and stores
                    // nothing.
                    if(patientLogin.getStatus()){
                        if( patientLogin.getUserAuth()==null || patientLogin.getUserAuth().getUser()==null){
                            //UserAuth does't exists
                            return;
                        }else{
                            // The token read by LoginPageWithSingleField.onResume is written only
                            // when non-null, while the primary token copy is saved either way.
                            if(patientLogin.getAuthToken()!=null){
                                AppPreference.setAuthToken(patientLogin.getAuthToken(),this);
                            }
                            AppPreference.savePRIMARY_TOKEN(this,patientLogin.getAuthToken());
                            // Always true at this point, because a null user already returned
                            // above.
                            if(patientLogin.getUserAuth().getUser()!=null ) {
                                if(patientLogin.getUserAuth().getUser().getId()!=null ) {
                                    AppPreference.setUserId(patientLogin.getUserAuth().getUser().getId(), this);
                                }
                                if(patientLogin.getUserAuth().getUser().getProfileIcon()!=null ) {
                                    AppPreference.setUserProfileImage(patientLogin.getUserAuth().getUser().getProfileIcon(), this);
                                }

                                if (patientLogin.getUserAuth().getUser().getFullName() != null) {
                                    AppPreference.setUserFullName(patientLogin.getUserAuth().getUser().getFullName(), this);
                                    AppPreference.setPrimaryUserFullName(patientLogin.getUserAuth().getUser().getFullName(), this);
                                }

                                if (patientLogin.getUserAuth().getUser().getUsername() != null) {
                                    AppPreference.setUserName(patientLogin.getUserAuth().getUser().getUsername(), this);
                                }
                                if (patientLogin.getUserAuth().getUser().getNodeId() != null) {
                                    AppPreference.setUserNodeId(patientLogin.getUserAuth().getUser().getNodeId(), this);
                                }

                                if (patientLogin.getOrgUuid() != null) {
                                    Log.v("LOG","02Jan2019 if ");
                                    AppPreference.setOrganizationUUId(patientLogin.getOrgUuid(), this);
                                }

                            }
                            Log.v("LOG","11Jan2017  before if ");
                            // Terms come from the response's organization, but the organization
                            // id, adherence flag and name come from the user passed in the intent.
                            // The adherence flag is stored as text, for example true becomes
                            // "true".
                            if(patientLogin.getOrganization()!=null){
                                AppPreference.setTerms(patientLogin.getOrganization().getTerms(), this);
                                AppPreference.setOrganizationId(user.getOrganization().getId(), this);
                                AppPreference.setOrganizationUUId(patientLogin.getOrgUuid(), this);
                                AppPreference.setHasAdherence( user.getOrganization().getHasAdherence() +"", this);
                                AppPreference.setOrganizationName(this, user.getOrganization().getName());
                                Log.v("LOG","11Jan2017  ORG ID "+user.getOrganization().getId());
                            }

                            // stores the uuid of the first entry of the "patient" array
                            try {
                                // The raw reply is parsed again with org.json to reach the
                                // "patient" array. A missing key or an empty array throws
                                // JSONException, which is caught, so no UUID is stored but the
                                // dashboard still opens.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonMainNode = jsonObject.getJSONArray("patient");
                                JSONObject jsonChildNode = jsonMainNode.getJSONObject(0);
                                AppPreference.setUserUUId( jsonChildNode.getString("uuid"), this);
                                AppPreference.savePRIMARY_PID(this,jsonChildNode.getString("uuid"));
                            } catch (JSONException e) {
                            }
                            callDashboard();
                        }
                    }else{
                        editTextPasswordOrOtp.setValidateResult(false, patientLogin.getErr());
                        return;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callDashboard(){
        setUpUserDetailsForAnalyticsFromSharedPreference();
        track(AnalyticsEvents.EVENT_LOGIN);
        Intent intent = new Intent(VerifiAccountWithOtp.this, ContinuousCareHome.class);
        // Reports success to a caller that started this screen for a result, before it finishes.
        setResult(Activity.RESULT_OK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back just finishes, returning to whichever screen is below this one in the stack.
        callSingleFieldLoginActivity();
    }

    private void callSingleFieldLoginActivity(){
        finish();
    }

    private void setUpActionBar(){
        CustomActionBar   actionBar = new CustomActionBar(this);
        // Only the back icon is set; it is wired to the same finish as the system back button.
        actionBar.setIcons(
                R.drawable.logo_back,
                0,
                0,
                0);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setActionBarTitle(R.string.signin_title);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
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

            @Override
            public void onSearchButtonClick(String queryText) {
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_verifi_account_with_otp;
    }

    @Override
    protected String getActivityId() {
        return "VerifiAccountWithOtp";
    }
}
