/*
 * Shows a form for adding or editing one emergency contact and posts it to the save endpoint.
 * onCreate builds the action bar, binds the views, fills the three phone-code drop-downs from a
 * resource array and requests the country list. When the starting intent carries a serializable
 * "MODEL", it fills the form from that model's fields and from its location and contact-number
 * JSON strings. Pressing save runs validateText, which stops at the first failing field; if every
 * check passes, callAddEmergencyCOntact posts seventeen name and value pairs. A live response
 * whose status is true returns RESULT_OK and finishes the screen, updating the model from the form
 * and the response when a model was passed in.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.models.emergency_contact.EmergencyContactMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form widgets in fields so init, getExtrasData, validateText and the save code all read
 * the same views. These view fields stay null until init or setUpActionBar assigns them.
 */
public class AddEmergencyContact extends BaseActivity {

    CustomActionBar actionBar;
    View progressViewLayout;
    FloatingEditText editTextContactNameContact,editTextRelationship,editTextAddress,editTextCity,
            editTextState,editTextHomeBuildingStreetName,editTextPinCode,editTextMobileNo,
            editTextHomePhoneNo,editTextOfficePhoneNo;
    DropDownView editTextHomePhoneCode,editTextMobileCode,editTextOfficePhoneCode,dropCountry;
    ScrollView scrolViewBase;
    RipplesButton saveButton;
    SquareEditTextExt editTextAdditionalNOte;
    /**
     * Empty for a new contact, and getExtrasData replaces it with the passed model's id. It is
     * sent as the first save parameter, so an add request carries an empty id.
     */
    String emergencyContactId="";

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        // Runs first because it sets progressViewLayout, which the save request later hands to
        // FetchCachedResponse.
        setUpActionBar();

        // Must come before setAction, getCountryList and getExtrasData, because all three use the
        // view fields that init assigns.
        init();

        setAction();

        getCountryList();

        scrolViewToUP();

        // Records an add entry through setMixPanelEntry; getExtrasData records a second entry with
        // the contact name when a model is passed.
        setMixPanelEntry(new String[][]{
                {"type",getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)},
                {"PHR Type","EmergencyContact"}});

        // Runs after init so the passed model's values overwrite the defaults init put in the
        // country drop-down and the three phone-code drop-downs.
        getExtrasData();


    }

    @Override
    protected String getActivityId() {
        return "AddEmergencyContact";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_emergency_contact;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setAction(){
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canSubmit is false from a valid save until its outcome, so taps in that window
                // do nothing.
                if(canSubmit) {
                    validateText();
                }
            }
        });
    }

    EmergencyContactMainListModel emergencyContactMainListModel;
    /**
     * Acts only when the extras hold a non-null "MODEL". Otherwise the form keeps init's defaults
     * and emergencyContactMainListModel stays null.
     */
    private void getExtrasData(){
        if(getIntent().getExtras()!=null &&
                getIntent().getExtras().getSerializable("MODEL")!=null) {
                emergencyContactMainListModel = (EmergencyContactMainListModel) getIntent().getExtras().getSerializable("MODEL");
                emergencyContactId = emergencyContactMainListModel.getId();

                editTextContactNameContact.setText(emergencyContactMainListModel.getText());
                editTextRelationship.setText(emergencyContactMainListModel.getRelation());
                editTextAdditionalNOte.getEditTextCustomSquareExt().setText(emergencyContactMainListModel.getNotes());
                try {

                    // Location and contact numbers share one try block. An unparseable location
                    // string therefore also skips the phone numbers, while name, relation and
                    // notes are already set by then.
                    JSONObject locationObject = new JSONObject(emergencyContactMainListModel.getLocation());
                    // Each key is copied only when Utils.checkHasOrNull allows it, so a skipped
                    // key leaves the field as init left it, for example the country placeholder.
                    if (Utils.checkHasOrNull(locationObject, "street")){
                        editTextHomeBuildingStreetName.setText(locationObject.optString("street"));
                    }
                    if (Utils.checkHasOrNull(locationObject, "zip")){
                        editTextPinCode.setText(locationObject.optString("zip"));
                    }
                    if (Utils.checkHasOrNull(locationObject, "address")){
                        editTextAddress.setText(locationObject.optString("address"));
                    }
                    if (Utils.checkHasOrNull(locationObject, "countryName")){
                        dropCountry.setText(locationObject.optString("countryName"));
                    }
                    if (Utils.checkHasOrNull(locationObject, "stateName")){
                        editTextState.setText(locationObject.optString("stateName"));
                    }
                    if (Utils.checkHasOrNull(locationObject, "city")){
                        editTextCity.setText(locationObject.optString("city"));
                    }

                    JSONArray jsonArray =  new JSONArray(emergencyContactMainListModel.getContactNumbers());
                    for(int index = 0; index< jsonArray.length(); index++){

                        // Whitespace is stripped from both the number and the calling code before
                        // display, so a stored "98 76" shows as "9876".
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        // optInt gives 0 when numberType is missing; 0 or any type other than 1, 2
                        // or 3 matches no case and is skipped. If two entries share a type, the
                        // later one wins.
                        int numberType = jsonObject.optInt("numberType");
                        switch (numberType){
                            case 1:
                                //WorkPhone
                                editTextOfficePhoneNo.setText(Utils.removeWhitespace(jsonObject.optString("number")));
                                editTextOfficePhoneCode.setText(Utils.removeWhitespace(jsonObject.optString("phoneCallingCode")));
                                break;
                            case 2:
                                //phone
                                editTextHomePhoneNo.setText(Utils.removeWhitespace(jsonObject.optString("number")));
                                editTextHomePhoneCode.setText(Utils.removeWhitespace(jsonObject.optString("phoneCallingCode")));
                                break;
                            case 3:
                                //mobile
                               editTextMobileNo.setText(Utils.removeWhitespace(jsonObject.optString("number")));
                               editTextMobileCode.setText(Utils.removeWhitespace(jsonObject.optString("phoneCallingCode")));
                                break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            // This second entry adds the loaded contact name, read back from the field that was
            // just filled.
            setMixPanelEntry(new String[][]{
                    {"type",getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)},
                    {"PHR Type","EmergencyContact"},
                    {"PHR Item",editTextContactNameContact.getText().toString()}});
        }
    }

    /**
     * Called only after a successful save. It reloads the model from the intent extras and sets
     * name, relation and notes from the form before any JSON is parsed, so those three are kept
     * even if parsing below fails.
     */
    private void setDataInModel(String jsonString){
        if(getIntent().getExtras()!=null &&
                getIntent().getExtras().getSerializable("MODEL")!=null) {

            emergencyContactMainListModel = (EmergencyContactMainListModel) getIntent().getExtras().getSerializable("MODEL");
            emergencyContactMainListModel.setText(editTextContactNameContact.getText().toString());
            emergencyContactMainListModel.setRelation(editTextRelationship.getText().toString());
            emergencyContactMainListModel.setNotes(editTextAdditionalNOte.getEditTextCustomSquareExt().getText().toString());

            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // Starts from the model's stored location and overwrites six keys, so any other
                // keys already in it are kept.
                JSONObject locationObject = new JSONObject(emergencyContactMainListModel.getLocation());
                locationObject.put("street", editTextHomeBuildingStreetName.getText().toString());
                locationObject.put("zip", editTextPinCode.getText().toString());
                locationObject.put("address", editTextAddress.getText().toString());
                locationObject.put("countryName", dropCountry.getText());
                locationObject.put("stateName",editTextState.getText().toString());
                locationObject.put("city", editTextCity.getText().toString());
                emergencyContactMainListModel.setLocation(locationObject.toString());
                // Contact numbers come from the save response, not from the form, and stay
                // unchanged when the response has no "numbers" object.
                if(jsonObject.optJSONObject("numbers")!=null) {
                    emergencyContactMainListModel.setContactNumbers(jsonObject.optJSONObject("numbers").optString("contactNumbers"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void init(){
        // Scrolls to the top at once; scrolViewToUP repeats this after a delay.
        scrolViewBase = (ScrollView)findViewById(R.id.scrolViewBase);
        scrolViewBase.fullScroll(View.FOCUS_UP);

        saveButton = (RipplesButton)findViewById(R.id.saveButton);
        editTextContactNameContact = (FloatingEditText)findViewById(R.id.editTextContactNameContact);
        editTextRelationship = (FloatingEditText)findViewById(R.id.editTextRelationship);
        editTextHomeBuildingStreetName = (FloatingEditText)findViewById(R.id.editTextHomeBuildingStreetName);
        editTextPinCode = (FloatingEditText)findViewById(R.id.editTextPinCode);
        editTextAddress = (FloatingEditText)findViewById(R.id.editTextAddress);

        dropCountry = (DropDownView)findViewById(R.id.dropCountry);
        editTextState = (FloatingEditText)findViewById(R.id.editTextState);
        editTextCity = (FloatingEditText)findViewById(R.id.editTextCity);
        // validateText compares against this placeholder text, case-insensitively, to tell that no
        // country has been chosen, and a toast is shown while it is still in place.
        dropCountry.setText(getString(R.string.emergency_contact_Country));

        editTextMobileCode = (DropDownView)findViewById(R.id.editTextMobileCode);
        editTextMobileNo = (FloatingEditText) findViewById(R.id.editTextMobileNo);
        editTextHomePhoneCode = (DropDownView)findViewById(R.id.editTextHomePhoneCode);
        editTextHomePhoneNo = (FloatingEditText) findViewById(R.id.editTextHomePhoneNo);
        editTextOfficePhoneCode = (DropDownView)findViewById(R.id.editTextOfficePhoneCode);
        editTextOfficePhoneNo = (FloatingEditText) findViewById(R.id.editTextOfficePhoneNo);
        editTextAdditionalNOte = (SquareEditTextExt)findViewById(R.id.editTextAdditionalNOte);

        // Each code drop-down starts at Utils.getCountryPhoneCode and gets its own list, built
        // separately from the resource array.
        setCountryCodeValues(editTextHomePhoneCode);
        setCountryCodeValues(editTextMobileCode);
        setCountryCodeValues(editTextOfficePhoneCode);
    }

    void scrolViewToUP(){
        // Posts to a Handler on the thread running onCreate; after 600 ms it scrolls to the top
        // and gives focus to the contact name field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
                findViewById(R.id.editTextContactNameContact).requestFocus();
            }
        }, 600);
    }
    /**
     * Stops a second save while one is in flight. It is cleared before the request and set again
     * by any live error or response that does not finish the screen. On success the screen
     * finishes instead.
     */
    boolean canSubmit = true;

    /**
     * Checks the fields in a fixed order and reports only the first failure. For example, with
     * name and relationship both empty, only the name field shows the mandatory-field error. Name,
     * relationship, address and pin code failures also scroll to the top. An unchanged country
     * placeholder or a state matching the emergency_contact_state string shows a toast instead of
     * an inline error. The mobile number is required and must pass Utils.validatePhoneNumber.
     */
    void validateText(){
        Utils.hideSoftKeyboard(this);
        if(editTextContactNameContact.getText().toString().length()==0){
            // contact name is empty
            editTextContactNameContact.setValidateResult(false,getResources().getString(R.string.error_mandatory_field_missing));
            // The inline error is set on the field, and the view scrolls up because these fields
            // sit at the top of the form.
            scrolViewBase.fullScroll(View.FOCUS_UP);
        }else if(editTextRelationship.getText().toString().length()==0){
            // relationship is empty
            editTextRelationship.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            scrolViewBase.fullScroll(View.FOCUS_UP);
        } else if(editTextAddress.getText().toString().length()==0){
            // address is empty
            editTextAddress.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            scrolViewBase.fullScroll(View.FOCUS_UP);
        }else if(dropCountry.getText().equalsIgnoreCase(getString(R.string.emergency_contact_Country))){
            // no country selected
            Utils.showToast(this,getResources().getString(R.string.error_text_country_name_error));
        }
        else if(editTextState.getText().toString().equalsIgnoreCase(getString(R.string.emergency_contact_state))){
            // no state entered
            Utils.showToast(this,getResources().getString(R.string.error_text_state_name_error));
        }else if(editTextPinCode.getText().toString().trim().isEmpty()){
            // code is empty
            editTextPinCode.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            scrolViewBase.fullScroll(View.FOCUS_UP);
        }
        else if(editTextMobileNo.getText().toString().trim().isEmpty()){
            // Mobile number is empty
            editTextMobileNo.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        }
        else  if(!Utils.validatePhoneNumber(editTextMobileNo.getText().toString())){
            // Reached when the mobile number is not empty but Utils.validatePhoneNumber rejects
            // it.
            editTextMobileNo.setValidateResult(false,getString(R.string.error_text_mobile_error_length));
        }else if(!Utils.textIsEmpty(editTextHomePhoneNo) && !Utils.validatePhoneNumber(editTextHomePhoneNo.getText().toString())){
            // Home and office numbers are optional: each is checked only when Utils.textIsEmpty
            // reports it non-empty, and both reuse the mobile length message.
            editTextHomePhoneNo.setValidateResult(false,getString(R.string.error_text_mobile_error_length));
        }
        else if(!Utils.textIsEmpty(editTextOfficePhoneNo) && !Utils.validatePhoneNumber(editTextOfficePhoneNo.getText().toString())){
            editTextOfficePhoneNo.setValidateResult(false,getString(R.string.error_text_mobile_error_length));
        }
        else{
            canSubmit = false;
            // canSubmit is already false here, so a second tap cannot start another request.
            callAddEmergencyCOntact();
        }
    }

    private void callAddEmergencyCOntact(){

        Log.v("LOG","Error 08Dec2015 callLogin");

        // Passes the action bar's progress view, which is why setUpActionBar must run before any
        // save.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.SAVE_EMERGENCY_NUMBER, false, progressViewLayout);

        // paramName and paramValue are parallel arrays of seventeen entries each, where entry i of
        // one pairs with entry i of the other. Adding or moving a parameter means editing both
        // arrays at the same index.
        String[] paramName = {
                "emergencyContactId",
                "name",
                "relation",
                "mobile",
                "phone",
                "workPhone",
                "mobilePhoneCode",
                "phonePhoneCode",
                "workPhonePhoneCode",
                "address",
                "street",
                "zip",
                "city",
                "stateName",
                "countryName",
                "notes",
                "token"
        };

        // Numbers are sent as typed, and codes as the drop-down's shown text, such as "+12". A
        // city equal to the emergency_contact_City string, in any case, is sent as an empty
        // string.
        String[] paramValue = {
                emergencyContactId,
                editTextContactNameContact.getText().toString(),
                editTextRelationship.getText().toString(),
                editTextMobileNo.getText().toString(),
                editTextHomePhoneNo.getText().toString(),
                editTextOfficePhoneNo.getText().toString(),
                editTextMobileCode.getText(),
                editTextHomePhoneCode.getText(),
                editTextOfficePhoneCode.getText(),
                editTextAddress.getText().toString(),
                editTextHomeBuildingStreetName.getText().toString(),
                editTextPinCode.getText().toString(),
                editTextCity.getText().toString().equalsIgnoreCase(getString(R.string.emergency_contact_City))?"":editTextCity.getText().toString(),
                editTextState.getText().toString(),
                dropCountry.getText(),
                editTextAdditionalNOte.getText(),
                AppPreference.getAuthToken(this),// token authorizes the request on the server
        };

        for(int i=0;i<paramName.length;i++){
            // the auth token is not written to the log
            Log.v("LOG","23Jan2015 Name "+paramName[i] + " VAlue "+("token".equals(paramName[i]) ? "***" : paramValue[i]));

        }

        // Only a live response is parsed and can finish the screen; the cache callback only logs
        // the body.
        fetchCachedResponse.postResponse(paramName, paramValue, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String cachedDataFromPreference) {
                Log.v("LOG", "23Jan2015 successResponse " + cachedDataFromPreference);

            }

            @Override
            public void responseFromLive(String cachedDataFromPreference) {
                Log.v("LOG", "23Jan2015 successResponse " + cachedDataFromPreference);
                parseApiResponse(cachedDataFromPreference);
            }

            @Override
            public void responseFromLiveError(String errorFromErrorLive) {
               // A failed request sets canSubmit back to true so the user can tap save again.
               canSubmit = true;
            }

            // Only a JSON body with status true finishes the screen. A missing or false status, or
            // JSON that fails to parse, sets canSubmit back to true and keeps the form open.
            private void parseApiResponse(String cachedDataFromPreference) {
                JSONObject mainJsonObject;
                try {
                    mainJsonObject = new JSONObject(cachedDataFromPreference);
                    if (Utils.checkHasOrNull(mainJsonObject, "status")) {
                        if (mainJsonObject.optBoolean("status")) {
                            Intent returnIntent;
                            // Tests only that extras exist, not that "MODEL" is among them. With
                            // extras but no model, setDataInModel changes nothing and the result
                            // carries the field as getExtrasData left it, which is null.
                            if(getIntent().getExtras()!=null) {
                                setDataInModel(cachedDataFromPreference);
                                returnIntent = new Intent();
                                returnIntent.putExtra("MODEL", emergencyContactMainListModel);
                                setResult(RESULT_OK, returnIntent);
                            }else {
                                returnIntent = new Intent();
                                setResult(RESULT_OK, returnIntent);
                            }
                            // canSubmit stays false on this path because the screen closes.
                            finish();
                        }else{
                            canSubmit = true;
                        }
                    } else {
                        canSubmit = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    canSubmit = true;
                }
            }
        });
    }

    /**
     * Builds one DropDownModel per entry of R.array.CountryCodes, using the raw entry as both text
     * and object. The drop-down starts at the code from Utils.getCountryPhoneCode until a
     * selection is made.
     */
    void setCountryCodeValues(final DropDownView PhoneCode){
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
        String countriesArrays[] = getResources().getStringArray(R.array.CountryCodes);
        for(String country:countriesArrays) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(country);
            dropDownModel.setText(country);
            dropDownModels.add(dropDownModel);
        }
        PhoneCode.setText(Utils.getCountryPhoneCode(this));
        PhoneCode.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                // Shows the part before the first comma with a leading plus, so an entry "12,Abc"
                // shows "+12". An entry without a comma is shown whole after the plus.
                PhoneCode.setText("+" + ((String) dropDownModel.getObject()).split(",")[0]);
            }
        });
    }
    /*Loads the country list into the country drop-down*/
    public void getCountryList(){
        String url = ApiConstant.GET_COUNTRIES + "&token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());

        // the url carries the auth token, so only the base url is logged
        Log.v("LOG", "08Dec2015 " + " url " + ApiConstant.GET_COUNTRIES);
        // Both the cache callback and the live callback parse the body, so whichever arrives later
        // replaces the country list and its listener.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedDataFromPreference) {
                Log.v("LOG", "21Oct2015 responseFromCache " + cachedDataFromPreference);
                parseResponse(cachedDataFromPreference);
            }

            @Override
            public void responseFromLive(String cachedDataFromPreference) {
                Log.v("LOG", "29Jun2015 responseFromLive " + cachedDataFromPreference);
                parseResponse(cachedDataFromPreference);
            }

            // Each country becomes a DropDownModel with its id as object and its name as text. A
            // missing or false status, or bad JSON, leaves the drop-down as it was.
            private void parseResponse(String cachedDataFromPreference) {
                JSONObject mainJsonObject;
                try {
                    mainJsonObject = new JSONObject(cachedDataFromPreference);
                    if (Utils.checkHasOrNull(mainJsonObject, "status")) {
                        if (mainJsonObject.optBoolean("status")) {
                            ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
                            JSONArray countriesListArray = mainJsonObject.optJSONArray("countries");
                            for(int index = 0;index < countriesListArray.length();index++) {
                                JSONObject accountJsonObjectUnity = countriesListArray.getJSONObject(index);
                                DropDownModel dropDownModel = new DropDownModel();
                                dropDownModel.setObject(accountJsonObjectUnity.optString("id"));
                                dropDownModel.setText(accountJsonObjectUnity.optString("name"));
                                dropDownModels.add(dropDownModel);
                            }
                            // With an empty list, no selection listener is set and the drop-down
                            // shows the literal text "Country".
                            if(dropDownModels.size() > 0){
                                setValue(dropDownModels);
                            }else{
                                dropCountry.setText("Country");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            void setValue(final ArrayList<DropDownModel> dropDownModels){
                dropCountry.setOnItemSelectedListener(AddEmergencyContact.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel dropDownModel) {
                        // The drop-down keeps the chosen name, and that name is what the save
                        // sends as countryName.
                        dropCountry.setText(dropDownModel.getText());
                    }
                });

            }

            // Errors are ignored, so the drop-down keeps whatever list an earlier callback set, if
            // any.
            @Override
            public void responseFromLiveError(String errorFromErrorLive) {
            }
        });
    }
    /**
     * Sets the back icon and the title, and keeps the action bar's progress view for the save
     * request. Of the listeners, only the back button does anything.
     */
    private void setUpActionBar(){

        actionBar = new CustomActionBar(AddEmergencyContact.this);
        actionBar.setIcons(R.drawable.logo_back, 0,0,0);
        actionBar.setActionBarTitle(R.string.add_emergecy_contact_title_bar_text);

        // The save request shows progress in this view; getCountryList uses getProgressViewLayout
        // instead.
        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String str) {

            }

            @Override
            public void onBackButtonCLick() {
                // Finishes without calling setResult, so the caller receives Android's default
                // RESULT_CANCELED.
                finish();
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
