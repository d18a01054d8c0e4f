/*
 * Shows a list of sensors of any type T in a ListView. Subclasses choose the row layout, fill each
 * row and may add a click action. getView inflates a row once, caches a BleSensorsListViewholder
 * in the row's tag and reuses it for recycled rows. A tap on a row first runs the subclass
 * listener, then asks a BleSensorsListingActivity host to pair with the sensor at that position.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.mytrackers.adapter.viewholder.BleSensorsListViewholder;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.BleSensorsListingActivity;

import java.util.List;

public abstract class BleSensorsListAdapter<T> extends BaseAdapter {
    // Declare Variables
    protected BaseActivity activity;
    protected List<T> sensors;

    protected BleSensorsListAdapter(BaseActivity activity, List<T> sensors) {
        this.activity = activity;
        this.sensors = sensors;
    }

    /**
     * These overrides are final, so subclasses shape rows only through the three abstract hooks
     * below.
     */
    @Override
    public final int getCount() {
        return sensors.size();
    }

    @Override
    public final T getItem(int position) {
        return sensors.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        BleSensorsListViewholder viewholder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(getAdapterId(), null);
            viewholder = new BleSensorsListViewholder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (BleSensorsListViewholder) view.getTag();
        }
        bindViewHolder(viewholder, position);
        // Set on each bind, so a reused row pairs the sensor now at its position and not the one
        // it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnClickListener() != null) {
                    getOnClickListener().onClick(v);
                }
                if (activity instanceof BleSensorsListingActivity) {
                    ((BleSensorsListingActivity) activity).onPressingPairButton(sensors.get(position));
                }
            }
        });
        return view;
    }

    abstract protected void bindViewHolder(BleSensorsListViewholder viewholder, int position);

    /**
     * May return null, in which case only the pairing call runs.
     */
    abstract protected View.OnClickListener getOnClickListener();

    abstract protected int getAdapterId();
}
