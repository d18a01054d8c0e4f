/*
 * Turns a notification tap into navigation: it reads the extras of the hosting activity's intent,
 * works out whose account the notification is for, and then opens the matching home tab or screen.
 * For the signed-in user, setNotification branches on the MODULE extra. It tells the home screen
 * which tab to select through the NotificationHandler callback, starts a detail activity, or does
 * both. For the primary account it shows a switch dialog, and for any other patient it looks the
 * patient up in the family-accounts JSON (cached in AppPreference, else fetched) and shows a
 * FamilyAccountDialog. getIntentExtras must run first, because it fills MODULE, ID,
 * notificationHandler and the static notificationManager that the later methods read.
 */
package com.privonex.health.hppatient.managers.notification;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.FamilyAccountDialog;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview.BlogPostDetailView;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview.HealthNetworksDetailViewArticle;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview.HealthNetworksDetailViewPost;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.models.GCMModel;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionDetailView;
import com.privonex.health.hppatient.modules.consultation.ui.ConsultationLogListActivity;
import com.privonex.health.hppatient.modules.creditspayment.ui.CreditsPaymentActivity;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;
import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.MedicalReportDetailViewActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanDetailActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationManager implements NotificationConstants {
    BaseActivity baseActivity;
    NotificationHandler notificationHandler;
    /**
     * MODULE and ID are copied from the intent extras in getIntentExtras and stay null until a
     * notification intent has been processed; setNotification calls equals on them, so they must
     * be set first.
     */
    String MODULE,ID,username;
    private final String TYPE_HEALTH_NETWORK="health network";
    private final String TYPE_APPOINTMENT="appointment";
    public static final String GCMMODEL="GCMMODEL";
    /**
     * Reassigned to the latest instance on every getIntentExtras call; setFAU hands it to
     * FamilyAccountDialog so the dialog can call back into this manager.
     */
    public static NotificationManager notificationManager;
    /**
     * Holds the account the dialog offers to switch to; it is replaced on each match, never
     * cleared.
     */
    FamilyAccountModel familyAccountModel;
    /**
     * Only stores the activity; nothing is read from the intent until getIntentExtras is called.
     */
    public NotificationManager(BaseActivity activity)
    {
        this.baseActivity=activity;
    }

    /**
     * The receiver gets a NotificationModel whose pageCount is a tab view id such as R.id.tabPHR,
     * used to select the home tab.
     */
    public interface  NotificationHandler{
        void notificationHandlerCallBack(NotificationModel notificationModel);
    }


    /**
     * Acts only when the extras carry IS_NOTIFICATION set to true, and any exception is swallowed,
     * so a malformed intent leaves the screen as it was.
     */
    public void getIntentExtras(NotificationHandler notificationHandler)
    {
        try
        {
            // Set before the extras check, so the static reference points here even when the
            // intent is not a notification.
            notificationManager=  this;
            this.notificationHandler=notificationHandler;
            if(baseActivity.getIntent().getExtras()!=null && baseActivity.getIntent().getExtras().getBoolean("IS_NOTIFICATION",false))
            {
                MODULE = baseActivity.getIntent().getExtras().getString("MODULE");
                ID = baseActivity.getIntent().getExtras().getString("ID");
                String patientUUID=baseActivity.getIntent().getExtras().getString("patientUUID");
                // A null or empty patientUUID counts as the current user; for example, patientUUID
                // equal to AppPreference.getUserUUId also goes straight to setNotification.
                if(patientUUID==null || patientUUID.equals(""))
                    setNotification();
                else if(AppPreference.getUserUUId(baseActivity).equals(patientUUID))
                    setNotification();
                else if(AppPreference.getPRIMARY_PID(baseActivity).equals(patientUUID)){
                    // The notification targets the primary account while another account is
                    // active: the model is built from the stored primary name, token and id, and
                    // dialog mode 4 shows the switch-primary text; setNotification is not called
                    // on this path.
                    familyAccountModel=new FamilyAccountModel ();
                    familyAccountModel.setPatientName(AppPreference.getPrimaryUserFullName(baseActivity));
                    familyAccountModel.setToken(AppPreference.getPRIMARY_TOKEN(baseActivity));
                    familyAccountModel.setRelatedPatientId(AppPreference.getPRIMARY_PID(baseActivity));
                    FamilyAccountDialog familyAccountDialog=new FamilyAccountDialog (baseActivity,familyAccountModel,4,baseActivity.getResources ().getString (R.string.fa_switchPrimary_alert));
                    familyAccountDialog.getWindow ().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
                    familyAccountDialog.show ();
                    // The width is set after show(), stretching the dialog across the screen while
                    // the height wraps its content.
                    familyAccountDialog.getWindow ().setLayout (LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                }else {
                    // Any other patient id is treated as a family member and resolved through
                    // getToken.
                    getToken(patientUUID);
                }

            }

        }catch (Exception e){}
    }

    /**
     * The first MODULE name that matches, ignoring case, wins; an unknown module does nothing. ID
     * and the intent's extras are read as they stand, so this must follow getIntentExtras.
     */
    public void setNotification()
    {
        NotificationModel notificationModel=new NotificationModel();
        if(MODULE.equalsIgnoreCase("VIDEO_CONSULTATION"))
        {
            // When the product_flavor_code string resource is "3", only the appointments tab is
            // selected through the callback; other flavors go to the consultation tab through
            // setServiceNotify with a service tab name.
            if(baseActivity.getString(R.string.product_flavor_code).equalsIgnoreCase("3"))
            {
                notificationModel.setPageCount(R.id.tabAppointments);
                notificationHandler.notificationHandlerCallBack(notificationModel);
            }else
                setServiceNotify(notificationModel,"VIDEO_CONSULTATION");


        }else if(MODULE.equalsIgnoreCase("PHYSICAL_CONSULTATION"))
        {
            if(baseActivity.getString(R.string.product_flavor_code).equalsIgnoreCase("3"))
            {
                notificationModel.setPageCount(R.id.tabAppointments);
                notificationHandler.notificationHandlerCallBack(notificationModel);
            }else
                setServiceNotify(notificationModel, "PHYSICAL_CONSULTATION");
        }

        else if(MODULE.equalsIgnoreCase("HEALTH_QUESTIONS")){
            if(baseActivity.getString(R.string.product_flavor_code).equalsIgnoreCase("3"))
            {
                notificationModel.setPageCount(R.id.tabPHR);
                // The GCMModel arrives under the extra "MODEL" and is passed on under the key
                // GCMMODEL to the monitoring dashboard.
                GCMModel gcmModel=(GCMModel)baseActivity.getIntent().getExtras().getSerializable("MODEL");
                Intent intent=new Intent(baseActivity, NewRemoteMonitoringOnDashboard.class);
                intent.putExtra(GCMMODEL,gcmModel);
                baseActivity.startActivity(intent);
                notificationHandler.notificationHandlerCallBack(notificationModel);
            }else{
                setServiceNotify(notificationModel,"QUESTIONS");
                // ID must be non-null here; an empty ID keeps the user on the consultation tab
                // without opening the question detail.
                if(!ID.equals(""))
                {
                    Intent intent=new Intent(baseActivity, AskQuestionDetailView.class);
                    intent.putExtra("QUESTIONID",ID);
                    baseActivity.startActivity(intent);
                }

            }

        }
        else if(MODULE.equalsIgnoreCase("MY_APPOINTMENTS")){
            if(baseActivity.getString(R.string.product_flavor_code).equalsIgnoreCase("3"))
            {
                notificationModel.setPageCount(R.id.tabAppointments);
                notificationHandler.notificationHandlerCallBack(notificationModel);
            }else
                setServiceNotify(notificationModel,"PHYSICAL_CONSULTATION");
        }
        else if(MODULE.equalsIgnoreCase("TRACKER")){
            Log.v("LOG","20Dec2017"+"  TRACKER");
            notificationModel.setPageCount(R.id.tabPHR);
            GCMModel gcmModel=(GCMModel)baseActivity.getIntent().getExtras().getSerializable("MODEL");
            // Logging getTrackerEntryId dereferences gcmModel, so a TRACKER notification without a
            // "MODEL" extra throws here.
            Log.v("LOG","20Dec2017"+"  Notification Manager "+gcmModel.getTrackerEntryId());
            Intent intent=new Intent(baseActivity, NewRemoteMonitoringOnDashboard.class);
            intent.putExtra(GCMMODEL,gcmModel);
            baseActivity.startActivity(intent);
            notificationHandler.notificationHandlerCallBack(notificationModel);
        }
        else if(MODULE.equalsIgnoreCase("ADHERENCEREMINDER")){
            Log.v("LOG","20Dec2017"+"  ADHERENCEREMINDER");
            notificationModel.setPageCount(R.id.tabPHR);
            GCMModel gcmModel=(GCMModel)baseActivity.getIntent().getExtras().getSerializable("MODEL");
            Intent intent=new Intent(baseActivity, NewRemoteMonitoringOnDashboard.class);
            intent.putExtra(GCMMODEL,gcmModel);
            baseActivity.startActivity(intent);
            notificationHandler.notificationHandlerCallBack(notificationModel);
        }
        else if("MEDICAL_REPORT".equalsIgnoreCase(MODULE))
        {
            // The serializable is forwarded without a cast, and no tab callback is made, so the
            // home tab is left unchanged.
            Intent intent=new Intent(baseActivity,MedicalReportDetailViewActivity.class);
            intent.putExtra(GCMMODEL,baseActivity.getIntent().getExtras().getSerializable("MODEL"));
            baseActivity.startActivity(intent);
        }else if("REMOTE_MONITORING".equalsIgnoreCase(MODULE))
        {
            GCMModel gcmModel=(GCMModel)baseActivity.getIntent().getExtras().getSerializable("MODEL");
            Intent intent=new Intent(baseActivity,MonitoringPlanDetailActivity.class);
            // Only the package id is forwarded, under the extra key "2".
            intent.putExtra("2", gcmModel.getPackageId());
            baseActivity.startActivity(intent);
        }
        else if(MODULE.equalsIgnoreCase("HEALTH_NETWORK"))
        {
            notificationModel.setPageCount(R.id.tabBlog);
            GCMModel gcmModel=(GCMModel)baseActivity.getIntent().getExtras().getSerializable("MODEL");
            Intent intent;
            // POST and HEALTH_TIP open the post view; every other item type opens the article
            // view. getItemType must be non-null.
            if(gcmModel.getItemType().equalsIgnoreCase("POST")||gcmModel.getItemType().equalsIgnoreCase("HEALTH_TIP")){
                intent=new Intent(baseActivity,HealthNetworksDetailViewPost.class);
            } else {
                intent=new Intent(baseActivity,HealthNetworksDetailViewArticle.class);
            }
            // NODEID comes from the profile id, ITEMID from the notification ID, and FROM "push"
            // marks where the screen was opened from.
            intent.putExtra("NODEID",gcmModel.getProfileId());
            intent.putExtra("ITEMID",ID);
            intent.putExtra("TYPE",gcmModel.getItemType());
            intent.putExtra("FROM","push");
            baseActivity.startActivity(intent);
            // The analytics event with type "health network" is recorded after the activity has
            // been started.
            baseActivity.trackWithProperties(AnalyticsEvents.EVENT_PUSH_NOTIFICATION_CLICKED)
                    .put(AnalyticsProperties.PROPERTY_TYPE,TYPE_HEALTH_NETWORK)
                    .track();

        }else if(MODULE.equalsIgnoreCase("MONITORING")){
            // MONITORING and CREDIT open their screens with no extras and no tab callback.
            Intent intent=new Intent(baseActivity, NewRemoteMonitoringOnDashboard.class);
            baseActivity.startActivity(intent);
        }
        else if(MODULE.equalsIgnoreCase("CREDIT")){
            Intent intent=new Intent(baseActivity, CreditsPaymentActivity.class);
            baseActivity.startActivity(intent);
        }
        else if(MODULE.equalsIgnoreCase("BLOG")){
            Log.v(ID,"BLOGIDDDDDDD");
            notificationModel.setPageCount(R.id.tabBlog);
            notificationHandler.notificationHandlerCallBack(notificationModel);
            // The blog post id is not placed in the intent; it reaches BlogPostDetailView only
            // through this saved preference, so it must be saved before startActivity.
            AppPreference.saveBLOGID(baseActivity,ID);
            Intent intent=new Intent(baseActivity, BlogPostDetailView.class);
            baseActivity.startActivity(intent);
        }
        else if(MODULE.equalsIgnoreCase("LOGCONSULTATION")){
            // LOGCONSULTATION and HEALTHJOURNAL both select the myPHR tab first, then open their
            // own screen on top.
            notificationModel.setPageCount(R.id.myPHR);
            notificationHandler.notificationHandlerCallBack(notificationModel);
            Intent intent=new Intent(baseActivity, ConsultationLogListActivity.class);
            baseActivity.startActivity(intent);
        }else if(MODULE.equalsIgnoreCase("HEALTHJOURNAL")){
            notificationModel.setPageCount(R.id.myPHR);
            notificationHandler.notificationHandlerCallBack(notificationModel);
            Intent intent=new Intent(baseActivity, MyHealthJournal.class);
            baseActivity.startActivity(intent);
        }
    }

    /**
     * An inner class, so each instance belongs to a manager; pageCount holds a view id despite its
     * name and stays 0 if never set.
     */
    public class NotificationModel{
        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }
    }

    /**
     * Requires baseActivity to be a ContinuousCareHome; the first cast sits outside the try, so
     * another activity type throws to the caller. The service tab name is handed over before the
     * page is switched to tabConsultation.
     */
    public void setServiceNotify(NotificationModel notificationModel, String serviceTab){
        ((ContinuousCareHome) baseActivity).setTabIntent(serviceTab);
        notificationModel.setPageCount(R.id.tabConsultation);
        Log.v(notificationModel.getPageCount() + "", " 31032020");
        try {
            ((ContinuousCareHome) baseActivity).setPagePosition(R.id.tabConsultation, true);
            // Inside the try, so a failure in setPagePosition also skips the callback.
            notificationHandler.notificationHandlerCallBack(notificationModel);
        } catch (Exception e) {
        }
   }

    public void getToken(String UUID)
    {
        // A non-empty cached family-accounts string is searched first (api 1); otherwise the list
        // is fetched from the server.
        if(!AppPreference.getFUA(baseActivity).equals("")){
            setFAU(AppPreference.getFUA(baseActivity),UUID,1);
        }
        else
            getFamilyPHRAPI(UUID);
    }

    /**
     * familyAccountsJson must be JSON with a relatedUsers array whose entries carry
     * relatedPatientId, firstName, lastName and id. api is 1 for the cached list and 0 for a
     * freshly fetched one.
     */
    public void setFAU(String familyAccountsJson,String UUID,int api){
        // Only the first relatedUsers entry whose relatedPatientId equals UUID opens dialog mode
        // 1, with an empty token and that entry's id. For example, with a cached list holding only
        // patient "A" and UUID "B", nothing matches; api is 1, so the list is fetched, and setFAU
        // runs again with api 0.
        try {
            boolean isNoficationToken=false;
            if(!familyAccountsJson.equals("")){
                JSONArray jsonArray= new JSONObject(familyAccountsJson).getJSONArray("relatedUsers");
                // With api 1 the search and the fetch fallback run even for an empty array; with
                // api 0 an empty array ends the method.
                if(jsonArray.length()!=0 || api==1){
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        if(jsonObject.getString("relatedPatientId").equals(UUID)){
                            isNoficationToken=true;
                            familyAccountModel=new FamilyAccountModel ();
                            // The name is firstName, a space, then lastName; a missing key throws
                            // a JSONException, which the outer catch absorbs, so no dialog
                            // appears.
                            familyAccountModel.setPatientName(jsonObject.getString("firstName")+" "+jsonObject.getString("lastName"));
                            familyAccountModel.setToken("");
                            familyAccountModel.setRelatedPatientId(UUID);
                            familyAccountModel.setId(jsonObject.getString("id"));
                            FamilyAccountDialog familyAccountDialog=new FamilyAccountDialog (baseActivity,notificationManager,familyAccountModel,1);
                            familyAccountDialog.getWindow ().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
                            familyAccountDialog.show ();
                            familyAccountDialog.getWindow ().setLayout (LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            break;
                        }
                    }
                    if (api==1&&!isNoficationToken) {
                        // Only a cached search falls back to fetching; a fresh result with no
                        // match ends here, so fetches cannot repeat endlessly.
                        getFamilyPHRAPI(UUID);
                    }
                    // An empty freshly fetched relatedUsers array skips this return, so nothing
                    // opens.
                    return;
                }
            }
        }
        catch (Exception e){}
    }

    void getFamilyPHRAPI(final String UUID) {

        // The URL is FAMILY_ACCOUNT + organization UUID + "/" + primary patient id +
        // "/listAsDictionary?", so the list is always the primary account's family, whichever
        // account is active.
        String apiUrl =  ApiConstant.FAMILY_ACCOUNT+AppPreference.getOrganizationUUId(baseActivity)+"/"+AppPreference.getPRIMARY_PID(baseActivity)+"/listAsDictionary?";
        FetchCachedResponse fetchCachedResponse=new FetchCachedResponse(baseActivity,apiUrl,false, baseActivity==null?null:baseActivity.getProgressViewLayout());
        // Only the live response is acted on; cached responses and errors are ignored.
        fetchCachedResponse.getCachedResponse (true, new FetchCachedResponse.FindCachedResponse () {
            @Override
            public void responseFromCache(String result) {
            }
            @Override
            public void responseFromLive(String result) {
                try {
                    // The result is saved first and then read back, so setFAU parses the stored
                    // string and later getToken calls take the cached path.
                    AppPreference.saveFUA(baseActivity,result);
                    setFAU(AppPreference.getFUA(baseActivity),UUID,0);
                }catch (Exception e){}
            }
            @Override
            public void responseFromLiveError(String result) {
            }
        });
    }

}
