/*
 * Adds a setOnClickListener overload that wraps the two-argument listener in a platform click
 * listener; it reads isChecked when the click arrives, which is after the platform has already
 * toggled the state.
 */
package com.privonex.health.hppatient.customview.radiobutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radio button whose click listener is also given the checked state after the click.
 */
public class RadioButton extends android.widget.RadioButton {

    public RadioButton(Context context) {
        super(context);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnClickListener {
        void onClick(View view, boolean checked);
    }

    /**
     * Replaces any listener set earlier through either overload, since both fill the same platform
     * slot.
     */
    public void setOnClickListener(final OnClickListener onClickListener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v, isChecked());
            }
        });
    }
}
