/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components): the
 * description text of a chart.
 */
package com.github.mikephil.charting.components;

public class Description {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
