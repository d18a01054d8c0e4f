/*
 * Binds a list of follower entries to rows that show an avatar, name, qualification, relative time
 * and Follow and View Profile actions. getView reuses rows through a ListItemWraper kept in the
 * row's tag. Because rows are recycled, setValues rebinds every field and click listener on each
 * call. Follow clicks go through doFollowNode, which sends FOLLOW or UN_FOLLOW with DoAction; on
 * success it flips the model's flag, updates the label and drops the entry from the list. The list
 * is the caller's own ArrayList held by reference, so changes made outside show up after
 * refreshlist.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.fragments.HealthNetworks.action.DoAction;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowersListModel;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctorsProfile;

import java.util.ArrayList;

public class HealthNetworksFollowersListAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	BaseActivity baseActivity;
	ArrayList<HealthNetworksFollowersListModel> healthNetworksFollowersListModels;
	ListView listView;

	/**
	 * The list is stored as given, not copied, so the caller and this adapter share it.
	 * baseActivity supplies the inflater, the string resources and the context for starting the
	 * profile screen.
	 */
	public HealthNetworksFollowersListAdapter(BaseActivity baseActivity, ListView listView,
			ArrayList<HealthNetworksFollowersListModel> getHeathNetworkList) {
		this.baseActivity = baseActivity;
		healthNetworksFollowersListModels = getHeathNetworkList;
		layoutInflater = LayoutInflater.from(baseActivity);
		this.listView = listView;

	}

	@Override
	public int getCount() {
		return healthNetworksFollowersListModels.size();
	}

	@Override
	public Object getItem(int position) {
		return healthNetworksFollowersListModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	/**
	 * Call after changing the shared list from outside, so the ListView redraws with the new size
	 * and items.
	 */
	public void refreshlist() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemWraper wraper = null;
		// A new row is inflated and its views looked up only once; recycled rows carry their
		// holder in the tag. With a null parent, the inflater does not apply the row root's layout
		// params from XML.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_health_networks_followers_row, null);
			wraper = new ListItemWraper(convertView);
			convertView.setTag(wraper);
		} else
			wraper = (ListItemWraper) convertView.getTag();


		setValues(wraper, position, convertView);

		return convertView;
	}

	private void setValues(final ListItemWraper listItemWraper,
	                       final int position, final View convertView) {
		
		// Rebinds every field of a row that may be recycled, so each branch below must set both
		// states. Leaving one out would show values left over from another entry.
		listItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
		listItemWraper.getImageViewUser().setLoadingAndErrorImage(
				R.drawable.loading, R.drawable.neutral_user_avatar_icon);
		// A null image or the literal text "null" both pass an empty url instead of the stored
		// value.
		if (healthNetworksFollowersListModels.get(position).getProfileImg() == null
				|| healthNetworksFollowersListModels.get(position).getProfileImg()
						.equalsIgnoreCase("null"))
			listItemWraper.getImageViewUser().loadImageFromUrl("", 2);
		else
			listItemWraper.getImageViewUser().loadImageFromUrl(
					healthNetworksFollowersListModels.get(position).getProfileImg(),
					2);

		listItemWraper.getImageViewUser().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		listItemWraper.getTextViewNameText().setText(healthNetworksFollowersListModels.get(position).getName());
		listItemWraper.getTextViewCommentDet().setText(healthNetworksFollowersListModels.get(position).getQualification());

		listItemWraper.getTextViewCommentTime().setText(Utils.getFriendlyTimeCom(healthNetworksFollowersListModels.get(position).getCreated()));

		if(healthNetworksFollowersListModels.get(position).isFollowedByUser()){
			listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
		}
		else{
			listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_follow));
		}
		// getTYPE_HP_OR_OTHERS must be non-null here. For "PATIENT" entries, both actions are
		// hidden with INVISIBLE, which keeps their space in the row. Every other type shows them
		// again, which undoes a hide left over from a recycled row.
		if (healthNetworksFollowersListModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("PATIENT"))
		{
			listItemWraper.getTextViewFollow().setVisibility(View.INVISIBLE);
			listItemWraper.getTextViewViewProfile().setVisibility(View.INVISIBLE);
		}
		else
		{
			listItemWraper.getTextViewFollow().setVisibility(View.VISIBLE);
			listItemWraper.getTextViewViewProfile().setVisibility(View.VISIBLE);
		}

		// Listeners are set on every bind, so they capture this row's current position. A click
		// sends the entry's node id and the label view that will be updated.
		listItemWraper.getTextViewFollow().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doFollowNode(healthNetworksFollowersListModels.get(position).getNodeId(),
								listItemWraper.getTextViewFollow(),position);

					}
				});
		listItemWraper.getTextViewViewProfile().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(baseActivity,
								DoctorsProfile.class);
						intent.putExtra("NODEID", healthNetworksFollowersListModels.get(position).getNodeId());
						// ORGANIZATIONTYPE is "1" only for type "HP", in any letter case. Every
						// other type that reaches this button sends "0".
						if(healthNetworksFollowersListModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("HP"))
							intent.putExtra("ORGANIZATIONTYPE", "1");
						else
							intent.putExtra("ORGANIZATIONTYPE", "0");
						baseActivity.startActivity(intent);
					}
				});
		
		
	}



	/**
	 * The model is read at click time and kept, so the success callback flips and removes that
	 * object even if list positions shift before the response arrives. The action is chosen from
	 * the current flag: not followed sends FOLLOW, followed sends UN_FOLLOW. A failed action
	 * changes nothing.
	 */
	private void doFollowNode(String nodeId, final TextView textView, final int position){
		DoAction doAction = new DoAction(baseActivity);
		final HealthNetworksFollowersListModel model = healthNetworksFollowersListModels.get(position);
		doAction.setOnActionListener(new DoAction.DoActionListener() {
			@Override
			public void onActionSuccess(String response) {
				parseApiResponse(response);
			}

			private void parseApiResponse(String responseBody) {
				Log.v("LOG", "07092015  doFollowNode VIEWITEM  " + responseBody);

				// The follow flag is flipped only after the server reports success. The label then
				// follows the new state, and the clicked entry is removed from the list.
				model.setFollowedByUser(!model.isFollowedByUser());
				if(model.isFollowedByUser())
					textView.setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
				else
					textView.setText(baseActivity.getResources().getString(R.string.health_networks_follow));
				// Removed by object rather than by position. Because the list belongs to the
				// caller, the entry also leaves the caller's list.
				healthNetworksFollowersListModels.remove(model);
				notifyDataSetChanged();
			}

			@Override
			public void onActionFail(String errorMessage) {

			}
		});
		if (!healthNetworksFollowersListModels.get(position).isFollowedByUser())
			doAction.doFollowNode(nodeId, "FOLLOW");
		else
			doAction.doFollowNode(nodeId, "UN_FOLLOW");

	}
	/**
	 * Holds one row's views so recycled rows skip findViewById. It is built once per inflated row
	 * and kept in that row's tag.
	 */
	class ListItemWraper {
		MediumTextViewSecondary textViewName;
		SmallTextView textViewCommentDet;
		SmallTextView textViewCommentTime;
		CachedCircularImageView imageViewUser;
		RelativeLayout paperButtonAskQuestionRowBAse;

		public MediumTextView getTextViewViewProfile() {
			return textViewViewProfile;
		}

		public void setTextViewViewProfile(MediumTextView textViewViewProfile) {
			this.textViewViewProfile = textViewViewProfile;
		}

		MediumTextView textViewViewProfile;

		public MediumTextView getTextViewFollow() {
			return textViewFollow;
		}

		public void setTextViewFollow(MediumTextView textViewFollow) {
			this.textViewFollow = textViewFollow;
		}

		MediumTextView textViewFollow;

		public SmallTextView getTextViewCommentTime() {
			return textViewCommentTime;
		}

		public void setTextViewCommentTime(SmallTextView textViewCommentTime) {
			this.textViewCommentTime = textViewCommentTime;
		}

		public RelativeLayout getPaperButtonAskQuestionRowBAse() {
			return paperButtonAskQuestionRowBAse;
		}

		public void setPaperButtonAskQuestionRowBAse(
				RelativeLayout paperButtonAskQuestionRowBAse) {
			this.paperButtonAskQuestionRowBAse = paperButtonAskQuestionRowBAse;
		}

		public CachedCircularImageView getImageViewUser() {
			return imageViewUser;
		}

		public void setImageViewUser(CachedCircularImageView imageViewUser) {
			this.imageViewUser = imageViewUser;
		}


		public MediumTextViewSecondary getTextViewNameText() {
			return textViewName;
		}

		public void setTextViewNameText(MediumTextViewSecondary textViewName) {
			this.textViewName = textViewName;
		}

		public SmallTextView getTextViewCommentDet() {
			return textViewCommentDet;
		}

		public void setTextViewCommentDet(SmallTextView textViewCommentDet) {
			this.textViewCommentDet = textViewCommentDet;
		}

		/**
		 * Looks up each view by id in the inflated row; the name field comes from
		 * R.id.textViewTitle2. An id missing from the layout leaves that field null, and setValues
		 * then fails when it uses it.
		 */
		public ListItemWraper(View convertView) {

			setImageViewUser((CachedCircularImageView) convertView
					.findViewById(R.id.imageViewUser));

			setPaperButtonAskQuestionRowBAse((RelativeLayout) convertView
					.findViewById(R.id.paperButtonAskQuestionRowBAse));
			setTextViewNameText((MediumTextViewSecondary) convertView
					.findViewById(R.id.textViewTitle2));
			setTextViewCommentDet((SmallTextView) convertView
					.findViewById(R.id.textViewCommentDet));
			setTextViewCommentTime((SmallTextView) convertView
					.findViewById(R.id.textViewCommentTime));
			setTextViewFollow((MediumTextView)convertView
					.findViewById(R.id.textViewFollow));
			setTextViewViewProfile((MediumTextView)convertView
					.findViewById(R.id.textViewViewProfile));
		}
	}
}
