/*
 * Lists the plan's monitored trackers as plain text rows built in code. A tap passes that row's
 * trackable to MonitoringLog.onClickingAddNewTrackerEntry. The list is held by reference, so when
 * the owner refills it and calls notifyDataSetChanged, the new rows show.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoredTrackablesModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.MonitoringLog;

import java.util.List;

/**
 * The trackers of the open plan in the "update tracker" dialog. Tapping one opens the entry
 * screen for it through the monitoring log. It reads the caller's list, which the log refills.
 */
public class AddEntryTrackableListAdapter extends BaseAdapter {

    private final MonitoringLog monitoringLog;
    private final List<MonitoredTrackablesModel> trackables;

    public AddEntryTrackableListAdapter(MonitoringLog monitoringLog, List<MonitoredTrackablesModel> trackables) {
        this.monitoringLog = monitoringLog;
        this.trackables = trackables;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still index the list directly, and the
        // list view only asks them for positions below this count.
        return trackables == null ? 0 : trackables.size();
    }

    @Override
    public Object getItem(int position) {
        return trackables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a convertView is reused as is, so padding and text size are set only
        // when a new TextView is made.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(parent.getContext());
            // 14 dp converted to pixels for the current screen, for example 28 px at a density of
            // 2.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, parent.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        final MonitoredTrackablesModel model = trackables.get(position);
        String name = model.getTrackable() != null ? model.getTrackable().getTrackerDisplayName() : null;
        // A row with no trackable or no display name shows blank; otherwise the text shown comes
        // from Utils.getTracker.
        row.setText(name == null ? "" : Utils.getTracker(parent.getContext(), name));
        // The listener is set on every bind, recycled or not, so it always captures the model of
        // the current position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row without a trackable ignores taps.
                if (model.getTrackable() != null) {
                    monitoringLog.onClickingAddNewTrackerEntry(model.getTrackable());
                }
            }
        });
        return row;
    }
}
