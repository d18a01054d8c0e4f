/*
 * Drives the document viewer through a download handled by Robolectric's download manager shadow,
 * and drives the map-and-address screen against Geocoder shadows that know one address, fail, or
 * record the query. The download test plays the system's part by hand: it finds the queued request
 * through the id the app stored, writes the backend's bytes to the request's destination, marks it
 * successful and broadcasts completion. It then checks what the WebView loaded. Each map test
 * picks its Geocoder shadow through @Config and reads the screen's resulting coordinates by
 * reflection.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.download;
import static com.privonex.health.hppatient.RunningApp.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.webkit.WebView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.docviewer.DocumentViewer;
import com.privonex.health.hppatient.modules.googlemap.MapAndAddressDetailView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A remote document downloaded and shown in the viewer; a practice location up to its map. */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewerAndMapTest {

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    @Test
    public void aDocumentIsDownloadedThenShownInTheViewerServedHere() throws Exception {
        // The subscription is marked paid before sign-in.
        RunningApp.startBackend().setPaid(true);
        RunningApp.signIn();
        Context app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the viewer opens, as it queues its download on
        // opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The document URL carries the session token as a query parameter; the request's URI must
        // match this string exactly.
        String document = "http://127.0.0.1:18080/api/prescription/pdf/rx1?token=" + AppPreference.getAuthToken(app);
        DocumentViewer viewer = RunningApp.open(DocumentViewer.class,
                new Intent(app, DocumentViewer.class).putExtra("FILE", document));

        // the system's download service: fetch the file to where the app asked, then report it done
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager service = Shadow.extract(downloads);
        // Opening the viewer queues exactly one download.
        assertEquals(1, service.getRequestCount());
        // The app records its download id in the default shared preferences under
        // PREF_DOWNLOAD_ID; -1 is the default when nothing was stored.
        long id = android.preference.PreferenceManager.getDefaultSharedPreferences(app).getLong("PREF_DOWNLOAD_ID", -1);
        DownloadManager.Request request = service.getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(request);
        assertEquals(document, shadowRequest.getUri().toString());
        // The request's destination path is where the file must end up; parent folders are created
        // here because the shadow writes nothing itself.
        File saved = new File(shadowRequest.getDestination().getPath());
        saved.getParentFile().mkdirs();
        // The bytes come from the backend at the same URL, so the file on disk holds the served
        // document.
        Files.write(saved.toPath(), download(document));
        // The status is set to successful before the broadcast, so it is already final when the
        // completion intent is handled.
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the queued main-thread work so the completion broadcast is delivered before the
        // WebView is read.
        RunningApp.idle();

        String shown = shadowOf((WebView) viewer.findViewById(R.id.webViewDocView)).getLastLoadedUrl();
        assertNotNull(shown);
        // The viewer must load a page under the DOCUMENT_VIEWER_URL resource that ends with the
        // saved file's name.
        assertTrue(shown, shown.startsWith(viewer.getString(R.string.DOCUMENT_VIEWER_URL)) && shown.endsWith(saved.getName()));
        // Fetching that URL returns an HTML page that embeds the file in an iframe.
        String page = get(shown);
        assertTrue(page, page.contains("<iframe src=\"") && page.contains(saved.getName()));
    }

    /** The device's geocoding service, which knows one address (the platform's has no provider here). */
    @Implements(Geocoder.class)
    public static class GeocoderKnowingOneAddress {
        /**
         * Only names starting with the one known address give a result, with fixed coordinates.
         * Every other name gives an empty list, and maxResults is ignored.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (name.startsWith("12 MG Road Hyderabad")) {
                Address address = new Address(Locale.US);
                address.setLatitude(17.4126);
                address.setLongitude(78.4482);
                found.add(address);
            }
            return found;
        }
    }

    /** The device's geocoding service when it cannot be reached. */
    @Implements(Geocoder.class)
    public static class GeocoderOutOfService {
        /**
         * Every lookup throws IOException.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
            throw new IOException("Service not Available");
        }
    }

    /** The device's geocoding service, noting what it was asked for. */
    @Implements(Geocoder.class)
    public static class GeocoderNotingTheQuery {
        /**
         * Static, so the test can read it after the screen has made its lookup; each call
         * overwrites it, so it holds the last query.
         */
        static String asked;
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            asked = name;
            return new ArrayList<>();
        }
    }

    /**
     * Opens the map screen with the given address and state plus a fixed name, city, zip and
     * coordinates; the screen keeps those coordinates when geocoding gives nothing.
     */
    private static MapAndAddressDetailView open(String address, String state) {
        return RunningApp.open(MapAndAddressDetailView.class, new Intent(RuntimeEnvironment.getApplication(), MapAndAddressDetailView.class)
                .putExtra("NAME", "Sunrise Clinic").putExtra("ADDRESS", address).putExtra("CITY", "Hyderabad")
                .putExtra("STATE", state).putExtra("ZIP", "500001").putExtra("LATI", 17.385).putExtra("LONGI", 78.4867));
    }

    @Test
    @Config(shadows = GeocoderKnowingOneAddress.class)
    public void aPracticeLocationShowsItsAddressRowsAndAsksForTheMapWhereTheAddressIs() throws Exception {
        MapAndAddressDetailView map = open("12 MG Road", "Telangana");
        assertEquals("Sunrise Clinic", RunningApp.text(map, R.id.name));
        assertEquals("12 MG Road", RunningApp.text(map, R.id.address));
        assertEquals(View.VISIBLE, map.findViewById(R.id.layout_state).getVisibility());
        // A non-null mapFragment means the screen asked for the map; lat and longi are read by
        // reflection to see which coordinates it uses.
        assertNotNull(ReflectionHelpers.getField(map, "mapFragment"));
        // When the address is found, the geocoder's coordinates replace the ones in the intent.
        assertEquals(17.4126, ReflectionHelpers.<Double>getField(map, "lat"), 0);
        assertEquals(78.4482, ReflectionHelpers.<Double>getField(map, "longi"), 0);

        // an address the geocoder doesn't know: the coordinates given, and an empty state row hidden
        MapAndAddressDetailView other = open("1 Unknown Lane", "");
        assertEquals(View.GONE, other.findViewById(R.id.layout_state).getVisibility());
        assertNotNull(ReflectionHelpers.getField(other, "mapFragment"));
        assertEquals(17.385, ReflectionHelpers.<Double>getField(other, "lat"), 0);
        assertEquals(78.4867, ReflectionHelpers.<Double>getField(other, "longi"), 0);
    }

    @Test
    @Config(shadows = GeocoderOutOfService.class)
    public void aPracticeLocationStillAsksForTheMapAtItsCoordinatesWhenGeocodingFails() throws Exception {
        MapAndAddressDetailView map = open("12 MG Road", "Telangana");
        assertEquals("12 MG Road", RunningApp.text(map, R.id.address));
        assertNotNull(ReflectionHelpers.getField(map, "mapFragment"));
        // The IOException leaves the intent's coordinates in place, and the screen still sets up
        // the map.
        assertEquals(17.385, ReflectionHelpers.<Double>getField(map, "lat"), 0);
        assertEquals(78.4867, ReflectionHelpers.<Double>getField(map, "longi"), 0);
    }

    @Test
    @Config(shadows = GeocoderNotingTheQuery.class)
    public void aPracticeLocationWithoutStateOrZipIsLookedUpByTheAddressItHas() throws Exception {
        // The intent has no STATE or ZIP extras at all, rather than empty ones.
        RunningApp.open(MapAndAddressDetailView.class, new Intent(RuntimeEnvironment.getApplication(), MapAndAddressDetailView.class)
                .putExtra("NAME", "Sunrise Clinic").putExtra("ADDRESS", "12 MG Road").putExtra("CITY", "Hyderabad")
                .putExtra("LATI", 17.385).putExtra("LONGI", 78.4867));
        // The query is the address followed by the city; it is trimmed because the parts left out
        // may leave spaces at the ends.
        assertEquals("12 MG Road Hyderabad", GeocoderNotingTheQuery.asked.trim());
    }
}
