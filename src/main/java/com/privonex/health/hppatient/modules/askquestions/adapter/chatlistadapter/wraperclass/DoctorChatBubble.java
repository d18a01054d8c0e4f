/*
 * Caches the child views of an inflated doctor chat bubble. The constructor finds each child by id
 * in the given view and stores it, and callers then read or replace the children through the
 * getters and setters. Because the lookups happen only once, at construction, later reads do not
 * search the view tree again.
 */
package com.privonex.health.hppatient.modules.askquestions.adapter.chatlistadapter.wraperclass;

import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;

public class DoctorChatBubble {

    CachedImageView imageViewProfImage;
    MediumTextViewSecondary textViewDesc;
    SmallTextView textViewDrNameAndDetl;
    RelativeLayout attachImageOne;
    HorizontalListView horizontalImageListView;

    public HorizontalListView getHorizontalImageListView() {
        return horizontalImageListView;

    }

    public void setHorizontalImageListView(HorizontalListView horizontalImageListView) {
        this.horizontalImageListView = horizontalImageListView;
    }

    /**
     * Root view passed to the constructor, kept next to the children found inside it.
     */
    View view;

    /**
     * Each lookup searches the given view's tree. An absent id yields null for that field, and a
     * view of another class makes its cast throw ClassCastException.
     */
    public DoctorChatBubble(View view) {
        this.view = view;
        setImageViewProfImage((CachedImageView) view.findViewById(R.id.imageViewProfImage));
        // The description field is bound to the view with id textViewPostSnippet, not to an id
        // named after the field.
        setTextViewDesc((MediumTextViewSecondary) view.findViewById(R.id.textViewPostSnippet));
        setTextViewDrNameAndDetl((SmallTextView) view.findViewById(R.id.textViewDrNameAndDetl));
        setAttachImageOne((RelativeLayout) view.findViewById(R.id.attachImageOne));
        setHorizontalImageListView((HorizontalListView) view.findViewById(R.id.horizontalImageListView));
    }

    public RelativeLayout getAttachImageOne() {
        return attachImageOne;
    }

    public void setAttachImageOne(RelativeLayout attachImageOne) {
        this.attachImageOne = attachImageOne;
    }

    public CachedImageView getImageViewProfImage() {
        return imageViewProfImage;
    }

    public void setImageViewProfImage(CachedImageView imageViewProfImage) {
        this.imageViewProfImage = imageViewProfImage;
    }

    public MediumTextViewSecondary getTextViewDesc() {
        return textViewDesc;
    }

    public void setTextViewDesc(MediumTextViewSecondary textViewDesc) {
        this.textViewDesc = textViewDesc;
    }

    public SmallTextView getTextViewDrNameAndDetl() {
        return textViewDrNameAndDetl;
    }

    public void setTextViewDrNameAndDetl(SmallTextView textViewDrNameAndDetl) {
        this.textViewDrNameAndDetl = textViewDrNameAndDetl;
    }
}
