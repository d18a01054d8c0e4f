/*
 * Stand-in for the Linktop/zendatro health monitor SDK's TestPaperTask
 * (com.zendatro.whealthService.task): blood glucose from a test strip on the connected monitor
 * (see MonitorDataTransmissionManager).
 */
package com.zendatro.whealthService.task;

import com.zendatro.MonitorDataTransmissionManager;
import com.zendatro.infs.OnTestPaperResultListener;

public class TestPaperTask {

    public boolean isModuleExist() {
        return MonitorDataTransmissionManager.getInstance().isTestPaperModuleExist();
    }

    public void setTestPaperResultListener(int type, OnTestPaperResultListener listener) {
        MonitorDataTransmissionManager.getInstance().setOnTestPaperResultListener(type, listener);
    }

    public void start(int type) {
        MonitorDataTransmissionManager.getInstance().startMeasure(type);
    }

    public void stop() {
        MonitorDataTransmissionManager.getInstance().stopMeasure();
    }
}
