/*
 * Backs a ListView that mixes heading rows and tracker rows drawn from one list of
 * AllTrackersModel; each model's type picks the row layout. Type 1 rows show a title in the
 * tertiary label colour. Type 2 rows show an icon, a tappable name and a divider whose visibility
 * depends on the row that follows. Tapping a name forwards the shown text and the model to the
 * owning AllTrackerList fragment. The list is held by reference, so the caller changes it and then
 * calls refreshAdapter to redraw.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.modules.mytrackers.models.AllTrackersModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.AllTrackerList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class AllTrackerListAdapter extends BaseAdapter {

    ArrayList<AllTrackersModel> allTrackersModels;
    Activity activity;
    Fragment fragment;
    LayoutInflater layoutInflater;
    DisplayImageOptions options;
    ListView trackerList;

    public AllTrackerListAdapter(Activity activity, Fragment fragment, ArrayList<AllTrackersModel> allTrackersModels, ListView trackerList) {
        this.activity = activity;
        this.allTrackersModels = allTrackersModels;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return allTrackersModels.size();
    }

    @Override
    public Object getItem(int position) {
        return allTrackersModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids carry no meaning for this list.
        return 0;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /**
     * ListView keeps one recycling pool per view type, so every type that getItemViewType returns
     * must lie between 0 and 2.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return allTrackersModels.get(position).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A recycled view always comes from the pool of the same type, so only fresh rows need the
        // per-type inflate.
        if (convertView == null) {

            if (getItemViewType(position) == 1) {
                convertView = layoutInflater.inflate(R.layout.adapter_all_trackers_list_view_one, null);

            } else if (getItemViewType(position) == 2) {
                convertView = layoutInflater.inflate(R.layout.adapter_all_trackers_list_view_two, null);
            }
        }
        if (getItemViewType(position) == 1) {
            MediumTextViewSecondary textViewTrackerTitle = (MediumTextViewSecondary) convertView.findViewById(R.id.textViewTrackerTitle);
            textViewTrackerTitle.setText(allTrackersModels.get(position).getText());
            textViewTrackerTitle.setTextColor(activity.getResources().getColor(R.color.app_label_color_tertiary));

        } else if (getItemViewType(position) == 2) {

            SmallTextView textViewTrackerName = (SmallTextView) convertView.findViewById(R.id.textViewTrackerName);
            View viewDiv = convertView.findViewById(R.id.viewDiv);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewIcon);
            imageView.setImageResource(allTrackersModels.get(position).getResorceId());
            // Hides the divider when the next row is a heading, so no line appears just above a
            // section title. For example, with types [1, 2, 2, 1, 2], rows 1 and 4 show the
            // divider and row 2 hides it. The last row always shows it.
            if ((position + 1) < allTrackersModels.size()) {
                if (allTrackersModels.get(position + 1).getType() == 1) {
                    viewDiv.setVisibility(View.INVISIBLE);
                } else {
                    viewDiv.setVisibility(View.VISIBLE);
                }
            } else {
                viewDiv.setVisibility(View.VISIBLE);
            }
            textViewTrackerName.setText(allTrackersModels.get(position).getText());
            // The listener is set again on every bind so that a recycled row forwards its current
            // position. The fragment passed in must be an AllTrackerList, or the cast fails on
            // click.
            textViewTrackerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AllTrackerList) fragment).goToTracker(textViewTrackerName.getText().toString(), allTrackersModels.get(position));
                }
            });
        }

        return convertView;
    }
}
