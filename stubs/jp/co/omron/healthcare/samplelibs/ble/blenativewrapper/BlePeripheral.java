/*
 * Stand-in for the Omron BLE sample library's BlePeripheral (blenativewrapper): the link to a
 * simulated blood pressure monitor (see BleScanner for how one is put in range). Connecting to a
 * monitor in range bonds and connects at once and exposes the battery, current time, blood
 * pressure measurement and feature characteristics; enabling the measurement indication makes
 * the monitor send each reading it holds; it then ends the link, as a real monitor does after a
 * transfer, once the app's last request has been answered. A monitor out of range fails with
 * GattConnectionTimeout. Calls are posted on the main looper.
 */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Simulates the link on one Handler of the main looper. connect checks range once, when it is
 * called, then in a single posted step fires every state callback and fills four characteristics
 * with fixed values: battery 80 and the phone's clock as Current Time. Reads and writes change no
 * value and report gatt status 0, with GattConnectionFailure only when not connected. Every
 * request made through post cancels the pending endLink, and once sendStoredReadings has set sent,
 * each step reposts it, so the drop and didDisconnection follow the last queued step. The Activity
 * argument is ignored and the settings do not affect the link.
 */
public class BlePeripheral {

    /** Link events; every method does nothing unless overridden. */
    public abstract static class ActionReceiver {
        public void didDisconnection(String address) {
        }

        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
        }
    }

    public abstract static class ConnectionListener {
        public abstract void onComplete(String address, ErrorCode errorCode);
    }

    public abstract static class DisconnectionListener {
        public abstract void onComplete(String address, ErrorCode errorCode);
    }

    public abstract static class ReadCharacteristicResultListener {
        public abstract void onComplete(String address, BluetoothGattCharacteristic characteristic, int gattStatus, ErrorCode errorCode);
    }

    public abstract static class WriteCharacteristicResultListener {
        public abstract void onComplete(String address, BluetoothGattCharacteristic characteristic, int gattStatus, ErrorCode errorCode);
    }

    public abstract static class SetNotificationResultListener {
        public abstract void onComplete(String address, BluetoothGattCharacteristic characteristic, int gattStatus, ErrorCode errorCode);
    }

    private static final int GATT_SUCCESS = 0;
    private static final int BATTERY_LEVEL = 80;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DiscoverPeripheral peripheral;
    private final BlePeripheralSettings settings = new BlePeripheralSettings();
    private final StateInfo stateInfo = new StateInfo();
    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new LinkedHashMap<>();
    private ActionReceiver receiver;
    private StateInfo.StateMonitor monitor;
    /** Whether the monitor has sent the readings it holds (it ends the link once the app is done). */
    private boolean sent;
    private final Runnable endLink = new Runnable() {
        @Override
        public void run() {
            if (!stateInfo.isConnected()) return;
            dropLink();
            receiver.didDisconnection(getAddress());
        }
    };

    public BlePeripheral(Activity activity, DiscoverPeripheral discoverPeripheral) {
        peripheral = discoverPeripheral;
    }

    public BlePeripheralSettings getSettings() {
        return settings;
    }

    public StateInfo getStateInfo() {
        return stateInfo;
    }

    public String getAddress() {
        return peripheral.getAddress();
    }

    public String getLocalName() {
        return peripheral.getLocalName();
    }

    public void connect(ActionReceiver actionReceiver, final ConnectionListener connectionListener,
                        StateInfo.StateMonitor stateMonitor) {
        receiver = actionReceiver;
        monitor = stateMonitor;
        final DiscoverPeripheral device = BleScanner.findInRange(getAddress());
        post(new Runnable() {
            @Override
            public void run() {
                stateInfo.setConnectionState(StateInfo.ConnectionState.Connecting);
                monitor.onConnectionStateChanged(StateInfo.ConnectionState.Connecting);
                monitor.onDetailedStateChanged(StateInfo.DetailedState.ConnectStarting);
                if (device == null) {
                    stateInfo.setConnectionState(StateInfo.ConnectionState.Disconnected);
                    monitor.onConnectionStateChanged(StateInfo.ConnectionState.Disconnected);
                    monitor.onDetailedStateChanged(StateInfo.DetailedState.Disconnected);
                    connectionListener.onComplete(getAddress(), ErrorCode.GattConnectionTimeout);
                    return;
                }
                monitor.onAclConnectionStateChanged(StateInfo.AclConnectionState.Connected);
                monitor.onDetailedStateChanged(StateInfo.DetailedState.Pairing);
                stateInfo.setBondState(StateInfo.BondState.Bonded);
                monitor.onBondStateChanged(StateInfo.BondState.Bonded);
                monitor.onDetailedStateChanged(StateInfo.DetailedState.GattConnecting);
                monitor.onGattConnectionStateChanged(StateInfo.GattConnectionState.Connected);
                monitor.onDetailedStateChanged(StateInfo.DetailedState.ServiceDiscovering);
                discoverServices();
                stateInfo.setConnectionState(StateInfo.ConnectionState.Connected);
                monitor.onConnectionStateChanged(StateInfo.ConnectionState.Connected);
                monitor.onDetailedStateChanged(StateInfo.DetailedState.Connected);
                connectionListener.onComplete(getAddress(), null);
            }
        });
    }

    public void disconnect(final DisconnectionListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                dropLink();
                listener.onComplete(getAddress(), null);
            }
        });
    }

    public BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        return stateInfo.isConnected() ? characteristics.get(uuid) : null;
    }

    public void readCharacteristic(final BluetoothGattCharacteristic characteristic,
                                   final ReadCharacteristicResultListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ErrorCode error = stateInfo.isConnected() ? null : ErrorCode.GattConnectionFailure;
                listener.onComplete(getAddress(), characteristic, GATT_SUCCESS, error);
            }
        });
    }

    public void writeCharacteristic(final BluetoothGattCharacteristic characteristic,
                                    final WriteCharacteristicResultListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ErrorCode error = stateInfo.isConnected() ? null : ErrorCode.GattConnectionFailure;
                listener.onComplete(getAddress(), characteristic, GATT_SUCCESS, error);
            }
        });
    }

    public void setNotificationEnabled(final BluetoothGattCharacteristic characteristic, final boolean enable,
                                       final SetNotificationResultListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!stateInfo.isConnected()) {
                    listener.onComplete(getAddress(), characteristic, GATT_SUCCESS, ErrorCode.GattConnectionFailure);
                    return;
                }
                listener.onComplete(getAddress(), characteristic, GATT_SUCCESS, null);
                if (enable && GattUUID.Characteristic.BloodPressureMeasurementCharacteristic.getUuid()
                        .equals(characteristic.getUuid())) {
                    sendStoredReadings(characteristic);
                }
            }
        });
    }

    /** The monitor sends every stored reading as an indication (see post for the end of the link). */
    private void sendStoredReadings(final BluetoothGattCharacteristic characteristic) {
        final List<byte[]> readings = BleScanner.findInRange(getAddress()) != null
                ? BleScanner.findInRange(getAddress()).getMeasurements() : peripheral.getMeasurements();
        for (final byte[] reading : readings) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!stateInfo.isConnected()) return;
                    characteristic.setValue(reading.clone());
                    receiver.onCharacteristicChanged(getAddress(), characteristic);
                }
            });
        }
        sent = true;
    }

    private void dropLink() {
        if (stateInfo.getConnectionState() == StateInfo.ConnectionState.Disconnected) return;
        stateInfo.setConnectionState(StateInfo.ConnectionState.Disconnected);
        if (monitor != null) {
            monitor.onDetailedStateChanged(StateInfo.DetailedState.Disconnecting);
            monitor.onGattConnectionStateChanged(StateInfo.GattConnectionState.Disconnected);
            monitor.onAclConnectionStateChanged(StateInfo.AclConnectionState.Disconnected);
            monitor.onConnectionStateChanged(StateInfo.ConnectionState.Disconnected);
            monitor.onDetailedStateChanged(StateInfo.DetailedState.Disconnected);
        }
    }

    private void discoverServices() {
        characteristics.clear();
        add(GattUUID.Characteristic.BatteryLevelCharacteristic, new byte[]{BATTERY_LEVEL});
        add(GattUUID.Characteristic.CurrentTimeCharacteristic, currentTime());
        add(GattUUID.Characteristic.BloodPressureMeasurementCharacteristic, new byte[0]);
        add(GattUUID.Characteristic.BloodPressureFeatureCharacteristic, new byte[]{0, 0});
    }

    private void add(GattUUID.Characteristic c, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(c.getUuid(),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.setValue(value);
        characteristics.put(c.getUuid(), characteristic);
    }

    /** Current Time value: year (little endian), month, day, hour, minute, second, weekday, fractions, adjust reason. */
    private static byte[] currentTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        return new byte[]{(byte) (year & 0xff), (byte) (year >> 8), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND), 0, 0, 0};
    }

    /**
     * Runs r on the main looper. Once the readings are sent, the link ends after the last step the
     * app asked for: each new request puts the end back behind it.
     */
    private void post(final Runnable r) {
        handler.removeCallbacks(endLink);
        handler.post(new Runnable() {
            @Override
            public void run() {
                r.run();
                if (sent) {
                    handler.removeCallbacks(endLink);
                    handler.post(endLink);
                }
            }
        });
    }
}
