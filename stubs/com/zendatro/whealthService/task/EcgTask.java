/*
 * Stand-in for the Linktop/zendatro health monitor SDK's EcgTask (com.zendatro.whealthService.task):
 * ECG recording on the connected monitor (see MonitorDataTransmissionManager).
 */
package com.zendatro.whealthService.task;

import com.zendatro.MonitorDataTransmissionManager;
import com.zendatro.infs.OnEcgResultListener;

public class EcgTask {

    public boolean isModuleExist() {
        return MonitorDataTransmissionManager.getInstance().isEcgModuleExist();
    }

    public void setOnEcgResultListener(OnEcgResultListener listener) {
        MonitorDataTransmissionManager.getInstance().setOnEcgResultListener(listener);
    }

    public void start() {
        MonitorDataTransmissionManager.getInstance().startMeasure(5);
    }

    public void stop() {
        MonitorDataTransmissionManager.getInstance().stopMeasure();
    }
}
