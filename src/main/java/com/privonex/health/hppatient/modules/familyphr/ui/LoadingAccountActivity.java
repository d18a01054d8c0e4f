/*
 * Switches the app into a family member's account and shows a waiting message while it does so.
 * init takes the FamilyAccountModel passed as "Model" and stores its token and related patient id
 * as the current auth token and user uuid. getProfileInfo then loads that account's profile with
 * the token, and parseResponse and setValue write its settings, names, ids, icon and profile data
 * into AppPreference. callDashbord waits two seconds and then, unless the activity was paused or
 * destroyed in the meantime, applies the account's uuid and token again. Finally it either opens
 * ContinuousCareHome or refreshes notifications and closes, depending on the status extra.
 */
package com.privonex.health.hppatient.modules.familyphr.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.notification.NotificationManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingAccountActivity extends BaseActivity {

    TextViewBase textViewMessage;
    FamilyAccountModel familyAccountModel;
    Activity activity;
    NotificationManager notificationManager;
    /**
     * This is the intent's "status" extra, defaulting to 0. Values 0 and 3 open the home screen,
     * and any other value refreshes notifications instead.
     */
    int status;
    /**
     * callDashbord sets this flag to true. onPause and onDestroy set it back to false, so the
     * delayed redirect does nothing if this screen stops being in front before it fires.
     */
    boolean isSplashKilled=false;
    private String userResp;

    @Override
    protected String getActivityId() {
        return "LoadingAccountActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_family_loading_page ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("LOG","28Oct2016  onDestroy");
        isSplashKilled=false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isSplashKilled=false;
        Log.v("LOG","28Oct2016  onPause");
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a full-screen waiting page, so the support action bar is hidden.
        getSupportActionBar().hide();
        activity=this;
        init();
        getProfileInfo();
    }


    void init()
    {
        textViewMessage=findViewById(R.id.textViewMessage);
        // The launching intent must carry a FamilyAccountModel under "Model" with a non-null
        // token, because both are dereferenced here.
        familyAccountModel=(FamilyAccountModel)getIntent().getSerializableExtra("Model");
        // The token has to be stored before getProfileInfo runs, since that request reads it back
        // from preferences for its URL.
        AppPreference.setAuthToken(familyAccountModel.getToken().trim(),activity);
        AppPreference.setUserUUId(familyAccountModel.getRelatedPatientId(),activity);
        status=getIntent().getIntExtra("status",0);

            // The message is the confirmation string, a space, then the account's patient name.
            textViewMessage.setText(activity.getResources().getString(R.string.fa_switchview_confirmationmessage)+" "+familyAccountModel.getPatientName());
    }

    public void getProfileInfo() {
        // The auth token goes into the URL as a query parameter.
        String url = ApiConstant.GET_PROFILE_INFO + "&token=" + AppPreference.getAuthToken(activity);
        // No progress view is passed, so this request shows no action-bar progress bar.
        FetchCachedResponse network = new FetchCachedResponse(activity, url, false,null);
        Log.v("LOG", "08Dec2015  url " + ApiConstant.GET_PROFILE_INFO);

        network.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String jsonResponse) {
                Log.v("LOG", "21Oct2015 responseFromCache " + jsonResponse);
                parseResponse(jsonResponse);

            }

            @Override
            public void responseFromLiveError(String sError) {
                Log.v("LOG", "responseFromLiveError " + sError);
                // A failed profile load still schedules the redirect, which switches to the
                // account using the token and uuid from the model.
                callDashbord();
            }

            @Override
            public void responseFromLive(String jsonResponse) {
                Log.v("LOG", "29Jun2015 responseFromLive " + jsonResponse);
                parseResponse(jsonResponse);
            }
            private void parseResponse(String jsonResponse){

                try {
                    JSONObject responseJson = new JSONObject(jsonResponse);
                    // A response without a non-null "status" returns here, and no redirect is
                    // scheduled from it.
                    if(! Utils.checkHasOrNull(responseJson, "status")) {
                        return;
                    }
                    if( Utils.checkHasOrNull(responseJson, "userSettings")) {
                        if(activity != null) {
                            AppPreference.setUserUnitSettings(responseJson.optJSONObject("userSettings").toString(),activity);
                        }
                    }
                    // A JSONException in this block, for example from a missing profileInfo, skips
                    // the rest of it. setValue and callDashbord below still run.
                    try {
                        if(Utils.checkHasOrNull(responseJson,"patient")){
                            JSONObject patientObj=responseJson.getJSONObject("patient");
                            // The profile's patient uuid becomes the current user uuid for now.
                            // callDashbord later overwrites it with the model's related patient
                            // id.
                            AppPreference.setUserUUId(patientObj.getString("uuid"),ContinuousCareHome.getContinuousCareHome());
                            if(Utils.checkHasOrNull(patientObj,"fullName")) {
                                // The primary user's full name is updated only when the uuid just
                                // stored equals the primary id, that is, when switching back to
                                // the primary account.
                                if (AppPreference.getUserUUId(activity).equals(AppPreference.getPRIMARY_PID(activity)))
                                    AppPreference.setPrimaryUserFullName(patientObj.getString("fullName"), activity);
                                AppPreference.setUserFullName(patientObj.getString("fullName"), activity);
                            } }
                        JSONObject profileInfo =  responseJson.getJSONObject("profileInfo");
                        if( Utils.checkHasOrNull(profileInfo, "userId") ) {
                            AppPreference.setUserId(profileInfo.getString("userId"), activity);

                        }
                        // When no icon is present, the stored icon is cleared, so the previous
                        // account's picture is not kept.
                        if( Utils.checkHasOrNull(profileInfo, "profileIcon")) {
                            AppPreference.setUserProfileImage(profileInfo.getString("profileIcon"),activity);

                        }else{
                            AppPreference.setUserProfileImage("", activity);

                        }
                        if(Utils.checkHasOrNull(profileInfo, "username")) {
                            AppPreference.setUserName(profileInfo.getString("username"), activity);

                        }
                        // The node id is emptied, and the notification summary is reset to one
                        // where every unread and pending count is 0.
                        AppPreference.setUserNodeId("",activity);
                        AppPreference.setNotificationJSON("{\"module\":\"notification\",\"phrUnreadCount\":0,\"trackersUnreadCount\":0,\"reviewNotesUnreadCount\":0,\"questionReplyUnreadCount\":0,\"questionCount\":0,\"videoAppointmentCount\":0,\"inPersonAppointmentCount\":0,\"questionAnswerCount\":0,\"videoAppointmentConfirmCount\":0,\"inPersonAppointmentConfirmCount\":0,\"totalConsultationCount\":0,\"totalPhrCount\":0,\"missedTrackerEntryCount\":0}",activity);

                    }catch (JSONException ex){}
                    // setValue parses the whole response again, and its values overwrite some of
                    // those written above.
                    setValue(jsonResponse);
                    callDashbord();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void setValue(String jsonResponse) {
        try {
            JSONObject responseJson = new JSONObject(jsonResponse);


            if( Utils.checkHasOrNull(responseJson, "profileInfo")) {
                // profileInfo is stored as its own JSON string, and the full response is stored
                // separately as patient info.
                JSONObject  profileInfoJson = responseJson.optJSONObject("profileInfo");
                String profileInfo =profileInfoJson.toString();
                userResp = profileInfo;
                AppPreference.setUserData(activity,profileInfo);
                AppPreference.setPatientInfo(activity,jsonResponse);
                if(activity != null) {
                    // optString gives an empty string when fullName is absent, so this can replace
                    // the patient full name written earlier with an empty value.
                    AppPreference.setUserFullName(profileInfoJson.optString("fullName"), activity);
                }

                String profileIcon = "";
                if(Utils.checkEmptyOrNull(profileInfoJson.optString("profileIcon"))) {
                    profileIcon = profileInfoJson.optString("profileIcon");
                }

                // The icon is written only when it is non-blank after trimming. Otherwise the
                // value that parseResponse stored stays.
                if(! profileIcon.trim().isEmpty() && activity != null) {
                    AppPreference.setUserProfileImage(profileIcon, activity);
                }

                JSONObject personalHealthRecord =  profileInfoJson.optJSONObject("personalHealthRecord");

                if(personalHealthRecord != null) {

                    String dob = "";
                    if (Utils.checkEmptyOrNull(personalHealthRecord.optString("dateOfBirth"))) {
                        dob = personalHealthRecord.optString("dateOfBirth");
                    }

                    String genderDesc = "";
                    String gender = "";
                    if(Utils.checkEmptyOrNull(personalHealthRecord.optString("gender"))) {
                        gender = personalHealthRecord.optString("gender");
                        genderDesc = Utils.getGender(activity, gender);
                    }
                    String bmi = "";
                    String genderAndDob = "";
                    if(! dob.trim().isEmpty()) {
                        genderAndDob = dob.trim();
                    }
                    if(! genderDesc.trim().isEmpty()) {
                        genderAndDob += (genderAndDob.trim().isEmpty() ? "" : ", ") + genderDesc.trim();
                    }


                    if( Utils.checkHasOrNull(personalHealthRecord, "BMI")) {
                        bmi = personalHealthRecord.optString("BMI", "");

                        try
                        {
                            double dvalue = Double.parseDouble(bmi);
                            if (dvalue > 0 && bmi != null && ! bmi.trim().isEmpty()) {
                                genderAndDob.trim().isEmpty();
                                activity.getString(R.string.BMI);
                                Utils.stringFromLocale(activity, bmi);
                            }
                        } catch (NumberFormatException nfe) {}
                    }

                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callDashbord() {
        isSplashKilled=true;
        // The Runnable runs on the looper of the thread that calls this method, 2000 ms later.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                // This method will be executed once the timer is over
                if(isSplashKilled) {
                    // The account's patient uuid, as init() set it, replaces the one the profile load stored.
                    AppPreference.setUserUUId(familyAccountModel.getRelatedPatientId(), activity);
                    // The account's uuid and token are applied last, so they win over anything the
                    // profile load wrote.
                    AppPreference.setAuthToken(familyAccountModel.getToken(), activity);
                    if ((status == 0 || status == 3)) {
                        Intent intent = new Intent(activity, ContinuousCareHome.class);
                        // Using CLEAR_TOP with NEW_TASK opens the home screen as the top of its
                        // task, and this screen then finishes with RESULT_OK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.setResult(RESULT_OK);
                        activity.startActivity(intent);
                        finish();
                    } else {
                        // This is the app's own NotificationManager, read from its static field.
                        // The screen closes without opening the home screen.
                        notificationManager = NotificationManager.notificationManager;
                        notificationManager.setNotification();
                        finish();
                    }
                }
            }
        }, 2000);


    }

}
