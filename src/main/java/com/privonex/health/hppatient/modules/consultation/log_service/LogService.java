/*
 * Fetches consultation log data through FetchCachedResponse and turns the returned JSON text into
 * model objects for a caller's listener. A single lazily created instance holds the shared
 * ObjectMapper and the FetchCachedResponse of the latest request, which each fetch method
 * replaces. In each request, cached and live responses both pass through one parse step. That step
 * reports serviceSuccess with the parsed object, or serviceFailed if parsing throws. A live error
 * reports serviceFailed without parsing anything.
 */
package com.privonex.health.hppatient.modules.consultation.log_service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.consultation.model.LogConsultationSummary;
import com.privonex.health.hppatient.modules.consultation.model.LogConsultationsList;

public class LogService {

    private final String TAG = "LogService";
    /**
     * Holds the one instance; it is created on the first getInstance call and reused on every call
     * after that.
     */
    private static LogService logService;
    /**
     * Each fetch call replaces this, so after two overlapping requests it refers only to the later
     * one.
     */
    FetchCachedResponse fetchCachedResponse;
    ObjectMapper objectMapper;

    /**
     * Private so that instances only come from getInstance; the mapper is fetched once here and
     * reused by every parse.
     */
    private LogService() {
        objectMapper = AppController.getObjectMapper();
    }

    /**
     * Synchronized so that two threads arriving together cannot both see null and build separate
     * instances.
     */
    public static synchronized LogService getInstance() {
        if (logService == null) {
            logService = new LogService();
        }
        return logService;
    }


    /**
     * Returns the fetcher of the latest request, or null before any fetch or set has happened.
     */
    public FetchCachedResponse getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    public void setFetchCachedResponse(FetchCachedResponse fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }


    /**
     * Requires at least one entry in params, because params[0] is handed to FetchCachedResponse;
     * an empty array throws ArrayIndexOutOfBoundsException before any request starts. On success
     * the listener receives a LogConsultationsList.
     */
    public void getLogConsultationsList(boolean addToCache, BaseActivity baseActivity, final ServiceListener serviceListener, String... params) {
        fetchCachedResponse = new FetchCachedResponse(baseActivity, params[0], false, baseActivity.getProgressViewLayout());
        // addToCache is passed through unchanged; which of the callbacks below fire is decided
        // inside FetchCachedResponse.
        fetchCachedResponse.getCachedResponse(addToCache,
                new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    // Shared by the cache and live paths, so both get the same parsing and the
                    // same failure handling.
                    private void parseApiResponse(String response) {
                        Log.v("LOG","31Aug2016 getLogConsultationsList URL: " + response);
                        LogConsultationsList log;
                        try {
                            log = objectMapper.readValue(response, LogConsultationsList.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception from readValue, such as malformed JSON or a type
                            // mismatch, ends in serviceFailed.
                            serviceListener.serviceFailed();
                            // The early return keeps serviceSuccess from being called after a
                            // failed parse.
                            return;
                        }
                        serviceListener.serviceSuccess(log);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        serviceListener.serviceFailed();
                    }
                });
    }


    /**
     * Same flow as getLogConsultationsList, including the need for params[0], but the JSON is read
     * as a LogConsultationSummary.
     */
    public void getLogConsultationSummary(boolean addToCache, BaseActivity baseActivity, final ServiceListener serviceListener, String... params) {
        fetchCachedResponse = new FetchCachedResponse(baseActivity, params[0], false, baseActivity.getProgressViewLayout());
        fetchCachedResponse.getCachedResponse(addToCache,
                new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    private void parseApiResponse(String response) {
                        Log.v("LOG","05Sep2016 getConsultations Resp  "+response);
                        LogConsultationSummary logConsultationSummary;
                        try {
                            logConsultationSummary = objectMapper.readValue(response, LogConsultationSummary.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            serviceListener.serviceFailed();
                            return;
                        }
                        serviceListener.serviceSuccess(logConsultationSummary);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        serviceListener.serviceFailed();
                    }
                });
    }


    /**
     * Both fetch methods use this as a raw type, so T is not checked; the object in serviceSuccess
     * has to be cast to the model that the called method parses.
     */
    public interface ServiceListener<T> {
        public void serviceSuccess(T object);

        public void serviceFailed();
    }

}
