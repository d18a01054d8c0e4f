package com.privonex.health.hppatient.customview.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The app's check box; callers use the plain CheckBox behaviour (isChecked, setChecked, clicks).
 */
public class CompoundCheckBox extends CheckBox {

    public CompoundCheckBox(Context context) {
        super(context);
    }

    public CompoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
