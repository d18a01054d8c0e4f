/*
 * Since it already extends LoadBean, it implements Observable itself with a lazily created
 * registry; every setter and reset notify with field id 0, which data binding reads as all
 * properties changed.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;

import lib.linktop.obj.LoadBean;

/**
 * A blood pressure reading from the health monitor: systolic, diastolic, heart rate and the time
 * (epoch seconds). It is uploaded as a LoadBean and shown through data binding, which it tells
 * of every change.
 */
public class Bp extends LoadBean implements Observable {
    /**
     * Transient, so Java serialization of a reading leaves out the registered view callbacks; null
     * until the first callback is added.
     */
    private transient PropertyChangeRegistry callbacks;
    private int sbp;
    private int dbp;
    private int hr;
    private long ts;

    public int getSbp() {
        return sbp;
    }

    public void setSbp(int sbp) {
        this.sbp = sbp;
        notifyChange();
    }

    public int getDbp() {
        return dbp;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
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

    /**
     * The heart rate is not checked: a reading with pressures and time but hr 0 still counts as
     * data.
     */
    public boolean isEmptyData() {
        return ts == 0L || sbp == 0 || dbp == 0;
    }

    /**
     * Clears all fields directly and fires a single notification rather than one per setter.
     */
    public void reset() {
        sbp = 0;
        dbp = 0;
        hr = 0;
        ts = 0L;
        notifyChange();
    }

    @Override
    public String toString() {
        return "{\"ts\":" + ts + ",\"sbp\":" + sbp + ",\"dbp\":" + dbp + ",\"hr\":" + hr + "}";
    }

    @Override
    public synchronized void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (callbacks == null) {
            callbacks = new PropertyChangeRegistry();
        }
        callbacks.add(callback);
    }

    @Override
    public synchronized void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    private void notifyChange() {
        PropertyChangeRegistry registry;
        // Reads the registry under the lock that creates it so it is seen across threads, but
        // notifies outside the lock so callbacks don't hold it.
        synchronized (this) {
            registry = callbacks;
        }
        if (registry != null) {
            registry.notifyCallbacks(this, 0, null);
        }
    }
}
