/*
 * Hosts the add/edit hospitalization screen: the model read from the launching intent, if any, is
 * passed to an AddHospitalizationFragment placed in the container. The action bar title shows add
 * or edit depending on whether that model exists. onCreate must run getExtra before init and
 * setUpActionBar, because both read hospitalizationModel. Back presses from the action bar or the
 * system, and activity results, are all forwarded to the fragment.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.hospitalization;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization.AddHospitalizationFragment;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

/**
 * Class used for only adding or editing  an hospitalization
 */
public class AddHospitalizationActivity extends BaseActivity
{
    private CustomActionBar actionBar;
    private AddHospitalizationFragment fragment;
    /**
     * Null when the intent carries no HOSPITALIZATION extra or that extra is some other
     * Serializable type; null selects the add title and non-null the edit title.
     */
    private HospitalizationModel hospitalizationModel;

    @Override
    protected int getLayoutResourceId () {
        return R.layout.activity_add_hospitalization;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        getExtra ();
        init ();
        setUpActionBar ();
    }

    private void getExtra () {
        // The extra is looked up again for each check; a missing or wrongly typed value simply
        // leaves the model null.
        if (this.getIntent () != null && this.getIntent ().getSerializableExtra ("HOSPITALIZATION") != null) {
            if (this.getIntent ().getSerializableExtra ("HOSPITALIZATION") instanceof HospitalizationModel) {
                hospitalizationModel = (HospitalizationModel) this.getIntent ().getSerializableExtra ("HOSPITALIZATION");
            }
        }
    }

    @Override
    protected String getActivityId () {
        return "AddHospitalizationActivity";
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {

        // Results go only to the fragment's file upload view. fragment is set in both branches of
        // init, which onCreate runs before any result can be delivered.
        fragment.fileUploadView.onActivityResultToView (requestCode, resultCode, data);
    }

    /*
     * init
     */
    private void init () {
        // On reuse the fragment keeps the arguments it was restored with, so the model from the
        // current intent is not passed to it again.
        if (getSupportFragmentManager ().findFragmentById (R.id.fragmentContainer) instanceof AddHospitalizationFragment) {
            fragment = (AddHospitalizationFragment) getSupportFragmentManager ().findFragmentById (R.id.fragmentContainer);
            return;
        }
        fragment = new AddHospitalizationFragment ();
        Bundle b = new Bundle ();
        // Stored even when null, under the same key this activity reads from its own intent.
        b.putSerializable ("HOSPITALIZATION", hospitalizationModel);
        fragment.setArguments (b);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager ().beginTransaction ();
        fragmentTransaction.replace (R.id.fragmentContainer, fragment);
        // init runs on every onCreate, but after the activity is recreated the restored fragment
        // in the container is reused instead of being replaced.
        fragmentTransaction.commitAllowingStateLoss ();
    }

    private void setUpActionBar () {
        actionBar = new CustomActionBar (this);
        actionBar.setIcons (R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle (hospitalizationModel == null ? R.string.hospitalization_add_title : R.string.hospitalization_edit_title);
        setProgressViewLayout (actionBar.getProgressBar ());
        actionBar.setOnActionListener (new CustomActionBar.OnActionBarClickListener () {
            @Override
            public void onBackButtonCLick () {
                // Unlike the other hospitalization screens, neither back path calls finish here;
                // closing is left to the fragment's preBackPressed.
                fragment.preBackPressed ();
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

    @Override
    public void onBackPressed () {
        fragment.preBackPressed ();
    }
}
