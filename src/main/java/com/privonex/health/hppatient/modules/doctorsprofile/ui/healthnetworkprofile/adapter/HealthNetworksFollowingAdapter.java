/*
 * Shows a list of followed records as ListView rows, reusing each row's views through a holder
 * kept in the row's tag. getView inflates or reuses a row, and setValues fills the picture, name,
 * qualification, friendly time and a follow or un-follow label. It hides the follow and profile
 * controls for PATIENT entries and wires the click handlers. A follow tap runs doFollowNode, which
 * sends FOLLOW or UN_FOLLOW through DoAction according to the item's flag. A successful reply
 * flips the flag, updates the label, removes the item and refreshes the rows, but only while the
 * item is still in the list.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui.healthnetworkprofile.adapter;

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
import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctorsProfile;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowinModel;

import java.util.ArrayList;

/**
 * Every view update and click handler reads the list given to the constructor at the time it runs,
 * indexed by the row's position.
 */
public class HealthNetworksFollowingAdapter extends BaseAdapter {

    /**
     * Supplies the inflater, the string resources, the context for each DoAction and the activity
     * that opens the profile screen.
     */
    BaseActivity baseActivity;
    /**
     * Held by reference, so getCount and getItem reflect the caller's changes, which show on
     * screen only after refreshlist or notifyDataSetChanged.
     */
    ArrayList<HealthNetworksFollowinModel> healthNetworksFollowinModels;
    LayoutInflater layoutInflater;
    ListView listView;

    public HealthNetworksFollowingAdapter(final BaseActivity baseActivity, ListView listView, final ArrayList<HealthNetworksFollowinModel> healthNetworksFollowinModels) {
        this.baseActivity = baseActivity;
        this.healthNetworksFollowinModels = healthNetworksFollowinModels;
        this.layoutInflater = LayoutInflater.from(baseActivity);
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return healthNetworksFollowinModels.size();
    }

    @Override
    public Object getItem(int i) {
        return healthNetworksFollowinModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; rows are told apart by position and by captured items instead.
        return 0;
    }

    /**
     * Call after editing the list handed to the constructor so the ListView re-reads the count and
     * rebinds the visible rows.
     */
    public void refreshlist() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup viewGroup) {

        ListItemWraper listItemWraper;
        // With no recycled row, the following-row layout is inflated and its holder stored as the
        // tag; a recycled row reuses the holder from its tag and skips the findViewById lookups.
        if (itemView == null) {
            itemView = layoutInflater.inflate(R.layout.adapter_health_networks_following_row, null);
            listItemWraper = new ListItemWraper(itemView);
            itemView.setTag(listItemWraper);
        } else {
            listItemWraper = (ListItemWraper) itemView.getTag();
        }

        // Called for new and recycled rows alike, so each view and listener is assigned again;
        // every condition below sets its view in both branches so no state carries over from the
        // item the row showed before.
        setValues(listItemWraper, position, itemView);

        return itemView;
    }

    private void setValues(final ListItemWraper listItemWraper, final int position, View itemView) {


        // A null URL and the text "null" in any letter case both mean no picture, and an empty
        // string is passed in place of the item's value.
        if (healthNetworksFollowinModels.get(position).getProfileImg() != null && !healthNetworksFollowinModels.get(position).getProfileImg().equalsIgnoreCase("null")) {
            listItemWraper.getImageViewUser().loadImageFromUrl(healthNetworksFollowinModels.get(position).getProfileImg(), 2);
        } else {
            listItemWraper.getImageViewUser().loadImageFromUrl("", 2);
        }

        // The empty listener makes the picture clickable while a tap on it does nothing.
        listItemWraper.getImageViewUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        listItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        listItemWraper.getTextViewNameText().setText(healthNetworksFollowinModels.get(position).getName());
        listItemWraper.getTextViewCommentDet().setText(healthNetworksFollowinModels.get(position).getQualification());
        listItemWraper.getTextViewCommentTime().setText(Utils.getFriendlyTimeCom(healthNetworksFollowinModels.get(position).getCreated()));


        // The label shows the action a tap performs: un-follow for a followed item, follow
        // otherwise, matching the request doFollowNode sends.
        if (healthNetworksFollowinModels.get(position).isFollowedByUser()) {
            listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
        } else {
            listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_follow));
        }

        // The type must be non-null because equalsIgnoreCase is called on it. INVISIBLE keeps the
        // space of both controls, so patient rows keep the same layout.
        if (healthNetworksFollowinModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("PATIENT")) {
            listItemWraper.getTextViewFollow().setVisibility(View.INVISIBLE);
            listItemWraper.getTextViewViewProfile().setVisibility(View.INVISIBLE);
        } else {
            listItemWraper.getTextViewFollow().setVisibility(View.VISIBLE);
            listItemWraper.getTextViewViewProfile().setVisibility(View.VISIBLE);
        }

        // The position captured here stays correct because the row is rebound on each getView and
        // after each notifyDataSetChanged.
        listItemWraper.getTextViewFollow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFollowNode(healthNetworksFollowinModels.get(position).getNodeId(), listItemWraper.getTextViewFollow(), position);
            }
        });

        listItemWraper.getTextViewViewProfile().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile screen gets the node id and ORGANIZATIONTYPE "1" when the type
                // equals HP ignoring case, so "Hp" also gives "1"; every other visible type gives
                // "0".
                Intent intent = new Intent(baseActivity, DoctorsProfile.class);
                intent.putExtra("NODEID", healthNetworksFollowinModels.get(position).getNodeId());
                if (healthNetworksFollowinModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("HP")) {
                    intent.putExtra("ORGANIZATIONTYPE", "1");
                } else {
                    intent.putExtra("ORGANIZATIONTYPE", "0");
                }
                baseActivity.startActivity(intent);

            }
        });

    }


    /**
     * The model is captured by reference at tap time, so the reply acts on that item whatever
     * position it holds by then; textView is the follow label the row had when tapped.
     */
    private void doFollowNode(final String nodeId, final TextView textView, final int position) {
        final HealthNetworksFollowinModel model = healthNetworksFollowinModels.get(position);
        DoAction doAction = new DoAction(baseActivity);
        // The listener is set before the request goes out so that the reply reaches it.
        doAction.setOnActionListener(new DoAction.DoActionListener() {

            @Override
            public void onActionSuccess(final String response) {
                parseApiResponse(response);
            }

            // For example, two quick taps on one unfollowed row send FOLLOW twice; the first reply
            // flips and removes the item, and the second finds it gone and returns before touching
            // the flag or the label.
            private void parseApiResponse(final String response) {
                Log.v("LOG", "07092015  doFollowNode VIEWITEM  " + response);
                // A reply for an item that is no longer in the list changes nothing.
                if (!healthNetworksFollowinModels.contains(model)) {
                    return;
                }
                // The flag changes only on success and only for an item still present, so an
                // unfollowed item becomes followed and its label reads un-follow before the item
                // is removed.
                model.setFollowedByUser(!model.isFollowedByUser());
                if (model.isFollowedByUser()) {
                    textView.setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
                } else {
                    textView.setText(baseActivity.getResources().getString(R.string.health_networks_follow));
                }

                // Removing the captured item also shrinks the caller's list.
                // notifyDataSetChanged then rebinds the rows that remain.
                healthNetworksFollowinModels.remove(model);
                notifyDataSetChanged();
            }

            // A failed request leaves the flag, the label and the list unchanged, so the row still
            // offers the same action.
            @Override
            public void onActionFail(final String errorStatus) {

            }

        });

        // The action is taken from the item's current flag: false sends FOLLOW and true sends
        // UN_FOLLOW.
        if (!healthNetworksFollowinModels.get(position).isFollowedByUser()) {
            doAction.doFollowNode(nodeId, "FOLLOW");
        } else {
            doAction.doFollowNode(nodeId, "UN_FOLLOW");
        }

    }


    /**
     * Caches the views of one inflated row; it is created once per inflation in getView and then
     * stays with the row as its tag.
     */
    class ListItemWraper {

        RelativeLayout paperButtonAskQuestionRowBAse;
        CachedCircularImageView imageViewUser;
        MediumTextViewSecondary textViewName;
        SmallTextView textViewCommentDet;


        SmallTextView textViewCommentTime;

        public MediumTextView getTextViewViewProfile() {
            return textViewViewProfile;
        }

        public void setTextViewViewProfile(MediumTextView textViewViewProfile) {
            this.textViewViewProfile = textViewViewProfile;
        }

        MediumTextView textViewViewProfile;
        MediumTextView textViewFollow;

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

        public void setTextViewNameText(MediumTextViewSecondary textViewNameText) {
            this.textViewName = textViewNameText;
        }


        public SmallTextView getTextViewCommentDet() {
            return textViewCommentDet;
        }

        public void setTextViewCommentDet(SmallTextView textViewCommentDet) {
            this.textViewCommentDet = textViewCommentDet;
        }

        /**
         * The casts require the row layout to use these view classes or a ClassCastException is
         * thrown here. An id absent from the layout leaves its field null, which fails later in
         * setValues. The name comes from the view with id textViewTitle2.
         */
        public ListItemWraper(View v) {
            setImageViewUser((CachedCircularImageView) v.findViewById(R.id.imageViewUser));
            setPaperButtonAskQuestionRowBAse((RelativeLayout) v.findViewById(R.id.paperButtonAskQuestionRowBAse));
            setTextViewNameText((MediumTextViewSecondary) v.findViewById(R.id.textViewTitle2));
            setTextViewCommentDet((SmallTextView) v.findViewById(R.id.textViewCommentDet));
            setTextViewCommentTime((SmallTextView) v.findViewById(R.id.textViewCommentTime));
            setTextViewFollow((MediumTextView) v.findViewById(R.id.textViewFollow));
            setTextViewViewProfile((MediumTextView) v.findViewById(R.id.textViewViewProfile));
        }


    }

}
