/*
 * Exercises the hospitalization screens with three tests: a full round trip with a file
 * attachment, a check that the form survives being recreated, and a check that one save shows its
 * errors together. setUp starts the backend and signs in, and tearDown stops it. The round trip
 * peeks each launch intent, follows the new screen, waits for it to finish and passes its result
 * back with returnResult. Attachments go through FileUploadView, whose static submit flag and
 * upload state are polled before Save. Dates picked as year, month, day are checked in the
 * server's day/month/year form and in the screens' day, short month, year form.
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

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.AddHospitalizationActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.HospitalizationDetailActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.HospitalizationListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Hospitalizations: the list's add button, add with a file, list, detail with history, edit, delete; the form's checks, shown together. */
@RunWith(RobolectricTestRunner.class)
public class PhrHospitalizationsTest {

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
    public void addViewEditAndDeleteAHospitalization() throws Exception {
        HospitalizationListActivity list = open(HospitalizationListActivity.class);
        VerticalListView rows = list.findViewById(R.id.verticalListView);
        // The list's own action button stays hidden; adding goes through btnAddItem instead.
        assertEquals(View.GONE, rows.getDoActionButtonVList().getVisibility());
        tapOnScreen(list.findViewById(R.id.btnAddItem));
        Intent addIntent = shadowOf(list).peekNextStartedActivity();
        AddHospitalizationActivity add = follow(list, AddHospitalizationActivity.class);
        type(add, R.id.txtName, "City Hospital");
        type(add, R.id.txtDoctorName, "Dr. Rao");
        type(add, R.id.txtReason, "Pneumonia");
        // On the 320x470 screen the form scrolls to what lies below the file picker: a finger on each date field opens its picker, and the file picker and Save take a finger.
        tapOnScreen(add.findViewById(R.id.txtAdmissionDate));
        pickDate(2024, 3, 1);
        tapOnScreen(add.findViewById(R.id.txtDischargeDate));
        pickDate(2024, 3, 5);
        tapOnScreen(add.findViewById(R.id.touchArea));
        // Hands the form a gallery file named discharge.png as the picked image.
        pickFromGallery(add, "discharge.png");
        FileUploadView upload = add.findViewById(R.id.fileUploadView);
        // Save waits until FileUploadView reports it can submit and this view is no longer
        // uploading; getcanSubmit is static, so it is read from the class, not from this one view.
        waitFor(() -> FileUploadView.getcanSubmit() && !upload.isImageUploading());
        tapOnScreen(add.findViewById(R.id.btnSave));
        waitFor(add::isFinishing);
        returnResult(list, addIntent, add);
        JSONObject saved = new JSONObject(get("api/doctorsClientApi/getPatientHospitalization?token=" + token())).getJSONArray("hospitalization").getJSONObject(0);
        // pickDate(2024, 3, 1) and pickDate(2024, 3, 5) come back from the server as 01/03/2024
        // and 05/03/2024, checked in one string.
        assertEquals("01/03/2024 05/03/2024", saved.getString("startDate") + " " + saved.getString("endDate"));
        // The uploaded file is stored as the record's one attachment.
        assertEquals(1, saved.getJSONArray("attachments").length());

        waitFor(() -> count(rows) == 1);
        View row = row(rows, 0);
        assertEquals("City Hospital", text(row, R.id.lblHospitalName));
        row.performClick();
        HospitalizationDetailActivity detail = follow(list, HospitalizationDetailActivity.class);
        assertEquals("City Hospital", text(detail, R.id.lblName));
        // The detail screen shows the same dates as 01 Mar 2024 and 05 Mar 2024.
        assertEquals("01 Mar 2024", text(detail, R.id.lblAdmissionDate));
        assertEquals("05 Mar 2024", text(detail, R.id.lblDischargeDate));
        assertEquals("Pneumonia", text(detail, R.id.lblReason));
        waitFor(() -> detail.findViewById(R.id.lytBaseHistory).getVisibility() == View.VISIBLE);

        tapOnScreen(detail.findViewById(R.id.rippleMenuItem));
        Intent editIntent = shadowOf(detail).peekNextStartedActivity();
        AddHospitalizationActivity edit = follow(detail, AddHospitalizationActivity.class);
        assertEquals("Pneumonia", text(edit, R.id.txtReason));
        // The edit form opens with the stored reason and with the admission date in screen form.
        assertEquals("01 Mar 2024", text(edit, R.id.txtAdmissionDate));
        type(edit, R.id.txtReason, "Bronchitis");
        tapOnScreen(edit.findViewById(R.id.btnSave));
        waitFor(edit::isFinishing);
        returnResult(detail, editIntent, edit);
        assertEquals("Bronchitis", text(detail, R.id.lblReason));
        // The history entry for the edit is waited for rather than asserted at once.
        waitFor(() -> allText(detail.findViewById(R.id.historyBase)).contains("Bronchitis"));

        tapOnScreen(detail.findViewById(R.id.rippleMenu));
        confirm();
        waitFor(detail::isFinishing);
        assertFalse(get("api/doctorsClientApi/getPatientHospitalization?token=" + token()).contains("City Hospital"));
    }

    /** Turning the phone keeps what the form holds. */
    @Test
    public void theFormKeepsItsTextWhenThePhoneTurns() throws Exception {
        // setup takes the activity through create, start and resume, so the form is on screen
        // before typing.
        ActivityController<AddHospitalizationActivity> add = Robolectric.buildActivity(AddHospitalizationActivity.class).setup();
        type(add.get(), R.id.txtReason, "Pneumonia");
        // recreate destroys and rebuilds the activity as a turn of the phone does; after
        // RunningApp.idle, get returns the rebuilt activity, whose reason field must still hold
        // the text.
        add.recreate();
        RunningApp.idle();
        assertEquals("Pneumonia", text(add.get(), R.id.txtReason));
    }

    @Test
    public void theFormShowsEveryMistakeAtOnceAndSendsNothing() throws Exception {
        AddHospitalizationActivity add = open(AddHospitalizationActivity.class);
        // Dates are typed straight into the fields, with admission after discharge, plus a
        // one-letter doctor name and no reason, so three errors are due from one save.
        type(add, R.id.txtAdmissionDate, "05 Mar 2024");
        type(add, R.id.txtDischargeDate, "01 Mar 2024");
        type(add, R.id.txtDoctorName, "R");
        tap(add, R.id.btnSave);
        assertEquals(View.VISIBLE, add.findViewById(R.id.errDates).getVisibility());
        // The date-order error shows in its own errDates view, not on a field.
        assertEquals(add.getString(R.string.err_hospitalization_admission_date_after_discharge_date), text(add, R.id.errDates));
        assertEquals(add.getString(R.string.err_hospitalization_doctor_name), error(add, R.id.txtDoctorName));
        assertEquals(add.getString(R.string.error_mandatory_field_missing), error(add, R.id.txtReason));
        assertFalse(add.isFinishing());
        // The exact empty body shows that the failed save sent nothing.
        assertEquals("{\"status\":true,\"hospitalization\":[]}", get("api/doctorsClientApi/getPatientHospitalization?token=" + token()));
    }
}
