/*
 * Robolectric tests that drive the patient app's tracker screens against a backend that each test
 * starts and stops, with the signed-in token kept in a field. Most tests first post readings
 * straight to the backend through log, so they are back-dated by whole days. They then open a
 * screen, wait for its list rows, and check the rows' text, the chart data sets, the dialogs and
 * toasts it shows, and the entries the backend holds afterwards. Static helpers find list rows by
 * their text and read the line or pie chart in a log's first row. Entry screens come from
 * TrackerEntryTest.entryScreen and are saved by tapping their save button and waiting for them to
 * finish.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.shownText;
import static com.privonex.health.hppatient.RunningApp.rows;
import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.idle;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddPulseTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddMoodTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.settings.ui.UnitSettings;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My trackers and all trackers, a tracker's log with its graph and range, the
 * log of every tracker's entries, an entry's detail with its history and edit, deleting an entry.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerBrowseTest {
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000 = 86,400,000; the 24L makes the product a long.
     * Readings are back-dated by whole multiples of it from the current time, so 2 days ago is
     * 172,800,000 ms earlier.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The auth token of the patient signed in by setUp. It goes into every backend query these
     * tests send, so the helpers that use it are instance methods, and the static log takes it as
     * a parameter.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // The backend must run before signIn, which gets its token from it; the paid flag is set
        // before signing in.
        RunningApp.startBackend().setPaid(true);
        // Kept for the whole test; each test signs in again, so no token carries over from an
        // earlier test.
        token = RunningApp.signIn().getAuthToken();
        // Trackers are reached from home, which their tab strip reads the screen size from.
        open(ContinuousCareHome.class);
        // Runs after home opens and keeps the templates as home does when it starts.
        templates();
    }

    @After
    public void tearDown() {
        // Paired with startBackend in setUp, so each test runs against a backend it started
        // itself.
        RunningApp.stopBackend();
    }

    /** What the home screen keeps when it starts: the tracker templates (and the parsed copy is dropped). */
    static void templates() throws Exception {
        // Stores the template response text as the tracker template preference under the
        // application context.
        AppPreference.setTrackerTemplate(get("api/clientApi/getTrackerTemplate"), RuntimeEnvironment.getApplication());
        // TrackerUtils.trackers is a static field, so it would outlive a test in the same JVM;
        // nulling it here drops any parsed copy left from earlier use.
        TrackerUtils.trackers = null;
    }

    /** A reading the patient logged some days ago, in the app's own payload for the tracker (test set-up); its id. */
    static String log(String token, String trackableId, String values, long daysAgo) throws Exception {
        // Starts from a fresh parse of JsonString.sendJson on each call and takes the payload
        // named for this tracker, so earlier edits never leak in. A test passes id "8" and opens
        // that log as "Pulse".
        JSONObject data = new JSONObject(JsonString.sendJson).getJSONObject(TrackerUtils.getTrackerNameForId(trackableId));
        // Values are comma-separated, the i-th going into the i-th field. String.split drops
        // trailing empty strings, so "2.5,8.1,,,,,40," gives seven values: fields 3 to 6 get "",
        // and the eighth field keeps its template value.
        String[] each = values.split(",");
        for (int i = 0; i < each.length; i++) {
            // With more values than the template has fields, getJSONObject throws JSONException
            // and the test fails here.
            data.getJSONArray("fields").getJSONObject(i).put("value", each[i]);
        }
        // The date is now minus daysAgo × DAY, e.g. 10 days gives 864,000,000 ms earlier. The
        // payload is passed through RunningApp.encode because it goes into a form body.
        // trackerId=-1 and takenFrom=1 are the same constants the blood sugar test posts.
        String answer = RunningApp.post("api/monitorClientApi/addTrackerEntry", "trackerId=-1&trackableId=" + trackableId + "&takenFrom=1&token=" + token
                + "&date=" + (System.currentTimeMillis() - daysAgo * DAY) + "&data=" + RunningApp.encode(data.toString()));
        // The id of the new entry as the backend answers it; getString throws if the answer has no
        // "id".
        return new JSONObject(answer).getString("id");
    }

    /** Drops the screens asked for so far (e.g. the permission requests of home). */
    static void drain(Activity activity) {
        // Pops every activity started so far, idling between pops, so the next started activity
        // looked at afterwards is the one the following click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            idle();
        }
    }

    /** The last row showing this text (a log's entries come after its graph, which shows the last reading). */
    static View row(ListView list, String shown) {
        // Stays null when no row matches, which the tests use to assert that a reading is absent.
        View found = null;
        for (View row : rows(list)) {
            // A substring test: "120" also matches any row whose text merely contains those
            // digits. The loop does not stop at a match, so the last matching row wins.
            if (shownText(row).contains(shown)) {
                found = row;
            }
        }
        return found;
    }

    static ListView list(View page) {
        // The custom view wraps the real ListView, which getListViewCustom returns, and that
        // ListView is what rows and the adapter counts work on.
        return ((VerticalListView) page.findViewById(R.id.listView)).getListViewCustom();
    }

    @Test
    public void myTrackersListTheLoggedOnesAndAllTrackersListEveryGroupEachOpeningItsLog() throws Exception {
        // One pulse reading a day ago, so only Pulse counts as logged.
        log(token, "8", "72", 1);
        MyTrackersActivity screen = open(MyTrackersActivity.class);
        // Child fragment 0 is taken as the My Trackers page; the index follows the pager's page
        // order.
        ListView mine = list(screen.getFragment().getChildFragmentManager().getFragments().get(0).getView());
        waitFor(() -> row(mine, "Pulse") != null);
        // A single tracker logged gives a single row; the count comes from the adapter, not from
        // drawn children.
        assertEquals(1, mine.getAdapter().getCount());

        // The click goes to the name text view, which is where the row's tap is handled.
        row(mine, "Pulse").findViewById(R.id.textViewTrackerName).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(IndividualTrackerLogWithGraph.class.getName(), next.getComponent().getClassName());
        // The extra holds the trackable id as a string, the same "8" the reading was posted with.
        assertEquals("8", next.getStringExtra("TRACKER_ID"));

        // The tab strip turns to all trackers, as a tap on its tab does.
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Lets the pager create the third page's fragment before its view is read.
        idle();
        // Fragment 2 is the All Trackers page, the index the pager was just turned to.
        ListView all = list(screen.getFragment().getChildFragmentManager().getFragments().get(2).getView());
        waitFor(() -> row(all, "Blood Pressure") != null);
        // Group headings appear as rows of their own next to the trackers they hold.
        assertNotNull(row(all, "Vitals"));
        assertNotNull(row(all, "Symptoms"));
        row(all, "Blood Pressure").findViewById(R.id.textViewTrackerName).performClick();
        IndividualTrackerLogWithGraph log = follow(screen, IndividualTrackerLogWithGraph.class);
        // Blood Pressure opens its log with id "1", the id the range test posts its reading of 120
        // under.
        assertEquals("1", log.getIntent().getStringExtra("TRACKER_ID"));
    }

    /**
     * TYPE carries the tracker's shown name and TRACKER_ID its id, the two extras a tap in My
     * Trackers also sends.
     */
    static IndividualTrackerLogWithGraph openLog(String type, String trackableId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndividualTrackerLogWithGraph.class)
                .putExtra("TYPE", type).putExtra("TRACKER_ID", trackableId);
        return open(IndividualTrackerLogWithGraph.class, intent);
    }

    private static Calendar daysAgo(int days) {
        // Now, in the default time zone, with the time of day kept.
        Calendar day = Calendar.getInstance();
        // DAY_OF_MONTH with a negative amount rolls back across month and year ends.
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    /** Taps a date field of the graph header, the list's first row on the screen, by finger and picks the day in the date picker it opens. */
    private static void pickDate(IndividualTrackerLogWithGraph screen, ListView list, int field, Calendar day) {
        // Child 0 is the first drawn row, the graph header holding the From and To fields.
        RunningApp.tapOnScreen(list.getChildAt(0).findViewById(field));
        idle();
        // The date listener is called directly with a null picker. Calendar.MONTH is zero-based,
        // as DatePicker's callback also is, so it is passed unchanged.
        screen.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        idle();
    }

    private String entries() throws Exception {
        // The first page of at most 50 entries across all trackers, which is enough for any test
        // here.
        return get("api/monitorClientApi/getTrackerEntries?trackerId=0&offset=0&max=50&token=" + token);
    }

    @Test
    public void aTrackersLogShowsItsEntriesAndGraphAndARangeNarrowsIt() throws Exception {
        // Pulse readings 10 days and 1 day ago, so a range can drop the older one.
        log(token, "8", "72", 10);
        log(token, "8", "80", 1);
        // A blood pressure reading of 120 that must not appear in the pulse log.
        log(token, "1", "120", 1);
        IndividualTrackerLogWithGraph screen = openLog("Pulse", "8");
        ListView list = list(screen.getWindow().getDecorView());
        // The graph row plus the readings and their day rows must be there before any row is
        // searched.
        waitFor(() -> rows(list).size() > 3);
        waitFor(() -> row(list, "72 bpm") != null && row(list, "80 bpm") != null);
        // Proves the log lists only the tracker it was opened for.
        assertNull(row(list, "120"));
        View graph = rows(list).get(0);
        LineChart chart = graph.findViewById(R.id.chartTracker);
        // Only the two pulse readings are plotted in the first line.
        assertEquals(2, ((LineDataSet) chart.getData().getDataSets().get(0)).getEntryCount());

        // A range from three days ago to the last reading leaves only that reading.
        pickDate(screen, list, R.id.timeTopLayoutFromDate, daysAgo(3));
        waitFor(() -> row(list, "80 bpm") != null && row(list, "72 bpm") == null);

        // The harmless mistake: a From date after the To date.
        pickDate(screen, list, R.id.timeTopLayoutFromDate, daysAgo(0));
        assertEquals(screen.getString(R.string.error_text_form_date_greater_than_to_date), RunningApp.toast());

        // A mood graph is headed by its readings' dates: the stand-in plots each mood as a number.
        log(token, "50", "Excellent", 2);
        log(token, "50", "Depressed", 2);
        log(token, "50", "Sad", 2);
        ListView moods = list(openLog("Mood Tracker", "50").getWindow().getDecorView());
        waitFor(() -> row(moods, "Excellent") != null);
        // Each mood's row shows the mood's icon, the worst one's too.
        for (String mood : new String[]{"Depressed depressed", "Sad sad", "Excellent excellent"}) {
            ImageView icon = row(moods, mood.split(" ")[0]).findViewById(R.id.trackerTypeImage);
            // A missing drawable compares as "no icon", so a failure reports it instead of
            // throwing a NullPointerException. getCreatedFromResId gives the resource the drawable
            // was loaded from.
            assertEquals("mood_tracker_" + mood.split(" ")[1], icon.getDrawable() == null ? "no icon"
                    : screen.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()));
        }
        // The From date shows the readings' day in the dd MMM yyyy pattern of the default locale.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date(System.currentTimeMillis() - 2 * DAY)),
                RunningApp.text(rows(moods).get(0), R.id.editTextFromDate));
        // Its pie gives each mood the colour named for it.
        PieDataSet slices = ((PieChart) rows(moods).get(0).findViewById(R.id.pieChartTracker)).getData().getDataSets().get(0);
        for (int i = 0; i < slices.getEntryCount(); i++) {
            // getIdentifier looks up a colour resource named exactly like the slice's label. If
            // there is none it returns 0, and getColor(0) then throws Resources.NotFoundException.
            int named = screen.getResources().getIdentifier(slices.getValues().get(i).getLabel(), "color", screen.getPackageName());
            assertEquals(screen.getColor(named), (int) slices.getColors().get(i));
        }
    }

    /** The mood the entry shows: its word, its icon and its note's caption. */
    private static String mood(Activity screen) {
        ImageView icon = screen.findViewById(R.id.imageViewSmilySingle);
        return RunningApp.text(screen, R.id.textViewSmilyText) + " " + screen.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId())
                + " " + ((SquareEditTextExt) screen.findViewById(R.id.editTextNotes)).getTextViewInfoText().getText();
    }

    /** Drags the mood entry's seek bar to a point and lets go; the mood the screen then shows. */
    private static String moodAt(Activity screen, int progress) {
        SeekBar bar = screen.findViewById(R.id.seekBarCustomSingleColor);
        // setProgress on its own only moves the bar. The listener's onStopTrackingTouch is called
        // next, as a release of the finger would, so the screen picks its mood.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        return mood(screen);
    }

    @Test
    public void theMoodEntrySavesTheMoodItShowsUpToTheFarEnd() throws Exception {
        // Keeps the mood each screen showed before saving, in the order saved.
        List<String> shown = new ArrayList<>();
        // The first is saved as the screen opens, the others after a drag to 30, 90 and the far end.
        for (int at : new int[]{0, 30, 90, 100}) {
            // A fresh entry screen for each reading, so no state carries over from the one saved
            // before.
            Activity screen = TrackerEntryTest.entryScreen("50");
            shown.add(at == 0 ? mood(screen) : moodAt(screen, at));
            RunningApp.tap(screen, R.id.saveButton);
            // A saved screen finishes itself, and waiting for that lets the post reach the backend
            // before the next round.
            waitFor(screen::isFinishing);
        }
        assertEquals(List.of("Depressed mood_tracker_awful I feel depressed", "Sad mood_tracker_sad I feel sad",
                "Happy mood_tracker_happy I feel happy", "Excellent mood_tracker_excellent I feel excellent"), shown);
        // Keeps only the mood word, the form the backend stores as the first field's value.
        shown.replaceAll(each -> each.split(" ")[0]);
        List<String> saved = new ArrayList<>();
        // Reads the first page of the backend's entries, which holds all four readings.
        JSONArray all = new JSONObject(entries()).getJSONArray("entries");
        for (int i = 0; i < all.length(); i++) {
            saved.add(all.getJSONObject(i).getJSONObject("data").getJSONArray("fields").getJSONObject(0).getString("value"));
        }
        // containsAll ignores order, and the size check rules out extra or duplicate entries.
        assertTrue(saved.toString(), saved.containsAll(shown) && saved.size() == 4);
    }

    @Test
    public void anEditedMoodReopensOnItsSavedMoodAndKeepsItWhenOnlyTheNoteChanges() throws Exception {
        Activity entry = TrackerEntryTest.entryScreen("50");
        // Progress 80 shows Happy, the mood the edit screen must reopen on.
        moodAt(entry, 80);
        RunningApp.tap(entry, R.id.saveButton);
        waitFor(entry::isFinishing);
        IndividualTrackerLogWithGraph screen = openLog("Mood Tracker", "50");
        ListView list = list(screen.getWindow().getDecorView());
        waitFor(() -> row(list, "Happy") != null);
        // Clears the activities started so far, so follow sees the detail screen the tap starts.
        drain(screen);
        row(list, "Happy").performClick();
        TrackerDetailViewWithHistory detail = follow(screen, TrackerDetailViewWithHistory.class);
        // Waits until the history heading row has come, so the detail has loaded before the edit
        // menu is used.
        waitFor(() -> row(list(detail.getWindow().getDecorView()), detail.getString(R.string.tracker_trackerentry_history)) != null);

        // The ripple menu opens the edit screen for this entry.
        RunningApp.tap(detail, R.id.rippleMenu);
        AddMoodTrackerEntry edit = follow(detail, AddMoodTrackerEntry.class);
        assertEquals("Happy mood_tracker_happy I feel happy", mood(edit));
        // Only the note changes; the seek bar is not touched.
        TrackerEntryTest.write(edit, R.id.editTextNotes, "After a walk");
        RunningApp.tap(edit, R.id.saveButton);
        waitFor(edit::isFinishing);
        // Entry 0 is read because the edited mood is the only entry this test creates.
        JSONObject saved = new JSONObject(entries()).getJSONArray("entries").getJSONObject(0).getJSONObject("data");
        // Note and mood are joined into one string, so a failure shows both.
        assertEquals("After a walk / Happy", saved.getString("note") + " / " + saved.getJSONArray("fields").getJSONObject(0).getString("value"));
    }

    /** The patient's weight unit setting as the backend holds it (1 kg, 2 lbs). */
    private String weightUnit() {
        try {
            // Reads the userSettings weight value from the backend, e.g. "1" for kg or "2" for
            // lbs.
            return new JSONObject(get("api/getUnitSettingsUsingToken?token=" + token)).getJSONObject("userSettings").getString("weight");
        } catch (Exception e) {
            // Checked exceptions are rethrown as AssertionError, so this can be called inside the
            // waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    /** Opens the weight entry and picks a unit in its unit list, which saves it as the patient's setting. */
    private Activity weightEntryIn(String unit, String code) {
        // Trackable "2" is the weight tracker.
        Activity screen = TrackerEntryTest.entryScreen("2");
        // Tapping the drop-down's label opens its list of units in a dialog.
        screen.findViewById(R.id.dropDownUnit).findViewById(R.id.textViewChoseLabelDropDown).performClick();
        idle();
        // The dialog just shown is the latest one, and listView2 holds its units.
        ListView units = ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
        for (int i = 0; i < units.getAdapter().getCount(); i++) {
            if (units.getAdapter().getItem(i).toString().equals(unit)) {
                // The row view comes from the adapter, and its position is passed as both position
                // and id. The loop does not break, so any unit shown with the same text is clicked
                // too.
                units.performItemClick(units.getAdapter().getView(i, null, units), i, i);
            }
        }
        // Returns only once the backend holds the new unit code, e.g. "lbs" is stored as "2".
        waitFor(() -> code.equals(weightUnit()));
        return screen;
    }

    private static void saveWeight(Activity screen, String value) {
        // Types into the first value field and saves; the caller's screen must be an open entry
        // screen.
        RunningApp.type(screen, R.id.editTextFieldOne, value);
        RunningApp.tap(screen, R.id.saveButton);
        waitFor(screen::isFinishing);
    }

    /** What signing in keeps: the patient's unit settings (kg, mmol/L ...). */
    private void keepUnitSettings() throws Exception {
        // Stores only the userSettings object as text in the unit-settings preference under the
        // application context.
        AppPreference.setUserUnitSettings(new JSONObject(get("api/getUnitSettingsUsingToken?token=" + token))
                .getJSONObject("userSettings").toString(), RuntimeEnvironment.getApplication());
    }

    @Test
    public void weightReadingsKeepTheUnitTheyWereEnteredInAcrossAUnitSwitch() throws Exception {
        // The unit settings must be kept before the first entry screen opens.
        keepUnitSettings();
        // Saved in the starting unit, kg.
        saveWeight(TrackerEntryTest.entryScreen("2"), "72.4");
        // The unit list switches the setting to lbs before 161 is typed.
        saveWeight(weightEntryIn("lbs", "2"), "161");
        ListView inLb = list(openLog("Weight", "2").getWindow().getDecorView());
        waitFor(() -> row(inLb, "161 lbs") != null && row(inLb, "72.4 kg") != null);
        // The graph plots both readings in the unit set.
        assertEquals(List.of(159.6f, 161f), plotted(inLb));

        // The unit is switched back to kg and the screen is left without saving a reading.
        weightEntryIn("kg", "1").onBackPressed();
        ListView inKg = list(openLog("Weight", "2").getWindow().getDecorView());
        waitFor(() -> row(inKg, "161 lbs") != null && row(inKg, "72.4 kg") != null);
        // In kg, 161 lbs is plotted as 73 (161 ÷ 2.2046 ≈ 73.03), while 72.4 stays as typed.
        assertEquals(List.of(72.4f, 73f), plotted(inKg));
    }

    /** Picks the temperature and cholesterol units on the Settings › Units screen and saves them. */
    private static void setUnits(String temperature, String cholesterol) {
        UnitSettings units = open(UnitSettings.class);
        // Waits until the temperature drop-down shows text, so the choices are made after the
        // screen has filled its drop-downs.
        waitFor(() -> !((DropDownView) units.findViewById(R.id.dropDownTemperatureUnit)).getText().isEmpty());
        RunningApp.choose(units.findViewById(R.id.dropDownTemperatureUnit), temperature);
        RunningApp.choose(units.findViewById(R.id.dropDownCholesterolUnit), cholesterol);
        // Both units are saved together by the one save button; the screen then finishes.
        RunningApp.tap(units, R.id.saveButton);
        waitFor(units::isFinishing);
    }

    /** The values the first line of a tracker's graph plots, smallest first, once its log has come. */
    private static List<Float> plotted(String type, String trackableId) {
        ListView log = list(openLog(type, trackableId).getWindow().getDecorView());
        // More than two rows means the graph row and at least one reading row have come, so the
        // chart holds data.
        waitFor(() -> rows(log).size() > 2);
        return plotted(log);
    }

    @Test
    public void temperatureAndCholesterolReadingsOfBothUnitsArePlottedInTheUnitSetBeforeAndAfterASwitch() throws Exception {
        // 37.2 °C and 188 mg/dL are logged three days ago, before the switch.
        log(token, "43", "37.2", 3);
        log(token, "7", "188", 3);
        // Readings after this are logged in °F and mmol/L.
        setUnits("°F", "mmol/L");
        log(token, "43", "100.4", 2);
        log(token, "7", "5.2", 2);
        // 37.2 °C shows as 99 °F (37.2 × 1.8 + 32 = 98.96), plotted next to 100.4.
        assertEquals(List.of(99f, 100.4f), plotted("Temperature", "43"));
        // 188 mg/dL shows as 4.9 mmol/L (188 ÷ 38.67 ≈ 4.86), next to 5.2.
        assertEquals(List.of(4.9f, 5.2f), plotted("Cholesterol", "7"));

        setUnits("°C", "mg/dL");
        // Back in °C, 100.4 °F shows as 38 ((100.4 − 32) ÷ 1.8).
        assertEquals(List.of(37.2f, 38f), plotted("Temperature", "43"));
        // Back in mg/dL, 5.2 mmol/L shows as 201.1 (5.2 × 38.67 ≈ 201.08).
        assertEquals(List.of(188f, 201.1f), plotted("Cholesterol", "7"));
    }

    /** The values of the first line in the graph of a tracker's log, smallest first. */
    private static List<Float> plotted(ListView log) {
        List<Float> values = new ArrayList<>();
        // Takes only data set 0 of the chart in the log's first row, the graph row; the Y of each
        // point is its value.
        for (Entry point : ((LineDataSet) ((LineChart) rows(log).get(0).findViewById(R.id.chartTracker)).getData().getDataSets().get(0)).getValues()) {
            values.add(point.getY());
        }
        // A null comparator sorts in natural order, smallest first, so the order of readings in
        // time does not matter.
        values.sort(null);
        return values;
    }

    /** Picks a test result on a choice entry screen; whether the value field then shows, and its hint. */
    private static String pickResult(Activity screen, int option) {
        ((RadioButtonCustom) screen.findViewById(option)).getRadioButton().performClick();
        // A visible field yields its hint, e.g. "Ketone Level"; a field that is not visible yields
        // "(hidden)".
        RunningApp.letTimePass(1);
        TextView value = screen.findViewById(R.id.txtValue);
        return value.getVisibility() == View.VISIBLE ? value.getHint().toString() : "(hidden)";
    }

    /** Picks a result on a choice tracker's entry, enters a value and saves; the heading and value hint it showed. */
    private static String enter(String trackableId, int option, String value) {
        Activity screen = TrackerEntryTest.entryScreen(trackableId);
        // The heading is read first, then the result is picked, giving e.g. "Test Result / Ketone
        // Level".
        String shown = RunningApp.text(screen, R.id.lblTestResult) + " / " + pickResult(screen, option);
        // The value is typed only after the pick has made the field show.
        RunningApp.type(screen, R.id.txtValue, value);
        RunningApp.tap(screen, R.id.saveButton);
        waitFor(screen::isFinishing);
        return shown;
    }

    /** The names of the lines in the graph of a tracker's log. */
    private static List<String> legend(ListView log) {
        List<String> names = new ArrayList<>();
        // Labels are collected in the chart's data-set order, the order the legend expects.
        for (Object line : ((LineChart) rows(log).get(0).findViewById(R.id.chartTracker)).getData().getDataSets()) {
            names.add(((LineDataSet) line).getLabel());
        }
        return names;
    }

    @Test
    public void aKetoneValueAUrineGlucoseValueAndAUrineVolumeAreEnteredUnderWordedHeadingsListedAndGraphedInWords() throws Exception {
        keepUnitSettings();
        // Trackables 51, 53 and 54 are the blood ketone, urine glucose and urine output trackers,
        // each opened below under those names.
        assertEquals("Test Result / Ketone Level", enter("51", R.id.rad3, "1.5"));
        assertEquals("Test Result / Glucose Level", enter("53", R.id.rad3, "50"));
        assertEquals("Urine Output / Volume", enter("54", R.id.rad2, "900"));

        ListView ketones = list(openLog("Blood Ketone", "51").getWindow().getDecorView());
        // The log reads the picked result in words, then the value with its unit.
        waitFor(() -> row(ketones, "Positive - 1.5 mmol/L") != null);
        assertEquals(List.of("Test Result", "Ketone Level"), legend(ketones));
        ListView glucose = list(openLog("Urine Glucose", "53").getWindow().getDecorView());
        waitFor(() -> row(glucose, "Positive - 50 mg/dL") != null);
        assertEquals(List.of("Test Result", "Glucose Level"), legend(glucose));
        ListView volumes = list(openLog("Urine Output", "54").getWindow().getDecorView());
        waitFor(() -> row(volumes, "900 ml") != null);
        // The urine output's lines are named after the tracker and the volume.
        assertEquals(List.of("Urine Output", "Volume"), legend(volumes));
    }

    @Test
    public void thirstsQuantityAndAppetitesSeverityAreAskedForOnTheirChoicesSavedAndListed() throws Exception {
        Activity thirst = TrackerEntryTest.entryScreen("55");
        // The radio button is tapped by finger rather than clicked, as a patient would.
        RunningApp.tapOnScreen(((RadioButtonCustom) thirst.findViewById(R.id.rad2)).getRadioButton());
        RunningApp.letTimePass(1);
        // isShown needs the field and every parent to be visible.
        assertTrue("Thirst asks for no quantity", thirst.findViewById(R.id.txtValue).isShown());
        RunningApp.type(thirst, R.id.txtValue, "1500");
        RunningApp.tapOnScreen(thirst.findViewById(R.id.saveButton));
        waitFor(thirst::isFinishing);

        Activity appetite = TrackerEntryTest.entryScreen("56");
        RunningApp.tapOnScreen(((RadioButtonCustom) appetite.findViewById(R.id.rad2)).getRadioButton());
        RunningApp.letTimePass(1);
        SeekBar severity = RunningApp.firstOfType(appetite.findViewById(R.id.seekBar), SeekBar.class);
        // The severity bar must be shown and its layout drawn at full alpha 1, not faded.
        assertTrue("Appetite asks for no severity", severity.isShown() && appetite.findViewById(R.id.lytSeekbar).getAlpha() == 1);
        // Progress 70 reads back as Moderate in the log below.
        severity.setProgress(70);
        // Released by hand so the screen takes the value, as in moodAt.
        shadowOf(severity).getOnSeekBarChangeListener().onStopTrackingTouch(severity);
        RunningApp.tapOnScreen(appetite.findViewById(R.id.saveButton));
        waitFor(appetite::isFinishing);

        ListView thirstLog = list(openLog("Thirst", "55").getWindow().getDecorView());
        // The row text is matched with its line break, so the word and the quantity must sit on
        // consecutive lines.
        waitFor(() -> rows(thirstLog).stream().anyMatch(row -> shownText(row).contains("Thirst: Increased\n1500 ")));
        ListView appetiteLog = list(openLog("Appetite", "56").getWindow().getDecorView());
        waitFor(() -> rows(appetiteLog).stream().anyMatch(row -> shownText(row).contains("Appetite: Increased\nModerate ")));
    }

    @Test
    public void thyroidReadingsReadInWordsInTheLogTheGraphAndTheHistory() throws Exception {
        // Eight thyroid fields, with Total T4 second and the anti-thyroglobulin antibody seventh;
        // the empty values stay unfilled.
        log(token, "9", "2.5,8.1,,,,,40,", 1);
        IndividualTrackerLogWithGraph screen = openLog("Thyroid", "9");
        ListView list = list(screen.getWindow().getDecorView());
        waitFor(() -> row(list, "Total T4: 8.1") != null);
        assertNotNull(row(list, "Anti-thyroglobulin antibody: 40"));
        // The graph names a line for every field, even those left empty.
        assertEquals(List.of("TSH", "Total T4", "Free T4", "Total T3", "Free T3", "Thyroglobulin", "Anti-thyroglobulin antibody",
                "TPOAb (anti-TPO antibody)"), legend(list));

        // The history lists only the filled fields, each on its own line.
        assertTrue(detail(screen, list, "Total T4: 8.1").contains("TSH: 2.5\nTotal T4: 8.1\nAnti-thyroglobulin antibody: 40"));
    }

    @Test
    public void bloodSugarReadingsKeptWithoutTheLaterInsulinFieldsAreListed() throws Exception {
        // Readings kept with only their first fields (test set-up): reading type, reading, time, date and method,
        // and with the insulin and the time it was taken at.
        for (String[] values : new String[][]{{"Fasting", "110", "08:00 AM", "05-03-2020", "Glucometer"},
                {"Post Meal", "140", "01:00 PM", "05-03-2020", "Glucometer", "4", "12:30 PM"}}) {
            // The Blood Sugar payload of the template, fresh for each reading.
            JSONObject data = new JSONObject(JsonString.sendJson).getJSONObject("Blood Sugar");
            JSONArray fields = new JSONArray();
            // A new fields array is built, so the reading keeps only its first five or seven
            // fields.
            for (int i = 0; i < values.length; i++) {
                // JSONObject.put returns the same object, so each template field is added with its
                // value set.
                fields.put(data.getJSONArray("fields").getJSONObject(i).put("value", values[i]));
            }
            RunningApp.post("api/monitorClientApi/addTrackerEntry", "trackerId=-1&trackableId=3&takenFrom=1&token=" + token
                    + "&date=" + (System.currentTimeMillis() - DAY) + "&data=" + RunningApp.encode(data.put("fields", fields).toString()));
        }
        ListView list = list(openLog("Blood Sugar", "3").getWindow().getDecorView());
        // Both shortened readings must be listed, with their type and method in brackets.
        waitFor(() -> row(list, "[Fasting/Glucometer]") != null && row(list, "[Post Meal/Glucometer]") != null);
    }

    /** Opens the detail of the log's row showing this text; what all its rows show once its history has come. */
    private static String detail(IndividualTrackerLogWithGraph screen, ListView log, String shown) {
        // Clears the earlier starts, so follow sees the detail screen the click opens.
        drain(screen);
        row(log, shown).performClick();
        TrackerDetailViewWithHistory detail = follow(screen, TrackerDetailViewWithHistory.class);
        ListView rows = list(detail.getWindow().getDecorView());
        // The history heading row marks that the detail's history has come.
        waitFor(() -> row(rows, detail.getString(R.string.tracker_trackerentry_history)) != null);
        // Row texts are joined without a separator, so a field's value and the next row's text
        // meet directly.
        return String.join("", rows(rows).stream().map(RunningApp::shownText).toList());
    }

    @Test
    public void oxygenThirstAndSymptomFieldsReadInWordsInTheGraphsAndTheHistoryAndAScaleIsPlottedFromNoneAtZero() throws Exception {
        // Oxygen and thirst readings carry a word first and a number second, matching their
        // legends below.
        log(token, "15", "At rest,97", 1);
        log(token, "55", "Increased,1500", 1);
        log(token, "62", "2", 1);
        // A headache at 0 two days ago, next to the 2 logged a day ago.
        log(token, "62", "0", 2);
        log(token, "71", "3", 1);
        IndividualTrackerLogWithGraph oxygen = openLog("Oxygen Level", "15");
        ListView oxygenLog = list(oxygen.getWindow().getDecorView());
        waitFor(() -> row(oxygenLog, "At rest/97") != null);
        assertEquals(List.of("Reading Method", "SpO2 Level"), legend(oxygenLog));
        assertTrue(detail(oxygen, oxygenLog, "At rest/97").contains("Reading Method: At rest\nSpO2 Level: 97"));

        IndividualTrackerLogWithGraph thirst = openLog("Thirst", "55");
        ListView thirstLog = list(thirst.getWindow().getDecorView());
        waitFor(() -> row(thirstLog, "1500") != null);
        assertEquals(List.of("Thirst", "Quantity"), legend(thirstLog));
        assertTrue(detail(thirst, thirstLog, "1500").contains("Thirst: Increased\nQuantity: 1500"));

        ListView headache = list(openLog("Headache", "62").getWindow().getDecorView());
        // The severity 2 reads as Moderate in the list.
        waitFor(() -> row(headache, "Moderate") != null);
        assertEquals(List.of("Severity"), legend(headache));
        // Its scale is plotted from None at 0.
        assertEquals(List.of(0f, 2f), plotted(headache));
        // Episodes are counted in a pie, whose slices are named by the episodes' word.
        ListView episodes = list(openLog("Hypoglycemia Episode", "71").getWindow().getDecorView());
        waitFor(() -> row(episodes, "More") != null);
        PieChart pie = rows(episodes).get(0).findViewById(R.id.pieChartTracker);
        // The first slice's label is the episode's word, here "More" for the value 3.
        assertEquals("More", pie.getData().getDataSets().get(0).getValues().get(0).getLabel());
    }

    @Test
    public void theLogOfAllEntriesOpensAnEntrysDetailWithItsHistoryAndTheEditIsSaved() throws Exception {
        // Pulse 72 and weight 70 are logged on different days.
        log(token, "8", "72", 2);
        log(token, "2", "70", 1);
        MyTrackersActivity trackers = open(MyTrackersActivity.class);
        // Child fragment 1 is taken as the log of every tracker's entries.
        ListView all = list(trackers.getFragment().getChildFragmentManager().getFragments().get(1).getView());
        waitFor(() -> rows(all).size() > 3);
        // Both trackers' readings show in the one list.
        waitFor(() -> row(all, "72 bpm") != null && row(all, "70 kg") != null);

        drain(trackers);
        row(all, "72 bpm").performClick();
        TrackerDetailViewWithHistory detail = follow(trackers, TrackerDetailViewWithHistory.class);
        ListView shown = list(detail.getWindow().getDecorView());
        waitFor(() -> row(shown, detail.getString(R.string.tracker_trackerentry_history)) != null);
        // The detail rows name the field before its value.
        assertNotNull(row(shown, "Pulse: 72"));

        RunningApp.tap(detail, R.id.rippleMenu);
        AddPulseTrackerEntry edit = follow(detail, AddPulseTrackerEntry.class);
        // The edit screen opens with the saved pulse rate filled in.
        assertEquals("72", ((TextView) edit.findViewById(R.id.editTextFieldPulseRate)).getText().toString());
        RunningApp.type(edit, R.id.editTextFieldPulseRate, "76");
        RunningApp.tap(edit, R.id.saveButton);
        waitFor(edit::isFinishing);
        assertTrue(entries().contains("\"value\":\"76\""));
        // No entry keeps the old value, so the edit replaced the reading instead of adding a new
        // one.
        assertFalse(entries().contains("\"value\":\"72\""));
        // Index 1 of the backend's list, in the order it answers, is taken as the edited pulse
        // entry.
        String id = new JSONObject(entries()).getJSONArray("entries").getJSONObject(1).getString("id");
        // The entry's details must include the word Updated after the edit.
        assertTrue(get("api/monitorClientApi/getTrackerDetails?entryId=" + id + "&token=" + token).contains("Updated"));
    }

    @Test
    public void deletingAnEntryFromATrackersLogRemovesIt() throws Exception {
        // Two pulse readings, so one row is left after the delete.
        log(token, "8", "72", 2);
        log(token, "8", "88", 1);
        IndividualTrackerLogWithGraph screen = openLog("Pulse", "8");
        ListView list = list(screen.getWindow().getDecorView());
        waitFor(() -> row(list, "88 bpm") != null);
        // A long press on the row opens the delete confirmation.
        row(list, "88 bpm").performLongClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog must carry the delete title before it is confirmed.
        assertEquals(screen.getString(R.string.tracker_delete_dialog_title), ((TextView) confirm.findViewById(R.id.viewTextTitle)).getText().toString());
        // OK sends the delete to the backend.
        confirm.findViewById(R.id.buttonOk).performClick();
        // The open log reloads itself once the backend has deleted the entry: graph, day and one row.
        // (The wait counts rows without drawing them: drawing the last row asks for the next page,
        // and a page request in flight makes the app drop the reload's answer.)
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The reloaded list no longer holds the deleted reading but keeps the other one.
        assertNull(row(list, "88 bpm"));
        assertNotNull(row(list, "72 bpm"));
        // The backend no longer holds the deleted value either.
        assertFalse(entries().contains("\"value\":\"88\""));
    }

    @Test
    public void theSwitchOnATrackersGraphShowsItOnTheDashboardOnceConfirmed() throws Exception {
        log(token, "8", "72", 1);
        IndividualTrackerLogWithGraph screen = openLog("Pulse", "8");
        ListView list = list(screen.getWindow().getDecorView());
        waitFor(() -> row(list, "72 bpm") != null);
        // The header row's own switch class, not the platform one, so the name is written out in
        // full.
        com.privonex.health.hppatient.customview.switchview.Switch shown = list.getChildAt(0).findViewById(R.id.switchShowInDBrd);
        // A tracker not yet on the dashboard starts switched off.
        assertFalse(shown.isChecked());
        shown.performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The dialog names the tracker before the enable message.
        assertTrue(shownText(confirm.getWindow().getDecorView()).contains("Pulse " + screen.getString(R.string.tracker_graph_will_be_displayed_dialog_title_enable)));
        confirm.findViewById(R.id.buttonOk).performClick();
        // The default-trackers preference must gain an entry of type 8 once the dialog is
        // confirmed.
        waitFor(() -> AppPreference.getDefaultTrackers(screen).contains("\"trackerType\":\"8\""));
        // The switch reads as on once the change has been confirmed and kept.
        assertTrue(shown.isChecked());
    }
}
