/*
 * Lists the health trackers monitored under one plan. It resolves the package from the launching
 * Intent, sets a fixed action bar title and hosts a MonitoringPlanHealthTrackersFragment, passing
 * the model under "1" and the id under "2". getExtra must run before init, which copies both
 * fields into the fragment's arguments. The action bar stays a local because nothing later changes
 * it.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanHealthTrackersFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;

public class MonitoringPlanHealthTrackersActivity extends BaseActivity {
	private String packageId;
	private CCPackageModel packageModel;
	private MonitoringPlanHealthTrackersFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExtra();
		setUpActionBar();
		init();
	}

	/**
	 * The id read from "2" is overwritten by the model's own id when "1" holds a CCPackageModel.
	 * So "2"="abc" plus a model with id "xyz" gives "xyz". A non-String value under "2" makes
	 * getStringExtra return null.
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
		fragment = new MonitoringPlanHealthTrackersFragment();
		Bundle bundle = new Bundle();
		// Fields not set by getExtra are still null here, so the arguments can carry a null model
		// or id.
		bundle.putSerializable("1", packageModel);
		bundle.putSerializable("2", packageId);
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentContainer, fragment);
		// Commits even after state saving without throwing, at the risk of losing the transaction
		// on restore.
		transaction.commitAllowingStateLoss();
	}

	private void setUpActionBar() {
		CustomActionBar actionBar = new CustomActionBar(MonitoringPlanHealthTrackersActivity.this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setActionBarTitle(R.string.monitoring_plan_monitored_health_trackers_title);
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
		return "MonitoringPlanHealthTrackersActivity";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_monitoring_plan_tracker_list;
	}
}
