/*
 * Stand-in for Google Fit's BleApi (com.google.android.gms.fitness): scanning for and claiming
 * Bluetooth LE sensors. See Fitness for the simulated sensors behind it.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.fitness.request.BleScanCallback;
import com.google.android.gms.fitness.request.StartBleScanRequest;

public interface BleApi {
    PendingResult<Status> startBleScan(GoogleApiClient client, StartBleScanRequest request);

    PendingResult<Status> stopBleScan(GoogleApiClient client, BleScanCallback callback);

    PendingResult<Status> claimBleDevice(GoogleApiClient client, BleDevice device);

    PendingResult<Status> unclaimBleDevice(GoogleApiClient client, BleDevice device);
}
