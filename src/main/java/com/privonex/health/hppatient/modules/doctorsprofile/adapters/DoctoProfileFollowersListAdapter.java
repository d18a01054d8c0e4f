/*
 * Binds a list of DoctoProfileRecommendersFollowListModel entries to ListView rows, each showing a
 * photo, name, qualification, a friendly creation time and follow and view-profile buttons.
 * getView reuses recycled rows through the ListItemWraper kept in each row's tag, then hands the
 * row to setValues, which fills every field and wires the click handlers for that position. A
 * follow tap goes to doFollowNode, which sends FOLLOW or UN_FOLLOW through DoAction. On success
 * the entry's flag flips, the entry is removed and the list redraws. The adapter keeps the
 * caller's list by reference, so the caller sees those removals.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.adapters;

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
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.doctorsprofile.models.DoctoProfileRecommendersFollowListModel;
import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctorsProfile;

import java.util.ArrayList;

public class DoctoProfileFollowersListAdapter extends BaseAdapter {

	BaseActivity baseActivity;
	LayoutInflater layoutInflater;
	/**
	 * Backing list shared with the caller; getCount, getItem and every row binding index into it,
	 * and a successful follow toggle removes entries from it.
	 */
	ArrayList<DoctoProfileRecommendersFollowListModel> healthNetworksFollowersListModels;
	ListView listView;

	public DoctoProfileFollowersListAdapter(BaseActivity activity, ListView listView, ArrayList<DoctoProfileRecommendersFollowListModel> healthNetworksFollowersListModels) {
		this.baseActivity = activity;
		this.healthNetworksFollowersListModels = healthNetworksFollowersListModels;
		// Built once from the activity and reused for every row inflation in getView.
		this.layoutInflater = LayoutInflater.from(activity);
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// Tracks the live list size, so after one removal and notifyDataSetChanged a list of 5
		// rows redraws as 4.
		return healthNetworksFollowersListModels.size();
	}

	@Override
	public Object getItem(int position) {
		return healthNetworksFollowersListModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	/**
	 * Lets callers that change the shared list from outside force a redraw, since an ArrayList
	 * gives the adapter no notice of changes.
	 */
	public void refreshlist() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemWraper listItemWraper;

		// A recycled row already carries its holder in the tag, so only a null convertView
		// inflates the layout and builds a new ListItemWraper; e.g. on first display each visible
		// row inflates once, and scrolling then reuses those views.
		if (convertView != null) {
			listItemWraper = (ListItemWraper) convertView.getTag();
		} else {
			convertView = layoutInflater.inflate(R.layout.adapter_health_networks_followers_row, null);
			listItemWraper = new ListItemWraper(convertView);
			convertView.setTag(listItemWraper);
		}
		setValues(listItemWraper, position, convertView);
		return convertView;
	}

	/**
	 * Caches a row's child views, looked up once at inflation, so rebinding a recycled row needs
	 * no findViewById calls; the name view comes from id textViewTitle2.
	 */
	class ListItemWraper {

		CachedCircularImageView imageViewUser;
		RelativeLayout paperButtonAskQuestionRowBAse;
		MediumTextViewSecondary textViewName;

		MediumTextView textViewFollow, textViewViewProfile;
		SmallTextView textViewCommentDet, textViewCommentTime;

		public ListItemWraper(View v) {
			setImageViewUser((CachedCircularImageView) v.findViewById(R.id.imageViewUser));
			setPaperButtonAskQuestionRowBAse((RelativeLayout) v.findViewById(R.id.paperButtonAskQuestionRowBAse));
			setTextViewNameText((MediumTextViewSecondary) v.findViewById(R.id.textViewTitle2));
			setTextViewCommentDet((SmallTextView) v.findViewById(R.id.textViewCommentDet));
			setTextViewCommentTime((SmallTextView) v.findViewById(R.id.textViewCommentTime));
			setTextViewFollow((MediumTextView) v.findViewById(R.id.textViewFollow));
			setTextViewViewProfile((MediumTextView) v.findViewById(R.id.textViewViewProfile));

			
		}

		public MediumTextView getTextViewViewProfile() {
			return textViewViewProfile;
		}

		public void setTextViewViewProfile(MediumTextView textViewViewProfile) {
			this.textViewViewProfile = textViewViewProfile;
		}

		public MediumTextView getTextViewFollow() {
			return textViewFollow;
		}

		public void setTextViewFollow(MediumTextView textViewFollow) {
			this.textViewFollow = textViewFollow;
		}

		public SmallTextView getTextViewCommentTime() {
			return textViewCommentTime;
		}

		public void setTextViewCommentTime(SmallTextView textViewCommentTime) {
			this.textViewCommentTime = textViewCommentTime;
		}

		public RelativeLayout getPaperButtonAskQuestionRowBAse() {
			return paperButtonAskQuestionRowBAse;
		}

		public void setPaperButtonAskQuestionRowBAse(RelativeLayout paperButtonAskQuestionRowBAse) {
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

	}

	private void setValues(final ListItemWraper listItemWraper, final int position, View convertView) {

		// Scale type and placeholder images are set on every bind because the view may come from a
		// recycled row.
		listItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
		listItemWraper.getImageViewUser().setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
		// A null photo or the text "null" in any letter case counts as missing and is passed on as
		// an empty URL instead of the stored text.
		if (healthNetworksFollowersListModels.get(position).getProfileImg() != null && !healthNetworksFollowersListModels.get(position).getProfileImg().equalsIgnoreCase("null")) {
			listItemWraper.getImageViewUser().loadImageFromUrl(healthNetworksFollowersListModels.get(position).getProfileImg(), 2);
		} else {
			listItemWraper.getImageViewUser().loadImageFromUrl("", 2);
		}
		listItemWraper.getImageViewUser().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		listItemWraper.getTextViewNameText().setText(healthNetworksFollowersListModels.get(position).getName());
		listItemWraper.getTextViewCommentDet().setText(healthNetworksFollowersListModels.get(position).getQualification());
		listItemWraper.getTextViewCommentTime().setText(Utils.getFriendlyTimeCom(healthNetworksFollowersListModels.get(position).getCreated()));
		// Label from the flag: true shows the un-follow string, false the follow string, the same
		// pair parseApiResponse writes after a toggle.
		if (healthNetworksFollowersListModels.get(position).isFollowedByUser()) {
			listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
		} else {

			listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_follow));
		}

		// Patient rows get both buttons hidden here; visibility is settled again, for every type,
		// by the check at the end of setValues.
		if(healthNetworksFollowersListModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("PATIENT")){
			listItemWraper.getTextViewFollow().setVisibility(View.INVISIBLE);
			listItemWraper.getTextViewViewProfile().setVisibility(View.INVISIBLE);
		}

		// A new listener is set on each bind, so a tap uses the position most recently bound to
		// this row.
		listItemWraper.getTextViewFollow().setOnClickListener(

		new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFollowNode(healthNetworksFollowersListModels.get(position).getNodeId(), listItemWraper.getTextViewFollow(), position);
			}
		});
		listItemWraper.getTextViewViewProfile().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens DoctorsProfile with NODEID and ORGANIZATIONTYPE, where "1" means the type
				// matched HP in any letter case and "0" covers every other type.
				Intent intent = new Intent(baseActivity, DoctorsProfile.class);
				intent.putExtra("NODEID", healthNetworksFollowersListModels.get(position).getNodeId());
				if (healthNetworksFollowersListModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("HP")) {
					intent.putExtra("ORGANIZATIONTYPE", "1");
				}else {
					intent.putExtra("ORGANIZATIONTYPE", "0");
				}				
				baseActivity.startActivity(intent);
			}
		});
		
		// The type is compared case-insensitively, so "patient" and "PATIENT" both hide the
		// buttons.
		if(healthNetworksFollowersListModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("PATIENT")){
			listItemWraper.getTextViewFollow().setVisibility(View.INVISIBLE);
			listItemWraper.getTextViewViewProfile().setVisibility(View.INVISIBLE);
		} else {
			// recycled rows may have been hidden for a patient before
			listItemWraper.getTextViewFollow().setVisibility(View.VISIBLE);
			listItemWraper.getTextViewViewProfile().setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Sends a follow or un-follow request for one entry and, once it succeeds, updates the tapped
	 * label, then removes the entry and redraws.
	 */
	private void doFollowNode(String node_id, TextView textView, final int position) {
		// The entry is captured at tap time, so the callback flips and removes this object even if
		// positions shift before the reply, e.g. after another row has been removed.
		final DoctoProfileRecommendersFollowListModel model = healthNetworksFollowersListModels.get(position);
		DoAction doAction = new DoAction(baseActivity);
		doAction.setOnActionListener(new DoAction.DoActionListener() {

			@Override
			public void onActionSuccess(String response) {
				parseApiResponse(response);
			}

			// A failed request leaves the flag, the label and the list untouched.
			@Override
			public void onActionFail(String response) {
			}

			private void parseApiResponse(String response) {
				Log.v("LOG", "07092015  doFollowNode VIEWITEM  " + response);

				// The flag flips before the label is chosen: false becomes true and the label
				// switches to the un-follow string.
				model.setFollowedByUser(!model.isFollowedByUser());
				if (model.isFollowedByUser()) {
					textView.setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
				} else {
					textView.setText(baseActivity.getResources().getString(R.string.health_networks_follow));
				}
				// After a successful toggle the row leaves this list. The removal uses the
				// item captured at tap time, and the redraw rebuilds the remaining rows.
				healthNetworksFollowersListModels.remove(model);
				notifyDataSetChanged();
			}
		});

		// The action comes from the flag at tap time: false sends FOLLOW, true sends UN_FOLLOW.
		// The listener is registered before the request goes out.
		if (!healthNetworksFollowersListModels.get(position).isFollowedByUser()) {
			doAction.doFollowNode(node_id, "FOLLOW");
		} else {
			doAction.doFollowNode(node_id, "UN_FOLLOW");
		}

	}

}
