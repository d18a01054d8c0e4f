package com.privonex.health.hppatient.managers.display;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, for views sized as a share of the screen.
 */
public class DisplayManager {
    private final DisplayMetrics displayMetrics;

    public DisplayManager(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public int getDisplayWidth() {
        return displayMetrics.widthPixels;
    }

    public int getDisplayHeight() {
        return displayMetrics.heightPixels;
    }
}
