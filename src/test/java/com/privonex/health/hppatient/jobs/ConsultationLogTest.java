package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.settle;
import static com.privonex.health.hppatient.RunningApp.download;
import static com.privonex.health.hppatient.jobs.AppointmentBookingTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.consultation.ui.ConsultationLogListActivity;
import com.privonex.health.hppatient.modules.consultation.ui.LogConsultationDetal;
import com.privonex.health.hppatient.modules.consultation.ui.ServiceFragment;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsFragmentMain;
import com.privonex.health.hppatient.modules.videoconsultation.fragment.VideoConsultationListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * The consultations hub's tabs, the consultation log, one entry with its clinical
 * note, prescription and lab order, and the entry's summary PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationLogTest {

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /** The log lists the encounters; one opens with its details, lab order and bill, then its PDF. */
    @Test
    public void patientReadsAConsultationWithItsLabOrderAndPdf() throws Exception {
        RunningApp.startBackend();
        RunningApp.signIn();
        ConsultationLogListActivity log = RunningApp.open(ConsultationLogListActivity.class);
        settle(() -> rowWith(log.getWindow().getDecorView(), "Arjun") != null);
        View row = rowWith(log.getWindow().getDecorView(), "Arjun");
        RunningApp.tapOnScreen(row.findViewById(R.id.reportBase));

        LogConsultationDetal detail = RunningApp.follow(log, LogConsultationDetal.class);
        settle(() -> texts(detail.getWindow().getDecorView()).contains("Lipid profile"));
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.contains("ECG normal. Likely muscular pain; rest and review in two weeks."));
        assertTrue(shown.contains("Ibuprofen"));
        assertTrue(shown.contains("Fast for 12 hours"));
        // its clinic visit's bill: the fee with its currency, then "(Pay at clinic)" in the paid colour
        String bill = RunningApp.shownText(detail.findViewById(R.id.textViewBillingInvoiceBase));
        assertEquals("INR 500.00\n(" + detail.getString(R.string.payment_payment_status_pay_at_clinic) + ")\n", bill);
        assertEquals(Utils.getColor(detail, R.color.consultation_log_payment_paid), ((TextView) detail.findViewById(R.id.textViewPayStatus)).getCurrentTextColor());
        // no blank line in the header: without a plan there is no plan payment status
        String top = RunningApp.shownText(detail.findViewById(R.id.reportBase));
        assertFalse(top, ("\n" + top).contains("\n\n"));
        // the lab order reads its name first, then its priority, and each value under its label
        String lab = RunningApp.shownText((View) detail.findViewById(R.id.textViewTextName).getParent());
        assertTrue(lab, lab.matches(Pattern.quote("Lipid profile\n" + Utils.getPriority_category(detail, "ROUTINE") + "\n"
                + detail.getString(R.string.lay1_text_reason) + "\nCardiac risk\n" + detail.getString(R.string.lay1_text_view_note_label)
                + "\nFast for 12 hours\n" + detail.getString(R.string.lay1_text_view_target_date_label) + "\n") + "\\d\\d \\w+ \\d{4}\n"));

        RunningApp.tap(detail, R.id.rippleMenu);
        Intent pdf = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        String body = new String(download(pdf.getData().toString()), StandardCharsets.ISO_8859_1);
        assertTrue(body.startsWith("%PDF"));
        assertTrue(body.contains("Rx: Ibuprofen 400 mg"));
    }

    /** A consultation the care team has not published yet reads "Draft" in its row (no blank line) and on its page (with no blank summary line); a published one does not, and its row shows its bill. */
    @Test
    public void aDraftConsultationSaysDraft() throws Exception {
        RunningApp.startBackend();
        RunningApp.signIn();
        ConsultationLogListActivity log = RunningApp.open(ConsultationLogListActivity.class);
        settle(() -> rowWith(log.getWindow().getDecorView(), "Arjun") != null);
        View billed = rowWith(log.getWindow().getDecorView(), "Arjun");
        assertFalse(RunningApp.shownText(billed).contains("Draft"));
        // its clinic visit was to be paid at the clinic: the row shows that bill's status with its icon
        assertTrue(RunningApp.shownText(billed).contains(log.getString(R.string.payment_payment_status_pay_at_clinic) + "\n"));
        ImageView icon = billed.findViewById(R.id.icnStatus);
        assertEquals(R.drawable.payment_paid_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // the newest consultation, Dr. Meera Iyer's, is still a draft, with no bill: "Draft" stands right under "Posted by"
        View row = rowWith(log.getWindow().getDecorView(), "Meera");
        assertTrue(RunningApp.shownText(row).endsWith("\nDraft\n"));
        View postedBy = row.findViewById(R.id.textViewCreatedBy);
        int[] posted = new int[2];
        int[] draft = new int[2];
        postedBy.getLocationOnScreen(posted);
        row.findViewById(R.id.lytIsDraft).getLocationOnScreen(draft);
        assertEquals(posted[1] + postedBy.getHeight(), draft[1]);

        RunningApp.tapOnScreen(row.findViewById(R.id.reportBase));
        LogConsultationDetal detail = RunningApp.follow(log, LogConsultationDetal.class);
        RunningApp.waitForRequests();
        String top = RunningApp.shownText(detail.findViewById(R.id.reportBase));
        assertTrue(top, top.endsWith("\nDraft\n"));
        // nothing written yet: the page shows no blank clinical-summary line
        String page = RunningApp.shownText(detail.findViewById(R.id.subScreen));
        assertFalse(page, ("\n" + page).contains("\n\n"));
    }

    /** A consultation that prescribed a monitoring plan shows the plan with its payment status in the plan's section, each tracker's name above its details. */
    @Test
    public void aPrescribedPlanShowsItsPaymentStatus() throws Exception {
        RunningApp.startBackend();
        RunningApp.signIn();
        ConsultationLogListActivity log = RunningApp.open(ConsultationLogListActivity.class);
        settle(() -> rowWith(log.getWindow().getDecorView(), "Arjun") != null);
        // further down, Dr. Arjun Mehta's video consultation prescribed Heart Health Monitoring
        RecyclerView list = RunningApp.firstOfType(log.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; rowWith(list, "Video") == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            RunningApp.idle();
        }
        RunningApp.tapOnScreen(rowWith(list, "Video").findViewById(R.id.reportBase));
        LogConsultationDetal detail = RunningApp.follow(log, LogConsultationDetal.class);
        RunningApp.waitForRequests();
        String plan = RunningApp.shownText(detail.findViewById(R.id.textViewPrescribedMonitoringPlanBase));
        assertTrue(plan, plan.startsWith("Heart Health Monitoring\n")
                && plan.contains("\nINR 600.00\n" + detail.getString(R.string.log_consultation_list_paid) + "\n"));
        // each tracker reads its name first, then its instruction and frequency
        String update = detail.getString(R.string.monitoring_plan_detail_monitored_health_trackers_update_label);
        String every = detail.getString(R.string.monitoring_plan_detail_monitored_health_trackers_monitoring_frequency_label) + " Every working day\n";
        assertTrue(plan, plan.contains("\nBlood Pressure\n" + update + " Take it in the morning.\n" + every
                + "Pulse\n" + update + " Count for a full minute.\n" + every));
    }

    /** Home's Consultations tab shows the services the organisation has enabled: video, clinic, questions. */
    @Test
    public void hubShowsTheEnabledConsultationTabs() throws Exception {
        ContinuousCareHome home = RunningApp.openHome();
        RunningApp.tap(home, R.id.tabConsultation);
        RunningApp.letTimePass(2);
        ServiceFragment hub = (ServiceFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        TabLayout tabs = hub.getView().findViewById(R.id.tabLayout);
        settle(() -> tabs.getTabCount() > 0);
        assertEquals(3, tabs.getTabCount());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) hub.getView().findViewById(R.id.pager)).getAdapter();
        assertTrue(pages.getItem(0) instanceof VideoConsultationListFragment);
        assertTrue(pages.getItem(1) instanceof AppointmentListFragment);
        assertTrue(pages.getItem(2) instanceof AskQuestionsFragmentMain);
    }

    /** The list row (the recycler's child) whose texts contain the word. */
    private static View rowWith(View view, String word) {
        if (view.getParent() instanceof RecyclerView && texts(view).contains(word)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowWith(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
