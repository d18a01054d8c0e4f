/*
 * Feeds a ListView from a list of health-profile models, building one row per position that shows
 * the model's icon resource, title text and subtitle. The list is kept by reference, so callers
 * change it in place and then call refreshAdapter to have the ListView ask again for the count and
 * rows.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.health_profile;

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
import com.privonex.health.hppatient.modules.myphr.models.health_profile.MyHealthProfileModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class MyHealthProfileAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    Activity activity;
    ArrayList<MyHealthProfileModel> myHealthProfileModels;
    ListView trackerList;
    DisplayImageOptions options;
    Fragment fragment;

    public MyHealthProfileAdapter(Activity activity, ArrayList<MyHealthProfileModel> myHealthProfileModels, ListView listView) {
        this.activity = activity;
        this.myHealthProfileModels = myHealthProfileModels;
        this.fragment = fragment;
        // The inflater comes from the activity, so inflated rows use that activity's context and
        // theme.
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = listView;
    }

    @Override
    public int getCount() {
        // The row count follows the shared list's size at call time; an empty list shows no rows.
        return myHealthProfileModels.size();
    }

    @Override
    public Object getItem(int position) {
        return myHealthProfileModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Call this after changing the shared list so the ListView calls getCount and getView again.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row with no parent and does not read convertView.
        View myHealthProfileLayoutView = layoutInflater.inflate(R.layout.adapter_my_health_profile_list_view, null);
        ImageView imageViewIcon = (ImageView) myHealthProfileLayoutView.findViewById(R.id.imageViewIcon);
        // The casts require the layout to declare these ids with these custom text view types, or
        // a ClassCastException is thrown.
        MediumTextViewSecondary textViewTitle = (MediumTextViewSecondary) myHealthProfileLayoutView.findViewById(R.id.textViewTitle);
        imageViewIcon.setImageResource(myHealthProfileModels.get(position).getResorceId());
        textViewTitle.setText(myHealthProfileModels.get(position).getText());

        SmallTextView textViewSubTitle = (SmallTextView) myHealthProfileLayoutView.findViewById(R.id.textViewSubTitle);

        textViewSubTitle.setText(myHealthProfileModels.get(position).getSubTitle());

        return myHealthProfileLayoutView;
    }
}
