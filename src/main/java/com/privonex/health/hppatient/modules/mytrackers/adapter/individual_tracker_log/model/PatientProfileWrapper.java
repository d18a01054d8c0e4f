/*
 * Binds the patient profile header of the tracker log. It parses the JSON response carried by the
 * row model, fills the name, avatar and a summary line of birth date, gender and BMI, and caches
 * the user data in app preferences. bindWrapper must run before clicks are handled, because it
 * sets userResp, which the profile buttons pass to the next screen, and then attaches this object
 * as the click listener. One onClick dispatches by view id to the screen each button opens.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;
import com.privonex.health.hppatient.modules.myphr.activitys.MyHealthProfileMain;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailEditPage;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientProfileWrapper implements  View.OnClickListener{

    private BaseActivity activity;

    private  View btnEditProfile;
    private View btnVerifyEmail;
    private  View btnHealthJournal;
    private  View btnHealthProfile;
    private  View btnCarePlan;
    private  View btnTrackers;

    private  View baseLayout;


    private TextViewBase lblName;
    private TextViewBase lblInfo;

    private CachedCircularImageView imgProfieImage;
    /**
     * JSON text of the "user" object from the last bound response; it stays null until a response
     * whose "user" passes the check is bound.
     */
    private  String userResp;

    public PatientProfileWrapper(BaseActivity activity, View view){
        this.activity = activity;
        init(view);
    }

    public void bindWrapper(IndividualTrackerLogModel individualTrackerLogModel){
        // setValue runs before setAction, so userResp is set before any button can be clicked.
        setValue(individualTrackerLogModel.getResponse());
        setAction();
    }

    private void setValue(String response){
        try {
            // Invalid JSON throws JSONException here, which is printed and leaves the views as
            // they were.
            JSONObject responseJson = new JSONObject(response);
            if (Utils.checkHasOrNull(responseJson, "user")) {
                JSONObject user = responseJson.optJSONObject("user");
                userResp = user.toString();
                // Saves the user object and the whole response to preferences.
                AppPreference.setUserData(activity,userResp);
                AppPreference.setPatientInfo(activity,response);
                getLblName().setText(user.optString("name"));
                if(getActivity() != null) {
                    AppPreference.setUserFullName(user.optString("name"), getActivity() );
                }
                // The profile icon is used only when Utils.checkEmptyOrNull returns true for it;
                // otherwise url is empty and the default avatar is shown.
                String url = Utils.checkEmptyOrNull(user.optString("profileIcon")) ? user.optString("profileIcon") : "";
                getImgProfieImage().setLoadingAndErrorImage(R.drawable.neutral_user_avatar_icon, R.drawable.neutral_user_avatar_icon);
                if (url.trim().isEmpty()) {
                    getImgProfieImage().loadImageFromRes(R.drawable.neutral_user_avatar_icon);
                } else {
                    // Only a remote icon is saved as the stored profile image; the default avatar
                    // is not.
                    getImgProfieImage().loadImageFromUrl(url, 2);
                    if(getActivity() != null) {
                        AppPreference.setUserProfileImage(url, getActivity());
                    }
                }
                // Without "personalHealthRecord" the info line keeps its earlier text.
                JSONObject records = user.optJSONObject("personalHealthRecord");
                if (records != null) {
                    String date = Utils.checkEmptyOrNull(records.optString("dateOfBirth")) ? records.optString("dateOfBirth") : "";
                    String gender = Utils.checkEmptyOrNull(records.optString("gender")) ? Utils.getGender(activity, records.optString("gender")) : "";
                    String value = "";
                    // Puts ", " only between non-empty parts, e.g. date "1990-05-01" and gender
                    // "Male" give "1990-05-01, Male", and gender alone gives "Male".
                    value += (date.trim().isEmpty() ? "" : date.trim());
                    value += (gender.trim().isEmpty() ? "" : (value.trim().isEmpty() ? "" : ", ") + gender.trim());


                    if (Utils.checkHasOrNull(records, "BMI")) {
                        String bmi = records.optString("BMI", "");
                        try {
                            // parseDouble runs first, so an empty or non-numeric BMI throws
                            // NumberFormatException and adds nothing, and a BMI of 0 or below is
                            // skipped. For "23.5" after "1990-05-01, Male", the line becomes
                            // "1990-05-01, Male, " followed by the BMI label, a space and the
                            // localized number.
                            if (Double.parseDouble(bmi) > 0 && bmi != null && !bmi.trim().isEmpty()) {
                                value += (bmi.trim().isEmpty() ? "" : (value.trim().isEmpty() ? "" : ", ")) + getActivity().getString(R.string.BMI) + " " + Utils.stringFromLocale(activity, bmi);
                            }

                        } catch (NumberFormatException e) {
                            // SHOW NOTHING
                        }
                    }

                    if (!value.trim().isEmpty()) {
                        getLblInfo().setText(value);
                    } else {
                        // With no date, gender or BMI, the line shows the incomplete-profile text
                        // instead.
                        getLblInfo().setText(R.string.health_profile_incomplete);
                    }
                    getLblInfo().setMaxLines(2);
                    getLblInfo().setSingleLine(false);

                }
            }
        }catch (JSONException exception){
            exception.printStackTrace();
        }
    }


    void setAction() {
        // Each view is optional, so layouts without some buttons still bind.
        if (getBaseLayout() != null) {
            getBaseLayout().setOnClickListener(this);
        }
        if (getBtnEditProfile() != null) {
            getBtnEditProfile().setOnClickListener(this);
        }
        if (getBtnVerifyEmail() != null) {
            getBtnVerifyEmail().setOnClickListener(this);
        }
        if (getBtnHealthJournal() != null) {
            getBtnHealthJournal().setOnClickListener(this);
        }
        if (getBtnHealthProfile() != null) {
            getBtnHealthProfile().setOnClickListener(this);
        }
        if (getBtnCarePlan() != null) {
            getBtnCarePlan().setOnClickListener(this);
        }
        if (getBtnTrackers() != null) {
            getBtnTrackers().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEditProfile:
                onClickingEditProfile();
                break;
            case R.id.btnVerifyEmail:
                onClickingVerifyEmail();
                break;
            case R.id.btnHealthJournal:
                onClickingHealthJournalButton();
                break;
            case R.id.btnHealthProfile:
                onClickingHealthProfile();
                break;
            case R.id.btnCarePlan:
                onClickingCarePlan();
                break;
            case R.id.btnTrackers:
                onClickingTrackers();
                break;
            // Tapping the header and tapping the health profile button open the same screen with
            // the same user extra.
            case R.id.baseLayout:
                onClickingBaseLayout();
                break;
        }
    }


    private void onClickingBaseLayout(){
        // Nothing opens until a user object has been bound.
        if (getUserResp() != null && !getUserResp().trim().isEmpty()) {
            getActivity().startActivity(new Intent(getActivity(), MyHealthProfileMain.class).putExtra("USER", getUserResp()));
        }
    }


    private void onClickingEditProfile() {
        // Unlike the profile screens, this starts the edit page even when userResp is null or
        // empty.
        getActivity().startActivity(new Intent(getActivity(), MyHealthProfileDetailEditPage.class).putExtra("USER",getUserResp()));
    }

    private void onClickingVerifyEmail() {

    }

    private void onClickingHealthProfile() {
        if (getUserResp() != null && !getUserResp().trim().isEmpty()) {
            getActivity().startActivity(new Intent(getActivity(), MyHealthProfileMain.class).putExtra("USER", getUserResp()));
        }
    }

    private void onClickingHealthJournalButton() {
        // Records the analytics event before opening the journal.
        activity.track(AnalyticsEvents.EVENT_HEALTH_JOURNAL_CLICKED);
        getActivity().startActivity(new Intent(getActivity(), MyHealthJournal.class));
    }

    private void onClickingCarePlan() {
        getActivity().startActivity(new Intent(getActivity(), MonitoringListActivity.class));
    }

    private void onClickingTrackers() {
        getActivity().startActivity(new Intent(getActivity(), MyTrackersActivity.class));
    }



    /**
     * Views missing from the layout are left null. The buttons are checked in setAction, but the
     * labels and avatar are used in setValue without checks.
     */
    private void init(View view){
        btnEditProfile          = view.findViewById(R.id.btnEditProfile);
        btnVerifyEmail          = view.findViewById(R.id.btnVerifyEmail);
        btnHealthJournal        = view.findViewById(R.id.btnHealthJournal);
        btnHealthProfile        = view.findViewById(R.id.btnHealthProfile);
        btnCarePlan             = view.findViewById(R.id.btnCarePlan);
        btnTrackers             = view.findViewById(R.id.btnTrackers);
        baseLayout              = view.findViewById(R.id.baseLayout);
        lblName                 = (TextViewBase) view.findViewById(R.id.lblName);
        lblInfo                 = (TextViewBase) view.findViewById(R.id.lblInfo);
        imgProfieImage          = (CachedCircularImageView) view.findViewById(R.id.imgProfieImage);
    }

    public View getBtnEditProfile() {
        return btnEditProfile;
    }

    public View getBtnVerifyEmail() {
        return btnVerifyEmail;
    }

    public View getBtnHealthJournal() {
        return btnHealthJournal;
    }

    public View getBtnHealthProfile() {
        return btnHealthProfile;
    }

    public View getBtnCarePlan() {
        return btnCarePlan;
    }

    public View getBtnTrackers() {
        return btnTrackers;
    }

    public View getBaseLayout() {
        return baseLayout;
    }

    public TextViewBase getLblName() {
        return lblName;
    }

    public TextViewBase getLblInfo() {
        return lblInfo;
    }

    public CachedCircularImageView getImgProfieImage() {
        return imgProfieImage;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public String getUserResp() {
        return userResp;
    }


}
