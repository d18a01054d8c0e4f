/*
 * Stores one clamped percentage and redraws from it: a grey full ring, a green arc over it and the
 * number, all sized from the shorter side so the donut stays round and centred.
 */
package com.privonex.health.hppatient.customview.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with a percentage (0 to 100), which is also written in
 * its middle.
 */
public class DonutProgress extends View {

    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public DonutProgress(Context context) {
        super(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param percentage kept within 0 to 100
     */
    public void setDonut_progress(Integer percentage) {
        // 130 gives 100 and -5 gives 0; a null Integer throws on unboxing.
        progress = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The ring is a tenth of the shorter side thick, and the text a quarter of it high.
        float stroke = size / 10;
        // Inset by half the stroke so the stroke stays inside the view, then centred; in 200x100
        // the box runs from x 55 to 145 and y 5 to 95.
        ring.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        ring.offset((getWidth() - size) / 2, (getHeight() - size) / 2);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x43, 0xA0, 0x47));
        // -90 degrees is the top; 25 percent sweeps 90 degrees, ending at the right side.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, ringPaint);

        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(size / 4);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Shifts the baseline by half of ascent plus descent so the digits sit centred vertically
        // instead of resting on the middle line.
        canvas.drawText(progress + "%", getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
