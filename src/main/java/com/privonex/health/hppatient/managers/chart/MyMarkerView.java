/*
 * Fills the chart marker's text view for a highlighted entry: the reading on the first line, then
 * the day and time below it.
 */
package com.privonex.health.hppatient.managers.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.privonex.health.hppatient.R;

import java.util.List;

/**
 * The marker shown over a selected graph point: its reading, the day (from the x axis labels)
 * and the time kept as the entry's data.
 */
public class MyMarkerView extends MarkerView {
    private final TextView tvContent;
    private final List<String> labels;

    public MyMarkerView(Context context, int layoutResource, List<String> labels) {
        super(context, layoutResource);
        this.labels = labels;
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The floor of x picks the day: x = 3.75 gives labels[3]. An index outside labels, or null
        // labels, gives an empty day.
        int index = (int) Math.floor(e.getX());
        String day = labels != null && index >= 0 && index < labels.size() ? labels.get(index) : "";
        // The entry's data object adds a leading space and its text; null data adds nothing.
        String time = e.getData() != null ? " " + e.getData() : "";
        // Whole readings print without a decimal: y = 120.0 shows "120", and y = 98.6 shows
        // "98.6".
        String reading = e.getY() == Math.floor(e.getY()) ? String.valueOf((long) e.getY()) : String.valueOf(e.getY());
        if (tvContent != null) {
            tvContent.setText(reading + "\n" + day + time);
        }
        // Called after setText so the superclass measures and lays out the marker with the new
        // text.
        super.refreshContent(e, highlight);
    }
}
