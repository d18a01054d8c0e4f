/*
 * Builds and shows confirmation dialogs on top of the BaseActivity passed to the constructor, each
 * one a FourViewCustomDialog given four strings, four colours and a button listener. The logout
 * dialog signs the user out, and the exit dialog finishes the activity. The account verification
 * dialog posts one of two requests: a merge with an existing user on the positive button, or a
 * fresh start on the negative one. Both requests share one parser. When the live response reports
 * a true status, the parser saves any returned auth token and user id to AppPreference and then
 * finishes the activity.
 */
package com.privonex.health.hppatient.home.homedialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDialogs implements JSONConstant, AppConstant {

    /**
     * The single host for every dialog built here. All strings, colours, preferences, sign-out and
     * finish calls go through it.
     */
    BaseActivity baseActivity;

    public HomeDialogs(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }


    /**
     * Log out dialog
     */
    public void showDialogLogout() {

        // Holds four strings in a fixed order, with the colour array on the next line also four
        // long. Only the second entry uses the secondary label colour. The exit and verification
        // dialogs keep the same layout but read their colours through Resources.getColor instead
        // of Utils.getColor.
        String[] titleStr = {baseActivity.getResources().getString(R.string.logout_dialog_title), baseActivity.getResources().getString(R.string.logout_dialog_sub), baseActivity.getResources().getString(R.string.logout_dialog_cancel), baseActivity.getResources().getString(R.string.logout_dialog_ok)};
        int[] colorStr = {Utils.getColor(baseActivity, R.color.app_label_color), Utils.getColor(baseActivity, R.color.app_label_color_secondary), Utils.getColor(baseActivity, R.color.app_label_color), Utils.getColor(baseActivity, R.color.app_label_color)};

        FourViewCustomDialog permissionProceedDialog = new FourViewCustomDialog(baseActivity, titleStr, colorStr, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // The click can arrive after the host has been torn down, so signout runs only on
                // a live, non-destroyed activity.
                if (baseActivity != null && !baseActivity.isDestroyed())
                    baseActivity.signout(LoginPageWithSingleField.LOG_OUT_STATE_SIGN_OUT);
            }

            // Declining logout does nothing in this listener.
            @Override
            public void negativeClicked() {

            }
        });
        // A transparent ColorDrawable lets the dialog's own layout show in place of the default
        // window background.
        permissionProceedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionProceedDialog.show();
    }

    public void showDialogExit() {

        String[] titleStr = {baseActivity.getResources().getString(R.string.exit_dialog_title), baseActivity.getResources().getString(R.string.exit_dialog_sub), baseActivity.getResources().getString(R.string.exit_dialog_cancel), baseActivity.getResources().getString(R.string.exit_dialog_ok)};
        int[] colorStr = {baseActivity.getResources().getColor(R.color.app_label_color), baseActivity.getResources().getColor(R.color.app_label_color_secondary), baseActivity.getResources().getColor(R.color.app_label_color), baseActivity.getResources().getColor(R.color.app_label_color)};

        FourViewCustomDialog permissionProceedDialog = new FourViewCustomDialog(baseActivity, titleStr, colorStr, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // Confirming exit only finishes the host activity. No sign-out or preference
                // change happens.
                baseActivity.finish();
            }

            @Override
            public void negativeClicked() {
            }
        });
        permissionProceedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionProceedDialog.show();
    }

    /**
     * userName and number only build the question text. sourceUserId and destUserId are sent when
     * merging. userid and otp, plus this device's id, are sent when starting fresh.
     */
    public void showAccountVerificationDialog(String userName, String number, String otp, String sourceUserId, String destUserId, String userid) {

        // The subtitle is joined as userName, a space, the resource text, number, then "?". For
        // userName U and number N it reads "U <text>N?", and no space is added before N.
        String[] titleStr = {baseActivity.getResources().getString(R.string.signup_account_verification), userName + " " + baseActivity.getResources().getString(R.string.signup_account_verification_text1) + number + "?", baseActivity.getResources().getString(R.string.exit_dialog_cancel), baseActivity.getResources().getString(R.string.exit_dialog_ok)};
        int[] colorStr = {baseActivity.getResources().getColor(R.color.app_label_color), baseActivity.getResources().getColor(R.color.app_label_color_secondary), baseActivity.getResources().getColor(R.color.app_label_color), baseActivity.getResources().getColor(R.color.app_label_color)};

        FourViewCustomDialog activateDialog = new FourViewCustomDialog(baseActivity, titleStr, colorStr, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                mergeWithExistingUser();
            }

            @Override
            public void negativeClicked() {
                // Here the negative button is not a plain cancel: it triggers the fresh-user
                // request.
                startAsFreshUser();
            }

            private void mergeWithExistingUser() {
                // Field names and values are two parallel arrays matched by position. Only a live
                // response is parsed; a cached body is just logged and an error is ignored, so the
                // dialog's host stays open on failure.
                new FetchCachedResponse(baseActivity, ApiConstant.MERGE_WITH_EXISTING_USER, false, null).postResponse(new String[]{"sourceUserId", "destUserId"},
                        new String[]{sourceUserId, destUserId}, new FetchCachedResponse.FindCachedResponse() {
                            @Override
                            public void responseFromCache(String body) {
                                Log.v("LOG", "23Jan2015 successResponse");
                            }

                            @Override
                            public void responseFromLive(String body) {
                                Log.v("LOG", "04Aug2015 successResponse");
                                parseApiResponse(body);
                            }

                            @Override
                            public void responseFromLiveError(String error) {
                            }
                        });

            }

            // Reads status, then a nested object named authToken, which itself holds an authToken
            // string and a user object with an id. Each value is saved only when present. A
            // missing or false status leaves everything unchanged. A JSONException, for example
            // from a malformed body, is only printed.
            private void parseApiResponse(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            if (Utils.checkHasOrNull(jsonObject, "authToken")) {
                                JSONObject authToken = jsonObject.getJSONObject("authToken");
                                if (Utils.checkHasOrNull(authToken, "authToken")) {
                                    AppPreference.setAuthToken(authToken.optString("authToken"), baseActivity);
                                }
                                if (Utils.checkHasOrNull(authToken, "user")) {
                                    JSONObject user = authToken.getJSONObject("user");
                                    if (Utils.checkHasOrNull(user, "id")) {
                                        AppPreference.setUserId(user.optString("id"), baseActivity);
                                    }
                                }
                            }

                            // Runs for any true status, even when no token or user id was returned
                            // and nothing was saved.
                            baseActivity.finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            private void startAsFreshUser() {
                // Sends userId, the device id from Utils.getDeviceID and the otp, in that order,
                // matching the name array.
                new FetchCachedResponse(baseActivity, ApiConstant.START_AS_FRESH_USER, false, null).postResponse(new String[]{"userId", "deviceId", "otp"},
                        new String[]{userid, Utils.getDeviceID(baseActivity), otp}, new FetchCachedResponse.FindCachedResponse() {
                            @Override
                            public void responseFromCache(String body) {
                                Log.v("LOG", "23Jan2015 successResponse");
                            }

                            @Override
                            public void responseFromLive(String body) {
                                Log.v("LOG", "04Aug2015 successResponse");
                                parseApiResponse(body);
                            }

                            @Override
                            public void responseFromLiveError(String error) {
                            }
                        });

            }
        });
        activateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activateDialog.show();
    }


}
