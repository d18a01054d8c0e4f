/*
 * Stand-in for the Linktop/zendatro health monitor SDK's OnBLEService (com.zendatro.whealthService):
 * only its scan result type, a found monitor with its signal strength.
 */
package com.zendatro.whealthService;

import android.bluetooth.BluetoothDevice;

public class OnBLEService {

    public static class DeviceSort {
        public BluetoothDevice bleDevice;
        public int rssi;

        public DeviceSort(BluetoothDevice bleDevice, int rssi) {
            this.bleDevice = bleDevice;
            this.rssi = rssi;
        }
    }
}
