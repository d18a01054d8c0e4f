/*
 * Drives the older sign-in and forgot-password screens against a backend started fresh for each
 * test. Each test opens a screen directly, types and taps through the RunningApp helpers, and then
 * checks the validation messages, the screen that follows, the stored user id or the dialog that
 * the server's answer brings up. setUp must run before any screen opens, because both screens talk
 * to that backend, and tearDown stops it again.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.followWhenStarted;
import static com.privonex.health.hppatient.RunningApp.validationMessage;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.tap;
import static com.privonex.health.hppatient.RunningApp.type;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.home.ContinuousCareForgotPassword;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.ContinuousCareLogin;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hpbackend.Backend;

/** The older sign-in and forgot-password screens the code still holds. */
@RunWith(RobolectricTestRunner.class)
public class SignInLegacyTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = RunningApp.startBackend();
        // The phone-state permission is granted to the application before any screen is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    @Test
    public void olderLoginSignsInWithThePassword() {
        // Marks the account paid; in the other sign-in tests, a home screen reached without this
        // goes on to the subscription-expired notice.
        backend.setPaid(true);
        ContinuousCareLogin login = open(ContinuousCareLogin.class);
        String shown = RunningApp.shownText(login.findViewById(R.id.baseLayout));
        assertTrue(shown, shown.contains("Forgot password?\nSign up\n"));
        // Validation reports one field at a time: with both fields empty, only the user name shows
        // its error, and the password's error appears only once a name has been typed.
        tap(login, R.id.loginButton);
        assertEquals(login.getString(R.string.error_text_mandatory_field), validationMessage(login, R.id.editTextUserName));
        type(login, R.id.editTextUserName, RunningApp.PATIENT);
        tap(login, R.id.loginButton);
        assertEquals(login.getString(R.string.error_text_password_error_empty), validationMessage(login, R.id.editTextPassword));
        type(login, R.id.editTextPassword, RunningApp.PASSWORD);
        tap(login, R.id.loginButton);
        followWhenStarted(login, ContinuousCareHome.class);
        // Landing on home is not enough; the id of the signed-in account must also be stored in
        // preferences.
        assertEquals("1001", AppPreference.getUserId(login));
    }

    @Test
    public void olderForgotPasswordSendsTheResetInstructions() {
        ContinuousCareForgotPassword forgot = open(ContinuousCareForgotPassword.class);
        assertTrue(RunningApp.shownText(forgot.findViewById(R.id.baseLayout)).contains("\nSubmit\n"));
        type(forgot, R.id.editTextUserName, RunningApp.PATIENT);
        tap(forgot, R.id.submitFrgtPass);
        // The dialog comes only after the server answers, so the test polls for it instead of
        // reading it straight after the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's subject is the reset-instructions string, then one space, then the typed
        // user name.
        assertEquals(forgot.getString(R.string.password_reset_instructions_new) + " " + RunningApp.PATIENT,
                ((TextView) dialog.findViewById(R.id.viewTextSubjt)).getText().toString());
    }
}
