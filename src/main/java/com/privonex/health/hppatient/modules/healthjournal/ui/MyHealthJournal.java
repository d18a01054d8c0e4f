/*
 * Shows the patient's health journal list with a compose box for adding a new entry and at most
 * one image attachment. onCreate wires the views, action bar and listeners, restores the cached
 * draft text, then asks HealthJournalActions to load the journal. onDestroy writes the draft back,
 * so unsent text survives leaving the screen. Both the send icon and the attach icon depend on
 * FileUploadView: sending is refused while FileUploadView.getcanSubmit() is false, and the attach
 * icon switches to its disabled look once an image is attached. The action bar back button and the
 * system back button both go through processOnBackground, which asks for confirmation while an
 * upload is still running.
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
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.healthjournal.doaction.HealthJournalActions;

public class MyHealthJournal extends BaseActivity {

    private String TAG = "MyHealthJournal";
    /**
     * When true, taps on the send icon are ignored; this class only reads the flag and never sets
     * it.
     */
    public boolean isSendClicked;

    private EditText chatText;
    private View imageViewSendOrMic;
    private ImageView imageViewAttach;
    FileUploadView fileUploadView;
    VerticalListView lstHealthJournals;
    private View progressViewLayout;
    private HealthJournalActions action;

    @Override
    protected String getActivityId() {
        return TAG;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_health_journal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setUpActionBar();
        setAction();
        // setAction has already registered the text watcher, so this setText fires onTextChanged
        // and hides the placeholder when the cached draft is non-empty; the next line puts the
        // cursor after the last restored character.
        chatText.setText(AppPreference.getHealthJournalTextCache(this));
        chatText.setSelection(chatText.getText().length());

        // onActivityResult repeats this exact call after a successful edit returns, so the list
        // reloads with the same arguments.
        action.getHealthJournal(0, -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saved on every destroy, including when the text is empty, so an emptied field also
        // clears the draft that onCreate restores.
        AppPreference.setHealthJournalTextCache(chatText.getText().toString(), this);
    }

    private void init() {
        chatText = (EditText) findViewById(R.id.chatText);
        imageViewSendOrMic = findViewById(R.id.imageViewSendOrMic);
        imageViewAttach = (ImageView) findViewById(R.id.imageViewAttach);
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        // The actions object takes the upload view's adapter, so it must be created after
        // fileUploadView is assigned on the line above; if the order were swapped, this line would
        // dereference null.
        action = new HealthJournalActions(this, fileUploadView.attachImageAdapter);

        lstHealthJournals = (VerticalListView) findViewById(R.id.lstHealthJournals);
        // The empty-list state shows these three strings and the avatar set below, and the next
        // statement hides that state's action button.
        lstHealthJournals.setInfoText(new int[]{R.string.health_journal_empty_text_1, R.string.health_journal_empty_text_2, R.string.health_journal_empty_button_text});
        lstHealthJournals.setEmptyCaseImage(R.drawable.empty_case_health_journal_avatar);
        lstHealthJournals.getDoActionButtonVList().setVisibility(View.GONE);
    }

    /**
     * Custom action bar set up here
     */
    private void setUpActionBar() {

        CustomActionBar customActionBar = new CustomActionBar(MyHealthJournal.this);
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
                // The placeholder is visible only while the field holds zero characters, for
                // example right after the last character is deleted.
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
        imageViewSendOrMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSendClicked) {
                    // No empty-text check happens in this handler, unlike the edit screen. The
                    // text and the current attached images go to addComment together, and only
                    // once the upload view reports that submitting is allowed.
                    if (FileUploadView.getcanSubmit()) {
                        action.addComment(chatText.getText().toString(), fileUploadView.getAttachImages());
                    } else {
                        Utils.showToast(MyHealthJournal.this, getString(R.string.MyHealthJournal_Please_wait_till_the_attachment_is_uploaded));
                    }
                }
            }
        });
        imageViewAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows one attachment. With zero images the chooser opens; with one or more, the
                // icon is set to disabled and nothing opens.
                if (fileUploadView.getAttachImages().size() < 1) {
                    imageViewAttach.setBackgroundResource(R.drawable.journal_attach_file);
                    fileUploadView.showImageChooseDialog(MyHealthJournal.this);
                } else {
                    imageViewAttach.setBackgroundResource(R.drawable.journal_attach_file_disabled);
                    return;
                }
            }
        });
        // Keeps the attach icon in step when the upload view's image list changes, for example
        // re-enabling it after the only image is removed.
        fileUploadView.setOnImageModelListner(imageList -> {
                if (imageList.size() < 1) {
                    imageViewAttach.setBackgroundResource(R.drawable.journal_attach_file);
                } else {
                    imageViewAttach.setBackgroundResource(R.drawable.journal_attach_file_disabled);
                }
        });

    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled. Request code 1985 reloads the journal list; any
        // other successful result goes to the upload view. Canceled results never reach the upload
        // view, but super is always called.
        if (resultCode == RESULT_OK) {
            // 1985: returning from editing a journal entry
            if (requestCode == 1985 && resultCode == RESULT_OK) {
                action.getHealthJournal(0, -1);
            } else {
                fileUploadView.onActivityResultToView(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns the action bar's progress view, the same one passed to setProgressViewLayout during
     * action bar setup.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

    /**
     * On back ground process method
     */
    private void processOnBackground() {

        // While an image is uploading, the dialog's positive button closes the screen and the
        // negative button leaves it open. Otherwise the screen finishes at once. onBackPressed
        // does not call super, so this method decides whether back closes the screen.
        if(fileUploadView.isImageUploading()){
            fileUploadView.showDialog(MyHealthJournal.this, new FileUploadView.OnBttonClickListener() {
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

    public interface ResponseListener {
        void response();
    }
}
