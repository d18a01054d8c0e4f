/*
 * Part of the stand-in for the app's backend server (stubs/backend): the plain web pages the app
 * opens in a WebView or browser (OPERATIONS_BASE_URL + "s/<name>").
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

/**
 * Static pages under /ops/s/: terms and conditions (with a #privacy-policy part), help pages and
 * the update and download pages. The organisation's name and contact e-mail come from the seed.
 */
public class Pages {
    private static final Map<String, String[]> PAGES = Map.of(
            "terms-and-conditions", new String[]{"Terms and conditions",
                    "<p>These terms govern the use of the patient app of %1$s. Your health records stay with %1$s"
                            + " and are shared only with the care team you choose.</p>"
                            + "<h2 id=\"privacy-policy\">Privacy policy</h2><p>%1$s keeps your data private."
                            + " Questions: %2$s.</p>"},
            "my-devices-faq", new String[]{"My devices: questions and answers",
                    "<p>Pair a supported blood-pressure monitor or glucometer from My devices, then take a reading;"
                            + " it is saved to your trackers. Contact %2$s for help.</p>"},
            "mandatory-update", new String[]{"Update required",
                    "<p>This version of the %1$s app is no longer supported. Please install the latest version.</p>"},
            "omron-help-page", new String[]{"Omron monitor help",
                    "<p>Switch the monitor on, hold its Bluetooth button until it blinks, then tap Pair in the app.</p>"},
            "dnurse-help-page", new String[]{"Dnurse glucometer help",
                    "<p>Plug the meter into the headset jack, insert a test strip and apply a drop of blood.</p>"},
            "app-download", new String[]{"Get the app",
                    "<p>The %1$s patient app is available from your organisation. Contact %2$s.</p>"});

    private final Store store;

    Pages(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route("GET", "/ops/s/", this::page);
    }

    /** s/<name>[/<org id>]: the page, for the organisation given or the first one. */
    Reply page(Req req) {
        String[] parts = req.rest.split("/");
        String[] page = PAGES.get(parts[0]);
        JsonNode org = store.org(parts.length > 1 ? parts[1] : "");
        if (page == null || org == null) {
            return Reply.status(404, Reply.fail("No page " + req.rest));
        }
        String body = String.format(page[1], Json.text(org, "name"), Json.text(org, "contactEmail"));
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0]
                + "</title></head><body><h1>" + page[0] + "</h1>" + body + "</body></html>");
    }
}
