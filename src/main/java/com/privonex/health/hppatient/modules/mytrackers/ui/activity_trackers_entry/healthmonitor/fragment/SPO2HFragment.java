package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment;

import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.SpO2;

/**
 * The heart rate measuring page of the health monitor: the SpO2 page, whose Continue hands on the
 * heart rate to, or opens, the Pulse entry screen (tracker 8).
 */
public class SPO2HFragment extends OxygenFragment {

    @Override
    public String getTitle() {
        return "Heart rate";
    }

    @Override
    protected int reading(SpO2 model) {
        return model.getHr();
    }

    @Override
    protected String trackerId() {
        return "8";
    }

    @Override
    protected String trackerType() {
        return "Pulse";
    }
}
