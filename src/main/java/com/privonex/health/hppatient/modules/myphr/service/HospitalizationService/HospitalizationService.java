/*
 * Fetches the patient's hospitalization list, or the detail of one hospitalization, and hands the
 * parsed result to the caller's listener. A single lazily created instance shares one ObjectMapper
 * taken from AppController. Each call builds a URL that carries the stored auth token and gives it
 * to FetchCachedResponse, which sends cached and live bodies through the same parser. A body whose
 * status is true becomes serviceSuccess; anything else, including malformed JSON and live errors,
 * becomes serviceFailed. Callers get results only through ServiceListener callbacks, never as
 * return values.
 */
package com.privonex.health.hppatient.modules.myphr.service.HospitalizationService;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.GetPatientHospitalizationDetailResponseModel;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.GetPatientHospitalizationResponseModel;

import java.io.IOException;

public class HospitalizationService {
//Singleton pattern starts here
    private static HospitalizationService instance;
    private final String TAG= "HospitalizationService";
    private HospitalizationService() {
    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HospitalizationService getInstance(){
        if(instance==null){
        instance= new HospitalizationService();
        }
        return instance;
    }
//Singleton pattern ends here

    //Member Variables Start here
    private ObjectMapper objectMapper =AppController.getObjectMapper();
    /**
     * Used here as a raw type, so serviceSuccess receives the response model as a plain object.
     * The caller must cast it to the list or detail model it asked for.
     */
    public interface ServiceListener<T>{
        public void serviceSuccess(T t);
        public void serviceFailed();
    }
    public void getPatientHospitalization(final BaseActivity baseActivity, final ServiceListener serviceListener) {
        // The token parameter is appended directly to the constant, with no separator of its own.
        String url =ApiConstant.GET_PATIENT_HOSPITALIZATION+"token="+ AppPreference.getAuthToken(baseActivity);
        // the auth token is kept out of the log
        Log.d(TAG,"getPatientHospitalization url "+ApiConstant.GET_PATIENT_HOSPITALIZATION );
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, url, false, baseActivity.getProgressViewLayout());
        // Always passes true for the cache flag here, while the detail call takes this flag from
        // its caller.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                Log.v(TAG, "getPatientHospitalization response " + response);
                try {
                    GetPatientHospitalizationResponseModel getPatientHospitalizationResponseModel = objectMapper.readValue(response, GetPatientHospitalizationResponseModel.class);
                    // getStatus returns a Boolean, so the null check comes first; a missing status
                    // counts as failure instead of failing when unboxed.
                    if (getPatientHospitalizationResponseModel.getStatus() != null && getPatientHospitalizationResponseModel.getStatus()) {
                        serviceListener.serviceSuccess(getPatientHospitalizationResponseModel);
                    } else {
                        serviceListener.serviceFailed();
                    }
                } catch (IOException e) {
                    // Jackson reports unreadable or mismatched JSON as an IOException, so a bad
                    // body still ends in serviceFailed.
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String response) {
                // The error body is ignored; the listener only learns that the request failed.
                serviceListener.serviceFailed();
            }
        });
    }
    public void getPatientHospitalizationDetail(final BaseActivity baseActivity, String hospitalizationId, boolean isToCallCache, final ServiceListener serviceListener) {
        // Uses the same base constant and token as the list call, with hospitalizationId added as
        // a further query parameter.
        String url =ApiConstant.GET_PATIENT_HOSPITALIZATION+"token="+ AppPreference.getAuthToken(baseActivity)+"&hospitalizationId="+hospitalizationId;
        // the auth token is kept out of the log
        Log.d(TAG,"getPatientHospitalization url "+ApiConstant.GET_PATIENT_HOSPITALIZATION+"&hospitalizationId="+hospitalizationId );
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, url, false, baseActivity.getProgressViewLayout());
        fetchCachedResponse.getCachedResponse(isToCallCache, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                Log.v(TAG, "getPatientHospitalization response " + response);
                try {
                    GetPatientHospitalizationDetailResponseModel getPatienthospitalizationDetailResponseModel = objectMapper.readValue(response, GetPatientHospitalizationDetailResponseModel.class);
                    // Same status rule as the list call: only a non-null true status reaches
                    // serviceSuccess with the detail model.
                    if (getPatienthospitalizationDetailResponseModel.getStatus() != null && getPatienthospitalizationDetailResponseModel.getStatus()) {
                        serviceListener.serviceSuccess(getPatienthospitalizationDetailResponseModel);
                    } else {
                        serviceListener.serviceFailed();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }
        });

    }

}
