/*
 * onAttach caches the host activity and, only if the host is HealthSelectTracker, its service;
 * onCreateView then asks the subclass for its binding and returns the binding's root view as the
 * page.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity.HealthSelectTracker;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.utils.HcService;

/**
 * A health monitor page whose view comes from a data binding layout. It keeps its host activity
 * and, when the host has one bound, the health monitor service.
 */
public abstract class BaseNewFragment extends BaseFragment {
    protected Activity mActivity;
    protected HcService mHcService;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        if (mActivity instanceof HealthSelectTracker) {
            // Read once at attach: if the host has not bound the service yet, or the host is
            // another activity, mHcService stays null until the next attach.
            mHcService = ((HealthSelectTracker) mActivity).mHcService;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateBindingView(inflater, container, savedInstanceState).getRoot();
    }

    /**
     * Subclasses inflate through setBindingContentView and set their variables before returning.
     */
    protected abstract ViewDataBinding onCreateBindingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected ViewDataBinding setBindingContentView(LayoutInflater inflater, int layoutId, ViewGroup container) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return DataBindingUtil.inflate(inflater, layoutId, container, false);
    }

    /**
     * Clears the page's reading before a new measurement.
     */
    public abstract void reset();

    protected void toast(String text) {
        // Does nothing before onAttach has set mActivity.
        if (mActivity != null) {
            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
