/*
 * Tests the signed-in home screen: the profile header, the bell's unread count, the preferences
 * filled in at start, the drawer rows, the bottom tabs and back handling. Most tests start from
 * RunningApp.openHome; the login test instead types its way through the login screens, and the
 * subscription test calls neither setPaid nor openHome. Screens that home starts are checked
 * through Robolectric's record of started intents via RunningApp.follow. Finger tests send touches
 * with tapOnScreen, and because Robolectric draws no frames, slide pumps the drawer's animation by
 * hand.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.openHome;
import static com.privonex.health.hppatient.RunningApp.letTimePass;
import static com.privonex.health.hppatient.RunningApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.fragments.healthdata.HealthProfileDataDashboard;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.VPSubscriptionExpiredActivity;
import com.privonex.health.hppatient.home.login_flow.ChooseAccountActivity;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithOtpOrPassword;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.contacts.MainContactsFragment;
import com.privonex.health.hppatient.modules.inappnotifications.ui.InAppActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.modules.settings.ui.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The home screen with its dashboard, bell, drawer and tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so each test starts with no backend running.
        RunningApp.stopBackend();
    }

    @Test
    public void homeShowsTheDashboardTheBellCountAndRegistersTheDevice() throws Exception {
        ContinuousCareHome home = openHome();

        assertEquals("Asha Rao", text(home, R.id.lblName));
        assertTrue(text(home, R.id.lblInfo).startsWith("15 Aug 1985, Female"));
        // The count arrives from a background request, so waitFor polls until the bell shows it
        // rather than asserting once.
        RunningApp.waitFor(() -> "3".equals(text(home, R.id.textCount)));
        assertFalse(AppPreference.getTrackerTemplate(home).isEmpty());
        // The organisation id comes from the signed-in account and is stored in preferences while
        // home starts.
        assertEquals("6f1c2a4e-9864-4c1b-8d3e-0a1b2c3d4e5f", AppPreference.getOrganizationUUId(home));
        // nothing shows or handles "Verify email": it stays hidden
        assertFalse(home.findViewById(R.id.btnVerifyEmail).isShown());

        RunningApp.tap(home, R.id.imgNotify);
        RunningApp.follow(home, InAppActivity.class);
    }

    @Test
    public void anExpiredSubscriptionLeadsToItsScreen() throws Exception {
        // setPaid is not called here, unlike the tests that go on to use home's tabs, and the home
        // screen is expected to redirect.
        RunningApp.startBackend();
        RunningApp.signIn();
        ContinuousCareHome home = RunningApp.open(ContinuousCareHome.class);
        RunningApp.waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so polling drains starts of
            // other screens until the expired-subscription screen appears; the null checks skip
            // intents that carry no component.
            Intent next = shadowOf(home).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(VPSubscriptionExpiredActivity.class.getName());
        });
    }

    @Test
    public void drawerEntriesAndTabsOpenTheirPages() throws Exception {
        ContinuousCareHome home = openHome();
        ListView drawer = home.findViewById(R.id.expListView);
        // the primary account's drawer offers its family accounts (row 1) but no "Switch account" (row 2)
        assertTrue(RunningApp.shownText(RunningApp.row(drawer, 1)).contains(home.getString(R.string.fa_header)));
        // Row 2 exists but shows no text, which is how this account's hidden "Switch account"
        // entry appears.
        assertEquals("", RunningApp.shownText(RunningApp.row(drawer, 2)).trim());

        // The null view and matching position and id are enough for the list to run its item-click
        // listener.
        drawer.performItemClick(null, 0, 0);
        RunningApp.follow(home, MyHealthProfileDetailPage.class);
        // The settings entry starts its screen later, so time is moved on before follow checks.
        drawer.performItemClick(null, 9, 9);
        letTimePass(2);
        RunningApp.follow(home, SettingsActivity.class);

        RunningApp.tap(home, R.id.tabContacts);
        letTimePass(2);
        assertEquals(home.getString(R.string.home_title_bar_text_my_contacts), text(home, R.id.textViewTitleInActionBar));
        // Contacts is shown as a fragment in home's own container rather than as a new screen.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainContactsFragment);
    }

    /** An organisation that offers no consultations and gives no contact numbers: both tabs say so. */
    @Test
    public void tabsOfAnOrganisationWithoutServicesOrContactsSaySo() throws Exception {
        RunningApp.startBackend().setPaid(true);
        // Granted before the first login screen is created, so the login flow runs with this
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginPageWithSingleField first = RunningApp.open(LoginPageWithSingleField.class);
        RunningApp.type(first, R.id.editTextEmailIdOrPhone, "asha.rao@lakeside-heart.example");
        RunningApp.tap(first, R.id.loginButton);
        // ChooseAccountActivity moves on to the password page by itself; no tap is made on it
        // before following.
        LoginPageWithOtpOrPassword page = RunningApp.follow(RunningApp.followWhenStarted(first, ChooseAccountActivity.class), LoginPageWithOtpOrPassword.class);
        RunningApp.type(page, R.id.editTextPasswordOrOtp, "lakeside1");
        RunningApp.tap(page, R.id.signinButton);
        ContinuousCareHome home = RunningApp.followWhenStarted(page, ContinuousCareHome.class);

        // tapOnScreen delivers a touch to the view the way a finger would, instead of calling its
        // click listener directly.
        RunningApp.tapOnScreen(home.findViewById(R.id.tabConsultation));
        letTimePass(2);
        RunningApp.waitForRequests();
        // settle waits for the fragment to finish loading: the empty view must exist and the tab
        // strip must have been hidden.
        RunningApp.settle(() -> home.findViewById(R.id.baseListViewEmpty) != null && home.findViewById(R.id.layTab).getVisibility() == View.GONE);
        // The trailing newline comes from shownText joining texts line by line.
        assertEquals("No consultation services are available\n", RunningApp.shownText(home.findViewById(R.id.baseListViewEmpty)));

        RunningApp.tapOnScreen(home.findViewById(R.id.tabContacts));
        letTimePass(2);
        RunningApp.waitForRequests();
        RunningApp.settle(() -> home.findViewById(R.id.contactBase) != null && home.findViewById(R.id.contactBase).getVisibility() == View.GONE);
        assertEquals("No contact numbers are available\n", RunningApp.shownText(home.findViewById(R.id.baseContactEmpty)));
    }

    @Test
    public void healthLineAndMonitoringOpenTheirScreenAndHomeKeepsItsPageTabAndTitle() throws Exception {
        ContinuousCareHome home = openHome();
        // Both tabs are expected to behave the same way, so one loop checks each of them.
        for (int tab : new int[]{R.id.tabHealthLine, R.id.tabRemoteMonitoring}) {
            RunningApp.tap(home, tab);
            letTimePass(2);
            RunningApp.follow(home, NewRemoteMonitoringOnDashboard.class);
            // The tapped tab opens a separate screen, while home itself stays on the health
            // profile tab with its title and fragment unchanged.
            assertEquals(home.getString(R.string.home_title_bar_text_phr), text(home, R.id.textViewTitleInActionBar));
            assertTrue(home.findViewById(R.id.tabPHR).isSelected());
            assertFalse(home.findViewById(tab).isSelected());
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HealthProfileDataDashboard);
        }
    }

    @Test
    public void backOnceWarnsAndTwiceLeaves() throws Exception {
        ContinuousCareHome home = openHome();
        // the drawer opens itself the first time; it is closed at once here (no animation frames)
        ((androidx.drawerlayout.widget.DrawerLayout) home.findViewById(R.id.DrawerLayoutbaseLayout))
                .closeDrawer(androidx.core.view.GravityCompat.START, false);
        home.onBackPressed();
        // The first back press only shows a toast and leaves the activity running; the second one
        // finishes it.
        assertEquals(home.getString(R.string.Please_again_to_exit), RunningApp.toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Fingers on home's bar and on the consultations hub's tabs reach them: Menu opens the drawer
     * (the drawer starts closed here, as after the first start) and the hub's tabs switch its pages.
     */
    @Test
    public void fingersReachMenuAndTheHubTabs() throws Exception {
        // commit writes synchronously, so the flag is already stored when openHome creates the
        // screen and the drawer does not open itself.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("navigation_drawer_learned", true).commit();
        ContinuousCareHome home = openHome();
        DrawerLayout drawer = home.findViewById(R.id.DrawerLayoutbaseLayout);
        // The bar's back icon works as the menu button on home and opens the drawer.
        RunningApp.tapOnScreen(home.findViewById(R.id.rippleButtonBackIcon));
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // a finger beside the open drawer closes it
        RunningApp.tapOnScreen(home.findViewById(R.id.tabAppointments));
        slide(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        RunningApp.tapOnScreen(home.findViewById(R.id.tabConsultation));
        letTimePass(2);
        RunningApp.waitForRequests();
        // The hub's tabs are added once its data has loaded, so settle waits until all three
        // exist.
        RunningApp.settle(() -> home.findViewById(R.id.tabLayout) != null && ((TabLayout) home.findViewById(R.id.tabLayout)).getTabCount() == 3);
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        ViewPager pages = home.findViewById(R.id.pager);
        // Tab 2 is tapped before tab 1, so each assertion sees the page actually change rather
        // than one it may already have been on.
        RunningApp.tapOnScreen(tabs.getTabAt(2).view);
        assertEquals(2, pages.getCurrentItem());
        RunningApp.tapOnScreen(tabs.getTabAt(1).view);
        assertEquals(1, pages.getCurrentItem());
    }

    /** Runs the frames of the drawer's slide: Robolectric draws none, and drawing is what moves it on. */
    private static void slide(DrawerLayout drawer) {
        // Forty steps of 20 ms give the drawer 800 ms of main-looper time; in each step pending
        // work is run, then computeScroll advances the drawer's settling by one step.
        for (int frame = 0; frame < 40; frame++) {
            RunningApp.idle();
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }
}
