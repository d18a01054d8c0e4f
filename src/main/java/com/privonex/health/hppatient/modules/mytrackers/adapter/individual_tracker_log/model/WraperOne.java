/*
 * Binds one tracker log entry row: title, reading with time and date, type icon, read-status icon,
 * breach alert, doctor note and attachment link. The constructor finds the row's views, after the
 * base class constructor has handled its own. setTypeOneView fills them from an
 * IndividualTrackerLogModel, hiding optional parts that have no data. It finishes with the base
 * class's setIndicator. showImageDialog separately opens an image URL in a dialog.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.privonex.health.hppatient.dialog.ShowImageDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

/**
 * Each field is found once in the constructor by id, and then reused whenever a log entry is
 * bound.
 */
public class WraperOne extends BaseTrackerWraper {

    MediumTextViewSecondary textViewTitle;
    MediumTextViewSecondary textViewReading;
    SmallTextView textViewTime;
    SmallTextView textViewBaseText;
    MediumTextView textViewReadingUnit;
    ImageViewBase textViewStatus;
    RelativeLayout commentFromUserBase;
    ImageView imageViewArrow;
    View grayBaseLine;
    RelativeLayout attachmentBase;
    ImageView imageViewAlert;
    ImageView trackerTypeImage;
    SmallTextView trackerNote;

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

    public WraperOne(View view) {
        super(view);

        setTextViewTitle((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle));
        setTextViewReading((MediumTextViewSecondary) view.findViewById(R.id.textViewReading));
        setTextViewTime((SmallTextView) view.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) view.findViewById(R.id.textViewBaseText));
        setTextViewReadingUnit((MediumTextView) view.findViewById(R.id.textViewReadingUnit));
        setTextViewStatus((ImageViewBase) view.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) view.findViewById(R.id.commentFromUserBase));
        setImageViewArrow((ImageView) view.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(view.findViewById(R.id.grayBaseLine));
        setAttachmentBase((RelativeLayout) view.findViewById(R.id.attachmentBase));
        setImageViewAlert((ImageView) view.findViewById(R.id.imageViewAlert));
        setTrackerTypeImage((ImageView) view.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView) view.findViewById(R.id.trackerNote));

    }


    /**
     * Most views are reached through the wraperOne argument, while the attachment area and
     * setIndicator act on this instance. The two agree only when wraperOne is this same object.
     * Every optional view is set both ways (shown or hidden, filled or cleared), so reused rows
     * carry no stale state.
     */
    public void setTypeOneView(WraperOne wraperOne, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {

        wraperOne.getTextViewTitle().setText(Utils.getTracker(activity, individualTrackerLogModel.getTrackerName()));

        // The unit and time views are cleared because the full reading, unit, time and date all go
        // into textViewReading below.
        wraperOne.getTextViewReadingUnit().setText("");
        wraperOne.getTextViewTime().setText("");
        // Passes two parts to Utils.colorSpanForText with app_label_color. The first is value,
        // space, localized unit. The second is " @ time zone, date". For data "120", unit "mg/dL",
        // time "08:30" and zone "UTC", the parts are "120 mg/dL" and " @ 08:30 UTC, " followed by
        // the recorded date.
        wraperOne.getTextViewReading().setText(Utils.colorSpanForText(activity, individualTrackerLogModel.getData()+" "+Utils.getTracker(activity, individualTrackerLogModel.getDataUnit()), " @ " + individualTrackerLogModel.getRecordedTimeTimezone()+" " + individualTrackerLogModel.getTimezone() + ", " + individualTrackerLogModel.getRecordedDateTimezone(), R.color.app_label_color));

        wraperOne.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());
        // For trackable id "50", the icon comes from TrackerUtils.getTrackerMoodIcon using the
        // logged data value. Every other tracker keeps its type image.
        if(individualTrackerLogModel.getTrackableId().equals("50")){
            int moodIcon = TrackerUtils.getTrackerMoodIcon( individualTrackerLogModel.getData(),activity);
            wraperOne.getTrackerTypeImage().setImageResource(moodIcon);
        }
        else{
            wraperOne.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());
        }


        wraperOne.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(activity));

        // Only a viewStatus of exactly 1 shows the status icon. Any other value makes it
        // INVISIBLE, so the row layout does not shift.
        if (individualTrackerLogModel.getViewStatus() == 1) {
            wraperOne.getTextViewStatus().setVisibility(View.VISIBLE);
        } else {
            wraperOne.getTextViewStatus().setVisibility(View.INVISIBLE);
        }

        // The alert is GONE unless the value is breached. Its listener is attached either way, but
        // it can be tapped only while the alert is visible.
        if (individualTrackerLogModel.isValueBreached()) {
            wraperOne.getImageViewAlert().setVisibility(View.VISIBLE);

        } else {
            wraperOne.getImageViewAlert().setVisibility(View.GONE);
        }
        wraperOne.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.showValueBreachedDialog(activity);

            }
        });

        // The note shows only when non-null and non-empty. Inside TrackerDetailViewWithHistory it
        // wraps over several lines. Elsewhere it is cut to a single line ending in an ellipsis.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() != null && individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
            wraperOne.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperOne.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            if(! (activity instanceof TrackerDetailViewWithHistory) ) {
                wraperOne.getTrackerNote().setSingleLine(true);
                wraperOne.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else {
                wraperOne.getTrackerNote().setSingleLine(false);
            }
        } else {
            wraperOne.getTrackerNote().setText("");
            wraperOne.getCommentFromUserBase().setVisibility(View.GONE);
        }

        // The attachment area shows only for a non-null, non-empty list. A tap opens just the
        // first attachment, read from the model at click time.
        if(individualTrackerLogModel.getAttachments()!=null) {
            if(individualTrackerLogModel.getAttachments().size()  >0) {
                getAttachmentBase().setVisibility(View.VISIBLE);
                getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.viewAttachment(individualTrackerLogModel.getAttachments().get(0),activity);

                    }
                });
            }
            else{
                getAttachmentBase().setVisibility(View.GONE);
            }


        } else {
            getAttachmentBase().setVisibility(View.GONE);
        }

        // The source indicator is set last by the base class from the model's takenFrom value.
        setIndicator(individualTrackerLogModel.getTakenFrom());

    }

    /**
     * Builds four button labels, with the middle two empty, and four matching colors for a
     * ShowImageDialog on the given URL. Both button callbacks do nothing, so closing the dialog
     * has no further effect.
     */
    public void showImageDialog(String url, final BaseActivity activity){

        String[] viewBtnText = {activity.getResources().getString(R.string.ask_question_view_image_attachments),
                "", "", activity.getResources().getString(R.string.ask_question_view_image_ok)};

        int[] viewBtnColor = {activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary), activity.getResources().getColor(R.color.app_label_color), activity.getResources().getColor(R.color.app_label_color)};

        ShowImageDialog customDialog = new ShowImageDialog(activity, viewBtnText,
                viewBtnColor, url, new ShowImageDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
            }

            @Override
            public void negativeClicked() {
            }
        });
        // A transparent window background lets the dialog's own layout show without the default
        // window frame behind it.
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialog.show();


    }

    /**
     * Plain accessors. The setters only store the view and do not re-bind or attach listeners.
     */
    public RelativeLayout getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public void setCommentFromUserBase(RelativeLayout commentFromUserBase) {
        this.commentFromUserBase = commentFromUserBase;
    }


    public ImageViewBase getTextViewStatus() {
        return textViewStatus;
    }

    public void setTextViewStatus(ImageViewBase textViewStatus) {
        this.textViewStatus = textViewStatus;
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
