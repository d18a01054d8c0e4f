package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.slidingfragment;

/**
 * The pages of the older monitoring dashboard: the monitoring log (0) and the plan details (1),
 * under a sliding tab strip (the newer dashboard's pages without the questions).
 */
public class MonitoringSlidingTabFragment extends NewMonitoringSlidingTabFragment {

    public MonitoringSlidingTabFragment() {
        super(false);
    }
}
