/*
 * Binds a tracker-log row for a missed reading. The constructor looks up five child views once,
 * and setTypeThirtyone fills in the tracker name, a fixed missing-reading note, a
 * timezone-adjusted time line and the tracker icon. Tapping the add icon builds the tracker's
 * entry intent through IntentFactory and marks it as a missed-entry add carrying the row's date,
 * time and id. It then starts that intent for a result on the activity passed in.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperThirtyone{
	MediumTextViewSecondary textViewData;
	MediumTextViewSecondary textViewTime;
	ImageView imageViewIcon;
	ImageView imageViewAddIcon;
	MediumTextViewSecondary textViewNote;

	/**
	 * Each child is looked up by id in the inflated row; the casts assume the layout declares
	 * these ids with matching view types, and an id not found leaves its field null.
	 */
	public WraperThirtyone(View v) {
		this.setTextViewData((MediumTextViewSecondary)v.findViewById(R.id.textViewData));
		this.setTextViewTime((MediumTextViewSecondary)v.findViewById(R.id.textViewTime));
		this.setImageViewIcon((ImageView)v.findViewById(R.id.imageViewIcon));
		this.setImageViewAddIcon((ImageView)v.findViewById(R.id.imageViewAddIcon));
		this.setTextViewNote((MediumTextViewSecondary)v.findViewById(R.id.textViewNote));
	}

	public void setTypeThirtyone(final WraperThirtyone wraperThirtyone,
								 final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity form) {
		wraperThirtyone.getTextViewData().setText(individualTrackerLogModel.getTrackerName());
		wraperThirtyone.getTextViewNote().setText(form.getString(R.string.Tracker_reading_missing));
		// The line reads "@ <time> <zone>, <date>", with the time and zone separated by one space
		// and a comma before the date.
		wraperThirtyone
				.getTextViewTime().setText(
				"@ "
						+ individualTrackerLogModel.getRecordedTimeTimezone() +" "+individualTrackerLogModel.getTimezone()
						+ ", "
						+ individualTrackerLogModel.getRecordedDateTimezone());

		int tracker_icon_res = individualTrackerLogModel.getTrackerTypeImageRes();
		wraperThirtyone.getImageViewIcon().setImageResource(tracker_icon_res);

		// The listener goes on this instance's own add icon, while the text and icon above are set
		// through the wrapper argument; these are the same views when a holder is bound to itself.
		getImageViewAddIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target screen is chosen by the id looked up from the tracker name, while the
				// extras also carry the model's own trackable id and package id.
				Intent intent = new IntentFactory(form).getTrackerIntent(TrackerUtils.getTrackableIdFromName(individualTrackerLogModel.getTrackerName()));
				intent.putExtra("TYPE",individualTrackerLogModel.getTrackerName());
				intent.putExtra("TRACKER_ID",individualTrackerLogModel.getTrackableId());
				intent.putExtra("HAS_ATTACHMENT",individualTrackerLogModel.getHasAttachment());
				intent.putExtra("MONITORING_PACKAGE_ID",individualTrackerLogModel.getPackageId());

				// These extras tell the opened screen to add an entry for this slot; date and time
				// are joined as "<date> <time>", the reverse of the order shown on the row.
				intent.putExtra("ADD_MISSED_ENTRY", true);
				intent.putExtra("ADD_MISSED_ENTRY_DATE_TIME",individualTrackerLogModel.getRecordedDateTimezone()+" "+individualTrackerLogModel.getRecordedTimeTimezone());
				intent.putExtra("ADD_MISSED_ENTRY_ID",individualTrackerLogModel.getId());

				// The result returns to the activity's onActivityResult under request code 1992;
				// an exception while starting is only printed, so the tap then has no visible
				// effect.
				try {
					form.startActivityForResult(intent,1992);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public MediumTextViewSecondary getTextViewNote() {
		return textViewNote;
	}

	public void setTextViewNote(MediumTextViewSecondary textViewNote) {
		this.textViewNote = textViewNote;
	}

	public ImageView getImageViewAddIcon() {
		return imageViewAddIcon;
	}

	public void setImageViewAddIcon(ImageView imageViewAddIcon) {
		this.imageViewAddIcon = imageViewAddIcon;
	}

	public MediumTextViewSecondary getTextViewTime() {
		return textViewTime;
	}

	public ImageView getImageViewIcon() {
		return imageViewIcon;
	}
	public void setImageViewIcon(ImageView imageViewIcon) {
		this.imageViewIcon = imageViewIcon;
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
}
