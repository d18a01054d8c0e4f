/*
 * Collects the details for a new patient account, checks them on the device and against the
 * server, and posts them to the sign-up endpoint, opening the login screen once the account is
 * created. onCreate stores any organization id passed in the intent, binds the views and wires the
 * listeners, then fetches the organization's terms, introductory note and whether an identifier
 * with an image upload is asked for. When the email or mobile field loses focus, a format check
 * runs and then an availability request whose reply updates the shared flags emailFieldValid,
 * mobileFieldValid and fieldValid. The sign-up button runs validateText, which stops at the first
 * rule that fails and calls callSignUp only when every rule passes; canSubmit ignores further taps
 * until the server replies.
 */
package com.privonex.health.hppatient.home;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.dialog.SetCountryCode;
import com.privonex.health.hppatient.dialog.VerifyPhoneNumberDialog;
import com.privonex.health.hppatient.dialog.WelcomeMsgDialog;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.home.models.signup_models.UserSignup;
import com.privonex.health.hppatient.home.termsandconditions.ContinuousCareTermsAndConditions;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContinuousCareSignUpMoreField extends BaseActivity {
    CompoundCheckBox checkBox;
    LinkTypeText textViewPrivacyPolicy;
    RipplesButton signUpButton;
    FloatingEditText txtEmail, txtPassword, txtMobile, txtFirstName, txtLastName, txtDoB, editTextPhoneCode;
    LinkTypeText txtTermsLink;
    RelativeLayout timeTopLayoutDoB, reloverLay, layTermsNote;
    TextViewBase txtTermsNote;
    DropDownView dropdownGender;
    ImageView showPasswordImageView;
    SmallTextView infoAvoidZero;
    /**
     * Tracks whether the password is shown as plain text; the eye icon flips it on each tap, and
     * it starts hidden.
     */
    boolean isPasswordVisible = false;
    /**
     * canSubmit is cleared just before a sign-up request and set again when a reply or error
     * arrives, so a second tap in between does nothing. The server checks keep fieldValid equal to
     * mobileFieldValid AND emailFieldValid; each of the three starts true, so an untouched field
     * never blocks sign-up.
     */
    boolean canSubmit = true, fieldValid = true, mobileFieldValid = true, emailFieldValid = true;
    View progressViewLayout;

    FileUploadView fileUploadView;
    FloatingMultiLineEditTextExt editTextIdentifier;
    /**
     * gender holds the code half of the chosen gender entry, not its label. attachmentId is
     * rebuilt as a comma-joined id list on each callSignUp. message holds the first-name error
     * taken from the latest failed sign-up reply.
     */
    String gender, attachmentId = "", message;
    /**
     * Download URL of the last attached image, sent as identificationImage; it is cleared when
     * there are no attachments.
     */
    String identificationImage = "";
    /**
     * Organization id from the launching intent; it stays empty when the intent has none.
     */
    String id = "";
    /**
     * Terms text from the server, passed on to the terms screen; it stays null until a successful
     * load.
     */
    String TERMS_AND_CONDITIONS = null;
    String patientIntroductoryNote = "";
    /**
     * Gates the privacy-policy link; it turns true only once the terms field arrives, and it is
     * set false again on a parse or network error.
     */
    boolean isTermsAndConditionLoaded = false;

    /**
     * The order matters: the action bar must exist first because it supplies progressViewLayout,
     * which every FetchCachedResponse here is given. The terms fetch runs last because its reply
     * writes into views that init looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreference.setIdentification(this, 2);
        setUpActionBar();
        getExtras(getIntent());
        init();
        setAction();
        getTermsAndConditionForOrganization();
    }

    private void getExtras(Intent intent) {
        // The stored custom id is cleared before anything else, so an id saved by an earlier
        // launch does not carry into this one when the new intent has no id.
        AppPreference.setCustomAppID("", getApplicationContext());
        if (intent != null && intent.getExtras() != null) {
            String idValue = intent.getExtras().getString("id");
            // Only a non-empty id is kept. The availability checks read it back from AppPreference
            // and fall back to a fixed organization id when it is empty.
            if (idValue != null && !idValue.equals("")) {
                this.id = idValue;
                AppPreference.setCustomAppID(id, getApplicationContext());
            }
        }
    }

    private void init() {
        checkBox = (CompoundCheckBox) findViewById(R.id.terms_privacy_policy_checkbox);
        textViewPrivacyPolicy = (LinkTypeText) findViewById(R.id.textViewPrivacyPolicy);
        signUpButton = (RipplesButton) findViewById(R.id.signUpButton);
        txtEmail = (FloatingEditText) findViewById(R.id.txtEmail);
        editTextPhoneCode = (FloatingEditText) findViewById(R.id.editTextPhoneCode);
        txtPassword = (FloatingEditText) findViewById(R.id.txtPassword);
        txtMobile = (FloatingEditText) findViewById(R.id.txtMobile);
        txtFirstName = (FloatingEditText) findViewById(R.id.txtFirstName);
        txtLastName = (FloatingEditText) findViewById(R.id.txtLastName);
        txtTermsLink = (LinkTypeText) findViewById(R.id.txtTermsLink);
        txtDoB = (FloatingEditText) findViewById(R.id.txtDoB);
        timeTopLayoutDoB = (RelativeLayout) findViewById(R.id.timeTopLayoutDoB);
        dropdownGender = (DropDownView) findViewById(R.id.dropdownGender);

        reloverLay = (RelativeLayout) findViewById(R.id.reloverLay);

        showPasswordImageView = (ImageView) findViewById(R.id.showPasswordImageView);

        layTermsNote = (RelativeLayout) findViewById(R.id.layTermsNote);
        txtTermsNote = (TextViewBase) findViewById(R.id.txtTermsNote);

        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        editTextIdentifier = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextIdentifier);

        // An empty value makes setGenderDropdown preselect the first gender entry, so gender is
        // never left unset before sign-up.
        setGenderDropdown(dropdownGender, "");
        // Fills the calling-code field, for example "+44". Later requests drop its first character
        // with substring(1), so this field is expected to start with "+".
        editTextPhoneCode.setText(Utils.getCountryPhoneCode(ContinuousCareSignUpMoreField.this).trim());
        infoAvoidZero = (SmallTextView) findViewById(R.id.info_avoid_zero);
        // The hint about leading zeros is shown or hidden by the mobile checks below, depending on
        // whether the number passes.
        infoAvoidZero.setTextColor(getResources().getColor(R.color.app_label_color));
    }

    private void setAction() {
        reloverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeDialog();
            }
        });
        showPasswordImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selection is saved first because changing the input type can move the
                // cursor; it is put back once the mode has switched.
                int start = txtPassword.getSelectionStart();
                int end = txtPassword.getSelectionEnd();
                isPasswordVisible = !isPasswordVisible;
                if (isPasswordVisible) {
                    //Make password visible
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPasswordImageView.setImageResource(R.drawable.create_user_accnt_show_password);
                    // Changing the input type can replace the field's typeface, so the app font is
                    // loaded from assets and applied again after each switch.
                    Typeface currentTypeFace = Typeface.createFromAsset(getAssets(), getString(R.string.app_font_path));
                    txtPassword.setTypeface(currentTypeFace, Typeface.NORMAL);
                } else {
                    //Hide password
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPasswordImageView.setImageResource(R.drawable.create_user_accnt_hide_password);
                    Typeface currentTypeFace = Typeface.createFromAsset(getAssets(), getString(R.string.app_font_path));
                    txtPassword.setTypeface(currentTypeFace, Typeface.NORMAL);
                }
                txtPassword.setSelection(start, end);

            }
        });
        timeTopLayoutDoB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker's time value is in dd-MM-yyyy form, which is why the future-date
                // check parses it with that pattern. The field shows the date as dd MMM yyyy (for
                // example 05-03-1990 becomes 05 Mar 1990), and validateText and callSignUp parse
                // it back from that form.
                DatePickerDialog dialog = new DatePickerDialog(ContinuousCareSignUpMoreField.this, false, new DatePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String displayTime, String time) {
                        txtDoB.setText(Utils.formatDate(time, "dd MMM yyyy", "dd-MM-yyyy")); // Set text to edittext
                        // A future date is marked invalid on the field right away, but the text is
                        // still kept, so validateText checks it again on submit.
                        if (Utils.checkIsFutureDate(time, "dd-MM-yyyy")) {
                            txtDoB.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
            }
        });

        signUpButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a request is in flight, canSubmit is false and the tap is ignored without
                // any message. While the static upload flag says submitting must wait, the user
                // gets a please-wait toast instead.
                if (canSubmit) {
                    if (FileUploadView.getcanSubmit()) {
                        validateText();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.plswait), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        txtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only losing focus starts the check, so typing does not send a server request on
                // every keystroke.
                if (!hasFocus) {
                    isMobileValid();
                }
            }
        });
        txtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit brings the leading-zero hint back; a failed format or availability
                // check hides it again.
                infoAvoidZero.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    isEmailValid();
                }
            }
        });
        textViewPrivacyPolicy.setOnClickListener(new LinkTypeText.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The terms screen needs TERMS_AND_CONDITIONS. Until the fetch has filled it in,
                // the link only shows a loading toast.
                if (isTermsAndConditionLoaded) {
                    callPrivacyPolicy();
                } else {
                    Utils.showToast(ContinuousCareSignUpMoreField.this, getString(R.string.action_please_wait_loading));
                }
            }
        });
    }

    /**
     * Validate the sign-up fields and submit them
     */
    private void validateText() {
        // Rules are checked in a fixed order and only the first failure is reported: at least one
        // of email and mobile, email format, mobile format, password present and at least 8
        // characters, first name, last name, a date of birth not in the future (checked only if
        // one was entered), terms accepted, then the server checks. For example, a 6-character
        // password stops at the length error, even when the names are empty.
        Utils.hideSoftKeyboard(this);
        if (Utils.textIsEmpty(txtEmail) && Utils.textIsEmpty(txtMobile)) {
            showDialogEmptyEmailAndMobile();
        } else if (!Utils.textIsEmpty(txtEmail) && !Utils.isValidMail(txtEmail.getText().toString().trim())) {
            txtEmail.setValidateResult(false, getResources().getString(R.string.error_text_email_error));
        } else {
            // A mobile number that fails the format check returns early after marking the field
            // and hiding the zero hint. A number that passes falls through to the password rules.
            if (!Utils.textIsEmpty(txtMobile)) {
                if (!Utils.validatePhoneNumber(txtMobile.toString().trim())) {
                    txtMobile.setValidateResult(false, getString(R.string.error_text_mobile_error_length));
                    infoAvoidZero.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    if (txtMobile.isVerified()) {
                        infoAvoidZero.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (txtPassword.toString().trim().isEmpty()) {
                txtPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));
            } else if (txtPassword.toString().trim().length() < 8) {
                txtPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_length));
            } else if (txtFirstName.toString().trim().isEmpty()) {
                txtFirstName.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_Enter_a_first_name));
            } else if (txtLastName.toString().trim().isEmpty()) {
                txtLastName.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_Enter_a_lastt_name));
            } else if (!txtDoB.toString().trim().isEmpty()) {
                if (Utils.checkIsFutureDate(txtDoB.toString().trim(), "dd MMM yyyy")) {
                    txtDoB.setValidateResult(false, getResources().getString(R.string.signup_error_text_future_date));
                } else if (!checkBox.isChecked()) {
                    showTermsPrivacyDialog();
                } else if (!fieldValid) {
                    txtMobile.clearFocus();
                    txtEmail.clearFocus();
                } else {
                    // canSubmit is cleared before the request so repeated taps cannot send a
                    // duplicate sign-up; the reply or error callbacks in callSignUp set it back to
                    // true.
                    canSubmit = false;
                    Log.d("LOG", "BuildConfig.groupType 1");
                    callSignUp();
                }
            } else if (!checkBox.isChecked()) {
                showTermsPrivacyDialog();
            } else if (!fieldValid) {
                txtMobile.clearFocus();
                txtEmail.clearFocus();

            } else {
                canSubmit = false;
                Log.d("LOG", "BuildConfig.groupType 1");
                callSignUp();
            }
        }
    }

    private void showVerifyPhoneNumberOrMailDialog() {
        // The mobile branch is tested first, so whenever a mobile number is present the dialog
        // uses the MOBILE wording, with or without an email.
        if (!Utils.textIsEmpty(txtMobile)) {
            showVerifyPhoneNumberDialog(VerificationType.MOBILE);
        } else if (!Utils.textIsEmpty(txtEmail) && !Utils.textIsEmpty(txtMobile)) {
            showVerifyPhoneNumberDialog(VerificationType.MOBILE_AND_EMAIL);
        } else if (!Utils.textIsEmpty(txtEmail)) {
            showVerifyPhoneNumberDialog(VerificationType.EMAIL);
        }
    }

    private void showVerifyPhoneNumberDialog(final VerificationType verificationType) {
        // Only EMAIL uses the email title, message and edit label; every other type shows the
        // calling code and mobile number. The four texts and four colours are passed in matching
        // order to the dialog.
        String dialogTitle = verificationType == VerificationType.EMAIL ? getResources().getString(R.string.signup_verify_phone_email) : getResources().getString(R.string.signup_verify_phone_number);
        String dialogMessage = verificationType == VerificationType.EMAIL ? getResources().getString(R.string.signup_verification_code_send) + " " + txtEmail.getText().toString().trim() : getResources().getString(R.string.signup_verification_code_send) + editTextPhoneCode.getText().toString().trim() + " " + txtMobile.getText().toString().trim();
        String editLabel = verificationType == VerificationType.EMAIL ? getResources().getString(R.string.signup_edit_email) : getResources().getString(R.string.signup_edit_number);

        String[] dialogTexts = new String[]{dialogTitle, dialogMessage, editLabel, getResources().getString(R.string.signup_verification_ok)};
        int[] color = new int[]{getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary), getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color),};
        VerifyPhoneNumberDialog dialog = new VerifyPhoneNumberDialog(ContinuousCareSignUpMoreField.this, dialogTexts, color,
                new VerifyPhoneNumberDialog.OnBttonClickListener() {

                    @Override
                    public void positiveClicked() {
                        // Confirming goes straight to the sign-up request. The edit choice sets
                        // canSubmit back to true and moves focus to the field being verified, so
                        // the user can correct it and submit again.
                        callSignUp();
                    }

                    @Override
                    public void negativeClicked() {
                        canSubmit = true;
                        requestFocusOnEditText(verificationType);
                    }
                });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    private void callSignUp() {
        // Rebuild the attachment id list from scratch on every attempt
        attachmentId = "";
        // Ids are joined with a trailing comma that is then removed, for example ids 12 and 15
        // give "12,15," and then "12,15". identificationImage ends up holding the URL of the last
        // image in the list.
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            attachmentId += model.getAttachmentId() + ",";
            identificationImage = model.getDownloadURL();
        }
        if (attachmentId.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        // With no attachments the image URL is cleared. A list that is exactly "1" is also treated
        // as empty, so both cases send "0" as identificationResourceId.
        if (attachmentId.length() == 0) {
            identificationImage = "";
        } else if (attachmentId.equals("1")) {
            attachmentId = "";
        }
        trackWithProperties(AnalyticsEvents.EVENT_SIGN_UP_BUTTON_CLICKED).put(AnalyticsProperties.PROPERTY_USERNAME, txtEmail.getText().toString().trim()).track();
        FetchCachedResponse completeSignUpResponse = new FetchCachedResponse(ContinuousCareSignUpMoreField.this, ApiConstant.SIGNUPV2, false, progressViewLayout);
        // postKey and postValue are parallel arrays: the value at each index is sent under the key
        // at the same index, so both must be changed together.
        String[] postKey = new String[]{"firstName", "lastName", "username", "password", "dob", "gender", "deviceType", "deviceId", "phone", "phoneCallingCode", "appVersion", "identificationNumber", "identificationImage", "identificationResourceId"};


        String[] postValue = new String[]{
                txtFirstName.getText().toString().trim(),
                txtLastName.getText().toString().trim(),
                txtEmail.getText().toString().trim(),
                txtPassword.getText().toString().trim(),
                (!Utils.textIsEmpty(txtDoB)) ? Utils.formatDate(txtDoB.getText().toString().trim(), "dd-MM-yyyy", "dd MMM yyyy") : "",
                gender,
                ApiConstant.DEVICE_TYPE,
                Utils.getDeviceID(this),
                txtMobile.getText().toString().trim(),
                editTextPhoneCode.getText().toString().trim().substring(1),
                Utils.getAppVersionName(this),
                editTextIdentifier.getText().toString(),
                identificationImage,
                attachmentId.length() == 0 ? "0" : attachmentId
        };


        completeSignUpResponse.hideTostInfo(true);


        completeSignUpResponse.postResponse(postKey, postValue, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "23Jan2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "23Jan2015 successResponse " + response);
                // canSubmit is set back to true before parsing, so a reply that cannot be parsed
                // still lets the user try again.
                canSubmit = true;
                message = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        // A failed reply can carry err as a plain string or as an object. A string
                        // is shown as a toast and ends handling, so the account model is not
                        // parsed. An object is searched for entries whose field is firstName; only
                        // that message is kept, and if several match the last one wins.
                        if (!jsonObject.optBoolean("status")) {
                            if (jsonObject.has("err")) {
                                JSONObject errorJsonObject = jsonObject.optJSONObject("err");
                                if (errorJsonObject == null) {
                                    Utils.showToast(ContinuousCareSignUpMoreField.this, jsonObject.optString("err"));
                                    return;
                                }
                                if (errorJsonObject.has("errors")) {
                                    JSONArray jsonArray = errorJsonObject.optJSONArray("errors");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject fieldError = jsonArray.getJSONObject(i);
                                        String field = fieldError.optString("field");
                                        if ("firstName".equalsIgnoreCase(field)) {
                                            message = fieldError.optString("message");
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException jo) {
                    jo.printStackTrace();
                }
                try {
                    // The whole reply is mapped to UserSignup; a mapping failure is only printed,
                    // and the screen stays as it is.
                    UserSignup model = AppController.getObjectMapper().readValue(response, UserSignup.class);
                    parseResponse(model);
                } catch (IOException jo) {
                    jo.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }

        });
    }

    private void parseResponse(UserSignup model) {
        // Sets canSubmit again on the path through the model. The false flag passed on is not read
        // by callMobileNoVerification.
        canSubmit = true;
        callMobileNoVerification(false, model);
    }

    private void callMobileNoVerification(boolean isMobileVerification, UserSignup model) {
        boolean status = model.getStatus();
        // On success the screen finishes and the login screen opens. On failure only a non-blank
        // first-name message from the reply is shown, on the first-name field; any other failure
        // shows nothing here.
        if (status) {
            Utils.showToast(ContinuousCareSignUpMoreField.this, getResources().getString(R.string.Account_created_successfully));
            finish();
            Intent intent = new Intent(ContinuousCareSignUpMoreField.this, LoginPageWithSingleField.class);
            startActivity(intent);
        } else {
            if (message != null && !message.trim().isEmpty()) {
                txtFirstName.setValidateResult(false, message);
            }
        }
    }

    /**
     * Change edittext focus
     */
    private void requestFocusOnEditText(VerificationType verificationType) {
        // EMAIL focuses the email field; MOBILE and MOBILE_AND_EMAIL both focus the mobile field.
        // The soft keyboard is then shown so the value can be edited at once.
        if (verificationType == VerificationType.EMAIL) {
            txtEmail.requestFocus();
        } else {
            txtMobile.requestFocus();
        }


        Utils.showSoftKey(this);
    }


    public void isMobileValid() {
        // Runs when the mobile field loses focus and after a new calling code is picked. An empty
        // number counts as valid, so fieldValid then just follows the email result. A badly formed
        // number shows an error but leaves the flags as they were. A well-formed number goes on to
        // the server availability check.
        if (!Utils.textIsEmpty(txtMobile)) {
            if (!Utils.validatePhoneNumber(txtMobile.toString().trim())) {
                txtMobile.setValidateResult(false, getString(R.string.error_text_mobile_error_length));
                infoAvoidZero.setVisibility(View.INVISIBLE);
            } else {
                if (txtMobile.isVerified()) {
                    txtMobile.setValidateResult(true, "");
                    infoAvoidZero.setVisibility(View.VISIBLE);
                }
                Log.v("LOG", "02Jul2015 chk isEmailValidAPI");
                isMobileValidAPI(false, false);
            }
        } else {
            mobileFieldValid = true;
            fieldValid = emailFieldValid;
        }
    }

    private void isMobileValidAPI(boolean fromCache, boolean showProgressBar) {
        // Falls back to a fixed organization id when no custom id was stored by getExtras.
        String organizationID = "9864";
        if (!AppPreference.getCustomAppID(ContinuousCareSignUpMoreField.this).equals("")) {
            organizationID = AppPreference.getCustomAppID(ContinuousCareSignUpMoreField.this);
        }
        // The query string is built from the trimmed number, the organization id and the calling
        // code without its leading "+", for example "+91" becomes "91". The number is appended
        // without encoding, unlike the email check.
        FetchCachedResponse response = new FetchCachedResponse(this, ApiConstant.IS_PHONE_AVAILABLE + txtMobile.getText().toString().trim() + "&organizationId=" + organizationID + "&phoneCallingCode=" + editTextPhoneCode.getText().toString().trim().substring(1), showProgressBar, progressViewLayout);
        response.hideTostInfo(true);
        response.getCachedResponse(fromCache, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "02Jul2015 responseFromCache " + response);

            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "12Mar2018 responseFromLive " + response);
                parseisMobileValidAPIResponse(response);
            }

            // A network error leaves every validity flag unchanged, so the last known result still
            // decides whether sign-up may go ahead.
            @Override
            public void responseFromLiveError(String error) {


            }
        });
    }

    /**
     * A true status marks the mobile number valid and sets fieldValid to the email result. A false
     * status marks both mobile and fieldValid false, and an error text is shown only when the
     * reply has err. A reply without status changes nothing.
     */
    private void parseisMobileValidAPIResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (txtMobile.isVerified()) {
                infoAvoidZero.setVisibility(View.VISIBLE);
            }
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    mobileFieldValid = true;
                    fieldValid = emailFieldValid;
                    txtMobile.setValidateResult(true, "");
                    infoAvoidZero.setVisibility(View.VISIBLE);

                } else {
                    mobileFieldValid = false;
                    fieldValid = false;
                    if (jsonObject.has("err")) {
                        txtMobile.setValidateResult(false, jsonObject.optString("err"));
                        infoAvoidZero.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (JSONException jo) {
            jo.printStackTrace();
        }

    }


    private void isEmailValid() {
        // An empty email counts as valid, so fieldValid then follows the mobile result. A badly
        // formed address only shows an error. A well-formed one is checked on the server.
        if (!Utils.textIsEmpty(txtEmail)) {
            if (!Utils.isValidMail(txtEmail.getText().toString().trim())) {
                txtEmail.setValidateResult(false, getResources().getString(R.string.error_text_email_error));
            } else {
                Log.v("LOG", "02Jul2015 chk isEmailValidAPI");
                isEmailValidAPI(false, false);
            }
        } else {
            emailFieldValid = true;
            fieldValid = mobileFieldValid;
        }
    }

    private void isEmailValidAPI(boolean fromCache, boolean showProgressBar) {
        String organizationID = "9864";
        if (!AppPreference.getCustomAppID(ContinuousCareSignUpMoreField.this).equals("")) {
            organizationID = AppPreference.getCustomAppID(ContinuousCareSignUpMoreField.this);
        }
        // The address is encoded with Uri.encode, so characters such as "@" and "+" reach the
        // server intact in the query string.
        FetchCachedResponse response = new FetchCachedResponse(this, ApiConstant.IS_EMAIL_VALID + Uri.encode(txtEmail.getText().toString().trim()) + "&organizationId=" + organizationID, showProgressBar, progressViewLayout);
        response.getCachedResponse(fromCache, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "02Jul2015 responseFromCache " + response);

            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "02Jul2015 responseFromLive " + response);
                parseisEmailValidAPIResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {


            }
        });
    }

    /**
     * Only a reply whose status is true and which carries isEmailValid changes anything. If it is
     * false, the address is marked as already in use, both flags drop to false, the password field
     * is emptied and a sign-up failure event is tracked. A true value sets fieldValid to the
     * mobile result.
     */
    private void parseisEmailValidAPIResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    if (!jsonObject.has("isEmailValid")) {
                        return;
                    }
                    if (jsonObject.optBoolean("isEmailValid")) {
                        emailFieldValid = true;
                        fieldValid = mobileFieldValid;
                    } else {
                        emailFieldValid = false;
                        fieldValid = false;
                        txtEmail.setValidateResult(false, getResources().getString(R.string.error_text_email_error_exists));
                        txtPassword.setText("");
                        trackWithProperties(AnalyticsEvents.EVENT_SIGN_UP_FAILURE).put(AnalyticsProperties.PROPERTY_REASON, getString(R.string.error_text_email_error_exists)).put(AnalyticsProperties.PROPERTY_USERNAME, txtEmail.getText().toString().trim()).track();
                    }
                }
            }
        } catch (JSONException jo) {
            jo.printStackTrace();
        }


    }

    /**
     * Shows a dialog asking for an email address or a mobile number
     */
    @SuppressWarnings("unused")
    public void showDialogEmptyEmailAndMobile() {
        // Shown when both email and mobile are empty. The cancel label is empty and both buttons
        // do nothing, so it only informs and validateText stops there.
        String dialogTitle = getResources().getString(R.string.signup_email_mobile_empty_dialog_title);
        String dialogMessage = getResources().getString(R.string.signup_email_mobile_empty_dialog_det);
        String cancelLabel = "";
        String okLabel = getResources().getString(R.string.signup_email_mobile_empty_dialog_buton_ok);
        String[] dialogTexts = new String[]{dialogTitle, dialogMessage, cancelLabel, okLabel};
        int[] color = new int[]{getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary), getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color),};
        FourViewCustomDialog dialog = new FourViewCustomDialog(this, dialogTexts, color,
                new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {
                        // for Ok
                    }

                    @Override
                    public void negativeClicked() {

                    }
                });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shows a dialog asking the user to accept the terms of use
     */
    @SuppressWarnings("unused")
    public void showTermsPrivacyDialog() {
        // Shown when the terms checkbox is not ticked at submit time; neither button does
        // anything, and the user must tick the box and tap sign-up again.
        String dialogTitle = getResources().getString(R.string.CC_signUp_terms_of_use);
        String dialogMessage = getResources().getString(R.string.CC_signUp_terms_of_use_dialog);
        String cancelLabel = "";
        String okLabel = getResources().getString(R.string.signup_email_mobile_empty_dialog_buton_ok);
        String[] dialogTexts = new String[]{dialogTitle, dialogMessage, cancelLabel, okLabel};
        int[] color = new int[]{getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary), getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color),};
        FourViewCustomDialog dialog = new FourViewCustomDialog(this, dialogTexts, color,
                new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {
                        // for Ok
                    }

                    @Override
                    public void negativeClicked() {

                    }
                });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Each entry of the gender_code array is "label,code": the part before the comma is shown, the
     * part after is stored in gender and sent to the server. With an empty value the first entry
     * is preselected. A value matching a label (ignoring case) selects that entry instead; if
     * several match, the last one wins.
     */
    void setGenderDropdown(DropDownView dropdownGender, String value) {
        ArrayList<DropDownModel> listCountryModel = new ArrayList<>();
        String array[] = getResources().getStringArray(R.array.gender_code);
        if (value == null || value.length() == 0) {
            gender = array[0].split(",")[1];
            dropdownGender.setText(array[0].split(",")[0]);
        }

        for (int i = 0; i < array.length; i++) {
            DropDownModel model = new DropDownModel();
            model.setObject(array[i].split(",")[1]);
            model.setText(array[i].split(",")[0]);
            if (value != null || value.length() != 0) {
                if (value.equalsIgnoreCase(array[i].split(",")[0])) {
                    gender = array[i].split(",")[1];
                    dropdownGender.setText(array[i].split(",")[0]);
                }
            }
            listCountryModel.add(model);
        }
        dropdownGender.setOnItemSelectedListener(this, listCountryModel, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // Each pick updates both the shown label and the code that callSignUp sends.
                dropdownGender.setText(model.getText());
                gender = (String) model.getObject();
            }
        });
    }

    private void showCodeDialog() {
        SetCountryCode dialog = new SetCountryCode(ContinuousCareSignUpMoreField.this, new SetCountryCode.OnBttonClickListener() {
            @Override
            public void positiveClicked(String date) {
                // The dialog returns the code without "+", and this line adds it back. The mobile
                // number is then checked again, because the availability query includes the
                // calling code.
                editTextPhoneCode.setText("+" + date);
                isMobileValid();
            }

            @Override
            public void negativeClicked() {

            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Name under which BaseActivity identifies this screen.
     */
    @Override
    protected String getActivityId() {
        return ContinuousCareSignUpMoreField.class.getSimpleName();
    }

    /**
     * Layout whose ids init looks up; a new view id must exist in this layout, or findViewById
     * returns null.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_cc_signup_more_field;
    }

    /**
     * Returns the action-bar progress view; it is null until setUpActionBar has run in onCreate.
     */
    public View getprogressViewLayout() {
        return progressViewLayout;
    }

    /**
     * Builds the action bar with a back icon and the create-account title, and keeps its progress
     * bar so that requests on this screen can show progress there. The back button takes the same
     * path as the hardware back key.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.login_signup_button_create_account);
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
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

            @Override
            public void onSearchButtonClick(String text) {

            }
        });
    }

    /**
     * Chooses the verification dialog's wording and which field gets focus when the user picks
     * edit.
     */
    private enum VerificationType {
        MOBILE, EMAIL, MOBILE_AND_EMAIL
    }

    /**
     * Reached only after the terms have loaded, so the extra carries the fetched terms text.
     */
    private void callPrivacyPolicy() {
        Intent intent = new Intent(ContinuousCareSignUpMoreField.this, ContinuousCareTermsAndConditions.class);
        intent.putExtra("TERMS_AND_CONDITIONS", TERMS_AND_CONDITIONS);
        startActivity(intent);
    }

    private void getTermsAndConditionForOrganization() {
        FetchCachedResponse getRegisterOrganisation = new FetchCachedResponse(ContinuousCareSignUpMoreField.this, ApiConstant.GETTERMSANDCONDITIONFORORGANIZATION, false, progressViewLayout);
        getRegisterOrganisation.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "02Jul2015 responseFromLive " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Nothing is applied unless status is true. Terms mark the link as ready. The
                    // introductory note needs the enabled flag to equal the string "1" and a value
                    // that Utils.checkHasOrNull accepts. The identifier field and upload view are
                    // shown only when includeIdentifierInRegistration equals "1"; otherwise they
                    // keep their layout visibility.
                    if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                        if (jsonObject.has("terms")) {
                            isTermsAndConditionLoaded = true;
                            TERMS_AND_CONDITIONS = jsonObject.optString("terms");
                        }
                        if (jsonObject.has("patientIntroductoryNoteEnabled") && jsonObject.optString("patientIntroductoryNoteEnabled").equals("1")) {
                            if (jsonObject.has("patientIntroductoryNote")) {
                                patientIntroductoryNote = jsonObject.optString("patientIntroductoryNote");
                                if (Utils.checkHasOrNull(jsonObject, "patientIntroductoryNote")) {
                                    txtTermsNote.setText(patientIntroductoryNote);
                                    layTermsNote.setVisibility(View.VISIBLE);
                                    // A note longer than 20 characters is shown at a fixed height,
                                    // with a link that opens the full text in a dialog. A shorter
                                    // note hides the link and keeps its natural height.
                                    if (patientIntroductoryNote.length() > 20) {
                                        txtTermsLink.setVisibility(View.VISIBLE);
                                        txtTermsNote.setHeight(120);
                                    } else {
                                        txtTermsLink.setVisibility(View.GONE);
                                    }
                                    txtTermsLink.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WelcomeMsgDialog dialog = new WelcomeMsgDialog(ContinuousCareSignUpMoreField.this, patientIntroductoryNote);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            dialog.show();
                                            // The layout is set after show(), so the dialog fills
                                            // the screen width and wraps its content height.
                                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        }
                                    });
                                }
                            }
                        }
                        if (jsonObject.has("includeIdentifierInRegistration") && jsonObject.optString("includeIdentifierInRegistration").equals("1")) {
                            fileUploadView.setVisibility(View.VISIBLE);
                            editTextIdentifier.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException jo) {
                    jo.printStackTrace();
                    isTermsAndConditionLoaded = false;
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                isTermsAndConditionLoaded = false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the image picker or camera are handed to the upload view, which handles the
        // attachment on its side.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    private void processOnBackground() {

        // While an image is still uploading, leaving asks for confirmation; only the positive
        // button closes the screen, and the negative one keeps the user here.
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(ContinuousCareSignUpMoreField.this, new FileUploadView.OnBttonClickListener() {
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

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same upload check as the action-bar back button.
        processOnBackground();
    }
}
