/*
 * Hosts the blood-pressure device flow in a single fragment container. It first shows the
 * connection fragment, and syncDataFromDevice later swaps in the data collection fragment for the
 * chosen peripheral. The navigation origin read from the launch intent is passed to the fragments
 * in their argument bundles, and it decides whether collected readings are returned to the caller
 * or uploaded. One BleManager is created lazily and shared with the fragments through
 * getBleManager. The action bar's back button finishes the activity, and its menu button toggles
 * scanning while the connection fragment is visible.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.fragment.OmronHEM9200BLEDataCollectionFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.fragment.OmronHEM9200BLEDeviceConnectionFragment;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

public class OmronHEM9200BLEActivity extends BaseActivity {

    /**
     * Intent and bundle key for the navigation origin; its value is one of the two
     * ARGUMENT_NAVIGATING_FROM constants below.
     */
    public static final String ARGUMENT_NAVIGATION_FROM = "NAVIGATION_FROM";
    public static final int ARGUMENT_NAVIGATING_FROM_MY_DEVICES = 0;
    public static final int ARGUMENT_NAVIGATING_FROM_TRACKER_ENTRY = 1;
    /**
     * Result-intent key under which the data collection fragment returns the list of collected
     * readings when it was reached from tracker entry.
     */
    public static final String RESULT_COLLECTED_DATA = "COLLECTED_DATA";

    private CustomActionBar actionBar;
    private OmronHEM9200BLEDeviceConnectionFragment connectionFragment;

    private BleManager bleManager;
    private int navigationFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getExtra();
        setUpActionBar();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_omron_hem_9210_ble;
    }

    @Override
    protected String getActivityId() {
        return "OmronHEM9200BLEActivity";
    }

    private void getExtra() {

        // With no extras at all, the origin falls back to the device list, which is the same
        // default getIntExtra uses when only this key is absent.
        if (getIntent().getExtras() == null) {
            navigationFrom = ARGUMENT_NAVIGATING_FROM_MY_DEVICES;
            return;
        }
        navigationFrom = getIntent().getIntExtra(ARGUMENT_NAVIGATION_FROM,
                ARGUMENT_NAVIGATING_FROM_MY_DEVICES);
    }

    private void init() {
        connectionFragment = new OmronHEM9200BLEDeviceConnectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_NAVIGATION_FROM, navigationFrom);
        connectionFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, connectionFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);

        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.omron_hem_9200_ble_device_title);
        setProgressViewLayout(actionBar.getProgressBar());

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
                // Once syncDataFromDevice has replaced the connection fragment, it is no longer
                // visible, so the menu button then does nothing.
                if (connectionFragment.isVisible()) {
                    connectionFragment.scanToggleButtonTapped();
                }
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String str) {

            }
        });

    }

    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    /**
     * Replaces the connection fragment with a data collection fragment that receives the selected
     * peripheral and the navigation origin, sliding in from the right.
     */
    public void syncDataFromDevice(DiscoverPeripheral selectedDevice) {

        getCustomActionBar().setIcons(R.drawable.logo_back, 0, 0, 0);
        OmronHEM9200BLEDataCollectionFragment dataCollectionFragment =
                new OmronHEM9200BLEDataCollectionFragment();
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.activiyt_right_in,
                R.anim.activity_left_out);

        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_NAVIGATION_FROM, navigationFrom);
        bundle.putParcelable(OmronHEM9200BLEDataCollectionFragment.EXTRA_CONNECT_REQUEST_PERIPHERAL, selectedDevice);
        dataCollectionFragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.fragmentContainer, dataCollectionFragment);
        // commitAllowingStateLoss lets the swap go through even when it runs after the activity
        // state has been saved, as in init.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Created on first request and reused after that, so every fragment of this activity talks
     * through the same manager instance.
     */
    public BleManager getBleManager() {
        if (bleManager == null) {
            bleManager = new BleManager(this, "1");
        }
        return bleManager;
    }
}
