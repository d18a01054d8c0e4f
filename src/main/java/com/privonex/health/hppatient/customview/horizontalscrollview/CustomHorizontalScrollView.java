/*
 * Extends the platform horizontal scroll view with a single listener slot; each time the platform
 * reports a scroll change, the new and old positions are handed on together with the view itself.
 */
package com.privonex.health.hppatient.customview.horizontalscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports each scroll position change to an {@link OnScrollListener}.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    /**
     * Holds at most one listener; while it is null, changes are not reported.
     */
    private OnScrollListener onScrollListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScrollListener {
        void onScrollChanged(CustomHorizontalScrollView view, int l, int t, int oldl, int oldt);
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The platform's own handling runs before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null)
            onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
    }
}
