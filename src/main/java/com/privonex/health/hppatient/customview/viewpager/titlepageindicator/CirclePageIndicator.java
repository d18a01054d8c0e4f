/*
 * Draws page dots for the ViewPager it is attached to. setViewPager registers a listener and
 * requests layout, onMeasure sizes the row from the adapter's page count and a density-scaled
 * radius, and onDraw centres the row. The count is read again at every measure and draw, and only
 * a page selection triggers a redraw by itself.
 */
package com.privonex.health.hppatient.customview.viewpager.titlepageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a {@link ViewPager}, one per page; the dot of the page shown is filled.
 */
public class CirclePageIndicator extends View {

    private ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Follows viewPager from now on; its adapter gives the number of dots.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager first, so its page changes stop redrawing this view.
        // viewPager must not be null, because a listener is added to it.
        if (this.viewPager != null)
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        // Zero when no pager or adapter is set, which leaves only padding in the measured width
        // and makes onDraw draw nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    private float getRadius() {
        // 4 dp in pixels: at density 2 the radius is 8 px and each cell is 24 px.
        return 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a cell three radii wide.
        int width = (int) (getPageCount() * 3 * getRadius()) + getPaddingLeft() + getPaddingRight();
        int height = (int) (3 * getRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0)
            return;
        float radius = getRadius();
        float cell = 3 * radius;
        // Centres the row. With a width of 100 px, 3 pages and 24 px cells, startX is (100 - 72) /
        // 2 + 12 = 26, so the centres are 26, 50 and 74.
        float startX = (getWidth() - count * cell) / 2 + cell / 2;
        float y = getHeight() / 2f;
        // viewPager is non-null here, because a nonzero count requires it.
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 3);
            paint.setColor(i == current ? Color.DKGRAY : Color.GRAY);
            // Outline dots shrink by a sixth so that, with the stroke centred on the path, their
            // outer edge meets the filled radius: 8 - 8/6 + (8/3)/2 = 8 px.
            canvas.drawCircle(startX + i * cell, y, i == current ? radius : radius - radius / 6, paint);
        }
    }
}
