/*
 * Supplies the pages of a ViewPager, one per testimonial model, capped at ten. Each page is
 * freshly inflated, filled with the title and text of the model at the same position, and added to
 * the container. The view itself is returned as the page key, which isViewFromObject matches by
 * identity and destroyItem removes.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.doctorsprofile.models.ProfileListItemModel;

import java.util.ArrayList;

public class TestimonialsViewPagerAdapter extends PagerAdapter {

    BaseActivity baseActivity;
    ArrayList<ProfileListItemModel> profileListItemModels;
    LayoutInflater mLayoutInflater;
    public TestimonialsViewPagerAdapter(BaseActivity baseActivity,ArrayList<ProfileListItemModel> profileListItemModels){
        this.baseActivity=baseActivity;
        this.profileListItemModels=profileListItemModels;
        mLayoutInflater = (LayoutInflater) baseActivity.getSystemService(baseActivity.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // For example, 15 models give 10 pages, 4 models give 4 pages, and an empty list gives
        // none.
        if (profileListItemModels.size()>=10){
            return 10;
        }else{
            return profileListItemModels.size();
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated with attachToRoot false because the view is added to the
        // container explicitly below.
        View itemView = mLayoutInflater.inflate(R.layout.adapter_doctor_profile_testimonial_view_pager_item, container, false);
        TextView textViewContent = (TextView) itemView.findViewById(R.id.textViewContent);
        TextView textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle2);
        textViewContent.setText(profileListItemModels.get(position).getItemText());
        textViewTitle.setText(profileListItemModels.get(position).getItemTitle());
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a RelativeLayout; any other root type
        // would throw ClassCastException here.
        container.removeView((RelativeLayout) object);
    }
}
