/*
 * A TextViewBase that keeps the inherited font handling and uses the app's standard label color.
 */
package com.privonex.health.hppatient.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hppatient.R;

public class MediumTextView extends TextViewBase {

    public MediumTextView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        init();
    }

    public MediumTextView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        init();
    }

    private void init() {
        // Applied after the super constructor, so it overrides any text color set in the layout
        // XML.
        setTextColor(getResources().getColor(R.color.app_label_color));
    }
}
