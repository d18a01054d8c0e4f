/*
 * Drives the health-condition screens end to end under Robolectric, against a backend that setUp
 * starts and signs into before each test and tearDown stops after it. Each test opens a screen
 * with open, or with follow when another screen launched it. It acts on the screen through
 * RunningApp's tap, type and choose helpers, then checks both the views and the server's own JSON
 * fetched with get. Where the launching screen must see a form's result, the launch intent is
 * peeked before follow and passed to returnResult once the form is finishing.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.choose;
import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.jobs.PhrScreens.allText;
import static com.privonex.health.hppatient.RunningApp.choose;
import static com.privonex.health.hppatient.RunningApp.tapOnScreen;
import static com.privonex.health.hppatient.RunningApp.pickDate;
import static com.privonex.health.hppatient.RunningApp.confirm;
import static com.privonex.health.hppatient.jobs.PhrScreens.count;
import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.post;
import static com.privonex.health.hppatient.RunningApp.returnResult;
import static com.privonex.health.hppatient.RunningApp.row;
import static com.privonex.health.hppatient.RunningApp.text;
import static com.privonex.health.hppatient.RunningApp.token;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.tap;
import static com.privonex.health.hppatient.RunningApp.type;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.AddHealthCondition;
import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.HealthConditionDetailViewActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.HealthConditionMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.AddMedicationSingleNew;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Health conditions: add, list, detail with status, history and notes, edit (the status kept), delete, and the name check. */
@RunWith(RobolectricTestRunner.class)
public class PhrConditionsTest {

    /**
     * Runs before each test, starting the backend and then signing in; tearDown stops the backend
     * after each test.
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
    public void addViewEditAndDeleteAHealthCondition() throws Exception {
        HealthConditionMainListActivity list = open(HealthConditionMainListActivity.class);
        tapOnScreen(list.findViewById(R.id.addNew));
        // peekNextStartedActivity reads the add screen's intent without taking it off
        // Robolectric's queue; it is kept for returnResult once the form is done.
        Intent addIntent = shadowOf(list).peekNextStartedActivity();
        AddHealthCondition add = follow(list, AddHealthCondition.class);
        type(add, R.id.editTextNameHealthCondition, "Asthma");
        // On the 320x470 screen the name's suggestion list leaves the form its room: every field, "Add medication" and Save take a finger.
        tapOnScreen(add.findViewById(R.id.editTextDateFirstDiagnosedOn));
        pickDate(2015, 3, 5);
        choose(add.findViewById(R.id.satusOfHealthCondition), "Resolved");
        // hasFocus after each tap holds only if the tap landed on that field itself rather than on
        // the suggestion list or another view above it.
        for (int field : new int[]{R.id.editTextTreatedBy, R.id.editTextCustomSquareExt}) {
            tapOnScreen(add.findViewById(field));
            assertTrue(add.findViewById(field).hasFocus());
        }
        ((SquareEditTextExt) add.findViewById(R.id.editTextAdditionalNOte)).setText("Worse in winter");
        type(add, R.id.editTextTreatedBy, "Dr. Rao");
        tapOnScreen(add.findViewById(R.id.relativeLayoutAddButton));
        // getNextStartedActivity takes the medication intent off the queue, so that screen is only
        // checked by class name and never followed, and the add form stays current for Save.
        assertEquals(AddMedicationSingleNew.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        tapOnScreen(add.findViewById(R.id.saveButton));
        waitFor(add::isFinishing);
        // Hands the finished form's result to the list through the intent peeked above.
        returnResult(list, addIntent, add);
        // Reads the server's record directly; index 0 is the one condition this test saved.
        JSONObject saved = new JSONObject(get("api/patients/getHealthCondition?token=" + token())).getJSONArray("illness").getJSONObject(0);
        // The fields are joined so one assertion shows every saved value on a mismatch:
        // pickDate(2015, 3, 5) is expected as date 05, month Mar and year 2015, and Resolved as
        // illnessStatus 2.
        assertEquals("Asthma 05 Mar 2015 2 Dr. Rao", saved.getString("name") + " " + saved.getString("diagnosedDate") + " "
                + saved.getString("diagnosedMonth") + " " + saved.getString("diagnosedYear") + " " + saved.getString("illnessStatus") + " " + saved.getString("treatedBy"));

        VerticalListView rows = list.findViewById(R.id.listView);
        // The list fills after its own request, so the test waits for one row instead of counting
        // at once.
        waitFor(() -> count(rows) == 1);
        View row = row(rows, 0);
        assertEquals("Asthma", text(row, R.id.textViewTitle));

        row.performClick();
        Intent detailIntent = shadowOf(list).peekNextStartedActivity();
        HealthConditionDetailViewActivity detail = follow(list, HealthConditionDetailViewActivity.class);
        assertEquals("Asthma", text(detail, R.id.textViewNameOfHealthCondition));
        assertEquals("Dr. Rao", text(detail, R.id.textViewTreatedBy));
        assertEquals("Resolved", text(detail, R.id.textViewOngoing));
        assertTrue(allText(detail.findViewById(R.id.noteBase)).contains("Worse in winter"));
        // The history section is waited on until it becomes visible rather than checked at once.
        waitFor(() -> detail.findViewById(R.id.lytHistoryBase).getVisibility() == View.VISIBLE);

        // Edit from the detail page: the change shows there and in its history; the status stays.
        tapOnScreen(detail.findViewById(R.id.rippleMenuItem));
        Intent editIntent = shadowOf(detail).peekNextStartedActivity();
        AddHealthCondition edit = follow(detail, AddHealthCondition.class);
        // The edit form opens prefilled with the stored name and status, which the later save
        // sends back.
        assertEquals("Asthma", text(edit, R.id.editTextNameHealthCondition));
        assertEquals("Resolved", ((DropDownView) edit.findViewById(R.id.satusOfHealthCondition)).getText());
        type(edit, R.id.editTextTreatedBy, "Dr. Iyer");
        tapOnScreen(edit.findViewById(R.id.saveButton));
        waitFor(edit::isFinishing);
        returnResult(detail, editIntent, edit);
        // The new doctor shows on the detail screen right after returnResult, while the history
        // entry is waited for.
        assertEquals("Dr. Iyer", text(detail, R.id.textViewTreatedBy));
        waitFor(() -> allText(detail.findViewById(R.id.historyBase)).contains("Dr. Iyer"));
        assertEquals("Resolved", text(detail, R.id.textViewOngoing));
        // The server still holds 2, the value saved for Resolved, after an edit that touched only
        // the treating doctor.
        assertEquals("2", new JSONObject(get("api/patients/getHealthCondition?token=" + token())).getJSONArray("illness").getJSONObject(0).getString("illnessStatus"));

        // A change of the status: the history names the added condition and the statuses in words.
        tapOnScreen(detail.findViewById(R.id.rippleMenuItem));
        Intent again = shadowOf(detail).peekNextStartedActivity();
        AddHealthCondition status = follow(detail, AddHealthCondition.class);
        // Switching from Resolved to Active is what gives the history a status-change entry to
        // show.
        choose(status.findViewById(R.id.satusOfHealthCondition), "Active");
        tapOnScreen(status.findViewById(R.id.saveButton));
        waitFor(status::isFinishing);
        returnResult(detail, again, status);
        waitFor(() -> allText(detail.findViewById(R.id.historyBase)).contains("Changed Status from Resolved to Active"));
        // The entry written when the condition was added is still in the history beside the
        // change.
        assertTrue(allText(detail.findViewById(R.id.historyBase)).contains("Added Asthma"));

        // Delete from the detail page: confirm, the screen closes, the server has no conditions.
        tapOnScreen(detail.findViewById(R.id.rippleMenu));
        // Accepts the confirmation dialog raised by the menu's delete.
        confirm();
        waitFor(detail::isFinishing);
        // A plain substring check on the raw body: no remaining record carries the name.
        assertFalse(get("api/patients/getHealthCondition?token=" + token()).contains("Asthma"));
    }

    /** A medication chosen by finger shows in the form, and a finger on its row's delete icon takes it out. */
    @Test
    public void aMedicationIsChosenAndTakenOutByFinger() throws Exception {
        // Saves a prescription on the server first, so the form's medication dropdown has
        // Metformin to offer; its dates go in day-month-year order.
        post("api/patients/savePrescription", "name=Metformin&startDateTxt=01-03-2024&endDateTxt=10-03-2024&token=" + token());
        AddHealthCondition add = open(AddHealthCondition.class);
        ListView chosen = add.findViewById(R.id.listViewMedicationSelect);
        // Lets the form's requests finish before choosing, so the dropdown holds the server's
        // medications.
        RunningApp.waitForRequests();
        choose(add.findViewById(R.id.medicationTaken), "Metformin");
        // Choosing a medication adds one row to the list of selected medications.
        assertEquals(1, chosen.getAdapter().getCount());
        // getChildAt(0) is the row's laid-out view; a tap on its delete icon must empty the
        // adapter.
        tapOnScreen(chosen.getChildAt(0).findViewById(R.id.imageViewDelete));
        assertEquals(0, chosen.getAdapter().getCount());
    }

    /** A condition saved without a first-diagnosed date opens for editing with its status and who treats it. */
    @Test
    public void aConditionWithoutADateOpensForEditingWithItsStatusAndTreatedBy() throws Exception {
        // All three date parts are sent empty, with illnessStatus 2, the value the first test saw
        // stored for Resolved.
        post("api/patients/saveIllness", "illnessId=&name=Asthma&diagnosedDate=&diagnosedMonth=&diagnosedYear=&illnessStatus=2&treatedBy=Dr.+Rao&token=" + token());
        HealthConditionMainListActivity list = open(HealthConditionMainListActivity.class);
        VerticalListView rows = list.findViewById(R.id.listView);
        // The posted condition must be loaded into the list before its row can be clicked.
        waitFor(() -> count(rows) == 1);
        row(rows, 0).performClick();
        HealthConditionDetailViewActivity detail = follow(list, HealthConditionDetailViewActivity.class);
        tapOnScreen(detail.findViewById(R.id.rippleMenuItem));
        AddHealthCondition edit = follow(detail, AddHealthCondition.class);
        // The status dropdown shows the stored 2 as Resolved.
        assertEquals("Resolved", ((DropDownView) edit.findViewById(R.id.satusOfHealthCondition)).getText());
        assertEquals("Dr. Rao", text(edit, R.id.editTextTreatedBy));
    }

    @Test
    public void savingWithoutANameShowsTheFieldErrorAndSendsNothing() throws Exception {
        AddHealthCondition add = open(AddHealthCondition.class);
        // Saves the blank form: the name check fails, so a toast names the field and the form
        // stays open.
        tap(add, R.id.saveButton);
        assertEquals("Name of health condition: This field is mandatory", RunningApp.toast());
        assertFalse(add.isFinishing());
        // The exact body of an empty condition list shows that no condition was saved.
        assertEquals("{\"status\":true,\"illness\":[]}", get("api/patients/getHealthCondition?token=" + token()));
    }
}
