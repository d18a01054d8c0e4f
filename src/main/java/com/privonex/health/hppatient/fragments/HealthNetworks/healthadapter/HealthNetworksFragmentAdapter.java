/*
 * Supplies a fixed list of fragments to a pager in list order, and gives positions 0 to 2 their
 * tab titles.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.healthadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;

import java.util.List;

public class HealthNetworksFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> myFragments;
	BaseActivity baseActivity;

	public HealthNetworksFragmentAdapter(FragmentManager fm,	List<Fragment> myFragments, BaseActivity baseActivity) {
		super(fm);
		this.myFragments = myFragments;
		this.baseActivity = baseActivity;
	}

	@Override
	public Fragment getItem(int position) {
		return myFragments.get(position);
	}

	@Override
	public int getCount() {
		return myFragments.size();
	}

	/**
	 * Static, so every instance shares it; it holds the position from the latest title request.
	 */
	public static int pos = 0;

	@Override
	public CharSequence getPageTitle(int position) {
		String string = "";
		// The position is stored first and then read back for the switch, so pos ends up equal to
		// the last position asked for. Position 2 gets a fixed literal, and any position above 2
		// gets an empty title.
		setPos(position);
		switch (getPos()) {
		case 0:
			string = baseActivity.getResources().getString(R.string.health_networks_My_Timeline);
			break;

		case 1:
			string = baseActivity.getResources().getString(R.string.health_networks_My_Posts);
			break;

		case 2:
			string = "Demo 1";
			break;

		}
		return string;

	}

	public static int getPos() {
		return pos;
	}

	public static void setPos(int pos) {
		HealthNetworksFragmentAdapter.pos = pos;
	}

}
