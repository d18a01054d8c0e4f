/*
 * Binds one tracker log entry, an IndividualTrackerLogModel with eight reading strings and a JSON
 * list, onto a row layout. The constructor looks up every child view once and reads a format
 * template from string resources. setTypeNineView then fills the title and readings, hides rows
 * whose reading is blank, and builds a coloured summary line. It also sets the alert, status,
 * attachment and note areas from the model. getFields turns the eight readings into the fallback
 * summary text, with labels looked up under the "Thyroid" key through
 * Utils.getItemForTrackerWithName.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.text.Html;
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
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View wrapper for one log row. It holds direct references to its child views so binding does not
 * search the view tree again. The constructor must run before setTypeNineView, since binding and
 * getFields read the fields it fills.
 */
public class WraperNine extends BaseTrackerWraper {




    public ImageViewBase getTextViewStatus() {
        return textViewStatus;
    }

    public void setTextViewStatus(ImageViewBase textViewStatus) {
        this.textViewStatus = textViewStatus;
    }

    /**
     * One container per reading slot, from one to eight. setTypeNineView sets each to GONE when
     * the matching model string is empty after trimming, and to VISIBLE otherwise, so every bind
     * resets all eight.
     */
    LinearLayout linearLayoutOne,linearLayoutTwo,linearLayoutThree,linearLayoutFour,linearLayoutFive,linearLayoutSix,linearLayoutSeven,linearLayoutEight;

    public LinearLayout getLinearLayoutOne() {
        return linearLayoutOne;
    }

    public void setLinearLayoutOne(LinearLayout linearLayoutOne) {
        this.linearLayoutOne = linearLayoutOne;
    }

    public LinearLayout getLinearLayoutTwo() {
        return linearLayoutTwo;
    }

    public void setLinearLayoutTwo(LinearLayout linearLayoutTwo) {
        this.linearLayoutTwo = linearLayoutTwo;
    }

    public LinearLayout getLinearLayoutThree() {
        return linearLayoutThree;
    }

    public void setLinearLayoutThree(LinearLayout linearLayoutThree) {
        this.linearLayoutThree = linearLayoutThree;
    }

    public LinearLayout getLinearLayoutFour() {
        return linearLayoutFour;
    }

    public void setLinearLayoutFour(LinearLayout linearLayoutFour) {
        this.linearLayoutFour = linearLayoutFour;
    }

    public LinearLayout getLinearLayoutFive() {
        return linearLayoutFive;
    }

    public void setLinearLayoutFive(LinearLayout linearLayoutFive) {
        this.linearLayoutFive = linearLayoutFive;
    }

    public LinearLayout getLinearLayoutSix() {
        return linearLayoutSix;
    }

    public void setLinearLayoutSix(LinearLayout linearLayoutSix) {
        this.linearLayoutSix = linearLayoutSix;
    }

    public LinearLayout getLinearLayoutSeven() {
        return linearLayoutSeven;
    }

    public void setLinearLayoutSeven(LinearLayout linearLayoutSeven) {
        this.linearLayoutSeven = linearLayoutSeven;
    }

    public LinearLayout getLinearLayoutEight() {
        return linearLayoutEight;
    }

    public void setLinearLayoutEight(LinearLayout linearLayoutEight) {
        this.linearLayoutEight = linearLayoutEight;
    }

    /**
     * Returns the summary label. setTypeNineView sets it twice: first to the HTML text from
     * getFields, then to the spannable built from getDataNine when that string parses as a JSON
     * array.
     */
    public TextViewBase getLblFields() {
        return lblFields;
    }

    TextViewBase lblFields;
    /**
     * Format string read from R.string.thyroid_tracker_log_fields_template in the constructor.
     * getFields passes it exactly two arguments, a label and a trimmed value, so the resource must
     * accept that many.
     */
    private String TEMPLATE;
    ImageView trackerTypeImage;

    public ImageView getTrackerTypeImage() {
        return trackerTypeImage;
    }

    public void setTrackerTypeImage(ImageView trackerTypeImage) {
        this.trackerTypeImage = trackerTypeImage;
    }


    /**
     * Each view is found by id and cast to the type its setter takes, so the layout must declare
     * matching widget types or the cast throws ClassCastException. An id that is absent from the
     * layout gives a null field, which fails later when setTypeNineView calls a method on it.
     */
    public WraperNine(View view) {
        super(view);

        setLinearLayoutEight((LinearLayout) view.findViewById(R.id.linearLayoutEight));
        setLinearLayoutSeven((LinearLayout) view.findViewById(R.id.linearLayoutSeven));
        setLinearLayoutSix((LinearLayout) view.findViewById(R.id.linearLayoutSix));
        setLinearLayoutFive((LinearLayout) view.findViewById(R.id.linearLayoutFive));
        setLinearLayoutFour((LinearLayout) view.findViewById(R.id.linearLayoutFour));
        setLinearLayoutThree((LinearLayout) view.findViewById(R.id.linearLayoutThree));
        setLinearLayoutTwo((LinearLayout) view.findViewById(R.id.linearLayoutTwo));
        setLinearLayoutOne((LinearLayout) view.findViewById(R.id.linearLayoutOne));
        setTextViewReadingTypeFive((SmallTextView) view.findViewById(R.id.textViewReadingTypeFive));
        setTextViewReadingFive((MediumTextView) view.findViewById(R.id.textViewReadingFive));
        setTextViewReadingTypeOne((SmallTextView) view.findViewById(R.id.textViewReadingTypeOne));
        setTextViewReadingOne((MediumTextView) view.findViewById(R.id.textViewReadingOne));
        setTextViewReadingTypeTwo((SmallTextView) view.findViewById(R.id.textViewReadingTypeTwo));
        setTextViewReadingTwo((MediumTextView) view.findViewById(R.id.textViewReadingTwo));
        setTextViewReadingTypeThree((SmallTextView) view.findViewById(R.id.textViewReadingTypeThree));
        setTextViewReadingThree((MediumTextView) view.findViewById(R.id.textViewReadingThree));
        setTextViewReadingTypeFour((SmallTextView) view.findViewById(R.id.textViewReadingTypeFour));
        setTextViewReadingFour((MediumTextView) view.findViewById(R.id.textViewReadingFour));
        setTextViewTime((SmallTextView) view.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) view.findViewById(R.id.textViewBaseText));
        setTextViewTitle((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle));

        setTextViewReadingTypeSix((SmallTextView) view.findViewById(R.id.textViewReadingTypeSix));
        setTextViewReadingSix((MediumTextView) view.findViewById(R.id.textViewReadingSix));
        setTextViewReadingTypeSeven((SmallTextView) view.findViewById(R.id.textViewReadingTypeSeven));
        setTextViewReadingSeven((MediumTextView) view.findViewById(R.id.textViewReadingSeven));
        setTextViewReadingTypeEight((SmallTextView) view.findViewById(R.id.textViewReadingTypeEight));
        setTextViewReadingEight((MediumTextView) view.findViewById(R.id.textViewReadingEight));
        setTextViewStatus((ImageViewBase) view.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout)view.findViewById(R.id.commentFromUserBase));
        setImageViewArrow((ImageView)view.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(view.findViewById(R.id.grayBaseLine));
        setAttachmentBase((RelativeLayout)view.findViewById(R.id.attachmentBase));
        lblFields = (TextViewBase) view.findViewById(R.id.lblFields);
        // Read once per wrapper rather than on every bind, so getFields only formats and does not
        // touch resources.
        TEMPLATE = view.getContext().getString(R.string.thyroid_tracker_log_fields_template);
        setImageViewAlert((ImageView)view.findViewById(R.id.imageViewAlert));
        setTrackerTypeImage((ImageView)view.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView) view.findViewById(R.id.trackerNote));
    }

    public SmallTextView getTrackerNote() {
        return trackerNote;
    }

    public void setTrackerNote(SmallTextView trackerNote) {
        this.trackerNote = trackerNote;
    }

    SmallTextView trackerNote;

    public ImageView getImageViewAlert() {
        return imageViewAlert;
    }

    public void setImageViewAlert(ImageView imageViewAlert) {
        this.imageViewAlert = imageViewAlert;
    }

    ImageView imageViewAlert;

    public RelativeLayout getAttachmentBase() {
        return attachmentBase;
    }

    public void setAttachmentBase(RelativeLayout attachmentBase) {
        this.attachmentBase = attachmentBase;
    }

    RelativeLayout attachmentBase;

    public View getGrayBaseLine() {
        return grayBaseLine;
    }

    public void setGrayBaseLine(View grayBaseLine) {
        this.grayBaseLine = grayBaseLine;
    }

    View grayBaseLine;

    public ImageView getImageViewArrow() {
        return imageViewArrow;
    }

    public void setImageViewArrow(ImageView imageViewArrow) {
        this.imageViewArrow = imageViewArrow;
    }

    ImageView imageViewArrow;

    public RelativeLayout getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public void setCommentFromUserBase(RelativeLayout commentFromUserBase) {
        this.commentFromUserBase = commentFromUserBase;
    }

    RelativeLayout commentFromUserBase;

    /**
     * Fills the row from the model. The row containers, attachment base and indicator are reached
     * through this wrapper's own fields, while the other views go through itemView. So itemView is
     * expected to be this same instance, or the two sets of updates land on different rows. Every
     * getData through getDataEight result must be non-null, because each is trimmed below; a null
     * one throws NullPointerException. activity serves string lookups and dialogs, and decides how
     * the note is laid out.
     */
    public void setTypeNineView(WraperNine itemView, final IndividualTrackerLogModel individualTrackerLogModelForView, final BaseActivity activity) {
        Log.v("LOG","05JUl2017 setTypeNineView");
        // The stored tracker name is passed through Utils.getTracker with the activity before
        // display, rather than shown as stored.
        itemView.getTextViewTitle().setText(Utils.getTracker(activity,individualTrackerLogModelForView.getTrackerName()));
        // The raw, untrimmed strings are shown. Only the visibility checks and getFields trim
        // them.
        itemView.getTextViewReadingOne().setText(individualTrackerLogModelForView.getData());
        itemView.getTextViewReadingTwo().setText(individualTrackerLogModelForView.getDataTwo());
        itemView.getTextViewReadingThree().setText(individualTrackerLogModelForView.getDataThree());
        itemView.getTextViewReadingFour().setText(individualTrackerLogModelForView.getDataFour());
        itemView.getTextViewReadingFive().setText(individualTrackerLogModelForView.getDataFive());
        itemView.getTextViewReadingSix().setText(individualTrackerLogModelForView.getDataSix());
        itemView.getTextViewReadingSeven().setText(individualTrackerLogModelForView.getDataSeven());
        itemView.getTextViewReadingEight().setText(individualTrackerLogModelForView.getDataEight());
        // Alert icon shows only for a breached value. Both branches set visibility, so a rebind
        // with a non-breached model hides an icon left by an earlier one.
        if(individualTrackerLogModelForView.isValueBreached()) {
            itemView.getImageViewAlert().setVisibility(View.VISIBLE);

        } else {
            itemView.getImageViewAlert().setVisibility(View.GONE);

        }

        // The listener is attached on every bind, even when the icon is GONE, where it cannot be
        // tapped. Each bind replaces the previous listener.
        itemView.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showValueBreachedDialog(activity);
            }
        });
        // A value of only spaces counts as empty. For example "  " trims to length 0 and hides row
        // one, while " 4.2 " keeps it visible.
        if (individualTrackerLogModelForView.getData().trim().length() == 0) {
            getLinearLayoutOne().setVisibility(View.GONE);
        } else {
            getLinearLayoutOne().setVisibility(View.VISIBLE);
        }

        if (individualTrackerLogModelForView.getDataTwo().trim().length() == 0) {
            getLinearLayoutTwo().setVisibility(View.GONE);
        } else {
            getLinearLayoutTwo().setVisibility(View.VISIBLE);
        }

        if (individualTrackerLogModelForView.getDataThree().trim().length() == 0) {
            getLinearLayoutThree().setVisibility(View.GONE);
        } else {
            getLinearLayoutThree().setVisibility(View.VISIBLE);
        }

        if (individualTrackerLogModelForView.getDataFour().trim().length() == 0) {
            getLinearLayoutFour().setVisibility(View.GONE);
        } else {
            getLinearLayoutFour().setVisibility(View.VISIBLE);
        }

        if (individualTrackerLogModelForView.getDataFive().trim().length() == 0) {
            getLinearLayoutFive().setVisibility(View.GONE);
        } else {
            getLinearLayoutFive().setVisibility(View.VISIBLE);
        }

        if (individualTrackerLogModelForView.getDataSix().trim().length() == 0) {
            getLinearLayoutSix().setVisibility(View.GONE);
        } else {
            getLinearLayoutSix().setVisibility(View.VISIBLE);
        }

        if (individualTrackerLogModelForView.getDataSeven().trim().length() == 0) {
            getLinearLayoutSeven().setVisibility(View.GONE);
        } else {
            getLinearLayoutSeven().setVisibility(View.VISIBLE);
        }

        if (individualTrackerLogModelForView.getDataEight().trim().length() == 0) {
            getLinearLayoutEight().setVisibility(View.GONE);
        } else {
            getLinearLayoutEight().setVisibility(View.VISIBLE);
        }
        // getTrackerTypeImageRes is passed straight to setImageResource, so it must be a drawable
        // resource id.
        itemView.getTrackerTypeImage().setImageResource(individualTrackerLogModelForView.getTrackerTypeImageRes());
        String fieldsData;
        // Plain summary: the getFields text, then " @ ", the recorded time, a space, the timezone,
        // ", " and the recorded date. For example, with fields F, time "10:30" and zone "UTC", the
        // text starts "F @ 10:30 UTC, " and ends with the date string.
        fieldsData = getFields(individualTrackerLogModelForView) + " @ "+individualTrackerLogModelForView.getRecordedTimeTimezone()+" " + individualTrackerLogModelForView.getTimezone()
                + ", "+individualTrackerLogModelForView.getRecordedDateTimezone();



        // Html.fromHtml interprets any markup in the template output. This text stays on screen
        // only if the JSON parsing below fails before the spannable is set.
        itemView.getLblFields().setText(Html.fromHtml(fieldsData));


        // Starts empty and grows one segment at a time. TextUtils.concat keeps the spans of its
        // parts, and each result is wrapped in a new SpannableString so the next concat can take
        // it.
        SpannableString spannableString = new SpannableString("");
        String labelForTracker;
        String value;
        try {
            // getDataNine must be a JSON array of objects. Each object supplies "label" and
            // "value", and optString returns an empty string for a missing key.
            JSONArray jsonArray = new JSONArray(individualTrackerLogModelForView.getDataNine());
            for (int i=0;i<jsonArray.length();i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                labelForTracker = Utils.getTracker(activity,jsonObject.optString("label"));
                // The raw value goes through Utils.stringFromLocale with the activity before the
                // blank check below.
                value = Utils.stringFromLocale(activity, jsonObject.optString("value"));
                // Entries with a blank value are skipped, but the unit is still looked up by array
                // index i, not by how many entries have been shown. For an array of three with an
                // empty middle value, entries 0 and 2 are shown, with the units for indexes 0 and
                // 2.
                if(!value.trim().isEmpty()) {
                    // Label segment: a leading space, the label looked up through
                    // Utils.getTracker, and ": ", in the secondary label colour.
                    spannableString = new SpannableString(
                            TextUtils.concat(spannableString, Utils.colorSpanForText(activity, " " + labelForTracker + ": ", "", R.color.app_label_color_secondary)));
                    // Value segment: the value, a space and the unit for position i, in the
                    // primary label colour, with "," passed as the extra text argument of
                    // colorSpanForText.
                    spannableString = new SpannableString(
                            TextUtils.concat(spannableString, Utils.colorSpanForText(activity, value + " " + Utils.getTracker(activity,Utils.getItemForTrackerWithName("Thyroid",i, "unit")), ",", R.color.app_label_color)));
                }
            }
            // Adds the same time, timezone and date suffix as the plain text, in the secondary
            // colour. It is appended even when every entry was skipped, so an array with no values
            // still yields the time part.
            spannableString = new SpannableString(
                    TextUtils.concat(spannableString, Utils.colorSpanForText(activity, "", " @ "+individualTrackerLogModelForView.getRecordedTimeTimezone()+" " + individualTrackerLogModelForView.getTimezone() + ", "+individualTrackerLogModelForView.getRecordedDateTimezone(), R.color.app_label_color_secondary)));
            // Replaces the HTML text set above. It is reached only when the whole array parsed
            // without exception.
            itemView.getLblFields().setText(spannableString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getPostedInfo is given the activity and its result fills the base text line.
        itemView.getTextViewBaseText().setText(individualTrackerLogModelForView.getPostedInfo(activity));
        // Time text is cleared on every bind, since the recorded time already appears in the
        // summary label.
        itemView.getTextViewTime().setText("");
        // Status image shows only when getViewStatus is exactly 1. Any other value makes it
        // INVISIBLE, which keeps its space in the layout, unlike GONE.
        if (individualTrackerLogModelForView.getViewStatus() == 1) {
            itemView.getTextViewStatus().setVisibility(View.VISIBLE);
        } else {
            itemView.getTextViewStatus().setVisibility(View.INVISIBLE);
        }
        // A null list and an empty list both hide the attachment area. Only a list with at least
        // one item shows it.
        if(individualTrackerLogModelForView.getAttachments()!=null) {
            if (individualTrackerLogModelForView.getAttachments().size() > 0) {
                getAttachmentBase().setVisibility(View.VISIBLE);
                // Opens only the first attachment. The list is read again when tapped, through the
                // final model reference captured by the listener.
                getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.viewAttachment(individualTrackerLogModelForView.getAttachments().get(0), activity);
                    }
                });
            } else {
                getAttachmentBase().setVisibility(View.GONE);

            }
        } else {
            getAttachmentBase().setVisibility(View.GONE);
        }
        // A null or zero-length doctor comment hides the note area. Any other text, even spaces,
        // shows it.
        if (individualTrackerLogModelForView.getDataNoteCommentFromDr() != null && individualTrackerLogModelForView.getDataNoteCommentFromDr().length() != 0) {
            itemView.getCommentFromUserBase().setVisibility(View.VISIBLE);
            itemView.getTrackerNote().setText((individualTrackerLogModelForView.getDataNoteCommentFromDr()));
            // Outside TrackerDetailViewWithHistory the note is cut to one line with an ellipsis at
            // the end. In that activity it may span several lines.
            if(!(activity instanceof TrackerDetailViewWithHistory)) {
                itemView.getTrackerNote().setSingleLine(true);
                itemView.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else {
                itemView.getTrackerNote().setSingleLine(false);
            }
        } else {
            // Clearing the text as well as hiding the area means a later bind of this wrapper
            // never shows an earlier model's note.
            itemView.getTrackerNote().setText("");
            itemView.getCommentFromUserBase().setVisibility(View.GONE);
        }
        // getTakenFrom is handed to setIndicator, so the indicator is refreshed on every bind.
        setIndicator(individualTrackerLogModelForView.getTakenFrom());
    }

    /**
     * Builds the plain summary. For each non-blank reading, in fixed order one to eight, it
     * appends TEMPLATE formatted with a label and the trimmed value. Once anything has been
     * appended, ", " is prefixed to the label inside the first argument, so it sits wherever the
     * template places the label. For data "2.1", an empty dataTwo and dataThree "1.2", the result
     * is format(TEMPLATE, TSH label, "2.1") followed by format(TEMPLATE, ", " plus FreeT4 label,
     * "1.2"). If all eight are blank it returns an empty string.
     */
    private String getFields(IndividualTrackerLogModel individualTrackerLogModel) {
        String fields = "";
        // Readings one to six use the item's "label" entry. Readings seven and eight use its
        // "shortForm" entry.
        if(!individualTrackerLogModel.getData().trim().isEmpty()) {
            fields = fields + String.format(TEMPLATE, Utils.getItemForTrackerWithName("Thyroid", "TSH", "label"), individualTrackerLogModel.getData().trim());
        }

        if (!individualTrackerLogModel.getDataTwo().trim().isEmpty()) {
            fields = fields + String.format(TEMPLATE,
                    (fields.trim().isEmpty() ? "" : ", ")+Utils.getItemForTrackerWithName("Thyroid", "TotalT4", "label"), individualTrackerLogModel.getDataTwo().trim());
        }

        if (!individualTrackerLogModel.getDataThree().trim().isEmpty()) {
            fields = fields + String.format(TEMPLATE,
                    (fields.trim().isEmpty() ? "" : ", ")+Utils.getItemForTrackerWithName("Thyroid", "FreeT4", "label"),individualTrackerLogModel.getDataThree().trim());
        }

        if (!individualTrackerLogModel.getDataFour().trim().isEmpty()) {
            fields = fields + String.format(TEMPLATE,
                    (fields.trim().isEmpty() ? "" : ", ")+Utils.getItemForTrackerWithName("Thyroid", "TotalT3", "label"),individualTrackerLogModel.getDataFour().trim());
        }

        if (!individualTrackerLogModel.getDataFive().trim().isEmpty()) {
            fields = fields + String.format(TEMPLATE,
                    (fields.trim().isEmpty() ? "" : ", ")+Utils.getItemForTrackerWithName("Thyroid", "FreeT3", "label"),individualTrackerLogModel.getDataFive().trim());
        }

        if (!individualTrackerLogModel.getDataSix().trim().isEmpty()) {
            fields = fields + String.format(TEMPLATE,
                    (fields.trim().isEmpty() ? "" : ", ")+Utils.getItemForTrackerWithName("Thyroid", "Thyroglobulin", "label"),individualTrackerLogModel.getDataSix().trim());
        }

        if (!individualTrackerLogModel.getDataSeven().trim().isEmpty()) {
            // Uses the "shortForm" entry of AntiThyroglobulinantibody rather than "label", as does
            // reading eight below.
            fields = fields + String.format(TEMPLATE,
                    (fields.trim().isEmpty() ? "" : ", ")+Utils.getItemForTrackerWithName("Thyroid", "AntiThyroglobulinantibody", "shortForm"),individualTrackerLogModel.getDataSeven().trim());
        }

        if (!individualTrackerLogModel.getDataEight().trim().isEmpty()) {
            fields = fields + String.format(TEMPLATE,
                    (fields.trim().isEmpty() ? "" : ", ")+Utils.getItemForTrackerWithName("Thyroid", "ThyroidPeroxidaseAntibodies", "shortForm"),individualTrackerLogModel.getDataEight().trim());
        }
        // The separator test uses fields.trim(), so text made only of whitespace counts as nothing
        // appended and gets no ", " prefix.
        return  fields;
    }

    /**
     * base for textViewReadingTypeSix
     */

    SmallTextView textViewReadingTypeSix;



    public SmallTextView getTextViewReadingTypeSix() {
        return textViewReadingTypeSix;
    }

    public void setTextViewReadingTypeSix(SmallTextView textViewReadingTypeSix) {
        this.textViewReadingTypeSix = textViewReadingTypeSix;
    }

    /**
     * base for textViewReadingSix
     */

    MediumTextView textViewReadingSix;



    /**
     * Receives getDataSix in setTypeNineView. Its row is linearLayoutSix, hidden when that string
     * is blank.
     */
    public MediumTextView getTextViewReadingSix() {
        return textViewReadingSix;
    }

    public void setTextViewReadingSix(MediumTextView textViewReadingSix) {
        this.textViewReadingSix = textViewReadingSix;
    }

    /**
     * base for textViewReadingTypeSeven
     */

    SmallTextView textViewReadingTypeSeven;



    public SmallTextView getTextViewReadingTypeSeven() {
        return textViewReadingTypeSeven;
    }

    public void setTextViewReadingTypeSeven(SmallTextView textViewReadingTypeSeven) {
        this.textViewReadingTypeSeven = textViewReadingTypeSeven;
    }

    /**
     * base for textViewReadingSeven
     */

    MediumTextView textViewReadingSeven;



    /**
     * Receives getDataSeven. Its row is linearLayoutSeven, hidden by the same blank test.
     */
    public MediumTextView getTextViewReadingSeven() {
        return textViewReadingSeven;
    }

    public void setTextViewReadingSeven(MediumTextView textViewReadingSeven) {
        this.textViewReadingSeven = textViewReadingSeven;
    }

    /**
     * base for textViewReadingTypeEight
     */

    SmallTextView textViewReadingTypeEight;



    public SmallTextView getTextViewReadingTypeEight() {
        return textViewReadingTypeEight;
    }

    public void setTextViewReadingTypeEight(SmallTextView textViewReadingTypeEight) {
        this.textViewReadingTypeEight = textViewReadingTypeEight;
    }

    /**
     * base for textViewReadingEight
     */
    MediumTextView textViewReadingEight;



    /**
     * Receives getDataEight. Its row is linearLayoutEight, hidden by the same blank test.
     */
    public MediumTextView getTextViewReadingEight() {
        return textViewReadingEight;
    }

    public void setTextViewReadingEight(MediumTextView textViewReadingEight) {
        this.textViewReadingEight = textViewReadingEight;
    }


    /**
     * base for   textViewReadingFive...
     */
    MediumTextView textViewReadingFive;



    /**
     * Receives getDataFive. Its row is linearLayoutFive, hidden by the same blank test.
     */
    public MediumTextView getTextViewReadingFive() {
        return textViewReadingFive;
    }

    public void setTextViewReadingFive(MediumTextView textViewReadingFive) {
        this.textViewReadingFive = textViewReadingFive;
    }

    /**
     * base for   textViewReadingTypeFive...
     */
    SmallTextView textViewReadingTypeFive;



    public SmallTextView getTextViewReadingTypeFive() {
        return textViewReadingTypeFive;
    }

    public void setTextViewReadingTypeFive(SmallTextView textViewReadingTypeFive) {
        this.textViewReadingTypeFive = textViewReadingTypeFive;
    }

    /**
     * Base for TextViewTime...
     */SmallTextView textViewTime;


    /**
     * setTypeNineView always sets this view to an empty string.
     */
    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(SmallTextView textViewTime) {
        this.textViewTime = textViewTime;
    }


    /**
     * Base for TextViewBaseText...
     * */
    SmallTextView textViewBaseText;

    /**
     * Shows the string returned by getPostedInfo for the bound activity.
     */
    public SmallTextView getTextViewBaseText() {
        return textViewBaseText;
    }

    public void setTextViewBaseText(SmallTextView textViewBaseText) {
        this.textViewBaseText = textViewBaseText;
    }


    /**
     * Base for textViewTitle...
     */
    MediumTextViewSecondary textViewTitle;

    /**
     * Shows the tracker name after lookup through Utils.getTracker.
     */
    public MediumTextViewSecondary getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    /**
     * Base for textViewReadingTypeOne...
     */

    SmallTextView textViewReadingTypeOne;



    public SmallTextView getTextViewReadingTypeOne() {
        return textViewReadingTypeOne;
    }

    public void setTextViewReadingTypeOne(SmallTextView textViewReadingTypeOne) {
        this.textViewReadingTypeOne = textViewReadingTypeOne;
    }

    /**
     * Base for textViewReadingOne...
     */
    MediumTextView textViewReadingOne;



    /**
     * Receives getData, the first reading. Its row is linearLayoutOne, which getFields labels with
     * the TSH item.
     */
    public MediumTextView getTextViewReadingOne() {
        return textViewReadingOne;
    }

    public void setTextViewReadingOne(MediumTextView textViewReadingOne) {
        this.textViewReadingOne = textViewReadingOne;
    }

    /**
     * Base for textViewReadingTypeTwo...
     */

    SmallTextView textViewReadingTypeTwo;



    public SmallTextView getTextViewReadingTypeTwo() {
        return textViewReadingTypeTwo;
    }

    public void setTextViewReadingTypeTwo(SmallTextView textViewReadingTypeTwo) {
        this.textViewReadingTypeTwo = textViewReadingTypeTwo;
    }

    /**
     * Base for textViewReadingTwo...
     */
    MediumTextView textViewReadingTwo;



    /**
     * Receives getDataTwo. Its row is linearLayoutTwo, hidden when that string is blank.
     */
    public MediumTextView getTextViewReadingTwo() {
        return textViewReadingTwo;
    }

    public void setTextViewReadingTwo(MediumTextView textViewReadingTwo) {
        this.textViewReadingTwo = textViewReadingTwo;
    }

    /**
     * Base for textViewReadingTypeThree...
     */
    SmallTextView textViewReadingTypeThree;



    public SmallTextView getTextViewReadingTypeThree() {
        return textViewReadingTypeThree;
    }

    public void setTextViewReadingTypeThree(SmallTextView textViewReadingTypeThree) {
        this.textViewReadingTypeThree = textViewReadingTypeThree;
    }

    /**
     * Base for textViewReadingThree...
     */
    MediumTextView textViewReadingThree;



    /**
     * Receives getDataThree. Its row is linearLayoutThree, hidden when that string is blank.
     */
    public MediumTextView getTextViewReadingThree() {
        return textViewReadingThree;
    }

    public void setTextViewReadingThree(MediumTextView textViewReadingThree) {
        this.textViewReadingThree = textViewReadingThree;
    }

    /**
     * Base for textViewReadingTypeFour...
     */
    SmallTextView textViewReadingTypeFour;



    public SmallTextView getTextViewReadingTypeFour() {
        return textViewReadingTypeFour;
    }

    public void setTextViewReadingTypeFour(SmallTextView textViewReadingTypeFour) {
        this.textViewReadingTypeFour = textViewReadingTypeFour;
    }

    /**
     * Base for textViewReadingFour...
     */
    MediumTextView textViewReadingFour;



    /**
     * Receives getDataFour. Its row is linearLayoutFour, hidden when that string is blank.
     */
    public MediumTextView getTextViewReadingFour() {
        return textViewReadingFour;
    }

    public void setTextViewReadingFour(MediumTextView textViewReadingFour) {
        this.textViewReadingFour = textViewReadingFour;
    }

    /**
     * Base for textViewStatus...
     */
    ImageViewBase textViewStatus;
}
