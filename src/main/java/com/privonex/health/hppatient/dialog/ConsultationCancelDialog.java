/*
 * Collects a free-text note and hands it to a listener when OK is pressed. OK passes the text
 * typed into the note field to OnSaveListener.saveClicked and then dismisses; Cancel or the back
 * key dismiss without calling the listener.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;

public class ConsultationCancelDialog extends Dialog {

    Activity activity;

    DialogOkCancelTextView buttonOk;
    DialogOkCancelTextView buttonCancel;
    EditText editTextNote;
    OnSaveListener saveListener;

    public ConsultationCancelDialog(Activity activity, OnSaveListener saveListener) {
        super(activity);
        this.saveListener = saveListener;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_consultation_dialog_layout);
        setCancelable(true);
        init();
    }

    private void init() {

        editTextNote = findViewById(R.id.editTextNotes);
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
                // The text is passed as typed, so an empty field yields an empty string rather
                // than null; no trimming or length check happens here.
                saveListener.saveClicked(editTextNote.getText().toString());
                dismiss();
            }
        });
    }


    public interface OnSaveListener {
        void saveClicked(String note);
    }
}
