/*
 * Read-only screen for one insurance entry passed in as "MODEL", showing its policy and provider.
 * The action bar's edit button opens AddInsuraceActivity with the same model, and an OK result
 * carrying the edited model replaces what is shown. The delete button runs DoActionInsurance's
 * confirm-and-delete flow and closes this screen when the server reports success. Leaving by the
 * system back key or the back icon returns RESULT_OK with the current model, including any edit
 * made here. setExtrasData runs before setUpActionBar because the delete icon depends on the
 * loaded model.
 */
package com.privonex.health.hppatient.modules.insurance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.modules.insurance.doaction.DoActionInsurance;
import com.privonex.health.hppatient.modules.insurance.model.InsuranceModel;

public class InsuranceDetailViewActivity extends BaseActivity {
    MediumTextViewSecondary textViewPloicy,textViewProvider;
    CustomActionBar actionBar;
    /**
     * The request code for the edit screen; onActivityResult acts only on results that carry this
     * code.
     */
    int ACTIVITY_RESULT_CODE = 1990;

    View progressViewLayout;
    BaseActivity activity;
    InsuranceModel insuranceModel;
    String insuranceId="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reference is handed to DoActionInsurance, which needs the BaseActivity for
        // resources, the dialog and the progress view.
        activity = this;
    init();
    setAction();
        // This must run before setUpActionBar, because getCanDelete reads the model that this call
        // assigns.
        setExtrasData(getIntent());
        setUpActionBar();

    }
    @Override
    protected String getActivityId() {
        return "InsuranceDetailViewActivity";
    }
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_insurance_detail_view;
    }
    private final String TAG = getClass().getSimpleName();
    void init() {
        textViewPloicy = (MediumTextViewSecondary)findViewById(R.id.textViewPloicy);
        textViewProvider = (MediumTextViewSecondary)findViewById(R.id.textViewLabelProvider);
    }

    private void setExtrasData(Intent intent) {
        if(intent.getExtras()!=null) {
            if(intent.getExtras().getSerializable("MODEL")!=null) {
                insuranceModel  = (InsuranceModel) intent.getExtras().getSerializable("MODEL");
                insuranceId = insuranceModel.getId();
                textViewPloicy.setText(insuranceModel.getPolicy());
                textViewProvider.setText(insuranceModel.getProvider());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddInsuraceActivity is always started here with a MODEL extra, so its OK result carries
        // the edited model, which replaces both the fields and insuranceModel.
        if(requestCode==ACTIVITY_RESULT_CODE&&resultCode==RESULT_OK) {
            setExtrasData(data);
        }
    }

    /**
     * The current model is returned so the caller can pick up edits made through this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MODEL", insuranceModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this) ;
        // The fourth icon is either the delete drawable or 0, chosen from the model's delete flag;
        // the third slot holds the edit icon.
        actionBar.setIcons(R.drawable.logo_back,0,R.drawable.phr_my_profile_edit,getCanDelete()?R.drawable.journal_delete_icon_disabled_white:0);
        actionBar.setActionBarTitle(R.string.insurance);
        progressViewLayout = actionBar.getProgressBar();
        // Registering the progress view with BaseActivity lets DoActionInsurance show request
        // progress through getProgressViewLayout.
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                Intent intent = new Intent();
                intent.putExtra("MODEL", insuranceModel);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
                startActivityForResult(new Intent(InsuranceDetailViewActivity.this, AddInsuraceActivity.class).putExtra("MODEL", insuranceModel), ACTIVITY_RESULT_CODE);

            }

            @Override
            public void onMenuMainButtonClick() {
                // Deletion is keyed by the model's own id; on success the screen only finishes,
                // and a failure leaves it open.
                new DoActionInsurance(activity).deleteItem(insuranceModel.getId(), new DoActionInsurance.DoActionListener() {
                    @Override
                    public void onActionSuccess(String cachedResponse) {
                        finish();
                    }

                    @Override
                    public void onActionFail(String cachedResponse) {

                    }
                });
            }

            @Override
            public void onSearchButtonClick(String textToSearch) {

            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {


            @Override
            public void searchBackClicked() {

            }

            @Override
            public void searchInitialClicked() {

            }
        });


    }

    /**
     * With no model loaded this returns true, so the delete-flag branch of the icon choice is
     * taken.
     */
    private boolean getCanDelete() {

        if(insuranceModel!=null)
            return  insuranceModel.isCanDelete();
        return true;

    }
    private void setAction() {

    }
}
