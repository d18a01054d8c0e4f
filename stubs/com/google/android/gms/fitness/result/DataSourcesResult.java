/*
 * Stand-in for Google Fit's DataSourcesResult (com.google.android.gms.fitness.result): the data
 * sources found, with the call's status.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

public final class DataSourcesResult implements Result {

    private final List<DataSource> dataSources;
    private final Status status;

    public DataSourcesResult(List<DataSource> dataSources, Status status) {
        this.dataSources = dataSources;
        this.status = status;
    }

    public List<DataSource> getDataSources(DataType dataType) {
        List<DataSource> found = new ArrayList<>();
        for (DataSource source : dataSources) {
            // Types are matched by identity here, not by equals as in Google Fit, so an equal but
            // separate DataType finds no source.
            if (source.getDataType() == dataType) found.add(source);
        }
        return found;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
