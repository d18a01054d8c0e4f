/*
 * addPoint keeps as many samples as fit the width at 3 px apart, and onDraw rescales them on each
 * frame, so the vertical scale shifts as extreme samples enter or scroll out.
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
 * Draws the pulse oximeter wave samples given to it, scaled to the view's height by the largest
 * and smallest sample shown; once the width is full, the oldest samples scroll out.
 */
public class OxWaveView extends View {
    private static final float STEP_PX = 3f;

    private final List<Integer> samples = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public OxWaveView(Context context) {
        this(context, null);
    }

    public OxWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(200, 30, 30));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
    }

    public synchronized void addPoint(int value) {
        samples.add(value);
        int width = getWidth();
        if (width > 0) {
            // A width of 900 keeps 301 samples, the last drawn at x = 900.
            int max = (int) (width / STEP_PX) + 1;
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
        // Needs two samples to draw a line.
        if (samples.size() < 2) {
            return;
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int v : samples) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // At least 1 so a flat wave, where max equals min, does not divide by zero and lies on the
        // bottom edge.
        float range = Math.max(1, max - min);
        float height = getHeight() - paint.getStrokeWidth() * 2;
        path.reset();
        for (int i = 0; i < samples.size(); i++) {
            // The stroke width pads top and bottom so the line is not clipped: height 200 with
            // stroke 3 leaves 194, so the smallest sample sits at y = 197 and the largest at y =
            // 3.
            float y = paint.getStrokeWidth() + height - (samples.get(i) - min) / range * height;
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * STEP_PX, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
