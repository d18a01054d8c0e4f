package com.privonex.health.hppatient.customview.bottombar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One tab of a {@link BottomBar}: its title and icon come from the layout (android:text,
 * android:drawableTop); a badge with the unread count is drawn in its top right corner.
 */
public class BottomBarTab extends TextView {

    private int badgeCount;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BottomBarTab(Context context) {
        super(context);
    }

    public BottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows count in the badge; 0 or less hides it.
     */
    public void setBadgeCount(int count) {
        badgeCount = count;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The selected tab is drawn fully opaque, the others faded.
        setAlpha(selected ? 1f : 0.6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeCount <= 0)
            return;
        float density = getResources().getDisplayMetrics().density;
        float radius = 9 * density;
        float cx = getWidth() - radius - 4 * density;
        float cy = radius + 2 * density;
        badgePaint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, badgePaint);
        badgePaint.setColor(Color.WHITE);
        badgePaint.setTextSize(11 * density);
        badgePaint.setTextAlign(Paint.Align.CENTER);
        String text = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
        canvas.drawText(text, cx, cy - (badgePaint.descent() + badgePaint.ascent()) / 2, badgePaint);
    }
}
