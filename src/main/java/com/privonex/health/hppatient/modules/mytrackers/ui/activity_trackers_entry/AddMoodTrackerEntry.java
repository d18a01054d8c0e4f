/*
 * Records a new mood entry or edits an existing one: a seek bar picks one of six moods, a date
 * field holds the recorded time, and a note plus optional attachments go with it. onCreate builds
 * the action bar, binds the views, wires the listeners and only then reads the intent extras.
 * Those extras may carry an existing entry model, which switches the screen to update mode, a
 * missed-entry slot that locks the date, and the tracker and package ids. Saving runs validate,
 * which checks the date and any pending uploads, clears canSubmit and posts either an update or an
 * add request built from the JsonString.sendJson template. A successful live reply sets RESULT_OK
 * and finishes the screen; for updates the result also carries the refreshed model.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.seekbar.SeekBarSingleColor;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMoodTrackerEntry extends BaseActivity {
    CustomActionBar actionBar;
    /**
     * Key used to look up the mood section in the sendJson template; getExtras sets it to "Mood
     * Tracker" whenever extras exist, and uses the TYPE extra only for the title.
     */
    String FIELD_TYPE = "";
    String TRACKER_ID = "";
    String ALL_TRACKERS = "";
    View progressViewLayout;

    //UI elements
    ImageView imageViewSmilySingle;
    MediumTextView textViewSmilyText;
    FloatingEditText editTextDate;

    SquareEditTextExt editTextNote;
    FileUploadView fileUploadView;
    SeekBarSingleColor seekBarMood;
    IndividualTrackerLogModel individualTrackerLogModel;
    RelativeLayout relDateTop;
    RipplesButton saveButton;
    /**
     * Set by setModelData when a MODEL extra arrives; validate then calls updateTRackerData
     * instead of sedData.
     */
    boolean isUpdateProcess = false;
    String MONITORING_PACKAGE_ID = "";
    String[] moodType;
    String[] moodTrackerPlaceholderText;

    /**
     * Six icons indexed by progress / 20; moodType and moodTrackerPlaceholderText are indexed the
     * same way, so all three arrays must list the moods in the same order.
     */
    int[] mood_icons = {R.drawable.mood_tracker_awful, R.drawable.mood_tracker_sad, R.drawable.mood_tracker_unhappy,
            R.drawable.mood_tracker_fine, R.drawable.mood_tracker_happy, R.drawable.mood_tracker_excellent};

    boolean addMissedEntry = false;
    /**
     * Sent only by the add request, and stays empty unless the screen was opened for a missed
     * entry that carried an id.
     */
    String missedEntryId = "";
    /**
     * Read from the extras; it decides whether fileUploadView is shown and is handed back in the
     * update result intent.
     */
    private boolean HAS_ATTACHMENT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setAction needs the views that init binds, and it must run before getExtras so that a
        // missed-entry date can remove the date click listener afterwards.
        setUpActionBar();
        init();
        setAction();
        getExtras();
        // Set last because HAS_ATTACHMENT keeps its default false until getExtras has read it.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            // Overwrites whatever TYPE held, so the template key is the same for every caller that
            // passes extras.
            FIELD_TYPE = "Mood Tracker";
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                // setModelData writes a date built from the model's millisecond values; when
                // dateCreated is non-empty, the next line replaces it with the timezone-adjusted
                // date and time strings.
                setModelData(individualTrackerLogModel);
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }
            // Both flags default to false when the extra is missing.
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    // Removing the listener fixes the date to the missed slot, but only when a
                    // date was supplied with the missed entry.
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }

            }
        }
    }

    /**
     * Case-insensitive linear search through moodType that returns the first matching index; a
     * status with no match also returns 0, the same as the first mood.
     */
    private int getPainStatusINdex(String strPainStatus) {
        int index = 0;
        for (int i = 0; i < moodType.length; i++) {
            if (strPainStatus.equalsIgnoreCase(moodType[i])) {
                index = i;
                return index;
            }
        }
        return index;
    }

    private void setModelData(IndividualTrackerLogModel model) {
        try {
            isUpdateProcess = true;
            // Parses the entry's stored response, looks in data.fields for the item named "type"
            // and turns its 1-based id into a seek position; id 3 gives index 2 and position 40. A
            // missing id falls back to 11, which gives position 200.
            JSONObject json = new JSONObject(model.getEntrieItemResponse());
            json = json.optJSONObject("data");
            if (json != null) {
                JSONArray jsonArray = json.optJSONArray("fields");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonData = jsonArray.optJSONObject(i);
                    if ("type".equalsIgnoreCase(jsonData.optString("name"))) {
                        int ind = jsonData.optInt("id", 11) - 1;
                        seekBarMood.setSeekPosition(ind * 20);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editTextDate.setText(Utils.getDateFromMilliSeconds(model.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(model.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(model.getDataNoteCommentFromDr());
        // Each saved attachment becomes a non-temporary AttachImageModel with its download URL, so
        // the upload view can show files that already exist on the entry.
        ArrayList<AttachImageModel> array = new ArrayList<>();
        for (Attachments attach : model.getAttachments()) {
            AttachImageModel atach = new AttachImageModel();
            atach.setAttachmentId(attach.getId());
            atach.setImageFilePath(attach.getTitle());
            atach.setTYPE("ON_ATTACHMENTS");
            atach.setQuestionContentId(model.getTrackerId());
            atach.setDownloadURL(attach.getUrl());
            atach.setIsTempImage(false);
            atach.setDefaultErrorIcon(R.drawable.no_image_error);
            array.add(atach);
        }
        fileUploadView.setAttachments(array);
    }

    void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(AddMoodTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String date, String dateWithTime) {
                        // The picker's dd-MM-yyyy HH:mm string is shown in the dd/MMM/yyyy hh:mm a
                        // pattern that validate and both send methods parse.
                        editTextDate.setText(Utils.formatDate(dateWithTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        // This only marks the field; validate repeats the future-date check and is
                        // what actually blocks the save.
                        if (Utils.checkIsFutureDate(dateWithTime, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }

                    }
                });
                // Makes the window behind the picker's own layout transparent.
                dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dateAndTimePickerDialog.show();
            }
        });
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();
            }
        });

        seekBarMood.setOnSeekBarChangeListener(new SeekBarSingleColor.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.v("LOG", "23Mar2015 i " + i);
                SmallTextView textViewInfoText = editTextNote.getTextViewInfoText();
                // The three views follow the progress in steps of 20: progress 60 gives index 3,
                // which shows the fourth placeholder text, the fourth mood label and the
                // mood_tracker_fine icon.
                textViewInfoText.setText(moodTrackerPlaceholderText[i / 20]);
                textViewSmilyText.setText(moodType[i / 20]);
                imageViewSmilySingle.setImageResource(mood_icons[i / 20]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void onClickingSaveButton() {
        // canSubmit is false while a request is outstanding, so a second tap only shows a toast
        // and does not post again.
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(AddMoodTrackerEntry.this, getString(R.string.info_server_call_in_progress));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void init() {
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        imageViewSmilySingle = (ImageView) findViewById(R.id.imageViewSmilySingle);
        textViewSmilyText = (MediumTextView) findViewById(R.id.textViewSmilyText);
        // Both string arrays are loaded here, before the seek bar listener can fire, because that
        // listener indexes them directly.
        moodType = getResources().getStringArray(R.array.mood_tracker_tracker_graph_legends);
        moodTrackerPlaceholderText = getResources().getStringArray(R.array.mood_tracker_Placeholder_text);
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        seekBarMood = (SeekBarSingleColor) findViewById(R.id.seekBarPain);
        // A new entry starts at the current time, in the same pattern that validate parses.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));

    }

    void validate() {
        Utils.hideSoftKeyboard(this);
        // Checks run in order: empty date, future date, then unfinished uploads; the first failure
        // stops the save without posting anything.
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
        } else {
            if (fileUploadView.isImageUploading()) {
                Utils.showToast(AddMoodTrackerEntry.this, getString(R.string.err_upload_incomplete));
            } else {
                // It is set back to true on an error response, a reply without status true or an
                // unreadable reply.
                canSubmit = false;
                if (isUpdateProcess) {
                    updateTRackerData();
                } else {
                    sedData();
                }
            }
        }

    }

    /**
     * Starts true so the first save can go through; validate clears it just before posting.
     */
    boolean canSubmit = true;

    void updateTRackerData() {

        // The comma is added only once the accumulated string is non-blank, so ids a and b give
        // "a,b", and no attachments give an empty string.
        String attachmentId = "";
        for (AttachImageModel attachImages : fileUploadView.getAttachImages()) {
            attachmentId = attachmentId + (attachmentId.trim().isEmpty() ? "" : ",") + attachImages.getAttachmentId();
        }
        Log.d("LOG", "02Nov2015 Attachment Id = " + attachmentId);

        Log.v("LOG", "20112015" + seekBarMood.getSeekPosition());
        Log.v("LOG", "20112015" + moodType[seekBarMood.getSeekPosition()]);
        JSONObject object = null;
        try {
            object = new JSONObject(JsonString.sendJson);

            // Fills the first field of the template's mood section with the mood label and a
            // 1-based id; seek position 4 sends moodType[4] with id 5, matching the minus one
            // applied in setModelData.
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", moodType[seekBarMood.getSeekPosition()]);
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("id", seekBarMood.getSeekPosition() + 1);

            object.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The action bar's progress view is handed to the request so it can be shown while the
        // call runs.
        FetchCachedResponse cachedResponse = new FetchCachedResponse(AddMoodTrackerEntry.this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        // Names and values are paired by index, so both arrays must keep the same order and
        // length; the log loop below reads value[i] for each name.
        String[] name = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date"
                , "token", "timezoneOffset", "tz", "packageId"};
        // The date field text is parsed with the dd/MMM/yyyy hh:mm a pattern into milliseconds;
        // the entry id comes from the model received in the extras.
        String[] value = {individualTrackerLogModel.getId(), TRACKER_ID, object.optJSONObject(FIELD_TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")
                , AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};

        for (int i = 0; i < name.length; i++) {
            // the auth token is not written to the log
            Log.v("LOG", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
        }
        cachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String s) {
                // A cached reply is only logged: it neither finishes the screen nor sets canSubmit
                // back.
                Log.v("LOG", "02Nov2015 successResponse " + s);
            }

            @Override
            public void responseFromLive(String s) {
                Log.v("LOG", "02Nov2015 successResponse " + s);
                parseApiResponse(s);
            }

            private void parseApiResponse(String successResponse) {
                setUpdatedResponseInModel(successResponse);
            }

            @Override
            public void responseFromLiveError(String s) {
                canSubmit = true;

            }
        });

    }

    /**
     * On a true status it shows the success notice, copies the returned entry's date, time, breach
     * flag, note, value and attachments into the model, returns that model with RESULT_OK and
     * finishes the screen.
     */
    private void setUpdatedResponseInModel(String successResponse) {

        try {
            JSONObject jsonObject = new JSONObject(successResponse);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(successResponse, AddMoodTrackerEntry.this);
                    // Each key is copied only when Utils.checkHasOrNull accepts it, so keys that
                    // are absent leave the model's old values in place.
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject jsonEntryObject = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(jsonEntryObject, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(jsonEntryObject.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(jsonEntryObject, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(jsonEntryObject.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(jsonEntryObject, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(jsonEntryObject.optBoolean("isValueBreached", false));
                        }
                        if (Utils.checkHasOrNull(jsonEntryObject, "data")) {
                            JSONObject jsonDataObject = jsonEntryObject.optJSONObject("data");
                            if (Utils.checkHasOrNull(jsonDataObject, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(jsonDataObject.optString("note"));
                            }
                            if (Utils.checkHasOrNull(jsonDataObject, "fields")) {
                                JSONArray jsonArrayField = jsonDataObject.optJSONArray("fields");
                                // The single value is copied only when the reply has exactly one
                                // field; with more or fewer fields the old value stays.
                                if (jsonArrayField.length() == 1) {
                                    JSONObject jsonFieldOBject = jsonArrayField.getJSONObject(0);
                                    individualTrackerLogModel.setData(jsonFieldOBject.optString("value"));
                                }
                            }
                            // Storing the entry JSON lets a later setModelData call on this model
                            // read the updated fields.
                            individualTrackerLogModel.setEntrieItemResponse(jsonEntryObject.toString());
                        }
                        // The attachment list is always rebuilt from the reply, so a reply without
                        // an attachments array leaves the model with an empty list.
                        ArrayList<Attachments> attachModelArray = new ArrayList<>();
                        JSONArray jsonArray = jsonEntryObject.optJSONArray("attachments");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Attachments model = new Attachments();
                                model.setId(object.optString("id"));
                                model.setTitle(object.optString("title"));
                                model.setUrl(object.optString("link"));
                                attachModelArray.add(model);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachModelArray);
                    }
                    Intent intent = new Intent();
                    // HAS_ATTACHMENT and the updated model go back to the caller, which can
                    // refresh its row from them.
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    canSubmit = true;

                }
            } else {
                canSubmit = true;
            }
        } catch (Exception e) {
            canSubmit = true;
        }
    }

    void sedData() {
        String attachmentId = "";
        for (AttachImageModel attachImages : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            // Every id is followed by a comma and the last one is cut off below, so ids a and b
            // give "a,b"; with no attachments the string stays empty and is not trimmed.
            attachmentId = attachmentId + attachImages.getAttachmentId() + ",";
        }
        if (attachmentId.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }

        Log.v("LOG", "28Jan2016 attachmentId " + attachmentId);
        Log.v("LOG", "20112015" + seekBarMood.getSeekPosition());
        Log.v("LOG", "20112015" + moodType[seekBarMood.getSeekPosition()]);
        JSONObject object = null;
        try {
            object = new JSONObject(JsonString.sendJson);

            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", moodType[seekBarMood.getSeekPosition()]);
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("id", seekBarMood.getSeekPosition() + 1);

            object.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchCachedResponse cachedResponse = new FetchCachedResponse(AddMoodTrackerEntry.this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        // Unlike the update request, this one sends trackerId as "-1" and includes missedEntryId,
        // which stays empty for a normal entry.
        String[] name = {"trackerId", "trackableId", "data", "attachmentId", "date"
                , "token", "timezoneOffset", "tz", "missedEntryId", "packageId"};
        String[] value = {"-1", TRACKER_ID, object.optJSONObject(FIELD_TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")
                , AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID};

        for (int i = 0; i < name.length; i++) {
            // the auth token is not written to the log
            Log.v("LOG", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
        }
        cachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String s) {
                Log.v("LOG", "02Nov2015 successResponse " + s);
            }

            @Override
            public void responseFromLive(String s) {
                Log.v("LOG", "02Nov2015 successResponse " + s);
                parseApiResponse(s);
            }

            private void parseApiResponse(String successResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(successResponse, AddMoodTrackerEntry.this);
                            // A new entry returns an empty intent, so the caller gets no model
                            // back and only learns that the save succeeded.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            canSubmit = true;

                        }
                    } else {
                        canSubmit = true;
                    }
                } catch (Exception e) {
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String s) {
                canSubmit = true;

            }
        });

    }


    @Override
    protected String getActivityId() {
        return "AddMoodTrackerEntry";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_mood_entry_ui;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded so the upload view can receive files picked or captured
        // from other screens.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);

    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        // The progress view is registered with BaseActivity, and the same view is passed to each
        // request.
        setProgressViewLayout(progressViewLayout);
        // The back icon and the save icon reuse the same paths as the hardware back key and the
        // save button.
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String s) {

            }
        });

    }

    /**
     * While an upload is running, the user must confirm before leaving; the negative choice does
     * nothing, so the screen stays open.
     */
    private void processOnBackground() {
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(AddMoodTrackerEntry.this, new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    AddMoodTrackerEntry.this.finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same upload check as the action bar back icon.
        processOnBackground();

    }
}
