/*
 * Stand-in for Google Fit's DataSource (com.google.android.gms.fitness.data): a device that gives
 * data of one type.
 */
package com.google.android.gms.fitness.data;

public final class DataSource {

    private final DataType dataType;
    private final BleDevice device;

    public DataSource(DataType dataType, BleDevice device) {
        this.dataType = dataType;
        this.device = device;
    }

    public DataType getDataType() {
        return dataType;
    }

    public BleDevice getDevice() {
        return device;
    }
}
