/*
 * Backs a ListView of HealthNetworksFollowinModel entries, with each row showing an avatar, name,
 * qualification, friendly creation time, and follow / view-profile buttons. Recycled rows are
 * reused through a ListItemWraper kept as the row's tag. doFollowNode guards each model with
 * pendingFollows, so at most one request per model runs at a time, and entries stay in the list
 * after a toggle. The follow button's tag holds the model it currently shows, so a late response
 * relabels that button only if the row still displays that same model.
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
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowinModel;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctorsProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class HealthNetworksREcommendedListAdapter extends BaseAdapter {

    BaseActivity baseActivity;
    /**
     * Held by reference, not copied: getCount and getItem read the caller's list live.
     */
    ArrayList<HealthNetworksFollowinModel> healthNetworksFollowinModels;
    LayoutInflater layoutInflater;
    ListView listView;
    /**
     * Models with a follow request in flight. A model is added before its request is sent and
     * removed on success or failure, and membership uses the model's equals and hashCode.
     */
    private final Set<HealthNetworksFollowinModel> pendingFollows = new HashSet<HealthNetworksFollowinModel>();

    public HealthNetworksREcommendedListAdapter(BaseActivity ptBaseActivity, ListView listViewToLoad, ArrayList<HealthNetworksFollowinModel> aCTUALUSERDATA) {
        baseActivity = ptBaseActivity;
        healthNetworksFollowinModels = aCTUALUSERDATA;
        layoutInflater = LayoutInflater.from(ptBaseActivity);
        listView = listViewToLoad;

    }

    @Override
    public int getCount() {
        return healthNetworksFollowinModels.size();
    }

    @Override
    public Object getItem(int position) {
        return healthNetworksFollowinModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void refreshlist() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View viewToUse = convertView;
        final ListItemWraper wrapper;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are cached in a tagged ListItemWraper. Otherwise the wrapper stored on the
        // recycled row is reused.
        if (convertView == null) {
            viewToUse = layoutInflater.inflate(R.layout.adapter_health_networks_recommend_row, null);
            wrapper = new ListItemWraper(viewToUse);
            viewToUse.setTag(wrapper);
        } else {
            wrapper = (ListItemWraper) convertView.getTag();
        }

        // Every row, new or recycled, is fully rebound, because a recycled row still carries the
        // previous item's values, tag and listeners.
        setValues(wrapper, position, viewToUse);

        return viewToUse;

    }

    /**
     * Overwrites the shown fields, the follow button's tag and both listeners for the item at
     * position. The listeners capture this position and are replaced on each bind.
     */
    private void setValues(final ListItemWraper wrapper, final int position, View viewToUse) {

        wrapper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        wrapper.getImageViewUser().setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_icon);

        // Both a real null and the literal text "null" in any case count as no image, and in
        // either case an empty URL is passed instead.
        if (healthNetworksFollowinModels.get(position).getProfileImg() != null && !healthNetworksFollowinModels.get(position).getProfileImg().equalsIgnoreCase("null")) {
            wrapper.getImageViewUser().loadImageFromUrl(healthNetworksFollowinModels.get(position).getProfileImg(), 2);
        } else {
            wrapper.getImageViewUser().loadImageFromUrl("", 2);
        }


        wrapper.getImageViewUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        wrapper.getTextViewNameText().setText(healthNetworksFollowinModels.get(position).getName());
        wrapper.getTextViewCommentDet().setText(healthNetworksFollowinModels.get(position).getQualification());
        wrapper.getTextViewCommentTime().setText(Utils.getFriendlyTimeCom(healthNetworksFollowinModels.get(position).getCreated()));

        // The button offers the opposite of the current state: a followed entry shows the unfollow
        // text, and any other entry shows the follow text.
        if (healthNetworksFollowinModels.get(position).isFollowedByUser()) {
            wrapper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
        } else {
            wrapper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_follow));

        }


        // Tags the button with the model it now shows. Because rows are recycled, the callback
        // compares this tag to decide whether the button still belongs to the toggled model.
        wrapper.getTextViewFollow().setTag(healthNetworksFollowinModels.get(position));
        wrapper.getTextViewFollow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFollowNode(healthNetworksFollowinModels.get(position).getNodeId(), wrapper.getTextViewFollow(), position);

            }
        });


        wrapper.getTextViewViewProfile().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens DoctorsProfile with the entry's node id. ORGANIZATIONTYPE is "1" when the
                // type equals "HP" ignoring case, and "0" for any other type.
                Intent intent = new Intent(baseActivity,DoctorsProfile.class);
                intent.putExtra("NODEID",healthNetworksFollowinModels.get(position).getNodeId());

                if(healthNetworksFollowinModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("HP"))
                {
                    intent.putExtra("ORGANIZATIONTYPE","1");
                }
                else
                {
                    intent.putExtra("ORGANIZATIONTYPE","0");
                }


                baseActivity.startActivity(intent);
            }
        });
    }

    /**
     * Sends a follow or unfollow request for the entry at position. The model is captured up
     * front, so the callbacks refer to the same object even if the row is rebound to another
     * position before the response arrives.
     */
    private void doFollowNode(String nodeId, final TextView textViewFollow, final int position) {
        final HealthNetworksFollowinModel model = healthNetworksFollowinModels.get(position);
        // Set.add returns false when the model is already pending, so a second tap before the
        // response arrives sends nothing.
        if (!pendingFollows.add(model)) {
            return;
        }
        final DoAction doAction = new DoAction(baseActivity);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                // The model is cleared on both outcomes, because a model left in the set would
                // block every later toggle of that entry.
                pendingFollows.remove(model);
                parseApiResponse(response);
            }

            @Override
            public void onActionFail(String errorResponse) {
                pendingFollows.remove(model);
            }

            private void parseApiResponse(String response) {
                Log.v("LOG", "07092015  doFollowNode VIEWITEM  " + response);

                // The flag flips even if the row has scrolled away, so the next bind shows the new
                // state. For example, false after a successful "FOLLOW" becomes true.
                model.setFollowedByUser(!model.isFollowedByUser());

                // This is a reference comparison. If the recycled button now shows another model,
                // its text is left alone, and this model's new label appears when its row is next
                // bound.
                if (textViewFollow.getTag() == model) {
                    if (model.isFollowedByUser()) {
                        textViewFollow.setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
                    } else {
                        textViewFollow.setText(baseActivity.getResources().getString(R.string.health_networks_follow));
                    }
                }



            }


        });
        // The action name comes from the state before the request: an entry that is not followed
        // sends "FOLLOW", and a followed entry sends "UN_FOLLOW".
        if (!healthNetworksFollowinModels.get(position).isFollowedByUser()) {
            doAction.doFollowNode(nodeId, "FOLLOW");
        } else {
            doAction.doFollowNode(nodeId, "UN_FOLLOW");
        }
    }


    /**
     * Holds the child views looked up once per inflated row, so later binds read fields instead of
     * searching the view tree. Its setters are called only from its constructor.
     */
    class ListItemWraper {

        CachedCircularImageView imageViewUser;
        RelativeLayout paperButtonAskQuestionRowBAse;
        MediumTextViewSecondary textViewName;
        SmallTextView textViewCommentDet,textViewCommentTime;
        MediumTextView textViewFollow,textViewViewProfile;

        public ListItemWraper(View viewToLoadValue) {

            setImageViewUser((CachedCircularImageView) viewToLoadValue.findViewById(R.id.imageViewUser));
            setPaperButtonAskQuestionRowBAse((RelativeLayout) viewToLoadValue.findViewById(R.id.paperButtonAskQuestionRowBAse));
             // The name field is bound to the view with id textViewTitle2.
             setTextViewNameText((MediumTextViewSecondary) viewToLoadValue.findViewById(R.id.textViewTitle2));
            setTextViewCommentDet((SmallTextView) viewToLoadValue.findViewById(R.id.textViewCommentDet));
            setTextViewCommentTime((SmallTextView) viewToLoadValue.findViewById(R.id.textViewCommentTime));
            setTextViewFollow((MediumTextView) viewToLoadValue.findViewById(R.id.textViewFollow));
            setTextViewViewProfile((MediumTextView) viewToLoadValue.findViewById(R.id.textViewViewProfile));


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

}
