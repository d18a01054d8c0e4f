/*
 * Renders ProfileListItemModel rows in the same three layouts chosen by type string, but keeps the
 * default single view type. Instead, each inflated row is tagged with its layout id, and getView
 * reuses a recycled row only when that tag matches the layout the current position needs. The row
 * count is the caller-supplied listSize. There is no click callback. Single-text rows use a doctor
 * icon as their error image.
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

public class DoctorProfileListAdapter extends BaseAdapter {
    BaseActivity activity;
    ArrayList<ProfileListItemModel> profileListItemModels;
    LayoutInflater layoutInflater;
    /**
     * Rows reported by getCount. Every position below it must exist in profileListItemModels.
     */
    int listSize;
    public DoctorProfileListAdapter(BaseActivity baseActivity, ArrayList<ProfileListItemModel> profileListItemModels,int listSize) {
        this.profileListItemModels = profileListItemModels;
        this.activity = baseActivity;
        layoutInflater = LayoutInflater.from(baseActivity);
        this.listSize= listSize;

    }

    @Override
    public int getCount() {
        // For example, a list of 5 models with listSize 2 displays only positions 0 and 1.
        return listSize;
    }

    @Override
    public Object getItem(int i) {
        return profileListItemModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0, so positions alone identify them.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Log.v("LOG","DoctorProfileListAdapter");
        if (profileListItemModels.get(position).getType().equalsIgnoreCase("single_text")) {
            Log.v("LOG", "DoctorProfileListAdapterSingle");
            // getViewTypeCount is not overridden, so the ListView may pass back a row built for
            // any of the three layouts. The tag check compares the boxed layout id with equals.
            // Example: a recycled two-text row tagged with the second-type layout fails this test
            // at a single-text position, so a fresh row is inflated.
            if (convertView == null || !Integer.valueOf(R.layout.adapter_doctor_profile_list_item_row).equals(convertView.getTag())) {
                convertView = layoutInflater.inflate(R.layout.adapter_doctor_profile_list_item_row, null);
                // Stores the layout id as an Integer, which is the value the check above compares
                // against.
                convertView.setTag(R.layout.adapter_doctor_profile_list_item_row);
            }
            TextView textViewContent = (TextView) convertView.findViewById(R.id.textViewContent);
            textViewContent.setText(profileListItemModels.get(position).getItemText());
            CachedImageView imageViewIcon = (CachedImageView) convertView.findViewById(R.id.imageViewIcon);
            // Unlike the other branches, a failed load here shows the doctor icon drawable.
            imageViewIcon.setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error);
            // A non-empty URL loads remotely with argument 3. Otherwise the drawable resource is
            // shown with no border.
            if (profileListItemModels.get(position).getImageUrl() != null && profileListItemModels.get(position).getImageUrl().length() > 0) {
                imageViewIcon.loadImageFromUrl(profileListItemModels.get(position).getImageUrl(), 3);
            } else {
                imageViewIcon.loadImageFromRes(profileListItemModels.get(position).getImageResorseId());
                imageViewIcon.removeBorder();
            }
        }
        else if (profileListItemModels.get(position).getType().equalsIgnoreCase("two_text")) {
            Log.v("LOG","DoctorProfileListAdapterTwo");
            // Same tag rule as above, keyed to the second-type layout.
            if (convertView == null || !Integer.valueOf(R.layout.adapter_doctor_profile_list_item_second_type_row).equals(convertView.getTag())) {
                convertView = layoutInflater.inflate(R.layout.adapter_doctor_profile_list_item_second_type_row, null);
                convertView.setTag(R.layout.adapter_doctor_profile_list_item_second_type_row);
            }
            TextView textViewContent = (TextView) convertView.findViewById(R.id.textViewTitle);
            TextView textViewContent2 = (TextView) convertView.findViewById(R.id.textViewContent);
            textViewContent2.setText(profileListItemModels.get(position).getItemText());
            CachedImageView imageViewIcon = (CachedImageView) convertView.findViewById(R.id.imageViewIcon);
            textViewContent.setText(profileListItemModels.get(position).getItemTitle());

            imageViewIcon.setLoadingAndErrorImage(R.drawable.loading, R.drawable.no_image_error);
            // The URL is passed without a null or empty check, unlike the single-text branch.
            imageViewIcon.loadImageFromUrl(profileListItemModels.get(position).getImageUrl(), 2);

        }
        else {
            Log.v("LOG","DoctorProfileListAdapterElse");
            // Any type that is neither "single_text" nor "two_text" (in any case) uses the
            // location layout, under its own tag.
            if (convertView == null || !Integer.valueOf(R.layout.adapter_doctor_profile_list_item_location_type_row).equals(convertView.getTag())) {
                convertView = layoutInflater.inflate(R.layout.adapter_doctor_profile_list_item_location_type_row, null);
                convertView.setTag(R.layout.adapter_doctor_profile_list_item_location_type_row);
            }
            TextView textViewContent = (TextView) convertView.findViewById(R.id.textViewTitle);
            TextView textViewContent2 = (TextView) convertView.findViewById(R.id.textViewContent);
            textViewContent2.setText(profileListItemModels.get(position).getItemText());
            Log.v("LOG", "textViewContent"+textViewContent2.getText());
            CachedImageView imageViewIcon = (CachedImageView) convertView.findViewById(R.id.imageViewIcon);
            textViewContent.setText(profileListItemModels.get(position).getItemTitle());
            RelativeLayout relBaseLocation = (RelativeLayout) convertView.findViewById(R.id.relBaseLocation);
            relBaseLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Location rows always take their icon from the model's drawable resource, with the
            // border removed.
            imageViewIcon.loadImageFromRes(profileListItemModels.get(position).getImageResorseId());
            imageViewIcon.removeBorder();
        }
        return convertView;
    }
}
