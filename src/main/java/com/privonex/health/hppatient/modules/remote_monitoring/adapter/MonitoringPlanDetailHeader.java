/*
 * Shows the header of one monitoring plan: a thumbnail, the plan name, a "monitored by" line
 * listing the care teams and, depending on the subscription and a stored preference, an adherence
 * donut. The constructor finds the child views once and shows the default plan icon, and
 * bindViewHolder later fills them from a CCPackageModel. Binding also installs a click listener on
 * the root view that opens MonitoringPlanInfoActivity for that package, but only while enableClick
 * is true at the moment of the tap.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.progressview.DonutProgress;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanInfoActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoringTeamModel;

public class MonitoringPlanDetailHeader {
    private View root;
    private CachedImageView imgMonitoringPlan;
    private TextViewBase lblName;
    private TextViewBase lblMonitoredBy;
    /**
     * Starts as true in the constructor and is read when the tap happens, not when the view is
     * bound, so calling setEnableClick after bindViewHolder still takes effect.
     */
    private boolean enableClick;
    private DonutProgress prgsTrackerAdherence;
    ImageView imgTrackersAdherenceIcon;

    public ImageView getImgTrackersAdherenceIcon() {
        return imgTrackersAdherenceIcon;
    }

    public CachedImageView getImgMonitoringPlan() {
        return imgMonitoringPlan;
    }

    public TextViewBase getLblName() {
        return lblName;
    }

    public TextViewBase getLblMonitoredBy() {
        return lblMonitoredBy;
    }

    public DonutProgress getPrgsTrackerAdherence() {
        return prgsTrackerAdherence;
    }

    /**
     * The view must contain every id looked up here, because the image setup below calls methods
     * on the found view directly.
     */
    public MonitoringPlanDetailHeader( View view ) {
        root = view;
        imgMonitoringPlan = ( CachedImageView ) view.findViewById( R.id.imgMonitoringPlan );
        lblName = ( TextViewBase ) view.findViewById( R.id.lblName );
        lblMonitoredBy = ( TextViewBase ) view.findViewById( R.id.lblMonitoredBy );
        prgsTrackerAdherence = ( DonutProgress ) view.findViewById( R.id.prgsTrackerAdherence );
        // The loading and error images are set before the first load, so the default icon also
        // covers failed or slow URL loads later.
        imgMonitoringPlan.setLoadingAndErrorImage( R.drawable.monitoring_plan_default_icon,R.drawable.monitoring_plan_default_icon);
        imgMonitoringPlan.loadImageFromRes( R.drawable.monitoring_plan_default_icon );
        enableClick = true;
        imgTrackersAdherenceIcon = (ImageView)view.findViewById(R.id.imgTrackersAdherenceIcon);
    }

    public void setEnableClick( boolean enableClick ) {
        this.enableClick = enableClick;
    }

    /**
     * bindViewHolder replaces the root's listener, so a listener set here lasts only if it is set
     * after binding, or if the package passed to binding is null.
     */
    public void setOnClickListener( View.OnClickListener onClickListener ) {
        root.setOnClickListener( onClickListener );
    }

    /**
     * On a null package the header is cleared and the method returns early, leaving the adherence
     * views and any earlier click listener unchanged.
     */
    public void bindViewHolder( final CCPackageModel ccPackage ) {
        if( ccPackage == null ) {
            getImgMonitoringPlan().loadImageFromRes( R.drawable.monitoring_plan_default_icon );
            getLblName().setText( "" );
            getLblMonitoredBy().setText( "" );
            return;
        }
        // A URL made only of whitespace counts as missing, so the default icon is shown instead of
        // trying a load.
        if( ccPackage.getThumbnailUrl() == null || ccPackage.getThumbnailUrl().trim().isEmpty() ) {
            getImgMonitoringPlan().loadImageFromRes( R.drawable.monitoring_plan_default_icon );
        }
        else {
            getImgMonitoringPlan().loadImageFromUrl( ccPackage.getThumbnailUrl(), 2);
        }
        if( ccPackage.getName() == null || ccPackage.getName().trim().isEmpty() ) {
            getLblName().setText( "" );
        }
        else {
            getLblName().setText( ccPackage.getName() );
        }
        if( ccPackage.getPatientMonitorTeams() == null || ccPackage.getPatientMonitorTeams().isEmpty() ) {
            getLblMonitoredBy().setText( "" );
        }
        else {
            // Team names are trimmed and joined with ", ", and a separator is added only once the
            // text built so far is non-blank, so names "Cardio " and " Renal" give "Cardio,
            // Renal", while a blank first name followed by "Renal" gives just "Renal".
            String  strMonitoringTeams          = "";
            for( MonitoringTeamModel monitoringTeam : ccPackage.getPatientMonitorTeams() ) {
                strMonitoringTeams              = strMonitoringTeams + ( strMonitoringTeams.trim().isEmpty() ? "" : ", " ) + monitoringTeam.getName().trim();
            }
            // Only the team names are coloured; the label prefix and the space after it keep the
            // text view's own colour when TextUtils.concat joins them.
            SpannableString teamNamesText=  new SpannableString( strMonitoringTeams );
            teamNamesText.setSpan( new ForegroundColorSpan( Utils.getColor( root.getContext(), R.color.app_label_black_color ) ), 0, strMonitoringTeams.length(), 0);
            getLblMonitoredBy().setText( TextUtils.concat( root.getContext().getString( R.string.monitoring_plan_detail_monitored_by_label ), " ", teamNamesText ) );
        }


        // With no subscription the donut and icon keep whatever visibility they already had.
        if(ccPackage.getSubscription() != null) {
            CCPackageSubscriptionModel subscription = ccPackage.getSubscription();

            if(subscription.getAdherencePercentage() != null){
                // The donut is shown only when a percentage exists and the stored adherence flag
                // equals "1", ignoring case; in every other case both the donut and the icon are
                // hidden, and the showing branch leaves the icon's visibility as it was.
                if (AppPreference.getHasAdherence(AppController.getAppContext()).equalsIgnoreCase("1")){
                    getPrgsTrackerAdherence().setDonut_progress(subscription.getAdherencePercentage());
                    getPrgsTrackerAdherence().setVisibility(View.VISIBLE);
                }else {
                    getPrgsTrackerAdherence().setVisibility(View.GONE);
                    getImgTrackersAdherenceIcon().setVisibility(View.GONE);
                }
            } else {
                getPrgsTrackerAdherence().setVisibility(View.GONE);
                getImgTrackersAdherenceIcon().setVisibility(View.GONE);
            }
        }
        // The listener captures this call's package, so a tap always opens the plan that was bound
        // last.
        root.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                if( enableClick ) {
                    openMonitoringPlanInfo( ccPackage );
                }
            }
        });
    }

    /**
     * Sends the whole package under extra key "1" and its id under key "2".
     */
    private void openMonitoringPlanInfo( CCPackageModel ccPackage ) {
        Intent intent = new Intent( root.getContext(), MonitoringPlanInfoActivity.class );
        intent.putExtra( "1", ccPackage );
        intent.putExtra( "2", ccPackage.getCcPackageId() );
        root.getContext().startActivity( intent );
    }
}
