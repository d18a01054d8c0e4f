/*
 * Robolectric tests cover a monitoring plan's dashboard, opened for plan 701. That is the same id
 * logPulse posts readings under and stream() reads back. setUp marks the backend paid, signs in,
 * keeps the token, opens the home screen and stores the tracker templates, in that order, before
 * any log is drawn. Each test seeds readings straight into the backend, opens the dashboard
 * through openLog, and waits for the log list through logList. It then acts on rows or dialogs and
 * confirms the outcome both on screen and in the raw stream JSON. openLog, logList and updatePulse
 * are package-visible statics, so MonitoringPlansTest reuses them after its own set-up.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.settle;
import static com.privonex.health.hppatient.RunningApp.rows;
import static com.privonex.health.hppatient.RunningApp.row;
import static com.privonex.health.hppatient.RunningApp.shownText;
import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.dialog.MultiItemListDialog.MultiItemListDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.askquestions.ui.AskNewQuestion;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddPulseTrackerEntry;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A plan's monitoring log with its readings and the readings it missed; filling in a
 * missed reading; deleting a reading; the plan's questions page, asking its team; its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoringLogTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The signed-in user's auth token, added to every direct backend call in these tests.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // The plan dashboard is reached from home (behind the organisation's subscription check,
        // so the stand-in is set to paid first).
        RunningApp.startBackend().setPaid(true);
        // The token is kept from the sign-in result, so helpers can call the backend without
        // reading preferences.
        token = RunningApp.signIn().getAuthToken();
        open(ContinuousCareHome.class);
        // What the home screen keeps when it starts: the tracker templates the log is drawn with.
        Context context = RuntimeEnvironment.getApplication();
        AppPreference.setTrackerTemplate(get("api/clientApi/getTrackerTemplate"), context);
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /** A pulse reading the patient logged for the plan some days ago, in the app's own Pulse payload (test set-up). */
    private void logPulse(String value, long daysAgo) throws Exception {
        // The app's own Pulse payload is taken from JsonString.sendJson, and the value of its
        // first field is replaced with the reading.
        JSONObject data = new JSONObject(JsonString.sendJson).getJSONObject("Pulse");
        data.getJSONArray("fields").getJSONObject(0).put("value", value);
        // The date is now minus daysAgo days. For example, daysAgo 7 places the reading 7 ×
        // 86,400,000 = 604,800,000 ms earlier. The payload JSON is URL-encoded into the form body,
        // and packageId=701 ties the reading to the plan that openLog opens.
        RunningApp.post("api/monitorClientApi/addTrackerEntry", "trackerId=-1&trackableId=8&takenFrom=1&packageId=701&token=" + token
                + "&date=" + (System.currentTimeMillis() - daysAgo * DAY) + "&data=" + RunningApp.encode(data.toString()));
    }

    /**
     * The intent extra keyed "2" carries plan id 701, matching the packageId used by logPulse and
     * stream.
     */
    static NewRemoteMonitoringOnDashboard openLog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRemoteMonitoringOnDashboard.class).putExtra("2", "701");
        return open(NewRemoteMonitoringOnDashboard.class, intent);
    }

    /**
     * The log fragment's view exists only after the fragment is created, so the first settle waits
     * for it. The second settle waits for a non-empty adapter. The inner ListView of the
     * VerticalListView is returned, so callers can read rows from it.
     */
    static ListView logList(NewRemoteMonitoringOnDashboard dashboard) {
        settle(() -> dashboard.getFragment().getMonitoringLog().getView() != null);
        ListView list = ((VerticalListView) dashboard.getFragment().getMonitoringLog().getView().findViewById(R.id.listView)).getListViewCustom();
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * The plan's entry stream as raw JSON, up to 24 entries from offset 0. Tests check it by
     * substring, for the missed-entry id or a quoted value.
     */
    private String stream() throws Exception {
        return get("api/doctorsClientApi/getTrackerEntryStreams?patientUserId=1001&packageId=701&offset=0&max=24&timezoneOffset=0&token=" + token);
    }

    @Test
    public void logShowsReadingsAndMissedOnesAndAMissedReadingIsFilledIn() throws Exception {
        logPulse("72", 7);
        NewRemoteMonitoringOnDashboard dashboard = openLog();
        ListView list = logList(dashboard);

        // The scan covers every row. reading becomes true once any row shows "72 bpm", and
        // missedPulse keeps the last row that shows both the missing-reading text and "Pulse".
        View missedPulse = null;
        boolean reading = false;
        for (View row : rows(list)) {
            String shown = shownText(row);
            reading |= shown.contains("72 bpm");
            if (shown.contains(dashboard.getString(R.string.Tracker_reading_missing)) && shown.contains("Pulse")) {
                missedPulse = row;
            }
        }
        assertTrue(reading);
        assertNotNull(missedPulse);

        // The add icon on the missed row starts the entry screen. peekNextStartedActivity reads
        // that intent without consuming it, so follow can still open the activity afterwards.
        missedPulse.findViewById(R.id.imageViewAddIcon).performClick();
        Intent add = shadowOf(dashboard).peekNextStartedActivity();
        assertTrue(add.getBooleanExtra("ADD_MISSED_ENTRY", false));
        assertEquals("701", add.getStringExtra("MONITORING_PACKAGE_ID"));
        // The missed entry's id comes from the intent, and the backend's stream must list it
        // before it is filled in.
        String missedId = add.getStringExtra("ADD_MISSED_ENTRY_ID");
        assertTrue(stream().contains(missedId));

        AddPulseTrackerEntry entry = follow(dashboard, AddPulseTrackerEntry.class);
        RunningApp.type(entry, R.id.editTextFieldPulseRate, "76");
        RunningApp.tap(entry, R.id.saveButton);
        // stream() throws a checked Exception, so inside the wait condition it is rethrown as an
        // AssertionError. The wait ends once the missed id has left the stream.
        waitFor(() -> {
            try {
                return !stream().contains(missedId);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(stream().contains("\"value\":\"76\""));

        // Back on the log (the entry screen's result), the missed reading is gone and the new one shows.
        shadowOf(dashboard).receiveResult(add, android.app.Activity.RESULT_OK, null);
        // After the result is handed back, the log must show the new 76 bpm reading.
        settle(() -> rows(list).stream().anyMatch(row -> shownText(row).contains("76 bpm")));
    }

    /** Update tracker on the plan's dashboard: its dialog lists the plan's trackers; the Pulse entry it opens. */
    static AddPulseTrackerEntry updatePulse(NewRemoteMonitoringOnDashboard dashboard) {
        // (Tapped by finger until the plan's trackers have loaded.)
        View update = dashboard.findViewById(R.id.btnUpdateTracker);
        // The button must be shown and have a height before a tap on screen can hit it.
        settle(() -> update.isShown() && update.getHeight() > 0);
        settle(() -> {
            // Each retry taps again, until the latest dialog is a showing MultiItemListDialog.
            // Earlier taps can land before the trackers have loaded.
            RunningApp.tapOnScreen(update);
            return ShadowDialog.getLatestDialog() instanceof MultiItemListDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Laid out as it shows: the list's height is set with its parent's params.
        RunningApp.letTimePass(1);
        assertEquals(dashboard.getString(R.string.health_line_bottom_bar_update_tracker_dialog_title), RunningApp.text(dialog.getWindow().getDecorView(), R.id.lblTitle));
        ListView trackers = ((VerticalListView) dialog.findViewById(R.id.verticalRecyclerView)).getListViewCustom();
        // The plan monitors two trackers. The Pulse row is picked by its text rather than by its
        // position.
        assertEquals(2, trackers.getAdapter().getCount());
        // orElseThrow with no argument throws NoSuchElementException if no row mentions Pulse.
        View pulse = rows(trackers).stream().filter(row -> shownText(row).contains("Pulse")).findFirst().orElseThrow();
        pulse.performClick();
        return follow(dashboard, AddPulseTrackerEntry.class);
    }

    @Test
    public void updateTrackerListsThePlansTrackersAndTheOneChosenIsRecorded() throws Exception {
        // logList is called only to wait until the log has loaded before the update dialog is
        // used.
        NewRemoteMonitoringOnDashboard dashboard = openLog();
        logList(dashboard);
        AddPulseTrackerEntry entry = updatePulse(dashboard);
        // An entry opened from the dashboard carries the plan id, so the saved reading is recorded
        // under plan 701.
        assertEquals("701", entry.getIntent().getStringExtra("MONITORING_PACKAGE_ID"));
        RunningApp.type(entry, R.id.editTextFieldPulseRate, "74");
        RunningApp.tap(entry, R.id.saveButton);
        waitFor(entry::isFinishing);
        assertTrue(stream().contains("\"value\":\"74\""));
    }

    @Test
    public void aLongPressedReadingIsDeletedFromThePlanLogOnceConfirmed() throws Exception {
        // Two readings are seeded, 7 and 2 days ago, so the test can show that only the
        // long-pressed one goes.
        logPulse("72", 7);
        logPulse("88", 2);
        NewRemoteMonitoringOnDashboard dashboard = openLog();
        ListView list = logList(dashboard);
        View reading = rows(list).stream().filter(row -> shownText(row).contains("88 bpm")).findFirst().orElseThrow();

        // performLongClick returns true only when a long-click listener handled it. Idling then
        // lets the confirmation dialog show.
        assertTrue(reading.performLongClick());
        RunningApp.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.tracker_delete_dialog_title), ((TextView) confirm.findViewById(R.id.viewTextTitle)).getText().toString());
        confirm.findViewById(R.id.buttonOk).performClick();
        // Once the 88 bpm row has gone, the 72 bpm reading must still be listed.
        settle(() -> rows(list).stream().noneMatch(row -> shownText(row).contains("88 bpm")));
        assertTrue(rows(list).stream().anyMatch(row -> shownText(row).contains("72 bpm")));
        // Gone from the plan's log and from the tracker's own log alike.
        assertFalse(stream().contains("\"value\":\"88\""));
        // The tracker's own entry list, queried with trackerId=0, must also have lost the value
        // 88.
        assertFalse(get("api/monitorClientApi/getTrackerEntries?trackerId=0&offset=0&max=50&token=" + token).contains("\"value\":\"88\""));
    }

    @Test
    public void planQuestionsPageAsksTheTeamAndListsTheQuestionsAskedWithinThePlan() throws Exception {
        // A question is posted outside the plan before the dashboard opens. The plan's questions
        // page must still start empty, so questions outside the plan are not listed there.
        RunningApp.post("api/questionClientApi/addQuestion", "token=" + token + "&organizationId=9864"
                + "&doctorUuid=e5010000-0000-4000-8000-000000000501&askFor=self&isAgreedToTerms=true&attachments="
                + "&question=" + RunningApp.encode("A question outside the plan"));
        NewRemoteMonitoringOnDashboard dashboard = openLog();
        logList(dashboard);
        // The Questions tab, by finger, shows the plan's questions page.
        TabLayout tabs = RunningApp.firstOfType(dashboard.getWindow().getDecorView(), TabLayout.class);
        // Tapping tab 1 must move the ViewPager to page 1, the questions page.
        RunningApp.tapOnScreen(tabs.getTabAt(1).view);
        assertEquals(1, RunningApp.firstOfType(dashboard.getWindow().getDecorView(), ViewPager.class).getCurrentItem());
        View page = dashboard.getFragment().getQuestionListSubFragment().getView();
        ListView questions = ((VerticalListView) page.findViewById(R.id.listView)).getListViewCustom();
        settle(() -> questions.getAdapter() != null && questions.getAdapter().isEmpty());

        // The empty page's button asks within the plan: no doctor, the plan's team answers.
        settle(() -> page.findViewById(R.id.doActionButtonVList).performClick() && shadowOf(dashboard).peekNextStartedActivity() != null);
        AskNewQuestion ask = follow(dashboard, AskNewQuestion.class);
        ((SquareEditTextExt) ask.findViewById(R.id.editTextResonAskQuestion)).getEditTextCustomSquareExt().setText("My morning readings are high lately");
        // Submitting finishes the ask screen. returnResult then hands its result to the dashboard,
        // and the questions list reloads.
        RunningApp.tap(ask, R.id.submitAddQuestion);
        waitFor(ask::isFinishing);
        RunningApp.returnResult(dashboard, ask.getIntent(), ask);
        // The plan's one question and the list's footer row.
        settle(() -> questions.getAdapter().getCount() == 2);
        String shown = shownText(row(questions, 0));
        // The listed question shows its text and the plan's team as its addressee, and the shown
        // text is the message on failure.
        assertTrue(shown, shown.contains("My morning readings are high lately") && shown.contains("Asked to Cardiac care team"));

        // The action bar's menu shows the plan details page.
        RunningApp.tap(dashboard, R.id.rippleMenu);
        // The action bar's menu moves the pager to page 2.
        assertEquals(2, RunningApp.firstOfType(dashboard.getWindow().getDecorView(), ViewPager.class).getCurrentItem());

    }
}
