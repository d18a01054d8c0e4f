/*
 * Binds one tracker log entry of this type to a row's views and wires its taps. The constructor
 * looks up every child view once, and setTypeNinteenView then fills them from an
 * IndividualTrackerLogModel: the styled reading with its recorded time, an optional radio-option
 * line, the posted info, a status marker, the doctor's note, the first attachment and a breach
 * alert. The radio-option line is built by getRadioFieldInfo, which swaps a stored option value
 * for its label and adds a per-tracker prefix from getLabelForTracker. showImageDialog opens a
 * separate image viewer and does not use the bound views.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.ShowImageDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldOptionModel;

public class WrapperNinteen {


    /**
     * Views are resolved once in the constructor and reused on every bind, so a later bind must
     * reset each view it may have changed before.
     */
    private ImageView trackerTypeImage;
    private TextViewBase textViewTitle;
    private TextViewBase lblInfo;
    private TextViewBase trackerNote;
    private TextViewBase textViewBaseText;
    private View imageViewAlert;
    private View attachmentBaseRel;
    private View commentFromUserBase;
    private View imageViewArrow;
    private View textViewStatus;
    private TextViewBase textViewReading;
    private  View grayBaseLine;

    /**
     * The baseView layout must contain each id looked up here; views typed as View are only shown,
     * hidden or given click handlers, while the TextViewBase ones get text.
     */
    public WrapperNinteen(View baseView) {

        trackerTypeImage = (ImageView) baseView.findViewById(R.id.trackerTypeImage);
        textViewTitle = (TextViewBase) baseView.findViewById(R.id.textViewTitle);
        textViewReading = (TextViewBase) baseView.findViewById(R.id.textViewReading);
        lblInfo = (TextViewBase) baseView.findViewById(R.id.lblInfo);
        trackerNote = (TextViewBase) baseView.findViewById(R.id.trackerNote);
        textViewBaseText = (TextViewBase) baseView.findViewById(R.id.textViewBaseText);
        imageViewAlert =  baseView.findViewById(R.id.imageViewAlert);
        attachmentBaseRel =  baseView.findViewById(R.id.attachmentBaseRel);
        commentFromUserBase =  baseView.findViewById(R.id.commentFromUserBase);
        imageViewArrow =  baseView.findViewById(R.id.imageViewArrow);
        textViewStatus =  baseView.findViewById(R.id.textViewStatus);
        grayBaseLine = baseView.findViewById(R.id.grayBaseLine);
    }

    public void setTypeNinteenView(final BaseActivity activity, final IndividualTrackerLogModel model){

        getTextViewTitle().setText(model.getTrackerName());

        // A null reading becomes an empty string, so the reading part adds nothing and only the
        // time suffix is shown.
        SpannableString readingText = new SpannableString(model.getData() != null ? model.getData() : "");
        // Only a non-blank reading gets the primary color and a separating space; a blank one like
        // " " is kept as is with no span and no extra space.
        if(model.getData() != null && !model.getData().trim().isEmpty()){
            readingText.setSpan(new ForegroundColorSpan(Utils.getColor(activity,R.color.app_label_color)), 0, readingText.length(), 0);
            readingText = new SpannableString(TextUtils.concat(readingText, " "));
        }

        // The suffix reads "@ <time> <zone>, <date>" and is drawn at 70% size in the secondary
        // color. For example, reading "3" at time 10:30 in zone UTC shows "3 @ 10:30 UTC, "
        // followed by the recorded date.
        SpannableString timeSuffix = new SpannableString(TextUtils.concat("@ " + model.getRecordedTimeTimezone(), " ",model.getTimezone(), ", " + model.getRecordedDateTimezone()));
        timeSuffix.setSpan(new ForegroundColorSpan(Utils.getColor(activity,R.color.app_label_color_secondary)), 0, timeSuffix.length(), 0);
        timeSuffix.setSpan(new RelativeSizeSpan(.7f), 0, timeSuffix.length(), 0);

        getTextViewReading().setText(TextUtils.concat(readingText, timeSuffix));
        getTrackerTypeImage().setImageResource(model.getTrackerTypeImageRes());


        // Because null is checked here, getRadioFieldInfo's own null branch is never reached from
        // this path; an empty value still shows the line.
        if(model.getDataTwo() != null){
            getLblInfo().setVisibility(View.VISIBLE);
            getLblInfo().setText(getRadioFieldInfo(model.getTrackableId(), model.getDataTwo()));
        }else{
            getLblInfo().setVisibility(View.GONE);
        }

        getTextViewBaseText().setText(model.getPostedInfo(activity));


        // Only status 1 shows the marker. INVISIBLE, not GONE, keeps its space, so rows stay
        // aligned either way.
        if(model.getViewStatus() == 1) {
            getTextViewStatus().setVisibility(View.VISIBLE);
        }else{
            getTextViewStatus().setVisibility(View.INVISIBLE);
        }

        // A blank or null note hides the whole comment block. A real note is laid out in full on
        // the history detail screen, and as one ellipsized line with an arrow and base line on any
        // other activity.
        if(model.getDataNoteCommentFromDr() != null && !model.getDataNoteCommentFromDr().trim().isEmpty()){
            getCommentFromUserBase().setVisibility(View.VISIBLE);
            getTrackerNote().setText(model.getDataNoteCommentFromDr());
            if(activity instanceof TrackerDetailViewWithHistory){
                getTrackerNote().setSingleLine(false);
                getImageViewArrow().setVisibility(View.INVISIBLE);
                getGrayBaseLine().setVisibility(View.INVISIBLE);
            }else {
                getTrackerNote().setSingleLine(true);
                getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
                getImageViewArrow().setVisibility(View.VISIBLE);
                getGrayBaseLine().setVisibility(View.VISIBLE);
            }
        }else{
            // The text is cleared as well as the block hidden, so no earlier note stays in the
            // view.
            getTrackerNote().setText("");
            getCommentFromUserBase().setVisibility(View.GONE);
        }

        // A null list and an empty list both hide the attachment row.
        if(model.getAttachments() != null){
            if(model.getAttachments().size() > 0){
                getAttachmentBaseRel().setVisibility(View.VISIBLE);
                getAttachmentBaseRel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list is read again at tap time, and only its first attachment is
                        // opened, even when there are more.
                        Utils.viewAttachment(model.getAttachments().get(0), activity);
                    }
                });
            }else{
                getAttachmentBaseRel().setVisibility(View.GONE);
            }
        }else {
            getAttachmentBaseRel().setVisibility(View.GONE);
        }

        // The alert is hidden unless the reading is flagged as breached. The click handler is set
        // in every case but can only fire while the icon is visible.
        getImageViewAlert().setVisibility(model.isValueBreached() ? View.VISIBLE : View.GONE);
        getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showValueBreachedDialog(activity);
            }
        });
    }


    public void showImageDialog(String imageURL, BaseActivity activity){

        // The four texts and four colors pair up by index: title, body, third slot, button. Here
        // the body and third slot are empty strings.
        String[] texts = new String[4];
        texts[0] = activity.getResources().getString(R.string.ask_question_view_image_attachments);
        texts[1] = "";
        texts[2] = "";
        texts[3] = activity.getResources().getString(R.string.ask_question_view_image_ok);

        int colorTextArray[] = {activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color)};

        ShowImageDialog imageDialog = new ShowImageDialog(activity, texts, colorTextArray, imageURL, new ShowImageDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {}

            @Override
            public void negativeClicked() {}
        });
        // The transparent window background lets the dialog's own layout set its visible shape.
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageDialog.show();
    }

    public ImageView getTrackerTypeImage() {
        return trackerTypeImage;
    }

    public TextViewBase getTextViewTitle() {
        return textViewTitle;
    }

    public TextViewBase getLblInfo() {
        return lblInfo;
    }

    public TextViewBase getTrackerNote() {
        return trackerNote;
    }

    public TextViewBase getTextViewBaseText() {
        return textViewBaseText;
    }

    public View getImageViewAlert() {
        return imageViewAlert;
    }

    public View getAttachmentBaseRel() {
        return attachmentBaseRel;
    }

    public View getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public View getImageViewArrow() {
        return imageViewArrow;
    }

    public View getTextViewStatus() {
        return textViewStatus;
    }

    public TextViewBase getTextViewReading() {
        return textViewReading;
    }

    public View getGrayBaseLine() {
        return grayBaseLine;
    }

    /**
     * Builds "<prefix> <option label>", with the prefix in the secondary color and the label in
     * black. For example, if the radio field has an option with value "2" and label " Good ",
     * tracker "56" yields its label resource followed by ":" and then "Good".
     */
    private CharSequence getRadioFieldInfo(String trackableId, String data){

        if(data == null){
            return "";
        }

        // Replace the raw radio value with the option's label, if one is defined
        for (TrackableFieldModel field : TrackerUtils.getTrackableModel(trackableId).getFields()) {
            // Matching is case-insensitive on both the field name and the option value. A field
            // without options is skipped.
            if(field.getName().equalsIgnoreCase(TrackerUtils.getFieldForRadioButton(trackableId)) && field.getOptions() !=null){
                for(TrackableFieldOptionModel option : field.getOptions()){
                    if(option.getValue().equalsIgnoreCase(data)){
                        // A null or blank label keeps the raw value. The break only leaves the
                        // option loop, and later fields are still checked.
                        if(option.getLabel() !=null && !option.getLabel().trim().isEmpty()){
                            data = option.getLabel().trim();
                        }
                        break;
                    }
                }
            }
        }

        SpannableString commentInfo = new SpannableString(data);
        // The span covers the whole of data, which at this point holds either the raw value or the
        // trimmed label.
        commentInfo.setSpan(new ForegroundColorSpan(Utils.getColor(lblInfo.getContext(),R.color.app_label_black_color)), 0, data.length(), 0);
        CharSequence appetiteInfo = getLabelForTracker(trackableId);

        SpannableString label = new SpannableString(appetiteInfo);
        // With no known prefix, only the colored value is returned, without a leading space.
        if(!TextUtils.isEmpty(label)) {
            label.setSpan(new ForegroundColorSpan(Utils.getColor(lblInfo.getContext(), R.color.app_label_color_secondary)), 0, label.length(), 0);

            return TextUtils.concat(label, " ", commentInfo);
        }else{
            return commentInfo;
        }
    }


    /**
     * Maps three tracker ids, "56", "55" and "54", each to its own label resource with ":"
     * appended. Any other id, and a null or blank one, gets an empty string, which drops the
     * prefix.
     */
    private String getLabelForTracker(String trackerID){

        if(trackerID == null || trackerID.trim().isEmpty()){
            return "";
        }

        switch (trackerID){
            case "56":
                return lblInfo.getContext().getString(R.string.tracker_log_radio_info_appetite) + ":";
            case "55":
                return lblInfo.getContext().getString(R.string.tracker_log_radio_info_thirst) + ":";
            case "54":
                return lblInfo.getContext().getString(R.string.tracker_log_radio_info_urine_output) + ":";
        }

        return "";
    }
}
