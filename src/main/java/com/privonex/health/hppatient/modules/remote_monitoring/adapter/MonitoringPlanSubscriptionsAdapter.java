/*
 * Lists invoice records for a monitoring plan in a ListView, inflating a row layout through the
 * fragment's activity and reusing recycled rows. Each getView call builds a fresh
 * MonitoringPlanSubscriptionsViewHolder over the row and binds the invoice at that position.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.wraper_class.MonitoringPlanSubscriptionsViewHolder;
import com.privonex.health.hppatient.modules.remote_monitoring.model.InvoiceModel;

import java.util.List;

public class MonitoringPlanSubscriptionsAdapter extends BaseAdapter {

    private Fragment                fragment;
    private List<InvoiceModel>      subscriptions;

    public MonitoringPlanSubscriptionsAdapter(Fragment fragment, List<InvoiceModel> subscriptions ) {
        this.fragment = fragment;
        this.subscriptions = subscriptions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as-is and fully rebound, so the holder must overwrite every
        // field it displays.
        View view = convertView;

        if ( view == null ) {
            view = fragment.getActivity().getLayoutInflater().inflate( R.layout.adapter_monitoring_plan_subscription, null );
        }

        MonitoringPlanSubscriptionsViewHolder viewHolder   = new MonitoringPlanSubscriptionsViewHolder( fragment, view );
        viewHolder.bindViewHolder( subscriptions.get( position ) );

        return view;
    }

    @Override
    public int getCount() {
        return subscriptions.size();
    }

    @Override
    public Object getItem(int position) {
        return subscriptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every invoice reports id 0.
        return 0;
    }
}
