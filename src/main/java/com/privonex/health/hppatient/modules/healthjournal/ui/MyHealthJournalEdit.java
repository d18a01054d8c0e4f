/*
 * Edits one existing health journal entry passed in through the intent extra "HealthJournal".
 * onCreate fills the text field with the entry's trimmed message, converts each of its attachments
 * into an AttachImageModel with a download URL, and hands that list to the FileUploadView. The
 * submit button checks the text and the upload state before HealthJournalActions.editComment sends
 * the new text, the current attachment list and the entry's comment id. Back navigation uses the
 * same upload-in-progress confirmation as the journal list screen.
 */
package com.privonex.health.hppatient.modules.healthjournal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.healthjournal.doaction.HealthJournalActions;
import com.privonex.health.hppatient.modules.healthjournal.model.HealthJournalAttachment;
import com.privonex.health.hppatient.modules.healthjournal.model.HealthJournalModel;

import java.util.ArrayList;

public class MyHealthJournalEdit extends BaseActivity {

    private String TAG = "MyHealthJournalEdit";

    private EditText chatText;
    private ImageView imageViewAttach;
    FileUploadView fileUploadView;
    private View progressViewLayout;
    private HealthJournalModel healthJournal;
    private HealthJournalActions action;

    @Override
    protected String getActivityId() {
        return TAG;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_health_journal_edit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setUpActionBar();
        setAction();
        // The starting intent must carry a HealthJournalModel under this key, because the next
        // statement dereferences it without a null check.
        healthJournal = (HealthJournalModel) getIntent().getSerializableExtra("HealthJournal");

        // Leading and trailing whitespace is dropped for display, so "  note \n" appears as
        // "note". The watcher registered in setAction then hides the placeholder.
        chatText.setText(healthJournal.getMessageText().trim());

        // Built once per entry, and each attachment id is appended to it. For comment id 42 and
        // attachment 7, the result is GET_COMMENTS_ATTACHMENT followed by "token=" + auth token +
        // "&commentId=42&attachmentId=7".
        String urlPattern = ApiConstant.GET_COMMENTS_ATTACHMENT +
                "token=" + AppPreference.getAuthToken(this) +
                "&commentId=" + healthJournal.getCommentID() +
                "&attachmentId=";

        ArrayList<AttachImageModel> attachImageModels = new ArrayList<>();
        // Each stored attachment becomes one model: its id as a string, its name as the file path,
        // type "ON_ATTACHMENTS", not temporary, the entry's thread id as the question content id,
        // and its own download URL. An entry with no attachments yields an empty list.
        for (HealthJournalAttachment healthJournalAttachment : healthJournal.getAttachment()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(healthJournalAttachment.getId() + "");
            attachImageModel.setImageFilePath(healthJournalAttachment.getAttachmentName());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setIsTempImage(false);
            attachImageModel.setQuestionContentId(healthJournal.getThreadID() + "");
            attachImageModel.setDownloadURL(urlPattern + healthJournalAttachment.getId());
            attachImageModels.add(attachImageModel);
        }

        fileUploadView.setAttachments(attachImageModels);

        // Places the cursor after the last character of the loaded text, so typing continues at
        // the end.
        chatText.setSelection(chatText.getText().toString().length());
    }

    private void init() {
        chatText = (EditText) findViewById(R.id.editTextPatientComment);
        imageViewAttach = (ImageView) findViewById(R.id.imageViewAttach);
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        // As on the list screen, this must follow the assignment of fileUploadView, whose adapter
        // the actions object receives.
        action = new HealthJournalActions(this, fileUploadView.attachImageAdapter);
    }

    /**
     * Custom action bar set up here
     */
    private void setUpActionBar() {

        CustomActionBar customActionBar = new CustomActionBar(MyHealthJournalEdit.this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.my_health_journal_title_bar_text);
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String text) {
            }

            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onMenuMainButtonClick() {
            }
        });
    }

    private void setAction() {
        fileUploadView.hideExceptImageList();

        chatText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the placeholder only while the field is empty.
                if (s.length() == 0) {
                    findViewById(R.id.textViewCommtTExtPlsHldr).setVisibility(View.VISIBLE);

                } else {
                    findViewById(R.id.textViewCommtTExtPlsHldr).setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        RipplesButton submit = (RipplesButton) findViewById(R.id.submitEditComment);
        submit.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text is rejected first, then the upload state is checked. Only
                // then is the keyboard hidden and editComment called. The text is sent untrimmed:
                // "   " is refused, while " hi " is sent as " hi ".
                if (chatText.getText().toString().trim().isEmpty()) {
                    Utils.showToast(MyHealthJournalEdit.this, getString(R.string.MyHealthJournal_Health_journal_cannot_be_empty));
                } else if (FileUploadView.getcanSubmit()) {
                    Utils.hideSoftKeyboard(MyHealthJournalEdit.this);
                    action.editComment(chatText.getText().toString(), fileUploadView.getAttachImages(), healthJournal.getCommentID());
                } else {
                    Utils.showToast(MyHealthJournalEdit.this, getString(R.string.MyHealthJournal_Please_wait_till_the_attachment_is_uploaded));
                }
            }
        });

        // Applies the same single-attachment rule as the list screen, but changes the icon with
        // setImageResource rather than setBackgroundResource. The view is looked up again by the
        // same id as the imageViewAttach field.
        findViewById(R.id.imageViewAttach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileUploadView.getAttachImages().size() < 1) {
                    imageViewAttach.setImageResource(R.drawable.journal_attach_file);
                    fileUploadView.showImageChooseDialog(MyHealthJournalEdit.this);
                } else {
                    imageViewAttach.setImageResource(R.drawable.journal_attach_file_disabled);
                    return;
                }
            }
        });

        // Re-enables the attach icon when the image list becomes empty and disables it while any
        // image is attached.
        fileUploadView.setOnImageModelListner(imageList -> {
                if (imageList.size() < 1) {
                    imageViewAttach.setImageResource(R.drawable.journal_attach_file);
                } else {
                    imageViewAttach.setImageResource(R.drawable.journal_attach_file_disabled);
                }
        });

    }

    /**
     * Unlike the list screen, every result is forwarded to the upload view after super, whatever
     * its request or result code, including canceled ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * On back ground process method
     */
    private void processOnBackground() {
        // While an upload is running, the dialog's positive button closes the screen and the
        // negative button keeps it open. Otherwise the screen closes immediately.
        if(fileUploadView.isImageUploading()){
            fileUploadView.showDialog(MyHealthJournalEdit.this, new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    finish();
                }
                @Override
                public void negativeClicked() {
                }
            });
        } else {
            finish();
        }
    }
}
