/*
 * Stand-in for the Omron BLE sample library's DiscoverPeripheral (blenativewrapper): a blood
 * pressure monitor found by a scan. Here it is a simulated monitor that holds the readings it
 * will send: each reading is the raw value of one Blood Pressure Measurement indication (the
 * Bluetooth SIG layout the app parses). Test code makes one with the public constructor and puts
 * it in range with BleScanner.setPeripheralsInRange.
 */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPeripheral implements Parcelable {

    private final String localName;
    private final String address;
    private final List<byte[]> measurements = new ArrayList<>();

    /** A monitor named localName at address, which sends the given measurements once connected. */
    public DiscoverPeripheral(String localName, String address, byte[]... bloodPressureMeasurements) {
        this.localName = localName;
        this.address = address;
        for (byte[] m : bloodPressureMeasurements) {
            measurements.add(m.clone());
        }
    }

    protected DiscoverPeripheral(Parcel in) {
        localName = in.readString();
        address = in.readString();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            measurements.add(in.createByteArray());
        }
    }

    public String getLocalName() {
        return localName;
    }

    public String getAddress() {
        return address;
    }

    List<byte[]> getMeasurements() {
        return measurements;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localName);
        dest.writeString(address);
        dest.writeInt(measurements.size());
        for (byte[] m : measurements) {
            dest.writeByteArray(m);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiscoverPeripheral> CREATOR = new Creator<DiscoverPeripheral>() {
        @Override
        public DiscoverPeripheral createFromParcel(Parcel in) {
            return new DiscoverPeripheral(in);
        }

        @Override
        public DiscoverPeripheral[] newArray(int size) {
            return new DiscoverPeripheral[size];
        }
    };

    @Override
    public String toString() {
        return localName + " (" + address + ")";
    }
}
