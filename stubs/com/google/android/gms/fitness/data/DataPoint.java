/*
 * Stand-in for Google Fit's DataPoint (com.google.android.gms.fitness.data): one sensor reading
 * of a data type (the same value for each of its fields).
 */
package com.google.android.gms.fitness.data;

public final class DataPoint {

    private final DataType dataType;
    private final Value value;

    public DataPoint(DataType dataType, float value) {
        this.dataType = dataType;
        this.value = new Value(value);
    }

    public DataType getDataType() {
        return dataType;
    }

    public Value getValue(Field field) {
        return dataType.getFields().contains(field) ? value : null;
    }
}
