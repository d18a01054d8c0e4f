/*
 * Opens tracker entry screens, the devices screen and the journal settings under Robolectric in a
 * paid, signed-in backend session, and checks the words each shows on its choices, fields and
 * switches. Entry screens come from TrackerEntryTest.entryScreen by tracker id. The helper shows
 * pairs view ids with expected words, and seen decides visibility while counting faded ancestors.
 * setUp opens home and sets up the tracker templates before any screen is checked.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.shownText;
import static com.privonex.health.hppatient.jobs.TrackerEntryTest.entryScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.modules.settings.ui.HealthJournalSettingsActivity;
import com.privonex.health.hppatient.modules.settings.ui.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The words the tracker entry screens, My devices and the journal settings show on their choices, fields and switches. */
@RunWith(RobolectricTestRunner.class)
public class EntryLabelsTest {

    /**
     * Home opens and the tracker templates are set before any entry screen is built.
     */
    @Before
    public void setUp() throws Exception {
        RunningApp.startBackend().setPaid(true);
        RunningApp.signIn();
        open(ContinuousCareHome.class);
        TrackerBrowseTest.templates();
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /** Each view shows its word: a choice's or switch's text, an empty field's hint. */
    private static void shows(Activity screen, int[] ids, String... words) {
        // ids and words are paired by index, so words needs at least as many items as ids; a
        // shorter list throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) {
            // The failure message is the view's resource entry name, so a mismatch names the view;
            // the shown text is trimmed before comparing.
            assertEquals(screen.getResources().getResourceEntryName(ids[i]), words[i], shownText(screen.findViewById(ids[i])).trim());
        }
    }

    /** Each entry screen is opened as the "+" of its tracker's log opens it. */
    @Test
    public void theChoicesOfTheEntryScreensShowTheirWords() {
        // Tracker ids are passed as strings, and each call opens a new entry screen.
        shows(entryScreen("3"), new int[]{R.id.radioButtonAtLab, R.id.radioButtonGlucometer}, "At lab", "Glucometer");
        shows(entryScreen("5"), new int[]{R.id.radioButtonRestful, R.id.radioButtonGood, R.id.radioButtonDisturbed}, "Restful", "Good", "Disturbed");
        shows(entryScreen("8"), new int[]{R.id.radioButtonNeck, R.id.radioButtonWrist}, "Neck", "Wrist");
        // Headache is a scale alone: its severity, and no choices.
        Activity headache = entryScreen("62");
        shows(headache, new int[]{R.id.lblSeekBar}, "Severity");
        // rad1 is the first choice button; it not being shown means the screen offers no choices.
        assertFalse("Headache shows choices", headache.findViewById(R.id.rad1).isShown());
        // Sores not healing is a choice alone: its buttons show the template's options, and no scale.
        Activity sores = entryScreen("59");
        shows(sores, new int[]{R.id.lblTestResult, R.id.rad1, R.id.rad2}, "Sores Not Healing", "Yes", "No");
        // seen is used here instead of isShown because the scale may stay in the layout yet be
        // faded to alpha 0.
        assertFalse("Sores not healing shows a scale", seen(sores.findViewById(R.id.seekBar)));
    }

    /** Whether a view can be seen: shown, and neither it nor a view holding it faded out. */
    private static boolean seen(View view) {
        // Walks up from the view through each parent that is a View, ending at the first parent
        // that is not.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // An alpha of exactly 0 anywhere on the way hides the view even though it is still
            // laid out; partial alpha still counts as seen.
            if (v.getAlpha() == 0) {
                return false;
            }
        }
        // Only when no ancestor is faded does visibility decide, through isShown.
        return view.isShown();
    }

    @Test
    public void urineOutputsValueFieldShowsOnlyOnceAChoiceTakingAValueIsPicked() {
        Activity urine = entryScreen("54");
        assertFalse("the value field shows before a choice", seen(urine.findViewById(R.id.txtValue)));
        ((RadioButtonCustom) urine.findViewById(R.id.rad1)).getRadioButton().performClick();
        // Lets time pass before the check, so the field's change after the click has taken effect.
        RunningApp.letTimePass(1);
        assertTrue("the value field is hidden after Normal", seen(urine.findViewById(R.id.txtValue)));
    }

    @Test
    public void theFieldsOfTheDailyEntryScreensShowHints() {
        shows(entryScreen("3"), new int[]{R.id.editTextFieldBloodSugerReading, R.id.editTextInsulin, R.id.editTextTakenAt, R.id.editTextBasalInsulin},
                "Blood sugar", "Insulin", "Insulin taken at", "Basal insulin");
        shows(entryScreen("8"), new int[]{R.id.editTextFieldPulseRate}, "Pulse rate");
        shows(entryScreen("15"), new int[]{R.id.editTextFieldLevel}, "SpO2 level");
        shows(entryScreen("4"), new int[]{R.id.editTextFieldDuration}, "Duration (minutes)");
        shows(entryScreen("48"), new int[]{R.id.editTextDuration, R.id.editTextLocationOfPain, R.id.editTextWhatTrigerThePain,
                R.id.editTextWhatRelievesThePain}, "Duration", "Location", "What triggers the pain", "What relieves the pain");
        shows(entryScreen("49"), new int[]{R.id.editTextLocationOfPain}, "Location");
        // Sleep's times open filled in, under their hints.
        Activity sleep = entryScreen("5");
        // getHint is read directly because these fields open with times in them, so shownText
        // would return the time.
        assertEquals("Went to bed at", ((TextView) sleep.findViewById(R.id.editTextFieldTimeToBed)).getHint());
        assertEquals("Woke up at", ((TextView) sleep.findViewById(R.id.editTextFieldWakeUpTime)).getHint());
    }

    @Test
    public void theFieldsOfTheReadingEntryScreensShowTheirWordsAndCreatininesItsTitle() {
        shows(entryScreen("1"), new int[]{R.id.editTextFieldSystolic, R.id.editTextFieldDiastolic}, "Systolic", "Diastolic");
        shows(entryScreen("7"), new int[]{R.id.editTextTotalCholesterol, R.id.editTextHDL_C, R.id.editTextFieldLDL_C,
                R.id.editTextTriglyceridesRate, R.id.editTextVLDL}, "Total cholesterol", "HDL", "LDL", "Triglycerides", "VLDL");
        shows(entryScreen("9"), new int[]{R.id.editTextTSH, R.id.editTextTotalT4, R.id.editTextFieldFreeT4, R.id.editTextFieldTotalT3,
                R.id.editTextFreeT3, R.id.editTextThyroglobulin, R.id.editTextAntiThyroglobulinAntibody, R.id.editTextTPOAb_Anti_TPO_Antibody},
                "TSH", "Total T4", "Free T4", "Total T3", "Free T3", "Thyroglobulin", "Anti-thyroglobulin antibody", "TPOAb (anti-TPO antibody)");
        // Creatinine's screen also has its title checked, through the action bar title view.
        shows(entryScreen("14"), new int[]{R.id.textViewTitleInActionBar, R.id.editTextFieldSerum, R.id.editTextFieldeFGR, R.id.editTextFieldUrine,
                R.id.editTextClearanceRate}, "Creatinine", "Serum", "eGFR", "Urine", "Clearance");
    }

    @Test
    public void theSwitchesOfMyDevicesAndTheJournalSettingsShowTheirWords() {
        shows(open(MyDevicesActivity.class), new int[]{R.id.switchiHealth, R.id.switchGoogleFit}, "iHealth", "Google Fit");

        SettingsActivity settings = open(SettingsActivity.class);
        ListView list = settings.findViewById(R.id.listViewSettings);
        // Finds the settings row by its title text; indexOf gives -1 if no row has it, and the
        // click below then fails.
        int row = RunningApp.rows(list).stream().map(view -> RunningApp.text(view, R.id.textViewTitle)).toList().indexOf("Health journal settings");
        // Clicks through the ListView's item click path, passing the row index as both position
        // and id.
        list.performItemClick(RunningApp.row(list, row), row, row);
        HealthJournalSettingsActivity journal = RunningApp.follow(settings, HealthJournalSettingsActivity.class);
        View share = journal.findViewById(R.id.switchHealthJournal);
        // The switch's word is checked only once the switch is visible.
        RunningApp.waitFor(() -> share.getVisibility() == View.VISIBLE);
        shows(journal, new int[]{R.id.switchHealthJournal}, "Share my health journal with my doctor");
    }
}
