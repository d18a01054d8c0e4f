/*
 * Checks what the action bar shows on several screens: the words its back, menu-item and menu
 * buttons read, that the bar starts at the top of the window with the content below it, and that
 * some buttons show both an icon and a word. Each test opens screens through RunningApp and reads
 * them back with shownText. Screens are also reached through helpers of TrackerBrowseTest,
 * TrackerEntryTest and MonitoringLogTest, so this class relies on how those helpers behave.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.modules.askquestions.ui.AskDraftQuestionDetailView;
import com.privonex.health.hppatient.modules.familyphr.ui.FamilyAccountActivity;
import com.privonex.health.hppatient.modules.inappnotifications.ui.InAppActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AllergiesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.HospitalizationListActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The action bar sits on top of each screen, and its buttons read the word for the icon each screen gives them (the art is a placeholder). */
@RunWith(RobolectricTestRunner.class)
public class ActionBarWordsTest {

    /**
     * Runs after every test, including a failed one, so a backend one test started does not stay
     * up into the next.
     */
    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /** The words of the back, menu-item and menu buttons a screen's action bar shows, in order. */
    private static String words(Activity screen) {
        // The three button containers' texts are joined, trimmed, and each remaining newline
        // becomes a space: "Back\n" + "Save\n" + "" gives "Back\nSave\n", then "Back\nSave", then
        // "Back Save".
        return (shownText(screen.findViewById(R.id.rippleButtonBackLayout)) + shownText(screen.findViewById(R.id.rippleMenuItemLayout))
                + shownText(screen.findViewById(R.id.rippleMenuLayout))).trim().replace('\n', ' ');
    }

    @Test
    public void eachButtonReadsWhatItDoesOnItsScreen() throws Exception {
        // Home shows only the menu button's word, with no back button word before it.
        assertEquals("Menu", words(RunningApp.openHome()));
        // Called before the tracker entry screen is opened on the next line.
        TrackerBrowseTest.templates();
        assertEquals("Back Save", words(TrackerEntryTest.entryScreen("4")));
        FamilyAccountActivity family = RunningApp.open(FamilyAccountActivity.class);
        // Here the expected words are a condition to wait for, not a one-time assertion.
        RunningApp.waitFor(() -> words(family).equals("Back Add Help"));
        InAppActivity inbox = RunningApp.open(InAppActivity.class);
        RunningApp.waitFor(() -> words(inbox).equals("Back Read all"));
    }

    @Test
    public void theBarIsOnTopAndTheContentBelowIt() throws Exception {
        RunningApp.startBackend();
        RunningApp.signIn();
        // Stores an allergy with the signed-in token before the allergy list opens.
        RunningApp.post("api/patients/saveAllergy", "name=Pollen&token=" + RunningApp.token());
        AllergiesMainListActivity list = RunningApp.open(AllergiesMainListActivity.class);
        RunningApp.waitForRequests();
        // A finger on the back layout is expected to close the list screen.
        RunningApp.tapOnScreen(list.findViewById(R.id.rippleButtonBackLayout));
        assertTrue(list.isFinishing());
        Activity mood = TrackerEntryTest.entryScreen("50");
        View bar = mood.findViewById(R.id.toolbar);
        // getTop is relative to the parent, so 0 means the bar starts at the top edge of its
        // container.
        assertEquals(0, bar.getTop());
        int[] date = new int[2];
        mood.findViewById(R.id.editTextDate).getLocationInWindow(date);
        // getLocationInWindow writes x into date[0] and y into date[1], so this checks that the
        // date field's top is at or below the bar's bottom.
        assertTrue(date[1] >= bar.getBottom());
    }

    private static void addButtonShowsIconAndWord(TextView add) {
        assertEquals("Add\n", shownText(add));
        // getCompoundDrawables returns left, top, right, bottom, so index 1 requires an icon drawn
        // above the word.
        assertNotNull(add.getCompoundDrawables()[1]);
    }

    /** Buttons whose art is a placeholder: the lists' round add button, the plan dashboard's Update tracker, the draft's Discard. */
    @Test
    public void buttonsWithPlaceholderArtShowTheirWords() throws Exception {
        RunningApp.openHome();
        addButtonShowsIconAndWord(RunningApp.open(AllergiesMainListActivity.class).findViewById(R.id.addNew));
        addButtonShowsIconAndWord(RunningApp.open(HospitalizationListActivity.class).findViewById(R.id.btnAddItem));
        NewRemoteMonitoringOnDashboard dashboard = MonitoringLogTest.openLog();
        RunningApp.settle(() -> shownText(dashboard.findViewById(R.id.btnUpdateTracker)).equals("Update tracker\n"));
        AskDraftQuestionDetailView draft = RunningApp.open(AskDraftQuestionDetailView.class);
        // The two texts together must read "Discard\n", so one button shows Discard and the other
        // contributes no text at all.
        assertEquals("Discard\n", shownText(draft.findViewById(R.id.actionButtonOne)) + shownText(draft.findViewById(R.id.actionButtonTwo)));
    }
}
