/*
 * Lists the trackable items monitored under a plan, one row per MonitoredTrackablesModel. Rows are
 * inflated through the fragment's activity, while binding uses the Activity passed into the
 * constructor, so both must be available while the list is shown.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.wraper_class.MonitoringPlanTrackersViewHolder;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoredTrackablesModel;

import java.util.List;

public class MonitoringPlanTrackersAdapter extends BaseAdapter {

    private Fragment fragment;
    private List<MonitoredTrackablesModel> trackers;
    /**
     * Kept apart from the fragment because it is the activity handed to each view holder when a
     * row is bound.
     */
    Activity activity;

    public MonitoringPlanTrackersAdapter(Fragment fragment, List<MonitoredTrackablesModel> trackers, Activity activity) {
        this.fragment = fragment;
        this.trackers = trackers;
        this.activity=activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if ( view == null ) {
            view = fragment.getActivity().getLayoutInflater().inflate( R.layout.adapter_monitoring_plan_health_trackers, null );
        }

        // The holder is rebuilt on every call instead of being cached in the view's tag.
        MonitoringPlanTrackersViewHolder viewHolder   = new MonitoringPlanTrackersViewHolder( view );
        viewHolder.bindViewHolder( activity, trackers.get( position ) );

        return view;
    }

    @Override
    public int getCount() {
        return trackers.size();
    }

    @Override
    public Object getItem(int position) {
        return trackers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }
}
