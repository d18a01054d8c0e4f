/*
 * Shows the monitoring plan list by placing a MonitoringPlanListFragment into
 * R.id.fragmentContainer and then building a CustomActionBar whose back button closes the screen.
 * onCreate runs init before setUpActionBar, but neither step reads what the other sets up, so
 * their order can be swapped.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanListFragment;

public class MonitoringListActivity extends BaseActivity {

	private MonitoringPlanListFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setUpActionBar();
	}

	private void init() {
		fragment = new MonitoringPlanListFragment();
		Bundle bundle = new Bundle();
		// The fragment gets a non-null but empty argument Bundle, so it can read its arguments
		// without a null check and simply finds no keys.
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentContainer, fragment);
		// commitAllowingStateLoss does not throw if the activity state is already saved, but such
		// a commit can be lost on restore. replace also swaps out any fragment the manager
		// restored into the container when the activity is recreated.
		transaction.commitAllowingStateLoss();
	}

	private void setUpActionBar() {
		CustomActionBar actionBar = new CustomActionBar(MonitoringListActivity.this);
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
				// Only the back button acts; the search, menu-item and main-menu callbacks are
				// left empty.
				finish();
			}

			@Override
			public void onMenuMainButtonClick() {

			}
		});
	}

	@Override
	protected String getActivityId() {
		return "MonitoringListActivity";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_monitoring_plan_list;
	}
}
