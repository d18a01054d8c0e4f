/*
 * Holds the child views of one tracker log row and fills them from an IndividualTrackerLogModel.
 * The constructor looks up each view by id once, and the getters hand them back so that
 * setTypeEighteenView can write the title, reading, time, status icon, note and attachments into
 * the holder it is given. When the entry has attachments, setImageOnList sizes the horizontal list
 * to the number of files and attaches a FileAttachmentsAdapter. showImageDialog opens a separate
 * full image preview with a transparent window background.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.dialog.ShowImageDialog;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.attachments_adapter.FileAttachmentsAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import java.util.ArrayList;

public class WraperEighteen {
    MediumTextViewSecondary textViewTitle;
    MediumTextView textViewReading;
    MediumTextViewSecondary textViewTime;
    SmallTextView textViewBaseText;
    MediumTextView textViewReadingUnit;
    /**
     * Holds an ImageViewBase, not a text view, and setTypeEighteenView only changes its
     * visibility.
     */
    ImageViewBase textViewStatus;
    RelativeLayout commentFromUserBase;
    RelativeLayout attachmentBase;

    ImageView imageViewArrow;
    View grayBaseLine;

    /**
     * Shows the entry's attachments in a row. setImageOnList sets its width and height each time
     * an entry with attachments is bound.
     */
    HorizontalListView horizontalImageListView;
    LinearLayout linearLayout4;
    ImageView trackerTypeImage;
    SmallTextView trackerNote;

    public SmallTextView getTrackerNote() {
        return trackerNote;
    }

    public void setTrackerNote(SmallTextView trackerNote) {
        this.trackerNote = trackerNote;
    }

    public LinearLayout getLinearLayout4() {
        return linearLayout4;
    }

    public void setLinearLayout4(LinearLayout linearLayout4) {
        this.linearLayout4 = linearLayout4;
    }

    public HorizontalListView getHorizontalImageListView() {
        return horizontalImageListView;
    }

    public void setHorizontalImageListView(HorizontalListView horizontalImageListView) {
        this.horizontalImageListView = horizontalImageListView;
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

    public ImageView getTrackerTypeImage() {
        return trackerTypeImage;
    }

    public void setTrackerTypeImage(ImageView trackerTypeImage) {
        this.trackerTypeImage = trackerTypeImage;
    }

    /**
     * Looks up each child view of the row by id once, so that later binding only goes through the
     * stored fields. Each cast must match the view type declared for that id in the row layout, or
     * construction throws ClassCastException. An id missing from the layout leaves its field null.
     */
    public WraperEighteen(View convertView) {
        setTextViewTitle((MediumTextViewSecondary) convertView.findViewById(R.id.textViewTitle));
        setTextViewReading((MediumTextView) convertView.findViewById(R.id.textViewReading));
        setTextViewTime((MediumTextViewSecondary) convertView.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) convertView.findViewById(R.id.textViewBaseText));
        setTextViewReadingUnit((MediumTextView) convertView.findViewById(R.id.textViewReadingUnit));
        setTextViewStatus((ImageViewBase) convertView.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) convertView.findViewById(R.id.commentFromUserBase));
        setAttachmentBase((RelativeLayout) convertView.findViewById(R.id.attachmentBase));
        setImageViewArrow((ImageView) convertView.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(convertView.findViewById(R.id.grayBaseLine));
        setHorizontalImageListView((HorizontalListView) convertView.findViewById(R.id.horizontalImageListView));
        setLinearLayout4((LinearLayout) convertView.findViewById(R.id.linearLayout4));
        setTrackerTypeImage((ImageView) convertView.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView) convertView.findViewById(R.id.trackerNote));

    }

    /**
     * Reads every view from wraperEighteen rather than from this; setImageOnList takes its targets
     * as arguments. The optional parts (status icon, note block, attachment list) get their
     * visibility set in both branches, so binding the same holder again for another entry does not
     * keep the last entry's visibility.
     */
    public void setTypeEighteenView(WraperEighteen wraperEighteen, IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity mActivity) {

        wraperEighteen.getTextViewTitle().setText(Utils.getTracker(mActivity, individualTrackerLogModel.getTrackerName()));
        // Cleared rather than filled, so this row type shows no separate unit.
        wraperEighteen.getTextViewReadingUnit().setText("");
        wraperEighteen.getTextViewReading().setText(individualTrackerLogModel.getData());
        wraperEighteen.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());
        wraperEighteen.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(mActivity));
        // The text has the shape " @ <time> <zone>, <date>" and is passed as the second text
        // argument, with an empty first argument and R.color.app_label_color as the colour.
        wraperEighteen.getTextViewTime().setText(Utils.colorSpanForText(mActivity, "", " @ " + individualTrackerLogModel.getRecordedTimeTimezone() + " " +
                individualTrackerLogModel.getTimezone() + ", " + individualTrackerLogModel.getRecordedDateTimezone(), R.color.app_label_color));
        // Only a viewStatus of exactly 1 shows the icon. Any other value uses INVISIBLE, which
        // keeps the icon's space so the row does not shift.
        if (individualTrackerLogModel.getViewStatus() == 1) {
            wraperEighteen.getTextViewStatus().setVisibility(View.VISIBLE);
        } else {
            wraperEighteen.getTextViewStatus().setVisibility(View.INVISIBLE);
        }

        // A null or empty note hides the whole comment block. The null check has to come first
        // because length() is then called on the same value.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() != null && individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
            wraperEighteen.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperEighteen.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            // The full note is only shown on the detail screen; lists show a single truncated line
            if (!(mActivity instanceof TrackerDetailViewWithHistory)) {
                wraperEighteen.getTrackerNote().setSingleLine(true);
                wraperEighteen.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else {
                // With single-line mode off, the note wraps over as many lines as it needs.
                wraperEighteen.getTrackerNote().setSingleLine(false);
            }
        } else {
            // The text is cleared as well as hidden, so no earlier note stays in the view. GONE
            // also removes the block's space from the layout.
            wraperEighteen.getTrackerNote().setText("");
            wraperEighteen.getCommentFromUserBase().setVisibility(View.GONE);
        }

        // Null and empty attachment lists are handled alike: the image list is GONE and no adapter
        // is set.
        if (individualTrackerLogModel.getAttachments() != null) {
            if (individualTrackerLogModel.getAttachments().size() > 0) {
                wraperEighteen.getHorizontalImageListView().setVisibility(View.VISIBLE);
                setImageOnList(individualTrackerLogModel.getAttachments(), wraperEighteen.getHorizontalImageListView(), mActivity);
            } else wraperEighteen.getHorizontalImageListView().setVisibility(View.GONE);
        } else wraperEighteen.getHorizontalImageListView().setVisibility(View.GONE);


    }


    /**
     * Gives each attachment a tenth of the display width and makes the list 11% of the display
     * width tall. Then it hands the list to FileAttachmentsAdapter. For example, on a
     * 1080-pixel-wide display with 3 attachments, width = (int)(3 * 108.0) = 324 and height =
     * (int)118.8 = 118, because the casts truncate. The layout params are changed in place rather
     * than replaced.
     */
    private void setImageOnList(ArrayList<Attachments> selectedImages, HorizontalListView horizontalImageListView, BaseActivity context) {
        DisplayManager displayManager = new DisplayManager(context);

        int widthLayoutHorizontal = (int) (selectedImages.size() * (displayManager.getDisplayWidth() * 0.10));
        horizontalImageListView.getLayoutParams().width = widthLayoutHorizontal;
        horizontalImageListView.getLayoutParams().height = (int) (displayManager.getDisplayWidth() * 0.11);

        ListAdapter imageListAdapter = new FileAttachmentsAdapter(context, horizontalImageListView, selectedImages);
        horizontalImageListView.setAdapter(imageListAdapter);
    }

    /**
     * Opens ShowImageDialog for one image path with four menu rows: a heading string, two empty
     * rows and an OK label. Each row is coloured by the textColors entry at the same position.
     * Both button callbacks are empty, so only the dialog's own handling runs on a tap.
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
        // The transparent window background is set before show(), so only the dialog's own layout
        // is drawn and the default window frame colour does not appear.
        mChoiceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mChoiceDialog.show();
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

    public MediumTextView getTextViewReading() {
        return textViewReading;
    }

    public void setTextViewReading(MediumTextView textViewReading) {
        this.textViewReading = textViewReading;
    }

    public MediumTextViewSecondary getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(MediumTextViewSecondary textViewTime) {
        this.textViewTime = textViewTime;
    }

    public SmallTextView getTextViewBaseText() {
        return textViewBaseText;
    }

    public void setTextViewBaseText(SmallTextView textViewBaseText) {
        this.textViewBaseText = textViewBaseText;
    }
}
