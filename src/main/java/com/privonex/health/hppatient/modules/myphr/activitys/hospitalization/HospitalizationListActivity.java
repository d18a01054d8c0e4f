/*
 * Shows the hospitalization list in a HospitalizationListFragment, with a floating add button that
 * asks the fragment to start adding. onCreate runs init, setUpActionBar and setAction in that
 * order, because setAction attaches a listener to btnAddItem, which init looks up.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.hospitalization;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.HospitalizationListFragment;

/**
 * Class used for only viewing a list of an hospitalization
 */
public class HospitalizationListActivity extends BaseActivity
{

    private HospitalizationListFragment fragment;
    private FloatingCircleButton btnAddItem;

    @Override
    protected int getLayoutResourceId () {
        return R.layout.activity_hospitalization_list;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        init ();
        setUpActionBar ();
        setAction ();
    }

    @Override
    protected String getActivityId () {
        return "HospitalizationListActivity";
    }

    private void init () {
        fragment = new HospitalizationListFragment ();
        Bundle b = new Bundle ();
        // The fragment is created with canAddHospitalizationFromList set to false, while this
        // activity supplies its own add button.
        b.putBoolean ("canAddHospitalizationFromList", false);
        fragment.setArguments (b);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager ().beginTransaction ();
        fragmentTransaction.replace (R.id.fragmentContainer, fragment);
        fragmentTransaction.commitAllowingStateLoss ();
        // The button lives in the activity layout, so it can be found right after the asynchronous
        // fragment commit.
        btnAddItem = findViewById (R.id.btnAddItem);
    }

    private void setUpActionBar () {
        CustomActionBar actionBar = new CustomActionBar (this);
        actionBar.setIcons (R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle (R.string.hospitalization_list_title);
        setProgressViewLayout (actionBar.getProgressBar ());
        actionBar.setOnActionListener (new CustomActionBar.OnActionBarClickListener () {
            @Override
            public void onBackButtonCLick () {
                // Back from the action bar simply finishes; the three other callbacks are left
                // empty.
                finish ();
            }

            @Override
            public void onMenuItemButtnCalick () {
            }

            @Override
            public void onMenuMainButtonClick () {
            }

            @Override
            public void onSearchButtonClick (String searchText) {
            }
        });
    }

    private void setAction () {
        btnAddItem.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // fragment is assigned in init, so it is already set by the time the button can be
                // clicked after onCreate has run.
                if (fragment != null)
                    fragment.onClickingAddHospitalization ();
            }
        });
    }
}
