/*
 * Stand-in for the Omron BLE sample library's BlePeripheralSettings (blenativewrapper): keeps the
 * connection parameters the app sets, keyed by Key names. The simulated link does not need them.
 */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import android.os.Bundle;

public class BlePeripheralSettings {

    public enum Key {
        AssistPairingDialog, UseCreateBond, AutoPairingEnabled, AutoPairingPinCode,
        StableConnectionEnabled, StableConnectionWaitTime, ConnectionRetryEnabled,
        ConnectionRetryDelayTime, ConnectionRetryCount, DiscoverServiceRetryEnabled,
        DiscoverServiceRetryDelayTime, DiscoverServiceRetryCount, UseRemoveBond, UseRefreshGatt
    }

    private final Bundle parameters = new Bundle();

    public void setParameter(Bundle bundle) {
        parameters.putAll(bundle);
    }
}
