/*
 * Backs a two-level navigation drawer: group rows come from a header list, and each group's
 * children come from a map keyed by the header model itself. Group rows show an icon, a label and
 * a "+" or "-" expansion marker that is hidden when the group has no children; child rows show an
 * icon and text. At group position 10 the layConnect area is hidden when
 * BaseActivity.showEmergency returns false. Convert views are reused when supplied, so every view
 * property set here is set on each call.
 */
package com.privonex.health.hppatient.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.models.DrawerListModel;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<DrawerListModel> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<DrawerListModel, List<DrawerListModel>> _listDataChild;

	public ExpandableListAdapter(Context context,
			List<DrawerListModel> listDataHeader,
			HashMap<DrawerListModel, List<DrawerListModel>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		Log.v("LOG", "12May2015 childPosititon " + childPosititon
				+ " groupPosition " + groupPosition);
		// Throws if the header has no map entry, which getChildrenCount reports as 0 children for
		// that group.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, consistent with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final DrawerListModel childText = (DrawerListModel) getChild(
				groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the root layout params from the XML are not applied.
			convertView = infalInflater.inflate(R.layout.drawer_list_item,
					null);
		}

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.imageViewDrwr);
		// Child icons are set as background, whereas group icons use setImageResource.
		image.setBackgroundResource(childText.getResId());
		txtListChild.setText(childText.getText());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// Any failure, such as a null child list for a missing header or an out-of-range group, is
		// swallowed and yields 0 children.
		try {
			count = this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
		} catch (Exception e) {
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		DrawerListModel headerTitle = (DrawerListModel) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.drawer_list_group,
					null);
		}
		TextView tv = (TextView) convertView
				.findViewById(R.id.textViewLabelMedicineTakenFor);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.imageViewMainICon);
		image.setImageResource(headerTitle.getResId());
		if (isExpanded)
			tv.setText("-");
		else
			tv.setText("+");
		// Same guarded count as getChildrenCount; zero hides the marker with INVISIBLE, so its
		// space is kept and the labels stay aligned.
		int count = 0;
		try {
			count = this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
		} catch (Exception e) {
		}

		if (count == 0)
			tv.setVisibility(View.INVISIBLE);
		else
			tv.setVisibility(View.VISIBLE);
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setText(headerTitle.getText());
		RelativeLayout layConnect = (RelativeLayout) convertView
				.findViewById(R.id.layConnect);
		boolean showPanic = BaseActivity.showEmergency();
		// Only group position 10 can lose layConnect; every other row, including a recycled one,
		// is reset to VISIBLE.
		if(groupPosition == 10 && !showPanic)layConnect.setVisibility(View.GONE);
		else layConnect.setVisibility(View.VISIBLE);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
