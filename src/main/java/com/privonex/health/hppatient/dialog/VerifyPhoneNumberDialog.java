/*
 * Shows a confirmation dialog whose title, message and two buttons come from a four-entry text
 * array and a four-entry color array. onCreate inflates the layout; init then finds the views,
 * wires the buttons, and applies setText followed by setColor. Each button calls the callback and
 * then dismisses the dialog.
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

public class VerifyPhoneNumberDialog extends Dialog {


    DialogOkCancelTextView buttonCancel, buttonOk;
    TextView viewTextSubjt, viewTextTitle;
    OnBttonClickListener onBttonClickListener;
    Activity activity;
    /**
     * Needs at least four non-null entries, in the order title, subtitle, cancel, OK. They are
     * read by index with no length or null check.
     */
    String[] text;
    /**
     * Color ints passed straight to setTextColor, in the order title, subtitle, OK, cancel, which
     * differs from the text order. A value of 0 keeps the layout's color.
     */
    int[] color;

    public VerifyPhoneNumberDialog(Activity activit, String[] text, int[] color,OnBttonClickListener onBttonClickListener)
    {
        super(activit);
        this.onBttonClickListener = onBttonClickListener;
        this.activity = activit;
        this.text = text;
        this.color = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify_phone_number_dialog);
        // Not cancelable, so the back key leaves the dialog open.
        setCancelable(false);
        // load components
        init();
    }

    /**
     * Clears the cancel label but leaves the button visible. This works only after onCreate has
     * found the button.
     */
    public void setCancelTExtColor() {
        buttonCancel.setText("");
    }

    private void init() {
        viewTextTitle =  findViewById(R.id.viewTextTitle);
        viewTextSubjt =  findViewById(R.id.viewTextSubjt);
        buttonCancel =  findViewById(R.id.buttonCancel);
        buttonOk =  findViewById(R.id.buttonOk);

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
                onBttonClickListener.positiveClicked();
                dismiss();
            }
        });
        setText();
        setColor();
    }

    /**
     * An empty entry hides its view with INVISIBLE, keeping its space. For example, {"Verify",
     * "Code sent", "", "OK"} leaves only OK visible and tappable.
     */
    public void setText() {

        //Title
        if(text[0].length() != 0) {
            viewTextTitle.setText(text[0]);
        } else {
            viewTextTitle.setVisibility(View.INVISIBLE);
        }
        //Subtitle
        if(text[1].length() != 0) {
            viewTextSubjt.setText(text[1]);
        } else {
            viewTextSubjt.setVisibility(View.INVISIBLE);
        }
        //Cancel
        if(text[2].length() != 0) {
            buttonCancel.setText(text[2]);
        } else {
            buttonCancel.setVisibility(View.INVISIBLE);
        }
        //Ok
        if(text[3].length() != 0) {
            buttonOk.setText(text[3]);
        } else {
            buttonOk.setVisibility(View.INVISIBLE);
        }
    }

    public void setColor() {
        if(color[0] != 0) {
           viewTextTitle.setTextColor(color[0]);
        }
        if(color[1] != 0) {
            viewTextSubjt.setTextColor(color[1]);
        }
        if(color[2] != 0) {
             buttonOk.setTextColor(color[2]);
        }
        if(color[3] != 0) {
             buttonCancel.setTextColor(color[3]);
        }
    }

    public interface OnBttonClickListener {
        public void positiveClicked();
        public void negativeClicked();
    }
}
