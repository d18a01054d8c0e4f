package com.privonex.health.hppatient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.fragment.BlogFragment;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthfragment.HealthNetworksFragment;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import hpbackend.Backend;

/**
 * What the job tests share: a fresh backend stand-in for each test, a signed-in patient, and
 * driving the real screens (typing, tapping, following the activity a screen starts) while the
 * app's requests go to the backend stand-in and back.
 */
public final class RunningApp {
    /** The seeded patient who has claimed and verified the account. */
    public static final String PATIENT = "patient@example.com";
    public static final String PASSWORD = "password1";

    private static Backend backend;

    private RunningApp() {
    }

    /**
     * Starts a fresh backend stand-in (with the seed data only) on the port the app is set to.
     * Robolectric keeps one sandbox for the whole run, so the app's static fields outlive a test:
     * those that hold a screen, fragment or adapter of an earlier test's app are cleared here.
     */
    public static Backend startBackend() throws Exception {
        if (backend != null) {
            backend.stop();
        }
        ContinuousCareHome.continuousCareHome = null;
        HealthNetworksFragment.healthNetworksFragment = null;
        BlogFragment.healthNetworksFragment = null;
        ApiConstant.OTP = "";
        Field adapter = BleUtils.class.getDeclaredField("bluetoothAdapter");
        adapter.setAccessible(true);
        adapter.set(null, null);
        backend = Backend.start(Backend.DEFAULT_PORT);
        return backend;
    }

    /**
     * Stops the test's Volley queue (its threads outlive the test and would send what is left in
     * it to the next test's backend), then the backend stand-in. Call it last, from @After.
     */
    public static void stopBackend() {
        if (AppController.getInstance() != null) {
            AppController.getInstance().getRequestQueue().cancelAll(request -> true);
            AppController.getInstance().getRequestQueue().stop();
        }
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /**
     * Signs the seeded patient in through the backend's login endpoint and keeps what the sign-in
     * screen keeps (LoginPageWithOtpOrPassword): token, user, patient and organisation.
     */
    public static PatientLogin signIn() throws Exception {
        String response = post("api/usersClientApi/patientLogin", "username=" + PATIENT + "&password=" + PASSWORD
                + "&otp=&organizationId=9864&deviceName=Android&deviceType=1&appVersion=2.0.25");
        PatientLogin login = AppController.getObjectMapper().readValue(response, PatientLogin.class);
        Context context = RuntimeEnvironment.getApplication();
        AppPreference.setAuthToken(login.getAuthToken(), context);
        AppPreference.savePRIMARY_TOKEN(context, login.getAuthToken());
        AppPreference.setUserId(login.getUserAuth().getUser().getId(), context);
        AppPreference.setUserFullName(login.getUserAuth().getUser().getFullName(), context);
        AppPreference.setPrimaryUserFullName(login.getUserAuth().getUser().getFullName(), context);
        AppPreference.setUserName(login.getUserAuth().getUser().getUsername(), context);
        AppPreference.setOrganizationUUId(login.getOrgUuid(), context);
        AppPreference.setOrganizationId("9864", context);
        String patient = new JSONObject(response).getJSONArray("patient").getJSONObject(0).getString("uuid");
        AppPreference.setUserUUId(patient, context);
        AppPreference.savePRIMARY_PID(context, patient);
        return login;
    }

    /** A form POST to the backend stand-in, as test set-up (not through the app). */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.DEFAULT_PORT + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }

    public static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** Creates, starts and resumes a screen. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen that {@code from} started last, checking that it is {@code screen}. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
        }
        return open(screen, next);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's requests reach the backend stand-in and their answers come back, until done. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a tap on " + activity.getResources().getResourceEntryName(id));
        }
        idle();
    }

    /** The text of the last toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
