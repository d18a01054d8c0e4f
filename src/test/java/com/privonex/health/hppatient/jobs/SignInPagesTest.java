/*
 * Opens each static content page and checks what it shows: the terms page from the sign-up link,
 * the privacy policy from a terms URL set in preferences, the about page built from a string
 * resource, and the help page from a URL extra. loaded reads the URL that a page's WebView was
 * last asked to load. content downloads that URL from the backend, so the test checks the page
 * text itself and not only the address. The backend runs per test, between setUp and tearDown.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.touch;
import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.home.aboutcontinuouscare.AboutContinuousCare;
import com.privonex.health.hppatient.home.privacypolicy.ContinuousCarePrivacyPolicy;
import com.privonex.health.hppatient.home.privacypolicy.HelpPolicyActivity;
import com.privonex.health.hppatient.home.termsandconditions.ContinuousCareTermsAndConditions;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The terms, privacy policy, about and help pages open with their content. */
@RunWith(RobolectricTestRunner.class)
public class SignInPagesTest {

    @Before
    public void setUp() throws Exception {
        // The returned backend is not kept, because these tests never change its data.
        RunningApp.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    private static String loaded(Activity screen) {
        // Robolectric returns null here when the WebView was never given a URL, which then fails
        // the comparisons that use it.
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** What the backend stand-in serves at the URL a page loaded. */
    private static String content(String url) throws Exception {
        // Fetches the page with plain java.net, outside the app, and closes the stream through
        // try-with-resources; the body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void legalAboutAndHelpPagesOpenWithTheirContent() throws Exception {
        // Terms of use, from the sign-up screen's link once the organisation's terms are loaded.
        ContinuousCareSignUpMoreField signUp = open(ContinuousCareSignUpMoreField.class);
        // The upload view becoming visible is the sign that the organisation's settings, and with
        // them the terms link, have arrived.
        waitFor(() -> signUp.findViewById(R.id.fileUploadView).isShown());
        touch(signUp.findViewById(R.id.textViewPrivacyPolicy));
        ContinuousCareTermsAndConditions terms = follow(signUp, ContinuousCareTermsAndConditions.class);
        assertEquals("http://127.0.0.1:18080/ops/s/terms-and-conditions", loaded(terms));
        assertTrue(content(loaded(terms)).contains("These terms govern the use of the patient app of Riverside Family Clinic"));

        // Privacy policy (Settings): the organisation's terms page that sign-in stored.
        RunningApp.signIn();
        // The terms URL is written straight into preferences, so the privacy page does not depend
        // on what sign-in stored.
        AppPreference.setTerms("http://127.0.0.1:18080/ops/s/terms-and-conditions", RuntimeEnvironment.getApplication());
        ContinuousCarePrivacyPolicy privacy = open(ContinuousCarePrivacyPolicy.class);
        // The privacy page loads the same terms page, and the check finds its privacy-policy
        // heading in the served HTML.
        assertTrue(content(loaded(privacy)).contains("<h2 id=\"privacy-policy\">Privacy policy</h2>"));

        AboutContinuousCare about = open(AboutContinuousCare.class);
        // About loads inline HTML with a base URL rather than a plain URL, so its content is read
        // from the last loadDataWithBaseURL call.
        String html = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith(about.getString(R.string.about_Continuous_Care)) && html.endsWith("v2.0.25"));

        // Help (Family accounts' help icon) shows the page it is handed.
        Intent help = new Intent(RuntimeEnvironment.getApplication(), HelpPolicyActivity.class)
                .putExtra("url", "http://127.0.0.1:18080/ops/s/my-devices-faq");
        // The help page loads exactly the URL passed in its "url" extra.
        assertEquals("http://127.0.0.1:18080/ops/s/my-devices-faq", loaded(open(HelpPolicyActivity.class, help)));
    }
}
