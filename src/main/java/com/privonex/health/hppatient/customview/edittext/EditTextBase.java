/*
 * Extends EditText to apply the app's asset font in every constructor, return a fixed value from
 * getTextSize, and provide setFocus, which takes focus and asks for the soft keyboard.
 */
package com.privonex.health.hppatient.customview.edittext;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.privonex.health.hppatient.R;

public class EditTextBase extends EditText {
    float TEXT_SIZE = 20f;

    public EditTextBase(Context context) {
        super(context);
        init(context);
    }

    public EditTextBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Typeface type = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.app_font_path));
        this.setTypeface(type, Typeface.NORMAL);
    }

    /**
     * Always returns TEXT_SIZE (20) whatever size was set; setTextSize is not overridden, so only
     * this getter's result is fixed.
     */
    @Override
    public float getTextSize() {
        return TEXT_SIZE;
    }

    /**
     * Focus is requested first because the input method shows the keyboard for the focused view.
     * SHOW_IMPLICIT is a soft request that the system may decline.
     */
    public void setFocus() {
        this.requestFocus();
        InputMethodManager imm = (InputMethodManager)getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }
}
