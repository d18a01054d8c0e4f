package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.shownText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.modules.familyphr.ui.FamilyAccountActivity;
import com.privonex.health.hppatient.modules.inappnotifications.ui.InAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The action bar's buttons read the word for the icon each screen gives them (the art is a placeholder). */
@RunWith(RobolectricTestRunner.class)
public class ActionBarWordsTest {

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /** The words of the back, menu-item and menu buttons a screen's action bar shows, in order. */
    private static String words(Activity screen) {
        return (shownText(screen.findViewById(R.id.rippleButtonBackLayout)) + shownText(screen.findViewById(R.id.rippleMenuItemLayout))
                + shownText(screen.findViewById(R.id.rippleMenuLayout))).trim().replace('\n', ' ');
    }

    @Test
    public void eachButtonReadsWhatItDoesOnItsScreen() throws Exception {
        assertEquals("Menu", words(RunningApp.openHome()));
        TrackerBrowseTest.templates();
        assertEquals("Back Save", words(TrackerEntryTest.entryScreen("4")));
        FamilyAccountActivity family = RunningApp.open(FamilyAccountActivity.class);
        RunningApp.waitFor(() -> words(family).equals("Back Add Help"));
        InAppActivity inbox = RunningApp.open(InAppActivity.class);
        RunningApp.waitFor(() -> words(inbox).equals("Back Read all"));
    }
}
