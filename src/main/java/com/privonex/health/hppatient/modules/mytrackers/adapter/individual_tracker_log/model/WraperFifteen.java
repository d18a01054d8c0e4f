/*
 * Holds the child views of one tracker log row and fills them from an IndividualTrackerLogModel.
 * The constructor looks up each view by id once. setTypeFifteenView then writes the reading, its
 * unit, the added and recorded times and a coloured Reviewed or New status label into the holder
 * it is given. Tapping the comment block opens the entry's note through DialogActions, and tapping
 * the attachment block opens the first attachment through Utils.viewAttachment. showImageDialog
 * opens a separate full image preview.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.dialog.ShowImageDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.doaction.DialogActions;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperFifteen {
    SmallTextView textViewTitle;
    MediumTextView textViewReading;
    SmallTextView textViewTime;
    SmallTextView textViewBaseText;
    MediumTextView textViewReadingUnit;
    /**
     * This is a text view that carries a coloured Reviewed or New label, and it is not an image.
     */
    MediumTextView textViewStatus;
    RelativeLayout commentFromUserBase;
    RelativeLayout attachmentBase;

    ImageView imageViewArrow;
    View grayBaseLine;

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
     * Each cast must match the view type declared for that id in the row layout. For example, the
     * status view must be a MediumTextView here, or construction throws ClassCastException.
     */
    public WraperFifteen(View convertView) {
        setTextViewTitle((SmallTextView) convertView.findViewById(R.id.textViewTitle));
        setTextViewReading((MediumTextView) convertView.findViewById(R.id.textViewReading));
        setTextViewTime((SmallTextView) convertView.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) convertView.findViewById(R.id.textViewBaseText));
        setTextViewReadingUnit((MediumTextView) convertView.findViewById(R.id.textViewReadingUnit));
        setTextViewStatus((MediumTextView) convertView.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) convertView.findViewById(R.id.commentFromUserBase));
        setAttachmentBase((RelativeLayout) convertView.findViewById(R.id.attachmentBase));
        setImageViewArrow((ImageView) convertView.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(convertView.findViewById(R.id.grayBaseLine));
    }

    public void setTypeFifteenView(WraperFifteen wraperFifteen, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity mActivity) {
        // The title takes the tracker name as it is, while the unit goes through Utils.getTracker
        // with mActivity.
        wraperFifteen.getTextViewTitle().setText(individualTrackerLogModel.getTrackerName());
        wraperFifteen.getTextViewReadingUnit().setText(Utils.getTracker(mActivity, individualTrackerLogModel.getDataUnit()));
        wraperFifteen.getTextViewReading().setText(individualTrackerLogModel.getData());
        // The label string and the added date are joined with no separator, so any spacing has to
        // be part of the string resource.
        wraperFifteen.getTextViewBaseText().setText(mActivity.getResources().getString(R.string.all_added_itself) + individualTrackerLogModel.getAddedDate());
        // Builds "<at label><recorded date> <zone>". Only the zone is set off by a space added
        // here.
        wraperFifteen.getTextViewTime().setText(mActivity.getResources().getString(R.string.wraper_sixteen_at) + individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getTimezone());
        // A non-empty review list shows the reviewed label and an empty list shows the new label,
        // each with its own colour. A null list is treated as an empty one.
        if (individualTrackerLogModel.getReviewCommentses() != null && individualTrackerLogModel.getReviewCommentses().size() > 0) {
            wraperFifteen.getTextViewStatus().setText(mActivity.getResources().getString(R.string.wraperFifteen_Reviewed));
            wraperFifteen.getTextViewStatus().setTextColor(mActivity.getResources().getColor(R.color.app_tracker_log_list_reviewed));
        } else {
            wraperFifteen.getTextViewStatus().setText(mActivity.getResources().getString(R.string.wrapperFifteen_New));
            wraperFifteen.getTextViewStatus().setTextColor(mActivity.getResources().getColor(R.color.app_tracker_log_list_new));
        }

        // A null or empty note hides the block with INVISIBLE, which keeps its space in the row.
        // setOnClickListener replaces any listener from an earlier bind, and the block is only
        // visible after this call sets one, so a tap shows the note of the model bound last.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() != null && individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
            wraperFifteen.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperFifteen.getCommentFromUserBase().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new DialogActions is created on each tap. The listener captures the model,
                    // so the note is read when the tap happens.
                    new DialogActions(mActivity).showComment(individualTrackerLogModel);
                }
            });
        } else {
            wraperFifteen.getCommentFromUserBase().setVisibility(View.INVISIBLE);
        }

        // Null and empty attachment lists both leave the block INVISIBLE. These lines go through
        // this holder's own getAttachmentBase() rather than through wraperFifteen.
        if (individualTrackerLogModel.getAttachments() != null) {
            if (individualTrackerLogModel.getAttachments().size() > 0) {
                getAttachmentBase().setVisibility(View.VISIBLE);
                getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first attachment is opened. The size check above makes index 0
                        // present when the listener is set, and the list is read again from the
                        // captured model at tap time.
                        Utils.viewAttachment(individualTrackerLogModel.getAttachments().get(0), mActivity);
                    }
                });
            } else getAttachmentBase().setVisibility(View.INVISIBLE);
        } else getAttachmentBase().setVisibility(View.INVISIBLE);


    }

    /**
     * Builds the same kind of preview: four menu rows (heading, two empty rows, OK), each coloured
     * by the textColors entry at the same position, and both button callbacks empty.
     */
    public void showImageDialog(String imagePath, BaseActivity context) {
        String[] menuItems = new String[]{context.getResources().getString(R.string.ask_question_view_image_attachments), "", "",
                context.getResources().getString(R.string.ask_question_view_image_ok)};
        int[] textColors = new int[]{context.getResources().getColor(R.color.app_label_color),
                context.getResources().getColor(R.color.app_label_color_secondary),
                context.getResources().getColor(R.color.app_label_color),
                context.getResources().getColor(R.color.app_label_color)};

        ShowImageDialog mChoiceDialog = new ShowImageDialog(context, menuItems, textColors, imagePath,
                new ShowImageDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {

                    }

                    @Override
                    public void negativeClicked() {

                    }
                });
        // The window background is cleared before show(), so the dialog's own layout is drawn
        // without the default frame colour.
        mChoiceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mChoiceDialog.show();
    }

    public RelativeLayout getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public void setCommentFromUserBase(RelativeLayout commentFromUserBase) {
        this.commentFromUserBase = commentFromUserBase;
    }

    public MediumTextView getTextViewStatus() {
        return textViewStatus;
    }

    public void setTextViewStatus(MediumTextView textViewStatus) {
        this.textViewStatus = textViewStatus;
    }

    public MediumTextView getTextViewReadingUnit() {
        return textViewReadingUnit;
    }

    public void setTextViewReadingUnit(MediumTextView textViewReadingUnit) {
        this.textViewReadingUnit = textViewReadingUnit;
    }


    public SmallTextView getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(SmallTextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public MediumTextView getTextViewReading() {
        return textViewReading;
    }

    public void setTextViewReading(MediumTextView textViewReading) {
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
