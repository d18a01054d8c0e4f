package com.privonex.health.hppatient.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.appconstant.BuildConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.dialog.DatePickerFragment;
import com.privonex.health.hppatient.dialog.DatePickerFragmentUpdated;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.dialog.MandatoryUpdateDialog;
import com.privonex.health.hppatient.dialog.TimePickerFragment;
import com.privonex.health.hppatient.dialog.UserPermissionDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.home.VPSubscriptionExpiredActivity;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsManager;
import com.privonex.health.hppatient.managers.analytics.model.People;
import com.privonex.health.hppatient.managers.download.FileDownloadManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.internet.NetworkChangedBroadcastReceiver;
import com.privonex.health.hppatient.managers.notification.ClearNotificationBubbles;
import com.privonex.health.hppatient.managers.notification.DnurseInsertedBroadcastReciever;
import com.privonex.health.hppatient.managers.notification.NotificationConstants;
import com.privonex.health.hppatient.managers.popup.PopupWindowManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.socket.Credentials;
import com.privonex.health.hppatient.managers.socket.SocketManager;
import com.privonex.health.hppatient.managers.utils.LocaleHelper;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.mix_panel.MixPanel;
import com.privonex.health.hppatient.modules.ihealth.action.iHealthActions;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.dnurseBP.activity.DnurseBGActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constant interfaces are implemented so their constants can be used unqualified. The picker
 * fragments are built with this activity, and onDateSet and onTimeSet forward their results to
 * whichever listener was stored last.
 */
public abstract class BaseActivity
        extends AppCompatActivity
        implements JSONConstant,
        AppConstant,
        BuildConstant,
        TrackerConstants,
        NotificationConstants,
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener,
        NetworkChangedBroadcastReceiver.NetworkChangedListener {
    /**
     * Used as the intent extra key under which postSignOut passes the status code to the login
     * screen.
     */
    public static final String AUTO_LOG_OUT_REASON = "1";
    /**
     * Static, so one copy is shared by every BaseActivity instance; each metadata response
     * received by callMetaData replaces it.
     */
    static String metaData;
    public String mLangaugeSelected = "US";
    /**
     * Created in init during onCreate and told about resume and pause so it can follow the
     * screen's visibility.
     */
    FileDownloadManager fileDownloadManager;
    /**
     * Each of these three listener fields holds one callback, so a later showDateDialog,
     * showTimeDialog or setFileDownloadListiner call replaces the previous listener.
     */
    DateSetListiner dateSetListiner;
    TimeSetListiner timeSetListiner;
    FileDownloadListiner fileDownloadListiner;
    /**
     * Items shown by showPopUpListLanguage; a chosen entry is matched against the localized
     * language names in string resources.
     */
    String[] listLanguages;
    /**
     * Created lazily by getActivityStack and shared by all instances because it is static.
     */
    private static Stack<String> activityList;
    /**
     * Looked up by R.id.baseLayout in init; setBg, hideSoftKey and showInAppNotification all use
     * it, so each layout given by getLayoutResourceId needs a view with that id.
     */
    View baseLayout;
    /**
     * Passed to FetchCachedResponse as its progress view; it stays null until a subclass calls
     * setProgressViewLayout.
     */
    protected View progressViewLayout;
    /**
     * Built once on the first device detection and then reused, so repeated plug events never
     * create a second dialog.
     */
    private FourViewCustomDialog dNurseDeviceFoundDialog;
    /**
     * Created only the first time detection is enabled; onResume registers it and onPause
     * unregisters it.
     */
    private DnurseInsertedBroadcastReciever dnurseInsertedBroadcastReciever;
    /**
     * Built lazily by showMandatoryUpdate and dismissed by oninitNativeResponse once the version
     * check passes.
     */
    private MandatoryUpdateDialog mandatoryUpdateDialog;

    /**
     * Read in onResume to decide whether to register the receiver, and again inside the receiver
     * callback before any dialog is shown.
     */
    private boolean isDNurseDeviceDetectionEnabled;
    /**
     * Request code used to start DnurseBGActivity from the device-found dialog; a subclass can
     * match it in its result handling.
     */
    protected final int REQUEST_READ_ENTRY_FROM_DNURSE = 227;
    public final int REQUEST_ADD_TRACKER_FROM_GRAPH = 705;

    private boolean ignoreSession = false;
    /**
     * When true, showInAppNotification shows nothing.
     */
    private boolean hideInAppNotification;
    private boolean activityRestarted; // true if the activity has been stopped and is restarted again
    /**
     * Timeout in milliseconds, read once in onCreate; onResume converts it to whole minutes before
     * comparing.
     */
    private long SESSION_TIMEOUT;
    /**
     * Forwarded to DnurseBGActivity as the ARGUMENT_CALLING_FROM extra when the user accepts the
     * device-found dialog.
     */
    private int dNurseDeviceNavigationFlowCurrentScreen;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation, so a timeout stored later takes effect only when the screen is
        // created again.
        SESSION_TIMEOUT = AppPreference.getAppSessionTimeoutInMilli(BaseActivity.this);
        // Must run before init, because init calls findViewById and that only works once the
        // layout is inflated.
        setContentView(getLayoutResourceId());
        Log.v("LOG", "Activity ID "+getActivityId());
        // init has to run before hideSoftKey and setBg, since both use baseLayout, which init
        // fills in.
        init();

        hideSoftKey();
        setBg(); // Sets the background color, default phone code and language

        // Set up the mixpanel tracking
        new MixPanel(this).sendMixPanelEntry();

        // Set up coach marks
        setCoachMarkInBase();

        // Cleared on every creation; onResume clears it again for every screen except
        // ContinuousCareSignUpMoreField.
        AppPreference.setCustomAppID("", getApplicationContext());
    }



    /*
    fetch metadata
     */

    public void callMetaData(){
        // Runs only when an organization UUID is stored and non-empty; after clearCache stores an
        // empty UUID, this method does nothing.
        if (AppPreference.getOrganizationUUId(getApplicationContext()) != null && !AppPreference.getOrganizationUUId(getApplicationContext()).isEmpty()) {

            // The organization UUID is appended to the metadata path, followed by a fixed list of
            // requested sections.
            String url = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(getApplicationContext())+"?fields=organization-details,branches,departments,employees,subscription-info,question-config,tax-rates,roles,service-offerings,service-configs,branding-config,organization-date-time,offering-availability";

            // The progress view may be null if the subclass never set one.
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(BaseActivity.this, url, false, getProgressViewLayout());

            Log.v("LOG", "URL_METADATA"+url);

            // Cached and live responses go through the same getValue parsing; a live error is
            // ignored, so previously stored flags stay as they were.
            fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String response) {
                    getValue(response);
                }

                @Override
                public void responseFromLive(String response) {
                    getValue(response);
                    Log.v("LOG", "responseFromLive_METADATA"+response);
                }

                @Override
                public void responseFromLiveError(String response) {

                }

                private void getValue(String response) {
                    // Stored both in the static field and in preferences for the React filter
                    // before any parsing, so even malformed JSON is saved as-is.
                    metaData = response;

                    AppPreference.setMetadataForReactFilter(getApplicationContext(), metaData);
                    /*
                     checking for questionsEnabled & serviceOfferingConfigs
                     */
                    try {
                        // A JSONException at any point ends parsing silently; flags written before
                        // the failure keep their new values.
                        JSONObject jsonObject = new JSONObject(metaData);
                        if (jsonObject.has("questionsEnabled")) {
                            // Written only when the key is present; a missing questionsEnabled
                            // leaves the stored status unchanged.
                            boolean enabled = jsonObject.getBoolean("questionsEnabled");
                            AppPreference.setQuestionstatus(getApplicationContext(), enabled);
                        }
                        if (jsonObject.has("serviceOfferingConfigs")) {
                            JSONArray serviceOfferingConfigs = jsonObject.getJSONArray("serviceOfferingConfigs");
                            // Each entry is handled in order, so when two entries share a type,
                            // the later entry's flag overwrites the earlier one.
                            for (int j = 0; j < serviceOfferingConfigs.length(); j++) {
                                JSONObject serviceConfig = serviceOfferingConfigs.getJSONObject(j);
                                if (serviceConfig.has("type")) {
                                    String serviceType = serviceConfig.getString("type");
                                    // Video flag rules: serviceEnabled not ACTIVE gives false.
                                    // ACTIVE without onlineBookingOptions gives true. ACTIVE with
                                    // onlineBookingOptions DISABLED gives false, and any other
                                    // option value gives true. A missing serviceEnabled leaves
                                    // the stored flag unchanged.
                                    if (serviceType.equals("VIDEO_CONSULTATION")) {
                                        // Without a serviceEnabled key this entry is skipped, and
                                        // the stored video flag stays as it was.
                                        if (serviceConfig.has("serviceEnabled")) {
                                            String serviceEnabled = serviceConfig.getString("serviceEnabled");
                                            if (serviceEnabled.equals("ACTIVE")) {
                                                // The nested has check on properties comes first, so
                                                // getJSONObject is only called when properties
                                                // exists; if properties lacks onlineBookingOptions,
                                                // the flow falls to the else branch, which means
                                                // enabled.
                                                if (serviceConfig.has("properties") && serviceConfig.getJSONObject("properties").has("onlineBookingOptions")) {
                                                    JSONObject properties = serviceConfig.getJSONObject("properties");
                                                    if (properties.has("onlineBookingOptions")) {
                                                        String bookingOption = properties.getString("onlineBookingOptions");
                                                        if (bookingOption.equals("DISABLED")) {
                                                            AppPreference.setVideoStatus(getApplicationContext(), false);
                                                        } else {
                                                            AppPreference.setVideoStatus(getApplicationContext(), true);
                                                        }
                                                    }
                                                } else {
                                                    AppPreference.setVideoStatus(getApplicationContext(), true);
                                                }
                                            } else {
                                                AppPreference.setVideoStatus(getApplicationContext(), false);
                                            }
                                        }



                                    } else if (serviceType.equals("PHYSICAL_CONSULTATION")) {
                                        // The clinic flag follows the same rules as the video flag
                                        // above. For example, an entry with serviceEnabled ACTIVE
                                        // and properties {} sets the clinic status to true, while
                                        // serviceEnabled INACTIVE sets it to false.
                                        if (serviceConfig.has("serviceEnabled")) {
                                            String serviceEnabled = serviceConfig.getString("serviceEnabled");
                                            if (serviceEnabled.equals("ACTIVE")) {
                                                if (serviceConfig.has("properties") && serviceConfig.getJSONObject("properties").has("onlineBookingOptions")) {
                                                    JSONObject properties = serviceConfig.getJSONObject("properties");
                                                    if (properties.has("onlineBookingOptions")) {
                                                        String bookingOption = properties.getString("onlineBookingOptions");
                                                        if (bookingOption.equals("DISABLED")) {
                                                            AppPreference.setClinicstatus(getApplicationContext(), false);
                                                        } else {
                                                            AppPreference.setClinicstatus(getApplicationContext(), true);
                                                        }
                                                    }
                                                } else {
                                                    AppPreference.setClinicstatus(getApplicationContext(), true);
                                                }
                                            } else {
                                                AppPreference.setClinicstatus(getApplicationContext(), false);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }

                }
            });


        }

    }

    /**
     * Applies the language through LocaleHelper, updates the resource configuration from the
     * stored language code, then recreates the activity so every view is inflated again with the
     * new strings.
     */
    public void LocaleHelperBaseActivity(String langString) {
        LocaleHelper.setLocale(this, langString);
        setLanguage(this, AppPreference.getLanguageCODE(this));
        this.recreate();
    }

    /**
     * index preselects a row in the single-choice list. Picking a row stores the locale code,
     * applies it and sets a matching default phone country. For example, the row equal to
     * R.string.French stores "fr" with phone code FR. Any row matching none of the names falls
     * back to en_US with IN.
     */
    public void showPopUpListLanguage(Integer index) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(listLanguages, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String lang = listLanguages[i];
                // Matching ignores case and compares against the localized resource strings, so
                // listLanguages must contain exactly those resource texts for a branch to match.
                if (lang.equalsIgnoreCase(getResources().getString(R.string.Russian))) {
                    AppPreference.setLanguageLocale(getApplicationContext(), "ru-rRU");
                    LocaleHelperBaseActivity("ru-rRU");
                    AppPreference.setDefaultPhoneCode("RU", (BaseActivity.this).getApplicationContext());
                } else if (lang.equalsIgnoreCase(getResources().getString(R.string.BrazilianPortuguese))) {
                    AppPreference.setLanguageLocale(getApplicationContext(), "pt_BR");
                    LocaleHelperBaseActivity("pt_BR");
                    AppPreference.setDefaultPhoneCode("BR", (BaseActivity.this).getApplicationContext());
                } else if (lang.equalsIgnoreCase(getResources().getString(R.string.French))) {
                    AppPreference.setLanguageLocale(getApplicationContext(), "fr");
                    LocaleHelperBaseActivity("fr");
                    AppPreference.setDefaultPhoneCode("FR", (BaseActivity.this).getApplicationContext());
                } else if (lang.equalsIgnoreCase(getResources().getString(R.string.Spanish))) {
                    AppPreference.setLanguageLocale(getApplicationContext(), "es-rES");
                    LocaleHelperBaseActivity("es-rES");
                    AppPreference.setDefaultPhoneCode("ES", (BaseActivity.this).getApplicationContext());
                } else if (lang.equalsIgnoreCase(getResources().getString(R.string.Thai))) {
                    AppPreference.setLanguageLocale(getApplicationContext(), "th");
                    LocaleHelperBaseActivity("th");
                    AppPreference.setDefaultPhoneCode("TH", (BaseActivity.this).getApplicationContext());
                } else if (lang.equalsIgnoreCase(getResources().getString(R.string.hindi))) {
                    AppPreference.setLanguageLocale(getApplicationContext(), "hi");
                    LocaleHelperBaseActivity("hi");
                    AppPreference.setDefaultPhoneCode("IN", (BaseActivity.this).getApplicationContext());
                } else if (lang.equalsIgnoreCase(getResources().getString(R.string.Lativian))) {
                    AppPreference.setLanguageLocale(getApplicationContext(), "lv");
                    LocaleHelperBaseActivity("lv");
                    AppPreference.setDefaultPhoneCode("LV", (BaseActivity.this).getApplicationContext());
                } else {
                    AppPreference.setLanguageLocale(getApplicationContext(), "en_US");
                    LocaleHelperBaseActivity("en_US");
                    AppPreference.setDefaultPhoneCode("IN", (BaseActivity.this).getApplicationContext());
                }
                // Dismisses the dialog after the locale branch, which has already requested the
                // recreate.
                dialogInterface.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Maps a locale code to a default phone country, ignoring case. Both "hi" and any unmatched
     * code, such as the "en_US" set in setBg, give IN.
     */
    protected void setPhoneCode(final String strLANCODE) {
        if (strLANCODE.equalsIgnoreCase("ru-rRU"))
            AppPreference.setDefaultPhoneCode("RU", (BaseActivity.this).getApplicationContext());
        else if (strLANCODE.equalsIgnoreCase("pt_BR"))
            AppPreference.setDefaultPhoneCode("BR", (BaseActivity.this).getApplicationContext());
        else if (strLANCODE.equalsIgnoreCase("fr"))
            AppPreference.setDefaultPhoneCode("FR", (BaseActivity.this).getApplicationContext());
        else if (strLANCODE.equalsIgnoreCase("es-rES"))
            AppPreference.setDefaultPhoneCode("ES", (BaseActivity.this).getApplicationContext());
        else if (strLANCODE.equalsIgnoreCase("th"))
            AppPreference.setDefaultPhoneCode("TH", (BaseActivity.this).getApplicationContext());
        else if (strLANCODE.equalsIgnoreCase("hi"))
            AppPreference.setDefaultPhoneCode("IN", (BaseActivity.this).getApplicationContext());
        else if (strLANCODE.equalsIgnoreCase("lv"))
            AppPreference.setDefaultPhoneCode("LV", (BaseActivity.this).getApplicationContext());
        else
            AppPreference.setDefaultPhoneCode("IN", (BaseActivity.this).getApplicationContext());
    }

    /**
     * Passes the base context through unchanged; the locale is applied later through setLanguage
     * and LocaleHelper, not by wrapping the context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Only the exact lowercase string "pt-br" is changed to "pt". Any other value becomes a Locale
     * built from that single string and is written into the shared resource configuration, so
     * later resource lookups through ct use it.
     */
    private void setLanguage(Context ct, String language) {
        if (language.equals("pt-br")) {
            language = "pt";
        }

        Locale locale = new Locale(language);
        Resources resources = ct.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale = locale;
        resources.updateConfiguration(conf, dm);
    }








    /**
     * Enables or disables the dnurse device detection
     *
     * @param dNurseDeviceDetectionEnabled whether the detection is enabled
     */
    public void setDNurseDeviceDetectionEnabled(boolean dNurseDeviceDetectionEnabled) {
        // Enabling creates the receiver only once; disabling keeps the receiver object, and the
        // callback then does nothing because it checks the flag. Registration happens in onResume,
        // so enabling after the screen has resumed takes effect at the next resume.
        this.isDNurseDeviceDetectionEnabled = dNurseDeviceDetectionEnabled;
        if (isDNurseDeviceDetectionEnabled && dnurseInsertedBroadcastReciever == null) {
            dnurseInsertedBroadcastReciever = new DnurseInsertedBroadcastReciever();
            dnurseInsertedBroadcastReciever.setBroadcastReceiverListener(new DnurseInsertedBroadcastReciever.DNurseInsertedBroadcastReceiverListener() {
                @Override
                public void onDeviceDetected(boolean isDnurseInserted) {
                    // The flag is checked again because detection may have been turned off after
                    // the receiver was created, and isDestroyed prevents showing a dialog on an
                    // activity that no longer has a usable window.
                    if (isDNurseDeviceDetectionEnabled && isDnurseInserted && !isDestroyed())
                        showDNurseDeviceFoundDialog();
                }
            });
        }
    }

    /**
     * Sets the screen the dnurse device navigation flow is started from
     *
     * @param dNurseDeviceNavigationFlowCurrentScreen the current screen
     */
    protected void setRestrictDNurseDeviceNavigationFlow(int dNurseDeviceNavigationFlowCurrentScreen) {
        // Stored for showDNurseDeviceFoundDialog, which sends it to DnurseBGActivity.
        this.dNurseDeviceNavigationFlowCurrentScreen = dNurseDeviceNavigationFlowCurrentScreen;
    }

    /**
     * Returns ActivityId of the classes to identify the screen
     */
    protected abstract String getActivityId();

    /**
     * Clears the unread notification bubble count for the given notification id
     *
     * @param actNotificationId the notification id
     */
    public void clearUserUnreadNotificationBubbleCount(String actNotificationId) {
        // Each call builds a new ClearNotificationBubbles helper and sends the clear request for
        // that one id.
        new ClearNotificationBubbles(BaseActivity.this).callNotificationClearApi(actNotificationId);
    }

    /**
     * This method call when the user Logout
     */
    public void signout(int apiStatusCode) {
        // The token is read here, before postSignOut clears it, so the request still carries it.
        // With status 401 the URL gets clearToken=1&token=...; with any other code it gets only
        // token=....
        String logOutUrl = apiStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? ApiConstant.LOG_OUT + "clearToken=1&token=" + AppPreference.getAuthToken(this) : ApiConstant.LOG_OUT + "token=" + AppPreference.getAuthToken(this);
        // Only an explicit sign-out or a 401 sends the logout request; any other code, such as the
        // session-timeout code, skips straight to the local sign-out.
        if (apiStatusCode == LoginPageWithSingleField.LOG_OUT_STATE_SIGN_OUT || apiStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(BaseActivity.this, logOutUrl, false, getProgressViewLayout());
            // The logout responses are only logged; no branch changes state.
            fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String response) {
                    Log.v("LOG", "23Jan2015 successResponse " + response);
                }

                @Override
                public void responseFromLive(String response) {
                    Log.v("LOG", "23Jan2015 successResponse " + response);
                }

                @Override
                public void responseFromLiveError(String response) {
                    Log.v("LOG", "23Jan2015 responseFromLive " + response);
                }

                private void parseApiLogOutResponse(String response) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.has("status")) {
                            jsonObject.optBoolean("status");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        // Runs at once without waiting for the request, so the local sign-out happens even when
        // the server is unreachable.
        postSignOut(apiStatusCode);
    }

    protected void postSignOut(final int apiStatusCode) {
        // Stored user data is cleared before the login screen starts, so that screen finds no
        // token or user details.
        clearCache();
        Intent intent = new Intent(this, LoginPageWithSingleField.class);
        intent.putExtra(AUTO_LOG_OUT_REASON, apiStatusCode);
        //Adding the below line to clear the back stack
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so both
        // flags are needed to empty the task before the login screen opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishes this screen as well, in case it is not removed with the cleared task.
        finish();
    }

    /**
     * This method remove all the app preferences after log out from the App
     */
    public void clearCache() {
        // Values are overwritten with empty strings or false instead of being removed, so readers
        // of these preferences get "" rather than null after logout.
        AppPreference.setUserFullName("", this);
        AppPreference.setUserName("", this);
        AppPreference.setUserPhone("", this);
        AppPreference.setAuthToken("", this);
        // Every unread and count field in the notification JSON is reset to 0, so counts start
        // from zero for the next login.
        AppPreference.setNotificationJSON("{\"module\":\"notification\",\"phrUnreadCount\":0,\"trackersUnreadCount\":0,\"reviewNotesUnreadCount\":0,\"questionReplyUnreadCount\":0,\"questionCount\":0,\"videoAppointmentCount\":0,\"inPersonAppointmentCount\":0,\"questionAnswerCount\":0,\"videoAppointmentConfirmCount\":0,\"inPersonAppointmentConfirmCount\":0,\"totalConsultationCount\":0,\"totalPhrCount\":0,\"missedTrackerEntryCount\":0}", this);
        AppPreference.setHealthJournalTextCache("", this);
        AppPreference.setAskQuestionTextCache("", this);
        AppPreference.setAskCenterQuestionTextCache("", this);
        AppPreference.setGoogleFitEnabled(false, this);
        AppPreference.setOmronHEM9210Enabled(this, false);
        AppPreference.setPatientHasBloodPressure(this, false);
        AppPreference.setPatientHasBloodSugar(this, false);
        AppPreference.setUserData(this, "");
        AppPreference.setPatientInfo(this, "");
        AppPreference.setSensorPulseDataRequestPayload("", this);
        AppPreference.setSensorPulseDataRequestPayloadDateTime("", this);
        // Contacts are reset to an empty JSON object "{}", not to an empty string.
        AppPreference.setOrganizationContacts(this, "{}");
        AppPreference.setOrganizationId("", this);
        // An empty organization UUID makes callMetaData skip its request until a new UUID is
        // stored.
        AppPreference.setOrganizationUUId("", this);
        AppPreference.setOrganizationName(this, "");
        AppPreference.setOrganizationAdminAddress(this, "");
        AppPreference.setUserUUId("", this);
        //Patient Switching
        AppPreference.savePRIMARY_PID(this, "");
        AppPreference.savePRIMARY_TOKEN(this, "");
        AppPreference.saveBackground(this, "");
        AppPreference.setcreditSystemEnabled("false",this);

        // Each of these five tracker types has its own cached text, keyed by the type name, and
        // each is cleared.
        String[] autofillTrackers = {"Blood Sugar", "Temperature", "Waist Measurement", "Weight", "Height"};
        for (String type : autofillTrackers)
            AppPreference.setSingleFieldTrackerEntryTextCache("", this, type);
        // Resets the iHealth account state through its actions helper.
        new iHealthActions(this).resetAccount();

        // Clear the analytics user
        setPeople(null);

        // Clear the previous set socket token
        AppPreference.setSocketToken("", this);
        // The socket token is cleared first, so onNetworkChanged finds an empty token and does not
        // reopen the socket once it is closed here.
        getSocket().close();
    }

    private void init() {
        baseLayout = findViewById(R.id.baseLayout);
        // One manager per activity instance; startDownload uses it, and onResume and onPause
        // notify it.
        fileDownloadManager = new FileDownloadManager(this);
    }

    /**
     * This method is used to show the dnurse found layout
     */
    private void showDNurseDeviceFoundDialog() {
        // The four texts are in the order title, description, negative button, positive button,
        // and the colors array below matches them by position.
        String[] dNurseFoundViews = new String[]{
                getString(R.string.dnurse_device_found_dialog_title),
                getString(R.string.dnurse_device_found_dialog_desc),
                getString(R.string.dnurse_device_found_dialog_button_negative),
                getString(R.string.dnurse_device_found_dialog_button_positive)
        };
        int[] dNurseFoundViewsColor = new int[]{
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color_secondary),
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color)
        };
        // The listeners are bound when the dialog is first built, and
        // dNurseDeviceNavigationFlowCurrentScreen is read at click time, so a later change to that
        // screen value is still picked up.
        if (dNurseDeviceFoundDialog == null) {
            dNurseDeviceFoundDialog = new FourViewCustomDialog(this, dNurseFoundViews, dNurseFoundViewsColor, new FourViewCustomDialog.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    // The result comes back to onActivityResult with
                    // REQUEST_READ_ENTRY_FROM_DNURSE (227).
                    startActivityForResult(new Intent(BaseActivity.this, DnurseBGActivity.class).putExtra("ARGUMENT_CALLING_FROM", dNurseDeviceNavigationFlowCurrentScreen), REQUEST_READ_ENTRY_FROM_DNURSE);
                }

                @Override
                public void negativeClicked() {

                }
            });
            // The window background is made transparent so that only the dialog's own layout is
            // visible.
            dNurseDeviceFoundDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Repeated plug events while the dialog is open do not show it a second time.
        if (!dNurseDeviceFoundDialog.isShowing())
            dNurseDeviceFoundDialog.show();
    }

    /****
     * Sends the given models using the mix panel service
     *
     * @param mixPanelModels array of String[model_name, value] models to be sent
     ***/
    public void setMixPanelEntry(String[][] mixPanelModels) {
        // Each row is read as [name, value] at indices 0 and 1, and the collected models are sent
        // together after the loop. For example, {{"screen","Home"}} sets one model. A row shorter
        // than two elements throws ArrayIndexOutOfBoundsException.
        MixPanel mixPanel = new MixPanel(this);
        for (int i = 0; i < mixPanelModels.length; i++) {
            String[] mixPanelModel = mixPanelModels[i];
            mixPanel.setMixPanelModel(mixPanelModel[0], mixPanelModel[1]);
        }
        mixPanel.setMixPanelModels();
    }

    private void setBg() {
        // Runs on each creation and sets IN and en_US as defaults, after any value stored earlier.
        baseLayout.setBackgroundColor(getResources().getColor(R.color.app_bg));
        AppPreference.setDefaultPhoneCode("IN", (BaseActivity.this).getApplicationContext());
        setLang(Locale.US.toString());
    }

    /**
     * Order of steps: store the locale code, apply it to the application context, derive the phone
     * country from it, then update this activity's resources from the stored language code. For
     * example, Locale.US.toString() gives "en_US", which maps to phone code IN.
     */
    public void setLang(String lang){
        AppPreference.setLanguageLocale(BaseActivity.this, lang);
        LocaleHelper.setLocale(getApplicationContext(), lang);
        setPhoneCode(lang);
        setLanguage(BaseActivity.this, AppPreference.getLanguageCODE(BaseActivity.this));
    }

    /**
     * Returns layout resource id
     */
    protected abstract int getLayoutResourceId();

    /**
     * Get the progress bar layout
     */
    public View getProgressViewLayout() {
        return progressViewLayout;
    }

    /**
     * Set the progress bar layout
     *
     * @param progressViewLayout the progress bar layout
     */
    public void setProgressViewLayout(View progressViewLayout) {
        this.progressViewLayout = progressViewLayout;
    }




    @Override
    protected void onStart() {
        super.onStart();
        // Only a return from the background triggers this: AppController is told first, and then
        // the subclass hook onApplicationEnterForeground runs.
        if (AppController.getInstance().getWasInBackground()) {
            // Activity was brought to front and not created,
            // Thus bringing it to the foreground
            AppController.getInstance().onApplicationEnteringForeground();
            onApplicationEnterForeground();
        }
    }

    /**
     * Stores whether the session check should be ignored
     */
    protected void setIgnoreSession(boolean ignoreSession) {
        // Stores the flag for subclasses; the session check in onResume does not read it.
        this.ignoreSession = ignoreSession;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("LOG", "BaseActivity onResume ");
        // Compares the runtime class's simple name, so only a subclass named
        // ContinuousCareSignUpMoreField keeps its custom app id when it resumes.
        if(!getClass().getSimpleName().equals("ContinuousCareSignUpMoreField")) {
            AppPreference.setCustomAppID("", getApplicationContext());
        }

        // Pairs with AppController.activityPaused in onPause, which lets the controller track
        // visibility across screens.
        AppController.activityResumed();

        if (fileDownloadManager != null)
            fileDownloadManager.activityOnResume();

        // Registered on every resume and unregistered on every pause, so the receiver listens only
        // while the screen is in the foreground.
        if (isDNurseDeviceDetectionEnabled) {
            // Listen for the dnurse device being plugged into the headset jack
            registerReceiver(dnurseInsertedBroadcastReciever, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }

        try{

            // The whole check is inside a try that catches any Exception, so a failure here skips
            // the timeout silently. When remember-session is set, the check never runs.
            if (!AppPreference.getAppRememberSession(BaseActivity.this)) {

                // A stored time of 0 means there is no pending session timestamp to compare.
                if (AppPreference.getsessionTime(BaseActivity.this)!=0) {
                    Calendar datetime_1 = Calendar.getInstance();
                    long currentTime = datetime_1.getTimeInMillis();
                    long finalTimeInLong = AppPreference.getsessionTime(BaseActivity.this);

                    // The stored session time and the current time are both epoch milliseconds,
                    // and dividing by 60 * 1000 turns the gap into whole minutes. Integer division
                    // truncates, so with a 30 minute timeout a gap of 30 minutes 59 seconds counts
                    // as 30 and does not sign out. A gap from 10:00:00 to 10:31:00 gives 31 and does.
                    long TimeDiff = (currentTime - finalTimeInLong);
                    TimeDiff = TimeDiff / (60 * 1000);


                    System.out.println(TimeDiff + " 2420192222");
                    // Past the stored session timeout the user is signed out with code 1899, the
                    // same code that makes signout send the logout request. Both branches reset the stored time
                    // to 0, and 0 skips this check, so one stored timestamp is judged at most
                    // once.
                    if (TimeDiff > SESSION_TIMEOUT / (60 * 1000)) {

                        signout(1899);
                        AppPreference.setsessionTime(0L,BaseActivity.this);
                    }else {
                        AppPreference.setsessionTime(0L,BaseActivity.this);
                    }
                }
            }
        }catch (Exception e)
        {

        }


    }





    /**
     * This method is used to hide soft key when clicking empty area on the screen
     */
    private void hideSoftKey() {
        // Tapping an empty part of baseLayout hides the soft keyboard.
        Utils.hideSoftKeyboardOnClick(baseLayout, this);
    }





    /**
     * Empties the shared static stack, which affects every BaseActivity instance.
     */
    public void clearActivityStack() {
        getActivityStack().clear();
    }

    /**
     * Lazy creation means callers never receive null; the stack is not synchronized.
     */
    private static Stack<String> getActivityStack() {
        if (activityList == null) {
            activityList = new Stack<>();
        }
        return activityList;
    }


    @Override
    protected void onPause() {
        super.onPause();
        AppController.activityPaused();

        if (fileDownloadManager != null)
            fileDownloadManager.activityOnPause();

        try {
            // Wrapped in try because the receiver may be null or not registered when detection is
            // off, and unregisterReceiver throws in that case.
            unregisterReceiver(dnurseInsertedBroadcastReciever);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        activityRestarted = true;
    }


    @Override
    protected void onDestroy() {
        // Queued analytics are flushed each time any screen is destroyed, before the framework
        // teardown.
        AnalyticsManager.flush();
        super.onDestroy();
    }


    /**
     * It shows a single layout of pop up window
     *
     * @param displayText the text to show
     * @param popUpPosition the position of the pop up
     * @param anchorView the view the pop up is anchored to
     */
    public void showSingleTextPopup(String displayText, PopupWindowManager.POP_UP_POSITION popUpPosition, View anchorView) {
        // A new manager is built for each popup, and the local reference is dropped once the popup
        // is shown.
        PopupWindowManager populWindowManager = new PopupWindowManager(BaseActivity.this);
        populWindowManager.showSingleTextPopup(displayText, popUpPosition, anchorView);
        populWindowManager = null;
    }

    /**********************
     * interface  for file download
     **************************************************/
    public void setFileDownloadListiner(String fileUrl, Activity mActivity, FileDownloadListiner fileDownloadlis) {
        Log.v("LOG", "17Jan2015 file setFileDownloadListiner");
        // The listener must be stored before startDownload, because the completion callback calls
        // it; calling startDownload directly without a stored listener leaves that field null.
        fileDownloadListiner = fileDownloadlis;
        startDownload(fileUrl);


    }

    public void startDownload(String fileUrl) {
        Log.v("LOG", "17Jan2015 file startDownload");
        // On completion the listener is told first, and then saveFile copies the file into the
        // public Downloads folder.
        fileDownloadManager.downLoadFie(fileUrl, filePath -> {
            fileDownloadListiner.downLoadCompleted(filePath);
            saveFile(BaseActivity.this, filePath);
        });
    }

    /*
    Save the downloaded file to Downloads folder
     */
    public Uri saveFile(Context context, String url) {

        String mimeType = Utils.getMimeType(url);
        // The name is everything after the last "/". For example, "/data/files/report.pdf" gives
        // "report.pdf", and a path ending in "/" gives "" and returns null.
        String fileName = url.substring(url.lastIndexOf("/") + 1);

        if (fileName.length() == 0) return null;

        // If OS is Q or above, that location is accessed using scoped Storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // DATE_ADDED is stored in seconds, while DATE_TAKEN is stored in milliseconds.
            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            contentValues.put(MediaStore.Files.FileColumns.IS_PENDING, true);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);

            Uri uri = null;
            // Only MIME types ending in "pdf" are inserted; for any other type uri stays null and
            // the method returns null.
            if (mimeType.endsWith("pdf")) {
                uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), contentValues);
            }
            if (uri != null) {
                try {
                    Uri fileUri = Uri.parse(url);
                    // The path is turned into a content URI through FileProvider under a fixed
                    // authority, and the file is then read through the content resolver.
                    Uri contentUri = FileProvider.getUriForFile(context, "com.hugs.idoc.provider", new File(fileUri.getPath()));
                    InputStream inputStream = context.getContentResolver().openInputStream(contentUri);
                    OutputStream outputStream = context.getContentResolver().openOutputStream(uri);

                    // Save file and write towards the outputstream
                    saveFileToStream(inputStream, outputStream);
                    // Setting IS_PENDING back to false after the copy makes the finished entry
                    // visible in Downloads.
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, false);
                    context.getContentResolver().update(uri, contentValues, null, null);
                    // A URI is returned only on this path; a failed copy is logged and falls
                    // through to return null.
                    return uri;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // If the system is below Q
            try {
                File source = new File(url);
                // Below Q the file is copied straight to the public Downloads folder. The result
                // is only logged, and the method returns null whether or not the copy succeeded.
                Boolean fileCreate = copyFile(source, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName));
                Log.v("LOG", "29Jan2016 fileCreate " + fileCreate);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("LOG", e.getMessage());
            }
        }
        return null;
    }

    /*
     Save file to output stream.
     */
    private void saveFileToStream(InputStream inputStream, OutputStream outputStream) throws IOException {

        try {
            try (OutputStream out = outputStream) {
                byte[] buffer = new byte[4096];
                int bytes;
                while ((bytes = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, bytes);
                }
                out.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
                throw ex;
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * An existing destination is never overwritten, and the call returns false. true means the
     * destination file was created and filled here; a transfer error is logged, the partial file
     * is deleted and false is returned.
     */
    public static Boolean copyFile(File source, File destination) throws IOException {
        if (!destination.exists()) {
            // The empty file is created before the transfer; the catch block below deletes it if
            // copying fails.
            destination.createNewFile();
            FileChannel src = null, dst = null;
            try {
                src = new FileInputStream(source).getChannel();
                dst = new FileOutputStream(destination).getChannel();
                // The whole source length is requested in one transferFrom call, starting at
                // position 0.
                dst.transferFrom(src, 0, src.size());
            } catch (Exception e) {
                e.printStackTrace();
                destination.delete();
                return false;
            } finally {
                // Both channels are closed even after a failure; an IOException thrown while
                // closing propagates to the caller.
                if (src != null) {
                    src.close();
                }
                if (dst != null) {
                    dst.close();
                }
            }
            return true;
        }
        return false;
    }

    /****************** interface mothod  *********************/
    public interface FileDownloadListiner {
        /**
         * Receives the local path from FileDownloadManager before saveFile copies that file.
         */
        public void downLoadCompleted(String filePath);
    }


    /**********************************************************/

    /**
     * interface  for DatePicker
     **************************************************/

    /***
     * @param dateSetListi listener that receives the picked date
     */
    public void showDateDialog(DateSetListiner dateSetListi) {
        // The listener is stored before the fragment is shown, so onDateSet can forward to it.
        dateSetListiner = dateSetListi;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        DatePickerFragment datePickerFragment = new DatePickerFragment(this);
        datePickerFragment.show(supportFragmentManager, "date_picker");
    }
    /***
     * @param dateSetListi listener that receives the picked date
     */
    public void showDateDialogUpdated(DateSetListiner dateSetListi) {
        // Same flow as showDateDialog with the updated picker fragment; both use the "date_picker"
        // tag.
        dateSetListiner = dateSetListi;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        DatePickerFragmentUpdated datePickerFragment = new DatePickerFragmentUpdated(BaseActivity.this);
        datePickerFragment.show(supportFragmentManager, "date_picker");
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months run from 0 to 11, so adding 1 gives listeners 1 to 12. For example,
        // December arrives as 11 and is passed on as 12.
        dateSetListiner.onDateReceive(datePicker, year, month + 1, dayOfMonth);
    }

    /***********************************************************************************/


    /**
     * interface  for TimePicker
     **************************************************/

    /***
     * @param timeSetListener listener that receives the picked time
     */
    public void showTimeDialog(TimeSetListiner timeSetListener) {
        // Stored before showing so onTimeSet can forward to it; the fragment is shown under the
        // "time_picker" tag.
        timeSetListiner = timeSetListener;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        TimePickerFragment datePickerFragment = new TimePickerFragment(this);
        datePickerFragment.show(supportFragmentManager, "time_picker");
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // Hour and minute are forwarded unchanged from the picker.
        timeSetListiner.onTimeReceive(timePicker, hour, minute);
    }

    // insterface definition for Time Listiner
    public interface TimeSetListiner {
        public void onTimeReceive(TimePicker timePicker, int hour, int minute);
    }

    public interface DateSetListiner {
        /**
         * month here is 1-based, because onDateSet adds 1 before calling it.
         */
        public void onDateReceive(DatePicker datePicker, int year, int month, int dayOfMonth);
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it shows either the
     * app's explanation dialog (when a rationale should be shown) or the system request with code
     * 6000, and returns false; the user's answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkManifestPermition(String permission) {
        Log.v("LOG", "14Feb17  PERMISSION RQST " + permission);
                /*permission granted are checked here*/
        Log.v("LOG", "14Feb17  PERMISSION RQST RESP " + ContextCompat.checkSelfPermission(this,permission));

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            Log.v("LOG", "14Feb17  PERMISSION NOT GRANTED");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                Utils.setPermissionDilog(this, permission);
                Log.v("LOG", "14Feb17  SHOW APP DIALOG");
            } else {

                Log.v("LOG", "14Feb17  SHOW OS DIALOG");
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{permission}, 6000);
            }
            return false;
        } else {
            Log.v("LOG", "14Feb17  PERMISSION_GRANTED ");
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            switch (requestCode) {
                case 6000: {

                    // An empty grantResults array, or a denial, goes to the else branch, which
                    // shows the app's permission dialog for the first requested permission.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.v("LOG", "29Sep2016 MY_PERMISSIONS_REQUEST_READ_PHONE_STATE");

                    } else {
                        Utils.setPermissionDilog(this, permissions[0]);
                    }
                    return;
                }

                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
        }
    }

    /**
     * On the positive button this opens the system settings page for this app, with request code
     * 6002.
     */
    private void showVerifyPhoneNumberDialog(String message) {
        UserPermissionDialog viewSecondDialog = new UserPermissionDialog(this, message, new UserPermissionDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                Intent i = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI points the settings screen at this app's own details page.
                i.setData(Uri.fromParts("package", BaseActivity.this.getPackageName(), null));
                startActivityForResult(i, 6002);
            }

            @Override
            public void negativeClicked() {

            }
        });
        viewSecondDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        viewSecondDialog.show();
    }

    public View getBaseLayout() {
        return baseLayout;
    }

    /**********************************************************
     *					Analytics Tracking Helpers
     **********************************************************/

    /**
     * Helper used to track an event without any associated properties
     *
     * @param event the Event to track
     */
    public final void track(AnalyticsEvents event) {
        // The properties argument is null because this event carries no properties.
        AnalyticsManager.track(event, null);
    }

    /**
     * Helper used to create a event tracking builder and add event properties
     *
     * @param event the Event to track
     */
    public final AnalyticsManager.EventBuilder trackWithProperties(AnalyticsEvents event) {
        // Only builds the builder for this event; the caller adds the properties.
        return new AnalyticsManager.EventBuilder(event);
    }

    /**
     * Main helper to start the timer for an event
     *
     * @param event the event to time
     */
    protected final void startTimer(AnalyticsEvents event) {
        // Paired with stopTimer or stopTimerWithProperties for the same event.
        AnalyticsManager.startTimer(event);
    }

    /**
     * Helper to stop the timer assocaited with an event
     *
     * @param event the event to stop the timer
     */
    protected final void stopTimer(AnalyticsEvents event) {
        AnalyticsManager.stopTimer(event, null);
    }

    /**
     * Helper to create an EventBuilder for an event whose timer is stopped
     *
     * @param event the event to stop the timer
     */
    public final AnalyticsManager.EventBuilder stopTimerWithProperties(AnalyticsEvents event) {
        // Builds an EventBuilder for the event, just as trackWithProperties does.
        return new AnalyticsManager.EventBuilder(event);
    }

    /**
     * Helper used to set the user details
     *
     * @param user the user
     */
    public static final void setPeople(People user) {
        // Static, so clearCache and other code can call it without an instance; passing null
        // clears the analytics user.
        AnalyticsManager.setPeople(user);
    }

    /**
     * Helper to create a people object with the details of the user and register with analytics
     * This should be called at a suitable point after the user details have been fetched and stored
     * in SharedPrefs
     */
    protected void setUpUserDetailsForAnalyticsFromSharedPreference() {
        // Each field is set only when its stored value is non-null and not blank, so values
        // cleared to "" by clearCache are left unset.
        People user = new People();
        String userId = AppPreference.getUserId(BaseActivity.this);
        if (userId != null && !userId.trim().isEmpty()) {
            user.setUserId(userId);
        }
        String name = AppPreference.getUserFullName(BaseActivity.this);
        if (name != null && !name.trim().isEmpty()) {
            user.setName(name);
        }
        String email = AppPreference.getUserName(BaseActivity.this);
        if (email != null && !email.trim().isEmpty()) {
            user.setEmail(email);
        }
        String phone = AppPreference.getUserPhone(BaseActivity.this);
        if (phone != null && !phone.trim().isEmpty()) {
            user.setPhone(phone);
        }
        setPeople(user);
    }

    /**
     * Helper used to display an in app notification.
     *
     * @param msg the text to diaplay
     */
    public final void showInAppNotification(String msg) {
        // The Snackbar is anchored to baseLayout, shows for Snackbar.LENGTH_LONG, and is skipped
        // while hideInAppNotification is true.
        if (!hideInAppNotification) {
            Snackbar snackbar = Snackbar.make(baseLayout, (CharSequence) msg, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    protected void hideInAppNotification(boolean hideInAppNotification) {
        this.hideInAppNotification = hideInAppNotification;
    }


    @Override
    public void onNetworkChanged(boolean isConnectedOrConnecting) {
        Log.d("Baseactivity", "onNetworkChanged isConnectedOrConnecting = " + isConnectedOrConnecting);
        // The socket reopens only when the network is up and a socket token is stored; after
        // clearCache the token is "", so no reconnect happens after logout.
        if (isConnectedOrConnecting && !AppPreference.getSocketToken(this).trim().isEmpty())
            // Reopen the socket when the network connection comes back
            getSocket().open(new Credentials().setToken(AppPreference.getSocketToken(this)));
    }

    /**
     * Returns the socket for the given user
     *
     * @return SocketManager
     */
    protected SocketManager getSocket() {
        // The socket belongs to AppController, so every screen uses the same connection, and
        // closing it in clearCache closes it for all of them.
        return AppController.getInstance().getSocket();
    }

    /**
     * Can be overridden by the subclass to receive the message from server through socket
     *
     * @param event the socket event
     * @param obj the message
     */
    public void onReceivingSocketMessage(String event, Object obj) {

    }

    /**
     * Can be overridden by subclass, whenever the application was in background and is brought to front
     */
    protected void onApplicationEnterForeground() {

    }

    /**
     * Hook for coach marks on the home and dashboard screens; none are shown at present
     */
    private void setCoachMarkInBase() {
        // Both cases are empty, so no coach mark is shown for any activity id.
        switch (getActivityId()) {
            case "ContinuousCareHome":
                break;

            case "RemoteMonitoringOnDashboard":
                break;
        }
    }

    /**
     * Only a response whose status is true is processed. It stores the network count and country
     * id, the organization JSON and its fields, redirects when vpRestricted is true, and compares
     * the mandatory version with the installed version. A JSONException is logged and ignored.
     */
    public void oninitNativeResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (Utils.checkHasOrNull(jsonObject, "status")) {
                if (jsonObject.optBoolean("status")) {

                    JSONObject updateInfo = null;
                    updateInfo = jsonObject.optJSONObject("updateInfo");
                    if (Utils.checkHasOrNull(jsonObject, "healthNetworkCount")) {
                        AppPreference.sethealthNetworkCount(jsonObject.optString("healthNetworkCount"), BaseActivity.this);
                    }
                    if (Utils.checkHasOrNull(jsonObject, "countryId")) {
                        AppPreference.setCountryId(jsonObject.optString("countryId"), BaseActivity.this);
                    }
                    if (Utils.checkHasOrNull(jsonObject, "organization")) {
                        // optString on an object value returns that object's JSON text, which is
                        // stored as the organization contacts.
                        String strContacts = jsonObject.optString("organization");
                        AppPreference.setOrganizationContacts(this, strContacts);

                    }
                    if (Utils.checkHasOrNull(jsonObject, "organization")){
                        JSONObject organizationJsonObject = jsonObject.optJSONObject("organization");

                        // optJSONObject returns null when organization is not a JSON object, and
                        // the four field updates are then skipped.
                        if(organizationJsonObject != null){
                            AppPreference.setOrganizationAdminAddress(this, organizationJsonObject.optString("contactEmail", ""));
                            AppPreference.setOrganizationUUId(organizationJsonObject.optString("uuid", ""), this);
                            AppPreference.setOrganizationId(organizationJsonObject.optString("id", ""), this);
                            AppPreference.setOrganizationName(BaseActivity.this, organizationJsonObject.optString("name", ""));
                        }
                    }

                    // After getting organization details handle vp restricted case
                    if (Utils.checkHasOrNull(jsonObject, "vpRestricted") && jsonObject.optBoolean("vpRestricted", false)) {
                        Intent intent = new Intent(this, VPSubscriptionExpiredActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    // Mandatory update check
                    if (Utils.checkHasOrNull(updateInfo, "mandatoryVersion")) {
                        // A result of 0 or less dismisses any mandatory-update dialog that is
                        // showing; a positive result shows the dialog, but only when updateUrl is
                        // present.
                        int val = Utils.versionCompare(updateInfo.optString("mandatoryVersion"), Utils.getAppVersionName(this));
                        if (val <= 0) {
                            if (mandatoryUpdateDialog != null && mandatoryUpdateDialog.isShowing())
                                mandatoryUpdateDialog.dismiss();
                        } else {
                            if (Utils.checkHasOrNull(updateInfo, "updateUrl"))
                                showMandatoryUpdate(updateInfo.optString("updateUrl"));
                        }
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void showMandatoryUpdate(String updateURL) {
        // The URL is fixed when the dialog is first built; later calls reuse that dialog even if a
        // different URL is passed.
        if (mandatoryUpdateDialog == null) {
            mandatoryUpdateDialog = new MandatoryUpdateDialog(this, null, updateURL);
            mandatoryUpdateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!mandatoryUpdateDialog.isShowing())
            mandatoryUpdateDialog.show();
    }

   public void VPlistValidation() {

        // Requests the first page of organizations, offset 0 and limit 10.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ORGANIZATIONLIST + "&offset=0&limit=10", false, progressViewLayout);
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            // A cached response is ignored; only a live response is parsed.
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "01Dec2017 successResponse " + response);
                parseMTPApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                Log.v("LOG", "01Dec2017 failureResponse " + response);

            }
        });

    }

    public void parseMTPApiResponse(String response) {
        try {
            Log.v("16122019 ", response);
            JSONObject j = new JSONObject(response);
            // getString throws when multiTenant is missing. The catch then skips the navigation
            // below, so the sign-up screen opens only when the key is present and set to true.
            String is_multi_organizationID = j.getString("multiTenant");
            // getString turns a boolean true into the text "true", so both a JSON boolean and the
            // string "true" open the sign-up screen.
            if (is_multi_organizationID.equals("true")) {

                Intent signUpIntent = new Intent(BaseActivity.this, ContinuousCareSignUpMoreField.class);
                // The id extra is sent as an empty string.
                signUpIntent.putExtra("id", "");
                startActivity(signUpIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns false.
     */
    public static boolean readDeviceStatus()
    {
        return false;
    }

    /**
     * Always returns false.
     */
    public static boolean showCredits()
    {
        return false;
    }

    /**
     * Always returns false.
     */
    public static boolean showReact()
    {
        return false;
    }

    /**
     * Always returns false.
     */
    public static boolean showEmergency()
    {
        return false;
    }

    /**
     * Runs only while an auth token is stored. It posts the user UUID with userType CUSTOMER, and
     * any exception while building the request is swallowed.
     */
    public static void getunreadCount(Context activity) {

        try {

            if (!AppPreference.getAuthToken(activity).equals("")) {
                String[] name = {"userId", "userType"};
                // Values are paired with the names array above by index.
                Object[] value = {AppPreference.getUserUUId(activity), "CUSTOMER"};

                String url = ApiConstant.INAPPUNREAD;

                Log.v("LOG", "url" + url);

                for (int i = 0; i < name.length; i++) {

                    Log.v("LOG", "name" + name);
                    Log.v("LOG", "value" + value);

                }

                // The listener passed to the constructor is null; the response is handled by the
                // listener given to getResponsePOSTUpdated.
                InternetManager internetManager = new InternetManager(url, false, null);
                internetManager.getResponsePOSTUpdated(
                        activity, name, value, new InternetManager.ResponseListener() {
                            @Override
                            public void responseSuccess(String response) {

                                Log.v("LOG", "getunreadCount" + response);

                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(response);
                                    try {
                                        // The context is cast to ContinuousCareHome. For any other
                                        // context the cast throws, the inner catch logs it, and no
                                        // badge is updated.
                                        if (Utils.checkHasOrNull(jsonObject, "value")) {

                                            ((ContinuousCareHome) activity).actionBar.setNotification(
                                                    jsonObject.optString("value"), (ContinuousCareHome)activity
                                            );
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void responseFailure(VolleyError error) {

                                // A failure is only logged; the badge keeps its previous value.
                                Log.v(
                                        "LOG",
                                        "getunreadCountfailureResponse" + error);

                            }
                        });

            }

        } catch (Exception e) {

        }
    }

}
