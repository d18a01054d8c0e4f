package com.privonex.health.hppatient.modules.ihealth.action;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.ihealth.dialog.SyncProgressDialog;
import com.privonex.health.hppatient.modules.ihealth.dialog.iHealthLoginDialog;
import com.privonex.health.hppatient.modules.ihealth.listener.iHealthListener;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;
import com.privonex.health.hppatient.modules.ihealth.parser.iHealthDataParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Connects the user's iHealth account and syncs its readings into the trackers.
 * <p>
 * Connecting opens the iHealth login page. Its redirect goes to the app's server, which finishes
 * the authorization and hands the tokens back in the final URL (AccessToken, RefreshToken,
 * UserID, Expires, RefreshTokenExpires); they are kept in the preferences. A sync reads each data
 * type from the iHealth user data API since that type's last sync, page by page while the reply
 * names a next page, turns each page's readings into tracker entries (iHealthDataParser) and sends
 * them in one bulk request; the type's last-sync time moves once its last page is saved.
 * <p>
 * Data types: 1 glucose, 2 weight, 3 blood pressure (with pulse), 4 SpO2 (with pulse), 8
 * temperature. The listener gets the number of readings sent ("-1" when there was none), or a
 * failure code: "-2" no connection, "-8" timeout, "-101" some types were saved and others not,
 * "-1" any other failure.
 */
public class iHealthActions {

    private static final String TAG = "iHealthActions";
    private static final String REDIRECT_URL = "https://app.example/app/ihealth/redirect";
    private static final String CLIENT_ID = "YOUR_IHEALTH_CLIENT_ID";
    private static final int[] ALL_TYPES = {1, 2, 3, 4, 8};

    public static final String NO_DATA = "-1";
    public static final String FAILURE = "-1";
    public static final String NO_CONNECTION = "-2";
    public static final String TIMEOUT = "-8";
    public static final String PARTIAL_SUCCESS = "-101";

    private final BaseActivity activity;
    private iHealthListener listener;
    private SyncProgressDialog progressDialog;

    public iHealthActions(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(iHealthListener listener) {
        this.listener = listener;
    }

    public boolean isAccountConnected() {
        String token = AppPreference.getiHealthAccessToken(activity);
        String userId = AppPreference.getiHealthUserID(activity);
        return token != null && !token.trim().isEmpty() && userId != null && !userId.trim().isEmpty();
    }

    public boolean isSyncEnabled() {
        return AppPreference.getiHealthEnabled(activity) && isAccountConnected();
    }

    /**
     * With a connected account this only turns sync on; otherwise it asks the user to log in to
     * iHealth first and turns sync on once the tokens arrive.
     */
    public void enable() {
        if (isAccountConnected()) {
            AppPreference.setiHealthEnabled(true, activity);
            notifySuccess("");
            return;
        }
        final iHealthLoginDialog[] dialog = new iHealthLoginDialog[1];
        dialog[0] = new iHealthLoginDialog(activity, new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith(REDIRECT_URL)) {
                    dialog[0].dismiss();
                    onAuthorizationRedirect(Uri.parse(url));
                    return true;
                }
                return false;
            }
        });
        if (!activity.isDestroyed()) {
            dialog[0].show();
        }
    }

    public void disable() {
        AppPreference.setiHealthEnabled(false, activity);
    }

    /**
     * Forgets the account: its tokens, the sync switch and every last-sync time.
     */
    public void resetAccount() {
        AppPreference.setiHealthAccessToken("", activity);
        AppPreference.setiHealthAccessTokenExpiry("", activity);
        AppPreference.setiHealthRefreshToken("", activity);
        AppPreference.setiHealthRefreshTokenExpiry("", activity);
        AppPreference.setiHealthUserID("", activity);
        AppPreference.setiHealthEnabled(false, activity);
        AppPreference.setiHealthLastSync("", "", activity);
        for (int type : ALL_TYPES) {
            AppPreference.setiHealthLastSync(String.valueOf(type), AppPreference.I_HEALTH_DEFAULT_SYNC_DATE, activity);
        }
    }

    /**
     * The time of the last successful sync in epoch milliseconds, or "" before the first one.
     */
    public String getLastSyncDateAndTime() {
        return AppPreference.getiHealthLastSync(activity);
    }

    /**
     * Syncs every data type, one after the other, and reports the total once all are done.
     */
    public void fetchDatafromiHealth() {
        showProgress(true);
        fetchTypes(0, 0, 0, null);
    }

    /**
     * Syncs one data type; showProgress shows the sync progress while it runs.
     */
    public void fetchDatafromiHealth(final int type, final boolean showProgress) {
        showProgress(showProgress);
        fetchType(type, 1, System.currentTimeMillis(), new TypeResult() {
            @Override
            public void done(int count, String failure) {
                dismissProgress();
                if (failure != null) {
                    notifyFailure(failure);
                } else {
                    notifySuccess(count > 0 ? String.valueOf(count) : NO_DATA);
                }
            }
        });
    }

    private void fetchTypes(final int index, final int total, final int succeeded, final String failure) {
        if (index >= ALL_TYPES.length) {
            dismissProgress();
            if (failure == null) {
                notifySuccess(total > 0 ? String.valueOf(total) : NO_DATA);
            } else {
                notifyFailure(succeeded > 0 ? PARTIAL_SUCCESS : failure);
            }
            return;
        }
        setProgress(index * 100 / ALL_TYPES.length);
        fetchType(ALL_TYPES[index], 1, System.currentTimeMillis(), new TypeResult() {
            @Override
            public void done(int count, String typeFailure) {
                fetchTypes(index + 1, total + count, typeFailure == null ? succeeded + 1 : succeeded,
                        typeFailure == null ? failure : typeFailure);
            }
        });
    }

    /**
     * Reads page pageIndex of the type's readings from its last sync to syncStartedAt; a reply
     * with a NextPageUrl is followed by the next page of the same time span.
     */
    private void fetchType(final int type, final int pageIndex, final long syncStartedAt, final TypeResult result) {
        if (!isAccountConnected()) {
            result.done(0, FAILURE);
            return;
        }
        long lastSync;
        try {
            lastSync = Long.parseLong(AppPreference.getiHealthLastSync(String.valueOf(type), activity));
        } catch (NumberFormatException e) {
            lastSync = Long.parseLong(AppPreference.I_HEALTH_DEFAULT_SYNC_DATE);
        }
        String url = ApiConstant.IHEALTH_USER_DATA_URL + AppPreference.getiHealthUserID(activity) + "/" + getDataPath(type)
                + ".json/?client_id=" + CLIENT_ID
                + "&access_token=" + AppPreference.getiHealthAccessToken(activity)
                + "&start_time=" + (lastSync / 1000)
                + "&end_time=" + (syncStartedAt / 1000)
                + "&locale=default&page_index=" + pageIndex;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<BulkTrackerEntryData> entries = iHealthDataParser.parseiHealthData(response, type);
                final boolean lastPage = !hasNextPage(response);
                TypeResult pageResult = lastPage ? result : new TypeResult() {
                    @Override
                    public void done(final int count, String failure) {
                        if (failure != null) {
                            result.done(count, failure);
                            return;
                        }
                        fetchType(type, pageIndex + 1, syncStartedAt, new TypeResult() {
                            @Override
                            public void done(int nextCount, String nextFailure) {
                                result.done(count + nextCount, nextFailure);
                            }
                        });
                    }
                };
                if (entries.isEmpty()) {
                    if (lastPage) {
                        AppPreference.setiHealthLastSync(String.valueOf(type), String.valueOf(syncStartedAt), activity);
                        AppPreference.setiHealthLastSync("", String.valueOf(syncStartedAt), activity);
                    }
                    pageResult.done(0, null);
                    return;
                }
                sendEntries(type, entries, syncStartedAt, lastPage, pageResult);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "iHealth data request failed for type " + type);
                result.done(0, getFailureCode(error));
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    private void sendEntries(final int type, final List<BulkTrackerEntryData> entries, final long syncStartedAt, final boolean lastPage,
                             final TypeResult result) {
        JSONArray data = new JSONArray();
        try {
            for (BulkTrackerEntryData entry : entries) {
                data.put(entry.toJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.done(0, FAILURE);
            return;
        }
        String[] keys = {"token", "bulkTrackerEntryData", "timezoneoffset", "tz", "deviceType", "takenFrom"};
        String[] values = {AppPreference.getAuthToken(activity), data.toString(), Utils.getTimeZoneMin(), Utils.getTimeZoneName(),
                ApiConstant.DEVICE_TYPE, String.valueOf(BulkTrackerEntryData.TAKEN_FROM_IHEALTH_ANDROID)};
        new InternetManager(ApiConstant.BULK_TRACKER_ENTRY, false, null).getResponseCCAPIPOSTUpdated(activity, keys, values,
                new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            if (new JSONObject(response).optBoolean("status")) {
                                if (lastPage) {
                                    AppPreference.setiHealthLastSync(String.valueOf(type), String.valueOf(syncStartedAt), activity);
                                    AppPreference.setiHealthLastSync("", String.valueOf(syncStartedAt), activity);
                                }
                                result.done(entries.size(), null);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        result.done(0, FAILURE);
                    }

                    @Override
                    public void responseFailure(VolleyError error) {
                        result.done(0, getFailureCode(error));
                    }
                });
    }

    /**
     * The query string of the final redirect carries the tokens the server obtained.
     */
    private void onAuthorizationRedirect(Uri uri) {
        String accessToken = uri.getQueryParameter("AccessToken");
        String userId = uri.getQueryParameter("UserID");
        if (accessToken == null || accessToken.trim().isEmpty() || userId == null || userId.trim().isEmpty()) {
            notifyFailure(FAILURE);
            return;
        }
        AppPreference.setiHealthAccessToken(accessToken, activity);
        AppPreference.setiHealthUserID(userId, activity);
        AppPreference.setiHealthAccessTokenExpiry(valueOrEmpty(uri.getQueryParameter("Expires")), activity);
        AppPreference.setiHealthRefreshToken(valueOrEmpty(uri.getQueryParameter("RefreshToken")), activity);
        AppPreference.setiHealthRefreshTokenExpiry(valueOrEmpty(uri.getQueryParameter("RefreshTokenExpires")), activity);
        AppPreference.setiHealthEnabled(true, activity);
        notifySuccess("");
    }

    private static String getDataPath(int type) {
        switch (type) {
            case 1:
                return "glucose";
            case 2:
                return "weight";
            case 3:
                return "bp";
            case 4:
                return "spo2";
            case 8:
                return "temperature";
            default:
                return "";
        }
    }

    /**
     * An iHealth reply names the next page of its readings in NextPageUrl, "" on the last page.
     */
    private static boolean hasNextPage(String response) {
        try {
            return !new JSONObject(response).optString("NextPageUrl").isEmpty();
        } catch (JSONException e) {
            return false;
        }
    }

    private static String getFailureCode(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return NO_CONNECTION;
        }
        if (error instanceof TimeoutError) {
            return TIMEOUT;
        }
        return FAILURE;
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    private void showProgress(boolean show) {
        if (show && progressDialog == null && !activity.isDestroyed()) {
            progressDialog = new SyncProgressDialog(activity);
            progressDialog.setProgress(0);
            progressDialog.show();
        }
    }

    private void setProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing() && !activity.isDestroyed()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    private void notifySuccess(String response) {
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    private void notifyFailure(String response) {
        if (listener != null) {
            listener.onFailure(response);
        }
    }

    /**
     * Outcome of syncing one data type: the number of readings sent, and a failure code or null.
     */
    private interface TypeResult {
        void done(int count, String failure);
    }
}
