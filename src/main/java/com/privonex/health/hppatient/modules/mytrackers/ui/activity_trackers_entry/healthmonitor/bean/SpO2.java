package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean;

import androidx.databinding.BaseObservable;

/**
 * An oxygen saturation reading from the health monitor: SpO2 in percent and the heart rate, with
 * the time (epoch seconds). Bound views are told of every change.
 */
public class SpO2 extends BaseObservable {
    private int value;
    private int hr;
    private long ts;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        notifyChange();
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
        notifyChange();
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
        notifyChange();
    }

    public boolean isEmptyData() {
        return ts == 0L || value == 0;
    }

    public void reset() {
        value = 0;
        hr = 0;
        ts = 0L;
        notifyChange();
    }
}
