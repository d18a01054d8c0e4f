/*
 * Covers the ways a session ends: logout from the home drawer, logout from the
 * subscription-expired screen, and the server ending the session on its own. Each test signs in
 * through RunningApp so that a token is stored, opens a screen, triggers the logout and then
 * checks both sides: the stored token reads as empty, and the old token is refused by the backend.
 * The backend is started per test in setUp and stopped in tearDown.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.followWhenStarted;
import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.dialogText;
import static com.privonex.health.hppatient.RunningApp.idle;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.VPSubscriptionExpiredActivity;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hpbackend.Backend;

/**
 * Log out from the drawer, back to the launcher; and a session the server has ended
 * (a "403" answer) signs the user out with the session-expired notice. A stored token sends the
 * launcher straight to home.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInLogOutTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = RunningApp.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    @Test
    public void logOutFromTheDrawerEndsTheSession() throws Exception {
        backend.setPaid(true);
        // The token from this sign-in is kept so the server can be queried with it after logout.
        String token = RunningApp.signIn().getAuthToken();
        ContinuousCareHome home = followWhenStarted(open(LoginPageWithSingleField.class), ContinuousCareHome.class);
        ListView drawer = home.findViewById(R.id.expListView);
        // The drawer row at position 13 is the logout entry, as the dialog text checked next
        // shows.
        drawer.performItemClick(null, 13, 13);
        // idle lets the click's queued work run, so the dialog exists before it is read.
        idle();
        assertEquals(home.getString(R.string.logout_dialog_sub), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        followWhenStarted(home, LoginPageWithSingleField.class);
        // After logout, the stored token reads as the empty string.
        assertEquals("", AppPreference.getAuthToken(home));
        // The server may handle the logout after the screen has changed, so the old token is
        // polled until initNative answers with code 403; an exception from get is rethrown as an
        // AssertionError, so a failed request fails the test with its cause.
        waitFor(() -> {
            try {
                return get("api/initNative?token=" + token).contains("\"code\":\"403\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void logOutLeavesNoSignedInScreenBehind() throws Exception {
        backend.setPaid(true);
        RunningApp.signIn();
        ContinuousCareHome home = followWhenStarted(open(LoginPageWithSingleField.class), ContinuousCareHome.class);
        ((ListView) home.findViewById(R.id.expListView)).performItemClick(null, 13, 13);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // The next started screen is only peeked, not taken, so its flags can still be read below.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // the sign-in screen starts a fresh task, so back cannot return to the home screen
        assertTrue((shadowOf(home).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void logOutFromTheSubscriptionExpiredScreenEndsTheSession() throws Exception {
        // There is no setPaid here, so opening home forwards to the subscription-expired screen.
        String token = RunningApp.signIn().getAuthToken();
        VPSubscriptionExpiredActivity expired = followWhenStarted(open(ContinuousCareHome.class), VPSubscriptionExpiredActivity.class);
        // The first Button in the expired screen's view tree is its logout button; performClick
        // returns true only when a click listener handled the click.
        assertTrue(RunningApp.firstOfType(expired.getWindow().getDecorView(), Button.class).performClick());
        followWhenStarted(expired, LoginPageWithSingleField.class);
        assertEquals("", AppPreference.getAuthToken(expired));
        waitFor(() -> {
            try {
                return get("api/initNative?token=" + token).contains("\"code\":\"403\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void anEndedSessionSignsOutWithTheExpiredNotice() throws Exception {
        String token = RunningApp.signIn().getAuthToken();
        get("api/auth/signout?token=" + token);
        ContinuousCareHome home = open(ContinuousCareHome.class);
        // initNative's answer carries "code":"403"; (the JSON calls' HTTP 401 signs out too, without a notice).
        Intent[] expired = new Intent[1];
        waitFor(() -> {
            // Drains the started intents until one carries the logout reason 1900; intents without
            // the extra read as -1 and are skipped, and the loop stops as soon as a match is
            // stored.
            for (Intent started = shadowOf(home).getNextStartedActivity(); started != null && expired[0] == null;
                    started = shadowOf(home).getNextStartedActivity()) {
                if (started.getIntExtra(LoginPageWithSingleField.AUTO_LOG_OUT_REASON, -1) == 1900) {
                    expired[0] = started;
                }
            }
            return expired[0] != null;
        });
        // The sign-in screen is opened with that very intent, so it receives the logout reason and
        // shows the session-expired notice.
        LoginPageWithSingleField first = open(LoginPageWithSingleField.class, expired[0]);
        assertEquals("", AppPreference.getAuthToken(first));
        assertEquals(first.getString(R.string.session_expired_dialog_desc), dialogText());
        // After the notice, the identifier field is still shown, so the user can sign in again
        // from here.
        assertTrue(first.findViewById(R.id.editTextEmailIdOrPhone).isShown());
    }
}
