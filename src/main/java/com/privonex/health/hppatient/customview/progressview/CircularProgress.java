/*
 * Sets indeterminate mode in each constructor after the platform has read the layout attributes,
 * so the bar spins whatever the layout sets.
 */
package com.privonex.health.hppatient.customview.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning circle shown while something loads (the platform's indeterminate progress bar).
 */
public class CircularProgress extends ProgressBar {

    public CircularProgress(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
