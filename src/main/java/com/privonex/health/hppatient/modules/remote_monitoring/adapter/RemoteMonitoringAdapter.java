/*
 * Shows a mixed list of remote monitoring entries where each model's view type string picks the
 * row layout: "1" for a section title row and "2" for a plan row with an image, name, trackables,
 * organisation and a details link. Holders are stored in each row's tag when it is inflated and
 * fetched back when the row is recycled. Tapping the details link hands the model and its position
 * to whichever screen is hosting the list.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.wraper_class.WraperClass;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.wraper_class.WraperClassTwo;
import com.privonex.health.hppatient.modules.remote_monitoring.model.RemoteMonitoringModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.RemoteMonitoringListActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.RemoteMonitoringListFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class RemoteMonitoringAdapter extends BaseAdapter {

    ListView vodeoListView;
    Activity activity;
    LayoutInflater layoutInflater;
    ArrayList<RemoteMonitoringModel> remoteMonitoringModels;
    DisplayImageOptions options;

    public RemoteMonitoringAdapter(Activity activity, ArrayList<RemoteMonitoringModel> remoteMonitoringModels, ListView vodeoListView) {
        this.activity = activity;
        this.remoteMonitoringModels = remoteMonitoringModels;
        layoutInflater = LayoutInflater.from(activity);
        this.vodeoListView = vodeoListView;
    }

    @Override
    public int getCount() {
        return remoteMonitoringModels.size();
    }

    @Override
    public Object getItem(int i) {
        return remoteMonitoringModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Callers change the shared list directly and then call this method so the list redraws.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Reports three types so the framework keeps separate recycle pools; only types 1 and 2
        // are inflated and bound below.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's view type must be a numeric string; for example "2" gives 2, which selects
        // the plan row layout and its matching recycled views.
        return Integer.parseInt(remoteMonitoringModels.get(position).getViewType());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        WraperClass wc = null;
        WraperClassTwo wcTwo = null;
        // Because the recycle pools are split by type, a recycled view here already carries the
        // holder class that matches this position's type.
        if (view == null) {
            if (("" + getItemViewType(position)).equals("1")) {
                view = layoutInflater.inflate(R.layout.adapter_remote_monitoring_list_view_two, null);
                wcTwo = new WraperClassTwo(view);
                view.setTag(wcTwo);

            } else if (("" + getItemViewType(position)).equals("2")) {
                view = layoutInflater.inflate(R.layout.adapter_remote_monitoring_row_two, null);
                wc = new WraperClass(view);
                view.setTag(wc);
            }

        } else {

            if (("" + getItemViewType(position)).equals("1")) {
                wcTwo = (WraperClassTwo) view.getTag();

            } else if (("" + getItemViewType(position)).equals("2")) {
                wc = (WraperClass) view.getTag();
            }
        }
        // The type selects which holder was set above, so each branch uses only the holder it
        // filled.
        if (("" + getItemViewType(position)).equals("1")) {
            wcTwo.getTextViewTitle().setText(remoteMonitoringModels.get(position).getViewTypeTitle());

        } else if (("" + getItemViewType(position)).equals("2")) {
            wc.getTextViewTitle().setText(remoteMonitoringModels.get(position).getName());
            wc.getImageViewUser().loadImageFromUrl(remoteMonitoringModels.get(position).getThumbnailUrl(), 2);
            // The loading and error images are set after the URL load has started.
            wc.getImageViewUser().setLoadingAndErrorImage(R.drawable.loading, R.drawable.monitoring_plan_default_icon);
            wc.getTextViewTitle2().setText(remoteMonitoringModels.get(position).getTrackables());
            wc.getTextViewTitle3().setText(remoteMonitoringModels.get(position).getOrganization());
            // The listener is replaced on every bind and captures this row's position. It forwards
            // to a ContinuousCareHome showing a RemoteMonitoringListFragment, or to a
            // RemoteMonitoringListActivity; otherwise the tap does nothing.
            wc.getTextViewViewDetails().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof ContinuousCareHome) {
                        if (((ContinuousCareHome) activity).fragment != null && ((ContinuousCareHome) activity).fragment instanceof RemoteMonitoringListFragment)
                            ((RemoteMonitoringListFragment) ((ContinuousCareHome) activity).fragment).callDetailView(remoteMonitoringModels.get(position), position);
                    } else if (activity instanceof RemoteMonitoringListActivity) {
                        ((RemoteMonitoringListActivity) activity).callDetailView(remoteMonitoringModels.get(position), position);
                    }

                }
            });

        }
        return view;

    }
}
