/*
 * Drives the meter's blood glucose screen under Robolectric against a backend that setUp starts
 * and signs in to. Each measurement first hands the reading to DnurseDeviceTest and then opens the
 * screen. The measure helper advances the main looper one simulated second at a time until a
 * result description appears. The tests then either follow Continue to the blood sugar entry and
 * read the saved entry back over the API, check that readings outside the range are refused, or
 * leave mid-test and check the manager's status.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.text;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dnurse.exttestlib.DnurseDeviceTest;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.dnurse.DnurseManager;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddBloodSugerTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.dnurseBP.activity.DnurseBGActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Measuring blood glucose with the Dnurse meter; a reading in range goes on to the blood
 * sugar entry and is saved from there, one out of range is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDnurseTest {
    /**
     * Sign-in token from setUp, appended to each entries query.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        RunningApp.startBackend();
        token = RunningApp.signIn().getAuthToken();
        Application app = RuntimeEnvironment.getApplication();
        // The tracker template is fetched from the running backend and stored in preferences
        // before any screen opens.
        AppPreference.setTrackerTemplate(get("api/clientApi/getTrackerTemplate"), app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // Clears the reading handed to the meter so a later test does not measure this one's
        // value, then stops the backend started in setUp.
        DnurseDeviceTest.setReading(null);
        RunningApp.stopBackend();
    }

    /**
     * Fetches the first page (offset 0, at most 24) of saved entries for one trackable id, such as
     * "3" where the blood sugar entry is saved here, and returns the reply's "entries" array; a
     * reply without that key throws JSONException.
     */
    private JSONArray entries(String trackable) throws Exception {
        return new JSONObject(get("api/monitorClientApi/getEntriesForTrackable?trackableId=" + trackable
                + "&offset=0&max=24&timezoneOffset=0&token=" + token)).getJSONArray("entries");
    }

    /** Runs a measurement with the meter plugged in and returns the screen once the result shows. */
    private static DnurseBGActivity measure(Float glucose) {
        // The reading is set before the activity opens, so it is already in place when the screen
        // starts measuring.
        DnurseDeviceTest.setReading(glucose);
        DnurseBGActivity meter = open(DnurseBGActivity.class);
        // The meter takes a second for each step.
        for (int second = 0; second < 10 && meter.findViewById(R.id.lblResultDescription) == null; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Returned whether or not the result appeared within the ten idles; callers' lookups of
        // result views then find null or fail.
        return meter;
    }

    @Test
    public void aReadingInRangeGoesOnToTheBloodSugarEntryAndIsSaved() throws Exception {
        // 6.4 mmol/L is inside the accepted range, so Continue is expected to be visible after the
        // second measurement.
        DnurseBGActivity meter = measure(6.4f);
        // Read again, by finger and once confirmed, goes back to the meter, which measures anew.
        RunningApp.tapOnScreen(meter.findViewById(R.id.btnReadAgain));
        RunningApp.confirm();
        // The connection title showing again means the screen went back to the meter's first step
        // instead of keeping the old result; the loop below then waits for the new result the same
        // way measure does.
        assertNotNull(meter.findViewById(R.id.lblDnurseConnectionTitle));
        for (int second = 0; second < 10 && meter.findViewById(R.id.lblResultDescription) == null; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.VISIBLE, meter.findViewById(R.id.btnContinue).getVisibility());
        RunningApp.tapOnScreen(meter.findViewById(R.id.btnContinue));
        // Continue starts the next screen through an intent; the shadow captures that intent, and
        // the test opens the activity by hand with its extras.
        Intent next = shadowOf(meter).getNextStartedActivity();
        assertEquals(AddBloodSugerTrackerEntry.class.getName(), next.getComponent().getClassName());
        AddBloodSugerTrackerEntry entry = open(AddBloodSugerTrackerEntry.class, next);
        // The meter's reading (mmol/L) shows in the user's unit, mg/dL here.
        String shown = (String) entry.findViewById(R.id.lblDeviceReading).getTag();
        // The tag holds the converted value as text: 6.4 × 18 = 115.2, and the delta of 0.5
        // accepts anything from 114.7 to 115.7, leaving room for the exact factor and rounding.
        assertEquals(6.4 * 18, Double.parseDouble(shown), 0.5);

        RunningApp.tap(entry, R.id.saveButton);
        // The save is checked by polling the backend until exactly one blood sugar entry exists; a
        // JSON or network failure inside the check is rethrown as AssertionError so the wait
        // fails.
        waitFor(() -> {
            try {
                return entries("3").length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // takenFrom 6 is the source code expected for this meter; the health monitor test expects
        // 7 for its device.
        assertEquals(6, entries("3").getJSONObject(0).getInt("takenFrom"));
        // dated the day the meter took it, not in 1970 (the app's clock is Robolectric's, a little off this one)
        assertEquals(System.currentTimeMillis(), entries("3").getJSONObject(0).getLong("recordedDate"), 24 * 60 * 60 * 1000);
        // The exact string shown on the entry screen must appear in the stored entry, so the saved
        // value is the displayed one.
        assertTrue(entries("3").toString().contains(shown));
    }

    @Test
    public void readingsOutOfRangeAreRefused() {
        // 52.0 lies above the accepted range and 0.3 below it; each value opens a fresh screen
        // through measure.
        DnurseBGActivity high = measure(52.0f);
        assertEquals(high.getString(R.string.dnurse_result_description_above_range), text(high, R.id.lblResultDescription));
        // With Continue hidden, an out-of-range value cannot be carried on to the entry screen.
        assertEquals(View.GONE, high.findViewById(R.id.btnContinue).getVisibility());

        DnurseBGActivity low = measure(0.3f);
        assertEquals(low.getString(R.string.dnurse_result_description_below_range), text(low, R.id.lblResultDescription));
        assertEquals(View.GONE, low.findViewById(R.id.btnContinue).getVisibility());
    }

    @Test
    public void leavingTheMeterMidTestStopsTheTest() {
        DnurseDeviceTest.setReading(6.4f);
        // The activity is built through a controller instead of measure, so the test can run
        // pause, stop and destroy itself after leaving.
        ActivityController<DnurseBGActivity> meter = Robolectric.buildActivity(DnurseBGActivity.class).setup();
        RunningApp.idle();
        // The meter is recognized; the user goes back before the strip is read.
        RunningApp.tapOnScreen(meter.get().findViewById(R.id.rippleButtonBackIcon));
        // The back icon only finishes the activity; the lifecycle is then driven to destroy by
        // hand.
        assertTrue(meter.get().isFinishing());
        meter.pause().stop().destroy();
        // Ten simulated seconds match the longest wait in measure. The status staying at
        // DEVICE_RECOGNIZED shows that the test did not go on after the screen left. getStatus
        // returns an int, hence the comparison with the enum's ordinal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(DnurseManager.Status.DEVICE_RECOGNIZED.ordinal(), AppController.getInstance().getDnurseManager().getStatus());
    }
}
