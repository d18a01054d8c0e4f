/*
 * Stand-in for Google Fit's BleScanCallback (com.google.android.gms.fitness.request): told of each
 * sensor a scan finds and of the scan's end.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.BleDevice;

public abstract class BleScanCallback {
    public abstract void onDeviceFound(BleDevice device);

    public abstract void onScanStopped();
}
