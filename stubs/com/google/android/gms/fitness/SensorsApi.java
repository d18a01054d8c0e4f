/*
 * Stand-in for Google Fit's SensorsApi (com.google.android.gms.fitness): finding data sources and
 * registering for live readings. See Fitness for the simulated sensors behind it.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.fitness.result.DataSourcesResult;

public interface SensorsApi {
    PendingResult<DataSourcesResult> findDataSources(GoogleApiClient client, DataSourcesRequest request);

    PendingResult<Status> add(GoogleApiClient client, SensorRequest request, OnDataPointListener listener);

    PendingResult<Status> remove(GoogleApiClient client, OnDataPointListener listener);
}
