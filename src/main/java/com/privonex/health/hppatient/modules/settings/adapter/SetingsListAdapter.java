/*
 * Feeds a ListView of settings rows from a list of SettingsModel items, picking one of two row
 * layouts from each item's view type. getView inflates a layout only when no recycled view is
 * given, keeps its child views in a WraperOne or WraperTwo holder stored as the view's tag, then
 * fills the title and icon from the model. Type 2 rows carry a Switch whose toggle builds a
 * SettingsAction on the shared activity to send the push status. Each row's model id is also
 * stored under a separate tag key for later lookup.
 */
package com.privonex.health.hppatient.modules.settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.settings.action.SettingsAction;
import com.privonex.health.hppatient.modules.settings.models.SettingsModel;

import java.util.ArrayList;

public class SetingsListAdapter extends BaseAdapter {

	
	BaseActivity activity;
	LayoutInflater layoutInflater;
	/**
	 * Same list object the caller passed in, not a copy, so the caller's later changes show here
	 * after the list is refreshed.
	 */
	ArrayList<SettingsModel> settingsModels;

	public SetingsListAdapter(BaseActivity baseActivity, ArrayList<SettingsModel> listModels) {
		activity = baseActivity;
		settingsModels = listModels;
		layoutInflater = LayoutInflater.from(activity);;
	}

	@Override
	public int getCount() {
		return settingsModels.size();
	}

	@Override
	public Object getItem( int position) {
		return settingsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the model id travels in the itemId view tag set in getView
		// instead.
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The value chosen here drives getView: 1 selects the plain row layout and 2 the switch
		// row layout.
		return settingsModels.get(position).getViewType();
	}
	
	@Override
	public int getViewTypeCount() {
		// The list view requires every value from getItemViewType to lie in 0 to 3 for this count,
		// and it only hands back a convertView built for the same type, which is why the holder
		// casts below match.
		return 4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		WraperOne wraperOne=null;
		WraperTwo wraperTwo = null;
		
		// A fresh view is inflated and given its holder once; a recycled view already carries its
		// holder in the default tag.
		if(convertView==null) {
			if(getItemViewType(position)==1) {
				convertView = layoutInflater.inflate(R.layout.adapter_settings_row, null);
				wraperOne = new WraperOne(convertView);
				convertView.setTag(wraperOne);
			} else if(getItemViewType(position)==2) {
				convertView = layoutInflater.inflate(R.layout.adapter_settings_row_2, null);
				wraperTwo = new WraperTwo(convertView);
				convertView.setTag(wraperTwo);
			} else {
				return null;
			}
		} else {
			if(getItemViewType(position)==1) {
				wraperOne = (WraperOne) convertView.getTag();
			} else if(getItemViewType(position)==2) {
				wraperTwo = (WraperTwo) convertView.getTag();
			} 
		} 
		
		// Binding runs for new and recycled views alike, so each field is set again here,
		// including visibility that a different earlier position may have changed.
		if(getItemViewType(position)==1) {
			wraperOne.getTextViewTitle().setText(settingsModels.get(position).getTitle());
			wraperOne.getImageView().setImageDrawable(settingsModels.get(position).getIcon());
			wraperOne.getRelBase().setVisibility(View.VISIBLE);
		} else if(getItemViewType(position)==2) {
			wraperTwo.getTextViewTitle().setText(settingsModels.get(position).getTitle());
			wraperTwo.getImageView().setImageDrawable(settingsModels.get(position).getIcon());
			
			// only for update notifications
			if (settingsModels.get(position).isPushStatus())
				wraperTwo.getSwitchNotification().setChecked(true);
			else
				wraperTwo.getSwitchNotification().setChecked(false);
			
			// A new listener is set on every bind, replacing the one left from the view's earlier
			// position; the status sent is read from the switch itself through isCheck.
			wraperTwo.getSwitchNotification().setOncheckListener(new Switch.OnCheckListener() {
                                
                                @Override
                                public void onCheck(Switch v, boolean isChecked) {
                                    SettingsAction settingAction = new SettingsAction(activity);
                                    
                                    if (isChecked) {
                                        settingAction.setPatientPushStatus(v.isCheck(), v);
                                    } else {
                                        settingAction.setPatientPushStatus(v.isCheck(), v);
                                    }
                                }
                            });
		}
		
		 // The first row is collapsed with GONE when the stored user UUID differs from the stored
		 // primary PID; when they match, the VISIBLE set above keeps it shown.
		 if (position ==0 && !AppPreference.getUserUUId(activity).equals(AppPreference.getPRIMARY_PID(activity))) {
	            wraperOne.getRelBase().setVisibility(View.GONE);
	     }
		 
		// Stored under the itemId key so it does not overwrite the holder kept in the default tag.
		convertView.setTag(R.id.itemId, settingsModels.get(position).getId());
		
		return convertView;
	}
	
	/**
	 * Holder for type 1 rows, filled once per inflated view so later binds skip findViewById.
	 */
	class WraperOne {
		View view = null;
		ImageView imageView;
		TextView textViewTitle;
		RelativeLayout relBase;
		
		public WraperOne(View view) {
			super();
			setView(view);
			
			setTextViewTitle((TextView) view.findViewById(R.id.textViewTitle));
			setImageView((ImageView) view.findViewById(R.id.imageView));
			setRelBase((RelativeLayout) view.findViewById(R.id.relBase));
		}

		public RelativeLayout getRelBase() {
                        return relBase;
                    }

                    public void setRelBase(RelativeLayout relBase) {
                        this.relBase = relBase;
                    }

                    public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

		public TextView getTextViewTitle() {
			return textViewTitle;
		}

		public void setTextViewTitle(TextView textViewTitle) {
			this.textViewTitle = textViewTitle;
		}

		public ImageView getImageView() {
			return imageView;
		}

		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}
	}
	
	/**
	 * Holder for type 2 rows; like WraperOne but with the notification switch in place of the base
	 * layout.
	 */
	class WraperTwo {
		View view = null;
		ImageView imageView;
		TextView textViewTitle;
		Switch switchNotification;
		
		public WraperTwo(View view) {
			super();
			setView(view);
			
			setTextViewTitle((TextView) view.findViewById(R.id.textViewTitle));
			setImageView((ImageView) view.findViewById(R.id.imageView));
			setSwitchNotification((Switch) view.findViewById(R.id.switchNotification));
		}

		public Switch getSwitchNotification() {
			return switchNotification;
		}

		public void setSwitchNotification(Switch switchNotification) {
			this.switchNotification = switchNotification;
		}

		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

		public TextView getTextViewTitle() {
			return textViewTitle;
		}

		public void setTextViewTitle(TextView textViewTitle) {
			this.textViewTitle = textViewTitle;
		}

		public ImageView getImageView() {
			return imageView;
		}

		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}
	}
	

}
