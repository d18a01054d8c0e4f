package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization;

import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

/**
 * The add-hospitalization screen as its presenter sees it: field errors, the attachment state and
 * the result of the save call.
 */
public interface AddHospitalizationView {

    void showEmptyValidationErrorForReason();

    void showInvalidHospitalName();

    void showInvalidDateForAdmissionDate();

    void showInvalidDateForDischargeDate();

    void showInvalidDates();

    void showInvalidDoctorName();

    void invalidateErrors();

    void showAttachmentNotCompleteError();

    boolean isAttachmentComplete();

    void onAPISuccess(HospitalizationModel hospitalizationModel);

    void onAPIFailure();
}
