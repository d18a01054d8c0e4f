/*
 * Records entries on tracker entry screens under Robolectric, and checks the cases where a screen
 * refuses a save or must still allow one. setUp starts the backend, marks the account paid, signs
 * in, opens the home screen and loads the templates; tearDown stops the backend after each test.
 * entryScreen builds each screen from the intent IntentFactory gives for a tracker id. record
 * fills the screen through a callback, presses save, waits for the screen to finish and reads back
 * the one stored entry through stored. Several tests swap backend routes to answer with errors or
 * without a status, and then check what the screen does with that answer.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.validationMessage;
import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.tap;
import static com.privonex.health.hppatient.RunningApp.type;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddMoodTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField.AddTrackerChoiceWithSingleFieldActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import hpbackend.Backend;
import hpbackend.Json;
import hpbackend.Reply;

/**
 * Recording an entry on each entry screen the IntentFactory routes trackers to (one
 * tracker per screen), each through the real screen to the backend stand-in; then the checks the
 * entries rest on (order of the readings, template limits, mandatory fields, future dates).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerEntryTest {
    /**
     * Auth token from signing in; every direct backend query in these tests, for entries or unit
     * settings, passes it as a query parameter.
     */
    private String token;
    /**
     * Kept so tests can mark the account paid, read a route's current handler and replace the
     * handlers for adding entries or setting units.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = RunningApp.startBackend();
        // Set before signIn, so the paid state is already in place when the session starts.
        backend.setPaid(true);
        token = RunningApp.signIn().getAuthToken();
        open(ContinuousCareHome.class);
        TrackerBrowseTest.templates();
    }

    @After
    public void tearDown() {
        // Paired with startBackend in setUp and run once per test, whether it passes or fails.
        RunningApp.stopBackend();
    }

    /**
     * The entry screen the app opens for this tracker, as the "+" of its log opens it: with the file picker
     * where the tracker takes attachments (Skin Condition and ECG as seeded, Haemoglobin as one that would).
     */
    static Activity entryScreen(String trackableId) {
        // The intent is built the way a tracker log's "+" would build it. The factory picks the
        // screen class, TYPE carries the tracker's name, TRACKER_ID carries the id, and
        // HAS_ATTACHMENT is true only for ids "10", "21" and "52". For example, "21" gives true
        // and "8" gives false.
        Intent intent = new IntentFactory(RuntimeEnvironment.getApplication()).getTrackerIntent(trackableId)
                .putExtra("TYPE", TrackerUtils.getTrackerNameForId(trackableId)).putExtra("TRACKER_ID", trackableId)
                .putExtra("HAS_ATTACHMENT", Arrays.asList("10", "21", "52").contains(trackableId));
        try {
            // The factory's intent names its target only by class name, so the class is loaded by
            // that name and narrowed to Activity before opening. A class that is not an Activity
            // makes asSubclass throw.
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Fills and saves the tracker's entry screen; the stored entry's field values, in order. */
    private JSONArray record(String trackableId, Consumer<Activity> fill) throws Exception {
        Activity screen = entryScreen(trackableId);
        fill.accept(screen);
        // Only after the screen is finishing is the entry read. A save that validation refuses
        // never finishes the screen, so record is meant only for saves expected to succeed.
        RunningApp.tapOnScreen(screen.findViewById(R.id.saveButton));
        waitFor(screen::isFinishing);
        // Tests check these fields by index, in the order the screen sent them.
        return stored(trackableId).getJSONObject("data").getJSONArray("fields");
    }

    /** The one entry the backend holds, checked to be of this tracker. */
    private JSONObject stored(String trackableId) throws Exception {
        // The query always passes trackerId=0. Which tracker the entry belongs to is checked from
        // its own trackableId below, not through the query.
        JSONArray entries = new JSONObject(get("api/monitorClientApi/getTrackerEntries?trackerId=0&token=" + token))
                .getJSONArray("entries");
        // Exactly one entry must exist. A save sent twice, or a save that never arrived, fails
        // here rather than in the caller.
        assertEquals(1, entries.length());
        assertEquals(trackableId, entries.getJSONObject(0).getString("trackableId"));
        return entries.getJSONObject(0);
    }

    /** A reading time some days and hours ago, as the date fields show it. */
    private static String ago(int days, int hours) {
        // days * 24L makes the arithmetic long, so large day counts cannot overflow int. For
        // example, ago(1, 8) steps back 32 hours, which is 115,200,000 ms. The pattern uses a
        // 12-hour clock with an AM/PM marker and the default locale's month abbreviations.
        return new SimpleDateFormat("dd/MMM/yyyy hh:mm a").format(new Date(System.currentTimeMillis() - (days * 24L + hours) * 3600_000L));
    }

    /** Attaches a photo through the screen's upload view, by finger, and waits until it is uploaded. */
    private static void attach(Activity screen) {
        // Looks up the view from the screen first, so the wait below can poll this same instance's
        // completed-upload counter.
        FileUploadView upload = screen.findViewById(R.id.fileUploadView);
        RunningApp.tapOnScreen(upload.findViewById(R.id.touchArea));
        try {
            // Runs the gallery pick after the touch area is tapped, since the tap is what starts
            // the pick.
            RunningApp.pickFromGallery(screen, "report.jpg");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Returns only once one upload is counted, so a save that follows already has the file.
        // The check is == 1, so attach suits one photo per screen.
        waitFor(() -> upload.UPLOAD_IMAGE_COUNT_COMPLETED == 1);
    }

    /** Types into a field, a plain edit text or the square edit box some screens use. */
    static void write(Activity screen, int id, String text) {
        // The square box wraps its own edit text. Text is set on that inner view, and idle then
        // lets any work that setting it queued run before the caller moves on.
        if (screen.findViewById(id) instanceof SquareEditTextExt) {
            ((SquareEditTextExt) screen.findViewById(id)).getEditTextCustomSquareExt().setText(text);
            RunningApp.idle();
        } else {
            type(screen, id, text);
        }
    }

    private static String value(JSONArray fields, int i) throws Exception {
        // A missing index or "value" key makes getString throw JSONException, which fails the
        // test.
        return fields.getJSONObject(i).getString("value");
    }

    @Test
    public void bloodPressure() throws Exception {
        JSONArray fields = record("1", s -> {
            type(s, R.id.editTextFieldSystolic, "128");
            type(s, R.id.editTextFieldDiastolic, "84");
        });
        // The reading order is systolic at index 0, then diastolic at index 1.
        assertEquals("128", value(fields, 0));
        assertEquals("84", value(fields, 1));
    }

    @Test
    public void bloodSugar() throws Exception {
        JSONArray fields = record("3", s -> type(s, R.id.editTextFieldBloodSugerReading, "110"));
        // Only the presence of the reading is checked, not its position. The message shows the
        // whole array if it is missing.
        assertTrue(fields.toString(), fields.toString().contains("110"));
    }

    @Test
    public void exercise() throws Exception {
        JSONArray fields = record("4", s -> type(s, R.id.editTextFieldDuration, "30"));
        // The quotes make the match a whole JSON string "30", so a number 30 or a string such as
        // "300" would not satisfy it.
        assertTrue(fields.toString(), fields.toString().contains("\"30\""));
    }

    @Test
    public void food() throws Exception {
        JSONArray fields = record("6", s -> {
            write(s, R.id.editTextFoodIntake, "Rice and dal");
            write(s, R.id.editTextFluidIntake, "2 glasses");
        });
        assertEquals("Rice and dal", value(fields, 0));
        assertEquals("2 glasses", value(fields, 1));
    }

    @Test
    public void cholesterol() throws Exception {
        JSONArray fields = record("7", s -> {
            // usual readings, each within its own template limits (Total 50-600, HDL 10-200)
            type(s, R.id.editTextTotalCholesterol, "205");
            type(s, R.id.editTextHDL_C, "48");
        });
        assertEquals("205", value(fields, 0));
        assertEquals("48", value(fields, 1));
    }

    /** An HDL reading above the HDL limit (200) is refused, though the total's limit (600) would take it. */
    @Test
    public void anHdlReadingAboveItsOwnLimitIsRefused() throws Exception {
        // Opened without record, because this save must not finish the screen.
        Activity cholesterol = entryScreen("7");
        type(cholesterol, R.id.editTextTotalCholesterol, "205");
        type(cholesterol, R.id.editTextHDL_C, "250");
        tap(cholesterol, R.id.saveButton);
        // The error sits on the HDL field itself, while the total of 205 stays within its range.
        assertEquals(cholesterol.getString(R.string.error_value_greater), validationMessage(cholesterol, R.id.editTextHDL_C));
        // Lets any queued work run before the backend count is read, so a request posted late
        // would still be counted.
        RunningApp.idle();
        assertEquals(0, new JSONObject(get("api/monitorClientApi/getTrackerEntries?trackerId=0&token=" + token)).getInt("count"));
    }

    /** A cholesterol unit the server refuses leaves the labels at the unit the readings are still checked in. */
    @Test
    public void aRefusedCholesterolUnitKeepsItsLabels() throws Exception {
        // Loads the server's unit settings into preferences, as signing in would, so the unit
        // dropdown has settings to work from.
        AppPreference.setUserUnitSettings(new JSONObject(get("api/getUnitSettingsUsingToken?token=" + token))
                .getJSONObject("userSettings").toString(), RuntimeEnvironment.getApplication());
        // Every request to change units is answered with an error from here on.
        backend.route("POST", "/api/setUnitSettingsUsingToken", req -> Reply.error("Unit settings cannot be changed now"));
        Activity cholesterol = entryScreen("7");
        RunningApp.choose(cholesterol.findViewById(R.id.dropDownCholesterolUnit), "mmol/L");
        // Waits for the refused request, then lets its reply be handled, before the label is read.
        RunningApp.waitForRequests();
        RunningApp.idle();
        // The HDL label still shows mg/dL after mmol/L was chosen and refused.
        assertEquals("mg/dL", RunningApp.text(cholesterol, R.id.textVieweHDL_CUnit));
    }

    /** A cholesterol save answered without a status can be sent again. */
    @Test
    public void aCholesterolSaveAnsweredWithoutAStatusCanBeSentAgain() throws Exception {
        // Counts how many save requests reach the backend.
        AtomicInteger sent = new AtomicInteger();
        backend.route("POST", "/api/monitorClientApi/addTrackerEntry", req -> {
            sent.incrementAndGet();
            // The reply carries only a message and no status field.
            return Reply.json(Json.obj("message", "Try again later"));
        });
        Activity cholesterol = entryScreen("7");
        type(cholesterol, R.id.editTextTotalCholesterol, "205");
        tap(cholesterol, R.id.saveButton);
        RunningApp.waitForRequests();
        tap(cholesterol, R.id.saveButton);
        RunningApp.waitForRequests();
        // A count of two means the first reply left the save button able to send again.
        assertEquals(2, sent.get());
    }

    /** A pulse save answered with an empty reply can be sent again, and then it is stored. */
    @Test
    public void aPulseSaveAnsweredWithoutAStatusCanBeSentAgain() throws Exception {
        AtomicInteger sent = new AtomicInteger();
        // The route's current handler is kept, so later requests can still be stored the usual
        // way.
        Backend.Handler add = backend.handler("POST", "/api/monitorClientApi/addTrackerEntry");
        backend.route("POST", "/api/monitorClientApi/addTrackerEntry",
                req -> sent.getAndIncrement() == 0 ? Reply.json(Json.obj()) : add.handle(req));
        Activity pulse = entryScreen("8");
        type(pulse, R.id.editTextFieldPulseRate, "66");
        RunningApp.tapOnScreen(pulse.findViewById(R.id.saveButton));
        RunningApp.waitForRequests();
        RunningApp.tapOnScreen(pulse.findViewById(R.id.saveButton));
        // Only the second save, which the kept handler stores, lets the screen finish.
        waitFor(pulse::isFinishing);
        // stored expects exactly one entry, which shows the empty-reply attempt stored nothing.
        assertEquals("66", value(stored("8").getJSONObject("data").getJSONArray("fields"), 0));
    }

    @Test
    public void pulse() throws Exception {
        JSONArray fields = record("8", s -> type(s, R.id.editTextFieldPulseRate, "66"));
        assertEquals("66", value(fields, 0));
    }

    @Test
    public void thyroid() throws Exception {
        JSONArray fields = record("9", s -> type(s, R.id.editTextTSH, "2.5"));
        assertEquals("2.5", value(fields, 0));
    }

    @Test
    public void creatinine() throws Exception {
        JSONArray fields = record("14", s -> type(s, R.id.editTextFieldSerum, "1.1"));
        assertEquals("1.1", value(fields, 0));
    }

    @Test
    public void oxygenLevel() throws Exception {
        JSONArray fields = record("15", s -> type(s, R.id.editTextFieldLevel, "97"));
        // The reading is the entry's second field, at index 1. The first field is not checked
        // here.
        assertEquals("97", value(fields, 1));
    }

    @Test
    public void skinCondition() throws Exception {
        JSONArray fields = record("21", s -> {
            write(s, R.id.editTextNotes, "Rash on the left arm");
            attach(s);
        });
        assertTrue(fields.toString(), fields.toString().contains("Rash on the left arm"));
        // Attachments sit at the top level of the entry, beside data, not inside its fields.
        assertEquals(1, stored("21").getJSONArray("attachments").length());
    }

    @Test
    public void pain() throws Exception {
        // The pain location is set on the inner edit text of the auto-complete view, with no
        // typing helper.
        JSONArray fields = record("48", s -> {
            type(s, R.id.editTextDuration, "2 hours");
            ((AutoCompleteEditText) s.findViewById(R.id.editTextLocationOfPain)).getEditTextAutoComplete().setText("Knee");
        });
        assertTrue(fields.toString(), fields.toString().contains("2 hours") && fields.toString().contains("Knee"));
    }

    @Test
    public void mood() throws Exception {
        // Saved with no input, so the single stored field comes from what the screen fills in by
        // default.
        JSONArray fields = record("50", s -> { });
        assertEquals(1, fields.length());
    }

    @Test
    public void choiceWithValue() throws Exception {
        JSONArray fields = record("54", s -> {
            // The inner radio button of rad1 is tapped, and "Normal" is stored as the first field.
            RunningApp.tapOnScreen(((RadioButtonCustom) s.findViewById(R.id.rad1)).getRadioButton());
            type(s, R.id.txtValue, "1200");
        });
        assertEquals("Normal", value(fields, 0));
        assertEquals("1200", value(fields, 1));
    }

    /** After "Negative" the block below the value fields stays under the choices: a finger on "Trace"'s words picks it. */
    @Test
    public void aChoiceAfterOneWithoutAValue() throws Exception {
        // The patient's unit settings, which signing in keeps, show the unit's dropdown.
        AppPreference.setUserUnitSettings(new JSONObject(get("api/getUnitSettingsUsingToken?token=" + token))
                .getJSONObject("userSettings").toString(), RuntimeEnvironment.getApplication());
        // rad1 is tapped first, and letTimePass(1) separates that tap from the tap on rad2's
        // label.
        JSONArray fields = record("51", s -> {
            RunningApp.tapOnScreen(((RadioButtonCustom) s.findViewById(R.id.rad1)).getRadioButton());
            // Time is let pass between the two taps.
            RunningApp.letTimePass(1);
            RunningApp.tapOnScreen(((RadioButtonCustom) s.findViewById(R.id.rad2)).getTextView());
        });
        // "Trace" is stored, so the finger on rad2's text selected rad2 even after rad1 had been
        // chosen.
        assertEquals("Trace", value(fields, 0));
    }

    /** A value typed with no test result picked (the result is optional) does not stop the save. */
    @Test
    public void aValueWithNoResultPickedStillSaves() throws Exception {
        // Two fields are stored even though no result button was picked.
        JSONArray fields = record("51", s -> type(s, R.id.txtValue, "1.5"));
        assertEquals(2, fields.length());
    }

    @Test
    public void seekBarSymptom() throws Exception {
        // Nothing is touched, so the one stored field holds the seek bar's starting value.
        JSONArray fields = record("57", s -> { });
        assertEquals(1, fields.length());
    }

    @Test
    public void singleValueWithAnAttachment() throws Exception {
        JSONArray fields = record("10", s -> {
            type(s, R.id.editTextFieldOne, "13.5");
            attach(s);
        });
        assertEquals("13.5", value(fields, 0));
        assertEquals(1, stored("10").getJSONArray("attachments").length());
    }

    @Test
    public void sleep() throws Exception {
        // Bed time is 32 hours back and wake time 24 hours back, which makes eight hours of sleep.
        String bed = ago(1, 8);
        String wake = ago(1, 0);
        JSONArray fields = record("5", s -> {
            type(s, R.id.editTextFieldTimeToBed, bed);
            type(s, R.id.editTextFieldWakeUpTime, wake);
        });
        // Only the first two characters, the day of month in the typed pattern, are compared. This
        // leaves the rest of the stored text's format unchecked.
        assertEquals(bed.substring(0, 2), value(fields, 0).substring(0, 2));
        assertEquals(wake.substring(0, 2), value(fields, 2).substring(0, 2));
        // Nothing was picked for index 4, so "Good" is what the screen saves by default.
        assertEquals("Good", value(fields, 4));
    }

    @Test
    public void jointStiffness() throws Exception {
        // The location is stored as the second field, at index 1.
        JSONArray fields = record("49", s ->
                ((AutoCompleteEditText) s.findViewById(R.id.editTextLocationOfPain)).getEditTextAutoComplete().setText("Left knee"));
        assertEquals("Left knee", value(fields, 1));
    }

    @Test
    public void ecgWithItsAttachment() throws Exception {
        Activity ecg = entryScreen("52");
        // Saving with no attachment only shows a toast. The screen stays open, so the same screen
        // is reused below.
        tap(ecg, R.id.saveButton);
        assertEquals(ecg.getString(R.string.ecg_attachment_count_zero), RunningApp.toast());

        attach(ecg);
        tap(ecg, R.id.saveButton);
        waitFor(ecg::isFinishing);
        JSONArray attachments = stored("52").getJSONArray("attachments");
        assertEquals(1, attachments.length());
        // The attachment's title is the name of the picked file.
        assertEquals("report.jpg", attachments.getJSONObject(0).getString("title"));
    }

    /** A finger on each entry's date (or time) control opens its picker; on a scale with help, the info button opens it. */
    @Test
    public void theDateControlsAndTheInfoButtonAnswerAFinger() {
        // The trackers and controls arrays are parallel, with 20 entries each. "3" appears twice,
        // for its date and its time, and "5" appears twice, for bed time and wake time.
        String[] trackers = {"1", "2", "3", "3", "4", "5", "5", "6", "7", "8", "9", "14", "15", "21", "48", "49", "50", "52", "54", "57"};
        int[] controls = {R.id.relDateTop, R.id.relDateTop, R.id.relDateTop, R.id.timeTopLayout, R.id.relDateTop, R.id.timeToBedTop,
                R.id.wakeUpTimeTop, R.id.relDateTop, R.id.relDateTop, R.id.relDateTop, R.id.relDateTop, R.id.relDateTop, R.id.relDateTop,
                R.id.relDateTop, R.id.relDateTop, R.id.relDateTop, R.id.relDateTop, R.id.relDateTop, R.id.relDateTop, R.id.relDateTop};
        for (int i = 0; i < trackers.length; i++) {
            Activity screen = entryScreen(trackers[i]);
            // The latest dialog is taken before the tap, so a dialog opened earlier cannot pass as
            // the picker.
            Dialog before = ShadowDialog.getLatestDialog();
            RunningApp.tapOnScreen(screen.findViewById(controls[i]));
            Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(trackers[i] + " " + screen.getResources().getResourceEntryName(controls[i]), picker != before && picker.isShowing());
            // Dismissed so that the next screen's check starts with no picker showing.
            picker.dismiss();
        }
        // Only tracker "71" is checked for the info button, which must open a
        // FourViewCustomDialog.
        Activity hypoglycemia = entryScreen("71");
        RunningApp.tapOnScreen(hypoglycemia.findViewById(R.id.btnInfo));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FourViewCustomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The unit picked on the entry screen is saved for the patient and its limits apply. */
    @Test
    public void changingTheUnitSavesItAndItsLimitsApply() throws Exception {
        // What signing in keeps: the patient's unit settings (kg).
        AppPreference.setUserUnitSettings(new JSONObject(get("api/getUnitSettingsUsingToken?token=" + token))
                .getJSONObject("userSettings").toString(), RuntimeEnvironment.getApplication());
        JSONArray fields = record("2", s -> {
            // Clicks the dropdown's label to open its list dialog, then runs queued work so the
            // dialog exists before it is looked up.
            s.findViewById(R.id.dropDownUnit).findViewById(R.id.textViewChoseLabelDropDown).performClick();
            RunningApp.idle();
            ListView units = ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
            // Scans the adapter for the "lbs" row and clicks it with the view the adapter builds
            // for that row. The loop does not stop early, so a duplicate "lbs" row would be
            // clicked again.
            for (int i = 0; i < units.getAdapter().getCount(); i++) {
                if (units.getAdapter().getItem(i).toString().equals("lbs")) {
                    units.performItemClick(units.getAdapter().getView(i, null, units), i, i);
                }
            }
            // Typing waits for the saved toast, so the reading is checked against the new unit's
            // limits.
            waitFor(() -> s.getString(R.string.settings_unit_settings_saved).equals(RunningApp.toast()));
            // 800 is above the kg limit (500) but within the lb one.
            type(s, R.id.editTextFieldOne, "800");
        });
        assertEquals("800", value(fields, 0));
        // Picking lbs leaves the server holding "2" for weight, the same code the ketone test
        // posts to put the patient in lbs.
        assertEquals("2", new JSONObject(get("api/getUnitSettingsUsingToken?token=" + token))
                .getJSONObject("userSettings").getString("weight"));
        // The weight's log lists the reading in the unit it was entered in.
        ListView log = TrackerBrowseTest.list(TrackerBrowseTest.openLog("Weight", "2").getWindow().getDecorView());
        // The log's row has to appear before the test ends, because it loads in the background.
        waitFor(() -> TrackerBrowseTest.row(log, "800 lbs") != null);
    }

    /** A ketone unit picked on its entry screen is saved for the patient; the other unit settings stay as they were. */
    @Test
    public void changingTheKetoneUnitKeepsThePatientsOtherUnits() throws Exception {
        // The patient weighs in lbs (and measures the waist in cm).
        RunningApp.post("api/setUnitSettingsUsingToken", "weight=2&token=" + token);
        // Reloaded after the post, so the app sees weight in lbs before the screen opens.
        AppPreference.setUserUnitSettings(new JSONObject(get("api/getUnitSettingsUsingToken?token=" + token))
                .getJSONObject("userSettings").toString(), RuntimeEnvironment.getApplication());
        Activity ketone = entryScreen("51");
        // A result is picked first, and the unit dropdown is chosen after some time has passed.
        RunningApp.tapOnScreen(((RadioButtonCustom) ketone.findViewById(R.id.rad3)).getRadioButton());
        RunningApp.letTimePass(1);
        RunningApp.choose(ketone.findViewById(R.id.ddvUnits), "mg/dL");
        waitFor(() -> ketone.getString(R.string.settings_unit_settings_saved).equals(RunningApp.toast()));
        JSONObject units = new JSONObject(get("api/getUnitSettingsUsingToken?token=" + token)).getJSONObject("userSettings");
        // All three settings are joined into one string, so a failure shows them together. Ketone
        // becomes 2 while weight stays at 2 and waist at 1.
        assertEquals("ketone 2, weight 2, waist 1", "ketone " + units.getString("bloodKetone") + ", weight " + units.getString("weight")
                + ", waist " + units.getString("waist"));
    }

    /** An entry of a choice tracker, edited from its detail, keeps the time it was taken. */
    @Test
    public void anEditedChoiceEntryKeepsItsDate() throws Exception {
        // Seeds one entry with the values "Normal" and "1200" directly through the backend.
        TrackerBrowseTest.log(token, "54", "Normal,1200", 3);
        // The time the entry was taken, read before any edit for the comparison at the end.
        long taken = stored("54").getLong("recordedDate");
        IndividualTrackerLogWithGraph log = TrackerBrowseTest.openLog("Urine Output", "54");
        ListView list = TrackerBrowseTest.list(log.getWindow().getDecorView());
        waitFor(() -> TrackerBrowseTest.row(list, "1200") != null);
        TrackerBrowseTest.drain(log);
        // Opens the entry's detail by clicking its row in the log.
        TrackerBrowseTest.row(list, "1200").performClick();
        TrackerDetailViewWithHistory detail = RunningApp.follow(log, TrackerDetailViewWithHistory.class);
        waitFor(() -> TrackerBrowseTest.row(TrackerBrowseTest.list(detail.getWindow().getDecorView()),
                detail.getString(R.string.tracker_trackerentry_history)) != null);
        tap(detail, R.id.rippleMenu);
        Activity edit = RunningApp.follow(detail, AddTrackerChoiceWithSingleFieldActivity.class);
        // Saved without changes, so only the date could differ from what was seeded.
        tap(edit, R.id.saveButton);
        waitFor(edit::isFinishing);
        // The date field holds minutes.
        assertEquals((double) taken, stored("54").getLong("recordedDate"), 60_000);
    }

    /** A mood saved with a photo (on a mood tracker that takes attachments) keeps it. */
    @Test
    public void aMoodWithAnAttachment() throws Exception {
        // Opened directly rather than through entryScreen, because entryScreen sets HAS_ATTACHMENT
        // to false for "50".
        Activity mood = open(AddMoodTrackerEntry.class, new Intent(RuntimeEnvironment.getApplication(), AddMoodTrackerEntry.class)
                .putExtra("TYPE", "Mood Tracker").putExtra("TRACKER_ID", "50").putExtra("HAS_ATTACHMENT", true));
        attach(mood);
        RunningApp.tapOnScreen(mood.findViewById(R.id.saveButton));
        waitFor(mood::isFinishing);
        assertEquals(1, stored("50").getJSONArray("attachments").length());
    }

    /** The harmless mistakes: each shows its error and nothing reaches the backend. */
    @Test
    public void mistakesShowTheirErrorAndSendNothing() throws Exception {
        // A systolic of 80 under a diastolic of 120 is refused with a toast rather than a field
        // error.
        Activity bp = entryScreen("1");
        type(bp, R.id.editTextFieldSystolic, "80");
        type(bp, R.id.editTextFieldDiastolic, "120");
        tap(bp, R.id.saveButton);
        assertEquals(bp.getString(R.string.err_systolic_less_than_diastolic), RunningApp.toast());

        Activity pulse = entryScreen("8");
        // 300 is above the pulse limit, so the error sits on the pulse field.
        type(pulse, R.id.editTextFieldPulseRate, "300");
        tap(pulse, R.id.saveButton);
        assertEquals(pulse.getString(R.string.error_value_greater), validationMessage(pulse, R.id.editTextFieldPulseRate));

        Activity exercise = entryScreen("4");
        // Saving with the duration left empty raises the mandatory-field error on that field.
        tap(exercise, R.id.saveButton);
        assertEquals(exercise.getString(R.string.error_mandatory_field_missing), validationMessage(exercise, R.id.editTextFieldDuration));

        Activity single = entryScreen("10");
        type(single, R.id.editTextFieldOne, "13");
        // A far-future date typed into the date field is refused on that field.
        type(single, R.id.editTextDate, "01/Jan/2099 10:00 AM");
        tap(single, R.id.saveButton);
        assertEquals(single.getString(R.string.error_text_future_date), validationMessage(single, R.id.editTextDate));

        // The patient's unit settings, which signing in keeps, hold the limits' unit.
        AppPreference.setUserUnitSettings(new JSONObject(get("api/getUnitSettingsUsingToken?token=" + token))
                .getJSONObject("userSettings").toString(), RuntimeEnvironment.getApplication());
        // rad1 is chosen with performClick rather than a finger, and 6000 is then over the value's
        // limit.
        Activity urine = entryScreen("54");
        ((RadioButtonCustom) urine.findViewById(R.id.rad1)).getRadioButton().performClick();
        type(urine, R.id.txtValue, "6000");
        tap(urine, R.id.saveButton);
        assertEquals(urine.getString(R.string.error_value_greater), validationMessage(urine, R.id.txtValue));

        Activity sleep = entryScreen("5");
        // These are the sleep test's times reversed: waking 32 hours ago and going to bed 24 hours
        // ago. The error lands on the wake-up field.
        type(sleep, R.id.editTextFieldTimeToBed, ago(1, 0));
        type(sleep, R.id.editTextFieldWakeUpTime, ago(1, 8));
        tap(sleep, R.id.saveButton);
        assertEquals(sleep.getString(R.string.error_text_1_date_less_than_2_dsate), validationMessage(sleep, R.id.editTextFieldWakeUpTime));

        // Lets queued work from all six refused saves run before the one backend count is read.
        RunningApp.idle();
        // A count of zero shows that none of the six screens sent an entry.
        assertEquals(0, new JSONObject(get("api/monitorClientApi/getTrackerEntries?trackerId=0&token=" + token)).getInt("count"));
    }
}
