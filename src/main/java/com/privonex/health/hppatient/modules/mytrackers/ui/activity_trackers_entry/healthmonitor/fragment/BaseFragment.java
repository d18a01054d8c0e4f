package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page of the health monitor screens; its title is shown on the page's tab.
 */
public abstract class BaseFragment extends Fragment {

    public abstract String getTitle();
}
