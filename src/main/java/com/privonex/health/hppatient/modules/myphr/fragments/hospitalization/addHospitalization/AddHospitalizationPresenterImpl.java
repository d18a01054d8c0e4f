/*
 * Validates a hospitalization form for its view and, when the form passes, asks the interactor to
 * save it. A single response listener, built once in the constructor, parses the server reply and
 * reports success or failure back to the view. The apiCallInProgress flag is set just before the
 * request and cleared on every live outcome, and the view reads it to block a second save.
 */
package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.GetPatientHospitalizationDetailResponseModel;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

/**
 * Implementation for {@link AddHospitalizationPresenter}
 */

public class AddHospitalizationPresenterImpl implements AddHospitalizationPresenter {
    private final String TAG = "AddHospitalization";

    private AddHospitalizationInteractor interactor;
    private AddHospitalizationView view;

    private FetchCachedResponse.FindCachedResponse responseListener;
    private boolean apiCallInProgress;

    public AddHospitalizationPresenterImpl(Fragment fragment) {
        // The fragment must implement AddHospitalizationView and be attached to a BaseActivity,
        // because both are cast here.
        this.view = (AddHospitalizationView) fragment;
        this.interactor = new AddHospitalizationInteractorImpl((BaseActivity) fragment.getActivity());

        init();
    }

    @Override
    public void validateFields(HospitalizationModel hospitalizationModel) {
        // Every check runs even after one fails, so all current errors appear together, and the
        // errors from the earlier attempt are cleared first.
        view.invalidateErrors();
        boolean isValid = true;

        // An end date earlier than the start date, with both parsed as "dd MMM yyyy", fails; the
        // same day for both passes.
        if (Utils.getMiliFromDate(hospitalizationModel.getEndDate(), "dd MMM yyyy") < Utils.getMiliFromDate(hospitalizationModel.getStartDate(), "dd MMM yyyy")) {
            view.showInvalidDates();
            isValid = false;
        }
        // Doctor name is optional, but when it is given it needs at least two characters after
        // trimming: "" and "Al" pass, "A" fails.
        if (!hospitalizationModel.getDoctorName().trim().isEmpty() && hospitalizationModel.getDoctorName().trim().length() < 2) {
            view.showInvalidDoctorName();
            isValid = false;
        }
        if (hospitalizationModel.getReason().trim().isEmpty()) {
            view.showEmptyValidationErrorForReason();
            isValid = false;
        }

        if (!isValid) {
            return;
        }

        // The upload check comes only after the fields pass, and the flag is set before the
        // request so a tap during the call is turned away.
        if (view.isAttachmentComplete()) {
            apiCallInProgress = true;
            interactor.saveHospitalization(hospitalizationModel, responseListener);
        } else {
            view.showAttachmentNotCompleteError();
        }
    }

    @Override
    public boolean isAPICallInProgress() {
        return this.apiCallInProgress;
    }

    private void init() {
        responseListener = new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String successResponse) {
                Log.v(TAG, "successResponse " + successResponse);
                parseApiResponse(successResponse);
            }

            @Override
            public void responseFromCache(String cachedResponse) {}

            @Override
            public void responseFromLiveError(String errorMessage) {
                apiCallInProgress = false;
                view.onAPIFailure();
            }

            private void parseApiResponse(String successResponse) {
                try {
                    GetPatientHospitalizationDetailResponseModel getPatientHospitalizationDetailResponseModel = AppController.getObjectMapper().readValue(successResponse, GetPatientHospitalizationDetailResponseModel.class);
                    // A missing or false status counts as failure, and so does any reply that
                    // cannot be parsed; each path clears the flag before telling the view.
                    if (getPatientHospitalizationDetailResponseModel.getStatus() != null && getPatientHospitalizationDetailResponseModel.getStatus()) {
                        apiCallInProgress = false;
                        view.onAPISuccess(getPatientHospitalizationDetailResponseModel.getHospitalization());
                    } else {
                        apiCallInProgress = false;
                        view.onAPIFailure();
                    }
                } catch (Exception ex) {
                    apiCallInProgress = false;
                    view.onAPIFailure();
                }
            }
        };
    }
}
