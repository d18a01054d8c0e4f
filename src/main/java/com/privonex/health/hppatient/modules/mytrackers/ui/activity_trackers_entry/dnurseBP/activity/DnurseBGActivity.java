/*
 * Runs a two-step device reading flow inside one fragment container. It opens on the connection
 * fragment, swaps to the readings fragment when showResults receives a reading, and swaps back
 * when readAgain is called. The launch origin taken from the intent is forwarded to the readings
 * fragment, which uses it to decide where Continue leads. The action bar's back button simply
 * finishes the activity.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.dnurseBP.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.dnurseBP.fragment.DNurseDeviceReadingsFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.dnurseBP.fragment.DnurseDeviceConnectionFragment;

public class DnurseBGActivity extends BaseActivity {

    /**
     * Intent extra key for the caller's origin, read once in getExtra.
     */
    public static final String ARGUMENT_CALLING_FROM = "ARGUMENT_CALLING_FROM";

    /**
     * Origin values compared by the readings fragment; a missing extra falls back to 0, which is
     * NORMAL_FLOW.
     */
    public static final int NORMAL_FLOW = 0;
    public static final int FROM_TRACKER_ENTRY_LIST = 234;
    public static final int FROM_TRACKER_ADD_FORM = 235;

    private CustomActionBar actionBar;
    /**
     * Origin set by getExtra before any fragment is shown and forwarded as ARGUMENT_FROM in
     * showResults.
     */
    private int comingFrom;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_dnurse_bp;
    }

    @Override
    protected String getActivityId() {
        return "DnurseBGActivity";
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // getExtra runs first so comingFrom is populated before showResults can forward it.
        getExtra();
        init();
        setUpActionBar();
    }

    private void getExtra(){
        comingFrom = getIntent().getIntExtra(ARGUMENT_CALLING_FROM,0);
    }

    /**
     * Runs on every onCreate, including recreation, so whatever fragment was restored is replaced
     * by a fresh connection screen; commitAllowingStateLoss lets the commit go through even after
     * state has been saved.
     */
    private void init(){
        DnurseDeviceConnectionFragment fragment = new DnurseDeviceConnectionFragment();
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.fragmentContainer,fragment);
        tx.commitAllowingStateLoss();
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.dnurse_device_title);
        // Hands the action bar's progress bar to the base activity so its progress display appears
        // in this bar.
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String query) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });
    }

    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    /**
     * The reading travels as a Serializable argument; the readings fragment only displays it if it
     * is a BloodSugarModel, so other sensor models show as an invalid reading.
     */
    public void showResults(BaseSensorModel model){
        DNurseDeviceReadingsFragment fragment = new DNurseDeviceReadingsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DNurseDeviceReadingsFragment.ARGUMENT_READING,model);
        bundle.putInt(DNurseDeviceReadingsFragment.ARGUMENT_FROM,comingFrom);
        fragment.setArguments(bundle);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // Right-in/left-out animates moving forward to results, mirrored by readAgain.
        tx.setCustomAnimations(R.anim.activiyt_right_in, R.anim.activity_left_out);
        tx.replace(R.id.fragmentContainer,fragment);
        tx.commitAllowingStateLoss();
    }

    /**
     * Invoked from the readings fragment's confirmation dialog; a new connection fragment is
     * created each time rather than reusing a previous one.
     */
    public void readAgain(){
        DnurseDeviceConnectionFragment fragment = new DnurseDeviceConnectionFragment();
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.setCustomAnimations(R.anim.activity_left_in, R.anim.activiyt_right_out);
        tx.replace(R.id.fragmentContainer,fragment);
        tx.commitAllowingStateLoss();
    }
}
