package com.privonex.health.hppatient;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.fragment.BlogFragment;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthfragment.HealthNetworksFragment;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
    /** A one-pixel PNG image, as a picked photo. */
    public static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);

    private static Backend backend;
    private static final AtomicInteger requestsInFlight = new AtomicInteger();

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
        requestsInFlight.set(0);
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> requestsInFlight.addAndGet(
                event == RequestQueue.RequestEvent.REQUEST_QUEUED ? 1 : event == RequestQueue.RequestEvent.REQUEST_FINISHED ? -1 : 0));
        return backend;
    }

    /** Waits until every request the app has sent since the backend started is answered. */
    public static void waitForRequests() {
        waitFor(() -> requestsInFlight.get() == 0);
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

    /** The token of the patient signed in. */
    public static String token() {
        return AppPreference.getAuthToken(RuntimeEnvironment.getApplication());
    }

    /** A GET to the backend stand-in (a path under it, or a whole URL), as a test's check; the answer's bytes. */
    public static byte[] download(String pathOrUrl) throws Exception {
        String url = pathOrUrl.startsWith("http") ? pathOrUrl : "http://127.0.0.1:" + Backend.DEFAULT_PORT + "/" + pathOrUrl;
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A GET to the backend stand-in (a path under it, or a whole URL), as a test's check; the answer's text. */
    public static String get(String pathOrUrl) throws Exception {
        return new String(download(pathOrUrl), StandardCharsets.UTF_8);
    }

    /** A GET to the backend stand-in with the signed-in patient's token added to the query. */
    public static String getWithToken(String pathAndQuery) throws Exception {
        return get(pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "token=" + token());
    }

    /** Signs in with a paid subscription (on a fresh backend stand-in) and opens home, its dashboard loaded. */
    public static ContinuousCareHome openHome() throws Exception {
        startBackend().setPaid(true);
        signIn();
        return openSignedInHome();
    }

    /** Opens home for the patient signed in and waits until its dashboard shows a name. */
    public static ContinuousCareHome openSignedInHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ContinuousCareHome home = open(ContinuousCareHome.class);
        waitFor(() -> {
            letTimePass(1);
            TextView name = home.findViewById(R.id.lblName);
            return name != null && name.getText().length() > 0;
        });
        return home;
    }

    /** Lets the app's delayed steps (tab swaps, delayed starts) run: the main looper's clock moves on. */
    public static void letTimePass(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Like waitFor, but the main looper's clock runs too (delayed posts, polls and layout passes). */
    public static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Opens the screen {@code from} starts next, once the app's request has come back. */
    public static <T extends Activity> T followWhenStarted(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, screen);
    }

    /** Hands the result a finished screen set back to the screen that started it with {@code request}. */
    public static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** A finger down and up on a view that reacts to touches, not clicks (LinkTypeText). */
    public static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /**
     * A finger on the middle of the view, sent to its window as a whole (a screen's or a dialog's):
     * the view on top there takes it, as on a device.
     */
    public static void tapOnScreen(View view) {
        // a frame is drawn first (the layout is current, as when a person looks), then the screen's
        // scroll view (if any) brings the view into sight, as a finger scrolls a long form
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Whether a choice's circle stands on its words' line, the words to its right. */
    public static boolean besideItsWords(RadioButtonCustom choice) {
        int[] circle = new int[2], words = new int[2];
        choice.getRadioButton().getLocationOnScreen(circle);
        choice.getTextView().getLocationOnScreen(words);
        int middle = circle[1] + choice.getRadioButton().getHeight() / 2;
        return words[0] >= circle[0] + choice.getRadioButton().getCompoundPaddingLeft()
                && middle >= words[1] && middle <= words[1] + choice.getTextView().getHeight();
    }

    /** The text a screen's text view shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text a text view inside {@code view} shows. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** All the visible text a view shows (an empty field's hint), its children's included, a line each. */
    public static String shownText(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return view.getVisibility() == View.VISIBLE ? (text.length() == 0 && text.getHint() != null ? text.getHint() : text.getText()) + "\n" : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The message a form field (NumericEditText) holds from its last check. */
    public static String validationMessage(Activity activity, int id) {
        return ((NumericEditText) activity.findViewById(id)).getValidateMessage();
    }

    /** The first view of this type in a view's tree (the view itself included), or null. */
    public static <T extends View> T firstOfType(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = firstOfType(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row a list's adapter shows at this position. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The row a VerticalListView's adapter shows at this position. */
    public static View row(VerticalListView list, int position) {
        return row(list.getListViewCustom(), position);
    }

    /** All the rows a list's adapter shows (none while it has no adapter). */
    public static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(row(list, i));
        }
        return rows;
    }

    /** The text of the app's message dialog on top, or null while none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.viewTextSubjt)).getText().toString();
    }

    /** Taps OK on the confirmation dialog that is showing. */
    public static void confirm() {
        if (!ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick()) {
            throw new AssertionError("nothing handles a tap on the dialog's OK");
        }
        idle();
    }

    /** A finger on a drop-down (DropDownView), then on the entry showing {@code text} in the list it opens. */
    public static void choose(View dropDown, String text) {
        tapOnScreen(dropDown.findViewById(R.id.baseLayoutDropdown));
        ListView entries = opened().findViewById(R.id.listView2);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(entries.getAdapter().getItem(i)))) {
                entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** The dialog a finger just opened. */
    public static Dialog opened() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog opened");
        }
        return dialog;
    }

    /** In the date picker a finger just opened, sets the date (month from 1) and takes it with OK. */
    public static void pickDate(int year, int month, int day) {
        DatePicker picker = opened().findViewById(R.id.datePicker1);
        if (picker == null) {
            throw new AssertionError("no date picker opened");
        }
        picker.updateDate(year, month - 1, day);
        opened().findViewById(R.id.buttonOk).performClick();
        idle();
    }

    /** In the camera-or-gallery dialog just opened, picks the gallery and hands back the PNG as a file {@code name} (not idled after). */
    public static void pickFromGallery(Activity activity, String name) throws Exception {
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rippleGal).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        if (chooser == null) {
            throw new AssertionError("the gallery did not open");
        }
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** What a payment gateway screen's web view does: loads the portal page it opened and follows the page's link back. */
    public static void payThroughPortal(Activity gateway) throws Exception {
        WebView web = firstOfType(gateway.getWindow().getDecorView(), WebView.class);
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(get(shadowOf(web).getLastLoadedUrl()));
        if (!link.find()) {
            throw new AssertionError("the portal page has no link");
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        if (!gateway.isFinishing()) {
            throw new AssertionError("the gateway screen did not finish");
        }
    }
}
