/*
 * Robolectric tests drive the health journal screens against a backend that is started and signed
 * into before each test and stopped after it. Each test opens MyHealthJournal, waits for its list
 * adapter to be set, then acts through finger taps, typing and the gallery picker. It checks both
 * the rows on screen and what the backend stores, which it reads back through entries(). An
 * attachment counts as settled only once FileUploadView's static getcanSubmit flag is true and the
 * view is no longer uploading, so every test waits on both before it sends. An edit made in
 * MyHealthJournalEdit reaches the journal only after the test hands that activity's result back by
 * hand.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.PNG;
import static com.privonex.health.hppatient.RunningApp.download;
import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.pickFromGallery;
import static com.privonex.health.hppatient.RunningApp.row;
import static com.privonex.health.hppatient.jobs.AccountScreens.fingerOn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournalEdit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Health journal: write with an attachment, read, edit and delete entries. */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    /**
     * The Robolectric application context, used to read the stored auth token and string resources
     * for toast comparisons.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The backend must be running before signIn, because signing in talks to it, so every test
     * starts from a fresh sign-in.
     */
    @Before
    public void signIn() throws Exception {
        RunningApp.startBackend();
        RunningApp.signIn();
    }

    /**
     * JUnit runs this even when a test fails, so a backend stopped early by a test is stopped
     * again here.
     */
    @After
    public void stop() {
        RunningApp.stopBackend();
    }

    /**
     * Writes one entry with a photo, then checks the row, the cleared composer and the stored
     * attachment's bytes.
     */
    @Test
    public void writeAnEntryWithAnAttachmentAndReadIt() throws Exception {
        MyHealthJournal journal = RunningApp.open(MyHealthJournal.class);
        VerticalListView list = journal.findViewById(R.id.lstHealthJournals);
        // The adapter is null until the journal's first load finishes, so the row count is read
        // only after it is set. A new account shows zero rows.
        RunningApp.waitFor(() -> list.getListViewCustom().getAdapter() != null);
        assertEquals(0, list.getListViewCustom().getAdapter().getCount());
        assertEquals("Write in your journal", ((TextView) journal.findViewById(R.id.chatText)).getHint().toString());

        // by finger: attach and send
        fingerOn(journal.findViewById(R.id.imageViewAttach));
        // Picking a gallery image starts the upload. The attach icon is tapped first so that the
        // chooser is open.
        pickFromGallery(journal, "scan.png");
        FileUploadView upload = journal.findViewById(R.id.fileUploadView);
        // getcanSubmit is static, so it is read off the class rather than the view. Both
        // conditions must hold before the attachment list is stable.
        RunningApp.waitFor(() -> FileUploadView.getcanSubmit() && !upload.isImageUploading());
        assertEquals(1, upload.getAttachImages().size());

        RunningApp.type(journal, R.id.chatText, "Slept well, mild headache");
        fingerOn(journal.findViewById(R.id.imageViewSendOrMic));
        // One entry shows as two rows: a leading row at index 0 and the entry at index 1.
        // eachEntryShowsItsOwnAttachment reaches three rows with two entries, and deleting the
        // only entry drops the count to zero.
        RunningApp.waitFor(() -> list.getListViewCustom().getAdapter().getCount() == 2);
        View entry = row(list, 1);
        assertEquals("Slept well, mild headache", ((TextView) entry.findViewById(R.id.txtPatientComment)).getText().toString());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.Attachments).getVisibility());
        // Sending clears both the text field and the pending attachments, so the next entry starts
        // empty.
        assertEquals("", ((TextView) journal.findViewById(R.id.chatText)).getText().toString());
        assertEquals(0, upload.getAttachImages().size());

        // In the backend's listing, each day is a JSON array. In the first day, the element at
        // index 1 carries the comments, and its first comment is the one just sent.
        JSONObject comment = entries().getJSONArray(0).getJSONObject(1).getJSONArray("comments").getJSONObject(0);
        JSONObject attachment = comment.getJSONArray("attachments").getJSONObject(0);
        assertEquals("scan.png", attachment.getString("attachmentName"));
        // The download URL is built from the token and the two ids the backend returned. The bytes
        // must equal RunningApp.PNG, the image the picker supplied.
        assertArrayEquals(PNG, download("api/patients/getCommentsAttachment?token=" + AppPreference.getAuthToken(context)
                + "&commentId=" + comment.getLong("id") + "&attachmentId=" + attachment.getLong("id")));
    }

    /** The network drops while an attachment uploads: its loading tile goes, and the chooser opens again. */
    @Test
    public void anAttachmentWhoseUploadFailsIsTakenOff() throws Exception {
        // The backend is stopped after the chooser opens and before the image is picked, so the
        // upload cannot reach the server.
        MyHealthJournal journal = RunningApp.open(MyHealthJournal.class);
        VerticalListView list = journal.findViewById(R.id.lstHealthJournals);
        RunningApp.waitFor(() -> list.getListViewCustom().getAdapter() != null);

        fingerOn(journal.findViewById(R.id.imageViewAttach));
        RunningApp.stopBackend();
        pickFromGallery(journal, "scan.png");
        FileUploadView upload = journal.findViewById(R.id.fileUploadView);
        RunningApp.waitFor(() -> FileUploadView.getcanSubmit() && !upload.isImageUploading());
        // The failed upload leaves no attachment, even though the wait condition is the same one
        // that a successful upload meets.
        assertEquals(0, upload.getAttachImages().size());
        // The dialog count is taken before the second tap, so exactly one new dialog, the chooser,
        // must appear. Compare the last check of blankOrUnfinishedEntriesAreNotSent, where a held
        // attachment blocks it.
        int dialogs = ShadowDialog.getShownDialogs().size();
        fingerOn(journal.findViewById(R.id.imageViewAttach));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eachEntryShowsItsOwnAttachment() throws Exception {
        // An entry without a photo is posted straight to the backend before the screen opens. The
        // list then loads with two rows, and the time zone name is URL-encoded for the form body.
        RunningApp.post("api/dailyLogsClientApi/addDailyLogs", "token=" + AppPreference.getAuthToken(context)
                + "&commentText=Morning%20walk&tz=" + RunningApp.encode(Utils.getTimeZoneName()));
        MyHealthJournal journal = RunningApp.open(MyHealthJournal.class);
        VerticalListView list = journal.findViewById(R.id.lstHealthJournals);
        RunningApp.waitFor(() -> list.getListViewCustom().getAdapter() != null && list.getListViewCustom().getAdapter().getCount() == 2);

        fingerOn(journal.findViewById(R.id.imageViewAttach));
        pickFromGallery(journal, "scan.png");
        FileUploadView upload = journal.findViewById(R.id.fileUploadView);
        RunningApp.waitFor(() -> FileUploadView.getcanSubmit() && !upload.isImageUploading());
        RunningApp.type(journal, R.id.chatText, "Slept well, mild headache");
        fingerOn(journal.findViewById(R.id.imageViewSendOrMic));
        // The new entry makes three rows. Newest comes first, so the photo entry is row 1 and the
        // older entry is row 2.
        RunningApp.waitFor(() -> list.getListViewCustom().getAdapter().getCount() == 3);

        // the new entry with its photo, then the older one without: each keeps its own
        View withPhoto = row(list, 1), without = row(list, 2);
        assertEquals("Slept well, mild headache", ((TextView) withPhoto.findViewById(R.id.txtPatientComment)).getText().toString());
        // The older entry's attachment block stays hidden, and the new row's image strip holds
        // exactly one image.
        assertEquals(View.GONE, without.findViewById(R.id.Attachments).getVisibility());
        assertEquals(1, ((HorizontalListView) withPhoto.findViewById(R.id.horizontalImageListView)).getAdapter().getCount());
    }

    @Test
    public void editAnEntryThenDeleteIt() throws Exception {
        // The post's raw answer doubles as the assertion message, so a failed add shows the
        // backend's reply.
        String answer = RunningApp.post("api/dailyLogsClientApi/addDailyLogs",
                "token=" + AppPreference.getAuthToken(context) + "&commentText=Morning%20walk&tz=UTC");
        assertTrue(answer, new JSONObject(answer).getBoolean("status"));
        MyHealthJournal journal = RunningApp.open(MyHealthJournal.class);
        VerticalListView list = journal.findViewById(R.id.lstHealthJournals);
        RunningApp.waitFor(() -> list.getListViewCustom().getAdapter() != null && list.getListViewCustom().getAdapter().getCount() == 2);

        // Each icon's shown text ends with a newline, so the two concatenate to "Edit\nDelete\n".
        assertEquals("Edit\nDelete\n", RunningApp.shownText(row(list, 1).findViewById(R.id.icnJournalEdit)) + RunningApp.shownText(row(list, 1).findViewById(R.id.icnJournalDelete)));
        // The tap goes to the child the ListView has laid out at index 1, and follow then picks up
        // the edit activity that the journal started.
        fingerOn(list.getListViewCustom().getChildAt(1).findViewById(R.id.icnJournalEdit));
        MyHealthJournalEdit edit = RunningApp.follow(journal, MyHealthJournalEdit.class);
        assertEquals("Morning walk", ((TextView) edit.findViewById(R.id.editTextPatientComment)).getText().toString());
        // A single space counts as empty: submitting it shows the empty-journal toast and the
        // screen stays open.
        RunningApp.type(edit, R.id.editTextPatientComment, " ");
        RunningApp.tap(edit, R.id.submitEditComment);
        assertEquals(context.getString(R.string.MyHealthJournal_Health_journal_cannot_be_empty), RunningApp.toast());

        RunningApp.type(edit, R.id.editTextPatientComment, "Morning walk, 3 km");
        fingerOn(edit.findViewById(R.id.submitEditComment));
        // A valid save finishes the edit screen. Its result code is then delivered to the journal
        // by hand, and the following wait sees the row change to the new text.
        RunningApp.waitFor(edit::isFinishing);
        shadowOf(journal).receiveResult(new Intent(journal, MyHealthJournalEdit.class), shadowOf(edit).getResultCode(), null);
        RunningApp.waitFor(() -> ((TextView) row(list, 1).findViewById(R.id.txtPatientComment)).getText().toString().equals("Morning walk, 3 km"));

        // The delete icon shows a confirmation dialog once the looper idles, and OK on that dialog
        // performs the delete.
        row(list, 1).findViewById(R.id.icnJournalDelete).performClick();
        RunningApp.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        RunningApp.waitFor(() -> list.getListViewCustom().getAdapter().getCount() == 0);
        // The backend holds no days after the delete, matching the empty list.
        assertEquals(0, entries().length());
    }

    @Test
    public void blankOrUnfinishedEntriesAreNotSent() throws Exception {
        MyHealthJournal journal = RunningApp.open(MyHealthJournal.class);
        VerticalListView list = journal.findViewById(R.id.lstHealthJournals);
        RunningApp.waitFor(() -> list.getListViewCustom().getAdapter() != null);

        // Whitespace-only text is refused with the enter-a-journal toast, and nothing is posted.
        RunningApp.type(journal, R.id.chatText, "   ");
        RunningApp.tap(journal, R.id.imageViewSendOrMic);
        assertEquals(context.getString(R.string.health_journal_actions_Enter_a_journal_to_proceed), RunningApp.toast());

        RunningApp.type(journal, R.id.chatText, "Knee pain");
        RunningApp.tap(journal, R.id.imageViewAttach);
        pickFromGallery(journal, "knee.png");
        // The upload's answer comes back only when the main looper runs next: the entry waits.
        journal.findViewById(R.id.imageViewSendOrMic).performClick();
        // Sending while the picked image is still uploading is refused with the
        // wait-for-attachment toast, and the typed text stays unsent.
        assertEquals(context.getString(R.string.MyHealthJournal_Please_wait_till_the_attachment_is_uploaded), RunningApp.toast());

        FileUploadView upload = journal.findViewById(R.id.fileUploadView);
        // Once the upload settles, a second tap on attach shows no new dialog: while one
        // attachment is held, the chooser does not open again.
        RunningApp.waitFor(() -> FileUploadView.getcanSubmit() && !upload.isImageUploading());
        int dialogs = ShadowDialog.getShownDialogs().size();
        RunningApp.tap(journal, R.id.imageViewAttach);
        assertEquals("a second attachment opened the chooser", dialogs, ShadowDialog.getShownDialogs().size());
        // Neither the blank attempt nor the mid-upload attempt reached the backend.
        assertEquals(0, entries().length());
    }

    // ---------------------------------------------------------------- helpers

    /** The signed-in patient's journal days as the backend lists them. */
    private JSONArray entries() throws Exception {
        // Lists the days from offset 0 with the signed-in token. org.json's getJSONArray throws a
        // JSONException if the body lacks dailyLogsDTO.
        String body = get("api/dailyLogsClientApi/getAllDailyLogs?token=" + AppPreference.getAuthToken(context)
                + "&offset=0&max=-1");
        return new JSONObject(body).getJSONArray("dailyLogsDTO");
    }
}
