/*
 * Holds the child views of one tracker-log row and fills them from an IndividualTrackerLogModel
 * whose entry carries up to four data parts. The constructor passes the row to BaseTrackerWraper,
 * then looks up each child by id once and stores it through its setter. setTypeFourView reads
 * those views back through the getters of the holder it is given. It writes the title, icon and
 * posted info, a reading-type line built from the second and third data parts, and a reading line
 * whose unit depends on the fourth. It then sets the visibility of the alert, status icon,
 * attachment area and doctor note, and finally hands the taken-from value to the base class.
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

public class WraperFour extends BaseTrackerWraper {

    MediumTextViewSecondary textViewReading, textViewTitle;

    SmallTextView textViewTime, textViewBaseText, textViewReadingType;
    MediumTextView textViewReadingUnit;
    RelativeLayout commentFromUserBase;
    ImageView imageViewArrow;
    View grayBaseLine;
    RelativeLayout attachmentBase;
    ImageView imageViewAlert,trackerTypeImage;
    SmallTextView trackerNote;

    public ImageViewBase getTextViewStatus() {
        return textViewStatus;
    }

    public void setTextViewStatus(ImageViewBase textViewStatus) {
        this.textViewStatus = textViewStatus;
    }

    /**
     * Holds the ImageViewBase found under R.id.textViewStatus; binding shows it only when the
     * model's view status is exactly 1.
     */
    ImageViewBase textViewStatus;


    /**
     * Each lookup is cast to the type its setter expects, so a mismatched widget type in the
     * layout throws ClassCastException here. An id absent from the layout leaves its field null,
     * which setTypeFourView would dereference without checks.
     */
    public WraperFour(View base) {
        super(base);
        setTextViewTitle((MediumTextViewSecondary) base.findViewById(R.id.textViewTitle));
        setTextViewReading((MediumTextViewSecondary) base.findViewById(R.id.textViewReading));
        setTextViewTime((SmallTextView) base.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) base.findViewById(R.id.textViewBaseText));
        setTextViewReadingUnit((MediumTextView) base.findViewById(R.id.textViewReadingUnit));
        setTextViewReadingType((SmallTextView) base.findViewById(R.id.textViewReadingType));
        setTextViewStatus((ImageViewBase) base.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) base.findViewById(R.id.commentFromUserBase));
        setImageViewArrow((ImageView) base.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(base.findViewById(R.id.grayBaseLine));
        setAttachmentBase((RelativeLayout) base.findViewById(R.id.attachmentBase));
        setImageViewAlert((ImageView) base.findViewById(R.id.imageViewAlert));
        setTrackerTypeImage((ImageView) base.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView) base.findViewById(R.id.trackerNote));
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
     * Binds the log entry's values to this view's components.
     **/
    public void setTypeFourView(final WraperFour viewHolder, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {


        // The tracker name goes through Utils.getTracker with the activity before it is shown as
        // the title.
        viewHolder.getTextViewTitle().setText(Utils.getTracker(activity,individualTrackerLogModel.getTrackerName()));

        viewHolder.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());

        viewHolder.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(activity));

        // getDataThree must be non-null because length() is called on it directly. When it is
        // empty the field shows getDataTwo alone; otherwise it shows the third part, a line break,
        // then the second, so "A" and "B" give "A\nB". The added "" changes nothing.
        viewHolder.getTextViewReadingType().setText((individualTrackerLogModel.getDataThree().length() == 0 ? "" : individualTrackerLogModel.getDataThree() + "\n") + "" + individualTrackerLogModel.getDataTwo());
        // Time and unit fields are emptied on every bind so a rebound row keeps no earlier text;
        // both values appear in the reading line instead.
        viewHolder.getTextViewTime().setText("");
        viewHolder.getTextViewReadingUnit().setText("");


        // getDataFour must be non-null as well, since its length is tested on the next line.
        String unit=individualTrackerLogModel.getDataFour();
        // An empty fourth part makes the unit the translated getDataUnit. Any non-empty fourth
        // part shows the fixed string resource tracker_string_units, and the fourth part's own
        // text is not displayed.
        unit=(unit.length()==0)?Utils.getTracker(activity,individualTrackerLogModel.getDataUnit()):activity.getString(R.string.tracker_string_units);
        // With data "5", an empty fourth part, unit "u", time T, zone Z and date D, the first part
        // is "5 " plus getTracker of "u", and the second is " @ T Z, D"; both go to
        // colorSpanForText with app_label_color.
        viewHolder.getTextViewReading().setText(Utils.colorSpanForText(activity,
                individualTrackerLogModel.getData() + " " + unit,
                " @ " + individualTrackerLogModel.getRecordedTimeTimezone() + " " +
                        individualTrackerLogModel.getTimezone()+", "+individualTrackerLogModel.getRecordedDateTimezone(), R.color.app_label_color));

        // The alert icon appears only for readings the model reports as breached.
        if(individualTrackerLogModel.isValueBreached()){
            viewHolder.getImageViewAlert().setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.getImageViewAlert().setVisibility(View.GONE);
        }

        // The tap handler is attached on every bind regardless of visibility; a GONE icon cannot
        // be tapped, so the dialog opens only for breached readings.
        viewHolder.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showValueBreachedDialog(activity);
            }
        });

        // Any value other than 1 makes the icon INVISIBLE rather than GONE, so its space is kept
        // and the row layout does not shift.
        if (individualTrackerLogModel.getViewStatus()==1){
            viewHolder.getTextViewStatus().setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.getTextViewStatus().setVisibility(View.INVISIBLE);

        }
        // A null list and an empty list both hide the attachment area; the listener is only
        // attached when at least one entry exists.
        if(individualTrackerLogModel.getAttachments()!=null)
        {
            if(individualTrackerLogModel.getAttachments().size() >0)
            {
                getAttachmentBase().setVisibility(View.VISIBLE);
                // The listener reads the attachment list at tap time and opens only element 0,
                // even when several attachments exist.
                getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.viewAttachment(individualTrackerLogModel.getAttachments().get(0),activity);

                    }
                });
            }
            else
            {
                getAttachmentBase().setVisibility(View.GONE);
            }

        }
        else
        {
            getAttachmentBase().setVisibility(View.GONE);
        }

        // The note block is shown only for a non-null, non-empty comment; otherwise the note text
        // is cleared and the block hidden, so a rebound row never keeps an earlier note.
        if(individualTrackerLogModel.getDataNoteCommentFromDr()!=null && individualTrackerLogModel.getDataNoteCommentFromDr().length()!=0) {
            viewHolder.getCommentFromUserBase().setVisibility(View.VISIBLE);
            viewHolder.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            // Outside TrackerDetailViewWithHistory the note is limited to one line ending in an
            // ellipsis; on that screen it may wrap over several lines.
            if (!(activity instanceof TrackerDetailViewWithHistory)) {
                viewHolder.getTrackerNote().setSingleLine(true);
                viewHolder.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            }
            else{
                viewHolder.getTrackerNote().setSingleLine(false);
            }
        }else{
            viewHolder.getTrackerNote().setText("");
            viewHolder.getCommentFromUserBase().setVisibility(View.GONE);

        }

        // Runs last, after every view is filled, passing the model's taken-from value to the base
        // class's setIndicator.
        setIndicator(individualTrackerLogModel.getTakenFrom());


    }

    public SmallTextView getTextViewReadingType() {
        return textViewReadingType;
    }

    public void setTextViewReadingType(SmallTextView textViewReadingType) {
        this.textViewReadingType = textViewReadingType;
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
