package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.monitor_service;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.models.PackagesInfoForUser;

/**
 * Process-wide singleton for the monitoring dashboard's server calls: the user's plan
 * subscriptions, the monitoring log entries of a plan and the plan's questions. Cached and live
 * responses reach the listener the same way.
 */
public class MonitorService {

    private static final String TAG = "MonitorService";
    private static MonitorService monitorService;

    private MonitorService() {
    }

    public static synchronized MonitorService getInstance() {
        if (monitorService == null) {
            monitorService = new MonitorService();
        }
        return monitorService;
    }

    /**
     * Loads the user's plan subscriptions and hands them on parsed. A reply without status true,
     * or one that cannot be parsed, reports serviceFailed.
     */
    public void getAllContinuousCarePackagesInfoForUser(BaseActivity activity, String token, final ServiceListener<PackagesInfoForUser> serviceListener) {
        String url = ApiConstant.GET_ALL_CONTINUOUS_CARE_PACKAGES_INFO_FOR_USER + "token=" + token;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, url, false, activity.getProgressViewLayout());
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                parseResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }

            private void parseResponse(String response) {
                try {
                    PackagesInfoForUser packagesInfoForUser = AppController.getObjectMapper().readValue(response, PackagesInfoForUser.class);
                    if (packagesInfoForUser.getStatus() != null && packagesInfoForUser.getStatus()) {
                        serviceListener.serviceSuccess(packagesInfoForUser);
                    } else {
                        serviceListener.serviceFailed();
                    }
                } catch (Exception e) {
                    Log.v(TAG, "getAllContinuousCarePackagesInfoForUser parse failed " + e.getMessage());
                    serviceListener.serviceFailed();
                }
            }
        });
    }

    /**
     * Loads one page of a plan's monitoring log from the given URL. The raw body goes to
     * serviceSuccess(String), which parses it.
     */
    public void getTrackerEntryStreams(BaseActivity activity, String link, boolean isCache, final ServiceListener<PackagesInfoForUser> serviceListener) {
        getRaw(activity, link, isCache, true, serviceListener);
    }

    /**
     * Loads one page of a plan's questions from the given URL, with the loading view only when
     * isLoaderRequired. The raw body goes to serviceSuccess(String).
     */
    public void callQuestionListApi(BaseActivity activity, String url, boolean isLoaderRequired, final ServiceListener<PackagesInfoForUser> serviceListener) {
        getRaw(activity, url, false, isLoaderRequired, serviceListener);
    }

    private void getRaw(BaseActivity activity, String url, boolean isCache, boolean showLoader, final ServiceListener<?> serviceListener) {
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, url, false,
                showLoader ? activity.getProgressViewLayout() : null);
        fetchCachedResponse.getCachedResponse(isCache, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                serviceListener.serviceSuccess(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                serviceListener.serviceSuccess(liveResponse);
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }
        });
    }

    /**
     * Receives a parsed result, or the raw body for calls the caller parses itself.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceSuccess(String response);

        void serviceFailed();
    }
}
