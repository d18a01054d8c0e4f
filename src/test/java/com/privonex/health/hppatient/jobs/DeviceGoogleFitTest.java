package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.text;
import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.fitness.data.DataType;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddSensorTrackerActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.BleSensorsListingActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

/**
 * Reading heart rate from a Bluetooth sensor through Google Fit (its stand-in plugs into
 * the served GoogleApiClient): the empty Pulse log's "Read from sensors", the sensor list, pairing,
 * collecting and sending the readings in bulk.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceGoogleFitTest {
    private static final BleDevice STRAP = new BleDevice("C4:7C:8D:6A:10:01", "HR Strap", DataType.TYPE_HEART_RATE_BPM);
    private String token;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        RunningApp.startBackend().setPaid(true);
        token = RunningApp.signIn().getAuthToken();
        open(ContinuousCareHome.class);
        TrackerBrowseTest.templates();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BODY_SENSORS);
        // What My Devices' Google Fit switch keeps.
        AppPreference.setGoogleFitEnabled(true, app);
        Fitness.setDevicesInRange(STRAP);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Fitness.setDevicesInRange();
        RunningApp.stopBackend();
    }

    private JSONArray entries() throws Exception {
        return new JSONObject(get("api/monitorClientApi/getEntriesForTrackable?trackableId=8"
                + "&offset=0&max=24&timezoneOffset=0&token=" + token)).getJSONArray("entries");
    }

    /** From the empty Pulse log to the sensor's screen, tapping the strap the scan found. */
    private static AddSensorTrackerActivity tapTheStrap(boolean stillInRange) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndividualTrackerLogWithGraph.class)
                .putExtra("TYPE", "Pulse").putExtra("TRACKER_ID", "8");
        IndividualTrackerLogWithGraph log = open(IndividualTrackerLogWithGraph.class, intent);
        waitFor(() -> log.findViewById(R.id.googleFitInfo).getVisibility() == View.VISIBLE);
        RunningApp.tapOnScreen(log.findViewById(R.id.btnReadFromSensors));
        BleSensorsListingActivity sensors = follow(log, BleSensorsListingActivity.class);
        ListView list = ((VerticalListView) sensors.findViewById(R.id.listView)).getListViewCustom();
        // The Google API client connects (on its worker thread), then the scan finds the strap.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("HR Strap", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        if (!stillInRange) Fitness.setDevicesInRange();
        row.performClick();
        return follow(sensors, AddSensorTrackerActivity.class);
    }

    @Test
    public void heartRateIsCollectedAndSentInBulkAtTheTimeItWasRead() throws Exception {
        Fitness.setReadings(DataType.TYPE_HEART_RATE_BPM, 72f, 0f, 75f, 81f);
        // The phone's clock reads 3 PM (its time zone is set so), so the reading is taken after noon.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (15 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 33) % 24 - 9)));
        long readAt = System.currentTimeMillis();
        AddSensorTrackerActivity sensor = tapTheStrap(true);
        assertEquals(View.VISIBLE, sensor.findViewById(R.id.btnStart).getVisibility());
        RunningApp.tapOnScreen(sensor.findViewById(R.id.btnStart));
        assertEquals("81", text(sensor, R.id.bpm));
        assertEquals("81", text(sensor, R.id.txtHigh));
        assertEquals("76", text(sensor, R.id.txtAvg));
        assertEquals("72", text(sensor, R.id.txtLow));

        // A few seconds pass on the timer, then Stop: reading stops, the strap is released and
        // the readings go to the server.
        for (int s = 0; s < 3; s++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        RunningApp.tapOnScreen(sensor.findViewById(R.id.btnStop));
        waitFor(sensor::isFinishing);
        assertEquals(sensor.getString(R.string.add_sensor_success_message_server), RunningApp.toast());
        JSONArray saved = entries();
        // Sent once: the minute's readings as one entry, their average.
        assertEquals(saved.toString(), 1, saved.length());
        assertEquals(3, saved.getJSONObject(0).getInt("takenFrom"));
        assertTrue(saved.toString(), saved.toString().contains("\"value\":\"76\""));
        // Stored in the minute after the reading's, not twelve hours before.
        assertEquals(saved.toString(), readAt / 60000 + 1, saved.getJSONObject(0).getLong("recordedTime") / 60000, 1);
    }

    @Test
    public void aSensorOutOfRangeFailsToPair() throws Exception {
        // The strap the scan found goes out of range before it is tapped: pairing fails.
        AddSensorTrackerActivity sensor = tapTheStrap(false);
        assertEquals(View.VISIBLE, sensor.findViewById(R.id.btnRetry).getVisibility());
        assertEquals(View.VISIBLE, sensor.findViewById(R.id.lytEmptyScreen).getVisibility());
        assertEquals(sensor.getString(R.string.ble_sensor_err_failed_to_pair_1), text(sensor, R.id.lblErrorText1));
        assertEquals(0, entries().length());
    }

    @Test
    public void withoutTheBodySensorPermissionTheSensorScreenSaysSo() throws Exception {
        // The permission is taken back in the settings; the sensor's screen comes back without it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BODY_SENSORS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSensorTrackerActivity.class)
                .putExtra("bleDevice", STRAP).putExtra("TYPE", "Pulse").putExtra("TRACKER_ID", "8");
        AddSensorTrackerActivity sensor = open(AddSensorTrackerActivity.class, intent);
        assertEquals(View.VISIBLE, sensor.findViewById(R.id.lytEmptyScreen).getVisibility());
        assertEquals(sensor.getString(R.string.ble_sensor_no_body_sensor_permission_1), text(sensor, R.id.lblErrorText1));
    }
}
