/*
 * Opens one monitoring plan's details. It reads a package model and/or package id from the
 * launching Intent, builds the action bar, then hosts a MonitoringPlanDetailFragment that gets
 * both values under the same keys "1" and "2". The action bar is kept in a field because init
 * rewrites its title and getCustomActionBar hands it out, so setUpActionBar must run before init
 * or init will throw on a null bar.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanDetailFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;

public class MonitoringPlanDetailActivity extends BaseActivity {
	private CustomActionBar actionBar;
	private String packageId;
	private CCPackageModel packageModel;
	private MonitoringPlanDetailFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExtra();
		setUpActionBar();
		init();
	}

	/**
	 * Key "2" gives a bare id, but a CCPackageModel under key "1" wins. With "2" set to "abc" and
	 * a model whose id is "xyz", packageId ends as "xyz". If the "2" value is not a String,
	 * getStringExtra yields null. With neither extra, both fields stay null.
	 */
	private void getExtra() {
		if (getIntent() != null) {
			if (getIntent().getSerializableExtra("2") != null) {
				packageId = getIntent().getStringExtra("2");
			}
			if (getIntent().getSerializableExtra("1") != null && getIntent().getSerializableExtra("1") instanceof CCPackageModel) {
				packageModel = (CCPackageModel) getIntent().getSerializableExtra("1");
				packageId = packageModel.getCcPackageId();
			}
		}
	}

	private void init() {
		// Replaces the string-resource title from setUpActionBar with the plan's own name, but
		// only when a model with a name arrived.
		if (packageModel != null && packageModel.getName() != null)
			actionBar.getActionBarTitleText().setText(packageModel.getName());
		fragment = new MonitoringPlanDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("1", packageModel);
		// Either value may be null here, because putSerializable accepts null.
		bundle.putSerializable("2", packageId);
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentContainer, fragment);
		transaction.commitAllowingStateLoss();
	}

	private void setUpActionBar() {
		actionBar = new CustomActionBar(MonitoringPlanDetailActivity.this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setActionBarTitle(R.string.monitoring_plan_listing_activity_title);
		setProgressViewLayout(actionBar.getProgressBar());
		actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
			@Override
			public void onSearchButtonClick(String query) {

			}

			@Override
			public void onMenuItemButtnCalick() {

			}

			@Override
			public void onBackButtonCLick() {
				finish();
			}

			@Override
			public void onMenuMainButtonClick() {

			}
		});
	}

	@Override
	protected String getActivityId() {
		return "MonitoringPlanDetailActivity";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_monitoring_plan_detail;
	}

	/**
	 * Returns null if called before onCreate has run setUpActionBar.
	 */
	public CustomActionBar getCustomActionBar() {
		return actionBar;
	}
}
