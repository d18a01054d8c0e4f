package com.privonex.health.hppatient.modules.ihealth.listener;

/**
 * Result of an iHealth connect or sync. On success the response is the number of readings sent
 * ("-1" when there was none); on failure it is an error code such as "-2" (no internet), "-8"
 * (timeout) or "-101" (only some readings were saved).
 */
public interface iHealthListener {

    void onSuccess(String response);

    void onFailure(String response);
}
