/*
 * Shows a phone number in a cancelable dialog. OK calls the listener with an empty string and
 * dismisses, while Cancel, the back key or an outside touch dismiss without calling it.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

public class EmergencyDialog extends Dialog {
    TextViewBase buttonCancel, buttonOk, txtPhone;
    String phone;

    OnSaveListener saveListener;

    /**
     * Called only from the OK button.
     */
    public interface OnSaveListener {

        public void saveClicked(String note);
    }


    Activity activity;

    public EmergencyDialog(Activity activity, String phone, OnSaveListener saveListener) {

        super(activity);
        this.saveListener = saveListener;
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_emergency_layout);
        // Closing by back key or outside touch does not notify the listener.
        setCancelable(true);
        init();
    }

    private void init() {


        buttonCancel = (TextViewBase) findViewById(R.id.buttonCancel);

        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonOk = (TextViewBase) findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The argument is always an empty string, so listeners get no note from this
                // dialog.
                saveListener.saveClicked("");
                dismiss();

            }
        });

        txtPhone = (TextViewBase) findViewById(R.id.txtPhone);
        // The number is only displayed; this class does nothing else with it.
        txtPhone.setText(phone);


    }


}
