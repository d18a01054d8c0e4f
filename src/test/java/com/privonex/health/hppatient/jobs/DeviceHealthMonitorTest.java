/*
 * Exercises the health monitor's measuring pages under Robolectric. Each test installs a fresh
 * MonitorDataTransmissionManager.Monitor holding the values the device should report. It opens the
 * device entry screen and follows the started activities to the tracker choice, then picks a row
 * whose page fragment fills a placeholder. It taps Measure and Continue through that page's data
 * binding and saves the entry screen that Continue starts. Saved entries are read back from the
 * backend with the token from setUp and checked for the value and for takenFrom 7. setUp also puts
 * in place the preferences, permissions, Bluetooth LE feature, adapter and GPS provider for the
 * device flow, and tearDown removes the monitor and stops the backend.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.tap;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.databinding.FragmentBgBinding;
import com.privonex.health.hppatient.databinding.FragmentBpBinding;
import com.privonex.health.hppatient.databinding.FragmentBtBinding;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.modules.myphr.models.health_profile.MyHealthProfileModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddBloodSugerTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddTrackerSingleField;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity.AddBloodPressureTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthSelectTracker;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.zendatro.MonitorDataTransmissionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Measuring with the Linktop health monitor (its stand-in gives the readings): the
 * device screen opens the tracker choice, a measuring page measures, Continue opens the tracker's
 * entry screen with the value and the user saves it (takenFrom 7).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHealthMonitorTest {
    /**
     * Sign-in token from setUp, used by saved to query the backend.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // The backend is marked paid before sign-in, and home is opened before the tracker
        // templates are loaded, in the same order as the other device tests.
        RunningApp.startBackend().setPaid(true);
        token = RunningApp.signIn().getAuthToken();
        open(ContinuousCareHome.class);
        TrackerBrowseTest.templates();
        Application app = RuntimeEnvironment.getApplication();
        // What My Devices keeps from the tracker list: the trackers the monitor can measure.
        // The unit settings the app keeps from the profile at sign-in.
        AppPreference.setUserUnitSettings(new JSONObject(get("api/patients/getProfileInfo?&token=" + token))
                .getJSONObject("userSettings").toString(), app);
        AppPreference.setActivetrackers(get("api/monitorClientApi/getAllTrackables?token=" + token), app);
        // Location permissions, the Bluetooth LE system feature, an enabled adapter and an enabled
        // GPS provider are all set before any device screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // BleUtils keeps its adapter in a static field, which outlives each test's Application in
        // the same JVM; clearing it leaves no adapter object carried over from an earlier test.
        ReflectionHelpers.setStaticField(BleUtils.class, "bluetoothAdapter", null);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Removing the monitor keeps a later test from seeing this one's device or readings.
        MonitorDataTransmissionManager.setMonitor(null);
        RunningApp.stopBackend();
    }

    /**
     * Each call creates and installs a new Monitor and returns it, so a test sets readings or
     * battery on the returned object; a second call replaces the first.
     */
    private static MonitorDataTransmissionManager.Monitor monitor() {
        MonitorDataTransmissionManager.Monitor m = new MonitorDataTransmissionManager.Monitor();
        MonitorDataTransmissionManager.setMonitor(m);
        return m;
    }

    /** My Devices' "Connect" of the health monitor: the device screen, then the tracker choice. */
    private static HealthSelectTracker connect() {
        Application app = RuntimeEnvironment.getApplication();
        // The single-field entry text cached under the "TRACKER_ID" key is overwritten before the
        // screens open, so text cached by an earlier test does not carry into this one.
        AppPreference.setSingleFieldTrackerEntryTextCache("", app, "TRACKER_ID");
        Intent intent = new Intent(app, HealthMonitorTrackerEntry.class).putExtra("NAVIGATION_FROM", 1)
                .putExtra("TYPE", "Health Monitor").putExtra("TRACKER_ID", "73").putExtra("HAS_ATTACHMENT", true);
        HealthMonitorTrackerEntry entry = open(HealthMonitorTrackerEntry.class, intent);
        // Each screen starts the next one itself; follow picks up the activity each one started,
        // first the monitor screen and then the tracker choice.
        HealthMonitorActivity monitor = follow(entry, HealthMonitorActivity.class);
        return follow(monitor, HealthSelectTracker.class);
    }

    /** Taps the tracker's row and returns the measuring page it opens. */
    private static Fragment choose(HealthSelectTracker select, int title) {
        // Rows are matched by their MyHealthProfileModel text against the string resource, so a
        // change to a tracker's title string changes which row is found.
        ListView list = ((VerticalListView) select.findViewById(R.id.listViewMyHealth)).getListViewCustom();
        String text = select.getString(title);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(((MyHealthProfileModel) list.getAdapter().getItem(i)).getText())) {
                // performItemClick with a null view, position i and id 0 runs the list's item
                // listener without a laid-out row; idling lets the page it opens attach before the
                // placeholder is looked up.
                list.performItemClick(null, i, 0);
                RunningApp.idle();
                return select.getSupportFragmentManager().findFragmentById(R.id.your_placeholder);
            }
        }
        // Reached only when no row carries the title; the failure names the missing text.
        throw new AssertionError("no row " + text);
    }

    private static <T extends ViewDataBinding> T binding(Fragment page) {
        // T is chosen by the caller's variable type and the cast happens at that assignment, so
        // asking for the wrong binding class fails there with ClassCastException.
        return DataBindingUtil.getBinding(page.getView());
    }

    /** A finger on the view, once it is laid out on the screen. */
    private static void click(View view) {
        // The tap waits until the view is shown and has a height, so it lands on a laid-out view
        // with a real area.
        RunningApp.settle(() -> view.isShown() && view.getHeight() > 0);
        RunningApp.tapOnScreen(view);
    }

    private JSONObject saved(String trackableId) throws Exception {
        JSONArray entries = new JSONObject(get("api/monitorClientApi/getEntriesForTrackable?trackableId=" + trackableId
                + "&offset=0&max=24&timezoneOffset=0&token=" + token)).getJSONArray("entries");
        // Exactly one entry is required, so each test may save only one reading to a trackable; a
        // second save, or none, fails here before the value checks.
        assertEquals(1, entries.length());
        return entries.getJSONObject(0);
    }

    /** Continue on a measuring page opens the tracker's entry screen; saving it stores the reading. */
    private static <T extends Activity> T continueTo(HealthSelectTracker select, View next, Class<T> screen) {
        // Continue starts the entry screen from the activity that hosts the page, which is why
        // follow is given select rather than the fragment.
        click(next);
        return follow(select, screen);
    }

    private static void save(Activity entry) {
        tap(entry, R.id.saveButton);
        // The entry screen finishing is taken as the save being done; saved then queries the
        // backend directly.
        waitFor(entry::isFinishing);
    }

    @Test
    public void bloodPressureIsMeasuredAndSaved() throws Exception {
        // The first two values appear as systolic 128 and diastolic 84 on the entry screen; the
        // third, 71, is not checked here.
        monitor().bloodPressure = new int[]{128, 84, 71};
        HealthSelectTracker select = connect();
        Fragment page = choose(select, R.string.blood_presure);
        FragmentBpBinding bp = binding(page);
        click(bp.btnMeasure);
        AddBloodPressureTrackerEntry entry = continueTo(select, bp.relContinue, AddBloodPressureTrackerEntry.class);
        assertEquals("128", ((TextView) entry.findViewById(R.id.editTextFieldSystolic)).getText().toString());
        assertEquals("84", ((TextView) entry.findViewById(R.id.editTextFieldDiastolic)).getText().toString());
        save(entry);
        JSONObject e = saved("1");
        assertEquals(7, e.getInt("takenFrom"));
        // Both numbers must appear as "value" fields in the saved entry's JSON; their order is not
        // checked.
        assertTrue(e.toString(), e.toString().contains("\"value\":\"128\"") && e.toString().contains("\"value\":\"84\""));
    }

    @Test
    public void glucoseIsMeasuredWithATestStripAndSaved() throws Exception {
        monitor().glucose = 6.2;
        HealthSelectTracker select = connect();
        Fragment page = choose(select, R.string.blood_glucose);
        FragmentBgBinding bg = binding(page);
        click(bg.btnMeasure);
        // After measuring, the page header shows the result title before Continue is tapped.
        assertEquals(select.getString(R.string.dnurse_result_title), bg.txtHeader.getText().toString());
        AddBloodSugerTrackerEntry entry = continueTo(select, bg.relContinue, AddBloodSugerTrackerEntry.class);
        save(entry);
        // Glucose lands in trackable 3, in the unit from the profile settings loaded in setUp.
        JSONObject e = saved("3");
        assertEquals(7, e.getInt("takenFrom"));
        assertTrue(e.toString(), e.toString().contains("\"value\":\"111.712\""));  // 6.2 mmol/L in the user's mg/dL
    }

    @Test
    public void theGlucosePageKeepsItsStripCode() throws Exception {
        monitor().glucose = 6.2;
        FragmentBgBinding bg = binding(choose(connect(), R.string.blood_glucose));
        // A freshly opened glucose page, with no measurement taken, is expected to have "C20"
        // selected in its strip-code spinner.
        assertEquals("C20", bg.spin1.getSelectedItem());
    }

    @Test
    public void temperatureIsMeasuredAndSaved() throws Exception {
        // Temperature goes through the single-field entry screen, which shows 36.8 unchanged, and
        // is saved to trackable 43.
        monitor().temperature = 36.8;
        HealthSelectTracker select = connect();
        Fragment page = choose(select, R.string.temp);
        FragmentBtBinding bt = binding(page);
        click(bt.btnMeasure);
        AddTrackerSingleField entry = continueTo(select, bt.relContinue, AddTrackerSingleField.class);
        assertEquals("36.8", ((TextView) entry.findViewById(R.id.editTextFieldOne)).getText().toString());
        save(entry);
        JSONObject e = saved("43");
        assertEquals(7, e.getInt("takenFrom"));
        assertTrue(e.toString(), e.toString().contains("36.8"));
    }

    @Test
    public void lowBatteryAndNoMonitorStopTheMeasuring() throws Exception {
        MonitorDataTransmissionManager.Monitor m = monitor();
        // With battery at 15, Measure is expected to show the low-power toast and leave the button
        // without the measuring text, even though blood-pressure values are set.
        m.battery = 15;
        m.bloodPressure = new int[]{128, 84, 71};
        HealthSelectTracker select = connect();
        Fragment page = choose(select, R.string.blood_presure);
        FragmentBpBinding bp = binding(page);
        click(bp.btnMeasure);
        assertEquals(select.getString(R.string.low_power), RunningApp.toast());
        assertNotEquals(select.getString(R.string.hm_measuring), bp.btnMeasure.getText().toString());

        // The monitor drops: measuring says so, and a new connection asks to connect a monitor.
        MonitorDataTransmissionManager.setMonitor(null);
        // With no monitor installed, the same button shows the disconnect toast instead.
        click(bp.btnMeasure);
        assertEquals(select.getString(R.string.hm_disconnect), RunningApp.toast());
        // A fresh connect with no monitor shows the connect prompt; tapping it starts My Devices,
        // which is checked through the class name of the next started activity.
        HealthSelectTracker again = connect();
        assertEquals(View.VISIBLE, again.findViewById(R.id.lytConnect2).getVisibility());
        click(again.findViewById(R.id.lytConnect2));
        assertEquals(MyDevicesActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
