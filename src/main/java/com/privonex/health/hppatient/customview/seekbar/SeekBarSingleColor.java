/*
 * Wraps a SeekBar whose progress is divided into count equal steps of 100 / count units, with
 * count read from the seekBarCount attribute. When the user releases the thumb, the progress is
 * rounded down to a step boundary before the caller's listener gets onStopTrackingTouch.
 * getSeekPosition turns progress back into a step index. A background drawable draws the labels 1
 * to count + 1 across the width and recomputes their positions from the canvas size on every draw.
 */
package com.privonex.health.hppatient.customview.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Log;

public class SeekBarSingleColor extends RelativeLayout {

    View rootView;

    SeekBar seekBarCustom;

    int height = 0;
    int width = 0;
    /**
     * Overwritten in init by the seekBarCount attribute, which defaults to 6 when the attribute is
     * absent.
     */
    int count = 5;

    private Paint mHintPaint;

    public SeekBarSingleColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SeekBarSingleColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    OnSeekBarChangeListener onSeekBarChangeListener;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarSingleColor);

        rootView = LayoutInflater.from(context).inflate(R.layout.custom_seekbar_single_color, this);

        try {
            count = typedArray.getInteger(R.styleable.SeekBarSingleColor_seekBarCount, 6);
        } finally {
            typedArray.recycle();
        }

        seekBarCustom = (SeekBar) rootView.findViewById(R.id.seekBarCustomSingleColor);
        // Each callback forwards to the caller's listener only when one is set, so the inner bar
        // works without a listener.
        seekBarCustom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                Log.v("LOG", "04Nov2015 Value " + seekBar.getProgress());
                Log.v("LOG", "04Nov2015 Set value " + (seekBar.getProgress() - (seekBar.getProgress() - (100 / (count)))));

                // snap the progress to the nearest lower step
                int value = seekBar.getProgress() / (100 / count);

                // Example with count 6: the step is 100 / 6 = 16, so a release at progress 50
                // gives 50 / 16 = 3 and the thumb moves to 48. The snap runs before the caller's
                // stop callback, so that callback sees the snapped progress.
                seekBar.setProgress(value * (100 / count));

                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onStopTrackingTouch(seekBar);
            }
        });

        RelativeLayout base = (RelativeLayout) findViewById(R.id.relativeLayoutSeekBarBase);

        // Draws only text. It places labels at 75 percent of the height, between a left margin of
        // 5 percent and a right margin of 7 percent of the width. The canvas size is read on every
        // draw, so the labels follow size changes.
        Drawable drawable = new Drawable() {
            @Override
            public void draw(Canvas canvas) {

                height = canvas.getHeight();
                width = canvas.getWidth();

                double leftMarginFactor = 0.05;

                int xPos = (int) (width * leftMarginFactor);

                double rightMarginFactor = 0.07;

                int xPosLast = (int) (width * rightMarginFactor);

                int hotSpoteX = width - (xPos + xPosLast);

                int spaceX = (width - (xPos + xPosLast)) / count;

                canvas.drawText("1", xPos, (int) (height * 0.75), mHintPaint);
                canvas.drawText("" + (count + 1), (width - xPosLast), (int) (height * 0.75), mHintPaint);

                for (int i = 1; i <= count - 1; i++) {
                    // Example with width 1000 and count 6: the margins are 50 and 70 and the
                    // spacing is 880 / 6 = 146. Labels 2 to 6 go at x 196, 342, 488, 634 and 780,
                    // with 1 at 50 and 7 at 930.
                    canvas.drawText("" + (i + 1), (xPos + (i * spaceX)), (int) (height * 0.75), mHintPaint);
                }
            }

            @Override
            public void setAlpha(int i) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSPARENT;
            }
        };

        // Created after the drawable but before it is set as the background. The draw method reads
        // this field, so it must be set before the first draw.
        mHintPaint = new Paint();
        mHintPaint.setAntiAlias(true);
        mHintPaint.setColor(getResources().getColor(R.color.floating_edit_text_error_color));
        mHintPaint.setTextSize(30);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }

        Log.v("LOG", "04Nov2015  Height " + height);
        Log.v("LOG", "04Nov2015  Width " + width);
    }


    /**
     * Takes raw SeekBar progress, not a step index. Pass index * (100 / count) to land on a step.
     */
    public void setSeekPosition(int position) {
        seekBarCustom.setProgress(position);
    }

    public int getSeekPosition() {

        // Example with count 6: progress 48 gives 48 / 16 = 3, and progress 100 gives 6.
        return seekBarCustom.getProgress() / (100 / count);
    }
}
