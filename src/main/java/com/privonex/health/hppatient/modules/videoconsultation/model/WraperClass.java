/*
 * A RecyclerView row holder that finds each view of a list row once, in its constructor, by
 * resource id and stores it in a field. After that, the adapter binds data through the getters
 * without searching the view tree again. The setters only replace the stored reference; they do
 * not change the row's layout.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;

public class WraperClass extends RecyclerView.ViewHolder {
    /**
     * Keeps the row's root view, the same object passed to the ViewHolder constructor.
     */
    View view;
    private TextView textViewName;
    private TextView textViewAt;
    private TextView textViewPaid;
    private TextView textViewService;
    private TextView textViewTime;
    private ImageViewBase iconPaid;
    private TextView textViewStatus;
    private TextView textViewPayStatus;
    private CachedImageView imageViewUser;
    /**
     * Declared and looked up as a TextView, despite the image-like name.
     */
    private TextView imageViewReschedule;
    private LinearLayout baseText;
    /**
     * These fields are package-private, unlike the ones above, so code in this package can reach
     * them without the accessors.
     */
    TextView textViewThree;
    TextView textViewTwo;
    TextView textViewOne;
    ImageViewBase imageViewResonForAppointment;
    RelativeLayout statusNote;

    /**
     * Each lookup is cast to the type its field expects. An id that is missing from the row layout
     * leaves that field null. A view of another type throws ClassCastException here, when the
     * holder is created, not later during binding.
     */
    public WraperClass(View itemView) {
        super(itemView);
        this.view =itemView;
        // The ids do not follow the field names. The name comes from textViewTitle2, the time from
        // textViewTitle and the status from textViewTitle3, so check these pairings when editing
        // the layout.
        setTextViewName((TextView) itemView.findViewById(R.id.textViewTitle2));
        setTextViewTime((TextView) itemView.findViewById(R.id.textViewTitle));
        setTextViewAt((TextView) itemView.findViewById(R.id.textViewAt));
        setTextViewService((TextView) itemView.findViewById(R.id.textViewService));
        setTextViewPaid((TextView) itemView.findViewById(R.id.textViewPaid));
        // Lower-case "icon" in the accessor names, unlike the others, so search for
        // seticonPaid/geticonPaid when renaming.
        seticonPaid((ImageViewBase) itemView.findViewById(R.id.iconPaid));
        setTextViewStatus((TextView) itemView.findViewById(R.id.textViewTitle3));
        setTextViewPayStatus((TextView) itemView.findViewById(R.id.textViewPayStatus));
        setBaseText((LinearLayout) itemView.findViewById(R.id.baseText));
        // The generic id "imageView" is the user picture and is cast to the caching image view
        // type.
        setImageViewUser((CachedImageView) itemView.findViewById(R.id.imageView));
        setImageViewReschedule((TextView) itemView.findViewById(R.id.imageViewReschedule));
        setTextViewThree((TextView) itemView.findViewById(R.id.textViewThree));
        setTextViewTwo((TextView) itemView.findViewById(R.id.textViewTwo));
        setTextViewOne((TextView) itemView.findViewById(R.id.textViewOne));
        // The id spelling matches the field and accessor names, so all three must change together.
        setImageViewResonForAppointment((ImageViewBase) itemView.findViewById(R.id.imageViewResonForAppointment));
        setStatusNote((RelativeLayout) itemView.findViewById(R.id.statusNote));
    }

    public ImageViewBase getImageViewResonForAppointment() {
        return imageViewResonForAppointment;
    }

    public void setImageViewResonForAppointment(ImageViewBase imageViewResonForAppointment) {
        this.imageViewResonForAppointment = imageViewResonForAppointment;
    }

    public TextView getTextViewTwo() {
        return textViewTwo;
    }

    public void setTextViewTwo(TextView textViewTwo) {
        this.textViewTwo = textViewTwo;
    }

    public TextView getTextViewOne() {
        return textViewOne;
    }

    public void setTextViewOne(TextView textViewOne) {
        this.textViewOne = textViewOne;
    }

    public TextView getTextViewThree() {
        return textViewThree;
    }

    public void setTextViewThree(TextView textViewThree) {
        this.textViewThree = textViewThree;
    }

    public TextView getTextViewName() {
        return textViewName;
    }

    public void setTextViewName(TextView textViewName) {
        this.textViewName = textViewName;
    }

    public TextView getTextViewAt() {
        return textViewAt;
    }

    public void setTextViewAt(TextView textViewAt) {
        this.textViewAt = textViewAt;
    }

    public TextView getTextViewPaid() {
        return textViewPaid;
    }

    public void setTextViewPaid(TextView textViewPaid) {
        this.textViewPaid = textViewPaid;
    }

    public TextView getTextViewService() {
        return textViewService;
    }

    public void setTextViewService(TextView textViewService) {
        this.textViewService = textViewService;
    }

    public TextView getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(TextView textViewTime) {
        this.textViewTime = textViewTime;
    }

    public ImageViewBase geticonPaid() {
        return iconPaid;
    }

    public void seticonPaid(ImageViewBase iconPaid) {
        this.iconPaid = iconPaid;
    }

    public TextView getTextViewStatus() {
        return textViewStatus;
    }

    public void setTextViewStatus(TextView textViewStatus) {
        this.textViewStatus = textViewStatus;
    }

    public TextView getTextViewPayStatus() {
        return textViewPayStatus;
    }

    public void setTextViewPayStatus(TextView textViewPayStatus) {
        this.textViewPayStatus = textViewPayStatus;
    }

    public LinearLayout getBaseText() {
        return baseText;
    }

    public void setBaseText(LinearLayout baseText) {
        this.baseText = baseText;
    }

    public CachedImageView getImageViewUser() {
        return imageViewUser;
    }

    public void setImageViewUser(CachedImageView imageViewUser) {
        this.imageViewUser = imageViewUser;
    }

    public TextView getImageViewReschedule() {
        return imageViewReschedule;
    }

    public void setImageViewReschedule(TextView imageViewReschedule) {
        this.imageViewReschedule = imageViewReschedule;
    }

    public RelativeLayout getStatusNote() {
        return statusNote;
    }

    public void setStatusNote(RelativeLayout statusNote) {
        this.statusNote = statusNote;
    }
}
