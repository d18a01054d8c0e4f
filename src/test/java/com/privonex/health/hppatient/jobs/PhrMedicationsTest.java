/*
 * Drives the medication screens of the health record end to end against a local backend that each
 * test starts, signs into and stops again. The main test seeds an ended course through the API and
 * adds a second one through the single-page form by simulated taps. It then reads the backend's
 * JSON to check what was stored, before walking the list filter, the detail page, an edit and a
 * delete. The other tests check that form errors keep the screen open with nothing stored, that
 * the three-step form stores its fields and every dosage row, and that step three's date picker
 * survives the screen being rebuilt.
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
import static com.privonex.health.hppatient.RunningApp.post;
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
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.AddMedicationActivityOne;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.AddMedicationActivityThree;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.AddMedicationActivityTwo;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.AddMedicationSingleNew;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.MedicationDetailViewActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.MedicationMainListActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

/** Medications: add with a dosage row, list and its filter, detail with history, edit, delete; the form's checks; the three-step form. */
@RunWith(RobolectricTestRunner.class)
public class PhrMedicationsTest {

    /**
     * Runs before each test: the backend is started before signing in, and the exact empty
     * responses asserted below assume each test starts with no medication stored for the patient.
     */
    @Before
    public void setUp() throws Exception {
        RunningApp.startBackend();
        RunningApp.signIn();
    }

    /**
     * JUnit runs this after each test even when the test fails, so the backend is stopped before
     * the next test starts its own.
     */
    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    @Test
    public void addViewEditAndDeleteAMedication() throws Exception {
        // Seeds a course that ran from 01-03-2024 to 10-03-2024 and has ended, so the list filter
        // has a past entry to set apart from the one added by the form; the API takes dashed
        // day-month-year dates.
        post("api/patients/savePrescription", "name=Amoxicillin&startDateTxt=01-03-2024&endDateTxt=10-03-2024&token=" + token());
        MedicationMainListActivity list = open(MedicationMainListActivity.class);
        tapOnScreen(list.findViewById(R.id.addNew));
        // The intent is peeked, not taken, so it stays queued for follow; it is kept to pass the
        // add screen's result back to the list later.
        Intent addIntent = shadowOf(list).peekNextStartedActivity();
        AddMedicationSingleNew add = follow(list, AddMedicationSingleNew.class);
        String shown = RunningApp.shownText(add.findViewById(R.id.baseLayout));
        // Each label must be followed by a line break in the shown text, so it has to stand as its
        // own line rather than run into the text next to it.
        assertTrue(shown, shown.contains("Frequency of intake\n") && shown.contains("When\n") && shown.contains("SMS\n"));
        // The forms of medicine read their words: after a frame each item's label is as wide as its word (not held to the icon's width), on one line.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        ViewGroup forms = add.findViewById(R.id.horizontalListView);
        // Guards against an empty strip, where the loop below would pass without checking
        // anything.
        assertTrue(forms.getChildCount() > 0);
        for (int i = 0; i < forms.getChildCount(); i++) {
            TextView form = forms.getChildAt(i).findViewById(R.id.textViewFormLabel);
            // The content width must equal the measured word rounded up: a word measuring 37.2 px
            // needs a width of 38 px once the left and right total padding are taken off.
            int word = (int) Math.ceil(form.getPaint().measureText(form.getText().toString()));
            assertTrue(form.getText() + " " + form.getWidth(), form.getLineCount() == 1 && form.getWidth() - form.getTotalPaddingLeft() - form.getTotalPaddingRight() == word);
        }
        type(add, R.id.editTextNameOfMedication, "Metformin");
        type(add, R.id.editTextStrength, "500");
        // On the 320x470 screen the dosages show in the form: a finger adds them, deletes one by its row's icon, and takes the start date and Save.
        ListView dosages = add.findViewById(R.id.listViewDosage);
        // Two rows are added in the order quantity 2, then 1; the saved data below keeps only the
        // 1, so index 0 is the first row added and deleting it removes quantity 2.
        for (String quantity : new String[]{"2", "1"}) {
            type(add, R.id.editTextQuantity, quantity);
            tapOnScreen(add.findViewById(R.id.imageViewAddDosage));
        }
        assertEquals(2, dosages.getAdapter().getCount());
        tapOnScreen(dosages.getChildAt(0).findViewById(R.id.imageViewDelete));
        assertEquals(1, dosages.getAdapter().getCount());
        type(add, R.id.editTextPrescribedBy, "Dr. Rao");
        type(add, R.id.editTextMedicineTakenFor, "Diabetes");
        ((SquareEditTextExt) add.findViewById(R.id.editTextNotes)).getEditTextCustomSquareExt().setText("After breakfast");
        // pickDate takes year, month and day with March as 3: the start date comes back stored as
        // 01/03/2024, day first with slashes.
        tapOnScreen(add.findViewById(R.id.editTextDateFROM));
        pickDate(2024, 3, 1);
        // On this form rippleMenuItem is the save action; the screen finishing is the sign that
        // the save went through.
        tapOnScreen(add.findViewById(R.id.rippleMenuItem));
        waitFor(add::isFinishing);
        // Hands the finished add screen's result to the list through the intent kept earlier, as
        // returning from it would.
        returnResult(list, addIntent, add);
        // The response also holds the seeded Amoxicillin, so the Metformin entry is picked by its
        // name rather than by position.
        JSONObject saved = AppointmentBookingTest.withValue(new JSONObject(get("api/patients/getMedication?token=" + token())).getJSONArray("medication"), "name", "Metformin");
        assertEquals("01/03/2024", saved.getString("startDate"));
        // dosageStrengthString holds the dosage rows as JSON text; the surviving row's quantity
        // must be in it and the deleted row's must not.
        assertTrue(saved.getString("dosageStrengthString").contains("\"dosageQuantityInput\":\"1"));
        assertFalse(saved.getString("dosageStrengthString").contains("\"dosageQuantityInput\":\"2"));

        VerticalListView rows = list.findViewById(R.id.listView);
        // Only one row is listed although two courses are stored, because the list opens on its
        // Ongoing filter and the seeded course has ended.
        waitFor(() -> count(rows) == 1);
        View row = row(rows, 0);
        assertEquals("Metformin", text(row, R.id.textViewTitle));
        // The filter shows what its label says: ongoing courses first, then all, then past ones.
        assertEquals("Ongoing", text(list, R.id.dropDownLongTerm));
        // All lists both courses, Past lists the seeded one, and going back to Ongoing leaves the
        // single row again.
        filter(list, "All");
        assertEquals(2, count(rows));
        filter(list, "Past");
        assertEquals("Amoxicillin", text(row(rows, 0), R.id.textViewTitle));
        filter(list, "Ongoing");
        assertEquals(1, count(rows));

        // The row found before filtering opens the Metformin detail.
        row.performClick();
        MedicationDetailViewActivity detail = follow(list, MedicationDetailViewActivity.class);
        // the page reads the name first, form and strength, dates, the note, then Additional detail over what it is taken for and who prescribed it
        String page = RunningApp.shownText(detail.findViewById(R.id.baseLayout));
        // The (?s) flag lets each .* cross line breaks; the end date only has to be digits and
        // slashes.
        assertTrue(page, page.matches("(?s).*\nMetformin\nTablet 500 mg\n01/03/2024 - [0-9/]+\nNote\nAfter breakfast\nAdditional detail\n"
                + "Medication taken for\nDiabetes\nMedication prescribed by\nDr. Rao\n.*"));
        // The detail lists one dosage, the row left after the delete in the form.
        assertEquals(1, ((ListView) detail.findViewById(R.id.listViewDosage)).getAdapter().getCount());
        // The history section turns visible only once its data arrives, so the test waits for it.
        waitFor(() -> detail.findViewById(R.id.lytHistoryBase).getVisibility() == View.VISIBLE);

        tapOnScreen(detail.findViewById(R.id.rippleMenuItem));
        // Peeked and kept, as with the add screen, to return the edit screen's result to the
        // detail page.
        Intent editIntent = shadowOf(detail).peekNextStartedActivity();
        AddMedicationSingleNew edit = follow(detail, AddMedicationSingleNew.class);
        // The edit form opens filled from the record, with its name and its single dosage row.
        assertEquals("Metformin", text(edit, R.id.editTextNameOfMedication));
        assertEquals(1, ((ListView) edit.findViewById(R.id.listViewDosage)).getAdapter().getCount());
        type(edit, R.id.editTextPrescribedBy, "Dr. Iyer");
        tapOnScreen(edit.findViewById(R.id.rippleMenuItem));
        waitFor(edit::isFinishing);
        returnResult(detail, editIntent, edit);
        // The prescriber line shows the new value as soon as the result is returned, while the
        // history catches up later and is waited for.
        assertEquals("Dr. Iyer", text(detail, R.id.textViewPrescribedBy));
        waitFor(() -> allText(detail.findViewById(R.id.historyBase)).contains("Dr. Iyer"));

        // Here rippleMenu is the delete action, unlike rippleMenuItem, which opens the edit form;
        // confirm accepts the question that follows.
        tapOnScreen(detail.findViewById(R.id.rippleMenu));
        confirm();
        waitFor(detail::isFinishing);
        // The whole response text is searched, so the name must be gone from every stored field.
        assertFalse(get("api/patients/getMedication?token=" + token()).contains("Metformin"));
    }

    /** Opens the medication list's filter by finger and picks the entry with this label. */
    private static void filter(MedicationMainListActivity list, String label) {
        // Tapping the dropdown opens a popup list, and the newest popup is the one just opened.
        tapOnScreen(list.findViewById(R.id.dropDownLongTerm));
        ListPopupWindow entries = ShadowListPopupWindow.getLatestListPopupWindow();
        for (int i = 0; i < entries.getListView().getAdapter().getCount(); i++) {
            // Entries are compared with equals, so the item must match the label exactly, case
            // included.
            if (label.equals(entries.getListView().getAdapter().getItem(i))) {
                entries.performItemClick(i);
                // Lets the list reload under the new filter before the caller counts its rows.
                RunningApp.idle();
                return;
            }
        }
        // A label with no entry fails the test here instead of leaving the filter where it was.
        throw new AssertionError("no entry " + label);
    }

    @Test
    public void eachMistakeInTheFormShowsItsErrorAndSendsNothing() throws Exception {
        AddMedicationSingleNew add = open(AddMedicationSingleNew.class);
        // Saving the empty form marks the name as mandatory.
        tap(add, R.id.rippleMenuItem);
        assertEquals(add.getString(R.string.error_text_mandatory_field), error(add, R.id.editTextNameOfMedication));

        // A dosage row needs its quantity.
        tap(add, R.id.imageViewAddDosage);
        // Adding a dosage with no quantity shows the error on the quantity field and adds no row.
        assertEquals(add.getString(R.string.error_text_mandatory_field), error(add, R.id.editTextQuantity));
        assertEquals(0, ((ListView) add.findViewById(R.id.listViewDosage)).getAdapter().getCount());

        type(add, R.id.editTextNameOfMedication, "Ibuprofen");
        // The dates are typed straight in, with the end date nine days before the start.
        type(add, R.id.editTextDateFROM, "10-03-2024");
        type(add, R.id.editTextDateTO, "01-03-2024");
        tap(add, R.id.rippleMenuItem);
        // The date-order check shows as a toast, not as a field error.
        assertEquals(add.getString(R.string.error_text_end_date_start_date_error), RunningApp.toast());
        assertFalse(add.isFinishing());
        // The exact response confirms that no failed save stored anything.
        assertEquals("{\"status\":true,\"medication\":[]}", get("api/patients/getMedication?token=" + token()));
    }

    @Test
    public void theThreeStepFormSavesNameStrengthAndDosage() throws Exception {
        AddMedicationActivityOne one = open(AddMedicationActivityOne.class);
        // Next on the empty first step stops with the name error.
        tap(one, R.id.nextButton);
        assertEquals(one.getString(R.string.error_text_mandatory_field), error(one, R.id.editTextNameOfMedication));
        type(one, R.id.editTextNameOfMedication, "Atorvastatin");
        type(one, R.id.editTextStrength, "20");
        tap(one, R.id.nextButton);

        AddMedicationActivityTwo two = follow(one, AddMedicationActivityTwo.class);
        tap(two, R.id.nextButton);
        // Going on from step two without a dosage row shows this toast, whose text is compared as
        // a literal.
        assertEquals("Add minimum one dosage", RunningApp.toast());
        type(two, R.id.editTextQuantity, "1");
        tap(two, R.id.imageViewAddDosage);
        tap(two, R.id.nextButton);

        AddMedicationActivityThree three = follow(two, AddMedicationActivityThree.class);
        type(three, R.id.editTextPrescribedBy, "Dr. Rao");
        // Step three saves without a start date being set; the screen finishing marks the save.
        tap(three, R.id.saveButton);
        waitFor(three::isFinishing);

        // The first stored entry is taken by position, since this test stores only one.
        JSONObject saved = new JSONObject(get("api/patients/getMedication?token=" + token())).getJSONArray("medication").getJSONObject(0);
        assertEquals("Atorvastatin", saved.getString("name"));
        // The strength entered on step one leads the stored value, followed by a comma.
        assertTrue(saved.getString("dosageStrength"), saved.getString("dosageStrength").startsWith("20,"));
        assertEquals("Dr. Rao", saved.getString("prescribedBy"));
        assertTrue(saved.getString("dosageStrengthString").contains("\"dosageQuantityInput\":\"1"));
    }

    @Test
    public void theThreeStepFormSavesEveryDosageRow() throws Exception {
        AddMedicationActivityOne one = open(AddMedicationActivityOne.class);
        type(one, R.id.editTextNameOfMedication, "Metformin");
        type(one, R.id.editTextStrength, "500");
        tap(one, R.id.nextButton);
        AddMedicationActivityTwo two = follow(one, AddMedicationActivityTwo.class);
        type(two, R.id.editTextQuantity, "1");
        tap(two, R.id.imageViewAddDosage);
        type(two, R.id.editTextQuantity, "2");
        tap(two, R.id.imageViewAddDosage);
        tap(two, R.id.nextButton);
        AddMedicationActivityThree three = follow(two, AddMedicationActivityThree.class);
        tap(three, R.id.saveButton);
        waitFor(three::isFinishing);

        String dosages = new JSONObject(get("api/patients/getMedication?token=" + token())).getJSONArray("medication").getJSONObject(0).getString("dosageStrengthString");
        // dosageStrengthString parses as a JSON object whose medicineDosage array must hold both
        // rows; the raw text serves as the failure message.
        assertEquals(dosages, 2, new JSONObject(dosages).getJSONArray("medicineDosage").length());
    }

    /** Turning the phone while step three's start-date picker is open: the screen is made again, the picker with it. */
    @Test
    public void theStartDatePickerOutlivesTurningThePhone() throws Exception {
        AddMedicationActivityOne one = open(AddMedicationActivityOne.class);
        type(one, R.id.editTextNameOfMedication, "Atorvastatin");
        type(one, R.id.editTextStrength, "20");
        tap(one, R.id.nextButton);
        AddMedicationActivityTwo two = follow(one, AddMedicationActivityTwo.class);
        type(two, R.id.editTextQuantity, "1");
        tap(two, R.id.imageViewAddDosage);
        tap(two, R.id.nextButton);

        // The screen is built by hand from the intent step two started, so the test holds a
        // controller that can rebuild it; setup takes it through to running.
        ActivityController<AddMedicationActivityThree> three = Robolectric.buildActivity(AddMedicationActivityThree.class,
                shadowOf(two).getNextStartedActivity()).setup();
        // Opens the start-date picker as a DatePickerDialog.
        tap(three.get(), R.id.relDateTopFROM);
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
        // recreate tears the screen down and builds it again, as turning the phone does, and idle
        // lets posted work run; the newest dialog must then again be a date picker that is
        // showing.
        three.recreate();
        RunningApp.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
