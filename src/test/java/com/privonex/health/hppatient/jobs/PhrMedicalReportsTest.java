/*
 * Tests the medical-report screens with two flows. The first adds a report with one image, reads
 * it in the detail screen, edits it and deletes it from the list by long press; the second fixes
 * one form mistake per save. setUp starts the backend and signs in before each test, and tearDown
 * stops it. Forms reached with follow hand back their result with returnResult and the intent
 * peeked before following. Each step also reads the server's list with get, so the saved fields
 * and attachments are checked where they are stored.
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
import static com.privonex.health.hppatient.RunningApp.pickFromGallery;
import static com.privonex.health.hppatient.RunningApp.returnResult;
import static com.privonex.health.hppatient.RunningApp.row;
import static com.privonex.health.hppatient.RunningApp.text;
import static com.privonex.health.hppatient.RunningApp.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.AddMedicalReportActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.MedicalReportDetailViewActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.MedicalReportsMainListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Medical reports: add with an attachment, list, detail with history, edit, delete from the list; the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class PhrMedicalReportsTest {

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
    public void addAReportWithAnAttachmentViewEditAndDeleteIt() throws Exception {
        MedicalReportsMainListActivity list = open(MedicalReportsMainListActivity.class);
        tapOnScreen(list.findViewById(R.id.addNew));
        Intent addIntent = shadowOf(list).peekNextStartedActivity();
        AddMedicalReportActivity add = follow(list, AddMedicalReportActivity.class);
        type(add, R.id.editTextNameOfMedicalReport, "Blood panel");
        type(add, R.id.editTextTestResults, "Normal");
        type(add, R.id.editTextTestedAt, "City Lab");
        // On the 320x470 screen every field after the file picker has room: the picker, the date and Save take a finger.
        tapOnScreen(add.findViewById(R.id.touchArea));
        pickFromGallery(add, "panel.png");
        FileUploadView upload = add.findViewById(R.id.fileUploadView);
        // Waits for FileUploadView's static submit flag and for this view's upload to end before
        // counting its images.
        waitFor(() -> FileUploadView.getcanSubmit() && !upload.isImageUploading());
        assertEquals(1, upload.getAttachImages().size());
        tapOnScreen(add.findViewById(R.id.editTextDateConductedOn));
        // Picked as 2024, 3, 5, the date is expected on the server as 05/03/2024 and on screen as
        // 05 Mar 2024.
        pickDate(2024, 3, 5);
        tapOnScreen(add.findViewById(R.id.saveButton));
        waitFor(add::isFinishing);
        returnResult(list, addIntent, add);
        JSONObject saved = new JSONObject(get("api/patients/getMedicalTest?token=" + token())).getJSONArray("medicalTest").getJSONObject(0);
        assertEquals("Blood panel 05/03/2024", saved.getString("name") + " " + saved.getString("testTakenDate"));
        // The image uploaded above is stored as the record's one attachment.
        assertEquals(1, saved.getJSONArray("attachments").length());

        VerticalListView rows = list.findViewById(R.id.listView);
        waitFor(() -> count(rows) == 1);
        row(rows, 0).performClick();
        Intent detailIntent = shadowOf(list).peekNextStartedActivity();
        MedicalReportDetailViewActivity detail = follow(list, MedicalReportDetailViewActivity.class);
        assertEquals("Blood panel", text(detail, R.id.textViewNameOfMedicalReport));
        assertEquals("05 Mar 2024", text(detail, R.id.textViewReadingTakenOn));
        assertEquals("City Lab", text(detail, R.id.textViewTestedAt));
        // The report section is visible, and its horizontal list holds the one attachment.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relMedicalReport).getVisibility());
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.horizontalListView)).getAdapter().getCount());
        waitFor(() -> detail.findViewById(R.id.lytHistoryBase).getVisibility() == View.VISIBLE);

        tapOnScreen(detail.findViewById(R.id.rippleMenuItem));
        Intent editIntent = shadowOf(detail).peekNextStartedActivity();
        AddMedicalReportActivity edit = follow(detail, AddMedicalReportActivity.class);
        // The edit form loads the existing attachment; the count after saving shows the edit kept
        // it.
        assertEquals(1, ((FileUploadView) edit.findViewById(R.id.fileUploadView)).getAttachImages().size());
        type(edit, R.id.editTextTestResults, "Slightly high");
        tapOnScreen(edit.findViewById(R.id.saveButton));
        waitFor(edit::isFinishing);
        returnResult(detail, editIntent, edit);
        assertEquals("Slightly high", text(detail, R.id.textViewTestResult));
        // The attachment count is unchanged after the edit.
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.horizontalListView)).getAdapter().getCount());
        waitFor(() -> allText(detail.findViewById(R.id.historyBase)).contains("Slightly high"));

        // Back from the detail screen, its result goes to the list through the intent peeked when
        // the row was clicked, so the delete can be done from the list.
        detail.onBackPressed();
        returnResult(list, detailIntent, detail);
        // A long press on the row, followed by confirm, deletes the report from the list.
        longPress(row(rows, 0));
        confirm();
        // The row disappears only once the list reloads, so its removal is waited for.
        waitFor(() -> count(rows) == 0);
        assertFalse(get("api/patients/getMedicalTest?token=" + token()).contains("Blood panel"));
    }

    @Test
    public void eachMistakeInTheFormShowsItsErrorAndSendsNothing() throws Exception {
        // Each save fixes the last error reported, so the assertions follow the order in which the
        // form checks: name, missing date, future date, then test-result length.
        AddMedicalReportActivity add = open(AddMedicalReportActivity.class);
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_mandatory_field_missing), error(add, R.id.editTextNameOfMedicalReport));

        type(add, R.id.editTextNameOfMedicalReport, "X-ray");
        // The date is emptied explicitly, so the missing-date error shows whatever the field held
        // before.
        type(add, R.id.editTextDateConductedOn, "");
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_text_date_missing), error(add, R.id.editTextDateConductedOn));

        // A date in 2099 lies in the future and is refused.
        type(add, R.id.editTextDateConductedOn, "05 Mar 2099");
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_text_future_date), error(add, R.id.editTextDateConductedOn));

        type(add, R.id.editTextDateConductedOn, "05 Mar 2024");
        // One character is below the two-character minimum named by the error.
        type(add, R.id.editTextTestResults, "a");
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.err_must_be_2_characters), error(add, R.id.editTextTestResults));
        assertFalse(add.isFinishing());
        // The exact empty body shows that none of the four saves reached the server.
        assertEquals("{\"status\":true,\"medicalTest\":[]}", get("api/patients/getMedicalTest?token=" + token()));
    }
}
