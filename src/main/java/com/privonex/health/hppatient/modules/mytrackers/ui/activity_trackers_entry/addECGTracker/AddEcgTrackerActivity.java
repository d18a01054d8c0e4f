/*
 * Screen for adding or editing an ECG tracker entry with a reading date, a note and, when enabled,
 * file attachments. onCreate binds the views, reads the intent extras (an existing model, tracker
 * type and id, missed-entry data, package id) and fills the form. Passing an existing model
 * switches the screen into update mode. Saving, from the button or the action bar, packs the form
 * into an AddEcgTrackerDataSet for the presenter. The AddEcgTrackerView callbacks implemented here
 * show validation errors and handle the API result, and on success the parsed entry is returned to
 * the caller with RESULT_OK. Leaving while an attachment is still uploading asks for confirmation
 * first.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.parser.LogListObjectCreater;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEcgTrackerActivity extends BaseActivity implements AddEcgTrackerView, View.OnClickListener {

    private FloatingEditText editTextDate;
    private SquareEditTextExt editTextNotes;
    private RipplesButton saveButton;
    private AddEcgTrackerPresenter presenter;
    private IndividualTrackerLogModel trackerLog;
    private FileUploadView fileUploadView;
    /**
     * MONITORING_PACKAGE_ID and missedEntryId default to empty strings and are sent as is when the
     * intent supplies nothing.
     */
    String MONITORING_PACKAGE_ID = "";
    private CustomActionBar actionBar;
    private String TYPE, TRACKER_ID = "";
    /**
     * isUpdateProcess becomes true only when a model is passed in. validateFields receives its
     * negation, which is true for a new entry.
     */
    boolean isUpdateProcess = false;
    private View relDateTop;
    boolean addMissedEntry = false;
    String missedEntryId = "";

    /**
     * HAS_ATTACHMENT decides whether the upload view is shown at all. It is read from the extras
     * and defaults to false.
     */
    private boolean HAS_ATTACHMENT;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_ecg_tracker_entry;
    }

    @Override
    protected String getActivityId() {

        return this.getClass().getSimpleName();
    }


    /**
     * init must find the views before getExtras and setModelData write into them. setAction must
     * run before getExtras so that a missed-entry date can remove the date click listener.
     * setDefaultValues needs HAS_ATTACHMENT from the extras.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras(getIntent());
        setDefaultValues();
        setModelData(trackerLog);
    }

    /**
     * Passes activity results on to the file upload view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Hardware back and action-bar back both go through preBackPressed, so a running upload is
        // confirmed either way.
        preBackPressed();

    }

    @Override
    public void showValidationErrorForReadingTaken() {
        editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
    }

    @Override
    public void showEmptyValidationErrorForReadingTaken() {
        editTextDate.setValidateResult(false, getString(R.string.error_text_date_missing));

    }

    @Override
    public void onAPIFailure() {

    }

    @Override
    public void onAPISuccess(String response) {
        // The entry object in the response updates the model that was passed in. On a JSON error
        // or a missing entry, the model is returned unchanged. When no model was passed in (a new
        // entry), the result carries only RESULT_OK and no MODEL extra.
        Intent intent = new Intent();
        if (trackerLog != null) {
            try {

                JSONObject jsonObject = new JSONObject(response);
                JSONObject logJObject = jsonObject.optJSONObject("entry");
                if (logJObject != null) {
                    trackerLog = LogListObjectCreater.getEcgTrackerObject(trackerLog,logJObject);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("MODEL", trackerLog);
        }
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void showEmptyValidationErrorForAttachments() {
        Utils.showToast(this, getString(R.string.ecg_attachment_count_zero));
    }

    @Override
    public void showAttachmentNotCompleteError() {
        Utils.showToast(this, getString(R.string.err_upload_incomplete));
    }

    @Override
    public boolean isAttachmentComplete() {
        // Returns true only when fileUploadView reports no upload in progress.
        return !fileUploadView.isImageUploading();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relDateTop) {
            DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(this, false, new DateAndTimePickerDialog.OnSaveListener() {
                @Override
                public void saveClicked(String selectedDateTime, String selectedDateTimeForApiRequest) {
                    // The field shows the same display pattern as init, while the future check
                    // parses the API string with dd-MM-yyyy HH:mm. A future value is still written
                    // to the field; it is only flagged with an error.
                    editTextDate.setText(Utils.formatDate(selectedDateTimeForApiRequest, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    if (Utils.checkIsFutureDate(selectedDateTimeForApiRequest, "dd-MM-yyyy HH:mm")) {
                        showValidationErrorForReadingTaken();
                        return;
                    }
                }
            });
            //To Make dialog background transparent
            dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dateAndTimePickerDialog.show();
        }
    }

    private void setUpActionBar() {

        actionBar = new CustomActionBar(this);

        // The save icon and the save button both end in onClickingSaveButton, so the in-progress
        // guard applies to both.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.ecg_tracker_entry_activity_title);
        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String searchText) {
            }

            @Override
            public void onBackButtonCLick() {
                preBackPressed();
            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }

    private void init() {
        editTextDate = findViewById(R.id.editTextDate);
        editTextNotes = findViewById(R.id.editTextNotes);
        saveButton = findViewById(R.id.saveButton);
        fileUploadView = findViewById(R.id.fileUploadView);
        relDateTop = findViewById(R.id.relDateTop);

        // The date defaults to the current time, so a new entry needs no date pick. getExtras may
        // overwrite it later.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }

    private void setDefaultValues() {
        presenter = new AddEcgTrackerPresenterImpl(this);
        if (!addMissedEntry)
            System.out.println(editTextDate.getText().toString() + "24Jul2019 3");
        // The upload view stays hidden unless the launching intent set HAS_ATTACHMENT.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
        editTextNotes.requestFocus();


    }

    private void setAction() {
        relDateTop.setOnClickListener(this);
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();
            }
        });
    }

    private void onClickingSaveButton() {
        // While a request is in flight, a toast is shown instead, so repeated taps don't send
        // duplicate requests. A new entry uses -1 as its entry id.
        if (!presenter.isAPICallInProgress()) {
            presenter.validateFields(new AddEcgTrackerDataSet()
                            .setTrackerEntryId(trackerLog == null ? "-1" : trackerLog.getId())
                            .setTakenOn(editTextDate.getText().toString())
                            .setNote(editTextNotes.getText())
                            .setAttachmentIds(fileUploadView.getAttachImages())
                            .setType(TYPE)
                            .setTrackableId(TRACKER_ID)
                            .setMissedEntryId(missedEntryId)
                            .setPackageId(MONITORING_PACKAGE_ID)
                    , !isUpdateProcess);
        } else
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
    }

    private void setModelData(IndividualTrackerLogModel trackerLog) {
        // Only an existing entry is loaded, and loading one turns the save into an update. Each
        // stored attachment becomes a non-temporary AttachImageModel that uses the title as its
        // file path and the server URL for download, and is tied to the tracker id.
        if (trackerLog == null) return;
        this.isUpdateProcess = true;
        editTextNotes.setText(trackerLog.getDataNoteCommentFromDr());
        System.out.println(editTextDate.getText().toString() + "24Jul2019 4");
        ArrayList<AttachImageModel> attachmentsList = new ArrayList<>();
        for (Attachments attachments : trackerLog.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachments.getId());
            attachImageModel.setImageFilePath(attachments.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(trackerLog.getTrackerId());
            attachImageModel.setDownloadURL(attachments.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            attachmentsList.add(attachImageModel);
        }
        fileUploadView.setAttachments(attachmentsList);

    }

    private void getExtras(Intent intent) {
        // Without extras, every value keeps its default: TYPE null, TRACKER_ID and the
        // missed-entry fields empty, and no attachment view.
        if (null == intent.getExtras())
            return;
        Bundle bundle = intent.getExtras();

        this.trackerLog = (IndividualTrackerLogModel) bundle.getSerializable("MODEL");
        this.TYPE = bundle.getString("TYPE");
        this.TRACKER_ID = bundle.getString("TRACKER_ID");
        this.HAS_ATTACHMENT = bundle.getBoolean("HAS_ATTACHMENT", false);

        if (null != intent.getExtras().getSerializable("MODEL")) {
            // The model's date replaces the current time only when the model has a creation date.
            // The recorded date and time are joined with a space and reformatted from dd MMM yyyy
            // hh:mm a into the field's pattern.
            if (!trackerLog.getDateCreated().equals("")) {
                editTextDate.setText(Utils.formatDate(trackerLog.getRecordedDateTimezone() + " " + trackerLog.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                System.out.println(editTextDate.getText().toString() + "24Jul2019 1");
            }
        }


        this.addMissedEntry = bundle.getBoolean("ADD_MISSED_ENTRY", false);
        // A missed-entry date takes precedence over the model's date and removes the date click
        // listener set in setAction, so the date can't be changed. The id links the save to that
        // missed entry.
        if (this.addMissedEntry) {

            //Added for missed entry date
            if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString
                        ("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                relDateTop.setOnClickListener(null);
                System.out.println(editTextDate.getText().toString() + "24Jul2019 2");
            }
            if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
            }

        }

        if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
            MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
        }


        // A non-blank TYPE replaces the default title set in setUpActionBar.
        if (null != TYPE && !TYPE.trim().isEmpty())
            actionBar.getActionBarTitleText().setText(TYPE);


    }

    private void preBackPressed() {
        // During an upload the user must confirm before leaving. The negative choice keeps the
        // screen open.
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(this, new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    AddEcgTrackerActivity.this.finish();
                }

                @Override
                public void negativeClicked() {

                }
            });

            return;
        }

        finish();
    }
}
