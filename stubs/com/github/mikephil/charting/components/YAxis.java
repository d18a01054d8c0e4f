/*
 * Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components): a y axis of a
 * chart.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Older name for setting the axis maximum. */
    public void setAxisMaxValue(float max) {
        setAxisMaximum(max);
    }
}
