/*
 * Lets a user ask for a password reset by entering a phone number or an e-mail address. The submit
 * button and the keyboard Done or Enter action both lead to validateText, and only when canSubmit
 * is true and the READ_PHONE_STATE permission check returns true. Input that Utils.isOnlyNumerics
 * accepts is checked as a phone number; any other input is checked as an e-mail address. A valid
 * value clears canSubmit and posts the username and the device ID to the reset endpoint. A live
 * response with a true status shows a dialog whose OK button closes the screen.
 */
package com.privonex.health.hppatient.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContinuousCareForgotPassword extends BaseActivity {
    FloatingEditText editTextUserName;
    RipplesButton submitFrgtPass;

    /**
     * Progress view taken from the custom action bar in setUpActionBar and passed to each request;
     * it stays null until that method has run.
     */
    View progressViewLayout;
    /**
     * Cleared when a reset request is sent. It is set back only on a network error, a false
     * status or a response that is not valid JSON. A successful reset leaves it false because
     * the screen then closes.
     */
    boolean canSubmit=true;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // init runs before setUpActionBar, so progressViewLayout is still null while the listeners
        // are attached; it is set before any click or key press can send a request.
        init();
        setUpActionBar();
    }

    void init()
    {


        editTextUserName=(FloatingEditText)findViewById(R.id.editTextUserName);
        submitFrgtPass=(RipplesButton)findViewById(R.id.submitFrgtPass);



        submitFrgtPass.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs only when no request is pending and the permission check returns true.
                if(canSubmit && checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE))
                validateText();
            }
        });
        editTextUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Either a hardware Enter key event or the IME Done action counts as submit;
                // keyEvent is null for plain IME actions, so it is checked for null before its key
                // code is read.
                if (((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (i == EditorInfo.IME_ACTION_DONE)))
                {
                    /* handle action here */
                    /* enter pressed */
                    if(canSubmit)
                    if(checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE))
                    {
                        validateText();
                    }
                    // Both branches return false, so the editor action is never reported as
                    // consumed and the default editor handling still runs after validation.
                    return false;
                }

                return false;
            }
        });

    }





    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_cc_forgot_password;
    }

    /**
     * Shows an inline error on the field and sends nothing when the input is empty, fails the
     * phone check in the numeric branch, or fails the e-mail check otherwise. Only a value that
     * passes its branch's check clears canSubmit and calls resetPassword.
     */
    private void validateText() {


        if (Utils.textIsEmpty(editTextUserName)) {
            editTextUserName.setValidateResult(false,getResources().getString(R.string.error_text_mandatory_field));
        } else {
            /******************************************************
             *             Phone number or e-mail
             * **************************************************/
            if (Utils.isOnlyNumerics(editTextUserName.getText().toString()) ) {
                if(Utils.validatePhoneNumber(editTextUserName.getText().toString())==false) {
                    editTextUserName.setValidateResult(false,getResources().getString(R.string.error_text_pnone_no_error));
                }
                else{
                    // Set before the request so neither the button nor the keyboard path can send
                    // a second one while this one is pending.
                    canSubmit = false;
                    resetPassword();
                }
            } else {
                if (Utils.isValidMail(editTextUserName.getText().toString()) == false) {

                    editTextUserName.setValidateResult(false,getResources().getString(R.string.error_text_email_error));
                } else {
                    canSubmit = false;
                    resetPassword();
                }

            }
        }
    }


    /**
     * String.matches must match the whole string, so this is true only for one or more ASCII
     * digits: "0123" gives true, while "12a" and "" give false.
     */
    private boolean numberValidation(String number){

        return number.matches("[0-9]+");
    }


    private void resetPassword()
    {

        FetchCachedResponse createEventCache = new FetchCachedResponse(this, ApiConstant.FORGOTPASSWORD, false, progressViewLayout);
        // Field names and values are parallel arrays paired by position, so both must keep the
        // same order and length.
        String[] mFieldName = {"username","deviceId" };
        String[] mFieldValue = {editTextUserName.getText().toString(),Utils.getDeviceID(this)};
        // Only the live callbacks act on the result: a cached response is only logged, and a live
        // error sets canSubmit back so the user can try again.
        createEventCache.postResponse(mFieldName, mFieldValue, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse)
            {
                Log.v("LOG", "23Jan2015 successResponse " + successResponse);
            }

            @Override
            public void responseFromLive(String successResponse)
            {
                Log.v("LOG", "23Jan2015 successResponse " + successResponse);
                parseApiResponse(successResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse)
            {
                canSubmit=true;
            }
        });
    }


    private void parseApiResponse(String successResponse)
    {
        try {

            JSONObject jsonObject=new JSONObject(successResponse);
            if(jsonObject.has("status"))
            {
                // optBoolean also accepts the text "true" in any case and gives false for any
                // other non-boolean value, so such a status is handled like false.
                if(jsonObject.optBoolean("status"))
                {

                    showDialog();
                }
                else
                {
                    canSubmit=true;
                }
            }



        } catch (JSONException e) {
            e.printStackTrace();
            canSubmit=true;
        }
    }










    private void showDialog()
    {

        // Messages and colours are matched by index: title, the instructions followed by the
        // entered username, an empty third entry with colour 0, and the OK label.
        String[] messages = {getResources().getString(R.string.forgot_title_bar_text_new), getResources().getString(R.string.password_reset_instructions_new) +" "+ editTextUserName.getText().toString(),"","OK"};
        int[] colors = {getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary),0, getResources().getColor(R.color.app_label_color)};
        FourViewCustomDialog dialog = new FourViewCustomDialog(this, messages, colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // Only the positive button closes the screen; the negative callback does nothing,
                // so the dialog gives no other way to leave.
                finish();
            }

            @Override
            public void negativeClicked() {
            }
        });
        // A transparent window background removes the default dialog window backdrop, so only the
        // dialog's own layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    private void setUpActionBar() {

        CustomActionBar customActionBar = new CustomActionBar(this);
        // Only the first icon slot is used, for the back icon; the other three are passed as 0.
        // The back callback below closes the screen.
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.forgot_title_bar_text);


        progressViewLayout=customActionBar.getProgressBar();


        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String value) {

            }
        });
    }

    @Override
    protected String getActivityId() {
        // Fixed identifier returned to BaseActivity, equal to the class name.
        return "ContinuousCareForgotPassword";
    }
}
