/*
 * Form screen that adds a new insurance entry or edits an existing one. If the launching intent
 * carries a "MODEL" extra, both fields are filled from it and its id is sent; otherwise the id
 * stays "-1". Save checks that both fields are filled, then posts provider, policy number, id and
 * token. A live response with a true status sets RESULT_OK and finishes, attaching the edited
 * model on the edit path. Every other outcome re-enables the button through canSubmit.
 */
package com.privonex.health.hppatient.modules.insurance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.insurance.model.InsuranceModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AddInsuraceActivity extends BaseActivity {

    FloatingEditTextExt editProvider, editPolicy;
    RipplesButton saveButton;
    View progressViewLayout;
    CustomActionBar actionBar;
    /**
     * "-1" is what the server receives when no model was passed in, which marks the request as an
     * add rather than an edit.
     */
    String insurnceId = "-1";
    InsuranceModel insuranceModel;
    /**
     * Blocks repeated saves while a request is pending. validate clears it, and any response that
     * does not finish the screen sets it again.
     */
    boolean canSubmit = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar must come first, because it supplies progressViewLayout, which the save
        // request later shows progress in.
        setUpActionBar();

        init();
        setAction();
        editProvider.requestFocus();
        // This runs after init, since it writes into the edit fields that init looks up.
        getExtrasData();
    }
    @Override
    protected String getActivityId() {
        return "AddInsuraceActivity";
    }
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_insurance;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void getExtrasData() {
        if(getIntent().getExtras()!=null) {
            if(getIntent().getExtras().getSerializable("MODEL")!=null) {
                insuranceModel  = (InsuranceModel) getIntent().getExtras().getSerializable("MODEL");
                insurnceId = insuranceModel.getId();
                editPolicy.setText(insuranceModel.getPolicy());
                editProvider.setText(insuranceModel.getProvider());
            }
        }
    }
    private void setAction() {
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a request is pending canSubmit is false, so further taps are ignored
                // instead of posting the form again.
                if(canSubmit) {
                    validate();
                }
            }
        });

    }

    void init() {
        saveButton = (RipplesButton)findViewById(R.id.saveButton);
        editProvider = (FloatingEditTextExt)findViewById(R.id.editProvider);
        editPolicy = (FloatingEditTextExt)findViewById(R.id.editPolicy);
    }

    void validate() {
        Utils.hideSoftKeyboard(this);

        // Only the first empty field is flagged: with both fields empty, only the provider shows
        // the error and the policy is not checked.
        if(editProvider.getText().toString().length()==0) {

                editProvider.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                return;


        } else if(editPolicy.getText().toString().length()==0) {

                editPolicy.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                return;


        }

        // The flag is cleared only once both fields pass, so a failed validation leaves the button
        // usable.
        canSubmit=false;
        callAddInsurance();


    }
    /**
     * The copy happens only when a MODEL extra exists, which is also the only case where
     * getExtrasData has assigned insuranceModel. The saved entry is marked deletable and keeps its
     * original id.
     */
    private void setDataInModel() {
        if(getIntent().getExtras()!=null) {
            if(getIntent().getExtras().getSerializable("MODEL")!=null) {
                insuranceModel.setCanDelete(true);
                insuranceModel.setProvider(editProvider.getText().toString());
                insuranceModel.setPolicy(editPolicy.getText().toString());
                insuranceModel.setId(insurnceId);
            }

        }
    }
    private  void callAddInsurance() {

        Log.v("LOG", "Error 08Dec2015 callLogin");

        FetchCachedResponse cachedResponse = new FetchCachedResponse(this, ApiConstant.POST_INSURANCEADD, false, progressViewLayout);
        // name and value are parallel arrays, and each name is posted with the value at the same
        // index, for example "insurenceId" paired with insurnceId.
        String name[] = {"provider", "policyNumber", "insurenceId", "token"};
        String value[] = {
                editProvider.getText().toString(),
                editPolicy.getText().toString(),

                insurnceId,
                AppPreference.getAuthToken(this)};

        for(int indexCount=0; indexCount<name.length; indexCount++) {
            // the auth token is not written to the log
            Log.v("LOG", "23Jan2015 Name " + name[indexCount] + " VAlue " + ("token".equals(name[indexCount]) ? "***" : value[indexCount]));
        }
        cachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                // A cached response is only logged; success, the result and finishing are decided
                // by the live response alone.
                Log.v("LOG", "23Jan2015 successResponse " + cachedResponse);

            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + liveResponse);
                parseApiResponse(liveResponse);

            }

            private void parseApiResponse(String liveResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(liveResponse);
                    if(Utils.checkHasOrNull(jsonObject, "status")) {

                        if(jsonObject.optBoolean("status")) {
                            // On the edit path the updated model goes back under "MODEL" so the
                            // detail screen can redisplay it; a new entry returns an empty intent.
                            if (getIntent().getExtras() != null) {
                                setDataInModel();
                                Intent intent = new Intent();
                                intent.putExtra("MODEL", insuranceModel);
                                setResult(RESULT_OK, intent);
                            } else {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                            }
                            finish();

                        } else {
                            // A false status leaves the form open with its input, and the user can
                            // save again.
                            canSubmit =true;
                        }
                    } else {
                        // A missing or null status is handled like a false one.
                        canSubmit =true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable response body also re-enables saving.
                    canSubmit =true;
                }
            }

            @Override
            public void responseFromLiveError(String liveError) {
                // A network or server error keeps the screen open and allows another try.
                canSubmit =true;
            }
        });
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this) ;
        actionBar.setIcons(R.drawable.logo_back,0,0,0);
        actionBar.setActionBarTitle(R.string.insurance);
        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Leaving through the back icon finishes without setting a result, so the caller
                // sees no RESULT_OK.
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() { }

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
}
