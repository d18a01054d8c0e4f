/*
 * Shows one family account passed in the launching Intent under "model" and lets the user change
 * its relationship type and free-text note, then sends the account back to the server. onCreate
 * builds the action bar first, then init fills the header from the model, then setAction loads the
 * relation dropdown. The relation field is shared state: setRelationTypeDropdown seeds it,
 * dropdown picks replace it, validate checks it when the save icon is pressed, and callEditAccount
 * sends it uppercased. A tap on the switch row instead stores the member's id and token in
 * preferences and reopens the home screen.
 */
package com.privonex.health.hppatient.modules.familyphr.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.ErrorCodes;
import com.privonex.health.hppatient.appconstant.FieldErrors;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.AppDropDownView;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingLineEditText;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditAccountActivity extends BaseActivity implements ErrorCodes, FieldErrors {

    Activity activity;
    CustomActionBar actionBar;
    Switch switchStatus;
    TextViewBase textViewDisable;
    TextViewBase lblButton1;
    FamilyAccountModel familyAccountModel;


    AppDropDownView relationTypeDropdown;
    FloatingLineEditText editOther;
    FloatingLineEditText editPassword;
    ImageView showPasswordImageView;
    /**
     * Relationship code sent as relationshipType. It starts as "NA", which validate rejects, and
     * is reassigned in init, in setRelationTypeDropdown and on each dropdown pick.
     */
    String relation = "NA";
    /**
     * Tracks whether editPassword currently shows plain text; it is flipped on every tap of
     * showPasswordImageView.
     */
    boolean isPasswordVisible = false;
    /**
     * Gender suffix for the header line. It becomes ", " plus the localized gender only when the
     * model gender is not "NA".
     */
    String gender= "NA";
    String relationid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // setUpActionBar must run before init, since init calls actionBar.setIcons for inactive
        // accounts and would hit a null actionBar otherwise. setAction comes last because it reads
        // the model loaded in init.
        setUpActionBar();
        init();
        setAction();
    }

    ImageView imgSwitch;
    void init() {
        // The model must be present in the intent; a missing extra leaves it null, and the first
        // getter call below throws NullPointerException.
        familyAccountModel= (FamilyAccountModel)getIntent().getSerializableExtra("model");

        textViewDisable= (TextViewBase)findViewById(R.id.textViewDisable);
        relationTypeDropdown = (AppDropDownView) findViewById(R.id.relationTypeDropdown);
        editOther = (FloatingLineEditText) findViewById(R.id.editOther);
        editPassword = (FloatingLineEditText) findViewById(R.id.editPassword);
        showPasswordImageView = (ImageView) findViewById(R.id.showPasswordImageView);
        switchStatus= (Switch)findViewById(R.id.switchStatus);
        lblButton1= (TextViewBase)findViewById(R.id.lblButton1);
        imgSwitch= (ImageView)findViewById(R.id.imgSwitch);





        MediumTextView textViewTitle= (MediumTextView)findViewById(R.id.textViewTitle);
         MediumTextViewSecondary textViewRelation= (MediumTextViewSecondary)findViewById(R.id.textViewRelation);
         MediumTextViewSecondary  textViewTitle2= (MediumTextViewSecondary)findViewById(R.id.textViewTitle2);
         MediumTextViewSecondary  textView= (MediumTextViewSecondary)findViewById(R.id.textView);

        textViewTitle.setText(familyAccountModel.getPatientName());

        // Temporary text, replaced below once relation, gender and the date of birth are built.
        textViewRelation.setText(familyAccountModel.getRelationName()+" ,"+familyAccountModel.getGender());

        // Builds the age, then the formatted birth date in parentheses, ending with a trailing
        // space.
        String dob=Utils.gerDateofBirthAge(familyAccountModel.getDOB()) + " "+"("+Utils.formatDate(""+familyAccountModel.getDOB(),"dd.MM.yyyy","dd-MM-yyyy")+") ";
        // For OTHER the header shows the member's own note instead of a localized relation name.
        if(familyAccountModel.getRelationName().equals("OTHER")) {
            relation = familyAccountModel.getNote();
        }else{
            relation = Utils.geRelationFUA(activity,familyAccountModel.getRelationName());
        }
        if(!familyAccountModel.getGender().equals("NA")) {
            gender = ", " + Utils.getGenderCodeFUA(activity, familyAccountModel.getGender());
        }
        // Any status other than ACTIVE shows the disabled notice and resets the action bar to the
        // back icon alone, dropping the save icon set in setUpActionBar.
        if(!familyAccountModel.getStatus().equals("ACTIVE")) {
            textViewDisable.setVisibility(View.VISIBLE);
            actionBar.setIcons(R.drawable.logo_back,0,0,0);
        }

        textViewRelation.setText(relation+gender+ ", " + dob);

        textView.setVisibility(View.GONE);

        CachedBoxImageView imageViewUser= (CachedBoxImageView)findViewById(R.id.imageViewUser);
        LinearLayout laySwitch= (LinearLayout)findViewById(R.id.laySwitch);
        // Only the placeholder image depends on gender: FEMALE and MALE get their own avatars, and
        // any other value gets the neutral one.
        if (familyAccountModel.getGender().equals("FEMALE")) {
            imageViewUser.setLoadingAndErrorImage(R.drawable.female_user_avatar_sq_icon,R.drawable.female_user_avatar_sq_icon);
            imageViewUser.loadImageFromUrl(familyAccountModel.getImage(), 2);
        } else if (familyAccountModel.getGender().equals("MALE")) {
            imageViewUser.setLoadingAndErrorImage(R.drawable.male_user_avatar_sq_icon,R.drawable.male_user_avatar_sq_icon);
            imageViewUser.loadImageFromUrl(familyAccountModel.getImage(), 2);
        } else {
            imageViewUser.setLoadingAndErrorImage(R.drawable.default_gen_neutral_doc_icon_square1,R.drawable.default_gen_neutral_doc_icon_square1);
            imageViewUser.loadImageFromUrl(familyAccountModel.getImage(), 2);
        }

        imageViewUser.loadImageFromUrl(familyAccountModel.getImage(),2);

        // Switches the session to this family member and reopens the home screen
        laySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, ContinuousCareHome.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The member's id and token are written to preferences before the home screen is
                // started. CLEAR_TOP removes the activities above an existing home instance.
                AppPreference.setUserUUId(familyAccountModel.getPatientId(),activity);
                AppPreference.setAuthToken(familyAccountModel.getToken(),activity);
                activity.setResult(RESULT_OK);
                activity.startActivity(intent);
            }
        });


        ImageView imgArrow= (ImageView)findViewById(R.id.imgArrow1);

    }


    void setAction() {
        // Runs before the setText calls below, because setRelationTypeDropdown ends by labelling
        // the dropdown with the first array entry; the localized current relation then replaces
        // that label.
        setRelationTypeDropdown(relationTypeDropdown,familyAccountModel.getRelationName());

        // Only OTHER shows the note field, prefilled with the stored note so that an unchanged
        // save resends it.
        if(familyAccountModel.getRelationName().equals("OTHER")) {
            relationTypeDropdown.setText(Utils.geRelationFUA(activity,familyAccountModel.getRelationName()));
            editOther.setVisibility(View.VISIBLE);
            editOther.setText(familyAccountModel.getNote());
        }else{
            editOther.setVisibility(View.GONE);

            relationTypeDropdown.setText(Utils.geRelationFUA(activity,familyAccountModel.getRelationName()));
        }

        // The password field starts masked, matching the hide icon and isPasswordVisible being
        // false.
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        showPasswordImageView.setImageResource(R.drawable.create_user_accnt_hide_password);

        showPasswordImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPasswordVisible =!isPasswordVisible;
                if (isPasswordVisible) {
                    // The email-address variation serves as a plain, unmasked text type while the
                    // password is visible.
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    showPasswordImageView.setImageResource(R.drawable.create_user_accnt_show_password);
                } else {
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPasswordImageView.setImageResource(R.drawable.create_user_accnt_hide_password);
                }
            }
        });

    }


    void setRelationTypeDropdown(final AppDropDownView relationTypeDropdown, String relationName) {


        final ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
        // Each array entry is "label,code": splitting on the comma gives the label at index 0 and
        // the code at index 1, so "A,B" yields text A and object B. An entry without a comma
        // throws ArrayIndexOutOfBoundsException.
        String types[] = getResources().getStringArray(R.array.relation_type);

        // With no relation name, the first entry's code becomes the relation.
        if(relationName ==null || relationName.length() ==0){
               relation = (types[0].split(",")[1]);
        }

        for (int i = 0; i < types.length; i++) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(types[i].split(",")[1]);
            dropDownModel.setText(types[i].split(",")[0]);
            // relation is reassigned on every pass, so only the last entry decides it. If the last
            // label equals relationName ignoring case, relation gets that entry's code; otherwise
            // it gets relationName itself. With entries "A,X" and "B,Y" and relationName "a",
            // relation ends as "a".
            if (relationName !=null && relationName.length() !=0) {
                if(relationName.equalsIgnoreCase(types[i].split(",")[0])){
                    relation = (types[i].split(",")[1]);
                }else{
                    relation = relationName;
                }

            }

            dropDownModels.add(dropDownModel);
        }
        // Default label only; setAction overwrites it right after this method returns.
        relationTypeDropdown.setText((types[0].split(",")[0]));

        relationTypeDropdown.setOnItemSelectedListener(this, dropDownModels, new AppDropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                relationTypeDropdown.setText(model.getText());
                relation = (String) model.getObject();

                // Choosing anything but OTHER also clears the note, because callEditAccount always
                // sends editOther's text as the note.
                if(model.getObject().toString().equalsIgnoreCase("OTHER")){
                    editOther.setVisibility(View.VISIBLE);}
                else {
                    editOther.setText("");
                    editOther.setVisibility(View.GONE);
                }


            }
        });
    }


    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String query) {

            }

            @Override
            public void onMenuMainButtonClick() {

                // The main menu button carries the save icon, and callEditAccount is reached only
                // through validate.
                validate();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }

        });
        actionBar.setActionBarTitle(R.string.fa_edit_account);

        // The action bar's progress view is registered with the base activity and later handed to
        // InternetManager in callEditAccount.
        progressViewLayout=actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

    }


    void validate(){
        Utils.hideSoftKeyboard(this);
        // Comparisons ignore case, so a relation of "other" also requires a note. An empty note
        // marks editOther invalid and sends nothing.
        if(relation.equalsIgnoreCase("NA")){
            Utils.showToast(this, getResources().getString(R.string.fa_select_relationmissing));
        }else if(relation.equalsIgnoreCase("OTHER")){
            if(editOther.getText().toString().length() ==0) {
                editOther.setValidateResult(false, getResources().getString(R.string.fa_relationmissing));
            }else{
                callEditAccount();
            }
        }else{
            callEditAccount();
        }
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_family_account_edit_page;
    }

    @Override
    protected String getActivityId() {
        return "EditAccountActivity";
    }



    private void callEditAccount() {

        // The URL is FAMILY_ACCOUNT, then the organization id from preferences, a slash and the
        // account id; for example, "org1" and 42 give FAMILY_ACCOUNT + "org1/42".
        String URL=ApiConstant.FAMILY_ACCOUNT+AppPreference.getOrganizationUUId(activity) +"/"+familyAccountModel.getId();
        // keys and values are matched by index, nine each, so adding or removing a field must
        // change both arrays at the same position. Only relationshipType and note come from the
        // form. The rest are resent from the model and preferences, with patientId taken from the
        // stored user id rather than the model.
        String[] keys={"id","firstName","lastName","relationshipType","note","gender","dateOfBirth","patientId","organizationId"};
        Object[] values = {familyAccountModel.getId(),familyAccountModel.getFirstName(),familyAccountModel.getLastName(),relation.toUpperCase(),editOther.getText().toString(),familyAccountModel.getGender(),familyAccountModel.getDOB(),AppPreference.getUserUUId(activity),AppPreference.getOrganizationUUId(activity)};

        Log.v(URL," 23Jan2015");

        for(int i=0;i< keys.length;i++){
            Log.v("LOG", "23Jan2015 Name " + keys[i] +" VAlue "+values[i]);
        }

        InternetManager manager=new InternetManager(URL,false,progressViewLayout);

        manager.getResponsePUTUpdated(getApplicationContext(), keys,values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                Log.v("LOG", "goToEmployeList" + result);

                Intent resultIntent = new Intent();
                // RESULT_OK is set with an empty intent before finish, so the launching screen
                // receives it.
                setResult(RESULT_OK, resultIntent);
                Utils.showToast(activity, getResources().getString(R.string.Profile_saved_successfully));
                finish();

            }

            @Override
            public void responseFailure(VolleyError error) {
                Log.v("LOG", "goToEmployeListfailureResponse" + error);
                try {

                    // The error body is expected to be JSON with an "errorCode" field. Any
                    // exception while reading it ends in the catch with the generic error message.
                    String responseBody = new String(error.networkResponse.data);
                    JSONObject data = new JSONObject(responseBody);


                    // With no usable errorCode, or with a code not listed here, the failure shows
                    // no message.
                    if(Utils.checkHasOrNull(data,"errorCode")){

                        // Only user_count_exceeded has its own message; the next four codes all
                        // fall back to the generic server error text.
                        if(data.getString("errorCode").equals("user_count_exceeded")){
                            Toast.makeText(activity,""+ activity.getResources().getString(R.string.fa_usercount_exceed),Toast.LENGTH_LONG).show();

                        } else if(data.getString("errorCode").equals("parameter_missing")){
                            Toast.makeText(activity,""+ activity.getResources().getString(R.string.fa_create_servererror),Toast.LENGTH_LONG).show();

                        } else if(data.getString("errorCode").equals("internal_server_error")){
                            Toast.makeText(activity,""+ activity.getResources().getString(R.string.fa_create_servererror),Toast.LENGTH_LONG).show();

                        }  else if(data.getString("errorCode").equals("object_does_not_exist")){
                            Toast.makeText(activity,""+ activity.getResources().getString(R.string.fa_create_servererror),Toast.LENGTH_LONG).show();

                        } else if(data.getString("errorCode").equals("invalid_state")){
                            Toast.makeText(activity,""+ activity.getResources().getString(R.string.fa_create_servererror),Toast.LENGTH_LONG).show();
                        }else if(data.getString("errorCode").equals("validation_errors")){

                            if(Utils.checkHasOrNull(data,"fieldErrors")){
                                JSONArray array = data.getJSONArray("fieldErrors");

                                for (int i=0;i<array.length();i++){
                                    JSONObject fieldErrorJson= array.getJSONObject(i);
                                    String message=fieldErrorJson.getString("message");

                                    // Errors on the note field are shown inline on editOther.
                                    // Every other field error becomes its own toast, so several
                                    // toasts may appear in a row.
                                    if(fieldErrorJson.getString("fieldName").equals("note")){
                                        editOther.setValidateResult(false, message);
                                    }else{
                                        Utils.showToast(activity, message);
                                    }
                                }

                            }
                        }

                    }
                } catch (Exception e) {
                    Toast.makeText(activity,""+ activity.getResources().getString(R.string.fa_create_servererror),Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
