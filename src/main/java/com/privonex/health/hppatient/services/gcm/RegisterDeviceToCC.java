/*
 * Registers this device's push token with the backend through POST requests.
 * addDeviceForUserWithUUID sends the push token, device name and device id with an empty user id.
 * On success it calls addDeviceForPatient, which registers again with the auth token and app
 * version. Names and Values are parallel arrays: the value at index i is sent under the name at
 * index i. Failures are ignored and not retried.
 */
package com.privonex.health.hppatient.services.gcm;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

public class RegisterDeviceToCC {

    public void addDeviceForPatient() {

        // Both arrays must keep the same length and order, or values would be sent under the wrong
        // names.
        String Names[] = {"token", "pushToken", "deviceName", "deviceAppVersion"};
        // The tokens are read from preferences at call time, so they must already be stored before
        // this runs.
        String Values[] = {AppPreference.getAuthToken(AppController.getAppContext()), AppPreference.getGCMToken(AppController.getAppContext()), ApiConstant.DEVICE_NAME, Utils.getAppVersionName(AppController.getAppContext())};
        for (int i=0;i<Names.length;i++) {
            // Values hold tokens, so only the parameter names are logged
            Log.v("LOG", "22Jan2018 addDeviceForPatient  Name "+Names[i]);
        }
        new InternetManager(ApiConstant.ADD_DEVICE_FOR_PATIENT_URL, false, null).getResponsePOSTContinuousCare(AppController.getAppContext(), Names, Values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                postResposeStatus(successResponse);
            }

            private void postResposeStatus(String successResponse) {
                Log.v("LOG", "21Sep2015 addDeviceForPatient successResponse " + successResponse);
            }

            @Override
            public void responseFailure(VolleyError failureResponse) {
            }
        });
    }
    public void addDeviceForUserWithUUID() {
        Log.v("LOG", "22Jan2018 addDeviceForUserWithUUID  ");
        String token = AppPreference.getGCMToken(AppController.getAppContext());
        String Names[] = {"pushToken","deviceName","uuid","userId"};
        // userId is sent as an empty string. The device is identified by the id from
        // Utils.getDeviceID.
        String Values[] = {token,ApiConstant.DEVICE_NAME,Utils.getDeviceID(AppController.getAppContext()),""};

        for (int i=0;i<Names.length;i++) {
            // Values hold the push token, so only the parameter names are logged
            Log.v("LOG", "22Jan2018 addDeviceForUserWithUUID  Name "+Names[i]);
        }
        new InternetManager(ApiConstant.ADD_DEVICE_FOR_USER_WITH_UUID, false, null).getResponsePOSTContinuousCare(AppController.getAppContext(), Names, Values,new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                postResposeStatus(successResponse);
            }
            private void postResposeStatus(String successResponse) {
                Log.v("LOG", "21FEB2019 addDeviceForUserWithUUID successResponse " + successResponse);
                // Runs only after the UUID registration succeeds, so the patient registration
                // never goes out when the first request fails.
                addDeviceForPatient();
            }
            @Override
            public void responseFailure(VolleyError failureResponse) {
            }

        });
    }
}
