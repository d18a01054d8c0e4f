package com.privonex.health.hppatient.customview.button;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Raised button: it sits 2dp above its parent and casts a shadow in the colour given by
 * {@link #setShadowColor(int)}.
 */
public class PaperButton extends Button {

    public PaperButton(Context context) {
        super(context);
        init();
    }

    public PaperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setElevation(2 * getResources().getDisplayMetrics().density);
    }

    public void setShadowColor(int color) {
        // Shadow colours exist from API 28; older devices keep the default black shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineAmbientShadowColor(color);
            setOutlineSpotShadowColor(color);
        }
    }
}
