/*
 * Binds one subscribed monitoring plan into a list row. The constructor finds every child view
 * once through init, and the row's adapter then calls bindViewHolder for each item it shows.
 * bindViewHolder fills the adherence donut, the subscription status, the breached and pending
 * rows, the thumbnail, the name and the tracker list, and then wires the tracker click. Because
 * the views are reused, every branch either sets a view or hides it, so no value is left over from
 * an earlier item; the exceptions are noted where they occur.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter.wraper_class;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.progressview.DonutProgress;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanListFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoredTrackablesModel;

import java.util.List;

public class MonitoringPlanListViewHolder {

    /**
     * Row view passed to the constructor; setSubscriptionStatus uses its context to format the
     * status text.
     */
    private View root;
    /**
     * Host fragment; it supplies the context for the plural pending text and receives tracker
     * clicks when it is a MonitoringPlanListFragment.
     */
    private Fragment fragment;

    private CachedImageView imgMonitoringPlan;
    private TextViewBase lblName;
    private TextViewBase lblTrackers;
    private TextViewBase lblPendingTrackerInfo;
    private View lytMonitoringPlanInfo, lytBreachedTrackerEntries, lytPendingTrackerEntry,
                lytSubscriptionStatus;
    private ImageView imgPlanStatus;
    private TextViewBase lblPlanStatus;
    private View btnViewLog, btnLearnMore, btnUpdateTracker;
    private DonutProgress prgsTrackerAdherence;

    /**
     * The constructor runs init straight away, so every view field is set before bindViewHolder
     * can run.
     */
    public MonitoringPlanListViewHolder(Fragment fragment, View root) {
        this.root = root;
        this.fragment = fragment;
        init(root);
    }

    /**
     * Does nothing when the subscription or its continuous care package is null, so the row keeps
     * whatever the previous bind put there.
     */
    public void bindViewHolder(CCPackageSubscriptionModel currentCCPackageSubscriptionModel) {
        if ((currentCCPackageSubscriptionModel != null)&&(currentCCPackageSubscriptionModel.getContinuousCarePackage() != null))  {
            // A null adherence value hides the donut rather than showing zero progress.
            if (currentCCPackageSubscriptionModel.getAdherencePercentage() != null) {
                getPrgsTrackerAdherence().setDonut_progress(currentCCPackageSubscriptionModel.getAdherencePercentage());
                getPrgsTrackerAdherence().setVisibility(View.VISIBLE);
            }
            else
                getPrgsTrackerAdherence().setVisibility(View.GONE);

            // Status and health record flags come from the subscription itself, so they are set
            // before the package is read.
            setSubscriptionStatus(currentCCPackageSubscriptionModel);
            setMonitoredHealthRecord(currentCCPackageSubscriptionModel);

           final CCPackageModel currentCCPackageModel = currentCCPackageSubscriptionModel.getContinuousCarePackage();
            // The subscription's trackables are copied onto the package, so the object later
            // passed to the click handler carries the same tracker list this row shows.
            currentCCPackageModel.setTrackables(currentCCPackageSubscriptionModel.getTrackables());

            if (currentCCPackageModel == null)
                return;

            // A blank or whitespace-only URL counts as missing and falls back to the bundled
            // default icon.
            if (currentCCPackageModel.getThumbnailUrl() != null && !currentCCPackageModel.getThumbnailUrl().trim().isEmpty()) {
                getImgMonitoringPlan().loadImageFromUrl(currentCCPackageModel.getThumbnailUrl(),2);
            }
            else {
                getImgMonitoringPlan().loadImageFromRes(R.drawable.monitoring_plan_default_icon);
            }

            // A blank name is written as an empty string rather than hiding the label, so the row
            // layout keeps its shape.
            if (currentCCPackageModel.getName() != null && !currentCCPackageModel.getName().trim().isEmpty()) {
                getLblName().setText(currentCCPackageModel.getName().trim());
            }
            else
                getLblName().setText( "");

            setMonitoredTrackers(currentCCPackageSubscriptionModel.getTrackables());

            setAction(currentCCPackageModel);
        }
    }

    /**
     * Shows the status icon and formatted label, both derived by Utils from the same
     * getSubscriptionStatus value so they always match.
     */
    private void setSubscriptionStatus(final CCPackageSubscriptionModel currentSubscriptionModel) {
        if (currentSubscriptionModel == null) {
            getLytSubscriptionStatus().setVisibility(View.GONE);
            return;
        }
        else
            getLytSubscriptionStatus().setVisibility(View.VISIBLE);

        getImgPlanStatus().setImageResource(Utils.getSubscriptionImage(currentSubscriptionModel.getSubscriptionStatus()));
        getLblPlanStatus().setText(Utils.getSubscriptionFormattedStatus(root.getContext(), currentSubscriptionModel.getSubscriptionStatus()));
    }

    /**
     * Blank display names are skipped before joining, so no empty entries or doubled commas
     * appear. For the names "Blood Pressure", " " and "Weight", the label reads "Blood Pressure,
     * Weight". The label is hidden when the list is null, empty or has no usable name.
     */
    private void setMonitoredTrackers(final List<MonitoredTrackablesModel> monitoredTrackables) {
        if ((monitoredTrackables != null)&&(!monitoredTrackables.isEmpty())) {
            // Comma-separated list of tracker display names
            String trackers = "";
            for (MonitoredTrackablesModel item : monitoredTrackables) {
                final MyTrackerModel currentTracker = item.getTrackable();
                String trackableName = currentTracker.getTrackerDisplayName() != null && !currentTracker.getTrackerDisplayName().trim().isEmpty() ?
                        currentTracker.getTrackerDisplayName().trim() : "";

                if (!trackableName.trim().isEmpty())
                    trackers += trackers.trim().isEmpty() ? trackableName.trim() : ", " + trackableName.trim();
            }

            if (trackers.trim().isEmpty())
                lblTrackers.setVisibility(View.GONE);
            else {
                lblTrackers.setVisibility(View.VISIBLE);
                lblTrackers.setText(trackers);
            }
        }
        else
            lblTrackers.setVisibility(View.GONE);
    }

    /**
     * Null Boolean and Integer flags are treated as false and 0, so a partly filled subscription
     * never throws during unboxing.
     */
    private void setMonitoredHealthRecord(final CCPackageSubscriptionModel currentSubscriptionModel) {
        if (currentSubscriptionModel == null) {
            getLytBreachedTrackerEntries().setVisibility(View.GONE);
            getLytPendingTrackerEntry().setVisibility(View.GONE);
            return;
        }

        boolean isValueMissed = currentSubscriptionModel.getIsValueMissed() == null ? false : currentSubscriptionModel.getIsValueMissed();
        boolean isBreached = currentSubscriptionModel.getIsValueBreached() == null ? false : currentSubscriptionModel.getIsValueBreached();
        int missedEntries = currentSubscriptionModel.getMissedValueCount() == null ? 0 : currentSubscriptionModel.getMissedValueCount();

        getLytBreachedTrackerEntries().setVisibility(isBreached ? View.VISIBLE : View.GONE);

        getLytPendingTrackerEntry().setVisibility(isValueMissed ? View.VISIBLE : View.GONE);
        // The count overrides the missed flag: 3 gives the plural text with "3", 1 gives the
        // singular text, and 0 hides the pending row even when isValueMissed is true.
        if (missedEntries > 1)
            lblPendingTrackerInfo.setText(fragment.getContext().getString(R.string.monitoring_plan_listing_tracker_entry_pending_info_text_plural,""+missedEntries));
        else if (missedEntries == 0)
            getLytPendingTrackerEntry().setVisibility(View.GONE);
        else
            lblPendingTrackerInfo.setText(R.string.monitoring_plan_listing_tracker_entry_pending_info_text_singular);
    }

    /**
     * Each bind sets a new listener on the tracker label, replacing the old one, so a click always
     * refers to the package bound most recently. The click goes to onClickingTracker only when the
     * host is a MonitoringPlanListFragment; with any other host, nothing happens.
     */
    private void setAction(final CCPackageModel thisCCPackage) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.lblTrackers: {
                        if (fragment instanceof MonitoringPlanListFragment) {
                            ((MonitoringPlanListFragment) fragment).onClickingTracker(thisCCPackage);
                        }

                    } break;
                }
            }
        };
        lblTrackers.setOnClickListener(onClickListener);
    }

    /**
     * Runs once from the constructor, and the getters rely on these fields afterwards.
     */
    private void init(final View root) {
        btnViewLog = root.findViewById(R.id.btnViewLog);
        btnLearnMore = root.findViewById(R.id.btnLearnMore);
        btnUpdateTracker = root.findViewById(R.id.btnUpdateTracker);
        lytSubscriptionStatus = root.findViewById(R.id.lytSubscriptionStatus);
        lytMonitoringPlanInfo = root.findViewById(R.id.lytMonitoringPlanInfo);
        lytPendingTrackerEntry = root.findViewById(R.id.lytPendingTrackerEntry);
        lytBreachedTrackerEntries = root.findViewById(R.id.lytBreachedTrackerEntries);

        imgPlanStatus = root.findViewById(R.id.imgPlanStatus);
        imgMonitoringPlan = root.findViewById(R.id.imgMonitoringPlan);
        lblPlanStatus = root.findViewById(R.id.lblPlanStatus);
        lblName = root.findViewById(R.id.lblName);
        lblTrackers = root.findViewById(R.id.lblTrackers);
        lblPendingTrackerInfo = root.findViewById(R.id.lblPendingTrackerInfo);
        prgsTrackerAdherence = root.findViewById(R.id.prgsTrackerAdherence);

        // The default icon is shown both while a thumbnail loads and when loading fails, which
        // matches the fallback used when no URL is given.
        imgMonitoringPlan.setLoadingAndErrorImage(R.drawable.monitoring_plan_default_icon,R.drawable.monitoring_plan_default_icon);
    }

    public View getRoot() {
        return root;
    }

    public CachedImageView getImgMonitoringPlan() {
        return imgMonitoringPlan;
    }

    public ImageView getImgPlanStatus() {
        return imgPlanStatus;
    }

    public TextViewBase getLblPlanStatus() {
        return lblPlanStatus;
    }

    public TextViewBase getLblName() {
        return lblName;
    }

    public TextViewBase getLblTrackers() {
        return lblTrackers;
    }

    public TextViewBase getLblPendingTrackerInfo() {
        return lblPendingTrackerInfo;
    }

    public View getLytMonitoringPlanInfo() {
        return lytMonitoringPlanInfo;
    }

    public View getLytBreachedTrackerEntries() {
        return lytBreachedTrackerEntries;
    }

    public View getLytPendingTrackerEntry() {
        return lytPendingTrackerEntry;
    }

    public View getBtnViewLog() {
        return btnViewLog;
    }

    public View getBtnLearnMore() {
        return btnLearnMore;
    }

    public View getBtnUpdateTracker() {
        return btnUpdateTracker;
    }

    public DonutProgress getPrgsTrackerAdherence() {
        return prgsTrackerAdherence;
    }

    public View getLytSubscriptionStatus() {
        return lytSubscriptionStatus;
    }
}
