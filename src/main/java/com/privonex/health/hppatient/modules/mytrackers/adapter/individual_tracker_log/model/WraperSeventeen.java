/*
 * Holds the child views of one tracker-log row and fills them from an IndividualTrackerLogModel.
 * The constructor looks each view up by id once, and setTypeSeventeenView then writes the model
 * into the views of the holder it is passed. It sets the title, a reading line built from the
 * value plus the recorded time, timezone and date, the status image, the note block, the
 * attachment area and the alert icon. Each visibility toggle sets both the shown and the hidden
 * state, so a reused row keeps nothing from a previous model. showImageDialog stands apart from
 * the binding and opens a dialog for one image path.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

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
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

public class WraperSeventeen {

    /**
     * Package-private view references, each assigned once in the constructor through its setter
     * and read back through getters during binding.
     */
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
     * Unlike the other views, this one has no setter and is assigned directly in the constructor.
     */
    private View imageViewAlert;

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

    public View getImageViewAlert() {
        return imageViewAlert;
    }

    /**
     * findViewById returns null for an id missing from the row layout, and that null only fails
     * later, when binding calls a method on it. A view of another type fails at once with a
     * ClassCastException on the cast. grayBaseLine is stored as a plain View, so it needs no cast.
     */
    public WraperSeventeen(View itemView) {
        setTextViewTitle((MediumTextViewSecondary) itemView.findViewById(R.id.textViewTitle));
        setTextViewReading((MediumTextViewSecondary) itemView.findViewById(R.id.textViewReading));
        setTextViewTime((SmallTextView) itemView.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) itemView.findViewById(R.id.textViewBaseText));
        setTextViewReadingUnit((MediumTextView) itemView.findViewById(R.id.textViewReadingUnit));
        setTextViewStatus((ImageViewBase) itemView.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) itemView.findViewById(R.id.commentFromUserBase));
        setAttachmentBase((RelativeLayout) itemView.findViewById(R.id.attachmentBase));
        setImageViewArrow((ImageView) itemView.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(itemView.findViewById(R.id.grayBaseLine));
        setTrackerTypeImage((ImageView) itemView.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView) itemView.findViewById(R.id.trackerNote));
        imageViewAlert = itemView.findViewById(R.id.imageViewAlert);


    }

    /**
     * Works on the holder argument rather than on this, so the caller may pass any WraperSeventeen
     * whose views were looked up from a row. Activity serves as the Context for resources and
     * dialogs, and it also selects the note layout.
     */
    public void setTypeSeventeenView(WraperSeventeen holder, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {

        holder.getTextViewTitle().setText(Utils.getTracker(activity,individualTrackerLogModel.getTrackerName()));
        // Cleared so a reused row shows no leftover unit or time. For this row type the value and
        // the time both go into the reading line below.
        holder.getTextViewReadingUnit().setText("");
        holder.getTextViewTime().setText("");
        // No unit is appended to the value here. With data "5", time "08:00", timezone "UTC" and
        // date D, the two parts passed are "5 " and " @ 08:00 UTC, D", along with the label color
        // resource.
        holder.getTextViewReading().setText(Utils.colorSpanForText(activity, individualTrackerLogModel.getData() +" ", " @ "+individualTrackerLogModel.getRecordedTimeTimezone()+" "+ individualTrackerLogModel.getTimezone()+", "+individualTrackerLogModel.getRecordedDateTimezone(), R.color.app_label_color));
        holder.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());
        // The posted-by text is produced by the model itself, which uses the activity to reach
        // resources.
        holder.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(activity));

        // Only the value 1 shows the status image, and INVISIBLE keeps its space so the row
        // layout does not shift. The alert icon below follows isValueBreached() instead.
        int viewStatus = individualTrackerLogModel.getViewStatus();

        if (viewStatus == 1) {
            holder.getTextViewStatus().setVisibility(View.VISIBLE);
        } else {
            holder.getTextViewStatus().setVisibility(View.INVISIBLE);
        }

        // A null or zero-length note hides the whole comment block. The text is also cleared so
        // the hidden view holds nothing from an earlier row.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() == null || individualTrackerLogModel.getDataNoteCommentFromDr().length() == 0) {
            holder.getTrackerNote().setText("");
            holder.getCommentFromUserBase().setVisibility(View.GONE);
        } else {
            holder.getCommentFromUserBase().setVisibility(View.VISIBLE);
            holder.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            // Outside TrackerDetailViewWithHistory the note is cut to one line, with an ellipsis
            // at the end. On that detail screen it wraps over as many lines as it needs.
            if (!(activity instanceof TrackerDetailViewWithHistory)) {
                holder.getTrackerNote().setSingleLine(true);
                holder.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else
                holder.getTrackerNote().setSingleLine(false);

        }

        // A null list and an empty list are handled the same way: the attachment area is hidden.
        if (individualTrackerLogModel.getAttachments() != null) {

            if (individualTrackerLogModel.getAttachments().size() > 0) {

                holder.getAttachmentBase().setVisibility(View.VISIBLE);

                holder.getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first attachment is opened. The list is read when the click
                        // happens, not when the row is bound.
                        Utils.viewAttachment(individualTrackerLogModel.getAttachments().get(0), activity);
                    }
                });


            } else {
                holder.getAttachmentBase().setVisibility(View.GONE);
            }
        } else {
            holder.getAttachmentBase().setVisibility(View.GONE);
        }



        // The alert icon depends only on isValueBreached(), not on the view status used above.
        if(individualTrackerLogModel.isValueBreached())
            holder.getImageViewAlert().setVisibility(View.VISIBLE);
        else
            holder.getImageViewAlert().setVisibility(View.GONE);
        // The listener is attached whatever the visibility. While the icon is GONE it receives no
        // touches, so the dialog opens only when the icon is shown.
        holder.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showValueBreachedDialog(activity);
            }
        });



    }



    /**
     * Builds two parallel four-slot arrays, one of titles and one of colors, and hands them to
     * ShowImageDialog with the image path. Slots 1 and 2 of the title array are empty strings.
     */
    public void showImageDialog(String path, BaseActivity activity) {
        String[] titleArray = new String[4];
        titleArray[0] = activity.getResources().getString(R.string.ask_question_view_image_attachments);
        titleArray[1] = "";
        titleArray[2] = "";
        titleArray[3] = activity.getResources().getString(R.string.ask_question_view_image_ok);



        int[] colorArray = new int[4];
        colorArray[0] = activity.getResources().getColor(R.color.app_label_color);
        colorArray[1] = activity.getResources().getColor(R.color.app_label_color_secondary);
        colorArray[2] = activity.getResources().getColor(R.color.app_label_color);
        colorArray[3] = activity.getResources().getColor(R.color.app_label_color);




        // Both button callbacks are empty, so a button press does only what ShowImageDialog does
        // on its own.
        ShowImageDialog showImageDialog = new ShowImageDialog(activity, titleArray, colorArray, path, new ShowImageDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
            }

            @Override
            public void negativeClicked() {

            }
        });

        // Replaces the window's default background with a transparent one before the dialog is
        // shown, so only the dialog's own layout is drawn.
        showImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        showImageDialog.show();

    }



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
