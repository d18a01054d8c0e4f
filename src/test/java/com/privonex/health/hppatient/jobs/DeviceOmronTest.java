package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity.AddBloodPressureTrackerEntry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

import hpbackend.Backend;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BleScanner;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

/**
 * Job I7: reading blood pressure from an Omron monitor during a blood pressure entry; the
 * readings before the last go to the server in bulk, the last fills the form and is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceOmronTest {
    private String token;

    @Before
    public void setUp() throws Exception {
        RunningApp.startBackend();
        token = RunningApp.signIn().getAuthToken();
        Application app = RuntimeEnvironment.getApplication();
        AppPreference.setTrackerTemplate(get("api/clientApi/getTrackerTemplate"), app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        BleScanner.setPeripheralsInRange();
        RunningApp.stopBackend();
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + Backend.DEFAULT_PORT + "/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A Blood Pressure Measurement value (mmHg, with time stamp and pulse) taken minutesAgo. */
    static byte[] measurement(int systolic, int diastolic, int pulse, int minutesAgo) {
        LocalDateTime at = LocalDateTime.now().minusMinutes(minutesAgo);
        int mean = (systolic + 2 * diastolic) / 3;
        return new byte[]{0x06, (byte) systolic, 0, (byte) diastolic, 0, (byte) mean, 0,
                (byte) (at.getYear() & 0xff), (byte) (at.getYear() >> 8), (byte) at.getMonthValue(), (byte) at.getDayOfMonth(),
                (byte) at.getHour(), (byte) at.getMinute(), (byte) at.getSecond(), (byte) pulse, 0};
    }

    private JSONArray entries(String trackable) throws Exception {
        return new JSONObject(get("api/monitorClientApi/getEntriesForTrackable?trackableId=" + trackable
                + "&offset=0&max=24&timezoneOffset=0&token=" + token)).optJSONArray("entries");
    }

    private static AddBloodPressureTrackerEntry openEntry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBloodPressureTrackerEntry.class)
                .putExtra("TYPE", "Blood Pressure").putExtra("TRACKER_ID", "1");
        return open(AddBloodPressureTrackerEntry.class, intent);
    }

    private static String text(AddBloodPressureTrackerEntry entry, int id) {
        return ((TextView) entry.findViewById(id)).getText().toString();
    }

    @Test
    public void monitorReadingsGoInBulkAndTheLastIsSavedFromTheForm() throws Exception {
        BleScanner.setPeripheralsInRange(new DiscoverPeripheral("BLEsmart_00000116", "28:FF:B2:00:11:22",
                measurement(131, 86, 70, 90), measurement(124, 82, 68, 5)));
        AddBloodPressureTrackerEntry entry = openEntry();
        RunningApp.tap(entry, R.id.btnSyncData);
        waitFor(() -> "124".equals(text(entry, R.id.editTextFieldSystolic)));
        assertEquals("82", text(entry, R.id.editTextFieldDiastolic));
        // The earlier reading went to the server in bulk and the offline queue is empty again.
        waitFor(() -> "[]".equals(AppPreference.getOffLineTrackerEntries(entry)));
        assertEquals(1, entries("1").length());
        assertTrue(entries("1").toString().contains("\"value\":\"131\""));

        // Saving the form adds the last reading, taken from the device, and opens the log.
        RunningApp.tap(entry, R.id.rippleMenu);
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals(IndividualTrackerLogWithGraph.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        JSONArray saved = entries("1");
        assertEquals(2, saved.length());
        assertTrue(saved.toString(), saved.toString().contains("124"));
        assertEquals(5, saved.getJSONObject(0).getInt("takenFrom"));
    }
}
