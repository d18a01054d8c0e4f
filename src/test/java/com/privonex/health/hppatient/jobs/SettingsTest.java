package com.privonex.health.hppatient.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.modules.contacts.MainContactsFragment;
import com.privonex.health.hppatient.modules.emergencycall.ui.EmergencyCallActivity;
import com.privonex.health.hppatient.modules.settings.ui.MyAccountSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs S2, C1 and C2: change the password; call the organisation's contacts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    private static MyAccountSettings openAccountSettings() throws Exception {
        RunningApp.startBackend().setPaid(true);
        RunningApp.signIn();
        MyAccountSettings screen = RunningApp.open(MyAccountSettings.class);
        RunningApp.waitFor(() -> HomeTest.text(screen, R.id.textViewEmailContent).equals(RunningApp.PATIENT));
        return screen;
    }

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
        RunningApp.tap(screen, R.id.textViewPasswordSave);
        RunningApp.waitFor(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginPageWithSingleField.class.getName());
        });
        assertTrue(signsIn("newsecret9"));
    }

    @Test
    public void aNewPasswordEqualToTheOldOneIsRefused() throws Exception {
        MyAccountSettings screen = openAccountSettings();
        RunningApp.type(screen, R.id.editTextOldPassword, RunningApp.PASSWORD);
        RunningApp.type(screen, R.id.editTextNewPassword, RunningApp.PASSWORD);
        RunningApp.type(screen, R.id.editTextRe_NewPassword, RunningApp.PASSWORD);
        RunningApp.tap(screen, R.id.textViewPasswordSave);
        assertEquals(screen.getString(R.string.error_text_old_passwords_and_new_password_same),
                ((FloatingEditText) screen.findViewById(R.id.editTextNewPassword)).getValidateMessage());
        assertTrue(signsIn(RunningApp.PASSWORD));
    }

    @Test
    public void theContactsTabAndTheEmergencyScreenOpenTheDialer() throws Exception {
        ContinuousCareHome home = HomeTest.openHome();
        RunningApp.tap(home, R.id.tabContacts);
        HomeTest.later(2);
        MainContactsFragment contacts = (MainContactsFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        RunningApp.waitFor(() -> contacts.getView() != null && contacts.getView().findViewById(R.id.lytEmergencyContact).getTag(R.id.contact_number) != null);
        contacts.getView().findViewById(R.id.lytEmergencyContact).performClick();
        Intent dial;
        do {
            dial = shadowOf(home).getNextStartedActivity();
        } while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction()));
        assertEquals("tel:914023450000", dial.getDataString());

        EmergencyCallActivity emergency = RunningApp.open(EmergencyCallActivity.class);
        RunningApp.waitFor(() -> HomeTest.text(emergency, R.id.txtPhone).equals("914023450000"));
        RunningApp.tap(emergency, R.id.btnCall);
        assertEquals("tel:914023450000", shadowOf(emergency).getNextStartedActivity().getDataString());
    }

    @Test
    public void emergencyCallWithoutANumberSaysSo() throws Exception {
        RunningApp.startBackend();
        EmergencyCallActivity emergency = RunningApp.open(EmergencyCallActivity.class);
        RunningApp.tap(emergency, R.id.btnCall);
        assertEquals(emergency.getString(R.string.emergency_available), RunningApp.toast());
        for (Intent next; (next = shadowOf(emergency).getNextStartedActivity()) != null; ) {
            assertTrue(!Intent.ACTION_DIAL.equals(next.getAction()));
        }
    }
}
