/*
 * A plain holder with no change notification; a zero in either the value or the time counts as no
 * reading, and reset restores that empty state.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean;

import lib.linktop.obj.LoadBean;

/**
 * A blood glucose reading from the health monitor's test paper, with its time (epoch
 * milliseconds).
 */
public class Bg extends LoadBean {
    private double value;
    private long ts;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public boolean isEmptyData() {
        return ts == 0L || value == 0d;
    }

    public void reset() {
        value = 0d;
        ts = 0L;
    }

    @Override
    public String toString() {
        // Builds the JSON by hand: value 5.6 at ts 1000 gives {"ts":1000,"value":5.6}.
        return "{\"ts\":" + ts + ",\"value\":" + value + "}";
    }
}
