/*
 * A plain EditTextBase subclass: each of its three constructors passes through to the superclass
 * and then calls an empty init, and isScrollContainer only defers to the superclass.
 */
package com.privonex.health.hppatient.customview.edittext;

import android.content.Context;
import android.util.AttributeSet;

public class SquareEditText extends EditTextBase {



    public SquareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SquareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareEditText(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    public boolean isScrollContainer() {
        return super.isScrollContainer();
    }
}
