/*
 * Combines a radio button and a text label, inflated from a layout, into one compound view, and
 * takes the label from the radioText XML attribute. Callers reach the inner views through the
 * getters and set or read the checked state through the wrapper. Registering the single
 * OnCheckedChangeListener also installs the click handler that forwards the checked flag to it.
 */
package com.privonex.health.hppatient.customview.radiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;

public class RadioButtonCustom extends RelativeLayout {

    OnCheckedChangeListener onCheckedChangeListener;

    View rootView;

    Context context;

    MediumTextViewSecondary textCustomRadioButton;

    RadioButton radioButtonCustom;

    String text;

    public RadioButtonCustom(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public RadioButtonCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the label attribute before inflating, so the TypedArray can be recycled at once.
     * Inflating with this view as the root attaches the layout's children directly to the wrapper,
     * which is why the findViewById lookups below find them.
     */
    private void init(Context context, AttributeSet attrs) {

        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonCustom);

        // The text is null when the attribute is not set in XML.
        text = typedArray.getString(R.styleable.RadioButtonCustom_radioText);
        typedArray.recycle();

        rootView = LayoutInflater.from(context).inflate(R.layout.custom_radio_buttom_view, this);
        radioButtonCustom = (RadioButton) rootView.findViewById(R.id.radioButtonCustom);

        textCustomRadioButton = (MediumTextViewSecondary) rootView.findViewById(R.id.textCustomRadioButton);
        textCustomRadioButton.setText(text);
    }


    /*
   On-Click Events Handler
    */
    private void setCheckedChangeAction()
    {
        // Installed only from setOnCheckedChangeListener, so clicks are not forwarded before a
        // listener is registered. The flag passed on is the checked value that the inner button
        // hands to its own click callback.
        radioButtonCustom.setOnClickListener(new RadioButton.OnClickListener() {
            @Override
            public void onClick(View view, boolean checked) {

                onCheckedChangeListener.onCheckedChanged(checked);
            }
        });
    }

    //#region :- Public Interface Methods
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * Each call replaces the previous listener and installs the click handler again on the button
     * currently held in radioButtonCustom.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener)
    {
        this.onCheckedChangeListener = onCheckedChangeListener;
        setCheckedChangeAction();
    }

    public RadioButton getRadioButton()
    {
        return radioButtonCustom;
    }

    /**
     * Replaces only the field. The view tree still holds the inflated button, and the click
     * handler stays on whichever button was current when setOnCheckedChangeListener last ran.
     */
    public void setRadioButton(RadioButton radioButtonCustom)
    {
        this.radioButtonCustom = radioButtonCustom;
    }

    public MediumTextViewSecondary getTextView()
    {
        return textCustomRadioButton;
    }

    public void setTextView(MediumTextViewSecondary textView)
    {
        this.textCustomRadioButton = textView;
    }

    public void setChecked(boolean isChecked)
    {
        radioButtonCustom.setChecked(isChecked);
        // Requests a redraw of the inner button after its state is set.
        radioButtonCustom.invalidate();
    }

    public boolean getChecked()
    {
        return radioButtonCustom.isChecked();
    }
    //#endregion
}
