/*
 * Screen for adding or editing one tracker entry: a status chosen from up to three radio buttons,
 * an optional 0-100 seek-bar scale that fades in or out depending on the chosen status, a date and
 * time, notes and optional attachments. onCreate must run its steps in order: build the action
 * bar, bind views, attach listeners, read the intent extras, create the presenter and defaults,
 * then fill the form from any passed log model. The view-interface methods such as
 * setUpRadioButtons, setUpSeekBar and initHelp build the dynamic parts of the form. Saving packs
 * the form into a data set for the presenter, and onAPISuccess returns the updated model to the
 * caller.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.SeekBar;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldOptionModel;

import java.util.List;

import org.json.JSONObject;

public class AddTrackerSeekBarWithSingleFieldActivity extends BaseActivity implements View.OnClickListener, AddTrackerSeekBarWithSingleFieldView
{
    private CustomActionBar actionBar;
    private FloatingEditText editTextDate;
    private SeekBarWithLabel seekBar;
    private TextViewBase lblTestResult, lblSeekBar, lblSeekBarValue;
    private RadioButtonCustom rad1, rad2, rad3;
    /**
     * Holds rad1, rad2 and rad3 in that order so showSlider can check one button and uncheck the
     * others; it is filled in init, which must run before setAction iterates it.
     */
    private RadioButtonCustom[] radioGroup;

    private View lytBelowValue, lytRadioButtons, lytSeekbar, btnInfo, imgInfo;
    private SquareEditTextExt editTextNotes;
    private RipplesButton saveButton;
    private View relDateTop;

    /**
     * Vertical offset applied to lytBelowValue when the seek bar is hidden, so the lower section
     * moves up into the gap; computed once after the first layout pass.
     */
    private float animateDy;
    private FourViewCustomDialog infoDialog;
    private FileUploadView fileUploadView;

    /**
     * Tracker type from the extras; used as the action bar title, passed to the presenter, and
     * used when merging the server response.
     */
    private String TYPE;
    private boolean HAS_ATTACHMENT;

    //Vars
    String MONITORING_PACKAGE_ID = "";
    private String TRACKER_ID = "";

    /**
     * Set only by setModelData, so it is true exactly when an existing log was passed in; its
     * negation tells validateFields whether this is a new entry.
     */
    private boolean isUpdateProcess = false;

    boolean addMissedEntry = false;
    /**
     * Identifier of the missed entry being filled in; it stays "" unless the caller sends
     * ADD_MISSED_ENTRY with an ID.
     */
    String missedEntryId = "";

    /**
     * Absolute limits of the scale taken from the field definition; getSeekPosition maps stored
     * values onto 0-100 with them, and both stay 0 until setUpSeekBar sets them.
     */
    private int progressMin, progressMax;
    private AddTrackerSeekBarWithSingleFieldPresenter presenter;
    private IndividualTrackerLogModel trackerLog;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_tracker_seek_bar_with_single_field;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        // Extras must be read before setDefaultValues, because the presenter is built with TYPE
        // and the default date depends on addMissedEntry.
        getExtras(getIntent());
        setDefaultValues();
        // Runs last so that an edited entry's date, status, scale and note overwrite the defaults
        // set just above.
        setModelData(trackerLog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the upload view first so it can handle picker or camera results
        // before the base class sees them.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        preBackPressed();
    }

    @Override
    public void onAPIFailure() {

    }

    /**
     * Makes the given button the only checked one. Each setChecked call is posted with a 100 ms
     * delay, and the chosen option's showSecondary flag decides whether the seek-bar block is
     * shown. Nothing changes in the layout until setUpSeekBar has made lytSeekbar visible. With
     * animate false the state is set at once: alpha 1 or 0, and the lower block is placed at 0 or
     * animateDy.
     */
    @Override
    public void showSlider(final RadioButtonCustom view, boolean animate)
    {
        for(final RadioButtonCustom radioButtonCustom : radioGroup)
        {
            if(radioButtonCustom == view){
                radioButtonCustom.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonCustom.setChecked(true);
                    }
                }, 100);
            } else {
                radioButtonCustom.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonCustom.setChecked(false);
                    }
                }, 100);
            }
        }
        final boolean show = ((TrackableFieldOptionModel)view.getTag()).getShowSecondary();
        if(lytSeekbar.getVisibility() == View.VISIBLE){
            if(animate)
                showSliderWithAnimation(show);
            else{
                lytSeekbar.setAlpha(show ? 1 : 0);
                // Posted so the translation is applied after layout, when animateDy has been
                // computed.
                lytBelowValue.post(new Runnable() {
                    @Override
                    public void run() {
                        lytBelowValue.setTranslationY(show ? 0 : animateDy);
                    }
                });
            }
        }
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
    public void showAttachmentNotCompleteError() {
        Utils.showToast(this, getString(R.string.err_upload_incomplete));
    }

    @Override
    public boolean isAttachmentComplete() {
        return !fileUploadView.isImageUploading();
    }

    /**
     * Only an edit, meaning trackerLog is not null, has its model refreshed from the reply. Date,
     * time, note and tracker-specific data are copied from the "entry" object when present. A new
     * entry returns RESULT_OK with no MODEL extra. If parsing throws before the extra is added,
     * the activity still returns RESULT_OK without it.
     */
    @Override
    public void onAPISuccess(String response) {
        Intent activityIntent = new Intent();
        if(trackerLog != null){
            try{
                JSONObject jsonObject = new JSONObject(response);
                if(Utils.checkHasOrNull(jsonObject, "entry")){
                    JSONObject entry = jsonObject.optJSONObject("entry");
                    if(Utils.checkHasOrNull(entry, "recordedDate"))
                        trackerLog.setRecordedDate(entry.optString("recordedDate"));
                    if(Utils.checkHasOrNull(entry, "recordedTime"))
                        trackerLog.setRecordedTime(entry.optString("recordedTime"));
                    if(Utils.checkHasOrNull(entry, "data")){
                        JSONObject data = entry.optJSONObject("data");
                        if(Utils.checkHasOrNull(data, "note"))
                            trackerLog.setDataNoteCommentFromDr(data.optString("note"));
                        trackerLog = TrackerUtils.getPhysicalTrackerObject(trackerLog, data, TYPE);
                    }
                }
                activityIntent.putExtra("MODEL", trackerLog);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK, activityIntent);
        finish();
    }

    /**
     * Shows the radio section with at most three options. Options past the third are ignored, and
     * buttons with no option are hidden. If the option list is null, all three buttons are left as
     * they are. The field's default value then picks the initial selection.
     */
    @Override
    public void setUpRadioButtons(TrackableFieldModel field) {
        if(field == null)
            return;
        lytRadioButtons.setVisibility(View.VISIBLE);
        lblTestResult.setText(field.getLabel());
        if(field.getOptions() != null){
            if(field.getOptions().size() > 0)
                setUpRadioButton(rad1, field.getOptions(), 0);
            else rad1.setVisibility(View.GONE);
            if(field.getOptions().size() > 1)
                setUpRadioButton(rad2, field.getOptions(), 1);
            else rad2.setVisibility(View.GONE);
            if(field.getOptions().size() > 2)
                setUpRadioButton(rad3, field.getOptions(), 2);
            else rad3.setVisibility(View.GONE);
        }
        setValueForRadioButtons(field.getDefaultValue());
    }

    /**
     * Selects the first button whose option value equals the trimmed default, ignoring case;
     * buttons without a tag are skipped. For example, a default of " yes " matches an option value
     * "Yes". If nothing matches, no button is changed.
     */
    private void setValueForRadioButtons(String defaultVal){
        if(defaultVal == null)
            defaultVal = "";
        defaultVal = defaultVal.trim();
        if(rad1.getTag() != null && ((TrackableFieldOptionModel)rad1.getTag()).getValue().equalsIgnoreCase(defaultVal))
            showSlider(rad1, false);
        else if(rad2.getTag() != null && ((TrackableFieldOptionModel)rad2.getTag()).getValue().equalsIgnoreCase(defaultVal))
            showSlider(rad2, false);
        else if(rad3.getTag() != null && ((TrackableFieldOptionModel)rad3.getTag()).getValue().equalsIgnoreCase(defaultVal))
            showSlider(rad3, false);
    }

    /**
     * Shows the scale block and applies the absolute min and max only when they are given;
     * otherwise the earlier values stay. The value label is recomputed from the seek position on
     * every change, not from the raw progress argument. The seek bar colouring is then taken from
     * the tracker ID.
     */
    @Override
    public void setUpSeekBar(final TrackableFieldModel field) {
        lytSeekbar.setVisibility(View.VISIBLE);
        if(field.getLabel() != null && !field.getLabel().trim().isEmpty()){
            lblSeekBar.setText(field.getLabel().trim());
            lblSeekBar.setVisibility(View.VISIBLE);
        }
        else lblSeekBar.setVisibility(View.GONE);
        if(field.getAbsMin() != null){
            progressMin = field.getAbsMin().intValue();
            seekBar.setMinValue(progressMin);
        }
        if(field.getAbsMax() != null){
            progressMax = field.getAbsMax().intValue();
            seekBar.setMaxValue(progressMax);
        }
		// The initial label is looked up by matching the seek position against option values, as
		// later updates in the listener do.
		lblSeekBarValue.setText(getLabelForValue(field, "" + seekBar.getSeekPosition()));
		seekBar.setOnSeekBarChangeListener(new SeekBarWithLabel.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lblSeekBarValue.setText(getLabelForValue(field, "" + AddTrackerSeekBarWithSingleFieldActivity.this.seekBar.getSeekPosition()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        setSeekBarColor(TRACKER_ID);
    }

    /**
     * Only tracker "71" gets the info icon and a four-part dialog of title, description and two
     * buttons. For any other ID, including null or blank, the icon is hidden and infoDialog stays
     * null, so tapping info does nothing.
     */
    @Override
    public void initHelp(String trackerId) {
        if(trackerId == null || trackerId.trim().isEmpty()){
            imgInfo.setVisibility(View.GONE);
            return;
        }
        switch (trackerId) {
            case "71":
                imgInfo.setVisibility(View.VISIBLE);
                SpannableString[] dialogStrings = {
                        new SpannableString(getInfoDialogTitle(trackerId)),
                        getInfoDialogDesc(trackerId),
                        new SpannableString(getString(R.string.add_tracker_info_button_negative)),
                        new SpannableString(getString(R.string.add_tracker_info_button_positive))};
                int[] dialogColors = {
                        Utils.getColor(this, R.color.app_label_color),
                        Utils.getColor(this, R.color.app_label_color_secondary),
                        Utils.getColor(this, R.color.app_label_color),
                        Utils.getColor(this, R.color.app_label_color)};
                infoDialog = new FourViewCustomDialog(this, dialogStrings, dialogColors, null);
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                break;
            default:
                imgInfo.setVisibility(View.GONE);
        }
    }

    private String getInfoDialogTitle(String trackerId){
        if(trackerId == null || trackerId.trim().isEmpty())
            return "";
        switch (trackerId){
            case "71":
                return getString(R.string.add_tracker_hypoglycemia_episode_info_title);
            default:
                return "";
        }
    }

    /**
     * Builds three sections, each made of a bold heading, a line break and its text, with a blank
     * line between sections. For example, "Mild\nmild text\n\nModerate\n...". Unknown IDs give an
     * empty string.
     */
    private SpannableString getInfoDialogDesc(String trackerId){
        SpannableString desc = new SpannableString("");
        if(trackerId == null || trackerId.trim().isEmpty())
            return desc;
        switch (trackerId){
            case "71":
                SpannableString mildSpan = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_mild));
                SpannableString mildDescSpan = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_mild_desc));
                SpannableString moderateSpan = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_moderate));
                SpannableString moderateDescSpan = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_moderate_desc));
                SpannableString severeSpan = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_severe));
                SpannableString severeDescSpan = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_severe_desc));

                mildSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, mildSpan.length(), 0);
                moderateSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, moderateSpan.length(), 0);
                severeSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, severeSpan.length(), 0);

                desc = new SpannableString(TextUtils.concat(mildSpan,"\n",
                        mildDescSpan,"\n\n",
                        moderateSpan,"\n",
                        moderateDescSpan,"\n\n",
                        severeSpan,"\n",
                        severeDescSpan));
                break;
        }
        return desc;
    }

    /**
     * Looks up an option whose ID equals the number written as text, ignoring case; for example, 2
     * matches ID "2". It returns that option's label, or "" when nothing matches.
     */
    private String getFieldLabel(List<TrackableFieldOptionModel> options, int value){
        if(options == null || options.isEmpty())
            return "";
        for(TrackableFieldOptionModel m : options){
            if(("" + value).equalsIgnoreCase(m.getId()))
                return m.getLabel();
        }
        return "";
    }

    private void setSeekBarColor(String TRACKER_ID){
        seekBar.getProgressBar().setProgressDrawable(TrackerUtils.getSeekbarDrawable(this, TRACKER_ID));
    }

    /**
     * Matches the text value against each option's value, ignoring case, and returns the first
     * match's label. It returns "" for a blank value, a missing field or no options.
     */
    private String getLabelForValue(TrackableFieldModel field, String value){
        if(field == null || value == null || value.trim().isEmpty())
            return "";
        if(field.getOptions() == null || field.getOptions().isEmpty())
            return "";
        for(TrackableFieldOptionModel m : field.getOptions()){
            if(value.equalsIgnoreCase(m.getValue()))
                return m.getLabel();
        }
        return "";
    }

    //region HELPERS

    @Override
    public void onClick(View v) {
        // The date row opens a date-and-time picker. The picked time is converted between the two
        // patterns for display and checked as "dd-MM-yyyy HH:mm"; a future time marks the date
        // field invalid but is still shown.
        switch (v.getId())
        {
            case R.id.relDateTop:
                DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String strDate, String strTime) {
                        editTextDate.setText(Utils.formatDate(strTime, "dd/MMM/yyyy hh:mm a",
                                "dd-MM-yyyy HH:mm"));
                        if(Utils.checkIsFutureDate(strTime, "dd-MM-yyyy HH:mm"))
                            showValidationErrorForReadingTaken();
                    }
                });
                dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dateAndTimePickerDialog.show();
                break;
            case R.id.btnInfo:
                onClickingInfoButton();
        }

    }
    //endregion

    //region METHODS

    @Override
    protected String getActivityId() {
        // Uses the simple class name as this screen's identifier.
        return getClass().getSimpleName();
    }

    //region Private Methods
    private void setUpActionBar()
    {
        // The back and save icons go to the same handlers as the hardware back key and the save
        // button, so the checks stay the same on every path.
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);

        // Set Title
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // Exposes the action bar's own progress bar through progressViewLayout.
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                preBackPressed();
            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }

    private void init()
    {
        editTextDate = findViewById(R.id.editTextDate);
        seekBar = findViewById(R.id.seekBar);
        lblTestResult = findViewById(R.id.lblTestResult);
        lblSeekBar = findViewById(R.id.lblSeekBar);
        lblSeekBarValue = findViewById(R.id.lblSeekBarValue);
        rad1 = findViewById(R.id.rad1);
        rad2 = findViewById(R.id.rad2);
        rad3 = findViewById(R.id.rad3);
        editTextNotes = findViewById(R.id.editTextNotes);
        saveButton = findViewById(R.id.saveButton);
        fileUploadView = findViewById(R.id.fileUploadView);
        relDateTop = findViewById(R.id.relDateTop);
        lytBelowValue = findViewById(R.id.lytBelowValue);
        lytRadioButtons = findViewById(R.id.lytRadioButtons);
        lytSeekbar = findViewById(R.id.lytSeekbar);
        btnInfo = findViewById(R.id.btnInfo);
        imgInfo = findViewById(R.id.imgInfo);
        // Deferred with post because view Y positions are only valid after layout; read earlier,
        // getY would give values from before layout.
        lytBelowValue.post(new Runnable() {
            @Override
            public void run() {
                getMinYForBelowValues();
            }
        });
        radioGroup = new RadioButtonCustom[]{rad1, rad2, rad3};
    }

    private void setDefaultValues()
    {
        // The presenter is created here rather than in init because TYPE is only known after
        // getExtras.
        presenter = new AddTrackerSeekBarWithSingleFieldPresenterImpl(this, TYPE);
        // New entries default to the current time. Missed entries keep the fixed time from the
        // extras.
        if(!addMissedEntry)
            editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
        editTextNotes.requestFocus();
    }

    /**
     * Reads the checked option, trying rad2 first, then rad3, then rad1, so rad2 wins if two read
     * as checked during the delayed check updates in showSlider. A new entry sends "-1" as its
     * entry ID. A second save while a call is running only shows a toast.
     */
    private void onClickingSaveButton(){
        TrackableFieldOptionModel fieldOption = null;
        if(rad2.getChecked())
            fieldOption = (TrackableFieldOptionModel)rad2.getTag();
        else if(rad3.getChecked())
            fieldOption = (TrackableFieldOptionModel)rad3.getTag();
        else if(rad1.getChecked())
            fieldOption = (TrackableFieldOptionModel)rad1.getTag();
        if(!presenter.isAPICallInProgress())
            presenter.validateFields(new AddTrackerSeekBarWithSingleFieldDataSet()
                    .setTrackerEntryId(trackerLog == null ? "-1" : trackerLog.getId())
                    .setTakenOn(editTextDate.getText().toString())
                    .setStatus(fieldOption)
                    .setScaleValue(seekBar.getSeekPosition())
                    .setAttachmentIds(fileUploadView.getAttachImages())
                    .setNote(editTextNotes.getText())
                    .setType(TYPE)
                    .setTrackableId(TRACKER_ID)
                    .setMissedEntryId(missedEntryId)
                    .setPackageId(MONITORING_PACKAGE_ID), !isUpdateProcess);
        else
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
    }


    private void setAction()
    {
        // Wires the date row, the info button, the save button and each radio button; the radio
        // listener re-runs showSlider with animation on every check change.
        relDateTop.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();
            }
        });
        for(RadioButtonCustom radioButtonCustom : radioGroup)
            setActionsForRadioButton(radioButtonCustom);
    }

    private void setActionsForRadioButton(final RadioButtonCustom rad){
        rad.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                showSlider(rad, true);
            }
        });
    }


    private void onClickingInfoButton(){
        if(infoDialog != null)
            infoDialog.show();
    }

    /**
     * Reads the passed model, type, tracker and package IDs, and missed-entry data. An edited
     * entry's date is shown from its timezone fields when dateCreated is not empty. A missed entry
     * with a date gets that fixed date and loses its click listener, so the picker cannot change
     * it. Bundle.getString returns null for an absent key, so TRACKER_ID can become null, while
     * MONITORING_PACKAGE_ID keeps "" unless present.
     */
    private void getExtras(Intent intent)
    {
        if (intent != null && intent.getExtras() != null)
        {
            Bundle bundle = intent.getExtras();
            trackerLog = (IndividualTrackerLogModel) bundle.getSerializable("MODEL");
            if (trackerLog != null && !trackerLog.getDateCreated().equals("")){
                editTextDate.setText(Utils.formatDate(trackerLog.getRecordedDateTimezone() + " " + trackerLog.getRecordedTimeTimezone(),
                        "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
            }
            TYPE = bundle.getString("TYPE");


            addMissedEntry = bundle.getBoolean("ADD_MISSED_ENTRY", false);
            HAS_ATTACHMENT = bundle.getBoolean("HAS_ATTACHMENT", false);
            if(addMissedEntry){
                if(bundle.getString("ADD_MISSED_ENTRY_DATE_TIME") != null){
                    editTextDate.setText(Utils.formatDate(bundle.getString("ADD_MISSED_ENTRY_DATE_TIME"),
                            "dd/MMM/yyyy hh:mm a",
                            "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if(bundle.getString("ADD_MISSED_ENTRY_ID") != null)
                    missedEntryId = bundle.getString("ADD_MISSED_ENTRY_ID");
            }
            if(TYPE!= null && !TYPE.trim().isEmpty())
                actionBar.getActionBarTitleText().setText(TYPE);
            TRACKER_ID = bundle.getString("TRACKER_ID");
            if(bundle.getString("MONITORING_PACKAGE_ID") != null)
                MONITORING_PACKAGE_ID = bundle.getString("MONITORING_PACKAGE_ID");
        }
    }

    /**
     * Fills the form for editing and marks the screen as an update. dataTwo selects the status,
     * and dataThree is parsed as the integer scale value with dataFour as its label. A blank
     * dataThree gives scale 0. The date field is rebuilt from the recorded date and time,
     * replacing the value set in getExtras.
     */
    private void setModelData(IndividualTrackerLogModel model){
        if(model == null)
            return;
        isUpdateProcess = true;
        setValueForRadioButtons(model.getDataTwo());

        int scaleValue = 0;
        if(model.getDataThree() != null && !model.getDataThree().trim().isEmpty()){
            scaleValue = Integer.parseInt(model.getDataThree());
            lblSeekBarValue.setText(model.getDataFour());
        }
        seekBar.setSeekPosition(getSeekPosition(scaleValue));

        String text = String.format("%s %s",
                Utils.getDateFromMilliSeconds(model.getRecordedDate(), "dd/MMM/yyyy"),
                Utils.getDateFromMilliSeconds(model.getRecordedTime(), "hh:mm a"));
        editTextDate.setText(text);
        editTextNotes.setText(model.getDataNoteCommentFromDr());
    }

    // Maps a value within [progressMin, progressMax] onto a 0-100 seek position
    private int getSeekPosition(double val){
        // For example, with min 0, max 10 and val 7 the range is 10 and the position is 7 / 10 *
        // 100 = 70. With min 1, max 4 and val 2 the position is 1 / 3 * 100 = 33.3, and the cast
        // cuts it to 33.
        double range = progressMax - progressMin;
        double val_0_range = val - progressMin;
        double posInHundred = val_0_range / range * 100;
        return (int)posInHundred;
    }

    //endregion

    //endregion

    private void showSliderWithAnimation(final boolean show){
        // Clears earlier animations so a quick second toggle does not mix with one still running.
        // The fade and the slide of the lower block both last 750 ms. The seek bar is made visible
        // at the start of a show and gone at the end of a hide, so it stays visible for the whole
        // fade.
        lytSeekbar.clearAnimation();
        lytBelowValue.clearAnimation();
        lytSeekbar.animate().alpha(show ? 1.0f : 0.0f).setDuration(750).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                lytBelowValue.animate().setDuration(750).translationY(show ? 0 : animateDy).start();
                if(show)
                    seekBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(!show)
                    seekBar.setVisibility(View.GONE);
            }
        }).start();
    }

    private void getMinYForBelowValues(){
        // Worked example: if lytSeekbar sits at y 200, the 15 dp converts to 45 px, and
        // lytBelowValue sits at y 400, then animateDy = 200 + 45 - 400 = -155, and hiding moves
        // the lower block up 155 px.
        animateDy = lytSeekbar.getY() + Utils.dpToPx(15, getResources()) - lytBelowValue.getY();
    }

    /**
     * The option model is stored as the button's tag; showSlider, setValueForRadioButtons and save
     * all read the option back from there.
     */
    private void setUpRadioButton(RadioButtonCustom rad, List<TrackableFieldOptionModel> list, int index){
        if(list.size() <= index)
            return;
        TrackableFieldOptionModel m = list.get(index);
        if(m != null){
            rad.getTextView().setText(m.getLabel());
            rad.setTag(m);
        }
    }

    /**
     * While an image is still uploading, the upload view's dialog asks first. Only the positive
     * button closes the screen, and the negative one keeps the user here.
     */
    private void preBackPressed(){
        if(fileUploadView.isImageUploading()){
            fileUploadView.showDialog(this, new FileUploadView.OnBttonClickListener() {
                @Override
                public void negativeClicked() {

                }

                @Override
                public void positiveClicked() {
                    finish();
                }
            });
        }
        else finish();
    }

}
