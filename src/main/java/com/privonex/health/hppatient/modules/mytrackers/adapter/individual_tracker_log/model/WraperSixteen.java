/*
 * Finds the widgets of one tracker-log entry once, in the constructor, and keeps them in fields,
 * so setTypeSixteenView can fill them from an IndividualTrackerLogModel without searching the view
 * tree again. Binding first sets the title, the type icon, the reading line and the posted-info
 * line. It then shows or hides the status icon, the alert icon, the note box and the attachment
 * box from the model's values. The alert icon and the attachment box get click listeners that call
 * Utils to show a dialog or open the first attachment. showImageDialog is a separate helper that
 * shows a ShowImageDialog for a given URL.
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
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

public class WraperSixteen {
    MediumTextViewSecondary textViewTitle;
    MediumTextViewSecondary textViewReading;
    SmallTextView textViewTime;
    SmallTextView textViewBaseText;
    MediumTextView textViewReadingUnit;
    ImageViewBase textViewStatus;
    RelativeLayout commentFromUserBase;
    RelativeLayout attachmentBase;
    ImageView imageViewArrow;
    View grayBaseLine;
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


    /**
     * The given view must contain every id below, each with the widget type it is cast to. A view
     * of another type under one of these ids throws ClassCastException here. An id missing from
     * the layout leaves its field null, and setTypeSixteenView calls methods on that field without
     * a null check.
     */
    public WraperSixteen(View view) {
        setTextViewTitle((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle));
        setTextViewReading((MediumTextViewSecondary) view.findViewById(R.id.textViewReading));
        setTextViewTime((SmallTextView) view.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) view.findViewById(R.id.textViewBaseText));
        setTextViewReadingUnit((MediumTextView) view.findViewById(R.id.textViewReadingUnit));
        setTextViewStatus((ImageViewBase) view.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) view.findViewById(R.id.commentFromUserBase));
        setAttachmentBase((RelativeLayout) view.findViewById(R.id.attachmentBase));
        setImageViewArrow((ImageView) view.findViewById(R.id.imageViewArrow));
        // Kept as a plain View with no cast, since only the View type is needed for this line.
        setGrayBaseLine(view.findViewById(R.id.grayBaseLine));
        setImageViewAlert((ImageView) view.findViewById(R.id.imageViewAlert));
        setTrackerTypeImage((ImageView) view.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView) view.findViewById(R.id.trackerNote));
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


    public MediumTextView getTextViewReadingUnit() {
        return textViewReadingUnit;
    }

    public void setTextViewReadingUnit(MediumTextView textViewReadingUnit) {
        this.textViewReadingUnit = textViewReadingUnit;
    }

    public ImageViewBase getTextViewStatus() {
        return textViewStatus;
    }

    public void setTextViewStatus(ImageViewBase textViewStatus) {
        this.textViewStatus = textViewStatus;
    }
    public RelativeLayout getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public void setCommentFromUserBase(RelativeLayout commentFromUserBase) {
        this.commentFromUserBase = commentFromUserBase;
    }


    /**
     * Each visibility touched here is set on both branches of its condition. A second bind of the
     * same views therefore fully replaces what the first one left, instead of keeping a stale
     * note, alert or attachment box.
     */
    public void setTypeSixteenView(WraperSixteen wraperSixteen, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity context) {
        wraperSixteen.getTextViewTitle().setText(Utils.getTracker(context, individualTrackerLogModel.getTrackerName()));
        // The unit and time views are emptied on every bind, because the time is folded into the
        // reading text on the next line instead.
        wraperSixteen.getTextViewReadingUnit().setText("");
        wraperSixteen.getTextViewTime().setText("");
        // The suffix is built as " @ " + recorded time + " " + timezone + ", " + recorded date,
        // and is passed to Utils.colorSpanForText together with the data and the label color. For
        // data "120", the reading view gets the span built from "120" and a suffix such as " @
        // <time> <zone>, <date>".
        wraperSixteen.getTextViewReading().setText(Utils.colorSpanForText(context, individualTrackerLogModel.getData(), " @ " + individualTrackerLogModel.getRecordedTimeTimezone() + " " + individualTrackerLogModel.getTimezone() + ", " + individualTrackerLogModel.getRecordedDateTimezone(), R.color.app_label_color));

        wraperSixteen.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());

        wraperSixteen.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(context));
        // Only the value 1 shows the status icon. Any other value makes it INVISIBLE rather than
        // GONE, so it still takes its space and the rest of the layout does not move.
        if (individualTrackerLogModel.getViewStatus() == 1)
            wraperSixteen.getTextViewStatus().setVisibility(View.VISIBLE);
        else
            wraperSixteen.getTextViewStatus().setVisibility(View.INVISIBLE);
        // The listener is attached even when the icon is GONE; it can only be tapped when the
        // model reports a breached value.
        wraperSixteen.getImageViewAlert().setVisibility(individualTrackerLogModel.isValueBreached() ? View.VISIBLE : View.GONE);
        wraperSixteen.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showValueBreachedDialog(context);
            }
        });

        // A null note and an empty note are treated the same. Both clear the note text and hide
        // the whole note box.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() != null &&
                individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
            wraperSixteen.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperSixteen.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            // Inside TrackerDetailViewWithHistory the full note wraps over several lines. In any
            // other activity it is cut to one line that ends with an ellipsis.
            if (!(context instanceof TrackerDetailViewWithHistory)) {
                wraperSixteen.getTrackerNote().setSingleLine(true);
                wraperSixteen.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else
                wraperSixteen.getTrackerNote().setSingleLine(false);
        } else {
            wraperSixteen.getTrackerNote().setText("");
            wraperSixteen.getCommentFromUserBase().setVisibility(View.GONE);
        }


        // A null list and an empty list both hide the attachment box. When there is at least one
        // attachment, a tap opens only the first one. The listener reads the list from the model
        // at tap time, not at bind time.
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
    }

    /**
     * The four labels and the four colors are matched by index, and the second and third labels
     * are left empty. Both button callbacks are empty, so pressing either button runs no extra
     * code here.
     */
    public void showImageDialog(String url, BaseActivity context) {
        String[] labelArray = {context.getResources().getString(R.string.ask_question_view_image_attachments), "",
                "", context.getResources().getString(R.string.ask_question_view_image_ok)};
        int[] labelColors = {context.getResources().getColor(R.color.app_label_color), context.getResources().getColor(R.color.app_label_color_secondary),
                context.getResources().getColor(R.color.app_label_color),
                context.getResources().getColor(R.color.app_label_color)};
        ShowImageDialog dialog = new ShowImageDialog(context, labelArray,
                labelColors, url, new ShowImageDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {

            }
        });
        // Makes the window background transparent, so that only the dialog's own layout is drawn
        // and not the default window frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    public ImageView getImageViewAlert() {
        return imageViewAlert;
    }

    /**
     * Unlike the other setters, this one returns this, so calls can be chained.
     */
    public WraperSixteen setImageViewAlert(ImageView imageViewAlert) {
        this.imageViewAlert = imageViewAlert;
        return this;
    }
}
