/*
 * Activity that hosts an AppointmentListFragment in fragmentContainer under a custom action bar.
 * onCreate runs getExtras, then init, then setUpActionBar. getExtras turns the intent's "GO" and
 * "ASK_CLICK_FROM" extras into isBookNewAppointment and ask_clinic_from, and records an analytics
 * event for two sources. init passes those values to the fragment as arguments, so init must run
 * after getExtras. setUpActionBar wires a back button that finishes the activity and stores the
 * action bar's progress view.
 */
package com.privonex.health.hppatient.modules.appointments.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;

public class AppointmentsListMain extends BaseActivity {

    String TYPE_CLINIC =  "PHYSICAL_CONSULTATION";
    AppointmentListFragment appointmentListFragment ;

    int START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT = 1985;

    /**
     * Stays null when the extra is absent. init treats null and blank the same way and passes
     * isvalue false.
     */
    String ask_clinic_from = null;
    boolean isBookNewAppointment = false;
    View progressViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("LOG", "Error 24Jun2015 onCreate");
        getExtras();
        init();
        setUpActionBar();
    }

    private void getExtras() {
        if (getIntent().getExtras() != null) {
            // The comparison ignores case, so "bookNewAppointment" also matches. Any other value,
            // or a missing extra, leaves the flag false.
            if(getIntent().getExtras().getString("GO")!= null && getIntent().getExtras().getString("GO").equalsIgnoreCase("BOOKNEWAPPOINTMENT")){
                isBookNewAppointment = true;
            }
            if(getIntent().getExtras().getString("ASK_CLICK_FROM")!= null){
                ask_clinic_from = getIntent().getExtras().getString("ASK_CLICK_FROM");
                // The event fires only for "doctor profile" or "my doctors" (case ignored), and
                // its type is always "video". Any other non-blank source is still stored and still
                // makes init set isvalue to true.
                if(ask_clinic_from!= null && !ask_clinic_from.trim().isEmpty() &&
                        (ask_clinic_from.equalsIgnoreCase("doctor profile") || ask_clinic_from.equalsIgnoreCase("my doctors"))){
                    trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED)
                            .put(AnalyticsProperties.PROPERTY_FROM,ask_clinic_from)
                            .put(AnalyticsProperties.PROPERTY_TYPE,"video").track();
                }
            }
        }

    }

    void init() {
        // After the activity is recreated, the fragment manager has already restored the fragment.
        // Reusing it prevents a second fragment from being created. The early return also skips
        // building arguments, so the restored fragment keeps its original ones.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof AppointmentListFragment) {
            appointmentListFragment = (AppointmentListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            return;
        }
        appointmentListFragment = new AppointmentListFragment();
        Bundle bundle = new Bundle();
        if (isBookNewAppointment) {
            bundle.putString("GO","BOOKNEWAPPOINTMENT");
        }
        // isvalue is true only for a non-null, non-blank source. For example, "  " trims to empty
        // and gives false.
        if(ask_clinic_from!= null && !ask_clinic_from.trim().isEmpty()){
            bundle.putBoolean("isvalue",true);
        }
        else{
            bundle.putBoolean("isvalue",false);
        }
        appointmentListFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, appointmentListFragment);
        // Places a new fragment in fragmentContainer unless a restored one is already there.
        // Allowing state loss avoids an IllegalStateException if state
        // was already saved, but then the change can be lost.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns null until setUpActionBar has run, because progressViewLayout is assigned only
     * there.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

    @Override
    protected String getActivityId() {
        // Fixed identifier returned to the base class for this screen.
        return "AppointmentsListMain";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_appointment_main_list;
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.appointment_title_bar_text);

        // The same progress view is handed to the base activity through setProgressViewLayout and
        // kept for getProgressView.
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Back closes the activity without setting any result.
                finish();
            }

            // The other action bar callbacks are left empty, so those actions do nothing on this
            // screen.
            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onSearchButtonClick(String text) {
            }


        });
    }


}
