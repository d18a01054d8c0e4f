/*
 * Shows one doctor's note handed over by the notes list screen. onCreate builds the action bar,
 * looks up the views and connects an attachment adapter to a horizontal list, then reads the
 * serialized note from the intent extras and fills the views. The note's attachments arrive as a
 * JSON array string. Each element becomes an attachment model whose image path is a server URL
 * built from the note id, the attachment id and the stored auth token. The activity appends these
 * models to the list it gave the adapter, then notifies the adapter.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.review_notes;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.activitys.review_notes.adapter.DocterNotesAttachImageAdapter;
import com.privonex.health.hppatient.modules.myphr.activitys.review_notes.model.DocterNotesAttachImageModel;
import com.privonex.health.hppatient.modules.myphr.models.review_notes.ReviewNotesMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for Displaying the details of the Doctor notes
 */
public class ReviewNotesDetailView extends BaseActivity {

    CustomActionBar actionBar;
    View progressViewLayout;
    ReviewNotesMainListModel reviewNotesMainListModel;

    DocterNotesAttachImageAdapter attachImageAdapter;
    /**
     * Passed to attachImageAdapter in init; afterwards it is only appended to, followed by
     * notifyDataSetChanged.
     */
    ArrayList<DocterNotesAttachImageModel> docterNotesAttachImageModels;
    HorizontalListView horizontalImageListView;
    CachedImageView imageViewProfieImage;
    MediumTextViewSecondary textViewName;
    SmallTextView textViewDateCreated;
    SmallTextView textViewDetail;
    SmallTextView textViewAttachment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();

        // Runs last because it writes to the views that init looks up and to the adapter list that
        // init creates.
        getExtrasData();

    }

    void init() {

        docterNotesAttachImageModels = new ArrayList<>();
        horizontalImageListView = (HorizontalListView) findViewById(R.id.horizontalImageListView);

        attachImageAdapter = new DocterNotesAttachImageAdapter(ReviewNotesDetailView.this, horizontalImageListView, docterNotesAttachImageModels);

        horizontalImageListView.setAdapter(attachImageAdapter);


        imageViewProfieImage = (CachedImageView) findViewById(R.id.imageViewProfieImage);
        // CENTER_CROP scales the image to fill the view and crops the overflow, keeping its aspect
        // ratio.
        imageViewProfieImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        textViewName = (MediumTextViewSecondary) findViewById(R.id.textViewTitle2);
        textViewDateCreated = (SmallTextView) findViewById(R.id.textViewDateCreated);
        textViewDetail = (SmallTextView) findViewById(R.id.textViewDetail);
        textViewAttachment = (SmallTextView) findViewById(R.id.textViewAttachment);

    }


    private void getExtrasData() {
        if (getIntent().getExtras() != null) {
            // Without a "MODEL" extra nothing is loaded, and the screen keeps the layout's default
            // content.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                reviewNotesMainListModel = (ReviewNotesMainListModel) getIntent().getExtras().getSerializable("MODEL");
                imageViewProfieImage.loadImageFromUrl(reviewNotesMainListModel.getResorceUrl(), 2);
                textViewName.setText(reviewNotesMainListModel.getNameEmp());
                // The created date is stored as a string and handed to
                // Utils.getDateFromMilliSeconds with a pattern giving day, short month name, year,
                // short weekday, then 12-hour time with an AM/PM marker.
                textViewDateCreated.setText(Utils.getDateFromMilliSeconds(reviewNotesMainListModel.getDateCreated(), "dd MMM yyyy, EEE hh:mm a"));

                textViewDetail.setText(reviewNotesMainListModel.getText());

                // A null or empty attachments string skips parsing. The attachment list and its
                // label then keep whatever visibility the layout gives them.
                if (reviewNotesMainListModel.getAttachments() != null && reviewNotesMainListModel.getAttachments().length() != 0) {

                    try {
                        JSONArray jsonArray = new JSONArray(reviewNotesMainListModel.getAttachments());

                        // An empty array "[]" reaches the else branch, which hides both the list
                        // and the attachment label.
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objectAttachments = jsonArray.optJSONObject(i);
                                DocterNotesAttachImageModel docterModel = new DocterNotesAttachImageModel();
                                docterModel.setAttachmentId(objectAttachments.optString("id"));
                                docterModel.setTitle(objectAttachments.optString("title"));
                                docterModel.setCommentsId(reviewNotesMainListModel.getId());
                                // For example, note id "12" and attachment id "7" give
                                // GET_COMMENTS_ATTACHMENT followed by
                                // "&commentId=12&attachmentId=7&token=" and the current auth
                                // token.
                                docterModel.setImageFilePath(ApiConstant.GET_COMMENTS_ATTACHMENT + "&commentId=" + reviewNotesMainListModel.getId() + "&attachmentId=" + objectAttachments.optString("id") + "&token=" + AppPreference.getAuthToken(ReviewNotesDetailView.this));
                                docterModel.setTYPE("ON_ATTACHMENTS");
                                docterNotesAttachImageModels.add(docterModel);
                            }

                            // A single notify after the loop refreshes the list once for all
                            // appended attachments.
                            attachImageAdapter.notifyDataSetChanged();
                            horizontalImageListView.setVisibility(View.VISIBLE);
                            textViewAttachment.setVisibility(View.VISIBLE);

                        } else {
                            horizontalImageListView.setVisibility(View.GONE);
                            textViewAttachment.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        // Only the JSONArray constructor can throw in this block, and it does so
                        // before anything is added. A malformed string therefore leaves the list
                        // empty and the visibility unchanged.
                        e.printStackTrace();
                    }
                }


            }
        }
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);

        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.doctors_notes_title_bar_text);

        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onBackButtonCLick() {
                // Back closes this screen and returns to the activity that started it.
                finish();

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });
    }

    private void setAction() {


    }


    @Override
    protected String getActivityId() {
        return "AddHealthCondition";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_review_notes_detail_view_ui;
    }
}
