/*
 * Shows a dialog with a title, an info line and three option buttons, filled by index from
 * parallel text and color arrays. onCreate inflates the layout, and init collects the five views
 * in a fixed order. setAction then gives the three buttons one shared listener, and
 * setTextAndColor applies the arrays last, because it needs the collected views. A tap on any
 * button dismisses the dialog and then reports which option was chosen through the callback
 * interface.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

public class ThreeOptionCustomDialog extends Dialog {

    /**
     * Fixed order: title, info, option 1, option 2, option 3. Index i here takes text[i] and
     * color[i].
     */
    private TextViewBase[] textViewBases;

    private MediumTextView lblTitle;
    private MediumTextViewSecondary lblInfo;
    private DialogOkCancelTextView btnOption1, btnOption2, btnOption3;

    private OnThreeOptionCustomDialogButtonClickListener listener;

    private Context context;

    private String[] text;

    /**
     * Color resource ids, resolved through ContextCompat.getColor.
     */
    private int[] color;

    public ThreeOptionCustomDialog(Context context, String[] text, int[] color, OnThreeOptionCustomDialogButtonClickListener listener)
    {
        super(context);

        this.listener = listener;
        this.text = text;
        this.color = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_three_option_custom_dialog_layout);
        // Pressing back closes the dialog without calling any option callback.
        setCancelable(true);
        // load components
        init();
        // set actions
        setAction();
        //set Text and Color
        setTextAndColor();
    }

    private void init() {
        lblTitle = (MediumTextView) findViewById(R.id.lblTitle);
        lblInfo = (MediumTextViewSecondary) findViewById(R.id.lblInfo);

        btnOption1 =  (DialogOkCancelTextView) findViewById(R.id.btnOption1);
        btnOption2 = (DialogOkCancelTextView) findViewById(R.id.btnOption2);
        btnOption3 = (DialogOkCancelTextView) findViewById(R.id.btnOption3);

        textViewBases = new TextViewBase[]{lblTitle, lblInfo, btnOption1, btnOption2, btnOption3};

    }

    private void setAction() {
        //setup Action
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog closes before the callback runs, so the callback can open something
                // new without this dialog still showing.
                dismiss();
                switch (view.getId())
                {
                    case R.id.btnOption1:
                        if (listener != null)
                        {
                            listener.onOption1ButtonClick();
                        }
                        break;
                    case R.id.btnOption2:
                        if (listener != null)
                        {
                            listener.onOption2ButtonClick();
                        }
                        break;
                    case R.id.btnOption3:
                        if (listener != null)
                        {
                            listener.onOption3ButtonClick();
                        }
                        break;
                }
            }
        };


        btnOption1.setOnClickListener(onClickListener);
        btnOption2.setOnClickListener(onClickListener);
        btnOption3.setOnClickListener(onClickListener);
    }


    /**
     * Reads textViewBases, so it works only after onCreate has run init. For text {"Delete?", "",
     * "Yes"} and two colors, the title reads Delete? and option 1 reads Yes. The info line and
     * options 2 and 3 are hidden, and only the title and info line get colors.
     */
    public void setTextAndColor() {


        for(int i =0; i < textViewBases.length; i++ )
        {
            // set text
            if(text.length > i && text[i] != null && !text[i].trim().isEmpty())
            {
                // The text is trimmed, so an entry of only spaces counts as empty and hides its
                // view.
                textViewBases[i].setText(text[i].trim());
                textViewBases[i].setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the view's space, so the remaining buttons stay
                // where the layout puts them.
                textViewBases[i].setVisibility(View.INVISIBLE);
            }

            // set Color
            if(color.length > i)
            {
                // The color is applied even to hidden views.
                textViewBases[i].setTextColor(ContextCompat.getColor(getContext(), color[i]));
            }
        }
    }

    /**
     * One method per button, each called after the dialog has been dismissed.
     */
    public interface OnThreeOptionCustomDialogButtonClickListener {
        public void onOption1ButtonClick();

        public void onOption2ButtonClick();


        public void onOption3ButtonClick();
    }
}
