/*
 * Screen that hosts ConsultationFragmentLog in fragmentContainer under a custom action bar with a
 * back icon and the log title. The layout comes from getLayoutResourceId, and the back button
 * closes the activity.
 */
package com.privonex.health.hppatient.modules.consultation.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

public class ConsultationLogListActivity extends BaseActivity {
    private ConsultationFragmentLog fragment;

    @Override
    protected String getActivityId() {
        return "ConsultationLogListActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setUpActionBar();
    }

    private void init() {
        fragment = new ConsultationFragmentLog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the container, so recreating the activity does
        // not stack a second copy.
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        // Does not throw if the activity state is already saved, but the transaction may then be
        // lost.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.log_consultatin);
        // Passes the action bar's progress bar to setProgressViewLayout.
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
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_consultation_log_list;
    }
}
