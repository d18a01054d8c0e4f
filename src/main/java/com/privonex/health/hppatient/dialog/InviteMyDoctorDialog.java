/*
 * Shows a dialog where the patient enters a doctor's name, email and phone number, with a
 * country-code drop-down, and sends an invitation. onCreate builds the layout and wires the
 * buttons through init. The OK button runs validateText, which stops at the first bad field and
 * otherwise calls callInviteDr to send the request through DoAction. The canSubmit flag is shared
 * by these steps so that further taps are ignored while a request is outstanding. The DoAction
 * callbacks reset the flag, and only a successful invite reports positiveClicked and closes the
 * dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.mydoctor.doaction.DoAction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteMyDoctorDialog extends Dialog implements JSONConstant {
    FloatingEditText viewTextDrName, viewTextEmailId, viewTextPhoneNum;
    DropDownView editTextMobileCode;
    DialogOkCancelTextView buttonCancel, buttonOk;
    OnBttonClickListener onBttonClickListener;
    BaseActivity activity;
    /**
     * Starts true. It is cleared just before the request is sent and set back to true by
     * inviteSuccess or inviteFail, so the OK button does nothing while an invitation is in flight.
     */
    boolean canSubmit = true;

    public InviteMyDoctorDialog(BaseActivity activity, OnBttonClickListener onBttonClickListener) {
        super(activity);

        this.onBttonClickListener = onBttonClickListener;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the framework rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// Hide default title bar
        setContentView(R.layout.dialog_invte_my_doctor_ui);
        setCancelable(true);
        init();

    }

    private void init() {
        editTextMobileCode = (DropDownView) findViewById(R.id.editTextMobileCode);
        setCountryCodeValues(editTextMobileCode);


        viewTextPhoneNum = (FloatingEditText) findViewById(R.id.viewTextPhoneNum);
        viewTextEmailId = (FloatingEditText) findViewById(R.id.viewTextEmailId);
        viewTextDrName = (FloatingEditText) findViewById(R.id.viewTextDrName);

        //~~~~~~~~~~ button click handler ~~~~~~~~~~

        buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);

        // Cancel reports negativeClicked to the listener and then closes the dialog without
        // sending anything.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBttonClickListener.negativeClicked();
                dismiss();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit)
                    validateText();

            }
        });
    }

    /**
     * Builds one drop-down item per entry of the CountryCodes string array, using the whole entry
     * as both the shown text and the attached object. The field starts with the device's phone
     * code from Utils. On selection it shows "+" plus the part of the entry before the first
     * comma, so an entry such as "44,Name" is shown as "+44".
     */
    void setCountryCodeValues(final DropDownView editTextMobileCode) {
        final ArrayList<DropDownModel> categotyModels = new ArrayList<>();
        String[] countryCodes = activity.getResources().getStringArray(R.array.CountryCodes);


        for (int i = 0; i < countryCodes.length; i++) {
            DropDownModel countryCodeItem = new DropDownModel();
            countryCodeItem.setObject(countryCodes[i]);
            countryCodeItem.setText(countryCodes[i]);

            categotyModels.add(countryCodeItem);
        }

        editTextMobileCode.setText(Utils.getCountryPhoneCode(activity));
        editTextMobileCode.setOnItemSelectedListener(activity, categotyModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {

                editTextMobileCode.setText("+" + ((String) dropDownModel.getObject()).split(",")[0]);
            }
        });

    }

    /**
     * Checks the fields in a fixed order: email empty, email format, doctor name empty, phone
     * empty, phone format. The first failure marks that one field with its message and returns.
     * Only one error appears per tap, and canSubmit stays true so the user can retry.
     */
    private void validateText() {

        if (Utils.textIsEmpty(viewTextEmailId)) {
            viewTextEmailId.setValidateResult(false, activity.getResources().getString(R.string.error_text_email_error_empty));
            return;
        } else if (!Utils.isValidMail(viewTextEmailId.getText().toString())) {
            viewTextEmailId.setValidateResult(false, activity.getResources().getString(R.string.error_text_email_error));
            return;
        } else if (Utils.textIsEmpty(viewTextDrName)) {
            viewTextDrName.setValidateResult(false, activity.getResources().getString(R.string.error_text_name_field_empty));
            return;
        } else if (Utils.textIsEmpty(viewTextPhoneNum)) {
            viewTextPhoneNum.setValidateResult(false, activity.getResources().getString(R.string.error_text_mandatory_field));
            return;
        } else if (!Utils.validatePhoneNumber(viewTextPhoneNum.getText().toString())) {
            viewTextPhoneNum.setValidateResult(false, activity.getString(R.string.error_text_mobile_error_length));
            return;
        }
        canSubmit = false;
        callInviteDr();

    }

    /**
     * Sends, in this order, the doctor's name, the email, the country code joined to the number by
     * a space, and the stored auth token. For example, "+44" and "7700900123" are sent as "+44
     * 7700900123". The "DIALOG" argument is passed to DoAction as is.
     */
    private void callInviteDr() {

        String[] params = {viewTextDrName.getText().toString(), viewTextEmailId.getText().toString(),
                editTextMobileCode.getText() + " " + viewTextPhoneNum.getText().toString()
                , AppPreference.getAuthToken(activity)};

        new DoAction().callInviteDr(activity, params, "DIALOG", new DoAction.InviteListener() {
            @Override
            public void inviteSuccess() {
                canSubmit = true;
                if (onBttonClickListener != null) {
                    onBttonClickListener.positiveClicked();
                }
                dismiss();
            }

            @Override
            public void inviteFail() {
                canSubmit = true;

            }

            @Override
            public void inviteValidationError(JSONArray validationErrorDetail) {

                if (validationErrorDetail == null || validationErrorDetail.length() == 0) {
                    inviteSuccess();
                    return;
                }
                for (int i = 0; i < validationErrorDetail.length(); i++) {
                    JSONObject validationErrorDetailObj = validationErrorDetail.optJSONObject(i);
                    if ("doctorName".equalsIgnoreCase(validationErrorDetailObj.optString("field"))) {
                        viewTextDrName.setValidateResult(false, validationErrorDetailObj.optString("message"));
                    } else if ("doctorEmail".equalsIgnoreCase(validationErrorDetailObj.optString("field"))) {
                        viewTextEmailId.setValidateResult(false, validationErrorDetailObj.optString("message"));
                    } else if ("doctorPhone".equalsIgnoreCase(validationErrorDetailObj.optString("field"))) {
                        viewTextPhoneNum.setValidateResult(false, validationErrorDetailObj.optString("message"));
                    }
                }
                inviteFail();
            }
        });


    }


    //~~~~~~~~~ result interface ~~~~~~~~~
    public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }


    /**
     * A ColorDrawable of 0 is fully transparent, which removes the default window background so
     * only the layout's own shape shows. The dialog is then shown, which triggers onCreate the
     * first time.
     */
    public void showInviteDrDialog() {
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.show();
    }
}
