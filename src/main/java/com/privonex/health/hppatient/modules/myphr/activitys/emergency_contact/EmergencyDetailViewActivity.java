/*
 * Shows one emergency contact, received as the serializable extra "MODEL", and hands that model
 * back with RESULT_OK when the user leaves by system back or the action bar back. The edit action
 * opens AddEmergencyContact with the model. When it returns RESULT_OK, getExtrasData runs again on
 * the result intent, so the stored model and the fields are replaced. The delete action passes the
 * contact id to DialogActions.setDelete, and the delete icon is set only when getCanDelete allows
 * it. getExtrasData builds the address text from the location JSON and fills the phone fields from
 * the contact numbers JSON array.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.models.emergency_contact.EmergencyContactMainListModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyDetailViewActivity extends BaseActivity {
    MediumTextViewSecondary textViewNameOfContact;
    MediumTextViewSecondary textViewRelationshipWithContact;
    MediumTextViewSecondary textViewAddress;
    MediumTextViewSecondary textViewMobileNumber;
    MediumTextViewSecondary textViewHomePhone;
    MediumTextViewSecondary textViewOfficePhone;
    MediumTextViewSecondary textViewAdditionalNotes;

    EmergencyContactMainListModel emergencyContactMainListModel;

    /**
     * Set to this in onCreate and used as the context for the delete dialog.
     */
    Activity activity;

    CustomActionBar actionBar;

    View progressViewLayout;

    /**
     * get Activity id
     */
    @Override
    protected String getActivityId() {
        return "EmergencyDetailViewActivity";
    }

    /**
     * get Activity layout id
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_emergency_detail_view;
    }

    /**
     * init must come before getExtrasData, because getExtrasData writes into the text views.
     * getExtrasData must come before setUpActionBar, because getCanDelete reads the model to pick
     * the delete icon.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        init();
        setAction();
        getExtrasData(getIntent());
        setUpActionBar();
    }

    /**
     * Request code for the edit screen. A RESULT_OK under it reloads the fields from the returned
     * intent.
     */
    int ACTIVITY_RESULT_CODE = 1990;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                getExtrasData(data);
            }
        }
    }

    /**
     * Always reports RESULT_OK with the current model, so the list screen replaces its row even
     * when nothing was edited.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MODEL", emergencyContactMainListModel);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    void init() {
        textViewNameOfContact = (MediumTextViewSecondary) findViewById(R.id.textViewNameOfContact);
        textViewRelationshipWithContact = (MediumTextViewSecondary) findViewById(R.id.textViewRelationshipWithContact);
        textViewAddress = (MediumTextViewSecondary) findViewById(R.id.textViewAddress);
        textViewMobileNumber = (MediumTextViewSecondary) findViewById(R.id.textViewMobileNumber);
        textViewHomePhone = (MediumTextViewSecondary) findViewById(R.id.textViewHomePhone);
        textViewOfficePhone = (MediumTextViewSecondary) findViewById(R.id.textViewOfficePhone);
        textViewAdditionalNotes = (MediumTextViewSecondary) findViewById(R.id.textViewAdditionalNotes);

    }

    /**
     * Does nothing when the intent has no extras or no "MODEL". Otherwise the model field is
     * replaced and name, relation and notes are set before the two JSON blocks.
     */
    private void getExtrasData(Intent intent) {
        if (intent.getExtras() != null && intent.getExtras().getSerializable("MODEL") != null) {
            emergencyContactMainListModel = (EmergencyContactMainListModel) intent.getExtras().getSerializable("MODEL");
            textViewNameOfContact.setText(emergencyContactMainListModel.getText());
            textViewRelationshipWithContact.setText(emergencyContactMainListModel.getRelation());
            textViewAdditionalNotes.setText(emergencyContactMainListModel.getNotes());

            try {
                // Location and contact numbers are parsed in separate try blocks, so bad location
                // JSON does not leave the phone fields empty.
                JSONObject locationObject = new JSONObject(emergencyContactMainListModel.getLocation());
                // Parts are joined in the order address, city, stateName, street, countryName,
                // zip, and blank or whitespace-only values are skipped. Each part except zip gets
                // ", " after it. For example, address "1 Road" and city "Town" with no zip give "1
                // Road, Town, ".
                String addressFinal = "";
                if (Utils.checkHasOrNull(locationObject, "address") && !locationObject.optString("address").trim().isEmpty())
                    addressFinal = addressFinal + locationObject.optString("address") + ", ";
                if (Utils.checkHasOrNull(locationObject, "city") && !locationObject.optString("city").trim().isEmpty())
                    addressFinal = addressFinal + locationObject.optString("city") + ", ";
                if (Utils.checkHasOrNull(locationObject, "stateName") && !locationObject.optString("stateName").trim().isEmpty())
                    addressFinal = addressFinal + locationObject.optString("stateName") + ", ";
                if (Utils.checkHasOrNull(locationObject, "street") && !locationObject.optString("street").trim().isEmpty())
                    addressFinal = addressFinal + locationObject.optString("street") + ", ";

                if (Utils.checkHasOrNull(locationObject, "countryName") && !locationObject.optString("countryName").trim().isEmpty())
                    addressFinal = addressFinal + locationObject.optString("countryName") + ", ";

                if (Utils.checkHasOrNull(locationObject, "zip") && !locationObject.optString("zip").trim().isEmpty())
                    addressFinal = addressFinal + locationObject.optString("zip");
                textViewAddress.setText(addressFinal);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            try {
                // Each entry fills one view by numberType: 1 is office, 2 is home and 3 is mobile.
                // Other types are ignored, and a later entry of the same type overwrites an
                // earlier one.
                JSONArray contactArray = new JSONArray(emergencyContactMainListModel.getContactNumbers());
                for (int i = 0; i < contactArray.length(); i++) {
                    JSONObject contactObject = contactArray.getJSONObject(i);
                    String phone = "";
                    switch (contactObject.optInt("numberType")) {
                        case 1:
                            // The calling code comes first, then the number, each passed through
                            // Utils.removeWhitespace. The replace of "null" applies only to the
                            // number part, not to the calling code.
                            phone = Utils.removeWhitespace(contactObject.optString("phoneCallingCode")) + Utils.removeWhitespace(contactObject.optString("number")).replace("null","");
                            textViewOfficePhone.setText(phone);
                            break;
                        case 2:
                            phone = Utils.removeWhitespace(contactObject.optString("phoneCallingCode")) + Utils.removeWhitespace(contactObject.optString("number")).replace("null","");
                            textViewHomePhone.setText(phone);
                            break;
                        case 3:
                            phone = Utils.removeWhitespace(contactObject.optString("phoneCallingCode")) + Utils.removeWhitespace(contactObject.optString("number")).replace("null","");
                            textViewMobileNumber.setText(phone);
                            break;
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(EmergencyDetailViewActivity.this);
        actionBar.setIcons(R.drawable.logo_back, 0
                , R.drawable.phr_my_profile_edit, getCanDelete() ? R.drawable.journal_delete_icon_disabled_white : 0);
        actionBar.setActionBarTitle(R.string.add_emergecy_contact_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        // Hands the action bar's progress bar to BaseActivity.
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            // Does the same as onBackPressed, so both back paths return the model.
            @Override
            public void onBackButtonCLick() {
                Intent intent = new Intent();
                intent.putExtra("MODEL", emergencyContactMainListModel);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {
                // Passes the activity, the confirmation text and the contact id. What happens
                // after confirmation is handled inside DialogActions.
                DialogActions.setDelete(EmergencyDetailViewActivity.this.activity, EmergencyDetailViewActivity.this.activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_Emergency), emergencyContactMainListModel.getId());
            }

            @Override
            public void onSearchButtonClick(String seachString) {

            }

            @Override
            public void onMenuItemButtnCalick() {
                // The edit screen gets the current model and returns under ACTIVITY_RESULT_CODE,
                // which is handled in onActivityResult.
                Intent intent = new Intent(EmergencyDetailViewActivity.this, AddEmergencyContact.class);
                intent.putExtra("MODEL", emergencyContactMainListModel);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);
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
     * Returns true when no model has been loaded yet, so the delete icon is set in that case.
     * Otherwise it follows the model's canDelete flag.
     */
    private boolean getCanDelete() {
        return emergencyContactMainListModel == null || emergencyContactMainListModel.isCanDelete();
    }


    private void setAction() {
    }

}
