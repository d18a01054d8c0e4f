/*
 * Stand-in for Google Fit's SensorRequest (com.google.android.gms.fitness.request): live readings
 * of a data type, optionally from one data source, at a sampling rate and accuracy.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public final class SensorRequest {

    public static final int ACCURACY_MODE_LOW = 1;
    public static final int ACCURACY_MODE_DEFAULT = 2;
    public static final int ACCURACY_MODE_HIGH = 3;

    private final DataSource dataSource;
    private final DataType dataType;
    private final long samplingRateMicros;
    private final int accuracyMode;

    private SensorRequest(Builder builder) {
        dataSource = builder.dataSource;
        dataType = builder.dataType != null ? builder.dataType
                : builder.dataSource != null ? builder.dataSource.getDataType() : null;
        // The sampling rate and accuracy are stored, but this stub has no getter for either,
        // unlike Google Fit's SensorRequest with getSamplingRate and getAccuracyMode.
        samplingRateMicros = builder.samplingRateMicros;
        accuracyMode = builder.accuracyMode;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataType;
    }

    public static class Builder {
        private DataSource dataSource;
        private DataType dataType;
        private long samplingRateMicros = -1;
        private int accuracyMode = ACCURACY_MODE_DEFAULT;

        public Builder setDataSource(DataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setSamplingRate(long interval, TimeUnit unit) {
            samplingRateMicros = unit.toMicros(interval);
            return this;
        }

        public Builder setAccuracyMode(int mode) {
            accuracyMode = mode;
            return this;
        }

        public SensorRequest build() {
            if (dataSource == null && dataType == null) {
                throw new IllegalStateException("Must call setDataSource() or setDataType()");
            }
            return new SensorRequest(this);
        }
    }
}
