/*
 * Binds a list of comment models to recycled ListView rows, one row per model. getView inflates a
 * row only when no recycled view is offered, and caches its child views in a ListItemWraper stored
 * as the view tag. setValues then fills the avatar, name, comment text and formatted time on every
 * call. Taps on a row's container go, with the row position, to an optional OnItemClickListener.
 * The model list is kept by reference, so callers change it and then call refreshlist to redraw.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.healthadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.CommentsListModel;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

public class CommentsListAdapter extends BaseAdapter
{
    LayoutInflater layoutInflater;
    BaseActivity baseActivity;
    /**
     * Shared with the caller; getCount, getItem and setValues all read it directly, so its size
     * sets the number of rows.
     */
    ArrayList<CommentsListModel> commentsListModels;
    boolean isPagination=false;
    ListView listView;
    OnItemClickListener onItemClickListener;

    public CommentsListAdapter(BaseActivity baseActivity, ListView listView, ArrayList<CommentsListModel> commentsListModels)
    {
        this.listView = listView;
        this.baseActivity = baseActivity;
        this.commentsListModels = commentsListModels;
        layoutInflater = LayoutInflater.from(baseActivity);
    }
    /**
     * Redraws the visible rows after the caller has changed the shared comment list.
     */
    public void refreshlist()
    {
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return commentsListModels.size();
    }

    @Override
    public Object getItem(int i) {
        return commentsListModels.get(i);
    }

    /**
     * Every row reports id 0; no id is taken from the models.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup)
    {
        ListItemWraper listItemWraper = null;
        // A null view means no row is available to recycle, so a new row is inflated and its
        // holder attached as the tag. Otherwise the saved holder is reused, which avoids
        // findViewById lookups on every scroll.
        if (view == null)
        {
            view = layoutInflater.inflate(R.layout.adapter_comment_list_row, null);
            listItemWraper = new ListItemWraper(view);
            view.setTag(listItemWraper);
        }
        else
        {
            listItemWraper = (ListItemWraper) view.getTag();
        }
        // Binding runs on both paths because a recycled view still shows the values of the row it
        // last displayed.
        setValues(listItemWraper, i, view);
        return view;
    }

    public boolean isPagination() {
        return isPagination;
    }

    public void setIsPagination(boolean isPagination) {
        this.isPagination = isPagination;
    }

    public interface OnItemClickListener
    {
        void itemClickListener ( View v , int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * All fields and listeners are set again here because the row may have shown another position
     * before.
     */
    private void setValues(ListItemWraper listItemWraper, final int position, final View view)
    {
        // The loading and error drawables are set before the image load below starts.
        listItemWraper.getImageViewUser().setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_icon);
        // A null URL and the literal text "null" in any letter case, such as "NULL", both lead to
        // loading an empty string instead of a URL.
        if(commentsListModels.get(position).getProfileImg()!=null && !commentsListModels.get(position).getProfileImg().equalsIgnoreCase("null")){
            listItemWraper.getImageViewUser().loadImageFromUrl(commentsListModels.get(position).getProfileImg(), 2);
        }else {
            listItemWraper.getImageViewUser().loadImageFromUrl("", 2);
        }
        listItemWraper.getImageViewUser().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {

            }
        });
        listItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        listItemWraper.getTextViewNameText().setText(commentsListModels.get(position).getName());
        listItemWraper.getTextViewCommentDet().setText(commentsListModels.get(position).getComment());
        // The created value is shown after conversion by Utils.getFriendlyTimeCom, not as the raw
        // string.
        listItemWraper.getTextViewCommentTime().setText(Utils.getFriendlyTimeCom(commentsListModels.get(position).getCreated()));

        // A fresh listener on each bind captures the current position. Keeping the old one on a
        // recycled row would report the position that row showed before. With no listener
        // registered, taps do nothing.
        listItemWraper.getPaperButtonAskQuestionRowBAse().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(onItemClickListener !=null){
                    onItemClickListener.itemClickListener(v, position);
                }
            }
        });
    }
    /**
     * View holder for one inflated row. The constructor looks up each child by id once; the name
     * view comes from the id textViewTitle2.
     */
    class ListItemWraper
    {
        CachedCircularImageView imageViewUser;
        MediumTextViewSecondary textViewName;
        SmallTextView textViewCommentDet,textViewCommentTime;
        RelativeLayout paperButtonAskQuestionRowBAse;
        public ListItemWraper( View view)
        {
            setImageViewUser ((CachedCircularImageView) view.findViewById(R.id.imageViewUser));
            setPaperButtonAskQuestionRowBAse ((RelativeLayout) view.findViewById(R.id.paperButtonAskQuestionRowBAse));
            setTextViewNameText((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle2));
            setTextViewCommentDet((SmallTextView) view.findViewById(R.id.textViewCommentDet));
            setTextViewCommentTime((SmallTextView) view.findViewById(R.id.textViewCommentTime));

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
