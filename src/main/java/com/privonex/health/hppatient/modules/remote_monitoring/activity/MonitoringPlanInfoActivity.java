/*
 * Shows general information for one monitoring plan. getExtra pulls a CCPackageModel and/or
 * package id from the launching Intent, setUpActionBar installs a back-only action bar with a
 * fixed title, and init hosts a MonitoringPlanInfoFragment carrying the model under "1" and the id
 * under "2". init depends on getExtra having filled the fields first.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanInfoFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;

public class MonitoringPlanInfoActivity extends BaseActivity {
	private String packageId;
	private CCPackageModel packageModel;
	private MonitoringPlanInfoFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExtra();
		setUpActionBar();
		init();
	}

	/**
	 * A model under "1" takes priority: its getCcPackageId replaces any id read from "2". For
	 * example, "2"="abc" with a model id "xyz" leaves "xyz". The instanceof test skips a "1" extra
	 * of any other type.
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
		fragment = new MonitoringPlanInfoFragment();
		Bundle bundle = new Bundle();
		// A missing extra is passed on as null, because putSerializable accepts null values.
		bundle.putSerializable("1", packageModel);
		bundle.putSerializable("2", packageId);
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentContainer, fragment);
		// replace drops any fragment already in fragmentContainer, including one restored after
		// recreation. commitAllowingStateLoss avoids an exception if the state was already saved.
		transaction.commitAllowingStateLoss();
	}

	private void setUpActionBar() {
		CustomActionBar actionBar = new CustomActionBar(MonitoringPlanInfoActivity.this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setActionBarTitle(R.string.monitoring_plan_plan_info_title);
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
				// Back closes this activity; the other callbacks do nothing.
				finish();
			}

			@Override
			public void onMenuMainButtonClick() {

			}
		});
	}

	@Override
	protected String getActivityId() {
		return "MonitoringPlanInfoFragment";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_monitoring_plan_info;
	}
}
