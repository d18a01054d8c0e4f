/*
 * Holds the child views of one tracker-log row and binds an IndividualTrackerLogModel to them,
 * building on BaseTrackerWraper. The constructor first lets the base class take the row view and
 * then looks up each child by id. setTypeSixView fills the title and a reading line that includes
 * a translated unit, and sets the alert icon, status image, attachment area and note block. Each
 * visibility toggle covers both states, so a reused row keeps nothing from a previous model. The
 * call ends by passing the model's source value to the base class's setIndicator.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

public class WraperSix extends BaseTrackerWraper {


    MediumTextView textViewReadingUnit;
    RelativeLayout commentFromUserBase;
    SmallTextView trackerNote;
    RelativeLayout attachmentBase;
    ImageView imageViewArrow;
    View grayBaseLine;
    MediumTextViewSecondary textViewTitle;
    ImageViewBase textViewStatus;
    MediumTextViewSecondary textViewReading;
    SmallTextView textViewTime;
    SmallTextView textViewBaseText;
    ImageView trackerTypeImage;
    /**
     * Typed as ImageView and given a setter, unlike the plain View kept for the alert icon in the
     * seventeen-type row.
     */
    ImageView imageViewAlert;


    public ImageViewBase getTextViewStatus() {
        return textViewStatus;
    }

    public void setTextViewStatus(ImageViewBase textViewStatus) {
        this.textViewStatus = textViewStatus;
    }
    /**
     * super must run first. A null result from findViewById for any id here only fails later, when
     * setTypeSixView calls a method on that view.
     */
    public WraperSix(View itemView) {
        super(itemView);


        setTextViewTitle((MediumTextViewSecondary) itemView.findViewById(R.id.textViewTitle));
        setTextViewReading((MediumTextViewSecondary) itemView.findViewById(R.id.textViewReading));
        setTextViewTime((SmallTextView) itemView.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) itemView.findViewById(R.id.textViewBaseText));
        setTextViewReadingUnit((MediumTextView) itemView.findViewById(R.id.textViewReadingUnit));
        setTextViewStatus((ImageViewBase) itemView.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) itemView.findViewById(R.id.commentFromUserBase));
        setImageViewArrow((ImageView) itemView.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(itemView.findViewById(R.id.grayBaseLine));
        setAttachmentBase((RelativeLayout) itemView.findViewById(R.id.attachmentBase));
        setImageViewAlert((ImageView) itemView.findViewById(R.id.imageViewAlert));
        setTrackerTypeImage((ImageView) itemView.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView) itemView.findViewById(R.id.trackerNote));
    }



    public SmallTextView getTrackerNote() {
        return trackerNote;
    }

    public void setTrackerNote(SmallTextView trackerNote) {
        this.trackerNote = trackerNote;
    }

    public ImageView getTrackerTypeImage() {
        return trackerTypeImage;
    }

    public void setTrackerTypeImage(ImageView trackerTypeImage) {
        this.trackerTypeImage = trackerTypeImage;
    }

    public ImageView getImageViewAlert() {
        return imageViewAlert;
    }

    public void setImageViewAlert(ImageView imageViewAlert) {
        this.imageViewAlert = imageViewAlert;
    }

    public RelativeLayout getAttachmentBase() {
        return attachmentBase;
    }

    public void setAttachmentBase(RelativeLayout attachmentBase) {
        this.attachmentBase = attachmentBase;
    }

    public View getGrayBaseLine() {
        return grayBaseLine;
    }
    public void setGrayBaseLine(View grayBaseLine) {
        this.grayBaseLine = grayBaseLine;
    }

    public ImageView getImageViewArrow() {
        return imageViewArrow;
    }

    public void setImageViewArrow(ImageView imageViewArrow) {
        this.imageViewArrow = imageViewArrow;
    }

    public RelativeLayout getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public void setCommentFromUserBase(RelativeLayout commentFromUserBase) {
        this.commentFromUserBase = commentFromUserBase;
    }

    /**
     * Writes the model into the views of the holder argument, except in the attachment block,
     * which uses this instance's own view.
     */
    public void setTypeSixView(WraperSix holder, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {
        holder.getTextViewTitle().setText(Utils.getTracker(activity,individualTrackerLogModel.getTrackerName()));
        // Cleared so a reused row shows no stale unit or time. Here the unit travels inside the
        // reading line.
        holder.getTextViewReadingUnit().setText("");
        holder.getTextViewTime().setText("");
        holder.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());
        // The unit passes through Utils.getTracker before it is appended. If that call gives "kg"
        // for a value of 70, with time "08:00" and timezone "UTC", the parts passed are "70 kg"
        // and " @ 08:00 UTC, " followed by the recorded date.
        holder.getTextViewReading().setText(Utils.colorSpanForText(activity, individualTrackerLogModel.getData() + " "+ Utils.getTracker(activity,individualTrackerLogModel.getDataUnit()), " @ "+individualTrackerLogModel.getRecordedTimeTimezone()+" "+individualTrackerLogModel.getTimezone()+", "+individualTrackerLogModel.getRecordedDateTimezone(), R.color.app_label_color));
        holder.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(activity));

        if (individualTrackerLogModel.isValueBreached()) {
            holder.getImageViewAlert().setVisibility(View.VISIBLE);
        } else {
            holder.getImageViewAlert().setVisibility(View.GONE);
        }

        // Attached on every bind, even while the icon is GONE. A GONE view receives no touches, so
        // the dialog opens only when a breach is shown.
        holder.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showValueBreachedDialog(activity);
            }
        });

        // Only a status of 1 shows the image. INVISIBLE still reserves its space, so the rest of
        // the row does not move between the two states.
        if (individualTrackerLogModel.getViewStatus() == 1) {
            holder.getTextViewStatus().setVisibility(View.VISIBLE);
        } else {
            holder.getTextViewStatus().setVisibility(View.INVISIBLE);

        }

        // These lines call getAttachmentBase() on this rather than on holder. They reach the
        // holder's view only when holder is this same instance.
        if (individualTrackerLogModel.getAttachments() != null) {

            if (individualTrackerLogModel.getAttachments().size() > 0) {

                getAttachmentBase().setVisibility(View.VISIBLE);

                getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens only the first attachment. The list is read at click time, not
                        // when the row is bound.
                        Utils.viewAttachment(individualTrackerLogModel.getAttachments().get(0), activity);
                    }
                });


            } else {
                getAttachmentBase().setVisibility(View.GONE);
            }
        } else {
            getAttachmentBase().setVisibility(View.GONE);
        }


        // A null or empty note hides the comment block and clears its text, so a reused row shows
        // no earlier note.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() == null || individualTrackerLogModel.getDataNoteCommentFromDr().length() == 0) {
            holder.getTrackerNote().setText("");
            holder.getCommentFromUserBase().setVisibility(View.GONE);
        } else {

            holder.getCommentFromUserBase().setVisibility(View.VISIBLE);
            holder.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            // Single line with an ellipsis everywhere except TrackerDetailViewWithHistory, where
            // the full note wraps over several lines.
            if (!(activity instanceof TrackerDetailViewWithHistory)) {
                holder.getTrackerNote().setSingleLine(true);
                holder.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else
                holder.getTrackerNote().setSingleLine(false);

        }

        // Runs after every other field is bound, handing the model's taken-from value to the base
        // class to set its indicator.
        setIndicator(individualTrackerLogModel.getTakenFrom());
    }




    public MediumTextView getTextViewReadingUnit() {
        return textViewReadingUnit;
    }

    public void setTextViewReadingUnit(MediumTextView textViewReadingUnit) {
        this.textViewReadingUnit = textViewReadingUnit;
    }

    public MediumTextViewSecondary getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public MediumTextViewSecondary getTextViewReading() {
        return textViewReading;
    }

    public void setTextViewReading(MediumTextViewSecondary textViewReading) {
        this.textViewReading = textViewReading;
    }

    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(SmallTextView textViewTime) {
        this.textViewTime = textViewTime;
    }

    public SmallTextView getTextViewBaseText() {
        return textViewBaseText;
    }

    public void setTextViewBaseText(SmallTextView textViewBaseText) {
        this.textViewBaseText = textViewBaseText;
    }
}
