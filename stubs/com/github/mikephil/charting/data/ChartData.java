/*
 * Stand-in for MPAndroidChart's ChartData (com.github.mikephil.charting.data): the data sets a
 * chart shows and how their values are labelled.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the data sets and how their values are labelled. Unlike MPAndroidChart, which passes value
 * settings on to each data set and works out value bounds, this stub keeps the settings here and
 * computes nothing.
 */
public abstract class ChartData<T> {

    private final List<T> dataSets = new ArrayList<>();
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;
    private float valueTextSize = 10f;
    private int valueTextColor;

    protected ChartData(List<? extends T> sets) {
        if (sets != null) dataSets.addAll(sets);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public void clearValues() {
        dataSets.clear();
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }
}
