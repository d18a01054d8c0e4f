/*
 * Drives the prescription list against a local backend that each test starts and signs into. It
 * covers the first page of ten rows, the next page loaded once the last row is bound, and then a
 * prescription's detail and the PDF it hands to a viewer. The PDF link is fetched back from the
 * backend to check that it serves a PDF.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.tap;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.prescriptions.ui.PrescriptionsDetailsActivity;
import com.privonex.health.hppatient.modules.prescriptions.ui.PrescriptionsMainListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Prescriptions: the first page, the next page on reaching the last row, the detail and its PDF. */
@RunWith(RobolectricTestRunner.class)
public class PhrPrescriptionsTest {

    @Before
    public void setUp() throws Exception {
        RunningApp.startBackend();
        RunningApp.signIn();
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    @Test
    public void pagesThroughPrescriptionsAndOpensTheirPdf() throws Exception {
        PrescriptionsMainListActivity list = open(PrescriptionsMainListActivity.class);
        VerticalListView rows = list.findViewById(R.id.listView);
        // The first page holds ten rows; the top one is checked by its date, shown as
        // day-month-year, and its doctor.
        waitFor(() -> PhrScreens.count(rows) == 10);
        View first = RunningApp.row(rows, 0);
        assertEquals("28-03-2024", RunningApp.text(first, R.id.textViewDate));
        assertEquals("Dr. Meera Iyer", RunningApp.text(first, R.id.textViewDrname));

        // Binding the last row asks for the next page: the seeded patient has twelve.
        RunningApp.row(rows, 9);
        // Ten rows from the first page plus the two on the next.
        waitFor(() -> PhrScreens.count(rows) == 12);

        first.performClick();
        PrescriptionsDetailsActivity detail = follow(list, PrescriptionsDetailsActivity.class);
        assertTrue(RunningApp.text(detail, R.id.txtDate).contains("28-03-2024"));
        String item = RunningApp.shownText(RunningApp.row((ListView) detail.findViewById(R.id.listView), 0));
        // Nothing fills the prescribed-for and side-effects lines, so they show no caption of their own.
        assertTrue(item, item.startsWith("Amoxicillin 500 mg\n") && !item.contains("Prescribed for") && !item.contains("Side effects"));
        tap(detail, R.id.rippleMenu);
        // Tapping rippleMenu starts a viewer intent typed application/pdf, whose data is the PDF
        // link on the local backend carrying the session token.
        Intent pdf = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        String url = pdf.getData().toString();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/api/prescription/pdf/rx1?token="));
        // The host prefix is cut off so get can fetch the path; a PDF file begins with the bytes
        // %PDF.
        assertTrue(RunningApp.get(url.substring("http://127.0.0.1:18080/".length())).startsWith("%PDF"));
    }
}
