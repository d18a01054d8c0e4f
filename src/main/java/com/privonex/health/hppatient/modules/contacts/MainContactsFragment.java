/*
 * Shows up to three tap-to-call contact rows for the user's organization: emergency, hospital
 * office and support. Once the view is bound, it first fills the rows from contacts saved as JSON
 * in preferences, then asks the server through FetchCachedResponse. Each successful response
 * redraws the rows and overwrites the saved JSON, so the next visit starts from the latest list.
 * Each row keeps its number in its view tag under R.id.contact_number; setContactNumber writes it
 * and onClick reads it. When no list has an entry, an empty-state layout replaces the contact
 * block.
 */
package com.privonex.health.hppatient.modules.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.Contact;
import com.privonex.health.hppatient.models.OrganizationContact;
import com.privonex.health.hppatient.modules.contacts.models.GetOrganizationContactsResponseModel;

import java.io.IOException;

public class MainContactsFragment extends Fragment implements View.OnClickListener {

    RelativeLayout baseContactEmpty;
    LinearLayout contactBase;
    private View lytEmergencyContact;
    private View lytContactHospital;
    private View lytTTSSupport;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run before setAction, because setAction registers listeners on the views that
        // init looks up.
        init(view);
        setAction();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so the row views exist before either load writes to them.
        // The cache load comes first so stored numbers appear at once, and the live result then
        // replaces them.
        loadOrganizationContactsFromCache();
        getOrganizationContacts();
    }

    @Override
    public void onClick(View view) {
        // Dials only while the host activity is alive and the row carries a non-blank number tag.
        // The tag is cast to String because setContactNumber only stores strings there.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            Object number = view.getTag(R.id.contact_number);
            if (number != null && !((String) number).trim().isEmpty()) {
                Utils.phoneCall(getContext(), (String) view.getTag(R.id.contact_number));
            }
        }
    }

    private void init(View view) {
        lytEmergencyContact = view.findViewById(R.id.lytEmergencyContact);
        lytContactHospital = view.findViewById(R.id.lytContactHospital);
        lytTTSSupport = view.findViewById(R.id.lytTTSSupport);
        baseContactEmpty = view.findViewById(R.id.baseContactEmpty);
        contactBase = view.findViewById(R.id.contactBase);
    }

    private void setAction(){
        lytEmergencyContact.setOnClickListener( this );
        lytContactHospital.setOnClickListener( this );
        lytTTSSupport.setOnClickListener( this );
    }

    private void loadOrganizationContactsFromCache(){
        if (getActivity() != null && !getActivity().isDestroyed()) {
            try {
                // An IOException from parsing the stored JSON is printed and leaves the rows as
                // the layout inflated them.
                OrganizationContact organizationContact = AppController.getObjectMapper().readValue(AppPreference.getOrganizationContacts(getActivity()), OrganizationContact.class);
                setContactNumber(organizationContact);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public void getOrganizationContacts( ) {
        // The request carries the saved auth token and organization id as query parameters
        // appended to the endpoint constant.
        String url = ApiConstant.GET_ORGANIZATION_CONTACTS + "&token=" + AppPreference.getAuthToken(getActivity()) + "&organizationId=" + AppPreference.getOrganizationId( getActivity() );

        // The host activity must be a BaseActivity; the cast supplies the progress layout shown
        // during the request.
        FetchCachedResponse cachedResponse = new FetchCachedResponse(getActivity(), url, false, ((BaseActivity) getActivity()).getProgressViewLayout());

        // The auth token stays out of the log
        Log.v("LOG", "url " + ApiConstant.GET_ORGANIZATION_CONTACTS);
        cachedResponse.getCachedResponse( true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "responseFromCache " + response);
                parseResponse(response);
            }

            // The cache and live callbacks both use this. The UI and the saved copy change only
            // when status is Boolean true and the activity is still alive; the null check avoids
            // unboxing a null. A null contact object is ignored by setContactNumber and is not
            // saved, so the previously stored copy stays.
            private void parseResponse( String response ) {
                try {
                    final GetOrganizationContactsResponseModel responseModel = AppController.getObjectMapper().readValue(response, GetOrganizationContactsResponseModel.class);
                    if (responseModel.getStatus() != null && responseModel.getStatus() &&
                            getActivity() != null && !getActivity().isDestroyed()) {
                        setContactNumber(responseModel.getOrganizationContacts());
                        if (responseModel.getOrganizationContacts() != null) {
                            AppPreference.setOrganizationContacts(getActivity(), AppController.getObjectMapper().writeValueAsString(responseModel.getOrganizationContacts()));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            // Errors are dropped, so whatever the cache step already showed stays on screen.
            @Override
            public void responseFromLiveError(String response) {
            }
        });
    }

    /**
     * Each of the three lists contributes only its first contact. Example: one emergency entry, an
     * empty office list and a null support list give a visible emergency row and two hidden rows.
     * someContact is then true, so the contact block is shown instead of the empty state.
     */
    private void setContactNumber(OrganizationContact organizationContact) {
        if (organizationContact == null)return;
        boolean someContact = false;
        if (organizationContact.getEmergencyContacts() != null && !organizationContact.getEmergencyContacts().isEmpty()) {
            lytEmergencyContact.setTag(R.id.contact_number, getContactNumberFrom(organizationContact.getEmergencyContacts().get(0)));
            lytEmergencyContact.setVisibility(View.VISIBLE);
            someContact = true;
        } else lytEmergencyContact.setVisibility(View.GONE);
        if (organizationContact.getOfficeContacts() != null && !organizationContact.getOfficeContacts().isEmpty()) {
            lytContactHospital.setTag(R.id.contact_number, getContactNumberFrom(organizationContact.getOfficeContacts().get(0)));
            lytContactHospital.setVisibility(View.VISIBLE);
            someContact = true;
        } else lytContactHospital.setVisibility(View.GONE);
        if (organizationContact.getSupportContacts() != null && !organizationContact.getSupportContacts().isEmpty()) {
            lytTTSSupport.setTag(R.id.contact_number, getContactNumberFrom(organizationContact.getSupportContacts().get(0)));
            lytTTSSupport.setVisibility(View.VISIBLE);
            someContact = true;
        } else lytTTSSupport.setVisibility(View.GONE);

        if (someContact){
            baseContactEmpty.setVisibility(View.GONE);
            contactBase.setVisibility(View.VISIBLE);
        }else {
            baseContactEmpty.setVisibility(View.VISIBLE);
            contactBase.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the trimmed calling code and number with no separator, so "+44" and " 2071234567" give
     * "+442071234567". A null calling code becomes a single space, which the final trim removes. A
     * null contact yields an empty string, which onClick treats as nothing to call.
     */
    private String getContactNumberFrom( Contact contact ) {
        if (contact == null) return "";
        StringBuilder callingCode = new StringBuilder();
        callingCode.append(contact.getPhoneCallingCode() != null ? contact.getPhoneCallingCode().trim() : " ");
        callingCode.append(contact.getPhoneNumber() != null ? contact.getPhoneNumber().trim(): "");
        return callingCode.toString().trim();
    }
}
