/*
 * Sends a request to invite a doctor and reports the outcome through a listener. callInviteDr
 * stores the listener, posts the doctor's details to the invite endpoint, and hands the live
 * response to a parser. The parser records an analytics entry and shows a toast chosen by the
 * caller's origin string. It then calls inviteSuccess, inviteFail or inviteValidationError. Cached
 * responses are only logged.
 */
package com.privonex.health.hppatient.modules.mydoctor.doaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoAction implements JSONConstant {
   /**
    * Replaced on every callInviteDr call; the callbacks below read this field when the response
    * arrives, not the method parameter, so a later call changes where a pending call's result
    * goes.
    */
   InviteListener inviteListener;

  public void callInviteDr(BaseActivity activity, String [] keyvalue, String fromwhere,
                           InviteListener inviteListener){
      this.inviteListener=inviteListener;
       FetchCachedResponse fetchCachedResponse=
               new FetchCachedResponse(activity, ApiConstant.ASK_QUESTION_INVITE_DOCTOR, false,
                       activity.getProgressViewLayout());

       // Values are paired with these keys by position, so keyvalue[0] is the name, [1] the email,
       // [2] the phone and [3] the token.
       String[] key = new String[]{"doctorName","doctorEmail","doctorPhone","token"};
       String[] value =keyvalue;
       fetchCachedResponse.postResponse(key, value, new FetchCachedResponse.FindCachedResponse() {
           @Override
           public void responseFromCache(String response) {
               // Only logged: no listener method fires here, so the caller hears back only from
               // the live or error path.
               Log.v("LOG", "03Aug2015 successResponse " + response);
           }

           @Override
           public void responseFromLive(String response) {
               Log.v("LOG", "03Aug2015 successResponse " + response);
               parseApiResponse(response);
           }

           private void parseApiResponse(String response) {
               try {
                   JSONObject jsonObject=new JSONObject(response);

                   // The analytics entry is recorded whenever status passes this check, whether it
                   // is true or false; without it the entry is skipped and failure is reported.
                   if(Utils.checkHasOrNull(jsonObject,"status")){
                       String[][] mixPanelEntry = {{"type",
                               activity.getResources().getString(R.string.Clicked_Send_Invite_from_Invite_Doctor)}};
                       activity.setMixPanelEntry(mixPanelEntry);

                       if(jsonObject.optBoolean("status")){
                           // A true status can still carry an errors object; its inner errors
                           // array goes to inviteValidationError and success is not reported.
                           if(Utils.checkHasOrNull(jsonObject,"errors")){
                               JSONObject jsonObjectErr=jsonObject.optJSONObject("errors");
                               JSONArray jsonArr=jsonObjectErr.optJSONArray("errors");
                               DoAction.this.inviteListener.inviteValidationError(jsonArr);
                           }else {
                               // For example, "list" matches LIST case-insensitively and shows the
                               // reminder toast; any other value shows no toast but still reaches
                               // inviteSuccess.
                               if(fromwhere.equalsIgnoreCase("DIALOG")){
                                   Utils.showToast(activity, activity.getResources().getString
                                           (R.string.my_doctor_invite_success));
                               }else if(fromwhere.equalsIgnoreCase("LIST")){
                                   Utils.showToast(activity, activity.getResources().getString(R.string
                                           .my_doctor_invite_reminder_sent));
                               }
                               DoAction.this.inviteListener.inviteSuccess();
                           }
                       }else {
                           DoAction.this.inviteListener.inviteFail();
                       }

                   }else {
                       DoAction.this.inviteListener.inviteFail();
                   }
               }catch (JSONException e){
                   DoAction.this.inviteListener.inviteFail();
                   e.printStackTrace();
               }

           }

           @Override
           public void responseFromLiveError(String error) {
               // Errors from the live request end in inviteFail, with no analytics entry and no
               // toast.
               DoAction.this.inviteListener.inviteFail();
           }

       });
   }

    public interface InviteListener {
        void inviteSuccess();
        void inviteFail();
        /**
         * Declared to throw JSONException so implementations can read the array with getters that
         * throw; the parser above catches it.
         */
        void inviteValidationError(JSONArray jsonArray) throws JSONException;
    }
}
