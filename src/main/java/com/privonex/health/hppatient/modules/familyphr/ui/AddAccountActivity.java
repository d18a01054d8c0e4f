/*
 * Creates a family member account from a form: first and last name, gender, relation (with a
 * free-text note when the relation is OTHER), date of birth, an optional profile picture, and a
 * terms checkbox. The form is then POSTed to the family-account endpoint for the current
 * organization. onCreate builds the action bar, binds the views and then wires the listeners. The
 * save button runs validate, which stops at the first failing check and otherwise calls
 * callAddAccount. A chosen picture goes through onActivityResult to uploadFile, whose response
 * fills attachmentId and profileIcon for the later POST. canSubmit is shared by both flows: it is
 * cleared while an upload or the POST runs and set again when they end.
 */
package com.privonex.health.hppatient.modules.familyphr.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.ErrorCodes;
import com.privonex.health.hppatient.appconstant.FieldErrors;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.dropdown.AppDropDownView;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingLineEditText;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.ChooseCameraOrGalleryDialog;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.dialog.WelcomeMsgDialog;
import com.privonex.health.hppatient.home.privacypolicy.ContinuousCarePrivacyPolicy;
import com.privonex.health.hppatient.managers.internet.FileUploadManager;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On success the screen finishes with RESULT_OK and an empty Intent, so the caller can tell a
 * created account from a plain back press, which finishes without setting a result.
 */
public class AddAccountActivity extends BaseActivity implements ErrorCodes, FieldErrors {

    CustomActionBar actionBar;
    AppDropDownView dropdownGender;
    AppDropDownView relationTypeDropdown;
    FloatingLineEditText editTextUserFirstName;
    FloatingLineEditText editTextUserLastName;
    FloatingLineEditText editTextUserDOB;

    CompoundCheckBox checkBox;

    RelativeLayout relDOB;
    FloatingLineEditText editOther;
    FloatingLineEditText editPassword;
    ImageView showPasswordImageView;
    CachedBoxImageView imageViewMainImage;
    RelativeLayout relativeLayout28;
    TextViewBase textViewPrivacyPolicy;
    LinkTypeText txtReadLink;
    /**
     * Set when the camera option is chosen and read back in onActivityResult for REQUEST_CAMERA;
     * if it is still null there, the camera result is ignored.
     */
    private File cameraFile;
    Activity activity;
    /**
     * Used as the target pattern in showDateDialog, where the picker's string is also parsed with
     * "dd-MM-yyyy", so the field always holds day-month-year text that validate can check with the
     * same pattern.
     */
    private final String DATE_FORMAT = "dd-MM-yyyy";
    /**
     * gender and relation hold the code part of a "label,code" resource entry, not the shown
     * label; validate rejects relation "NA". attachmentId and profileIcon stay empty unless an
     * upload succeeds, and are sent as they are either way.
     */
    String gender = "NA", relation = "NA", attachmentId = "", profileIcon = "";
    /**
     * Flipped by the eye icon; false matches the password input type set in setAction.
     */
    boolean isPasswordVisible = false;
    /**
     * Shared guard between the save button, the picture upload and the POST; while false, save
     * only shows a wait toast.
     */
    boolean canSubmit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so anonymous listeners can use the activity as a Context without qualifying this.
        activity = this;
        // setUpActionBar runs first because it sets progressViewLayout, which the network managers
        // receive later. init must run before setAction, since setAction uses the views that init
        // binds.
        setUpActionBar();
        init();
        setAction();
    }

    /**
     * Initialization
     */
    void init() {
        dropdownGender = (AppDropDownView) findViewById(R.id.dropdownGender);
        relationTypeDropdown = (AppDropDownView) findViewById(R.id.relationTypeDropdown);
        editTextUserDOB = (FloatingLineEditText) findViewById(R.id.editTextUserDOB);
        editTextUserFirstName = (FloatingLineEditText) findViewById(R.id.editTextUserFirstName);
        editTextUserLastName = (FloatingLineEditText) findViewById(R.id.editTextUserLastName);
        checkBox = (CompoundCheckBox) findViewById(R.id.terms_privacy_policy_checkbox);
        relDOB = (RelativeLayout) findViewById(R.id.relDOB);
        editOther = (FloatingLineEditText) findViewById(R.id.editOther);
        editPassword = (FloatingLineEditText) findViewById(R.id.editPassword);
        showPasswordImageView = (ImageView) findViewById(R.id.showPasswordImageView);
        imageViewMainImage = (CachedBoxImageView) findViewById(R.id.imageViewMainImage);
        relativeLayout28 = (RelativeLayout) findViewById(R.id.relativeLayout28);
        textViewPrivacyPolicy = (TextViewBase) findViewById(R.id.textViewPrivacyPolicy);
        txtReadLink = (LinkTypeText) findViewById(R.id.txtReadLink);

        // Loading and fallback images are configured before the first load, so the avatar box
        // shows a placeholder from the start. The same load call with the returned imageUrl is
        // repeated after an upload.
        imageViewMainImage.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewMainImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_sq_icon);
        imageViewMainImage.loadImageFromUrl("", 2);
        // The title extra passes the terms string to the policy screen, which opens on top of this
        // form.
        textViewPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ContinuousCarePrivacyPolicy.class);
                intent.putExtra("title", getString(R.string.termsecon));
                startActivity(intent);
            }
        });
    }

    /**
     * here all action set happen
     */
    void setAction() {
        // "NA" is passed for both fields so neither starts with a chosen value; the dropdown text
        // still shows the first entry's label, and the relation check in validate stays unmet
        // until a relation is picked.
        setGenderDropdown(dropdownGender, "NA");
        setRelationTypeDropdown(relationTypeDropdown, "NA");

        relDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        // The field starts masked; the eye icon below swaps between this password variation and a
        // non-password one so the typed text can be read.
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        showPasswordImageView.setImageResource(R.drawable.create_user_accnt_hide_password);
        showPasswordImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPasswordVisible = !isPasswordVisible;
                if (isPasswordVisible) {
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    showPasswordImageView.setImageResource(R.drawable.create_user_accnt_show_password);
                } else {
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPasswordImageView.setImageResource(R.drawable.create_user_accnt_hide_password);
                }
            }
        });

        imageViewMainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageChooseDialog();
            }
        });

        relativeLayout28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageChooseDialog();
            }
        });
        txtReadLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guideline dialog gets a transparent window background and full-width layout;
                // setLayout is applied after show so it affects the created window.
                WelcomeMsgDialog welcomeMsgDialog = new WelcomeMsgDialog(activity, getString(R.string.fa_add_guideline));
                welcomeMsgDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                welcomeMsgDialog.show();
                welcomeMsgDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
    }


    /**
     * Each entry of R.array.gender_code_fua is "label,code": split(",")[0] becomes the shown text
     * and [1] the stored object. For example, "Label,CODE" gives text Label and object CODE. With
     * gends "NA", gender ends as "NA" unless the last entry's label equals "NA" ignoring case,
     * since each pass of the loop sets it again.
     */
    void setGenderDropdown(final AppDropDownView dropdownGender, String gends) {
        final ArrayList<DropDownModel> dropDownMenuSatList = new ArrayList<DropDownModel>();
        final String[] genderEntries = getResources().getStringArray(R.array.gender_code_fua);
        // Null or empty input falls back to the first entry's code.
        if (gends == null || gends.length() == 0) {
            gender = genderEntries[0].split(",")[1];
        }
        for (int i = 0; i < genderEntries.length; i++) {
            DropDownModel genderOption = new DropDownModel();
            genderOption.setObject(genderEntries[i].split(",")[1]);
            genderOption.setText(genderEntries[i].split(",")[0]);
            if (gends != null || gends.length() != 0) {
                if (gends.equalsIgnoreCase(genderEntries[i].split(",")[0])) {
                    gender = genderEntries[i].split(",")[1];
                } else
                    gender = gends;
            }
            dropDownMenuSatList.add(genderOption);
        }
        // Always shows the first entry's label, whatever gends holds.
        dropdownGender.setText(genderEntries[0].split(",")[0]);
        dropdownGender.setOnItemSelectedListener(this, dropDownMenuSatList, new AppDropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel data) {
                // The shown text goes through Utils.getGender, while gender keeps the raw code
                // that callAddAccount upper-cases before sending.
                dropdownGender.setText(Utils.getGender(getApplicationContext(), data.getText()));
                gender = (String) data.getObject();
            }
        });
    }

    /**
     * Same "label,code" scheme as the gender dropdown, read from R.array.relation_type. The
     * selected code drives whether the OTHER note field is shown.
     */
    void setRelationTypeDropdown(final AppDropDownView relationTypeDropdown, String relations) {
        final ArrayList<DropDownModel> dropDownMenuSatList = new ArrayList<DropDownModel>();
        final String[] relationEntries = getResources().getStringArray(R.array.relation_type);
        if (relations == null || relations.length() == 0) {
            relation = relationEntries[0].split(",")[1];
        }
        for (int i = 0; i < relationEntries.length; i++) {
            DropDownModel relationOption = new DropDownModel();
            relationOption.setObject(relationEntries[i].split(",")[1]);
            relationOption.setText(relationEntries[i].split(",")[0]);
            if (relations != null || relations.length() != 0) {
                if (relations.equalsIgnoreCase(relationEntries[i].split(",")[0])) {
                    relation = relationEntries[i].split(",")[1];
                } else
                    relation = relations;
            }
            dropDownMenuSatList.add(relationOption);
        }
        relationTypeDropdown.setText(relationEntries[0].split(",")[0]);
        relationTypeDropdown.setOnItemSelectedListener(this, dropDownMenuSatList, new AppDropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel data) {
                relationTypeDropdown.setText(data.getText());
                relation = (String) data.getObject();
                // Only the OTHER code shows editOther, and validate requires it only in that case.
                // When hidden, its text is still sent as note.
                if (data.getObject().toString().equalsIgnoreCase("OTHER")) {
                    editOther.setVisibility(View.VISIBLE);
                } else {
                    editOther.setVisibility(View.GONE);
                }
            }
        });
    }

    void showDateDialog() {
        final DatePickerDialog dialog = new DatePickerDialog(activity, false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String noteText, String pickedDate) {
                // The text is set even for a future date; the error flag is only early feedback,
                // and validate repeats the same check before submitting.
                editTextUserDOB.setText(Utils.formatDate(pickedDate, DATE_FORMAT, "dd-MM-yyyy"));
                if (Utils.checkIsFutureDate(pickedDate, "dd-MM-yyyy")) {
                    editTextUserDOB.setValidateResult(false, getString(R.string.error_text_future_date));
                }
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Set Action Bar Initialization
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // The fourth icon slot is the save button; callAddAccount clears it while the request runs
        // and the failure handler puts it back.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {
                // Blocks a second submit while an upload or the POST is in progress.
                if (canSubmit) {
                    validate();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plswait), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onSearchButtonClick(String searchKeyword) {

            }
        });
        actionBar.setActionBarTitle(R.string.fa_add_account);

        // The progress view comes from the action bar and is given to the base class. It is also
        // handed to InternetManager and FileUploadManager, which receive it for their requests.
        progressViewLayout = actionBar.getProgressBar();
        super.setProgressViewLayout(progressViewLayout);
    }

    /**
     * validate form
     */
    void validate() {
        // Checks run in order: first name, last name, relation chosen, note when OTHER, DOB
        // present, DOB not in the future, terms ticked. Each failure returns at once, so only the
        // first problem is reported per tap.
        Utils.hideSoftKeyboard(this);
        if (editTextUserFirstName.getText().toString().length() == 0) {
            editTextUserFirstName.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }

        if (editTextUserLastName.getText().toString().length() == 0) {
            editTextUserLastName.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }

        if (relation.equalsIgnoreCase("NA")) {
            Utils.showToast(this, getResources().getString(R.string.fa_select_relationmissing));
            return;
        }
        if (relation.equalsIgnoreCase("OTHER")) {
            if (editOther.getText().toString().length() == 0) {
                editOther.setValidateResult(false, getResources().getString(R.string.fa_relationmissing));
                return;
            }
        }

        if (editTextUserDOB.getText().toString().length() == 0) {
            editTextUserDOB.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_Enter_dob));
            return;
        }
        if (editTextUserDOB.getText().toString().length() != 0) {
            if (Utils.checkIsFutureDate(editTextUserDOB.getText().toString(), "dd-MM-yyyy")) {
                editTextUserDOB.setValidateResult(false, getString(R.string.error_text_future_date));
                return;
            }
        }
        // The dialog only informs, because its buttons do nothing; the user has to tick the box
        // and tap save again.
        if (!checkBox.isChecked()) {
            showTermsPrivacyDialog();
            return;
        }
        // Cleared before the call so repeated taps cannot send a second request; only the failure
        // path sets it back, and success finishes the screen.
        canSubmit = false;
        callAddAccount();
    }

    private void callAddAccount() {

        // Hides the save icon for the duration of the request.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        // The organization UUID is appended directly to the endpoint constant.
        String url = ApiConstant.FAMILY_ACCOUNT + AppPreference.getOrganizationUUId(activity);
        // name and values are parallel arrays: entry k of name is the key for entry k of values,
        // so any field added or removed must change both at the same index.
        String[] name = {"firstName", "lastName", "relationshipType", "note", "gender", "dateOfBirth", "patientId", "organizationId", "isAgreedtoterms", "profileIcon", "attachmentId"};
        // relation and gender are upper-cased codes. isAgreedtoterms is fixed to "1" because
        // validate reaches this call only with the checkbox ticked. dateOfBirth is passed as the
        // field's text object rather than a String.
        Object[] values = {editTextUserFirstName.getText().toString(), editTextUserLastName.getText().toString(), relation.toUpperCase(), editOther.getText().toString(), gender.toUpperCase(), editTextUserDOB.getText(), AppPreference.getUserUUId(activity), AppPreference.getOrganizationUUId(activity), "1", profileIcon, attachmentId};
        Log.v(url, " 23Jan2015");
        // Logs each key with its value using the shared index k.
        for (int k = 0; k < name.length; k++)
            Log.v("LOG", "23Jan2015 Name " + name[k] + " VAlue " + values[k]);

        new InternetManager(url, false, progressViewLayout).getResponseCCAPIPOSTUpdated(getApplicationContext(), name, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                Log.v("LOG", "successResponse" + successResponse);
                Intent intent = new Intent();
                // RESULT_OK is set before finish so it reaches the caller's onActivityResult.
                setResult(RESULT_OK, intent);
                Utils.showToast(activity, getResources().getString(R.string.fa_account_success));
                finish();
            }

            @Override
            public void responseFailure(VolleyError error) {
                // Restoring canSubmit and the save icon lets the user correct the form and submit
                // again.
                canSubmit = true;
                actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
                Log.v("LOG", "failureResponse  123333" + error);
                JSONObject jsonObject;
                String json = null;
                try {
                    // A failure without a response body, or with a body that is not JSON, ends in
                    // the catch below with the generic error message. An errorCode not listed
                    // here shows no message.
                    json = new String(error.networkResponse.data);
                    jsonObject = new JSONObject(json);
                    if (Utils.checkHasOrNull(jsonObject, "errorCode")) {
                        // Only user_count_exceeded has its own message; the next four codes share
                        // the generic server error text.
                        if (jsonObject.getString("errorCode").equals("user_count_exceeded")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.fa_usercount_exceed), Toast.LENGTH_LONG).show();
                        } else if (jsonObject.getString("errorCode").equals("parameter_missing")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                        } else if (jsonObject.getString("errorCode").equals("internal_server_error")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                        } else if (jsonObject.getString("errorCode").equals("object_does_not_exist")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                        } else if (jsonObject.getString("errorCode").equals("invalid_state")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                        } else if (jsonObject.getString("errorCode").equals("validation_errors")) {
                            // Each fieldErrors entry is routed by fieldName. For example, entries
                            // for firstName and gender mark the first-name field and toast the
                            // gender message, because gender has no input field here.
                            if (Utils.checkHasOrNull(jsonObject, "fieldErrors")) {
                                JSONArray fieldErrors = jsonObject.getJSONArray("fieldErrors");
                                String msg = "", fieldName;
                                for (int k = 0; k < fieldErrors.length(); k++) {
                                    final JSONObject fieldErrorJson = fieldErrors.getJSONObject(k);
                                    msg = fieldErrorJson.getString("message");
                                    fieldName = fieldErrorJson.getString("fieldName");
                                    if (fieldName.equals("firstName")) {
                                        editTextUserFirstName.setValidateResult(false, msg);
                                    } else if (fieldName.equals("lastName")) {
                                        editTextUserLastName.setValidateResult(false, msg);
                                    } else if (fieldName.equals("dateOfBirth")) {
                                        editTextUserDOB.setValidateResult(false, msg);
                                    } else if (fieldName.equals("note")) {
                                        editOther.setValidateResult(false, msg);
                                    } else {
                                        Utils.showToast(activity, msg);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // missing or unparsable error body gets the generic error message
                    Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        // Supplies the layout the base class inflates, so the views found in init must exist in
        // it.
        return R.layout.activity_my_family_account_add_page;
    }

    private void showImageChooseDialog() {
        final ChooseCameraOrGalleryDialog dialog = new ChooseCameraOrGalleryDialog(this, new ChooseCameraOrGalleryDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void selectCamera() {
                // The file is created before the camera starts so onActivityResult knows where the
                // photo was written.
                cameraFile = Utils.createCameraFile(activity);
                Utils.startCameraIntent(AddAccountActivity.this, cameraFile);

            }

            @Override
            public void selectGalery() {
                Utils.showFileChooser(activity);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    protected String getActivityId() {
        return "AddAccountActivity";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1983: file picked from gallery, 1984: photo taken with camera
        if (requestCode == Utils.REQUEST_FILE_CHOOSER) {
            if (resultCode == RESULT_OK) {
                // Cleared right away so save is blocked while the path is resolved and the picture
                // uploads.
                canSubmit = false;
                Uri fileUri = data.getData();
                Log.d("Log", "10Jul2015 File Uri: " + fileUri.toString());
                // Get the File path from the Uri
                String path = null;
                try {
                    Log.d("Log", "10Jul2015 try 1 ");
                    // Four resolvers are tried in turn, each only while path is still null.
                    // Exceptions are logged and swallowed so the next resolver still runs.
                    path = Utils.getPath(AddAccountActivity.this, fileUri);
                    Log.d("Log", "10Jul2015 path 1: " + path);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("Log", "10Jul2015  URI Syntax Exception 1 ");
                }

                Log.d("Log", "10Jul2015 File Path 2: " + path);
                if (path == null) {
                    Log.d("Log", "10Jul2015 path == null ");
                    try {
                        path = Utils.getPath2(AddAccountActivity.this, fileUri);
                        Log.d("Log", "10Jul2015 File Path 3: " + path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("Log", "10Jul2015 URI Syntax Exception 2 ");
                    }
                }
                if (path == null) {
                    Log.d("Log", "10Jul2015 path == null ");
                    try {
                        path = Utils.getFilePathForN(AddAccountActivity.this, fileUri);
                        System.out.println(path + " 17092019");
                        Log.d("Log", "10Jul2015 File Path 3: " + path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("Log", "10Jul2015 URI Syntax Exception 2 ");
                    }
                }

                if (path == null) {
                    Log.d("Log", "10Jul2015 path == null ");
                    try {
                        path = Utils.getFilePathFromUri(AddAccountActivity.this, fileUri);
                        System.out.println(path + " 17092019");
                        Log.d("Log", "10Jul2015 File Path 4: " + path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("Log", "10Jul2015 URI Syntax Exception 4 ");
                    }
                }

                // If no resolver produced a path, canSubmit is restored and nothing is uploaded.
                if (path == null) {
                    canSubmit = true;
                    Utils.showToastWithDelay(this, getResources().getString(R.string.error_image_path_missing_));
                    return;
                }
                // Files whose getFileSize value is over 5000 are refused before upload, and
                // canSubmit is restored.
                if (Utils.getFileSize(path) > 5000L) {
                    canSubmit = true;
                    Utils.showToastWithDelay(activity, getResources().getString(R.string.attachment_should_not_exceed_size));
                    return;
                }
                // The timestamp is passed down unchanged to uploadFile.
                imageUpload(path, "GALLERY", "" + Utils.getCurrentDateInMilis());
            }
        } else if (requestCode == Utils.REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                File fileUri = cameraFile;
                if (fileUri == null) {
                    return;
                }
                // "" + fileUri gives the File's path string. canSubmit is only cleared after this
                // check, so both early returns leave it as it was.
                if (Utils.getFileSize("" + fileUri) > 5000L) {
                    Utils.showToast(activity, getResources().getString(R.string.attachment_should_not_exceed_size));
                    return;
                }
                canSubmit = false;
                imageUpload("" + fileUri, "CAMERA", "" + Utils.getCurrentDateInMilis());
            }


        }
        // Called for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the loading drawable, then goes through loadImageFromPath to uploadFile. The local
     * file is never shown; the avatar changes only when the server returns imageUrl.
     */
    private void imageUpload(String path, String from, String timeStamp) {
        imageViewMainImage.loadImageFromRes(R.drawable.loading);
        loadImageFromPath(path, from, timeStamp);
    }

    private void loadImageFromPath(String path, String from, String timeStamp) {
        uploadFile(path, from, timeStamp);
    }

    // ----------------------  handle upload images ------------------------------------------------------//
    private void uploadFile(final String filePath, final String from, final String timeStamp) {
        // Uploads to the avatar attachment endpoint. The response either succeeds with a JSON
        // string or fails with an exception.
        new FileUploadManager(this, filePath, ApiConstant.UPLOAD_ATTACHMENT_AVATAR, progressViewLayout).onFileUploadListener(new FileUploadManager.ResponseListener() {
            @Override
            public void responseSuccess(String resp) {
                Log.v("UPLOAD", "13Jul2015 responseSuccess " + resp);
                parseResp(resp);

            }

            private void parseResp(String resp) {
                JSONObject objLogin;
                try {
                    objLogin = new JSONObject(resp);
                    // Only a true status updates the stored ids. With a false or missing status,
                    // the avatar keeps the loading drawable and the earlier attachmentId and
                    // profileIcon stay in place.
                    if ((objLogin.has("status") && objLogin.optBoolean("status"))) {
                        if (objLogin.has("attachmentId"))
                            attachmentId = objLogin.optString("attachmentId");
                        if (objLogin.has("imageUrl")) {
                            profileIcon = objLogin.optString("imageUrl");
                            imageViewMainImage.loadImageFromUrl(profileIcon, 2);
                        }
                        // The camera photo is a file this screen created, so it is deleted after a
                        // successful upload; gallery files are left alone.
                        if (from.equalsIgnoreCase("CAMERA")) {
                            File fileCam = new File(filePath);
                            fileCam.delete();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether parsing succeeded or not, so a bad response still unblocks save.
                canSubmit = true;
            }

            @Override
            public void responseFailure(Exception errMessage) {
                Log.v("UPLOAD", "13Jul2015 responseFailure " + errMessage.toString());
                // On failure only the guard is restored; the avatar keeps the loading drawable and
                // the ids stay unchanged.
                canSubmit = true;
            }
        });
    }

    public void showTermsPrivacyDialog() {
        String headingMsg = getResources().getString(R.string.fa_add_termsconsent);
        String messageone = getResources().getString(R.string.fa_add_termsconsent_guideline);
        String messagetwo = "";
        String positiveBtnLabel = getResources().getString(R.string.signup_email_mobile_empty_dialog_buton_ok);
        int headingColor = getResources().getColor(R.color.app_label_color);
        int msgOneColor = getResources().getColor(R.color.app_label_color_secondary);
        int msgTwoColor = getResources().getColor(R.color.app_label_color);
        int btnColor = getResources().getColor(R.color.app_label_color);

        // FourViewCustomDialog takes four texts and four colors in the same order: heading, first
        // message, second message (empty here) and button label.
        String[] msg = {headingMsg, messageone, messagetwo, positiveBtnLabel};
        int[] color = {headingColor, msgOneColor, msgTwoColor, btnColor};

        final FourViewCustomDialog dialogRemoveNumber = new FourViewCustomDialog(this, msg, color, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }


            // Both callbacks are empty, so the dialog only explains that the terms must be
            // accepted; ticking the box is left to the user.
            @Override
            public void positiveClicked() {
            }
        });
        dialogRemoveNumber.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRemoveNumber.show();
    }
}
