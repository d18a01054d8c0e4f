/*
 * Binds a date header row: it finds one title view in the row and fills it from the log entry's
 * date.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperThree {
	MediumTextViewSecondary textViewDateTitle;



	public WraperThree(View v) {
		this.setTextViewDateTitle((MediumTextViewSecondary ) v.findViewById(R.id.textViewDateTitle));
	}
	public MediumTextViewSecondary getTextViewDateTitle() {
		return textViewDateTitle;
	}

	public void setTextViewDateTitle(MediumTextViewSecondary textViewDateTitle) {
		this.textViewDateTitle = textViewDateTitle;
	}

	public void setTypeThreeView(
			final WraperThree wraperThree,
			IndividualTrackerLogModel individualTrackerLogModel,BaseActivity form) {

		// A non-null recorded date takes precedence and is formatted with the pattern "dd MMM,
		// yyyy"; otherwise the model's type-three date string is shown unchanged. The activity
		// argument is not used here.
		if(individualTrackerLogModel.getRecordedDate()!=null)
			wraperThree.getTextViewDateTitle().setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(),"dd MMM, yyyy"));
		else
			wraperThree.getTextViewDateTitle().setText(individualTrackerLogModel.getTypeThreeDateString());
		
	}
}
