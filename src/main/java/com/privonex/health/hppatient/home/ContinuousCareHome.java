/*
 * Hosts the patient home screen: a bottom tab bar whose tabs swap fragments into the container or
 * launch the monitoring activity, a side drawer whose items start activities or reselect tabs, and
 * tab badges fed by a stored notification JSON. onCreate sends users with no auth token to login.
 * Otherwise it records the primary family account, then builds the action bar before the drawer
 * and bottom bar, because later steps read the action bar and its progress view. A tab selection
 * goes from the bar listener to onSelectingTab, which resets that tab's badge and title, and then
 * to setPagePosition, which swaps fragments after short delays. pageCount holds the id of the last
 * tab shown and is shared by onResume, the action bar menu button and the monitoring tabs; a
 * static field exposes the live instance to other classes.
 */
package com.privonex.health.hppatient.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.bottombar.BottomBar;
import com.privonex.health.hppatient.customview.bottombar.BottomBarTab;
import com.privonex.health.hppatient.customview.bottombar.OnTabSelectListener;
import com.privonex.health.hppatient.dialog.FamilyAccountDialog;
import com.privonex.health.hppatient.dialog.InviteMyDoctorDialog;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.fragment.BlogFragment;
import com.privonex.health.hppatient.fragments.NavigationDrawerFragment;
import com.privonex.health.hppatient.fragments.healthdata.HealthProfileDataDashboard;
import com.privonex.health.hppatient.home.homedialogs.HomeDialogs;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.notification.NotificationManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.socket.Credentials;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;
import com.privonex.health.hppatient.modules.appointments.ui.AppointmentsListMain;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsListMain;
import com.privonex.health.hppatient.modules.consultation.ui.ServiceFragment;
import com.privonex.health.hppatient.modules.contacts.MainContactsFragment;
import com.privonex.health.hppatient.modules.creditspayment.ui.CreditsPaymentActivity;
import com.privonex.health.hppatient.modules.emergencycall.ui.EmergencyCallActivity;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;
import com.privonex.health.hppatient.modules.familyphr.ui.FamilyAccountActivity;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.hplist.ui.HpListFragment;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.modules.mydoctor.ui.MyDoctorsListFragment;
import com.privonex.health.hppatient.modules.mydoctor.ui.SearchDoctorList;
import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.HealthConditionMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.MedicationMainListActivity;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.RemoteMonitoringListActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.modules.settings.ui.SettingsActivity;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen of the patient app.
 * 1. It handles the side menu drawer.
 * 2. It is the container to the tabs of the Bottom Bar.
 * 3. It handles the notifications and the badges on the tabs.
 */
public class ContinuousCareHome extends BaseActivity implements NavigationDrawerFragment.ListItemSelectListener {

    /**
     * Built in setUpActionBar. onSelectingTab and onResume both call it, so it must exist before
     * any tab is selected or the screen resumes.
     */
    public CustomActionBar actionBar;
    private DrawerLayout mDrawerLayout;
    /**
     * Set in onCreate only after the auth-token check passes, and cleared in onDestroy only while
     * it still points at this instance, so it never refers to a screen that redirected to login.
     */
    public static ContinuousCareHome continuousCareHome;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private CharSequence mTitle;
    private BottomBar mBottomBar;
    /**
     * Tab references looked up from the bottom bar by id. Any of them may be null if the bar has
     * no tab with that id, which is why the badge code checks each one before use.
     */
    private BottomBarTab tabPHR, tabHealthLine, tabRemoteMonitoring, tabMyDoctors, tabConsultation,
            tabBlog, tabContacts, tabAppointments;
    CoordinatorLayout coordinatorLayout;
    private View progressViewLayout;
    /**
     * Holds a tab resource id, not a count: the last tab handled by setPagePosition, or the page
     * taken from a launching notification. It starts at 0, which matches no tab case.
     */
    private int pageCount = 0;

    private Integer checkedItem = 0;

    /**
     * Maps each tab resource id to its tab so that resetNotificationCountForKey can clear a badge
     * by id. It is created in onCreate before initDrawerFragment fills it.
     */
    private SparseArray<BottomBarTab> bottomBarTabSparseArray;
    /**
     * Keys into the stored notification JSON whose counts back each tab's badge. onSelectingTab
     * passes the matching key to resetNotificationCountForKey.
     */
    private final String TAB_BADGE_PHR = "totalPhrCount";
    private final String TAB_BADGE_HEALTH_LINE = "missedTrackerEntryCount";
    private final String TAB_BADGE_REMOTE_MONITORING = "trackersUnreadCount";
    private final String TAB_BADGE_MY_DOCTOR = "mydoctors";
    private final String TAB_BADGE_CONSULTATION = "totalConsultationCount";
    private final String TAB_BADGE_APPOINTMENT = "";
    FamilyAccountModel familyAccountModel;

    private HpListFragment hpListFragment;
    private ServiceFragment consultationsFragment;
    /**
     * The fragment most recently placed in the container by setPagePosition. It is set to null
     * when the health line tab is chosen, and it is checked before the badge refresh and the
     * invite-dialog action.
     */
    public Fragment fragment = null;
    /**
     * Consultation type set through setTabIntent and put into the consultation fragment's
     * arguments. It is reset after the transaction commits, so it applies to one tab switch only.
     */
    String TYPE = "";

    private boolean trackHealthNetworkAtSideDrawer;

    @Override
    protected String getActivityId() {
        return "ContinuousCareHome";
    }

    private HealthProfileDataDashboard healthDataDashboard;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_continuous_care_home;
    }

    /**
     * Order matters here. The token check runs first, so a logged-out user never sets the static
     * instance. The sparse array exists before initDrawerFragment fills it. setUpActionBar creates
     * progressViewLayout before getTrackerTemplate passes it on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreference.setSocketToken_kill(true, this);
        // An empty auth token means there is no session. The cache is cleared, login starts with
        // FLAG_ACTIVITY_CLEAR_TOP, this screen finishes, and all remaining setup is skipped by the
        // return.
        if (AppPreference.getAuthToken(ContinuousCareHome.this).length() == 0) {
            clearCache();
            Intent mhomeintent = new Intent(ContinuousCareHome.this, LoginPageWithSingleField.class);
            mhomeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mhomeintent);
            finish();
            return;
        }
        // When the stored primary account id is empty, or reading it throws, setFamily records the
        // current user as the primary account. The catch repeats the call, so a failed read still
        // leaves a primary account saved.
        try {
            if (AppPreference.getPRIMARY_PID(this).equals(""))
                setFamily();
        }catch (Exception e){
            setFamily();
        }
        AppPreference.savePushNotification(this, "");
        continuousCareHome = this;

        bottomBarTabSparseArray = new SparseArray<BottomBarTab>();

        setUpActionBar();
        initDrawerFragment();
        notificationHandler();
        getTrackerTemplate();

        // The socket opens with the stored socket token only after the views, drawer and tracker
        // request are set up.
        AppController.getInstance().initNative();
        getSocket().open(new Credentials().setToken(AppPreference.getSocketToken(this)));


    }

    /**
     * Registers the device only when the phone-state permission is granted, then reads any
     * notification extras from the launching intent. The callback stores the target page in
     * pageCount, which onResume then selects and shows.
     */
    private void notificationHandler() {
        if (checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
            AppController.getInstance().addDeviceForUserWithUUID();
        }

        NotificationManager notificationManager = new NotificationManager(this);
        notificationManager.getIntentExtras(new NotificationManager.NotificationHandler() {
            @Override
            public void notificationHandlerCallBack(NotificationManager.NotificationModel notificationModel) {
                pageCount = notificationModel.getPageCount();
            }
        });
    }

    /**
     * Returns the home screen created past the login check, or null if none exists or it was destroyed.
     */
    public static ContinuousCareHome getContinuousCareHome() {
        return continuousCareHome;
    }

    /**
     * Set the bubble on the bottom bar if there are any notifications for that Fragment/Page
     */
    public void setNotificationBubbles() {
        // doInBackground does no work itself. It calls publishProgress so that onProgressUpdate
        // runs on the main thread, where tab badges can be changed. No refresh happens until
        // setPagePosition has shown a fragment.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                publishProgress();
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);

                if (fragment != null) {
                    setBubbleOnBottomBar();
                }
            }
        }.execute();
    }

    /**
     * Copies counts from the stored notification JSON onto the tab badges; a stored string of
     * length zero leaves every badge as it is. For example,
     * {"missedTrackerEntryCount":2,"trackersUnreadCount":5} gives the health line badge 2 and the
     * remote monitoring badge 5. optInt returns 0 for a missing key, which clears that badge.
     */
    private void setBubbleOnBottomBar() {
        try {
            if (AppPreference.getNotificationJSON(continuousCareHome).length() > 0) {
                JSONObject notificationJSONObject = new JSONObject(AppPreference.getNotificationJSON(this));
                try {
                    if (tabPHR != null) {
                        Log.v("LOG", "23Jan2018  totalPhrCount " + notificationJSONObject.optInt("totalPhrCount"));
                    }
                    if (tabHealthLine != null) {

                        tabHealthLine.setBadgeCount(notificationJSONObject.optInt("missedTrackerEntryCount"));
                    }
                    Log.v("LOG", "23Jan2018  TAB_BADGE_REMOTE_MONITORING " + notificationJSONObject.optInt(TAB_BADGE_REMOTE_MONITORING));
                    if (tabRemoteMonitoring != null) {
                        tabRemoteMonitoring.setBadgeCount(notificationJSONObject.optInt(TAB_BADGE_REMOTE_MONITORING));
                    }

                    if (tabConsultation != null) {
                        Log.v("LOG", "23Jan2018  totalConsultationCount " + notificationJSONObject.optInt("totalConsultationCount"));
                        tabConsultation.setBadgeCount(notificationJSONObject.optInt("totalConsultationCount"));
                    }
                    // The my-doctors badge is set to zero whatever the stored counts are.
                    if (tabMyDoctors != null) {
                        tabMyDoctors.setBadgeCount(0);
                    }

                    // The consultation fragment keeps its own counts, so it is told to refresh
                    // them when it is the fragment on screen.
                    if (fragment != null) {
                        if (fragment instanceof ServiceFragment) {
                            ((ServiceFragment) fragment).setNotificationCount();

                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear the count of notificatons if user clicked that icon
     *
     * @param tabId
     * @param notificationKey
     */
    private void resetNotificationCountForKey(int tabId, String notificationKey) {
        // The on-screen badge is cleared first, then the stored count, so that the next
        // setBubbleOnBottomBar call does not bring the badge back.
        if (bottomBarTabSparseArray.get(tabId) != null)
            bottomBarTabSparseArray.get(tabId).setBadgeCount(0);

        // A null or blank key skips the storage step. Only keys already present in the JSON are
        // written, so selecting a tab never adds a key. For example, {"totalConsultationCount":4}
        // becomes {"totalConsultationCount":0} when the consultation tab is chosen. Parse errors
        // are ignored and the stored string stays as it was.
        if (notificationKey != null && !notificationKey.trim().isEmpty())
            try {
                JSONObject notificationJSONObject = new JSONObject(AppPreference.getNotificationJSON(this));
                if (notificationJSONObject.has(notificationKey)) {
                    notificationJSONObject.put(notificationKey, 0);
                    AppPreference.setNotificationJSON(notificationJSONObject.toString(), this);
                }
            } catch (JSONException e) {

            }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reshows the tab held in pageCount, which after a notification launch is the
        // notification's page. setPagePosition gets isClickedEvent true, so the drawer also closes
        // after a swap. An exception here is printed and the rest of resume still runs.
        try {
            mBottomBar.selectTabWithId(pageCount);
            setPagePosition(pageCount, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBubbleOnBottomBar();
        // Per-screen state kept in preferences is reset on every return to home. The action bar's
        // family account and the unread count are refreshed.
        AppPreference.setSingleFieldTrackerEntryTextCache("", this, "TRACKER_VALUE");
        AppPreference.setiHealthPage(0, this);
        AppPreference.setIdentification(this, 0);
        actionBar.setFamilyAccount();
        BaseActivity.getunreadCount(this);
    }

    /**
     * The work runs 200 ms later on a Handler bound to the calling thread's looper, which for tab
     * and lifecycle callbacks is the main thread. isClickedEvent only controls whether the drawer
     * closes after a fragment swap.
     */
    public void setPagePosition(final int id, final boolean isClickedEvent) {
        try {
            HpListFragment.flag = 1;
        } catch (Exception e) {

        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mNavigationDrawerFragment != null) {

                    Bundle bundle = new Bundle();

                    // Cases that break continue to the fragment swap below. The two monitoring
                    // cases return early, and an unknown id returns without any change.
                    switch (id) {
                        case R.id.tabPHR:

                            // The dashboard instance is reused until a monitoring tab case sets it
                            // to null.
                            fragment = getHealthDataDashboard();


                            break;
                        // Returning from this case skips the pageCount = id step at the end, so
                        // pageCount still holds the tab shown before. 500 ms later the monitoring
                        // activity starts and the bar is moved back to that earlier tab, leaving
                        // home on its previous page behind the new activity. The dashboard
                        // reference is dropped, so the PHR tab builds a new one next time.
                        case R.id.tabHealthLine:
                            fragment = null;
                            // This tab opens the monitoring screen as an activity instead of a fragment
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Intent intntMonitoring = new Intent(ContinuousCareHome.this, NewRemoteMonitoringOnDashboard.class);
                                        Log.v("LOG", "20Dec2017  tabHealthLine");
                                        Log.v("LOG", "15Dec2017  id " + id + " pageCount " + pageCount);
                                        startActivity(intntMonitoring);
                                        healthDataDashboard = null;
                                        mBottomBar.selectTabWithId(pageCount);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                            return;
                        // Same flow as the health line tab: start the monitoring activity, drop
                        // the dashboard, and reselect the previous tab. Unlike that case, fragment
                        // is not cleared, so the badge refresh still targets the fragment shown
                        // before.
                        case R.id.tabRemoteMonitoring:
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Intent intntMonitoring = new Intent(ContinuousCareHome.this, NewRemoteMonitoringOnDashboard.class);
                                        Log.v("LOG", "20Dec2017  tabHealthLine");
                                        Log.v("LOG", "15Dec2017  id " + id + " pageCount " + pageCount);
                                        startActivity(intntMonitoring);
                                        healthDataDashboard = null;
                                        mBottomBar.selectTabWithId(pageCount);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                            return;
                        case R.id.tabMyDoctors:

                            // getHPListFragment returns a new list fragment on every call.
                            fragment = getHPListFragment();


                            break;
                        case R.id.tabBlog:
                            fragment = new BlogFragment();
                            break;
                        case R.id.tabConsultation:
                            // The TYPE stored through setTabIntent reaches the consultation
                            // fragment in its arguments.
                            bundle.putString("TYPE", TYPE);
                            fragment = getConsultationsFragment();
                            break;
                        case R.id.tabContacts:
                            fragment = new MainContactsFragment();
                            break;
                        case R.id.tabAppointments:
                            fragment = new AppointmentListFragment();
                            // Appointments opened from the tab bar are shown with booking turned
                            // off through this argument.
                            bundle.putBoolean(AppointmentListFragment.FRAGMENT_ARGUMENT_CAN_BOOK_APPOINTMENT, false);
                            break;
                        default:
                            return;
                    }

                    if (fragment == null) {
                        return;
                    }
                    // Only a fragment that is not yet added receives the bundle. A reused
                    // dashboard or consultation fragment that is still attached keeps its earlier
                    // arguments. Any exception from setArguments is ignored.
                    try {
                        if (!fragment.isAdded())
                            fragment.setArguments(bundle);
                    } catch (Exception e) {

                    }
                    // The transaction is built now but committed 500 ms later, about 700 ms after
                    // the call. TYPE is cleared only after the commit succeeds. A commit that
                    // throws, for example after the activity state has been saved, is printed and
                    // the page stays unchanged.
                    final FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.replace(R.id.container, fragment);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (fragmentTransaction != null)
                                    fragmentTransaction.commit();
                                TYPE = "";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                    // The drawer closes right away, before the delayed commit runs.
                    if (isClickedEvent)
                        mNavigationDrawerFragment.closeDrawer();
                }

                // Reached for every fragment case, and also when the drawer fragment is null.
                // pageCount therefore follows the requested id even when nothing was swapped.
                pageCount = id;
            }
        }, 200);

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise a second press within 2000 ms of the
        // previous one exits through the default handling. exitFlag starts at 0, so the first
        // press always shows the toast. For example, presses at 10,000 ms and 11,500 ms differ by
        // 1,500 ms and exit; presses at 10,000 ms and 12,500 ms differ by 2,500 ms and only show
        // the toast again.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else {
            Log.v("LOG", " 29Feb2015 Sam " + Utils.getCurrentDateInMilis());
            if (Long.parseLong(Utils.getCurrentDateInMilis()) - exitFlag < 2000) {
                super.onBackPressed();
            } else {
                Utils.showToast(this, getResources().getString(R.string.Please_again_to_exit));
            }
            // The time is stored on every press, including one that does not exit, so each toast
            // starts a new 2-second window.
            exitFlag = Long.parseLong(Utils.getCurrentDateInMilis());
        }
    }

    /**
     * Time in milliseconds of the latest back press made while the drawer was closed.
     */
    long exitFlag = 0;

    /**
     * Init the side draw menu fragment
     */
    @SuppressWarnings("deprecation")
    private void initDrawerFragment() {
        // Set up the drawer.
        View navigationDrawerLayout = findViewById(R.id.navigation_drawer);
        DisplayManager displayManager = new DisplayManager(ContinuousCareHome.this);
        // The drawer panel takes 80% of the display width, truncated to an int. For example, a
        // 1080-pixel display gives 864.
        int width = (int) (displayManager.getDisplayWidth() * 0.8);
        navigationDrawerLayout.getLayoutParams().width = width;
        // The drawer fragment is found through the framework fragment manager, not the support
        // manager that setPagePosition uses for tab content.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayoutbaseLayout);


        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, mDrawerLayout);


        mBottomBar = (BottomBar) findViewById(R.id.bottomBar);
        // Tab selections reported by the bar are routed through onSelectingTab, which sets the
        // title and badge before the page swap.
        mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int id) {
                onSelectingTab(id);

            }

        });

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        coordinatorLayout.setVisibility(View.VISIBLE);

        // The remote monitoring tab is fetched here and the others in setTabShowHidden. All of
        // them are fetched before the sparse array is filled below; otherwise the array would hold
        // null for those ids.
        tabRemoteMonitoring = mBottomBar.getTabWithId(R.id.tabRemoteMonitoring);

        setTabShowHidden();

        bottomBarTabSparseArray.put(R.id.tabPHR, tabPHR);
        bottomBarTabSparseArray.put(R.id.tabHealthLine, tabHealthLine);
        bottomBarTabSparseArray.put(R.id.tabRemoteMonitoring, tabRemoteMonitoring);
        bottomBarTabSparseArray.put(R.id.tabMyDoctors, tabMyDoctors);
        bottomBarTabSparseArray.put(R.id.tabConsultation, tabConsultation);
        bottomBarTabSparseArray.put(R.id.tabBlog, tabBlog);
        bottomBarTabSparseArray.put(R.id.tabContacts, tabContacts);
        bottomBarTabSparseArray.put(R.id.tabAppointments, tabAppointments);

    }

    /**
     * Reset the notification count and set action bar title
     *
     * @param tabId
     */
    private void onSelectingTab(int tabId) {
        // Sets the drawer icon and title for the chosen tab and picks its badge key. Blog and
        // contacts have no key, so only their on-screen badge is cleared. Unknown ids return
        // before anything changes. The badge reset and title happen immediately, while
        // setPagePosition's swap is delayed.
        String actionBarTitle=null;
        String notificationKey = null;

        switch (tabId) {
            case R.id.tabPHR:
                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                actionBarTitle = getString(R.string.home_title_bar_text_phr);
                notificationKey = TAB_BADGE_PHR;
                break;
            case R.id.tabHealthLine:
                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                actionBarTitle = getString(R.string.home_title_bar_text_health_line);
                notificationKey = TAB_BADGE_HEALTH_LINE;

                break;
            case R.id.tabRemoteMonitoring:
                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                actionBarTitle = getString(R.string.home_title_bar_text_monitoring);
                // Choosing the monitoring tab also records an analytics event tagged as opened
                // from the dashboard.
                trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_MONITORING).put(AnalyticsProperties.PROPERTY_FROM, "dashboard").track();

                notificationKey = TAB_BADGE_REMOTE_MONITORING;
                break;
            case R.id.tabMyDoctors:
                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                actionBarTitle = getString(R.string.home_title_bar_text_my_doctors);
                notificationKey = TAB_BADGE_MY_DOCTOR;
                break;
            case R.id.tabConsultation:
                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                actionBarTitle = getString(R.string.home_title_bar_text_my_consultation);
                notificationKey = TAB_BADGE_CONSULTATION;
                break;
            case R.id.tabBlog:
                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                actionBarTitle = getString(R.string.home_title_bar_text_my_blog);
                break;
            case R.id.tabContacts:
                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                actionBarTitle = getString(R.string.home_title_bar_text_my_contacts);
                break;

            case R.id.tabAppointments:
                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                actionBarTitle = getString(R.string.home_title_bar_text_my_appointments);
                notificationKey = TAB_BADGE_APPOINTMENT;
                break;
            default:
                return;
        }

        resetNotificationCountForKey(tabId, notificationKey);
        this.actionBar.setActionBarTitleText(actionBarTitle);

        // isClickedEvent true makes setPagePosition close the drawer after the swap.
        setPagePosition(tabId, true);
    }


    /**
     * Returns the action bar's progress bar, assigned in setUpActionBar; it is null before that
     * runs.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button toggles the drawer rather than navigating up.
        if (id == android.R.id.home) {
            if (mNavigationDrawerFragment.isDrawerOpen()) {
                mNavigationDrawerFragment.closeDrawer();
            } else {
                mNavigationDrawerFragment.openDrawer();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    /**
     * Creates the action bar and hands its progress bar to the base class as the progress view.
     * getProgressView and getTrackerTemplate use this same view, so this method must run before
     * them.
     */
    public void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.home_title_bar_text_phr);
        actionBar.setNotification(0 + "", this);
        actionBar.setFamilyAccount();
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        // The left action bar button toggles the drawer, just as the home menu item does.
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                if (mNavigationDrawerFragment.isDrawerOpen()) {
                    mNavigationDrawerFragment.closeDrawer();
                } else {
                    mNavigationDrawerFragment.openDrawer();
                }
            }

            @Override
            public void onMenuItemButtnCalick() {
                // The menu button acts on the last tab shown. On the blog tab it opens doctor
                // search. On the consultation tab, the current title text picks the list type: for
                // example, a title equal to the Video_Consultations string sends TYPE
                // VIDEO_CONSULTATION. Any other title or tab does nothing.
                if (pageCount == R.id.tabBlog) {
                    Intent searchDoctorIntent = new Intent(ContinuousCareHome.this, SearchDoctorList.class);
                    startActivity(searchDoctorIntent);
                } else if (pageCount == R.id.tabConsultation) {

                    Intent tabIntent = new Intent(continuousCareHome, HPListTypeList.class);

                    String tittle = actionBar.getActionBarTitleText().getText().toString();

                    if (tittle.equals(getString(R.string.Video_Consultations))) {
                        tabIntent.putExtra("TYPE", "VIDEO_CONSULTATION");
                        Utils.startActivityWithDelay(continuousCareHome, tabIntent);
                    } else if (tittle.equals(getString(R.string.Clinic_Consultation))) {
                        tabIntent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                        Utils.startActivityWithDelay(continuousCareHome, tabIntent);
                    } else if (tittle.equals(getString(R.string.Text_Consultations))) {
                        tabIntent.putExtra("TYPE", "QUESTIONS");
                        Utils.startActivityWithDelay(continuousCareHome, tabIntent);
                    }
                }
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onSearchButtonClick(String s) {
            }
        });
    }

    /**
     * Event tracking code for invite doctor
     */
    private void showInviteDrDialog() {
        // Records the click through both analytics calls before showing the dialog. A positive
        // answer acts only when the fragment on screen is a MyDoctorsListFragment; otherwise
        // nothing happens.
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Invite_Doctor_from_My_Doctors_Tab)}});

        trackWithProperties(AnalyticsEvents.EVENT_INVITE_DOCTOR_CLICKED)
                .put(AnalyticsProperties.PROPERTY_FROM, "My Healthcare providers").track();

        InviteMyDoctorDialog inviteMyDoctorDialog = new InviteMyDoctorDialog(
                this, new InviteMyDoctorDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                try {
                    if (fragment != null)
                        if (fragment instanceof MyDoctorsListFragment)
                            ((MyDoctorsListFragment) fragment).goToEmployeeList();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void negativeClicked() {

            }
        });
        // A transparent window background leaves only the dialog's own layout visible.
        inviteMyDoctorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inviteMyDoctorDialog.show();

    }

    /**
     * Maps a flat drawer position to an action. 0 opens the profile only when user data is stored,
     * 1 and 2 handle family accounts, 5 to 8 switch bottom tabs instead of starting activities,
     * and 13 shows the logout dialog. A position above 13 only closes the drawer.
     */
    public void ItemClicked(final int position) {
        // The user profile item (position zero) keeps the drawer open
        if (mNavigationDrawerFragment != null && position != 0)
            mNavigationDrawerFragment.closeDrawer();
        switch (position) {
            case 0:
                if (AppPreference.getUserData(this) != null && !AppPreference.getUserData(this).trim().isEmpty()) {
                    Intent intent = new Intent(this, MyHealthProfileDetailPage.class);
                    intent.putExtra("USER", AppPreference.getUserData(this));
                    startActivity(intent);
                }
                break;

            case 1:
                startActivity(new Intent(this, FamilyAccountActivity.class));
                break;

            case 2:
                // Builds an account model from the primary-account name, token and id that
                // setFamily saved, and shows the family account dialog with the switch-to-primary
                // message.
                familyAccountModel = new FamilyAccountModel();
                familyAccountModel.setPatientName(AppPreference.getPrimaryUserFullName(continuousCareHome));
                familyAccountModel.setToken(AppPreference.getPRIMARY_TOKEN(continuousCareHome));
                familyAccountModel.setRelatedPatientId(AppPreference.getPRIMARY_PID(continuousCareHome));
                {
                    final FamilyAccountDialog familyAccountDialog = new FamilyAccountDialog(continuousCareHome, familyAccountModel, 3, getString(R.string.fa_switchPrimary_alert));
                    familyAccountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    familyAccountDialog.show();
                    // The dialog fills the screen width and wraps its height; this is set once the
                    // dialog is shown.
                    familyAccountDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
                break;

            case 3:
                startActivity(new Intent(this, MyHealthJournal.class));
                break;

            case 4:
                // The tracker page index is reset to 0 before trackers open, as onResume also
                // does.
                AppPreference.setiHealthPage(0, this);
                startActivity(new Intent(this, MyTrackersActivity.class));
                break;

            case 5:
                // Drawer items that lead to a tab select it through the bar rather than calling
                // setPagePosition directly.
                mBottomBar.selectTabWithId(R.id.tabRemoteMonitoring);
                break;

            case 6:
                mBottomBar.selectTabWithId(R.id.tabMyDoctors);
                break;

            case 7:
                mBottomBar.selectTabWithId(R.id.tabConsultation);
                break;

            case 8:
                trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_OPENED)
                        .put(AnalyticsProperties.PROPERTY_FROM, "drawer").track();
                mBottomBar.selectTabWithId(R.id.tabBlog);
                break;
            case 9:
                Utils.startActivityWithDelay(this, new Intent(this, SettingsActivity.class));
                break;
            case 10:
                Utils.startActivityWithDelay(this, new Intent(this, MyDevicesActivity.class));
                break;
            case 11:
                Utils.startActivityWithDelay(this, new Intent(this, CreditsPaymentActivity.class));
                break;

            case 12:
                Utils.startActivityWithDelay(this, new Intent(this, EmergencyCallActivity.class));
                break;

            case 13:
                HomeDialogs homeDialogs = new HomeDialogs(this);
                homeDialogs.showDialogLogout();
                break;
        }
    }

    /**
     * Performs the same actions as ItemClicked for a drawer list without the two family-account
     * rows, so each later position is two lower. For example, trackers are 2 here and 4 there, and
     * logout is 11 here and 13 there.
     */
    @Override
    public void onGropItemClicked(View v, final int position) {

        // The user profile item (position zero) keeps the drawer open
        if (mNavigationDrawerFragment != null && position != 0)
            mNavigationDrawerFragment.closeDrawer();
        switch (position) {
            case 0:
                if (AppPreference.getUserData(this) != null && !AppPreference.getUserData(this).trim().isEmpty()) {
                    Intent intent = new Intent(this, MyHealthProfileDetailPage.class);
                    intent.putExtra("USER", AppPreference.getUserData(this));
                    startActivity(intent);
                }
                break;

            case 1:


                startActivity(new Intent(this, MyHealthJournal.class));
                break;


            case 2:
                AppPreference.setiHealthPage(0, this);
                startActivity(new Intent(this, MyTrackersActivity.class));
                break;


            case 3:
                mBottomBar.selectTabWithId(R.id.tabRemoteMonitoring);
                break;

            case 4:
                mBottomBar.selectTabWithId(R.id.tabMyDoctors);
                break;

            case 5:

                mBottomBar.selectTabWithId(R.id.tabConsultation);
                break;

            case 6:
                trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_OPENED)
                        .put(AnalyticsProperties.PROPERTY_FROM, "drawer").track();
                mBottomBar.selectTabWithId(R.id.tabBlog);
                break;
            case 7:
                Utils.startActivityWithDelay(this, new Intent(this, SettingsActivity.class));
                break;
            case 8:
                Utils.startActivityWithDelay(this, new Intent(this, MyDevicesActivity.class));
                break;
            case 9:
                Utils.startActivityWithDelay(this, new Intent(this, CreditsPaymentActivity.class));
                break;

            case 10:
                Utils.startActivityWithDelay(this, new Intent(this, EmergencyCallActivity.class));
                break;
            case 11:
                HomeDialogs homeDialogs = new HomeDialogs(this);
                homeDialogs.showDialogLogout();

                break;


        }
    }


    @Override
    public void onGropChildItemClicked(View v, int grpPos, final int chldPos) {
        // Child clicks act only in groups 0, 1 and 3. Group 3 opens a consultation or appointment
        // list and moves the bar to position 3. Groups 0 and 1 open PHR lists and move it to
        // position 0. The tab moves even when the child index matches no case.
        if (grpPos == 3) {
            switch (chldPos) {
                case 0:
                    startActivity(new Intent(this, AskQuestionsListMain.class));
                    break;
                case 1:
                    startActivity(new Intent(this, RemoteMonitoringListActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(this, VideoConsultationListActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(this, AppointmentsListMain.class));
                    break;
            }
            mBottomBar.selectTabAtPosition(3, true);
        } else if (grpPos == 1) {
            switch (chldPos) {
                case 0:
                    startActivity(new Intent(this, MedicationMainListActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(this, HealthConditionMainListActivity.class));
                    break;

                case 2:
                    startActivity(new Intent(this, MyTrackersActivity.class));
                    break;
            }
            mBottomBar.selectTabAtPosition(0, true);
        } else if (grpPos == 0) {
            switch (chldPos) {
                case 0:
                    startActivity(new Intent(this, MedicationMainListActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(this, HealthConditionMainListActivity.class));
                    break;
            }
            mBottomBar.selectTabAtPosition(0, true);
        }
    }

    /**
     * Requests the tracker template for this app category. Only a live response is used: it clears
     * the static TrackerUtils.trackers and stores the raw response in preferences. Cached
     * responses and errors are ignored, which leaves any stored template in place.
     */
    private void getTrackerTemplate() {

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.GET_TRACKER_TEMPLATE + "&appCategory=" + ApiConstant.APPCATEGORY, false, progressViewLayout);

        Log.v("LOG", "16Jan2018  TRACKERTEMPLATE   " + ApiConstant.GET_TRACKER_TEMPLATE + "&appCategory=" + ApiConstant.APPCATEGORY);
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {


            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);
            }

            private void parseApiResponse(String Response) {
                Log.v("LOG", "16Jan2018 responseFromLive " + Response);
                // The static tracker list is cleared before the new template is stored, so the
                // list built from the old template is not kept.
                TrackerUtils.trackers = null;


                AppPreference.setTrackerTemplate(Response, ContinuousCareHome.this);
            }


            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    /**
     * Creates the dashboard lazily and reuses it. The monitoring tab cases set the field to null,
     * so the next PHR tab gets a new instance.
     */
    private HealthProfileDataDashboard getHealthDataDashboard() {


        if (healthDataDashboard == null)
            healthDataDashboard = new HealthProfileDataDashboard();

        return healthDataDashboard;
    }

    /**
     * Created once and reused for the life of the activity. setPagePosition passes it new
     * arguments only while it is not added.
     */
    private ServiceFragment getConsultationsFragment() {
        if (consultationsFragment == null)
            consultationsFragment = new ServiceFragment();
        return consultationsFragment;
    }


    private HpListFragment getHPListFragment() {


        // Records this class's simple name through Utils before building the list.
        Utils.setClassName(this.getClass().getSimpleName());

        // search filter is cleared the first time the list is opened

        if (hpListFragment == null)
            AppPreference.setsearchFilter(this, "");

        // Because the field is assigned here, the filter reset above runs only on the very first
        // call. Later calls replace the fragment but keep the stored filter.
        hpListFragment = new HpListFragment();
        return hpListFragment;

    }

    @Override
    protected void onDestroy() {
        // Sets the socket token kill flag as onCreate does. The static reference is cleared only
        // if no newer home screen has replaced it.
        AppPreference.setSocketToken_kill(true, this);
        if (continuousCareHome == this)
            continuousCareHome = null;
        super.onDestroy();
    }

    /**
     * Parses a fixed JSON sample in which each value is itself JSON text. prescitems holds an
     * array as a string, so it is read with getString and parsed again by JSONArray. Each item's
     * id, dosage and uuid are read as strings into locals. Any parse error is caught and its text
     * discarded.
     */
    public void stringData() {

        try {
            String rxStrng = "{\n" +
                    "    \"version\": 1,\n" +
                    "    \"patient\": \"{\\\"id\\\":191,\\\"uuid\\\":\\\"51dd185f3dc242d9845732c552bd61d3\\\",\\\"status\\\":1,\\\"firstName\\\":\\\"John\\\",\\\"lastName\\\":\\\"Doe\\\",\\\"userId\\\":247,\\\"organizationId\\\":4,\\\"organizationBranchId\\\":4,\\\"weight\\\":123.0,\\\"dateOfBirth\\\":1589221800000,\\\"gender\\\":1,\\\"bloodType\\\":5,\\\"sourceType\\\":\\\"VP_ADMIN\\\",\\\"lastSelectedTracker\\\":\\\"t_1\\\",\\\"defaultTab\\\":5,\\\"isAgreedtoterms\\\":1,\\\"registrationSource\\\":4,\\\"firstLogin\\\":0,\\\"importId\\\":\\\"\\\",\\\"isActualPatient\\\":1,\\\"isDisabledPatient\\\":0,\\\"isNewPatient\\\":0,\\\"followDoctor\\\":-1,\\\"hasFirstFollowUpFree\\\":0,\\\"adminApproved\\\":false,\\\"userApproved\\\":true}\",\n" +
                    "    \"employee\": \"{\\\"id\\\":75,\\\"uuid\\\":\\\"699102b3f5134a0fa9a914932c3513e8\\\",\\\"status\\\":1,\\\"name\\\":\\\"Alex Sample\\\",\\\"userId\\\":262,\\\"organizationId\\\":4,\\\"defaultTab\\\":1,\\\"isDeleted\\\":0,\\\"departmentIds\\\":[],\\\"branchIds\\\":[],\\\"sortOrder\\\":1,\\\"displayProfile\\\":true,\\\"offeringTypes\\\":\\\"PHYSICAL_CONSULTATION,VIDEO_CONSULTATION,QUESTIONS,REMOTE_MONITORING\\\",\\\"rating\\\":0.0,\\\"ratingCount\\\":0,\\\"adminApproved\\\":1}\",\n" +
                    "    \"orgmisc\": \"{\\\"vpCreatedBy\\\":\\\"Admin\\\",\\\"note\\\":\\\"\\\",\\\"getRMHelp\\\":0,\\\"showPrescriptionDetails\\\":1,\\\"showPharmacyDetails\\\":1,\\\"messageToNS\\\":\\\"\\\",\\\"encounterClause\\\":\\\"Disclaimer: “This is an ONLINE consultation response. The Patient has not been physically examined. The prescription or advice is based on the patient’s description of the problem which is stated verbatim above”\\\",\\\"prescriptionClause\\\":\\\"<div>Disclaimer: “This is an ONLINE consultation response. The Patient has not been physically examined. The prescription or advice is based on the patient's description of the problem which is stated verbatim above”\\\\r\\\\n<br/>For Example Labs call       : 000 00000001\\\\r\\\\nFor Example@Home call : 000 00000002</div>\\\"}\",\n" +
                    "    \"orgconfig\": \"{\\\"id\\\":4,\\\"uuid\\\":\\\"5eb16ffd-8abc-11ea-a045-00ffcc67af1f\\\",\\\"status\\\":1,\\\"automaticPatientConfirmation\\\":true,\\\"giveAppointmentAsService\\\":1,\\\"showAppointmentOutsideVP\\\":1,\\\"appointmentOnCallOnly\\\":0,\\\"viewDailyLogFromPatient\\\":0,\\\"viewContactUsFromPatient\\\":0,\\\"lastEnquiryAppointmentNumber\\\":0,\\\"patientRegisterationEnabled\\\":1,\\\"usedSMSCountForCurrentMonth\\\":53,\\\"usedPushCount\\\":0,\\\"usedPatientPushCount\\\":0,\\\"showAnalyticsOnDashBoard\\\":0,\\\"showPatientPhoneToVP\\\":0,\\\"patientIntroductoryNoteEnabled\\\":0,\\\"currencyCode\\\":1,\\\"patientPortalEnabled\\\":1,\\\"patientPortalHomePageEnabled\\\":1,\\\"patientsWithDummyEmails\\\":0,\\\"timezone\\\":\\\"IST\\\",\\\"timezoneConfirmed\\\":1,\\\"hasAdherence\\\":0,\\\"videoArchiveEnabled\\\":false,\\\"isPhysicianAssistant\\\":1,\\\"showEmailInEncounterPdf\\\":0,\\\"showPhoneInEncounterPdf\\\":1,\\\"hpSelfSignupEnabled\\\":1,\\\"googleCalendarEnabled\\\":0,\\\"defaultLanguageCode\\\":\\\"en_US,pt_BR,ru_RU,es_ES,fr_FR,th_TH\\\",\\\"language\\\":\\\"en\\\",\\\"hipaaStatus\\\":0,\\\"giveRemoteMonitoringAsService\\\":1,\\\"showReportTabForAdmin\\\":1,\\\"requirePatientEsignature\\\":true,\\\"eSignatureEnabled\\\":1,\\\"allowHpToSendNotificationToAllPatients\\\":1,\\\"includeIdentifierInRegistration\\\":0,\\\"pdfSize\\\":\\\"\\\"}\",\n" +
                    "    \"prescitems\": \"[{\\\"id\\\":109,\\\"uuid\\\":\\\"7f2f9984990d467d8218077179d28435\\\",\\\"status\\\":1,\\\"dosage\\\":\\\"Tablet\\\",\\\"endDate\\\":\\\"2020-06-03 12:00:00\\\",\\\"startDate\\\":\\\"2020-06-03 12:00:00\\\",\\\"quantity\\\":0,\\\"medicineName\\\":\\\"start end date\\\",\\\"longTerm\\\":1,\\\"howTaken\\\":\\\"\\\",\\\"medicationId\\\":3176}]\",\n" +
                    "    \"branch\": \"{\\\"id\\\":\\\"402880a96fa78130016fa78c4e800002\\\",\\\"status\\\":\\\"ACTIVE\\\",\\\"version\\\":6,\\\"name\\\":\\\"Main Branch\\\",\\\"organizationId\\\":\\\"45dc2b2bea5a4f44bd2f37fd92a9575a\\\",\\\"sortOrder\\\":0,\\\"emails\\\":\\\"branch@mail.example\\\",\\\"contactNumbers\\\":\\\"5550100001\\\",\\\"timezone\\\":\\\"UTC\\\",\\\"timezoneConfirmed\\\":false,\\\"locale\\\":\\\"en\\\",\\\"address\\\":\\\"Sample Street\\\",\\\"zip\\\":\\\"000000\\\",\\\"city\\\":\\\"Chennai\\\",\\\"state\\\":\\\"Tamil Nadu\\\",\\\"country\\\":\\\"India\\\",\\\"mapZoom\\\":12,\\\"currencyCode\\\":\\\"USD\\\",\\\"hasServices\\\":true,\\\"default\\\":false}\",\n" +
                    "    \"doctoruser\": \"{\\\"status\\\":1,\\\"honorific\\\":0,\\\"phone\\\":\\\"5550100002\\\",\\\"sendNotificationEmail\\\":1,\\\"sendNotificationDoctorPush\\\":1,\\\"sendNotificationPatientPush\\\":1,\\\"newUser\\\":true,\\\"sendNotificationSMS\\\":1,\\\"smsPhone\\\":\\\"+915550100002\\\",\\\"showDailyLogsToVp\\\":-1,\\\"dailyLogUsed\\\":0,\\\"lastSelectedTracker\\\":\\\"all\\\",\\\"isTestUser\\\":0,\\\"sendPostNotificationEmail\\\":1,\\\"createdWithEmail\\\":true,\\\"userAccountClaimed\\\":1,\\\"phoneVerified\\\":0,\\\"isAvatarViewed\\\":0,\\\"healthProvider\\\":false}\",\n" +
                    "    \"professionalprofile\": \"{\\\"id\\\":74,\\\"uuid\\\":\\\"1f2050ec89604d809d41ea1cc52e79e2\\\",\\\"status\\\":1,\\\"userId\\\":262,\\\"locationId\\\":775,\\\"honorific\\\":-1,\\\"name\\\":\\\"Alex\\\",\\\"lastName\\\":\\\"Sample\\\",\\\"designation\\\":\\\"dfsdfsd\\\",\\\"phone\\\":\\\"5550100002\\\",\\\"hidePhone\\\":1,\\\"hideEmail\\\":1,\\\"selectedVertical\\\":1,\\\"isPremium\\\":0,\\\"isPreListed\\\":0,\\\"adminApprovalStatus\\\":1,\\\"claimStatus\\\":1,\\\"visibility\\\":1,\\\"profileId\\\":74,\\\"profileScore\\\":0,\\\"profileUrl\\\":\\\"/doctors/Alex1123/city/NzQ=\\\",\\\"seoTitle\\\":\\\"Dr. Alex 1123 , Acme Doctors Directory\\\",\\\"metaDescription\\\":\\\"Find details of Dr. Alex 1123 in Acme Doctors Directory\\\",\\\"metaKeywords\\\":\\\"Dr. Alex 1123\\\",\\\"indexingRequired\\\":1,\\\"gender\\\":-1,\\\"age\\\":0,\\\"yearsOfPractice\\\":0.0,\\\"showProfileLogo\\\":0,\\\"hasPrivateConsultation\\\":0,\\\"docSpecializationlevels\\\":\\\"\\\"}\",\n" +
                    "    \"patientuser\": \"{\\\"id\\\":247,\\\"uuid\\\":\\\"829b1a3fb458412cb9095d00b74f07c9\\\",\\\"status\\\":1,\\\"honorific\\\":0,\\\"username\\\":\\\"patient@mail.example\\\",\\\"password\\\":\\\"<PASSWORD_HASH>\\\",\\\"enabled\\\":true,\\\"accountExpired\\\":false,\\\"accountLocked\\\":false,\\\"passwordExpired\\\":false,\\\"saltValue\\\":\\\"<SALT>\\\",\\\"firstName\\\":\\\"John\\\",\\\"lastName\\\":\\\"Doe\\\",\\\"phone\\\":\\\"5550100003\\\",\\\"smokingStatus\\\":0,\\\"drinkingStatus\\\":0,\\\"sendNotificationEmail\\\":1,\\\"sendNotificationDoctorPush\\\":1,\\\"sendNotificationPatientPush\\\":1,\\\"defaultTab\\\":5,\\\"newUser\\\":true,\\\"sendNotificationSMS\\\":1,\\\"smsPhone\\\":\\\"+915550100004\\\",\\\"showDailyLogsToVp\\\":1,\\\"dailyLogUsed\\\":1,\\\"hasEmployee\\\":0,\\\"lastSelectedTracker\\\":\\\"all\\\",\\\"registrationSource\\\":1,\\\"isTestUser\\\":0,\\\"lastLoginTime\\\":1599796222000,\\\"lastLoginType\\\":1,\\\"yearsOfPractice\\\":0.0,\\\"sendPostNotificationEmail\\\":1,\\\"createdWithEmail\\\":true,\\\"oneTimePassword\\\":\\\"<OTP>\\\",\\\"otpSentTime\\\":1591183558000,\\\"userAccountClaimed\\\":1,\\\"phoneVerified\\\":1,\\\"phoneVerifiedDate\\\":1600068467000,\\\"phoneCallingCode\\\":\\\"+91\\\",\\\"note\\\":\\\"\\\",\\\"isAvatarViewed\\\":0,\\\"registrationContext\\\":\\\"\\\",\\\"organizationId\\\":4,\\\"migratedFromUserId\\\":-1,\\\"isPhrMigrated\\\":0,\\\"healthProvider\\\":false}\",\n" +
                    "    \"organization\": \"{\\\"id\\\":4,\\\"uuid\\\":\\\"45dc2b2bea5a4f44bd2f37fd92a9575a\\\",\\\"status\\\":1,\\\"name\\\":\\\"SampleOrg\\\",\\\"dmsCustomerCode\\\":\\\"\\\",\\\"contactEmail\\\":\\\"contact1@mail.example\\\",\\\"approvedStatus\\\":2}\",\n" +
                    "    \"prescription\": \"{\\\"status\\\":1,\\\"prescriptionDate\\\":\\\"2020-07-21 12:00:00\\\"}\",\n" +
                    "    \"organizationprofile\": \"{\\\"id\\\":3,\\\"uuid\\\":\\\"bf173514e44943e483ae4be91147ab31\\\",\\\"status\\\":1,\\\"locationId\\\":480,\\\"name\\\":\\\"SampleOrg\\\",\\\"logo\\\":\\\"82d8f561-a7bb-43c4-822a-5903f41b8519/eb67c3e4-7.jpg\\\",\\\"establishmentYear\\\":0,\\\"profileUrl\\\":\\\"/health-providers/SampleOrg/Texas/Mw==\\\",\\\"metaDescription\\\":\\\"Find details of SampleOrg in Texas on Acme Hospitals Directory.\\\",\\\"metaKeywords\\\":\\\"SampleOrg Texas, hospitals in Texas, best hospitals in Texas, hospitals in Kerala, clinics in Texas, clinics in Kerala\\\",\\\"indexingRequired\\\":2,\\\"visibility\\\":0,\\\"adminApprovalStatus\\\":0,\\\"brandClaimStatus\\\":1,\\\"seoTitle\\\":\\\"SampleOrg Texas, Hospitals in Texas | Acme Hospitals Directory\\\",\\\"isPremium\\\":0,\\\"brandfront_id\\\":0,\\\"timings\\\":\\\"1_0_0_0#2_1_570_1050#3_1_570_1050#4_1_570_1050#5_1_570_1050#6_1_570_1050#7_0_0_0\\\",\\\"email\\\":\\\"contact@mail.example\\\",\\\"phoneCallingCode\\\":\\\"91\\\",\\\"phone\\\":\\\"5550100005\\\",\\\"profileScore\\\":0,\\\"creatorRelation\\\":1,\\\"licenceNumber\\\":\\\"ddfgdfgdfgdfgf\\\",\\\"startDate\\\":1579063985000}\"\n" +
                    "}";

            JSONObject jsonObject = new JSONObject(rxStrng);
            String rx = jsonObject.getString("prescitems");
            JSONArray jsonArray = new JSONArray(rx);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject prescriptionItem = jsonArray.getJSONObject(i);

                String prscid = prescriptionItem.getString("id");
                String medicationName = prescriptionItem.getString("dosage");
                String uuid = prescriptionItem.getString("uuid");

            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Copies the current user's uuid, auth token and full name into the primary-account slots.
     * ItemClicked position 2 reads them back to build the switch-to-primary model.
     */
    public void setFamily() {
        AppPreference.savePRIMARY_PID(this, AppPreference.getUserUUId(this));
        AppPreference.savePRIMARY_TOKEN(this, AppPreference.getAuthToken(this));
        AppPreference.setPrimaryUserFullName(AppPreference.getUserFullName(this), this);
    }

    /**
     * To take effect, this must be called before the consultation tab is selected. setPagePosition
     * reads TYPE when building that tab's arguments and clears it after the commit.
     */
    public void setTabIntent(String type) {

        TYPE = type;
    }

    /**
     * Looks up the tab references by id from the bottom bar. initDrawerFragment calls this before
     * filling the sparse array; the remote monitoring tab is fetched there, not here.
     */
    public void setTabShowHidden() {
        tabPHR = mBottomBar.getTabWithId(R.id.tabPHR);
        tabHealthLine = mBottomBar.getTabWithId(R.id.tabHealthLine);
        tabHealthLine = mBottomBar.getTabWithId(R.id.tabHealthLine);
        tabMyDoctors = mBottomBar.getTabWithId(R.id.tabMyDoctors);
        tabConsultation = mBottomBar.getTabWithId(R.id.tabConsultation);
        tabContacts = mBottomBar.getTabWithId(R.id.tabContacts);
        tabAppointments = mBottomBar.getTabWithId(R.id.tabAppointments);
        tabBlog = mBottomBar.getTabWithId(R.id.tabBlog);
    }

    public void onClickingBottomBarTab(int pageCount) {
    }

}
