/*
 * Stand-in for material-calendarview 2.x's DayViewFacade: collects what decorators set on one
 * day (text spans, selection background, disabled state) before the day cell is drawn.
 */
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {

    final List<Object> spans = new ArrayList<>();
    Drawable selectionDrawable;
    boolean daysDisabled;

    DayViewFacade() {
    }

    public void addSpan(Object span) {
        if (span != null) spans.add(span);
    }

    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    public void setDaysDisabled(boolean disabled) {
        daysDisabled = disabled;
    }
}
