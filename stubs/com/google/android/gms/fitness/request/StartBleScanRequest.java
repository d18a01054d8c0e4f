/*
 * Stand-in for Google Fit's StartBleScanRequest (com.google.android.gms.fitness.request): a scan
 * for sensors of some data types (all sensors when none is given), with its callback.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StartBleScanRequest {

    private final BleScanCallback callback;
    private final List<DataType> dataTypes;

    private StartBleScanRequest(Builder builder) {
        callback = builder.callback;
        dataTypes = builder.dataTypes;
    }

    public BleScanCallback getBleScanCallback() {
        return callback;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public static class Builder {
        private BleScanCallback callback;
        private final List<DataType> dataTypes = new ArrayList<>();

        public Builder setBleScanCallback(BleScanCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setDataTypes(DataType... types) {
            dataTypes.clear();
            if (types != null) dataTypes.addAll(Arrays.asList(types));
            return this;
        }

        public StartBleScanRequest build() {
            if (callback == null) throw new IllegalStateException("Must set BleScanCallback");
            return new StartBleScanRequest(this);
        }
    }
}
