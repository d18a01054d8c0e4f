/*
 * Runs the ECG entry form: it validates the entered values, hands them to the interactor for an
 * add or an update, and reports the server result back to the activity through its view interface.
 * A flag records whether a request is still awaiting its answer, and the response callback clears
 * that flag on every outcome.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONObject;

public class AddEcgTrackerPresenterImpl implements AddEcgTrackerPresenter {

    private final String TAG = "AddEcgTracker";
    /**
     * True from the moment a request is sent until any live success, failure or error callback
     * runs.
     */
    private boolean apiCallInProgress;
    private BaseActivity activity;
    private AddEcgTrackerView view;
    private AddEcgTrackerInteractor interactor;

    private FetchCachedResponse.FindCachedResponse response;

    /**
     * The activity is cast to the view, so it must implement AddEcgTrackerView. init must run here
     * so that the callback exists before any save or update.
     */
    AddEcgTrackerPresenterImpl(BaseActivity activity){
        this.activity = activity;
        this.view = (AddEcgTrackerView) activity;
        this.interactor = new AddEcgTrackerInteractorImpl(activity);
        init();
    }

    @Override
    public void validateFields(AddEcgTrackerDataSet dataSet, boolean isAddMode) {
        Utils.hideSoftKeyboard(activity);
        if(dataSet.getTakenOn().trim().isEmpty())
            view.showEmptyValidationErrorForReadingTaken();
        else if(Utils.checkIsFutureDate(dataSet.getTakenOn(),"dd/MMM/yyyy hh:mm a"))
            view.showValidationErrorForReadingTaken();
        else if(dataSet.getAttachmentIds().isEmpty())
            view.showEmptyValidationErrorForAttachments();
        else if(view.isAttachmentComplete()){
            this.apiCallInProgress = true;
            if(isAddMode)
                interactor.saveData(dataSet, response);
            else
                interactor.updateData(dataSet, response);
        }else{
            view.showAttachmentNotCompleteError();
        }
    }

    @Override
    public boolean isAPICallInProgress() {
        return apiCallInProgress;
    }

    private void init() {

        // One callback object is reused for every request. Cached responses are ignored, and only
        // live responses update the view.
        response = new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {

            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v(TAG, "22Nov2017 successResponse "+successResponse);
                parseApiResponse(successResponse);
            }

            // A reply counts as success only when its status field is true; a missing status,
            // false or unparsable JSON all go to onAPIFailure.
            private void parseApiResponse(String successResponse) {
                try{
                    JSONObject responseObject = new JSONObject(successResponse);
                    if(responseObject.optBoolean("status", false)){
                        apiCallInProgress = false;
                        view.onAPISuccess(successResponse);
                    }else{
                        apiCallInProgress = false;
                        view.onAPIFailure();
                    }
                }catch (Exception ex){
                    apiCallInProgress = false;
                    view.onAPIFailure();
                }
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                apiCallInProgress = false;
                view.onAPIFailure();
            }
        };
    }



}
