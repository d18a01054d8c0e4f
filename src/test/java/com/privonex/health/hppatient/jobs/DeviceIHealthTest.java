/*
 * Tests linking a device account from My Devices and syncing its readings into the trackers, under
 * Robolectric with a backend on the loopback address. link toggles the switch and confirms the
 * dialog, then takes the URL the login web view loaded. signInOnPage fills and posts that page's
 * form over HttpURLConnection, and any redirect in the reply is handed to the web view's client.
 * Syncs are started from My Devices and awaited through the texts of the latest dialog. Entries
 * are read back with the token from setUp, and one test reruns setUp against an altered copy of
 * the seed folder.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.ihealth.dialog.iHealthLoginDialog;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hpbackend.Backend;

/**
 * Linking the iHealth account in My Devices (its sign-in page in the app's web view) and
 * syncing its readings into the trackers; the iHealth cloud is the stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIHealthTest {
    /**
     * Sign-in token; replaced when the paging test runs setUp again.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // My Devices is reached from home (behind the organisation's subscription check).
        RunningApp.startBackend().setPaid(true);
        token = RunningApp.signIn().getAuthToken();
        open(ContinuousCareHome.class);
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /**
     * Sends a GET when form is null and a form-encoded POST otherwise; for status codes of 400 and
     * above it reads the error stream, so a failed request returns its body as text instead of
     * throwing from getInputStream.
     */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            // readAllBytes reads the whole body before it is decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private JSONArray entries(String trackable) throws Exception {
        // Queries the backend on the loopback address at Backend.DEFAULT_PORT; only the first 24
        // entries of a trackable come back.
        return new JSONObject(http("http://127.0.0.1:" + Backend.DEFAULT_PORT + "/api/monitorClientApi/getEntriesForTrackable?trackableId="
                + trackable + "&offset=0&max=24&timezoneOffset=0&token=" + token, null)).getJSONArray("entries");
    }

    /** What the user does on the iHealth page in the web view: signs in; returns the page it leads to. */
    private static String signInOnPage(String pageUrl, String password) throws Exception {
        String page = http(pageUrl, null);
        // The username is always RunningApp.PATIENT; only the password varies between calls.
        StringBuilder form = new StringBuilder("username=" + RunningApp.encode(RunningApp.PATIENT) + "&password=" + RunningApp.encode(password));
        // Every hidden input is copied into the form with its ampersand and quote entities undone.
        // The pattern needs double quotes and the attributes in the order type, name, value, so
        // inputs written any other way are not copied.
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            form.append('&').append(hidden.group(1)).append('=').append(RunningApp.encode(hidden.group(2).replace("&amp;", "&").replace("&quot;", "\"")));
        }
        // The first action attribute on the page is the form target; it may be relative and is
        // resolved against the page's own URL before posting.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        assertTrue(action.find());
        return http(new URL(new URL(pageUrl), action.group(1)).toString(), form.toString());
    }

    /** A text of the dialog on top ("" while it is another kind, the sync progress say). */
    private static String dialog(int id) {
        TextView text = ShadowDialog.getLatestDialog().findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    private static String dialogTitle() {
        return dialog(R.id.viewTextTitle);
    }

    private static String dialogText() {
        return dialog(R.id.viewTextSubjt);
    }

    /** Turns iHealth on in My Devices and signs in on the iHealth page the app shows. */
    private static MyDevicesActivity link(String password) throws Exception {
        MyDevicesActivity devices = open(MyDevicesActivity.class);
        // A tap toggles the switch (it has no click listener of its own).
        devices.findViewById(R.id.switchiHealth).performClick();
        RunningApp.idle();
        // The confirmation dialog's OK opens the login dialog, which must be of the login dialog
        // class.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        RunningApp.idle();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof iHealthLoginDialog);
        WebView web = login.findViewById(R.id.webiHealthLogin);
        // The test fetches and posts the page itself, starting from the URL the shadow web view
        // last loaded, because that web view does not run the page.
        String next = signInOnPage(shadowOf(web).getLastLoadedUrl(), password);
        // The reply is searched for a url= value ending at a double quote, the shape of a refresh
        // redirect; with no match the app is told nothing, which the wrong-password test relies
        // on.
        Matcher redirect = Pattern.compile("url=([^\"]+)\"").matcher(next);
        if (redirect.find()) {
            // The page sends the web view on to the app's redirect, which the app picks up.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect.group(1).replace("&amp;", "&"));
        }
        // Idling after the redirect lets the app act on it before the caller reads the result
        // dialog.
        RunningApp.idle();
        return devices;
    }

    @Test
    public void linkingTheAccountAndSyncingBringsItsReadingsIntoTheTrackers() throws Exception {
        MyDevicesActivity devices = link("ihealth1");
        assertEquals(devices.getString(R.string.my_devices_connect_dialog_success_ihealth), dialogText());
        // A non-empty user ID in preferences shows that linking stored the account.
        assertFalse(AppPreference.getiHealthUserID(devices).isEmpty());

        RunningApp.tap(devices, R.id.btniHealthSync);
        // The sync is awaited through the dialog title rather than for a fixed time. The counts
        // below are per trackable id: 3 glucose, 2 weight, 1 blood pressure and 8 pulse.
        waitFor(() -> devices.getString(R.string.ihealth_sync_title).equals(dialogTitle()));
        // Two glucose readings, one weight, one blood pressure with its pulse.
        assertEquals(2, entries("3").length());
        assertEquals(1, entries("2").length());
        assertEquals(1, entries("1").length());
        assertEquals(1, entries("8").length());
        assertTrue(entries("1").toString(), entries("1").toString().contains("128"));
        // takenFrom 4 is the source code expected for entries this sync brings in.
        assertEquals(4, entries("3").getJSONObject(0).getInt("takenFrom"));

        // Nothing new since: the sync says so and adds nothing.
        RunningApp.tap(devices, R.id.btniHealthSync);
        waitFor(() -> devices.getString(R.string.my_devices_sync_dialog_sync_no_data).equals(dialogText()));
        // The count staying at 2 shows that the second sync did not add the same readings again.
        assertEquals(2, entries("3").length());
    }

    @Test
    public void aSyncBringsTheReadingsOfEveryPageOfTheCloudsReply() throws Exception {
        // The seed folder again, with 60 more glucose readings on the iHealth account: two pages.
        String seedProperty = System.getProperty("hpbackend.seed");
        // The seed folder is the parent of the file named by the hpbackend.seed property, or of
        // stubs/backend/seed.json when the property is unset; only plain files are copied, not
        // subfolders.
        File seedFolder = new File(seedProperty == null ? "stubs/backend/seed.json" : seedProperty).getAbsoluteFile().getParentFile();
        Path folder = Files.createTempDirectory("seed");
        for (File file : seedFolder.listFiles(File::isFile)) {
            Files.copy(file.toPath(), folder.resolve(file.getName()));
        }
        JSONObject seed = new JSONObject(Files.readString(folder.resolve("seed-ihealth.json")));
        JSONArray glucose = seed.getJSONArray("users").getJSONObject(0).getJSONObject("readings").getJSONArray("glucose");
        // Sixty readings with ids bg-p0 to bg-p59, BG 90 to 149 and taken 400 to 459 minutes ago
        // join the account's two existing glucose readings, making more than one page of the
        // cloud's reply.
        for (int i = 0; i < 60; i++) {
            glucose.put(new JSONObject().put("DataID", "bg-p" + i).put("BG", 90 + i).put("DinnerSituation", "Before_breakfast")
                    .put("Note", "").put("DataSource", "FromDevice").put("minutesAgo", 400 + i));
        }
        Files.writeString(folder.resolve("seed-ihealth.json"), seed.toString());
        // The home screen's requests to the first backend end before the second one starts.
        RunningApp.waitForRequests();
        // The property points the backend at the copied seed.json only while setUp runs; the
        // finally block restores the earlier value or clears it, so other tests keep the usual
        // seed.
        System.setProperty("hpbackend.seed", folder.resolve("seed.json").toString());
        try {
            // Running setUp again starts a backend on the altered seed, signs in anew, replaces
            // token and reopens home.
            setUp();
        } finally {
            if (seedProperty == null) {
                System.clearProperty("hpbackend.seed");
            } else {
                System.setProperty("hpbackend.seed", seedProperty);
            }
        }

        MyDevicesActivity devices = link("ihealth1");
        RunningApp.tap(devices, R.id.btniHealthSync);
        waitFor(() -> devices.getString(R.string.ihealth_sync_title).equals(dialogTitle()));
        // 62 is the 2 seeded glucose readings plus the 60 added; the query asks for max=100
        // because the entries helper stops at 24.
        assertEquals(62, new JSONObject(http("http://127.0.0.1:" + Backend.DEFAULT_PORT + "/api/monitorClientApi/getEntriesForTrackable?trackableId=3"
                + "&offset=0&max=100&timezoneOffset=0&token=" + token, null)).getJSONArray("entries").length());
    }

    @Test
    public void aWrongPasswordLinksNothingAndARevokedTokenFailsTheSync() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        link("wrong");
        // After the wrong password the access token stays empty, so no account is linked.
        assertTrue(AppPreference.getiHealthAccessToken(context).isEmpty());

        MyDevicesActivity devices = link("ihealth1");
        // The second link succeeds. Its access token is then overwritten with a revoked one, and
        // the sync must report failure and save no glucose entries.
        AppPreference.setiHealthAccessToken("revoked", context);
        RunningApp.tap(devices, R.id.btniHealthSync);
        waitFor(() -> devices.getString(R.string.my_devices_sync_dialog_sync_failure).equals(dialogText()));
        assertEquals(0, entries("3").length());
    }
}
