/*
 * Exercises the allergies screens of the personal health record against a local backend that is
 * started and signed into before each test and stopped after it. The first test walks one allergy
 * through the list, the add form, the detail view and the edit form. It returns each finished
 * screen's result by hand and checks the backend's stored allergy after saving and after deleting.
 * The second test saves the add form repeatedly and checks that each missing or future field shows
 * its own error while the backend's list stays empty.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AddAllergyActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AllergiesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AllergyDetailViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Allergies: add, list, detail with history, edit, delete from the list, and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class PhrAllergiesTest {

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
    public void addViewEditAndDeleteAnAllergy() throws Exception {
        AllergiesMainListActivity list = open(AllergiesMainListActivity.class);
        tapOnScreen(list.findViewById(R.id.addNew));
        // Peeked, not taken, before follow, so the same start intent can be handed to returnResult
        // once the add screen finishes.
        Intent addIntent = shadowOf(list).peekNextStartedActivity();
        AddAllergyActivity add = follow(list, AddAllergyActivity.class);
        type(add, R.id.editTextNameOfAllergy, "Peanuts");
        type(add, R.id.editTextTriggeredBy, "Eating nuts");
        type(add, R.id.editTextReaction, "Hives");
        ((SquareEditTextExt) add.findViewById(R.id.editTextAdditionalNOte)).setText("Carries an epipen");
        // On the 320x470 screen the date's tap area covers the date: a finger on it opens its picker, and Save takes one.
        tapOnScreen(add.findViewById(R.id.editTextFirstDiagnosedOn));
        // Month 3 is passed here, and the saved record must hold it as Mar.
        pickDate(2015, 3, 5);
        tapOnScreen(add.findViewById(R.id.saveButton));
        waitFor(add::isFinishing);
        // Hands the add screen's result back to the list under the intent that started it, since
        // Robolectric does not deliver it on its own.
        returnResult(list, addIntent, add);
        // The backend keeps the date split into day, month name and year; joined after the name
        // they read "Peanuts 05 Mar 2015".
        JSONObject saved = new JSONObject(get("api/patients/getAllergy?token=" + token())).getJSONArray("allergies").getJSONObject(0);
        assertEquals("Peanuts 05 Mar 2015", saved.getString("name") + " " + saved.getString("diagnosedDate")
                + " " + saved.getString("diagnosedMonth") + " " + saved.getString("diagnosedYear"));

        VerticalListView rows = list.findViewById(R.id.listView);
        waitFor(() -> count(rows) == 1);
        View row = row(rows, 0);
        assertEquals("Peanuts", text(row, R.id.textViewTitle));

        row.performClick();
        // Peeked for the same reason as addIntent: after the back press it goes to returnResult so
        // the list receives the detail's result.
        Intent detailIntent = shadowOf(list).peekNextStartedActivity();
        AllergyDetailViewActivity detail = follow(list, AllergyDetailViewActivity.class);
        assertEquals("Eating nuts", text(detail, R.id.textViewTriggeredBy));
        assertEquals("05 Mar 2015", text(detail, R.id.textViewFirstDiagnosedOn));
        assertTrue(allText(detail.findViewById(R.id.noteBase)).contains("Carries an epipen"));
        // The history section is waited for, as it may become visible only after the detail has
        // opened.
        waitFor(() -> detail.findViewById(R.id.lytHistoryBase).getVisibility() == View.VISIBLE);
        // The action bar shows the edit button setIcons gives the detail, and not on the list.
        assertTrue(detail.findViewById(R.id.rippleMenuItem).isShown());
        assertFalse(list.findViewById(R.id.rippleMenuItem).isShown());

        tapOnScreen(detail.findViewById(R.id.rippleMenuItem));
        Intent editIntent = shadowOf(detail).peekNextStartedActivity();
        AddAllergyActivity edit = follow(detail, AddAllergyActivity.class);
        assertEquals("05 Mar 2015", text(edit, R.id.editTextFirstDiagnosedOn));
        type(edit, R.id.editTextReaction, "Swelling");
        tapOnScreen(edit.findViewById(R.id.saveButton));
        waitFor(edit::isFinishing);
        // The edit result updates the detail: the new reaction shows at once, and the history
        // gains it once it has loaded.
        returnResult(detail, editIntent, edit);
        assertEquals("Swelling", text(detail, R.id.textViewReaction));
        waitFor(() -> allText(detail.findViewById(R.id.historyBase)).contains("Swelling"));

        // Back on the list, a long press deletes the row once confirmed.
        detail.onBackPressed();
        returnResult(list, detailIntent, detail);
        // A long press on the first row raises a confirmation; confirm() accepts it, and the row
        // must then leave both the list and the backend.
        longPress(row(rows, 0));
        confirm();
        waitFor(() -> count(rows) == 0);
        assertFalse(get("api/patients/getAllergy?token=" + token()).contains("Peanuts"));
    }

    @Test
    public void eachMissingOrFutureFieldShowsItsErrorAndSendsNothing() throws Exception {
        AddAllergyActivity add = open(AddAllergyActivity.class);
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_mandatory_field_missing), error(add, R.id.editTextNameOfAllergy));

        type(add, R.id.editTextNameOfAllergy, "Pollen");
        tap(add, R.id.saveButton);
        assertNull(error(add, R.id.editTextNameOfAllergy));
        assertEquals(add.getString(R.string.error_mandatory_field_missing), error(add, R.id.editTextTriggeredBy));

        type(add, R.id.editTextTriggeredBy, "Spring");
        // Typed straight into the field, without the picker, to put the date in the future.
        type(add, R.id.editTextFirstDiagnosedOn, "05 Mar 2099");
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_text_future_date), error(add, R.id.editTextFirstDiagnosedOn));
        assertFalse(add.isFinishing());
        // Matched against the whole body, so the status must be true and the allergies list empty.
        assertEquals("{\"status\":true,\"allergies\":[]}", get("api/patients/getAllergy?token=" + token()));
    }
}
