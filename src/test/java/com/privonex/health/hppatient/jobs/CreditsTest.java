/*
 * Drives the credits screen and the billing address screen against a running backend with a
 * signed-in user. The backend is started before each test and stopped after it. The credits test
 * waits for two packs to load, then checks each row's fields, the info dialog and the grouped
 * headers. The billing test opens the address screen with a clinic booking's extras, waits for the
 * profile name, saves, and checks the toast and the returned result.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.dialog.CreditPaymentDialog;
import com.privonex.health.hppatient.modules.creditspayment.ui.CreditsPaymentActivity;
import com.privonex.health.hppatient.payment.AddBillingAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My consultation credits (active pack first, then the expired one) and the billing address screen. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

    /**
     * Runs before each test, so every test gets a fresh backend and a signed-in session, which the
     * billing screen's profile fill relies on.
     */
    @Before
    public void setUp() throws Exception {
        RunningApp.startBackend();
        RunningApp.signIn();
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    @Test
    public void creditsListShowsActiveThenExpiredPacksWithTheirTotals() {
        CreditsPaymentActivity screen = open(CreditsPaymentActivity.class);
        ListView list = ((VerticalListView) screen.findViewById(R.id.listView)).getListViewCustom();
        // Waiting for exactly two rows means both the active and the expired pack have arrived; a
        // count of zero or one keeps the wait going.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        RunningApp.waitForRequests(); // the next page the last row asks for, whose answer lays the rows out anew

        View active = RunningApp.row(list, 0);
        assertEquals("Consultation pack", ((TextView) active.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("10", ((TextView) active.findViewById(R.id.txtAmount)).getText().toString());
        // The active pack's amount of 10 splits as 7 unused plus 3 used, with the unused count
        // listed first.
        assertEquals("(7 " + screen.getString(R.string.unused) + ", 3 " + screen.getString(R.string.used) + ")",
                ((TextView) active.findViewById(R.id.txtUsed)).getText().toString());
        // The pack's services are joined by a comma and a line break, so two services read over
        // two lines.
        assertEquals(screen.getString(R.string.Video_Consultations) + ", \n" + screen.getString(R.string.Clinic_Consultation),
                ((TextView) active.findViewById(R.id.textViewSub1)).getText().toString());

        // by finger: the laid-out row's info icon opens the pack's details
        RunningApp.tapOnScreen(list.getChildAt(0).findViewById(R.id.iconInfo));
        // The dialog must be the latest one created and still showing, so one opened and dismissed
        // at once would fail.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CreditPaymentDialog && ShadowDialog.getLatestDialog().isShowing());

        View expired = RunningApp.row(list, 1);
        assertEquals("Question credits", ((TextView) expired.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(screen.getString(R.string.pastcredit), ((TextView) expired.findViewById(R.id.txtStatus)).getText().toString());
        String past = ((TextView) expired.findViewById(R.id.txtUsed)).getText().toString();
        // An expired pack lists its used count first, the reverse of the active row; only the text
        // up to the second count is checked.
        assertTrue(past, past.startsWith("(1 " + screen.getString(R.string.used) + ", 4 "));

        // the laid-out list shows each group's header (status and count) once, right over the group's first row
        String shown = RunningApp.shownText(list), current = screen.getString(R.string.lay1_txt_status);
        assertTrue(shown, shown.startsWith(current + "\n(7 " + screen.getString(R.string.unused) + ", 3 " + screen.getString(R.string.used) + ")\nConsultation pack\n"));
        assertTrue(shown, shown.contains("\n" + screen.getString(R.string.pastcredit) + "\n" + past + "\nQuestion credits\n"));
        // Matching first and last index for each header proves it appears just once in the shown
        // text.
        assertTrue(shown, shown.indexOf(current) == shown.lastIndexOf(current)
                && shown.indexOf(screen.getString(R.string.pastcredit)) == shown.lastIndexOf(screen.getString(R.string.pastcredit)));
    }

    @Test
    public void billingAddressScreenFillsFromTheProfileAndReturnsTheBooking() {
        // The extras describe appointment "a-1" as a paid clinic visit; that id is expected back
        // in the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBillingAddressActivity.class)
                .putExtra("TYPE", "PHYSICAL_CONSULTATION").putExtra("APPOINTMENT_ID", "a-1").putExtra("IS_APPOINTMENT_PAID", true);
        AddBillingAddressActivity screen = open(AddBillingAddressActivity.class, intent);
        TextView name = screen.findViewById(R.id.editTextUserName);
        // The name field fills asynchronously from the signed-in profile, so the test polls until
        // it reads the expected name.
        waitFor(() -> name.getText().toString().equals("Asha Rao"));

        AccountScreens.fingerOn(screen.findViewById(R.id.saveButton));
        assertEquals(screen.getString(R.string.new_apointment_booked), RunningApp.toast());
        assertTrue(screen.isFinishing());
        // The screen finishes with result code 1985 and the booking id, which a caller reads from
        // the returned intent.
        assertEquals(1985, shadowOf(screen).getResultCode());
        assertEquals("a-1", shadowOf(screen).getResultIntent().getStringExtra("APPOINTMENT_ID"));
    }
}
