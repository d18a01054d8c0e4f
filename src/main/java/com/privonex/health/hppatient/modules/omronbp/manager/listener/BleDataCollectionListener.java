package com.privonex.health.hppatient.modules.omronbp.manager.listener;

import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;

import java.util.List;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.ErrorCode;

/**
 * Callbacks for one data collection from a peripheral: state steps, the readings collected once
 * the link drops, and errors.
 */
public interface BleDataCollectionListener {

    void onStateChanged(BleDataCollectionState state);

    void onCollectionComplete(List<BaseSensorModel> collectedData);

    void onError(ErrorCode errorCode);
}
