/*
 * Shows a billing address form for a video or physical consultation and returns a booking result
 * to the activity that started it. onCreate binds the views, reads the launch extras and builds
 * the action bar. It then starts two independent fetches: one prefills name, location and mobile
 * number from the profile, the other fills the country drop-down. The save button and the
 * unused-here makeQuestionPayment path both end the same way. Each shows a toast, puts the
 * appointment id and paid flag into a result intent, and finishes with a result code chosen by
 * TYPE.
 */
package com.privonex.health.hppatient.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBillingAddressActivity extends BaseActivity {


    private final String TAG = "AddBillingAddressActivity";
    private CustomActionBar actionBar;

    /**
     * Passed to setResult as the result code when TYPE is physical consultation; the video result
     * uses 1983 below.
     */
    int START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT = 1985;
    int START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP = 1983;


    /**
     * Holds this activity so anonymous callbacks can pass it to Utils and AppPreference helpers.
     */
    Activity activity;

    DropDownView dropCountry;
    FloatingEditText editStateEditText;
    FloatingEditText editCityEditText;
    FloatingEditText editTextPinCode;
    DropDownView editTextMobileCode;
    FloatingEditText editTextMobileNo;
    RipplesButton saveButton;

    FloatingEditText editTextUserName;
    FloatingEditText editTextAddressLineOne;
    FloatingEditText editTextAddressLineTwo;

    /**
     * Set from the launch extras; only "VIDEO_CONSULTATION" or "PHYSICAL_CONSULTATION"
     * (case-insensitive) make save or payment finish the screen.
     */
    String TYPE = "";
    String APPOINTMENT_ID = "";
    Boolean IS_APPOINTMENT_PAID = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init must come after super.onCreate because it looks up views with findViewById.
        // setUpActionBar runs before the two fetches, which are given getProgressViewLayout(), so
        // progressViewLayout is already assigned when they start.
        super.onCreate(savedInstanceState);
        init();
        getExtras();
        setUpActionBar();
        getProfileInfo();
        getCountryList();
        setAction();
    }

    void getExtras() {
        // Expects the launching intent to carry extras. Bundle.getBoolean gives false when
        // IS_APPOINTMENT_PAID is absent.
        TYPE = getIntent().getExtras().getString("TYPE");
        APPOINTMENT_ID = getIntent().getExtras().getString("APPOINTMENT_ID");
        IS_APPOINTMENT_PAID = getIntent().getExtras().getBoolean("IS_APPOINTMENT_PAID");
    }

    private void setUpActionBar() {

        // A new local bar is built here, and its progress bar becomes the progress view used by
        // later fetches.
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.book_appointment_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Finishing without setResult leaves the caller with the default cancelled result,
                // so it gets no appointment id.
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String searchString) {

            }
        });
    }

    private void init() {
        activity = this;
        editStateEditText = (FloatingEditText) findViewById(R.id.editStateEditText);
        editCityEditText = (FloatingEditText) findViewById(R.id.editCityEditText);
        editTextPinCode = (FloatingEditText) findViewById(R.id.editTextPinCode);
        editTextMobileCode = (DropDownView) findViewById(R.id.editTextMobileCode);
        editTextMobileNo = (FloatingEditText) findViewById(R.id.editTextMobileNo);
        dropCountry = (DropDownView) findViewById(R.id.dropCountry);

        editTextUserName = (FloatingEditText) findViewById(R.id.editTextUserName);
        editTextAddressLineOne = (FloatingEditText) findViewById(R.id.editTextAddressLineOne);
        editTextAddressLineTwo = (FloatingEditText) findViewById(R.id.editTextAddressLineTwo);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        // Both address hints reuse one string resource, told apart only by the appended " 1 " or "
        // 2 ".
        editTextAddressLineOne.setHint(activity.getString(R.string.emergency_contact_Address) + " 1 ");
        editTextAddressLineTwo.setHint(activity.getString(R.string.emergency_contact_Address) + " 2 ");
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TYPE is read at click time, after getExtras has run. The form fields are not
                // read here; the result intent carries only the values received at launch.
                if (TYPE.equalsIgnoreCase("VIDEO_CONSULTATION")) {
                    Utils.showToast(AddBillingAddressActivity.this, getResources().getString(R.string.video_new_video_apointment_booked));
                    Intent output = new Intent();
                    output.putExtra("REFRESH_OR_NOT", true);
                    output.putExtra("APPOINTMENT_ID", APPOINTMENT_ID);
                    output.putExtra("IS_APPOINTMENT_PAID", IS_APPOINTMENT_PAID);
                    setResult(START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP, output);
                    finish();
                } else if (TYPE.equalsIgnoreCase("PHYSICAL_CONSULTATION")) {
                    Utils.showToast(AddBillingAddressActivity.this, getResources().getString(R.string.new_apointment_booked));
                    Intent output = new Intent();
                    output.putExtra("REFRESH_OR_NOT", true);
                    output.putExtra("APPOINTMENT_ID", APPOINTMENT_ID);
                    output.putExtra("IS_APPOINTMENT_PAID", IS_APPOINTMENT_PAID);
                    setResult(START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT, output);
                    finish();
                }
            }
        });

    }

    public void getProfileInfo() {
        // The token is appended last so the request carries it as a query parameter.
        String url = ApiConstant.GET_PROFILE_INFO + "&token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());
        // the auth token is left out of the logged URL
        Log.v("LOG", "08Dec2015  url " + ApiConstant.GET_PROFILE_INFO);
        // With true, both the cached and the live callbacks may fire, and each calls
        // parseResponse. The later one overwrites the fields the earlier one filled.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "21Oct2015 responseFromCache " + response);

                parseResponse(response);
            }


            private void parseResponse(String response) {
                try {
                    JSONObject jRoot = new JSONObject(response);
                    // Fields are filled only when status is present and true; any other response
                    // leaves the form as it is.
                    if (Utils.checkHasOrNull(jRoot, "status") && jRoot.optBoolean("status")) {

                        // getJSONObject throws when profileInfo is missing; the catch below then
                        // skips all prefill.
                        JSONObject jProfileInfo = jRoot.getJSONObject("profileInfo");

                        if (Utils.checkHasOrNull(jProfileInfo, "firstName")) {
                            editTextUserName.setText(jProfileInfo.optString("firstName"));
                        }
                        if (Utils.checkHasOrNull(jProfileInfo, "lastName")) {
                            // Appends to whatever firstName put in the field. For example,
                            // firstName "A" and lastName "B" give "A B"; with no firstName the
                            // text starts with a space.
                            editTextUserName.setText(editTextUserName.getText().toString() + " " + jProfileInfo.optString("lastName"));
                        }
                        if (Utils.checkHasOrNull(jProfileInfo, "userLocation")) {
                            JSONObject jUserLocation = jProfileInfo.optJSONObject("userLocation");

                            if (Utils.checkHasOrNull(jUserLocation, "countryName")) {
                                dropCountry.setText(jUserLocation.optString("countryName"));
                            }
                            if (Utils.checkHasOrNull(jUserLocation, "stateName")) {
                                editStateEditText.setText(jUserLocation.optString("stateName"));
                            }
                            if (Utils.checkHasOrNull(jUserLocation, "city")) {
                                editCityEditText.setText(jUserLocation.optString("city"));
                            }
                            if (Utils.checkHasOrNull(jUserLocation, "zip")) {
                                editTextPinCode.setText(jUserLocation.optString("zip"));
                            }
                            // This check sits inside the userLocation branch, so contact numbers
                            // are read only when userLocation exists.
                            if (Utils.checkHasOrNull(jProfileInfo, "contactNumbers")) {

                                JSONArray jContactNumbers = jProfileInfo.optJSONArray("contactNumbers");

                                // Every entry titled "Mobile" writes the fields, so the last such
                                // entry in the array wins.
                                for (int j = 0; j < jContactNumbers.length(); j++) {
                                    JSONObject contactNumber = jContactNumbers.optJSONObject(j);
                                    if (Utils.checkHasOrNull(contactNumber, "number")) {
                                        if (Utils.checkHasOrNull(contactNumber, "title")) {
                                            if (contactNumber.optString("title").equalsIgnoreCase("Mobile")) {
                                                editTextMobileNo.setText(Utils.removeWhitespace(contactNumber.optString("number")));

                                                // A missing key gives an empty string from
                                                // optString, and the text "null" is treated the
                                                // same. In either case the calling code falls back
                                                // to Utils.getCountryPhoneCode for this device.
                                                editTextMobileCode.setText(contactNumber.optString("phoneCallingCode") != null
                                                        && contactNumber.optString("phoneCallingCode").length() != 0 && !contactNumber.optString("phoneCallingCode").equalsIgnoreCase("null") ? Utils.removeWhitespace(contactNumber.optString("phoneCallingCode")) : Utils.getCountryPhoneCode(activity));
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    // Fields set before the exception keep their values.
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);


            }

            @Override
            public void responseFromLiveError(String response) {
            }
        });
    }

    public void getCountryList() {

        String url = ApiConstant.GET_COUNTRIES + "&token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());
        // the auth token is left out of the logged URL
        Log.v("LOG", "08Dec2015  url " + ApiConstant.GET_COUNTRIES);
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "21Oct2015 responseFromCache " + response);

                parseResponse(response);
            }


            private void parseResponse(String response) {
                try {
                    JSONObject jRoot = new JSONObject(response);
                    // Each country becomes a DropDownModel whose object is the id and whose text
                    // is the name.
                    if (Utils.checkHasOrNull(jRoot, "status") && jRoot.optBoolean("status")) {

                        ArrayList<DropDownModel> list = new ArrayList<DropDownModel>();

                        JSONArray jCountries = jRoot.optJSONArray("countries");

                        for (int i = 0; i < jCountries.length(); i++) {
                            JSONObject jObject = jCountries.getJSONObject(i);
                            DropDownModel dropDownModel = new DropDownModel();
                            dropDownModel.setObject(jObject.optString("id"));
                            // Matching the saved country id sets the shown name. Because this runs
                            // in a separate request from the profile fetch, whichever response is
                            // parsed later decides the country text.
                            if (jObject.optString("id").equalsIgnoreCase(AppPreference.getCountryId(activity))) {
                                dropCountry.setText(jObject.optString("name"));
                            }
                            dropDownModel.setText(jObject.optString("name"));
                            list.add(dropDownModel);
                        }
                        // An empty list shows the placeholder "Country" and never attaches a
                        // selection listener, so the drop-down offers no choices.
                        if (list.size() > 0) {
                            setValue(list);
                        } else {
                            dropCountry.setText("Country");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            void setValue(ArrayList<DropDownModel> list) {

                // Selecting an item only changes the shown text; the chosen id is kept in the
                // model but not read here.
                dropCountry.setOnItemSelectedListener(AddBillingAddressActivity.this, list, new DropDownView.OnItemSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel dropDownModel) {
                        dropCountry.setText(dropDownModel.getText());
                    }
                });

            }


            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);

            }

            @Override
            public void responseFromLiveError(String response) {
            }
        });
    }


    private void makeQuestionPayment(String appointmentId, int questionType) {
        String questionPaymentUrl;
        // Type 1 calls the per-appointment endpoint with appointmentId and the device time zone
        // offset. Any other value calls the central endpoint, which gets neither.
        if (questionType == 1) {
            questionPaymentUrl = ApiConstant.MAKE_QUESTION_PAYMENT + appointmentId + "&timezoneOffset=" + Utils.getTimeZone() + "&token="
                    + AppPreference.getAuthToken(this);
        } else {
            questionPaymentUrl = ApiConstant.MAKE_CENTRAL_QUESTION_PAYMENT + "&token=" + AppPreference.getAuthToken(this);
        }
        // the auth token is left out of the logged URL
        Log.v(TAG, "Question Payment URL: " + questionPaymentUrl.substring(0, questionPaymentUrl.lastIndexOf("&token=")));
        // Passing false goes with an empty cache callback, so only a live response moves on to the
        // result.
        new FetchCachedResponse(this, questionPaymentUrl, false, progressViewLayout).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {

            }

            private void parseApiResponse(String response) {
                Log.v(TAG, "Question Payment Response: " + response);
                // The response body is logged but never parsed. Any live response gives the same
                // toast and result as the save button.
                if (TYPE.equalsIgnoreCase("VIDEO_CONSULTATION")) {
                    Utils.showToast(AddBillingAddressActivity.this, getResources().getString(R.string.video_new_video_apointment_booked));
                    Intent output = new Intent();
                    output.putExtra("REFRESH_OR_NOT", true);
                    output.putExtra("APPOINTMENT_ID", APPOINTMENT_ID);
                    output.putExtra("IS_APPOINTMENT_PAID", IS_APPOINTMENT_PAID);
                    setResult(START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP, output);
                    finish();
                } else if (TYPE.equalsIgnoreCase("PHYSICAL_CONSULTATION")) {
                    Utils.showToast(AddBillingAddressActivity.this, getResources().getString(R.string.new_apointment_booked));
                    Intent output = new Intent();
                    output.putExtra("REFRESH_OR_NOT", true);
                    output.putExtra("APPOINTMENT_ID", APPOINTMENT_ID);
                    output.putExtra("IS_APPOINTMENT_PAID", IS_APPOINTMENT_PAID);
                    setResult(START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT, output);
                    finish();
                }
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        // The billing address layout that holds every view init looks up.
        return R.layout.activity_payment_billingaddress;
    }

    @Override
    public void onBackPressed() {
        // Like the action bar back button, this finishes without a result, skipping any default
        // back handling in the base class.
        finish();
    }


    private void setAction() {

    }

    @Override
    protected String getActivityId() {
        // Reuses the log tag as this screen's identifier for BaseActivity.
        return TAG;
    }

}
