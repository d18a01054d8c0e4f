/*
 * Keeps references to the widgets of one inflated view so later code can reach them through
 * getters. This variant also looks up ids such as imageViewProfieImage2, textViewName,
 * textViewCreated, textViewTitle2, textViewAuthor, textViewrepostComment and likeText. The
 * constructor finds each widget once and stores it through its setter, and the getters then return
 * those same instances. Compared with WraperClassTypeOne it has no mainRl, baseText, imageViewDet,
 * titleTextBaseLayout or second clinic-name and date fields, so the layout used with it needs none
 * of those ids.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.wraper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;

/**
 * Each instance belongs to the single view passed in. The public setters can replace any reference
 * afterwards, and later getter calls see the replacement.
 */
public class WraperClassTypeThree {

    public TextView getTextViewTypeBasedText() {
        return textViewTypeBasedText;
    }

    public void setTextViewTypeBasedText(TextView textViewTypeBasedText) {
        this.textViewTypeBasedText = textViewTypeBasedText;
    }

    /**
     * This field is package-private, as are likeText, imageViewIconTop and base_rel, so code in
     * this package can use them without the accessors. The other fields are private.
     */
    TextView textViewTypeBasedText;

    public TextView getLikeText() {
        return likeText;
    }

    public void setLikeText(TextView likeText) {
        this.likeText = likeText;
    }

    TextView likeText;

    public ImageView getImageViewIconTop() {
        return imageViewIconTop;
    }

    public void setImageViewIconTop(ImageView imageViewIconTop) {
        this.imageViewIconTop = imageViewIconTop;
    }

    ImageView imageViewIconTop;

    /**
     * Lookup rules match WraperClassTypeOne. A missing id leaves its field null. A widget of the
     * wrong class throws ClassCastException and no object is built. The calls write distinct
     * fields, so their order does not matter.
     */
    public WraperClassTypeThree(View view) {

        setImageViewIconTop((ImageView) view.findViewById(R.id.imageViewIconTop));
        // likeText and textViewLike are separate ids and separate fields. A layout can have one,
        // both or neither, and any one missing stays null on its own.
        setLikeText((TextView) view.findViewById(R.id.likeText));
        
        setImageViewProfieImage((CachedImageView) view.findViewById(R.id.imageViewProfieImage));
        // This second image id is stored apart from imageViewProfieImage. Both casts require
        // CachedImageView, and setting one field never changes the other.
        setImageViewProfieImage2((CachedImageView) view.findViewById(R.id.imageViewProfieImage2));
        setTextViewName((TextView) view.findViewById(R.id.textViewName));
        setTextViewCreated((TextView) view.findViewById(R.id.textViewCreated));
        setTextViewTitle((TextView) view.findViewById(R.id.textViewTitle));
        setTextViewrepostComment((TextView) view.findViewById(R.id.textViewrepostComment));
        setTextViewTitle2((TextView) view.findViewById(R.id.textViewTitle2));
        setTextViewAuthor((TextView) view.findViewById(R.id.textViewAuthor));
        setTextViewDate((TextView) view.findViewById(R.id.textViewDate));
        setTextViewPostSnippet((TextView) view.findViewById(R.id.textViewPostSnippet));
        setTextViewComment((TextView) view.findViewById(R.id.textViewComment));
        setCommentCountLl((LinearLayout) view.findViewById(R.id.commentCountLl));
        setTextViewLike((TextView) view.findViewById(R.id.textViewLike));
        setLikeCountLl((LinearLayout) view.findViewById(R.id.likeCountLl));
        setTextViewShare((TextView) view.findViewById(R.id.textViewShare));
        setShareCountLl((LinearLayout) view.findViewById(R.id.shareCountLl));
        setBase_rel((RelativeLayout) view.findViewById(R.id.base_rel));
        // This is a plain TextView here. The id must still name a TextView or subclass, or this
        // cast throws.
        setTextViewTypeBasedText((TextView) view.findViewById(R.id.textViewTypeBasedText));
         
    }

    public RelativeLayout getBase_rel() {
        return base_rel;
    }

    public void setBase_rel(RelativeLayout base_rel) {
        this.base_rel = base_rel;
    }

    /**
     * This field is package-private, unlike the private fields declared right after it, which are
     * reachable only through their accessors.
     */
    RelativeLayout base_rel;
    private CachedImageView imageViewProfieImage;
    private CachedImageView imageViewProfieImage2;
    private TextView textViewName;
    private TextView textViewTitle;
    private TextView textViewCreated;
    private TextView textViewrepostComment;
    private TextView textViewTitle2;
    private TextView textViewAuthor;
    private TextView textViewDate;
    private TextView textViewPostSnippet;
    private TextView textViewComment;
    private LinearLayout commentCountLl;
    private TextView textViewLike;
    private LinearLayout likeCountLl;
    private TextView textViewShare;
    private LinearLayout shareCountLl;

    public CachedImageView getImageViewProfieImage() {
        return imageViewProfieImage;
    }

    public void setImageViewProfieImage(CachedImageView imageViewProfieImage) {
        this.imageViewProfieImage = imageViewProfieImage;
    }

    /**
     * It returns whatever the constructor found under imageViewProfieImage2, or a later setter
     * value. That is null when the layout has no such id.
     */
    public CachedImageView getImageViewProfieImage2() {
        return imageViewProfieImage2;
    }

    public void setImageViewProfieImage2(CachedImageView imageViewProfieImage2) {
        this.imageViewProfieImage2 = imageViewProfieImage2;
    }

    public TextView getTextViewName() {
        return textViewName;
    }

    public void setTextViewName(TextView textViewName) {
        this.textViewName = textViewName;
    }

    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(TextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public TextView getTextViewCreated() {
        return textViewCreated;
    }

    public void setTextViewCreated(TextView textViewCreated) {
        this.textViewCreated = textViewCreated;
    }

    public TextView getTextViewrepostComment() {
        return textViewrepostComment;
    }

    public void setTextViewrepostComment(TextView textViewrepostComment) {
        this.textViewrepostComment = textViewrepostComment;
    }

    public TextView getTextViewTitle2() {
        return textViewTitle2;
    }

    public void setTextViewTitle2(TextView textViewTitle2) {
        this.textViewTitle2 = textViewTitle2;
    }

    public TextView getTextViewAuthor() {
        return textViewAuthor;
    }

    public void setTextViewAuthor(TextView textViewAuthor) {
        this.textViewAuthor = textViewAuthor;
    }

    public TextView getTextViewDate() {
        return textViewDate;
    }

    public void setTextViewDate(TextView textViewDate) {
        this.textViewDate = textViewDate;
    }

    public TextView getTextViewPostSnippet() {
        return textViewPostSnippet;
    }

    public void setTextViewPostSnippet(TextView textViewPostSnippet) {
        this.textViewPostSnippet = textViewPostSnippet;
    }

    public TextView getTextViewComment() {
        return textViewComment;
    }

    public void setTextViewComment(TextView textViewComment) {
        this.textViewComment = textViewComment;
    }

    public LinearLayout getCommentCountLl() {
        return commentCountLl;
    }

    public void setCommentCountLl(LinearLayout commentCountLl) {
        this.commentCountLl = commentCountLl;
    }

    public TextView getTextViewLike() {
        return textViewLike;
    }

    public void setTextViewLike(TextView textViewLike) {
        this.textViewLike = textViewLike;
    }

    public LinearLayout getLikeCountLl() {
        return likeCountLl;
    }

    public void setLikeCountLl(LinearLayout likeCountLl) {
        this.likeCountLl = likeCountLl;
    }

    public TextView getTextViewShare() {
        return textViewShare;
    }

    public void setTextViewShare(TextView textViewShare) {
        this.textViewShare = textViewShare;
    }

    public LinearLayout getShareCountLl() {
        return shareCountLl;
    }

    /**
     * It stores the given reference with no null or origin check. getShareCountLl returns exactly
     * this value until it is set again.
     */
    public void setShareCountLl(LinearLayout shareCountLl) {
        this.shareCountLl = shareCountLl;
    }
}
