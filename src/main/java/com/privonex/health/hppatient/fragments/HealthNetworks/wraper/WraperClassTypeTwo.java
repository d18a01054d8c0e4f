/*
 * Gathers the widgets of one inflated view into fields, each looked up once by resource id in the
 * constructor, so callers can fetch them through getters. This variant adds drName, likeText and
 * textViewLikeDate, and holds textViewTypeBasedText as a MediumTextView instead of a plain
 * TextView. Setters are public and store references unchanged, so the view passed in and this
 * object share the same widget instances. Any getter can return null when the layout given to the
 * constructor lacks that id.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.wraper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;

/**
 * An instance serves only the view given to its constructor. Reaching another view's widgets means
 * building a new instance or replacing references through the setters.
 */
public class WraperClassTypeTwo {


    public TextView getTextViewLikeDate() {
        return textViewLikeDate;
    }

    public void setTextViewLikeDate(TextView textViewLikeDate) {
        this.textViewLikeDate = textViewLikeDate;
    }

    /**
     * This field is package-private, as are likeText, textViewTypeBasedText, imageViewIconTop and
     * base_rel. drName and the remaining fields are private.
     */
    TextView textViewLikeDate;

    public TextView getLikeText() {
        return likeText;
    }

    public void setLikeText(TextView likeText) {
        this.likeText = likeText;
    }

    TextView likeText;

    public TextView getDrName() {
        return drName;
    }

    public void setDrName(TextView drName) {
        this.drName = drName;
    }

    private TextView drName;

    public MediumTextView getTextViewTypeBasedText() {
        return textViewTypeBasedText;
    }

    public void setTextViewTypeBasedText(MediumTextView textViewTypeBasedText) {
        this.textViewTypeBasedText = textViewTypeBasedText;
    }

    /**
     * Because the constructor casts to MediumTextView, the layout must put that class or a
     * subclass under this id, or construction throws ClassCastException. Callers then get a
     * MediumTextView from the getter without casting.
     */
    MediumTextView textViewTypeBasedText;

    public ImageView getImageViewIconTop() {
        return imageViewIconTop;
    }

    public void setImageViewIconTop(ImageView imageViewIconTop) {
        this.imageViewIconTop = imageViewIconTop;
    }

    ImageView imageViewIconTop;

    /**
     * A missing id leaves its field null. A widget of another class than its cast throws
     * ClassCastException. A null view throws NullPointerException on the first lookup. Each call
     * writes a different field, so the order of the calls can change freely.
     */
    public WraperClassTypeTwo(View view) {

        setImageViewIconTop((ImageView) view.findViewById(R.id.imageViewIconTop));
        setLikeText((TextView) view.findViewById(R.id.likeText));
        setTextViewLikeDate((TextView) view.findViewById(R.id.textViewLikeDate));
        // The profile and detail images both require CachedImageView. imageViewIconTop above needs
        // only ImageView.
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
        // drName is looked up under its own id, apart from textViewDrOrClinicName. The two fields
        // can hold different widgets, and either can be null independently.
        setDrName((TextView) view.findViewById(R.id.drName));
        setTextViewTypeBasedText((MediumTextView) view.findViewById(R.id.textViewTypeBasedText));
         
    }

    public RelativeLayout getBase_rel() {
        return base_rel;
    }

    public void setBase_rel(RelativeLayout base_rel) {
        this.base_rel = base_rel;
    }

    /**
     * This field is package-private, unlike the private fields that follow, which outside code
     * reaches only through their accessors.
     */
    RelativeLayout base_rel;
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
     * It stores the reference as given. getShareCountLl returns it unchanged until it is set
     * again.
     */
    public void setShareCountLl(LinearLayout shareCountLl) {
        this.shareCountLl = shareCountLl;
    }


}
