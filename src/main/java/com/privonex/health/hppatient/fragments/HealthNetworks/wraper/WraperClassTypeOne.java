/*
 * Binds the child widgets of one inflated view to fields so later code can reach them through
 * getters instead of searching the view hierarchy again. The constructor does every lookup once,
 * by fixed resource id, and stores each result through its setter. After that the object only
 * stores and returns references. Java assigns references, so the view passed in and this object
 * share the same widget instances, and a public setter can swap one of them at any time.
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
 * An instance is tied to the one view given to its constructor. Widgets from another inflated view
 * are reachable only if a caller puts them in through the setters.
 */
public class WraperClassTypeOne {
    /**
     * This field is package-private, as are textViewDrOrClinicName2, textViewDate2,
     * imageViewIconTop, textViewTypeBasedText and base_rel. Code in this package can read or write
     * them directly and skip the accessors.
     */
    RelativeLayout titleTextBaseLayout;
    TextView textViewDrOrClinicName2;
    TextView textViewDate2;

    public ImageView getImageViewIconTop() {
        return imageViewIconTop;
    }

    public void setImageViewIconTop(ImageView imageViewIconTop) {
        this.imageViewIconTop = imageViewIconTop;
    }

    /**
     * This field is declared after its accessors, which has no effect, because a field is visible
     * across the whole class body.
     */
    ImageView imageViewIconTop;

    public RelativeLayout getTitleTextBaseLayout() {
        return titleTextBaseLayout;
    }

    public void setTitleTextBaseLayout(RelativeLayout titleTextBaseLayout) {
        this.titleTextBaseLayout = titleTextBaseLayout;
    }

    public TextView getTextViewDrOrClinicName2() {
        return textViewDrOrClinicName2;
    }

    public void setTextViewDrOrClinicName2(TextView textViewDrOrClinicName2) {
        this.textViewDrOrClinicName2 = textViewDrOrClinicName2;
    }

    public TextView getTextViewDate2() {
        return textViewDate2;
    }

    public void setTextViewDate2(TextView textViewDate2) {
        this.textViewDate2 = textViewDate2;
    }

    /**
     * findViewById searches view and its descendants. An id the layout lacks returns null and
     * leaves that field null, so any getter can return null. Each cast is checked at run time: a
     * widget of another class makes the constructor throw ClassCastException. A null view throws
     * NullPointerException on the first lookup. Every call writes a different field, so the calls
     * can be reordered freely.
     */
    public WraperClassTypeOne(View view) {
        setTitleTextBaseLayout((RelativeLayout) view.findViewById(R.id.titleTextBaseLayout));
        setTextViewDrOrClinicName2((TextView) view.findViewById(R.id.textViewDrOrClinicName2));
        setTextViewDate2((TextView) view.findViewById(R.id.textViewDate2));


        // These two ids are cast to CachedImageView, so the layout must put that class or a
        // subclass there. imageViewIconTop is cast only to ImageView.
        setImageViewProfieImage((CachedImageView) view.findViewById(R.id.imageViewProfieImage));
        setTextViewTitle((TextView) view.findViewById(R.id.textViewTitle));
        setTextViewDrOrClinicName((TextView) view.findViewById(R.id.textViewDrOrClinicName));
        setTextViewDate((TextView) view.findViewById(R.id.textViewDate));
        setTextViewPostSnippet((TextView) view.findViewById(R.id.textViewPostSnippet));
        setMainRl((RelativeLayout) view.findViewById(R.id.mainRl));
        setBaseText((RelativeLayout) view.findViewById(R.id.baseText));
        setImageViewDet((CachedImageView) view.findViewById(R.id.imageViewDet));
        setTextViewComment((TextView) view.findViewById(R.id.textViewComment));
        setCommentCountLl((LinearLayout) view.findViewById(R.id.commentCountLl));
        setTextViewLike((TextView) view.findViewById(R.id.textViewLike));
        setLikeCountLl((LinearLayout) view.findViewById(R.id.likeCountLl));
        setTextViewShare((TextView) view.findViewById(R.id.textViewShare));
        setShareCountLl((LinearLayout) view.findViewById(R.id.shareCountLl));
        setBase_rel((RelativeLayout) view.findViewById(R.id.base_rel));
        setTextViewTypeBasedText((TextView) view.findViewById(R.id.textViewTypeBasedText));
        setImageViewIconTop((ImageView) view.findViewById(R.id.imageViewIconTop));

    }

    public TextView getTextViewTypeBasedText() {
        return textViewTypeBasedText;
    }

    public void setTextViewTypeBasedText(TextView textViewTypeBasedText) {
        this.textViewTypeBasedText = textViewTypeBasedText;
    }

    /**
     * This is a plain TextView, while WraperClassTypeTwo casts the same id to MediumTextView. A
     * layout shared by both must therefore use a MediumTextView or a subclass there.
     */
    TextView textViewTypeBasedText;
    RelativeLayout base_rel;
    /**
     * The private fields from here down can be reached from outside the class only through the
     * getters and setters that follow.
     */
    private CachedImageView imageViewProfieImage;
    private TextView textViewTitle;
    private TextView textViewDrOrClinicName;
    private TextView textViewDate;
    private TextView textViewPostSnippet;
    private RelativeLayout mainRl;
    private RelativeLayout baseText;
    private CachedImageView imageViewDet;
    private TextView textViewComment;
    private LinearLayout commentCountLl;
    private TextView textViewLike;
    private LinearLayout likeCountLl;
    private TextView textViewShare;
    private LinearLayout shareCountLl;

    public RelativeLayout getBase_rel() {
        return base_rel;
    }

    public void setBase_rel(RelativeLayout base_rel) {
        this.base_rel = base_rel;
    }

    public CachedImageView getImageViewProfieImage() {
        return imageViewProfieImage;
    }

    public void setImageViewProfieImage(CachedImageView imageViewProfieImage) {
        this.imageViewProfieImage = imageViewProfieImage;
    }

    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(TextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public TextView getTextViewDrOrClinicName() {
        return textViewDrOrClinicName;
    }

    public void setTextViewDrOrClinicName(TextView textViewDrOrClinicName) {
        this.textViewDrOrClinicName = textViewDrOrClinicName;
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

    public RelativeLayout getMainRl() {
        return mainRl;
    }

    public void setMainRl(RelativeLayout mainRl) {
        this.mainRl = mainRl;
    }

    public RelativeLayout getBaseText() {
        return baseText;
    }

    public void setBaseText(RelativeLayout baseText) {
        this.baseText = baseText;
    }

    public CachedImageView getImageViewDet() {
        return imageViewDet;
    }

    public void setImageViewDet(CachedImageView imageViewDet) {
        this.imageViewDet = imageViewDet;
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
     * Like every setter here, it stores the reference as given, with no null check and no check of
     * which view it came from. getShareCountLl returns exactly this value until it is set again.
     */
    public void setShareCountLl(LinearLayout shareCountLl) {
        this.shareCountLl = shareCountLl;
    }
}
