package com.privonex.health.hppatient.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.VPSubscriptionExpiredActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.contacts.MainContactsFragment;
import com.privonex.health.hppatient.modules.inappnotifications.ui.InAppActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;
import com.privonex.health.hppatient.modules.settings.ui.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import hpbackend.Backend;

/** Jobs H1 and F1: the home screen with its dashboard, bell, drawer and tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /** Signs in with a paid subscription and opens home, its dashboard loaded. */
    static ContinuousCareHome openHome() throws Exception {
        Backend backend = RunningApp.startBackend();
        backend.setPaid(true);
        RunningApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ContinuousCareHome home = RunningApp.open(ContinuousCareHome.class);
        RunningApp.waitFor(() -> {
            later(1);
            TextView name = home.findViewById(R.id.lblName);
            return name != null && name.getText().length() > 0;
        });
        return home;
    }

    /** Lets the app's delayed steps (tab swaps, delayed starts) run. */
    static void later(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheDashboardTheBellCountAndRegistersTheDevice() throws Exception {
        ContinuousCareHome home = openHome();

        assertEquals("Asha Rao", text(home, R.id.lblName));
        assertTrue(text(home, R.id.lblInfo).startsWith("15 Aug 1985, Female"));
        RunningApp.waitFor(() -> "3".equals(text(home, R.id.textCount)));
        assertFalse(AppPreference.getTrackerTemplate(home).isEmpty());
        assertEquals("6f1c2a4e-9864-4c1b-8d3e-0a1b2c3d4e5f", AppPreference.getOrganizationUUId(home));

        RunningApp.tap(home, R.id.imgNotify);
        RunningApp.follow(home, InAppActivity.class);
    }

    @Test
    public void anExpiredSubscriptionLeadsToItsScreen() throws Exception {
        RunningApp.startBackend();
        RunningApp.signIn();
        ContinuousCareHome home = RunningApp.open(ContinuousCareHome.class);
        RunningApp.waitFor(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(VPSubscriptionExpiredActivity.class.getName());
        });
    }

    @Test
    public void drawerEntriesAndTabsOpenTheirPages() throws Exception {
        ContinuousCareHome home = openHome();
        ListView drawer = home.findViewById(R.id.expListView);

        drawer.performItemClick(null, 0, 0);
        RunningApp.follow(home, MyHealthProfileDetailPage.class);
        drawer.performItemClick(null, 9, 9);
        later(2);
        RunningApp.follow(home, SettingsActivity.class);

        RunningApp.tap(home, R.id.tabContacts);
        later(2);
        assertEquals(home.getString(R.string.home_title_bar_text_my_contacts), text(home, R.id.textViewTitleInActionBar));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainContactsFragment);
    }

    @Test
    public void backOnceWarnsAndTwiceLeaves() throws Exception {
        ContinuousCareHome home = openHome();
        // the drawer opens itself the first time; it is closed at once here (no animation frames)
        ((androidx.drawerlayout.widget.DrawerLayout) home.findViewById(R.id.DrawerLayoutbaseLayout))
                .closeDrawer(androidx.core.view.GravityCompat.START, false);
        home.onBackPressed();
        assertEquals(home.getString(R.string.Please_again_to_exit), RunningApp.toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
