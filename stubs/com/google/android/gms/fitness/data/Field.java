/*
 * Stand-in for Google Fit's Field (com.google.android.gms.fitness.data): a named value of a data
 * type.
 */
package com.google.android.gms.fitness.data;

public final class Field {

    public static final Field FIELD_BPM = new Field("bpm");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
