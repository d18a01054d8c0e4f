/*
 * Exercises the my-devices screen, reached from row 10 of home's drawer list. With blood pressure
 * among the patient's trackers, the monitor's Connect button starts the blood pressure entry
 * screen for a result, and its help button opens the device help screen. The test reads the help
 * screen's WebView URL from Robolectric's shadow and then fetches that page with page() to check
 * what it says. The help screen opened on its own, with no extras, loads the general questions
 * page instead.
 */
package com.privonex.health.hppatient.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDeviceFAQActivity;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity.AddBloodPressureTrackerEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** My devices and the device help pages (iHealth and the Omron pairing have their own tests). */
@RunWith(RobolectricTestRunner.class)
public class HomeMyDevicesTest {

    /**
     * Runs after every test, including failed ones, so no backend is left running into the next
     * test.
     */
    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /**
     * Reads the whole response body as UTF-8 text, and try-with-resources closes the stream even
     * if the read throws; any I/O failure propagates and fails the test.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void myDevicesOffersTheMonitorForThePatientsTrackersAndItsHelpPage() throws Exception {
        ContinuousCareHome home = RunningApp.openHome();
        ((ListView) home.findViewById(R.id.expListView)).performItemClick(null, 10, 10);
        // Time is moved on before follow looks for the started screen, because the drawer click's
        // start may be posted for later.
        RunningApp.letTimePass(2);
        MyDevicesActivity devices = RunningApp.follow(home, MyDevicesActivity.class);
        // the blood pressure tracker is among the trackables: the Omron monitor can be connected
        RunningApp.waitFor(() -> AppPreference.getPatientHasBloodPressure(devices)
                && devices.findViewById(R.id.btnOmronBPConnect).getVisibility() == View.VISIBLE);
        String shown = RunningApp.shownText(devices.findViewById(R.id.baseLayout));
        // shownText joins the visible texts with newlines, so this checks the text of the
        // description and both buttons and also their order.
        assertTrue(shown, shown.contains("Omron monitor.\nConnect\nOmron help\n"));

        RunningApp.tap(devices, R.id.btnOmronBPConnect);
        // Connect starts the entry screen for a result, so the intent is taken from the for-result
        // queue; a plain start would leave this null and the next line would throw.
        Intent entry = shadowOf(devices).getNextStartedActivityForResult().intent;
        assertEquals(AddBloodPressureTrackerEntry.class.getName(), entry.getComponent().getClassName());
        assertEquals("1", entry.getStringExtra("TRACKER_ID"));

        RunningApp.tap(devices, R.id.btnOmronHelp);
        RunningApp.letTimePass(2);
        MyDeviceFAQActivity help = RunningApp.follow(devices, MyDeviceFAQActivity.class);
        assertEquals(help.getString(R.string.my_devices_faq_context_omron_title_bar_text), RunningApp.text(help, R.id.textViewTitleInActionBar));
        String url = shadowOf((WebView) help.findViewById(R.id.webMyDeviceFAQ)).getLastLoadedUrl();
        assertEquals(ApiConstant.OMRON_HELP_PAGE, url);
        assertTrue(page(url).contains("Omron monitor help"));

        MyDeviceFAQActivity faq = RunningApp.open(MyDeviceFAQActivity.class);
        // Opened with no extras, the same screen loads the general FAQ page, whose content is
        // fetched over the network as above.
        assertTrue(page(shadowOf((WebView) faq.findViewById(R.id.webMyDeviceFAQ)).getLastLoadedUrl()).contains("My devices: questions and answers"));
    }
}
