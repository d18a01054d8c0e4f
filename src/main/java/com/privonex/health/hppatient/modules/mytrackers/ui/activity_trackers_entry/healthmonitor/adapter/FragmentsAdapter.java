/*
 * Feeds a fragment pager from a sparse array of BaseFragment pages passed to setFragments, which
 * swaps the array and tells the pager to rebuild. The page count is the array size, but pages and
 * titles are looked up by key equal to position, so keys should run from 0 to size minus 1. A null
 * array yields no pages.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.BaseFragment;

public class FragmentsAdapter extends FragmentPagerAdapter {
    private SparseArray<BaseFragment> fragmentSparseArr;

    public FragmentsAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(SparseArray<BaseFragment> fragmentSparseArr) {
        this.fragmentSparseArr = fragmentSparseArr;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        if (fragmentSparseArr != null) {
            return fragmentSparseArr.get(i);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (fragmentSparseArr != null) {
            return fragmentSparseArr.size();
        }
        return 0;
    }

    /**
     * A missing array and a missing key both give an empty title instead of null.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (fragmentSparseArr == null) {
            return "";
        } else if (fragmentSparseArr.get(position) == null) {
            return "";
        } else {
            return fragmentSparseArr.get(position).getTitle();
        }
    }
}
