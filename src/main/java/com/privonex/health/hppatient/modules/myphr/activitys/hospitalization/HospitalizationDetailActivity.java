/*
 * Shows one hospitalization in a HospitalizationDetailFragment, identified either by an id string
 * or by a full model from the intent, and offers back, edit and delete actions in a custom action
 * bar. getExtra fills hospitalizationId and hospitalizationModel, and init hands both to a freshly
 * created fragment. setUpActionBar uses the model to decide whether the delete icon is shown. Edit
 * is delegated to the fragment, while delete opens a confirmation through DialogActions using the
 * id.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.hospitalization;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.HospitalizationDetailFragment;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

/**
 * Class used for only viewing and editing an hospitalization
 */
public class HospitalizationDetailActivity extends BaseActivity
{

    private CustomActionBar actionBar;
    private String hospitalizationId;
    /**
     * Keeps a reference to this activity so the anonymous action bar listener can pass it to
     * DialogActions.
     */
    private Activity activity;
    private HospitalizationDetailFragment fragment;
    private HospitalizationModel hospitalizationModel;

    @Override
    protected int getLayoutResourceId () {
        return R.layout.activity_hospitalization_detail;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        activity = this;
        getExtra ();
        init ();
        setUpActionBar ();
    }

    private void getExtra () {
        if (this.getIntent () != null) {
            // A String extra is also Serializable, so this null check works for the id; the value
            // is then read back as a String.
            if (this.getIntent ().getSerializableExtra ("HOSPITALIZATION_ID") != null) {
                hospitalizationId = this.getIntent ().getStringExtra ("HOSPITALIZATION_ID");
            }
            if (this.getIntent ().getSerializableExtra ("HOSPITALIZATION_MODEL") != null) {
                if (this.getIntent ().getSerializableExtra ("HOSPITALIZATION_MODEL") instanceof HospitalizationModel) {
                    hospitalizationModel = (HospitalizationModel) this.getIntent ().getSerializableExtra ("HOSPITALIZATION_MODEL");
                    // When a model is supplied, its id replaces any HOSPITALIZATION_ID extra, so
                    // the model wins if both are given.
                    hospitalizationId = hospitalizationModel.getHospitalizationId();
                }
            }
        }
    }

    @Override
    protected String getActivityId () {
        return "HospitalizationDetailActivity";
    }

    /*
     * init
     */
    private void init () {
        // Unlike the add screen, a new fragment replaces the container on every onCreate,
        // including after recreation; either bundle value may be null.
        fragment = new HospitalizationDetailFragment ();
        Bundle b = new Bundle ();
        b.putString ("HOSPITALIZATION_ID", hospitalizationId);
        b.putSerializable ("HOSPITALIZATION_MODEL", hospitalizationModel);
        fragment.setArguments (b);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager ().beginTransaction ();
        fragmentTransaction.replace (R.id.fragmentContainer, fragment);
        fragmentTransaction.commitAllowingStateLoss ();
    }

    private void setUpActionBar () {

        actionBar = new CustomActionBar (this);
        // The delete icon slot is filled only when getCanDelete returns true; otherwise 0 is
        // passed for it, as for the unused slot.
        actionBar.setIcons (R.drawable.logo_back, 0, R.drawable.phr_my_profile_edit, getCanDelete() ? R.drawable.journal_delete_icon_disabled_white : 0);
        actionBar.setActionBarTitle (R.string.hospitalization_list_title);
        setProgressViewLayout (actionBar.getProgressBar ());
        actionBar.setOnActionListener (new CustomActionBar.OnActionBarClickListener () {
            @Override
            public void onBackButtonCLick () {
                finish ();
            }

            @Override
            public void onMenuItemButtnCalick () {
                fragment.editHospitalization ();
            }

            @Override
            public void onMenuMainButtonClick () {
                // The delete confirmation gets only the id, so it works even when the screen was
                // opened with an id and no model.
                DialogActions.setDelete (activity, activity.getResources ().getString (R.string.are_you_sure_you_want_to_delete_the_hospilization), hospitalizationId);
            }

            @Override
            public void onSearchButtonClick (String searchText) {

            }
        });
    }

    public CustomActionBar getCustomActionBar () {
        return actionBar;
    }

    private boolean getCanDelete () {
        // Defaults to true, so a screen opened by id alone, or with a model whose flag is null,
        // still shows delete; only an explicit false hides it.
        if(hospitalizationModel != null && hospitalizationModel.getCanDelete() != null)
            return hospitalizationModel.getCanDelete();
        return true;
    }
}
