/*
 * Renders a list of tracker choices, one row per MyHealthProfileModel, each showing the model's
 * icon resource and text. The adapter keeps the caller's list by reference, so the caller changes
 * that list and then calls refreshAdapter to redraw.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.adapter;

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
import com.privonex.health.hppatient.modules.myphr.models.health_profile.MyHealthProfileModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class SelectTrackerAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    ArrayList<MyHealthProfileModel> myHealthProfileModels;
    DisplayImageOptions options;
    ListView trackerList;
    Activity activity;
    Fragment fragment;

    public SelectTrackerAdapter(Activity activity, ArrayList<MyHealthProfileModel> myHealthProfileModels, ListView trackerList) {

        this.activity = activity;
        this.myHealthProfileModels = myHealthProfileModels;
        this.fragment = fragment;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
    }

    @Override
    public int getCount() {
        return myHealthProfileModels.size();
    }

    @Override
    public Object getItem(int i) {
        return myHealthProfileModels.get(i);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Only triggers a redraw and does not reload or replace the list, so the caller's list must
     * already hold the new entries.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Each call inflates a new row with no parent, so the recycled view passed in is ignored
        // and root layout params from the XML are not applied.
        View rowView = layoutInflater.inflate(R.layout.adapter_health_select_tracker, null);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewIcon);
        MediumTextViewSecondary textViewTitle = (MediumTextViewSecondary) rowView.findViewById(R.id.textViewTitle);

        // The icon and text both come from the model at this position, which must be within the
        // list size.
        imageView.setImageResource(myHealthProfileModels.get(position).getResorceId());
        textViewTitle.setText(myHealthProfileModels.get(position).getText());

        return rowView;
    }
}
