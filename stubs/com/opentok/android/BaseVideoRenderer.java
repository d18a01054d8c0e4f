/*
 * Stand-in for OpenTok's BaseVideoRenderer (com.opentok.android): the view a publisher or
 * subscriber shows. No frames are decoded here; the view is a plain black frame that keeps the
 * style settings it is given.
 */
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class BaseVideoRenderer {

    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";
    public static final String STYLE_VIDEO_FIT = "STYLE_VIDEO_FIT";

    private final View view;
    private final Map<String, String> styles = new HashMap<>();

    BaseVideoRenderer(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.BLACK);
    }

    public View getView() {
        return view;
    }

    public void setStyle(String key, String value) {
        styles.put(key, value);
    }

    String getStyle(String key) {
        return styles.get(key);
    }
}
