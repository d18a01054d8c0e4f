/*
 * Shows Google Fit BleDevice objects in the shared sensor list, putting each device's name in the
 * row title and using the adapter_ble_sensors_list layout.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter;

import android.view.View;

import com.google.android.gms.fitness.data.BleDevice;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.mytrackers.adapter.viewholder.BleSensorsListViewholder;

import java.util.List;

public class GoogleFitSensorsListAdapter extends BleSensorsListAdapter<BleDevice> {

    public GoogleFitSensorsListAdapter(BaseActivity activity,
                                       List<BleDevice> sensors) {
        super(activity, sensors);
    }

    @Override
    protected void bindViewHolder(BleSensorsListViewholder viewholder, int position) {
        BleDevice sensor = getItem(position);
        viewholder.getTitle().setText(sensor.getName());
    }

    /**
     * The returned listener does nothing, so a tap only reaches the base class's pairing call. A
     * new listener object is built on each call.
     */
    @Override
    protected View.OnClickListener getOnClickListener() {
        // no op
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }

    @Override
    protected int getAdapterId() {
        return R.layout.adapter_ble_sensors_list;
    }
}
