/*
 * Drives the clinic appointment list against the local backend. setUp starts the backend and signs
 * in, and the token it keeps is used by appointments to read the stored appointments back. Each
 * test opens the list, finds a row by a visible word or button label, taps one of the row's
 * buttons, and then checks the dialog, toast or started intent. After that it checks the JSON the
 * backend returns. The stored stateId values the tests expect are "1" after a reschedule, "2"
 * after a confirm and "3" after a cancel.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.settle;
import static com.privonex.health.hppatient.RunningApp.download;
import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.firstOfType;
import static com.privonex.health.hppatient.RunningApp.payThroughPortal;
import static com.privonex.health.hppatient.jobs.AppointmentBookingTest.slotOffsetAskedTwoHoursEastOfUtc;
import static com.privonex.health.hppatient.jobs.AppointmentBookingTest.withValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.modules.appointments.ui.AppointmentsListMain;
import com.privonex.health.hppatient.modules.askquestions.ui.RecommendDoctor;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import hpbackend.Backend;
import hpbackend.Reply;

/**
 * On the clinic appointment list: reschedule, cancel, confirm, thank the doctor,
 * recommend, pay through the portal and the visit-summary PDF, each from its row's button.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentActionsTest {
    /**
     * A two-digit day and month and a four-digit year, separated by dashes. This is the form
     * appointmentDate is stored in and the form bookAppointment is sent with.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private Backend backend;
    /**
     * Set in setUp and used by appointments and by the direct booking post.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        backend = RunningApp.startBackend();
        token = RunningApp.signIn().getAuthToken();
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /** The visit the clinic moved: the patient picks another day and slot instead. */
    @Test
    public void patientReschedulesAVisitToAnotherSlot() throws Exception {
        AppointmentsListMain list = openList();
        tap(row(list, "RESCHEDULE"), "RESCHEDULE");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // shownText lists the dialog's labels and buttons in screen order, one per line.
        assertEquals("Rescheduled date\nTime slot\nChoose a time slot\nNotes\nCancel\nOk\n", RunningApp.shownText(dialog.findViewById(android.R.id.content)));
        // Tomorrow is computed in UTC, and the stored appointmentDate is compared against this
        // same value.
        LocalDate tomorrow = LocalDate.now(ZoneOffset.UTC).plusDays(1);

        RunningApp.tapOnScreen(dialog.findViewById(R.id.calanderView));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so the month value (1 to 12) is reduced by one.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickFirst(dialog.findViewById(R.id.timeSlotDropDown));
        ((EditText) dialog.findViewById(R.id.editTextNotes)).setText("Afternoons suit me better");
        dialog.findViewById(R.id.buttonOk).performClick();
        settle(() -> list.getString(R.string.appointment_reschedule_successfully).equals(RunningApp.toast()));

        // The note typed into the dialog identifies the moved appointment among all the stored
        // ones.
        JSONObject moved = withValue(appointments(), "rescheduleNote", "Afternoons suit me better");
        assertEquals(DAY.format(tomorrow), moved.getString("appointmentDate"));
        // Minutes after midnight: 840 is 14:00, the first entry pickFirst chose from that day's
        // slots.
        assertEquals(840, moved.getInt("minutes"));
        assertEquals("1", moved.getString("stateId"));
    }

    /** When the slots of a newly picked day fail to load, the earlier day's slots can no longer be picked. */
    @Test
    public void rescheduleOffersNoEarlierSlotsWhenTheNewDaysFailToLoad() throws Exception {
        AppointmentsListMain list = openList();
        tap(row(list, "RESCHEDULE"), "RESCHEDULE");
        Dialog dialog = ShadowDialog.getLatestDialog();
        pickDay(dialog, LocalDate.now(ZoneOffset.UTC).plusDays(1));
        // The slot route is replaced only after the first day's slots have loaded, so the earlier
        // day has slots and only the newly picked day fails, with status 500.
        backend.route("GET", "/cc/appointments/getAvailableSlots", req -> Reply.status(500, Reply.fail("Slots are down")));
        pickDay(dialog, LocalDate.now(ZoneOffset.UTC).plusDays(2));
        assertTrue(dialog.findViewById(R.id.textViewErrorMessageTimeSlot).isShown());
        // Opening the slot drop-down again must not bring up a list of the earlier day's slots.
        dialog.findViewById(R.id.timeSlotDropDown).findViewById(R.id.baseLayoutDropdown).performClick();
        RunningApp.idle();
        // listView2 is the list pickFirst picks from, so its absence means no slot can be chosen.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.listView2));
    }

    /** The reschedule dialog asks for a day's slots in the device's time zone, the one the reschedule sends. */
    @Test
    public void rescheduleAsksForSlotsInTheDevicesTimeZone() throws Exception {
        // The helper sets the default zone to GMT+02:00 and restores it afterwards; for that zone
        // the slot request is expected to carry -120.
        assertEquals("-120", slotOffsetAskedTwoHoursEastOfUtc(backend, () -> {
            AppointmentsListMain list = openList();
            tap(row(list, "RESCHEDULE"), "RESCHEDULE");
            pickDay(ShadowDialog.getLatestDialog(), LocalDate.now(ZoneOffset.UTC).plusDays(1));
        }));
    }

    /** A row's View note and Reason, by finger, show the clinic's note and the visit's reason. */
    @Test
    public void patientReadsTheClinicsNoteAndTheVisitsReason() throws Exception {
        AppointmentsListMain list = openList();
        // The View note button sits on the row that still offers CONFIRM.
        RunningApp.tapOnScreen(row(list, "CONFIRM").findViewById(R.id.btnViewNote));
        assertEquals("The doctor is away that day; we moved your visit.", RunningApp.dialogText());
        // Closes the note's dialog before the next row's button is tapped.
        RunningApp.confirm();
        RunningApp.tapOnScreen(row(list, "THANK").findViewById(R.id.btnReason));
        assertEquals("Follow-up for blood pressure", RunningApp.dialogText());
    }

    /**
     * Confirming the time the clinic moved a visit to, then cancelling it with a reason; the
     * row's buttons follow the stored state after each.
     */
    @Test
    public void patientConfirmsThenCancelsAVisit() throws Exception {
        AppointmentsListMain list = openList();
        String moved = visibleText(row(list, "CONFIRM"), "Rescheduled").getText().toString();
        // The rescheduled line must start with "Rescheduled to " followed by a digit, such as the
        // start of a date.
        assertTrue(moved, moved.matches("Rescheduled to \\d.*"));
        // row throws when nothing shows this text, so this asserts that the list ends with this
        // line.
        row(list, "No more appointments to show");
        tap(row(list, "CONFIRM"), "CONFIRM");
        // state reads the Hillside Branch appointment's stored stateId.
        settle(() -> "2".equals(state("Hillside Branch")));
        // rowOrNull is used because row would throw while the list is still redrawing. The row
        // must exist and must no longer offer CONFIRM.
        settle(() -> rowOrNull(list, "Hillside Branch") != null && visibleButton(row(list, "Hillside Branch"), "CONFIRM") == null);

        tap(row(list, "Hillside Branch"), "CANCEL");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextNotes)).setText("Feeling better now");
        dialog.findViewById(R.id.buttonOk).performClick();
        settle(() -> "3".equals(state("Hillside Branch")));
        // withValue returns the first appointment whose stateId is "3", which here is the one just
        // cancelled.
        assertEquals("Feeling better now", withValue(appointments(), "stateId", "3").getString("cancelNote"));
        settle(() -> visibleButton(row(list, "Hillside Branch"), "CANCEL") == null);
    }

    /** A cancel reason with an ampersand reaches the server whole. */
    @Test
    public void cancelReasonWithAnAmpersandIsStoredWhole() throws Exception {
        // An ampersand separates fields in a form-encoded body, so the stored note must still read
        // the whole text that was typed.
        AppointmentsListMain list = openList();
        tap(row(list, "CANCEL"), "CANCEL");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextNotes)).setText("Fever & cough");
        dialog.findViewById(R.id.buttonOk).performClick();
        settle(() -> "3".equals(state("Hillside Branch")));
        assertEquals("Fever & cough", withValue(appointments(), "stateId", "3").getString("cancelNote"));
    }

    /**
     * After a visit: thanking the doctor, and recommending the clinic, where a four-letter review
     * is refused for its length before a real one is sent.
     */
    @Test
    public void patientThanksAndRecommendsAfterAVisit() throws Exception {
        AppointmentsListMain list = openList();
        // THANK and RECOMMEND are both buttons of the same row of a past visit.
        tap(row(list, "THANK"), "THANK");
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        settle(() -> list.getString(R.string.ask_question_thank_doctor_resp).equals(RunningApp.toast()));
        // The thanked appointment is found by its stateId "8".
        assertTrue(withValue(appointments(), "stateId", "8").getBoolean("thankedDoctor"));

        tap(row(list, "THANK"), "RECOMMEND");
        RecommendDoctor recommend = RunningApp.follow(list, RecommendDoctor.class);
        // "Good" is four letters, and this must be refused as too short.
        RunningApp.type(recommend, R.id.editTextContent, "Good");
        RunningApp.tap(recommend, R.id.submitButton);
        assertEquals(recommend.getString(R.string.error_recommend_doctor_review_text_length),
                ((EditText) recommend.findViewById(R.id.editTextContent)).getError().toString());
        // A refused review keeps the screen open for another try.
        assertFalse(recommend.isFinishing());

        RunningApp.type(recommend, R.id.editTextContent, "Thorough and kind, explained every result.");
        RunningApp.tap(recommend, R.id.submitButton);
        settle(recommend::isFinishing);
        assertEquals(recommend.getString(R.string.recommenddoctor_success), RunningApp.toast());
    }

    /**
     * Pay on a visit booked to be paid online opens the payment gateway; the portal answers unpaid
     * (the screen closes cancelled, the visit stays unpaid) until the test sets it paid.
     */
    @Test
    public void payOpensTheGatewayWhichStaysUnpaidUntilSetPaid() throws Exception {
        // Books through the API with payOnline=1 so the list offers PAY. appointmentTime 540 is
        // 09:00, and "Back%20pain" is stored as "Back pain", the reason used to find the visit
        // again.
        RunningApp.post("api/servicesClientApi/bookAppointment", "type=1&branchId=301&employeeId=e5010000-0000-4000-8000-000000000501"
                + "&serviceOfferingId=401&appointmentDate=" + DAY.format(LocalDate.now(ZoneOffset.UTC).plusDays(2))
                + "&appointmentTime=540&reason=Back%20pain&payOnline=1&token=" + token);
        AppointmentsListMain list = openList();
        tap(row(list, "PAY"), "PAY");
        // The started intent is read from the list rather than opened, so the test can check its
        // target and then open the gateway itself.
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(AppPaymentGatewayActivity.class.getName(), pay.getComponent().getClassName());

        AppPaymentGatewayActivity unpaid = RunningApp.open(AppPaymentGatewayActivity.class, pay);
        payThroughPortal(unpaid);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unpaid).getResultCode());
        // A cancelled payment must leave isPaid false on the stored visit.
        assertFalse(withValue(appointments(), "reason", "Back pain").getBoolean("isPaid"));

        // The same intent is opened again once the backend is set to answer paid.
        backend.setPaid(true);
        AppPaymentGatewayActivity paid = RunningApp.open(AppPaymentGatewayActivity.class, pay);
        payThroughPortal(paid);
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertTrue(withValue(appointments(), "reason", "Back pain").getBoolean("isPaid"));
    }

    /** A concluded visit's summary opens as a PDF that the backend makes from the encounter. */
    @Test
    public void concludedVisitOpensItsSummaryPdf() throws Exception {
        AppointmentsListMain list = openList();
        tap(row(list, "Arjun"), "VIEW SUMMARY");
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF survives as a string
        // and its "%PDF" header can be checked.
        String pdf = new String(download(view.getData().toString()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("Chest pain review"));
    }

    // ---------------------------------------------------------------- helpers

    private AppointmentsListMain openList() {
        // Opens the list screen and waits until its rows have loaded before returning it.
        AppointmentsListMain list = RunningApp.open(AppointmentsListMain.class);
        settle(() -> {
            // The list is the first RecyclerView found in the window's view tree.
            RecyclerView rows = firstOfType(list.getWindow().getDecorView(), RecyclerView.class);
            // The adapter must hold more than one item before the list counts as loaded.
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1;
        });
        return list;
    }

    /** The list row showing the word (a visible text or button), scrolling the list to it. */
    private static View row(Activity activity, String word) {
        // Fails with the word in the message, instead of returning null, so callers can chain
        // findViewById.
        View row = rowOrNull(activity, word);
        if (row == null) {
            throw new AssertionError("no row shows " + word);
        }
        return row;
    }

    private static View rowOrNull(Activity activity, String word) {
        // The screen must contain a RecyclerView with an adapter; otherwise this throws a
        // NullPointerException.
        RecyclerView rv = firstOfType(activity.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Scrolling to each position makes the RecyclerView bind that row; only attached
            // children can be searched.
            rv.scrollToPosition(i);
            // Runs the main looper for 50 ms so the scroll and layout take effect before the
            // children are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int c = 0; c < rv.getChildCount(); c++) {
                // Every attached child is checked, so the row returned may be a neighbour of
                // position i. The first match in child order wins, and an empty adapter gives
                // null.
                if (visibleText(rv.getChildAt(c), word) != null || visibleButton(rv.getChildAt(c), word) != null) {
                    return rv.getChildAt(c);
                }
            }
        }
        return null;
    }

    private static TextView visibleText(View view, String word) {
        // GONE and INVISIBLE views are skipped, and so is everything under them, even children
        // that are marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches on a substring, depth first, so "Arjun" finds a text that mentions the name
        // among other words.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(word)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = visibleText(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView visibleButton(View row, String label) {
        // Only these four label ids count as row buttons, and each must be visible. The label
        // comparison ignores case, so "View summary" matches "VIEW SUMMARY".
        for (int id : new int[]{R.id.lblButton1, R.id.lblButton2, R.id.lblButton3, R.id.lblButton4}) {
            TextView button = row.findViewById(id);
            if (button != null && button.getVisibility() == View.VISIBLE && button.getText().toString().equalsIgnoreCase(label)) {
                return button;
            }
        }
        return null;
    }

    private static void tap(View row, String label) {
        TextView button = visibleButton(row, label);
        if (button == null) {
            throw new AssertionError("the row has no " + label + " button");
        }
        // Clicks the button directly rather than through a finger.
        button.performClick();
        // Idles so the dialog or activity the click opens exists before the caller reads it.
        RunningApp.idle();
    }

    /** Picks the day in the reschedule dialog's date picker and waits for that day's slot request. */
    private static void pickDay(Dialog dialog, LocalDate day) {
        // Opens the date picker from the dialog's calendar control.
        RunningApp.tapOnScreen(dialog.findViewById(R.id.calanderView));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningApp.idle();
        // Waits for the slot request of the new day, so the dialog already shows that day's
        // result.
        RunningApp.waitForRequests();
    }

    /** Opens a drop-down and picks its first entry. */
    private static void pickFirst(View dropDown) {
        // The click on the drop-down is repeated inside the condition until its list dialog
        // appears, because the slots may still be loading.
        settle(() -> {
            dropDown.findViewById(R.id.baseLayoutDropdown).performClick();
            RunningApp.idle();
            return ShadowDialog.getLatestDialog().findViewById(R.id.listView2) != null;
        });
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
        // Clicks position 0, the first entry; no view or id is needed for this.
        items.performItemClick(null, 0, 0);
        RunningApp.idle();
    }

    private String state(String branch) {
        // Checked exceptions are turned into AssertionError so state can be called inside a lambda
        // without declaring them. A missing branch fails the same way.
        try {
            return withValue(branches(appointments()), "branchName", branch).getString("stateId");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The appointments with their branch name lifted to the top level, for lookup. */
    private static JSONArray branches(JSONArray list) throws Exception {
        // Changes the given array in place and returns it. Each appointment must have branch.name,
        // or getJSONObject or getString throws.
        for (int i = 0; i < list.length(); i++) {
            list.getJSONObject(i).put("branchName", list.getJSONObject(i).getJSONObject("branch").getString("name"));
        }
        return list;
    }

    /** The signed-in patient's clinic appointments as the backend holds them. */
    private JSONArray appointments() throws Exception {
        // Reads up to 50 clinic appointments (appointmentType=1) from the default local port,
        // using the token kept by setUp.
        return new JSONObject(get("http://127.0.0.1:" + Backend.DEFAULT_PORT
                + "/api/servicesClientApi/getAllAppointments?appointmentType=1&offset=0&max=50&token=" + token)).getJSONArray("appointments");
    }
}
