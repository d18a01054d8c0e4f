/*
 * Stand-in for Google Fit's DataSourcesRequest (com.google.android.gms.fitness.request): asks for
 * the data sources of some data types.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DataSourcesRequest {

    private final List<DataType> dataTypes;

    private DataSourcesRequest(List<DataType> dataTypes) {
        this.dataTypes = dataTypes;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public static class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();

        public Builder setDataTypes(DataType... types) {
            dataTypes.addAll(Arrays.asList(types));
            return this;
        }

        /**
         * Builds even with no data type, where Google Fit's build throws IllegalStateException.
         */
        public DataSourcesRequest build() {
            return new DataSourcesRequest(new ArrayList<>(dataTypes));
        }
    }
}
