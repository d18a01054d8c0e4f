/*
 * Runs the two network calls of the login OTP step: asking the server to resend a verification
 * code, and checking a code the user typed. Each call builds parallel arrays of field names and
 * values and posts them through FetchCachedResponse, using the calling activity's progress view.
 * It parses the live JSON reply into a PatientLogin with the app's shared object mapper and
 * reports the outcome to a ServiceListener. Cached replies are ignored or only logged, so a
 * listener hears only about live responses and live errors.
 */
package com.privonex.health.hppatient.home.login_flow.login_service;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.home.models.signup_models.User;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.io.IOException;

public class LoginService implements AppConstant {
    /**
     * Callback pair for a call's outcome: serviceSuccess gets the parsed reply even when the
     * server reports a false status, and serviceFailed covers both a live network error and a
     * reply body that cannot be parsed.
     */
    public static interface ServiceListener<T> {
        void serviceFailed();
        void serviceSuccess(T getDevicesList);
    }

    /*
     * resendVerifyPhoneOTP apicall
     */
    public static void resendVerifyPhoneOTP(final PatientLogin patientLogin,final User user, final BaseActivity baseActivity, String deviceType,
                                            final ServiceListener<PatientLogin> serviceListener){
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity,
                ApiConstant.RESEND_VERIFY_PHONE_OTP, false, baseActivity.getProgressViewLayout());
        // Names and values are paired by index, so both arrays must keep the same length and
        // order; the logging loop reads value[i] for every name and would throw if value were
        // shorter.
        String[] name = {"userId", "username", "token", "appVersion", "deviceName", "deviceType", "context", "organizationId"};
        // The username field is the trimmed phone when the login is not by email, and the trimmed
        // username otherwise, so the chosen field must be non-null. The token is sent empty, and
        // the deviceType argument fills the context field while deviceType itself takes the
        // constant.
        String[] value = {user.getId(), !patientLogin.getLoginUsingEmail()?user.getPhone().trim():user.getUsername().trim(), "",
                Utils.getAppVersionName(baseActivity), ApiConstant.DEVICE_NAME, ApiConstant.DEVICE_TYPE, deviceType, AppPreference.getOrganizationId(AppController.getAppContext())};

        for (int i = 0; i < name.length; i++)
            Log.v("LOG", "01Dec2017" + " Name " + name[i] + " VAlue " + value[i]);

        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {

            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "01Dec2017" + " RESEND_VERIFY_PHONE_OTP " + successResponse);
                try {
                    PatientLogin resendResponse = AppController.getObjectMapper().readValue(successResponse, PatientLogin.class);
                    // Only a true status shows the toast naming where the code went, for example
                    // the trimmed phone number in phone mode. Both branches hand the reply to the
                    // listener, so the caller must check getStatus itself.
                    if (resendResponse.getStatus()) {
                        Utils.showToast(baseActivity, new StringBuilder().append(baseActivity.getString(R.string.signup_just_sent_an_OTP)).append(" ").append( !patientLogin.getLoginUsingEmail() ? user.getPhone().trim() : user.getUsername().trim()).toString());
                        if (serviceListener != null) serviceListener.serviceSuccess(resendResponse);
                    } else{
                        if (serviceListener != null) serviceListener.serviceSuccess(resendResponse);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (serviceListener != null) serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                if(serviceListener!=null) serviceListener.serviceFailed();
            }

        });
    }

    /**
     * Unlike the resend call, this is an instance method and does not null-check serviceListener,
     * so callers must pass one. The type argument is sent as username and the phone argument as
     * token.
     */
    public void patientValidateOtp(final BaseActivity activity ,final User user, String type, String otp,
                                   String phone, final ServiceListener serviceListener) {
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity,
                ApiConstant.PATIENTVALIDATEOTP, false, activity.getProgressViewLayout());
        String[] name = {"userId", "username", "otp", "token", "appVersion",
                "deviceName", "deviceType"};
        String[] value = {user.getId(), type, otp, phone, Utils.getAppVersionName(activity),
                ApiConstant.DEVICE_NAME, ApiConstant.DEVICE_TYPE};

        // The OTP and token are masked so they never reach the log
        for (int i = 0; i < name.length; i++)
            Log.v("LOG", "01Dec2017" + " Name " + name[i] + " VAlue "
                    + ("otp".equals(name[i]) || "token".equals(name[i]) ? "***" : value[i]));

        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                // A cached reply is only logged and never reaches the listener, so the caller
                // waits for the live response.
                Log.v("LOG", "01Dec2017" + " successResponse " + successResponse);
            }

            @Override
            public void responseFromLive(String successResponse) {
                parseApiOtpResponse(successResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed();
            }

            // Passes any parsed reply to serviceSuccess whatever its status, leaving the caller to
            // tell an accepted code from a rejected one.
            private void parseApiOtpResponse(String response) {
                Log.v("LOG", "08Dec2017" + "  " + response);
                try {
                    PatientLogin loginResponse = AppController.getObjectMapper().
                            readValue(response, PatientLogin.class);
                    serviceListener.serviceSuccess(loginResponse);
                } catch (IOException e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }


        });
    }
}
