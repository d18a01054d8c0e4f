package com.privonex.health.hppatient.modules.mytrackers.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;

/**
 * Holds the views of one row of a BLE sensor list: the sensor's name.
 */
public class BleSensorsListViewholder {

    private final TextView title;

    public BleSensorsListViewholder(View view) {
        title = (TextView) view.findViewById(R.id.textViewTitle);
    }

    public TextView getTitle() {
        return title;
    }
}
