/*
 * A list-row view holder for one tracker log entry. The constructor looks up every child view of
 * the inflated row once and stores each through its setter, and setTypeSevenView later reads them
 * back through the getters to fill the row from an IndividualTrackerLogModel. The constructor must
 * therefore run before any binding. Binding shows up to four reading rows, builds a colored
 * label/value summary with a time suffix from a JSON array, and toggles the alert, status,
 * attachment and note views. Each visibility is set in both branches of its check, so a reused
 * holder does not keep the previous entry's visibility.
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
 * Adds the views of this row layout to those held by BaseTrackerWraper, whose setIndicator is
 * called at the end of binding.
 */
public class WraperSeven extends BaseTrackerWraper{

    /**
     * View references are filled only by the constructor; findViewById returns null for an id
     * absent from the inflated layout.
     */
    RelativeLayout attachmentBase, commentFromUserBase;
    View grayBaseLine;
    SmallTextView textViewTime, textViewBaseText;
    MediumTextViewSecondary textViewTitle;
    SmallTextView textViewReadingTypeOne;
    MediumTextView textViewReadingOne;
    SmallTextView textViewReadingTypeTwo;
    MediumTextView textViewReadingTwo;
    SmallTextView textViewReadingTypeThree;
    MediumTextView textViewReadingThree;
    SmallTextView textViewReadingTypeFour;
    MediumTextView textViewReadingFour;
    ImageViewBase textViewStatus;
    ImageView imageViewArrow, imageViewAlert;
    LinearLayout linearLayoutOne, linearLayoutTwo, linearLayoutThree, linearLayoutFour;
    ImageView trackerTypeImage;
    SmallTextView trackerNote;
    TextViewBase lblFields;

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
     * Each cast must match the view class declared in the layout for that id, or the constructor
     * throws a ClassCastException.
     */
    public WraperSeven(View view){
        super(view);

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

        setTextViewStatus((ImageViewBase) view.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) view.findViewById(R.id.commentFromUserBase));

        setImageViewArrow((ImageView) view.findViewById(R.id.imageViewArrow));

        setGrayBaseLine(view.findViewById(R.id.grayBaseLine));
        setAttachmentBase((RelativeLayout) view.findViewById(R.id.attachmentBase));

        setImageViewAlert((ImageView) view.findViewById(R.id.imageViewAlert));
        setLinearLayoutOne((LinearLayout) view.findViewById(R.id.linearLayoutOne));
        setLinearLayoutTwo((LinearLayout) view.findViewById(R.id.linearLayoutTwo));
        setLinearLayoutThree((LinearLayout) view.findViewById(R.id.linearLayoutThree));
        setLinearLayoutFour((LinearLayout) view.findViewById(R.id.linearLayoutFour));

        setTrackerTypeImage((ImageView) view.findViewById(R.id.trackerTypeImage));

        setTrackerNote((SmallTextView) view.findViewById(R.id.trackerNote));
        // lblFields has a getter but no setter, so it is assigned directly here.
        lblFields = (TextViewBase) view.findViewById(R.id.lblFields);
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

    public TextViewBase getLblFields() {
        return lblFields;
    }

    /**
     * Visibility of the four reading rows and the attachment base is set on this holder, while
     * texts, the image, alert, status and note go through the wraperSeven argument. The steps run
     * top to bottom with no early return, so every view is reset even when a field is empty.
     */
    public void setTypeSevenView(final WraperSeven wraperSeven, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {

        // The title is the tracker name passed through Utils.getTracker with the activity.
        wraperSeven.getTextViewTitle().setText(Utils.getTracker(activity, individualTrackerLogModel.getTrackerName()));
        // Blank is judged after trim(), so "   " hides the first row while "120" shows it.
        if (individualTrackerLogModel.getData().trim().isEmpty()){
            getLinearLayoutOne().setVisibility(View.GONE);
            // The text is cleared as well as hidden so a reused row does not keep the previous
            // entry's reading.
            wraperSeven.getTextViewReadingOne().setText("");
        }else{
            getLinearLayoutOne().setVisibility(View.VISIBLE);
            wraperSeven.getTextViewReadingOne().setText(individualTrackerLogModel.getData());
        }

        // Same rule as the first row, applied to getDataTwo.
        if (individualTrackerLogModel.getDataTwo().trim().isEmpty()){
            getLinearLayoutTwo().setVisibility(View.GONE);
            wraperSeven.getTextViewReadingTwo().setText("");
        }else{
            getLinearLayoutTwo().setVisibility(View.VISIBLE);
            wraperSeven.getTextViewReadingTwo().setText(individualTrackerLogModel.getDataTwo());
        }

        // Same rule as the first row, applied to getDataThree.
        if (individualTrackerLogModel.getDataThree().trim().isEmpty()){
            getLinearLayoutThree().setVisibility(View.GONE);
            wraperSeven.getTextViewReadingThree().setText("");
        }else{
            getLinearLayoutThree().setVisibility(View.VISIBLE);
            wraperSeven.getTextViewReadingThree().setText(individualTrackerLogModel.getDataThree());
        }

        // Same rule as the first row, applied to getDataFour.
        if (individualTrackerLogModel.getDataFour().trim().isEmpty()){
            getLinearLayoutFour().setVisibility(View.GONE);
            wraperSeven.getTextViewReadingFour().setText("");
        }else{
            getLinearLayoutFour().setVisibility(View.VISIBLE);
            wraperSeven.getTextViewReadingFour().setText(individualTrackerLogModel.getDataFour());
        }
        // The icon comes from a resource id supplied by the model.
        wraperSeven.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());

        // The JSON parse covers only lblFields. On a JSONException the stack trace is printed,
        // lblFields is cleared, and the rest of the row is still bound.
        try {
            SpannableString spannableString = new SpannableString("");
            // getDataNine must hold a JSON array of objects; text that is not an array, or an
            // element that is not an object, raises JSONException and lands in the catch below.
            JSONArray jsonArray = new JSONArray(individualTrackerLogModel.getDataNine());
            String allValues = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString yields an empty string for a missing key, so an entry without "value"
                // is skipped rather than failing.
                String label = Utils.getTracker(activity, jsonObject.optString("label"));
                String value = Utils.stringFromLocale(activity, jsonObject.optString("value"));
                // Entries with a blank value add nothing, but the index i still advances, so units
                // are looked up by array position, not by count of entries shown. For
                // [{"label":"A","value":""},{"label":"B","value":"5"}] only B is shown, using the
                // unit for index 1.
                if (!value.trim().isEmpty()) {
                    allValues = allValues + label + ": " + value + " " +
                            Utils.getItemForTrackerWithName("Thyroid",  i, "unit") + ", ";

                    // The label, wrapped in spaces and a colon, is appended in
                    // app_label_color_secondary to the summary built so far.
                    SpannableString withLabel = new SpannableString(TextUtils.concat(spannableString, Utils.colorSpanForText(activity, " " + label + ": ", "", R.color.app_label_color_secondary)));
                    // The value, followed by the unit found with Utils.getItemForTrackerWithName
                    // for "Creatinine" at index i and passed through getTracker, is appended in
                    // app_label_color, with "," as the third argument.
                    spannableString = new SpannableString(TextUtils.concat(withLabel, Utils.colorSpanForText(activity, value + " " + Utils.getTracker(activity, Utils.getItemForTrackerWithName("Creatinine", i, "unit")), ",", R.color.app_label_color)));
                }
            }


            // The " @ time timezone, date" suffix is always appended in app_label_color_secondary;
            // an empty array leaves only this suffix in lblFields.
            SpannableString fieldsWithTime = new SpannableString(TextUtils.concat(spannableString,Utils.colorSpanForText(activity, "", " @ " + individualTrackerLogModel.getRecordedTimeTimezone() +
                    " " + individualTrackerLogModel.getTimezone() + ", " + individualTrackerLogModel.getRecordedDateTimezone(), R.color.app_label_color_secondary)));

            wraperSeven.getLblFields().setText(fieldsWithTime);
        }catch (JSONException e){
            // Only lblFields is affected; binding continues with the posted info below.
            e.printStackTrace();
            wraperSeven.getLblFields().setText("");
        }

        // The posted info is built by the model from the activity, and the time view is always
        // emptied for this row type.
        wraperSeven.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(activity));
        wraperSeven.getTextViewTime().setText("");

        // The alert icon appears only when the model reports a breached value.
        if (individualTrackerLogModel.isValueBreached()){
            wraperSeven.getImageViewAlert().setVisibility(View.VISIBLE);
        }else {
            wraperSeven.getImageViewAlert().setVisibility(View.GONE);
        }
        // The listener is attached whether or not the icon is shown; a GONE view receives no
        // clicks.
        wraperSeven.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showValueBreachedDialog(activity);
            }
        });
        // Only a viewStatus of 1 shows the status image; any other value makes it INVISIBLE, which
        // keeps its space in the layout, unlike GONE.
        if (individualTrackerLogModel.getViewStatus() == 1){
            wraperSeven.getTextViewStatus().setVisibility(View.VISIBLE);
        }else {
            wraperSeven.getTextViewStatus().setVisibility(View.INVISIBLE);
        }
        // A null list and an empty list both hide the attachment area.
        if (individualTrackerLogModel.getAttachments() != null){
            if (individualTrackerLogModel.getAttachments().size() > 0){
                getAttachmentBase().setVisibility(View.VISIBLE);
                // The click handler reads getAttachments() when tapped and opens only the first
                // attachment, whatever the list size.
                getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.viewAttachment(individualTrackerLogModel.getAttachments().get(0), activity);
                    }
                });
            } else {
                getAttachmentBase().setVisibility(View.GONE);
            }
        } else {
            getAttachmentBase().setVisibility(View.GONE);
        }

        // Unlike the readings, the note is not trimmed, so a note of only spaces still shows the
        // comment area.
        if(individualTrackerLogModel.getDataNoteCommentFromDr() != null &&
                individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
            wraperSeven.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperSeven.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            // Inside TrackerDetailViewWithHistory the note wraps over several lines; on any other
            // activity it is cut to one line with an ellipsis at the end.
            if (!(activity instanceof TrackerDetailViewWithHistory)){
                wraperSeven.getTrackerNote().setSingleLine(true);
                wraperSeven.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            }else {
                wraperSeven.getTrackerNote().setSingleLine(false);
            }
        }
        else {
            // The note text is cleared as well as hidden so a reused row does not show an earlier
            // note.
            wraperSeven.getTrackerNote().setText("");
            wraperSeven.getCommentFromUserBase().setVisibility(View.GONE);
        }
        // The entry's source from getTakenFrom is handed to the base class's setIndicator.
        setIndicator(individualTrackerLogModel.getTakenFrom());
    }

    /**
     * The title view is set by the constructor and filled by setTypeSevenView with the translated
     * tracker name.
     */
    public MediumTextViewSecondary getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    /**
     * The four reading-type labels are looked up in the constructor, but setTypeSevenView never
     * sets their text, so they keep whatever the layout gives them.
     */
    public SmallTextView getTextViewReadingTypeOne() {
        return textViewReadingTypeOne;
    }

    public void setTextViewReadingTypeOne(SmallTextView textViewReadingTypeOne) {
        this.textViewReadingTypeOne = textViewReadingTypeOne;
    }

    /**
     * Filled from getData, or emptied when that value is blank after trimming.
     */
    public MediumTextView getTextViewReadingOne() {
        return textViewReadingOne;
    }

    public void setTextViewReadingOne(MediumTextView textViewReadingOne) {
        this.textViewReadingOne = textViewReadingOne;
    }

    public SmallTextView getTextViewReadingTypeTwo() {
        return textViewReadingTypeTwo;
    }

    public void setTextViewReadingTypeTwo(SmallTextView textViewReadingTypeTwo) {
        this.textViewReadingTypeTwo = textViewReadingTypeTwo;
    }

    /**
     * Filled from getDataTwo, or emptied when that value is blank after trimming.
     */
    public MediumTextView getTextViewReadingTwo() {
        return textViewReadingTwo;
    }

    public void setTextViewReadingTwo(MediumTextView textViewReadingTwo) {
        this.textViewReadingTwo = textViewReadingTwo;
    }

    public SmallTextView getTextViewReadingTypeThree() {
        return textViewReadingTypeThree;
    }

    public void setTextViewReadingTypeThree(SmallTextView textViewReadingTypeThree) {
        this.textViewReadingTypeThree = textViewReadingTypeThree;
    }

    /**
     * Filled from getDataThree, or emptied when that value is blank after trimming.
     */
    public MediumTextView getTextViewReadingThree() {
        return textViewReadingThree;
    }

    public void setTextViewReadingThree(MediumTextView textViewReadingThree) {
        this.textViewReadingThree = textViewReadingThree;
    }

    public SmallTextView getTextViewReadingTypeFour() {
        return textViewReadingTypeFour;
    }

    public void setTextViewReadingTypeFour(SmallTextView textViewReadingTypeFour) {
        this.textViewReadingTypeFour = textViewReadingTypeFour;
    }

    /**
     * Filled from getDataFour, or emptied when that value is blank after trimming.
     */
    public MediumTextView getTextViewReadingFour() {
        return textViewReadingFour;
    }

    public void setTextViewReadingFour(MediumTextView textViewReadingFour) {
        this.textViewReadingFour = textViewReadingFour;
    }
}
