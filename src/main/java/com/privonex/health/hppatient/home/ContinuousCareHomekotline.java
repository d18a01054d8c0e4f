/*
 * Runs the patient home screen. On create it sends the user to login when no auth token is stored,
 * records the primary family account, builds the action bar, navigation drawer and bottom bar,
 * fetches the tracker template and opens the socket. A bottom-bar tab choice goes through
 * onSelectingTab, then resetNotificationCountForKey, then setPagePosition, which after short
 * delays either swaps a fragment into the container or starts the monitoring dashboard activity.
 * Badge numbers come from a notification JSON kept in AppPreference, and setBubbleOnBottomBar
 * reads it on each resume. pageCount holds the last shown tab's resource id and is shared by the
 * notification handler, onResume, setPagePosition and the action-bar menu button.
 */
package com.privonex.health.hppatient.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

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
import com.privonex.health.hppatient.fragments.ConsultationsFragment;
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
import com.privonex.health.hppatient.modules.contacts.MainContactsFragment;
import com.privonex.health.hppatient.modules.creditspayment.ui.CreditsPaymentActivity;
import com.privonex.health.hppatient.modules.emergencycall.ui.EmergencyCallActivity;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;
import com.privonex.health.hppatient.modules.familyphr.ui.FamilyAccountActivity;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;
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

public class ContinuousCareHomekotline extends BaseActivity implements
        NavigationDrawerFragment.ListItemSelectListener {

    /**
     * Created in setUpActionBar, which onCreate calls before anything that reads it; also handed
     * out through getCustomActionBar.
     */
    public CustomActionBar actionBar;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private CharSequence mTitle;
    CoordinatorLayout coordinatorLayout;
    /**
     * Holds a tab resource id, not a count. It starts at 0, which matches no tab case, so the
     * first setPagePosition(0) reaches the default case and shows nothing.
     */
    private int pageCount = 0;
    private DrawerLayout mDrawerLayout;
    /**
     * Live instance for other classes, reached through getContinuousCareHome. It is set in
     * onCreate and cleared in onDestroy only while it still points to the dying activity.
     */
    public static ContinuousCareHomekotline continuousCareHome;
    private Integer checkedItem = 0;
    private BottomBarTab tabAppointments, tabBlog, tabContacts, tabConsultation, tabHealthLine,
            tabMyDoctors, tabPHR, tabRemoteMonitoring;
    private BottomBar mBottomBar;
    /**
     * Key names inside the stored notification JSON. setBubbleOnBottomBar reads them, and
     * resetNotificationCountForKey zeroes them when their tab is opened.
     */
    private final String TAB_BADGE_PHR = "totalPhrCount";
    private final String TAB_BADGE_HEALTH_LINE = "missedTrackerEntryCount";
    private final String TAB_BADGE_REMOTE_MONITORING = "trackersUnreadCount";
    private final String TAB_BADGE_MY_DOCTOR = "mydoctors";
    private final String TAB_BADGE_CONSULTATION = "totalConsultationCount";
    private final String TAB_BADGE_APPOINTMENT = "";
    FamilyAccountModel familyAccountModel;
    /**
     * Fragment last chosen by setPagePosition, or null after the health line tab.
     * setNotificationBubbles, setBubbleOnBottomBar and the invite dialog check its type before
     * calling into it.
     */
    public Fragment fragment = null;
    /**
     * Cached so that reselecting the PHR tab reuses one instance; set back to null when the
     * monitoring dashboard activity is launched.
     */
    private HealthProfileDataDashboard healthDataDashboard;
    private ConsultationsFragment consultationsFragment;
    private HpListFragment hpListFragment;
    /**
     * Progress bar view taken from the action bar; getTrackerTemplate passes it to
     * FetchCachedResponse, so setUpActionBar must run first.
     */
    private View progressViewLayout;

    /**
     * Maps a tab's resource id to its BottomBarTab so a badge can be cleared from just the
     * selected id; filled at the end of initDrawerFragment.
     */
    private SparseArray<BottomBarTab> bottomBarTabSparseArray;

    /**
     * Gives BaseActivity a fixed identifier string for this screen.
     */
    @Override
    protected String getActivityId() {
        return "ContinuousCareHome";
    }

    /**
     * The layout must hold the views looked up later: navigation_drawer, DrawerLayoutbaseLayout,
     * bottomBar, coordinatorLayout and the container that fragments replace.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_continuous_care_home;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppPreference.setSocketToken_kill(true, this);


        // An empty stored auth token means nobody is signed in. Cached data is cleared, login
        // opens with CLEAR_TOP, this activity finishes, and the return skips all setup below, so
        // no drawer, bar or socket is created.
        if(AppPreference.getAuthToken(this).length() == 0){
            clearCache();
            Intent CGM = new Intent(this, LoginPageWithSingleField.class);
            CGM.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(CGM);
            finish();
            return;
        }


         // A blank primary id makes the current user the primary account. If reading or comparing
         // the id throws, for example a null result making equals throw, the catch does the same.
         try {
         if (AppPreference.getPRIMARY_PID(this).equals("")) {
         setFamily();
         }
         } catch (Exception e) {
         setFamily();
         }

        // Clears the stored push payload after this launch.
        AppPreference.savePushNotification(this, "");

        // Published before the rest of setup so callers of getContinuousCareHome already see this
        // instance.
        continuousCareHome = this;
        // Must exist before initDrawerFragment, which puts the tabs into it.
        bottomBarTabSparseArray = new SparseArray<BottomBarTab>();
        // Order matters. setUpActionBar creates actionBar and progressViewLayout, which tab
        // selection and getTrackerTemplate use. notificationHandler sets pageCount before onResume
        // reselects that tab.
        setUpActionBar();
        initDrawerFragment();
        notificationHandler();



        getTrackerTemplate();
        AppController.getInstance().initNative();
        // The socket is opened with the socket token stored in preferences, after the native layer
        // is initialised.
        getSocket().open(new Credentials().setToken(AppPreference.getSocketToken(this)));

    }

    /**
     * Registers the device only when phone-state permission is held. Then it reads notification
     * extras from the launch intent; the callback copies the page id into pageCount, and onResume
     * opens that page.
     */
    private void notificationHandler(){



        if (checkManifestPermition("android.permission.READ_PHONE_STATE")) {
            AppController.getInstance().addDeviceForUserWithUUID();
        }



        new NotificationManager(ContinuousCareHomekotline.this).getIntentExtras(new NotificationManager.NotificationHandler() {
            @Override
            public void notificationHandlerCallBack(NotificationManager.NotificationModel notificationModel) {
                pageCount = notificationModel.getPageCount();
            }
        });


    }



    /**
     * Returns null once the registered instance has been destroyed, or before any instance was
     * created.
     */
    public static ContinuousCareHomekotline getContinuousCareHome() {
        return continuousCareHome;
    }
    /**
     * The background step only calls publishProgress, so the badge refresh in onProgressUpdate
     * runs on the main thread. This lets code on other threads trigger it. Nothing is done while
     * no fragment is shown.
     */
    public void setNotificationBubbles() {


        new  AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... voids) {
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
     * Reads the notification JSON and sets tab badges. optInt returns 0 for a missing or
     * non-numeric key: stored {"trackersUnreadCount":3} gives remote monitoring 3 and health line
     * and consultation 0. The PHR count is only logged, and My Doctors is set to 0.
     */
    private void setBubbleOnBottomBar() {

        try {
           // With nothing stored, no badge is changed. A parse failure of the stored text is
           // caught by the outer catch, which also skips the consultations refresh below.
           if (AppPreference.getNotificationJSON(continuousCareHome).length() > 0) {
                JSONObject objstring = new JSONObject(AppPreference.getNotificationJSON(ContinuousCareHomekotline.this));
                try {

                    if (tabPHR != null) {
                        Log.v("LOG", "23Jan2018  totalPhrCount "+objstring.optInt(TAB_BADGE_PHR));
                    }

                    if(tabHealthLine != null) {
                        tabHealthLine.setBadgeCount(objstring.optInt(TAB_BADGE_HEALTH_LINE));
                    }
                    Log.v("LOG", "23Jan2018  TAB_BADGE_REMOTE_MONITORING "+objstring.optInt(TAB_BADGE_REMOTE_MONITORING));

                    if(tabRemoteMonitoring != null) {
                        tabRemoteMonitoring.setBadgeCount(objstring.optInt(TAB_BADGE_REMOTE_MONITORING));
                    }
                    if (tabConsultation != null) {

                        Log.v("LOG", "23Jan2018  totalConsultationCount "+objstring.optInt(TAB_BADGE_CONSULTATION));
                        tabConsultation.setBadgeCount(objstring.optInt(TAB_BADGE_CONSULTATION));
                    }

                    if(tabMyDoctors != null) {
                    tabMyDoctors.setBadgeCount(0);
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // After the badges are set, an open consultations list is told to reload its own
            // counts.
            if (fragment != null) {
                if (fragment instanceof ConsultationsFragment) {
                    ((ConsultationsFragment) fragment).refreshNotificationCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the selected tab's visible badge first. Then, for a non-blank key already in the
     * stored JSON, it writes 0 back. Example: key totalConsultationCount with stored
     * {"totalConsultationCount":4,"x":1} saves {"totalConsultationCount":0,"x":1}.
     */
    private void resetNotificationCountForKey(int selectedTabId, String notificationKey) {


        if (bottomBarTabSparseArray.get(selectedTabId) != null) {
            bottomBarTabSparseArray.get(selectedTabId).setBadgeCount(0);
        }

        // A null or blank key, as sent for the blog and contacts tabs, clears only the badge on
        // screen and leaves stored counts alone.
        if (notificationKey == null || notificationKey.trim().isEmpty()) {
            return;
        }
        try {
            JSONObject objstring = new JSONObject(AppPreference.getNotificationJSON(ContinuousCareHomekotline.this));
            // The has check keeps the method from adding keys the server never sent.
            if (objstring.has(notificationKey)) {
                objstring.put(notificationKey, 0);
                AppPreference.setNotificationJSON(objstring.toString(), ContinuousCareHomekotline.this);
            }
        } catch (JSONException e) {
            //mark as read called for the first time, no cached cache present to reset
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {

            // Reselects the tab saved in pageCount and rebuilds its page. Any exception from
            // either call is caught so the rest of onResume still runs.
            mBottomBar.selectTabWithId(pageCount);

            setPagePosition(pageCount,true);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Badges are read again on every return to this screen, so counts changed elsewhere in
        // preferences show up.
        setBubbleOnBottomBar();

        // Resets the tracker entry text cache, the iHealth page index and the identification value
        // on each resume, then refreshes the family account in the action bar and the unread
        // count.
        AppPreference.setSingleFieldTrackerEntryTextCache("",ContinuousCareHomekotline.this,"TRACKER_VALUE");
        AppPreference.setiHealthPage(0,ContinuousCareHomekotline.this);
        AppPreference.setIdentification(this, 0);
        actionBar.setFamilyAccount();

       getunreadCount(ContinuousCareHomekotline.this);
    }

    private boolean trackHealthNetworkAtSideDrawer;

    /**
     * Timing: the switch runs 200 ms after the call, and a chosen fragment is committed 500 ms
     * after that. Selecting consultations at time t builds the page at t+200 and shows it at
     * t+700. The dashboard tabs start their activity at t+700 instead.
     */
    private void setPagePosition(int id, boolean isdrawerClose) {


        try {
            // Static flag on HpListFragment, set before every page change whatever tab is chosen.
            HpListFragment.flag = 1;
        } catch (Exception e) {
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without the drawer fragment the switch is skipped, but pageCount is still set to
                // id below.
                if (mNavigationDrawerFragment != null) {


                    Bundle args = new Bundle();
                    switch (id) {

                        // Appointments gets a new fragment each time, with an argument turning off
                        // booking from this list.
                        case R.id.tabAppointments:
                            fragment = new AppointmentListFragment();
                            args.putBoolean(AppointmentListFragment.FRAGMENT_ARGUMENT_CAN_BOOK_APPOINTMENT, false);
                            break;

                        case R.id.tabBlog:
                            fragment =  new BlogFragment();
                            break;

                        // Consultations and PHR reuse cached instances. My Doctors gets a new
                        // instance on every selection through getHPListFragment.
                        case R.id.tabConsultation:
                            fragment =  getConsultationsFragment();
                            break;

                        case R.id.tabContacts:
                            fragment =  new MainContactsFragment();
                            break;

                        // Health line clears the current fragment and, 500 ms later, opens the
                        // dashboard activity and reselects the tab in pageCount. The return skips
                        // the pageCount update, so the bar goes back to the last fragment tab.
                        case R.id.tabHealthLine:


                            fragment = null;


                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        Intent mIHealthPage = new Intent(ContinuousCareHomekotline.this, NewRemoteMonitoringOnDashboard.class);

                                        Log.v("LOG", "20Dec2017  tabHealthLine");
                                        Log.v("LOG", "15Dec2017  id " + id + " pageCount " + pageCount);
                                        startActivity(mIHealthPage);
                                        // Dropping the cached dashboard makes the next PHR
                                        // selection build a fresh HealthProfileDataDashboard.
                                        healthDataDashboard = null;

                                        mBottomBar.selectTabWithId(pageCount);

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }

                                }
                            }, 500);

                            return;

                        case R.id.tabMyDoctors:

                            fragment =  getHPListFragment();
                            break;

                        case R.id.tabPHR:
                            fragment =  getHealthDataDashboard();
                            break;

                        // Same launch as health line, except fragment keeps the page that was
                        // showing. The bar again goes back to the tab held in pageCount.
                        case R.id.tabRemoteMonitoring:


                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        Intent mIHealthPage = new Intent(ContinuousCareHomekotline.this, NewRemoteMonitoringOnDashboard.class);

                                        Log.v("LOG", "20Dec2017  tabHealthLine");
                                        Log.v("LOG", "15Dec2017  id " + id + " pageCount " + pageCount);
                                        startActivity(mIHealthPage);
                                        healthDataDashboard = null;

                                        mBottomBar.selectTabWithId(pageCount);

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }

                                }
                            }, 500);

                            return;

                        // Unknown ids, including the initial 0, change nothing, not even
                        // pageCount.
                        default:
                            return;

                    }

                    if (fragment == null) {
                        return;
                    }
                    // Arguments go only onto a fragment not yet added, because setArguments on an
                    // attached fragment can throw. Reused instances keep their first bundle, and
                    // any failure is ignored.
                    try {
                        if (!fragment.isAdded()) {
                            fragment.setArguments(args);
                        }
                    } catch (Exception e) {}

                    // The replace is recorded now and committed 500 ms later. If the activity
                    // state is saved in that window, commit throws and is caught, and the old page
                    // stays.
                    final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.container, fragment);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (fragmentTransaction != null) {
                                    fragmentTransaction.commit();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                    // The drawer closes at once, before the delayed commit runs.
                    if(isdrawerClose) {
                        mNavigationDrawerFragment.closeDrawer();
                    }

                }
                // Reached only on the fragment path or when the drawer fragment is missing. The
                // dashboard tabs and unknown ids return earlier and leave pageCount as it was.
                pageCount = id;

            }
        }, 200);

    }

    /**
     * Time in milliseconds of the previous back press outside the drawer; 0 until the first one.
     */
    long exitFlag = 0;

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press. Otherwise two presses within 2000 ms exit: a press
        // at 10,000 shows the toast, and a press at 11,500 differs by 1,500 and exits. The stamp
        // is updated on every press, so a press after 3 s toasts again.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else {
            Log.v("LOG", " 29Feb2015 Mili "+Utils.getCurrentDateInMilis());
            if ((Long.parseLong(Utils.getCurrentDateInMilis()) - exitFlag) < 2000)
                super.onBackPressed();
            else
                Utils.showToast(ContinuousCareHomekotline.this, getResources().getString(R.string.Please_again_to_exit));
            exitFlag = Long.parseLong(Utils.getCurrentDateInMilis());
        }
    }

    private void initDrawerFragment() {

        View navigationDrawerFragment = findViewById(R.id.navigation_drawer);
        DisplayManager displayManager = new DisplayManager(this);
        // The drawer is made 80% of the display width, for example 864 px on a 1080 px wide
        // display.
        navigationDrawerFragment.getLayoutParams().width = (int) (displayManager.getDisplayWidth() * 0.80);
        // Looked up through the platform fragment manager, not the support manager used for the
        // container pages.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getFragmentManager().findFragmentById(R.id.navigation_drawer);

        mTitle = getTitle();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayoutbaseLayout);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, mDrawerLayout);

        mBottomBar = (BottomBar) findViewById(R.id.bottomBar);
        // Every tab the user picks on the bar goes to onSelectingTab, which sets the title and
        // badge before loading the page.
        mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelected(int tabId) {
                onSelectingTab(tabId);

            }


        });


        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        coordinatorLayout.setVisibility(View.VISIBLE);

        // Remote monitoring is looked up here and the other tabs in setTabShowHidden. Both must
        // run before the sparse array below is filled, or it would store null tabs.
        tabRemoteMonitoring = mBottomBar.getTabWithId(R.id.tabRemoteMonitoring);
        setTabShowHidden();

        //bottom bar badge on tab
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
     * Each known tab sets the drawer icon, its title text and its badge key. Remote monitoring
     * also records an analytics event with source "dashboard". An unknown id returns before the
     * badge, title or page is touched.
     */
    private void onSelectingTab(int tabResourceId) {

        String message = "";
        String notificationKey = null;

        switch (tabResourceId) {
            case R.id.tabAppointments:

                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                message = getString(R.string.home_title_bar_text_my_appointments);
                notificationKey = TAB_BADGE_APPOINTMENT;
                break;

            case R.id.tabBlog:

                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                message = getString(R.string.home_title_bar_text_my_blog);

                break;

            case R.id.tabConsultation:

                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                message = getString(R.string.home_title_bar_text_my_consultation);
                notificationKey = TAB_BADGE_CONSULTATION;
                break;

            case R.id.tabContacts:

                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                message = getString(R.string.home_title_bar_text_my_contacts);
                break;

            case R.id.tabHealthLine:

                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                message = getString(R.string.home_title_bar_text_health_line);
                notificationKey = TAB_BADGE_HEALTH_LINE;
                break;

            case R.id.tabMyDoctors:

                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                message = getString(R.string.home_title_bar_text_my_doctors);
                notificationKey = TAB_BADGE_MY_DOCTOR;
                break;

            case R.id.tabPHR:

                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                message = getString(R.string.home_title_bar_text_phr);
                notificationKey = TAB_BADGE_PHR;
                break;

            case R.id.tabRemoteMonitoring:

                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                message = getString(R.string.home_title_bar_text_monitoring);

                trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_MONITORING)
                        .put(AnalyticsProperties.PROPERTY_FROM, "dashboard")
                        .track();
                notificationKey = TAB_BADGE_REMOTE_MONITORING;
                break;

            default:
                return;
        }

        // Order: badge cleared, then title set, then the delayed page load. The title and badge
        // change at once while the page arrives later.
        resetNotificationCountForKey(tabResourceId,notificationKey);
        actionBar.setActionBarTitleText(message);

        setPagePosition(tabResourceId,true);
    }


    public View getProgressView() {
        return progressViewLayout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer and is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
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
     * The bar starts with the drawer icon, the PHR title and a notification count of "0". Its
     * progress bar is kept for getTrackerTemplate and handed to BaseActivity through
     * setProgressViewLayout.
     */
    public void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.home_title_bar_text_phr);
        actionBar.setNotification("0", this);
        actionBar.setFamilyAccount();
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // The action bar's back button toggles the drawer instead of leaving the screen.
                if (mNavigationDrawerFragment.isDrawerOpen()) {
                    mNavigationDrawerFragment.closeDrawer();
                } else {
                    mNavigationDrawerFragment.openDrawer();
                }
            }

            @Override
            public void onMenuItemButtnCalick() {
                // The menu button opens SearchDoctorList only when the blog tab was the last page
                // shown; on other tabs it does nothing.
                if (pageCount == R.id.tabBlog) {
                    Intent FollowIntent = new Intent(ContinuousCareHomekotline.this, SearchDoctorList.class);

                    startActivity(FollowIntent);

                }

            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onSearchButtonClick(String tex) {
            }


        });


    }

    /**
     * Logs the click to both analytics paths, then shows the invite dialog. Confirming moves to
     * the employee list only if the current page is a MyDoctorsListFragment.
     */
    private void showInviteDrDialog() {
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Invite_Doctor_from_My_Doctors_Tab)}});

        trackWithProperties(AnalyticsEvents.EVENT_INVITE_DOCTOR_CLICKED)
                .put(AnalyticsProperties.PROPERTY_FROM, "My Healthcare providers")
                .track();

        InviteMyDoctorDialog dialog = new InviteMyDoctorDialog(this, new InviteMyDoctorDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {
                //do nothing
            }

            @Override
            public void positiveClicked() {
                try {
                    if (fragment != null) {
                        if (fragment instanceof MyDoctorsListFragment) {
                            ((MyDoctorsListFragment) fragment).goToEmployeeList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });

        // The window background is made transparent before showing, so only the dialog's own
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * Drawer entry positions: 0 opens the health profile, 1 family accounts, 2 the
     * switch-to-primary dialog, 3 and 4 the journal and trackers, and 5 to 8 select bottom-bar
     * tabs. Then 9 to 12 open screens via startActivityWithDelay, and 13 asks to log out. Any
     * other position only closes the drawer.
     */
    public void ItemClicked(int filePostion) {

        // Position 0 leaves the drawer open while the profile page starts.
        if (mNavigationDrawerFragment != null && filePostion != 0) {
            mNavigationDrawerFragment.closeDrawer();
        }

        switch (filePostion) {

            case 2:
                // Builds the primary account from the values setFamily stored, so the dialog can
                // switch back to it; mode 3 is passed with the switch-to-primary alert text.
                familyAccountModel = new FamilyAccountModel();
                familyAccountModel.setPatientName(AppPreference.getPrimaryUserFullName(continuousCareHome));
                familyAccountModel.setToken(AppPreference.getPRIMARY_TOKEN(continuousCareHome));
                familyAccountModel.setPatientId(AppPreference.getPRIMARY_PID(continuousCareHome));
                final FamilyAccountDialog dialog = new FamilyAccountDialog(continuousCareHome, familyAccountModel, 3, getString(R.string.fa_switchPrimary_alert));

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                // Sizes the shown window to full width and wrapped height.
                dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                break;

            case 1:
                startActivity(new Intent(this, FamilyAccountActivity.class));

                break;

            case 0:

                // The profile page opens only when stored user data exists and is not blank, and
                // that data is passed as the "USER" extra.
                if (AppPreference.getUserData(this) != null && !AppPreference.getUserData(this).trim().isEmpty()) {
                    startActivity(new Intent(this, MyHealthProfileDetailPage.class).putExtra("USER", AppPreference.getUserData(this)));
                }

                break;

            case 3:
                startActivity(new Intent(this, MyHealthJournal.class));


                break;

            case 4:
                // Resets the iHealth page index so the trackers screen starts from its first page.
                AppPreference.setiHealthPage(0, this);

                startActivity(new Intent(this, MyTrackersActivity.class));

                break;

            case 5:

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
                        .put(AnalyticsProperties.PROPERTY_FROM, "drawer")
                        .track();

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
     * Same actions as ItemClicked without the two family entries. Group 0 is the profile, and
     * group n for n of 1 to 11 does what ItemClicked does for n+2: group 1 opens the journal and
     * group 11 asks to log out.
     */
    @Override
    public void onGropItemClicked(View view, int filePostion) {
        if (mNavigationDrawerFragment != null && filePostion != 0) {
            mNavigationDrawerFragment.closeDrawer();
        }

        switch (filePostion) {

            case 0:

                if (AppPreference.getUserData(this) != null && !AppPreference.getUserData(this).trim().isEmpty()) {
                    startActivity(new Intent(this, MyHealthProfileDetailPage.class).putExtra("USER", AppPreference.getUserData(this)));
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
                        .put(AnalyticsProperties.PROPERTY_FROM, "drawer")
                        .track();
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


    /**
     * Group 3 children open question, monitoring, video and appointment lists, then select bar
     * position 3. Groups 0 and 1 open medication or health conditions (group 1 also trackers),
     * then select position 0. Any other group is ignored, but an unknown child in these groups
     * still moves the bar.
     */
    @Override
    public void onGropChildItemClicked(View view, int filePostion, int childPostion) {

        if (filePostion == 3) {
            switch (childPostion) {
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

                default:
                    break;
            }
            mBottomBar.selectTabAtPosition(3,true);

        } else if (filePostion == 1) {

            switch (childPostion) {
                case 0:
                    startActivity(new Intent(this, MedicationMainListActivity.class));
                    break;

                case 1:
                    startActivity(new Intent(this, HealthConditionMainListActivity.class));
                    break;

                case 2:
                    startActivity(new Intent(this, MyTrackersActivity.class));
                    break;

                default:
                    break;

            }
            mBottomBar.selectTabAtPosition(0,true);
        } else if (filePostion == 0) {
            switch (childPostion) {
                case 0:
                    startActivity(new Intent(this, MedicationMainListActivity.class));
                    break;

                case 1:
                    startActivity(new Intent(this, HealthConditionMainListActivity.class));
                    break;


                default:
                    break;

            }
            mBottomBar.selectTabAtPosition(0,true);
        }
    }

    private void getTrackerTemplate() {

        // Request URL is the tracker template endpoint with the app category added as a query
        // parameter.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this,  ApiConstant.GET_TRACKER_TEMPLATE+"&appCategory="+ApiConstant.APPCATEGORY, false, progressViewLayout);

        Log.v("LOG","16Jan2018  TRACKERTEMPLATE   "+ApiConstant.GET_TRACKER_TEMPLATE+"&appCategory="+ApiConstant.APPCATEGORY);

        // Only a live response is used. Cached responses and errors are ignored, so the stored
        // template changes only after a successful fetch.
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLiveError(String response) {

            }

            private void parseApiResponse(String response) {
                Log.v("LOG","16Jan2018 responseFromLive "+response);
                // Clearing TrackerUtils.trackers before saving the new template means any later
                // reader must rebuild its list from the stored text.
                TrackerUtils.trackers = null;
                AppPreference.setTrackerTemplate(response, ContinuousCareHomekotline.this);

            }

        });
    }


    /**
     * Lazily creates one dashboard and reuses it until setPagePosition clears it on a dashboard
     * launch.
     */
    private HealthProfileDataDashboard getHealthDataDashboard() {
        if (healthDataDashboard == null) {
            healthDataDashboard = new HealthProfileDataDashboard();
        }

        return healthDataDashboard;
    }


    /**
     * The metadata call runs on every consultations selection, even when the cached fragment is
     * reused.
     */
    private ConsultationsFragment getConsultationsFragment() {

        Utils.callMetaData(this);
        if (consultationsFragment == null) {
            consultationsFragment = new ConsultationsFragment();
        }

        return consultationsFragment;
    }


    /**
     * The search filter is reset only while no list fragment has been made yet. A new fragment is
     * returned on each call, so the list reloads on every selection.
     */
    private HpListFragment getHPListFragment() {

        Utils.setClassName(getClass().getSimpleName());

        if (hpListFragment == null) {
            AppPreference.setsearchFilter(this, "");
        }
        hpListFragment = new HpListFragment();

        return hpListFragment;
    }

    @Override
    protected void onDestroy() {

        AppPreference.setSocketToken_kill(true, this);
        // Cleared only if it still points here, so a newer instance created before this one is
        // destroyed keeps its reference.
        if (continuousCareHome == this)
            continuousCareHome = null;

        super.onDestroy();

    }

    /**
     * Only looks up tab references from the bar by id; it changes no visibility. The sparse array
     * in initDrawerFragment depends on these fields being set first.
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
   public void onClickingBottomBarTab(int tabId) {}

    /**
     * Parses an embedded sample payload. Its prescitems value is itself JSON text, so it is parsed
     * a second time as an array, and each item's id, dosage and uuid are read into locals. Any
     * failure is swallowed.
     */
    public void stringData( ){
        String prescriptionStr = "{\"version\":1,\"patient\":\"{\\\"id\\\":191,\\\"uuid\\\":\\\"51dd185f3dc242d9845732c552bd61d3\\\",\\\"status\\\":1,\\\"firstName\\\":\\\"JordanSample\\\",\\\"lastName\\\":\\\"Doe\\\",\\\"userId\\\":247,\\\"organizationId\\\":4,\\\"organizationBranchId\\\":4,\\\"weight\\\":123.0,\\\"dateOfBirth\\\":1589221800000,\\\"gender\\\":1,\\\"bloodType\\\":5,\\\"sourceType\\\":\\\"VP_ADMIN\\\",\\\"lastSelectedTracker\\\":\\\"t_1\\\",\\\"defaultTab\\\":5,\\\"isAgreedtoterms\\\":1,\\\"registrationSource\\\":4,\\\"firstLogin\\\":0,\\\"importId\\\":\\\"\\\",\\\"isActualPatient\\\":1,\\\"isDisabledPatient\\\":0,\\\"isNewPatient\\\":0,\\\"followDoctor\\\":-1,\\\"hasFirstFollowUpFree\\\":0,\\\"adminApproved\\\":false,\\\"userApproved\\\":true}\",\"employee\":\"{\\\"id\\\":75,\\\"uuid\\\":\\\"699102b3f5134a0fa9a914932c3513e8\\\",\\\"status\\\":1,\\\"name\\\":\\\"Casey Corordinator\\\",\\\"userId\\\":262,\\\"organizationId\\\":4,\\\"defaultTab\\\":1,\\\"isDeleted\\\":0,\\\"departmentIds\\\":[],\\\"branchIds\\\":[],\\\"sortOrder\\\":1,\\\"displayProfile\\\":true,\\\"offeringTypes\\\":\\\"PHYSICAL_CONSULTATION,VIDEO_CONSULTATION,QUESTIONS,REMOTE_MONITORING\\\",\\\"rating\\\":0.0,\\\"ratingCount\\\":0,\\\"adminApproved\\\":1}\",\"orgmisc\":\"{\\\"vpCreatedBy\\\":\\\"Admin\\\",\\\"note\\\":\\\"\\\",\\\"getRMHelp\\\":0,\\\"showPrescriptionDetails\\\":1,\\\"showPharmacyDetails\\\":1,\\\"messageToNS\\\":\\\"\\\",\\\"encounterClause\\\":\\\"Disclaimer: “This is an ONLINE consultation response. The Patient has not been physically examined. The prescription or advice is based on the patient’s description of the problem which is stated verbatim above”\\\",\\\"prescriptionClause\\\":\\\"<div>Disclaimer: “This is an ONLINE consultation response. The Patient has not been physically examined. The prescription or advice is based on the patient's description of the problem which is stated verbatim above”\\\\r\\\\n<br/>For Sample Labs call       : 555 0100006\\\\r\\\\nFor Sample@Home call : 555 0100007</div>\\\"}\",\"orgconfig\":\"{\\\"id\\\":4,\\\"uuid\\\":\\\"5eb16ffd-8abc-11ea-a045-00ffcc67af1f\\\",\\\"status\\\":1,\\\"automaticPatientConfirmation\\\":true,\\\"giveAppointmentAsService\\\":1,\\\"showAppointmentOutsideVP\\\":1,\\\"appointmentOnCallOnly\\\":0,\\\"viewDailyLogFromPatient\\\":0,\\\"viewContactUsFromPatient\\\":0,\\\"lastEnquiryAppointmentNumber\\\":0,\\\"patientRegisterationEnabled\\\":1,\\\"usedSMSCountForCurrentMonth\\\":53,\\\"usedPushCount\\\":0,\\\"usedPatientPushCount\\\":0,\\\"showAnalyticsOnDashBoard\\\":0,\\\"showPatientPhoneToVP\\\":0,\\\"patientIntroductoryNoteEnabled\\\":0,\\\"currencyCode\\\":1,\\\"patientPortalEnabled\\\":1,\\\"patientPortalHomePageEnabled\\\":1,\\\"patientsWithDummyEmails\\\":0,\\\"timezone\\\":\\\"IST\\\",\\\"timezoneConfirmed\\\":1,\\\"hasAdherence\\\":0,\\\"videoArchiveEnabled\\\":false,\\\"isPhysicianAssistant\\\":1,\\\"showEmailInEncounterPdf\\\":0,\\\"showPhoneInEncounterPdf\\\":1,\\\"hpSelfSignupEnabled\\\":1,\\\"googleCalendarEnabled\\\":0,\\\"defaultLanguageCode\\\":\\\"en_US,pt_BR,ru_RU,es_ES,fr_FR,th_TH\\\",\\\"language\\\":\\\"en\\\",\\\"hipaaStatus\\\":0,\\\"giveRemoteMonitoringAsService\\\":1,\\\"showReportTabForAdmin\\\":1,\\\"requirePatientEsignature\\\":true,\\\"eSignatureEnabled\\\":1,\\\"allowHpToSendNotificationToAllPatients\\\":1,\\\"includeIdentifierInRegistration\\\":0,\\\"pdfSize\\\":\\\"\\\"}\",\"prescitems\":\"[{\\\"id\\\":109,\\\"uuid\\\":\\\"7f2f9984990d467d8218077179d28435\\\",\\\"status\\\":1,\\\"dosage\\\":\\\"Tablet\\\",\\\"endDate\\\":\\\"2020-06-03 12:00:00\\\",\\\"startDate\\\":\\\"2020-06-03 12:00:00\\\",\\\"quantity\\\":0,\\\"medicineName\\\":\\\"start end date\\\",\\\"longTerm\\\":1,\\\"howTaken\\\":\\\"\\\",\\\"medicationId\\\":3176}]\",\"branch\":\"{\\\"id\\\":\\\"402880a96fa78130016fa78c4e800002\\\",\\\"status\\\":\\\"ACTIVE\\\",\\\"version\\\":6,\\\"name\\\":\\\"Central\\\",\\\"organizationId\\\":\\\"45dc2b2bea5a4f44bd2f37fd92a9575a\\\",\\\"sortOrder\\\":0,\\\"emails\\\":\\\"branch@mail.example\\\",\\\"contactNumbers\\\":\\\"5550100001\\\",\\\"timezone\\\":\\\"UTC\\\",\\\"timezoneConfirmed\\\":false,\\\"locale\\\":\\\"en\\\",\\\"address\\\":\\\"San\\\",\\\"zip\\\":\\\"789988\\\",\\\"city\\\":\\\"Chennai\\\",\\\"state\\\":\\\"Tamil Nadu\\\",\\\"country\\\":\\\"India\\\",\\\"mapZoom\\\":12,\\\"currencyCode\\\":\\\"USD\\\",\\\"hasServices\\\":true,\\\"default\\\":false}\",\"doctoruser\":\"{\\\"status\\\":1,\\\"honorific\\\":0,\\\"phone\\\":\\\"5550100002\\\",\\\"sendNotificationEmail\\\":1,\\\"sendNotificationDoctorPush\\\":1,\\\"sendNotificationPatientPush\\\":1,\\\"newUser\\\":true,\\\"sendNotificationSMS\\\":1,\\\"smsPhone\\\":\\\"+915550100002\\\",\\\"showDailyLogsToVp\\\":-1,\\\"dailyLogUsed\\\":0,\\\"lastSelectedTracker\\\":\\\"all\\\",\\\"isTestUser\\\":0,\\\"sendPostNotificationEmail\\\":1,\\\"createdWithEmail\\\":true,\\\"userAccountClaimed\\\":1,\\\"phoneVerified\\\":0,\\\"isAvatarViewed\\\":0,\\\"healthProvider\\\":false}\",\"professionalprofile\":\"{\\\"id\\\":74,\\\"uuid\\\":\\\"1f2050ec89604d809d41ea1cc52e79e2\\\",\\\"status\\\":1,\\\"userId\\\":262,\\\"locationId\\\":775,\\\"honorific\\\":-1,\\\"name\\\":\\\"Casey\\\",\\\"lastName\\\":\\\"Corordinator\\\",\\\"designation\\\":\\\"dfsdfsd\\\",\\\"phone\\\":\\\"5550100002\\\",\\\"hidePhone\\\":1,\\\"hideEmail\\\":1,\\\"selectedVertical\\\":1,\\\"isPremium\\\":0,\\\"isPreListed\\\":0,\\\"adminApprovalStatus\\\":1,\\\"claimStatus\\\":1,\\\"visibility\\\":1,\\\"profileId\\\":74,\\\"profileScore\\\":0,\\\"profileUrl\\\":\\\"/doctors/Casey1123/city/NzQ=\\\",\\\"seoTitle\\\":\\\"Dr. Casey 1123 , ExampleHealth Doctors Directory\\\",\\\"metaDescription\\\":\\\"Find details of Dr. Casey 1123 in ExampleHealth Doctors Directory\\\",\\\"metaKeywords\\\":\\\"Dr. Casey 1123\\\",\\\"indexingRequired\\\":1,\\\"gender\\\":-1,\\\"age\\\":0,\\\"yearsOfPractice\\\":0.0,\\\"showProfileLogo\\\":0,\\\"hasPrivateConsultation\\\":0,\\\"docSpecializationlevels\\\":\\\"\\\"}\",\"patientuser\":\"{\\\"id\\\":247,\\\"uuid\\\":\\\"829b1a3fb458412cb9095d00b74f07c9\\\",\\\"status\\\":1,\\\"honorific\\\":0,\\\"username\\\":\\\"patient@mail.example\\\",\\\"password\\\":\\\"<PASSWORD_HASH>\\\",\\\"enabled\\\":true,\\\"accountExpired\\\":false,\\\"accountLocked\\\":false,\\\"passwordExpired\\\":false,\\\"saltValue\\\":\\\"<SALT>\\\",\\\"firstName\\\":\\\"JordanSample\\\",\\\"lastName\\\":\\\"Doe\\\",\\\"phone\\\":\\\"5550100003\\\",\\\"smokingStatus\\\":0,\\\"drinkingStatus\\\":0,\\\"sendNotificationEmail\\\":1,\\\"sendNotificationDoctorPush\\\":1,\\\"sendNotificationPatientPush\\\":1,\\\"defaultTab\\\":5,\\\"newUser\\\":true,\\\"sendNotificationSMS\\\":1,\\\"smsPhone\\\":\\\"+915550100004\\\",\\\"showDailyLogsToVp\\\":1,\\\"dailyLogUsed\\\":1,\\\"hasEmployee\\\":0,\\\"lastSelectedTracker\\\":\\\"all\\\",\\\"registrationSource\\\":1,\\\"isTestUser\\\":0,\\\"lastLoginTime\\\":1599796222000,\\\"lastLoginType\\\":1,\\\"yearsOfPractice\\\":0.0,\\\"sendPostNotificationEmail\\\":1,\\\"createdWithEmail\\\":true,\\\"oneTimePassword\\\":\\\"<OTP>\\\",\\\"otpSentTime\\\":1591183558000,\\\"userAccountClaimed\\\":1,\\\"phoneVerified\\\":1,\\\"phoneVerifiedDate\\\":1600068467000,\\\"phoneCallingCode\\\":\\\"+91\\\",\\\"note\\\":\\\"\\\",\\\"isAvatarViewed\\\":0,\\\"registrationContext\\\":\\\"\\\",\\\"organizationId\\\":4,\\\"migratedFromUserId\\\":-1,\\\"isPhrMigrated\\\":0,\\\"healthProvider\\\":false}\",\"organization\":\"{\\\"id\\\":4,\\\"uuid\\\":\\\"45dc2b2bea5a4f44bd2f37fd92a9575a\\\",\\\"status\\\":1,\\\"name\\\":\\\"SampleClinic\\\",\\\"dmsCustomerCode\\\":\\\"\\\",\\\"contactEmail\\\":\\\"contact1@mail.example\\\",\\\"approvedStatus\\\":2}\",\"prescription\":\"{\\\"status\\\":1,\\\"prescriptionDate\\\":\\\"2020-07-21 12:00:00\\\"}\",\"organizationprofile\":\"{\\\"id\\\":3,\\\"uuid\\\":\\\"bf173514e44943e483ae4be91147ab31\\\",\\\"status\\\":1,\\\"locationId\\\":480,\\\"name\\\":\\\"SampleClinic\\\",\\\"logo\\\":\\\"82d8f561-a7bb-43c4-822a-5903f41b8519/eb67c3e4-7.jpg\\\",\\\"establishmentYear\\\":0,\\\"profileUrl\\\":\\\"/health-providers/SampleClinic/Texas/Mw==\\\",\\\"metaDescription\\\":\\\"Find details of SampleClinic in Texas on ExampleHealth Hospitals Directory.\\\",\\\"metaKeywords\\\":\\\"SampleClinic Texas, hospitals in Texas, best hospitals in Texas, hospitals in Kerala, clinics in Texas, clinics in Kerala\\\",\\\"indexingRequired\\\":2,\\\"visibility\\\":0,\\\"adminApprovalStatus\\\":0,\\\"brandClaimStatus\\\":1,\\\"seoTitle\\\":\\\"SampleClinic Texas, Hospitals in Texas | ExampleHealth Hospitals Directory\\\",\\\"isPremium\\\":0,\\\"brandfront_id\\\":0,\\\"timings\\\":\\\"1_0_0_0#2_1_570_1050#3_1_570_1050#4_1_570_1050#5_1_570_1050#6_1_570_1050#7_0_0_0\\\",\\\"email\\\":\\\"contact@mail.example\\\",\\\"phoneCallingCode\\\":\\\"91\\\",\\\"phone\\\":\\\"5550100005\\\",\\\"profileScore\\\":0,\\\"creatorRelation\\\":1,\\\"licenceNumber\\\":\\\"ddfgdfgdfgdfgf\\\",\\\"startDate\\\":1579063985000}\"}";

        String prescitems ="";
        try {
            JSONObject resp = new JSONObject(prescriptionStr);
            prescitems = resp.getString("prescitems");
            JSONArray prescriptionItems = new JSONArray(prescitems);
            for (int i = 0; i < prescriptionItems.length(); i++){
                JSONObject med = prescriptionItems.getJSONObject(i);
                String id =med.getString("id");
                String dosage =med.getString("dosage");
                String uuid =med.getString("uuid");
            }

        } catch (Exception e) {
            e.toString();
        }



    }

    /**
     * Copies the signed-in user's id, auth token and full name into the primary-account slots.
     * onCreate calls it when no primary id exists, and ItemClicked position 2 reads these slots
     * back.
     */
    public void setFamily(){
        AppPreference.savePRIMARY_PID(this, AppPreference.getUserUUId(this));
        AppPreference.savePRIMARY_TOKEN(this, AppPreference.getAuthToken(this));

        AppPreference.setPrimaryUserFullName(AppPreference.getUserFullName(this),this);

    }

    }
