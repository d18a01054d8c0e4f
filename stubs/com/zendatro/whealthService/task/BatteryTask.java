/*
 * Stand-in for the Linktop/zendatro health monitor SDK's battery task
 * (com.zendatro.whealthService.task): the connected monitor's battery level in percent.
 */
package com.zendatro.whealthService.task;

import com.zendatro.MonitorDataTransmissionManager;

public class BatteryTask {

    public int getPower() {
        return MonitorDataTransmissionManager.getInstance().getBatteryValue();
    }
}
