/*
 * Stand-in for the Omron BLE sample library's GattUUID (blenativewrapper): the Bluetooth SIG
 * assigned numbers (16-bit ids on the Bluetooth base UUID) of the services and characteristics
 * the app uses.
 */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import java.util.UUID;

public class GattUUID {

    static UUID fromShort(int id) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id));
    }

    public enum Service {
        BloodPressureService(0x1810),
        WeightScaleService(0x181D),
        BatteryService(0x180F),
        CurrentTimeService(0x1805);

        private final UUID uuid;

        Service(int id) {
            uuid = fromShort(id);
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    public enum Characteristic {
        BatteryLevelCharacteristic(0x2A19),
        BloodPressureFeatureCharacteristic(0x2A49),
        BloodPressureMeasurementCharacteristic(0x2A35),
        CurrentTimeCharacteristic(0x2A2B),
        WeightMeasurementCharacteristic(0x2A9D),
        WeightScaleFeatureCharacteristic(0x2A9E);

        private final UUID uuid;

        Characteristic(int id) {
            uuid = fromShort(id);
        }

        public UUID getUuid() {
            return uuid;
        }
    }
}
