/*
 * Hosts a tab strip and a view pager that holds one page, the timeline, and passes that page's
 * events up to whoever registers a PageChangeListiner. onViewCreated builds the page list, hooks
 * the raw-response callback onto the timeline page, gives the adapter to the pager, then connects
 * the pager to the tab strip and reports tab selections. The response callback calls the listener
 * directly, while tab selections are passed on only when a listener is set. setPagePosition works
 * only after onViewCreated has assigned mViewPager.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.hn_sliding_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthadapter.HealthNetworksFragmentAdapter;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.networkfragment.HealthNetworksMyTimeLine;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.sliding_tab.SlidingTabLayoutHealthNetworkProfile;

import java.util.List;
import java.util.Vector;

public class HealthNetworksSlidingTabFragment extends Fragment {
    static final String LOG_TAG = "HealthNetworksSlidingTabFragment";
    /**
     * Receives both tab selections and raw timeline responses, and stays null until
     * setOnPageChangeListiner is called.
     */
    PageChangeListiner onPageChangeListiner;
    private ViewPager mViewPager;
    private SlidingTabLayoutHealthNetworkProfile mSlidingTabLayout;

    public HealthNetworksSlidingTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_network_profile, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_nw);
        // Holds the pages in adapter order, and here it holds just the timeline, at index 0.
        List<Fragment> fragments = new Vector<Fragment>();
        Bundle argmnt = new Bundle();
        HealthNetworksMyTimeLine fragobj = new HealthNetworksMyTimeLine();
        // The timeline's onCreate reads its arguments, so a Bundle has to be attached, and
        // getString on this empty one gives null.
        fragobj.setArguments(argmnt);
        // After a restore the pager shows the page this fragment's child fragment manager kept, so
        // that page takes the callback instead of the new one.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof HealthNetworksMyTimeLine)
                fragobj = (HealthNetworksMyTimeLine) child;
        }
        // Each raw response the timeline page gets, whether from cache or live, goes straight up
        // to the host listener.
        fragobj.setApiCallBAck(new HealthNetworksMyTimeLine.ApiResponseListener() {
            @Override
            public void onApiResponseCallBack(String string) {
                onPageChangeListiner.onApiResponseCallBack(string);
            }
        });
        fragments.add(fragobj);
        // The cast requires the host activity to be a BaseActivity, and the pages are managed by
        // this fragment's child fragment manager.
        HealthNetworksFragmentAdapter healthNwModulePagerAdapter = new HealthNetworksFragmentAdapter(
                getChildFragmentManager(), fragments, (BaseActivity) getActivity());
        mViewPager.setAdapter(healthNwModulePagerAdapter);
        mSlidingTabLayout = (SlidingTabLayoutHealthNetworkProfile) view.findViewById(R.id.sliding_tabs_nw);
        mSlidingTabLayout.setViewPager(mViewPager);
        // Only page selection matters here, so the scroll callbacks are left empty.
        mSlidingTabLayout.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1,
                                               int arg2) {
                    }

                    @Override
                    public void onPageSelected(int pos) {
                        // Nothing happens when no host listener has been registered yet.
                        if (onPageChangeListiner != null) {
                            onPageChangeListiner.pageChanged(pos);
                        }

                    }
                });
    }

    /**
     * Moves the pager to pos, and mViewPager is assigned only in onViewCreated, so this must come
     * after it.
     */
    public void setPagePosition(int pos) {
        mViewPager.setCurrentItem(pos);
    }

    public void setOnPageChangeListiner(PageChangeListiner pageChangeListiner) {
        this.onPageChangeListiner = pageChangeListiner;
    }

    /**
     * The host implements this to learn which tab was selected and to get each raw timeline
     * response string.
     */
    public interface PageChangeListiner {
        void pageChanged(int pos);

        void onApiResponseCallBack(String string);
    }
}
