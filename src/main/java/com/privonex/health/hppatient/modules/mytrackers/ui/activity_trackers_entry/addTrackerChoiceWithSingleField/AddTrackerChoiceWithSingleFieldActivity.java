/*
 * Lets the user record or edit one tracker entry: a choice among up to three radio options, an
 * optional value with its unit, a date and time, notes and attachments. Intent extras set the
 * tracker type and id, an existing log to edit, and missed-entry details. The presenter is built
 * from those extras and calls back into the view methods here to lay out the radio buttons, the
 * text field and the units, and to report validation errors. When a save succeeds, the edited log
 * is rebuilt from the JSON response and returned as the activity result, and the activity
 * finishes.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldOptionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the view for AddTrackerChoiceWithSingleFieldPresenter and handles the date row click
 * through View.OnClickListener.
 */
public class AddTrackerChoiceWithSingleFieldActivity extends BaseActivity implements AddTrackerChoiceWithSingleFieldView, View.OnClickListener {

    private final String TAG = getClass().getSimpleName();

    private NumericEditText editTextDate;
    private NumericEditText txtValue;
    private RadioButtonCustom rad1;
    private RadioButtonCustom rad2;
    private RadioButtonCustom rad3;
    /**
     * Holds rad1, rad2 and rad3 in a fixed order. It is built in init and used by setAction to
     * attach listeners and by showValueField to keep only one button checked.
     */
    private RadioButtonCustom radioGroup[];
    private TextViewBase lblTestResult;
    private CustomActionBar actionBar;
    private SquareEditTextExt editTextNotes;
    private RipplesButton saveButton;
    private FileUploadView fileUploadView;
    /**
     * Read from the "HAS_ATTACHMENT" extra. It controls whether the upload view is shown and is
     * passed back unchanged in the result of onAPISuccess.
     */
    private boolean HAS_ATTACHMENT;
    private Activity mActivity;
    /**
     * Chooses the JSON field names through TrackerUtils and turns on the per-id special cases in
     * onAPISuccess and setDefaultValues.
     */
    private String TRACKER_ID = "";
    /**
     * Tracker type from the extras. getExtras may replace it with a fixed name, and that value is
     * what reaches the presenter and TrackerUtils.getTrackableModel.
     */
    private String TYPE;

    private View relDateTop;
    private View lytBelowValue;

    /**
     * Vertical offset applied to lytBelowValue while the value group is hidden, so the lower
     * layout moves up into that space. It is computed after layout by getMinYForBelowValues.
     */
    private float animateDy;
    private View grpValueFields;
    private View grpRadioButtons;
    private TextViewBase lblUnits;
    private DropDownView ddvUnits;
    /**
     * Raw "name=id" items from the units array resource. They are kept so onUpdatingUnitFailure
     * can find the name of the original unit.
     */
    private String[] dropdownItems;
    /**
     * True when an existing log was passed in. It hides the unit dropdown in favour of the plain
     * label and is passed to validateFields inverted.
     */
    boolean isUpdateProcess = false;
    private AddTrackerChoiceWithSingleFieldPresenter presenter;
    private View lytBaseAttachment;
    /**
     * Log being edited, or null for a new entry. onAPISuccess updates it in place and sends it
     * back under "MODEL".
     */
    private IndividualTrackerLogModel trackerLog;
    String MONITORING_PACKAGE_ID = "";
    /**
     * Set by the "ADD_MISSED_ENTRY" extra. The date then comes from the extra and cannot be
     * changed by the user.
     */
    boolean addMissedEntry = false;
    String missedEntryId = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. init must run before setAction because radioGroup is built in init.
        // getExtras must run before setDefaultValues because the presenter is built from TYPE and
        // TRACKER_ID. setModelData runs last so the values of an edited log are applied after the
        // presenter exists.
        super.onCreate(savedInstanceState);
        mActivity = this;
        setUpActionBar();
        init();
        setAction();
        getExtras(getIntent());
        setDefaultValues();
        setModelData(trackerLog);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_tracker_choice_with_single_field;

    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // Stores the action bar's progress view in the inherited progressViewLayout field.
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                preBackPressed();
            }

            @Override
            public void onMenuMainButtonClick() {
                // The save icon in the action bar follows the same path as the save button.
                onClickingSaveButton();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String text) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the upload view before the base class sees it.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getActivityId() {
        return getClass().getSimpleName();
    }

    @Override
    public void showEmptyValidationErrorForReadingTaken() {
        editTextDate.setValidateResult(false, getString(R.string.error_text_date_missing));
    }

    @Override
    public void showValidationErrorForReadingTaken() {
        editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
    }

    @Override
    public void showEmptyValidationErrorForForm() {
        // The toast names both inputs: the text field's hint and the radio group's label.
        Utils.showToast(AddTrackerChoiceWithSingleFieldActivity.this, getString(R.string.err_empty_form_message, txtValue.getHint().toString(), lblTestResult.getText()));
    }

    @Override
    public void showEmptyValidationErrorForRadioButtons() {
        Utils.showToast(AddTrackerChoiceWithSingleFieldActivity.this, getString(R.string.err_empty_radio_buttons_message, lblTestResult.getText()));
    }

    @Override
    public void showInvalidReadingErrorForValue() {
        txtValue.setValidateResult(false, getString(R.string.err_invalid_reading));
    }


    @Override
    public void showMinRangeValidationErrorForValue() {
        txtValue.setValidateResult(false, getString(R.string.error_value_less));
    }

    @Override
    public void showMaxRangeValidationErrorForValue() {
        txtValue.setValidateResult(false, getString(R.string.error_value_greater));
    }

    @Override
    public void showEmptyValidationErrorForValue() {
        txtValue.setValidateResult(false, getString(R.string.error_mandatory_field_missing));
    }

    @Override
    public void showAttachmentNotCompleteError() {
        Utils.showToast(AddTrackerChoiceWithSingleFieldActivity.this, getString(R.string.err_upload_incomplete));
    }

    @Override
    public boolean isAttachmentComplete() {
        // Attachments count as complete only while no image upload is running.
        return !fileUploadView.isImageUploading();
    }

    @Override
    public void showValueField(final RadioButtonCustom rad, boolean isAnimate) {
        // A null button means no option matched, so the checks, the value group and the keyboard
        // are all left as they are.
        if (rad == null) return;

        // Each button's check state is changed 100 ms later through postDelayed, not during the
        // current call. The matching button is checked and the others are cleared.
        for (RadioButtonCustom radioButtonCustom : radioGroup) {
            if (radioButtonCustom == rad) {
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

        // Whether the value field shows comes from the option model stored as the button's tag by
        // setUpRadioButton.
        final boolean show = ((TrackableFieldOptionModel) rad.getTag()).getShowSecondary();
        if (isAnimate) {
            showValueFieldWithAnimation(show);
        } else {
            // Without animation the end state is applied at once. Only alpha and translation
            // change here; the visibility of txtValue and ddvUnits is left untouched. The
            // translation is posted on lytBelowValue after the post queued in init, so animateDy
            // has already been measured.
            grpValueFields.setAlpha(show ? 1 : 0);
            lytBelowValue.post(new Runnable() {
                @Override
                public void run() {
                    lytBelowValue.setTranslationY(show ? 0 : animateDy);
                }
            });

        }
        // When the value field goes away, the keyboard is closed. If txtValue had focus, focus
        // moves to the notes field on the next frame so it does not stay on a hidden field.
        if (!show) {
            Utils.hideSoftKeyboard(this);
            if (txtValue.hasFocus()) {
                txtValue.post(new Runnable() {
                    @Override
                    public void run() {
                        editTextNotes.requestFocus();
                    }
                });
            }
        }
    }

    @Override
    public void setUpUnitField(int selectedUnitId, int unitsArrayId) {
        // A zero array id means the unit cannot be chosen, so only the label is shown.
        if (unitsArrayId != 0) {
            ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
            // each entry is "unitName=unitId"
            dropdownItems = getResources().getStringArray(unitsArrayId);
            for (String string : dropdownItems) {
                DropDownModel model = new DropDownModel();
                model.setObject(string);
                model.setText(string.split("=")[0]);
                dropDownModels.add(model);
                // Each item is split on "=". For example, with selectedUnitId 2 the item "unitA=2"
                // puts "unitA" in both the dropdown and the label, and every item also becomes a
                // dropdown row whose text is the part before "=".
                if (selectedUnitId == Integer.parseInt(string.split("=")[1])) {
                    String unitName = string.split("=")[0];
                    ddvUnits.setText(unitName);
                    lblUnits.setText(unitName);
                }
            }
            ddvUnits.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel dropDownModel) {
                    // Zero marks an item whose id could not be parsed. Such an item, or picking
                    // the unit already in use, sends no update.
                    int unit = 0;
                    try {
                        unit = Integer.parseInt(((String) dropDownModel.getObject()).split("=")[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (unit != 0 && unit != presenter.getCurrentUnit()) {//not the current selected case
                        // The dropdown and the save button are re-enabled in both
                        // onUpdatingUnitSuccess and onUpdatingUnitFailure.
                        ddvUnits.setEnabled(false);
                        saveButton.setEnabled(false);
                        // Clears any error shown on the value field before the unit is changed.
                        txtValue.setValidateResult(true, "");
                        presenter.updateUnitSettings(unit);
                        // The dropdown shows the new name right away. onUpdatingUnitFailure puts
                        // back the original one.
                        ddvUnits.setText(((String) dropDownModel.getObject()).split("=")[0]);
                    }
                }
            });
            // The isViewActive tag records whether the dropdown may be shown at all.
            // showValueFieldWithAnimation reads it before making the dropdown visible again.
            ddvUnits.setTag(R.id.isViewActive, !isUpdateProcess);
            ddvUnits.setVisibility(isUpdateProcess ? View.GONE : View.VISIBLE);
            lblUnits.setVisibility(isUpdateProcess ? View.VISIBLE : View.GONE);
        } else {
            ddvUnits.setVisibility(View.GONE);
            ddvUnits.setTag(R.id.isViewActive, false);
            lblUnits.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onUpdatingUnitSuccess(int unit) {
        saveButton.setEnabled(true);
        ddvUnits.setEnabled(true);
        Utils.showToast(this, getString(R.string.settings_unit_settings_saved));
    }

    @Override
    public void onUpdatingUnitFailure(int originalUnit) {
        saveButton.setEnabled(true);
        ddvUnits.setEnabled(true);
        // Restores the original unit's name, or an empty string if no item has that id.
        ddvUnits.setText(getDropDownTextFor(originalUnit, dropdownItems));
    }


    private void showValueFieldWithAnimation(final boolean show) {
        // Fades the value group over 750 ms, and at the start of the fade slides the lower layout
        // over the same time. When showing, the views are made visible at the start; when hiding,
        // they are set to GONE only at the end, so the fade stays visible.
        grpValueFields.clearAnimation();
        lytBelowValue.clearAnimation();
        grpValueFields.animate()
                .alpha(show ? 1 : 0)
                .setDuration(750)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        lytBelowValue.animate()
                                .setDuration(750)
                                .translationY(show ? 0 : animateDy)
                                .start();
                        if (show) {
                            txtValue.setVisibility(View.VISIBLE);
                            // The tag must be a Boolean true; a missing or non-Boolean tag leaves
                            // the dropdown hidden.
                            if (ddvUnits.getTag(R.id.isViewActive) != null && ddvUnits.getTag(R.id.isViewActive) instanceof Boolean && (boolean) ddvUnits.getTag(R.id.isViewActive))
                                ddvUnits.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!show) {
                            txtValue.setVisibility(View.GONE);
                            ddvUnits.setVisibility(View.GONE);
                        }
                    }
                })
                .start();
    }

    private void getMinYForBelowValues() {
        // With the value group at y 200, 15 dp equal to 45 px, and the lower layout at y 500, the
        // result is -255. Moving the lower layout up by 255 px puts its top 15 dp below the top of
        // the value group.
        animateDy = grpValueFields.getY() + Utils.dpToPx(15, getResources()) - lytBelowValue.getY();
    }


    @Override
    public void onAPISuccess(String value) {
        Intent intent = new Intent();
        if (this.trackerLog != null) {
            try {
                JSONObject object = new JSONObject(value);
                // Each key is copied only when Utils.checkHasOrNull passes, so absent keys leave
                // the old values in the model.
                if (Utils.checkHasOrNull(object, "entry")) {
                    JSONObject entry = object.optJSONObject("entry");
                    if (Utils.checkHasOrNull(entry, "recordedDate")) {
                        this.trackerLog.setRecordedDate(entry.optString("recordedDate"));
                    }
                    if (Utils.checkHasOrNull(entry, "recordedTime")) {
                        this.trackerLog.setRecordedTime(entry.optString("recordedTime"));
                    }
                    if (Utils.checkHasOrNull(entry, "data")) {
                        JSONObject data = entry.optJSONObject("data");
                        if (Utils.checkHasOrNull(data, "note")) {
                            this.trackerLog.setDataNoteCommentFromDr(data.optString("note"));
                        }
                        if (Utils.checkHasOrNull(data, "fields")) {
                            JSONArray jsonArray = data.optJSONArray("fields");
                            String fieldNameForRadioButton = TrackerUtils.getFieldForRadioButton(TRACKER_ID);
                            String fieldNameForTextField = TrackerUtils.getFieldForTextField(TRACKER_ID);
                            // For these two tracker ids, the unit shown with the value comes from
                            // the dropdown's current text.
                            if ("51".equalsIgnoreCase(TRACKER_ID) || "53".equalsIgnoreCase(TRACKER_ID)) {
                                this.trackerLog.setDataUnit(ddvUnits.getText());
                            }
                            String displayData = "";
                            String fieldValueForTextField = "";
                            String fieldValueForRadioButton = "";
                            // Values are matched to fields by name, ignoring case. If the same
                            // name appears twice the later one wins, and the radio field is
                            // checked before the text field.
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    if (jsonObject != null && fieldNameForRadioButton.equalsIgnoreCase(jsonObject.optString("name"))) {
                                        fieldValueForRadioButton = jsonObject.optString("value").trim();
                                    } else if (jsonObject != null && fieldNameForTextField.equalsIgnoreCase(jsonObject.optString("name"))) {
                                        fieldValueForTextField = jsonObject.optString("value").trim();
                                    }
                                }
                            }

                            // Finds the option chosen by the radio value so its showSecondary flag
                            // can decide whether the value appears in the display text.
                            List<TrackableFieldModel> fields = TrackerUtils.getTrackableModel(this.TYPE).getFields();
                            TrackableFieldOptionModel radioForField = null;
                            if (fields != null) {
                                for (TrackableFieldModel field : fields) {
                                    if (fieldNameForRadioButton.equalsIgnoreCase(field.getName())) {
                                        for (TrackableFieldOptionModel option : field.getOptions()) {
                                            if (fieldValueForRadioButton.equalsIgnoreCase(option.getValue())) {
                                                radioForField = option;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // For "54" and "55" the display is the value and unit, for example "12
                            // unitA", or empty when there is no value. For other ids it is the
                            // radio value, with " - value unit" added only when the option shows
                            // the value field and the value is not empty, for example "optA - 3
                            // unitA".
                            if ("54".equalsIgnoreCase(TRACKER_ID) || "55".equalsIgnoreCase(TRACKER_ID)) {
                                if (!fieldValueForTextField.trim().isEmpty()) {
                                    displayData = fieldValueForTextField + " " + this.trackerLog.getDataUnit();
                                }
                            } else {
                                displayData = fieldValueForRadioButton + (radioForField != null && radioForField.getShowSecondary() && fieldValueForTextField != null && !fieldValueForTextField.trim().isEmpty() ? " - " + fieldValueForTextField + " " + this.trackerLog.getDataUnit() : "");
                            }
                            this.trackerLog.setData(displayData);
                            this.trackerLog.setDataTwo(fieldValueForRadioButton);
                            this.trackerLog.setDataThree(fieldValueForTextField);
                            this.trackerLog.setValueBreached(entry.optBoolean("isValueBreached", false));
                        }
                    }
                    // The attachment list is always replaced, and becomes empty when the response
                    // has none. It is built even when "data" is missing.
                    ArrayList<Attachments> attachmentList = new ArrayList<>();
                    JSONArray attachmentsArray = entry.optJSONArray("attachments");
                    if (attachmentsArray != null) {
                        for (int i = 0; i < attachmentsArray.length(); i++) {
                            JSONObject attachmentObject = attachmentsArray.getJSONObject(i);
                            Attachments attachments = new Attachments();
                            attachments.setId(attachmentObject.optString("id"));
                            attachments.setTitle(attachmentObject.optString("title"));
                            attachments.setUrl(attachmentObject.optString("link"));
                            attachmentList.add(attachments);
                        }
                    }
                    this.trackerLog.setAttachments(attachmentList);
                }
                // If parsing throws, "MODEL" is left out, but the result is still RESULT_OK and
                // the activity still finishes.
                intent.putExtra("MODEL", this.trackerLog);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAPIFailure() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relDateTop) {
            DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(this, false, new DateAndTimePickerDialog.OnSaveListener() {
                @Override
                public void saveClicked(String stringDate, final String finalDate) {
                    // The picker returns "dd-MM-yyyy HH:mm", which is reformatted for display. A
                    // future date is still shown, but with an error on the date field.
                    editTextDate.setText(Utils.formatDate(finalDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    if (Utils.checkIsFutureDate(finalDate, "dd-MM-yyyy HH:mm")) {
                        showValidationErrorForReadingTaken();
                    }
                }
            });
            // The picker window background is made transparent before the dialog is shown.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }
    }

    private void init() {
        editTextDate = findViewById(R.id.editTextDate);
        txtValue = findViewById(R.id.txtValue);
        rad1 = findViewById(R.id.rad1);
        rad2 = findViewById(R.id.rad2);
        rad3 = findViewById(R.id.rad3);
        ddvUnits = findViewById(R.id.ddvUnits);
        lblTestResult = findViewById(R.id.lblTestResult);
        lblUnits = findViewById(R.id.lblUnits);
        editTextNotes = findViewById(R.id.editTextNotes);
        saveButton = findViewById(R.id.saveButton);
        fileUploadView = findViewById(R.id.fileUploadView);
        relDateTop = findViewById(R.id.relDateTop);
        lytBelowValue = findViewById(R.id.lytBelowValue);
        grpValueFields = findViewById(R.id.grpValueFields);
        grpRadioButtons = findViewById(R.id.grpRadioButtons);
        lytBaseAttachment = findViewById(R.id.lytBaseAttachment);
        // getY is only meaningful after layout, so the offset is measured in a posted runnable.
        lytBelowValue.post(new Runnable() {
            @Override
            public void run() {
                getMinYForBelowValues();
            }
        });
        radioGroup = new RadioButtonCustom[]{rad1, rad2, rad3};
    }

    private void setDefaultValues() {
        // Uses the TYPE and TRACKER_ID set by getExtras.
        presenter = new AddTrackerChoiceWithSingleFieldPresenterImpl(this, TYPE, TRACKER_ID);
        // Unless this is a missed entry or an edit of an existing entry, the date starts at the
        // current time.
        if (!addMissedEntry && trackerLog == null) {
            editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
        }
        txtValue.requestFocus();
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
        // Tracker "54" gets its own hint resource for the notes field.
        editTextNotes.getTextViewInfoText().setText("54".equalsIgnoreCase(TRACKER_ID) ? R.string.add_tracker_note_hint_urine_output : R.string.add_tracker_note_hint);
    }

    private void onClickingSaveButton() {
        // Blocks a second submit while a presenter call is still running.
        if (presenter.isAPICallInProgress()) {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        } else {
            // The first checked button in the order rad1, rad2, rad3 supplies the option, or null
            // when none is checked.
            TrackableFieldOptionModel radio = null;
            if (rad1.getChecked()) {
                radio = (TrackableFieldOptionModel) rad1.getTag();
            } else if (rad2.getChecked()) {
                radio = (TrackableFieldOptionModel) rad2.getTag();
            } else if (rad3.getChecked()) {
                radio = (TrackableFieldOptionModel) rad3.getTag();
            }
            // New entries send "-1" as the entry id. The value is parsed according to the locale.
            // The second argument is true only for new entries.
            presenter.validateFields(
                    new AddTrackerChoiceWithSingleFieldDataSet()
                            .setTrackerEntryId(trackerLog == null ? "-1" : trackerLog.getId())
                            .setTakenOn(editTextDate.getText().toString())
                            .setTestResult(radio)
                            .setValue(Utils.stringLocaleToDouble(this, txtValue.getText().toString()))
                            .setNote(editTextNotes.getText())
                            .setAttachmentIds(fileUploadView.getAttachImages())
                            .setType(TYPE)
                            .setTrackableId(TRACKER_ID)
                            .setMissedEntryId(missedEntryId)
                            .setPackageId(MONITORING_PACKAGE_ID)

                    , !isUpdateProcess);
        }
    }

    private void setAction() {
        relDateTop.setOnClickListener(this);
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickingSaveButton();
            }
        });
        // Runs after init has filled radioGroup, so all three buttons get listeners.
        for (RadioButtonCustom rad : radioGroup) {
            setActionsForRadioButton(rad);
        }

    }

    private void setActionsForRadioButton(final RadioButtonCustom rad) {
        rad.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Any change, whether checked or unchecked, reruns showValueField with animation
                // for that button.
                showValueField(rad, true);
            }
        });
    }

    private void getExtras(final Intent intent) {
        // Without extras nothing is read, and TYPE stays null.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // "MODEL" is present only when editing. Its timezone date and time are reformatted
            // from "dd MMM yyyy hh:mm a" for display, and any exception leaves the date field
            // unchanged.
            trackerLog = (IndividualTrackerLogModel) bundle.getSerializable("MODEL");
            try {
                if (!trackerLog.getDateCreated().equals("")) {
                    editTextDate.setText(Utils.formatDate(trackerLog.getRecordedDateTimezone() + " " + trackerLog.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
                System.out.println(trackerLog.getRecordedTimeTimezone() + " 15072019");
            } catch (Exception e) {

            }

            TYPE = bundle.getString("TYPE");
            TRACKER_ID = bundle.getString("TRACKER_ID");
            HAS_ATTACHMENT = bundle.getBoolean("HAS_ATTACHMENT", false);
            addMissedEntry = bundle.getBoolean("ADD_MISSED_ENTRY", false);
            // For a missed entry the date comes from the extra, and the date row's click listener
            // is removed so the date cannot be changed.
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    System.out.println(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") + " 150720192019");
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null)
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
            }
            if (TYPE != null && !TYPE.trim().isEmpty())
                actionBar.getActionBarTitleText().setText(TYPE);

            // When TYPE matches what Utils.getTracker returns for one of these names, it is
            // replaced by the fixed name used by the rest of the code.
            if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Total Protein"))) {
                TYPE = "Total Protein";
            }
            if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Urine Glucose"))) {
                TYPE = "Urine Glucose";
            }
            if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Blood Ketone"))) {
                TYPE = "Blood Ketone";
            }

            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            // Decides edit mode for the unit controls and for validateFields.
            isUpdateProcess = trackerLog != null;
        }
    }


    private void setModelData(IndividualTrackerLogModel model) {
        // New entries have no model, so the fields keep their defaults.
        if (model == null) return;

        // dataTwo holds the radio value and dataThree the text value, the same slots that
        // onAPISuccess fills.
        setValueForRadioButtons(model.getDataTwo());
        txtValue.setText(Utils.getStatus(this, model.getDataThree()));
        editTextNotes.setText(model.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> list = new ArrayList<>();
        // Saved attachments become non-temporary images. The title is used as the file path, the
        // URL as the download link, and the model's tracker id as the question content id.
        for (Attachments a : model.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(a.getId());
            attachImageModel.setImageFilePath(a.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(model.getTrackerId());
            attachImageModel.setDownloadURL(a.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            list.add(attachImageModel);
        }
        fileUploadView.setAttachments(list);
    }

    private void setValueForRadioButtons(String rad) {
        // Null is treated as an empty string. A button matches only if setUpRadioButton gave it a
        // tag whose value is equal, ignoring case.
        if (rad == null) rad = "";
        else rad = rad.trim();
        RadioButtonCustom radio = null;
        if (rad1.getTag() != null && ((TrackableFieldOptionModel) rad1.getTag()).getValue().equalsIgnoreCase(rad)) {
            radio = rad1;
        } else if (rad2.getTag() != null && ((TrackableFieldOptionModel) rad2.getTag()).getValue().equalsIgnoreCase(rad)) {
            radio = rad2;
        } else if (rad3.getTag() != null && ((TrackableFieldOptionModel) rad3.getTag()).getValue().equalsIgnoreCase(rad)) {
            radio = rad3;
        }

        // Applied without animation, as a preset and not a user tap.
        showValueField(radio, false);
    }

    @Override
    public void setUpRadioButtons(TrackableFieldModel fieldModel) {
        if (fieldModel == null) { //just in case to prevent crash
            return;
        }
        lblTestResult.setText(Utils.getStatus(this, fieldModel.getLabel()));
        if (fieldModel.getOptions() != null) {
            // Only the first three options are used. Buttons with no option are hidden and keep no
            // tag.
            if (fieldModel.getOptions().size() > 0) {
                setUpRadioButton(rad1, fieldModel.getOptions(), 0);
            } else {
                rad1.setVisibility(View.GONE);
            }
            if (fieldModel.getOptions().size() > 1) {
                setUpRadioButton(rad2, fieldModel.getOptions(), 1);
            } else {
                rad2.setVisibility(View.GONE);
            }
            if (fieldModel.getOptions().size() > 2) {
                setUpRadioButton(rad3, fieldModel.getOptions(), 2);
            } else {
                rad3.setVisibility(View.GONE);
            }
        }
        // The field's default option is selected first. setModelData may later replace it with the
        // saved choice.
        setValueForRadioButtons(fieldModel.getDefaultValue());
        grpRadioButtons.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUpTextField(TrackableFieldModel fieldModel) {
        if (fieldModel == null) { //just in case to prevent crash
            return;
        }
        txtValue.setHint(Utils.getStatus(this, fieldModel.getLabel()));
        txtValue.setTag(fieldModel);
        // Any type other than "Decimal" switches the field to plain text input.
        if (!"Decimal".equalsIgnoreCase(fieldModel.getType())) {
            txtValue.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Sets the unit label text; setUpUnitField may later replace it with the chosen unit's
        // name.
        lblUnits.setText(fieldModel.getUnit());
    }

    @Override
    public void onBackPressed() {
        preBackPressed();
    }

    private void setUpRadioButton(RadioButtonCustom rad, List<TrackableFieldOptionModel> options, int index) {
        // A null option leaves the button's text and tag unchanged.
        if (options.size() > index) {
            TrackableFieldOptionModel model = options.get(index);
            if (model != null) {
                rad.getTextView().setText(Utils.getStatus(this, model.getLabel()));
                rad.setTag(model);
            }
        }
    }

    /**
     * Both sides of each "name=id" item are compared with the unit as text, so for unit 2 the item
     * "unitA=2" gives "unitA". The first item that matches wins.
     */
    private String getDropDownTextFor(int unit, String[] arrayStringArray) {
        for (String string : arrayStringArray) {
            String strings[] = string.split("=");
            for (String s : strings) {
                if (s.equalsIgnoreCase(unit + "")) {
                    return string.split("=")[0];
                }
            }

        }
        return "";
    }

    private void preBackPressed() {
        // If the unit changed during this screen, the caller gets RESULT_OK even when nothing was
        // saved.
        if (presenter.getOriginalUnit() != presenter.getCurrentUnit())
            setResult(RESULT_OK);
        // While an upload is running, a dialog asks first. The positive choice finishes the
        // activity and the negative choice keeps it open.
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(AddTrackerChoiceWithSingleFieldActivity.this, new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    AddTrackerChoiceWithSingleFieldActivity.this.finish();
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
