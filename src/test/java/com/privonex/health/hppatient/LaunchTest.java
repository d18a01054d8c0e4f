/*
 * Checks app start in two Robolectric tests. The first resolves the manifest's launcher and opens
 * its screen without a backend, expecting the sign-in fields. The second stores a token first and
 * expects the same screen to forward to ContinuousCareHome and finish.
 */
package com.privonex.health.hppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts: the manifest's launcher opens the sign-in screen with its fields. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheSignInScreenWithItsFields() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof AppController);
        // If the manifest declared no launcher, getLaunchIntentForPackage would return null, and
        // the next line would throw rather than fail an assertion.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginPageWithSingleField.class.getName(), launch.getComponent().getClassName());

        Activity screen = RunningApp.open(LoginPageWithSingleField.class, launch);

        EditText identity = screen.findViewById(R.id.editTextEmailIdOrPhone);
        assertEquals(View.VISIBLE, identity.getVisibility());
        assertEquals(context.getString(R.string.signin_title), ((android.widget.TextView) screen.findViewById(R.id.textViewTitleInActionBar)).getText().toString());
        // isShown is true only when the view and every ancestor are visible and attached, so a
        // hidden parent fails this too.
        assertTrue(screen.findViewById(R.id.loginButton).isShown());
        assertTrue(screen.findViewById(R.id.signupButton).isShown());
    }

    @Test
    public void aStoredTokenSendsTheLauncherStraightHome() throws Exception {
        // The backend must run before signIn, which posts to it and saves the token that the
        // screen reads when it opens.
        RunningApp.startBackend();
        try {
            RunningApp.signIn();
            Activity screen = RunningApp.open(LoginPageWithSingleField.class);
            assertEquals(ContinuousCareHome.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        } finally {
            // This stays in finally so the queue and backend stop even when an assertion fails,
            // keeping leftover requests away from later tests.
            RunningApp.stopBackend();
        }
    }
}
