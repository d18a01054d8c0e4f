/*
 * Sets a multi-line text input type after the parent constructor has already applied plain text;
 * an android:inputType given in the layout still wins over both.
 */
package com.privonex.health.hppatient.customview.edittext.floating_edittext;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.privonex.health.hppatient.customview.edittext.FloatingEditText;

/**
 * Floating-label edit text whose text wraps onto several lines unless the layout gives another
 * android:inputType.
 */
public class FloatingMultiLineEditTextExt extends FloatingEditText {

    /**
     * Goes through the two-argument constructor with no attributes, so the result is plain
     * multi-line text.
     */
    public FloatingMultiLineEditTextExt(Context context) {
        this(context, null);
    }

    public FloatingMultiLineEditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after FloatingEditText's own restoreInputType, so the multi-line default replaces
        // its plain-text one; the layout value, if any, is read again and kept.
        restoreInputType(context, attrs, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    public FloatingMultiLineEditTextExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        restoreInputType(context, attrs, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }
}
