/*
 * Stand-in for the Linktop/zendatro health monitor SDK's BpTask (com.zendatro.whealthService.task):
 * blood pressure measurement on the connected monitor (see MonitorDataTransmissionManager).
 */
package com.zendatro.whealthService.task;

import com.zendatro.MonitorDataTransmissionManager;
import com.zendatro.infs.OnBpResultListener;

public class BpTask {

    public void setOnBpResultListener(OnBpResultListener listener) {
        MonitorDataTransmissionManager.getInstance().setOnBpResultListener(listener);
    }

    public void start() {
        MonitorDataTransmissionManager.getInstance().startMeasure(1);
    }

    public void stop() {
        MonitorDataTransmissionManager.getInstance().stopMeasure();
    }
}
