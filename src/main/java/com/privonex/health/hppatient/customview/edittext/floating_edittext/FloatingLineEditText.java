package com.privonex.health.hppatient.customview.edittext.floating_edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hppatient.customview.edittext.FloatingEditText;

/**
 * Floating-label edit text of the family account forms; it behaves as {@link FloatingEditText}.
 */
public class FloatingLineEditText extends FloatingEditText {

    public FloatingLineEditText(Context context) {
        super(context);
    }

    public FloatingLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingLineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
