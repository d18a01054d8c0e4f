/*
 * Flat navigation drawer list in which each row shows a DrawerListModel's icon and text plus a
 * layConnect section whose visibility depends on position. Row 0 always hides it; row 1 hides it
 * unless the current auth token equals the primary token, and row 2 hides it when they are equal,
 * so at most one of those two rows shows it. Row 12 hides it when BaseActivity.showEmergency
 * returns false.
 */
package com.privonex.health.hppatient.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.models.DrawerListModel;

import java.util.List;

public class NavigationListAdapter extends BaseAdapter {

	private Context _context;
	private List<DrawerListModel> _listDataHeader; // header titles


	public NavigationListAdapter(Context context,
			List<DrawerListModel> listDataHeader) {
		this._context = context;
		this._listDataHeader = listDataHeader;
	}

	@Override
    public int getCount() {
        return _listDataHeader.size();
    }

    @Override
    public Object getItem(int position) {
        return _listDataHeader.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    } 

    @Override
    public int getViewTypeCount() {
    	// Each position is its own view type, so a recycled convertView only ever comes from the
    	// same position and never carries another row's icon or visibility.
    	return getCount();
    }
    
    @Override
	public int getItemViewType(int position) {
		return position;
	}
    /**
     * Redraws all rows, which re-evaluates the token and emergency checks in getView.
     */
    public void refreshAdapter(){
    	notifyDataSetChanged();
    }

	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.drawer_list_group, null);
		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);

		ImageView image = (ImageView)convertView.findViewById(R.id.imageViewMainICon);
		image.setBackgroundResource(_listDataHeader.get(groupPosition).getResId());
		lblListHeader.setText(_listDataHeader.get(groupPosition).getText());
		
		RelativeLayout layConnect = (RelativeLayout) convertView.findViewById(R.id.layConnect);
		// Reset to VISIBLE first so a view that was hidden earlier does not stay GONE.
		layConnect.setVisibility(View.VISIBLE);
		if(groupPosition == 0){
			layConnect.setVisibility(View.GONE);
		}
		// Tokens are compared by string equality on each call, so a switch of the current token
		// takes effect on the next redraw.
		if(groupPosition == 1 && !AppPreference.getAuthToken(_context).equals(AppPreference.getPRIMARY_TOKEN(_context))){
			layConnect.setVisibility(View.GONE);
		}
		if(groupPosition == 2 && AppPreference.getAuthToken(_context).equals(AppPreference.getPRIMARY_TOKEN(_context))){
			layConnect.setVisibility(View.GONE);
		}
		boolean showPanic = BaseActivity.showEmergency();
		if(groupPosition == 12 && !showPanic)layConnect.setVisibility(View.GONE);
		return convertView;
	}

}
