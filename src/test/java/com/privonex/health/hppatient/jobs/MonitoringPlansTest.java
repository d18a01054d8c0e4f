/*
 * Robolectric tests cover the monitoring plan list, a plan's detail page and the screens reached
 * from it, the older subscription list, and renewing a plan through the payment gateway. Plan 701
 * is the subscribed plan, whose status reads Expired, and plan 702 has no subscription. Plans are
 * opened by putting the id into the extra keyed "2". The backend is kept in a field, so a test can
 * stop it or mark it paid before acting. payThroughPortal plays the browser's part of a renewal
 * and returns the gateway's result code. The last test reuses the MonitoringLogTest helpers to log
 * a reading on the renewed plan.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.firstOfType;
import static com.privonex.health.hppatient.RunningApp.shownText;
import static com.privonex.health.hppatient.RunningApp.row;
import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.settle;
import static com.privonex.health.hppatient.RunningApp.tap;
import static com.privonex.health.hppatient.RunningApp.tapOnScreen;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddPulseTrackerEntry;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringListActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanDetailActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanHealthTrackersActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanInfoActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanSubscriptionsActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.RemoteMonitoringDetailView;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.RemoteMonitoringListActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hpbackend.Backend;

/**
 * My monitoring plans, a plan's details, info, trackers and subscription,
 * the older subscription list, and renewing an expired plan through the payment portal.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoringPlansTest {
    /**
     * The plan name expected on the plan list, the plan detail page and the older detail screen.
     */
    private static final String PLAN = "Heart Health Monitoring";
    /**
     * Kept so that tests can stop the backend or mark it paid after setUp has started it.
     */
    private Backend backend;
    private String token;

    @Before
    public void setUp() throws Exception {
        backend = RunningApp.startBackend();
        token = RunningApp.signIn().getAuthToken();
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /**
     * Checks the single plan row's text, then taps its three areas on screen.
     */
    @Test
    public void myPlansListShowsTheSubscribedPlanWithItsStatusTrackersAndMissedReadings() {
        MonitoringListActivity screen = open(MonitoringListActivity.class);
        ListView list = ((VerticalListView) screen.findViewById(R.id.verticalListView)).getListViewCustom();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // The list holds exactly one plan. Its trackers are joined with ", ", its status reads
        // Expired, and its pending-readings block is visible.
        assertEquals(1, list.getAdapter().getCount());
        View plan = row(list, 0);
        String shown = shownText(plan);
        assertTrue(shown, shown.contains(PLAN));
        assertTrue(shown, shown.contains("Blood Pressure, Pulse"));
        assertTrue(shown, shown.contains(screen.getString(R.string.monitoring_plan_listing_subscription_status_expired)));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.lytPendingTrackerEntry).getVisibility());

        // By finger on the row the list lays out: View log and Update tracker open the plan's dashboard, the plan its details.
        settle(() -> list.getChildCount() == 1);
        View laidOut = list.getChildAt(0);
        // Both buttons must start the dashboard for plan 701. getNextStartedActivity consumes each
        // intent, so the second pass sees the second tap's intent.
        for (int button : new int[]{R.id.btnViewLog, R.id.btnUpdateTracker}) {
            tapOnScreen(laidOut.findViewById(button));
            Intent dashboard = shadowOf(screen).getNextStartedActivity();
            assertEquals(NewRemoteMonitoringOnDashboard.class.getName(), dashboard.getComponent().getClassName());
            assertEquals("701", dashboard.getStringExtra("2"));
        }
        // Tapping the plan's info area opens the detail page for the same plan.
        tapOnScreen(laidOut.findViewById(R.id.lytMonitoringPlanInfo));
        MonitoringPlanDetailActivity detail = follow(screen, MonitoringPlanDetailActivity.class);
        assertEquals(PLAN, ((TextView) detail.findViewById(R.id.lblName)).getText().toString());
    }

    @Test
    public void planDetailLeadsToItsInfoTrackersAndSubscription() throws Exception {
        // The detail page is opened directly with the plan id, without going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitoringPlanDetailActivity.class).putExtra("2", "701");
        MonitoringPlanDetailActivity detail = open(MonitoringPlanDetailActivity.class, intent);
        TextView subscription = detail.findViewById(R.id.lblSubscriptionDetails);
        waitFor(() -> subscription.getText().length() > 0);
        // The subscription line combines the amount with two decimals, the frequency and the
        // status.
        assertEquals("INR 600.00 (Monthly) - Expired", subscription.getText().toString());
        assertEquals("Blood Pressure, Pulse", ((TextView) detail.findViewById(R.id.lblMonitoredTrackers)).getText().toString());

        tapOnScreen(detail.findViewById(R.id.lytPlanInfo));
        Activity info = follow(detail, MonitoringPlanInfoActivity.class);
        // The info page is ready once its two instructions are added. The FAQ and team sections
        // are checked together, through their concatenated text.
        waitFor(() -> ((ViewGroup) info.findViewById(R.id.lstInstructions)).getChildCount() == 2);
        String infoText = shownText(info.findViewById(R.id.lstFAQs)) + shownText(info.findViewById(R.id.lstTeam));
        assertTrue(infoText, infoText.contains("Who sees my readings?") && infoText.contains("Cardiac care team"));

        tapOnScreen(detail.findViewById(R.id.lytMonitoredTrackers));
        Activity trackers = follow(detail, MonitoringPlanHealthTrackersActivity.class);
        ListView trackerList = ((VerticalListView) trackers.findViewById(R.id.verticalListView)).getListViewCustom();
        // The trackers page lists two trackers. Row 1 is Pulse, with its normal range.
        waitFor(() -> trackerList.getAdapter().getCount() == 2);
        String pulse = shownText(row(trackerList, 1));
        assertTrue(pulse, pulse.contains("Pulse") && pulse.contains("60-100 bpm"));

        tapOnScreen(detail.findViewById(R.id.lytSubscriptionDetails));
        Activity renew = follow(detail, MonitoringPlanSubscriptionsActivity.class);
        waitFor(() -> ((TextView) renew.findViewById(R.id.lblSubscription)).getText().length() > 0);
        assertEquals("Expired", ((TextView) renew.findViewById(R.id.lblSubscriptionStatus)).getText().toString());
        assertEquals("INR 600.00 (Monthly)", ((TextView) renew.findViewById(R.id.lblSubscription)).getText().toString());
        String note = ((TextView) renew.findViewById(R.id.note)).getText().toString();
        // The note must match the pattern exactly: the literal space before "\\." is part of the
        // text. The date must be two digits, three word characters and four digits, separated by
        // spaces.
        assertTrue(note, note.matches("Your plan renews automatically \\. \\d{2} \\w{3} \\d{4} is the next renewal date\\."));
        assertEquals(View.VISIBLE, renew.findViewById(R.id.lytPreviousSubscriptions).getVisibility());
        // The subscription history lays out its row.
        ListView history = ((VerticalListView) renew.findViewById(R.id.verticalListView)).getListViewCustom();
        // The history row is read from the list's laid-out child. Its amount shows one decimal
        // place, unlike the two-decimal subscription line above.
        settle(() -> history.getChildCount() == 1);
        String invoice = shownText(history.getChildAt(0));
        assertTrue(invoice, invoice.startsWith("INR 600.0 (Monthly)\n") && invoice.contains("Payment method: "));
    }

    @Test
    public void aPlanOpenedWhileTheServerCannotBeReachedIgnoresTapsOnItsRows() {
        // With the backend stopped before the page opens, the detail never loads, and tapping the
        // info row starts no activity.
        backend.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitoringPlanDetailActivity.class).putExtra("2", "701");
        MonitoringPlanDetailActivity detail = open(MonitoringPlanDetailActivity.class, intent);
        tapOnScreen(detail.findViewById(R.id.lytPlanInfo));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aPlanWithoutMySubscriptionShowsItsInfoButNoSubscriptionOrQuestions() {
        // For plan 702, which has no subscription, the subscription line and the questions block
        // stay hidden, while the name and description still load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitoringPlanDetailActivity.class).putExtra("2", "702");
        MonitoringPlanDetailActivity detail = open(MonitoringPlanDetailActivity.class, intent);
        TextView name = detail.findViewById(R.id.lblName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Diabetes Care", name.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.lblSubscriptionDetails).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.lytMonitoringQuestions).getVisibility());
        assertEquals("Daily blood sugar follow-up with your diabetes educator.",
                ((TextView) detail.findViewById(R.id.lblPlanInfo)).getText().toString());
    }

    @Test
    public void olderSubscriptionListOpensTheReadOnlyDetail() {
        // The older list has two rows. Row 1 is the plan, with its trackers joined by " | ".
        RemoteMonitoringListActivity screen = open(RemoteMonitoringListActivity.class);
        ListView list = ((VerticalListView) screen.findViewById(R.id.listView)).getListViewCustom();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        View plan = row(list, 1);
        assertTrue(shownText(plan), shownText(plan).contains("Blood Pressure | Pulse"));
        plan.findViewById(R.id.textViewViewDetails).performClick();
        RemoteMonitoringDetailView detail = follow(screen, RemoteMonitoringDetailView.class);
        assertEquals(PLAN, ((TextView) detail.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("Riverside Family Clinic", ((TextView) detail.findViewById(R.id.textViewTitle3)).getText().toString());
        // Each instruction is prefixed with a bullet, and a blank line separates the instructions.
        assertEquals("\u2022 Measure after resting for five minutes.\n\n\u2022 Log each reading on the day you take it.",
                ((TextView) detail.findViewById(R.id.textViewInstruction)).getText().toString());
    }

    /** Renews the plan through the portal; returns the activity result the gateway screen set. */
    private int payThroughPortal(String expectedOutcome) throws Exception {
        // The Renew button is tapped only after the subscription has loaded and the button has a
        // height, so the on-screen tap lands.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitoringPlanSubscriptionsActivity.class).putExtra("2", "701");
        Activity subscription = open(MonitoringPlanSubscriptionsActivity.class, intent);
        waitFor(() -> ((TextView) subscription.findViewById(R.id.lblSubscription)).getText().length() > 0);
        assertEquals("Renew", ((TextView) subscription.findViewById(R.id.textRenew)).getText().toString());
        View renew = subscription.findViewById(R.id.textRenew);
        settle(() -> renew.getHeight() > 0);
        tapOnScreen(renew);
        AppPaymentGatewayActivity gateway = follow(subscription, AppPaymentGatewayActivity.class);

        // The gateway's WebView must have loaded a portal URL that names the package type, plan
        // 701 and the monthly frequency.
        WebView web = firstOfType(gateway.getWindow().getDecorView(), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        String portal = shadow.getLastLoadedUrl();
        assertTrue(portal, portal.contains("type=package") && portal.contains("id=701") && portal.contains("paymentFrequency=Monthly"));
        // The browser's part: load the portal page and follow its link.
        String page = get(portal.substring(portal.indexOf("/ops/") + 1));
        // Only the first href on the page is used, and it must end with the expected outcome
        // followed by "/".
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        assertTrue(link.group(1), link.group(1).endsWith(expectedOutcome + "/"));
        // The link is handed to the gateway's WebViewClient as if the page had navigated to it.
        // The gateway must finish, and its result code is returned.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        assertTrue(gateway.isFinishing());
        return shadowOf(gateway).getResultCode();
    }

    @Test
    public void renewingAnExpiredPlanThroughTheUnpaidPortalLeavesItExpired() throws Exception {
        // With the backend unpaid, the portal links to failure and the gateway returns
        // RESULT_CANCELED. The plan's details still carry subscriptionStatus 10.
        assertEquals(Activity.RESULT_CANCELED, payThroughPortal("failure"));
        String details = get("api/monitorClientApi/getPackageDetailsForUser?packageId=701&token=" + token);
        assertTrue(details, details.contains("\"subscriptionStatus\":10"));
    }

    @Test
    public void renewingWhenThePaymentGoesThroughRenewsThePlanFromTheMinuteOfPayment() throws Exception {
        // Once marked paid, the portal links to success instead.
        backend.setPaid(true);
        // Renewed with ten seconds or more left in the minute, so the minute read after it is the renewal's.
        while (System.currentTimeMillis() % 60_000 > 50_000) {
            // The loop sleeps in 100 ms steps while more than 50 s of the minute have passed. At
            // 55 s, for example, it waits about 5 s, until the next minute begins.
            Thread.sleep(100);
        }
        assertEquals(Activity.RESULT_OK, payThroughPortal("success"));
        // The minute is formatted with a 12-hour clock, an AM/PM marker and the default locale,
        // then typed into the entry's date field below.
        String renewalMinute = new SimpleDateFormat("dd/MMM/yyyy hh:mm a").format(new Date());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitoringPlanSubscriptionsActivity.class).putExtra("2", "701");
        Activity subscription = open(MonitoringPlanSubscriptionsActivity.class, intent);
        TextView status = subscription.findViewById(R.id.lblSubscriptionStatus);
        // The screen first shows the answer it cached before the payment ("Expired"), then the live one.
        waitFor(() -> "Active".equals(status.getText().toString()));
        // An active plan also shows its time-to-expire line.
        assertEquals(View.VISIBLE, subscription.findViewById(R.id.lblTimeToExpire).getVisibility());
        assertNotNull(subscription);

        // A pulse logged for the plan in the minute it was renewed is in the plan's log.
        open(ContinuousCareHome.class);
        // The templates are stored after home opens, the same order that MonitoringLogTest.setUp
        // uses, so the log can be drawn.
        TrackerBrowseTest.templates();
        AddPulseTrackerEntry entry = MonitoringLogTest.updatePulse(MonitoringLogTest.openLog());
        // The reading is dated to the renewal minute, so it falls at the start of the renewed
        // period. A freshly opened log must then show 78 bpm.
        RunningApp.type(entry, R.id.editTextDate, renewalMinute);
        RunningApp.type(entry, R.id.editTextFieldPulseRate, "78");
        tap(entry, R.id.saveButton);
        waitFor(entry::isFinishing);
        ListView log = MonitoringLogTest.logList(MonitoringLogTest.openLog());
        assertTrue(RunningApp.rows(log).stream().anyMatch(row -> shownText(row).contains("78 bpm")));
    }
}
