package com.privonex.health.hppatient.modules.videoconsultation.chatwindowui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The remote party's audio meter shown while the call is audio only: an icon in the middle of a
 * circle that grows with the audio level.
 */
public class AudioLevelView extends View {

    private final Paint meterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect iconBounds = new Rect();
    private Bitmap icon;
    /**
     * Between 0 (silent) and 1 (loudest).
     */
    private float meterValue = 0f;

    public AudioLevelView(Context context) {
        super(context);
        init();
    }

    public AudioLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        meterPaint.setColor(Color.argb(140, 76, 175, 80));
        meterPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The icon drawn in the middle of the meter.
     */
    public void setIcons(Bitmap icon) {
        this.icon = icon;
        invalidate();
    }

    /**
     * Sets the level, clamped to 0..1, and redraws.
     */
    public void setMeterValue(float value) {
        meterValue = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        int iconSize = (int) (maxRadius * 0.8f);
        float radius = iconSize / 2f + (maxRadius - iconSize / 2f) * meterValue;
        canvas.drawCircle(cx, cy, radius, meterPaint);
        if (icon != null) {
            iconBounds.set((int) cx - iconSize / 2, (int) cy - iconSize / 2, (int) cx + iconSize / 2, (int) cy + iconSize / 2);
            canvas.drawBitmap(icon, null, iconBounds, null);
        }
    }
}
