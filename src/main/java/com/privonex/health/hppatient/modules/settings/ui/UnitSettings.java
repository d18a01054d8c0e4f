/*
 * Loads the user's measurement units from the server, shows each in a drop-down, and posts the
 * chosen units back. onCreate sets up the action bar, views and save button, then starts the
 * fetch. A live reply fills eight unit-code fields and calls setValue. setValue builds each picker
 * from a "label=code" string-array resource, preselects the entry whose code matches, and makes
 * later picks overwrite the field. Save posts those eight fields plus timezone offset, device type
 * and token. On a true status it stores the returned settings in AppPreference and closes the
 * screen.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class UnitSettings extends BaseActivity{

    /**
     * One picker per unit kind; setValue gives each its option list, preselected label and
     * selection listener.
     */
    DropDownView dropDownWeightUnit;
    DropDownView dropDownWaistUnit;
    DropDownView dropDownTemperatureUnit;
    DropDownView dropDownBloodSugarUnit;
    DropDownView dropDownHeightUnit;
    DropDownView dropDownCholesterolUnit;
    DropDownView dropDownKetoneUnit;
    DropDownView dropDownUrineGlucoseUnit;
    RipplesButton saveButton;
    /**
     * Taken from the action bar in setUpActionBar and handed to every FetchCachedResponse.
     * onCreate calls setUpActionBar first so this is already assigned when the load request is
     * built.
     */
    View progressViewLayout;

    /**
     * Unit codes, meaning the text after "=" in a resource entry. They stay null until a
     * successful load or a pick assigns them, and the save check relies on that null.
     */
    String mBloodSugarUnitString;
    String mHeightUnitString;
    String mWeightUnitString;
    String mWaistUnitString;
    String mTemperatureUnitString;
    String mCholesterolUnitString;
    String mKetoneUnitString;
    String mUrineGlucoseUnitString;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_unit_settings_list_ui;
    }

    @Override
    protected String getActivityId() {
        return "UnitSettings";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the progress view and the pickers must exist before the load, because
        // its reply writes to both through setValue.
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getUnitSettingsUsingToken();
    }

    /**
     * Binds the save button and the eight pickers; setValue writes to them, so this must run
     * before any load reply arrives.
     */
    void init(){
        saveButton  = (RipplesButton)findViewById(R.id.saveButton);
        dropDownWeightUnit = (DropDownView)findViewById(R.id.dropDownWeightUnit);
        dropDownWaistUnit   = (DropDownView)findViewById(R.id.dropDownWaistUnit);
        dropDownTemperatureUnit = (DropDownView)findViewById(R.id.dropDownTemperatureUnit);
        dropDownBloodSugarUnit  = (DropDownView)findViewById(R.id.dropDownBloodSugarUnit);
        dropDownHeightUnit   = (DropDownView)findViewById(R.id.dropDownHeightUnit);
        dropDownCholesterolUnit = (DropDownView)findViewById(R.id.dropDownCholesterolUnit);
        dropDownKetoneUnit  = (DropDownView)findViewById(R.id.dropDownKetoneUnit);
        dropDownUrineGlucoseUnit   = (DropDownView)findViewById(R.id.dropDownUrineGlucoseUnit);
    }

    private void getUnitSettingsUsingToken(){
        Log.v("LOG","06oct2015 "+" GET_USER_NOTIFICATION_SETTINGS "+ApiConstant.GET_UNIT_SETTINGS_USING_TOKEN);

        // Read request for the current units. The token is appended with "&", so the endpoint
        // constant must already carry a query string.
        new FetchCachedResponse(this,ApiConstant.GET_UNIT_SETTINGS_USING_TOKEN+"&token="+ AppPreference.getAuthToken(this),false,progressViewLayout)
                .getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
                    // Cached replies are ignored, so the pickers are only filled from a live
                    // reply.
                    @Override
                    public void responseFromCache(String successResponse) {


                    }

                    // A failed load is dropped silently; the fields stay null and save then sends
                    // nothing.
                    @Override
                    public void responseFromLiveError(String failResponse) {

                    }

                    @Override
                    public void responseFromLive(String successResponse) {
                        parseApiResponse(successResponse);

                    }

                    // Needs "status" to be true; any other reply leaves the screen untouched. On
                    // Android, optString gives "" for a missing key, so an absent unit becomes ""
                    // rather than null and no longer blocks saving. If "userSettings" is absent,
                    // setValue still runs with the previous values; on a first load those are
                    // null, so no picker is preselected.
                    private void parseApiResponse(String respoonse){

                        try {

                            JSONObject responseJsonObject =    new JSONObject(respoonse);

                            if (responseJsonObject.has("status") && responseJsonObject.optBoolean("status")){

                                if (responseJsonObject.has("userSettings")){

                                    JSONObject jSonObject = responseJsonObject.optJSONObject("userSettings");

                                    mBloodSugarUnitString = jSonObject.optString("bloodsugar");
                                    mHeightUnitString     = jSonObject.optString("height");
                                    mWeightUnitString     = jSonObject.optString("weight");
                                    mWaistUnitString      = jSonObject.optString("waist");
                                    mTemperatureUnitString   = jSonObject.optString("temperature");
                                    mCholesterolUnitString  = jSonObject.optString("cholesterol");
                                    mKetoneUnitString     = jSonObject.optString("bloodKetone");
                                    mUrineGlucoseUnitString      = jSonObject.optString("urineGlucose");

                                }

                                setValue();

                            }


                        }catch (Exception e){

                            // Malformed JSON, or a "userSettings" that is not an object
                            // (optJSONObject then returns null), ends up here and is only printed.
                            e.printStackTrace();

                        }

                    }
                });

    }

    /**
     * Posts the current picks. When every field is set, a POST goes out; the screen closes only
     * after the server confirms it.
     */
    private void setUnitSettingsUsingToken(){

        // Nothing is sent until every unit has a value, so a load that has not finished or has
        // failed cannot blank the stored settings.
        if (mHeightUnitString == null || mWeightUnitString == null || mWaistUnitString == null
                || mTemperatureUnitString == null || mBloodSugarUnitString == null
                || mCholesterolUnitString == null || mKetoneUnitString == null
                || mUrineGlucoseUnitString == null) {
            return;
        }

        // A separate request object for the write, sharing the same progress view as the load.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this,ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN,false,progressViewLayout);

        // paramName and paramValue are parallel arrays: index i of one names index i of the other.
        // Any new parameter must go in at the same position in both.
        String paramName[] = new String[]{"height","weight","waist","temperature","bloodsugar","cholesterol","bloodKetone","urineGlucose","timezoneOffset","deviceType","token"};

        String paramValue[] = new String[]{
                mHeightUnitString,
                mWeightUnitString,
                mWaistUnitString,
                mTemperatureUnitString,
                mBloodSugarUnitString,
                mCholesterolUnitString,
                mKetoneUnitString,
                mUrineGlucoseUnitString,
                Utils.getTimeZoneMin(),
                ApiConstant.DEVICE_TYPE,
                AppPreference.getAuthToken(this)};


        // The bound is fixed at 11 rather than taken from the arrays. If the arrays grow to 12,
        // the twelfth pair is simply not logged. If they shrink to 10, i = 10 throws before the
        // post is sent.
        for (int i = 0, n = 11; i < n; i++) {
            // the auth token is not written to the log
            String loggedValue = "token".equals(paramName[i]) ? "***" : paramValue[i];
            Log.v("LOG", "06oct2015 " + " Name " + paramName[i] + " VAlue " + loggedValue);
        }

        // A cached reply to the post is only logged; it neither stores settings nor closes the
        // screen.
        fetchCachedResponse.postResponse(paramName,paramValue, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                Log.v("LOG","06oct2015 "+" successResponse "+successResponse);
            }

            // A failed post is ignored. The activity stays open with the user's picks intact, so
            // pressing save again resends them.
            @Override
            public void responseFromLiveError(String failResponse) {

            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG","06oct2015 "+" successResponse "+successResponse);
                // Only a live reply reaches the success handling below.
                parseApiResponse(successResponse);
            }

            private void parseApiResponse(String respoonse){

                try {

                    JSONObject responseJsonObject =    new JSONObject(respoonse);

                    // A reply without a true "status" keeps the screen open and shows nothing.
                    if (responseJsonObject.has("status") && responseJsonObject.optBoolean("status")){

                        // optString on a nested object returns its JSON text, so the preference
                        // receives the server's "userSettings" as a string, or "" if the key is
                        // missing.
                        AppPreference.setUserUnitSettings(responseJsonObject.optString("userSettings"),UnitSettings.this);

                        Utils.showToast(UnitSettings.this,getResources().getString(R.string.settings_unit_settings_saved));

                        // Closing happens only after the settings are stored and the toast is
                        // queued.
                        finish();

                    }


                }catch (Exception e){

                    // A malformed reply is only printed; nothing is stored and the screen stays
                    // open.
                    e.printStackTrace();

                }

            }
        });
    }

    /**
     * Repeats one pattern for all eight units. Each resource entry must contain "=", otherwise
     * split("=")[1] throws. For example, a hypothetical entry "Label=code" is split into ["Label",
     * "code"]. The picker shows "Label" if "code" equals the field ignoring case, so "CODE" would
     * match. If no entry matches, the picker text is left as it was.
     */
    private  void setValue(){

        // @"height";
        String heightArray[] = null;

        // The model's text is the display label, while its object keeps the whole entry so a later
        // pick can re-split it into label and code.
        ArrayList<DropDownModel> dropDownModels = new  ArrayList<DropDownModel>();
        heightArray =   getResources().getStringArray(R.array.dropDownHeightUnit);

        for (String mlocationString : heightArray){
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(mlocationString);
            dropDownModel.setText(mlocationString.split("=")[0]);
            if(mlocationString.split("=")[1].equalsIgnoreCase(mHeightUnitString)){
                dropDownHeightUnit.setText(mlocationString.split("=")[0]);
            }
            dropDownModels.add(dropDownModel);
        }
        dropDownHeightUnit.setOnItemSelectedListener(UnitSettings.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                // A pick updates both the shown label and the code that save will send. Nothing is
                // posted until the save button is pressed.
                dropDownHeightUnit.setText(((String)dropDownModel.getObject()).split("=")[0]);
             mHeightUnitString =    ((String)dropDownModel.getObject()).split("=")[1];
            }
        });


        // @"weight";
        String weightArray[] = null;

        // A new list is created for each picker instead of reusing the height list, so weight gets
        // only its own options.
        dropDownModels = new  ArrayList<DropDownModel>();
        weightArray =   getResources().getStringArray(R.array.dropDownWeightUnit);

        for (String mlocationString : weightArray){
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(mlocationString);
            dropDownModel.setText(mlocationString.split("=")[0]);

            // Weight is preselected by the same code match as height.
            if(mlocationString.split("=")[1].equalsIgnoreCase(mWeightUnitString)){
                dropDownWeightUnit.setText(mlocationString.split("=")[0]);
            }

            dropDownModels.add(dropDownModel);

        }
        dropDownWeightUnit.setOnItemSelectedListener(UnitSettings.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownWeightUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                // Replaces the loaded weight code, making the field non-null even if the load
                // never set it.
                mWeightUnitString =    ((String)dropDownModel.getObject()).split("=")[1];

            }
        });


        // @"waist";
        String waistArray[] = null;

        // Waist options come from their own resource; the same "label=code" format is required.
        dropDownModels = new  ArrayList<DropDownModel>();
        waistArray =   getResources().getStringArray(R.array.dropDownWaistUnit);

        for (String mlocationString : waistArray){
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(mlocationString);
            dropDownModel.setText(mlocationString.split("=")[0]);
            if(mlocationString.split("=")[1].equalsIgnoreCase(mWaistUnitString)){
                dropDownWaistUnit.setText(mlocationString.split("=")[0]);
            }
            dropDownModels.add(dropDownModel);
        }
        dropDownWaistUnit.setOnItemSelectedListener(UnitSettings.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownWaistUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                // The waist code chosen here is what save posts under "waist".
                mWaistUnitString =    ((String)dropDownModel.getObject()).split("=")[1];
            }
        });


       // @"temperature";
        String temperatureArray[] = null;

        // Temperature options; the field stays unchanged until a pick is made.
        dropDownModels = new  ArrayList<DropDownModel>();
        temperatureArray =   getResources().getStringArray(R.array.dropDownTemperatureUnit);

        for (String mlocationString : temperatureArray){
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(mlocationString);
            dropDownModel.setText(mlocationString.split("=")[0]);
            if(mlocationString.split("=")[1].equalsIgnoreCase(mTemperatureUnitString)){
                dropDownTemperatureUnit.setText(mlocationString.split("=")[0]);
            }
            dropDownModels.add(dropDownModel);
        }
        dropDownTemperatureUnit.setOnItemSelectedListener(UnitSettings.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownTemperatureUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                // Stores the part after "=" as the temperature code for the post.
                mTemperatureUnitString =    ((String)dropDownModel.getObject()).split("=")[1];
            }
        });


        // @"bloodsugar";
        String bloodsugarArray[] = null;

        // Blood sugar options; the matching code is read from the "bloodsugar" key at load time.
        dropDownModels = new  ArrayList<DropDownModel>();
        bloodsugarArray =   getResources().getStringArray(R.array.dropDownBloodSugarUnit);

        for (String mlocationString : bloodsugarArray){
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(mlocationString);
            dropDownModel.setText(mlocationString.split("=")[0]);
            if(mlocationString.split("=")[1].equalsIgnoreCase(mBloodSugarUnitString)){
                dropDownBloodSugarUnit.setText(mlocationString.split("=")[0]);
            }
            dropDownModels.add(dropDownModel);
        }
        dropDownBloodSugarUnit.setOnItemSelectedListener(UnitSettings.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownBloodSugarUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                // Sets the value posted under "bloodsugar".
                mBloodSugarUnitString =    ((String)dropDownModel.getObject()).split("=")[1];
            }
        });


        // @"cholesterol";
        String cholesterolArray[] = null;

        // Cholesterol options follow the same build, preselect and listen steps.
        dropDownModels = new  ArrayList<DropDownModel>();
        cholesterolArray =   getResources().getStringArray(R.array.dropDownCholesterolUnit);

        for (String mlocationString : cholesterolArray){
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(mlocationString);
            dropDownModel.setText(mlocationString.split("=")[0]);
            if(mlocationString.split("=")[1].equalsIgnoreCase(mCholesterolUnitString)){
                dropDownCholesterolUnit.setText(mlocationString.split("=")[0]);
            }
            dropDownModels.add(dropDownModel);
        }
        dropDownCholesterolUnit.setOnItemSelectedListener(UnitSettings.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownCholesterolUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                // Sets the value posted under "cholesterol".
                mCholesterolUnitString =    ((String)dropDownModel.getObject()).split("=")[1];
            }
        });


        // @"bloodKetone";
        String bloodKetoneArray[] = null;

        // Ketone options; the field is loaded from and posted under "bloodKetone".
        dropDownModels = new  ArrayList<DropDownModel>();
        bloodKetoneArray =   getResources().getStringArray(R.array.dropDownKetoneUnit);

        for (String mlocationString : bloodKetoneArray){
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(mlocationString);
            dropDownModel.setText(mlocationString.split("=")[0]);
            if(mlocationString.split("=")[1].equalsIgnoreCase(mKetoneUnitString)){
                dropDownKetoneUnit.setText(mlocationString.split("=")[0]);
            }
            dropDownModels.add(dropDownModel);
        }
        dropDownKetoneUnit.setOnItemSelectedListener(UnitSettings.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownKetoneUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                // Sets the value posted under "bloodKetone".
                mKetoneUnitString =    ((String)dropDownModel.getObject()).split("=")[1];
            }
        });


        // @"urineGlucose",
        String urineGlucoseArray[] = null;

        // Urine glucose options, the last of the eight pickers.
        dropDownModels = new  ArrayList<DropDownModel>();
        urineGlucoseArray =   getResources().getStringArray(R.array.dropDownUrineGlucoseUnit);

        for (String mlocationString : urineGlucoseArray){
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(mlocationString);
            dropDownModel.setText(mlocationString.split("=")[0]);
            if(mlocationString.split("=")[1].equalsIgnoreCase(mUrineGlucoseUnitString)){
                dropDownUrineGlucoseUnit.setText(mlocationString.split("=")[0]);
            }
            dropDownModels.add(dropDownModel);
        }
        dropDownUrineGlucoseUnit.setOnItemSelectedListener(UnitSettings.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownUrineGlucoseUnit.setText(((String) dropDownModel.getObject()).split("=")[0]);
                // Sets the value posted under "urineGlucose".
                mUrineGlucoseUnitString =    ((String)dropDownModel.getObject()).split("=")[1];
            }
        });

    }

    /**
     * Registers the save handler; it is called in onCreate before the load starts, so a press can
     * arrive before any reply.
     */
    private void setAction(){

        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
               // If the load has not filled every field yet, this press returns without any
               // request or message.
               setUnitSettingsUsingToken();
            }
        });

    }

    /**
     * Shows only the back icon and the title, and exposes the action bar's progress view for the
     * network requests.
     */
    private void setUpActionBar(){
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0,0,0);
        customActionBar.setActionBarTitle(R.string.settings_unit_activity_title);
        progressViewLayout = customActionBar.getProgressBar();

        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {
                // Back closes the screen without saving, so unsaved picks are discarded.
                finish();
            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });

        // Search callbacks are registered but do nothing on this screen.
        customActionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });
    }

}
