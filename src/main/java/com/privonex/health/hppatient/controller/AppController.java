package com.privonex.health.hppatient.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.socket.SocketImpl;
import com.privonex.health.hppatient.managers.socket.SocketManager;
import com.privonex.health.hppatient.managers.utils.LocaleHelper;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.dnurse.DnurseManager;
import com.privonex.health.hppatient.services.gcm.RegisterDeviceToCC;

/**
 * The application: owns the Volley request queue, the shared Jackson mapper, the realtime socket
 * and the Dnurse manager, and tracks which screen is visible and whether the app went to the
 * background.
 */
public class AppController extends Application implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Whether the health monitor screens offer the upload button; bound by their layouts.
     */
    public static final ObservableBoolean isShowUploadButton = new ObservableBoolean(true);

    private static AppController mInstance;
    private static ObjectMapper objectMapper;
    private static boolean activityVisible;

    private RequestQueue mRequestQueue;
    private SocketManager socketManager;
    private DnurseManager dnurseManager;

    /**
     * Number of started activities; 0 means the app is in the background.
     */
    private int startedActivities;
    private boolean wasInBackground;
    private Activity currentActivity;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base, "en_US"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    /**
     * The shared mapper; server models carry more fields than the app reads, so unknown ones are
     * skipped.
     */
    public static synchronized ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        }
        return objectMapper;
    }

    // ------------------------------------------------------------ Volley

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built as Volley.newRequestQueue builds it on API 9+, without loading Volley's
            // pre-API-9 branch, whose Apache HTTP classes the runtime no longer has.
            mRequestQueue = new RequestQueue(new com.android.volley.toolbox.DiskBasedCache(new java.io.File(getCacheDir(), "volley")),
                    new com.android.volley.toolbox.BasicNetwork(new com.android.volley.toolbox.HurlStack()));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    // ------------------------------------------------------------ visibility and foreground

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * True when the app had no started screen before the current one started.
     */
    public boolean getWasInBackground() {
        return wasInBackground;
    }

    /**
     * Called once the returning screen has handled the move to the foreground.
     */
    public void onApplicationEnteringForeground() {
        wasInBackground = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
        if (startedActivities == 0) {
            wasInBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    // ------------------------------------------------------------ app services

    /**
     * The realtime socket of the signed-in user.
     */
    public synchronized SocketManager getSocket() {
        if (socketManager == null) {
            socketManager = new SocketManager.Builder().setSocket(new SocketImpl()).build();
        }
        return socketManager;
    }

    /**
     * The Dnurse glucometer manager, created on first use.
     */
    public synchronized DnurseManager getDnurseManager() {
        if (dnurseManager == null) {
            dnurseManager = new DnurseManager(getApplicationContext());
        }
        return dnurseManager;
    }

    /**
     * Registers this device's push token for the user (see RegisterDeviceToCC).
     */
    public void addDeviceForUserWithUUID() {
        new RegisterDeviceToCC().addDeviceForUserWithUUID();
    }

    /**
     * Loads the resources of the stored app language into the application context.
     */
    public void loadBundle() {
        String language = AppPreference.getLanguageLocale(this);
        LocaleHelper.setLocale(this, language == null || language.isEmpty() ? "en_US" : language);
    }

    /**
     * Asks the server for the start-up settings of the signed-in user (organization, country,
     * subscription restriction, mandatory update) and hands the answer to the visible screen's
     * oninitNativeResponse.
     */
    public void initNative() {
        if (!(currentActivity instanceof BaseActivity)) {
            return;
        }
        final BaseActivity activity = (BaseActivity) currentActivity;
        String url = ApiConstant.IN_IT_NATIVE + "token=" + AppPreference.getAuthToken(this)
                + "&appVersion=" + Utils.getAppVersionName(this)
                + "&deviceType=" + ApiConstant.DEVICE_TYPE
                + "&timezoneOffset=" + Utils.getTimeZoneMin();
        new InternetManager(url, false, null).getResponse(activity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                if (!activity.isFinishing()) {
                    activity.oninitNativeResponse(result);
                }
            }

            @Override
            public void responseFailure(VolleyError result) {
                Log.v(TAG, "initNative failed");
            }
        });
    }
}
