/*
 * Covers the older sign-up: the form with e-mail, phone and password, the number confirmation
 * dialog, and phone verification with a code that can be resent. Before each test a backend is
 * started and the read-phone-state permission is granted, and after each test the backend is
 * stopped. The signUp helper is shared by all three tests, which then check verification, the
 * older login of an account that is still unverified, and a merge offered for a number that
 * already belongs to another account. Codes are read from the backend through lastOtp.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.tap;
import static com.privonex.health.hppatient.RunningApp.type;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.home.ContinuousCareLogin;
import com.privonex.health.hppatient.home.ContinuousCareMobileNoVerification;
import com.privonex.health.hppatient.home.ContinuousCareSignUp;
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
 * The older sign-up: e-mail, phone and password (SIGNUP), then the phone is verified with
 * the code sent to it again (RESEND_VERIFICATION_NO, VERIFYPHONEV2); a number another account already holds offers a merge
 * (MERGE_WITH_EXISTING_USER).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInLegacySignUpTest {
    /**
     * Kept so tests can read the last code the backend sent.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = RunningApp.startBackend();
        // Granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /** Fills the older sign-up form, confirms the number in its dialog and opens the verification screen. */
    private ContinuousCareMobileNoVerification signUp(String email, String phone) {
        ContinuousCareSignUp signUp = open(ContinuousCareSignUp.class);
        type(signUp, R.id.editTextEmail, email);
        type(signUp, R.id.editTextPhoneNo, phone);
        type(signUp, R.id.editTextPassword, "secret123");
        tap(signUp, R.id.signUpButton);
        // The confirmation dialog shows the number with the +91 prefix before any code is sent.
        assertEquals("We will send a verification code to +91 " + phone, RunningApp.dialogText());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.buttonOk).performClick();
        // Only once the verification screen has been started can follow() pick it up.
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        return follow(signUp, ContinuousCareMobileNoVerification.class);
    }

    @Test
    public void signUpThenVerifyThePhoneWithItsCode() {
        ContinuousCareMobileNoVerification verify = signUp("early@example.com", "9876511111");
        String shown = RunningApp.shownText(verify.findViewById(R.id.baseLayout));
        assertTrue(shown, shown.contains("Verification code\nSubmit\n"));
        tap(verify, R.id.loginSubmit);
        // Submitting with no code shows the empty-code message on the code field.
        assertEquals(verify.getString(R.string.error_otp_empty),
                ((com.privonex.health.hppatient.customview.edittext.NumericEditText) verify.findViewById(R.id.viewTextSubjt)).getValidateMessage());

        // The code sent at sign-up is recorded so it can be compared with the resent one.
        String first = backend.lastOtp("9876511111");
        RunningApp.touch(verify.findViewById(R.id.viewTextResendCode));
        waitFor(() -> "A new verification code was sent".equals(RunningApp.toast()));
        String resent = backend.lastOtp("9876511111");
        // The resend must produce a new code, different from the first.
        assertTrue(resent != null && !resent.equals(first));
        type(verify, R.id.viewTextSubjt, resent);
        tap(verify, R.id.loginSubmit);
        waitFor(verify::isFinishing);
        // Verifying with the resent code closes the screen and stores an auth token.
        assertTrue(AppPreference.getAuthToken(verify).length() > 0);
    }

    @Test
    public void theOlderLoginOfAnUnverifiedAccountSaysWhereTheCodeWasSent() {
        // Leaves an account that is signed up but never verified.
        signUp("late@example.com", "9876522222");
        ContinuousCareLogin login = open(ContinuousCareLogin.class);
        type(login, R.id.editTextUserName, "late@example.com");
        type(login, R.id.editTextPassword, "secret123");
        tap(login, R.id.loginButton);
        // Logging in with that account starts the verification screen instead of signing in.
        ContinuousCareMobileNoVerification verify = RunningApp.followWhenStarted(login, ContinuousCareMobileNoVerification.class);
        assertEquals("The verification code was sent to +91 9876522222", RunningApp.text(verify, R.id.viewTextSub1));
    }

    @Test
    public void aNumberAnotherAccountHoldsIsMergedIntoIt() {
        // This number is the one the other tests show for the seeded patient, so verifying it
        // leads to the merge offer.
        ContinuousCareMobileNoVerification verify = signUp("second@example.com", "9876543210");
        // The code is looked up by the e-mail address here, not by the phone number.
        type(verify, R.id.viewTextSubjt, backend.lastOtp("second@example.com"));
        tap(verify, R.id.loginSubmit);
        // Waits for the dialog that holds the wait text, so an older dialog is not the one read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lblWaitText) != null);
        assertEquals("Riverside Family Clinic has a record with this number. Are you Asha Rao?", RunningApp.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        waitFor(verify::isFinishing);
        // After the merge is accepted, the stored user id must be "1001".
        assertEquals("1001", AppPreference.getUserId(verify));
    }
}
