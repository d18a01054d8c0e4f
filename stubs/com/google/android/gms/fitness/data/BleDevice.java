/*
 * Stand-in for Google Fit's BleDevice (com.google.android.gms.fitness.data): a Bluetooth LE
 * sensor, by address and name, with the data types it gives. Test code makes simulated sensors
 * with the public constructor and puts them in range with Fitness.setDevicesInRange.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BleDevice implements Parcelable {

    private final String address;
    private final String name;
    private final List<DataType> dataTypes;

    public BleDevice(String address, String name, DataType... dataTypes) {
        this.address = address;
        this.name = name;
        this.dataTypes = new ArrayList<>(Arrays.asList(dataTypes));
    }

    private BleDevice(Parcel in) {
        address = in.readString();
        name = in.readString();
        dataTypes = new ArrayList<>();
        for (String type : in.createStringArrayList()) {
            DataType dataType = DataType.forName(type);
            // Only type names that DataType.forName knows come back from a parcel, and in this
            // stub that is the heart rate type alone; a Google Fit BleDevice keeps all its data
            // types across parceling.
            if (dataType != null) dataTypes.add(dataType);
        }
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BleDevice && address.equals(((BleDevice) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
        List<String> types = new ArrayList<>();
        for (DataType type : dataTypes) types.add(type.getName());
        dest.writeStringList(types);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
