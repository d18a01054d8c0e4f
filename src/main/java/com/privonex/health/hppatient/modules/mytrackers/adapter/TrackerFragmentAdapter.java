/*
 * Feeds a fixed list of fragments to a ViewPager and titles the first three pages from string
 * resources. Any later page gets an empty title.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;

import java.util.List;

public class TrackerFragmentAdapter extends FragmentPagerAdapter {
    BaseActivity baseActivity;
    private List<Fragment> myFragments;
    /**
     * Static, so one value is shared by every instance. It holds the last position given to
     * getPageTitle or setPos, which need not be the page on screen.
     */
    public static int pos ;
    public TrackerFragmentAdapter(FragmentManager fragmentManager, List<Fragment> myFragments, BaseActivity baseActivity){
        super(fragmentManager);
        this.myFragments = myFragments;
        this.baseActivity=baseActivity;
    }
    @Override
    public Fragment getItem(int i) {
        return myFragments.get(i);
    }

    @Override
    public int getCount() {
        return myFragments.size();
    }
    @Override
    public CharSequence getPageTitle(int pos) {
        // Each title lookup overwrites the shared pos before the switch reads it back.
        setPos(pos);
        switch (getPos()){
            case 0:
                return baseActivity.getResources().getString(R.string.tracker_Active);
            case 1:
                return baseActivity.getResources().getString(R.string.tracker_Log);
            case 2:
                return  baseActivity.getResources().getString(R.string.tracker_All_Trackers);
        }
        return "";
    }
    public static int getPos() {
        return pos;
    }

    public static void setPos(int currentPosition) {
        TrackerFragmentAdapter.pos = currentPosition;
    }
}
