package com.privonex.health.hppatient.modules.consultation.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the consultations hub: one fragment per enabled service (video, clinic, questions), in
 * the order the caller built them. The tabs carry icons and badges, so pages have no title.
 */
public class ServiceFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ServiceFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, Activity activity) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
