/*
 * Screen for entering or editing a thyroid lab reading made of eight numeric values, a date and
 * time, a note and attachments, which it then posts to the server. onCreate builds the action bar,
 * binds views, wires listeners and then reads intent extras. A MODEL extra switches the screen
 * into edit mode and prefills the form. Saving runs validate, then valueValidation, which checks
 * each value against bounds looked up per field; after that either updateTRackerData or sedData
 * fills a JSON template and posts it. The canSubmit flag is shared by both posting paths and both
 * save buttons, and a successful live response finishes the activity with RESULT_OK.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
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

/**
 * Activity whose layout supplies the eight reading fields, the optional-field toggle and a
 * FileUploadView. The field order TSH, TotalT4, FreeT4, TotalT3, FreeT3, Thyroglobulin,
 * AntiThyroglobulinantibody, ThyroidPeroxidaseAntibodies is the index order used both when reading
 * a saved entry and when filling the request template.
 */
public class AddThyroidTrackerAdd extends BaseActivity {

    FileUploadView fileUploadView;
    ScrollView scrolViewBase;
    CustomActionBar actionBar;
    NumericEditText editTextDate;
    RipplesButton saveButton;
    /**
     * Key that selects the tracker object inside the JSON template and is used to look up each
     * field's bounds; getExtras sets it to "Thyroid" whenever any extras are present.
     */
    String FIELD_TYPE = "";
    /**
     * Sent as trackableId in both add and update requests; it stays empty if the extra is missing.
     */
    String TRACKER_ID = "";
    String ALL_TRACKERS = "";
    /**
     * Set only by setModelData, so it is true exactly when a MODEL extra was supplied;
     * valueValidation uses it to choose updateTRackerData over sedData.
     */
    boolean isUpdateProcess = false;
    /**
     * Entry being edited. updateTRackerData reads its id, and setUpdatedResponseInModel overwrites
     * its fields before returning it to the caller. It is null when adding a new entry.
     */
    IndividualTrackerLogModel individualTrackerLogModel;
    View progressViewLayout;
    /**
     * Sent as packageId with every request.
     */
    String MONITORING_PACKAGE_ID = "";
    SquareEditTextExt editTextNote;
    /**
     * Read from the HAS_ATTACHMENT extra, defaulting to false. It decides whether the upload view
     * is shown and is echoed back in the edit result.
     */
    private boolean HAS_ATTACHMENT;
    RelativeLayout relDateTop;



    /**
     * Three containers that hideAndShowOptionalFields hides and shows together, with
     * relativeLayout271 as the tap target and imageViewArrow showing the current state.
     */
    LinearLayout relativeLayout266, relativeLayout267, relativeLayout268;
    RelativeLayout relativeLayout271;
    ImageView imageViewArrow;

    /**
     * The eight reading fields, in the index order used for requests and saved entries; all are
     * bound in init after the first optional-field toggle.
     */
    NumericEditText editTextTSH,
            editTextTotalT4, editTextFieldFreeT4,
            editTextTotalT3, editTextFreeT3,
            editTextThyroglobulin, editTextAntiThyroglobulinAntibody,
            editTextTPOAb_Anti_TPO_Antibody;
    /**
     * Missed-entry mode: the date comes from the caller and cannot be changed, and missedEntryId
     * is sent with the new entry; otherwise both stay at their defaults.
     */
    boolean addMissedEntry = false;
    String missedEntryId = "";
    /**
     * Guard against double posting; see onClickingSaveButton.
     */
    boolean canSubmit = true;

    /**
     * True while the optional containers are visible. It starts true, but init immediately calls
     * hideAndShowOptionalFields, so the screen opens with them hidden and the flag false.
     */
    boolean optionalFielaIsShow = true;



    /**
     * Layout resource id handed to BaseActivity.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_thyroid_tracker_entry_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar comes first because it creates progressViewLayout, which both request
        // methods pass to FetchCachedResponse.
        setUpActionBar();
        init();
        // setAction must run before getExtras: in missed-entry mode getExtras removes the date
        // click listener, and attaching listeners afterwards would restore it.
        setAction();
        getExtras();
        editTextTSH.requestFocus();
        // Set here because getExtras is what reads HAS_ATTACHMENT; before that call the field is
        // still false.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies intent extras into fields and, for an edit, prefills the form. With no extras every
     * field keeps its default and the screen acts as a new entry.
     */
    void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // The title comes from the TYPE extra, while FIELD_TYPE is then set to "Thyroid"
                // on the next line, whatever TYPE held.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this,FIELD_TYPE));
                Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            FIELD_TYPE = "Thyroid";
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            // A MODEL extra means edit mode; setModelData fills the fields and sets
            // isUpdateProcess.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                // This overwrites the date that setModelData just wrote, using the entry's
                // timezone-specific date and time strings, but only when getDateCreated is
                // non-empty.
                if(!individualTrackerLogModel.getDateCreated().equals("")){
                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a","dd MMM yyyy hh:mm a"));
                }
            }
            // Read after MODEL is handled; it is used only by onCreate for visibility and by the
            // edit result.
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            // In missed-entry mode a supplied date replaces the default. Clearing the listener on
            // relDateTop stops the picker from opening, so the user cannot change that date.
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a","dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    /**
     * Fills the form from a saved entry. The entry's stored response is parsed as JSON and its
     * data.fields array is read by position, index 0 to 7. Each value is used only if the label at
     * that index matches the expected name, ignoring case. A shorter array or a mismatched label
     * leaves that field blank.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        try {
            boolean isOptionalFieldSet = false;
            // Set before parsing, so a parse failure below still leaves the screen in update mode.
            isUpdateProcess = true;
            // Any exception here, including a malformed response string, is caught below, and the
            // date, note and attachments are still filled.
            JSONObject dataObject = (new JSONObject(individualTrackerLogModel.getEntrieItemResponse())).optJSONObject("data");

            if (dataObject != null) {
                JSONArray fieldArray = dataObject.optJSONArray("fields");
                // Example: fields[0] = {label "tsh", value "2.5"} matches because the label test
                // ignores case, so the TSH box shows 2.5 after stringFromLocale converts it for
                // display.
                if(fieldArray.length() > 0 && fieldArray.optJSONObject(0).optString("label").equalsIgnoreCase("TSH")){
                    editTextTSH.setText(Utils.stringFromLocale(this, fieldArray.optJSONObject(0).optString("value")));
                }
                if(fieldArray.length() > 1 && fieldArray.optJSONObject(1).optString("label").equalsIgnoreCase("TotalT4")){
                    editTextTotalT4.setText(Utils.stringFromLocale(this, fieldArray.optJSONObject(1).optString("value")));
                }
                if(fieldArray.length() > 2 && fieldArray.optJSONObject(2).optString("label").equalsIgnoreCase("FreeT4")){
                    editTextFieldFreeT4.setText(Utils.stringFromLocale(this, fieldArray.optJSONObject(2).optString("value")));
                }
                if(fieldArray.length() > 3 && fieldArray.optJSONObject(3).optString("label").equalsIgnoreCase("TotalT3")){
                    editTextTotalT3.setText(Utils.stringFromLocale(this, fieldArray.optJSONObject(3).optString("value")));
                }
                if(fieldArray.length() > 4 && fieldArray.optJSONObject(4).optString("label").equalsIgnoreCase("FreeT3")){
                    editTextFreeT3.setText(Utils.stringFromLocale(this, fieldArray.optJSONObject(4).optString("value")));
                }

                // Only the fields at indexes 5 to 7 set isOptionalFieldSet, and only when their
                // raw value is non-empty.
                if(fieldArray.length() > 5 && fieldArray.optJSONObject(5).optString("label").equalsIgnoreCase("Thyroglobulin")){
                    editTextThyroglobulin.setText(Utils.stringFromLocale(this, fieldArray.optJSONObject(5).optString("value")));
                    if(fieldArray.optJSONObject(5).optString("value").length() > 0) isOptionalFieldSet = true;
                }
                if(fieldArray.length() > 6 && fieldArray.optJSONObject(6).optString("label").equalsIgnoreCase("AntiThyroglobulinantibody")){
                    editTextAntiThyroglobulinAntibody.setText(Utils.stringFromLocale(this, fieldArray.optJSONObject(6).optString("value")));
                    if(fieldArray.optJSONObject(6).optString("value").length() > 0) isOptionalFieldSet = true;
                }
                if(fieldArray.length() > 7 && fieldArray.optJSONObject(7).optString("label").equalsIgnoreCase("ThyroidPeroxidaseAntibodies")){
                    editTextTPOAb_Anti_TPO_Antibody.setText(Utils.stringFromLocale(this, fieldArray.optJSONObject(7).optString("value")));
                    if(fieldArray.optJSONObject(7).optString("value").length() > 0) isOptionalFieldSet = true;
                }

                // init has already hidden the optional containers, so this toggle shows them; an
                // entry with any of these three values opens with them expanded.
                if(isOptionalFieldSet) hideAndShowOptionalFields();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Date and time are formatted separately from their millisecond values and joined, giving
        // the dd/MMM/yyyy hh:mm a form that validate and both request methods parse.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> attachImageModels = new ArrayList<>();
        // Each saved attachment becomes a non-temporary AttachImageModel carrying its id, title
        // and download URL. The upload view then lists it, and its id is included when the entry
        // is updated.
        for (Attachments attachment : individualTrackerLogModel.getAttachments()) {
            AttachImageModel model = new AttachImageModel();
            model.setAttachmentId(attachment.getId());
            model.setImageFilePath(attachment.getTitle());
            model.setTYPE("ON_ATTACHMENTS");
            model.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            model.setDownloadURL(attachment.getUrl());
            model.setIsTempImage(false);
            model.setDefaultErrorIcon(R.drawable.no_image_error);
            attachImageModels.add(model);
        }
        fileUploadView.setAttachments(attachImageModels);
    }

    /**
     * Wires the date row, the save button and the optional-field header; called once from
     * onCreate.
     */
    void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(
                        AddThyroidTrackerAdd.this,
                        false,
                        new DateAndTimePickerDialog.OnSaveListener() {
                            @Override
                            public void saveClicked(String dialogLogFormatDate, String dialogShowFormatDate) {
                                // The picked date is shown after reformatting, and a future choice
                                // marks the field invalid at once; validate checks the future case
                                // again on save.
                                editTextDate.setText(Utils.formatDate(dialogShowFormatDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                                if (Utils.checkIsFutureDate(dialogShowFormatDate, "dd-MM-yyyy HH:mm")) {
                                    editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                                }
                            }
                        });
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

            }
        });
        // This button and the action bar's main button both go through onClickingSaveButton, so
        // they share the canSubmit guard.
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();
            }
        });

        relativeLayout271.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAndShowOptionalFields();
            }
        });
    }

    private void onClickingSaveButton() {
        // canSubmit is false while a request is in flight. It is reset only by an error response,
        // a "status" of false or an unreadable response, so repeated taps cannot post twice.
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }

    /**
     * First stage of saving. Each failing check marks its field or shows a toast and returns, so
     * at most one problem is reported per tap.
     */
    void validate() {

        Utils.hideSoftKeyboard(this);

        // An empty date or a future date each flag the date field and scroll the form to the top.
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }
        // The text must be in dd/MMM/yyyy hh:mm a form, which is the form init and setModelData
        // write.
        if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {//CHECKS IF SELECTED DATE IS FUTURE DATE
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }






         // The entry is rejected only if all eight fields are blank; one non-blank field of any of
         // the eight is enough to continue.
         if (editTextTSH.getText().toString().trim().isEmpty()
                && editTextTotalT4.getText().toString().trim().isEmpty()
                && editTextFieldFreeT4.getText().toString().trim().isEmpty()
                && editTextTotalT3.getText().toString().trim().isEmpty()
                && editTextFreeT3.getText().toString().trim().isEmpty()

                && editTextThyroglobulin.getText().toString().trim().isEmpty()
                && editTextAntiThyroglobulinAntibody.getText().toString().trim().isEmpty()
                && editTextTPOAb_Anti_TPO_Antibody.getText().toString().trim().isEmpty()) {
            Utils.showToast(this, getString(R.string.err_thyroid_tracker_enter_atleast_one_field));
            return;
        }



        valueValidation();
    }

    /**
     * Second stage of saving. It reads per-field bounds, parses each non-blank entry and checks
     * the values in a fixed order, then posts when everything passes.
     */
    void valueValidation(){
        // Bounds arrive as strings from Utils.getItemForTrackerWithName, keyed by FIELD_TYPE,
        // field name and absMax or absMin. Each must parse as a double, and these parses sit
        // outside the try blocks below.
        double TSH_ABSMAX    =Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "TSH", "absMax"));
        double TSH_ABSMIN    =Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "TSH", "absMin"));
        double TotalT4_ABSMAX=Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE,"TotalT4","absMax"));
        double TotalT4_ABSMIN=Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE,"TotalT4","absMin"));
        double FreeT4_ABSMAX =Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "FreeT4", "absMax"));
        double FreeT4_ABSMIN =Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "FreeT4", "absMin"));
        double TotalT3_ABSMAX=Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE,"TotalT3", "absMax"));
        double TotalT3_ABSMIN=Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE,"TotalT3", "absMin"));
        double FreeT3_ABSMAX =Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "FreeT3", "absMax"));
        double FreeT3_ABSMIN =Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "FreeT3", "absMin"));
        double Thyroglobulin_Max =Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "Thyroglobulin", "absMax"));
        double Thyroglobulin_Min=Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE,"Thyroglobulin", "absMin"));
        double AntiThyroglobulinantibody_Max =Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "AntiThyroglobulinantibody", "absMax"));
        double AntiThyroglobulinantibody_Min =Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "AntiThyroglobulinantibody", "absMin"));
        double ThyroidPeroxidaseAntibodies_Max=Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "ThyroidPeroxidaseAntibodies", "absMax"));
        double ThyroidPeroxidaseAntibodies_Min=Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "ThyroidPeroxidaseAntibodies", "absMin"));

        // Every value starts at its own minimum, so a blank field passes both range checks as long
        // as its minimum does not exceed its maximum. Example: TSH left blank gives tsh =
        // TSH_ABSMIN, which is neither above TSH_ABSMAX nor below TSH_ABSMIN.
        double tsh      =TSH_ABSMIN;
        double totalT4  =TotalT4_ABSMIN;
        double freeT4   =FreeT4_ABSMIN;
        double totalT3  =TotalT3_ABSMIN;
        double freeT3   =FreeT3_ABSMIN;
        double thyroglobulin    =Thyroglobulin_Min;
        double antithyroglobulin=AntiThyroglobulinantibody_Min;
        double tpo              =ThyroidPeroxidaseAntibodies_Min;

        // Only non-blank fields are parsed, through stringLocaleToDouble and then
        // parseTextToDouble. An unparseable result marks that field with err_invalid_reading and
        // stops, leaving later fields unchecked.
        if(!editTextTSH.getText().toString().trim().isEmpty()) {
            try {
                tsh = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextTSH.getText().toString()));
            } catch (NumberFormatException e){
                editTextTSH.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }
        } if(!editTextTotalT4.getText().toString().trim().isEmpty()){
            try {
                totalT4 = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextTotalT4.getText().toString()));
            } catch (NumberFormatException e){
                editTextTotalT4.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }
        } if(!editTextFieldFreeT4.getText().toString().trim().isEmpty()){
            try {
                freeT4 = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextFieldFreeT4.getText().toString()));
            } catch (NumberFormatException e){
                editTextFieldFreeT4.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }
        } if(!editTextTotalT3.getText().toString().trim().isEmpty()){
            try {
                totalT3 = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextTotalT3.getText().toString()));
            } catch (NumberFormatException e){
                editTextTotalT3.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }
        } if(!editTextFreeT3.getText().toString().trim().isEmpty()){
            try {
                freeT3 = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextFreeT3.getText().toString()));
            } catch (NumberFormatException e){
                editTextFreeT3.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }
        } if(!editTextThyroglobulin.getText().toString().trim().isEmpty()){
            try {
                thyroglobulin = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextThyroglobulin.getText().toString()));
            } catch (NumberFormatException e){
                editTextThyroglobulin.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }
        }
        if(!editTextAntiThyroglobulinAntibody.getText().toString().trim().isEmpty()){
            try {
                antithyroglobulin = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextAntiThyroglobulinAntibody.getText().toString()));
            } catch (NumberFormatException e){
                editTextAntiThyroglobulinAntibody.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }
        }
        if(!editTextTPOAb_Anti_TPO_Antibody.getText().toString().trim().isEmpty()){
            try {
                tpo = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextTPOAb_Anti_TPO_Antibody.getText().toString()));
            } catch (NumberFormatException e){
                editTextTPOAb_Anti_TPO_Antibody.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }
        }

        // The chain stops at the first out-of-range value in field order, so only one field shows
        // an error. Example: with TSH bounds of 0 to 100 and 150 entered, TSH gets
        // error_value_greater and nothing after it is examined. The first four fields also scroll
        // the form to the top; FreeT3 and the last three do not.
        if(tsh > TSH_ABSMAX){
            editTextTSH.setValidateResult(false, getResources().getString(R.string.error_value_greater));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        }else if(tsh < TSH_ABSMIN) {
            editTextTSH.setValidateResult(false, getResources().getString(R.string.error_value_less));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        }
        else if(totalT4 > TotalT4_ABSMAX){
            editTextTotalT4.setValidateResult(false, getResources().getString(R.string.error_value_greater));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        }else if(totalT4 < TotalT4_ABSMIN) {
            editTextTotalT4.setValidateResult(false, getResources().getString(R.string.error_value_less));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        }
        else if(freeT4 > FreeT4_ABSMAX){
            editTextFieldFreeT4.setValidateResult(false, getResources().getString(R.string.error_value_greater));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        }else if(freeT4 < FreeT4_ABSMIN) {
            editTextFieldFreeT4.setValidateResult(false, getResources().getString(R.string.error_value_less));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        }
        else if(totalT3 > TotalT3_ABSMAX) {
            editTextTotalT3.setValidateResult(false, getResources().getString(R.string.error_value_greater));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        }else if(totalT3 < TotalT3_ABSMIN) {
            editTextTotalT3.setValidateResult(false, getResources().getString(R.string.error_value_less));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        }
        else if(freeT3 > FreeT3_ABSMAX) {
            editTextFreeT3.setValidateResult(false, getResources().getString(R.string.error_value_greater));
        }else if(freeT3 < FreeT3_ABSMIN) {
            editTextFreeT3.setValidateResult(false, getResources().getString(R.string.error_value_less));
        }
        else if(thyroglobulin > Thyroglobulin_Max) {
            editTextThyroglobulin.setValidateResult(false, getResources().getString(R.string.error_value_greater));
        }else if(thyroglobulin < Thyroglobulin_Min) {
            editTextThyroglobulin.setValidateResult(false, getResources().getString(R.string.error_value_less));
        }
        else if(antithyroglobulin > AntiThyroglobulinantibody_Max) {
            editTextAntiThyroglobulinAntibody.setValidateResult(false, getResources().getString(R.string.error_value_greater));
        }else if(antithyroglobulin < AntiThyroglobulinantibody_Min) {
            editTextAntiThyroglobulinAntibody.setValidateResult(false, getResources().getString(R.string.error_value_less));
        }
        else if(tpo > ThyroidPeroxidaseAntibodies_Max) {
            editTextTPOAb_Anti_TPO_Antibody.setValidateResult(false, getResources().getString(R.string.error_value_greater));
        }else if(tpo < ThyroidPeroxidaseAntibodies_Min) {
            editTextTPOAb_Anti_TPO_Antibody.setValidateResult(false, getResources().getString(R.string.error_value_less));
        } else {
            // Posting waits until no image is still uploading. canSubmit is cleared before the
            // request, so further taps only show the in-progress toast.
            if(fileUploadView.isImageUploading())Utils.showToast(this,getString(R.string.err_upload_incomplete));
            else{
                canSubmit = false;
                if (isUpdateProcess) updateTRackerData();
                else sedData();
            }
        }
    }

    /**
     * Sends an edit of the existing entry. Attachment ids from the upload view are joined with
     * commas: for ids 11 and 12 the first pass adds no separator, giving "11", and the second
     * gives "11,12". With no attachments the string stays empty.
     */
    void updateTRackerData() {
        String attachmentId = "";
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            attachmentId += attachmentId.trim().isEmpty() ? "" : ",";
            attachmentId += attachImageModel.getAttachmentId();
        }
        Log.d("LOG", "02Nov2015 Attachment Id = " + attachmentId);

        JSONObject sendJsonObject = null;
        try {
            // Each call parses a fresh object from the template string, so values from an earlier
            // request never carry over. Fields are filled by index 0 to 7 in the same order
            // setModelData reads them, each from the trimmed text passed through
            // stringLocaleToDouble.
            sendJsonObject = new JSONObject(JsonString.sendJson);
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this,editTextTSH.getText().toString().trim()));
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(this,editTextTotalT4.getText().toString().trim()));
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.stringLocaleToDouble(this,editTextFieldFreeT4.getText().toString().trim()));
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.stringLocaleToDouble(this,editTextTotalT3.getText().toString().trim()));
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", Utils.stringLocaleToDouble(this,editTextFreeT3.getText().toString().trim()));

            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", Utils.stringLocaleToDouble(this,editTextThyroglobulin.getText().toString().trim()));
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", Utils.stringLocaleToDouble(this,editTextAntiThyroglobulinAntibody.getText().toString().trim()));
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", Utils.stringLocaleToDouble(this,editTextTPOAb_Anti_TPO_Antibody.getText().toString().trim()));

            // The note is stored from the edit field's text; a JSONException anywhere in this
            // block is only logged.
            sendJsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddThyroidTrackerAdd.this, ApiConstant.UPDATE_TRACKER_ENTRY,  false, progressViewLayout);
        // Names and values are parallel arrays matched by position, nine each here, so a new
        // parameter must be added to both at the same index. The date is sent as milliseconds
        // parsed from the dd/MMM/yyyy hh:mm a text.
        String name[] = {
                "trackerEntryId",
                "trackableId",
                "data",
                "updateAttachmentid",
                "date",
                "token",
                "timezoneOffset",
                "tz",
                "packageId"
        };
        String value[] = {
                individualTrackerLogModel.getId(),
                TRACKER_ID,
                sendJsonObject.optJSONObject(FIELD_TYPE).toString(),
                attachmentId,
                Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                MONITORING_PACKAGE_ID
        };
        for (int i = 0; i < name.length; i++) {
            // the auth token is masked so it never reaches the log
            Log.v("LOG", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "****" : value[i]));
        }
        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            // A cached response is only logged; only a live response can finish the screen or
            // re-enable saving.
            @Override
            public void responseFromCache(String cachedResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + liveResponse);
                parseApiResponse(liveResponse);
            }

            private void parseApiResponse(String response) {
                setUpdatedResponseInModel(response);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                // A failed request re-enables saving so the user can retry.
                canSubmit =true;
            }
        });
    }

    /**
     * Handles the update reply. On status true it shows the success notice and copies the returned
     * entry into individualTrackerLogModel. It then returns that model with HAS_ATTACHMENT as the
     * RESULT_OK data and finishes.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(response, this);
                    // Each part of entry is copied only when Utils.checkHasOrNull accepts it, so
                    // absent keys keep the model's previous values.
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject entryObject = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(entryObject, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entryObject.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(entryObject, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entryObject.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(entryObject, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(entryObject.optBoolean("isValueBreached", false));
                        }
                        if (Utils.checkHasOrNull(entryObject, "data")) {
                            JSONObject dataObject = entryObject.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataObject, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObject.optString("note"));
                            }
                            if (Utils.checkHasOrNull(dataObject, "fields")) {
                                JSONArray jsonArray = dataObject.optJSONArray("fields");
                                // Display strings are rebuilt only when exactly eight fields come
                                // back. Each non-blank value gets its unit appended, so "2.5" at
                                // index 0 becomes "2.5 mlU/L", and a blank value becomes an empty
                                // string.
                                if (jsonArray.length() == 8) {//TSH ->mlU/L] , [name: TotalT4 ->ug/dL] , [name: FreeT4 ->ng/dL] , [name: TotalT3 ->ng/dL] , [name: FreeT3 ->ng/dL] , [name: Thyroglobulin ->ng/ml] , [name: AntiThyroglobulinantibody ->IU/ml] , [name: ThyroidPeroxidaseAntibodies ->IU/ml]

                                    individualTrackerLogModel.setData(jsonArray.optJSONObject(0).optString("value").trim().length() != 0 ? jsonArray.optJSONObject(0).optString("value") + " mlU/L" : "");
                                    individualTrackerLogModel.setDataTwo(jsonArray.optJSONObject(1).optString("value").trim().length() != 0 ? jsonArray.optJSONObject(1).optString("value") + " ug/dL" : "");
                                    individualTrackerLogModel.setDataThree(jsonArray.optJSONObject(2).optString("value").trim().length() != 0 ? jsonArray.optJSONObject(2).optString("value") + " ng/dL" : "");
                                    individualTrackerLogModel.setDataFour(jsonArray.optJSONObject(3).optString("value").trim().length() != 0 ? jsonArray.optJSONObject(3).optString("value") + " ng/dL" : "");
                                    individualTrackerLogModel.setDataFive(jsonArray.optJSONObject(4).optString("value").trim().length() != 0 ? jsonArray.optJSONObject(4).optString("value") + " ng/dL" : "");

                                    individualTrackerLogModel.setDataSix(jsonArray.optJSONObject(5).optString("value").trim().length() != 0 ? jsonArray.optJSONObject(5).optString("value") + " ng/ml" : "");
                                    individualTrackerLogModel.setDataSeven(jsonArray.optJSONObject(6).optString("value").trim().length() != 0 ? jsonArray.optJSONObject(6).optString("value") + " IU/ml" : "");
                                    individualTrackerLogModel.setDataEight(jsonArray.optJSONObject(7).optString("value").trim().length() != 0 ? jsonArray.optJSONObject(7).optString("value") + " IU/ml" : "");
                                }
                            }
                            // The stored entry JSON is replaced, so a later setModelData on this
                            // model reads the new data.fields.
                            individualTrackerLogModel.setEntrieItemResponse(entryObject.toString());
                        }
                        // Attachments are rebuilt from scratch. An entry without an attachments
                        // array leaves the model with an empty list, and each item's link becomes
                        // the attachment URL.
                        ArrayList<Attachments> attachments = new ArrayList<>();
                        JSONArray attachArray = entryObject.optJSONArray("attachments");
                        if (attachArray != null) {
                            for (int j = 0; j < attachArray.length(); j++) {
                                JSONObject attachmentObject = attachArray.getJSONObject(j);
                                Attachments attachment = new Attachments();
                                attachment.setId(attachmentObject.optString("id"));
                                attachment.setTitle(attachmentObject.optString("title"));
                                attachment.setUrl(attachmentObject.optString("link"));
                                attachments.add(attachment);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachments);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // A "status" of false allows another attempt. So does a response without
                    // "status" or one that fails to parse.
                    canSubmit = true;
                }
            } else {
                canSubmit = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            canSubmit = true;
        }
    }

    /**
     * Returns 0 for null or blank input and otherwise parses the trimmed text. A non-numeric
     * string throws NumberFormatException, which valueValidation turns into a field error.
     */
    private double parseTextToDouble(String stringToParse) {
        if (stringToParse == null || stringToParse.trim().isEmpty()) return 0;
        else return Double.parseDouble(stringToParse.trim());
    }

    /**
     * Binds views and sets defaults; it must run before setAction and getExtras, which use these
     * references.
     */
    void init() {
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        scrolViewBase = (ScrollView) findViewById(R.id.scrolViewBase);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);


        relativeLayout266=(LinearLayout) findViewById(R.id.relativeLayout266);
        relativeLayout267=(LinearLayout) findViewById(R.id.relativeLayout267);
        relativeLayout268=(LinearLayout) findViewById(R.id.relativeLayout268);
        relativeLayout271=(RelativeLayout) findViewById(R.id.relativeLayout271);
        imageViewArrow=(ImageView) findViewById(R.id.imageViewArrow);

        // Called before the reading fields are bound; this works because the toggle touches only
        // the containers and the arrow found above. With the flag starting true, this first call
        // hides the three containers.
        hideAndShowOptionalFields();

        editTextTSH=(NumericEditText) findViewById(R.id.editTextTSH) ;
        editTextTotalT4=(NumericEditText) findViewById(R.id.editTextTotalT4) ;
        editTextFieldFreeT4=(NumericEditText) findViewById(R.id.editTextFieldFreeT4) ;
        editTextTotalT3=(NumericEditText) findViewById(R.id.editTextFieldTotalT3);
        editTextFreeT3=(NumericEditText) findViewById(R.id.editTextFreeT3) ;
        editTextThyroglobulin=(NumericEditText) findViewById(R.id.editTextThyroglobulin) ;
        editTextAntiThyroglobulinAntibody=(NumericEditText) findViewById(R.id.editTextAntiThyroglobulinAntibody) ;
        editTextTPOAb_Anti_TPO_Antibody=(NumericEditText) findViewById(R.id.editTextTPOAb_Anti_TPO_Antibody) ;



        // A new entry defaults to the current time in dd/MMM/yyyy hh:mm a form; an edit or a
        // missed entry replaces it in getExtras.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }



    /**
     * Flips optionalFielaIsShow and applies the change. From true, the containers are hidden and
     * the arrow set to up_arrow; from false, they are shown and the arrow set to down_arrow2. Each
     * call reverses the previous one, so init and setModelData rely on the fixed starting value.
     */
    void hideAndShowOptionalFields(){
        if(optionalFielaIsShow==true){
            imageViewArrow.setImageResource(R.drawable.up_arrow);
            optionalFielaIsShow=!optionalFielaIsShow;
            relativeLayout266.setVisibility(View.GONE);
            relativeLayout267.setVisibility(View.GONE);
            relativeLayout268.setVisibility(View.GONE);
        }else {
            imageViewArrow.setImageResource(R.drawable.down_arrow2);
            optionalFielaIsShow=!optionalFielaIsShow;
            relativeLayout266.setVisibility(View.VISIBLE);
            relativeLayout267.setVisibility(View.VISIBLE);
            relativeLayout268.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a new entry. Every attachment id is followed by a comma, and the last character is cut
     * off afterwards: ids 11 and 12 give "11,12," and then "11,12". With none the string stays
     * empty and nothing is cut.
     */
    void sedData() {

        String attachmentId = "";
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            attachmentId += (attachImageModel.getAttachmentId() + ",");
        }

        if (attachmentId.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        Log.v("LOG", "28Jan2016 attachmentId " + attachmentId);
        JSONObject sendJsonObject = null;
        try {
            // Same template filling as updateTRackerData, in the same field order, except the text
            // goes to stringLocaleToDouble without trimming.
            sendJsonObject = new JSONObject(JsonString.sendJson);
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this,editTextTSH.getText().toString()));
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(this,editTextTotalT4.getText().toString()));
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.stringLocaleToDouble(this,editTextFieldFreeT4.getText().toString()));
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.stringLocaleToDouble(this,editTextTotalT3.getText().toString()));
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", Utils.stringLocaleToDouble(this,editTextFreeT3.getText().toString()));

            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", Utils.stringLocaleToDouble(this,editTextThyroglobulin.getText().toString()));
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", Utils.stringLocaleToDouble(this,editTextAntiThyroglobulinAntibody.getText().toString()));
            sendJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", Utils.stringLocaleToDouble(this,editTextTPOAb_Anti_TPO_Antibody.getText().toString()));

            sendJsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddThyroidTrackerAdd.this, ApiConstant.ADD_TRACKER_ENTRY,  false, progressViewLayout);
        // Ten parallel name and value entries. trackerId is sent as "-1", and missedEntryId is
        // empty unless the screen was opened in missed-entry mode.
        String name[] = {
                "trackerId",
                "trackableId",
                "data",
                "attachmentId",
                "date",
                "token",
                "timezoneOffset",
                "tz",
                "missedEntryId",
                "packageId"
        };
        String value[] = {
                "-1",
                TRACKER_ID,
                sendJsonObject.optJSONObject(FIELD_TYPE).toString(),
                attachmentId,
                Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                missedEntryId,
                MONITORING_PACKAGE_ID
        };
        for (int i = 0; i < name.length; i++) {
            // the auth token is masked so it never reaches the log
            Log.v("LOG", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "****" : value[i]));
        }
        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "02Nov2015 successResponse " + liveResponse);
                parseApiResponse(liveResponse);
            }

            // On status true the screen finishes with RESULT_OK and an empty Intent; unlike the
            // update path, no model is returned. Any other reply, or one that fails to parse,
            // re-enables saving.
            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(response, AddThyroidTrackerAdd.this);
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    } else {
                        canSubmit = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;
            }
        });
    }
    /**
     * Every activity result is forwarded to the upload view after the base class has handled it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }
    /**
     * Creates the custom action bar; its progress bar is stored in progressViewLayout and
     * registered with BaseActivity through setProgressViewLayout. Back goes through
     * processOnBackground and the main menu button through onClickingSaveButton; the other two
     * callbacks do nothing.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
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
            public void onSearchButtonClick(String text) {
            }
        });

    }

    /**
     * Leaves the screen, but while an image is still uploading it asks first through the upload
     * view's dialog. The positive choice finishes, and the negative one keeps the user here.
     */
    private void processOnBackground() {
        if(fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(this, new FileUploadView.OnBttonClickListener() {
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

    /**
     * The hardware back key follows the same path as the action bar's back icon.
     */
    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * Fixed identifier returned to BaseActivity.
     */
    @Override
    protected String getActivityId() {
        return "AddThyroidTrackerAdd";
    }


}
