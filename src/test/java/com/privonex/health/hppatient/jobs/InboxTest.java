/*
 * Tests the in-app inbox against the test backend: opening a row routes through home and marks
 * that notification read, the menu action marks all read, an opened row is redrawn with the read
 * background, and the date column shows a time for today and a date otherwise. unread() asks the
 * backend for the unread count directly, so read state is checked on the server side, not only on
 * screen. The last test sends a push message through the Firebase messaging service and follows
 * the notification's tap intent through home until it reaches the health journal. Each test starts
 * a paid backend and signs in before opening screens.
 */
package com.privonex.health.hppatient.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.firebase_service.MyFirebaseMessagingService;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;
import com.privonex.health.hppatient.modules.inappnotifications.ui.InAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The in-app inbox, and a push message routed to its screen. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so every test starts with its own backend.
        RunningApp.stopBackend();
    }

    /**
     * Posts the stored auth token as a form body and returns the raw JSON text; callers look for a
     * value substring instead of parsing it.
     */
    private static String unread() throws Exception {
        String token = AppPreference.getAuthToken(RuntimeEnvironment.getApplication());
        return RunningApp.post("cc/api/v4/inapp/notification/unreadCount", "token=" + token);
    }

    @Test
    public void openOneNotificationThenReadAll() throws Exception {
        RunningApp.startBackend().setPaid(true);
        RunningApp.signIn();
        InAppActivity inbox = RunningApp.open(InAppActivity.class);
        ListView list = ((VerticalListView) inbox.findViewById(R.id.listView)).getListViewCustom();
        RunningApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // newest first: the appointment, the journal comment, the welcome note
        assertEquals("Clinic consultation", RunningApp.text(list.getAdapter().getView(0, null, list), R.id.textViewTitle));
        // getView with a null convertView builds a new row, so what it shows comes only from the
        // adapter's data.
        android.view.View journalRow = list.getAdapter().getView(1, null, list);
        assertTrue(((android.widget.TextView) journalRow.findViewById(R.id.textContent)).getText().toString().contains("health journal"));
        journalRow.performClick();
        // Tapping a row does not open the module itself; it starts home with the module name as an
        // extra.
        Intent next = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ContinuousCareHome.class.getName(), next.getComponent().getClassName());
        assertEquals("HEALTHJOURNAL", next.getStringExtra("MODULE"));
        // waitFor's condition cannot throw checked exceptions, so a failed request is rethrown as
        // an AssertionError and fails the test instead of being retried.
        RunningApp.waitFor(() -> {
            try {
                return unread().contains("\"value\":2");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // The menu button marks every notification read, so the server count drops to zero.
        RunningApp.tap(inbox, R.id.rippleMenu);
        RunningApp.waitFor(() -> {
            try {
                return unread().contains("\"value\":0");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void anOpenedNotificationStaysReadWhenItsRowIsDrawnAgain() throws Exception {
        RunningApp.startBackend().setPaid(true);
        RunningApp.signIn();
        InAppActivity inbox = RunningApp.open(InAppActivity.class);
        ListView list = ((VerticalListView) inbox.findViewById(R.id.listView)).getListViewCustom();
        RunningApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        list.getAdapter().getView(1, null, list).performClick();
        RunningApp.waitFor(() -> {
            try {
                return unread().contains("\"value\":2");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The row is built again from the adapter after the click, so its background shows whether
        // the read state was kept in the adapter's data and not only on the tapped view.
        android.graphics.drawable.Drawable shown = list.getAdapter().getView(1, null, list).findViewById(R.id.mainRl).getBackground();
        // The drawable is the assertion message, so a failure shows what kind of background was
        // actually drawn.
        assertTrue(String.valueOf(shown), shown instanceof android.graphics.drawable.ColorDrawable);
        assertEquals(inbox.getResources().getColor(R.color.white), ((android.graphics.drawable.ColorDrawable) shown).getColor());
    }

    /** A message from today shows its time, older ones their date. */
    @Test
    public void aMessageFromTodayShowsItsTime() throws Exception {
        hpbackend.Backend backend = RunningApp.startBackend();
        backend.setPaid(true);
        RunningApp.signIn();
        long now = System.currentTimeMillis();
        // Reflection reaches the backend's in-memory notification store so that a message with the
        // current time can be added after sign-in.
        java.util.Map<String, java.util.List<Object>> inApp = ReflectionHelpers.getField(ReflectionHelpers.getField(backend, "store"), "inApp");
        // The new message is appended to the first list in the map; with createdTs set to now it
        // is newest and should sort to row 0.
        inApp.values().iterator().next().add(new com.fasterxml.jackson.databind.ObjectMapper().readTree("{\"id\":\"n-304\",\"createdTs\":"
                + now + ",\"content\":\"Your lab results are ready.\",\"linkToContext\":{\"module\":\"notification\"}}"));
        InAppActivity inbox = RunningApp.open(InAppActivity.class);
        ListView list = ((VerticalListView) inbox.findViewById(R.id.listView)).getListViewCustom();
        RunningApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Both sides are formatted in the default locale, so the expected time matches whatever
        // locale the test runs in.
        assertEquals(new SimpleDateFormat("h:mm a").format(new Date(now)), RunningApp.text(list.getAdapter().getView(0, null, list), R.id.textViewDate2));
        // Row 1 is an existing notification whose timestamp is not today, so it shows the date
        // form instead of a time.
        assertEquals(new SimpleDateFormat("d MMM yyyy").format(new Date(1767200000000L)), RunningApp.text(list.getAdapter().getView(1, null, list), R.id.textViewDate2));
    }

    @Test
    public void aPushMessageOpensItsScreenThroughHome() throws Exception {
        RunningApp.startBackend().setPaid(true);
        RunningApp.signIn();
        // create() runs the service's onCreate, so it is ready to handle messages like a running
        // service.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The payload carries only data fields, and the module to open sits inside the JSON in the
        // context field.
        service.onMessageReceived(new RemoteMessage.Builder("patient@fcm")
                .addData("title", "Health journal").addData("message", "Dr. Meera Iyer commented on your journal")
                .addData("context", "{\"linkToContext\":{\"module\":\"healthjournal\",\"action\":\"view\"}}").build());

        android.app.NotificationManager manager = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // Robolectric keeps the intent wrapped by the notification's PendingIntent, so the tap can
        // be checked without sending it.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ContinuousCareHome.class.getName(), tapped.getComponent().getClassName());
        assertEquals("HEALTHJOURNAL", tapped.getStringExtra("MODULE"));

        // Home is opened with exactly the intent a tap on the notification would deliver.
        ContinuousCareHome home = RunningApp.open(ContinuousCareHome.class, tapped);
        RunningApp.letTimePass(2);
        Intent next;
        // Each call removes one started intent, so this skips starts of other screens until the
        // journal screen appears or the queue is empty; an empty queue gives null and fails the
        // assertion below.
        do {
            next = shadowOf(home).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(MyHealthJournal.class.getName()));
        assertEquals(MyHealthJournal.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
