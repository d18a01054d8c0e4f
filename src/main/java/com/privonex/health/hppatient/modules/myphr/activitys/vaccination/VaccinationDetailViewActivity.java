/*
 * Shows one vaccination record read-only, taken from the "MODEL" extra, and loads that record's
 * history into a section below it. The action bar opens AddVaccinationActivity for result to edit
 * the record, and can start a delete. When the edit returns RESULT_OK, getExtras runs again on the
 * result intent, redrawing the fields and fetching the history again. Leaving by the back key or
 * the back icon always returns the current model as RESULT_OK, so the caller sees any edit made
 * here.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.vaccination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.models.vaccination.VaccinationMainListModel;

public class VaccinationDetailViewActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    View historyBase, progressViewLayout;
    RelativeLayout lytHistoryBase;
    PHRHistoryController historyController;
    /**
     * Request code for the edit screen; onActivityResult acts only on results that carry it.
     */
    int ACTIVITY_RESULT_CODE=1990;

    CustomActionBar actionBar;
    /**
     * Kept for the delete listener, where this refers to the anonymous listener and not the
     * activity.
     */
    Activity activity;

    MediumTextViewSecondary textViewVaccinationTakenFor, textViewTakenOn, textViewVaccineName, textViewVaccineDetail,  textViewFirstLotNumber,
            textViewAdditionalNotes;

    VaccinationMainListModel vaccinationMainListModel;

    @Override
    protected String getActivityId() {
        return "VaccinationDetailViewActivity";
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_vaccination_detail_view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        init();
        setAction();
        // Must run before setUpActionBar, because getCanDelete reads the model to decide whether
        // to show the delete icon.
        getExtras(getIntent());
        setUpActionBar();


    }

    /**
     * Takes either the launching intent or the edit result intent. Without a "MODEL" extra it
     * changes nothing and leaves the previous model in place.
     */
    private void getExtras(Intent intent) {

        if (intent.getExtras() != null) {
            if (intent.getExtras().getSerializable("MODEL") != null) {

                vaccinationMainListModel = (VaccinationMainListModel) intent.getExtras().getSerializable("MODEL");

                textViewVaccinationTakenFor.setText(vaccinationMainListModel.getDiseaseName());
                textViewTakenOn.setText(Utils.formatDate(vaccinationMainListModel.getVaccinatedDate(), "dd MMM yyyy", "dd/MM/yyyy"));
                textViewVaccineName.setText(vaccinationMainListModel.getText());
                textViewVaccineDetail.setText(vaccinationMainListModel.getDetails());
                textViewFirstLotNumber.setText(vaccinationMainListModel.getLot());
                textViewAdditionalNotes.setText(vaccinationMainListModel.getNotes());

                // The history section is hidden until the fetch reports at least one entry.
                lytHistoryBase.setVisibility(View.GONE);
                getHistoryList();
            }
        }
    }

    private void getHistoryList() {

        String token = AppPreference.getAuthToken(VaccinationDetailViewActivity.this);
        // The request is a GET with the token and the record id appended as query parameters after
        // the base URL.
        String url = ApiConstant.GET_PHR_HISTORY_LIST + "itemType=10&token=" + token + "&itemId=" + vaccinationMainListModel.getId();

        FetchCachedResponse maritalStatusRequest = new FetchCachedResponse(VaccinationDetailViewActivity.this, url, false, getProgressViewLayout());

        // The auth token is masked so it never reaches the log
        Log.v(TAG, "URL " + url.replace("&token=" + token, "&token=***"));

        maritalStatusRequest.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v(TAG, "ResponseFromCache " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v(TAG, "ResponseFromLive " + response);
                // The controller returns how many history entries it parsed. A count of zero keeps
                // the section hidden.
                int count = historyController.parseResponseForGetHistoryForPHRItem(response);
                lytHistoryBase.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }

            // On error the history section stays hidden.
            @Override
            public void responseFromLiveError(String error) {

            }
        });
    }

    void init() {
        textViewVaccinationTakenFor = (MediumTextViewSecondary) findViewById(R.id.textViewVaccinationTakenFor);
        textViewTakenOn = (MediumTextViewSecondary) findViewById(R.id.textViewTakenOn);
        textViewVaccineName = (MediumTextViewSecondary) findViewById(R.id.textViewVaccineName);
        textViewVaccineDetail = (MediumTextViewSecondary) findViewById(R.id.textViewVaccineDetail);
        textViewFirstLotNumber = (MediumTextViewSecondary) findViewById(R.id.textViewFirstLotNumber);
        textViewAdditionalNotes = (MediumTextViewSecondary) findViewById(R.id.textViewAdditionalNotes);

        lytHistoryBase = (RelativeLayout) findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        // The controller draws entries into historyBase, while lytHistoryBase only controls
        // whether the section is visible.
        historyController = new PHRHistoryController(historyBase);
        lytHistoryBase.setVisibility(View.GONE);
    }


    private void setAction() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the edit screen reloads the view, using the updated model
        // from the result.
        if(requestCode==ACTIVITY_RESULT_CODE && resultCode==RESULT_OK){
            getExtras(data);
        }
    }


    /**
     * Returns the model, possibly updated by an edit, so the list that opened this screen can
     * refresh it.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        intent.putExtra("MODEL", vaccinationMainListModel);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void setUpActionBar() {
        actionBar = new CustomActionBar(VaccinationDetailViewActivity.this);
        // The edit icon is always shown. The delete icon is shown only when getCanDelete is true,
        // and 0 leaves that slot empty.
        actionBar.setIcons(R.drawable.logo_back, 0, R.drawable.phr_my_profile_edit, (getCanDelete()) ? R.drawable.journal_delete_icon_disabled_white : 0);

        actionBar.setActionBarTitle(R.string.vaccnination_proced_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                Intent intent=new Intent();
                intent.putExtra("MODEL", vaccinationMainListModel);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
                Intent intent = new Intent(VaccinationDetailViewActivity.this, AddVaccinationActivity.class);
                intent.putExtra("MODEL", vaccinationMainListModel);
                // The edit screen receives the same model instance, and its result comes back
                // through onActivityResult.
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);
            }

            @Override
            public void onMenuMainButtonClick() {
                // Passes the record id and confirmation text to DialogActions, which handles the
                // confirmation and deletion.
                DialogActions.setDelete(activity, activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_vaccinations), vaccinationMainListModel.getId());
            }

            @Override
            public void onSearchButtonClick(String key) {

            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });
    }

    /**
     * Returns false when no model has been loaded, so a record is deletable only if its own flag
     * allows it.
     */
    private boolean getCanDelete() {
        if (vaccinationMainListModel != null && vaccinationMainListModel.isCanDelete()) {
            return vaccinationMainListModel.isCanDelete();
        } else {
            return false;
        }
    }


}
