/*
 * Shows a form for adding a vaccination record or, when started with a serialized "MODEL" extra,
 * editing that record with its fields filled in. Pressing save runs validate, which checks the
 * fields in a fixed order and stops at the first failure. If every check passes,
 * callAddVaccination posts the form, the record id and the auth token to the save endpoint. A live
 * reply with a true status ends the activity with RESULT_OK; in edit mode the updated model comes
 * back with it. The canSubmit flag is shared by the save button, validate and the response
 * callbacks, so only one save can be in flight at a time.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.vaccination;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.models.vaccination.VaccinationMainListModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AddVaccinationActivity extends BaseActivity {

    RipplesButton saveButton;
    FloatingEditText editTextVaccinationTakenFor,editTextDateVaccinationTakenOn,editTextVaccinationName,editTextVaccinationDetail,editTextLotNumber;
    SquareEditTextExt editTextAdditionalNOte;
    RelativeLayout relDateVaccinationTakenOnRel;
    View progressViewLayout;
    CustomActionBar actionBar;

    /**
     * Stays null when the activity adds a new record; getExtrasData sets it only when a "MODEL"
     * extra is present.
     */
    VaccinationMainListModel vaccinationMainListModel=null;

    /**
     * Sent as the "vaccinationId" request value: empty for a new record, or the model's id when
     * editing one.
     */
    String vaccinationId="";
    /**
     * Cleared just before the request is sent and set back on every failure path, so repeated taps
     * cannot post the same form twice.
     */
    boolean canSubmit=true;

    @Override
    protected String getActivityId() {
        return "AddVaccinationActivity";
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_vaccination_ui;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the action bar must exist before getExtrasData switches its title to edit
        // mode, and init must bind the views before setAction and getExtrasData use them.
        setUpActionBar();
        init();
        setAction();
        getExtrasData();

        // Runs after getExtrasData, so in edit mode this generic entry is set after the one that
        // carries the item name.
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)},
                {"PHR Type","Vaccination"}});

        editTextVaccinationTakenFor.requestFocus();
    }



    private void setAction(){
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a save request is pending.
                if(canSubmit)
                    validate();
            }
        });

        relDateVaccinationTakenOnRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

    }

    void init(){
        saveButton=(RipplesButton)findViewById(R.id.saveButton);
        editTextVaccinationTakenFor=(FloatingEditText)findViewById(R.id.editTextVaccinationTakenFor);
        editTextDateVaccinationTakenOn=(FloatingEditText)findViewById(R.id.editTextDateVaccinationTakenOn);
        relDateVaccinationTakenOnRel=(RelativeLayout)findViewById(R.id.relDateVaccinationTakenOnRel);
        editTextVaccinationName=(FloatingEditText)findViewById(R.id.editTextVaccinationName);
        editTextVaccinationDetail=(FloatingEditText)findViewById(R.id.editTextVaccinationDetail);
        editTextLotNumber=(FloatingEditText)findViewById(R.id.editTextLotNumber);
        editTextAdditionalNOte=(SquareEditTextExt)findViewById(R.id.editTextAdditionalNOte);
    }

    /**
     * Fills the form only when the launching intent carries a non-null "MODEL" extra; otherwise
     * the form stays blank under the add title.
     */
    private void getExtrasData() {
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().getSerializable("MODEL") != null) {
                actionBar.setActionBarTitle(R.string.edit_vaccination_title_bar_text);

                vaccinationMainListModel = (VaccinationMainListModel) this.getIntent().getExtras().getSerializable("MODEL");

                vaccinationId=vaccinationMainListModel.getId();
                editTextVaccinationTakenFor.setText(vaccinationMainListModel.getDiseaseName());

                // The date field is filled only when this check on the stored date passes, so a
                // record without a date leaves it blank for the user to pick.
                if(Utils.checkEmptyOrNull(vaccinationMainListModel.getVaccinatedDate())){
                    editTextDateVaccinationTakenOn.setText(Utils.formatDate(vaccinationMainListModel.getVaccinatedDate(),"dd MMM yyyy","dd/MM/yyyy"));
                }
                editTextVaccinationName.setText(vaccinationMainListModel.getText());
                editTextVaccinationDetail.setText(vaccinationMainListModel.getDetails());
                editTextLotNumber.setText(vaccinationMainListModel.getLot());
                editTextAdditionalNOte.setText(vaccinationMainListModel.getNotes());

                setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)},
                        {"PHR Type","Vaccination"},
                        {"PHR Item",editTextVaccinationName.getText().toString()}});
            }
        }
    }

    /**
     * Writes the form back into the same model instance that was received, so the caller gets the
     * edited values without reloading. It uses the same "MODEL" check as getExtrasData, so it only
     * runs when that model was set.
     */
    private void setDataInModel(){
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().getSerializable("MODEL") != null) {
                vaccinationMainListModel.setText(editTextVaccinationName.getText().toString());
                // The two patterns are the reverse of those used when the form was filled, so an
                // unchanged date goes back to the model in its original format.
                vaccinationMainListModel.setVaccinatedDate(Utils.formatDate(editTextDateVaccinationTakenOn.getText().toString(),"dd/MM/yyyy","dd MMM yyyy"));
                vaccinationMainListModel.setDiseaseName(editTextVaccinationTakenFor.getText().toString());
                vaccinationMainListModel.setDetails(editTextVaccinationDetail.getText().toString());
                vaccinationMainListModel.setLot(editTextLotNumber.getText().toString());
                vaccinationMainListModel.setNotes(editTextAdditionalNOte.getText());
            }
        }
    }

     DatePickerDialog datePickerDialog;
     /**
      * Builds a new dialog on each tap. The field is only changed when the user saves in the
      * dialog.
      */
     void showDateDialog() {
         datePickerDialog=new DatePickerDialog(AddVaccinationActivity.this,false, new DatePickerDialog.OnSaveListener() {
             @Override
             public void saveClicked(String noteText, String pickedDate) {
                 // The picked date in "dd-MM-yyyy" is rewritten into the "dd MMM yyyy" pattern
                 // that validate and callAddVaccination later parse.
                 editTextDateVaccinationTakenOn.setText(Utils.formatDate(pickedDate,"dd MMM yyyy","dd-MM-yyyy"));
             }
         });
         datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
         datePickerDialog.show();
    }

    /**
     * Returns at the first failing check, so only one field shows an error at a time. For example,
     * a vaccine name "A" passes the empty check but fails the length-2 check. The detail field may
     * be empty, but if it is filled, "X" fails and "XY" passes.
     */
    void validate(){
        Utils.hideSoftKeyboard(this);

        if(editTextVaccinationTakenFor.getText().toString().length() == 0) {
            editTextVaccinationTakenFor.setValidateResult(false,getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }else if (editTextDateVaccinationTakenOn.getText().toString().length() == 0) {
            editTextDateVaccinationTakenOn.setValidateResult(false,getResources().getString(R.string.error_text_date_missing));
            return;
        }else if (Utils.checkIsFutureDate(editTextDateVaccinationTakenOn.getText().toString(),"dd MMM yyyy")) {
            editTextDateVaccinationTakenOn.setValidateResult(false,getResources().getString(R.string.error_text_future_date));
            return;
        }else if (editTextVaccinationName.getText().toString().length() == 0) {
            editTextVaccinationName.setValidateResult(false,getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }else if(editTextVaccinationName.getText().toString().length()<2) {
            editTextVaccinationName.setValidateResult(false,getResources().getString(R.string.vaccination_validation2));
            return;
        }else if(!editTextVaccinationDetail.getText().toString().equals("") && editTextVaccinationDetail.getText().toString().length() < 2) {
            editTextVaccinationDetail.setValidateResult(false,getResources().getString(R.string.vaccination_validation2));
            return;
        }else
        {
            // Submission is locked before the request starts; only the response callbacks unlock
            // it.
            canSubmit=false;
            callAddVaccination();
        }



    }

    /**
     * Keys and values are matched by position, so both arrays must keep the same order and length.
     * Note that "name" takes the disease field and "vaccName" takes the vaccine name. The date is
     * sent as the string returned by the milliseconds helper for the "dd MMM yyyy" field text.
     */
    private void callAddVaccination(){
        Log.v("LOG", "Error 08Dec2015 callLogin");

        FetchCachedResponse addVaccinationRequest = new FetchCachedResponse(AddVaccinationActivity.this,ApiConstant.SAVE_VACCINATION,false, progressViewLayout);

        String[] keys = new String[]{"vaccinationId","name","details","note","vaccinationDateText","lotNumber","vaccName","token"};

        String[] values = new String[]{vaccinationId, editTextVaccinationTakenFor.getText().toString(),
                editTextVaccinationDetail.getText().toString(),
                editTextAdditionalNOte.getText(),
                Utils.getMiliSecondsFromGivenDateString(editTextDateVaccinationTakenOn.getText().toString(), "dd MMM yyyy"),
                editTextLotNumber.getText().toString(),
                editTextVaccinationName.getText().toString(),
                AppPreference.getAuthToken(AddVaccinationActivity.this)};

        // The auth token is masked so it never reaches the log
        for(int index=0;index<keys.length;index++) Log.v("LOG", "23Jan2015 Name " + keys[index] + " VAlue " + ("token".equals(keys[index]) ? "***" : values[index]));

        addVaccinationRequest.postResponse(keys, values, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                // A cached reply is only logged. It does not finish the activity or unlock
                // canSubmit.
                Log.v("LOG", "23Jan2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "23Jan2015 successResponse " + response);
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                // Unlocks the save button so the user can try again after a network error.
                canSubmit=true;
            }

            // Treats only a "status" key holding true as success. A false or missing status, or a
            // reply that is not valid JSON, unlocks canSubmit and leaves the form open.
            private void parseApiResponse(String response){
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        boolean status = jsonObject.optBoolean("status");

                        if (status) {

                            // When the activity was launched with extras, the edited model is
                            // returned under "MODEL". A new record returns an empty RESULT_OK
                            // intent.
                            if(getIntent().getExtras()!=null){
                                setDataInModel();
                                Intent intent=new Intent();
                                intent.putExtra("MODEL", vaccinationMainListModel);
                                setResult(RESULT_OK,intent);
                            }else
                            {
                                Intent intent=new Intent();
                                setResult(RESULT_OK,intent);
                            }

                            finish();
                        }else {
                            canSubmit=true;
                        }
                    }else {
                        canSubmit=true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    canSubmit=true;
                }
            }

        });

    }


    /**
     * Sets up only the back icon, and back closes the form without setting a result.
     */
    private void setUpActionBar(){
        actionBar=new CustomActionBar(AddVaccinationActivity.this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.add_vaccination_title_bar_text);
        // Stored here because callAddVaccination hands this progress view to its request, so the
        // action bar must be set up before any save.
        progressViewLayout=actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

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


}
