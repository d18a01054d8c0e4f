package com.privonex.health.hppatient.customview.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of tab views inside {@link SlidingTabLayout}. Under the selected tab it draws an indicator
 * bar that slides towards the next tab as the pager scrolls, and between tabs a short divider.
 * Colours come from a {@link SlidingTabLayout.TabColorizer} or from the colour arrays set here,
 * used round-robin by tab position.
 */
public class SlidingTabStrip extends LinearLayout {

    private static final int DEFAULT_INDICATOR_COLOR = Color.rgb(0x33, 0xB5, 0xE5);

    private final Paint paint = new Paint();
    private final float density;
    private int[] indicatorColors = {DEFAULT_INDICATOR_COLOR};
    private int[] dividerColors = {Color.argb(0x20, 0, 0, 0)};
    private SlidingTabLayout.TabColorizer customTabColorizer;
    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * A colorizer given here wins over the colour arrays; null goes back to them.
     */
    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    public void setDividerColors(int... colors) {
        customTabColorizer = null;
        dividerColors = colors;
        invalidate();
    }

    /**
     * @param position       the page the pager is on (or leaving)
     * @param positionOffset how far, 0 to 1, it has moved towards the next page
     */
    public void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    private int indicatorColor(int position) {
        return customTabColorizer != null ? customTabColorizer.getIndicatorColor(position)
                : indicatorColors[position % indicatorColors.length];
    }

    private int dividerColor(int position) {
        return customTabColorizer != null ? customTabColorizer.getDividerColor(position)
                : dividerColors[position % dividerColors.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int count = getChildCount();

        if (count > 0 && selectedPosition < count) {
            View tab = getChildAt(selectedPosition);
            float left = tab.getLeft();
            float right = tab.getRight();
            int color = indicatorColor(selectedPosition);
            if (selectionOffset > 0f && selectedPosition < count - 1) {
                View next = getChildAt(selectedPosition + 1);
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
                color = blend(indicatorColor(selectedPosition + 1), color, selectionOffset);
            }
            paint.setColor(color);
            canvas.drawRect(left, height - 3 * density, right, height, paint);
        }

        // Dividers take the middle half of the height.
        paint.setStrokeWidth(density);
        for (int i = 0; i < count - 1; i++) {
            View tab = getChildAt(i);
            paint.setColor(dividerColor(i));
            canvas.drawLine(tab.getRight(), height / 4f, tab.getRight(), height * 3 / 4f, paint);
        }
    }

    /**
     * Mixes two colours: ratio 1 gives color1, 0 gives color2.
     */
    private static int blend(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        return Color.rgb(
                (int) (Color.red(color1) * ratio + Color.red(color2) * inverse),
                (int) (Color.green(color1) * ratio + Color.green(color2) * inverse),
                (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse));
    }
}
