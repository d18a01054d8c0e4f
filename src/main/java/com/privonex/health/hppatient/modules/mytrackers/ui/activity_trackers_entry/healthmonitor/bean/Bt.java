package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean;

import lib.linktop.obj.LoadBean;

/**
 * A body temperature reading from the health monitor in degrees Celsius, with its time (epoch
 * seconds).
 */
public class Bt extends LoadBean {
    private double temp;
    private long ts;

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public boolean isEmptyData() {
        return ts == 0L || temp == 0d;
    }

    public void reset() {
        temp = 0d;
        ts = 0L;
    }

    @Override
    public String toString() {
        return "{\"ts\":" + ts + ",\"temp\":" + temp + "}";
    }
}
