package com.privonex.health.hppatient.modules.omronbp.manager;

/**
 * The kinds of message BleManager posts to its own handler. The ordinal travels in Message.what
 * and is turned back with values()[what].
 */
public enum MessageType {
    BondStateChanged,
    AclConnectionStateChanged,
    GattConnectionStateChanged,
    DetailedStateChanged,
    ConnectionCompleted,
    ConnectionFailed,
    DisconnectionCompleted,
    DisconnectionFailed,
    DidDisconnection,
    BPFDataRcv,
    BPMDataRcv,
    WSFDataRcv,
    WMDataRcv,
    BatteryDataRcv,
    CTSDataRcv,
    IndicationWaitTimeout
}
