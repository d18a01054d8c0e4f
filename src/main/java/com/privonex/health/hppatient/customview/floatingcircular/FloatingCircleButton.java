package com.privonex.health.hppatient.customview.floatingcircular;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Round action button (the "add new" button of the list screens): its icon comes from
 * android:drawableTop and its word from android:text, centred, and unless the layout gives a
 * background it is a circle in the theme's accent colour, raised 6dp.
 */
public class FloatingCircleButton extends TextView {

    public FloatingCircleButton(Context context) {
        super(context);
        init(context, null);
    }

    public FloatingCircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FloatingCircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        boolean hasBackground = a.hasValue(0);
        a.recycle();
        if (!hasBackground) {
            TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(theme.getColor(0, Color.rgb(0x1E, 0x88, 0xE5)));
            theme.recycle();
            setBackground(circle);
        }
        float density = getResources().getDisplayMetrics().density;
        setElevation(6 * density);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * density);
        setPadding(padding, padding, padding, padding);
    }
}
