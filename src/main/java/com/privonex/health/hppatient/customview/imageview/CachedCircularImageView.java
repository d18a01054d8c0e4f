/*
 * Works in two steps on each frame: onDraw clips the canvas to a centred circle and then lets
 * CachedImageView draw the picture, and that parent draw calls drawBorder, which strokes a circle
 * in place of the rectangle, still inside the clip.
 */
package com.privonex.health.hppatient.customview.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * {@link CachedImageView} cut to the largest circle that fits it, with a round border.
 */
public class CachedCircularImageView extends CachedImageView {

    /**
     * Reused across frames and rebuilt from the current size on each draw.
     */
    private final Path circle = new Path();

    public CachedCircularImageView(Context context) {
        super(context);
    }

    public CachedCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CachedCircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset first so a circle from an earlier size does not remain; a 100x60 view gets a
        // circle centred at (50,30) with radius 30.
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void drawBorder(Canvas canvas) {
        // Pulled in by half the stroke width so the whole stroke lies inside the clip circle; at
        // density 2 and size 100 the radius is 50 - 1 = 49.
        float radius = Math.min(getWidth(), getHeight()) / 2f - borderPaint.getStrokeWidth() / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
    }
}
