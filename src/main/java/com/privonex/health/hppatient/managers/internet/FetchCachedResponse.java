/*
 * Sends GET and POST requests through InternetManager and reports the results to a
 * FindCachedResponse callback. A GET can be answered first from a SharedPreferences cache keyed by
 * the full request URL. getCachedResponse appends app id, agent and source type query parameters
 * to the URL and hands any cached body to responseFromCache synchronously. It then issues the live
 * GET unless needResponseFromLive was turned off. A live GET whose status is true or 0 is written
 * to the cache on a background thread; other statuses and failed requests become toast messages,
 * and some authentication failures sign the user out through BaseActivity.
 */
package com.privonex.health.hppatient.managers.internet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DO REST API CALL ----> POST OR GET METHOD
 * GET RESPONSE FROM NETWORK
 * CHECK STATUS ---> TRUE OR FALSE
 * IF TRUE ---> SEND RESPONSE
 * ELSE --- SEND ERROR MESSAGE
 * ELSE IF CACHING ENABLED  ---->  GET RESPONSE FROM SHARED PREFERENCES
 * OUTPUT CACHED RESPONSE

 */

public class FetchCachedResponse implements AppConstant, JSONConstant {

    Activity mActivity;
    String mUrl;
    View view;
    boolean isCached = false;
    /**
     * Defaults to true; setting it to false before getCachedResponse makes that call skip the live
     * GET.
     */
    boolean needResponseFromLive = true;
    boolean mIsProgressDialog;
    /**
     * Callback of the latest request. Each public request method overwrites it, and every response
     * handler reads this field when its response arrives.
     */
    FindCachedResponse mFindCachedResponse;
    /**
     * When true, postResposeStatus and getResposeStatus return at once: no status toast is shown
     * and, for a GET, nothing is cached.
     */
    private boolean hideToastInfo = false;
    private final String TAG = this.getClass().getSimpleName();

    public FetchCachedResponse(Activity activity, String url, boolean isProgressDialog, View view) {
        mUrl = url;
        mIsProgressDialog = isProgressDialog;
        mActivity = activity;
        this.view = view;
        System.out.println("19072019 1");
    }

    public void hideTostInfo(boolean val) {
        hideToastInfo = val;
    }

    /**
     * Order matters here: the URL is finished before it is used as the cache key, and the cached
     * answer is delivered before the live request starts.
     */
    public void getCachedResponse(boolean isCached, final FindCachedResponse mFindCachedResponse) {
        this.mFindCachedResponse = mFindCachedResponse;
        this.isCached = isCached;

        String customAppId = "9864";

        // A non-empty custom app id from preferences replaces the built-in default.
        if (!AppPreference.getCustomAppID(AppController.getAppContext()).equals(""))
            customAppId = AppPreference.getCustomAppID(AppController.getAppContext());

        // The parameters are appended to mUrl itself, so calling this twice on one instance
        // appends them twice and changes the cache key.
        if (mUrl != null)
            mUrl = mUrl + "&" + "customAppId" + "=" + customAppId + "&" + "User-agent" + "=" + Utils.getAgent(mActivity) + "&" + "sourceType" + "=" + "5";

        // Token values in the query are masked before the URL is logged.
        Log.e("LOG", "--> mUrl " + String.valueOf(mUrl).replaceAll("token=[^&]*", "token=***"));

        if (isCached) {
            // getServerResp returns an empty string when nothing is cached for this URL, and that
            // string is still passed to responseFromCache.
            mFindCachedResponse.responseFromCache(getServerResp(mUrl));
        }

        if (isNeedResponseFromLive()) {
            Log.v("Log", "14Jul2017  isNeedResponseFromLive");
            callForLiveGetResponse();
        }
    }

    public boolean isNeedResponseFromLive() {
        return needResponseFromLive;
    }

    public void setNeedResponseFromLive(boolean needResponseFromLive) {
        this.needResponseFromLive = needResponseFromLive;
    }

    /**
     * Posts the key and value arrays through getResponsePOSTContinuousCare to mUrl as given; no
     * query parameters are appended and nothing is cached. On success the status toasts come
     * before the callback; on failure the callback runs before the error toast or sign-out.
     */
    public void postResponseWithHeader(String[] key, String[] value, final FindCachedResponse
            mFindCachedResponse) {
        this.mFindCachedResponse = mFindCachedResponse;
        InternetManager manager = new InternetManager(mUrl, mIsProgressDialog, view);

        manager.getResponsePOSTContinuousCare(mActivity, key, value, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                postResposeStatus(successResponse);
                FetchCachedResponse.this.mFindCachedResponse.responseFromLive(successResponse);
            }

            @Override
            public void responseFailure(VolleyError error) {
                FetchCachedResponse.this.mFindCachedResponse.responseFromLiveError(error.getMessage());
                handleVolleyError(error);
            }
        });
    }

    /**
     * Takes the same path as postResponseWithHeader: the same InternetManager call, the same
     * status check and the same error handling.
     */
    public void postResponse(String[] key, String[] value, final FindCachedResponse
            mFindCachedResponse) {
        this.mFindCachedResponse = mFindCachedResponse;
        InternetManager manager = new InternetManager(mUrl, mIsProgressDialog, view);

        manager.getResponsePOSTContinuousCare(mActivity, key, value, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                postResposeStatus(successResponse);
                FetchCachedResponse.this.mFindCachedResponse.responseFromLive(successResponse);
            }

            @Override
            public void responseFailure(VolleyError error) {
                FetchCachedResponse.this.mFindCachedResponse.responseFromLiveError(error.getMessage());
                handleVolleyError(error);
            }
        });
    }

    /**
     * Uses the URL already extended by getCachedResponse and the callback stored there.
     * getResposeStatus runs before responseFromLive, so the cache write has started before the
     * caller sees the body.
     */
    private void callForLiveGetResponse() {
        InternetManager manager = new InternetManager(mUrl, mIsProgressDialog, view);

        manager.getResponse(mActivity,
                new InternetManager.ResponseListener() {

                    @Override
                    public void responseSuccess(String successResponse) {
                        Log.v("LOG", "14Jul2017 " + successResponse);
                        getResposeStatus(successResponse);
                        mFindCachedResponse.responseFromLive(successResponse);
                    }

                    @Override
                    public void responseFailure(VolleyError error) {
                        Log.v("Log", "14Jul2017  responseFailure" + error);
                        Log.v("Log", "14Jul2017  responseFailure Message " + error.getMessage());
                        Log.v("Log", "14Jul2017  responseFailure LocalizedMessage " + error.getLocalizedMessage());
                        mFindCachedResponse.responseFromLiveError(error.getMessage());
                        handleVolleyError(error);
                    }
                });
    }

    /**
     * Skips errors whose text is empty. A 401 response with a body signs out with code 401 but
     * still falls through to a toast. An AuthFailureError whose JSON body has code "403" signs out
     * with 1899 and returns with no toast.
     */
    private void handleVolleyError(VolleyError error) {
        try {
            if (error != null && error.toString().length() > 0) {

                Log.v(TAG, "onErrorResponse");
                Log.e(TAG, "error message " + error.getMessage());

                if(error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    Log.e(TAG, "error networkResponse " + new String(error.networkResponse.data));
                    try {
                        Log.e(TAG, "error CODE " + new String(""+error.networkResponse.statusCode));
                        if(error.networkResponse.statusCode == 401){
                            // The sign-out needs a live BaseActivity; a failed cast or any other
                            // exception here is caught and ignored.
                            if(mActivity != null && !mActivity.isDestroyed())
                                ((BaseActivity)mActivity).signout(401);
                        }
                    }catch(Exception e){

                    }
                }

                String errorMessage = mActivity.getString(R.string.something_went_wrong);
                if (error instanceof AuthFailureError) {
                    try{
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            JSONObject errorResponse = new JSONObject(new String(error.networkResponse.data));
                            if(Utils.checkHasOrNull(errorResponse, "code") && ("403".equalsIgnoreCase(errorResponse.optString("code")))){
                                if(mActivity != null && !mActivity.isDestroyed())
                                    ((BaseActivity)mActivity).signout(1899);
                                return;
                            }
                            // Throwing here sends every other auth-failure body into the catch
                            // below, which sets the auth failure message. An AuthFailureError with
                            // no body keeps the generic message.
                            throw new JSONException("Error response doesn't have errCode or it doesn't equals to 403");
                        }
                    }catch (JSONException e){
                        errorMessage = mActivity.getString(R.string.auth_failure_error);
                    }
                }else
                    errorMessage = onErrorResponse(error);
                Utils.showToast(mActivity, errorMessage);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps Volley error types to string resources. Timeout and no-connection are tested before
     * NetworkError because NoConnectionError is a NetworkError subclass in Volley. Anything
     * unmatched, or an exception while reading resources, gives the generic message.
     */
    public String onErrorResponse(VolleyError err) {

        try {
            if (err instanceof TimeoutError || err instanceof NoConnectionError) {

                return mActivity.getResources().getString(R.string.please_check_internet);
            } else if (err instanceof AuthFailureError) {
                return mActivity.getResources().getString(R.string.auth_failure_error);

            } else if (err instanceof ServerError) {
                return mActivity.getResources().getString(R.string.server_error);

            } else if (err instanceof NetworkError) {

                return mActivity.getResources().getString(R.string.network_error);
            } else if (err instanceof ParseError) {
                Log.v("Log", "14Jul2017 onErrorResponse ParseError");
                return mActivity.getResources().getString(R.string.parse_error);
            }

            return mActivity.getResources().getString(R.string.something_went_wrong);
        } catch (Exception e) {
            return mActivity.getResources().getString(R.string.something_went_wrong);
        }
    }

    /**
     * Returns the string under key, or null when json does not parse or the key is absent, since
     * getString throws JSONException for a missing key.
     */
    public String trimMessage(String json, String key) {
        String trimmedString = null;

        try {
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }

    /**
     * Checks POST responses and reacts only when status is not boolean true. Status -1 shows
     * message. Otherwise err is shown, and if err is itself JSON with an errors array, the first
     * entry's message replaces it. Example: err {"errors":[{"message":"X"}]} shows X, while a
     * non-JSON err such as Bad input is shown as is when not blank. Without err, errMsg is used.
     */
    private void postResposeStatus(String successResponse) {

        if (hideToastInfo)
            return;

        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(successResponse);

            if (jsonObject.has("status")) {
                if (!jsonObject.optBoolean("status")) {

                    // optBoolean gives false for a numeric status, so a status of -1 reaches this
                    // branch.
                    if (jsonObject.optInt("status") == -1) {

                        if (jsonObject.has("message")) {

                            String msg = jsonObject.optString("message");
                            System.out.println("18June2019 1" + msg.trim().length());
                            if (msg.trim().length() != 0)
                                showErrorMessage(msg);

                        }

                    } else {

                        if (jsonObject.has("err")) {

                            String msg = jsonObject.optString("err");
                            System.out.println("18June2019 2" + msg.trim().toString());

                            try {
                                JSONObject errJson = new JSONObject(msg.trim().toString());
                                JSONArray jsonArray = errJson.getJSONArray("errors");
                                if (jsonArray.length() > 0) {
                                    msg = jsonArray.getJSONObject(0).getString("message");
                                }

                                showErrorMessage(msg);
                            } catch (Exception e) {
                                if (msg.trim().length() != 0)
                                    showErrorMessage(msg);
                            }
                        } else {

                            if (jsonObject.has("errMsg")) {

                                String msg = jsonObject.optString("errMsg");
                                System.out.println("18June2019 3" + msg.trim().length());
                                if (msg.trim().length() != 0)
                                    showErrorMessage(msg);
                            }
                        }
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not a JSON object gets the generic toast.
            Utils.showToast(mActivity, mActivity.getResources().getString(R.string.something_went_wrong));
        }

        hideToastInfo = false;
    }

    /**
     * Checks live GET responses. Unlike postResposeStatus, it shows err as plain text without
     * looking inside it, and it tests for err with Utils.checkHasOrNull.
     */
    private void getResposeStatus(final String successResponse) {
        Log.v("LOG", "GET_RESPOSE_STATUS  URL   " + String.valueOf(mUrl).replaceAll("token=[^&]*", "token=***"));
        Log.v("LOG", "GET_RESPOSE_STATUS   " + successResponse);

        if (hideToastInfo)
            return;

        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(successResponse);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status") || jsonObject.optInt("status") == 0) {
                    // cache the successful response under its URL
                    Thread t = new Thread() {
                        public void run() {
                            setServerResp(successResponse, mUrl);
                        }
                    };
                    // The write runs on a new thread and uses apply, so the caller's
                    // responseFromLive is not held up; the thread reads mUrl only when it runs.
                    t.start();
                } else {

                    if (jsonObject.optInt("status") == -1) {

                        if (jsonObject.has("message")) {

                            String msg = jsonObject.optString("message");
                            if (msg.trim().length() != 0)
                                showErrorMessage(msg);

                        }

                    } else {

                        if (Utils.checkHasOrNull(jsonObject, "err")) {

                            String msg = jsonObject.optString("err");
                            if (msg.trim().length() != 0)
                                showErrorMessage(msg);

                        } else {

                            if (jsonObject.has("errMsg")) {

                                String msg = jsonObject.optString("errMsg");
                                if (msg.trim().length() != 0)
                                    showErrorMessage(jsonObject.optString("errMsg"));

                            }

                        }
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(mActivity, mActivity.getResources().getString(R.string.something_went_wrong));
        }

        hideToastInfo = false;
    }

    /**
     * Null or empty messages are dropped. A one-character message is compared whole against two
     * spaces, so it is always shown.
     */
    public void showErrorMessage(String msg) {

        if (msg != null && msg.length() != 0) {
            // messages ending in two spaces are only logged, not shown
            String messageEnd = msg.length() >= 2 ? msg.substring(msg.length() - 2) : msg;
            if (messageEnd.equalsIgnoreCase("  ")) {

                Log.v("", "25Feb2015 " + msg.substring(msg.length() - 2));

            } else {
                Utils.showToast(mActivity, msg);
            }
        }
    }

    /**
     * Stores into the CONTINUOUSCARE preferences file with apply, which writes asynchronously; a
     * later response for the same URL overwrites the entry.
     */
    private void setServerResp(String message, String url) {

        // The key is the full URL, including the appended query parameters.
        SharedPreferences preferences = AppController.getAppContext().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(url, message);
        editor.apply();
    }

    /**
     * Reads the same preferences file, using the application context when no activity was given;
     * returns an empty string when the URL has no entry.
     */
    public String getServerResp(String url) {

        Context activity = mActivity;
        if (activity == null)
            activity = AppController.getAppContext();
        SharedPreferences preferences = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return preferences.getString(url, "");
    }

    /**
     * Receives cached bodies, live bodies and live error messages; for a cached GET,
     * responseFromCache is called before responseFromLive.
     */
    public interface FindCachedResponse {

        void responseFromCache(String cachedResponse);

        void responseFromLive(String liveResponse);

        void responseFromLiveError(String error);
    }

}
