/*
 * A TextViewBase that adds no behavior of its own: init() is empty, so only the font picked by the
 * textFontStyle attribute and the XML attributes apply.
 */
package com.privonex.health.hppatient.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

public class RipplesButtonTextView extends TextViewBase {

    public RipplesButtonTextView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);

        init();
    }

    public RipplesButtonTextView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        init();
    }

    private void init() {
    }
}
