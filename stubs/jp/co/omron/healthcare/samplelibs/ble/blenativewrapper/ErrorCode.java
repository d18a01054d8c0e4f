/*
 * Stand-in for the Omron BLE sample library's ErrorCode (blenativewrapper): the failures the app
 * handles. There is no Bluetooth stack behind these stand-ins; see BleScanner.
 */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

public enum ErrorCode {
    Busy,
    CommunicationTimeout,
    GattConnectionFailure,
    GattConnectionTimeout,
    PairingFailed,
    PairingTimeout
}
