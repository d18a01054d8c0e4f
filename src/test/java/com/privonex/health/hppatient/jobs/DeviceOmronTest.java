/*
 * Drives the blood pressure entry screen, the devices screen and the dedicated monitor screen
 * under Robolectric against a local test backend. The peripherals set on the BLE scanner serve as
 * the monitors found. setUp signs in, grants location and Bluetooth permissions, and enables the
 * adapter and GPS; the tests then put encoded readings in range, tap sync, and check what the form
 * shows and what the backend lists for tracker 1. measurement builds each reading's bytes and
 * entries reads the results back. tearDown clears the peripherals and stops the backend, so each
 * test relies on running between the two.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.text;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.TextView;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.privonex.health.hppatient.BuildConfig;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity.AddBloodPressureTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.activity.OmronHEM9200BLEActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDateTime;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BleScanner;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

/**
 * Reading blood pressure from an Omron monitor during a blood pressure entry; the
 * readings before the last go to the server in bulk, the last fills the form and is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceOmronTest {
    /**
     * Auth token of the session setUp signs in; entries sends it on every backend query.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // The backend starts before signIn, which needs it to answer; the template fetch below
        // also goes to it.
        RunningApp.startBackend();
        token = RunningApp.signIn().getAuthToken();
        Application app = RuntimeEnvironment.getApplication();
        // Stores the backend's tracker template in preferences, so it is in place before any test
        // opens an entry screen.
        AppPreference.setTrackerTemplate(get("api/clientApi/getTrackerTemplate"), app);
        // Location and Bluetooth permissions and the BLE feature flag below are set up front, so
        // no test meets a permission prompt before scanning.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The app keeps the adapter it first finds; each test's (fresh) one is the phone's.
        ReflectionHelpers.setStaticField(BleUtils.class, "bluetoothAdapter", null);
        // The adapter is reached through the shadowed BluetoothManager, and every test starts with
        // it enabled; the Bluetooth-off test turns it off itself.
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // GPS is reported on, since BLE scanning on Android can depend on location being enabled.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Called with no peripherals, so the readings one test put in range are cleared before the
        // next test.
        BleScanner.setPeripheralsInRange();
        RunningApp.stopBackend();
    }

    /** A Blood Pressure Measurement value (mmHg, with time stamp and pulse) taken minutesAgo. */
    static byte[] measurement(int systolic, int diastolic, int pulse, int minutesAgo) {
        // The reading's time stamp is the local clock minus minutesAgo; for example, 90 makes a
        // reading an hour and a half old, which lets the tests order readings by age.
        LocalDateTime at = LocalDateTime.now().minusMinutes(minutesAgo);
        // Integer mean of systolic plus twice diastolic over three, e.g. (131 + 2 * 86) / 3 = 303
        // / 3 = 101, and (124 + 2 * 82) / 3 = 288 / 3 = 96.
        int mean = (systolic + 2 * diastolic) / 3;
        // Each pressure is two bytes, low byte first with a zero high byte, so only values up to
        // 255 come out as given. The year goes as its low byte then year >> 8, followed by month,
        // day, hour, minute and second, then pulse as two bytes.
        return new byte[]{0x06, (byte) systolic, 0, (byte) diastolic, 0, (byte) mean, 0,
                (byte) (at.getYear() & 0xff), (byte) (at.getYear() >> 8), (byte) at.getMonthValue(), (byte) at.getDayOfMonth(),
                (byte) at.getHour(), (byte) at.getMinute(), (byte) at.getSecond(), (byte) pulse, 0};
    }

    /**
     * Asks the backend for the first page (offset 0, at most 24) of a tracker's entries with
     * timezone offset 0, and returns the entries array, or null if the answer has no such array.
     */
    private JSONArray entries(String trackable) throws Exception {
        return new JSONObject(get("api/monitorClientApi/getEntriesForTrackable?trackableId=" + trackable
                + "&offset=0&max=24&timezoneOffset=0&token=" + token)).optJSONArray("entries");
    }

    /**
     * Opens the blood pressure entry screen for tracker "1" with the extras most tests share; the
     * missed-entry test builds its own intent with more extras.
     */
    private static AddBloodPressureTrackerEntry openEntry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBloodPressureTrackerEntry.class)
                .putExtra("TYPE", "Blood Pressure").putExtra("TRACKER_ID", "1");
        return open(AddBloodPressureTrackerEntry.class, intent);
    }

    @Test
    public void monitorReadingsGoInBulkAndTheLastIsSavedFromTheForm() throws Exception {
        // Two readings from one peripheral, 90 and 5 minutes old. The newer one, 124/82, is
        // expected in the form, and the older one, 131/86, in the bulk upload.
        BleScanner.setPeripheralsInRange(new DiscoverPeripheral("BLEsmart_00000116", "28:FF:B2:00:11:22",
                measurement(131, 86, 70, 90), measurement(124, 82, 68, 5)));
        AddBloodPressureTrackerEntry entry = openEntry();
        // the entry's own Sync button is this build's (flavour "iDoc")
        assertEquals(BuildConfig.FLAVOR, entry.getString(R.string.product_flavor_code_string));
        // The form check below passes only once the newest reading has been written into the
        // systolic field.
        RunningApp.tap(entry, R.id.btnSyncData);
        waitFor(() -> "124".equals(text(entry, R.id.editTextFieldSystolic)));
        assertEquals("82", text(entry, R.id.editTextFieldDiastolic));
        // The latest dialog shown during the sync must be closed by the time the form is filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The earlier reading went to the server in bulk and the offline queue is empty again.
        waitFor(() -> "[]".equals(AppPreference.getOffLineTrackerEntries(entry)));
        // Only the older reading is on the server at this point, because the form's reading has
        // not been saved yet.
        assertEquals(1, entries("1").length());
        assertTrue(entries("1").toString().contains("\"value\":\"131\""));

        // Saving the form adds the last reading, taken from the device, and opens the log.
        RunningApp.tap(entry, R.id.rippleMenu);
        // Saving is followed by starting the log screen; the check waits until a started activity
        // is queued, then takes it.
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals(IndividualTrackerLogWithGraph.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        JSONArray saved = entries("1");
        assertEquals(2, saved.length());
        assertTrue(saved.toString(), saved.toString().contains("124"));
        // The check expects takenFrom 5 on the first entry the backend lists.
        assertEquals(5, saved.getJSONObject(0).getInt("takenFrom"));
    }

    /** A missed reading is added at its set time, so its entry offers no reading from the monitor. */
    @Test
    public void aMissedEntryOffersNoSyncFromTheMonitor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBloodPressureTrackerEntry.class)
                .putExtra("TYPE", "Blood Pressure").putExtra("TRACKER_ID", "1").putExtra("ADD_MISSED_ENTRY", true)
                .putExtra("ADD_MISSED_ENTRY_ID", "5").putExtra("ADD_MISSED_ENTRY_DATE_TIME", "01 Dec 2025 09:00 AM");
        AddBloodPressureTrackerEntry entry = open(AddBloodPressureTrackerEntry.class, intent);
        // The button is GONE, not merely disabled: a missed entry takes sync out of the layout.
        assertEquals(View.GONE, entry.findViewById(R.id.btnSyncData).getVisibility());
    }

    @Test
    public void myDevicesOmronConnectReadsTheMonitorAndTheReadingIsSaved() throws Exception {
        // One reading, 3 minutes old, which the entry screen opened from the devices screen must
        // pick up.
        BleScanner.setPeripheralsInRange(new DiscoverPeripheral("BLEsmart_00000116", "28:FF:B2:00:11:22", measurement(118, 76, 64, 3)));
        MyDevicesActivity devices = open(MyDevicesActivity.class);
        // The tap waits until the connect button is visible.
        waitFor(() -> devices.findViewById(R.id.btnOmronBPConnect).getVisibility() == View.VISIBLE);
        RunningApp.tap(devices, R.id.btnOmronBPConnect);
        // Opens the entry screen with the exact intent the devices screen started for a result, so
        // it carries whatever extras that screen set.
        AddBloodPressureTrackerEntry entry = open(AddBloodPressureTrackerEntry.class, shadowOf(devices).getNextStartedActivityForResult().intent);
        View sync = entry.findViewById(R.id.btnSyncData);
        // The tap is held back until the sync button's isViewActive tag is TRUE.
        RunningApp.settle(() -> Boolean.TRUE.equals(sync.getTag(R.id.isViewActive)));
        RunningApp.tap(entry, R.id.btnSyncData);
        waitFor(() -> "118".equals(text(entry, R.id.editTextFieldSystolic)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RunningApp.tap(entry, R.id.rippleMenu);
        // Here saving finishes the entry screen, where the first test checked the log start; the
        // reading is then on the server.
        waitFor(entry::isFinishing);
        assertTrue(entries("1").toString().contains("\"value\":\"118\""));
    }

    @Test
    public void hem9200ScreenSendsEveryReadingAndOpensTheLog() throws Exception {
        // Readings 600 and 30 minutes old; this screen sends both to the server instead of filling
        // a form.
        BleScanner.setPeripheralsInRange(new DiscoverPeripheral("BLEsmart_00000116", "28:FF:B2:00:11:22",
                measurement(138, 88, 72, 600), measurement(129, 84, 70, 30)));
        OmronHEM9200BLEActivity device = open(OmronHEM9200BLEActivity.class);
        View sync = device.findViewById(R.id.btnSyncData);
        // Same readiness condition as on the entry screen: the button's isViewActive tag must be
        // TRUE before the tap.
        waitFor(() -> Boolean.TRUE.equals(sync.getTag(R.id.isViewActive)));
        RunningApp.tapOnScreen(sync);
        waitFor(device::isFinishing);
        // The toast must be the server success message resource, checked after the screen
        // finishes.
        assertEquals(device.getString(R.string.add_sensor_success_message_server), RunningApp.toast());
        assertEquals(IndividualTrackerLogWithGraph.class.getName(), shadowOf(device).getNextStartedActivity().getComponent().getClassName());
        String saved = entries("1").toString();
        assertEquals(2, entries("1").length());
        assertTrue(saved, saved.contains("\"value\":\"138\"") && saved.contains("\"value\":\"129\""));
    }

    @Test
    public void bluetoothOffShowsHowToTurnItOnAndNoMonitorInRangeTimesOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Adapter off for the first half; the same adapter is turned on again below for the second
        // half.
        shadowOf(adapter).setEnabled(false);
        AddBloodPressureTrackerEntry entry = openEntry();
        RunningApp.tap(entry, R.id.btnSyncData);
        // With Bluetooth off, the sync puts the off-state title into lblBleIssueTitle.
        assertEquals(entry.getString(R.string.omron_hem_9200_ble_device_err_title_bluetooth_off), text(entry, R.id.lblBleIssueTitle));

        shadowOf(adapter).setEnabled(true);
        AddBloodPressureTrackerEntry again = openEntry();
        RunningApp.tap(again, R.id.btnSyncData);
        // This test put no peripheral in range, so the main looper is run two minutes ahead for
        // the scan to time out and the not-found dialog to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(again.getString(R.string.tracker_entry_device_not_found_title),
                ((TextView) dialog.findViewById(R.id.viewTextTitle)).getText().toString());
        // Neither failed sync put anything on the server.
        assertEquals(0, entries("1").length());
    }
}
