/*
 * Builds a swipeable four-tab screen: a ViewPager holds the health data dashboard, health
 * networks, my doctors and consultations pages in that order, and a SlidingTabLayout draws the
 * tabs. The my-doctors and consultations fragments are kept in fields so the host can reach them,
 * for example to refresh consultation notification counts. Page selections are passed to an
 * optional PageChangeListiner. An account-verification strip is set up too, and it is hidden as
 * verified each time the view is created.
 */
package com.privonex.health.hppatient.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.FragmentAdapter;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.slidingtab.SlidingTabLayout;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthfragment.HealthNetworksFragment;
import com.privonex.health.hppatient.fragments.healthdata.HealthDataDashboard;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.mydoctor.ui.MyDoctorsListFragment;

import java.util.List;
import java.util.Vector;

public class SlidingTabsBasicFragment extends Fragment {
    static final String LOG_TAG = "SlidingTabsBasicFragment";
    /**
     * This field is set in onViewCreated and is null before that.
     */
    ConsultationsFragment consultationsFragment;
    private ImageView icnError;
    private TextViewBase txtError;
    private RelativeLayout btnResend;
    /**
     * Status codes for showAccountVerifiedStrip. Only ACCOUNT_VERIFIED hides the strip.
     */
    private static final int ACCOUNT_VERIFIED = 0;
    private static final int ACCOUNT_EMAIL_NOT_VERIFIED = 1;
    private static final int ACCOUNT_MOBILE_NOT_VERIFIED = 2;
    /**
     * This field is replaced with a new instance in onViewCreated, so a fragment passed to the
     * setter before then is overwritten.
     */
    MyDoctorsListFragment myDoctorsListFragment = null;
    private RelativeLayout accountVerifiedStrip;
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    PageChangeListiner onPageChangeListiner;

    /**
     * Inflates the {@link View} which will be displayed by this {@link Fragment}, from the app's
     * resources.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sample, container, false);
    }

    public MyDoctorsListFragment getMyDoctorsListFragment() {
        return myDoctorsListFragment;
    }

    public void setMyDoctorsListFragment(MyDoctorsListFragment myDoctorsListFragment) {
        this.myDoctorsListFragment = myDoctorsListFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        /** A simple ViewPager setup */
        FragmentAdapter adapter;
        // The order of the adds fixes the tab positions used by setPagePosition and pageChanged: 0
        // dashboard, 1 networks, 2 my doctors, 3 consultations.
        List<Fragment> fragments = new Vector<>();
        // All four fragments share this one empty Bundle as their arguments.
        Bundle args = new Bundle();
        consultationsFragment = new ConsultationsFragment();
        consultationsFragment.setArguments(args);
        myDoctorsListFragment = new MyDoctorsListFragment();
        myDoctorsListFragment.setArguments(args);
        fragments.add(Fragment.instantiate(getActivity(), HealthDataDashboard.class.getName(), args));
        fragments.add(Fragment.instantiate(getActivity(), HealthNetworksFragment.class.getName(), args));
        fragments.add(myDoctorsListFragment);
        fragments.add(consultationsFragment);
        // The pager is built on the activity's fragment manager. The host activity must be a
        // BaseActivity, or this cast throws ClassCastException.
        adapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), fragments, ((BaseActivity) getActivity()));
        mViewPager.setAdapter(adapter);
        accountVerifiedStrip = (RelativeLayout) view.findViewById(R.id.accountVerifiedStrip);
        btnResend = (RelativeLayout) view.findViewById(R.id.btnResend);
        icnError = (ImageView) view.findViewById(R.id.icnError);
        txtError = (TextViewBase) view.findViewById(R.id.txtError);

        /* The view pager must be set on the sliding tab layout before the tabs are shown */
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Only page selections are forwarded. Scroll events are ignored, and
                        // nothing is sent while no listener is set.
                        if (onPageChangeListiner != null) {
                            onPageChangeListiner.pageChanged(i);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                }
        );
        // The status passed here is always ACCOUNT_VERIFIED, so the strip starts hidden.
        showAccountVerifiedStrip(ACCOUNT_VERIFIED);
    }

    /**
     * For ACCOUNT_VERIFIED no case matches, so the icon and text keep their layout values. The
     * resend click handler is bound again on each call and keeps the status it was given.
     */
    private void showAccountVerifiedStrip(final int status) {
        //if (status is verified) hide the strip, else not
        accountVerifiedStrip.setVisibility(status == ACCOUNT_VERIFIED ? View.GONE : View.VISIBLE);

        switch (status) {
            case ACCOUNT_EMAIL_NOT_VERIFIED:
                icnError.setImageResource(R.drawable.email_not_verified_icon);
                txtError.setText(R.string.account_not_verified_strip_email);
                break;
            case ACCOUNT_MOBILE_NOT_VERIFIED:
                icnError.setImageResource(R.drawable.mobile_number_not_verified_icon);
                txtError.setText(R.string.account_not_verified_strip_mobile);
                break;
        }
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickingResendButton(status);
            }
        });
    }

    private void onClickingResendButton(final int status) {
    }

    /**
     * This does nothing until onViewCreated has created the consultations fragment.
     */
    public void refreshConsultationNotificationCounts() {
        if (consultationsFragment != null) {
            consultationsFragment.refreshNotificationCount();
            Log.v("LOG", " 16Oct22015 AppPreference  consultationsFragment!=null");
        }
    }

    /**
     * Calls setViewPager again with the same pager. It must run after onViewCreated, because
     * mSlidingTabLayout is null before that.
     */
    public void refreshSliderStrip() {
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    /**
     * The position follows the tab order above, 0 to 3, and the call needs the view to have been
     * created.
     */
    public void setPagePosition(int position) {
        mViewPager.setCurrentItem(position);
    }

    public interface PageChangeListiner {
        void pageChanged(int position);
    }

    public void setOnPageChangeListiner(PageChangeListiner onPageChangeListiner) {
        this.onPageChangeListiner = onPageChangeListiner;
    }
}
