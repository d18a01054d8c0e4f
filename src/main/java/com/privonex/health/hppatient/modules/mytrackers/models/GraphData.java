/*
 * Carries what a graph needs in one object: the point series, the y-axis maximum and count, and
 * the earliest and latest reading times. Every setter returns this, so all fields can be set in
 * one chained expression.
 */
package com.privonex.health.hppatient.modules.mytrackers.models;

import java.util.ArrayList;

public class GraphData {

    private float maxYValue;

    private int maxYCount;

    private long minReadingDate;

    private long maxReadingDate;

    /**
     * The outer list holds inner lists of points and starts null until set. The setter stores the
     * given list without copying it, so later changes to that list show up here.
     */
    private ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray;

    public float getMaxYValue() {
        return maxYValue;
    }

    public GraphData setMaxYValue(float maxYValue) {
        this.maxYValue = maxYValue;
        return this;
    }

    public int getMaxYCount() {
        return maxYCount;
    }

    public GraphData setMaxYCount(int maxYCount) {
        this.maxYCount = maxYCount;
        return this;
    }

    public long getMinReadingDate() {
        return minReadingDate;
    }

    public GraphData setMinReadingDate(long minReadingDate) {
        this.minReadingDate = minReadingDate;
        return this;
    }

    public long getMaxReadingDate() {
        return maxReadingDate;
    }

    public GraphData setMaxReadingDate(long maxReadingDate) {
        this.maxReadingDate = maxReadingDate;
        return this;
    }

    public ArrayList<ArrayList<GraphValueModel>> getGraphValueModelsArray() {
        return graphValueModelsArray;
    }

    public GraphData setGraphValueModelsArray(ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray) {
        this.graphValueModelsArray = graphValueModelsArray;
        return this;
    }
}
