/*
 * Looks up the title view once in the constructor. The bind method then copies a log model's title
 * into the holder it is given.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.SubTitleTextView;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

/**
 * Holds the views of a health journal row: its title.
 */
public class WraperThirteen {
    SubTitleTextView textViewSubTitle;

    public WraperThirteen(View v) {
        // The cast fails with ClassCastException if the layout's view with this id is not a
        // SubTitleTextView.
        this.textViewSubTitle = (SubTitleTextView) v.findViewById(R.id.textViewSubTitle);
    }

    public SubTitleTextView getTextViewSubTitle() {
        return textViewSubTitle;
    }

    /**
     * Writes into the wrapper passed as an argument, not into this instance. A null title clears
     * the text, because TextView shows null as empty.
     */
    public void setTypeTwelveView(final WraperThirteen wraperThirteen, final IndividualTrackerLogModel individualTrackerLogModel, BaseActivity form) {
        wraperThirteen.getTextViewSubTitle().setText(individualTrackerLogModel.getTitle());
    }
}
