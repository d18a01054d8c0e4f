package com.privonex.health.hppatient.modules.omronbp.manager.listener;

/**
 * Steps of a data collection that BleManager reports while it talks to a peripheral.
 */
public enum BleDataCollectionState {
    Pairing,
    Connected
}
