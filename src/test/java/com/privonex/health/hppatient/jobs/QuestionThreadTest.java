package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.confirm;
import static com.privonex.health.hppatient.RunningApp.payThroughPortal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.modules.askquestions.ui.AskDraftQuestionDetailView;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionDetailView;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsListMain;
import com.privonex.health.hppatient.modules.askquestions.ui.RecommendDoctor;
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

import hpbackend.Backend;

/**
 * On the seeded patient's questions (a draft, an overdue question to
 * Dr. Mehta and one Dr. Iyer answered): read a thread and follow up, remind, thank, recommend,
 * view, pay and discard the draft, invite a doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionThreadTest {
    private static final int DRAFT = 0, OVERDUE = 1, ANSWERED = 2;
    private Backend backend;
    private String token;

    @Before
    public void setUp() throws Exception {
        backend = RunningApp.startBackend();
        token = RunningApp.signIn().getAuthToken();
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /** The list shows each question's state; the answered thread takes a follow-up (not an empty one). */
    @Test
    public void listThenReadThreadAndFollowUp() throws Exception {
        AskQuestionsListMain list = openList();
        assertEquals("DRAFT", rowText(list, DRAFT, R.id.textViewDrStatusString));
        assertEquals("ANSWERED", rowText(list, ANSWERED, R.id.textViewDrStatusString));
        assertEquals(list.getString(R.string.ask_question_Asked_to) + " Dr. Meera Iyer", rowText(list, ANSWERED, R.id.textViewTitle2));
        assertTrue(row(list, OVERDUE).findViewById(R.id.textViewTwo).isShown());

        // On the 320x470 screen a finger on the answered question's row opens its thread, and one on the send icon sends.
        RunningApp.tapOnScreen(shownRow(list, ANSWERED).findViewById(R.id.paperButtonAskQuestionRowBAse));
        AskQuestionDetailView thread = RunningApp.follow(list, AskQuestionDetailView.class);
        ListView chat = thread.findViewById(R.id.listViewChat);
        RunningApp.waitFor(() -> chat.getAdapter().getCount() == 3);
        assertTrue(chatText(chat).contains("Avoid ibuprofen"));
        assertEquals("Answered", ((TextView) thread.findViewById(R.id.textViewStatusPatientDisplay)).getText().toString());

        RunningApp.tapOnScreen(thread.findViewById(R.id.imageViewSendOrMic));
        RunningApp.type(thread, R.id.chatText, "And for how many days in a row?");
        RunningApp.tapOnScreen(thread.findViewById(R.id.imageViewSendOrMic));
        RunningApp.waitFor(() -> chat.getAdapter().getCount() == 4);
        assertTrue(chatText(chat).contains("And for how many days in a row?"));
        assertEquals("", ((EditText) thread.findViewById(R.id.chatText)).getText().toString());
        assertTrue(((TextView) thread.findViewById(R.id.textViewRemainingFollowups)).getText().toString().contains(" 2 "));
        JSONObject stored = get("questionClientApi/getQuestionDetails?questionId=" + questionId(ANSWERED)).getJSONObject("question");
        assertEquals(2, stored.getJSONArray("questionContents").length());
        assertEquals("Assigned", stored.getString("questionStatusPatientDisplay"));
    }

    /** A reminder for the overdue question hides its button; thanks for the answer are kept. */
    @Test
    public void remindOverdueAndThankAnswered() throws Exception {
        AskQuestionsListMain list = openList();
        assertTrue(row(list, OVERDUE).findViewById(R.id.textViewTwo).performClick());
        confirm();
        RunningApp.waitFor(() -> list.getString(R.string.ask_question_send_reminder_resp).equals(RunningApp.toast()));
        assertFalse(row(list, OVERDUE).findViewById(R.id.textViewTwo).isShown());
        assertFalse(question(OVERDUE).getBoolean("isOverDue"));

        assertTrue(row(list, ANSWERED).findViewById(R.id.textViewTwo).performClick());
        confirm();
        RunningApp.waitFor(() -> list.getString(R.string.ask_question_thank_doctor_resp).equals(RunningApp.toast()));
        assertTrue(question(ANSWERED).getBoolean("thankDoctor"));
    }

    /** Recommend on the answered question; a 4-character review is refused, a real one sent. */
    @Test
    public void recommendAnsweringDoctor() throws Exception {
        AskQuestionsListMain list = openList();
        assertTrue(row(list, ANSWERED).findViewById(R.id.textViewOne).performClick());
        RecommendDoctor recommend = RunningApp.follow(list, RecommendDoctor.class);
        assertEquals("Riverside Family Clinic", ((TextView) recommend.findViewById(R.id.textViewTitle2)).getText().toString());

        RunningApp.type(recommend, R.id.editTextContent, "Good");
        RunningApp.tap(recommend, R.id.submitButton);
        assertEquals(recommend.getString(R.string.error_recommend_doctor_review_text_length),
                ((EditText) recommend.findViewById(R.id.editTextContent)).getError().toString());
        RunningApp.type(recommend, R.id.editTextContent, "Dr. Iyer answered clearly and the same day.");
        RunningApp.tap(recommend, R.id.submitButton);
        RunningApp.waitFor(recommend::isFinishing);
        assertEquals(recommend.getString(R.string.recommenddoctor_success), RunningApp.toast());
    }

    /** The draft row opens the draft; Cancel discards it and the list no longer shows it. */
    @Test
    public void viewAndDiscardDraft() throws Exception {
        AskQuestionsListMain list = openList();
        assertTrue(row(list, DRAFT).findViewById(R.id.paperButtonAskQuestionRowBAse).performClick());
        AskDraftQuestionDetailView draft = RunningApp.follow(list, AskDraftQuestionDetailView.class);
        RunningApp.waitFor(() -> ((TextView) draft.findViewById(R.id.textViewPostSnippet)).getText().toString().startsWith("I have had a dry cough"));

        RunningApp.tap(draft, R.id.actionButtonTwo);
        confirm();
        RunningApp.waitFor(draft::isFinishing);
        shadowOf(list).receiveResult(draft.getIntent(), shadowOf(draft).getResultCode(), shadowOf(draft).getResultIntent());
        RunningApp.waitFor(() -> !"DRAFT".equals(rowText(list, 0, R.id.textViewDrStatusString)));
        assertFalse(get("questionClientApi/getDraftQuestionAskedByUser?").getBoolean("status"));
    }

    /** On the draft, its row's Pay goes through the gateway (set to paid); the draft is then an asked question. */
    @Test
    public void payDraftAsksIt() throws Exception {
        backend.setPaid(true);
        AskQuestionsListMain list = openList();
        assertTrue(row(list, DRAFT).findViewById(R.id.textViewTwo).performClick());
        RunningApp.idle();
        Intent pay = shadowOf(list).getNextStartedActivityForResult().intent;
        AppPaymentGatewayActivity gateway = RunningApp.open(AppPaymentGatewayActivity.class, pay);
        payThroughPortal(gateway);
        assertEquals(Activity.RESULT_OK, shadowOf(gateway).getResultCode());
        shadowOf(list).receiveResult(pay, Activity.RESULT_OK, shadowOf(gateway).getResultIntent());
        RunningApp.waitFor(() -> "PENDING".equals(rowText(list, 0, R.id.textViewDrStatusString)));
        assertTrue(rowText(list, 0, R.id.textViewTitle).startsWith("I have had a dry cough"));
        assertFalse(get("questionClientApi/getDraftQuestionAskedByUser?").getBoolean("status"));
    }

    /**
     * Invite from the doctor picker (an unfinished e-mail is refused first); the doctor list
     * then carries the invitation.
     */
    @Test
    public void inviteDoctorFromPicker() throws Exception {
        SelectDoctorMainList picker = RunningApp.open(SelectDoctorMainList.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectDoctorMainList.class).putExtra("FROM", "QUESTIONS"));
        // The doctor list loads behind a progress dialog: let it finish before the invite dialog opens.
        ListView doctors = ((com.privonex.health.hppatient.customview.listview.VerticalListView) picker.findViewById(R.id.listViewDoctorList)).getListViewCustom();
        RunningApp.waitFor(() -> doctors.getAdapter() != null && doctors.getAdapter().getCount() > 0);
        assertTrue(picker.findViewById(R.id.doActionButtonVList).performClick());
        RunningApp.idle();
        android.app.Dialog invite = ShadowDialog.getLatestDialog();
        ((EditText) invite.findViewById(R.id.viewTextEmailId)).setText("abc@");
        invite.findViewById(R.id.buttonOk).performClick();
        assertEquals(picker.getString(R.string.error_text_email_error),
                ((FloatingEditText) invite.findViewById(R.id.viewTextEmailId)).getValidateMessage());
        ((EditText) invite.findViewById(R.id.viewTextEmailId)).setText("rahul.sen@example.com");
        ((EditText) invite.findViewById(R.id.viewTextDrName)).setText("Dr. Rahul Sen");
        ((EditText) invite.findViewById(R.id.viewTextPhoneNum)).setText("9845098450");
        invite.findViewById(R.id.buttonOk).performClick();
        RunningApp.waitFor(() -> !invite.isShowing());
        assertEquals(picker.getString(R.string.my_doctor_invite_success), RunningApp.toast());

        String doctorList = RunningApp.post("cc/employee/search", "token=" + token);
        assertTrue(doctorList.contains("\"doctorEmail\":\"rahul.sen@example.com\""));
        assertTrue(doctorList.contains(" 9845098450\",\"lastInviteSendOn\""));
    }

    // ---------------------------------------------------------------- helpers

    private static AskQuestionsListMain openList() {
        // Drawing the last row asks for the next page, whose answer rebuilds the list: wait until
        // every request is answered, or that answer can land after a tap and undo what it changed.
        AskQuestionsListMain list = RunningApp.open(AskQuestionsListMain.class);
        RunningApp.waitFor(() -> rows(list).getChildCount() >= 3);
        RunningApp.waitForRequests();
        return list;
    }

    private static ListView rows(Activity list) {
        ListView rows = list.findViewById(R.id.listViewCustom);
        shadowOf(rows).populateItems();
        return rows;
    }

    private static View row(Activity list, int position) {
        return rows(list).getChildAt(position);
    }

    /** The row at this position as the list shows it on the screen, scrolled to the top. */
    private static View shownRow(Activity list, int position) {
        ListView rows = list.findViewById(R.id.listViewCustom);
        rows.setSelection(position);
        rows.requestLayout();
        RunningApp.idle();
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    private static String rowText(Activity list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static String chatText(ListView chat) {
        shadowOf(chat).populateItems();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < chat.getChildCount(); i++) {
            TextView desc = chat.getChildAt(i).findViewById(R.id.textViewPostSnippet);
            all.append(desc == null ? "" : desc.getText()).append('\n');
        }
        return all.toString();
    }

    /** The row's question as the backend stand-in keeps it. */
    private JSONObject question(int position) throws Exception {
        return get("questionClientApi/getAllAskedQuestions?offset=0&max=10").getJSONArray("questions").getJSONObject(position);
    }

    private String questionId(int position) throws Exception {
        return question(position).getString("id");
    }

    private JSONObject get(String path) throws Exception {
        return new JSONObject(RunningApp.get("api/" + path + "&token=" + token));
    }
}
