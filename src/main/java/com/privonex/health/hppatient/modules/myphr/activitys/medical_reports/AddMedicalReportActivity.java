/*
 * Lets the user add a medical report, or edit one passed in the launching intent under "MODEL",
 * and save it to the server. onCreate builds the action bar, binds the views and their listeners,
 * and then fills the form from the model if one is present. Saving goes from the save button
 * through validate() to callAddSurgeriesProcedure(), which posts the form fields and the ids of
 * the attachments held by fileUploadView. A successful reply finishes the activity with RESULT_OK
 * and, when extras exist, returns the updated model. The canSubmit flag blocks a second save while
 * a request is in flight.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medical_reports;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.myphr.models.medical_reports.MedicalReportsMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMedicalReportActivity extends BaseActivity {

    CustomActionBar actionBar;
    FloatingEditText editTextNameOfMedicalReport,editTextDateConductedOn,editTextTestResults,editTextPrescribedBy,editTextTestedAt;
    SquareEditTextExt editTextAdditionalNOte;
    ImageView imageViewAttach;
    View progressViewLayout;
    RelativeLayout relDateConductedOnRel;
    /**
     * Stays null when no model arrives in the intent; getExtrasData sets it, and setDataInModel
     * later updates that same instance so it can be returned as the result.
     */
    MedicalReportsMainListModel medicalReportsMainListModel = null;
    /**
     * Stays empty unless getExtrasData reads an id from the model, and it is sent as the first
     * value of the save request.
     */
    String medicalTestId = "";
    RipplesButton saveButton;
    FileUploadView fileUploadView ;
    int UPLOAD_IMAGE_COUNT_TRY = 0,UPLOAD_IMAGE_COUNT_COMPLETED = 0;
    /**
     * canSubmit is cleared just before the request is posted and set again on each failure path of
     * the live response.
     */
    boolean canSubmit = true,flag_closebutton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: getExtrasData sets the title on actionBar and writes into views, so
        // setUpActionBar and init must run first. Running getExtrasData after init also lets an
        // edited report's date replace the default current date.
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)}, {"PHR Type", "MedicalReportActivity"}});
        findViewById(R.id.editTextNameOfMedicalReport).requestFocus();
        getExtrasData();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_medical_report;
    }

    @Override
    protected String getActivityId() {
        return "AddMedicalReportActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Binds every form view and puts today's date in the date field as "dd MMM yyyy". This is the
     * display format that validate and the save request parse back.
     */
    void init(){
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNameOfMedicalReport = (FloatingEditText) findViewById(R.id.editTextNameOfMedicalReport);
        editTextDateConductedOn = (FloatingEditText) findViewById(R.id.editTextDateConductedOn);
        editTextTestResults = (FloatingEditText)findViewById(R.id.editTextTestResults);
        editTextPrescribedBy = (FloatingEditText)findViewById(R.id.editTextPrescribedBy);
        editTextTestedAt = (FloatingEditText)findViewById(R.id.editTextTestedAt);
        editTextAdditionalNOte = (SquareEditTextExt)findViewById(R.id.editTextAdditionalNOte);
        // The date row is bound to the relDateFirstDiagnosedOn id. Tapping it opens the date
        // picker.
        relDateConductedOnRel   = (RelativeLayout)findViewById(R.id.relDateFirstDiagnosedOn);
        imageViewAttach = (ImageView)findViewById(R.id.imageViewAttach);
        editTextDateConductedOn.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(),"dd MMM yyyy"));
    }

    /**
     * Fills the form only when the intent carries a "MODEL" serializable; otherwise the screen
     * stays in add mode with the default title.
     */
    private void getExtrasData(){
        if(getIntent().getExtras() != null){
            if(getIntent().getExtras().getSerializable("MODEL")!=null){
                actionBar.setActionBarTitle(R.string.edit_medical_report_title_bar_text);
                medicalReportsMainListModel = (MedicalReportsMainListModel) getIntent().getExtras().getSerializable("MODEL");
                medicalTestId = medicalReportsMainListModel.getId();
                editTextNameOfMedicalReport.setText(medicalReportsMainListModel.getText());
                if(Utils.checkEmptyOrNull(medicalReportsMainListModel.getTestTakenDate()))
                {
                    // Converts the model's stored "dd/MM/yyyy" date into the "dd MMM yyyy" display
                    // format, the reverse of the conversion in setDataInModel.
                    editTextDateConductedOn.setText(Utils.formatDate(medicalReportsMainListModel.getTestTakenDate(),"dd MMM yyyy","dd/MM/yyyy"));
                }
                editTextTestResults.setText(medicalReportsMainListModel.getTestResults());
                editTextPrescribedBy.setText(medicalReportsMainListModel.getPrescribedBy());
                editTextTestedAt.setText(medicalReportsMainListModel.getTestCentre());
                editTextAdditionalNOte.setText(medicalReportsMainListModel.getNotes());
                try {
                    // The model keeps its attachments as a JSON array string. Each object's id,
                    // link and title become one AttachImageModel, so the existing files appear in
                    // the upload view. If parsing fails, the stack trace is printed and no
                    // attachments are shown.
                    JSONArray jsonArray = new JSONArray(medicalReportsMainListModel.getAttachments());
                    ArrayList<AttachImageModel> images = new ArrayList<>();
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject attachmentJson = jsonArray.optJSONObject(i);
                        images.add(addImageToList(attachmentJson.optString("id"),attachmentJson.optString("link"),attachmentJson.optString("title")));
                    }
                    fileUploadView.setAttachments(images);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Records the entry a second time, now with the report name added, after the
                // fields have been filled.
                setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)}, {"PHR Type", "MedicalReportActivity"}, {"PHR Item", editTextNameOfMedicalReport.getText().toString()}});

            }
        }
    }


    /**
     * Builds the entry for an attachment that already exists on the server. The title goes into
     * the file path slot and the link becomes the download URL. It is flagged as not temporary,
     * with a close button and a fallback error icon.
     */
    private AttachImageModel addImageToList(String id,String link,String title){
        AttachImageModel attachImageModel = new AttachImageModel();
        attachImageModel.setAttachmentId(id);
        attachImageModel.setImageFilePath(title);
        attachImageModel.setTYPE("ON_ATTACHMENTS");
        attachImageModel.setDownloadURL(link);
        attachImageModel.setIsTempImage(false);
        attachImageModel.setclosebutton(true);
        attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
        return attachImageModel;
    }

    /**
     * Copies the edited field values back into the passed-in model so the caller gets the saved
     * state without another fetch. The date is converted from "dd MMM yyyy" back to "dd/MM/yyyy".
     * Attachments are replaced only when the response holds medicalTest.attachments; otherwise the
     * model keeps its old attachment string.
     */
    private void setDataInModel(String response){
        if(getIntent().getExtras() != null){
            if(getIntent().getExtras().getSerializable("MODEL")!=null){
                medicalReportsMainListModel.setText(editTextNameOfMedicalReport.getText().toString());
                medicalReportsMainListModel.setTestTakenDate(Utils.formatDate(editTextDateConductedOn.getText().toString(),"dd/MM/yyyy","dd MMM yyyy"));
                medicalReportsMainListModel.setTestResults(editTextTestResults.getText().toString());
                medicalReportsMainListModel.setPrescribedBy(editTextPrescribedBy.getText().toString());
                medicalReportsMainListModel.setTestCentre(editTextTestedAt.getText().toString());
                medicalReportsMainListModel.setNotes(editTextAdditionalNOte.getText());
                try {
                    JSONObject rootObject = new JSONObject(response);
                    JSONObject medicalTestObject = rootObject.optJSONObject("medicalTest");
                    if(medicalTestObject != null){
                        org.json.JSONArray jsonArray = medicalTestObject.optJSONArray("attachments");
                        if(jsonArray != null){
                            medicalReportsMainListModel.setAttachments(jsonArray.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setAction(){
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap does nothing while a request is pending. If FileUploadView reports that an
                // upload is still running, a "please wait" toast is shown instead of validating.
                if (canSubmit) {
                    if (FileUploadView.getcanSubmit()){
                        validate();
                    }
                    else{
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.plswait), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        relDateConductedOnRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        // Whenever the date field gains focus, focus moves straight to the test results field, so
        // the date cannot be typed in and is changed only through the date picker.
        editTextDateConductedOn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b)
                    editTextTestResults.requestFocus();
            }
        });
    }

    /**
     * The picker returns its date as "dd-MM-yyyy", which is reformatted to the "dd MMM yyyy"
     * display format before being written to the field.
     */
    void showDateDialog(){
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String noteText, String pickedDate) {
                editTextDateConductedOn.setText(Utils.formatDate(pickedDate,"dd MMM yyyy","dd-MM-yyyy"));
            }
        });
        Window datePickerDialogWindow = datePickerDialog.getWindow();
        // Gives the dialog window a transparent background so only the dialog's own layout is
        // drawn.
        datePickerDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.show();
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time. The name and the date are required, and the date may not be in the future. The four
     * optional text fields may be empty, but if their trimmed text is not empty it must be at
     * least 2 characters. For example, " a " trims to "a" (length 1) and is rejected, while ""
     * passes.
     */
    void validate(){
        Utils.hideSoftKeyboard(AddMedicalReportActivity.this);
        if (editTextNameOfMedicalReport.getText().toString().length() == 0) {
            editTextNameOfMedicalReport.setValidateResult(false, this.getResources().getString(R.string.error_mandatory_field_missing));
            editTextNameOfMedicalReport.requestFocus();
            return;
        }else if (editTextDateConductedOn.getText().toString().length() == 0) {
            editTextDateConductedOn.setValidateResult(false, this.getResources().getString(R.string.error_text_date_missing));
            return;
        }else if (Utils.checkIsFutureDate(editTextDateConductedOn.getText().toString(),"dd MMM yyyy")) {
            editTextDateConductedOn.setValidateResult(false, this.getResources().getString(R.string.error_text_future_date));
            return;
        }else if (!editTextTestResults.getText().toString().trim().isEmpty() && editTextTestResults.getText().toString().trim().length() < 2){
            editTextTestResults.setValidateResult(false,getString(R.string.err_must_be_2_characters));
            editTextTestResults.requestFocus();
            return;
        }else if (!editTextPrescribedBy.getText().toString().trim().isEmpty() && editTextPrescribedBy.getText().toString().trim().length() < 2){
            editTextPrescribedBy.setValidateResult(false,getString(R.string.err_must_be_2_characters));
            editTextPrescribedBy.requestFocus();
            return;
        }
        else if (!editTextTestedAt.getText().toString().trim().isEmpty() && editTextTestedAt.getText().toString().trim().length() < 2){
            editTextTestedAt.setValidateResult(false,getString(R.string.err_must_be_2_characters));
            editTextTestedAt.requestFocus();
            return;
        }else if (!editTextAdditionalNOte.getText().trim().isEmpty() && editTextAdditionalNOte.getText().trim().length() < 2){
            // The note view is a SquareEditTextExt without setValidateResult, so the error is set
            // on its inner edit text.
            editTextAdditionalNOte.getEditTextCustomSquareExt().setError(getString(R.string.err_must_be_2_characters));
            editTextAdditionalNOte.requestFocus();
            return;
        }else{
            // canSubmit is cleared before the request starts so that repeated taps on save cannot
            // post twice.
            canSubmit = false;
            callAddSurgeriesProcedure();
        }
    }

    private void callAddSurgeriesProcedure(){
        // Comma-separated list of uploaded attachment ids
        String attachmentIds = "";
        for(AttachImageModel attachImageModel:fileUploadView.getAttachImages()){
            Log.v("LOG", "28Jan2016 In loop");
            attachmentIds+=attachImageModel.getAttachmentId()+",";
        }
        // Removes the trailing comma left by the loop: ids 7 and 9 build "7,9," and this trims it
        // to "7,9". An empty string is left as it is and later sent as "0".
        if(attachmentIds.length()!=0){
            Log.v("LOG", "28Jan2016 In if");
            attachmentIds = attachmentIds.substring(0,attachmentIds.length()-1);
        }
        Log.v("LOG", "Error 08Dec2015 callLogin");
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddMedicalReportActivity.this, ApiConstant.SAVE_MEDICALTEST, false, progressViewLayout);
        // keys and values are parallel arrays matched by index, so any change to one must be made
        // to the other in the same position. The date is sent as milliseconds parsed from the
        // display format, and testAttachmentTitle reuses the report name.
        String[] keys = {"medicalTestId","name","testTakenDateMs","testResults","testAttachmentId","testAttachmentTitle" ,"prescribedBy","testCentre", "note", "token", "ts"};
        String[] values = {medicalTestId,editTextNameOfMedicalReport.getText().toString(),""+Utils.getMiliFromDate(editTextDateConductedOn.getText().toString(),"dd MMM yyyy"), editTextTestResults.getText().toString(), attachmentIds.length() == 0?"0":attachmentIds,editTextNameOfMedicalReport.getText().toString(),editTextPrescribedBy.getText().toString(),editTextTestedAt.getText().toString(),editTextAdditionalNOte.getText(), AppPreference.getAuthToken(AddMedicalReportActivity.this), Utils.getTimeZoneMin()};
        for (int i = 0; i < keys.length; i++) {
            // Keep the auth token out of the log
            Log.v("LOG", "23Jan2015 Name " + keys[i] + " VAlue " + ("token".equals(keys[i]) ? "***" : values[i]));
        }
        fetchCachedResponse.postResponse(keys, values, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "23Jan2015 successResponse " + response);

            }
            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "23Jan2015 successResponse " + response);
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                // Clears the pending state so the user can try saving again after a network error.
                canSubmit = true;
            }
            // Only a reply whose "status" field is true ends the activity. A missing or false
            // status, or JSON that will not parse, sets canSubmit again and keeps the form open.
            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if(jsonObject.optBoolean("status")){
                            // With extras present, the updated model is returned under "MODEL" for
                            // the caller to use. Without extras (add mode), only RESULT_OK is
                            // returned.
                            if(getIntent().getExtras()!=null){
                                setDataInModel(response);
                                Intent intent = new Intent();
                                intent.putExtra("MODEL",medicalReportsMainListModel);
                                setResult(RESULT_OK,intent);
                                finish();
                            }else{
                                Intent intent = new Intent();
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        }else{
                            canSubmit =true;
                        }

                    }else{
                        canSubmit =true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    canSubmit =true;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back presses share the same path as the action-bar back icon, so a running upload is
        // never left without a prompt.
        processOnBackground();
    }

    /**
     * Called first in onCreate. It creates the action bar that getExtrasData later retitles. It
     * also supplies progressViewLayout, which BaseActivity and the save request use as the
     * progress indicator.
     */
    private void setUpActionBar(){
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.add_medical_report_title_bar_text);

        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String serachText) {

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to fileUploadView, because that view starts the file or
        // image pickers whose results come back to this activity.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    /**
     * If an upload is still running, a confirm dialog is shown: the positive button leaves the
     * screen, and the negative button keeps the user on it. Otherwise the activity finishes at
     * once.
     */
    private void processOnBackground(){
        if(fileUploadView.isImageUploading()){
            fileUploadView.showDialog(AddMedicalReportActivity.this, new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    AddMedicalReportActivity.this.finish();
                }

                @Override
                public void negativeClicked() {

                }
            });

        }else{
            AddMedicalReportActivity.this.finish();
        }
    }


}
