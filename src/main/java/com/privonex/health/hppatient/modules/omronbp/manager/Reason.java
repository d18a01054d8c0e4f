package com.privonex.health.hppatient.modules.omronbp.manager;

/**
 * Why a BLE scan failed to start or stopped. BleManager maps the Omron library's scanner reason
 * onto these values, so screens do not depend on the library's own type.
 */
public enum Reason {
    BluetoothOff,
    AlreadyScanning,
    OSNativeError,
    StopRequest,
    Timeout,
    Destroy,
    Unknown
}
