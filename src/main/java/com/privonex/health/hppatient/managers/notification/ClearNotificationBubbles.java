/*
 * Tells the server to reset the unread-notification count of one tab for the current user.
 * callNotificationClearApi appends the module name and the stored user id as query values to the
 * clear-count URL. It then sends a PUT with no body parameters through InternetManager, whose
 * callbacks only log the result.
 */
package com.privonex.health.hppatient.managers.notification;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;

public class ClearNotificationBubbles {

    /**
     * These values are passed as moduleName and become the "tab" query value.
     */
    public static final String NOTIFICATION_MODULE_TRACKER = "tracker";
    public static final String NOTIFICATION_MODULE_QUESTION = "question";
    public static final String NOTIFICATION_MODULE_MISSED_TRACKER_ENTRY = "missedTrackerEntry";
    public static final String NOTIFICATION_MODULE_PHR = "phr";
    BaseActivity baseActivity;

    public ClearNotificationBubbles(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void callNotificationClearApi(String moduleName) {

        // Any exception while building or sending the request is swallowed, so the caller gets no
        // signal of failure.
        try {
            String[] paramNames = new String[]{};
            String[] paramValues = new String[]{};
            // Example: moduleName "phr" and user id 42 give CLEAR_PATIENT_UNREAD_COUNT +
            // "&tab=phr&id=42". Neither value is URL-encoded.
            String url = ApiConstant.CLEAR_PATIENT_UNREAD_COUNT+"&tab="+moduleName +"&id="+AppPreference.getUserId(baseActivity);

            Log.v( "LOG","url" + url);
            new InternetManager(url, false, null).getResponsePUTUpdated(baseActivity, paramNames, paramValues, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    Log.v( "LOG", "successResponse" + successResponse);
                }

                @Override
                public void responseFailure(VolleyError failureResponse) {
                    Log.v( "LOG","failureResponse" + failureResponse);
                }
            });
        }catch (Exception ex){
        }
    }
}
