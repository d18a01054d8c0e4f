package com.privonex.health.hppatient.modules.mytrackers.slidingfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.modules.mytrackers.adapter.TrackerFragmentAdapter;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.AllTrackerList;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.MyActiveTrackerList;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.MyTrackerDataLog;

import java.util.List;
import java.util.Vector;

/**
 * Hosts the tracker tabs under a sliding tab strip: the active trackers (0), the log of all
 * entries (1) and all available trackers (2). The first two pages get this fragment as their
 * parent, so they can switch the page.
 */
public class TrackerSlidingTabFragment extends Fragment {
    private ViewPager mViewPager;
    private MyTrackerDataLog myTrackerDataLog;

    public TrackerSlidingTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tracker_sliding_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        List<Fragment> fragments = new Vector<>();
        myTrackerDataLog = new MyTrackerDataLog(this);
        fragments.add(new MyActiveTrackerList(this));
        fragments.add(myTrackerDataLog);
        fragments.add(new AllTrackerList());
        mViewPager.setAdapter(new TrackerFragmentAdapter(getChildFragmentManager(), fragments, (BaseActivity) getActivity()));
        // All three pages stay alive, so the log keeps its list while another tab is shown.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        // A plain TabLayout: the app's SlidingTabLayout draws the home's four tabs only.
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Valid only after onViewCreated has set up the pager.
     */
    public void setPagePosition(int pos) {
        mViewPager.setCurrentItem(pos);
    }

    public MyTrackerDataLog getMyTrackerDataLog() {
        return myTrackerDataLog;
    }
}
