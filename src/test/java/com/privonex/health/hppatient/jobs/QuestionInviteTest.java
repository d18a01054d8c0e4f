package com.privonex.health.hppatient.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.mydoctor.ui.MyDoctorsListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.TimeUnit;

import hpbackend.Backend;

/**
 * Job D11: the My Doctors list in home shows the doctor the patient invited three days ago (seed)
 * with a link to send the invitation again; the link sends it, says so and hides, and the list
 * loaded again keeps it hidden, since the backend's last invitation is now today.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionInviteTest {

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    @Test
    public void resendInvitationFromMyDoctors() throws Exception {
        Backend backend = RunningApp.startBackend();
        backend.setPaid(true);
        String token = RunningApp.signIn().getAuthToken();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ContinuousCareHome home = RunningApp.open(ContinuousCareHome.class);
        RunningApp.waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ((TextView) home.findViewById(R.id.lblName)).getText().length() > 0;
        });
        // Nothing in home shows this list (its My Doctors tab shows the provider list), so it is
        // put in home's page container as the tabs put their pages.
        MyDoctorsListFragment doctors = MyDoctorsListFragment.newInstance("");
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, doctors).commitNow();
        RunningApp.waitFor(() -> inviteRow(doctors) != null);

        View reminder = inviteRow(doctors).findViewById(R.id.doctorSendReminder);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        assertEquals(home.getString(R.string.ask_empty_buton_text_SEND_REMINDER), ((TextView) reminder).getText().toString());
        assertTrue(reminder.performClick());
        RunningApp.waitFor(() -> home.getString(R.string.my_doctor_invite_reminder_sent).equals(RunningApp.toast()));
        assertEquals(View.GONE, reminder.getVisibility());
        JSONObject invite = storedInvite(token);
        assertEquals(2, invite.getInt("invitesSent"));
        assertTrue(Instant.parse(invite.getString("lastInviteSendOn")).isAfter(Instant.now().minus(1, ChronoUnit.HOURS)));

        doctors.goToEmployeeList();
        RunningApp.waitFor(() -> inviteRow(doctors) != null
                && inviteRow(doctors).findViewById(R.id.doctorSendReminder).getVisibility() == View.INVISIBLE);
    }

    /** The row of the invited Dr. Kavya Nair as the list shows it, or null. */
    private static View inviteRow(MyDoctorsListFragment doctors) {
        ListView rows = doctors.requireView().findViewById(R.id.listViewCustom);
        shadowOf(rows).populateItems();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.doctorName);
            if (name != null && "Dr. Kavya Nair".equals(name.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The seeded invitation as the doctor list of the backend stand-in carries it now. */
    private static JSONObject storedInvite(String token) throws Exception {
        JSONArray invites = new JSONObject(RunningApp.post("cc/employee/search", "token=" + token)).getJSONArray("inviteList");
        for (int i = 0; i < invites.length(); i++) {
            if ("kavya.nair@example.com".equals(invites.getJSONObject(i).getString("doctorEmail"))) {
                return invites.getJSONObject(i);
            }
        }
        assertNotNull("the invitation is kept", null);
        return null;
    }
}
