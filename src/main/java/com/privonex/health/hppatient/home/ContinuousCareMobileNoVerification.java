/*
 * An Android screen where the user types a one-time code sent to a mobile number or email, then
 * submits it to the server for checking. init reads the intent extras and wires the listeners, and
 * setUpActionBar supplies the progress view that every request is given. A submit passes through
 * validateOtpText and callVerifyPhone to a FetchCachedResponse post. parseApiResponse then either
 * saves the returned token and user fields to AppPreference and finishes, or re-enables submitting
 * and handles the error code. The canSubmit flag is shared by the verify and resend flows, so at
 * most one of them runs at a time.
 */
package com.privonex.health.hppatient.home;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.home.homedialogs.HomeDialogs;
import com.privonex.health.hppatient.home.models.signup_models.UserSignup;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity takes care of user mobile no verification
 */
public class ContinuousCareMobileNoVerification extends BaseActivity implements JSONConstant {
    public static ContinuousCareMobileNoVerification continuousCareMobileNoVerification;
    LinkTypeText textViewSkip, viewTextResendCode;
    Activity activity;
    View progressViewLayout;
    MediumTextViewSecondary viewTextSub1;
    SmallTextView viewTextSub2;
    TextView viewTextTitle;
    FloatingEditText viewTextSubjt;
    RipplesButton loginSubmit;
    /**
     * Set only from the MOBILENO extra and null when that extra is absent; it is sent with the
     * verify request and attached to the analytics events.
     */
    String mobileNo;
    boolean isAuth;
    /**
     * Starts empty and is filled from the USERID extra. If it is still empty when the server
     * returns error code 4, the sourceUserId from that response is used instead.
     */
    String USER_ID = "";
    /**
     * One flag guards both the resend and verify requests, so while either is pending, clicks on
     * the other are ignored.
     */
    boolean canSubmit = true;
    String emailId;
    /**
     * Chooses the verification path in validateOtpText: when it is null, or when its
     * phone-verification flag is true, the code goes to callVerifyPhone.
     */
    UserSignup userSignup;
    boolean finishTimer = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Holds the most recently created instance, until it is destroyed, so that code outside
        // the activity can reach it, for example to call setOTPText.
        continuousCareMobileNoVerification = this;
        init();
        setUpActionBar();
    }

    /**
     * This function will update mobile no verification view to phone no verification view.
     */
    private void phoneNumberVerificationRequired() {
        viewTextTitle.setText(getString(R.string.mobile_number_not_verified));
        viewTextSub1.setText(getResources().getString(R.string.signup_verification_code_was_send) + " " + mobileNo);
        viewTextSub2.setText(getString(R.string.if_you_encounter_any_problem));
    }

    /**
     * This function will initialise all the ui elements.
     */
    private void init() {
        textViewSkip = (LinkTypeText) findViewById(R.id.textViewSkip);
        viewTextResendCode = (LinkTypeText) findViewById(R.id.viewTextResendCode);
        viewTextSub1 = (MediumTextViewSecondary) findViewById(R.id.viewTextSub1);
        viewTextSub2 = (SmallTextView) findViewById(R.id.viewTextSub2);
        viewTextTitle = (TextView) findViewById(R.id.viewTextTitle);
        viewTextSubjt = (FloatingEditText) findViewById(R.id.viewTextSubjt);
        loginSubmit = (RipplesButton) findViewById(R.id.loginSubmit);
        // If both MOBILENO and EMAILID are present, the email branch runs second and its text
        // replaces the mobile text in viewTextSub1.
        if(getIntent().getExtras() != null) {
            if(getIntent().getExtras().getString("MOBILENO") != null) {
                mobileNo = getIntent().getExtras().getString("MOBILENO");
                viewTextSub1.setText(getResources().getString(R.string.signup_verification_code_has_send) + " " + mobileNo);
            }
            if(getIntent().getExtras().getString("EMAILID") != null) {
                emailId = getIntent().getExtras().getString("EMAILID");
                viewTextSub1.setText(getResources().getString(R.string.signup_verification_code_has_send) + " " + emailId);

            }

            if(getIntent().getExtras().getBoolean("AUTH", false)) {
                isAuth = getIntent().getExtras().getBoolean("AUTH", false);
            }
            if(getIntent().getExtras().getString("USERID") != null) {
                // The "" default and the null check above mean USER_ID keeps its empty start value
                // when the extra is missing.
                USER_ID = getIntent().getExtras().getString("USERID","");
            }
            if(getIntent().getExtras().getSerializable("USERSIGNUP") != null) {
                userSignup = (UserSignup) getIntent().getExtras().getSerializable("USERSIGNUP");
            }
            // This must follow the MOBILENO read, because phoneNumberVerificationRequired builds
            // its message from mobileNo and overwrites the title and both subtitles set above.
            if(getIntent().getExtras().getBoolean("PHONE_NUMBER_VERIFICATION_REQUIRED", false)) {
                phoneNumberVerificationRequired();
            }
        }

        if(!isAuth) {
            textViewSkip.setVisibility(View.INVISIBLE);
        } else {
            textViewSkip.setVisibility(View.INVISIBLE);
        }
        viewTextResendCode.setOnClickListener(new LinkTypeText.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics entry is recorded on every click, even when canSubmit is false and
                // the resend request is skipped.
                setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Resend_otp_button_from_verify_phone_screen)}});
                if (canSubmit) {
                    callResendVerificationNo();
                }
            }
        });

        loginSubmit.setOnClickListener(new RipplesButton.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The code is validated and submitted only when checkManifestPermition returns
                // true for READ_PHONE_STATE; otherwise the click does nothing here.
                if(checkManifestPermition("android.permission.READ_PHONE_STATE")){
                    validateOtpText();
                }
            }
        });
        textViewSkip.setOnClickListener(new LinkTypeText.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackWithProperties(AnalyticsEvents.EVENT_MOBILE_NO_VERIFICATION_SKIP_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_MOBILE_NO, Utils.removeWhitespace(mobileNo)).track();
                finish();
            }
        });

        viewTextSubjt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v,
                                          int actionId,
                                          KeyEvent event) {

                // Fires on a hardware Enter key event or the keyboard's Done action. Returning
                // false leaves the event unconsumed, so the editor's default handling still runs.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if(checkManifestPermition("android.permission.READ_PHONE_STATE")){
                        validateOtpText();
                        setMixPanelEntry(new String[][]{
                                {"type",getResources().getString(R.string.Clicked_submit_button_from_verify_phone_screen)}
                        });
                    }
                }
                return false;
            }
        });
    }

    /**
     * This function will auto fill the otp received.
     * @param sms
     */
    public void setOTPText(String sms) {
        // Fills the field and submits at once, through the same permission gate and
        // validateOtpText as a manual submit, so the canSubmit guard still applies.
        if(checkManifestPermition("android.permission.READ_PHONE_STATE")){
            viewTextSubjt.setText(sms);
            validateOtpText();
        }
    }

    /**
     * This function will make the request for resending the verification no.
     */
    private void callResendVerificationNo() {
        FetchCachedResponse fetchCachedResponse;
        // Clearing the shared flag also blocks validateOtpText from sending a verify request until
        // this resend completes.
        canSubmit = false;
        fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.RESEND_VERIFICATION_NO, false, ((ContinuousCareMobileNoVerification) activity).getprogressViewLayout());
        // The request carries the user id stored in AppPreference, not the USER_ID field read from
        // the intent.
        fetchCachedResponse.postResponse(new String[]{"userId"}, new String[]{AppPreference.getUserId(this)}, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "30Jun2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "30Jun2015 successResponse " + response);
                parseApiResponseResendVerificationNo(response);
                canSubmit = true;
            }

            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;
            }
        });
    }

    /**
     * @return progress layout for showing progress dialog
     */
    public View getprogressViewLayout() {
        return progressViewLayout;
    }

    /**
     * This function set up the action bar
     */
    private void setUpActionBar() {
        // progressViewLayout is assigned here and handed to every FetchCachedResponse. onCreate
        // calls this right after init, and requests start only from later user actions, so the
        // view is set by then.
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.empty_1, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.signup_mobile_no_verification);
        progressViewLayout = customActionBar.getProgressBar();
        // All four callbacks are empty, so the action bar buttons trigger nothing on this screen.
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {

            }

            @Override
            public void onSearchButtonClick(String query) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

        });
    }

    /**
     * This function parse the api resposne of user resent verification no.
     *
     * @param response
     */
    private void parseApiResponseResendVerificationNo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The toast appears only when status is true. A false status or a missing key is
            // ignored silently, and malformed JSON is only printed.
            if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                Utils.showToast(activity, activity.getResources().getString(R.string.signup_verification_no_resend));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This function checks that a verification code was entered and submits it.
     */
    private void validateOtpText() {
        if (viewTextSubjt.getText().toString().length() == 0) {
            viewTextSubjt.setValidateResult(false, getResources().getString(R.string.error_otp_empty));
        } else {
            // canSubmit blocks a second verify request while one is in flight; it is set back to
            // true on a network error, a failed status or a response that cannot be read.
            if (canSubmit) {
                canSubmit = false;
                // A null userSignup defaults to phone verification. The code is trimmed before it
                // is sent, while the emptiness check above looks at the raw text.
                if(userSignup == null || userSignup.getShowPhoneVerificationForm()){
                    callVerifyPhone(viewTextSubjt.getText().toString().trim());
                }else {
                    callVerifyEmail(viewTextSubjt.getText().toString().trim());
                }

            }
        }
    }

    private void callVerifyEmail(String otpString) {
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.VERIFYPHONEV2, false, ((ContinuousCareMobileNoVerification) activity).getprogressViewLayout());
        String postParams[] = new String[]{"deviceId", "otp", "phone"};
        String postValues[] = new String[]{Utils.getDeviceID(activity), otpString, Utils.removeWhitespace(mobileNo)};
    }

    /**
     * This function call api for the verification of the user mobile no.
     * @param otpString
     */
    private void callVerifyPhone(String otpString) {
        // The click event is tracked before the request is built, so it is recorded even if the
        // request later fails.
        trackWithProperties(AnalyticsEvents.EVENT_MOBILE_NO_VERIFICATION_CLICKED)
                .put(AnalyticsProperties.PROPERTY_MOBILE_NO, Utils.removeWhitespace(mobileNo)).track();
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.VERIFYPHONEV2, false, ((ContinuousCareMobileNoVerification) activity).getprogressViewLayout());
        String postParams[] = new String[]{"deviceId", "otp", "phone"};
        String postValues[] = new String[]{Utils.getDeviceID(activity), otpString, Utils.removeWhitespace(mobileNo)};
        Log.v("LOG", "25Jan2015 callVerifyPhone ");
        // On a live success, canSubmit is left false here; parseApiResponse either finishes the
        // activity or sets it back to true on a failed status.
        fetchCachedResponse.postResponse(postParams, postValues, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                // The response may carry an auth token, so it is not logged
                Log.v("LOG", "25Jan2015 responseFromCache");
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "25Jan2015 successResponse");
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;
            }
        });
    }

    /**
     * This function parses the user mobile no verification api response.
     * @param response
     */
    private void parseApiResponse(String response) {
        Log.v("LOG", "25Jan2015 resp");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    // The token arrives nested: the top-level authToken is an object holding an
                    // authToken string and a user object. jsonObject is reassigned twice, to that
                    // object and then to its user, so later lookups read the inner levels.
                    if (Utils.checkHasOrNull(jsonObject, "authToken")) {
                        jsonObject = jsonObject.getJSONObject("authToken");
                        if (Utils.checkHasOrNull(jsonObject, "authToken")) {
                            AppPreference.setAuthToken(jsonObject.optString("authToken"), activity);
                        }
                        if (Utils.checkHasOrNull(jsonObject, "user")) {
                            jsonObject = jsonObject.getJSONObject("user");
                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                // The id is stored only when checkHasOrNull accepts it. The four
                                // profile fields that follow use a plain has check instead, so a
                                // key that is present but null is still stored through optString.
                                AppPreference.setUserId(jsonObject.optString("id"), activity);
                            }
                            if(jsonObject.has("profileIcon")) {
                                AppPreference.setUserProfileImage(jsonObject.optString("profileIcon"), this);
                            }
                            if(jsonObject.has("fullName")) {
                                AppPreference.setUserFullName(jsonObject.optString("fullName"), this);
                            }
                            if(jsonObject.has("username")) {
                                AppPreference.setUserName(jsonObject.optString("username"), this);
                            }
                            if(jsonObject.has("nodeId")) {
                                AppPreference.setUserNodeId(jsonObject.optString("nodeId"), this);
                            }
                        }
                    }
                    // Success is tracked and the screen closes whenever status is true, even if no
                    // authToken object was returned and nothing was saved.
                    trackWithProperties(AnalyticsEvents.EVENT_MOBILE_NO_VERIFICATION_SUCCESS)
                            .put(AnalyticsProperties.PROPERTY_MOBILE_NO, Utils.removeWhitespace(mobileNo)).track();
                    finish();
                } else {
                    // Any false status re-enables submitting before the error code is examined, so
                    // the user can retry whichever branch follows.
                    canSubmit = true;
                    if (Utils.checkHasOrNull(jsonObject, "errCode")) {
                        // errCode is compared as a string, ignoring case. Only "4" and "0" are
                        // handled; any other code just leaves the screen open with submitting
                        // re-enabled.
                        if (jsonObject.optString("errCode").equalsIgnoreCase("4")) {
                            // Each field defaults to "" and stays so when checkHasOrNull rejects
                            // the key, so the dialog still opens when parts of the response are
                            // missing.
                            String patientFirstName = "";
                            String patientLastName = "";
                            String employerName = "";
                            String destUserId = "";
                            String sourceUserId = "";

                            if(Utils.checkHasOrNull(jsonObject, "firstName")) {
                                patientFirstName = jsonObject.optString("firstName");
                            }
                            if(Utils.checkHasOrNull(jsonObject, "lastName")) {
                                patientLastName = jsonObject.optString("lastName");
                            }
                            if(Utils.checkHasOrNull(jsonObject, "organization")) {
                                employerName = jsonObject.optString("organization");
                            }
                            if(Utils.checkHasOrNull(jsonObject, "destUserId")) {
                                destUserId = jsonObject.optString("destUserId");
                            }
                            if(Utils.checkHasOrNull(jsonObject, "sourceUserId")) {
                                sourceUserId = jsonObject.optString("sourceUserId");
                                if(USER_ID.length() == 0) {
                                    USER_ID = sourceUserId;
                                }
                            }

                            // The name is built with leading spaces: firstName "Ana" and no
                            // lastName gives " Ana ". The dialog receives the code exactly as
                            // typed, not the trimmed value that was sent.
                            new HomeDialogs(this).showAccountVerificationDialog(employerName, " "+patientFirstName+" "+patientLastName, viewTextSubjt.getText().toString(), sourceUserId, destUserId, USER_ID);
                        } else if (jsonObject.optString("errCode").equalsIgnoreCase("0")) {
                            // Here the mobile number is passed as stored, without the whitespace
                            // removal used for the other events.
                            trackWithProperties(AnalyticsEvents.EVENT_MOBILE_NO_VERIFICATION_FAILURE)
                                    .put(AnalyticsProperties.PROPERTY_REASON, getString(R.string.Invalid_verification_code_entered))
                                    .put(AnalyticsProperties.PROPERTY_MOBILE_NO, mobileNo).track();
                        }
                    }
                }
            }
        } catch (JSONException exObj) {
            // Unreadable JSON re-enables submitting; nothing is shown to the user.
            exObj.printStackTrace();
            canSubmit = true;
        }
    }

    /**
     * This function runs a background countdown timer that logs its progress.
     */
    private void callThread() {
        AsyncTask<Void, Integer, Void> asyncTask = new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (int i = 9; i >= 0; i--) {
                    for (int j = 60; j >= 0; j--) {
                        if (!finishTimer) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            publishProgress(i, j);
                        } else {
                            break;
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                Log.v("LOG", "25Jun2015 Get progress " + (values[0] * 60.0f + values[1]) / 600.0f * 100.0f);
            }
        };
        asyncTask.execute();
    }

    @Override
    protected String getActivityId() {
        return "ContinuousCareMobileNoVerification";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_mobile_no_verification;
    }

    @Override
    public void onDestroy() {
        // The static reference is cleared only if it still points to this instance, so destroying
        // an older screen does not drop a newer one created after it.
        if (continuousCareMobileNoVerification == this) {
            continuousCareMobileNoVerification = null;
        }
        super.onDestroy();
    }
    /**
     * The empty body does not call super, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
