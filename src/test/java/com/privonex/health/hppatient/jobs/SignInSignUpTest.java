/*
 * Walks the sign-up screen from the sign-in screen's link to a created account, then through that
 * account's first sign-in by one-time code, and checks that sign-up mistakes produce errors
 * without leaving the screen. openSignUp opens the form and checks its state before and after the
 * organisation's settings arrive. typeAndLeave triggers the checks that run when a field loses
 * focus, and attachId completes the ID image upload. The backend from setUp supplies the settings,
 * the availability answers, the stored accounts and the codes it sent, which are read through
 * lastOtp.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.followWhenStarted;
import static com.privonex.health.hppatient.RunningApp.validationMessage;
import static com.privonex.health.hppatient.RunningApp.dialogText;
import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.idle;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.opened;
import static com.privonex.health.hppatient.RunningApp.tap;
import static com.privonex.health.hppatient.RunningApp.type;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static com.privonex.health.hppatient.jobs.AccountScreens.fingerOn;
import static com.privonex.health.hppatient.jobs.AccountScreens.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.dialog.SetCountryCode;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.home.login_flow.ChooseAccountActivity;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.home.login_flow.VerifiAccountWithOtp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import hpbackend.Backend;

/**
 * Sign up (terms, e-mail and phone availability, ID image upload), then the new account's
 * first sign-in, which verifies its e-mail by a one-time code (the sign-in's last step).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInSignUpTest {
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

    /** The sign-up screen as the sign-in screen's link opens it, with the organisation's settings loaded. */
    private static ContinuousCareSignUpMoreField openSignUp() {
        LoginPageWithSingleField first = open(LoginPageWithSingleField.class);
        tap(first, R.id.signupButton);
        // until the organisation's settings come (with or without a note) neither a note nor "Read more" shows,
        // nor the ID upload and Identifier that only an organisation asking for an identifier gets
        RunningApp.waitForRequests();
        // Stopping the request queue after the sign-in screen's requests are done holds the
        // sign-up screen's own requests unsent, so the checks below see the form before any
        // settings arrive.
        AppController.getInstance().getRequestQueue().stop();
        ContinuousCareSignUpMoreField signUp = follow(first, ContinuousCareSignUpMoreField.class);
        assertFalse(RunningApp.shownText(signUp.findViewById(R.id.baseLayout)).contains("Read more"));
        assertFalse(signUp.findViewById(R.id.fileUploadView).isShown() || signUp.findViewById(R.id.editTextIdentifier).isShown());
        // Restarting the queue sends the held requests; the second wait hands the form back with
        // the settings applied.
        AppController.getInstance().getRequestQueue().start();
        RunningApp.waitForRequests();
        return signUp;
    }

    /** Types into a field and leaves it, as the user moving on to the next field does. */
    private static void typeAndLeave(Activity screen, int field, String text) {
        View view = screen.findViewById(field);
        // Focus must sit in the field before typing, so that moving it away afterwards counts as
        // leaving the field.
        view.requestFocus();
        type(screen, field, text);
        // Moving focus to the first-name field is what fires the field's leave handling; when the
        // field is the first-name field itself, focus does not move.
        screen.findViewById(R.id.txtFirstName).requestFocus();
        // idle runs whatever the focus change queued before the caller reads the result.
        idle();
    }

    /** Picks a picture from the gallery for the ID field and waits until it is uploaded. */
    private static void attachId(ContinuousCareSignUpMoreField signUp) throws Exception {
        FileUploadView upload = signUp.findViewById(R.id.fileUploadView);
        fingerOn(upload.findViewById(R.id.touchArea));
        idle();
        // In the image-source dialog, the gallery option is picked.
        ShadowDialog.getLatestDialog().findViewById(R.id.rippleGal).performClick();
        idle();
        // The gallery choice is started for a result; its intent is needed to deliver the picture
        // back.
        Intent chooser = shadowOf(signUp).getNextStartedActivityForResult().intent;
        // Robolectric also lists that start among the plain started activities; taking it here
        // keeps later checks of the next started screen from finding it.
        shadowOf(signUp).getNextStartedActivity();
        File picture = new File(signUp.getCacheDir(), "id-card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A small 40 by 30 PNG is enough for the upload; it is written to the cache directory
            // and returned as a file URI.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(signUp).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload counts as done only when the view allows submit, holds an image, and that
        // image has a download URL from the server.
        waitFor(() -> FileUploadView.getcanSubmit() && !upload.getAttachImages().isEmpty()
                && upload.getAttachImages().get(0).getDownloadURL() != null);
    }

    @Test
    public void signUpThenVerifyTheEmailByCodeOnFirstSignIn() throws Exception {
        // setPaid keeps the home screen reached at the end from forwarding to the
        // subscription-expired notice.
        backend.setPaid(true);
        ContinuousCareSignUpMoreField signUp = openSignUp();
        String shown = RunningApp.shownText(signUp.findViewById(R.id.baseLayout));
        assertTrue(shown, shown.contains("I agree to the terms\n") && shown.contains("Date of birth\n"));
        // the organisation's note reads under Gender (Male) with its "Read more", which opens the whole note
        String note = "Welcome to Riverside Family Clinic. Create your account to see your records, book visits and message your care team.";
        assertTrue(shown, shown.contains("Date of birth\nMale\n" + note + "\nRead more\n"));
        // The note's "Read more" is the terms-link view; touching it opens a dialog with the whole
        // note and an OK button.
        fingerOn(signUp.findViewById(R.id.txtTermsLink));
        assertEquals(note + "\nOK\n", RunningApp.shownText(opened().getWindow().getDecorView()));
        opened().dismiss();
        // Leaving the e-mail and mobile fields runs their availability checks with the backend.
        typeAndLeave(signUp, R.id.txtEmail, "sam@example.com");
        typeAndLeave(signUp, R.id.txtMobile, "9876500077");
        // the hint under the mobile number reads its word
        shown = RunningApp.shownText(signUp.findViewById(R.id.baseLayout));
        assertTrue(shown, shown.contains("9876500077\nEnter the mobile number without a leading zero\n"));
        type(signUp, R.id.txtPassword, "samsecret1");
        type(signUp, R.id.txtFirstName, "Sam");
        type(signUp, R.id.txtLastName, "Lee");
        // The identifier field shows because the organisation's settings ask for one.
        assertTrue(signUp.findViewById(R.id.editTextIdentifier).isShown());
        type(signUp, R.id.editTextIdentifier, "ID-4711");
        // by finger: the phone code opens its list, the date of birth its picker, and Sign up
        fingerOn(signUp.findViewById(R.id.editTextPhoneCode));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SetCountryCode && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Month 5 comes out as May, so pickDate's month argument counts from 1.
        pickDate(signUp.findViewById(R.id.txtDoB), 1990, 5, 12);
        assertEquals("12 May 1990", RunningApp.text(signUp, R.id.txtDoB));
        attachId(signUp);
        // The terms box is ticked last; without it, Sign up answers with the terms dialog, as the
        // mistakes test shows.
        signUp.findViewById(R.id.terms_privacy_policy_checkbox).performClick();
        fingerOn(signUp.findViewById(R.id.signUpButton));
        LoginPageWithSingleField first = followWhenStarted(signUp, LoginPageWithSingleField.class);
        // Sign-up returns to the sign-in screen with a success toast rather than signing the user
        // in.
        assertEquals(signUp.getString(R.string.Account_created_successfully), RunningApp.toast());
        // Asking the backend by the new phone number shows the account was stored with the typed
        // e-mail, and with the first and last names joined into one full name.
        String stored = RunningApp.post("api/usersClientApi/patientValidationWithUserName", "username=9876500077&organizationId=9864");
        assertTrue(stored, stored.contains("\"username\":\"sam@example.com\"") && stored.contains("\"fullName\":\"Sam Lee\""));

        type(first, R.id.editTextEmailIdOrPhone, "sam@example.com");
        tap(first, R.id.loginButton);
        // The new account's first sign-in goes through the account chooser to the code screen,
        // which has the backend send a code.
        VerifiAccountWithOtp verify = follow(followWhenStarted(first, ChooseAccountActivity.class), VerifiAccountWithOtp.class);
        waitFor(() -> backend.lastOtp("sam@example.com") != null);
        assertEquals("Resend code", RunningApp.text(verify, R.id.resendOtp));
        // A three-digit code is refused with the length error.
        type(verify, R.id.editTextPasswordOrOtp, "123");
        tap(verify, R.id.signinButton);
        assertEquals(verify.getString(R.string.error_text_otp_length_error), validationMessage(verify, R.id.editTextPasswordOrOtp));
        // The code the backend recorded for this address is the right one.
        type(verify, R.id.editTextPasswordOrOtp, backend.lastOtp("sam@example.com"));
        tap(verify, R.id.signinButton);
        followWhenStarted(verify, ContinuousCareHome.class);
    }

    @Test
    public void aWrongCodeOnFirstSignInShowsTheServersError() throws Exception {
        // Registers an account straight through the API, so the test begins at the first sign-in.
        RunningApp.post("api/userClientApi/registerV2", "username=lee@example.com&password=leesecret1&firstName=Lee&organizationId=9864");
        LoginPageWithSingleField first = open(LoginPageWithSingleField.class);
        type(first, R.id.editTextEmailIdOrPhone, "lee@example.com");
        tap(first, R.id.loginButton);
        VerifiAccountWithOtp verify = follow(followWhenStarted(first, ChooseAccountActivity.class), VerifiAccountWithOtp.class);
        waitFor(() -> backend.lastOtp("lee@example.com") != null);
        // Picks a six-digit code that is certain to differ from the real one: "111111" when the
        // real code is "000000", otherwise "000000".
        type(verify, R.id.editTextPasswordOrOtp, backend.lastOtp("lee@example.com").equals("000000") ? "111111" : "000000");
        tap(verify, R.id.signinButton);
        // The incorrect-code text comes from the server, so the test waits for it to reach the
        // field.
        waitFor(() -> "The OTP you entered is incorrect".equals(validationMessage(verify, R.id.editTextPasswordOrOtp)));
        // No screen was started, so the wrong code kept the user on this screen.
        assertEquals(null, shadowOf(verify).peekNextStartedActivity());
    }

    @Test
    public void signUpMistakesAreShownAndNothingIsSent() throws Exception {
        ContinuousCareSignUpMoreField signUp = openSignUp();
        // With every field empty, the first complaint is a dialog about e-mail and mobile, not a
        // field error.
        tap(signUp, R.id.signUpButton);
        assertEquals(signUp.getString(R.string.signup_email_mobile_empty_dialog_det), dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        // An address with no dot after the @ fails the local format check.
        type(signUp, R.id.txtEmail, "sam@example");
        tap(signUp, R.id.signUpButton);
        assertEquals(signUp.getString(R.string.error_text_email_error), validationMessage(signUp, R.id.txtEmail));

        // An address that already has an account: the availability check flags it and clears the password.
        type(signUp, R.id.txtPassword, "samsecret1");
        // A password is typed first, so the test can see the availability check clear it.
        typeAndLeave(signUp, R.id.txtEmail, RunningApp.PATIENT);
        waitFor(() -> signUp.getString(R.string.error_text_email_error_exists).equals(validationMessage(signUp, R.id.txtEmail)));
        assertEquals("", ((TextView) signUp.findViewById(R.id.txtPassword)).getText().toString());

        typeAndLeave(signUp, R.id.txtEmail, "sam@example.com");
        // "short12" has seven characters and is refused with the length error.
        type(signUp, R.id.txtPassword, "short12");
        tap(signUp, R.id.signUpButton);
        assertEquals(signUp.getString(R.string.error_text_password_error_length), validationMessage(signUp, R.id.txtPassword));

        type(signUp, R.id.txtPassword, "samsecret1");
        type(signUp, R.id.txtFirstName, "Sam");
        type(signUp, R.id.txtLastName, "Lee");
        // With the fields valid but the terms box unticked, Sign up shows the terms dialog.
        tap(signUp, R.id.signUpButton);
        assertEquals(signUp.getString(R.string.CC_signUp_terms_of_use_dialog), dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        // A phone number another account holds: the server's answer shows on the field.
        typeAndLeave(signUp, R.id.txtMobile, "9876543210");
        waitFor(() -> "This mobile number is already registered".equals(validationMessage(signUp, R.id.txtMobile)));
        // After every mistake no screen has started, so nothing left the sign-up form.
        assertEquals(null, shadowOf(signUp).peekNextStartedActivity());
    }
}
