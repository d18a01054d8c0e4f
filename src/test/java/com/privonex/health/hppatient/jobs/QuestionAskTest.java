/*
 * These tests drive the patient app's question screens end to end under Robolectric, against a
 * backend started for each test and a patient signed in on it. Each test opens a screen through
 * RunningApp, fills and taps controls, and waits for asynchronous loads with waitFor. It then
 * checks both what the screens show and what the question API returns to the signed-in token. A
 * finished child screen's result is handed to its starter by hand with receiveResult, because
 * Robolectric does not deliver it on its own. The helpers at the end build the list intent, read
 * row titles and statuses, attach a generated photo and make authenticated GET calls.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.firstOfType;
import static com.privonex.health.hppatient.RunningApp.payThroughPortal;
import static com.privonex.health.hppatient.RunningApp.text;
import static com.privonex.health.hppatient.RunningApp.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.askquestions.ui.AskNewQuestion;
import com.privonex.health.hppatient.modules.askquestions.ui.AskNewQuestionCenterPanel;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsListMain;
import com.privonex.health.hppatient.modules.askquestions.ui.FaqAndGuidelines;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.hplist.ui.HpListFragment;
import com.privonex.health.hppatient.modules.selectdoctor.ui.SelectDoctorMainList;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import hpbackend.Backend;

/**
 * Asking a chosen doctor, paying for a question and asking the central panel, from the
 * question list through the ask screens to the backend stand-in and back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionAskTest {
    /**
     * Kept so tests can flip setPaid between steps and steer what the payment gateway answers.
     */
    private Backend backend;
    /**
     * The token is appended by get() to every API call, so the queried questions are this
     * patient's.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // A backend started for every test, and stopped in tearDown, keeps the asserted question
        // counts (3 before any send, 4 after one) independent of the other tests.
        backend = RunningApp.startBackend();
        token = RunningApp.signIn().getAuthToken();
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /**
     * For someone else, with a photo, to a doctor who answers for free; the list then shows it.
     * On the 320x470 screen a finger on the attach row opens the photo chooser, and Send, below the
     * form that scrolls, takes one.
     */
    @Test
    public void askChosenDoctorForSomeoneElseWithPhoto() throws Exception {
        // The doctor id goes in as the DOCTOR_ID extra; with the "my doctors" origin the list
        // moves straight on to the ask screen, which follow picks up.
        AskQuestionsListMain list = openList("501");
        AskNewQuestion ask = RunningApp.follow(list, AskNewQuestion.class);
        // The doctor's name and price load asynchronously; waiting for both keeps the price
        // assertion from comparing against a still-empty field.
        RunningApp.waitFor(() -> text(ask, R.id.tvDrName).contains("Meera") && !text(ask, R.id.textViewPrice).isEmpty());
        assertEquals(ask.getString(R.string.Free_smallcaps), text(ask, R.id.textViewPrice));
        assertTrue(text(ask, R.id.note).contains("emergency desk"));

        question(ask, "My mother (34) has had migraines every morning this week.");
        // tapOnScreen goes through the screen's hit testing, unlike performClick, so a control
        // hidden or covered on the small screen would not receive the tap.
        RunningApp.tapOnScreen(((RadioButtonCustom) ask.findViewById(R.id.radioButtonSomeOne)).getRadioButton());
        RunningApp.tapOnScreen(((RadioButtonCustom) ask.findViewById(R.id.radioButtonFemale)).getRadioButton());
        RunningApp.type(ask, R.id.editTextAskQuestionFormAge, "34");
        FileUploadView upload = ask.findViewById(R.id.fileUploadView);
        attachPhoto(ask, R.id.relativeLayout14);
        // Send is tapped only after the counter shows one finished upload, matching the single
        // attachment checked on the server at the end.
        RunningApp.waitFor(() -> upload.UPLOAD_IMAGE_COUNT_COMPLETED == 1);

        RunningApp.tapOnScreen(ask.findViewById(R.id.submitAddQuestion));
        RunningApp.waitFor(ask::isFinishing);
        assertEquals(ask.getString(R.string.ask_question_successfull), RunningApp.toast());
        // The ask screen's result code and intent are delivered to the list, which then shows the
        // new question.
        shadowOf(list).receiveResult(ask.getIntent(), shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        // rowTitles drops a leading draft line, so the new question is expected as the first
        // remaining title.
        RunningApp.waitFor(() -> rowTitles(list).startsWith("My mother (34)"));
        // The seeded questions' titles; the draft (the first row) was written to the organisation.
        assertTrue(rowTitles(list), rowTitles(list).contains("Paracetamol with blood pressure tablets\n"));
        View draft = list.<ListView>findViewById(R.id.listViewCustom).getChildAt(0);
        assertEquals("Asked to Riverside Family Clinic", ((TextView) draft.findViewById(R.id.textViewTitle2)).getText().toString());

        // The new question is read at index 1 of the server's listing, not index 0.
        JSONObject sent = get("questionClientApi/getAllAskedQuestions?offset=0&max=10").getJSONArray("questions").getJSONObject(1);
        assertEquals("Assigned", sent.getString("questionStatusPatientDisplay"));
        JSONObject thread = get("questionClientApi/getQuestionDetails?questionId=" + sent.getString("id")).getJSONObject("question");
        assertEquals("Dr. Meera Iyer", thread.getJSONObject("assignedTo").getString("name"));
        // Exactly one attachment, the JPEG written by attachPhoto.
        assertEquals(1, thread.getJSONArray("questionContents").getJSONObject(0).getJSONArray("attachments").length());
    }

    /**
     * The ask screen's checks, one mistake each: a question under 10 characters, someone else without an age
     * and with an age over 150 show their errors and send nothing; the screen keeps the text.
     */
    @Test
    public void askChecksQuestionLengthAndAge() throws Exception {
        AskNewQuestion ask = RunningApp.follow(openList("501"), AskNewQuestion.class);
        // "Hi doctor" has 9 characters, one short of the 10-character minimum.
        question(ask, "Hi doctor");
        RunningApp.tap(ask, R.id.submitAddQuestion);
        assertEquals(ask.getString(R.string.error_ask_question_question_field_empty), editText(ask).getError().toString());

        question(ask, "Is a fever of 38.5 after a vaccine normal?");
        ((RadioButtonCustom) ask.findViewById(R.id.radioButtonSomeOne)).getRadioButton().performClick();
        // An empty age must give the empty-age message, a different error from the over-150 one
        // checked next.
        RunningApp.type(ask, R.id.editTextAskQuestionFormAge, "");
        RunningApp.tap(ask, R.id.submitAddQuestion);
        FloatingEditText age = ask.findViewById(R.id.editTextAskQuestionFormAge);
        assertEquals(ask.getString(R.string.error_age_text_empty), age.getError().toString());
        // 200 passes the empty check but exceeds 150.
        RunningApp.type(ask, R.id.editTextAskQuestionFormAge, "200");
        RunningApp.tap(ask, R.id.submitAddQuestion);
        assertEquals(ask.getString(R.string.error_age_lessthan_150), age.getError().toString());

        assertFalse(ask.isFinishing());
        // Still 3, the count before any send, so none of the three refused attempts reached the
        // backend.
        assertEquals(3, get("questionClientApi/getAllAskedQuestions?offset=0&max=10").getJSONArray("questions").length());
    }

    /** An age too long for a number, for someone else, shows the age error instead of crashing. */
    @Test
    public void askRefusesAnAgeTooLongForANumber() throws Exception {
        AskNewQuestion ask = RunningApp.follow(openList("501"), AskNewQuestion.class);
        question(ask, "Is a fever of 38.5 after a vaccine normal?");
        ((RadioButtonCustom) ask.findViewById(R.id.radioButtonSomeOne)).getRadioButton().performClick();
        // Ten digits, 3434343434, is above the int maximum of 2147483647, so it cannot be read as
        // an int; the screen must still answer with the over-150 message.
        RunningApp.type(ask, R.id.editTextAskQuestionFormAge, "3434343434");
        RunningApp.tap(ask, R.id.submitAddQuestion);
        FloatingEditText age = ask.findViewById(R.id.editTextAskQuestionFormAge);
        assertEquals(ask.getString(R.string.error_age_lessthan_150), age.getError().toString());
        assertFalse(ask.isFinishing());
    }

    /** Two quick taps on Send post the question once. */
    @Test
    public void askSendTappedTwiceQuicklyPostsOnce() throws Exception {
        AskNewQuestion ask = RunningApp.follow(openList("501"), AskNewQuestion.class);
        RunningApp.waitFor(() -> text(ask, R.id.tvDrName).contains("Meera"));
        question(ask, "Should I fast before a thyroid test?");
        // Both clicks run back to back with no idling in between, so the second arrives before the
        // first send has finished.
        assertTrue(ask.findViewById(R.id.submitAddQuestion).performClick());
        assertTrue(ask.findViewById(R.id.submitAddQuestion).performClick());
        RunningApp.waitFor(ask::isFinishing);
        // Waiting for every outstanding request means a second post, had one been made, would be
        // in the count below.
        RunningApp.waitForRequests();
        // 4 is the 3 existing questions plus exactly one from the two clicks.
        assertEquals(4, get("questionClientApi/getAllAskedQuestions?offset=0&max=10").getJSONArray("questions").length());
    }

    /**
     * The home's doctor list shows the ask icon of the doctor who charges; his question goes to
     * the payment screen; the gateway answers unpaid and the question stays payment pending; once
     * paid (test switch) Pay on its row in the question list sends it to the doctor.
     */
    @Test
    public void payForQuestionUnpaidThenPaid() throws Exception {
        // Paid is on while the home and its doctor list load, and turned off only after the ask
        // icon is tapped, so the ask below meets an unpaid gateway.
        backend.setPaid(true);
        ContinuousCareHome home = RunningApp.openSignedInHome();
        RunningApp.tap(home, R.id.tabMyDoctors);
        RunningApp.letTimePass(2);
        RunningApp.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HpListFragment);
        ListView doctors = firstOfType(home.getSupportFragmentManager().findFragmentById(R.id.container).requireView(), ListView.class);
        // Two doctors are listed; index 1 is the one who charges, whose ask icon must be visible.
        RunningApp.waitFor(() -> doctors.getAdapter().getCount() == 2);
        View askIcon = doctors.getAdapter().getView(1, null, doctors).findViewById(R.id.imageViewAskQuestion);
        assertEquals(View.VISIBLE, askIcon.getVisibility());
        assertTrue(askIcon.performClick());

        backend.setPaid(false);
        AskNewQuestion ask = RunningApp.follow(home, AskNewQuestion.class);
        // The price label starts with the charging doctor's fee, INR 300.0.
        RunningApp.waitFor(() -> text(ask, R.id.textViewPrice).startsWith("INR 300.0"));
        question(ask, "Can I exercise two weeks after a stent was placed?");
        RunningApp.tap(ask, R.id.submitAddQuestion);
        RunningApp.waitFor(ask::isFinishing);
        // Once the ask screen finishes, the payment screen it started is followed.
        AppPaymentGatewayActivity gateway = RunningApp.follow(ask, AppPaymentGatewayActivity.class);
        payThroughPortal(gateway);
        // The gateway answers unpaid because setPaid(false) was set before the ask, so the result
        // is RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gateway).getResultCode());

        AskQuestionsListMain list = RunningApp.open(AskQuestionsListMain.class);
        RunningApp.waitFor(() -> rowTitles(list).startsWith("Can I exercise"));
        // getChildAt counts raw rows, including the leading one rowTitles strips, so the new
        // question sits at child 1.
        View row = list.<ListView>findViewById(R.id.listViewCustom).getChildAt(1);
        assertEquals("PAYMENT PENDING", ((TextView) row.findViewById(R.id.textViewDrStatusString)).getText().toString());

        // Switched to paid before tapping Pay, so the second pass through the gateway succeeds.
        backend.setPaid(true);
        assertTrue(row.findViewById(R.id.textViewTwo).performClick());
        RunningApp.idle();
        // The row's Pay starts the gateway for a result; its intent is taken and the gateway
        // opened with it by hand.
        Intent pay = shadowOf(list).getNextStartedActivityForResult().intent;
        AppPaymentGatewayActivity second = RunningApp.open(AppPaymentGatewayActivity.class, pay);
        payThroughPortal(second);
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        // Handing RESULT_OK back to the list makes it reload, and row 1 then reads ASSIGNED.
        shadowOf(list).receiveResult(pay, Activity.RESULT_OK, shadowOf(second).getResultIntent());
        RunningApp.waitFor(() -> "ASSIGNED".equals(status(list, 1)));
    }

    /** The consultations hub's Ask (its questions tab's action) lists the doctors who take questions; one is asked. */
    @Test
    public void askFromTheConsultationsHub() throws Exception {
        backend.setPaid(true);
        ContinuousCareHome home = RunningApp.openSignedInHome();
        RunningApp.tap(home, R.id.tabConsultation);
        RunningApp.letTimePass(2);
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.tabLayout);
        // The consultations hub builds its tabs asynchronously; page 2 is only selectable once all
        // three exist.
        RunningApp.waitFor(() -> tabs.getTabCount() == 3);
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        RunningApp.idle();
        RunningApp.tap(home, R.id.rippleMenuItem);
        RunningApp.letTimePass(2);
        HPListTypeList providers = RunningApp.follow(home, HPListTypeList.class);
        ListView doctors = firstOfType(providers.findViewById(android.R.id.content), ListView.class);
        // The adapter is null until the provider list loads, hence the null check before counting.
        RunningApp.waitFor(() -> doctors.getAdapter() != null && doctors.getAdapter().getCount() == 2);
        // Row 0 is the doctor whose name, Meera, the ask screen must then show.
        assertTrue(doctors.getAdapter().getView(0, null, doctors).findViewById(R.id.imageViewAskQuestion).performClick());
        AskNewQuestion ask = RunningApp.follow(providers, AskNewQuestion.class);
        RunningApp.waitFor(() -> text(ask, R.id.tvDrName).contains("Meera"));
        question(ask, "Should I fast before a thyroid test?");
        RunningApp.tap(ask, R.id.submitAddQuestion);
        RunningApp.waitFor(ask::isFinishing);
        // As in the first test, the new question is at index 1 of the server's listing.
        assertEquals("Should I fast before a thyroid test?", get("questionClientApi/getAllAskedQuestions?offset=0&max=10")
                .getJSONArray("questions").getJSONObject(1).getString("title"));
    }

    /**
     * From the doctor picker's footer to the panel form; its FAQ link shows the panel's FAQ; a
     * question without a specialisation is refused, with one it reaches the panel and the list.
     */
    @Test
    public void askCentralPanelWithFaqAndSpecialisation() throws Exception {
        // The GO extra makes the list open the doctor picker straight away, which follow captures.
        AskQuestionsListMain list = RunningApp.open(AskQuestionsListMain.class,
                new Intent(RuntimeEnvironment.getApplication(), AskQuestionsListMain.class).putExtra("GO", "ASKNEWQUESTION"));
        SelectDoctorMainList picker = RunningApp.follow(list, SelectDoctorMainList.class);
        // The picker's footer finishes it; its result goes back to the list, which then opens the
        // central panel form.
        RunningApp.tap(picker, R.id.buttomBar);
        shadowOf(list).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AskNewQuestionCenterPanel panel = RunningApp.follow(list, AskNewQuestionCenterPanel.class);

        touch(panel.findViewById(R.id.textViewAskQuestionFAQ));
        FaqAndGuidelines faq = RunningApp.follow(panel, FaqAndGuidelines.class);
        WebView web = faq.findViewById(R.id.webViewFaqAnsGuidelines);
        // The FAQ page is put into the WebView with loadDataWithBaseURL after a load; the shadow
        // records that call, so its data can be searched.
        RunningApp.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Who answers my question?"));

        ((SquareEditText) panel.findViewById(R.id.editTextResonAskQuestion)).setText("Which vaccines does a 60 year old need?");
        RunningApp.tap(panel, R.id.submitAddQuestion);
        // Without a specialisation a toast appears instead of a send.
        assertEquals(panel.getString(R.string.error_empty_specialization), RunningApp.toast());

        // The click is repeated inside waitFor until a showing dialog exists, so a click made
        // before the choices have loaded is retried.
        RunningApp.waitFor(() -> {
            panel.findViewById(R.id.spinnerDrSpecialization).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView specialisations = dialog.findViewById(R.id.listView2);
        // populateItems makes the ListView create its child rows without a real layout pass, so
        // getChildAt works.
        shadowOf(specialisations).populateItems();
        assertEquals("Cardiology", ((TextView) specialisations.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        assertEquals("Medicine", ((TextView) specialisations.getChildAt(1).findViewById(R.id.textView)).getText().toString());
        // Picks row 0, Cardiology.
        shadowOf(specialisations).performItemClick(0);
        RunningApp.tap(panel, R.id.submitAddQuestion);
        RunningApp.waitFor(panel::isFinishing);
        shadowOf(list).receiveResult(panel.getIntent(), shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
        RunningApp.waitFor(() -> rowTitles(list).startsWith("Which vaccines "));
        // The stored title is the first 15 characters of the typed text, "Which vaccines " with
        // its trailing space.
        assertEquals("Which vaccines ", get("questionClientApi/getAllAskedQuestions?offset=0&max=10")
                .getJSONArray("questions").getJSONObject(1).getString("title"));
    }

    // ---------------------------------------------------------------- helpers

    /** The question list opened from "my doctors" for a doctor, which opens the ask screen directly. */
    private static AskQuestionsListMain openList(String doctorId) {
        // ORGANIZATIONID 9864 and the "my doctors" origin go with the doctor id; openList callers
        // pass only the doctor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskQuestionsListMain.class)
                .putExtra("ASK_CLICK_FROM", "my doctors").putExtra("ORGANIZATIONID", "9864").putExtra("DOCTOR_ID", doctorId);
        return RunningApp.open(AskQuestionsListMain.class, intent);
    }

    private static android.widget.EditText editText(Activity ask) {
        // SquareEditTextExt wraps an inner EditText; text and errors are read and set on that
        // inner field.
        return ((SquareEditTextExt) ask.findViewById(R.id.editTextResonAskQuestion)).getEditTextCustomSquareExt();
    }

    private static void question(Activity ask, String text) {
        editText(ask).setText(text);
        // Idling lets the screen's listeners react to the new text before the next tap.
        RunningApp.idle();
    }

    /** The titles of the list's rows, one per line. */
    private static String rowTitles(Activity list) {
        ListView rows = list.findViewById(R.id.listViewCustom);
        // Without populateItems the ListView has no children to read in a test.
        shadowOf(rows).populateItems();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.textViewTitle);
            // Rows without a title view are skipped rather than failing the lookup.
            if (title != null) {
                titles.append(title.getText()).append('\n');
            }
        }
        // The ^ anchor removes only a first line that is "Draft" or starts with the dry-cough
        // draft, e.g. "Draft\nMy mother (34)…\n" becomes "My mother (34)…\n", so startsWith checks
        // see the newest asked question.
        return titles.toString().replaceFirst("^Draft\n|^I have had a dry cough[^\n]*\n", "");
    }

    private static String status(Activity list, int row) {
        ListView rows = list.findViewById(R.id.listViewCustom);
        shadowOf(rows).populateItems();
        // The row index counts raw children, including any leading row that rowTitles strips.
        return ((TextView) rows.getChildAt(row).findViewById(R.id.textViewDrStatusString)).getText().toString();
    }

    /** A finger on attach, then picks the gallery and returns a small JPEG from it. */
    static void attachPhoto(Activity screen, int attach) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same cache file is written on every call, so repeated attaches overwrite it.
        File photo = new File(context.getCacheDir(), "report.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x30 bitmap compressed as JPEG at quality 90 gives a real but small image to
            // upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RunningApp.tapOnScreen(screen.findViewById(attach));
        // The tap on attach opens a chooser; its gallery option is clicked on whatever RunningApp
        // reports as opened.
        assertTrue(RunningApp.opened().findViewById(R.id.rippleGal).performClick());
        RunningApp.idle();
        // The gallery is started for a result; the test answers it with RESULT_OK and the photo's
        // file URI, as a picker would.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        RunningApp.idle();
    }

    private JSONObject get(String path) throws Exception {
        // The path must already hold a '?', because the token is added with '&';
        // get("questionClientApi/getQuestionDetails?questionId=7") requests
        // "api/questionClientApi/getQuestionDetails?questionId=7&token=…".
        return new JSONObject(RunningApp.get("api/" + path + "&token=" + token));
    }
}
