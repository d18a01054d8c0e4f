package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;

/**
 * Asks for a free-text note in a dialog that only its buttons can close. Cancel closes it without
 * any callback. OK passes the current text, which may be empty, to OnSaveListener.saveClicked and
 * then closes it.
 */
public class RecommendDialog extends Dialog {
    EditText editTextNote;
    DialogOkCancelTextView buttonCancel, buttonOk;
    Activity activity;
    OnSaveListener saveListener;

    public RecommendDialog(Activity activity, OnSaveListener saveListener) {
        super(activity);

        this.saveListener = saveListener;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// Hide default title bar
        setContentView(R.layout.dialog_consultation_dialog_layout);
        // With cancel disabled, back presses and outside touches do nothing, so every exit goes
        // through one of the two buttons.
        setCancelable(false);
        init();

    }

    private void init() {
        editTextNote = (EditText) findViewById(R.id.editTextNotes);
        buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so it runs while the dialog is still on
                // screen.
                saveListener.saveClicked(editTextNote.getText().toString());
                dismiss();
            }
        });
    }

    public interface OnSaveListener {
        void saveClicked(String text);
    }
}
