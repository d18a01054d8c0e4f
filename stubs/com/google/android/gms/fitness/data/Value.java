/*
 * Stand-in for Google Fit's Value (com.google.android.gms.fitness.data): one field's value of a
 * data point; toString gives the number.
 */
package com.google.android.gms.fitness.data;

public final class Value {

    private final float value;

    Value(float value) {
        this.value = value;
    }

    public float asFloat() {
        return value;
    }

    @Override
    public String toString() {
        return value == Math.rint(value) ? String.valueOf((int) value) : String.valueOf(value);
    }
}
