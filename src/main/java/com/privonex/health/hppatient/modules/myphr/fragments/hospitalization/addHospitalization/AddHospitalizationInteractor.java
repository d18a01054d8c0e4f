package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization;

import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

/**
 * Sends a hospitalization to the server and reports the response to the listener.
 */
public interface AddHospitalizationInteractor {

    void saveHospitalization(HospitalizationModel hospitalizationModel, FetchCachedResponse.FindCachedResponse responseListener);
}
