/*
 * Binds a subtitle row: the constructor finds the subtitle view, and setTypeTwelveView writes the
 * entry's title into it and sets its colour.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.SubTitleTextView;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperTwelve{
	SubTitleTextView textViewSubTitle;

	

	public WraperTwelve(View v) {
		this.setTextViewSubTitle((SubTitleTextView)v.findViewById(R.id.textViewSubTitle));
	}

	public SubTitleTextView getTextViewSubTitle() {
		return textViewSubTitle;
	}

	public void setTextViewSubTitle(SubTitleTextView textViewSubTitle) {
		this.textViewSubTitle = textViewSubTitle;
	}

	public void setTypeTwelveView(
			final WraperTwelve wraperTwelve,
			final IndividualTrackerLogModel individualTrackerLogModel, BaseActivity form) {

		wraperTwelve.getTextViewSubTitle().setText(individualTrackerLogModel.getTitle());
		// The colour is read from the activity's resources and set on every bind, so the subtitle
		// shows the tertiary label colour whatever colour the view held before.
		wraperTwelve.getTextViewSubTitle().setTextColor(form.getResources().getColor(R.color.app_label_color_tertiary));
	}
}
