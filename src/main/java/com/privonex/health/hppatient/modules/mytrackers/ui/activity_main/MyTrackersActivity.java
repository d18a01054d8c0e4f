/*
 * Shows the health trackers screen by placing a sliding-tab fragment into the container of the
 * layout that getLayoutResourceId gives the base activity. onCreate builds a custom action bar,
 * adds the fragment only on first creation, then records an event entry and clears the tracker
 * unread bubble count. onResume clears two cached tracker entry fields every time the screen
 * returns to the foreground.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.slidingfragment.TrackerSlidingTabFragment;

public class MyTrackersActivity extends BaseActivity {

    /**
     * Set only when onCreate runs with no saved state, so after the activity is recreated this
     * field and getFragment stay null.
     */
    TrackerSlidingTabFragment fragment;
    View progressViewLayout;

    public TrackerSlidingTabFragment getFragment() {
        return fragment;
    }

    @Override
    public void onReceivingSocketMessage(String eventName, Object msg) {
        // The message is cast to String, so any other payload type throws ClassCastException here.
        Utils.showToast(this, (String) msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        init();
        setUpActionBar();
        setAction();

        // After a recreation the fragment manager restores the fragment it already holds, so
        // replacing again here would put in a second new instance.
        if (savedInstanceState == null) {

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragment = new TrackerSlidingTabFragment();

            fragmentTransaction.replace(R.id.containerTracker_n, fragment);
            fragmentTransaction.commit();
        }
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Log_Tab_from_Trackers)}});
        clearUserUnreadNotificationBubbleCount("tracker");
    }

    private void setUpActionBar() {

        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.Health_Trackers);
        // The action bar's progress bar is kept in this class and also handed to the base
        // activity.
        setProgressViewLayout(progressViewLayout = customActionBar.getProgressBar());
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onBackButtonCLick() {
                // Back closes this activity, and unset handlers below make the other action bar
                // buttons do nothing.
                MyTrackersActivity.this.finish();
            }

            @Override
            public void onSearchButtonClick(String newText) {
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

        });
        customActionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {
            }

            @Override
            public void searchBackClicked() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so PAGE_ID and TRACKER_VALUE are reset each time.
        AppPreference.setSingleFieldTrackerEntryTextCache("", this, "PAGE_ID");
        AppPreference.setSingleFieldTrackerEntryTextCache("", this, "TRACKER_VALUE");
    }

    void init() {
    }

    private void setAction() {


    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_tracker_data_ui;
    }

    @Override
    protected String getActivityId() {
        return "MyTrackersActivity";
    }
}
