/*
 * Runs the current sign-in flow end to end against the backend: the identifier screen, the account
 * chooser, and then the password-or-code page, the new-account password page or the reset page,
 * each ending on home or on the subscription-expired notice. identify performs the first two steps
 * for an identifier and returns whichever screen the chooser opens. typeCode enters a code and
 * waits for its check, and chooserRow builds a list row to read and tap. Codes are read from the
 * backend with lastOtp after the screen has asked for one. The remaining tests cover the
 * validation and server errors that keep the user on the page.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.followWhenStarted;
import static com.privonex.health.hppatient.RunningApp.validationMessage;
import static com.privonex.health.hppatient.RunningApp.dialogText;
import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.tap;
import static com.privonex.health.hppatient.RunningApp.type;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static com.privonex.health.hppatient.jobs.AccountScreens.fingerOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.listview.VerticalRecyclerView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.VPSubscriptionExpiredActivity;
import com.privonex.health.hppatient.home.login_flow.ChooseAccountActivity;
import com.privonex.health.hppatient.home.login_flow.CreatePasswordWithOtp;
import com.privonex.health.hppatient.home.login_flow.ForgotPasswordActivity;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithOtpOrPassword;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hpbackend.Backend;

/**
 * Identify the account, choose it, sign in by password or one-time code, claim a new
 * account with a password, reset a forgotten password; each lands on home.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * An identifier whose account has no password yet, so identify lands on the create-password
     * page.
     */
    private static final String NEW_PATIENT = "newpatient@example.com";
    private Backend backend;
    /**
     * The application context, used to read preferences after the screen that wrote them has moved
     * on.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = RunningApp.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /** The sign-in step 2 screen for this e-mail or phone (step 1 and the account choice done). */
    private static <T extends Activity> T identify(String login, Class<T> screen) {
        LoginPageWithSingleField first = open(LoginPageWithSingleField.class);
        type(first, R.id.editTextEmailIdOrPhone, login);
        tap(first, R.id.loginButton);
        ChooseAccountActivity choose = followWhenStarted(first, ChooseAccountActivity.class);
        // No row is tapped: for these single-account identifiers the chooser moves on by itself,
        // and follow takes the screen it started.
        return follow(choose, screen);
    }

    /** Types the right one-time code; six digits make the screen check it with the backend. */
    private static void typeCode(Activity screen, int field, String code) {
        type(screen, field, code);
        // The typed code is checked asynchronously, so the wait ends once the field carries no
        // validation message.
        waitFor(() -> "".equals(((NumericEditText) screen.findViewById(field)).getValidateMessage()));
    }

    @Test
    public void signInWithPasswordLandsOnHome() {
        backend.setPaid(true);
        LoginPageWithOtpOrPassword password = identify(RunningApp.PATIENT, LoginPageWithOtpOrPassword.class);
        // The page repeats the identifier entered in step 1.
        assertEquals(RunningApp.PATIENT, ((TextView) password.findViewById(R.id.mobileNumberText)).getText().toString());
        String shown = RunningApp.shownText(password.findViewById(R.id.baseLayout));
        assertTrue(shown, shown.contains("Forgot password?\n\nPassword\n\nOTP\nRemember me\nSign in\n"));
        type(password, R.id.editTextPasswordOrOtp, RunningApp.PASSWORD);
        // by finger: the page scrolls to Remember me and Sign in when they don't fit the screen
        fingerOn(password.findViewById(R.id.cbxRememberMe));
        // Remember me is ticked before Sign in, so the remember-session flag checked on home is
        // set.
        assertTrue(((CheckBox) password.findViewById(R.id.cbxRememberMe)).isChecked());
        fingerOn(password.findViewById(R.id.signinButton));
        ContinuousCareHome home = followWhenStarted(password, ContinuousCareHome.class);
        // Because the account was marked paid, home stays and is not finishing once started.
        assertFalse(home.isFinishing());
        assertTrue(AppPreference.getAppRememberSession(home));
        assertEquals(RunningApp.PATIENT, AppPreference.getUserName(home));
        assertEquals("p1001000-0000-4000-8000-000000001001", AppPreference.getUserUUId(home));
    }

    /** The chooser's row for this account, as the list shows it. */
    private static View chooserRow(ChooseAccountActivity choose, int position) {
        // The list sits inside the custom VerticalRecyclerView and is reached through
        // getRecyclerViewCustom.
        RecyclerView list = ((VerticalRecyclerView) choose.findViewById(R.id.recycler_view)).getRecyclerViewCustom();
        // A new holder of view type 0 is created and bound at the position, so the row is read
        // without depending on which rows the list has laid out; the row is not attached to the
        // list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        return row.itemView;
    }

    @Test
    public void signInByPhoneChoosesAnAccountAndMeetsTheExpiredSubscription() {
        LoginPageWithSingleField first = open(LoginPageWithSingleField.class);
        type(first, R.id.editTextEmailIdOrPhone, "9876543210");
        tap(first, R.id.loginButton);
        ChooseAccountActivity choose = followWhenStarted(first, ChooseAccountActivity.class);
        // The phone has an account with each of two organisations; each row names its own and a
        // tap on the row opens that account's sign-in.
        assertTrue(RunningApp.shownText(chooserRow(choose, 1)).startsWith("Lakeside Heart Centre\n"));
        assertTrue(chooserRow(choose, 1).performClick());
        LoginPageWithOtpOrPassword lakeside = follow(choose, LoginPageWithOtpOrPassword.class);
        assertEquals("Lakeside Heart Centre", RunningApp.text(lakeside, R.id.inFoTextTitle));
        type(lakeside, R.id.editTextPasswordOrOtp, "lakeside1");
        tap(lakeside, R.id.signinButton);
        // After this sign-in, home starts and then forwards to the expired notice, since the
        // account was not marked paid.
        followWhenStarted(followWhenStarted(lakeside, ContinuousCareHome.class), VPSubscriptionExpiredActivity.class);
        // Read from the application context, because the screen that stored the value has already
        // moved on.
        assertEquals("p1003000-0000-4000-8000-000000001003", AppPreference.getUserUUId(context));

        // The chooser stays usable after the first account's sign-in, so the second row is taken
        // from the same chooser.
        assertTrue(RunningApp.shownText(chooserRow(choose, 0)).startsWith("Riverside Family Clinic\n"));
        assertTrue(chooserRow(choose, 0).performClick());
        LoginPageWithOtpOrPassword page = follow(choose, LoginPageWithOtpOrPassword.class);
        assertEquals("Riverside Family Clinic", RunningApp.text(page, R.id.inFoTextTitle));
        // each choice reads its circle beside its own words
        assertTrue(RunningApp.besideItsWords(page.findViewById(R.id.radioButtonPassword)));
        assertTrue(RunningApp.besideItsWords(page.findViewById(R.id.radioButtonOTP)));
        // a finger on the words picks the choice
        RadioButtonCustom otp = page.findViewById(R.id.radioButtonOTP);
        RunningApp.tapOnScreen(otp.getTextView());
        // The OTP choice is now checked, and switching to it makes the page ask the backend for a
        // code, which is awaited next.
        assertTrue(otp.getChecked());
        waitFor(() -> backend.lastOtp("9876543210") != null);
        typeCode(page, R.id.editTextPasswordOrOtp, backend.lastOtp("9876543210"));
        tap(page, R.id.signinButton);
        ContinuousCareHome home = followWhenStarted(page, ContinuousCareHome.class);
        // The seeded organisation's subscription is expired: home sends the user to its notice.
        followWhenStarted(home, VPSubscriptionExpiredActivity.class);
    }

    @Test
    public void firstSignInClaimsTheAccountWithANewPassword() throws Exception {
        CreatePasswordWithOtp claim = identify(NEW_PATIENT, CreatePasswordWithOtp.class);
        String shown = RunningApp.shownText(claim.findViewById(R.id.baseLayout));
        assertTrue(shown, shown.contains("\nOTP\n") && shown.contains("\nSubmit\n"));
        waitFor(() -> backend.lastOtp(NEW_PATIENT) != null);
        typeCode(claim, R.id.editTextPasswordOtp, backend.lastOtp(NEW_PATIENT));
        type(claim, R.id.editTextCreatePassword, "newsecret1");
        type(claim, R.id.editTextConfirmPassword, "newsecret1");
        // Agreeing to the terms is required; without it, Submit shows the terms dialog, as the
        // last test proves.
        fingerOn(claim.findViewById(R.id.checkBoxAgree));
        fingerOn(claim.findViewById(R.id.signinSubmit));
        followWhenStarted(claim, ContinuousCareHome.class);
        assertEquals(NEW_PATIENT, AppPreference.getUserName(context));
        // A fresh password login through the API confirms that the backend stored the new
        // password, not just that the app moved on.
        assertTrue(RunningApp.post("api/usersClientApi/patientLogin", "username=" + NEW_PATIENT
                + "&password=newsecret1&organizationId=9864").contains("\"status\":true"));
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        LoginPageWithOtpOrPassword page = identify(RunningApp.PATIENT, LoginPageWithOtpOrPassword.class);
        // password mode, as the page opens: the link and the field read as the radio buttons set them
        assertEquals("Forgot password?", RunningApp.text(page, R.id.forgotOtpOrPass));
        assertEquals("Enter password", ((TextView) page.findViewById(R.id.editTextPasswordOrOtp)).getHint().toString());
        tap(page, R.id.forgotOtpOrPass);
        ForgotPasswordActivity reset = follow(page, ForgotPasswordActivity.class);
        // The reset screen asks the backend for a code as it starts, so the test waits until
        // lastOtp has one.
        waitFor(() -> backend.lastOtp(RunningApp.PATIENT) != null);
        typeCode(reset, R.id.editTextPasswordOtp, backend.lastOtp(RunningApp.PATIENT));
        type(reset, R.id.editTextCreatePassword, "resetpass9");
        type(reset, R.id.editTextConfirmPassword, "resetpass9");
        fingerOn(reset.findViewById(R.id.signinSubmit));
        followWhenStarted(reset, ContinuousCareHome.class);
        // Logging in through the API with the new password proves the reset reached the backend.
        assertTrue(RunningApp.post("api/usersClientApi/patientLogin", "username=" + RunningApp.PATIENT
                + "&password=resetpass9&organizationId=9864").contains("\"status\":true"));
    }

    @Test
    public void identifierMistakesShowTheirErrors() {
        LoginPageWithSingleField first = open(LoginPageWithSingleField.class);
        tap(first, R.id.loginButton);
        // Empty input reports the same e-mail-or-mobile message that the sign-up form uses.
        assertEquals(first.getString(R.string.signup_email_mobile_empty_dialog_det), validationMessage(first, R.id.editTextEmailIdOrPhone));
        type(first, R.id.editTextEmailIdOrPhone, "abc");
        tap(first, R.id.loginButton);
        // "abc" fails as an e-mail address; the next try, "12345", fails as a phone number.
        assertEquals(first.getString(R.string.error_text_email_error), validationMessage(first, R.id.editTextEmailIdOrPhone));
        type(first, R.id.editTextEmailIdOrPhone, "12345");
        tap(first, R.id.loginButton);
        assertEquals(first.getString(R.string.error_text_pnone_no_error), validationMessage(first, R.id.editTextEmailIdOrPhone));
        // A well-formed address without an account: the server's status:false reaches the user.
        type(first, R.id.editTextEmailIdOrPhone, "nobody@example.com");
        tap(first, R.id.loginButton);
        waitFor(() -> RunningApp.toast() != null);
        assertEquals("No account is registered with nobody@example.com", RunningApp.toast());
        // The server's refusal keeps the user on the first screen, since no screen was started.
        assertEquals(null, shadowOf(first).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordOrCodeIsRefused() {
        LoginPageWithOtpOrPassword page = identify(RunningApp.PATIENT, LoginPageWithOtpOrPassword.class);
        // An empty password is refused locally with its own message.
        tap(page, R.id.signinButton);
        assertEquals(page.getString(R.string.error_text_Please_enter_the_pAss), validationMessage(page, R.id.editTextPasswordOrOtp));
        type(page, R.id.editTextPasswordOrOtp, "wrongpass1");
        tap(page, R.id.signinButton);
        waitFor(() -> RunningApp.toast() != null);
        assertEquals("The password you entered is incorrect", RunningApp.toast());
        // The refused password leaves no auth token stored.
        assertEquals("", AppPreference.getAuthToken(page));

        ((RadioButtonCustom) page.findViewById(R.id.radioButtonOTP)).getRadioButton().performClick();
        RunningApp.waitForRequests();
        type(page, R.id.editTextPasswordOrOtp, "123");
        tap(page, R.id.signinButton);
        assertEquals(page.getString(R.string.error_text_otp_length_error), validationMessage(page, R.id.editTextPasswordOrOtp));
        // As in sign-up, this picks a six-digit code that cannot match the real one.
        String wrong = backend.lastOtp(RunningApp.PATIENT).equals("000000") ? "111111" : "000000";
        type(page, R.id.editTextPasswordOrOtp, wrong);
        // Six digits trigger the server check as soon as they are typed, so the server's text
        // shows before any tap.
        waitFor(() -> "The OTP you entered is incorrect".equals(validationMessage(page, R.id.editTextPasswordOrOtp)));
        tap(page, R.id.signinButton);
        // Tapping Sign in with that code shows the app's own incorrect-code string instead.
        assertEquals(page.getString(R.string.error_text_otp_incorrect), validationMessage(page, R.id.editTextPasswordOrOtp));
        assertEquals(null, shadowOf(page).peekNextStartedActivity());
    }

    @Test
    public void newPasswordMustBeLongMatchingAndTermsAccepted() {
        CreatePasswordWithOtp claim = identify(NEW_PATIENT, CreatePasswordWithOtp.class);
        waitFor(() -> backend.lastOtp(NEW_PATIENT) != null);
        typeCode(claim, R.id.editTextPasswordOtp, backend.lastOtp(NEW_PATIENT));
        // "short12" is seven characters and is refused with the minimum-eight message on the
        // new-password field.
        type(claim, R.id.editTextCreatePassword, "short12");
        type(claim, R.id.editTextConfirmPassword, "short12");
        tap(claim, R.id.signinSubmit);
        assertEquals(claim.getString(R.string.error_Password_must_be_minimum_8), validationMessage(claim, R.id.editTextCreatePassword));
        type(claim, R.id.editTextCreatePassword, "longenough1");
        // The two entries differ only in their last character, so the mismatch error shows on the
        // confirm field.
        type(claim, R.id.editTextConfirmPassword, "longenough2");
        tap(claim, R.id.signinSubmit);
        assertEquals(claim.getString(R.string.error_text_new_password_do_not_match), validationMessage(claim, R.id.editTextConfirmPassword));
        type(claim, R.id.editTextConfirmPassword, "longenough1");
        // Both password rules now pass, but the agree box was never ticked, so the terms dialog
        // shows.
        tap(claim, R.id.signinSubmit);
        assertEquals(claim.getString(R.string.terms_and_condition_dialog_desc), dialogText());
        // Every refusal kept the user on the page.
        assertEquals(null, shadowOf(claim).peekNextStartedActivity());
    }
}
