/*
 * Serves a fixed list of fragments to a pager in list order and supplies tab titles: positions 0
 * to 3 read string resources, 4 to 6 return literal "page N" labels, and anything else returns an
 * empty string. Each title request also records its position in the static pos field, shared
 * across all instances.
 */
package com.privonex.health.hppatient.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> myFragments;
	BaseActivity activity;
	/**
	 * Holds the position of the most recent getPageTitle call, which is not necessarily the
	 * visible page.
	 */
	public static int pos;

	public FragmentAdapter(FragmentManager fragmentManager,
			List<Fragment> myFragments, BaseActivity baseActivity) {
		super(fragmentManager);

		this.myFragments = myFragments;
		activity = baseActivity;
	}

	@Override
	public Fragment getItem(int position) {

		return myFragments.get(position);
	}

	@Override
	public int getCount() {

		return myFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Stored before the switch, so getPos reads back this same position.
		setPos(position);
		String title = "";
		switch (getPos()) {
		case 0:
			title = activity.getResources()
					.getString(R.string.home_my_phr);
			break;
		case 1:
			title = activity.getResources()
					.getString(R.string.home_string_health_networks);
			break;
		case 2:
			title = activity.getResources()
					.getString(R.string.home_my_doctors);
			break;
		case 3:
			title = activity.getResources()
			.getString(R.string.home_consultations);
			break;
		case 4:
			title = ("page 5");
			break;
		case 5:
			title = ("page 6");
			break;
		case 6:
			title = ("page 7");
			break;

		default:
			title = "";
			break;
		}

		return title;

	}

	public static int getPos() {
		return pos;
	}

	public static void setPos(int pos) {
		FragmentAdapter.pos = pos;
	}
}
