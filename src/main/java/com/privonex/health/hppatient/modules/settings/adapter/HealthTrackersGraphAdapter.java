/*
 * Shows tracker settings as a sectioned list in which each model's type picks a title, tracker or
 * info row layout. Tracker rows show a switch, icon and name. Flipping the switch or tapping the
 * row writes the new enabled value straight into the model, so the caller reads the choices back
 * from its own list. The divider under a tracker row is hidden when a section title follows it.
 */
package com.privonex.health.hppatient.modules.settings.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.modules.mytrackers.models.AllTrackersModel;

import java.util.List;

public class HealthTrackersGraphAdapter extends BaseAdapter {


    private Activity activity;
    /**
     * Held by reference, so changes made through the switches land in the caller's list.
     */
    private List<AllTrackersModel> trackers;
    public HealthTrackersGraphAdapter(Activity activity, List<AllTrackersModel> trackers) {
        this.activity = activity;
        this.trackers = trackers;
    }

    @Override
    public AllTrackersModel getItem(int location) {
        return trackers.get(location);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return trackers.size();
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type value is returned as it is; values 1 to 3 fit the range 0 to 3 allowed
        // by getViewTypeCount.
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Four slots cover type values 0 through 3. The list recycles rows per type, so a reused
        // convertView already has the layout for its type.
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // View types: 1 = title, 2 = tracker row, 3 = info
        if (convertView == null) {

            if (getItemViewType(position) == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_health_tracker_graphs_list_view_title, null);
            }else if (getItemViewType(position) == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_health_tracker_graphs_list_view_tracker, null);
            }else if (getItemViewType(position) == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_health_tracker_graphs_list_view_info, null);
            }

        }

        // Title rows get a fixed label color, and the null listener drops any click handler on the
        // view.
        if (getItemViewType(position) == 1) {
            MediumTextViewSecondary lblTrackerTitle = ((MediumTextViewSecondary) view.findViewById(R.id.textViewTrackerTitle));
            lblTrackerTitle.setText(getItem(position).getText());
            lblTrackerTitle.setTextColor(activity.getResources().getColor(R.color.app_label_color_tertiary));
            view.setOnClickListener(null);

        }else if (getItemViewType(position) == 2){

            final Switch switchView = (Switch) view.findViewById(R.id.switchView);
            SmallTextView lblTrackerName = (SmallTextView) view.findViewById(R.id.lblTrackerName);
            View viewToggle = view.findViewById(R.id.viewDiv);
            ImageView imaheViewHealthTracker = (ImageView) view.findViewById(R.id.icon);
            switchView.setChecked(getItem(position).getEnabled(), false);
            imaheViewHealthTracker.setImageResource(getItem(position).getResorceId());

            // Hide the divider when the next row is a title
            if ((position + 1) < trackers.size()) {
                // For example, if row 5 is a tracker and row 6 is a title, row 5's divider is
                // invisible; the last row always shows its divider.
                if (getItem(position + 1)
                        .getType() == 1) {
                    viewToggle.setVisibility(View.INVISIBLE);
                } else {
                    viewToggle.setVisibility(View.VISIBLE);
                }
            } else {
                viewToggle.setVisibility(View.VISIBLE);
            }


            lblTrackerName.setText(getItem(position).getText());
            // Tapping anywhere on the row flips the switch and copies its new state into the
            // model.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchView.setChecked(!switchView.isCheck());
                    getItem(position).setEnabled(switchView.isCheck());
                }
            });

            // Changing the switch directly also updates the model; both paths write the same
            // field.
            switchView.setOncheckListener(new Switch.OnCheckListener() {
                @Override
                public void onCheck(Switch checkBox, boolean onChecked) {
                    getItem(position).setEnabled(onChecked);
                }
            });
        }

        return view;
    }



}
