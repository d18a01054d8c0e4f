/*
 * Wraps one row of a tracker log list that can show up to five readings, and fills that row from
 * an IndividualTrackerLogModel. The constructor looks up every child view by id in the row view
 * once and stores it in a field, so it must run before setTypeEightView, which only reads those
 * fields. setTypeEightView then sets, in order, the title, the five reading values with their rows
 * hidden when blank, the alert icon, a coloured summary line built from a JSON field list, posted
 * info and status, attachment access and the doctor's note, and finally calls setIndicator. Each
 * visibility and text is set on both branches, so a row reused for a different model shows no
 * stale state from the previous one.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views for the row type that shows five readings. The fields are package-private and
 * the getters and setters only read and write them, with no checks.
 */
public class WraperEight extends BaseTrackerWraper {
    public MediumTextView getTextViewReadingFive() {
        return textViewReadingFive;
    }

    public void setTextViewReadingFive(MediumTextView textViewReadingFive) {
        this.textViewReadingFive = textViewReadingFive;
    }

    public SmallTextView getTextViewReadingTypeFive() {
        return textViewReadingTypeFive;
    }

    public void setTextViewReadingTypeFive(SmallTextView textViewReadingTypeFive) {
        this.textViewReadingTypeFive = textViewReadingTypeFive;
    }

    /**
     * Label view for the fifth reading. It is bound in the constructor, but setTypeEightView never
     * writes to it, so its text comes from the layout.
     */
    SmallTextView textViewReadingTypeFive;

    /**
     * Receives getDataFive in setTypeEightView. Its row, linearLayoutFive, is hidden when that
     * value is blank.
     */
    MediumTextView textViewReadingFive;

    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(SmallTextView textViewTime) {
        this.textViewTime = textViewTime;
    }

    /**
     * Cleared to an empty string on every bind, because the recorded time is shown at the end of
     * lblFields instead.
     */
    SmallTextView textViewTime;

    public SmallTextView getTextViewBaseText() {
        return textViewBaseText;
    }

    public void setTextViewBaseText(SmallTextView textViewBaseText) {
        this.textViewBaseText = textViewBaseText;
    }

    public ImageViewBase getTextViewStatus() {
        return textViewStatus;
    }

    public void setTextViewStatus(ImageViewBase textViewStatus) {
        this.textViewStatus = textViewStatus;
    }

    /**
     * Shows the model's getPostedInfo text, set on every bind.
     */
    SmallTextView textViewBaseText;

    /**
     * An image view despite its name. It is VISIBLE only when getViewStatus is exactly 1,
     * otherwise INVISIBLE, so it keeps its layout space.
     */
    ImageViewBase textViewStatus;

    public RelativeLayout getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public void setCommentFromUserBase(RelativeLayout commentFromUserBase) {
        this.commentFromUserBase = commentFromUserBase;
    }

    /**
     * Container for the doctor's note. It is shown only when getDataNoteCommentFromDr is non-null
     * and non-empty.
     */
    RelativeLayout commentFromUserBase;
    public ImageView getImageViewArrow() {
        return imageViewArrow;
    }

    public void setImageViewArrow(ImageView imageViewArrow) {
        this.imageViewArrow = imageViewArrow;
    }

    /**
     * Bound in the constructor, but setTypeEightView leaves it unchanged.
     */
    ImageView imageViewArrow;

    /**
     * Every id looked up here must exist in the row layout with the cast type. A mismatched type
     * throws ClassCastException at once, and a missing id leaves a null field that
     * setTypeEightView would later dereference.
     */
    public WraperEight(View itemView) {
        super(itemView);
        setTextViewReadingTypeFive((SmallTextView) itemView.findViewById(R.id.textViewReadingTypeFive));
        setTextViewReadingFive((MediumTextView) itemView.findViewById(R.id.textViewReadingFive));

        setTextViewReadingTypeOne((SmallTextView) itemView.findViewById(R.id.textViewReadingTypeOne));
        setTextViewReadingOne((MediumTextView) itemView.findViewById(R.id.textViewReadingOne));


        setTextViewReadingTypeTwo((SmallTextView) itemView.findViewById(R.id.textViewReadingTypeTwo));
        setTextViewReadingTwo((MediumTextView) itemView.findViewById(R.id.textViewReadingTwo));


        setTextViewReadingTypeThree((SmallTextView) itemView.findViewById(R.id.textViewReadingTypeThree));
        setTextViewReadingThree((MediumTextView) itemView.findViewById(R.id.textViewReadingThree));


        setTextViewReadingTypeFour((SmallTextView) itemView.findViewById(R.id.textViewReadingTypeFour));
        setTextViewReadingFour((MediumTextView) itemView.findViewById(R.id.textViewReadingFour));


        setTextViewTime((SmallTextView) itemView.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) itemView.findViewById(R.id.textViewBaseText));
        setTextViewTitle((MediumTextViewSecondary) itemView.findViewById(R.id.textViewTitle));
        setTextViewStatus((ImageViewBase) itemView.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) itemView.findViewById(R.id.commentFromUserBase));
        setImageViewArrow((ImageView) itemView.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(itemView.findViewById(R.id.grayBaseLine));
        setAttachmentBase((RelativeLayout) itemView.findViewById(R.id.attachmentBase));

        setLinearLayoutOne((LinearLayout) itemView.findViewById(R.id.linearLayoutOne));
        setLinearLayoutTwo((LinearLayout) itemView.findViewById(R.id.linearLayoutTwo));
        setLinearLayoutThree((LinearLayout) itemView.findViewById(R.id.linearLayoutThree));
        setLinearLayoutFour((LinearLayout) itemView.findViewById(R.id.linearLayoutFour));
        setLinearLayoutFive((LinearLayout) itemView.findViewById(R.id.linearLayoutFive));
        setImageViewAlert((ImageView) itemView.findViewById(R.id.imageViewAlert));

        setTrackerTypeImage((ImageView) itemView.findViewById(R.id.trackerTypeImage));
        // Assigned directly rather than through a setter, because lblFields has only a getter. The
        // generic findViewById infers TextViewBase from the field type.
        lblFields=itemView.findViewById(R.id.lblFields);
        setTrackerNote((SmallTextView) itemView.findViewById(R.id.trackerNote));
    }

    public SmallTextView getTrackerNote() {
        return trackerNote;
    }

    public void setTrackerNote(SmallTextView trackerNote) {
        this.trackerNote = trackerNote;
    }

    /**
     * Shows the doctor's comment text. It is single-line in list screens and multi-line in the
     * history detail screen.
     */
    SmallTextView trackerNote;

    public ImageView getTrackerTypeImage() {
        return trackerTypeImage;
    }

    public void setTrackerTypeImage(ImageView trackerTypeImage) {
        this.trackerTypeImage = trackerTypeImage;
    }

    /**
     * Its image is replaced on every bind with the resource id from getTrackerTypeImageRes.
     */
    ImageView trackerTypeImage;

    public ImageView getImageViewAlert() {
        return imageViewAlert;
    }

    public void setImageViewAlert(ImageView imageViewAlert) {
        this.imageViewAlert = imageViewAlert;
    }

    /**
     * Visible only for readings flagged as breached. Tapping it opens the value-breached dialog.
     */
    ImageView imageViewAlert;

    public RelativeLayout getAttachmentBase() {
        return attachmentBase;
    }

    public void setAttachmentBase(RelativeLayout attachmentBase) {
        this.attachmentBase = attachmentBase;
    }

    /**
     * Tappable area that opens the first attachment. It is GONE when there are no attachments.
     */
    RelativeLayout attachmentBase;

    public View getGrayBaseLine() {
        return grayBaseLine;
    }

    public void setGrayBaseLine(View grayBaseLine) {
        this.grayBaseLine = grayBaseLine;
    }

    /**
     * Bound in the constructor, but setTypeEightView leaves it unchanged.
     */
    View grayBaseLine;

    /**
     * Fills the row from the model. Most views are reached through the wraperEight argument, but
     * the five reading layouts and attachmentBase come from this holder's own getters. When the
     * argument is this same object, one row is updated consistently.
     */
    public void setTypeEightView(WraperEight wraperEight, IndividualTrackerLogModel individualTrackerLogModel, BaseActivity baseActivity) {
        wraperEight.getTextViewTitle().setText(Utils.getTracker(baseActivity,individualTrackerLogModel.getTrackerName()));
        wraperEight.getTextViewReadingOne().setText(individualTrackerLogModel.getData());
        wraperEight.getTextViewReadingTwo().setText(individualTrackerLogModel.getDataTwo());
        wraperEight.getTextViewReadingThree().setText(individualTrackerLogModel.getDataThree());
        wraperEight.getTextViewReadingFour().setText(individualTrackerLogModel.getDataFour());
        wraperEight.getTextViewReadingFive().setText(individualTrackerLogModel.getDataFive());

        // GONE rather than INVISIBLE, so a row without a breach takes up no space for the icon.
        if (individualTrackerLogModel.isValueBreached()) {
            wraperEight.getImageViewAlert().setVisibility(View.VISIBLE);
        } else {
            wraperEight.getImageViewAlert().setVisibility(View.GONE);

        }
        // The listener is set on every bind, whatever the visibility. Because a view holds one
        // click listener, this replaces any listener left from a previous model, and a GONE icon
        // cannot be tapped.
        wraperEight.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showValueBreachedDialog(baseActivity);
            }
        });

        // Each reading row is hidden when its value is null or only whitespace. For example, "  "
        // trims to "" and gives GONE, while " 7 " stays VISIBLE. The null check comes first, so
        // trim is never called on null.
        if (individualTrackerLogModel.getData() == null || individualTrackerLogModel.getData().trim().isEmpty()){
            getLinearLayoutOne().setVisibility(View.GONE);
        } else {
            getLinearLayoutOne().setVisibility(View.VISIBLE);
        }

        if (individualTrackerLogModel.getDataTwo() == null || individualTrackerLogModel.getDataTwo().trim().isEmpty()){
            getLinearLayoutTwo().setVisibility(View.GONE);
        } else {
            getLinearLayoutTwo().setVisibility(View.VISIBLE);
        }

        if (individualTrackerLogModel.getDataThree() == null || individualTrackerLogModel.getDataThree().trim().isEmpty()){
            getLinearLayoutThree().setVisibility(View.GONE);
        } else {
            getLinearLayoutThree().setVisibility(View.VISIBLE);
        }

        if (individualTrackerLogModel.getDataFour() == null || individualTrackerLogModel.getDataFour().trim().isEmpty()){
            getLinearLayoutFour().setVisibility(View.GONE);
        } else {
            getLinearLayoutFour().setVisibility(View.VISIBLE);
        }

        if (individualTrackerLogModel.getDataFive() == null || individualTrackerLogModel.getDataFive().trim().isEmpty()){
            getLinearLayoutFive().setVisibility(View.GONE);
        } else {
            getLinearLayoutFive().setVisibility(View.VISIBLE);
        }
        // Sets a drawable resource id taken directly from the model, with no fallback.
        wraperEight.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());
        try {
            // Builds " label: value unit," for each non-empty field, then appends the recorded time and date
            SpannableString fieldsText = new SpannableString("");
            // getDataNine must be a JSON array of objects. Anything else throws JSONException,
            // which is logged, and lblFields is then left empty.
            JSONArray fieldsArray = new JSONArray(individualTrackerLogModel.getDataNine());
            // An empty array skips the loop entirely, leaving fieldsText with only the time suffix
            // appended below.
            for (int index = 0; index < fieldsArray.length(); index++) {
                // getJSONObject throws if any element is not an object. That abandons the whole
                // summary, including fields already built, and control goes to the catch block.
                JSONObject fieldJson = fieldsArray.getJSONObject(index);
                // optString gives "" when the key is absent, so a missing label or value becomes
                // an empty string and does not throw.
                String fieldLabel=fieldJson.optString("label");
                fieldLabel = Utils.getTracker(baseActivity,fieldLabel);
                String fieldValue=fieldJson.optString("value");
                fieldValue = Utils.getTracker(baseActivity,fieldValue);
                // The label is added only together with a non-blank value, so a field with value
                // "" or "  " adds nothing at all.
                if (!fieldValue.trim().isEmpty()){
                    // TextUtils.concat returns a CharSequence that keeps the spans of its parts.
                    // Wrapping it again keeps fieldsText a SpannableString for the next
                    // step.
                    fieldsText = new SpannableString(TextUtils.concat(fieldsText, Utils.colorSpanForText(baseActivity, " " + fieldLabel + ": ", "", R.color.app_label_color_secondary)));
                    // The same unit from getDataUnit follows every field's value, so each field in
                    // this row shares one unit.
                    fieldsText = new SpannableString(TextUtils.concat(fieldsText, Utils.colorSpanForText(baseActivity, fieldValue + " " + Utils.getTracker(baseActivity,individualTrackerLogModel.getDataUnit()), ",", R.color.app_label_color)));
                }
            }
            // Appended whether or not any fields were added. With no fields, the label shows only
            // " @ ", then time, timezone, ", " and date.
            fieldsText = new SpannableString(TextUtils.concat(fieldsText, Utils.colorSpanForText(baseActivity, "", " @ " + individualTrackerLogModel.getRecordedTimeTimezone()+" "+individualTrackerLogModel.getTimezone() + ", " + individualTrackerLogModel.getRecordedDateTimezone(), R.color.app_label_color_secondary)));
            wraperEight.getLblFields().setText(fieldsText);
        } catch (JSONException e) {
            e.printStackTrace();
            // Clears the text so that a reused row does not keep the previous model's summary
            // after a parse failure.
            wraperEight.getLblFields().setText("");
        }

        wraperEight.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(baseActivity));
        // Always empty, because the time is part of the lblFields text built above.
        wraperEight.getTextViewTime().setText("");
        // Any status other than 1, including 0 or negative values, hides the icon but keeps its
        // space.
        if (individualTrackerLogModel.getViewStatus() == 1) {
            wraperEight.getTextViewStatus().setVisibility(View.VISIBLE);

        } else {
            wraperEight.getTextViewStatus().setVisibility(View.INVISIBLE);
        }

        // A null list and an empty list both hide attachmentBase. Only a list with at least one
        // element shows it.
        if (individualTrackerLogModel.getAttachments() != null) {
            if (individualTrackerLogModel.getAttachments().size() > 0) {
                getAttachmentBase().setVisibility(View.VISIBLE);
                // The click reads getAttachments again when tapped and opens only element 0. Any
                // further attachments are not reachable from this row.
                getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.viewAttachment(individualTrackerLogModel.getAttachments().get(0), baseActivity);
                    }
                });
            } else {
                getAttachmentBase().setVisibility(View.GONE);
            }
        } else {
            getAttachmentBase().setVisibility(View.GONE);

        }
        // A null or zero-length comment takes the else branch, which clears the note text and
        // hides its container. Whitespace-only text counts as non-empty here, unlike the reading
        // checks above.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() != null && individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
            wraperEight.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperEight.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            // Outside TrackerDetailViewWithHistory the note is clipped to one line with a trailing
            // ellipsis. Inside that activity it wraps in full. Both branches set single-line mode
            // so a reused view gets the right mode.
            if (!(baseActivity instanceof TrackerDetailViewWithHistory)) {
                wraperEight.getTrackerNote().setSingleLine(true);
                wraperEight.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else {
                wraperEight.getTrackerNote().setSingleLine(false);
            }
        } else {
            wraperEight.getTrackerNote().setText("");
            wraperEight.getCommentFromUserBase().setVisibility(View.GONE);
        }
        // Called last, with the model's getTakenFrom value.
        setIndicator(individualTrackerLogModel.getTakenFrom());
    }

    /**
     * Holds the coloured summary built from getDataNine plus the recorded time. It is assigned
     * only in the constructor.
     */
    TextViewBase lblFields;
    public TextViewBase getLblFields() {
        return lblFields;
    }
    /**
     * Shows the tracker name after it passes through Utils.getTracker.
     */
    MediumTextViewSecondary textViewTitle;

    public MediumTextViewSecondary getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    /**
     * Label for the first reading. Like the other reading labels, it is bound but not written by
     * setTypeEightView.
     */
    SmallTextView textViewReadingTypeOne;

    public SmallTextView getTextViewReadingTypeOne() {
        return textViewReadingTypeOne;
    }

    public void setTextViewReadingTypeOne(SmallTextView textViewReadingTypeOne) {
        this.textViewReadingTypeOne = textViewReadingTypeOne;
    }

    public MediumTextView getTextViewReadingOne() {
        return textViewReadingOne;
    }

    public void setTextViewReadingOne(MediumTextView textViewReadingOne) {
        this.textViewReadingOne = textViewReadingOne;
    }

    /**
     * Receives getData. Its row, linearLayoutOne, is hidden when that value is blank.
     */
    MediumTextView textViewReadingOne;


    public SmallTextView getTextViewReadingTypeTwo() {
        return textViewReadingTypeTwo;
    }

    public void setTextViewReadingTypeTwo(SmallTextView textViewReadingTypeTwo) {
        this.textViewReadingTypeTwo = textViewReadingTypeTwo;
    }

    public MediumTextView getTextViewReadingTwo() {
        return textViewReadingTwo;
    }

    public void setTextViewReadingTwo(MediumTextView textViewReadingTwo) {
        this.textViewReadingTwo = textViewReadingTwo;
    }

    /**
     * Label for the second reading, left as the layout defines it.
     */
    SmallTextView textViewReadingTypeTwo;

    /**
     * Receives getDataTwo. Its visibility follows linearLayoutTwo.
     */
    MediumTextView textViewReadingTwo;


    public SmallTextView getTextViewReadingTypeThree() {
        return textViewReadingTypeThree;
    }

    public void setTextViewReadingTypeThree(SmallTextView textViewReadingTypeThree) {
        this.textViewReadingTypeThree = textViewReadingTypeThree;
    }

    public MediumTextView getTextViewReadingThree() {
        return textViewReadingThree;
    }

    public void setTextViewReadingThree(MediumTextView textViewReadingThree) {
        this.textViewReadingThree = textViewReadingThree;
    }

    /**
     * Label for the third reading, left as the layout defines it.
     */
    SmallTextView textViewReadingTypeThree;

    /**
     * Receives getDataThree. Its visibility follows linearLayoutThree.
     */
    MediumTextView textViewReadingThree;


    public SmallTextView getTextViewReadingTypeFour() {
        return textViewReadingTypeFour;
    }

    public void setTextViewReadingTypeFour(SmallTextView textViewReadingTypeFour) {
        this.textViewReadingTypeFour = textViewReadingTypeFour;
    }

    public MediumTextView getTextViewReadingFour() {
        return textViewReadingFour;
    }

    public void setTextViewReadingFour(MediumTextView textViewReadingFour) {
        this.textViewReadingFour = textViewReadingFour;
    }

    /**
     * Label for the fourth reading, left as the layout defines it.
     */
    SmallTextView textViewReadingTypeFour;

    /**
     * Receives getDataFour. Its visibility follows linearLayoutFour.
     */
    MediumTextView textViewReadingFour;

    /**
     * Each linear layout wraps one reading's label and value, so hiding it removes the whole
     * reading from the row.
     */
    public LinearLayout getLinearLayoutOne() {
        return linearLayoutOne;
    }

    public void setLinearLayoutOne(LinearLayout linearLayoutOne) {
        this.linearLayoutOne = linearLayoutOne;
    }

    /**
     * Switched between GONE and VISIBLE from getData on every bind.
     */
    LinearLayout linearLayoutOne;

    public LinearLayout getLinearLayoutTwo() {
        return linearLayoutTwo;
    }

    public void setLinearLayoutTwo(LinearLayout linearLayoutTwo) {
        this.linearLayoutTwo = linearLayoutTwo;
    }

    /**
     * Switched between GONE and VISIBLE from getDataTwo on every bind.
     */
    LinearLayout linearLayoutTwo;

    public LinearLayout getLinearLayoutThree() {
        return linearLayoutThree;
    }

    public void setLinearLayoutThree(LinearLayout linearLayoutThree) {
        this.linearLayoutThree = linearLayoutThree;
    }

    /**
     * Switched between GONE and VISIBLE from getDataThree on every bind.
     */
    LinearLayout linearLayoutThree;

    public LinearLayout getLinearLayoutFour() {
        return linearLayoutFour;
    }

    public void setLinearLayoutFour(LinearLayout linearLayoutFour) {
        this.linearLayoutFour = linearLayoutFour;
    }

    /**
     * Switched between GONE and VISIBLE from getDataFour on every bind.
     */
    LinearLayout linearLayoutFour;

    public LinearLayout getLinearLayoutFive() {
        return linearLayoutFive;
    }

    public void setLinearLayoutFive(LinearLayout linearLayoutFive) {
        this.linearLayoutFive = linearLayoutFive;
    }

    /**
     * Switched between GONE and VISIBLE from getDataFive on every bind.
     */
    LinearLayout linearLayoutFive;
}
