/*
 * Stand-in for the Linktop/zendatro health monitor SDK's BLE device manager
 * (com.zendatro.whealthService), which the app's HcService hands out: the measurement tasks of
 * the connected monitor.
 */
package com.zendatro.whealthService;

import com.zendatro.whealthService.task.BatteryTask;
import com.zendatro.whealthService.task.BpTask;
import com.zendatro.whealthService.task.BtTask;
import com.zendatro.whealthService.task.EcgTask;
import com.zendatro.whealthService.task.TestPaperTask;

public class BleDevManager {

    private final BpTask bpTask = new BpTask();
    private final BtTask btTask = new BtTask();
    private final EcgTask ecgTask = new EcgTask();
    private final TestPaperTask testPaperTask = new TestPaperTask();
    private final BatteryTask batteryTask = new BatteryTask();

    public BpTask getBpTask() {
        return bpTask;
    }

    public BtTask getBtTask() {
        return btTask;
    }

    public EcgTask getEcgTask() {
        return ecgTask;
    }

    public TestPaperTask getTestPaperTask() {
        return testPaperTask;
    }

    public BatteryTask getBatteryTask() {
        return batteryTask;
    }
}
