package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization;

import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

/**
 * Checks the entered hospitalization and saves it through the interactor.
 */
public interface AddHospitalizationPresenter {

    void validateFields(HospitalizationModel hospitalizationModel);

    boolean isAPICallInProgress();
}
