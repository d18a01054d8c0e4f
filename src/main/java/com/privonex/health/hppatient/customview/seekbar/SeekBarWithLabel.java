/*
 * Wraps a SeekBar that maps its progress onto whole values from valMin to valMax, with 100 /
 * (valMax - valMin) progress units per value. Both ends come from the seekBarMin and seekBarMax
 * attributes and can be changed later through the setters. When the user releases the thumb, the
 * progress is rounded down to a value boundary before the caller's listener is told, and
 * getSeekPosition converts progress back into a value. A background drawable labels every value
 * from min to max and reads both ends on each draw, so the setters only need to invalidate.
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

public class SeekBarWithLabel extends RelativeLayout {

    View rootView;

    SeekBar seekBarCustom;

    int height = 0;
    int width = 0;
    /**
     * Starting values that match the attribute defaults read in init.
     */
    int valMax = 6;
    int valMin = 0;

    private Paint mHintPaint;


    public SeekBarWithLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SeekBarWithLabel(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /**
     * Throws before changing anything when minValue is not below the current max; invalidate then
     * redraws the labels for the new range. To raise both ends call setMaxValue first, and to
     * lower both ends call setMinValue first. For example, moving from 0..6 to 10..20 with
     * setMinValue(10) first would throw.
     */
    public void setMinValue(int minValue) {

        // Min must stay below max.
        if (minValue >= valMax) {
            throw new IllegalArgumentException("min value must be less than max value.");
        }

        valMin = minValue;

        invalidate();
    }

    /**
     * Throws when maxValue is not above the current min, leaving the range unchanged.
     */
    public void setMaxValue(int maxValue) {

        if (valMin >= maxValue) {
            throw new IllegalArgumentException("max value must be greater than min value.");
        }

        valMax = maxValue;

        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarWithLabel);

        rootView = LayoutInflater.from(context).inflate(R.layout.custom_seekbar_with_label, this);

        try {
            // The max defaults to 6 and the min to 0. Unlike the setters, no ordering check is
            // applied here.
            valMax = typedArray.getInteger(R.styleable.SeekBarWithLabel_seekBarMax, 6);
            valMin = typedArray.getInteger(R.styleable.SeekBarWithLabel_seekBarMin, 0);
        } finally {
            typedArray.recycle();
        }

        seekBarCustom = (SeekBar) rootView.findViewById(R.id.seekBarCustom);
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
                Log.v("LOG", "04Nov2015 Set value " + (seekBar.getProgress() - (seekBar.getProgress() - (100 / (valMax - valMin)))));

                // snap the progress to the nearest lower step
                int value = seekBar.getProgress() / (100 / (valMax - valMin));

                // Example with min 2 and max 6: four values give a step of 100 / 4 = 25, so a
                // release at progress 60 gives 60 / 25 = 2 and the thumb moves to 50.
                seekBar.setProgress(value * (100 / (valMax - valMin)));

                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onStopTrackingTouch(seekBar);
            }
        });

        RelativeLayout base = (RelativeLayout) findViewById(R.id.relativeLayoutSeekBarBase);

        // Draws only text, at 75 percent of the height, between a 5 percent left margin and a 7
        // percent right margin. Positions are recomputed from the canvas size and the current min
        // and max on every draw.
        Drawable drawable = new Drawable() {
            @Override
            public void draw(Canvas canvas) {

                height = canvas.getHeight();
                width = canvas.getWidth();

                double leftMarginFactor = 0.05;

                int xPos = (int) (width * leftMarginFactor);

                double rightMarginFactor = 0.07;

                int xPosLast = (int) (width * rightMarginFactor);

                int spaceX = (width - (xPos + xPosLast)) / (valMax - valMin);

                canvas.drawText("" + valMin, xPos, (int) (height * 0.75), mHintPaint);
                canvas.drawText("" + valMax, (width - xPosLast), (int) (height * 0.75), mHintPaint);

                for (int i = 1; i < valMax - valMin; i++) {
                    // Example with width 1000, min 2 and max 6: the spacing is 880 / 4 = 220, so
                    // 3, 4 and 5 are drawn at x 270, 490 and 710, with 2 at 50 and 6 at 930.
                    canvas.drawText("" + (valMin + i), (xPos + (i * spaceX)), (int) (height * 0.75), mHintPaint);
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

        mHintPaint = new Paint();
        mHintPaint.setAntiAlias(true);
        mHintPaint.setColor(getResources().getColor(R.color.app_small_label_color));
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
     * Takes raw SeekBar progress, not a value in the min to max range. Pass (value - valMin) *
     * step to land on a value.
     */
    public void setSeekPosition(int position) {
        seekBarCustom.setProgress(position);
    }

    public int getSeekPosition() {

        // Example with min 2 and max 6: progress 50 gives 2 + 50 / 25 = 4.
        return valMin + (seekBarCustom.getProgress() / (100 / (valMax - valMin)));
    }

    /**
     * Exposes the inner bar. A listener set on it directly replaces the wrapper's forwarding and
     * snapping callbacks, because a SeekBar holds only one change listener.
     */
    public SeekBar getProgressBar() {
        return seekBarCustom;
    }
}
