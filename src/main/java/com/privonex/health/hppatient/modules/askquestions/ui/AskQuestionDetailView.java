/*
 * Shows the conversation for one asked question and lets the patient post follow-ups with
 * attachments. onCreate reads the question id from the intent, binds the views, sets up the action
 * bar and listeners, and then requests the question details. The live response is turned into rows
 * in askQuestionChatModels, which backs the chat adapter: a type "1" row for each question
 * content, type "2" rows for its answers, and one closing type "3" action row. Values taken from
 * that response are kept in fields and reused when a follow-up is sent. On success the action row
 * is swapped for the new message and then added again. Back navigation asks for confirmation while
 * an upload is running.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.popup.PopupWindowManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.askquestions.adapter.chatlistadapter.AskQuestionChatAdapter;
import com.privonex.health.hppatient.modules.askquestions.doaction.DialogActions;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionChatModel;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network call is asynchronous through FetchCachedResponse. The screen only changes in the
 * live-response callbacks, so an error response leaves the list as it was.
 */
public class AskQuestionDetailView extends BaseActivity{
    /**
     * Set from the "QUESTIONID" intent extra in init and left empty when that extra is missing. It
     * is sent in the details query, in the follow-up post and on every action row.
     */
    String questionId = "";
    AskQuestionChatAdapter askQuestionChatAdapter;
    /**
     * Rows rendered by askQuestionChatAdapter, which holds this same list. Rows are appended here
     * and then refreshChatList is called for the view to pick them up.
     */
    ArrayList<AskQuestionChatModel>askQuestionChatModels;
    ListView listViewChat;
    EditText chatText;
    ImageView imageViewSendOrMic;
    ImageView imageViewAttach;
    private View progressViewLayout;
    MediumTextViewSecondary textViewStatusPatientDisplay;
    SmallTextView textViewRemainingFollowups;
    RelativeLayout communityQuestionHints;

    FileUploadView fileUploadView;
    private View hintChatText;
    ConstraintLayout charTextBaseSecond;
    private TextViewBase responseTimeValue;
    private LinearLayout responseTimelay;


    /**
     * Last overdue flag read from a response. It sets the status text colour and is copied onto
     * each action row.
     */
    boolean isOverDue;

    /**
     * The fields from here to organizationId are filled while parsing the details response. They
     * are read again when building the action row and follow-up rows, so they must be set before a
     * follow-up is sent.
     */
    String drName = "";
    String drLogoUrl="";
    int approvedStatus = 0;
    String questionStatus="";
    String organizationId="";
    int UPLOAD_IMAGE_COUNT_TRY = 0;
    int UPLOAD_IMAGE_COUNT_COMPLETED = 0;
    /**
     * Follow-ups still allowed. It stays 0 when the key is missing or its string is not an
     * integer, and 0 hides the input area.
     */
    int remainingFollowupsStr = 0;

    /**
     * The order matters: init binds the views and reads the question id, and setUpActionBar
     * assigns progressViewLayout. Both must run before callGetQuestionDetails uses them and before
     * setAction attaches listeners to the views.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.v("LOG", "Error 24Jun2015 onCreate");
        init();
        setUpActionBar();
        setAction();
        callGetQuestionDetails();
    }

    /**
     * The system back key takes the same path as the action bar back button, so a running upload
     * is never left without a prompt.
     */
    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    @Override
    protected String getActivityId() {
        return "AskQuestionDetailView";
    }
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_ask_question_detail_view;
    }

    /**
     * Builds a GET URL by concatenating questionId, the stored auth token and the timezone offset
     * in minutes onto the endpoint constant; the values are appended as they are. Only the live
     * response is acted on. The cache and error callbacks are empty, so the chat list stays empty
     * if the request fails.
     */
    private void callGetQuestionDetails(){
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ASK_QUESTION_GET_QUESTION_DETAILS+
                "questionId="+questionId+
                "&token="+ AppPreference.getAuthToken(this)+
                "&timezoneOffset="+ Utils.getTimeZoneMin() , false, progressViewLayout);

        Log.v("LOG", "29Jul2015  URL " + ApiConstant.ASK_QUESTION_GET_QUESTION_DETAILS + "questionId=" + questionId +
                "&token=" + AppPreference.getAuthToken(this));
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String result) {

            }

            @Override
            public void responseFromLive(String result) {
                Log.v("LOG", "24Jul2015  responseFromLive " + result);
                parseQuestionResponse(result);
            }

            @Override
            public void responseFromLiveError(String error) {

            }
        });
    }
    /**
     * Fills the screen from the details JSON. It appends rows to askQuestionChatModels without
     * clearing it first. The rows are ordered content, then that content's answers, then the next
     * content, and one action row last. Any JSONException ends parsing at the catch below. When
     * that happens no action row is added and the adapter is not refreshed, although rows appended
     * so far remain in the list.
     */
    private void parseQuestionResponse(String response){
        try{
            JSONObject mainObject = new JSONObject(response);

            if(mainObject.has("questionConfig")){
                JSONObject questionConfigObject = mainObject.getJSONObject("questionConfig");
                // The response time row is shown only when the key is present and its string is
                // not "0". For example, "3" is shown as "3 " followed by the working-days text.
                // When the row is not shown, its visibility stays as the layout sets it.
                if(questionConfigObject.has("responseTime") && !questionConfigObject.optString("responseTime").equals("0")){
                    responseTimelay.setVisibility(View.VISIBLE);
                    responseTimeValue.setText(questionConfigObject.optString("responseTime")+" "+this.getResources().getString(R.string.text_working_days));
                }
            }

            // Without a "question" object, only the response time section above is applied and the
            // list stays empty.
            if(mainObject.has("question") ){
                JSONObject questionOBJ = mainObject.getJSONObject("question");
                AskQuestionModel askQuestionModel = new AskQuestionModel();
                if(questionOBJ.has("id")){
                    askQuestionModel.setId(questionOBJ.optString("id"));
                }
                //IS OVERDUE
                if (Utils.checkHasOrNull(questionOBJ, "isOverDue")) {
                    askQuestionModel.setIsOverDue(questionOBJ.optBoolean("isOverDue"));
                    // Kept in a field as well as on the model, because the status colour below and
                    // the action row both read the field.
                    isOverDue = questionOBJ.optBoolean("isOverDue");
                }
                if(questionOBJ.has("title")){
                    askQuestionModel.setTitle(questionOBJ.optString("title"));
                }
                if(questionOBJ.has("questionStatus")){
                    askQuestionModel.setStatus(questionOBJ.optString("questionStatus"));
                    // The field copy is what setUiComponentsBasedOnStatus and the action row use.
                    // If the key is absent, it keeps its previous value, which starts as "".
                    questionStatus = questionOBJ.optString("questionStatus");
                }
                if(questionOBJ.has("questionStatusName")){
                    askQuestionModel.setQuestionStatusName(questionOBJ.optString("questionStatusName"));
                }
                if(questionOBJ.has("questionStatusPatientDisplay")){
                    askQuestionModel.setQuestionStatusPatientDisplay(questionOBJ.optString("questionStatusPatientDisplay"));
                    textViewStatusPatientDisplay.setText(Utils.getQuestionStatus(this,askQuestionModel.getQuestionStatusPatientDisplay()));
                }
                if(questionOBJ.has("questionType")){
                    askQuestionModel.setQuestionType(questionOBJ.optInt("questionType"));
                    // The hint area is only toggled when questionType is present. Otherwise it
                    // keeps its layout visibility.
                    if(askQuestionModel.isCommunityQuestion()){
                        communityQuestionHints.setVisibility(View.VISIBLE);
                    }else{
                        communityQuestionHints.setVisibility(View.GONE);
                    }
                }
                if(questionOBJ.has("approvedStatus")){
                    askQuestionModel.setApprovedStatus(questionOBJ.optInt("approvedStatus"));
                }
                if(questionOBJ.has("organization")){
                    // getJSONObject throws if "organization" is not an object, which aborts the
                    // whole parse. Its id, name and logo become the shared organizationId, drName
                    // and drLogoUrl used for patient rows and the action row.
                    JSONObject organizationObj = questionOBJ.getJSONObject("organization");
                    askQuestionModel.setOrganizationId(organizationObj.optString("id"));
                    organizationId = organizationObj.optString("id");
                    askQuestionModel.setDrName(organizationObj.optString("name"));
                    drName = organizationObj.optString("name");
                    drLogoUrl = organizationObj.optString("logo");
                }

                // Both names default to "". The assignee name goes onto every patient row, and the
                // monitor team name goes onto every answer row.
                String assigned_to_name="";
                String patient_monitor_team="";
                if(questionOBJ.has("assignedTo")){
                    JSONObject assignedToObj = questionOBJ.optJSONObject("assignedTo");
                    if(assignedToObj!=null){
                        assigned_to_name = assignedToObj.optString("name");
                    }
                }
                if(questionOBJ.has("patientMonitorTeam")){
                    JSONObject patientMonitorTeamObj = questionOBJ.optJSONObject("patientMonitorTeam");
                    if(patientMonitorTeamObj!=null){
                        patient_monitor_team = patientMonitorTeamObj.optString("name");
                    }
                }

                if(questionOBJ.has("approvedStatus")){
                    approvedStatus = questionOBJ.optInt("approvedStatus");
                }
                // A non-numeric value is swallowed, and the count keeps its earlier value. The
                // label is still rewritten with that value. For example, "2" gives the first
                // string, then " 2 ", then the second string.
                if(questionOBJ.has("remainingFollowups")){
                    try{
                        remainingFollowupsStr = Integer.parseInt(questionOBJ.optString("remainingFollowups"));
                    }catch (Exception e){}
                    textViewRemainingFollowups.setText(this.getResources().getString(R.string.ask_question_detail_followup_rem_cound_1)+" "+remainingFollowupsStr+" "+this.getResources().getString(R.string.ask_question_detail_followup_rem_cound_2));
                }

                // This runs before the rows are built, so the input area is already hidden or
                // shown even if a later step throws.
                setUiComponentsBasedOnStatus(questionStatus,remainingFollowupsStr);
                //Question Contents
                boolean thankDr = false;
                if(questionOBJ.has("thankDoctor")){
                    thankDr = questionOBJ.optBoolean("thankDoctor");
                    Log.v("LOG", "14Aug2015  thankDoctor");
                }
                // The array is rebuilt from optString. org.json turns a JSONArray into its JSON
                // text, so this accepts either a real array or a string holding one.
                if(questionOBJ.has("questionContents")){
                    JSONArray questionContentArray = new JSONArray(questionOBJ.optString("questionContents"));

                    for(int i= 0; i<questionContentArray.length(); i++){
                        JSONObject contentObj = questionContentArray.getJSONObject(i);
                        AskQuestionChatModel askQuestionChatModel = new AskQuestionChatModel();
                        // Type "1" marks the patient's own message. Each one carries the
                        // organization's name and logo and the shared approved status, so these
                        // fields must be filled before this loop.
                        askQuestionChatModel.setType("1");
                        askQuestionChatModel.setAssignedToName(assigned_to_name);
                        askQuestionChatModel.setDrName(drName);
                        askQuestionChatModel.setProfImage(drLogoUrl);
                        askQuestionChatModel.setApprovedStatus(approvedStatus);

                        if(contentObj.has("content")){
                            askQuestionChatModel.setChatText(contentObj.optString("content"));
                        }
                        if(contentObj.has("dateCreated")){
                            askQuestionChatModel.setDateCreated(contentObj.optString("dateCreated"));
                        }
                        askQuestionChatModel.setDateCreatedTimezone(contentObj.optString("dateCreatedTimezone"));
                        // This content's id is also stamped on the attachments of its answers
                        // below, so answer attachments point to the parent content and not to the
                        // answer.
                        String questionContentId = String.valueOf(contentObj.optString("id"));

                        if(contentObj.has("hasAttachments")){
                            boolean hasAttachment = contentObj.optBoolean("hasAttachments");
                            if(hasAttachment){
                                // When hasAttachments is true, an "attachments" array must be
                                // present. getJSONArray throws otherwise, and the catch ends the
                                // whole parse.
                                JSONArray attachmentsArray = contentObj.getJSONArray("attachments");
                                ArrayList<AttachImageModel> attacedImageOrDocUrl = new ArrayList<AttachImageModel>();
                                for(int j= 0; j<attachmentsArray.length(); j++){
                                    JSONObject linkObject = attachmentsArray.getJSONObject(j);
                                    AttachImageModel attachImageModel = new AttachImageModel();
                                    attachImageModel.setAttachmentId(linkObject.optString("id"));
                                    attachImageModel.setImageFilePath(linkObject.optString("attachmentName"));
                                    attachImageModel.setTYPE("ON_BUBBLE");
                                    attachImageModel.setQuestionContentId(questionContentId);
                                    attachImageModel.setOrganizationId(askQuestionModel.getOrganizationId());
                                    attacedImageOrDocUrl.add(attachImageModel);
                                }
                                askQuestionChatModel.setattacedImageOrDocUrl(attacedImageOrDocUrl);
                            }
                        }
                        // The patient row is added before its answers, so each answer appears
                        // directly under the message it replies to.
                        askQuestionChatModels.add(askQuestionChatModel);
                        //AnswerArray
                        if (contentObj.has("answer") && !contentObj.isNull("answer") ){
                            JSONArray answerArray = contentObj.getJSONArray("answer");
                            for(int j= 0; j<answerArray.length(); j++){
                                JSONObject answerObj = answerArray.getJSONObject(j);
                                AskQuestionChatModel asnwerModel = new AskQuestionChatModel();
                                // Type "2" rows take the creator's name and profile image from the
                                // answer itself, not the organization values used for type "1".
                                asnwerModel.setType("2");
                                if(Utils.checkHasOrNull(answerObj,"creator")) {
                                    JSONObject creatorObject = answerObj.optJSONObject("creator");
                                    if(Utils.checkHasOrNull(creatorObject,"name")) {
                                        asnwerModel.setDrName(creatorObject.optString("name"));
                                    }
                                    if(Utils.checkHasOrNull(creatorObject, "profileImg")){
                                        asnwerModel.setProfImage(creatorObject.optString("profileImg"));
                                    }
                                }
                                asnwerModel.setPatientMonitorTeam(patient_monitor_team);
                                if(answerObj.has("content")){
                                    asnwerModel.setChatText(answerObj.optString("content"));
                                }
                                if(answerObj.has("dateCreated")){
                                    asnwerModel.setDateCreated(answerObj.optString("dateCreated"));
                                }
                                asnwerModel.setDateCreatedTimezone(answerObj.optString("dateCreatedTimezone"));
                                //Attachments
                                JSONArray attachmentArray = answerObj.getJSONArray("attachments");
                                ArrayList<AttachImageModel> attacedImageOrDocUrl = new ArrayList<AttachImageModel>();
                                for(int k= 0; k<attachmentArray.length(); k++){
                                    JSONObject linkObject = attachmentArray.getJSONObject(k);
                                    AttachImageModel attachImageModel = new AttachImageModel();
                                    attachImageModel.setAttachmentId(linkObject.optString("id"));
                                    attachImageModel.setImageFilePath(linkObject.optString("attachmentName"));
                                    attachImageModel.setTYPE("ON_BUBBLE");
                                    attachImageModel.setQuestionContentId(questionContentId);
                                    attachImageModel.setOrganizationId(askQuestionModel.getOrganizationId());
                                    attacedImageOrDocUrl.add(attachImageModel);
                                }
                                asnwerModel.setattacedImageOrDocUrl(attacedImageOrDocUrl);
                                askQuestionChatModels.add(asnwerModel);
                            }
                        }
                    }
                }
                // The colour is set after all rows are built, using the status name and the
                // overdue flag. It is skipped if parsing threw earlier.
                textViewStatusPatientDisplay.setTextColor(Utils.getQuestionStatusColor(this,askQuestionModel.getQuestionStatusName(),isOverDue));
                // The action row is added last and the adapter refreshed once.
                // setChatToListOnSuccess relies on this row being at the end of the list.
                setValuesActionButton(thankDr,isOverDue);
            }

        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Shows both views first, then hides them when the count is 0 or the status equals "7",
     * ignoring case. For example, a count of 1 with status "3" keeps the input visible. A count of
     * 0 with any status hides it.
     */
    private void setUiComponentsBasedOnStatus(String questionStatus,int remainingFollowupsStr){
        // hide follow-up input when no follow-ups remain or the status is "7"
        textViewRemainingFollowups.setVisibility(View.VISIBLE);
        charTextBaseSecond.setVisibility(View.VISIBLE);

        if(remainingFollowupsStr==0 || questionStatus.equalsIgnoreCase("7")){
            textViewRemainingFollowups.setVisibility(View.GONE);
            charTextBaseSecond.setVisibility(View.GONE);
        }
    }

    /**
     * Runs before setUpActionBar, so progressViewLayout is still null here; nothing in this method
     * reads it. The adapter is given the same list that later methods append to.
     */
    void init(){

        if(getIntent().getExtras()!=null && getIntent().getExtras().getString("QUESTIONID")!=null){
            questionId = getIntent().getExtras().getString("QUESTIONID");
        }
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        charTextBaseSecond = (ConstraintLayout) findViewById(R.id.charTextBaseSecond);
        hintChatText = findViewById(R.id.hintChatText);
        communityQuestionHints = (RelativeLayout) findViewById(R.id.communityQuestionHints);
        textViewStatusPatientDisplay = (MediumTextViewSecondary)findViewById(R.id.textViewStatusPatientDisplay);
        textViewRemainingFollowups = (SmallTextView) findViewById(R.id.textViewRemainingFollowups);
        chatText  = (EditText) findViewById(R.id.chatText);
        imageViewSendOrMic = (ImageView) findViewById(R.id.imageViewSendOrMic);
        imageViewAttach = (ImageView) findViewById(R.id.imageViewAttach);
        listViewChat = (ListView) findViewById(R.id.listViewChat);
        responseTimeValue = (TextViewBase) findViewById(R.id.responseTimeValue);
        responseTimelay= (LinearLayout)findViewById(R.id.responseTimelay);
        askQuestionChatModels = new ArrayList<>();
        askQuestionChatAdapter = new AskQuestionChatAdapter(this,listViewChat,askQuestionChatModels);
        listViewChat.setAdapter(askQuestionChatAdapter);
        // Padding values in pixels, converted from dp once here and used by afterTextChanged. They
        // hold 0 until this runs.
        CHAT_TEXT_PADDING_TOP = Utils.dpToPx(10.0F, getResources());
        CHAT_TEXT_PADDING_BOTTOM = Utils.dpToPx(12.0F, getResources());
        CHAT_TEXT_PADDING_START = Utils.dpToPx(10.0F, getResources());
        CHAT_TEXT_PADDING_END = Utils.dpToPx(50.0F, getResources());
    }

    /**
     * Appends the type "3" action row, built from the shared fields and the given flags, then
     * refreshes the list. Each call adds one more row, so callers must remove an earlier one first
     * if only one should show.
     */
    private void setValuesActionButton(boolean thankDr,boolean isOverDue) {
        AskQuestionChatModel askQuestionChatModel = new AskQuestionChatModel();
        askQuestionChatModel.setType("3");
        askQuestionChatModel.setIsOverDue(isOverDue);
        askQuestionChatModel.setQuestionStatus(questionStatus);
        askQuestionChatModel.setDrName(drName);
        askQuestionChatModel.setApprovedStatus(approvedStatus);
        askQuestionChatModel.setId(questionId);
        askQuestionChatModel.setOrganizationId(organizationId);
        askQuestionChatModel.setThankDoctor(thankDr);
        askQuestionChatModels.add(askQuestionChatModel);
        askQuestionChatAdapter.refreshChatList();
    }

    /**
     * Every result is passed on to fileUploadView, whatever its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode,resultCode,data);
    }
    /**
     * The padding fields below are zero until init sets them. afterTextChanged always applies the
     * start and end values, and applies top and bottom only for multi-line text.
     */
    private int CHAT_TEXT_PADDING_TOP = 0;
    private int CHAT_TEXT_PADDING_BOTTOM = 0;
    private int CHAT_TEXT_PADDING_START = 0;
    private int CHAT_TEXT_PADDING_END = 0;
    /**
     * Wires the send, attach and hint controls and the attachment listener. It is called once from
     * onCreate after init has bound the views.
     */
    private void setAction(){
        fileUploadView.hideExceptImageList();
        imageViewSendOrMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(AskQuestionDetailView.this);
                // Empty text does nothing, even when images are attached. A send also requires
                // FileUploadView.getcanSubmit to be true; otherwise a popup is anchored to the
                // send icon and nothing is posted.
                if(chatText.getText().toString().length()>0){
                    if(FileUploadView.getcanSubmit()){
                            addFollowupQuestion();
                    }else{
                        showSingleTextPopup(getResources().getString(R.string.ask_image_upload_not_complleted), PopupWindowManager.POP_UP_POSITION.TOP_LEFT, v);
                    }
                }

            }
        });

        chatText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(chatText.getText().toString().length()>0){
                    imageViewSendOrMic.setImageResource(R.drawable.send_questions_answer_blue);
                }else{
                    imageViewSendOrMic.setImageResource(R.drawable.send_questions_answer_blue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Padding top and bottom reset to 0 each time, and the stored values return only
                // when the field wraps past one line. For example, typing one line gives padding
                // (start, 0, end, 0). Wrapping to a second line adds the 10dp and 12dp values.
                int CHAT_TEXT_PADDING_TOP_CUST = 0;
                int CHAT_TEXT_PADDING_BOTTOM_CUST = 0;
                if(chatText.getLineCount()>1){
                    CHAT_TEXT_PADDING_TOP_CUST = CHAT_TEXT_PADDING_TOP;
                    CHAT_TEXT_PADDING_BOTTOM_CUST =CHAT_TEXT_PADDING_BOTTOM;
                }
                // The hint overlay is shown only while the field is empty. Clearing the text after
                // a send brings it back.
                hintChatText.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
                chatText.setPadding(CHAT_TEXT_PADDING_START, CHAT_TEXT_PADDING_TOP_CUST, CHAT_TEXT_PADDING_END, CHAT_TEXT_PADDING_BOTTOM_CUST);
            }
        });
        imageViewAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most five attachments. With five already chosen, a toast is shown and the
                // grey pin icon is set instead of opening the chooser.
                if(fileUploadView.getAttachImages().size()<5){
                    imageViewAttach.setImageResource(R.drawable.attach_a_file);
                    fileUploadView.showImageChooseDialog(AskQuestionDetailView.this);
                }else{
                    Utils.showToast(AskQuestionDetailView.this,getString(R.string.info_upload_limit_reached));
                    imageViewAttach.setImageResource(R.drawable.add_attachment_pin_icon_grey);
                }
            }
        });

        communityQuestionHints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActions dialogActions = new DialogActions(AskQuestionDetailView.this);
                dialogActions.showCommunityQuestionHint();
            }
        });

        // Called with the current attachment list, so the attach icon turns disabled at five items
        // and enabled again below that.
        fileUploadView.setOnImageModelListner( attachImages -> {
                    if (attachImages.size() < 5) {
                        imageViewAttach.setImageResource(R.drawable.journal_attach_file);
                    } else {
                        imageViewAttach.setImageResource(R.drawable.journal_attach_file_disabled);
                    }
        });
    }
    /**
     * Posts the follow-up text with the joined attachment ids. Keys and values are parallel
     * arrays, so a key at index i is sent with the value at index i; adding a parameter means
     * adding to both. This request sends the timezone name, while the details request sends a
     * minute offset.
     */
    private void addFollowupQuestion(){
        String attachIds ="";
       for(AttachImageModel attachImageModel : fileUploadView.getAttachImages()){
           attachIds += attachImageModel.getAttachmentId()+",";
       }
        // This drops the trailing comma from the joined ids, for example "41,42," becomes "41,42".
        // With no attachments the string stays empty. The trim is applied whenever the string is
        // not empty.
        if(attachIds.length()>0){
            attachIds = attachIds.substring(0, attachIds.length()-1);
        }
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this,
                ApiConstant.ASK_QUESTION_ADD_FOLLOWUP_QUESTION, false, progressViewLayout);
        String[] keys = {"questionId", "content", "attachments", "ts", "token", "tz"};//Set param keys
        String[] values = {questionId, chatText.getText().toString(), attachIds,
                           Utils.getCurrentDateInMilis(), AppPreference.getAuthToken(this), Utils.getTimeZoneName()};//Set param values
        for (int i=0; i<keys.length; i++){
            Log.v("LOG", "23Jan2015 Name "+keys[i]+" VAlue "+values[i]);
        }

        fetchCachedResponse.postResponse(keys, values, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String result) {
                Log.v("LOG", "10Jul2015 successResponse "+result);
            }

            @Override
            public void responseFromLive(String result) {
                Log.v("LOG", "10Jul2015 successResponse "+result);
                parseApiResponse(result);
            }

            private void parseApiResponse(final String response){
                try {
                    JSONObject responseObject = new JSONObject(response);
                    if(responseObject.has("status")){
                        // Only a response whose status is true changes the screen. A false status,
                        // a missing key or a failed request leaves the typed text and attachments
                        // in place.
                        if(responseObject.optBoolean("status")){
                            // The count is decreased locally, never below zero, instead of being
                            // fetched again. For example, 1 becomes 0, and the following call
                            // hides the input area.
                            if(remainingFollowupsStr>0){
                                remainingFollowupsStr=(remainingFollowupsStr-1);
                                textViewRemainingFollowups.setText(AskQuestionDetailView.this.getResources().getString(R.string.ask_question_detail_followup_rem_cound_1) + " " + remainingFollowupsStr + " " + AskQuestionDetailView.this.getResources().getString(R.string.ask_question_detail_followup_rem_cound_2));
                                setUiComponentsBasedOnStatus(questionStatus,remainingFollowupsStr);
                            }
                            setChatToListOnSuccess(response);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String error) {}
        });
    }


    /**
     * The response is parsed again to build the new patient row. The last list entry must be the
     * action row from setValuesActionButton: it is removed here and appended again after the new
     * message. An empty list would make the remove call throw.
     */
    private void setChatToListOnSuccess(final String response){
        askQuestionChatModels.remove(askQuestionChatModels.size()-1);
        AskQuestionChatModel askQuestionChatModel = new AskQuestionChatModel();
        askQuestionChatModel.setType("1");
        try {
            JSONObject responseObject = new JSONObject(response);
            if(responseObject.has("status")){
                if(responseObject.optBoolean("status")){
                    if(responseObject.has("questionContent")){
                        JSONObject questionContentOBj = responseObject.optJSONObject("questionContent");
                        String questionContentId = String.valueOf(questionContentOBj.optString("id"));
                        if(questionContentOBj.has("content")){
                            askQuestionChatModel.setChatText(questionContentOBj.optString("content"));
                        }
                        if(questionContentOBj.has("dateCreated")){
                            askQuestionChatModel.setDateCreated(questionContentOBj.optString("dateCreated"));
                            // Name and approved status are set only when dateCreated is present,
                            // unlike the rows built from the details response.
                            askQuestionChatModel.setDrName(drName);
                            askQuestionChatModel.setApprovedStatus(approvedStatus);
                        }
                        askQuestionChatModel.setDateCreatedTimezone(questionContentOBj.optString("dateCreatedTimezone"));
                        // A local value that shadows the field. It stays "" unless the response
                        // nests question.organization.id, and it is used only for this row's
                        // attachments.
                        String organizationId = "";
                        if(questionContentOBj.has("question")){
                            JSONObject questionObj = questionContentOBj.optJSONObject("question");
                            if(questionObj.has("organization")){
                                JSONObject organizationObj = questionObj.optJSONObject("organization");
                                if(organizationObj.has("id")){
                                    organizationId = organizationObj.optString("id");
                                }
                            }
                            //STATUS
                            if(questionObj.has("questionStatusPatientDisplay")){
                                textViewStatusPatientDisplay.setText(Utils.getQuestionStatus(this, questionObj.optString("questionStatusPatientDisplay")));

                            }

                            // The colour update needs questionStatusName. getString throws if it
                            // is missing, leaving the row filled only up to this point.
                            if (Utils.checkHasOrNull(questionObj, "isOverDue")) {
                                isOverDue = questionObj.optBoolean("isOverDue");
                                textViewStatusPatientDisplay.setTextColor(Utils.getQuestionStatusColor(this, questionObj.getString("questionStatusName"), isOverDue));
                            }
                        }
                        //Attachments
                        if(questionContentOBj.has("hasAttachments") &&  questionContentOBj.optBoolean("hasAttachments")){
                            if(questionContentOBj.has("attachments")){
                                JSONArray attachmentArray = questionContentOBj.getJSONArray("attachments");
                                ArrayList<AttachImageModel> attacedImageOrDocUrl = new ArrayList<AttachImageModel>();
                                for(int i= 0; i<attachmentArray.length(); i++){
                                    JSONObject attachObj = attachmentArray.getJSONObject(i);
                                    AttachImageModel attachImageModel = new AttachImageModel();
                                    attachImageModel.setAttachmentId(attachObj.optString("id"));
                                    attachImageModel.setImageFilePath(attachObj.optString("attachmentName"));
                                    attachImageModel.setQuestionContentId(questionContentId);
                                    attachImageModel.setOrganizationId(organizationId);
                                    attachImageModel.setTYPE("ON_BUBBLE");
                                    attacedImageOrDocUrl.add(attachImageModel);
                                }
                                askQuestionChatModel.setattacedImageOrDocUrl(attacedImageOrDocUrl);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the catch, so a row is appended even when parsing failed partway,
        // followed by a fresh action row with thankDoctor set to false.
        askQuestionChatModels.add(askQuestionChatModel);
        askQuestionChatAdapter.refreshChatList();
        // Clearing the text fires the TextWatcher, which shows the hint again and resets the
        // padding.
        chatText.setText("");
        setValuesActionButton(false,isOverDue);
        // Clears the list returned by getAttachImages and refreshes the attachment adapter, so the
        // next follow-up starts with no attachments.
        fileUploadView.getAttachImages().clear();
        fileUploadView.attachImageAdapter.refreshChatList();
    }

    /**
     * The action bar's progress bar is stored in progressViewLayout and passed to both requests.
     * It must be set before callGetQuestionDetails runs.
     */
    private void setUpActionBar(){
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.ask_question_detail_title);
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {}
            @Override
            public void onMenuItemButtnCalick() {}
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }
            @Override
            public void onSearchButtonClick(String query) {

            }
        });
    }
    /**
     * While an image is uploading, a dialog asks first: the positive button closes the screen and
     * the negative one keeps it open. With no upload running, the screen closes at once.
     */
    private void processOnBackground(){
        if(fileUploadView.isImageUploading()){
            fileUploadView.showDialog(this,new FileUploadView.OnBttonClickListener(){
                @Override
                public void positiveClicked() {
                    AskQuestionDetailView.this.finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        }else{
            AskQuestionDetailView.this.finish();
        }
    }
}
