/*
 * Binds a simple tracker-log entry: the data text, the added date prefixed with "@ ", and a
 * background color for the row chosen from the model's note entry type.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperThirty  {
    MediumTextViewSecondary textViewData;
    MediumTextViewSecondary textViewTime;
    View rowBase;

    public WraperThirty(View view) {
        // Kept as a plain View, since only its background color and context are used.
        rowBase=view.findViewById(R.id.rowBase);
        setTextViewData((MediumTextViewSecondary) view.findViewById(R.id.textViewData));
        setTextViewTime((MediumTextViewSecondary) view.findViewById(R.id.textViewTime));
    }

    public void setTypeThirty(WraperThirty wraperThirty, IndividualTrackerLogModel individualTrackerLogModel, BaseActivity context) {
        wraperThirty.getTextViewData().setText(individualTrackerLogModel.getData());
        wraperThirty.getTextViewTime().setText("@ "+individualTrackerLogModel.getAddedDate());

        // A null or blank note type leaves the row background exactly as it was before this bind.
        if(individualTrackerLogModel.getNoteEntryType()!=null && !individualTrackerLogModel.getNoteEntryType().trim().isEmpty()) {
            int color=R.color.tracker_log_subscription_note_renewed;
            // The switch compares the untrimmed string. "4" selects the expired color, while "3",
            // " 4" or any other non-blank value falls back to the renewed color.
            switch (individualTrackerLogModel.getNoteEntryType()) {
                case "3":
                    color=R.color.tracker_log_subscription_note_renewed;
                    break;
                case "4":
                    color=R.color.tracker_log_subscription_note_expired;
                    break;
            }
            // The color resource is resolved through Utils.getColor with the row's own context
            // before being applied.
            rowBase.setBackgroundColor(Utils.getColor(rowBase.getContext(), color));
        }
    }

    public MediumTextViewSecondary getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(MediumTextViewSecondary textViewTime) {
        this.textViewTime = textViewTime;
    }

    public MediumTextViewSecondary getTextViewData() {
        return textViewData;
    }

    public void setTextViewData(MediumTextViewSecondary textViewData) {
        this.textViewData = textViewData;
    }

    public View getRowBase() {
        return rowBase;
    }
}
