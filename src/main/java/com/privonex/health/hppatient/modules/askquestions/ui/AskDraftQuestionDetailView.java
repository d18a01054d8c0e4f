/*
 * Shows the user's saved draft question. It fetches the draft from the server, fills in the
 * description, the creation time and a horizontal strip of attachment thumbnails, and offers a
 * button that opens the cancel-draft dialog. onCreate runs init, setAction, setUpActionBar and
 * then the fetch, in that order. The action bar must be built before the fetch because it supplies
 * progressViewLayout, which the fetch hands to FetchCachedResponse. The network callback parses
 * the reply into attachImageModels. addImageInBubble then sizes the strip and attaches an
 * AttachImageAdapter, but only if that list was created.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.askquestions.doaction.DialogActions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskDraftQuestionDetailView extends BaseActivity {

    MediumTextViewSecondary textViewStatusPatientDisplay , textViewDesc;
    CachedCircularImageView imageViewProfImage;
    MediumTextView textViewDrNameAndDetl;
    RipplesButton actionButtonOne , actionButtonTwo;
    HorizontalListView horizontalImageListView;

    /**
     * Progress indicator taken from the action bar in setUpActionBar. It is null until then.
     */
    View progressViewLayout;

    /**
     * Null until a draft with attachments is parsed. Null means no thumbnail strip is set up.
     */
    ArrayList<AttachImageModel> attachImageModels;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("LOG" , "Error 24Jun2015 " +"onCreate");
        init();
        setAction();
        // Must run before the fetch below, because it assigns progressViewLayout, which would
        // otherwise be passed as null.
        setUpActionBar();
        callGetDraftQuestionDetails();
    }

    void init(){
        textViewStatusPatientDisplay = (MediumTextViewSecondary)findViewById(R.id.textViewStatusPatientDisplay);
        imageViewProfImage = (CachedCircularImageView)findViewById(R.id.imageViewProfImage);
        // The description text goes into the view with the post-snippet id.
        textViewDesc = (MediumTextViewSecondary)findViewById(R.id.textViewPostSnippet);
        horizontalImageListView = (HorizontalListView) findViewById(R.id.horizontalImageListView);
        textViewDrNameAndDetl = (MediumTextView)findViewById(R.id.textViewDrNameAndDetl);
        actionButtonOne = (RipplesButton)findViewById(R.id.actionButtonOne);
        actionButtonTwo = (RipplesButton)findViewById(R.id.actionButtonTwo);

        imageViewProfImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewProfImage.setLoadingAndErrorImage(R.drawable.loading , R.drawable.default_doctor_icon_on_error_2);
        // Shows the user's own stored profile image, using the loading and error drawables set on
        // the line above.
        imageViewProfImage.loadImageFromUrl(AppPreference.getUserProfileImage(this), 2);
        // The status label is fixed, since this screen only ever shows a draft.
        textViewStatusPatientDisplay.setText("DRAFT");
    }

    private void setAction(){
        actionButtonOne.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        actionButtonTwo.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a DialogActions bound to this activity and opens its cancel-draft dialog.
                new DialogActions(AskDraftQuestionDetailView.this).cancelDraftDialog();
            }
        });
    }

    private void callGetDraftQuestionDetails(){
        // The timezone offset and auth token are appended with "&", so they join whatever query
        // the constant already carries.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this , ApiConstant.ASK_QUESTION_GET_DRAFT_QUESTION_ASKED_BY_USER +
                "&timezoneOffset="+Utils.getTimeZoneMin() +"&token="+ AppPreference.getAuthToken(this) , false , progressViewLayout);
        Log.v("LOG", "29Jul2015  URL " + ApiConstant.ASK_QUESTION_GET_DRAFT_QUESTION_ASKED_BY_USER);

        // Only the live response is parsed. The cache and error callbacks change nothing, so after
        // a failure the views keep their layout defaults.
        fetchCachedResponse.getCachedResponse(false , new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "30Jul2015  responseFromLive " + response);
                parseDraftQuestionResponse(response);
            }

            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLiveError(String error) {
            }


            // Fills the screen from the draft JSON. Every branch is guarded, and whatever happens,
            // addImageInBubble runs once at the end.
            private void parseDraftQuestionResponse(String response){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or false status skips all parsing, so the views and
                    // attachImageModels stay as they were.
                    if(jsonObject.has("status") && jsonObject.optBoolean("status")){
                        if(Utils.checkHasOrNull(jsonObject,"draft")){
                            JSONObject objectQuestion = jsonObject.getJSONObject("draft");
                            if(Utils.checkHasOrNull(objectQuestion,"content"))
                                textViewDesc.setText(objectQuestion.optString("content"));

                            String questionContentId = "";
                            if(Utils.checkHasOrNull(objectQuestion,"id"))
                                questionContentId = objectQuestion.optString("id");

                            String organizationId = "";
                            if(Utils.checkHasOrNull(objectQuestion,"organizations")){
                                // Only the first organization's id is kept. An empty array leaves
                                // organizationId as "".
                                JSONArray jsonArray = objectQuestion.getJSONArray("organizations");
                                if (jsonArray.length() > 0){
                                    JSONObject jsonORGObject = jsonArray.getJSONObject(0);
                                    organizationId = jsonORGObject.optString("id");
                                }
                            }


                            // Formats the same timestamp twice: once as day name, day, month and
                            // year, and once as 12-hour time with AM/PM, joined by " at ".
                            if(Utils.checkHasOrNull(objectQuestion,"dateCreated"))
                                textViewDrNameAndDetl.setText(Utils.getDateFromMilliSeconds(objectQuestion.optString("dateCreated"), "EEE dd MMM yyyy")+ " at " +Utils.getDateFromMilliSeconds(objectQuestion.optString("dateCreated"), "hh:mm a"));

                            // Only the key's presence is tested, not whether its value is true. If
                            // "attachments" is then missing or not an array, getJSONArray throws
                            // and no list is built.
                            if(Utils.checkHasOrNull(objectQuestion,"hasAttachments") && objectQuestion.has("hasAttachments")) {

                                JSONArray attachmentArray = objectQuestion.getJSONArray("attachments");

                                // A fresh list replaces any earlier one, so attachments are not
                                // duplicated across parses.
                                attachImageModels = new ArrayList<AttachImageModel>();

                                for (int j = 0; j < attachmentArray.length(); j++) {
                                    JSONObject attachWiseObject = attachmentArray.getJSONObject(j);

                                    AttachImageModel attachImageModel = new AttachImageModel();
                                    attachImageModel.setAttachmentId(attachWiseObject.optString("id"));
                                    attachImageModel.setImageFilePath(attachWiseObject.optString("attachmentName"));
                                    attachImageModel.setTYPE("ON_BUBBLE");
                                    // Every attachment carries the draft id and the organization
                                    // id gathered above, which stay "" when absent.
                                    attachImageModel.setQuestionContentId(questionContentId);
                                    attachImageModel.setOrganizationId(organizationId);

                                    attachImageModels.add(attachImageModel);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Any JSONException stops parsing at that point. Views already filled keep
                    // their text. If the loop fails partway, the partly filled list is still shown
                    // by the call below.
                    e.printStackTrace();
                }

                addImageInBubble();
            }

        });


    }



    /**
     * Width is the attachment count times 10% of the display width, and height is one such slot.
     * For example, 3 attachments on a 1080-pixel display give 3 × 108 = 324 by 108. The int cast
     * truncates after the multiplication.
     */
    private void setImageOnList(ArrayList<AttachImageModel> attachImageModels, HorizontalListView horizontalListView){

        DisplayManager displayManager = new DisplayManager( AskDraftQuestionDetailView.this);

        horizontalListView.getLayoutParams().width = (int) (attachImageModels.size() * (displayManager.getDisplayWidth() * 0.10));
        horizontalListView.getLayoutParams().height = (int) (displayManager.getDisplayWidth() * 0.10);

        AttachImageAdapter attachImageAdapter = new AttachImageAdapter(AskDraftQuestionDetailView.this, horizontalListView, attachImageModels);
        horizontalListView.setAdapter(attachImageAdapter);
    }


    /**
     * Called after every parse attempt, whether or not it succeeded, so it has to cope with the
     * list never having been created.
     */
    private void addImageInBubble(){
        // No attachments were parsed for this draft
        if(attachImageModels == null)
            return;
        setImageOnList(attachImageModels, horizontalImageListView);
    }

    /**
     * Returns null if called before setUpActionBar has run.
     */
    public View getProgressView(){return progressViewLayout;}


    /**
     * Builds the action bar. Only the back button does anything: it closes this screen.
     */
    private void setUpActionBar(){
        CustomActionBar custActionBar = new CustomActionBar(this);
        custActionBar.setIcons(R.drawable.logo_back, 0 , 0 , 0);
        custActionBar.setActionBarTitle(R.string.ask_question_send_reminder_title);
        // Stored here so the later fetch can show progress in the action bar.
        progressViewLayout = custActionBar.getProgressBar();
        custActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String searchtext) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }
        });
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_draft_ask_question_detail_view;
    }

    @Override
    protected String getActivityId() {
        // Identifier reported to BaseActivity. It is the fixed string shown here, not this class's
        // name.
        return "AskQuestionDetailView";
    }

}
