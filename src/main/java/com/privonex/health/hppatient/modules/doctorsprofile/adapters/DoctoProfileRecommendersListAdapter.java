/*
 * Binds DoctoProfileRecommendersFollowListModel entries to ListView rows with the same
 * recycled-holder scheme, row fields and profile launch as the followers adapter, using its own
 * row layout and error image. setValues also stores each row's current entry in the follow label's
 * tag. A follow tap calls doFollowNode, which sends FOLLOW or UN_FOLLOW through DoAction. On
 * success it flips the flag of the entry at the tapped position and keeps that entry in the list.
 * The tag lets the callback check whether the tapped label still shows that entry before it
 * rewrites the text.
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

public class DoctoProfileRecommendersListAdapter extends BaseAdapter {

	BaseActivity baseActivity;
	LayoutInflater layoutInflater;
	/**
	 * Caller's list, held by reference; this adapter reads and flips flags in it but never adds or
	 * removes entries.
	 */
	ArrayList<DoctoProfileRecommendersFollowListModel> healthNetworksFollowinModels;
	ListView listView;

	public DoctoProfileRecommendersListAdapter(BaseActivity activity, ListView listView, ArrayList<DoctoProfileRecommendersFollowListModel> healthNetworksFollowinModels) {
		this.baseActivity = activity;
		this.healthNetworksFollowinModels = healthNetworksFollowinModels;
		this.layoutInflater = LayoutInflater.from(activity);
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// Row count is the current list size.
		return healthNetworksFollowinModels.size();
	}

	@Override
	public Object getItem(int position) {
		return healthNetworksFollowinModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	/**
	 * Forces a redraw after the caller changes the shared list, since the adapter is not told
	 * about such changes.
	 */
	public void refreshlist() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemWraper listItemWraper;

		// Only a null convertView inflates the recommend row layout; a recycled view brings its
		// ListItemWraper in its tag.
		if (convertView != null) {
			listItemWraper = (ListItemWraper) convertView.getTag();
		} else {
			convertView = layoutInflater.inflate(R.layout.adapter_health_networks_recommend_row, null);
			listItemWraper = new ListItemWraper(convertView);
			convertView.setTag(listItemWraper);
		}
		setValues(listItemWraper, position, convertView);
		return convertView;
	}

	/**
	 * Holds a row's child views found once at inflation; the name view comes from id
	 * textViewTitle2.
	 */
	class ListItemWraper {

		CachedCircularImageView imageViewUser;
		RelativeLayout paperButtonAskQuestionRowBAse;
		MediumTextViewSecondary textViewName;
		MediumTextView textViewFollow,textViewViewProfile;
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

		// Scale type and placeholder images are reset on every bind because recycled rows keep
		// their old settings.
		listItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
		listItemWraper.getImageViewUser().setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error);
		// A null photo or the text "null" in any case is treated as missing and loaded as an empty
		// URL.
		if (healthNetworksFollowinModels.get(position).getProfileImg() != null && !healthNetworksFollowinModels.get(position).getProfileImg().equalsIgnoreCase("null")) {
			listItemWraper.getImageViewUser().loadImageFromUrl(healthNetworksFollowinModels.get(position).getProfileImg(), 2);
		} else {
			listItemWraper.getImageViewUser().loadImageFromUrl("", 2);
		}
		listItemWraper.getImageViewUser().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		listItemWraper.getTextViewNameText().setText(healthNetworksFollowinModels.get(position).getName());
		listItemWraper.getTextViewCommentDet().setText(healthNetworksFollowinModels.get(position).getQualification());
		// Creation time is shown through Utils.getFriendlyTimeCom rather than as raw text.
		listItemWraper.getTextViewCommentTime().setText(Utils.getFriendlyTimeCom(healthNetworksFollowinModels.get(position).getCreated()));
		// The follow label is derived from the entry's flag on every bind, so a flag flipped while
		// the row was off screen shows correctly when it returns.
		if (healthNetworksFollowinModels.get(position).isFollowedByUser()) {
			listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
		} else {

			listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_follow));
		}

		// The tag is overwritten on each bind, so after recycling it names whatever entry the row
		// now displays; parseApiResponse compares it by reference.
		listItemWraper.getTextViewFollow().setTag(healthNetworksFollowinModels.get(position));
		// Each bind replaces the listener, so a tap acts on the position most recently bound to
		// this row.
		listItemWraper.getTextViewFollow().setOnClickListener(

		new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFollowNode(healthNetworksFollowinModels.get(position).getNodeId(), listItemWraper.getTextViewFollow(), position);
			}
		});
		listItemWraper.getTextViewViewProfile().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens DoctorsProfile with NODEID and ORGANIZATIONTYPE "1" when the type matches
				// HP in any case, otherwise "0".
				Intent intent = new Intent(baseActivity, DoctorsProfile.class);
				intent.putExtra("NODEID", healthNetworksFollowinModels.get(position).getNodeId());
				if (healthNetworksFollowinModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("HP")) {
					intent.putExtra("ORGANIZATIONTYPE", "1");
				}else {
					intent.putExtra("ORGANIZATIONTYPE", "0");
				}				
				baseActivity.startActivity(intent);
			}
		});
		
		// Case-insensitive match, so any spelling of PATIENT hides both buttons.
		if(healthNetworksFollowinModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("PATIENT")){
			listItemWraper.getTextViewFollow().setVisibility(View.INVISIBLE);
			listItemWraper.getTextViewViewProfile().setVisibility(View.INVISIBLE);
		} else {
			// recycled rows may have been hidden for a patient before
			listItemWraper.getTextViewFollow().setVisibility(View.VISIBLE);
			listItemWraper.getTextViewViewProfile().setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Sends the follow toggle for one position and, on success, updates the flag and, when still
	 * valid, the tapped label.
	 */
	private void doFollowNode(String node_id, TextView textView, final int position) {
		DoAction doAction = new DoAction(baseActivity);
		doAction.setOnActionListener(new DoAction.DoActionListener() {

			@Override
			public void onActionSuccess(String response) {
				parseApiResponse(response);
			}

			// On failure nothing changes: the flag and the label keep their tap-time state.
			@Override
			public void onActionFail(String response) {
			}

			// On success the item stays in the list. Its flag flips and the tapped row's label is
			// rewritten in place if that row still shows this item, without a notifyDataSetChanged call.
			private void parseApiResponse(String response) {
				Log.v("LOG", "07092015  doFollowNode VIEWITEM  " + response);

				// The entry is looked up by position when the reply arrives, so the flip applies
				// to whatever entry sits at that index then.
				healthNetworksFollowinModels.get(position).setFollowedByUser(!healthNetworksFollowinModels.get(position).isFollowedByUser());
				// Example: tap the label on the row showing position 3, then scroll so that view
				// is rebound to position 10. Its tag is now entry 10, so entry 3's flag flips but
				// the label is left alone, and entry 3 shows the new label on its next bind.
				if (textView.getTag() != healthNetworksFollowinModels.get(position)) {
					return;
				}
				if (healthNetworksFollowinModels.get(position).isFollowedByUser()) {
					textView.setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
				} else {
					textView.setText(baseActivity.getResources().getString(R.string.health_networks_follow));
				}
			}
		});

		// Flag false sends FOLLOW and true sends UN_FOLLOW; the listener is attached before the
		// request is sent.
		if (!healthNetworksFollowinModels.get(position).isFollowedByUser()) {
			doAction.doFollowNode(node_id, "FOLLOW");
		} else {
			doAction.doFollowNode(node_id, "UN_FOLLOW");
		}

	}

}
