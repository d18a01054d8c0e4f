/*
 * Shows subscription details for one monitoring plan. The plan arrives through the Intent as a
 * CCPackageModel under "1" and/or an id under "2". getExtra resolves these into fields,
 * setUpActionBar adds a back-only action bar, and init forwards both fields under the same keys to
 * a MonitoringPlanSubscriptionFragment. getExtra has to come before init, or the fragment receives
 * only nulls.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanSubscriptionFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;

public class MonitoringPlanSubscriptionsActivity extends BaseActivity {
	private String packageId;
	private CCPackageModel packageModel;
	private MonitoringPlanSubscriptionFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExtra();
		setUpActionBar();
		init();
	}

	/**
	 * The model's id overrides the "2" extra whenever "1" holds a CCPackageModel, so "2"="abc"
	 * with model id "xyz" gives "xyz". A "2" value that is not a String reads as null, and with no
	 * extras both fields stay null.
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
		fragment = new MonitoringPlanSubscriptionFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("1", packageModel);
		// Both entries may be null; putSerializable accepts null, so the fragment's arguments
		// always contain the two keys.
		bundle.putSerializable("2", packageId);
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentContainer, fragment);
		// Unlike commit, commitAllowingStateLoss does not throw after state saving, but the change
		// may then be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	private void setUpActionBar() {
		CustomActionBar actionBar = new CustomActionBar(MonitoringPlanSubscriptionsActivity.this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setActionBarTitle(R.string.monitoring_plan_subscription_details_title);
		// Hands the action bar's progress bar to the inherited setProgressViewLayout.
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
		return "MonitoringPlanSubscriptionsActivity";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_monitoring_plan_subscriptions;
	}
}
