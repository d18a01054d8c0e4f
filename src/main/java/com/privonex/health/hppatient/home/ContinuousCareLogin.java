/*
 * Signs a user in with a phone number or e-mail address plus a password, and routes to the home,
 * sign-up, forgot-password or mobile-number verification screens. onResume goes straight to home
 * whenever an auth token is already stored. The submit button and the keyboard Done action on the
 * password field share validateText, and only when canSubmit is true and the permission check
 * returns true. A valid form records analytics, clears canSubmit and posts the credentials with
 * device details. On a true status, parseApiResponse stores zeroed notification counts, the token
 * and the user fields, then opens home. On a false status it sets canSubmit back, and error code
 * 98 also stores the user data and may open phone verification.
 */
package com.privonex.health.hppatient.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONObject;

public class ContinuousCareLogin extends BaseActivity {
    FloatingEditText editTextUserName, editTextPassword;
    LinkTypeText textViewContinuousCareSignUpButton;
    SmallTextView textViewForgotPass;
    RipplesButton loginButton;

    /**
     * Progress view from the custom action bar, set in setUpActionBar and passed to each login
     * request; it stays null before that.
     */
    View progressViewLayout;
    /**
     * Cleared when a login request is sent. It is set back on a network error, on any false
     * status or on a response that cannot be read.
     */
    boolean canSubmit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("LOG","Error 24Jun2015 onCreate");
        init();
        setUpActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return to this screen, so a token stored while
        // another screen was open also skips to home. The result of getAuthToken is dereferenced,
        // so it must not be null; an empty token keeps the form on screen.
        if (AppPreference.getAuthToken(this).length() != 0) {
            callHome();
        }
    }

    void init() {

        // The result is ignored here; each click and editor action below repeats the check before
        // it does anything.
        checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE);


        editTextPassword = (FloatingEditText) findViewById(R.id.editTextPassword);
        editTextUserName = (FloatingEditText) findViewById(R.id.editTextUserName);
        textViewForgotPass = (SmallTextView) findViewById(R.id.textViewForgotPass);
        loginButton = (RipplesButton) findViewById(R.id.loginButton);

        loginButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit)
                    if (checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE)) {
                        validateText();
                    }
            }
        });


        textViewContinuousCareSignUpButton = (LinkTypeText) findViewById(R.id.textViewContinuousCareSignUpButton);
        textViewContinuousCareSignUpButton.setOnClickListener(new LinkTypeText.OnClickListener() {
            @Override
            public void onClick(View v) {


                Log.v("LOG", "14Feb17  textViewContinuousCareSignUpButton ");
                // The sign-up screen is started first and the analytics entry is recorded after
                // it; this screen is not finished, so it stays behind the sign-up screen.
                if (checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE)) {

                    Intent sighnUpIntent = new Intent(ContinuousCareLogin.this, ContinuousCareSignUpMoreField.class);

                    startActivity(sighnUpIntent);
                    String[][] props = {
                            {"type", getResources().getString(R.string.Clicked_register_button_from_login_screen)}};

                    setMixPanelEntry(props);
                }
            }
        });

        textViewForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike sign-up, the analytics entry is recorded before the forgot-password
                // screen starts; this screen also stays open beneath it.
                if (checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE)) {
                    String[][] props = {
                            {"type", getResources().getString(R.string.Clicked_forgot_password_link_from_login_screen)}};

                    setMixPanelEntry(props);
                    Intent fgPasswordIntent = new Intent(ContinuousCareLogin.this, ContinuousCareForgotPassword.class);
                    startActivity(fgPasswordIntent);

                }
            }
        });

        // Only the password field has an editor listener, so Enter or Done in the username field
        // never submits the form.
        editTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // keyEvent is null for plain IME actions, so it is checked for null before its key
                // code is read; both branches return false, so the action is never reported as
                // consumed.
                if (((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (i == EditorInfo.IME_ACTION_DONE))) {
                    /* handle action here */
                    /* enter pressed */
                    if (canSubmit && checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE)) {
                        validateText();
                    }
                    return false;
                }

                return false;
            }
        });


    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_cc_login;
    }


    private void callLogin() {
        Log.v("LOG","Error 24Jun2015 callLogin");
        FetchCachedResponse createEventCache = new FetchCachedResponse(this, ApiConstant.LOGIN, false, progressViewLayout);
        String[] mFieldName = {"username", "password", "deviceId", "appVersion", "deviceName", "deviceType"};
        String[] mFieldValue = {editTextUserName.getText().toString().trim(),
                editTextPassword.getText().toString().trim(), Utils.getDeviceID(this), Utils.getAppVersionName(this), ApiConstant.DEVICE_NAME, ApiConstant.DEVICE_TYPE};

        for (int i = 0; i < mFieldName.length; i++) {
            // the password value is never written to the log
            Log.v("LOG", "23Jan2015 Name " + mFieldName[i] + " VAlue "
                    + ("password".equals(mFieldName[i]) ? "***" : mFieldValue[i]));
        }


        // A cached response is only logged; only a live response is parsed, and a live error sets
        // canSubmit back so the user can retry.
        createEventCache.postResponse(mFieldName, mFieldValue, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                // the response carries the auth token, so its body is not logged
                Log.v("LOG", "23Jan2015 successResponse");
            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "23Jan2015 successResponse");
                parseApiResponse(successResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;
            }
        });
    }

    /**
     * The username is checked before the password, and the password only after the username
     * passes, so one attempt shows at most one field error. In the numeric branch, isOnlyNumerics
     * gets the trimmed text while validatePhoneNumber gets it untrimmed; the e-mail branch checks
     * the trimmed text.
     */
    private void validateText() {


        if (Utils.textIsEmpty(editTextUserName)) {
            editTextUserName.setValidateResult(false, getResources().getString(R.string.error_text_mandatory_field));
        } else {
            /******************************************************
             *             Phone number or e-mail
             * **************************************************/
            if (Utils.isOnlyNumerics(editTextUserName.getText().toString().trim()) == true) {
                if (Utils.validatePhoneNumber(editTextUserName.getText().toString()) == false) {
                    editTextUserName.setValidateResult(false, getResources().getString(R.string.error_text_pnone_no_error));
                } else {
                    if (Utils.textIsEmpty(editTextPassword)) {
                        editTextPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));
                    } else {
                        // Analytics are recorded before canSubmit is cleared and the request sent;
                        // the tracked username is the untrimmed field text.
                        setMixPanelEntry(new String[][]{
                                {"type", getResources().getString(R.string.Clicked_login_submit_button)}
                        });
                        trackWithProperties(AnalyticsEvents.EVENT_LOGIN_BUTTON_CLICKED)
                                .put(AnalyticsProperties.PROPERTY_USERNAME, editTextUserName.getText().toString())
                                .track();

                        // Cleared before callLogin so that a second tap or Enter is ignored until
                        // a callback or parseApiResponse sets it back.
                        canSubmit = false;
                        callLogin();
                    }
                }
            } else {
                if (Utils.isValidMail(editTextUserName.getText().toString().trim()) == false) {

                    editTextUserName.setValidateResult(false, getResources().getString(R.string.error_text_email_error));
                } else {
                    if (Utils.textIsEmpty(editTextPassword)) {
                        editTextPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));
                    } else {
                        setMixPanelEntry(new String[][]{
                                {"type", getResources().getString(R.string.Clicked_login_submit_button)}
                        });
                        trackWithProperties(AnalyticsEvents.EVENT_LOGIN_BUTTON_CLICKED)
                                .put(AnalyticsProperties.PROPERTY_USERNAME, editTextUserName.getText().toString())
                                .track();
                        canSubmit = false;
                        callLogin();
                    }
                }

            }
        }
    }


    /**
     * A response without a status key leaves canSubmit false, so the form stays blocked. Catching
     * Exception also covers a getJSONObject failure when authToken or user is not an object, and
     * any runtime failure from the preference or navigation calls inside the try.
     */
    private void parseApiResponse(String successResponse) {
        Log.v("LOG","12Jul2017  parseApiResponse");
        try {

            JSONObject jsonObject = new JSONObject(successResponse);

            if (jsonObject.has("status")) {

                if (jsonObject.optBoolean("status")) {

                    // Stores a notification record with module "notification" and every count set
                    // to 0, before any token or user field is saved.
                    String jsonStr = "{\"module\":\"notification\",\"phrUnreadCount\":0,\"trackersUnreadCount\":0," +
                            "\"reviewNotesUnreadCount\":0,\"questionReplyUnreadCount\":0,\"questionCount\":0," +
                            "\"videoAppointmentCount\":0,\"inPersonAppointmentCount\":0,\"questionAnswerCount\":0," +
                            "\"videoAppointmentConfirmCount\":0,\"inPersonAppointmentConfirmCount\":0,\"totalConsultationCount\":0," +
                            "\"totalPhrCount\":0,\"missedTrackerEntryCount\":0}";
                    AppPreference.setNotificationJSON(jsonStr, this);

                    // authToken is read as an object that holds the token string under the same
                    // key plus a user object. Each user field is written only when present, so
                    // this code does not change the stored value of an absent field.
                    if (jsonObject.has("authToken")) {
                        JSONObject tempAuthToken = jsonObject.getJSONObject("authToken");
                        if (tempAuthToken.has("authToken"))
                            AppPreference.setAuthToken(tempAuthToken.optString("authToken"), this);

                        if (tempAuthToken.has("user")) {
                            JSONObject tempUserObject = tempAuthToken.getJSONObject("user");
                            if (tempUserObject.has("id")) {
                                AppPreference.setUserId(tempUserObject.optString("id"), this);
                            }
                            if (tempUserObject.has("profileIcon")) {
                                AppPreference.setUserProfileImage(tempUserObject.optString("profileIcon"), this);
                            }

                            if (tempUserObject.has("fullName")) {
                                AppPreference.setUserFullName(tempUserObject.optString("fullName"), this);
                            }
                            if (tempUserObject.has("phone")) {
                                AppPreference.setUserPhone(tempUserObject.optString("phone"), this);
                            }

                            if (tempUserObject.has("username")) {
                                AppPreference.setUserName(tempUserObject.optString("username"), this);

                            }
                            if (tempUserObject.has("nodeId")) {
                                AppPreference.setUserNodeId(tempUserObject.optString("nodeId"), this);

                            }
                            if (tempUserObject.has("nodeId")) {
                                AppPreference.setUserNodeId(tempUserObject.optString("nodeId"), this);

                            }
                            // A fixed socket token is stored whenever a user object is present,
                            // whatever the response holds.
                            AppPreference.setSocketToken("SOCKET_TOKEN_PLACEHOLDER", this);

                        }
                    }


                    // callHome runs on every true status, even when no authToken object came back.
                    callHome();


                } else {
                    // Set back before the error handling, so the user can retry on every
                    // false-status branch, including the errCode 98 path that opens verification.
                    canSubmit = true;


                    if (Utils.checkHasOrNull(jsonObject, "errCode")) {
                        // optInt gives 0 for a missing or non-numeric value, so only an errCode
                        // equal to 98 takes this branch.
                        if(jsonObject.optInt("errCode")==98) {
                            String jsonStr = "{\"module\":\"notification\",\"phrUnreadCount\":0,\"trackersUnreadCount\":0,\"reviewNotesUnreadCount\":0," +
                                    "\"questionReplyUnreadCount\":0,\"questionCount\":0,\"videoAppointmentCount\":0,\"inPersonAppointmentCount\":0,\"questionAnswerCount\":0," +
                                    "\"videoAppointmentConfirmCount\":0,\"inPersonAppointmentConfirmCount\":0,\"totalConsultationCount\":0,\"totalPhrCount\":0," +
                                    "\"missedTrackerEntryCount\":0}";
                            AppPreference.setNotificationJSON(jsonStr, this);

                            if (jsonObject.has("authToken")) {
                                JSONObject tempAuthToken = jsonObject.getJSONObject("authToken");
                                if (tempAuthToken.has("authToken"))
                                    AppPreference.setAuthToken(tempAuthToken.optString("authToken"), this);

                                if (tempAuthToken.has("user")) {
                                    JSONObject tempUserObject = tempAuthToken.getJSONObject("user");
                                    if (tempUserObject.has("id")) {
                                        AppPreference.setUserId(tempUserObject.optString("id"), this);
                                    }
                                    if (tempUserObject.has("profileIcon")) {
                                        AppPreference.setUserProfileImage(tempUserObject.optString("profileIcon"), this);
                                    }

                                    if (tempUserObject.has("fullName")) {
                                        AppPreference.setUserFullName(tempUserObject.optString("fullName"), this);
                                    }
                                    if (tempUserObject.has("phone")) {
                                        AppPreference.setUserPhone(tempUserObject.optString("phone"), this);
                                    }

                                    if (tempUserObject.has("username")) {
                                        AppPreference.setUserName(tempUserObject.optString("username"), this);

                                    }
                                    if (tempUserObject.has("nodeId")) {
                                        AppPreference.setUserNodeId(tempUserObject.optString("nodeId"), this);

                                    }
                                    if (tempUserObject.has("nodeId")) {
                                        AppPreference.setUserNodeId(tempUserObject.optString("nodeId"), this);

                                    }
                                    // The verification screen opens only when smsPhone is present,
                                    // with auth set to false and an empty user id; this screen is
                                    // not finished and stays beneath it.
                                    if (tempUserObject.has("smsPhone")) {
                                        callMobileNoVerification(false, tempUserObject.optString("smsPhone"),"");

                                    }

                                }
                            }
                        }

                    }
                    Log.v("LOG","12Jul2017  else");
                    // Failure analytics are sent for each false status that has errCode, code 98
                    // included; optString gives an empty reason when err is absent.
                    if (jsonObject.has("errCode")) {
                        Log.v("LOG","12Jul2017  errCode");
                        trackWithProperties(AnalyticsEvents.EVENT_LOGIN_FAILED)
                                .put(AnalyticsProperties.PROPERTY_USERNAME, editTextUserName.getText().toString())
                                .put(AnalyticsProperties.PROPERTY_REASON, jsonObject.optString("err"))
                                .track();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            canSubmit = true;
        }
    }


    /**
     * Passes the number, the auth flag and the user id as extras, and always sets the
     * verification-required flag to true.
     */
    private void callMobileNoVerification(boolean auth,String phnumber,String user)
    {
        Intent intent = new Intent(this, ContinuousCareMobileNoVerification.class);
        intent.putExtra("MOBILENO",phnumber);
        intent.putExtra("AUTH",auth);
        intent.putExtra("USERID",user);
        intent.putExtra("PHONE_NUMBER_VERIFICATION_REQUIRED", true);
        startActivity(intent);
    }
    private void callHome() {
        // Analytics user details are loaded from stored preferences before the login event is
        // tracked. Because onResume also calls this method, an already stored token records a
        // login event too.
        setUpUserDetailsForAnalyticsFromSharedPreference();

        track(AnalyticsEvents.EVENT_LOGIN);

        Intent intent = new Intent(this, ContinuousCareHome.class);
        // Extras this screen was started with are forwarded to home, and finish then removes the
        // login screen from the back stack.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        // Only the back icon slot is used and no title is set here; the back callback closes the
        // screen.
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        progressViewLayout = customActionBar.getProgressBar();

        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onBackButtonCLick() {
                finish();

            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onSearchButtonClick(String value) {

            }
        });
    }

    @Override
    protected String getActivityId() {
        // Fixed identifier returned to BaseActivity, equal to the class name.
        return "ContinuousCareLogin";
    }
}
