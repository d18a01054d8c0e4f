/*
 * Shows an edit form for the signed-in patient's health profile, fills it from the server, and
 * posts the edited values back. onCreate builds the action bar and views, reads the USER JSON
 * extra, then starts two fetches. Each fetch sends both its cached and its live reply through the
 * same parser, so fields can be filled twice. The avatar upload, the identification attachments in
 * fileUploadView and the save request share the canSubmit gate, and uploadStatus decides which of
 * them receives an activity result. A successful save merges the server's profile into the USER
 * JSON and returns it as the activity result before finishing.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.health_profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.dialog.ChooseCameraOrGalleryDialog;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.FileUploadManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHealthProfileDetailEditPage extends BaseActivity {
    CustomActionBar actionBar;
    FloatingEditText editTextUserName, editTextUserLastName, editTextUserDOB, editTextAddressLineOne
            , editTextAddressTwo, editTextPinCode, editTextOccupation, editTextHomePhoneNo, editTextOfficePhoneNo
            , editTextMobileNo, dropCityEditText, dropStateEditText,editJoinDate;
    NumericEditText editTextHeight, editTextWeight;
    DropDownView editTextHomePhoneCode, editTextOfficePhoneCode, editTextMobileCode, dropdownGender, bloodGropDropdown,dropCountry;
    /**
     * Both hold server codes, taken from the second comma field of the gender_code and
     * blood_grops_code entries, not the text shown in the dropdowns. bloodGrop starts at "-1"
     * until a dropdown setup or selection replaces it.
     */
    String gender, bloodGrop = "-1";
    CachedImageView imageViewMainImage;
    LinkTypeText textViewNameWhite;
    RelativeLayout relDOB,relJoinDate;
    RipplesButton saveButton;
    Activity activity;
    View progressViewLayout;
    /**
     * profileIcon is the avatar URL sent with the save. It starts from the USER extra and is
     * replaced when an avatar upload succeeds. attachmentId is rebuilt from fileUploadView on each
     * save.
     */
    String profileIcon = "", attachmentId = "";
    String selectedDate = "";
    /**
     * Used as both the source and the target pattern in Utils.formatDate and as the pattern for
     * the future-date check, so the DOB field is expected to hold text such as 25-03-1990.
     */
    private final String DATE_FORMAT = "dd-MM-yyyy";
    /**
     * Created just before the camera intent starts and read back in onActivityResult, where it is
     * the only source of the captured image's path.
     */
    private File cameraFile;
    FileUploadView fileUploadView;
    /**
     * False while an avatar upload or a save request is in flight. Until a callback sets it back
     * to true, the save button only shows a wait toast.
     */
    boolean canSubmit = true;
    FloatingMultiLineEditTextExt editTextIdentifier,editMedicalRecordNumber;
    /**
     * Download URL of the identification attachment. It is posted as identificationImage and
     * copied into the returned USER JSON.
     */
    String identificationImage = "";
    /**
     * Set to 1 by the avatar chooser and consumed once by onActivityResult. At 0, results go to
     * fileUploadView.
     */
    int uploadStatus = 0;
    /**
     * Raw JSON text of the USER extra. setUserData replaces it with the merged profile, and a
     * successful save returns it to the caller.
     */
    String user;
    /**
     * Labels beside the height and weight fields, filled in init with the short form of the user's
     * chosen units.
     */
    SmallTextView textView14,textView16;
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_health_profile_detail_edit_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. setUpActionBar creates the progress view that the fetches and
        // uploads use. init must find the views before setAction attaches listeners to them. The
        // fetches come last because their parsers write into those views.
        super.onCreate(savedInstanceState);
        activity = this;
        AppPreference.setIdentification(this,1);
        setUpActionBar();
        init();
        setAction();
        getExtras();
        getProfileInfo();
        getCountryList();
    }

    /**
     * Reads the USER extra, which must be present: getExtras() returns null when the intent has no
     * extras, and the call then throws. Only profileIcon is taken out here, and only when
     * Utils.checkHasOrNull accepts the key. The full text is kept in user for setUserData, and
     * malformed JSON is logged and leaves profileIcon empty.
     */
    void getExtras(){
        user =  getIntent().getExtras().getString("USER");
        try{
            JSONObject userJson = new JSONObject(user);
            if(Utils.checkHasOrNull(userJson,"profileIcon")){
                profileIcon = userJson.optString("profileIcon");
            }

        }catch (JSONException e ){
            e.printStackTrace();
        }
        Log.v("LOG", "11Dec2015 " + user);
    }

    @Override
    protected String getActivityId() {
        return "MyHealthProfileDetailEditPage";
    }



    /**
     * Wires the save button, the date-of-birth row and the avatar link. These listeners are the
     * only way the form reaches validation, the date picker and the image chooser.
     */
    private void setAction() {
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save proceeds only when this screen's own gate and the static
                // FileUploadView.getcanSubmit() gate are both open. If either is closed, the same
                // wait toast appears and the form is left untouched.
                if(canSubmit){
                    if(FileUploadView.getcanSubmit()){
                        validate();
                    }else{
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.plswait),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.plswait),Toast.LENGTH_SHORT).show();
                }

            }
        });
        relDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });
        textViewNameWhite.setOnClickListener(new LinkTypeText.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageChooseDialog();
            }
        });
    }

    /**
     * Both choices set uploadStatus to 1 before launching, so the result comes back to the avatar
     * branch of onActivityResult. Cancelling leaves uploadStatus as it was, so attachment results
     * keep going to fileUploadView.
     */
    private void showImageChooseDialog() {
        ChooseCameraOrGalleryDialog dialog = new ChooseCameraOrGalleryDialog(MyHealthProfileDetailEditPage.this, new ChooseCameraOrGalleryDialog.OnBttonClickListener() {
            @Override
            public void selectCamera() {
                uploadStatus = 1;
                cameraFile = Utils.createCameraFile(MyHealthProfileDetailEditPage.this);
                Utils.startCameraIntent(MyHealthProfileDetailEditPage.this, cameraFile);
            }

            @Override
            public void selectGalery() {
                uploadStatus = 1;
                Utils.showFileChooser(MyHealthProfileDetailEditPage.this);
            }

            @Override
            public void negativeClicked() {

            }
        });
        // Clears the dialog window's default background so that only the dialog layout's own
        // drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // uploadStatus is set to 1 only when camera or gallery is chosen from the avatar link's
        // chooser, so this branch handles avatar picks. It is reset to 0 right away, so every
        // later result goes to fileUploadView, which handles identification attachments.
        if(uploadStatus == 1){
            uploadStatus = 0;
            switch (requestCode) {
                case Utils.REQUEST_FILE_CHOOSER:
                    if (resultCode == RESULT_OK) {
                        // Closed before any path work so that save waits for the upload. Each
                        // early return below reopens it, and otherwise the upload callbacks reopen
                        // it.
                        canSubmit = false;
                        // Get the Uri of the selected file
                        Uri uri = data.getData();
                        Log.d("Log", "10Jul2015 File Uri: " + uri.toString());
                        // Get the path
                        String path = null;
                        // Four path resolvers are tried in turn, each one only while the path is
                        // still null. Each resolver's exceptions are logged and swallowed so the
                        // next resolver still runs.
                        try {
                            Log.d("Log", "10Jul2015 try 1 ");
                            path = Utils.getPath(this, uri);
                            Log.d("Log", "10Jul2015 path 1: " + path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("Log", "10Jul2015  URI Syntax Exception 1 ");
                        }

                        Log.d("Log", "10Jul2015 File Path 2: " + path);
                        if (null == path) {
                            Log.d("Log", "10Jul2015 path == null ");
                            try {
                                path = Utils.getPath2(MyHealthProfileDetailEditPage.this, uri);
                                Log.d("Log", "10Jul2015 File Path 3: " + path);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("Log", "10Jul2015 URI Syntax Exception 2 ");
                            }
                        }                   if (path == null) {
                            Log.d("Log", "10Jul2015 path == null ");
                            try {
                                path = Utils.getFilePathForN(MyHealthProfileDetailEditPage.this, uri);
                                System.out.println(path + " 17092019");
                                Log.d("Log", "10Jul2015 File Path 3: " + path);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("Log", "10Jul2015 URI Syntax Exception 2 ");
                            }
                        }
                        if (null == path) {
                            Log.d("Log", "10Jul2015 path == null ");
                            try {
                                path = Utils.getFilePathFromUri(MyHealthProfileDetailEditPage.this, uri);
                                System.out.println(path + " 17092019");
                                Log.d("Log", "10Jul2015 File Path 4: " + path);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("Log", "10Jul2015 URI Syntax Exception 4 ");
                            }
                        }
                        // A null path after all four resolvers aborts with an error toast. A
                        // Utils.getFileSize result above 5000 rejects the pick: 5001 is refused,
                        // while 5000 is accepted.
                        if (null != path) {
                            if (Utils.getFileSize(path) > 5000) {
                                Utils.showToastWithDelay(this, getResources().getString(R.string.attachment_should_not_exceed_size));
                                canSubmit = true;
                                return;
                            }
                        } else {
                            Utils.showToastWithDelay(this, getResources().getString(R.string.error_image_path_missing_));
                            canSubmit = true;
                            return;
                        }
                        // The current time in milliseconds is passed along as the file name for
                        // this upload.
                        imageUpload(path, "GALLERY", Utils.getCurrentDateInMilis() + "");
                    }
                    break;
                case Utils.REQUEST_CAMERA:
                    if (resultCode == Activity.RESULT_OK) {
                        // Without the capture file there is no path to upload, so the result is
                        // dropped.
                        if (cameraFile == null) {
                            return;
                        }
                        // Concatenating the File with "" yields its path through toString.
                        // canSubmit is closed only after this size check, so these early returns
                        // need not reopen it.
                        if (Utils.getFileSize(cameraFile + "") > 5000) {
                            Utils.showToast(this, getResources().getString(R.string.attachment_should_not_exceed_size));
                            return;
                        }
                        canSubmit = false;
                        imageUpload(cameraFile + "", "CAMERA", Utils.getCurrentDateInMilis() + "");
                    }
                    break;
                default:
                    break;
            }
        }else if(uploadStatus == 0){
            // Identification attachments are picked through fileUploadView, which handles the
            // result itself.
            fileUploadView.onActivityResultToView(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the loading drawable in the avatar straight away. The uploaded image replaces it only
     * when the upload response carries an imageUrl.
     */
    private void imageUpload(String filePath, String fromWhereSource, String mFileName) {
        imageViewMainImage.loadImageFromRes(R.drawable.loading);
        loadImageFromPath(filePath, fromWhereSource, mFileName);
    }

    /**
     * Forwards its arguments unchanged to uploadFile.
     */
    private void loadImageFromPath(final String filePath, final String from, final String mFileName) {
        uploadFile(filePath, from, mFileName);
    }

    /**
     * Shared by the hardware back key and the action-bar back button. While fileUploadView reports
     * an upload in progress, its confirm dialog decides: positive finishes the screen, negative
     * keeps it open. With nothing uploading, the screen finishes at once.
     */
    private void processOnBackground() {
        if (fileUploadView.isImageUploading()) {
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
     * Posts the picked file to the avatar upload endpoint and shows progressViewLayout meanwhile.
     * On a true status, parseResp takes imageUrl as the new profileIcon, so the next save sends
     * it, and loads it into the avatar view.
     */
    private void uploadFile(final String filePath, final String from, String mFileName) {
        new FileUploadManager(this, filePath, ApiConstant.UPLOAD_ATTACHMENT_AVATAR
                , progressViewLayout).onFileUploadListener(new FileUploadManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                Log.v("UPLOAD", "13Jul2015 responseSuccess " + response);
                parseResp(response);
            }

            private void parseResp(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("status") && jsonObj.optBoolean("status")) {
                        String atchmntId = "";
                        if (jsonObj.has("attachmentId")) {
                            atchmntId = jsonObj.optString("attachmentId");
                        }

                        String url = "";
                        if (jsonObj.has("imageUrl")) {
                            url = jsonObj.optString("imageUrl");
                            profileIcon = url;
                            imageViewMainImage.loadImageFromUrl(url, 2);
                        }
                        if (from.equalsIgnoreCase("CAMERA")) {
                            // Only the camera file is deleted, since this screen created it
                            // through Utils.createCameraFile. A gallery path points at the user's
                            // own file.
                            new File(filePath).delete();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reopened whatever the response said, so a false status or an unparsable body
                // does not leave save locked.
                canSubmit = true;
            }

            @Override
            public void responseFailure(Exception e) {
                Log.v("UPLOAD", "13Jul2015 responseFailure " + e.toString());
                // A transport failure also reopens the gate. The avatar keeps showing the loading
                // drawable set by imageUpload.
                canSubmit = true;
            }
        });
    }

    /**
     * The picked date is written into the DOB field even when it lies in the future; the field is
     * only flagged. validate repeats the future-date check before saving.
     */
    void showDateDialog()  {
        DatePickerDialog datePickerDialog = new DatePickerDialog(MyHealthProfileDetailEditPage.this,false,new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String noteText, String pickedDate) {
                editTextUserDOB.setText(Utils.formatDate(pickedDate,DATE_FORMAT,DATE_FORMAT));
                if(Utils.checkIsFutureDate(pickedDate,DATE_FORMAT)){
                    editTextUserDOB.setValidateResult(false, getString(R.string.error_text_future_date));
                }
            }
        });
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.show();
    }
    /**
     * Looks up every view, fills the three phone-code dropdowns and sets the height and weight
     * unit labels. For the labels, the user's unit settings give an id per measure,
     * JsonString.unitJson maps that id to a unit name, and getShortHandUnit shortens the name. If
     * either JSON fails to parse, the labels keep their layout text.
     */
    void init(){
        AppPreference.setIdentification(MyHealthProfileDetailEditPage.this,1);
        editTextHomePhoneCode = (DropDownView)findViewById(R.id.editTextHomePhoneCode);
        editTextHomePhoneNo = (FloatingEditText)findViewById(R.id.editTextHomePhoneNo);
        editTextOfficePhoneCode = (DropDownView)findViewById(R.id.editTextOfficePhoneCode);
        editTextOfficePhoneNo = (FloatingEditText)findViewById(R.id.editTextOfficePhoneNo);
        editTextAddressLineOne = (FloatingEditText)findViewById(R.id.editTextAddressLineOne);
        editTextAddressTwo = (FloatingEditText)findViewById(R.id.editTextAddressTwo);
        dropStateEditText = (FloatingEditText)findViewById(R.id.dropStateEditText);
        dropCityEditText = (FloatingEditText)findViewById(R.id.dropCityEditText);
        editTextPinCode = (FloatingEditText)findViewById(R.id.editTextPinCode);
        editTextMobileCode = (DropDownView)findViewById(R.id.editTextMobileCode);
        editTextMobileNo = (FloatingEditText)findViewById(R.id.editTextMobileNo);
        dropCountry = (DropDownView)findViewById(R.id.dropCountry);
        textView14 = (SmallTextView) findViewById(R.id.textView14);
        textView16 = (SmallTextView) findViewById(R.id.textView16);
        // "Country" is the placeholder that validate rejects, so a fetch or a selection must set
        // the country before saving.
        dropCountry.setText("Country");
        textViewNameWhite = (LinkTypeText)findViewById(R.id.textViewNameWhite);
        relDOB = (RelativeLayout)findViewById(R.id.relDOB);
        saveButton = (RipplesButton)findViewById(R.id.saveButton);
        imageViewMainImage = (CachedImageView) findViewById(R.id.imageViewMainImage);
        imageViewMainImage.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewMainImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_sq_icon);
        editTextUserName = (FloatingEditText)findViewById(R.id.editTextUserName);
        editTextUserLastName = (FloatingEditText)findViewById(R.id.editTextUserLastName);
        editTextUserDOB = (FloatingEditText)findViewById(R.id.editTextUserDOB);
        dropdownGender = (DropDownView)findViewById(R.id.dropdownGender);
        bloodGropDropdown = (DropDownView)findViewById(R.id.bloodGropDropdown);
        editTextHeight = (NumericEditText)findViewById(R.id.editTextHeight);
        editTextWeight = (NumericEditText)findViewById(R.id.editTextWeight);
        editTextOccupation = (FloatingEditText)findViewById(R.id.editTextOccupation);
        editTextIdentifier = (FloatingMultiLineEditTextExt)findViewById(R.id.editTextIdentifier);
        fileUploadView = (FileUploadView)findViewById(R.id.fileUploadView);
        editJoinDate = (FloatingEditText)findViewById(R.id.editJoinDate);
        editMedicalRecordNumber = (FloatingMultiLineEditTextExt)findViewById(R.id.editMedicalRecordNumber);
        relJoinDate = (RelativeLayout)findViewById(R.id.relJoinDate);
        setCountryCodeValues(editTextMobileCode);
        setCountryCodeValues(editTextHomePhoneCode);
        setCountryCodeValues(editTextOfficePhoneCode);
        try {
            JSONObject unitJson = new JSONObject(JsonString.unitJson);
            JSONObject unitJsonList = new JSONObject(AppPreference.getUserUnitSettings(MyHealthProfileDetailEditPage.this));
            int heightId = unitJsonList.optInt("height");
            int weightId = unitJsonList.optInt("weight");
            // An id missing from unitJson makes optString return an empty string, which
            // getShortHandUnit passes through, so the label is blanked.
            String height = unitJson.optJSONObject("height").optString(heightId+"");
            String weight = unitJson.optJSONObject("weight").optString(weightId+"");

            textView14.setText(getShortHandUnit(height));
            textView16.setText(getShortHandUnit(weight));
        }catch (JSONException e){

        }
    }

    /**
     * Returns the text between the first '(' and the first ')'; for example, "Kilogram (kg)" gives
     * "kg". Text with no '(' comes back unchanged.
     */
    private String getShortHandUnit(String unit){
        if(unit.contains("(")){
            return unit.substring(unit.indexOf('(') + 1, unit.indexOf(')'));
        }else{
            return unit;
        }
    }

    /**
     * Each CountryCodes entry becomes a dropdown item whose object and text are the same string.
     * The dropdown starts with the device's country code from Utils. Choosing an item shows a plus
     * sign and the part before the first comma, so an entry "44,Name" shows "+44".
     */
    void setCountryCodeValues(final DropDownView PhoneCode){
        String countriesStringArray[] = getResources().getStringArray(R.array.CountryCodes);
        final ArrayList<DropDownModel> list = new ArrayList<DropDownModel>();
        for(String item : countriesStringArray){
            DropDownModel model = new DropDownModel();
            model.setObject(item);
            model.setText(item);
            list.add(model);
        }
        PhoneCode.setText(Utils.getCountryPhoneCode(MyHealthProfileDetailEditPage.this));
        PhoneCode.setOnItemSelectedListener(MyHealthProfileDetailEditPage.this, list, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel object) {
                String item = (String) object.getObject();
                PhoneCode.setText("+" + item.split(",")[0]);
            }
        });
    }

    void setBloodGropDropdown(final DropDownView bloodGropDropdown,String bloodGroup){
        String countriesStringArray[] = getResources().getStringArray(R.array.blood_grops_code);
        final ArrayList<DropDownModel> list = new ArrayList<DropDownModel>();

        if(bloodGroup==null || bloodGroup.length() == 0){
            // Entries of blood_grops_code have the form "label,code". An empty bloodGroup selects
            // the first entry's code. The shown text follows a suffix rule: for code "-1" the
            // R.string.ve text is stripped from the label, otherwise it is appended.
            bloodGrop = countriesStringArray[0].split(",")[1];
            if(countriesStringArray[0].split(",")[1].equals("-1")){
                bloodGropDropdown.setText(countriesStringArray[0].split(",")[0].replace(getResources().getString(R.string.ve), ""));
            }else{
                bloodGropDropdown.setText(countriesStringArray[0].split(",")[0] + getResources().getString(R.string.ve));
            }
        }

        // Builds the item list and also matches bloodGroup case-insensitively against each label.
        // A match picks that entry's code and shows its label as is.
        for(int i = 0;i< countriesStringArray.length;i++){

            DropDownModel model = new DropDownModel();
            model.setObject(countriesStringArray[i].split(",")[1]);
            model.setText(countriesStringArray[i].split(",")[0]);
            if(bloodGroup.equalsIgnoreCase(countriesStringArray[i].split(",")[0])){
                bloodGrop = countriesStringArray[i].split(",")[1];
                if(countriesStringArray[i].split(",")[1].equals("-1")){
                    bloodGropDropdown.setText(countriesStringArray[i].split(",")[0].replace(getResources().getString(R.string.ve), ""));
                }else{
                    bloodGropDropdown.setText(countriesStringArray[i].split(",")[0]);
                }
            }

            list.add(model);
        }

        bloodGropDropdown.setOnItemSelectedListener(MyHealthProfileDetailEditPage.this, list, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel object) {
                // Applies the same suffix rule as the initial setup, and bloodGrop takes the
                // chosen item's code.
                if(object.getObject().equals("-1")){
                    bloodGropDropdown.setText(object.getText().replace(getResources().getString(R.string.ve), ""));
                }else{
                    bloodGropDropdown.setText(object.getText() + getResources().getString(R.string.ve));
                }

                bloodGrop = (String) object.getObject();
            }
        });
    }

    void setGenderDropdown(final DropDownView dropdownGender,String genderText){
        String countriesStringArray[] = getResources().getStringArray(R.array.gender_code);
        final ArrayList<DropDownModel> list = new ArrayList<DropDownModel>();
        if(genderText==null || genderText.length() == 0)
            gender = countriesStringArray[0].split(",")[1];
        // Entries of gender_code have the form "label,code". With a non-empty genderText, every
        // pass rewrites gender, so the last entry decides: its code if its label matches
        // genderText case-insensitively, otherwise genderText itself. Both callers in
        // getProfileInfo then overwrite gender with Utils.getGenderCode.
        for(int i = 0;i< countriesStringArray.length;i++){
            DropDownModel model = new DropDownModel();
            model.setObject(countriesStringArray[i].split(",")[1]);
            model.setText(countriesStringArray[i].split(",")[0]);
            if(genderText!=null && genderText.length() != 0){
                if(genderText.equalsIgnoreCase(countriesStringArray[i].split(",")[0])){
                    gender = countriesStringArray[i].split(",")[1];
                }else{
                    gender = genderText;
                }
            }
            list.add(model);
        }

        dropdownGender.setOnItemSelectedListener(MyHealthProfileDetailEditPage.this, list, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel object) {
                // Shows the label through Utils.getGender, while gender keeps the code that save
                // sends.
                dropdownGender.setText(Utils.getGender(getApplicationContext(),object.getText()));
                gender = (String) object.getObject();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time. The order is: date of birth present and not in the future, first and last name, mobile
     * present and valid, home and office numbers only when filled, then state and country not left
     * at their placeholders "State" and "Country".
     */
    void validate(){
        Utils.hideSoftKeyboard(this);
        if(editTextUserDOB.getText().toString().length() == 0) {
            editTextUserDOB.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_Enter_dob));
            return;
        }
        if(Utils.checkIsFutureDate(editTextUserDOB.getText().toString(),DATE_FORMAT)){
            editTextUserDOB.setValidateResult(false, getString(R.string.error_text_future_date));
            return;
        }
        if (editTextUserName.getText().toString().length() == 0) {
            editTextUserName.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        if (editTextUserLastName.getText().toString().length() == 0) {
            editTextUserLastName.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        if (editTextMobileNo.getText().toString().trim().isEmpty()) {
            editTextMobileNo.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }else {
            if (!Utils.validatePhoneNumber(editTextMobileNo.getText().toString())) {
                editTextMobileNo.setValidateResult(false, getString(R.string.error_text_mobile_error_length));
                return;
            }
        }
        if (!Utils.textIsEmpty(editTextHomePhoneNo)) {
            if (!Utils.validatePhoneNumber(editTextHomePhoneNo.getText().toString())) {
                editTextHomePhoneNo.setValidateResult(false, getString(R.string.error_text_mobile_error_length));
                return;
            }
        }
        if (!Utils.textIsEmpty(editTextOfficePhoneNo)) {
            if (!Utils.validatePhoneNumber(editTextOfficePhoneNo.getText().toString())) {
                editTextOfficePhoneNo.setValidateResult(false, getString(R.string.error_text_mobile_error_length));
                return;
            }
        }


        if (dropStateEditText.getText().toString().equalsIgnoreCase("State")){
            Utils.showToast(this,getResources().getString(R.string.error_State_Name_missing));
            return;
        }
        if (dropCountry.getText().equalsIgnoreCase("Country")){
            Utils.showToast(this,getResources().getString(R.string.error_Country_Name_missing));
            return;
        }
        // canSubmit is blocked before the request goes out, so a second tap cannot post twice. It
        // is released by any response that does not finish the screen or by an error callback.
        canSubmit = false;
        callEditProfileInfo();
    }

    /**
     * attachmentId joins every attachment id with commas and then drops the trailing comma, so ids
     * 12 and 15 give "12,15," and then "12,15". identificationImage takes the URL of the last
     * attachment in the loop, and no attachments clear it. An id of exactly "1" is the one
     * getProfileInfo gives the already-saved image. That id is cleared, so the stored URL is sent
     * with "0" as the resource id.
     */
    private void callEditProfileInfo() {
        // Reset on every save so that ids from an earlier failed attempt are not carried over.
        attachmentId = "";
        for (AttachImageModel item : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            attachmentId = attachmentId + item.getAttachmentId() + ",";
            identificationImage = item.getDownloadURL();
        }

        if(attachmentId.length()!=0){
            Log.v("LOG", "28Jan2016 In if");

            attachmentId = attachmentId.substring(0,attachmentId.length()-1);
        }
        if(attachmentId.length() == 0){
            identificationImage = "";
        }else if(attachmentId.equals("1")){
            attachmentId = "";
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(MyHealthProfileDetailEditPage.this
                , ApiConstant.SAVE_PROFILE, false, progressViewLayout);
        String[] fieldName = null;
        String[] fieldValue = null;

        // fieldName and fieldValue are parallel arrays: each value is posted under the name at the
        // same index, and both hold 28 entries. Adding or moving a field means changing both
        // arrays at the same position. The logging loop below indexes fieldValue by fieldName's
        // length.
        fieldName = new String[]{"firstName", "lastName"
                , "height", "weight", "dateOfBirth"
                , "gender", "bloodType", "occupation"
                , "AttachmentDTO", "profileIcon", "mobile"
                , "phone", "workPhone", "mobilePhoneCode"
                , "phonePhoneCode", "workPhonePhoneCode", "address"
                , "street", "zip", "city"
                , "stateName", "countryName", "token"
                , "organizationId", "identificationNumber"
                , "identificationImage", "identificationResourceId", "medicalRecordNumber"};

        // Height and weight go through Utils.stringLocaleToDouble, and AttachmentDTO is always
        // sent empty. The second address line is posted as street, and the resource id falls back
        // to "0" when no attachment id is left. The trailing comma in the initializer adds no
        // element.
        fieldValue = new String[]{editTextUserName.getText().toString(), editTextUserLastName.getText().toString()
                , Utils.stringLocaleToDouble(MyHealthProfileDetailEditPage.this, editTextHeight.getText().toString())
                , Utils.stringLocaleToDouble(MyHealthProfileDetailEditPage.this, editTextWeight.getText().toString())
                , Utils.formatDate(editTextUserDOB.getText().toString().trim(), DATE_FORMAT, DATE_FORMAT)
                , gender, bloodGrop, editTextOccupation.getText().toString(), "", profileIcon
                , editTextMobileNo.getText().toString(), editTextHomePhoneNo.getText().toString()
                , editTextOfficePhoneNo.getText().toString(), editTextMobileCode.getText(), editTextHomePhoneCode.getText()
                , editTextOfficePhoneCode.getText(), editTextAddressLineOne.getText().toString()
                , editTextAddressTwo.getText().toString(), editTextPinCode.getText().toString()
                , dropCityEditText.getText().toString(),dropStateEditText.getText().toString(), dropCountry.getText(), AppPreference.getAuthToken(MyHealthProfileDetailEditPage.this)
                , AppPreference.getOrganizationId(MyHealthProfileDetailEditPage.this), editTextIdentifier.getText().toString()
                , identificationImage, attachmentId.length() == 0 ? "0" : attachmentId, editMedicalRecordNumber.getText().toString().trim() ,};

        for (int i = 0; i < fieldName.length; i++)
            Log.v("LOG", "23Jan2015 Name " + fieldName[i] + " VAlue " + fieldValue[i]);
        // Only the live response is acted on; a cached reply to this post is just logged.
        fetchCachedResponse.postResponse(fieldName, fieldValue, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + liveResponse);
                parseApiResponse(liveResponse);
            }

            private void parseApiResponse(String jsonResponse) {
                Log.v("LOG", "11Dec2015 successResponse " + jsonResponse);
                try {
                    JSONObject responseJson = new JSONObject(jsonResponse);
                    // On a true status, the server's profile is merged into user, returned as
                    // RESULT_OK in the USER extra, and the screen finishes, so canSubmit stays
                    // closed. Every other outcome reopens the gate: a missing status, a false one
                    // (with an "err" toast when given), or bad JSON.
                    if (Utils.checkHasOrNull(responseJson, "status")) {
                        if (responseJson.optBoolean("status")) {
                            setUserData(jsonResponse);
                            Intent intent = new Intent();
                            intent.putExtra("USER", user);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            if (responseJson.has("err")) {
                                Utils.showToast(MyHealthProfileDetailEditPage.this,responseJson.getString("err"));
                            }
                            canSubmit = true;
                        }
                    } else {
                        canSubmit = true;
                    }
                }catch (JSONException e ){
                    e.printStackTrace();
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String liveError) {
                // A network error reopens the gate so the user can tap save again.
                canSubmit = true;
            }
        });
    }

    /**
     * Copies fullName, profileIcon, the health record, contact numbers, location and occupation
     * from the save response's profileInfo into the USER JSON. It adds the identification number,
     * image and medical record number from this screen and stores the result back in user. It
     * relies on profileInfo being present, and a JSON error leaves user as it was.
     */
    public void setUserData(String jsonResponse){
        try {
            JSONObject responseFromLiveObj = new JSONObject(jsonResponse);
            Log.v("LOG", "15FEB2015  responseFromLiveObj " + responseFromLiveObj.toString());
            JSONObject userJson = new JSONObject(user);
            userJson.put("fullName", responseFromLiveObj.optJSONObject("profileInfo").optString("fullName"));
            userJson.put("profileIcon", responseFromLiveObj.optJSONObject("profileInfo").optString("profileIcon"));
            userJson.put("personalHealthRecord", responseFromLiveObj.optJSONObject("profileInfo").optJSONObject("personalHealthRecord"));
            userJson.put("contactNumbers", responseFromLiveObj.optJSONObject("profileInfo").optJSONArray("contactNumbers"));
            userJson.put("userLocation", responseFromLiveObj.optJSONObject("profileInfo").optJSONObject("userLocation"));
            userJson.put("occupation", responseFromLiveObj.optJSONObject("profileInfo").optString("occupation"));
            userJson.put("identificationNumber", editTextIdentifier.getText().toString());
            userJson.put("identificationImage", identificationImage);
            userJson.put("medicalRecordNumber", editMedicalRecordNumber.getText().toString());
            user = userJson.toString();
        }catch (JSONException e ){
            e.printStackTrace();
        }
    }

    /**
     * Loads the profile with the auth token appended to the URL. getCachedResponse(true, ...) can
     * report both a cached and a live reply, and both go through parseResponse, so whichever is
     * parsed last wins for every field it carries. Errors are ignored and the form stays as it
     * was.
     */
    public void getProfileInfo() {
        String url = ApiConstant.GET_PROFILE_INFO + "&token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(MyHealthProfileDetailEditPage.this
                , url, false, getProgressViewLayout());
        Log.v("LOG", "08Dec2015  url " + url);
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                Log.v("LOG", "21Oct2015 responseFromCache " + cachedResponse);
                parseResponse(cachedResponse);
            }

            // Each field is set only when Utils.checkHasOrNull passes for its key, so absent keys
            // leave earlier values in place. patient is read with getJSONObject; if it is missing,
            // the JSONException ends parsing after the profile fields are already filled.
            private void parseResponse(String jsonResponse) {
                try {
                    JSONObject responseFromLiveObj = new JSONObject(jsonResponse);
                    if (Utils.checkHasOrNull(responseFromLiveObj, "status")) {
                        if (responseFromLiveObj.optBoolean("status")) {
                            JSONObject profileInfoJson = responseFromLiveObj.getJSONObject("profileInfo");
                            if(Utils.checkHasOrNull(profileInfoJson,"firstName")){
                                editTextUserName.setText(profileInfoJson.optString("firstName"));
                            }

                            if(Utils.checkHasOrNull(profileInfoJson,"lastName")){
                                editTextUserLastName.setText(profileInfoJson.optString("lastName"));
                            }

                            if(Utils.checkHasOrNull(profileInfoJson,"profileIcon")){
                                imageViewMainImage.loadImageFromUrl(profileInfoJson.optString("profileIcon"),2);
                            }else{
                                imageViewMainImage.loadImageFromUrl("",2);
                            }

                            if(Utils.checkHasOrNull(profileInfoJson,"occupation")){
                                editTextOccupation.setText(profileInfoJson.optString("occupation"));
                            }

                            if(Utils.checkHasOrNull(profileInfoJson,"identificationNumber")){
                                editTextIdentifier.setText(profileInfoJson.optString("identificationNumber"));
                            }

                            // A saved identification image is shown as one attachment with id "1".
                            // callEditProfileInfo recognises that id, so the existing URL is kept
                            // and the resource id goes out as "0". Otherwise the attachment list
                            // is reset to empty, so images from an earlier pass disappear.
                            if(Utils.checkHasOrNull(profileInfoJson,"identificationImage")){
                                identificationImage = profileInfoJson.optString("identificationImage");
                                if(!identificationImage.equals("")){
                                    try{
                                        ArrayList<AttachImageModel> attachImages = new ArrayList<AttachImageModel>();
                                        AttachImageModel model = new AttachImageModel();
                                        model.setAttachmentId("1");
                                        model.setImageFilePath(identificationImage);
                                        model.setTYPE("ON_ATTACHMENTS");
                                        model.setQuestionContentId("identificationImage");
                                        model.setDownloadURL(identificationImage);
                                        model.setIsTempImage(false);
                                        model.setDefaultErrorIcon(R.drawable.no_image_error);
                                        attachImages.add(model);
                                        fileUploadView.setAttachments(attachImages);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else{
                                    try{
                                        ArrayList<AttachImageModel> attachImages = new ArrayList<AttachImageModel>();
                                        fileUploadView.setAttachments(attachImages);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }else{
                                try{
                                    ArrayList<AttachImageModel> attachImages = new ArrayList<AttachImageModel>();
                                    fileUploadView.setAttachments(attachImages);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            // The blood-group and gender texts are placed in their dropdowns
                            // first, then read back to build the item lists and pick codes.
                            // Without a health record, both lists start from their first entry. In
                            // both branches, gender is recomputed from the shown text with
                            // Utils.getGenderCode.
                            if(Utils.checkHasOrNull(profileInfoJson,"personalHealthRecord")){
                                JSONObject personalHealthRecord = profileInfoJson.getJSONObject("personalHealthRecord");
                                if(Utils.checkHasOrNull(personalHealthRecord,"bloodGroup")){
                                    bloodGropDropdown.setText(personalHealthRecord.optString("bloodGroup"));
                                }

                                if(Utils.checkHasOrNull(personalHealthRecord,"height")){
                                    editTextHeight.setText(Utils.stringFromLocale(activity,personalHealthRecord.optString("height")));
                                }
                                if(Utils.checkHasOrNull(personalHealthRecord,"weight")){
                                    editTextWeight.setText(Utils.stringFromLocale(activity,personalHealthRecord.optString("weight")));
                                }

                                // The stored DOB is converted by Utils.formatDate between
                                // DATE_FORMAT and "dd/MM/yyyy" before being shown.
                                if(Utils.checkHasOrNull(personalHealthRecord,"DOB")){
                                    editTextUserDOB.setText(Utils.formatDate(personalHealthRecord.optString("DOB"),DATE_FORMAT,"dd/MM/yyyy"));
                                }
                                // Utils.getGender turns the stored gender value into display text
                                // before the dropdown setup reads it back.
                                dropdownGender.setText(Utils.getGender(MyHealthProfileDetailEditPage.this, personalHealthRecord.optString("gender")));
                                // The blood-group text just set is passed through Utils.getGender
                                // before it is matched against the blood_grops_code labels.
                                setBloodGropDropdown(bloodGropDropdown,Utils.getGender(getApplicationContext(),bloodGropDropdown.getText()));
                                setGenderDropdown(dropdownGender,dropdownGender.getText());
                                gender = String.valueOf(Utils.getGenderCode(activity,dropdownGender.getText()));
                            }else{
                                setBloodGropDropdown(bloodGropDropdown,"");
                                setGenderDropdown(dropdownGender,"");
                                gender = String.valueOf(Utils.getGenderCode(activity,dropdownGender.getText()));
                            }
                            if(Utils.checkHasOrNull(profileInfoJson,"userLocation")){
                                JSONObject userLocation = profileInfoJson.optJSONObject("userLocation");

                                if(Utils.checkHasOrNull(userLocation,"countryName")){
                                    dropCountry.setText(userLocation.optString("countryName"));
                                }

                                if(Utils.checkHasOrNull(userLocation,"stateName")){
                                    dropStateEditText.setText(userLocation.optString("stateName"));
                                }

                                if(Utils.checkHasOrNull(userLocation,"street")){
                                    editTextAddressTwo.setText(userLocation.optString("street"));
                                }

                                if(Utils.checkHasOrNull(userLocation,"city")){
                                    dropCityEditText.setText(userLocation.optString("city"));
                                }

                                if(Utils.checkHasOrNull(userLocation,"zip")){
                                    editTextPinCode.setText(userLocation.optString("zip"));
                                }

                                if(Utils.checkHasOrNull(userLocation,"address")){
                                    editTextAddressLineOne.setText(userLocation.optString("address"));
                                }

                            }

                            // Each contact's title picks its slot case-insensitively: Home Phone,
                            // Mobile or Office Phone. Other titles are skipped, entries lacking
                            // number or title are ignored, and numbers lose their whitespace.
                            if(Utils.checkHasOrNull(profileInfoJson,"contactNumbers")){
                                JSONArray contactNumbers = profileInfoJson.optJSONArray("contactNumbers");
                                for (int i = 0 ; i<contactNumbers.length();i++){
                                    JSONObject contactNumber = contactNumbers.optJSONObject(i);
                                    if(Utils.checkHasOrNull(contactNumber,"number") && Utils.checkHasOrNull(contactNumber,"title")){
                                        if(contactNumber.optString("title").equalsIgnoreCase("Home Phone")){
                                            editTextHomePhoneNo.setText(Utils.removeWhitespace(contactNumber.optString("number")));
                                            // The calling code falls back to the device's code
                                            // when it is empty or the text "null", which is what
                                            // optString returns for a JSON null value.
                                            editTextHomePhoneCode.setText(contactNumber.optString("phoneCallingCode") == null
                                                    || contactNumber.optString("phoneCallingCode").length() == 0
                                                    || contactNumber.optString("phoneCallingCode").equalsIgnoreCase("null")
                                                    ? Utils.getCountryPhoneCode(MyHealthProfileDetailEditPage.this)
                                                    : Utils.removeWhitespace(contactNumber.optString("phoneCallingCode")));

                                        }else if(contactNumber.optString("title").equalsIgnoreCase("Mobile")){
                                            editTextMobileNo.setText(Utils.removeWhitespace(contactNumber.optString("number")));
                                            editTextMobileCode.setText(contactNumber.optString("phoneCallingCode") == null
                                                    || contactNumber.optString("phoneCallingCode").length() == 0
                                                    || contactNumber.optString("phoneCallingCode").equalsIgnoreCase("null")
                                                    ? Utils.getCountryPhoneCode(MyHealthProfileDetailEditPage.this)
                                                    : Utils.removeWhitespace(contactNumber.optString("phoneCallingCode")));

                                        }else if(contactNumber.optString("title").equalsIgnoreCase("Office Phone")){
                                            editTextOfficePhoneNo.setText(Utils.removeWhitespace(contactNumber.optString("number")));
                                            editTextOfficePhoneCode.setText(contactNumber.optString("phoneCallingCode") == null
                                                    || contactNumber.optString("phoneCallingCode").length() == 0
                                                    || contactNumber.optString("phoneCallingCode").equalsIgnoreCase("null")
                                                    ? Utils.getCountryPhoneCode(MyHealthProfileDetailEditPage.this)
                                                    : Utils.removeWhitespace(contactNumber.optString("phoneCallingCode")));
                                        }
                                    }
                                }
                            }

                            // patient sits beside profileInfo in the response. A joining date,
                            // read as a long and formatted as dd/MM/yyyy, is shown read-only; the
                            // field is disabled only when the date is present.
                            JSONObject patient = responseFromLiveObj.getJSONObject("patient");

                            if(Utils.checkHasOrNull(patient,"joiningDate")){
                                editJoinDate.setText(Utils.getDateFormat(patient.getLong("joiningDate"),"dd/MM/yyyy"));
                                editJoinDate.setEnabled(false);
                            }

                            if(Utils.checkHasOrNull(patient,"medicalRecordNumber")){
                                editMedicalRecordNumber.setText(patient.optString("medicalRecordNumber"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "29Jun2015 responseFromLive " + liveResponse);
                parseResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String liveError) {

            }
        });
    }

    /**
     * Back goes through processOnBackground instead of closing at once, so an attachment upload in
     * progress prompts first.
     */
    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * The action bar's progress bar becomes progressViewLayout, which the avatar upload and the
     * save use. It is also handed to setProgressViewLayout, and the fetches take their progress
     * view from getProgressViewLayout. Only the back button has behaviour; the other callbacks are
     * empty.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_health_profile_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String s) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

        });
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchBackClicked() {

            }

            @Override
            public void searchInitialClicked() {

            }
        });
    }

    /**
     * Loads the country list with the token in the URL, and cached and live replies go through the
     * same parser. The country whose id equals AppPreference.getCountryId is shown. So whichever
     * of this fetch and the profile fetch sets dropCountry last decides the displayed country.
     */
    public void getCountryList() {
        String url = ApiConstant.GET_COUNTRIES + "&token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(MyHealthProfileDetailEditPage.this
                , url, false, getProgressViewLayout());
        Log.v("LOG", "08Dec2015  url " + url);
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                Log.v("LOG", "21Oct2015 responseFromCache " + cachedResponse);
                parseResponse(cachedResponse);
            }

            private void parseResponse(String jsonResponse) {
                try {
                    JSONObject responseFromLiveObj = new JSONObject(jsonResponse);
                    if (Utils.checkHasOrNull(responseFromLiveObj, "status")) {
                        if (responseFromLiveObj.optBoolean("status")) {
                            ArrayList<DropDownModel> list = new ArrayList<DropDownModel>();
                            JSONArray countryList = responseFromLiveObj.optJSONArray("countries");
                            // Each country becomes an item with its id as the object and its name
                            // as the text.
                            for(int i = 0;i< countryList.length();i++){
                                JSONObject item = countryList.getJSONObject(i);
                                DropDownModel model = new DropDownModel();
                                model.setObject(item.optString("id"));
                                if(item.optString("id").equalsIgnoreCase(AppPreference.getCountryId(MyHealthProfileDetailEditPage.this))){
                                    dropCountry.setText(item.optString("name"));
                                }
                                model.setText(item.optString("name"));
                                list.add(model);
                            }

                            // With no countries, the dropdown gets no item list and falls back to
                            // the "Country" placeholder, which validate rejects.
                            if(list.size()>0){
                                setValue(list);
                            }else{
                                dropCountry.setText("Country");
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Selecting an item shows only its name, and the id in the item's object is not stored
            // anywhere. Save posts the displayed name as countryName.
            void setValue(ArrayList<DropDownModel> list){
                dropCountry.setOnItemSelectedListener(MyHealthProfileDetailEditPage.this, list, new DropDownView.OnItemSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel object) {
                        dropCountry.setText(object.getText());
                    }
                });
            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "29Jun2015 responseFromLive " + liveResponse);
                parseResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String liveError) {

            }
        });
    }
}
