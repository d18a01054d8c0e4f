package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.sliding_tab;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hppatient.customview.slidingtab.SlidingTabLayout;

/**
 * The tab strip of the health network profile pager. It is the app's SlidingTabLayout under the
 * name the profile layout uses.
 */
public class SlidingTabLayoutHealthNetworkProfile extends SlidingTabLayout {

    public SlidingTabLayoutHealthNetworkProfile(Context context) {
        super(context);
    }

    public SlidingTabLayoutHealthNetworkProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayoutHealthNetworkProfile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
