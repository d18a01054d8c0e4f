/*
 * Stand-in for Google Fit's Fitness entry class (com.google.android.gms.fitness; play-services-fitness
 * is not served). BLE_API and SENSORS_API are added to the served GoogleApiClient, whose client
 * here connects locally (see FitnessClient). No Bluetooth sensor can be reached: a scan finds no
 * sensor and live readings never come unless given. Entry points for tests and tries:
 * Fitness.setDevicesInRange(BleDevice...) - the sensors a scan finds (and that can be claimed);
 * Fitness.setReadings(DataType, float...) - the values a registered listener then receives, one
 * data point each. Results and readings are posted on the main looper.
 */
package com.google.android.gms.fitness;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.BleScanCallback;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.fitness.request.StartBleScanRequest;
import com.google.android.gms.fitness.result.DataSourcesResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Fitness {

    public static final Api<Api.ApiOptions.NoOptions> BLE_API =
            new Api<>("Fitness.BLE_API", new FitnessClient.Builder(), new Api.ClientKey<FitnessClient>());
    public static final Api<Api.ApiOptions.NoOptions> SENSORS_API =
            new Api<>("Fitness.SENSORS_API", new FitnessClient.Builder(), new Api.ClientKey<FitnessClient>());

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<BleDevice> inRange = new ArrayList<>();
    private static final Set<BleDevice> claimed = new LinkedHashSet<>();
    private static final Map<DataType, float[]> readings = new HashMap<>();
    private static final List<OnDataPointListener> listeners = new ArrayList<>();

    /** Test and setting entry point: the simulated sensors in range. */
    public static synchronized void setDevicesInRange(BleDevice... devices) {
        inRange.clear();
        inRange.addAll(Arrays.asList(devices));
    }

    /** Test and setting entry point: the values the sensors of this data type will report. */
    public static synchronized void setReadings(DataType dataType, float... values) {
        readings.put(dataType, values.clone());
    }

    private static PendingResult<Status> status(int code) {
        return PendingResults.immediatePendingResult(new Status(code));
    }

    public static final BleApi BleApi = new BleApi() {
        @Override
        public PendingResult<Status> startBleScan(GoogleApiClient client, StartBleScanRequest request) {
            // Unlike a live Google Fit scan, every match comes at once from the preset devices,
            // and the request's timeout is ignored, so the scan only ends through stopBleScan.
            final BleScanCallback callback = request.getBleScanCallback();
            List<BleDevice> found = new ArrayList<>();
            synchronized (Fitness.class) {
                for (BleDevice device : inRange) {
                    if (request.getDataTypes().isEmpty()) {
                        found.add(device);
                        continue;
                    }
                    for (DataType type : request.getDataTypes()) {
                        if (device.getDataTypes().contains(type)) {
                            found.add(device);
                            break;
                        }
                    }
                }
            }
            for (final BleDevice device : found) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDeviceFound(device);
                    }
                });
            }
            return status(CommonStatusCodes.SUCCESS);
        }

        @Override
        public PendingResult<Status> stopBleScan(GoogleApiClient client, final BleScanCallback callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanStopped();
                }
            });
            return status(CommonStatusCodes.SUCCESS);
        }

        @Override
        public PendingResult<Status> claimBleDevice(GoogleApiClient client, BleDevice device) {
            synchronized (Fitness.class) {
                // Claiming opens no Bluetooth connection: a device missing from setDevicesInRange
                // gives TIMEOUT.
                if (!inRange.contains(device)) return status(CommonStatusCodes.TIMEOUT);
                claimed.add(device);
            }
            return status(CommonStatusCodes.SUCCESS);
        }

        @Override
        public PendingResult<Status> unclaimBleDevice(GoogleApiClient client, BleDevice device) {
            synchronized (Fitness.class) {
                claimed.remove(device);
            }
            return status(CommonStatusCodes.SUCCESS);
        }
    };

    public static final SensorsApi SensorsApi = new SensorsApi() {
        @Override
        public PendingResult<DataSourcesResult> findDataSources(GoogleApiClient client, DataSourcesRequest request) {
            List<DataSource> sources = new ArrayList<>();
            synchronized (Fitness.class) {
                // Only claimed devices give sources in this stub, while Google Fit also lists the
                // phone's own sensors.
                for (BleDevice device : claimed) {
                    for (DataType type : device.getDataTypes()) {
                        if (request.getDataTypes().contains(type)) sources.add(new DataSource(type, device));
                    }
                }
            }
            return PendingResults.immediatePendingResult(
                    new DataSourcesResult(sources, new Status(CommonStatusCodes.SUCCESS)));
        }

        @Override
        public PendingResult<Status> add(GoogleApiClient client, SensorRequest request, final OnDataPointListener listener) {
            final DataType type = request.getDataType();
            float[] values;
            synchronized (Fitness.class) {
                boolean hasSensor = false;
                for (BleDevice device : claimed) hasSensor |= device.getDataTypes().contains(type);
                if (!hasSensor) return status(CommonStatusCodes.TIMEOUT);
                listeners.add(listener);
                // Instead of a live stream, the preset readings for the type are replayed once,
                // one point per value, with the request's sampling rate ignored. After that the
                // listener gets nothing more.
                values = readings.containsKey(type) ? readings.get(type) : new float[0];
            }
            for (final float value : values) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (Fitness.class) {
                            if (!listeners.contains(listener)) return;
                        }
                        listener.onDataPoint(new DataPoint(type, value));
                    }
                });
            }
            return status(CommonStatusCodes.SUCCESS);
        }

        @Override
        public PendingResult<Status> remove(GoogleApiClient client, OnDataPointListener listener) {
            synchronized (Fitness.class) {
                while (listeners.remove(listener)) {
                    // every registration of the listener goes
                }
            }
            return status(CommonStatusCodes.SUCCESS);
        }
    };
}
