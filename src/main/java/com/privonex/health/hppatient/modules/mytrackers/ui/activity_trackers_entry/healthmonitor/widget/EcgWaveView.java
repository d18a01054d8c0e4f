/*
 * preparePoint appends a sample and drops the oldest ones that no longer fit the width at the
 * current step; onDraw joins the kept samples from x = 0, one step apart, around the vertical
 * middle.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the ECG samples given to it as a running line from left to right. Pager speed (1 = 25
 * mm/s, 2 = 50 mm/s ...) stretches the line horizontally and gain (mm/mV) vertically; once the
 * width is full, the oldest samples scroll out.
 */
public class EcgWaveView extends View {
    private static final float BASE_STEP_PX = 1f;
    /**
     * Pixels of height per sample unit before gain: a sample of 400 with gain 2 is drawn 40 px
     * above the middle.
     */
    private static final float BASE_SCALE = 0.05f;

    private final List<Integer> samples = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int pagerSpeed = 1;
    private float gain = 1f;

    public EcgWaveView(Context context) {
        this(context, null);
    }

    public EcgWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0, 150, 60));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
    }

    public void setPagerSpeed(int pagerSpeed) {
        // Clamped to at least 1 so the step, and the division in preparePoint, never hit zero.
        this.pagerSpeed = Math.max(1, pagerSpeed);
        postInvalidate();
    }

    public void setGain(float gain) {
        this.gain = gain;
        postInvalidate();
    }

    public synchronized void preparePoint(int value) {
        samples.add(value);
        int width = getWidth();
        // Before layout the width is 0 and nothing is trimmed, so samples pile up until the view
        // has a size.
        if (width > 0) {
            // With width 1080 and speed 2 the step is 2 px, so 541 samples fit, the last at x =
            // 1080.
            int max = (int) (width / (BASE_STEP_PX * pagerSpeed)) + 1;
            while (samples.size() > max) {
                samples.remove(0);
            }
        }
        postInvalidate();
    }

    public synchronized void clear() {
        samples.clear();
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (samples.isEmpty()) {
            return;
        }
        float mid = getHeight() / 2f;
        float step = BASE_STEP_PX * pagerSpeed;
        path.reset();
        for (int i = 0; i < samples.size(); i++) {
            // Subtracting moves positive samples up, since canvas y grows downward.
            float y = mid - samples.get(i) * BASE_SCALE * gain;
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * step, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
