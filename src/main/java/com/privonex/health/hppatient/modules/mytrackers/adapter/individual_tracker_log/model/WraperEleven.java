/*
 * Holds the title, content text and type icon of one log row and fills them from an
 * IndividualTrackerLogModel. The constructor looks each view up by id once. setTypeElevenView then
 * sets the title from getTitle, the content from getSubject and the icon from the model's image
 * resource id, all on the holder it is passed rather than on this.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperEleven {
    MediumTextViewSecondary textViewTitle;
    SmallTextView textViewContent;
    ImageView imageViewTypeIcon;

    /**
     * The casts must match the view types declared for these ids in the row layout. A missing id
     * leaves its field null, and binding would then throw NullPointerException.
     */
    public WraperEleven(View convertView) {
        setTextViewTitle((MediumTextViewSecondary) convertView.findViewById(R.id.textViewTitle));
        setTextViewContent((SmallTextView) convertView.findViewById(R.id.textViewContent));
        setImageViewTypeIcon((ImageView) convertView.findViewById(R.id.imageViewTypeIcon));
    }

    public void setTypeElevenView(WraperEleven wraperEleven, IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity mActivity) {
        wraperEleven.getTextViewTitle().setText(individualTrackerLogModel.getTitle());
        wraperEleven.getTextViewContent().setText(individualTrackerLogModel.getSubject());
        // getImageResorce must return a valid drawable resource id, because setImageResource
        // resolves it straight away.
        wraperEleven.getImageViewTypeIcon().setImageResource(individualTrackerLogModel.getImageResorce());
    }

    public MediumTextViewSecondary getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public SmallTextView getTextViewContent() {
        return textViewContent;
    }

    public void setTextViewContent(SmallTextView textViewContent) {
        this.textViewContent = textViewContent;
    }

    public ImageView getImageViewTypeIcon() {
        return imageViewTypeIcon;
    }

    public void setImageViewTypeIcon(ImageView imageViewTypeIcon) {
        this.imageViewTypeIcon = imageViewTypeIcon;
    }
}
