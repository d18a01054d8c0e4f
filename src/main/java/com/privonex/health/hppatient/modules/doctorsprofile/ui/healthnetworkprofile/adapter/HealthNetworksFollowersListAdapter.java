/*
 * Shows a list of follower records as rows of a ListView, reusing each row's views through a
 * holder stored as the row's tag. getView inflates or reuses a row, and setValues fills it with
 * picture, name, qualification, a friendly time and a follow or un-follow label. setValues also
 * hides the follow and profile controls for entries typed PATIENT and wires the click handlers. A
 * follow tap goes to doFollowNode, which sends FOLLOW or UN_FOLLOW through DoAction depending on
 * the item's current flag. On success the flag is flipped, the label updated, the item dropped
 * from the list and the rows refreshed; on failure nothing changes.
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
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowersListModel;

import java.util.ArrayList;

/**
 * Rows are bound by position against the list given to the constructor, and every view update and
 * click handler reads that list at the moment it runs.
 */
public class HealthNetworksFollowersListAdapter extends BaseAdapter {

    /**
     * Supplies the inflater, the string resources, the context for each DoAction and the activity
     * that starts the profile screen.
     */
    BaseActivity baseActivity;
    /**
     * Held by reference, so getCount and getItem see changes the caller makes, but the ListView
     * only redraws after refreshlist or notifyDataSetChanged.
     */
    ArrayList<HealthNetworksFollowersListModel> healthNetworksFollowersListModels;
    LayoutInflater layoutInflater;
    ListView listView;

    public HealthNetworksFollowersListAdapter(final BaseActivity baseActivity, ListView listView, final ArrayList<HealthNetworksFollowersListModel> healthNetworksFollowersListModels) {
        this.baseActivity = baseActivity;
        this.healthNetworksFollowersListModels = healthNetworksFollowersListModels;
        this.layoutInflater = LayoutInflater.from(baseActivity);
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return healthNetworksFollowersListModels.size();
    }

    @Override
    public Object getItem(int i) {
        return healthNetworksFollowersListModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; the click handlers here work from positions and captured items
        // rather than ids.
        return 0;
    }

    /**
     * Call after changing the list passed to the constructor so the ListView re-reads getCount and
     * rebinds the visible rows.
     */
    public void refreshlist() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup viewGroup) {

        ListItemWraper listItemWraper;
        // A null itemView means no recycled row is available, so the layout is inflated and its
        // holder attached as the tag; otherwise the holder from the tag is reused and the
        // findViewById lookups are skipped.
        if (itemView == null) {
            itemView = layoutInflater.inflate(R.layout.adapter_health_networks_followers_row, null);
            listItemWraper = new ListItemWraper(itemView);
            itemView.setTag(listItemWraper);
        } else {
            listItemWraper = (ListItemWraper) itemView.getTag();
        }

        // Runs for both new and recycled rows, so every view and listener is set again here; each
        // condition below sets its view in both branches so a recycled row never keeps the
        // previous item's text, visibility or handler.
        setValues(listItemWraper, position, itemView);

        return itemView;
    }

    private void setValues(final ListItemWraper listItemWraper, final int position, View itemView) {


        // A null URL and the literal text "null" in any letter case are both treated as no
        // picture, and an empty string is passed instead of the item's value.
        if (healthNetworksFollowersListModels.get(position).getProfileImg() != null && !healthNetworksFollowersListModels.get(position).getProfileImg().equalsIgnoreCase("null")) {
            listItemWraper.getImageViewUser().loadImageFromUrl(healthNetworksFollowersListModels.get(position).getProfileImg(), 2);
        } else {
            listItemWraper.getImageViewUser().loadImageFromUrl("", 2);
        }

        // The empty listener makes the picture clickable while doing nothing on tap.
        listItemWraper.getImageViewUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        listItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        listItemWraper.getTextViewNameText().setText(healthNetworksFollowersListModels.get(position).getName());
        listItemWraper.getTextViewCommentDet().setText(healthNetworksFollowersListModels.get(position).getQualification());
        listItemWraper.getTextViewCommentTime().setText(Utils.getFriendlyTimeCom(healthNetworksFollowersListModels.get(position).getCreated()));


        // The label names the action a tap will take: un-follow when the item is already followed,
        // follow otherwise, matching the request doFollowNode sends.
        if (healthNetworksFollowersListModels.get(position).isFollowedByUser()) {
            listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
        } else {
            listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_follow));
        }

        // The type must not be null, since equalsIgnoreCase is called on it. INVISIBLE, unlike
        // GONE, keeps the space of both controls, so patient rows keep the same layout as the
        // others.
        if (healthNetworksFollowersListModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("PATIENT")) {
            listItemWraper.getTextViewFollow().setVisibility(View.INVISIBLE);
            listItemWraper.getTextViewViewProfile().setVisibility(View.INVISIBLE);
        } else {
            listItemWraper.getTextViewFollow().setVisibility(View.VISIBLE);
            listItemWraper.getTextViewViewProfile().setVisibility(View.VISIBLE);
        }


        // The handler captures the position at bind time; because the row is rebound on every
        // getView and after every notifyDataSetChanged, that position points at the item this row
        // currently shows.
        listItemWraper.getTextViewFollow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFollowNode(healthNetworksFollowersListModels.get(position).getNodeId(), listItemWraper.getTextViewFollow(), position);
            }
        });

        listItemWraper.getTextViewViewProfile().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The profile screen receives the node id and ORGANIZATIONTYPE "1" when the type
                // matches HP in any case, for example "hp", and "0" for any other type; PATIENT
                // rows never reach here because the button is hidden for them.
                Intent intent = new Intent(baseActivity, DoctorsProfile.class);
                intent.putExtra("NODEID", healthNetworksFollowersListModels.get(position).getNodeId());
                if (healthNetworksFollowersListModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("HP")) {
                    intent.putExtra("ORGANIZATIONTYPE", "1");
                } else {
                    intent.putExtra("ORGANIZATIONTYPE", "0");
                }
                baseActivity.startActivity(intent);

            }
        });

    }


    /**
     * The model is captured by reference at tap time, so the success handler updates and removes
     * that same item even if positions shift before the reply arrives; textView is the row's
     * follow label at tap time.
     */
    private void doFollowNode(final String nodeId, final TextView textView, final int position) {
        final HealthNetworksFollowersListModel model = healthNetworksFollowersListModels.get(position);
        DoAction doAction = new DoAction(baseActivity);
        // The listener is attached before the request is sent so that the reply is delivered to
        // it.
        doAction.setOnActionListener(new DoAction.DoActionListener() {

            @Override
            public void onActionSuccess(final String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(final String response) {
                Log.v("LOG", "07092015  doFollowNode VIEWITEM  " + response);
                // The flag flips only after a successful reply. For example, an unfollowed item
                // sends FOLLOW, then becomes followed, and its label reads un-follow before the
                // item is removed.
                model.setFollowedByUser(!model.isFollowedByUser());
                if (model.isFollowedByUser()) {
                    textView.setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
                } else {
                    textView.setText(baseActivity.getResources().getString(R.string.health_networks_follow));
                }
                // This removes the tapped item from the shared list, so the
                // caller's list shrinks too. notifyDataSetChanged then rebinds the remaining rows.
                healthNetworksFollowersListModels.remove(model);
                notifyDataSetChanged();

            }

            // Failure leaves the flag, the label and the list exactly as they were, so the row
            // still offers the same action.
            @Override
            public void onActionFail(final String errorStatus) {

            }

        });

        // The request type is read from the item's current flag: false sends FOLLOW and true sends
        // UN_FOLLOW.
        if (!healthNetworksFollowersListModels.get(position).isFollowedByUser()) {
            doAction.doFollowNode(nodeId, "FOLLOW");
        } else {
            doAction.doFollowNode(nodeId, "UN_FOLLOW");
        }

    }


    /**
     * Holds the views of one inflated row; it is built once per inflation in getView and then
     * travels with the row as its tag.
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
         * Each cast requires the row layout to use these view classes, otherwise a
         * ClassCastException is thrown here. An id missing from the layout leaves that field null
         * and fails later, when setValues uses it. The name field is filled from the view with id
         * textViewTitle2.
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
