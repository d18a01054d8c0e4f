/*
 * Builds the dashboard pager in code. onCreate makes the page fragments, each given this
 * fragment's arguments, and onCreateView puts a TabLayout over a ViewPager that serves them from
 * the fragments list. The withQuestions flag, fixed at construction, decides whether the questions
 * page is made and listed. Because of this, page indexes shift by one between the two kinds of
 * dashboard. Page selections go to a listener set by the owner, and the owner can move the pager
 * once the view exists.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.slidingfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanDetailFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.MonitoringLog;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.QuestionListSubFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the monitoring dashboard: the monitoring log (0), the plan's questions (1) and the
 * plan details (2), under a tab strip (a plain TabLayout: the app's SlidingTabLayout draws the
 * home's four tabs only). Each page gets this fragment's arguments, "1" the package model and "2"
 * the package id. The older dashboard's pages leave out the questions.
 */
public class NewMonitoringSlidingTabFragment extends Fragment {

    /**
     * Final and set only by the constructors; the public no-argument constructor gives true.
     */
    private final boolean withQuestions;
    private PageChangeListiner onPageChangeListiner;
    private ViewPager mViewPager;
    /**
     * Page order: the log, then the questions when withQuestions is set, then the plan details.
     * The adapter and onInfoButtonClicked both take positions from this list.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private MonitoringLog monitoringLog;
    private QuestionListSubFragment questionListSubFragment;
    private MonitoringPlanDetailFragment monitoringPlanDetailFragment;

    public NewMonitoringSlidingTabFragment() {
        this(true);
    }

    protected NewMonitoringSlidingTabFragment(boolean withQuestions) {
        this.withQuestions = withQuestions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        monitoringLog = new MonitoringLog();
        // The same Bundle is handed to each page, so every page reads the package model and id
        // from it.
        monitoringLog.setArguments(getArguments());
        if (withQuestions) {
            questionListSubFragment = new QuestionListSubFragment();
            questionListSubFragment.setArguments(getArguments());
        }
        monitoringPlanDetailFragment = new MonitoringPlanDetailFragment();
        monitoringPlanDetailFragment.setArguments(getArguments());
        // Cleared first so the list never holds a page twice.
        fragments.clear();
        fragments.add(monitoringLog);
        if (withQuestions) {
            fragments.add(questionListSubFragment);
        }
        fragments.add(monitoringPlanDetailFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(getActivity());
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mViewPager = new ViewPager(getActivity());
        // FragmentPagerAdapter needs its container to have an id to tag and find its pages, and a
        // pager built in code has none until one is generated.
        mViewPager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all the height the tab strip leaves.
        root.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Titles follow the same order as fragments, so titles[position] labels the page at that
        // position.
        final String[] titles = withQuestions ? new String[]{getString(R.string.monitoring_tab_log), getString(R.string.monitoring_tab_questions),
                getString(R.string.monitoring_tab_plan_detail)} : new String[]{getString(R.string.monitoring_tab_log), getString(R.string.monitoring_tab_plan_detail)};
        // Keeps every page alive off screen, so switching tabs does not rebuild the log or
        // question views; with three pages the limit is 3.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // With this behavior only the page on screen reaches the resumed state; the others stop at
        // started, so page code in onResume runs when that tab is shown.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances made in onCreate rather than new ones.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Builds one tab per page from the adapter's titles, so it must come after setAdapter.
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With no listener set, selections are ignored.
                if (onPageChangeListiner != null) {
                    onPageChangeListiner.pageChanged(position);
                }
            }
        });
        return root;
    }

    public Fragment getMonitoringLog() {
        return monitoringLog;
    }

    public Fragment getQuestionListSubFragment() {
        // Stays null when withQuestions is false, as on the older dashboard.
        return questionListSubFragment;
    }

    public MonitoringPlanDetailFragment getMonitoringPlanDetailFragment() {
        return monitoringPlanDetailFragment;
    }

    /**
     * Valid once the view is created.
     */
    public void setPagePosition(int pos) {
        // Before onCreateView the pager is null, and the request is dropped rather than
        // remembered.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(pos);
        }
    }

    /**
     * The action bar's info button shows the plan details page.
     */
    public void onInfoButtonClicked() {
        // Looks the index up instead of fixing it: 2 with questions, 1 without.
        setPagePosition(fragments.indexOf(monitoringPlanDetailFragment));
    }

    public void setOnPageChangeListiner(PageChangeListiner pageChangeListiner) {
        this.onPageChangeListiner = pageChangeListiner;
    }

    /**
     * Receives the selected page index and raw responses the pages pass up.
     */
    public interface PageChangeListiner {
        /**
         * The index follows the fragments list, so the same number means a different page with and
         * without questions.
         */
        void pageChanged(int pos);

        void onApiResponseCallBack(String string);
    }
}
