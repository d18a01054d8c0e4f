/*
 * Shows an emergency phone number and opens the phone dialer with it. init first shows the number
 * stored in AppPreference. getOrganizationContacts then requests the organization's contacts and
 * parses both the cached and the live reply. Each reply can replace the shown number with that of
 * the first emergency contact, or clear it. contact_number is the one piece of state shared by the
 * parser and the call button: when it is empty, the button shows a message instead of dialing.
 */
package com.privonex.health.hppatient.modules.emergencycall.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.Contact;
import com.privonex.health.hppatient.modules.contacts.models.GetOrganizationContactsResponseModel;

import java.io.IOException;

public class EmergencyCallActivity extends BaseActivity {
    RipplesButton btnCall;
    TextViewBase txtPhone;
    /**
     * An empty string means no number is known; the click handler tests for exactly that value.
     */
    String contact_number = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        // Runs last, because it needs txtPhone from init and the progress view registered in
        // setUpActionBar.
        getOrganizationContacts();

    }


    @Override
    protected String getActivityId() {
        return "EmergencyCallActivity";
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_emergency_ui;
    }

    void init() {
        txtPhone = (TextViewBase) findViewById(R.id.txtPhone);
        btnCall = (RipplesButton) findViewById(R.id.btnCall);

        // Initial value from preferences, shown until a response replaces it.
        contact_number = AppPreference.getContacts(EmergencyCallActivity.this);
        txtPhone.setText(contact_number);

    }

    void setAction() {
        btnCall.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an empty number the button shows the unavailable message instead of
                // dialing.
                if (contact_number.equals("")) {
                    Utils.showToast(EmergencyCallActivity.this, getResources().getString(R.string.emergency_available));
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call, so no call permission is needed.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + contact_number));
                    startActivity(callIntent);
                }
            }
        });
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);

        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String key) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                EmergencyCallActivity.this.finish();
            }
        });
        customActionBar.setActionBarTitle(R.string.add_emergecy_contact_title_bar_text);
        // progressViewLayout is not declared in this class, so it is a field inherited from
        // BaseActivity; registering it here is what lets getProgressViewLayout return it in
        // getOrganizationContacts.
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
    }

    public void getOrganizationContacts() {
        // The organization id is fixed in the query string rather than read from preferences.
        String URL = ApiConstant.GET_ORGANIZATION_CONTACTS + "organizationId=9864";

        FetchCachedResponse fetchCachedResponse;
        fetchCachedResponse = new FetchCachedResponse(this, URL, false, getProgressViewLayout());
        Log.v("LOG", "url " + URL);
        // The cache and live callbacks both go through parseResponse, so the later reply wins.
        // Live errors are ignored and leave the current number.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "responseFromCache " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }

            private void parseResponse(String response) {
                try {
                    // Maps the JSON with the app's shared Jackson ObjectMapper. A malformed body
                    // throws IOException, which is only printed, so the current number stays.
                    GetOrganizationContactsResponseModel getOrganizationContactsResponseModel = AppController.getObjectMapper().readValue(response, GetOrganizationContactsResponseModel.class);
                    // Status is a Boolean, and null or false both count as failure, which clears
                    // the number.
                    if (getOrganizationContactsResponseModel.getStatus() != null && getOrganizationContactsResponseModel.getStatus()) {
                        if (getOrganizationContactsResponseModel.getOrganizationContacts() != null) {
                            // Only the first emergency contact is used. If the list is null or
                            // empty while the contacts object exists, neither branch runs and the
                            // previous number stays shown.
                            if (getOrganizationContactsResponseModel.getOrganizationContacts().getEmergencyContacts() != null && !getOrganizationContactsResponseModel.getOrganizationContacts().getEmergencyContacts().isEmpty()) {
                                contact_number = getContactNumberFrom(getOrganizationContactsResponseModel.getOrganizationContacts().getEmergencyContacts().get(0));
                                txtPhone.setText(getContactNumberFrom(getOrganizationContactsResponseModel.getOrganizationContacts().getEmergencyContacts().get(0)));
                            }
                        } else {
                            contact_number = "";
                            // Shows the unavailable message in place of a number. contact_number
                            // is cleared so that a tap shows the toast.
                            txtPhone.setText(getResources().getString(R.string.emergency_available));
                        }
                    }else {
                        contact_number = "";
                        txtPhone.setText(getResources().getString(R.string.emergency_available));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /* This function is used for get complete contact number*/
    private String getContactNumberFrom(Contact contact) {
        // Trims the calling code and the number and joins them with no separator. Example: code
        // "+1" and number " 555 0100 " give "+1555 0100". A null code becomes a single space,
        // which the final trim removes, and if both are null the result is empty.
        String number = "";
        if (contact == null)
            return number;
        String code = contact.getPhoneCallingCode() != null ? contact.getPhoneCallingCode().trim() : " ";
        number = code + (contact.getPhoneNumber() != null ? contact.getPhoneNumber().trim() : number);
        number = number.trim();
        return number;
    }
}
