/*
 * Binds a tracker-log row that offers to upload cached tracker data. setTypeThirtytwo clears the
 * note and writes a sentence built from the row's data value and four string resources into the
 * time view. Tapping the add icon checks connectivity, then hands the upload to
 * TrackerUtils.addCachedDataToTheServer. The syncButtonEnable flag, shared by the click handler
 * and the sync callbacks, stops a second tap from starting another upload while one is
 * outstanding.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.MonitoringLog;

public class WraperThirtytwo {
	MediumTextViewSecondary textViewData;
	MediumTextViewSecondary textViewTime;
	ImageView imageViewIcon;
	ImageView imageViewAddIcon;
	MediumTextViewSecondary textViewNote;
	/**
	 * Starts true, is cleared by the first accepted tap and is set back only by dataSyncFail, so
	 * after a successful sync further taps on this holder are ignored.
	 */
	boolean syncButtonEnable=true;

	public WraperThirtytwo(View v) {
		this.setTextViewData((MediumTextViewSecondary)v.findViewById(R.id.textViewData));
		this.setTextViewTime((MediumTextViewSecondary)v.findViewById(R.id.textViewTime));
		this.setImageViewIcon((ImageView)v.findViewById(R.id.imageViewIcon));
		this.setImageViewAddIcon((ImageView)v.findViewById(R.id.imageViewAddIcon));
		this.setTextViewNote((MediumTextViewSecondary)v.findViewById(R.id.textViewNote));
	}

	public void setTypeThirtytwo(final WraperThirtytwo wraperThirtytwo,
								 final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {
		wraperThirtytwo.getTextViewNote().setText("");

		// The middle part depends on whether the data equals "1" ignoring case: for "1" it is
		// reading_2 with a leading space, and for any other value, such as "3", it is reading_3
		// with no space added. getData must not be null, because equalsIgnoreCase is called on it.
		wraperThirtytwo.getTextViewTime().setText(individualTrackerLogModel.getData()+" "+activity.getString(R.string.health_tracker_reading_1)

				+((individualTrackerLogModel.getData().equalsIgnoreCase("1"))? " "+activity.getString(R.string.health_tracker_reading_2):""+activity.getString(R.string.health_tracker_reading_3))+" "+activity.getString(R.string.health_tracker_reading_4));

		getImageViewAddIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline taps show a toast and return before the flag is touched, so the button
				// still works once the connection returns.
				if(!Utils.isConnectingToInternet(AppController.getAppContext())) {
					Utils.showToast(activity, AppController.getAppContext().getString(R.string.please_check_internet));
					return;
				}
				// The check and the clearing of the flag both run inside onClick, so taps that
				// arrive while an upload is pending return here.
				if(!syncButtonEnable)
					return;
				syncButtonEnable=false;
				TrackerUtils.addCachedDataToTheServer(activity, new TrackerUtils.OfflineDataSyncListener() {
					@Override
					public void dataSyncSuccess() {if(activity instanceof NewRemoteMonitoringOnDashboard)
                    {
                        if(activity!=null)
                            ((MonitoringLog)(((NewRemoteMonitoringOnDashboard)activity).getFragment().getMonitoringLog())).loadDataFromLiveSync();
                        Utils.showToast(activity,AppController.getAppContext().getString(R.string.add_sensor_success_message_server));
                    }
					}
					@Override
					public void dataSyncFail() {
						// Re-enabling on failure lets the user retry the upload with another tap.
						syncButtonEnable=true;
					}
				});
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
