/*
 * Drives the vaccination job end to end against a backend that is started before each test and
 * stopped after it. The first test enters the list from home and adds a record through the form.
 * It then checks the stored record, the list row and the detail screen, edits the lot number from
 * the detail screen and finally deletes the record. The second test opens the form on its own and
 * walks it through one mistake at a time, checking each field's error and that nothing reaches the
 * backend. Screens are linked by hand: the intent a screen started is peeked, the started activity
 * is followed, and its result is handed back with returnResult.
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
import static com.privonex.health.hppatient.RunningApp.returnResult;
import static com.privonex.health.hppatient.RunningApp.row;
import static com.privonex.health.hppatient.RunningApp.text;
import static com.privonex.health.hppatient.RunningApp.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.listview.VerticalListView;

import com.privonex.health.hppatient.modules.myphr.activitys.vaccination.AddVaccinationActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.vaccination.VaccinationDetailViewActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.vaccination.VaccinationMainListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Vaccinations: home's row, add, list, detail with history, edit, delete; the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class PhrVaccinationsTest {

    @Before
    public void setUp() throws Exception {
        RunningApp.startBackend().setPaid(true); // home, whose row opens the list, needs a paid plan
        RunningApp.signIn();
    }

    @After
    public void tearDown() {
        // Each test starts its own backend in setUp, so it is stopped after each test here.
        RunningApp.stopBackend();
    }

    @Test
    public void addViewEditAndDeleteAVaccination() throws Exception {
        VaccinationMainListActivity list = PhrScreens.fromHome(R.string.phr_heading_vaccinations, VaccinationMainListActivity.class);
        tapOnScreen(list.findViewById(R.id.addNew));
        // The intent is only peeked, not consumed, before follow() opens the form. It is kept so
        // returnResult can later deliver the form's result to the list that started it.
        Intent addIntent = shadowOf(list).peekNextStartedActivity();
        AddVaccinationActivity add = follow(list, AddVaccinationActivity.class);
        type(add, R.id.editTextVaccinationTakenFor, "Tetanus");
        type(add, R.id.editTextVaccinationName, "Tdap");
        type(add, R.id.editTextLotNumber, "L-4411");
        // On the 320x470 screen the form scrolls: the date takes a finger and opens its picker, and Save takes one.
        tapOnScreen(add.findViewById(R.id.editTextDateVaccinationTakenOn));
        pickDate(2023, 1, 10);
        tapOnScreen(add.findViewById(R.id.saveButton));
        // The form finishes on a successful save. Only then is its result handed back to the list,
        // which is what makes the new row appear.
        waitFor(add::isFinishing);
        returnResult(list, addIntent, add);
        // The record is read straight from the backend with the signed-in token, taking the first
        // entry of the "vaccination" array. The backend holds the date as day/month/year with
        // slashes, while the screens below show day, short month name and year.
        JSONObject saved = new JSONObject(get("api/patients/getVaccination?token=" + token())).getJSONArray("vaccination").getJSONObject(0);
        assertEquals("Tetanus 10/01/2023", saved.getString("diseaseName") + " " + saved.getString("vaccinatedDate"));

        VerticalListView rows = list.findViewById(R.id.listView);
        // The list fills only after the returned result is handled, so the row count is awaited
        // before any row is read.
        waitFor(() -> count(rows) == 1);
        View row = row(rows, 0);
        assertEquals("Tetanus", text(row, R.id.textViewTitle));
        assertEquals("10 Jan 2023", text(row, R.id.textViewSubTitle));
        row.performClick();
        VaccinationDetailViewActivity detail = follow(list, VaccinationDetailViewActivity.class);
        assertEquals("Tdap", text(detail, R.id.textViewVaccineName));
        assertEquals("10 Jan 2023", text(detail, R.id.textViewTakenOn));
        assertEquals("L-4411", text(detail, R.id.textViewFirstLotNumber));
        // The history section becomes visible only after its own load, so it is awaited before the
        // edit starts.
        waitFor(() -> detail.findViewById(R.id.lytHistoryBase).getVisibility() == View.VISIBLE);

        tapOnScreen(detail.findViewById(R.id.rippleMenuItem));
        // The same peek-then-return pattern as for adding, but the result goes back to the detail
        // screen. That is why the detail screen, not the list, shows the new lot number
        // afterwards.
        Intent editIntent = shadowOf(detail).peekNextStartedActivity();
        AddVaccinationActivity edit = follow(detail, AddVaccinationActivity.class);
        // The edit form comes prefilled with the saved date in the screens' display format, not
        // the backend's slashed form.
        assertEquals("10 Jan 2023", text(edit, R.id.editTextDateVaccinationTakenOn));
        type(edit, R.id.editTextLotNumber, "L-5522");
        tapOnScreen(edit.findViewById(R.id.saveButton));
        waitFor(edit::isFinishing);
        returnResult(detail, editIntent, edit);
        assertEquals("L-5522", text(detail, R.id.textViewFirstLotNumber));
        // The history text is awaited separately because it updates after the detail fields
        // themselves.
        waitFor(() -> allText(detail.findViewById(R.id.historyBase)).contains("L-5522"));

        // rippleMenu starts the delete, whereas rippleMenuItem above opened the edit; confirm()
        // answers the question it asks.
        tapOnScreen(detail.findViewById(R.id.rippleMenu));
        confirm();
        waitFor(detail::isFinishing);
        assertFalse(get("api/patients/getVaccination?token=" + token()).contains("Tdap"));
    }

    @Test
    public void eachMistakeInTheFormShowsItsErrorAndSendsNothing() throws Exception {
        // The form is opened with no list behind it, so no result is returned anywhere. Each
        // mistake is corrected before the next Save, so every save reaches the next check in turn:
        // missing disease, missing date, future date, then too-short name and detail.
        AddVaccinationActivity add = open(AddVaccinationActivity.class);
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_mandatory_field_missing), error(add, R.id.editTextVaccinationTakenFor));

        type(add, R.id.editTextVaccinationTakenFor, "Measles");
        // The date is emptied explicitly, so the missing-date error is reached whatever the field
        // held before.
        type(add, R.id.editTextDateVaccinationTakenOn, "");
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_text_date_missing), error(add, R.id.editTextDateVaccinationTakenOn));

        type(add, R.id.editTextDateVaccinationTakenOn, "10 Jan 2099");
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_text_future_date), error(add, R.id.editTextDateVaccinationTakenOn));

        type(add, R.id.editTextDateVaccinationTakenOn, "10 Jan 2023");
        // A one-letter name gives vaccination_validation2, and a one-letter detail gives the same
        // message on its own field.
        type(add, R.id.editTextVaccinationName, "M");
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.vaccination_validation2), error(add, R.id.editTextVaccinationName));

        type(add, R.id.editTextVaccinationName, "MMR");
        type(add, R.id.editTextVaccinationDetail, "x");
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.vaccination_validation2), error(add, R.id.editTextVaccinationDetail));
        // After five refused saves the form is still open, and the backend answers with exactly an
        // empty vaccination array.
        assertFalse(add.isFinishing());
        assertEquals("{\"status\":true,\"vaccination\":[]}", get("api/patients/getVaccination?token=" + token()));
    }
}
