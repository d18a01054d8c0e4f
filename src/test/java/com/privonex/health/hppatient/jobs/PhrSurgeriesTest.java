/*
 * Drives the surgeries and procedures screens against a local backend that each test starts, signs
 * into and stops. One test adds a procedure through the form by simulated taps and reads the
 * backend's JSON to check it. It then checks the list row, the detail page with its note and
 * history, an edit of the surgeon, and a delete by long press from the list. The other test checks
 * that an empty name and a future date each show their error and that nothing is stored.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.tap;
import static com.privonex.health.hppatient.RunningApp.type;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static com.privonex.health.hppatient.jobs.PhrScreens.allText;
import static com.privonex.health.hppatient.RunningApp.confirm;
import static com.privonex.health.hppatient.jobs.PhrScreens.count;
import static com.privonex.health.hppatient.jobs.PhrScreens.error;
import static com.privonex.health.hppatient.RunningApp.tapOnScreen;
import static com.privonex.health.hppatient.RunningApp.pickDate;
import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.jobs.PhrScreens.longPress;
import static com.privonex.health.hppatient.RunningApp.returnResult;
import static com.privonex.health.hppatient.RunningApp.row;
import static com.privonex.health.hppatient.RunningApp.text;
import static com.privonex.health.hppatient.RunningApp.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.listview.VerticalListView;

import com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures.AddSurgeriesProcedures;
import com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures.SurgeriesProceduresDetailViewActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures.SurgeriesProceduresMainListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Surgeries and procedures: add, list, detail with history and notes, edit, delete from the list; the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class PhrSurgeriesTest {

    /**
     * Each test gets a fresh backend and sign-in; the exact empty response asserted later assumes
     * no procedure is stored at the start.
     */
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
    public void addViewEditAndDeleteAProcedure() throws Exception {
        SurgeriesProceduresMainListActivity list = open(SurgeriesProceduresMainListActivity.class);
        tapOnScreen(list.findViewById(R.id.addNew));
        Intent addIntent = shadowOf(list).peekNextStartedActivity();
        AddSurgeriesProcedures add = follow(list, AddSurgeriesProcedures.class);
        type(add, R.id.editTextNameOfSurgeryProcedure, "Knee replacement");
        type(add, R.id.editTextOperatedBy, "Dr. Shah");
        type(add, R.id.editTextImplantsSupportDevice, "Titanium knee");
        ((SquareEditTextExt) add.findViewById(R.id.editTextAdditionalNOte)).setText("Physio for six weeks");
        // On the 320x470 screen the form scrolls: the date takes a finger and opens its picker, and Save takes one.
        tapOnScreen(add.findViewById(R.id.editTextDateConductedOn));
        // Picking year 2019, month 6, day 12 is stored as three separate fields that join to 12
        // Jun 2019.
        pickDate(2019, 6, 12);
        tapOnScreen(add.findViewById(R.id.saveButton));
        waitFor(add::isFinishing);
        returnResult(list, addIntent, add);
        // Taken by position, since the test stores only this one procedure.
        JSONObject saved = new JSONObject(get("api/patients/getProcedure?token=" + token())).getJSONArray("procedures").getJSONObject(0);
        assertEquals("Knee replacement 12 Jun 2019", saved.getString("name") + " " + saved.getString("proceduresDate")
                + " " + saved.getString("proceduresMonth") + " " + saved.getString("proceduresYear"));

        VerticalListView rows = list.findViewById(R.id.listView);
        waitFor(() -> count(rows) == 1);
        assertEquals("Knee replacement", text(row(rows, 0), R.id.textViewTitle));
        row(rows, 0).performClick();
        // Peeked and kept so the detail page's result can be handed back to the list after Back.
        Intent detailIntent = shadowOf(list).peekNextStartedActivity();
        SurgeriesProceduresDetailViewActivity detail = follow(list, SurgeriesProceduresDetailViewActivity.class);
        assertEquals("Knee replacement", text(detail, R.id.textViewNameOfSurgeryProcedure));
        assertEquals("Dr. Shah", text(detail, R.id.textViewOperatedBy));
        assertEquals("Titanium knee", text(detail, R.id.textViewSupportDevices));
        // The conducted-on line only has to contain the month name.
        assertTrue(text(detail, R.id.textViewConductedOn).contains("Jun"));
        assertTrue(allText(detail.findViewById(R.id.noteBase)).contains("Physio for six weeks"));
        // The history section shows only once its data arrives.
        waitFor(() -> detail.findViewById(R.id.lytHistoryBase).getVisibility() == View.VISIBLE);

        tapOnScreen(detail.findViewById(R.id.rippleMenuItem));
        Intent editIntent = shadowOf(detail).peekNextStartedActivity();
        AddSurgeriesProcedures edit = follow(detail, AddSurgeriesProcedures.class);
        // The edit form shows the stored date in the same day, short month and year form that the
        // validation test types.
        assertEquals("12 Jun 2019", text(edit, R.id.editTextDateConductedOn));
        type(edit, R.id.editTextOperatedBy, "Dr. Mehta");
        tapOnScreen(edit.findViewById(R.id.saveButton));
        waitFor(edit::isFinishing);
        returnResult(detail, editIntent, edit);
        // The new surgeon shows at once; the history entry follows later and is waited for.
        assertEquals("Dr. Mehta", text(detail, R.id.textViewOperatedBy));
        waitFor(() -> allText(detail.findViewById(R.id.historyBase)).contains("Dr. Mehta"));

        // Back closes the detail page, and its result goes back to the list so the list is current
        // before the long press.
        detail.onBackPressed();
        returnResult(list, detailIntent, detail);
        // Long-pressing the row asks to delete it; confirm accepts, and the list empties once the
        // delete goes through.
        longPress(row(rows, 0));
        confirm();
        waitFor(() -> count(rows) == 0);
        // The whole response text is searched for the name.
        assertFalse(get("api/patients/getProcedure?token=" + token()).contains("Knee replacement"));
    }

    @Test
    public void anEmptyNameOrAFutureDateShowsItsErrorAndSendsNothing() throws Exception {
        AddSurgeriesProcedures add = open(AddSurgeriesProcedures.class);
        // Save on the empty form flags the name; this form uses a different mandatory-field
        // message from the medication form.
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_mandatory_field_missing), error(add, R.id.editTextNameOfSurgeryProcedure));

        type(add, R.id.editTextNameOfSurgeryProcedure, "Appendectomy");
        // A future date typed straight in gets its own error on the date field.
        type(add, R.id.editTextDateConductedOn, "01 Jan 2099");
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_text_future_date), error(add, R.id.editTextDateConductedOn));
        assertFalse(add.isFinishing());
        // The exact empty response shows that neither failed save stored anything.
        assertEquals("{\"status\":true,\"procedures\":[]}", get("api/patients/getProcedure?token=" + token()));
    }
}
