package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zendatro.MonitorDataTransmissionManager;
import com.zendatro.whealthService.task.BpTask;
import com.zendatro.whealthService.task.BtTask;
import com.zendatro.whealthService.task.EcgTask;
import com.zendatro.whealthService.task.TestPaperTask;

/**
 * The health monitor service a screen may bind to. Its device manager hands out the measuring
 * tasks of the connected monitor; while none is connected they are null and the screens use
 * MonitorDataTransmissionManager directly.
 */
public class HcService extends Service {
    private final IBinder binder = new LocalBinder();
    private final BleDevManager bleDevManager = new BleDevManager();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public BleDevManager getBleDevManager() {
        return bleDevManager;
    }

    public class LocalBinder extends Binder {
        public HcService getService() {
            return HcService.this;
        }
    }

    /**
     * The tasks of the connected monitor.
     */
    public static class BleDevManager {
        private final BatteryTask batteryTask = new BatteryTask();
        private BpTask bpTask;
        private BtTask btTask;
        private EcgTask ecgTask;
        private TestPaperTask testPaperTask;

        public BatteryTask getBatteryTask() {
            return batteryTask;
        }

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
    }

    /**
     * The monitor's battery level in percent.
     */
    public static class BatteryTask {
        public int getPower() {
            return MonitorDataTransmissionManager.getInstance().getBatteryValue();
        }
    }
}
