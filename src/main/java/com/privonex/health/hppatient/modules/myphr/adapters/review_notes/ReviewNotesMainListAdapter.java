/*
 * Lists review notes, each row showing an image loaded from a URL, a title, a name and the
 * formatted creation date, and a tap hands the model and its position to
 * ReviewNotesMainListActivity. The adapter keeps two lists: the displayed list, which is the
 * caller's own list object, and a master copy filled by setTempArrayList. setFilter rebuilds the
 * displayed list from the master copy, so setTempArrayList must run first, or every filter empties
 * the screen.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.review_notes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.activitys.review_notes.ReviewNotesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.models.review_notes.ReviewNotesMainListModel;

import java.util.ArrayList;

public class ReviewNotesMainListAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<ReviewNotesMainListModel> reviewNotesMainListModels;
    ArrayList<ReviewNotesMainListModel> reviewNotesMainListModelsTemp;
    LayoutInflater layoutInflater;
    VerticalListView trackerList;

    public ReviewNotesMainListAdapter(Activity activity, ArrayList<ReviewNotesMainListModel> reviewNotesMainListModels, VerticalListView trackerList) {
        this.activity = activity;
        this.reviewNotesMainListModels = reviewNotesMainListModels;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
        // The master copy starts empty and holds nothing until setTempArrayList is called.
        reviewNotesMainListModelsTemp = new ArrayList<ReviewNotesMainListModel>();
    }

    public void setTempArrayList(ArrayList<ReviewNotesMainListModel> reviewNotesMainListModels) {
        // Appends rather than replaces, so calling this twice with the same data doubles every
        // entry in the filter results.
        reviewNotesMainListModelsTemp.addAll(reviewNotesMainListModels);
    }

    public void setFilter(String text) {
        // Clears the list passed to the constructor in place, so the caller's list changes with
        // each filter.
        reviewNotesMainListModels.clear();
        for (ReviewNotesMainListModel reviewNotesMainListModel : reviewNotesMainListModelsTemp) {

            // Any case of "All" copies the whole master list; any other text keeps only entries
            // whose name equals it ignoring case, for example "abc" matches "ABC" but not "abcd".
            if(text.equalsIgnoreCase("All")){
                reviewNotesMainListModels.add(reviewNotesMainListModel);
            }
            else {
                Log.v("LOG", "30Dec2015 Name " + reviewNotesMainListModel.getNameEmp());
                if (reviewNotesMainListModel.getNameEmp().equalsIgnoreCase(text)) {
                    reviewNotesMainListModels.add(reviewNotesMainListModel);
                }
            }
        }
        // The refresh goes through the list view, not through this adapter's own
        // notifyDataSetChanged.
        trackerList.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reviewNotesMainListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return reviewNotesMainListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no row keeps stale
        // content, at the cost of inflating again for each bound row.
        convertView = layoutInflater.inflate(R.layout.adapter_review_notes_main_list_view, null);
        CachedImageView imageViewIcon = (CachedImageView) convertView.findViewById(R.id.imageViewIcon);
        MediumTextView textViewTitle = (MediumTextView) convertView.findViewById(R.id.textViewTitle);
        MediumTextViewSecondary textViewSubTitle = (MediumTextViewSecondary) convertView.findViewById(R.id.textViewSubTitle);
        SmallTextView textViewDate = (SmallTextView) convertView.findViewById(R.id.textViewDate);
        imageViewIcon.loadImageFromUrl(reviewNotesMainListModels.get(position).getResorceUrl(), 2);
        imageViewIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        textViewTitle.setText(reviewNotesMainListModels.get(position).getText());
        // Formats the creation time in milliseconds as a two-digit day, an abbreviated month and a
        // four-digit year.
        textViewDate.setText(Utils.getDateFromMilliSeconds(reviewNotesMainListModels.get(position).getDateCreated(), "dd MMM yyyy"));
        textViewSubTitle.setText(reviewNotesMainListModels.get(position).getNameEmp());
        touchListener(convertView, position);
        return convertView;
    }

    /**
     * The listener keeps the position it was bound with, and the cast requires the adapter's
     * activity to be a ReviewNotesMainListActivity.
     */
    void touchListener(final View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReviewNotesMainListActivity) activity).callDetailView(reviewNotesMainListModels.get(position), position);
            }
        });
    }

    
}
