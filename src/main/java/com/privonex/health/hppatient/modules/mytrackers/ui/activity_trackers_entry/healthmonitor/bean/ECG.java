package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean;

import lib.linktop.obj.LoadBean;

/**
 * A finished ECG recording: its length in seconds, the time it ended (epoch seconds) and the wave
 * samples joined with commas.
 */
public class ECG extends LoadBean {
    private long duration;
    private long ts;
    private String wave;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getWave() {
        return wave;
    }

    public void setWave(String wave) {
        this.wave = wave;
    }

    public boolean isEmptyData() {
        return ts == 0L || wave == null || wave.isEmpty();
    }

    public void reset() {
        duration = 0L;
        ts = 0L;
        wave = null;
    }

    @Override
    public String toString() {
        return "{\"ts\":" + ts + ",\"duration\":" + duration + ",\"wave\":\"" + (wave == null ? "" : wave) + "\"}";
    }
}
