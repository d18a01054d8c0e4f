/*
 * Stand-in for the Omron BLE sample library's StateInfo (blenativewrapper): the link state of a
 * BlePeripheral and the monitor that is told of each change.
 */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

public class StateInfo {

    public enum AclConnectionState { Disconnected, Connected }

    public enum BondState { None, Bonding, Bonded }

    public enum ConnectionState { Disconnected, Connecting, Connected, Disconnecting }

    public enum DetailedState { Disconnected, ConnectStarting, Pairing, GattConnecting, ServiceDiscovering, Connected, Disconnecting }

    public enum GattConnectionState { Disconnected, Connected }

    /** Receives each state change of a peripheral; every method does nothing unless overridden. */
    public abstract static class StateMonitor {
        public void onBondStateChanged(BondState bondState) {
        }

        public void onAclConnectionStateChanged(AclConnectionState aclConnectionState) {
        }

        public void onGattConnectionStateChanged(GattConnectionState gattConnectionState) {
        }

        public void onConnectionStateChanged(ConnectionState connectionState) {
        }

        public void onDetailedStateChanged(DetailedState detailedState) {
        }
    }

    private ConnectionState connectionState = ConnectionState.Disconnected;
    private BondState bondState = BondState.None;

    public boolean isConnected() {
        return connectionState == ConnectionState.Connected;
    }

    public boolean isBonded() {
        return bondState == BondState.Bonded;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    void setConnectionState(ConnectionState state) {
        connectionState = state;
    }

    void setBondState(BondState state) {
        bondState = state;
    }
}
