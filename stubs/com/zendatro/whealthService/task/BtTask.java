/*
 * Stand-in for the Linktop/zendatro health monitor SDK's BtTask (com.zendatro.whealthService.task):
 * body temperature measurement on the connected monitor (see MonitorDataTransmissionManager).
 */
package com.zendatro.whealthService.task;

import com.zendatro.MonitorDataTransmissionManager;
import com.zendatro.infs.OnBtResultListener;

public class BtTask {

    public void setOnBtResultListener(OnBtResultListener listener) {
        MonitorDataTransmissionManager.getInstance().setOnBtResultListener(listener);
    }

    public void start() {
        MonitorDataTransmissionManager.getInstance().startMeasure(2);
    }

    public void stop() {
        MonitorDataTransmissionManager.getInstance().stopMeasure();
    }
}
