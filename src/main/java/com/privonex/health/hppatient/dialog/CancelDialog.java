/*
 * Asks the user to confirm an action, showing the given message above OK and Cancel buttons. OK
 * calls OnSaveListener.saveClicked with an empty string and then dismisses; Cancel and the back
 * key only dismiss, so the listener hears nothing in those cases.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;

public class CancelDialog extends Dialog {

    Activity activity;

    DialogOkCancelTextView buttonOk;
    DialogOkCancelTextView buttonCancel;
    OnSaveListener saveListener;
    String msg;

    public CancelDialog(Activity activity, String msg, OnSaveListener saveListener) {
        super(activity);
        this.saveListener = saveListener;
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_layout);
        setCancelable(true);
        init();
    }

    private void init() {

        TextView textViewTitle = findViewById(R.id.textViewMessage);
        textViewTitle.setText(msg);

        buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        buttonOk = findViewById(R.id.buttonOk);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes an empty note because this dialog has no input field; the listener runs
                // before dismiss.
                saveListener.saveClicked("");
                dismiss();
            }
        });
    }

    /**
     * Takes a note argument, but this dialog always sends an empty string.
     */
    public interface OnSaveListener {
        void saveClicked(String note);
    }
}
