package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.settle;
import static com.privonex.health.hppatient.RunningApp.download;
import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.firstOfType;
import static com.privonex.health.hppatient.jobs.AppointmentBookingTest.withValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.opentok.android.Session;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationActivity;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import hpbackend.Backend;

/**
 * The video consultation list, booking one, joining today's call (the OpenTok
 * stand-in brings the doctor's stream) and ending it, confirm / cancel / reschedule from the
 * list, and a past consultation's summary.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConsultationTest {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private String token;

    @Before
    public void setUp() throws Exception {
        Backend backend = RunningApp.startBackend();
        token = RunningApp.signIn().getAuthToken();
        // Today's and the past seeded consultation were paid for: test code pays them through the
        // gateway stand-in, which takes payments only while set to paid.
        backend.setPaid(true);
        for (String reason : new String[]{"Cough for a week", "Seasonal allergy"}) {
            get("http://127.0.0.1:" + Backend.DEFAULT_PORT + "/ops/app/payment?redirectUrl=x&token=" + token
                    + "&id=" + withValue(videos(), "reason", reason).getString("id"));
        }
        backend.setPaid(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        Session.setRemoteParticipants();
        RunningApp.stopBackend();
    }

    /**
     * Today's paid consultation: Start session opens the call, the doctor's stream arrives and is
     * shown, the doctor is alerted; the patient ends the call and the screen closes.
     */
    @Test
    public void patientJoinsTodaysCallSeesTheDoctorAndEndsIt() throws Exception {
        Session.setRemoteParticipants("501");
        VideoConsultationListActivity list = openList();
        tap(row(list, "START SESSION"), "START SESSION");
        settle(() -> shadowOf(list).peekNextStartedActivity() != null);
        VideoConsultationActivity call = RunningApp.follow(list, VideoConsultationActivity.class);
        ViewGroup doctor = call.findViewById(R.id.subscriberView);
        settle(() -> doctor.getChildCount() > 0);
        assertEquals(View.GONE, call.findViewById(R.id.lblWarning).getVisibility());
        // nobody records the call, so "Recording on" stays hidden
        assertEquals(View.GONE, call.findViewById(R.id.relArchive).getVisibility());
        // The screen reads the session's heading first; the doctor's video takes room and the
        // task bar's buttons stand in a row below it.
        assertTrue(RunningApp.shownText(call.findViewById(R.id.fragmentContainer)).startsWith("Video session Dr. Meera Iyer\n"));
        assertTrue(doctor.getHeight() > 0 && top(call, R.id.bottomTaskBar) >= top(call, R.id.subscriberView) + doctor.getHeight());
        assertEquals(top(call, R.id.btnMic), top(call, R.id.btnStop));
        // A 15-minute consultation starts its countdown at 15:00.
        String timer = ((TextView) call.findViewById(R.id.lblTimer)).getText().toString();
        assertTrue(timer, timer.matches("(15:00|14:\\d\\d) min"));
        JSONObject started = withValue(videos(), "reason", "Cough for a week");
        assertEquals("7", started.getString("stateId"));
        settle(() -> "patient".equals(withValueOrEmpty("reason", "Cough for a week").optString("waiting")));

        RunningApp.tapOnScreen(call.findViewById(R.id.btnStop));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        settle(call::isFinishing);
        settle(() -> withValueOrEmpty("reason", "Cough for a week").optBoolean("sessionEnded"));
    }

    /**
     * Back during the call puts it on hold (after the dialog) and returns to the list, which now
     * offers Resume session; resuming reopens the call in the resume state.
     */
    @Test
    public void patientPutsTheCallOnHoldAndResumesIt() throws Exception {
        Session.setRemoteParticipants("501");
        VideoConsultationListActivity list = openList();
        tap(row(list, "START SESSION"), "START SESSION");
        settle(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent start = shadowOf(list).peekNextStartedActivity();
        VideoConsultationActivity call = RunningApp.follow(list, VideoConsultationActivity.class);
        settle(() -> ((ViewGroup) call.findViewById(R.id.subscriberView)).getChildCount() > 0);

        call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(call.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());

        shadowOf(list).receiveResult(start, Activity.RESULT_OK, null);
        settle(() -> rowOrNull(list, null, "RESUME SESSION") != null);
        tap(row(list, "RESUME SESSION"), "RESUME SESSION");
        settle(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals("resume", shadowOf(list).getNextStartedActivity().getStringExtra("state"));
    }

    /**
     * The call notification's intent carries no extras (e.g. after the process was killed): the
     * call screen still opens, and Back with OK leaves it.
     */
    @Test
    public void callScreenOpensFromTheNotificationWithoutExtras() throws Exception {
        VideoConsultationActivity call = RunningApp.open(VideoConsultationActivity.class);
        call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(call.isFinishing());
    }

    /** Booking a video consultation from the list: type 2, paid online, so the gateway opens. */
    @Test
    public void patientBooksAVideoConsultation() throws Exception {
        Intent go = new Intent(RuntimeEnvironment.getApplication(), VideoConsultationListActivity.class).putExtra("GO", "BOOKNEWVIDEOAPPOINTMENT");
        VideoConsultationListActivity list = RunningApp.open(VideoConsultationListActivity.class, go);
        settle(() -> shadowOf(list).peekNextStartedActivity() != null);
        HPListTypeList providers = RunningApp.follow(list, HPListTypeList.class);
        settle(() -> AppointmentBookingTest.find(providers, R.id.textViewTitle, "Meera") != null);
        View doctor = (View) AppointmentBookingTest.find(providers, R.id.textViewTitle, "Meera").getParent();
        // A finger puts the screen in touch mode (the system does that; the test's touch events do not).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        RunningApp.tapOnScreen(doctor.findViewById(R.id.hpRel));
        BookNewAppointmentUpdated book = RunningApp.follow(providers, BookNewAppointmentUpdated.class);
        RunningApp.waitForRequests();
        // The form opens at its top, the doctor's name right under the bar, the reason field not yet focused.
        assertEquals(book.findViewById(R.id.toolbar).getBottom(), top(book, R.id.tvDrName));
        assertFalse(book.findViewById(R.id.editTextResonBookVideo).hasFocus());
        // The type line reads "Video consultation", the video icon beside it.
        View icon = book.findViewById(R.id.ivTypeIcon), type = book.findViewById(R.id.tvConsultationType);
        assertEquals("Video consultation\n", RunningApp.shownText(type));
        assertTrue(icon.getHeight() > 0 && icon.getParent() == type.getParent() && icon.getRight() <= type.getLeft());
        RecyclerView slots = AppointmentBookingTest.pickTomorrow(book);
        // A video consultation is paid online: the form offers no payment choice.
        assertFalse(book.findViewById(R.id.payAtPracticeLocationCheckBox).isShown() || book.findViewById(R.id.payOnlineCheckBox).isShown());

        RunningApp.tapOnScreen(slots.getChildAt(0));
        RunningApp.type(book, R.id.editTextResonBookVideo, "Follow-up on the rash");
        RunningApp.tapOnScreen(book.findViewById(R.id.submitAddVideoAppointment));
        settle(book::isFinishing);

        Intent pay = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals(AppPaymentGatewayActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject booked = withValue(videos(), "reason", "Follow-up on the rash");
        assertEquals(pay.getStringExtra("APPOINTMENT_UUID"), booked.getString("uuid"));
        assertEquals("402", booked.getJSONObject("serviceOffering").getString("id"));
    }

    /** The moved consultation's View note and reason icon, by finger, show the clinic's note and the reason. */
    @Test
    public void patientReadsTheClinicsNoteAndTheReason() throws Exception {
        VideoConsultationListActivity list = openList();
        RunningApp.tapOnScreen(row(list, "CONFIRM").findViewById(R.id.statusNote));
        assertEquals("The doctor is in surgery that morning.", RunningApp.dialogText());
        RunningApp.confirm();
        RunningApp.tapOnScreen(row(list, "CONFIRM").findViewById(R.id.imageViewResonForAppointment));
        assertEquals("Rash on both arms", RunningApp.dialogText());
    }

    /**
     * The consultation the doctor moved: the patient confirms it, then cancels it; the buttons
     * follow the stored state.
     */
    @Test
    public void patientConfirmsThenCancelsAVideoConsultation() throws Exception {
        VideoConsultationListActivity list = openList();
        tap(row(list, "CONFIRM"), "CONFIRM");
        settle(() -> "2".equals(withValueOrEmpty("reason", "Rash on both arms").optString("stateId")));

        settle(() -> rowOrNull(list, null, "CONFIRM") == null);
        tap(row(list, "CANCEL"), "CANCEL");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextNotes)).setText("Rash has cleared");
        dialog.findViewById(R.id.buttonOk).performClick();
        settle(() -> "3".equals(withValueOrEmpty("reason", "Rash on both arms").optString("stateId")));
        settle(() -> rowOrNull(list, null, "CANCEL") == null);
    }

    /** The reason typed when cancelling a video consultation reaches the clinic whole. */
    @Test
    public void videoConsultationCancelReasonIsStoredWhole() throws Exception {
        VideoConsultationListActivity list = openList();
        cancelWithAReasonThatIsStoredWhole(row(list, "CANCEL"));
    }

    /** Cancelling from home's Consultations tab also sends the typed reason whole. */
    @Test
    public void cancelReasonFromTheConsultationsTabIsStoredWhole() throws Exception {
        ContinuousCareHome home = RunningApp.openHome();
        token = RunningApp.token();
        RunningApp.tap(home, R.id.tabConsultation);
        settle(() -> rowOrNull(home, "Meera", "CANCEL") != null);
        cancelWithAReasonThatIsStoredWhole(row(home, "CANCEL"));
    }

    /** Cancels from this row with a reason holding an ampersand; the clinic gets the reason whole. */
    private void cancelWithAReasonThatIsStoredWhole(View row) throws Exception {
        tap(row, "CANCEL");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextNotes)).setText("Fever & cough");
        dialog.findViewById(R.id.buttonOk).performClick();
        settle(() -> "3".equals(withValueOrEmpty("reason", "Rash on both arms").optString("stateId")));
        assertEquals("Fever & cough", withValue(videos(), "reason", "Rash on both arms").getString("cancelNote"));
    }

    /**
     * Rescheduling from a row: OK before a date is picked shows the date error and sends nothing;
     * then a date and slot are picked and the consultation moves there.
     */
    @Test
    public void patientReschedulesAVideoConsultationAfterForgettingTheDate() throws Exception {
        VideoConsultationListActivity list = openList();
        RunningApp.tapOnScreen(row(list, "CONFIRM").findViewById(R.id.imageViewReschedule));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals(list.getString(R.string.book_new_consultation_date_select),
                ((FloatingEditText) dialog.findViewById(R.id.rescheduledDateText)).getValidateMessage());
        assertTrue(dialog.isShowing());

        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(6);
        RunningApp.tapOnScreen(dialog.findViewById(R.id.calanderView));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> {
            dialog.findViewById(R.id.timeSlotDropDown).findViewById(R.id.baseLayoutDropdown).performClick();
            RunningApp.idle();
            return ShadowDialog.getLatestDialog().findViewById(R.id.listView2) != null;
        });
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView2)).performItemClick(null, 0, 0);
        dialog.findViewById(R.id.buttonOk).performClick();
        settle(() -> list.getString(R.string.appointment_reschedule_successfully).equals(RunningApp.toast()));

        JSONObject moved = withValue(videos(), "reason", "Rash on both arms");
        assertEquals(DAY.format(day), moved.getString("appointmentDate"));
        assertEquals(540, moved.getInt("minutes"));
    }

    /** A concluded consultation's summary opens as the encounter's PDF. */
    @Test
    public void pastConsultationOpensItsSummaryPdf() throws Exception {
        VideoConsultationListActivity list = openList();
        tap(row(list, "VIEW SUMMARY"), "VIEW SUMMARY");
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        String pdf = new String(download(view.getData().toString()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("Seasonal allergy"));
    }

    // ---------------------------------------------------------------- helpers

    private static int top(Activity activity, int id) {
        int[] at = new int[2];
        activity.findViewById(id).getLocationInWindow(at);
        return at[1];
    }

    private VideoConsultationListActivity openList() {
        VideoConsultationListActivity list = RunningApp.open(VideoConsultationListActivity.class);
        settle(() -> firstOfType(list.getWindow().getDecorView(), RecyclerView.class) != null && rowOrNull(list, "Meera", null) != null);
        return list;
    }

    private static View row(Activity activity, String button) {
        View row = rowOrNull(activity, null, button);
        if (row == null) {
            throw new AssertionError("no row shows " + button);
        }
        return row;
    }

    /** The row showing the word (if given) and the visible button (if given), scrolling to it. */
    private static View rowOrNull(Activity activity, String word, String button) {
        RecyclerView rv = firstOfType(activity.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; rv != null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int c = 0; c < rv.getChildCount(); c++) {
                View row = rv.getChildAt(c);
                if ((word == null || AppointmentBookingTest.texts(row).contains(word)) && (button == null || visibleButton(row, button) != null)) {
                    return row;
                }
            }
        }
        return null;
    }

    private static TextView visibleButton(View row, String label) {
        for (int id : new int[]{R.id.textViewOne, R.id.textViewTwo, R.id.textViewThree}) {
            TextView button = row.findViewById(id);
            if (button != null && button.getVisibility() == View.VISIBLE && button.getText().toString().equalsIgnoreCase(label)) {
                return button;
            }
        }
        return null;
    }

    private static void tap(View row, String label) {
        visibleButton(row, label).performClick();
        RunningApp.idle();
    }

    /** The signed-in patient's video appointments as the backend holds them. */
    private JSONArray videos() throws Exception {
        JSONObject list = new JSONObject(get("http://127.0.0.1:" + Backend.DEFAULT_PORT
                + "/api/servicesClientApi/getAllAppointments?appointmentType=2&offset=0&max=50&token=" + token));
        return list.getJSONArray("appointments");
    }

    private JSONObject withValueOrEmpty(String field, String value) {
        try {
            return withValue(videos(), field, value);
        } catch (Exception | AssertionError e) {
            return new JSONObject();
        }
    }
}
