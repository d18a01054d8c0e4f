package com.privonex.health.hppatient.customview.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rectangular (box) counterpart of {@link CachedCircularImageView}: a {@link CachedImageView}
 * as it is, for avatars and location pictures shown with square corners.
 */
public class CachedBoxImageView extends CachedImageView {

    public CachedBoxImageView(Context context) {
        super(context);
    }

    public CachedBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CachedBoxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
