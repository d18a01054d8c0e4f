/*
 * Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter): turns a
 * value or an axis position into the text shown for it.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** Text of an axis label; by default the formatted value. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
