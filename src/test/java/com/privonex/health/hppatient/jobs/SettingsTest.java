/*
 * Exercises the account screen: changing the password, phone number and e-mail, and the dialer
 * paths from the contacts tab and the emergency screen. There is no shared setup, so each test
 * starts the backend itself, most through openAccountSettings, which also signs in and opens the
 * screen, and tearDown stops it after every test. Results are checked on screen through validation
 * messages, toasts, started intents and view text, and on the server through direct login or
 * user-info posts.
 */
package com.privonex.health.hppatient.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.privonex.health.hppatient.jobs.AccountScreens.fingerOn;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.modules.contacts.MainContactsFragment;
import com.privonex.health.hppatient.modules.emergencycall.ui.EmergencyCallActivity;
import com.privonex.health.hppatient.modules.settings.ui.ChangeEmailWithPasswordActivity;
import com.privonex.health.hppatient.modules.settings.ui.MyAccountSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change the phone, e-mail and password; call the organisation's contacts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Stops the backend that each test started for itself.
     */
    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /**
     * Waits until the e-mail field shows the signed-in patient, so the account data has loaded
     * before any test types into the form.
     */
    private static MyAccountSettings openAccountSettings() throws Exception {
        RunningApp.startBackend().setPaid(true);
        RunningApp.signIn();
        MyAccountSettings screen = RunningApp.open(MyAccountSettings.class);
        RunningApp.waitFor(() -> RunningApp.text(screen, R.id.textViewEmailContent).equals(RunningApp.PATIENT));
        return screen;
    }

    /**
     * Posts the login form straight to the backend, without the UI, and counts a response
     * containing "authToken" as a successful sign-in.
     */
    private static boolean signsIn(String password) throws Exception {
        return RunningApp.post("api/usersClientApi/patientLogin", "username=" + RunningApp.PATIENT + "&password=" + password
                + "&otp=&organizationId=9864").contains("\"authToken\"");
    }

    @Test
    public void changeThePasswordAndSignInAgainWithIt() throws Exception {
        MyAccountSettings screen = openAccountSettings();
        RunningApp.type(screen, R.id.editTextOldPassword, RunningApp.PASSWORD);
        RunningApp.type(screen, R.id.editTextNewPassword, "newsecret9");
        RunningApp.type(screen, R.id.editTextRe_NewPassword, "newsecret9");
        fingerOn(screen.findViewById(R.id.textViewPasswordSave));
        // Peeks rather than takes the next started intent, and waits until it targets the
        // single-field login page, which is what follows a successful password change.
        RunningApp.waitFor(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginPageWithSingleField.class.getName());
        });
        // The server now accepts the new password.
        assertTrue(signsIn("newsecret9"));
    }

    @Test
    public void aNewPasswordEqualToTheOldOneIsRefused() throws Exception {
        MyAccountSettings screen = openAccountSettings();
        RunningApp.type(screen, R.id.editTextOldPassword, RunningApp.PASSWORD);
        RunningApp.type(screen, R.id.editTextNewPassword, RunningApp.PASSWORD);
        RunningApp.type(screen, R.id.editTextRe_NewPassword, RunningApp.PASSWORD);
        // Reusing the old password is caught on the form, and the message is shown on the
        // new-password field.
        RunningApp.tap(screen, R.id.textViewPasswordSave);
        assertEquals(screen.getString(R.string.error_text_old_passwords_and_new_password_same),
                ((FloatingEditText) screen.findViewById(R.id.editTextNewPassword)).getValidateMessage());
        // The old password still signs in, so the password was not changed.
        assertTrue(signsIn(RunningApp.PASSWORD));
    }

    /**
     * Returns the validation message of the FloatingEditText with that id on the given screen.
     */
    private static String error(android.app.Activity screen, int id) {
        FloatingEditText field = screen.findViewById(id);
        return field.getValidateMessage();
    }

    @Test
    public void changeThePhoneNumber() throws Exception {
        MyAccountSettings screen = openAccountSettings();
        // The stored number is shown with its country prefix.
        assertEquals("+919876543210", RunningApp.text(screen, R.id.textViewMobileNoContent));
        RunningApp.tap(screen, R.id.textViewMobileNoChange);
        String shown = RunningApp.shownText(screen.findViewById(R.id.baseLayout));
        // In edit mode the Cancel and Save buttons are shown and the "change" link is hidden.
        assertTrue(shown, shown.contains("Cancel\nSave\n") && !shown.contains("change"));
        RunningApp.type(screen, R.id.editTextPhoneNo, "9876511111");
        fingerOn(screen.findViewById(R.id.mobileNoChangeSave));
        // The ten typed digits come back shown with the +91 prefix once the server has saved them.
        RunningApp.waitFor(() -> RunningApp.text(screen, R.id.textViewMobileNoContent).equals("+919876511111"));
        assertEquals(screen.getString(R.string.settings_phone_no_change_success), RunningApp.toast());
    }

    @Test
    public void anEmptyAShortOrAnotherAccountsPhoneNumberIsRefused() throws Exception {
        MyAccountSettings screen = openAccountSettings();
        RunningApp.tap(screen, R.id.textViewMobileNoChange);
        RunningApp.tap(screen, R.id.mobileNoChangeSave);
        // A save with the field empty gets the fill-in message.
        assertEquals("Please fill in this field", error(screen, R.id.editTextPhoneNo));
        RunningApp.type(screen, R.id.editTextPhoneNo, "12345");
        RunningApp.tap(screen, R.id.mobileNoChangeSave);
        // Five digits fail the length check.
        assertEquals(screen.getString(R.string.error_text_mobile_error_length), error(screen, R.id.editTextPhoneNo));
        RunningApp.type(screen, R.id.editTextPhoneNo, "9876500002"); // the other seeded patient's
        RunningApp.tap(screen, R.id.mobileNoChangeSave);
        // The duplicate is refused by the server, which is reported through a toast rather than on
        // the field.
        RunningApp.waitFor(() -> "This phone number is already in use".equals(RunningApp.toast()));
        // After the refusal the shown number has not changed.
        assertEquals("+919876543210", RunningApp.text(screen, R.id.textViewMobileNoContent));
    }

    @Test
    public void changeTheEmailWithThePasswordAndSeeItPending() throws Exception {
        MyAccountSettings screen = openAccountSettings();
        RunningApp.tap(screen, R.id.textViewEmailChange);
        // Takes the intent the account screen started for a result, so the change screen can be
        // opened with it and its result handed back with the same request.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        ChangeEmailWithPasswordActivity change = RunningApp.open(ChangeEmailWithPasswordActivity.class, request);
        RunningApp.type(change, R.id.txtEmail, "asha.rao@example.org");
        RunningApp.type(change, R.id.txtPassword, RunningApp.PASSWORD);
        RunningApp.tap(change, R.id.rippleMenu);
        RunningApp.waitFor(change::isFinishing);
        // The success toast names the new address.
        assertTrue(RunningApp.toast().contains("asha.rao@example.org"));

        // Hands the change screen's result code and intent back to the account screen, which then
        // shows the pending-change notice.
        shadowOf(screen).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        RunningApp.waitFor(() -> screen.findViewById(R.id.lytEmailUpdatedInfo).getVisibility() == android.view.View.VISIBLE);
        assertTrue(RunningApp.text(screen, R.id.lblEmailUpdatedInfo).contains("asha.rao@example.org"));
    }

    @Test
    public void anEmptyEmailAWrongPasswordOrATakenEmailIsRefused() throws Exception {
        // This test starts the backend without setting it to paid.
        RunningApp.startBackend();
        RunningApp.signIn();
        ChangeEmailWithPasswordActivity change = RunningApp.open(ChangeEmailWithPasswordActivity.class);
        RunningApp.type(change, R.id.txtPassword, RunningApp.PASSWORD);
        RunningApp.tap(change, R.id.rippleMenu);
        // The empty e-mail is caught on the form before any request.
        assertEquals(change.getString(R.string.error_text_email_error_empty), error(change, R.id.txtEmail));

        RunningApp.type(change, R.id.txtEmail, "asha.rao@example.org");
        RunningApp.type(change, R.id.txtPassword, "wrongpass1");
        RunningApp.tap(change, R.id.rippleMenu);
        // A wrong password is reported on the password field once the server answers.
        RunningApp.waitFor(() -> "The password is incorrect".equals(error(change, R.id.txtPassword)));

        RunningApp.type(change, R.id.txtEmail, "newpatient@example.com");
        RunningApp.type(change, R.id.txtPassword, RunningApp.PASSWORD);
        RunningApp.tap(change, R.id.rippleMenu);
        // A registered address is reported on the e-mail field.
        RunningApp.waitFor(() -> "This e-mail address is already registered".equals(error(change, R.id.txtEmail)));
        // The screen stays open, and the user info holds no example.org address, so the address
        // from the wrong-password try was not saved.
        assertTrue(!change.isFinishing() && !RunningApp.post("api/usersClientApi/getUserInfo", "token="
                + com.privonex.health.hppatient.managers.preference.AppPreference.getAuthToken(change)).contains("example.org"));
    }

    @Test
    public void theContactsTabAndTheEmergencyScreenOpenTheDialer() throws Exception {
        ContinuousCareHome home = RunningApp.openHome();
        RunningApp.tap(home, R.id.tabContacts);
        // Lets time pass before looking up the fragment now in the container.
        RunningApp.letTimePass(2);
        MainContactsFragment contacts = (MainContactsFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits until the emergency row carries its number as a view tag, which shows the contacts
        // have loaded.
        RunningApp.waitFor(() -> contacts.getView() != null && contacts.getView().findViewById(R.id.lytEmergencyContact).getTag(R.id.contact_number) != null);
        String shown = RunningApp.shownText(contacts.getView());
        // The three contact rows appear in this order.
        assertTrue(shown, shown.contains("Emergency contact\nContact hospital\nContact support\n"));
        contacts.getView().findViewById(R.id.lytEmergencyContact).performClick();
        Intent dial;
        // Skips other started intents until it reaches the first dial intent, or runs out of
        // intents.
        do {
            dial = shadowOf(home).getNextStartedActivity();
        } while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction()));
        assertEquals("tel:914023450000", dial.getDataString());

        EmergencyCallActivity emergency = RunningApp.open(EmergencyCallActivity.class);
        // The emergency screen shows the same number it will dial.
        RunningApp.waitFor(() -> RunningApp.text(emergency, R.id.txtPhone).equals("914023450000"));
        RunningApp.tap(emergency, R.id.btnCall);
        assertEquals("tel:914023450000", shadowOf(emergency).getNextStartedActivity().getDataString());
    }

    @Test
    public void emergencyCallWithoutANumberSaysSo() throws Exception {
        // The backend is started without signing in, so the screen has no number to call.
        RunningApp.startBackend();
        EmergencyCallActivity emergency = RunningApp.open(EmergencyCallActivity.class);
        RunningApp.tap(emergency, R.id.btnCall);
        assertEquals(emergency.getString(R.string.emergency_available), RunningApp.toast());
        // Takes every started intent and checks that none of them is a dial intent.
        for (Intent next; (next = shadowOf(emergency).getNextStartedActivity()) != null; ) {
            assertTrue(!Intent.ACTION_DIAL.equals(next.getAction()));
        }
    }
}
