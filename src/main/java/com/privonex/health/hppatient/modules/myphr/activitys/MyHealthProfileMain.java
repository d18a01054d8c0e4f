/*
 * Shows a patient's health-profile summary: a header with name, photo, date of birth and gender,
 * BMI and blood group read from a JSON user string, and a list of record sections built from an
 * integer resource array. onCreate reads the string from the launching intent's "USER" extra,
 * builds the action bar, binds views and fills the list in init, wires the click handlers, and
 * only then renders the header with setExtra, which writes into views that init binds. The
 * view-profile link opens the detail page for a result, and a RESULT_OK reply carries a new "USER"
 * string that replaces the stored one and is rendered again. Tapping a list row starts the list
 * activity mapped to that row's item id.
 */
package com.privonex.health.hppatient.modules.myphr.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.consultation.ui.ConsultationLogListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AllergiesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact.EmergencyContactMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.HealthConditionMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.HospitalizationListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.MedicalReportsMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.MedicationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.review_notes.ReviewNotesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures.SurgeriesProceduresMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.vaccination.VaccinationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.health_profile.MyHealthProfileAdapter;
import com.privonex.health.hppatient.modules.myphr.models.health_profile.MyHealthProfileModel;
import com.privonex.health.hppatient.modules.prescriptions.ui.PrescriptionsMainListActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyHealthProfileMain extends BaseActivity {
    CustomActionBar actionBar;
    View progressViewLayout;

    MediumTextViewSecondary textViewName;
    MediumTextViewSecondary textViewAgeGender;
    SmallTextView textViewHeightWeight, textViewBloodGrop;
    MediumTextView textViewViewProfile;

    CachedImageView imageViewProfieImage;
    /**
     * Raw JSON text of the user, sent to the detail page on each link tap and replaced by that
     * page's RESULT_OK reply.
     */
    String user;

    VerticalListView listViewMyHealth;
    MyHealthProfileAdapter myHealthProfileAdapter;
    /**
     * Backing list shared with the adapter: init appends to this same instance after handing it
     * over, and the row click handler indexes it by position, so its order must stay the adapter's
     * order.
     */
    ArrayList<MyHealthProfileModel> myHealthProfileModels;

    /**
     * Only results carrying this request code are handled in onActivityResult.
     */
    int REQUEST_CODE = 1989;

    /**
     * Item ids as they appear in the patient_health_profile_list_items integer array; both switch
     * statements below key on them, and an array value with no matching case gets no row.
     */
    private final int HEALTH_CONDITIONS = 1;
    private final int MEDICATIONS = 2;
    private final int ALLERGIES = 3;
    private final int MEDICAL_REPORTS = 4;
    private final int HOSPITALIZATION = 5;
    private final int CONSULTATION_NOTES = 6;
    private final int PRESCRIPTION = 11;

    private final int SURGERIES_AND_PROCEDURES = 7;
    private final int EMERGENCY_CONTACTS = 8;
    private final int VACCINATIONS = 9;
    private final int DOCTOR_NOTES = 10;

    private final int TRACKER_BLOODP = 1;
    private final int TRACKER_BLOODG = 2;
    private final int TRACKER_SPO = 3;
    private final int TRACKER_HEARTRATE = 4;
    private final int TRACKER_TEMP = 5;

    @Override
    protected String getActivityId() {
        return "MyHealthProfileMain";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_health_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the field user must be read before setExtra(user) below, and init must
        // bind the views before setExtra writes to them.
        getExtras();
        setUpActionBar();
        init();
        setAction();
        setExtra(user);
        // Resets the unread-notification count that BaseActivity keeps under the key "phr".
        clearUserUnreadNotificationBubbleCount("phr");
    }

    void getExtras() {
        // getExtras() returns null when the intent has no extras, so every launcher must supply
        // the "USER" string or this line throws.
        user = getIntent().getExtras().getString("USER");
    }

    /**
     * Any exception in parsing or rendering, including a JSONException from a null or malformed
     * string, is caught and printed, leaving the header views as they were.
     */
    void setExtra(String userString) {
        Log.v("LOG", "15Feb2016 USER RESP " + user);
        try {
            // This local JSONObject shadows the field of the same name for the rest of the method.
            JSONObject user = new JSONObject(userString);
            // Each header field is written only when Utils.checkHasOrNull accepts the key;
            // otherwise that view keeps its current content.
            if (Utils.checkHasOrNull(user, "name"))
                textViewName.setText(user.optString("name"));

            if (Utils.checkHasOrNull(user, "profileIcon")) {
                imageViewProfieImage.loadImageFromUrl(user.optString("profileIcon"), 2);
                Log.v("LOG", "29Dec2015  if ");
            } else {
                // With no icon a single-space URL is still loaded, using the loading and error
                // drawables that init configured for this view.
                imageViewProfieImage.loadImageFromUrl(" ", 2);
                Log.v("LOG", "29Dec2015  else");
            }
            // When the record object is not accepted, the age/gender, BMI and blood-group views
            // are all left untouched.
            if (Utils.checkHasOrNull(user, "personalHealthRecord")) {
                JSONObject personalHealthRecord = user.optJSONObject("personalHealthRecord");
                // Both keys are required; the date of birth is shown as stored, not turned into an
                // age.
                if (Utils.checkHasOrNull(personalHealthRecord, "dateOfBirth") && Utils.checkHasOrNull(personalHealthRecord, "gender")) {
                    String ageGender = personalHealthRecord.optString("dateOfBirth");
                    // Gender text is resolved twice: first with the activity context, then that
                    // result is passed to Utils.getGender again with the application context. The
                    // separator is added only when the date is non-blank, so an empty date with
                    // gender X gives "X", not ", X".
                    if (!personalHealthRecord.optString("gender").trim().isEmpty()) {
                        String gender = Utils.getGender(this,personalHealthRecord.optString("gender"));
                        ageGender = ageGender + (ageGender.trim().isEmpty()?"":", ") + Utils.getGender(getApplicationContext(),gender);
                    }
                    textViewAgeGender.setText(ageGender);
                    textViewAgeGender.setVisibility(View.VISIBLE);
                } else {
                    textViewAgeGender.setVisibility(View.GONE);
                }

                // BMI arrives as a string and must parse to a value above zero: "22.5" shows the
                // BMI label plus the locale-formatted number with the link set to view the
                // profile, while "0", a negative value, "abc" (NumberFormatException) or a missing
                // key all show the incomplete message with the link set to complete the profile.
                if (Utils.checkHasOrNull(personalHealthRecord, "BMI")) {
                    try {
                        if (Double.parseDouble(personalHealthRecord.optString("BMI")) > 0) {
                            textViewHeightWeight.setText(getResources().getString(R.string.BMI) + " " + Utils.stringFromLocale(this, personalHealthRecord.optString("BMI")));
                            textViewViewProfile.setText(getResources().getString(R.string.VIEW_PROFILE));
                        } else {
                            textViewHeightWeight.setText(getResources().getString(R.string.health_profile_incomplete));
                            textViewViewProfile.setText(getResources().getString(R.string.COMPLETE_PROFILE));
                        }
                    } catch (NumberFormatException e) {
                        textViewHeightWeight.setText(getResources().getString(R.string.health_profile_incomplete));
                        textViewViewProfile.setText(getResources().getString(R.string.COMPLETE_PROFILE));
                    }
                } else {
                    textViewHeightWeight.setText(getResources().getString(R.string.health_profile_incomplete));
                    textViewViewProfile.setText(getResources().getString(R.string.COMPLETE_PROFILE));
                }
                // An empty blood-group string hides the line, the same as a missing key.
                if (Utils.checkHasOrNull(personalHealthRecord, "bloodGroup") && personalHealthRecord.optString("bloodGroup").length() != 0) {
                    textViewBloodGrop.setText(getResources().getString(R.string.Blood_Group) + " " + personalHealthRecord.optString("bloodGroup"));
                    textViewBloodGrop.setVisibility(View.VISIBLE);
                } else {
                    textViewBloodGrop.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled detail page leaves the
        // header and stored string unchanged, and on RESULT_OK the reply must carry extras.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                user = data.getExtras().getString("USER");
                setExtra(user);
            }
        }
    }

    private void setAction() {

        // Records an analytics event, then opens the detail page with the current user string for
        // a result.
        textViewViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 *  Analytics
                 */
                String[][] event = new String[][]{{"type", getResources().getString(R.string.Clicked_View_Profile_Link_from_PHR_Context)}};
                setMixPanelEntry(event);

                startActivityForResult(new Intent(MyHealthProfileMain.this, MyHealthProfileDetailPage.class).putExtra("USER", user), REQUEST_CODE);
            }
        });
        listViewMyHealth.getListViewCustom().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // The row's stored item id, not its position, picks the destination, so reordering
                // the resource array changes row order but not where each row leads; an id with no
                // case returns without starting anything.
                switch (myHealthProfileModels.get(position).getItemId()) {
                    case HEALTH_CONDITIONS:
                        intent = new Intent(MyHealthProfileMain.this, HealthConditionMainListActivity.class);
                        break;
                    case MEDICATIONS:
                        intent = new Intent(MyHealthProfileMain.this, MedicationMainListActivity.class);
                        break;
                    case ALLERGIES:
                        intent = new Intent(MyHealthProfileMain.this, AllergiesMainListActivity.class);
                        break;
                    case MEDICAL_REPORTS:
                        intent = new Intent(MyHealthProfileMain.this, MedicalReportsMainListActivity.class);
                        break;
                    case HOSPITALIZATION:
                        intent = new Intent(MyHealthProfileMain.this, HospitalizationListActivity.class);
                        break;
                    case CONSULTATION_NOTES:
                        intent = new Intent(MyHealthProfileMain.this, ConsultationLogListActivity.class);
                        break;
                    case PRESCRIPTION:
                        intent = new Intent(MyHealthProfileMain.this, PrescriptionsMainListActivity.class);
                        break;
                    case SURGERIES_AND_PROCEDURES:
                        intent = new Intent(MyHealthProfileMain.this, SurgeriesProceduresMainListActivity.class);
                        break;
                    case EMERGENCY_CONTACTS:
                        intent = new Intent(MyHealthProfileMain.this, EmergencyContactMainListActivity.class);
                        break;
                    case VACCINATIONS:
                        intent = new Intent(MyHealthProfileMain.this, VaccinationMainListActivity.class);
                        break;
                    case DOCTOR_NOTES:
                        intent = new Intent(MyHealthProfileMain.this, ReviewNotesMainListActivity.class);
                        break;
                    default:
                        return;

                }
                startActivity(intent);
            }
        });
    }

    void init() {
        textViewName = (MediumTextViewSecondary) findViewById(R.id.textViewTitle2);
        textViewAgeGender = (MediumTextViewSecondary) findViewById(R.id.textViewAgeGender);
        textViewHeightWeight = (SmallTextView) findViewById(R.id.textViewHeightWeight);
        textViewBloodGrop = (SmallTextView) findViewById(R.id.textViewBloodGrop);

        textViewViewProfile = (MediumTextView) findViewById(R.id.textViewViewProfile);

        imageViewProfieImage = (CachedImageView) findViewById(R.id.imageViewProfieImage);
        // Configures the placeholder shown while loading and the avatar shown on failure for every
        // later loadImageFromUrl call.
        imageViewProfieImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_sq_icon);
        imageViewProfieImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        listViewMyHealth = (VerticalListView) findViewById(R.id.listViewMyHealth);

        myHealthProfileModels = new ArrayList<MyHealthProfileModel>();

        // The adapter gets the same list instance that is filled below and the inner list view.
        myHealthProfileAdapter = new MyHealthProfileAdapter(MyHealthProfileMain.this, myHealthProfileModels, listViewMyHealth.getListViewCustom());
        listViewMyHealth.setAdapter(myHealthProfileAdapter);

        // Rows follow the order of the integer array; each value maps to an icon, heading and
        // subheading, unknown values are skipped by continue, and a repeated value yields a
        // repeated row.
        for (int item : getResources().getIntArray(R.array.patient_health_profile_list_items)) {
            int imageRes;
            int heading;
            int subHeading;

            switch (item) {
                case HEALTH_CONDITIONS:
                    imageRes = R.drawable.phr_health_conditions;
                    heading = R.string.phr_heading_health_condition;
                    subHeading = R.string.phr_sub_heading_health_condition;
                    break;
                case MEDICATIONS:
                    imageRes = R.drawable.phr_medication;
                    heading = R.string.phr_heading_medications;
                    subHeading = R.string.phr_sub_heading_medications;
                    break;
                case ALLERGIES:
                    imageRes = R.drawable.phr_allergy;
                    heading = R.string.phr_heading_allergies;
                    subHeading = R.string.phr_sub_heading_allergies;
                    break;
                case MEDICAL_REPORTS:
                    imageRes = R.drawable.phr_medical_reports;
                    heading = R.string.phr_heading_medical_reports;
                    subHeading = R.string.phr_sub_heading_medical_reports;
                    break;
                case HOSPITALIZATION:
                    imageRes = R.drawable.phr_hospitalization;
                    heading = R.string.phr_heading_hospitalization;
                    subHeading = R.string.phr_sub_heading_hospitalization;
                    break;
                case CONSULTATION_NOTES:
                    imageRes = R.drawable.phr_consultation_notes;
                    heading = R.string.phr_heading_consultation_notes;
                    subHeading = R.string.phr_sub_heading_consultation_notes;
                    break;
                case PRESCRIPTION:
                    imageRes = R.drawable.phr_prescriptions;
                    // The prescriptions heading reuses a label string from the consultation detail
                    // screen.
                    heading = R.string.log_consultation_detail_label_prescriptions;
                    subHeading = R.string.phr_sub_heading_prescriptions;
                    break;

                case SURGERIES_AND_PROCEDURES:
                    imageRes = R.drawable.phr_surgery;
                    heading = R.string.phr_heading_surgeries_and_procedures;
                    subHeading = R.string.phr_sub_heading_surgeries_and_procedures;
                    break;
                case EMERGENCY_CONTACTS:
                    imageRes = R.drawable.phr_emergency_contact;
                    heading = R.string.phr_heading_emergency_contact;
                    subHeading = R.string.phr_sub_heading_emergency_contact;
                    break;
                case VACCINATIONS:
                    imageRes = R.drawable.phr_syringe;
                    heading = R.string.phr_heading_vaccinations;
                    subHeading = R.string.phr_sub_heading_vaccinations;
                    break;
                case DOCTOR_NOTES:
                    imageRes = R.drawable.phr_doctor_notes;
                    heading = R.string.phr_heading_doctor_notes;
                    subHeading = R.string.phr_sub_heading_doctor_notes;
                    break;
                default:
                    continue;
            }

            MyHealthProfileModel model = new MyHealthProfileModel();
            model.setItemId(item);
            model.setResorceId(imageRes);
            model.setText(getString(heading));
            model.setSubTitle(getString(subHeading));

            myHealthProfileModels.add(model);

        }
        // One refresh after all rows have been added to the shared list.
        listViewMyHealth.notifyDataSetChanged();
    }


    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // Only the back icon is set; the other three slots get 0.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_health_profile_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        // Only the back button acts, closing this screen; the other callbacks do nothing.
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onSearchButtonClick(String text) {
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {
            }
        });
        // Both search callbacks are empty, so search clicks have no effect here.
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
