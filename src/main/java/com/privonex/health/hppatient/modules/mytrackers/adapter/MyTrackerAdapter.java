/*
 * Backs the list of the user's active trackers, using one row layout for every entry. Each bind
 * shows the tracker's display name from Utils.getTracker, its icon resource and a monitoring
 * badge. It also wires the name so that a tap reaches the owning MyActiveTrackerList fragment. The
 * model list is held by reference, and refreshAdapter redraws it after the caller changes it.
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
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.MyActiveTrackerList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class MyTrackerAdapter extends BaseAdapter {

    ArrayList<MyTrackerModel> myTrackerModels;
    Activity activity;
    LayoutInflater layoutInflater;
    DisplayImageOptions options;
    ListView trackerList;
       Fragment fragment;

    /**
     * fragmen must be a MyActiveTrackerList, because the click handler casts it to that type.
     */
    public MyTrackerAdapter(Activity context, Fragment fragmen, ArrayList<MyTrackerModel> myTrackerModels, ListView trackerList) {
        this.activity = context;
        this.myTrackerModels = myTrackerModels;
        this.fragment=fragmen;
        layoutInflater = LayoutInflater.from(context);
        this.trackerList = trackerList;

    }

    @Override
    public int getCount() {
        return myTrackerModels.size();
    }

    @Override
    public Object getItem(int position) {
        return myTrackerModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0, so ids are not used to tell rows apart.
        return 0;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {


            convertView = layoutInflater.inflate(R.layout.adapter_my_trackers_list_view, null);

        }
        final SmallTextView textViewTrackerTitle = (SmallTextView) convertView.findViewById(R.id.textViewTrackerName);
        // The label is the value Utils.getTracker derives from the model's name. The click passes
        // on that shown text, not the raw name.
        textViewTrackerTitle.setText(Utils.getTracker(activity, myTrackerModels.get(position).getName()));
        textViewTrackerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyActiveTrackerList)fragment).goToTracker(textViewTrackerTitle.getText().toString(),myTrackerModels.get(position));
            }
        });
        ImageView imageViewIcon = (ImageView)convertView.findViewById(R.id.imageViewMonitoring);

        // Both branches set visibility, so a recycled row never keeps the badge of the tracker it
        // showed before. GONE also frees the space the badge would take.
        if (myTrackerModels.get(position).getIsMonitored()) {
            imageViewIcon.setVisibility(View.VISIBLE);
        } else {
            imageViewIcon.setVisibility(View.GONE);

        }
        ImageView imageView = (ImageView)convertView.findViewById(R.id.imageViewIcon);
        imageView.setImageResource(myTrackerModels.get(position).getResorceId());

        return convertView;
    }
}
