/*
 * A TextViewBase that keeps the inherited font handling and uses the app's dialog label color.
 */
package com.privonex.health.hppatient.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hppatient.R;

public class DialogOkCancelTextView extends TextViewBase {

    public DialogOkCancelTextView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);

        init();
    }

    public DialogOkCancelTextView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        init();
    }

    private void init() {
        // Set after the super constructor has applied XML attributes, so any layout text color is
        // overridden.
        setTextColor(getResources().getColor(R.color.app_dialog_label_color));
    }
}
