/*
 * Binds a profile header card for the tracker log list, filling it from a JSON response and wiring
 * its buttons to other screens. The constructor looks up every child view once. setTypeTwelveView
 * then stores the activity, fills the card from the response, attaches the click listeners and
 * refreshes the unread-count bubbles, in that order. setValue saves the serialized "user" object
 * in userResp, and the profile click listeners read it later. refreshNotoficationBubble reads only
 * the notification JSON kept in AppPreference, so it does not depend on the card's response data.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.layout.RippleViewLayout3;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewTertiary;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;
import com.privonex.health.hppatient.modules.myphr.activitys.MyHealthProfileMain;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.MedicationMainListActivity;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds views found in the inflated layout plus the activity and user JSON from the last bind.
 * Every view is expected to exist in the layout, because the binding methods use them without null
 * checks.
 */
public class WraperFourteen {

    /**
     * Clickable profile area; like myPHR, it opens the health profile only after a user object has
     * been bound.
     */
    RelativeLayout profileBase2;
    RelativeLayout notificationBaseLayoutTrackers;
    TextViewTertiary textViewNotificationCountMyPhr;
    RelativeLayout notificationBaseLayoutMyPhr;
    TextViewTertiary textViewNotificationCountTrackers;
    FloatingCircleButton healthTrackers;
    FloatingCircleButton myPHR;
    FloatingCircleButton textViewMedication;
    FloatingCircleButton textViewHealthCondition;
    CachedImageView imageViewProfieImage;
    MediumTextViewSecondary textViewName;
    MediumTextViewSecondary textViewAgeGender;
    SmallTextView textViewHeightWeight;
    SmallTextView textViewBloodGrop;

    RippleViewLayout3 profileBase;
    /**
     * Serialized "user" object from the last bind that found one; null before that. Passed as the
     * "USER" extra to MyHealthProfileMain, and the profile listeners skip the launch while it is
     * null or empty.
     */
    String userResp;

    /**
     * Listeners and preference writes read this through getActivity() when they run, so they use
     * whatever activity is set at that moment.
     */
    BaseActivity activity;

    public BaseActivity getActivity() {
        return activity;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }


    /**
     * Looks up each child view by id from the given root. The profile image gets center-crop
     * scaling and its loading and error drawables here, before any URL is loaded into it.
     */
    public WraperFourteen(View view) {
        setProfileBase2((RelativeLayout) view.findViewById(R.id.profileBase2));
        setNotificationBaseLayoutTrackers((RelativeLayout) view.findViewById(R.id.notificationBaseLayoutTrackers));
        setTextViewNotificationCountMyPhr((TextViewTertiary) view.findViewById(R.id.textViewNotificationCountMyPhr));
        setNotificationBaseLayoutMyPhr((RelativeLayout) view.findViewById(R.id.notificationBaseLayoutMyPhr));
        setTextViewNotificationCountTrackers((TextViewTertiary) view.findViewById(R.id.textViewNotificationCountTrackers));
        setHealthTrackers((FloatingCircleButton) view.findViewById(R.id.healthTrackers));
        setMyPHR((FloatingCircleButton) view.findViewById(R.id.myPHR));
        setTextViewMedication((FloatingCircleButton) view.findViewById(R.id.textViewMedication));
        setTextViewHealthCondition((FloatingCircleButton) view.findViewById(R.id.textViewHealthCondition));
        setImageViewProfieImage((CachedImageView) view.findViewById(R.id.imageViewProfieImage));
        getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
        getImageViewProfieImage().setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_icon);

        // The name field is bound to the textViewTitle2 id, not an id named after the name.
        setTextViewName((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle2));

        setTextViewAgeGender((MediumTextViewSecondary) view.findViewById(R.id.textViewAgeGender));
        setTextViewHeightWeight((SmallTextView) view.findViewById(R.id.textViewHeightWeight));
        setTextViewBloodGrop((SmallTextView)view.findViewById(R.id.textViewBloodGrop));
    }

    /**
     * The activity is stored before anything else because setValue, the click listeners and the
     * preference writes all read it through getActivity(). The parameter named wraperFourteen is
     * not read; binding always acts on this instance.
     */
    public void setTypeTwelveView(WraperFourteen wraperFourteen, IndividualTrackerLogModel individualTrackerLogModel, BaseActivity activity) {
        this.activity = activity;
        setValue(individualTrackerLogModel.getResponse());
        setAction();
        // The unread counts are read again from preferences on every bind, so a rebound card shows
        // the latest stored counts.
        refreshNotoficationBubble();

    }

    /**
     * Fills the name, image, age/gender and BMI views from response. When Utils.checkHasOrNull
     * rejects "user", nothing changes, and userResp keeps its previous value. A malformed response
     * throws JSONException, which is printed and swallowed, leaving the views as they were.
     */
    private void setValue(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            if( Utils.checkHasOrNull(jsonObject,"user")) {

                JSONObject jsonObjectUser = jsonObject.optJSONObject("user");
                // Stored before any view is filled, so the profile buttons can open the profile
                // even when the health record part is missing.
                userResp = jsonObjectUser.toString();

                textViewName.setText(jsonObjectUser.optString("name"));

                // The name and image URL are also written to AppPreference, but only when an
                // activity has been set.
                if(getActivity()!=null)
                    AppPreference.setUserFullName(jsonObjectUser.optString("name"),getActivity());
                imageViewProfieImage.loadImageFromUrl(jsonObjectUser.optString("profileIcon"), 2);
                if(getActivity()!=null)
                    AppPreference.setUserProfileImage(jsonObjectUser.optString("profileIcon"),getActivity());
                // When there is no personalHealthRecord, the age/gender and height/weight views
                // keep whatever text and visibility they had before.
                if(Utils.checkHasOrNull(jsonObjectUser,"personalHealthRecord")){
                    JSONObject healthRecordJson = jsonObjectUser.optJSONObject("personalHealthRecord");

                    if( Utils.checkHasOrNull(healthRecordJson,"dateOfBirth") && Utils.checkHasOrNull(healthRecordJson,"gender") ){

                        // Builds "dob, gender" from the two fields. For dob "D" and gender "g",
                        // the text is "D, " followed by the Utils.getGender result. When dob is
                        // blank, only the gender text appears, with no leading comma. When gender
                        // is blank, only the dob appears.
                        String ageGenderText =  healthRecordJson.optString("dateOfBirth");

                        if(!healthRecordJson.optString("gender").trim().isEmpty()) {
                            ageGenderText += (ageGenderText.trim().isEmpty()? "": ", ") + Utils.getGender(this.activity,healthRecordJson.optString("gender"));
                        }

                        textViewAgeGender.setText(ageGenderText);

                        textViewAgeGender.setVisibility(View.VISIBLE);

                        // The height/weight view shows the localized BMI label, a space, and the
                        // BMI value passed through Utils.stringFromLocale. With no BMI it is
                        // hidden with GONE.
                        if( Utils.checkHasOrNull(healthRecordJson,"BMI") ){
                            textViewHeightWeight.setText(this.activity.getString(R.string.BMI) +" "+ Utils.stringFromLocale(this.activity,healthRecordJson.optString("BMI")));
                            textViewHeightWeight.setVisibility(View.VISIBLE);
                        }
                        else{
                            textViewHeightWeight.setVisibility(View.GONE);
                        }
                    }
                    else{
                        // Without dob and gender, the height/weight view is reused for the
                        // incomplete-profile message, and it is made visible here.
                        textViewAgeGender.setVisibility(View.GONE);
                        textViewHeightWeight.setText(getActivity().getResources().getString(R.string.health_profile_incomplete));
                        textViewHeightWeight.setVisibility(View.VISIBLE);
                    }
                }

            }


        } catch (JSONException e) {
            // Parse errors are only printed, so a bad response fails quietly with no message to
            // the user.
            e.printStackTrace();
        }
    }


    /**
     * Attaches click listeners to the medication, health-journal, trackers and profile buttons.
     * Each call replaces the previous listeners. Every listener resolves the activity at click
     * time through getActivity().
     */
    void setAction(){
        textViewMedication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), MedicationMainListActivity.class));

            }
        });
        textViewHealthCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is tracked before the journal screen starts.
                activity.track(AnalyticsEvents.EVENT_HEALTH_JOURNAL_CLICKED);
                getActivity().startActivity(new Intent(getActivity(), MyHealthJournal.class));
            }
        });
        healthTrackers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), MyTrackersActivity.class));
                // After launching trackers, records a single "type" pair whose value is a string
                // resource, through the activity's setMixPanelEntry.
                String[][] str_components = {{"type", getActivity().getResources().getString(R.string.Clicked_My_Tracker_from_PHR_Tab)}};
                getActivity().setMixPanelEntry(str_components);
            }
        });
        profileBase2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The profile opens only once a user object has been bound. The analytics entry
                // below is recorded on every click, even when nothing opens.
                if (userResp != null && userResp.length() > 0) {
                    getActivity().startActivity(new Intent(getActivity(), MyHealthProfileMain.class).putExtra("USER", userResp));

                }
                String[][] str_components = {{"type", getActivity().getResources().getString(R.string.Clicked_PHR_from_PHR_Tab)}};
                getActivity().setMixPanelEntry(str_components);
            }
        });
        // Behaves exactly like the profileBase2 listener: open the profile if userResp is set,
        // then record the same analytics entry.
        myPHR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userResp != null && userResp.length() > 0) {
                    getActivity().startActivity(new Intent(getActivity(), MyHealthProfileMain.class).putExtra("USER", userResp));

                }
                String[][] str_components = {{"type", getActivity().getResources().getString(R.string.Clicked_PHR_from_PHR_Tab)}};
                getActivity().setMixPanelEntry(str_components);
            }
        });


    }

    /**
     * For each of phrUnreadCount and trackersUnreadCount that the stored JSON contains, shows the
     * count in its bubble or hides the bubble. For example, "3" shows "3", and "0" makes the
     * bubble INVISIBLE, which keeps its layout space. A missing key leaves that bubble as it was.
     * Stored text that is not valid JSON is caught, and neither bubble changes.
     */
    public void refreshNotoficationBubble() {

        try {
            Log.v("LOG","29Jan2015 "+AppPreference.getNotificationJSON(ContinuousCareHome.continuousCareHome));
            JSONObject jsonResp = new JSONObject(AppPreference.getNotificationJSON(ContinuousCareHome.continuousCareHome));
            if (Utils.checkHasOrNull(jsonResp,"phrUnreadCount")) {

                // optString turns a numeric 0 into "0" too, so both string and number zeros hide
                // the bubble.
                if (!jsonResp.optString("phrUnreadCount").equalsIgnoreCase("0")) {
                    textViewNotificationCountMyPhr.setText(jsonResp.optString("phrUnreadCount"));
                    notificationBaseLayoutMyPhr.setVisibility(View.VISIBLE);
                } else {
                    notificationBaseLayoutMyPhr.setVisibility(View.INVISIBLE);
                }
            }
            if (Utils.checkHasOrNull(jsonResp,"trackersUnreadCount")) {

                if (!jsonResp.optString("trackersUnreadCount").equalsIgnoreCase("0")) {

                    textViewNotificationCountTrackers.setText(jsonResp.optString("trackersUnreadCount"));

                    notificationBaseLayoutTrackers.setVisibility(View.VISIBLE);
                } else {
                    notificationBaseLayoutTrackers.setVisibility(View.INVISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Plain accessors. The setters only replace the field and attach no listener, so a view
     * swapped in after binding has no click handler until setAction runs again.
     */
    public FloatingCircleButton getMyPHR() {
        return myPHR;
    }

    public void setMyPHR(FloatingCircleButton myPHR) {
        this.myPHR = myPHR;
    }

    public RelativeLayout getProfileBase2() {
        return profileBase2;
    }

    public void setProfileBase2(RelativeLayout profileBase2) {
        this.profileBase2 = profileBase2;
    }

    public RippleViewLayout3 getProfileBase() {
        return profileBase;
    }

    public void setProfileBase(RippleViewLayout3 profileBase) {
        this.profileBase = profileBase;
    }

    public RelativeLayout getNotificationBaseLayoutTrackers() {
        return notificationBaseLayoutTrackers;
    }

    public void setNotificationBaseLayoutTrackers(RelativeLayout notificationBaseLayoutTrackers) {
        this.notificationBaseLayoutTrackers = notificationBaseLayoutTrackers;
    }

    public TextViewTertiary getTextViewNotificationCountMyPhr() {
        return textViewNotificationCountMyPhr;
    }

    public void setTextViewNotificationCountMyPhr(TextViewTertiary textViewNotificationCountMyPhr) {
        this.textViewNotificationCountMyPhr = textViewNotificationCountMyPhr;
    }

    public RelativeLayout getNotificationBaseLayoutMyPhr() {
        return notificationBaseLayoutMyPhr;
    }

    public void setNotificationBaseLayoutMyPhr(RelativeLayout notificationBaseLayoutMyPhr) {
        this.notificationBaseLayoutMyPhr = notificationBaseLayoutMyPhr;
    }

    public TextViewTertiary getTextViewNotificationCountTrackers() {
        return textViewNotificationCountTrackers;
    }

    public void setTextViewNotificationCountTrackers(TextViewTertiary textViewNotificationCountTrackers) {
        this.textViewNotificationCountTrackers = textViewNotificationCountTrackers;
    }

    public FloatingCircleButton getHealthTrackers() {
        return healthTrackers;
    }

    public void setHealthTrackers(FloatingCircleButton healthTrackers) {
        this.healthTrackers = healthTrackers;
    }

    public FloatingCircleButton getTextViewMedication() {
        return textViewMedication;
    }

    public void setTextViewMedication(FloatingCircleButton textViewMedication) {
        this.textViewMedication = textViewMedication;
    }

    public FloatingCircleButton getTextViewHealthCondition() {
        return textViewHealthCondition;
    }

    public void setTextViewHealthCondition(FloatingCircleButton textViewHealthCondition) {
        this.textViewHealthCondition = textViewHealthCondition;
    }

    public CachedImageView getImageViewProfieImage() {
        return imageViewProfieImage;
    }

    public void setImageViewProfieImage(CachedImageView imageViewProfieImage) {
        this.imageViewProfieImage = imageViewProfieImage;
    }

    public MediumTextViewSecondary getTextViewName() {
        return textViewName;
    }

    public void setTextViewName(MediumTextViewSecondary textViewName) {
        this.textViewName = textViewName;
    }

    public MediumTextViewSecondary getTextViewAgeGender() {
        return textViewAgeGender;
    }

    public void setTextViewAgeGender(MediumTextViewSecondary textViewAgeGender) {
        this.textViewAgeGender = textViewAgeGender;
    }

    public SmallTextView getTextViewHeightWeight() {
        return textViewHeightWeight;
    }

    public void setTextViewHeightWeight(SmallTextView textViewHeightWeight) {
        this.textViewHeightWeight = textViewHeightWeight;
    }

    public SmallTextView getTextViewBloodGrop() {
        return textViewBloodGrop;
    }

    public void setTextViewBloodGrop(SmallTextView textViewBloodGrop) {
        this.textViewBloodGrop = textViewBloodGrop;
    }
}
