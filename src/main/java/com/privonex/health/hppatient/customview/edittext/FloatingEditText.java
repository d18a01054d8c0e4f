package com.privonex.health.hppatient.customview.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Floating-label edit text: the hint moves above the text once something is typed, and
 * {@link #setValidateResult(boolean, String)} shows an error line under it. The drawing and
 * validation are NumericEditText's; unlike it, this keeps the android:inputType of the layout
 * (plain text when none is given) instead of the numeric one.
 */
public class FloatingEditText extends NumericEditText {

    public FloatingEditText(Context context) {
        this(context, null);
    }

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        restoreInputType(context, attrs, InputType.TYPE_CLASS_TEXT);
    }

    public FloatingEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        restoreInputType(context, attrs, InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Puts back the input type the layout asked for, or defaultType if it names none.
     */
    protected void restoreInputType(Context context, AttributeSet attrs, int defaultType) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.inputType});
        int inputType = a.getInt(0, defaultType);
        a.recycle();
        setInputType(inputType);
    }
}
