/*
 * Checks the doctor-notes screens, reached from the home screen, against a backend that setUp
 * starts on a paid plan and tearDown stops. The list's rows and the doctor dropdown both come from
 * the server, so the test waits for both before choosing a doctor. Each choice refilters the rows.
 * A click on a row opens the detail screen, whose one attachment is downloaded and checked.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.download;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static com.privonex.health.hppatient.RunningApp.choose;
import static com.privonex.health.hppatient.jobs.PhrScreens.count;
import static com.privonex.health.hppatient.RunningApp.row;
import static com.privonex.health.hppatient.RunningApp.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.myphr.activitys.review_notes.ReviewNotesDetailView;
import com.privonex.health.hppatient.modules.myphr.activitys.review_notes.ReviewNotesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.review_notes.model.DocterNotesAttachImageModel;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Doctor notes: home's row, the list, filtering by doctor (one without notes shows none), and a note's detail with its attachment. */
@RunWith(RobolectricTestRunner.class)
public class PhrDoctorNotesTest {

    @Before
    public void setUp() throws Exception {
        RunningApp.startBackend().setPaid(true); // home, whose row opens the list, needs a paid plan
        RunningApp.signIn();
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    @Test
    public void filterNotesByDoctorAndReadOne() throws Exception {
        // fromHome opens the list through the home row that carries this heading.
        ReviewNotesMainListActivity list = PhrScreens.fromHome(R.string.phr_heading_doctor_notes, ReviewNotesMainListActivity.class);
        VerticalListView rows = list.findViewById(R.id.listView);
        DropDownView doctors = list.findViewById(R.id.dropDrName);
        // Waits for the server's two notes and for the dropdown to settle on All before any
        // filtering.
        waitFor(() -> count(rows) == 2 && "All".equals(doctors.getText()));

        choose(doctors, "Lakeside Dental Care");
        // Lakeside Dental Care has no notes, so this filter leaves no rows.
        assertEquals(0, count(rows));
        choose(doctors, "Hillview Heart Centre");
        assertEquals(1, count(rows));
        assertEquals("ECG normal. Review in six months.", text(row(rows, 0), R.id.textViewTitle));
        // Choosing All again brings both notes back.
        choose(doctors, "All");
        assertEquals(2, count(rows));

        View first = row(rows, 0);
        assertEquals("Riverside Family Clinic", text(first, R.id.textViewSubTitle));
        first.performClick();
        ReviewNotesDetailView detail = follow(list, ReviewNotesDetailView.class);
        assertEquals("Riverside Family Clinic", text(detail, R.id.textViewTitle2));
        assertEquals("Blood pressure well controlled; continue current dose.", text(detail, R.id.textViewDetail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textViewAttachment).getVisibility());
        Adapter attachments = ((AdapterView<?>) detail.findViewById(R.id.horizontalImageListView)).getAdapter();
        assertEquals(1, attachments.getCount());
        // Fetches the attachment by the file path held in the note's image model.
        byte[] image = download(((DocterNotesAttachImageModel) attachments.getItem(0)).getImageFilePath());
        // A PNG file starts with a signature whose bytes 1 to 3 are the letters PNG, so this shows
        // an image came back rather than some other body.
        assertEquals("PNG", new String(image, 1, 3, StandardCharsets.US_ASCII));
    }
}
