package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.zendatro.MonitorDataTransmissionManager;

/**
 * Opened once the health monitor scan starts; it leads on to the choice of the tracker to measure
 * (HealthSelectTracker). The measuring screens close it through mActivity when a reading is
 * taken.
 */
public class HealthMonitorActivity extends BaseActivity {
    public static Activity mActivity;

    @Override
    protected String getActivityId() {
        return "Health Monitor";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_health_monitor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        Intent intent = new Intent(this, HealthSelectTracker.class);
        intent.putExtras(getIntent());
        // HealthSelectTracker's status: "0" lists the trackers, "2" opens the one an entry screen
        // asked for (cached TRACKER_ID), any other value asks to connect the monitor.
        String tracker = AppPreference.getSingleFieldTrackerEntryTextCache(this, "TRACKER_ID");
        intent.putExtra("status", !MonitorDataTransmissionManager.getInstance().isConnected() ? "1" : tracker.equals("") ? "0" : "2");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (mActivity == this && isFinishing())
            mActivity = null;
        super.onDestroy();
    }
}
