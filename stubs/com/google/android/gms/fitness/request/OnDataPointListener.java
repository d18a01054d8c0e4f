/*
 * Stand-in for Google Fit's OnDataPointListener (com.google.android.gms.fitness.request): receives
 * live sensor readings.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataPoint;

public interface OnDataPointListener {
    void onDataPoint(DataPoint dataPoint);
}
