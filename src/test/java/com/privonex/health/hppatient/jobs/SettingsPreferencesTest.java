/*
 * Checks that settings changed on screen reach the server and show again when the screen reopens.
 * Before each test a backend is started and marked paid, and then the patient signs in; after each
 * test the backend is stopped. Each test drives a settings screen through RunningApp helpers, then
 * reads the server's copy back with an authenticated GET through stored() or getWithToken. Some
 * tests also tap twice or cut off the network or the request queue, to check what the screen does
 * while a save is in flight or after it fails.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.jobs.AccountScreens.fingerOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.models.AllTrackersModel;
import com.privonex.health.hppatient.modules.settings.models.NotificationSettingsListModel;
import com.privonex.health.hppatient.modules.settings.ui.HealthJournalSettingsActivity;
import com.privonex.health.hppatient.modules.settings.ui.HealthTrackerGraphsActivity;
import com.privonex.health.hppatient.modules.settings.ui.NotificationSettings;
import com.privonex.health.hppatient.modules.settings.ui.SettingsActivity;
import com.privonex.health.hppatient.modules.settings.ui.UnitSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hpbackend.Backend;

/** Push on/off, units, journal sharing, dashboard graph trackers, notification channels. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPreferencesTest {
    /**
     * Kept as a field so a test can stop the backend partway through, as the journal failure test
     * does.
     */
    private Backend backend;

    /**
     * The backend is started and set to paid before signing in, so the sign-in runs against that
     * backend.
     */
    @Before
    public void signIn() throws Exception {
        backend = RunningApp.startBackend();
        backend.setPaid(true);
        RunningApp.signIn();
    }

    /**
     * Runs after every test, including ones that already called backend.stop() themselves.
     */
    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /**
     * True when the authenticated GET response for the path contains the text. Any exception is
     * rethrown as an AssertionError, so the helper declares no checked exception and can sit
     * inside a waitFor lambda, and a failed request fails the test instead of reading as false.
     */
    private static boolean stored(String path, String text) {
        try {
            return RunningApp.getWithToken(path).contains(text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The push row of the settings list, as the list draws it. */
    private static Switch pushSwitch(SettingsActivity settings) {
        ListView list = settings.findViewById(R.id.listViewSettings);
        // Position 1 of the settings adapter is the push row. No recycled view is passed in, so
        // each call builds the row from the adapter's current data; this is why the tests call
        // pushSwitch again instead of holding on to one Switch.
        return list.getAdapter().getView(1, null, list).findViewById(R.id.switchNotification);
    }

    @Test
    public void switchingPushOffIsStoredAndShownNextTime() throws Exception {
        SettingsActivity settings = RunningApp.open(SettingsActivity.class);
        // The switch must show on before the click, so the single click turns push off.
        RunningApp.waitFor(() -> pushSwitch(settings).isChecked());
        pushSwitch(settings).performClick();
        // The server must now report pushStatus "0".
        RunningApp.waitFor(() -> stored("api/patients/getPatientPushStatus", "\"pushStatus\":\"0\""));

        // A new SettingsActivity instance shows that the off state comes from the stored value and
        // not from the first screen's view.
        SettingsActivity again = RunningApp.open(SettingsActivity.class);
        RunningApp.waitFor(() -> !pushSwitch(again).isChecked());
    }

    @Test
    public void aUnitChosenIsSaved() throws Exception {
        UnitSettings units = RunningApp.open(UnitSettings.class);
        // Waits for the weight drop-down to show its loaded value "kg" before changing it.
        RunningApp.waitFor(() -> "kg".equals(((com.privonex.health.hppatient.customview.dropdown.DropDownView)
                units.findViewById(R.id.dropDownWeightUnit)).getText()));
        RunningApp.choose(units.findViewById(R.id.dropDownWeightUnit), "lbs");
        fingerOn(units.findViewById(R.id.saveButton));
        // The save ends with the screen finishing.
        RunningApp.waitFor(units::isFinishing);
        assertEquals(units.getString(R.string.settings_unit_settings_saved), RunningApp.toast());
        // Both the weight and height fields of the stored unit settings are checked, and both must
        // match the expected codes.
        assertTrue(stored("api/getUnitSettingsUsingToken", "\"weight\":\"2\"") && stored("api/getUnitSettingsUsingToken", "\"height\":\"1\""));
    }

    @Test
    public void sharingTheJournalIsStoredAndASecondToggleWaits() throws Exception {
        SettingsActivity settings = RunningApp.open(SettingsActivity.class);
        ListView list = settings.findViewById(R.id.listViewSettings);
        // Finds the journal row by its title text, not by a fixed position, so reordering the
        // settings list does not break the test.
        int row = RunningApp.rows(list).stream().map(view -> RunningApp.text(view, R.id.textViewTitle)).toList().indexOf("Health journal settings");
        list.performItemClick(RunningApp.row(list, row), row, row);
        // Picks up the activity that the row click started.
        HealthJournalSettingsActivity screen = RunningApp.follow(settings, HealthJournalSettingsActivity.class);
        Switch share = screen.findViewById(R.id.switchHealthJournal);
        // The switch is hidden until the current setting arrives, so its state is only read once
        // it is visible.
        RunningApp.waitFor(() -> share.getVisibility() == View.VISIBLE);
        assertFalse(share.isChecked());
        share.performClick();
        share.performClick(); // while the first change is on its way
        // The second click, made while the first change is pending, only shows the updating toast.
        assertEquals(screen.getString(R.string.health_journal_settings_info_updating), RunningApp.toast());
        RunningApp.waitFor(() -> stored("api/dailyLogsClientApi/getHealthJournalSettings", "\"viewDailyLogFromPatient\":true"));
        // After time passes the switch still shows on, so the second click did not flip it back.
        RunningApp.letTimePass(1);
        assertTrue(share.isChecked());
    }

    @Test
    public void aJournalSharingChangeThatCannotReachTheServerIsUndone() throws Exception {
        HealthJournalSettingsActivity screen = RunningApp.open(HealthJournalSettingsActivity.class);
        Switch share = screen.findViewById(R.id.switchHealthJournal);
        RunningApp.waitFor(() -> share.getVisibility() == View.VISIBLE);
        // Stopping the backend makes the request from the following click fail.
        backend.stop();
        share.performClick();
        RunningApp.waitForRequests();
        // After the failed request the switch is back to unchecked.
        assertFalse(share.isChecked());
    }

    /**
     * Scans the inner list's adapter for the first item of type 2 whose text equals the name, and
     * returns its index or -1 if there is none.
     */
    private static int row(VerticalListView list, String name) {
        ListAdapter adapter = list.getListViewCustom().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            AllTrackersModel model = (AllTrackersModel) adapter.getItem(i);
            if (model.getType() == 2 && name.equals(model.getText())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aTrackerChosenForTheDashboardGraphsIsSavedAndShownAgain() throws Exception {
        HealthTrackerGraphsActivity screen = RunningApp.open(HealthTrackerGraphsActivity.class);
        VerticalListView list = screen.findViewById(R.id.verticalListView);
        RunningApp.waitFor(() -> row(list, "Pulse") > 0);
        int pulse = row(list, "Pulse");
        // Pulse starts out not enabled for the dashboard graphs.
        assertFalse(((AllTrackersModel) list.getListViewCustom().getAdapter().getItem(pulse)).getEnabled());
        RunningApp.row(list, pulse).performClick();

        View save = screen.findViewById(R.id.rippleMenu);
        save.performClick();
        save.performClick(); // before the answer
        // The second save tap, made before the answer, gets the in-progress toast and sends
        // nothing new.
        assertEquals(screen.getString(R.string.info_server_call_in_progress), RunningApp.toast());
        RunningApp.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.health_trackers_graph_success), RunningApp.toast());
        // The saved selection is also kept in the app preferences under the expected tracker type.
        assertTrue(AppPreference.getDefaultTrackers(screen).contains("\"trackerType\":\"8\""));

        // A new screen instance must load Pulse as enabled, which shows the selection was stored.
        HealthTrackerGraphsActivity again = RunningApp.open(HealthTrackerGraphsActivity.class);
        VerticalListView list2 = again.findViewById(R.id.verticalListView);
        RunningApp.waitFor(() -> row(list2, "Pulse") > 0);
        assertTrue(((AllTrackersModel) list2.getListViewCustom().getAdapter().getItem(row(list2, "Pulse"))).getEnabled());
    }

    @Test
    public void turningOffATrackersSmsIsStored() throws Exception {
        NotificationSettings screen = RunningApp.open(NotificationSettings.class);
        ListView list = screen.findViewById(R.id.listViewSettings);
        // Position 1 is used below, so the wait is for the adapter to hold more than one item.
        RunningApp.waitFor(() -> list.getAdapter().getCount() > 1);
        NotificationSettingsListModel first = (NotificationSettingsListModel) list.getAdapter().getItem(1);
        // That tracker's SMS starts on.
        assertEquals(1, first.getSms());
        // A fresh row view is built for position 1, and its SMS checkbox is clicked to turn SMS
        // off.
        CompoundCheckBox sms = list.getAdapter().getView(1, null, list).findViewById(R.id.checkBoxSms);
        sms.performClick();
        RunningApp.tap(screen, R.id.rippleMenuItem);
        RunningApp.waitFor(screen::isFinishing);
        // the settings come back as JSON text; only this tracker's SMS is off
        String settings = new org.json.JSONObject(RunningApp.getWithToken("api/getUserNotificationSettings"))
                .getJSONObject("userNotificationSettings").getString("settings");
        // The settings text is the assertion message. The entry for this id must read push 1 and
        // sms 0, and indexOf equal to lastIndexOf means "sms":0 occurs exactly once, so no other
        // tracker was switched off.
        assertTrue(settings, settings.contains("\"id\":\"" + first.getId() + "\",\"push\":1,\"sms\":0")
                && settings.indexOf("\"sms\":0") == settings.lastIndexOf("\"sms\":0"));
    }

    @Test
    public void savingTheChannelsBeforeTheyHaveLoadedKeepsTheStoredOnes() throws Exception {
        AppController.getInstance().getRequestQueue().stop(); // the settings are still on their way
        NotificationSettings screen = RunningApp.open(NotificationSettings.class);
        RunningApp.tap(screen, R.id.rippleMenuItem);
        // Restarting the queue lets the held load and the save go out after the save tap.
        AppController.getInstance().getRequestQueue().start();
        RunningApp.waitForRequests();
        String settings = new org.json.JSONObject(RunningApp.getWithToken("api/getUserNotificationSettings"))
                .getJSONObject("userNotificationSettings").getString("settings");
        // The stored settings must still contain an SMS-on entry; an empty save would have wiped
        // them.
        assertTrue(settings, settings.contains("\"sms\":1"));
    }
}
