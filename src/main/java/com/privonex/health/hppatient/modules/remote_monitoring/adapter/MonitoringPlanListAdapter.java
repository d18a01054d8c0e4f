/*
 * Feeds a list of plan subscriptions into a ListView and sends button taps back to the hosting
 * fragment. Each row is inflated once and reused, but getView builds a new
 * MonitoringPlanListViewHolder on every call, binds the subscription at that position, and then
 * attaches a single shared listener to four child views. The fragment acts as the callback target
 * only if it implements OnClickingButtonsListener, and taps are forwarded only when it is a
 * MonitoringPlanListFragment.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.wraper_class.MonitoringPlanListViewHolder;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanListFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;

import java.util.List;

public class MonitoringPlanListAdapter extends BaseAdapter {

    private Fragment    fragment;
    private List<CCPackageSubscriptionModel> subscriptions;
    /**
     * Stays null when the fragment does not implement the interface.
     */
    private OnClickingButtonsListener onClickingButtonsListener;

    /**
     * Each callback receives the plan package of the tapped row's subscription rather than the
     * subscription itself.
     */
    public interface OnClickingButtonsListener {
        void onClickingLearnMore( CCPackageModel ccPackage );
        void onClickingUpdateTracker( CCPackageModel ccPackage );
        void onClickingViewLog( CCPackageModel ccPackage );
        void onClickingPlanInfo( CCPackageModel ccPackage );
    }

    public MonitoringPlanListAdapter(Fragment fragment, List<CCPackageSubscriptionModel> subscriptions ) {
        this.fragment = fragment;
        this.subscriptions = subscriptions;

        if( fragment instanceof OnClickingButtonsListener ) {
            onClickingButtonsListener = ( OnClickingButtonsListener ) fragment;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if ( view == null ) {
            // Inflating with a null parent means the row's root layout parameters from the XML are
            // not applied.
            view = fragment.getActivity().getLayoutInflater().inflate( R.layout.adapter_list_monitoring_plan, null );
        }

        // No holder is kept in the view's tag, so the child views are looked up again on every
        // bind.
        MonitoringPlanListViewHolder viewHolder   = new MonitoringPlanListViewHolder( fragment, view );
        viewHolder.bindViewHolder( subscriptions.get( position ) );
        setActions( viewHolder, subscriptions.get( position ) );

        return view;
    }

    /**
     * One listener serves all four views and tells them apart by view id; ids not listed in the
     * switch are ignored.
     */
    private void setActions( MonitoringPlanListViewHolder viewHolder, final CCPackageSubscriptionModel subscription ) {
        View.OnClickListener onClickListener    = new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                switch ( view.getId() ) {
                    case R.id.btnViewLog:
                        // The check is on the fragment's concrete class, while the callback field
                        // depends on the interface, so both conditions must hold for a tap to
                        // reach the fragment.
                        if( fragment instanceof MonitoringPlanListFragment ) {
                            onClickingButtonsListener.onClickingViewLog( subscription.getContinuousCarePackage() );
                        }
                        break;
                    case R.id.btnLearnMore:
                        if( fragment instanceof MonitoringPlanListFragment ) {
                            onClickingButtonsListener.onClickingLearnMore( subscription.getContinuousCarePackage() );
                        }
                        break;
                    case R.id.btnUpdateTracker:
                        if( fragment instanceof MonitoringPlanListFragment ) {
                            onClickingButtonsListener.onClickingUpdateTracker( subscription.getContinuousCarePackage() );
                        }
                        break;
                    case R.id.lytMonitoringPlanInfo:
                        if( fragment instanceof MonitoringPlanListFragment ) {
                            onClickingButtonsListener.onClickingPlanInfo( subscription.getContinuousCarePackage() );
                        }
                        break;
                }
            }
        };
        viewHolder.getBtnViewLog().setOnClickListener( onClickListener );
        viewHolder.getBtnLearnMore().setOnClickListener( onClickListener );
        viewHolder.getBtnUpdateTracker().setOnClickListener( onClickListener );
        viewHolder.getLytMonitoringPlanInfo().setOnClickListener( onClickListener );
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
        // Every row reports id 0, so callers cannot tell items apart by their id.
        return 0;
    }
}
