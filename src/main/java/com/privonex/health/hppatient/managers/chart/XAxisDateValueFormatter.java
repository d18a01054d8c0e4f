package com.privonex.health.hppatient.managers.chart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Labels the graph's x axis with dates: x is the index of a day in labels plus the time of day
 * as a fraction, so the whole part picks the label.
 */
public class XAxisDateValueFormatter extends ValueFormatter {
    private final List<String> labels;
    private final LineChart chart;

    public XAxisDateValueFormatter(List<String> labels, LineChart chart) {
        this.labels = labels;
        this.chart = chart;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = (int) Math.floor(value);
        if (labels == null || index < 0 || index >= labels.size()) {
            return "";
        }
        return labels.get(index);
    }
}
