/*
 * Passes each constructor straight to FloatingEditText, so the floating hint, the error line and
 * the input type taken from the layout all stay as they are there.
 */
package com.privonex.health.hppatient.customview.edittext.floating_edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hppatient.customview.edittext.FloatingEditText;

/**
 * Floating-label edit text of the insurance form; it behaves as {@link FloatingEditText}.
 */
public class FloatingEditTextExt extends FloatingEditText {

    /**
     * super(context) goes on to the two-argument constructor with no attributes, so the input type
     * ends up as plain text.
     */
    public FloatingEditTextExt(Context context) {
        super(context);
    }

    public FloatingEditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingEditTextExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
