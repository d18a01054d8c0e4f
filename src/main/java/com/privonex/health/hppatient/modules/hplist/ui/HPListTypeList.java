/*
 * Hosts an HpListFragment under the "select a provider" title, optionally narrowed by a TYPE
 * extra. onCreate works in a fixed order: it stores this instance in static fields, turns the TYPE
 * extra into a search filter saved in AppPreference, places the fragment and then builds the
 * action bar. The saved filter is state kept outside the activity: both back paths reset it to an
 * empty string before finishing. A result with request code 1991 replaces the fragment with a new
 * one.
 */
package com.privonex.health.hppatient.modules.hplist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

public class HPListTypeList extends BaseActivity {
    /**
     * These static references are set in onCreate and never cleared in this class, so they point
     * at the most recently created instance.
     */
    public static HPListTypeList hpListTypeList;
    public static BaseActivity baseActivity;
    /**
     * Replaced on each setUpActionBar call, so getCustomActionBar returns the bar of the latest
     * instance, even when called on an older one.
     */
    public static CustomActionBar actionBar;
    View progressViewLayout;
    public Fragment fragment = null;

    @Override
    protected String getActivityId() {
       return "HPListTypeList";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_appointment_main_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hpListTypeList = HPListTypeList.this;
        baseActivity = HPListTypeList.this;
        Log.v("LOG", "Error 24Jun2015 onCreate");

        // getExtras runs before init, so the filter is already saved when the fragment transaction
        // is committed.
        getExtras();
        init();
        setUpActionBar();
    }

    private void getExtras() {
        // With no extras or no TYPE string, the stored filter is left as it was.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                // For example, TYPE "X" yields "-1,-1,-1,X": three -1 entries, then the type.
                String filter = "-1,-1,-1," + getIntent().getExtras().getString("TYPE");

                Log.v(filter, "55555555 link ");
                AppPreference.setsearchFilter(HPListTypeList.this, filter);


            }}
    }

    /**
     * @return this activity instance.
     */
    public static HPListTypeList getHPListTypeList() {
        return hpListTypeList;
    }


    void init() {

        Utils.setClassName(getClass().getSimpleName());

        fragment = new HpListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost that the change can be lost if that state is later restored.
        fragmentTransaction.commitAllowingStateLoss();

    }

    public View getProgressView() {
        return progressViewLayout;
    }

    public CustomActionBar getCustomActionBar() {

        return actionBar;

    }

    public void setUpActionBar() {
        actionBar = new CustomActionBar(HPListTypeList.this);
        actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
        actionBar.getActionBar().setElevation(0);


        actionBar.setActionBarTitle(R.string.select_a_provider);
        // The progress view comes from the action bar, so getProgressView returns null until this
        // line has run.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                // Clears the filter before finishing, so the next screen that reads it does not
                // inherit this screen's type.
                AppPreference.setsearchFilter(getApplicationContext(), "");
                finish();
            }

        });
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the filter is cleared; finish() is called as
        // well.
        super.onBackPressed();
        AppPreference.setsearchFilter(HPListTypeList.this, "");
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.v("555555", AppPreference.getsearchFilter(baseActivity) + "");

        // Only request code 1991 rebuilds the fragment; any other result is only logged.
        if (requestCode == 1991) {
            fragment = new HpListFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragmentContainer, fragment);
            fragmentTransaction.commitAllowingStateLoss();

        }
    }

}
