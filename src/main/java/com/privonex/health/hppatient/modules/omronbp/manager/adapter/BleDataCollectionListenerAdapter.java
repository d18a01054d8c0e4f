/*
 * Gives the three data collection callbacks empty bodies, meant to be subclassed. Any callback a
 * subclass does not override is dropped without effect.
 */
package com.privonex.health.hppatient.modules.omronbp.manager.adapter;

import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleDataCollectionListener;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleDataCollectionState;

import java.util.List;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.ErrorCode;

/**
 * A BleDataCollectionListener whose callbacks do nothing, so a caller overrides only the ones it
 * needs.
 */
public class BleDataCollectionListenerAdapter implements BleDataCollectionListener {

    @Override
    public void onStateChanged(BleDataCollectionState state) {
    }

    /**
     * If this is not overridden, the collected readings are discarded.
     */
    @Override
    public void onCollectionComplete(List<BaseSensorModel> collectedData) {
    }

    /**
     * Left empty, so a subclass that does not override this hears nothing when a collection fails.
     */
    @Override
    public void onError(ErrorCode errorCode) {
    }
}
