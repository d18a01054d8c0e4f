/*
 * Stand-in for Google Fit's DataType (com.google.android.gms.fitness.data): a kind of sensor
 * data and its fields.
 */
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {

    /**
     * Only heart rate exists in this stub; Google Fit defines many more data types.
     */
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", Field.FIELD_BPM);

    private final String name;
    private final List<Field> fields;

    private DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    static DataType forName(String name) {
        return TYPE_HEART_RATE_BPM.name.equals(name) ? TYPE_HEART_RATE_BPM : null;
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return name;
    }
}
