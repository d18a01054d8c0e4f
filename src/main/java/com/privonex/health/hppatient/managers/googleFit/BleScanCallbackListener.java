package com.privonex.health.hppatient.managers.googleFit;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.BleScanCallback;

/**
 * Joins a Fit BLE scan callback with a Status result callback, so one object receives found
 * devices and scan start/stop results.
 */
public abstract class BleScanCallbackListener extends BleScanCallback implements ResultCallback<Status> {

}
