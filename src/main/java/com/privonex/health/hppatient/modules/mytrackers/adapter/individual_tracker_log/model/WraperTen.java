/*
 * Finds the widgets of one tracker-log entry type and fills them from an
 * IndividualTrackerLogModel. Besides the main reading, this entry shows a bracketed source value
 * and up to three detail values. The last detail sits in linearLayout7, which is hidden when that
 * value is empty. The constructor must run before setTypeTenView, because binding calls methods on
 * every field it sets. The note box, attachment box, status icon and alert icon follow the same
 * show-or-hide rules as the other entry wrappers. Binding ends by handing the model's takenFrom
 * value to the inherited setIndicator.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

public class WraperTen extends BaseTrackerWraper {
    MediumTextViewSecondary textViewTitle;
    MediumTextViewSecondary textViewReading;
    SmallTextView textViewReadingType;
    MediumTextViewSecondary textViewReadingDetl;
    SmallTextView textViewTime;
    SmallTextView textViewBaseText;
    SmallTextView textViewReadingTypeTwo;
    MediumTextViewSecondary textViewReadingDetlTwo;
    SmallTextView textViewReadingTypeThree;
    MediumTextViewSecondary textViewReadingDetlThree;
    ImageViewBase textViewStatus;
    View grayBaseLine;
    ImageView imageViewArrow;
    RelativeLayout commentFromUserBase;
    ImageView trackerTypeImage;
    RelativeLayout attachmentBase;
    SmallTextView textViewReadingFrom;
    SmallTextView trackerNote;
    /**
     * Holds the third detail value; it is shown or hidden as a whole, depending on whether that
     * value is empty.
     */
    LinearLayout linearLayout7;
    /**
     * Stored as a plain View with no cast and no setter. It is only given a visibility and a click
     * listener.
     */
    private View imageViewAlert;

    public LinearLayout getLinearLayout7() {
        return linearLayout7;
    }

    public void setLinearLayout7(LinearLayout linearLayout7) {
        this.linearLayout7 = linearLayout7;
    }

    public ImageViewBase getTextViewStatus() {
        return textViewStatus;
    }

    public void setTextViewStatus(ImageViewBase textViewStatus) {
        this.textViewStatus = textViewStatus;
    }

    public SmallTextView getTextViewReadingFrom() {
        return textViewReadingFrom;
    }

    public void setTextViewReadingFrom(SmallTextView textViewReadingFrom) {
        this.textViewReadingFrom = textViewReadingFrom;
    }

    /**
     * The given view must hold every id looked up below, with the widget type each one is cast to.
     * A wrong type throws ClassCastException here. A missing id leaves a null field, which
     * setTypeTenView later calls methods on.
     */
    public WraperTen(View view) {
        super(view);
        setTextViewReadingFrom((SmallTextView) view.findViewById(R.id.textViewReadingFrom));
        setTextViewTime((SmallTextView) view.findViewById(R.id.textViewTime));
        setTextViewTitle((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle));
        setTextViewReading((MediumTextViewSecondary) view.findViewById(R.id.textViewReading));
        setTextViewReadingType((SmallTextView) view.findViewById(R.id.textViewReadingType));
        setTextViewReadingDetl((MediumTextViewSecondary) view.findViewById(R.id.textViewReadingDetl));
        setTextViewBaseText((SmallTextView) view.findViewById(R.id.textViewBaseText));
        setTextViewReadingTypeTwo((SmallTextView) view.findViewById(R.id.textViewReadingTypeTwo));
        setTextViewReadingDetlTwo((MediumTextViewSecondary) view.findViewById(R.id.textViewReadingDetlTwo));
        setTextViewReadingTypeThree((SmallTextView) view.findViewById(R.id.textViewReadingTypeThree));
        setTextViewReadingDetlThree((MediumTextViewSecondary) view.findViewById(R.id.textViewReadingDetlThree));
        setLinearLayout7((LinearLayout) view.findViewById(R.id.linearLayout7));
        setTextViewStatus((ImageViewBase) view.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) view.findViewById(R.id.commentFromUserBase));
        setImageViewArrow((ImageView) view.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(view.findViewById(R.id.grayBaseLine));
        setAttachmentBase((RelativeLayout) view.findViewById(R.id.attachmentBase));
        setTrackerTypeImage((ImageView) view.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView) view.findViewById(R.id.trackerNote));
        imageViewAlert=view.findViewById(R.id.imageViewAlert);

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

    public SmallTextView getTextViewReadingTypeTwo() {
        return textViewReadingTypeTwo;
    }

    public void setTextViewReadingTypeTwo(SmallTextView textViewReadingTypeTwo) {
        this.textViewReadingTypeTwo = textViewReadingTypeTwo;
    }

    public MediumTextViewSecondary getTextViewReadingDetlTwo() {
        return textViewReadingDetlTwo;
    }

    public void setTextViewReadingDetlTwo(MediumTextViewSecondary textViewReadingDetlTwo) {
        this.textViewReadingDetlTwo = textViewReadingDetlTwo;
    }

    public SmallTextView getTextViewReadingTypeThree() {
        return textViewReadingTypeThree;
    }

    public void setTextViewReadingTypeThree(SmallTextView textViewReadingTypeThree) {
        this.textViewReadingTypeThree = textViewReadingTypeThree;
    }

    public MediumTextViewSecondary getTextViewReadingDetlThree() {
        return textViewReadingDetlThree;
    }

    public void setTextViewReadingDetlThree(MediumTextViewSecondary textViewReadingDetlThree) {
        this.textViewReadingDetlThree = textViewReadingDetlThree;
    }

    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(SmallTextView textViewTime) {
        this.textViewTime = textViewTime;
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

    public SmallTextView getTextViewReadingType() {
        return textViewReadingType;
    }

    public void setTextViewReadingType(SmallTextView textViewReadingType) {
        this.textViewReadingType = textViewReadingType;
    }

    public MediumTextViewSecondary getTextViewReadingDetl() {
        return textViewReadingDetl;
    }

    public void setTextViewReadingDetl(MediumTextViewSecondary textViewReadingDetl) {
        this.textViewReadingDetl = textViewReadingDetl;
    }

    public SmallTextView getTextViewBaseText() {
        return textViewBaseText;
    }

    public void setTextViewBaseText(SmallTextView textViewBaseText) {
        this.textViewBaseText = textViewBaseText;
    }

    public View getImageViewAlert() {
        return imageViewAlert;
    }

    /**
     * Every optional box is set to visible or hidden on both branches of its condition. Binding
     * the same views again therefore fully replaces the earlier state. The time view is cleared
     * because the time is already part of the reading text.
     */
    public void setTypeTenView(WraperTen wraperTen, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity context) {
        wraperTen.getTextViewTitle().setText(Utils.getTracker(context, individualTrackerLogModel.getTrackerName()));
        wraperTen.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());

        wraperTen.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(context));
        wraperTen.getTextViewTime().setText("");
        // The suffix is " @ " + recorded time + " " + timezone + ", " + recorded date, and it is
        // passed with the data and the label color to Utils.colorSpanForText. Data "98" gives a
        // reading built from "98" and " @ <time> <zone>, <date>".
        wraperTen.getTextViewReading().setText(Utils.colorSpanForText(context, individualTrackerLogModel.getData(), " @ " + individualTrackerLogModel.getRecordedTimeTimezone() + " " + individualTrackerLogModel.getTimezone() + ", " + individualTrackerLogModel.getRecordedDateTimezone(), R.color.app_label_color));
        // The dataFive value is always wrapped in square brackets, so a value X shows as "[X]". An
        // empty value still shows as "[]".
        wraperTen.getTextViewReadingFrom().setText("[" + individualTrackerLogModel.getDataFive() + "]");
        // The second and third model values go into the first and second detail views on every
        // bind, with no check for empty text.
        wraperTen.getTextViewReadingDetl().setText(individualTrackerLogModel.getDataTwo());
        wraperTen.getTextViewReadingDetlTwo().setText(individualTrackerLogModel.getDataThree());

        // The fourth value must be non-null, since its length is read directly. When it is empty,
        // linearLayout7 is hidden and the third detail view keeps whatever text it had, which
        // stays hidden along with it.
        if (individualTrackerLogModel.getDataFour().length() > 0) {
            wraperTen.getTextViewReadingDetlThree().setText(individualTrackerLogModel.getDataFour());
            wraperTen.getLinearLayout7().setVisibility(View.VISIBLE);
        } else {
            wraperTen.getLinearLayout7().setVisibility(View.GONE);
        }

        // Only the value 1 shows the status icon. Any other value makes it INVISIBLE, so it still
        // takes its space and the layout does not shift.
        if (individualTrackerLogModel.getViewStatus() == 1)
            wraperTen.getTextViewStatus().setVisibility(View.VISIBLE);
        else
            wraperTen.getTextViewStatus().setVisibility(View.INVISIBLE);


        // A null list and an empty list both hide the attachment box. A tap opens only the first
        // attachment, read from the model when the tap happens.
        if (individualTrackerLogModel.getAttachments() != null) {
            if (individualTrackerLogModel.getAttachments().size() > 0) {
                getAttachmentBase().setVisibility(View.VISIBLE);
                getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.viewAttachment(individualTrackerLogModel.getAttachments().get(0), context);
                    }
                });
            } else {
                getAttachmentBase().setVisibility(View.GONE);

            }
        } else {
            getAttachmentBase().setVisibility(View.GONE);

        }


        // A null note and an empty note both clear the note text and hide the note box. Inside
        // TrackerDetailViewWithHistory a shown note wraps over several lines; in any other
        // activity it is cut to one line with an ellipsis.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() != null &&
                individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
            wraperTen.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperTen.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            if (!(context instanceof TrackerDetailViewWithHistory)) {
                wraperTen.getTrackerNote().setSingleLine(true);
                wraperTen.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else
                wraperTen.getTrackerNote().setSingleLine(false);
        } else {
            wraperTen.getTrackerNote().setText("");
            wraperTen.getCommentFromUserBase().setVisibility(View.GONE);
        }

        // The alert icon is GONE unless the model reports a breached value. The listener is set
        // either way, but it can only be tapped when the icon is visible.
        wraperTen.getImageViewAlert().setVisibility(individualTrackerLogModel.isValueBreached() ? View.VISIBLE : View.GONE);
        wraperTen.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showValueBreachedDialog(context);
            }
        });
        // Runs last, after all fields above are bound, with the model's takenFrom value.
        setIndicator(individualTrackerLogModel.getTakenFrom());

    }


}
