/*
 * Shows the signed-in user's email and phone number, and lets them change the phone number and
 * password or start an email change. onCreate builds the action bar, binds views, wires listeners
 * and fills the country-code dropdown. It then posts the auth token to GET_USER_INFO and fills the
 * email and phone labels and the pending-email notice from the reply. Email changes go through
 * ChangeEmailWithPasswordActivity, and an OK result reloads the account data. Phone and password
 * saves are checked on the device, then posted with the token. Only live replies are parsed;
 * cached replies are just logged and error callbacks do nothing.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.layout.RippleViewLayout3;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each screen element is a field bound once in init(), and the click, focus and network callbacks
 * below all read and toggle these same fields to swap between label mode and edit mode.
 */
public class MyAccountSettings extends BaseActivity {
    TextViewBase textViewEmailContent;
    FloatingEditText textViewEmailContentEditText;
    MediumTextView textViewEmailChange, textViewEmailChangeCancel, textViewEmailChangeSave;
    LinearLayout emailChangeBaseLayout, baseRelativeMobileNoLabel, mobileNoChangeBaseLayout;
    TextViewBase textViewMobileNoContent;
    DropDownView editTextPhoneCode;
    FloatingEditText editTextPhoneNo;
    MediumTextView textViewMobileNoChange, mobileNoChangeCancel, mobileNoChangeSave;
    FloatingEditText editTextOldPassword, editTextNewPassword, editTextRe_NewPassword;
    RippleViewLayout3 paperButtonMobileNoBase;
    CustomActionBar actionBar;
    View progressViewLayout;
    MediumTextViewSecondary textViewMobileNoLabel;
    MediumTextView textViewPasswordCancel, textViewPasswordSave;
    /**
     * The notice label and its container are shown together only when the server reports a pending
     * new email that differs from the current one; otherwise the container is set to GONE.
     */
    private TextViewBase lblEmailUpdatedInfo =null;
    private View lytEmailUpdatedInfo = null;
    /**
     * Passed to startActivityForResult when the email change screen opens, and matched in
     * onActivityResult so that only that screen's result triggers a reload.
     */
    private final int REQUEST_CHANGE_EMAIL = 617;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        setCountryCodeValues();
        getAccountSettings();
        Utils.hideSoftKeyboard(this);
        track(AnalyticsEvents.EVENT_ACCOUNT_SETTINGS_CLICKED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed email change leaves the labels as they are; only RESULT_OK for
        // REQUEST_CHANGE_EMAIL fetches fresh user info, so a new pending address can appear in the
        // notice.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHANGE_EMAIL){
            getAccountSettings();
        }
    }
    private void setAction(){
        // Email editing happens in a separate activity started for a result, not in the inline
        // edit views, so this handler never shows emailChangeBaseLayout.
        textViewEmailChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAccountSettings.this,ChangeEmailWithPasswordActivity.class);
                startActivityForResult(intent,REQUEST_CHANGE_EMAIL);
            }
        });
        // Returns the email block to label mode: hides the inline editor and its buttons, shows
        // the address and the change button again, and closes the keyboard. The typed text is not
        // cleared here.
        textViewEmailChangeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailChangeBaseLayout.setVisibility(View.GONE);
                textViewEmailContentEditText.setVisibility(View.GONE);
                textViewEmailContent.setVisibility(View.VISIBLE);
                textViewEmailChange.setVisibility(View.VISIBLE);
                Utils.hideSoftKeyboard(MyAccountSettings.this);
            }
        });
        textViewEmailChangeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEmail();
            }
        });
        // Switches the phone block to edit mode by showing the code dropdown row and the
        // save/cancel bar, hiding the current number and this button, and focusing the number
        // field.
        textViewMobileNoChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseRelativeMobileNoLabel.setVisibility(View.VISIBLE);
                mobileNoChangeBaseLayout.setVisibility(View.VISIBLE);
                textViewMobileNoChange.setVisibility(View.GONE);
                textViewMobileNoContent.setVisibility(View.GONE);
                editTextPhoneNo.setFocus();
            }
        });
        // Reverses the edit-mode toggle above and also empties the number field, so a reopened
        // editor starts blank.
        mobileNoChangeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseRelativeMobileNoLabel.setVisibility(View.GONE);
                mobileNoChangeBaseLayout.setVisibility(View.GONE);
                textViewMobileNoChange.setVisibility(View.VISIBLE);
                textViewMobileNoContent.setVisibility(View.VISIBLE);
                editTextPhoneNo.setText("");
                Utils.hideSoftKeyboard(MyAccountSettings.this);
            }
        });
        mobileNoChangeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePhoneNumber();
            }
        });
        // Nothing is sent unless validateUpdatePassword passes; that method also sets the error
        // marks on the fields.
        textViewPasswordSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateUpdatePassword()) {
                    updatePassword();
                }
            }
        });
        // Clears all three password fields but leaves any error marks set by earlier validation in
        // place.
        textViewPasswordCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextOldPassword.setText("");
                editTextNewPassword.setText("");
                editTextRe_NewPassword.setText("");
                Utils.hideSoftKeyboard(MyAccountSettings.this);
            }
        });
        // The old-password field has no checks of its own here; its empty and length checks run
        // from the new-password listener below, when focus moves into the new-password field.
        editTextOldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // On losing focus, the first failing check marks the new password: empty, shorter than 8
        // characters after trimming, or equal to the old one. For example, "abc1234" has 7
        // characters and gets the minimum-length error. On gaining focus, it checks the old
        // password instead, for emptiness and length only.
        editTextNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (editTextNewPassword.toString().trim().isEmpty()) {
                        editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));
                    } else if (editTextNewPassword.toString().trim().length() < 8) {
                        editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_Password_must_be_minimum_8));
                    } else if (editTextNewPassword.toString().trim().equals(editTextOldPassword.toString().trim())) {
                        editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_text_old_passwords_and_new_password_same));
                    }
                } else {
                    if (editTextOldPassword.toString().trim().isEmpty()) {
                        editTextOldPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));
                    } else if (editTextOldPassword.toString().trim().length() < 8) {
                        editTextOldPassword.setValidateResult(false, getResources().getString(R.string.error_Password_must_be_minimum_8));
                    }
                }
            }
        });
        // On losing focus, it checks the re-entered password for emptiness, then for a match with
        // the new password. If both pass but new equals old, the error goes on the new-password
        // field, not this one.
        editTextRe_NewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (editTextRe_NewPassword.toString().trim().isEmpty()) {
                        editTextRe_NewPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));
                    } else if (!editTextNewPassword.toString().trim().equals(editTextRe_NewPassword.toString().trim())) {
                        editTextRe_NewPassword.setValidateResult(false, getResources().getString(R.string.error_text_passwords_not_matching));
                    } else if (editTextNewPassword.toString().trim().equals(editTextOldPassword.toString().trim())) {
                        editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_text_old_passwords_and_new_password_same));
                    }
                }
            }
        });

    }

    /**
     * Each entry of the CountryCodes array becomes a DropDownModel whose object and display text
     * are the same string. The dropdown starts with Utils.getCountryPhoneCode for this device. A
     * selection keeps only the text before the first comma, so an entry "A,B" sets "A" and an
     * entry with no comma is used whole.
     */
    void setCountryCodeValues(){
        ArrayList<DropDownModel> items = new ArrayList<>();
        String[] values = getResources().getStringArray(R.array.CountryCodes);
        for (String value : values) {
            DropDownModel model = new DropDownModel();
            model.setObject(value);
            model.setText(value);
            items.add(model);
        }
        editTextPhoneCode.setText(Utils.getCountryPhoneCode(this));
        editTextPhoneCode.setOnItemSelectedListener(this, items, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // This text is what changePhoneNumber later sends as phoneCode, so it must hold
                // only the code part of the entry.
                editTextPhoneCode.setText(((String) model.getObject()).split(",")[0]);
            }
        });
    }
    /**
     * Pure view binding; the casts must match the widget types declared in the layout from
     * getLayoutResourceId, or the cast fails when the screen is created.
     */
    void init(){
        textViewEmailContent = (TextViewBase) findViewById(R.id.textViewEmailContent);
        textViewEmailContentEditText = (FloatingEditText) findViewById(R.id.textViewEmailContentEditText);
        textViewEmailChange = (MediumTextView) findViewById(R.id.textViewEmailChange);
        textViewEmailChangeCancel = (MediumTextView) findViewById(R.id.textViewEmailChangeCancel);
        textViewEmailChangeSave = (MediumTextView) findViewById(R.id.textViewEmailChangeSave);
        emailChangeBaseLayout = (LinearLayout) findViewById(R.id.emailChangeBaseLayout);
        paperButtonMobileNoBase = (RippleViewLayout3) findViewById(R.id.paperButtonMobileNoBase);
        textViewMobileNoLabel = (MediumTextViewSecondary) findViewById(R.id.textViewMobileNoLabel);
        textViewMobileNoContent = (TextViewBase) findViewById(R.id.textViewMobileNoContent);
        baseRelativeMobileNoLabel = (LinearLayout) findViewById(R.id.baseRelativeMobileNoLabel);
        editTextPhoneCode = (DropDownView) findViewById(R.id.editTextPhoneCode);
        editTextPhoneNo = (FloatingEditText) findViewById(R.id.editTextPhoneNo);
        mobileNoChangeBaseLayout = (LinearLayout) findViewById(R.id.mobileNoChangeBaseLayout);
        textViewMobileNoChange = (MediumTextView) findViewById(R.id.textViewMobileNoChange);
        mobileNoChangeCancel = (MediumTextView) findViewById(R.id.mobileNoChangeCancel);
        mobileNoChangeSave = (MediumTextView) findViewById(R.id.mobileNoChangeSave);
        lblEmailUpdatedInfo = (TextViewBase) findViewById(R.id.lblEmailUpdatedInfo);
        lytEmailUpdatedInfo = findViewById(R.id.lytEmailUpdatedInfo);


        editTextOldPassword = (FloatingEditText) findViewById(R.id.editTextOldPassword);
        editTextNewPassword = (FloatingEditText) findViewById(R.id.editTextNewPassword);
        editTextRe_NewPassword = (FloatingEditText) findViewById(R.id.editTextRe_NewPassword);
        textViewPasswordCancel = (MediumTextView) findViewById(R.id.textViewPasswordCancel);
        textViewPasswordSave = (MediumTextView) findViewById(R.id.textViewPasswordSave);
        // The phone change button starts hidden; in this class, only the phone cancel handler and
        // a successful phone save set it back to VISIBLE.
        textViewMobileNoChange.setVisibility(View.GONE);
    }

    /**
     * Posts only the auth token to GET_USER_INFO. The screen is filled only by a live reply,
     * because the cached-reply callback just logs it. Called on create, after an OK email change
     * result and after a successful phone change.
     */
    void getAccountSettings(){
        new FetchCachedResponse(this, ApiConstant.GET_USER_INFO, false,
                progressViewLayout).postResponse(new String[]{"token"}, new String[]{AppPreference.getAuthToken(this)}, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                Log.v("LOG", "09102015 successResponse " + successResponse);

            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "09102015 successResponse " + successResponse);
                parseApiResponse(successResponse);
            }

            private void parseApiResponse(String successResponse){
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    // The reply must carry status true and a userAuth object, and userAuth must
                    // contain user; if any part is missing, no view changes.
                    if(jsonObject.has("status") && jsonObject.optBoolean("status") && jsonObject.has("userAuth")){
                        JSONObject userAuth = jsonObject.getJSONObject("userAuth");
                        if(userAuth.has("user")){
                            JSONObject user = userAuth.getJSONObject("user");
                            String username = "";
                            // An address that is blank after trimming shows the not-set text in
                            // the small-label color and a set-email button label. Otherwise it
                            // shows the address in black with the change label. If the key fails
                            // Utils.checkHasOrNull, both views keep their earlier visibility and
                            // text.
                            if(Utils.checkHasOrNull(user,"username")) {
                                textViewEmailContent.setVisibility(View.VISIBLE);
                                textViewEmailChange.setVisibility(View.VISIBLE);
                                username = user.optString("username");
                                if (username.trim().isEmpty()) {
                                    textViewEmailContent.setText(R.string.account_settings_email_not_set);
                                    textViewEmailContent.setTextColor(Utils.getColor(MyAccountSettings.this, R.color.app_small_label_color));
                                    textViewEmailChange.setText(getString(R.string.my_account__setings_SET_EMAIL));
                                } else {
                                    textViewEmailContent.setText(username);
                                    textViewEmailContent.setTextColor(Utils.getColor(MyAccountSettings.this, R.color.app_label_black_color));
                                    textViewEmailChange.setText(getString(R.string.settings_update_change));
                                }
                            }

                            // username stays "" when the key is absent, so in that case any
                            // non-empty pending address shows the notice.
                            String updatedChangedNewEmail = "";
                            if(Utils.checkHasOrNull(user,"changeNewEmail")) {
                                updatedChangedNewEmail = user.optString("changeNewEmail");
                            }
                            if (!(updatedChangedNewEmail == null || updatedChangedNewEmail.length() == 0 || updatedChangedNewEmail.equalsIgnoreCase("null"))) {
                                if(updatedChangedNewEmail.equalsIgnoreCase(username)){
                                    // Pending email equals the current one, so there is nothing to show
                                    lytEmailUpdatedInfo.setVisibility(View.GONE);
                                }else{
                                    lytEmailUpdatedInfo.setVisibility(View.VISIBLE);
                                    lblEmailUpdatedInfo.setText(getEmailUpdatedInfo(updatedChangedNewEmail));
                                }
                            }else{
                                lytEmailUpdatedInfo.setVisibility(View.GONE);
                            }

                            // The calling code defaults to "" and is joined to the number with no
                            // separator; code "AB" and phone "123" display as "AB123". If phone
                            // fails the check, the label keeps its previous text.
                            String phoneCodeCountry = "";
                            if(Utils.checkHasOrNull(user,"phoneCallingCode")) {
                                phoneCodeCountry = user.optString("phoneCallingCode");
                            }
                            if(Utils.checkHasOrNull(user,"phone")) {
                                String phone = user.optString("phone");
                                textViewMobileNoContent.setText(phoneCodeCountry+phone);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A reply that isn't valid JSON is only printed, and the screen keeps whatever
                    // it showed before.
                    e.printStackTrace();
                }
            }
            @Override
            public void responseFromLiveError(String successResponse) {

            }
        });
    }

    /**
     * The address is trimmed and bolded, then put in place of "%1$s" in the info template with
     * TextUtils.replace, which keeps the bold span that a plain String.format would drop. Null or
     * blank input gives an empty SpannableString.
     */
    private SpannableString getEmailUpdatedInfo(String updatedChangedNewEmail) {
        if(updatedChangedNewEmail != null && !updatedChangedNewEmail.trim().isEmpty()) {
            updatedChangedNewEmail = updatedChangedNewEmail.trim();
            SpannableString ss = new SpannableString(updatedChangedNewEmail);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, updatedChangedNewEmail.length(),
                    0);
            CharSequence formatMsg = TextUtils.replace(getString(R.string.account_settings_update_email_address_info), new String[]{
                    "%1$s"}, new SpannableString[]{ss});
            return new SpannableString(formatMsg);
        }
        return new SpannableString("");
    }

    /**
     * Builds a new string with the character at pos swapped: "abc", 1, 'x' gives "axc". pos must
     * be in 0 to length-1, or substring throws StringIndexOutOfBoundsException.
     */
    public String replaceCharAt(String s, int pos, char c) {
        return s.substring(0,pos) + c + s.substring(pos+1);
    }
    /**
     * Checks for empty text first, then Utils.isValidMail, and marks the inline field on the first
     * failure. A valid address is posted to CHANGE_EMAIL with the token and organization id.
     */
    private void changeEmail(){
        if (Utils.textIsEmpty(textViewEmailContentEditText)) {
            textViewEmailContentEditText.setValidateResult(false, getResources().getString(R.string.error_text_email_error_empty));
        } else if (!Utils.isValidMail(textViewEmailContentEditText.getText().toString())) {
            textViewEmailContentEditText.setValidateResult(false, getResources().getString(R.string.error_text_email_error));
        } else {
            new FetchCachedResponse(this, ApiConstant.CHANGE_EMAIL, false,
                    progressViewLayout).postResponse(new String[]{"newEmail", "token", "organizationId"},
                    new String[]{textViewEmailContentEditText.getText().toString(), AppPreference.getAuthToken(this), AppPreference.getOrganizationId(this)}, new FetchCachedResponse.FindCachedResponse() {
                        @Override
                        public void responseFromCache(String successResponse) {
                            Log.v("LOG", "08102015 successResponse " + successResponse);
                        }

                        @Override
                        public void responseFromLive(String successResponse) {
                            Log.v("LOG", "08102015 successResponse " + successResponse);
                            parseApiResponse(successResponse);
                        }
                        private void parseApiResponse(String successResponse){
                            try {
                                JSONObject jsonObject = new JSONObject(successResponse);
                                // On success the dialog tells the user about the verification
                                // link, and the inline editor collapses and is cleared. The shown
                                // address isn't reloaded here, so the label still shows the old
                                // email.
                                if(jsonObject.has("status") && jsonObject.optBoolean("status")){
                                    showDialogVerificationLink();
                                    emailChangeBaseLayout.setVisibility(View.GONE);
                                    textViewEmailContentEditText.setVisibility(View.GONE);
                                    textViewEmailContent.setVisibility(View.VISIBLE);
                                    textViewEmailChange.setVisibility(View.VISIBLE);
                                    textViewEmailContentEditText.setText("");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void responseFromLiveError(String successResponse) {

                        }
                    });
        }
    }public void showDialogVerificationLink(){
        // The dialog takes four parallel entries: title, description, an empty third text and the
        // OK label, each with its color at the same index. Both button callbacks are empty, so
        // closing the dialog starts no further action in this class.
        String [] texts = {getResources().getString(R.string.settings_email_change_title),getResources().getString(R.string.settings_email_change_Desc),"",getResources().getString(R.string.settings_email_change_success_Ok)};
        int[] colors = {getResources().getColor(R.color.app_label_color),getResources().getColor(R.color.app_label_color_secondary),getResources().getColor(R.color.app_label_color),getResources().getColor(R.color.app_label_color)};
        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(MyAccountSettings.this, texts, colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {

            }
        });
        // The window background is made transparent so that only the dialog's own layout is
        // visible behind its content.
        fourViewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        fourViewCustomDialog.show();
    }
    /**
     * Checks for an empty field, then runs Utils.validatePhoneNumber, marking the number field on
     * the first failure. A valid number is sent as the dropdown's code text plus the typed digits,
     * with the token and organization id.
     */
    private void changePhoneNumber(){
        if (Utils.textIsEmpty(editTextPhoneNo)) {
            editTextPhoneNo.setValidateResult(false, getResources().getString(R.string.error_age_text_empty));
        } else if (!Utils.validatePhoneNumber(editTextPhoneNo.getText().toString())) {
            editTextPhoneNo.setValidateResult(false, getString(R.string.error_text_mobile_error_length));
        } else {
            Utils.hideSoftKeyboard(this);
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.CHANGE_PHONE, false,
                    progressViewLayout);
            String[] name = new String[]{"phoneCode", "phone", "token", "organizationId"};
            String[] value = new String[]{editTextPhoneCode.getText(), editTextPhoneNo.getText().toString(), AppPreference.getAuthToken(this),
                    AppPreference.getOrganizationId(this)};
            // Only the parameter names are logged, not their values.
            for (int i = 0; i < name.length; i++) {
                Log.v("LOG", "08102015 Name " + name[i]);
            }
            fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String successResponse) {
                    Log.v("LOG", "08102015 successResponse " + successResponse);
                }

                @Override
                public void responseFromLive(String successResponse) {
                    Log.v("LOG", "08102015 successResponse " + successResponse);
                    parseApiResponse(successResponse);
                }
                private void parseApiResponse(String successResponse){
                    try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        // On success it shows a toast, collapses the phone editor back to label
                        // mode and clears the field. It then refetches user info so the label
                        // shows the number the server now holds instead of the typed text.
                        if(jsonObject.has("status") && jsonObject.optBoolean("status")){
                            Utils.showToast(MyAccountSettings.this, getString(R.string.settings_phone_no_change_success));
                            baseRelativeMobileNoLabel.setVisibility(View.GONE);
                            mobileNoChangeBaseLayout.setVisibility(View.GONE);
                            textViewMobileNoChange.setVisibility(View.VISIBLE);
                            textViewMobileNoContent.setVisibility(View.VISIBLE);
                            editTextPhoneNo.setText("");
                            getAccountSettings();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFromLiveError(String successResponse) {

                }

            });
        }
    }

    /**
     * Error marks are reset on all three fields first, so marks left by the focus listeners don't
     * remain. The else-if chain stops at the first failure, so at most one field is flagged per
     * tap, in this order: old empty, new empty, new under 8 characters, re-entry empty, mismatch,
     * new same as old. Unlike the focus listener, the old password's length is not checked.
     * Example: new "newpass1" and re-entry "newpass2" flag a mismatch on the re-entry field.
     */
    private boolean validateUpdatePassword() {
        editTextOldPassword.setValidateResult(true, "");
        editTextNewPassword.setValidateResult(true, "");
        editTextRe_NewPassword.setValidateResult(true, "");
        boolean validateOldPassword = true;
        boolean validateNewPassword = true;
        boolean validateRePassword = true;
        boolean isPasswordNotSame = true;
        boolean isOldAndLogInPasswordDifferent = true;
        if (editTextOldPassword.toString().trim().isEmpty()) {
            editTextOldPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));
            validateOldPassword = false;
        } else if (editTextNewPassword.toString().trim().isEmpty()) {
            editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));
            validateNewPassword = false;
        } else if (editTextNewPassword.toString().trim().length() < 8) {
            editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_Password_must_be_minimum_8));
            validateNewPassword = false;
        } else if (editTextRe_NewPassword.toString().trim().isEmpty()) {
            editTextRe_NewPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));
            validateRePassword = false;
        } else if (!editTextNewPassword.toString().trim().equals(editTextRe_NewPassword.toString().trim())) {
            editTextRe_NewPassword.setValidateResult(false, getResources().getString(R.string.error_text_passwords_not_matching));
            isPasswordNotSame = false;
        } else if (editTextNewPassword.toString().trim().equals(editTextOldPassword.toString().trim())) {
            editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_text_old_passwords_and_new_password_same));
            isOldAndLogInPasswordDifferent = false;
        }
        // At most one flag can be false, so this is true exactly when no branch above matched.
        return validateOldPassword && validateNewPassword && validateRePassword && isPasswordNotSame && isOldAndLogInPasswordDifferent;
    }

    /**
     * Sends the trimmed current and new passwords with the token to UPDATE_PASSWORD_USING_TOKEN.
     * Trimming here matches the trimmed values that validation checked.
     */
    private void updatePassword() {
        Utils.hideSoftKeyboard(this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(MyAccountSettings.this,
                ApiConstant.UPDATE_PASSWORD_USING_TOKEN, false, progressViewLayout);
        String[] name = new String[]{"currentPassword", "newPassword", "token"};
        String[] value = new String[]{editTextOldPassword.toString().trim(), editTextNewPassword.toString().trim(),
                AppPreference.getAuthToken(MyAccountSettings.this),};
        for (int i = 0; i < name.length; i++) {
            Log.v("LOG", "08102015 Name " + name[i]);
        }
        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                Log.v("LOG", "08102015 successResponse " + successResponse);
            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "08102015 successResponse " + successResponse);
                parseApiResponse(successResponse);
            }

            private void parseApiResponse(String successResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    // On success signout from BaseActivity runs before the fields are cleared;
                    // only a status true reply triggers it, and a false status leaves the user
                    // signed in with the fields filled.
                    if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                        signout(1901);
                        editTextOldPassword.setText("");
                        editTextNewPassword.setText("");
                        editTextRe_NewPassword.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String successResponse) {

            }
        });
    }
    /**
     * Must run before any request, because it supplies progressViewLayout, the action bar's
     * progress view, which every FetchCachedResponse call in this class receives.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // Only the first icon slot gets a drawable (the back icon); the other three are passed 0.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.account_settings_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Back closes the screen without a result, so whatever started it gets no data
                // back.
                MyAccountSettings.this.finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
                // The menu item button shows a fixed message and changes no state.
                Utils.showToast(MyAccountSettings.this,"Email verification pending");
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String searchKey) {

            }
        });
        // Both search callbacks are empty, so search clicks do nothing on this screen.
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
    protected String getActivityId() {
        // The fixed identifier this screen reports to BaseActivity.
        return "MyAccountSettings";
    }

    @Override
    protected int getLayoutResourceId() {
        // The layout resource this activity reports to BaseActivity; it must contain every id that
        // init() looks up.
        return R.layout.activity_my_account_settings_list_ui;
    }
}
