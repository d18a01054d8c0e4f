/*
 * Callbacks a BLE scan reports: scan start, each discovered peripheral, failure to start with a
 * Reason, and scan stop with a Reason.
 */
package com.privonex.health.hppatient.modules.omronbp.manager.listener;

import com.privonex.health.hppatient.modules.omronbp.manager.Reason;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

public interface BleScanListener {

    void onScanStarted();

    void onScan(DiscoverPeripheral discoverPeripheral);

    void onScanStartFailure(Reason reason);

    void onScanStopped(Reason reason);
}
