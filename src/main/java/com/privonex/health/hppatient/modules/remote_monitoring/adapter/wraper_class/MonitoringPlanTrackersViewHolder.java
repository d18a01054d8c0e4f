/*
 * Binds one monitored tracker into a plan detail row: icon, display name, logging frequency,
 * monitoring frequency and control range. Each optional text pairs a localized label with the
 * value, and the value is coloured through a span. A label is hidden when its value is null or
 * blank.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter.wraper_class;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoredTrackablesModel;

public class MonitoringPlanTrackersViewHolder {

    private View view;
    private ImageView imgTracker;
    private TextViewBase lblTrackerName, lblTrackerUpdates, lblMonitoringFrequency, lblControlRange;
    private Activity activity;

    /**
     * Child views are looked up once here, and bindViewHolder only updates them afterwards.
     */
    public MonitoringPlanTrackersViewHolder(View view) {
        this.view = view;
        imgTracker = view.findViewById(R.id.imgTracker);
        lblTrackerName = view.findViewById(R.id.lblTrackerName);
        lblTrackerUpdates = view.findViewById(R.id.lblTrackerUpdates);
        lblMonitoringFrequency = view.findViewById(R.id.lblMonitoringFrequency);
        lblControlRange = view.findViewById(R.id.lblControlRange);
    }

    /**
     * The activity is stored even when the model is null, and the model is checked only
     * afterwards.
     */
    public void bindViewHolder(final Activity activity, final MonitoredTrackablesModel monitoredTrackablesModel) {
        this.activity = activity;
        if (monitoredTrackablesModel == null)
            return;

        if (monitoredTrackablesModel.getLoggingFrequency() != null && !monitoredTrackablesModel.getLoggingFrequency().trim().isEmpty()) {
            // Only the value is wrapped in a span, so the label prefix keeps the TextView's own
            // colour while the value is drawn in the app's black label colour.
            SpannableString spannableString = new SpannableString(monitoredTrackablesModel.getLoggingFrequency().trim());
            spannableString.setSpan(new ForegroundColorSpan(Utils.getColor(view.getContext(), R.color.app_label_black_color)), 0, spannableString.length(), 0);

            // TextUtils.concat keeps the span on the value when it joins it to the label and the
            // space.
            getLblTrackerUpdates().setText(TextUtils.concat(view.getContext().
                            getString(R.string.monitoring_plan_detail_monitored_health_trackers_update_label), " " ,spannableString));
            getLblTrackerUpdates().setVisibility(View.VISIBLE);
        }
        else
            getLblTrackerUpdates().setVisibility(View.GONE);

        if (monitoredTrackablesModel.getMonitoringFrequency() != null && !monitoredTrackablesModel.getMonitoringFrequency().trim().isEmpty()) {
            SpannableString spannableString = new SpannableString(monitoredTrackablesModel.getMonitoringFrequency().trim());
            spannableString.setSpan(new ForegroundColorSpan(Utils.getColor(view.getContext(), R.color.app_label_black_color)), 0, spannableString.length(), 0);

            getLblMonitoringFrequency().setText(TextUtils.concat(view.getContext().
                    getString(R.string.monitoring_plan_detail_monitored_health_trackers_monitoring_frequency_label), " ", spannableString));
            getLblMonitoringFrequency().setVisibility(View.VISIBLE);
        }
        else
            getLblMonitoringFrequency().setVisibility(View.GONE);



        // With no trackable, the icon and name label are left unchanged from the previous bind.
        if (monitoredTrackablesModel.getTrackable() != null) {
            final MyTrackerModel currentTracker = monitoredTrackablesModel.getTrackable();

            // A blank tracker name leaves the icon as it was, because TrackerUtils.getTrackerIcon
            // is called only with a non-blank name.
            if (currentTracker.getName() != null && !currentTracker.getName().trim().isEmpty()) {
                getImgTracker().setImageResource(TrackerUtils.getTrackerIcon(currentTracker.getName(), view.getContext()));
            }

            if (currentTracker.getTrackerDisplayName() != null && !currentTracker.getTrackerDisplayName().trim().isEmpty()) {
                // The display name goes through Utils.getTracker with the stored activity before
                // it is shown.
                getLblTrackerName().setText(Utils.getTracker(activity, currentTracker.getTrackerDisplayName()));
                getLblTrackerName().setVisibility(View.VISIBLE);
            }
            else
                getLblTrackerName().setVisibility(View.GONE);
        }

        if ((monitoredTrackablesModel.getPersonalizedThreshold() != null) &&
                (!monitoredTrackablesModel.getPersonalizedThreshold().trim().isEmpty())) {
            getLblControlRange().setVisibility(View.VISIBLE);
            // The leading newline puts the threshold on its own line below the label. The span
            // covers the newline as well, which leaves the colour of the visible text unaffected.
            SpannableString spannableString = new SpannableString("\n"+monitoredTrackablesModel.getPersonalizedThreshold().trim());
            spannableString.setSpan(new ForegroundColorSpan(Utils.getColor(view.getContext(), R.color.app_label_black_color)), 0, spannableString.length(), 0);

            getLblControlRange().setText(TextUtils.concat(view.getContext().getString(R.string.monitoring_plan_detail_monitored_health_trackers_control_range), " " ,spannableString));

        }
        else
            getLblControlRange().setVisibility(View.GONE);
    }

    public ImageView getImgTracker() {
        return imgTracker;
    }

    public TextViewBase getLblTrackerName() {
        return lblTrackerName;
    }

    public TextViewBase getLblTrackerUpdates() {
        return lblTrackerUpdates;
    }

    public TextViewBase getLblMonitoringFrequency() {
        return lblMonitoringFrequency;
    }

    public TextViewBase getLblControlRange() {
        return lblControlRange;
    }
}
