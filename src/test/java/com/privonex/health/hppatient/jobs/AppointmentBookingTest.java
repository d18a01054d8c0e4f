package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.settle;
import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.appointments.ui.AppointmentsListMain;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.appointments.ui.ConsultationTimings;
import com.privonex.health.hppatient.modules.googlemap.MapAndAddressDetailView;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import hpbackend.Backend;

/**
 * Booking a clinic appointment: from the appointment list through the provider list to the
 * booking screen, and its checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentBookingTest {
    private Backend backend;
    private String token;

    @Before
    public void setUp() throws Exception {
        backend = RunningApp.startBackend();
        token = RunningApp.signIn().getAuthToken();
        // The home screen's image views set up the shared image loader before any booking screen
        // opens (CachedImageView); a test that starts further in does the same.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    @Test
    public void patientBooksAClinicVisitFromTheProviderList() throws Exception {
        Intent go = new Intent(RuntimeEnvironment.getApplication(), AppointmentsListMain.class).putExtra("GO", "BOOKNEWAPPOINTMENT");
        AppointmentsListMain list = RunningApp.open(AppointmentsListMain.class, go);
        settle(() -> shadowOf(list).peekNextStartedActivity() != null);
        HPListTypeList providers = RunningApp.follow(list, HPListTypeList.class);
        settle(() -> find(providers, R.id.textViewTitle, "Meera") != null);

        View doctor = (View) find(providers, R.id.textViewTitle, "Meera").getParent();
        // A finger puts the screen in touch mode (the system does that; the test's touch events do not).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        RunningApp.tapOnScreen(doctor.findViewById(R.id.hpRel));
        BookNewAppointmentUpdated book = RunningApp.follow(providers, BookNewAppointmentUpdated.class);
        RunningApp.waitForRequests();
        // Reached by finger, the form opens at its top, the doctor's name right under the bar, the
        // reason field not yet focused, and has no blank line.
        int[] name = new int[2];
        book.findViewById(R.id.tvDrName).getLocationInWindow(name);
        assertEquals(book.findViewById(R.id.toolbar).getBottom(), name[1]);
        assertFalse(book.findViewById(R.id.editTextResonBookVideo).hasFocus());
        RecyclerView slots = pickTomorrow(book);
        String top = RunningApp.shownText((View) book.findViewById(R.id.tvDrName).getParent());
        assertTrue(top, top.startsWith("Dr. Meera Iyer\nPhysician\nMBBS(General Medicine)\nClinic consultation\n")
                && top.contains("See timings\nAll timings in Asia/Kolkata\n09:00 AM\n"));
        // The form reads as it is filled in: the doctor first, then date, times, location, service, reason, fee and payment, Book last.
        String form = RunningApp.shownText(book.findViewById(R.id.baseLayout)).replaceAll("\n+", "\n").trim();
        assertTrue(form, form.matches("(?s)Back\nBook appointment\nDr\\. Meera Iyer\n.*See timings\n.*AM\nRiverside Main\nShow on map\n"
                + "General check-up.*\nReason for appointment\n.*INR 500\nPay at location\nPay online\nBook"));
        assertEquals("Riverside Main", ((DropDownView) book.findViewById(R.id.docOrConsultationDropDown)).getText());
        assertEquals("INR 500", text(book, R.id.textViewPrice));
        RunningApp.tapOnScreen(book.findViewById(R.id.tvSeeTimings));
        ConsultationTimings week = RunningApp.follow(book, ConsultationTimings.class);
        assertEquals("Riverside Main", text(week, R.id.textViewSelectedPracticeLocation));
        assertTrue(text(week, R.id.timeViewMonday).contains("09:00 AM - 12:00 PM"));

        // All nine slots of the day are drawn, four to a row; the eighth (09:00 + 7 x 20 minutes) is booked by finger.
        assertEquals(9, slots.getChildCount());
        RunningApp.tapOnScreen(slots.getChildAt(7));
        String time = ((TextView) slots.getChildAt(7).findViewById(R.id.tvTiming1)).getText().toString();
        assertEquals("11:20 AM", time);
        // each payment choice reads its circle beside its own words
        assertTrue(RunningApp.besideItsWords(book.findViewById(R.id.payAtPracticeLocationCheckBox))
                && RunningApp.besideItsWords(book.findViewById(R.id.payOnlineCheckBox)));
        // a finger on the words picks the choice
        RadioButtonCustom atLocation = book.findViewById(R.id.payAtPracticeLocationCheckBox);
        RunningApp.tapOnScreen(atLocation.getTextView());
        assertTrue(atLocation.getChecked());
        RunningApp.type(book, R.id.editTextResonBookVideo, "Knee pain after running");
        RunningApp.tapOnScreen(book.findViewById(R.id.submitAddVideoAppointment));
        settle(book::isFinishing);

        assertEquals(book.getString(R.string.new_apointment_booked), RunningApp.toast());
        assertEquals(ContinuousCareHome.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        JSONObject stored = withValue(appointments("appointmentType=1"), "reason", "Knee pain after running");
        assertEquals("0", stored.getString("payOnline"));
        assertEquals(680, stored.getInt("minutes"));
        assertEquals("Meera", stored.getJSONObject("requestedForEmployee").getString("name").split(" ")[1]);

        AppointmentsListMain again = RunningApp.open(AppointmentsListMain.class);
        RunningApp.waitForRequests(); // the list shows the cached answer first, then the new one
        settle(() -> find(again, R.id.lblInfoWith, "Meera") != null);
        View row = find(again, R.id.lblInfoWith, "Meera").getRootView();
        assertTrue(texts(find(again, R.id.lblDateTime, time)).contains(time));
    }

    /** Book appointment on a doctor's profile opens the form, which passes no service or location to preselect. */
    @Test
    public void bookingFromADoctorsProfileShowsTheForm() throws Exception {
        Intent go = new Intent(RuntimeEnvironment.getApplication(), AppointmentsListMain.class).putExtra("LOGOURL", "")
                .putExtra("TYPE", "PHYSICAL_CONSULTATION").putExtra("FROM", "DoctorsProfile").putExtra("ASK_CLICK_FROM", "doctor profile")
                .putExtra("DOCTOR_UUID", "e5010000-0000-4000-8000-000000000501");
        AppointmentsListMain list = RunningApp.open(AppointmentsListMain.class, go);
        settle(() -> shadowOf(list).peekNextStartedActivity() != null);
        BookNewAppointmentUpdated book = RunningApp.follow(list, BookNewAppointmentUpdated.class);
        RunningApp.waitForRequests();
        assertEquals("Riverside Main", ((DropDownView) book.findViewById(R.id.docOrConsultationDropDown)).getText());
        assertEquals("INR 500", text(book, R.id.textViewPrice));
    }

    /** Paying online (the organisation's default) sends the new visit straight to the payment portal. */
    @Test
    public void paidOnlineBookingOpensThePaymentGatewayForTheNewVisit() throws Exception {
        BookNewAppointmentUpdated book = openBooking("e5010000-0000-4000-8000-000000000501", "PHYSICAL_CONSULTATION");
        RunningApp.tap(book, R.id.submitAddVideoAppointment);
        settle(book::isFinishing);

        Intent pay = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals(AppPaymentGatewayActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject booked = withValue(appointments("appointmentType=1"), "uuid", pay.getStringExtra("APPOINTMENT_UUID"));
        assertEquals("1", booked.getString("payOnline"));
        assertFalse(booked.getBoolean("isPaid"));
    }

    /**
     * Dr. Iyer's video day has 28 slots: the grid, four rows high, widens past the screen; a finger
     * on the arrow under it scrolls to the last column, whose last slot books.
     */
    @Test
    public void patientBooksTheLastSlotOfADayWiderThanTheScreen() throws Exception {
        BookNewAppointmentUpdated book = openBooking("e5010000-0000-4000-8000-000000000501", "VIDEO_CONSULTATION");
        RecyclerView slots = book.findViewById(R.id.rvTimings);
        View last = slots.getChildAt(27);
        assertEquals("04:45 PM", text(last, R.id.tvTiming1));
        assertFalse(last.getGlobalVisibleRect(new Rect()));
        View arrow = book.findViewById(R.id.ivNext);
        assertTrue(arrow.isShown());
        RunningApp.tapOnScreen(arrow);
        // The smooth scroll moves on as frames are drawn: one drawn once its time has passed shows where it ends.
        RunningApp.letTimePass(1);
        View screen = book.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect seen = new Rect();
        assertTrue(last.getGlobalVisibleRect(seen) && seen.width() == last.getWidth());
        assertEquals(180f, arrow.getRotation(), 0f);
        RunningApp.tapOnScreen(last);
        RunningApp.type(book, R.id.editTextResonBookVideo, "Late afternoon call");
        RunningApp.tapOnScreen(book.findViewById(R.id.submitAddVideoAppointment));
        settle(book::isFinishing);
        assertEquals(1005, withValue(appointments("appointmentType=2"), "reason", "Late afternoon call").getInt("minutes"));
    }

    /**
     * The booking screen's checks: a slot taken meanwhile is refused by the server and the screen
     * stays open for another try, its bar on top after Show on map and Back from the map; a provider
     * without services of the type shows the empty view and no form; a day with no slot left says so under the times, and Book then marks that line.
     */
    @Test
    public void bookingChecksSlotTakenProviderWithoutServiceAndFullDay() throws Exception {
        BookNewAppointmentUpdated first = openBooking("e5010000-0000-4000-8000-000000000501", "PHYSICAL_CONSULTATION");
        BookNewAppointmentUpdated second = openBooking("e5010000-0000-4000-8000-000000000501", "PHYSICAL_CONSULTATION");
        ((RadioButtonCustom) first.findViewById(R.id.payAtPracticeLocationCheckBox)).getRadioButton().performClick();
        RunningApp.tap(first, R.id.submitAddVideoAppointment);
        settle(first::isFinishing);

        ((RadioButtonCustom) second.findViewById(R.id.payAtPracticeLocationCheckBox)).getRadioButton().performClick();
        RunningApp.tap(second, R.id.submitAddVideoAppointment);
        settle(() -> RunningApp.toast() != null && RunningApp.toast().contains("no longer available"));
        assertFalse(second.isFinishing());
        assertEquals(1, appointments("appointmentType=1").length() - 3);
        RunningApp.tapOnScreen(second.findViewById(R.id.imageViewLocation));
        RunningApp.follow(second, MapAndAddressDetailView.class).onBackPressed();
        View back = second.findViewById(R.id.rippleButtonBackIcon);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        assertTrue("Back at y=" + at[1], at[1] >= 0);
        RunningApp.tapOnScreen(back);
        assertTrue(second.isFinishing());

        BookNewAppointmentUpdated video = openBooking("e5020000-0000-4000-8000-000000000502", "VIDEO_CONSULTATION");
        assertEquals(View.VISIBLE, video.findViewById(R.id.listEmpty).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.layBase).getVisibility());
        assertFalse(video.findViewById(R.id.submitAddVideoAppointment).isShown());

        // Tomorrow is full: all three of Dr. Mehta's slots (10:00-11:00, 20 minutes each) are taken.
        String tomorrow = DateTimeFormatter.ofPattern("dd-MM-yyyy").format(LocalDate.now().plusDays(1));
        for (int minutes = 600; minutes < 660; minutes += 20) {
            RunningApp.post("api/servicesClientApi/bookAppointment", "type=1&branchId=301&serviceOfferingId=401&employeeId=e5020000-0000-4000-8000-000000000502"
                    + "&appointmentDate=" + tomorrow + "&appointmentTime=" + minutes + "&token=" + token);
        }
        BookNewAppointmentUpdated full = openBooking("e5020000-0000-4000-8000-000000000502", "PHYSICAL_CONSULTATION");
        TextView none = full.findViewById(R.id.tvNoTimeslot);
        assertFalse(full.findViewById(R.id.tvDateError).isShown());
        RunningApp.tapOnScreen(full.findViewById(R.id.submitAddVideoAppointment));
        assertFalse(full.isFinishing());
        assertEquals(full.getString(R.string.book_new_appointment_no_time_slot_avialbale) + "\n", RunningApp.shownText(none));
        assertEquals(ContextCompat.getColor(full, R.color.floating_edit_text_error_color), none.getCurrentTextColor());
        assertTrue(none.getTop() >= full.findViewById(R.id.tvSeeTimings).getBottom());
        assertTrue(none.getBottom() <= full.findViewById(R.id.docOrConsultationDropDown).getTop());
    }

    /** A day's slots are asked for in the device's time zone, the one the booking itself sends. */
    @Test
    public void slotsAreAskedForInTheDevicesTimeZone() throws Exception {
        assertEquals("-120", slotOffsetAskedTwoHoursEastOfUtc(backend,
                () -> openBooking("e5010000-0000-4000-8000-000000000501", "PHYSICAL_CONSULTATION")));
    }

    // ---------------------------------------------------------------- helpers

    interface Step {
        void run() throws Exception;
    }

    /** The time-zone offset that a day's slots are asked for with, while the device is two hours east of UTC. */
    static String slotOffsetAskedTwoHoursEastOfUtc(Backend backend, Step askForSlots) throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        try {
            String[] offset = new String[1];
            Backend.Handler slots = backend.handler("GET", "/cc/appointments/getAvailableSlots");
            backend.route("GET", "/cc/appointments/getAvailableSlots", req -> {
                offset[0] = req.get("timezoneOffsetInMins");
                return slots.handle(req);
            });
            askForSlots.run();
            return offset[0];
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private BookNewAppointmentUpdated openBooking(String doctor, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookNewAppointmentUpdated.class)
                .putExtra("DOCTOR_UUID", doctor).putExtra("TYPE", type).putExtra("FROM", "AppointmentsListMain")
                .putExtra("ORGANIZATIONID", "6f1c2a4e-9864-4c1b-8d3e-0a1b2c3d4e5f").putExtra("LOGOURL", "")
                .putExtra("serviceId", "").putExtra("locationID", "").putExtra("practiceLocation", "");
        BookNewAppointmentUpdated book = RunningApp.open(BookNewAppointmentUpdated.class, intent);
        RunningApp.waitForRequests();
        if (book.findViewById(R.id.listEmpty).getVisibility() != View.VISIBLE) {
            pickTomorrow(book);
        }
        return book;
    }

    /**
     * Picks tomorrow by finger, through the screen's date control and its calendar, and waits for
     * that day's slots (or the line saying it has none): the screen opens on today, whose slots the
     * backend no longer offers once they are past, while all of tomorrow's lie ahead at any hour.
     */
    static RecyclerView pickTomorrow(BookNewAppointmentUpdated book) {
        RunningApp.waitForRequests();
        RunningApp.tapOnScreen(book.findViewById(R.id.clDate));
        ViewGroup month = ShadowDialog.getLatestDialog().findViewById(R.id.calanderView);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        if (tomorrow.getDayOfMonth() == 1) {
            RunningApp.tapOnScreen(((ViewGroup) month.getChildAt(0)).getChildAt(2));
        }
        RunningApp.tapOnScreen(day(month, String.valueOf(tomorrow.getDayOfMonth())));
        RecyclerView slots = book.findViewById(R.id.rvTimings);
        View none = book.findViewById(R.id.tvNoTimeslot);
        RunningApp.waitForRequests();
        settle(() -> slots.getAdapter().getItemCount() > 0 && slots.getChildCount() > 0 || none.isShown());
        return slots;
    }

    /** The calendar's day cell showing this number. */
    private static View day(View view, String number) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(number)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = day(((ViewGroup) view).getChildAt(i), number);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The signed-in patient's appointments as the backend lists them. */
    private JSONArray appointments(String query) throws Exception {
        return new JSONObject(get("api/servicesClientApi/getAllAppointments?" + query + "&offset=0&max=50&token=" + token)).getJSONArray("appointments");
    }

    /** The first object of the list whose field has this value (fails when there is none). */
    static JSONObject withValue(JSONArray list, String field, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.getJSONObject(i).optString(field))) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError("nothing with " + field + "=" + value + " in " + list);
    }

    /** The first view with this id whose texts contain the word, in the screen's view tree. */
    static View find(Activity activity, int id, String word) {
        return find(activity.getWindow().getDecorView(), id, word);
    }

    private static View find(View view, int id, String word) {
        if (view.getId() == id && texts(view).contains(word)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
