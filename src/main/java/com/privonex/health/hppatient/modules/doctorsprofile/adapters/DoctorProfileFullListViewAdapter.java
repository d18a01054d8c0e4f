/*
 * Renders a list of ProfileListItemModel rows for a ListView, picking one of three layouts from
 * each model's type string: "single_text", "two_text", or anything else, which gets the location
 * layout. getItemViewType and getView apply the same case-insensitive test, so the ListView only
 * hands back a recycled row of the layout that position needs. The row count comes from the
 * caller-supplied listSize, not from the list. Taps on a two-text row's read-more view are passed
 * to an optional OnItemClickListener set through setOnItemClickListener.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.doctorsprofile.models.ProfileListItemModel;

import java.util.ArrayList;

public class DoctorProfileFullListViewAdapter extends BaseAdapter {
    BaseActivity activity;
    ArrayList<ProfileListItemModel> profileListItemModels;
    LayoutInflater layoutInflater;
    OnItemClickListener onItemClickListener;
    /**
     * Number of rows the adapter reports. It must not exceed the list's size, because getItem,
     * getItemViewType and getView index the list directly with each position below it.
     */
    int listSize;
    public DoctorProfileFullListViewAdapter(BaseActivity baseActivity, ArrayList<ProfileListItemModel> profileListItemModels,int listSize) {
        this.profileListItemModels = profileListItemModels;
        this.activity = baseActivity;
        layoutInflater = LayoutInflater.from(baseActivity);
        this.listSize= listSize;
        Log.v("LOG","DoctorProfileFullListViewAdapter");

    }

    @Override
    public int getCount() {
        // Shows only the first listSize models. For example, a list of 8 models with listSize 3
        // displays positions 0 to 2.
        return listSize;
    }

    @Override
    public Object getItem(int i) {
        return profileListItemModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart by position only.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per layout branch in getView. This lets the ListView keep recycled rows
        // separate by layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The match ignores case, so "Two_Text" maps to 1. Any other value, including an empty
        // string, falls through to type 2, the location layout.
        String type = profileListItemModels.get(position).getType();
        if (type.equalsIgnoreCase("single_text")) {
            return 0;
        } else if (type.equalsIgnoreCase("two_text")) {
            return 1;
        }
        return 2;
    }

    /**
     * Receives the adapter position of the two-text row whose read-more view was tapped.
     */
    public interface OnItemClickListener {
        public void onItemPressed(int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // A non-null convertView can be reused as is, because getItemViewType gives this branch
        // its own view type.
        if (profileListItemModels.get(position).getType().equalsIgnoreCase("single_text")) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.adapter_doctor_profile_list_item_row, null);
            }
            TextView textViewContent = (TextView) convertView.findViewById(R.id.textViewContent);
            textViewContent.setText(profileListItemModels.get(position).getItemText());


            // The loading and error placeholders are set before either load call, so they apply to
            // the URL fetch below.
            CachedImageView imageViewIcon = (CachedImageView) convertView.findViewById(R.id.imageViewIcon);
            imageViewIcon.setLoadingAndErrorImage(R.drawable.loading, R.drawable.no_image_error);


            // A non-empty URL loads a remote image with argument 3. A null or empty URL falls back
            // to the model's drawable resource and drops the border.
            if (profileListItemModels.get(position).getImageUrl() != null && profileListItemModels.get(position).getImageUrl().length() > 0) {
                imageViewIcon.loadImageFromUrl(profileListItemModels.get(position).getImageUrl(), 3);
            } else {
                imageViewIcon.loadImageFromRes(profileListItemModels.get(position).getImageResorseId());
                imageViewIcon.removeBorder();
            }
        }
        else if (profileListItemModels.get(position).getType().equalsIgnoreCase("two_text")) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.adapter_doctor_profile_full_list_item_second_type_row, null);
            }
            TextView textViewContent = (TextView) convertView.findViewById(R.id.textViewTitle);
            TextView textViewContent2 = (TextView) convertView.findViewById(R.id.textViewContent);
            textViewContent2.setText(profileListItemModels.get(position).getItemText());
            CachedImageView imageViewIcon = (CachedImageView) convertView.findViewById(R.id.imageViewIcon);
            textViewContent.setText(profileListItemModels.get(position).getItemTitle());
            final TextView textViewReadMore = (TextView) convertView.findViewById(R.id.textViewReadMore);

            // For typeFrom "TIMONIALS" (any case), read-more becomes INVISIBLE and still takes up
            // space, while the icon becomes GONE and collapses. The else branch resets both to
            // VISIBLE; without it, a recycled row from a testimonial item would keep them hidden.
            if (profileListItemModels.get(position).getTypeFrom().equalsIgnoreCase("TIMONIALS")){
                textViewReadMore.setVisibility(View.INVISIBLE);
                imageViewIcon.setVisibility(View.GONE);
            }else{
                textViewReadMore.setVisibility(View.VISIBLE);
                imageViewIcon.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on every bind, so the captured final position always
            // matches the item now shown. The null check lets the adapter work when no listener
            // was registered.
            textViewReadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemPressed(position);
                    }
                }
            });



            imageViewIcon.setLoadingAndErrorImage(R.drawable.loading, R.drawable.no_image_error);
            // Unlike the single-text branch, this loads the URL without checking it for null or
            // empty first.
            imageViewIcon.loadImageFromUrl(profileListItemModels.get(position).getImageUrl(), 2);

        }
        else {
            // Any type other than the two above lands here. The icon always comes from the model's
            // drawable resource, without a border.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.adapter_doctor_profile_list_item_location_type_row, null);
            }
            TextView textViewContent = (TextView) convertView.findViewById(R.id.textViewTitle);
            TextView textViewContent2 = (TextView) convertView.findViewById(R.id.textViewContent);
            textViewContent2.setText(profileListItemModels.get(position).getItemText());
            CachedImageView imageViewIcon = (CachedImageView) convertView.findViewById(R.id.imageViewIcon);
            textViewContent.setText(profileListItemModels.get(position).getItemTitle());
            RelativeLayout relBaseLocation = (RelativeLayout) convertView.findViewById(R.id.relBaseLocation);
            relBaseLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            imageViewIcon.loadImageFromRes(profileListItemModels.get(position).getImageResorseId());
            imageViewIcon.removeBorder();

        }
        return convertView;
    }
}
