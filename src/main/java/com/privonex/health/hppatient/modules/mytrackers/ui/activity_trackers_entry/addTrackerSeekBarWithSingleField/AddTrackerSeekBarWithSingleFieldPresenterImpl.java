/*
 * Drives the tracker entry screen: it sets up the radio and slider controls for one tracker type,
 * checks the form, and sends it through the interactor. The constructor needs the activity to also
 * be the view and needs a non-blank type. It then runs init, which must come before any
 * validateFields call because init creates the shared response callback. validateFields raises
 * apiCallInProgress just before sending, and each live response path lowers it again and reports
 * success or failure to the view.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableModel;

import org.json.JSONObject;

public class AddTrackerSeekBarWithSingleFieldPresenterImpl implements AddTrackerSeekBarWithSingleFieldPresenter {

    private BaseActivity activity;
    private AddTrackerSeekBarWithSingleFieldView view;
    private AddTrackerSeekBarWithSingleFieldInteractor interactor;
    private FetchCachedResponse.FindCachedResponse response;
    private TrackableModel tracker;
    private String type;
    private final String TAG = getClass().getSimpleName();

    public AddTrackerSeekBarWithSingleFieldPresenterImpl(BaseActivity activity, String type) {
        this.activity = activity;
        // The cast runs before the type check, so an activity that does not implement the view
        // fails here with ClassCastException.
        view = (AddTrackerSeekBarWithSingleFieldView) activity;
        if (type == null || type.trim().isEmpty()) {
            throw new IllegalArgumentException("Tracker type must be set");
        }
        // Trimmed so the lookups in init use the type without surrounding spaces.
        this.type = type.trim();
        interactor = new AddTrackerSeekBarWithSingleFieldInteractorImpl(activity);
        init();
    }

    @Override
    public void validateFields(AddTrackerSeekBarWithSingleFieldDataSet dataSet, boolean isNewEntry) {
        Utils.hideSoftKeyboard(activity);
        // The checks run in order and stop at the first failure: an empty taken-on, then a
        // taken-on in the future, then unfinished attachments; the request is sent only when all
        // three pass.
        if (dataSet.getTakenOn().trim().isEmpty()) {
            view.showEmptyValidationErrorForReadingTaken();
        }
        else if (Utils.checkIsFutureDate(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a")) {
            view.showValidationErrorForReadingTaken();
        } else {
            if (view.isAttachmentComplete()) {
                // Set before the call so that isAPICallInProgress reports true until the callback
                // clears it.
                apiCallInProgress = true;
                if (isNewEntry) {
                    interactor.saveData(dataSet, response);
                } else {
                    interactor.updateData(dataSet, response);
                }
            } else {
                view.showAttachmentNotCompleteError();
            }
        }
    }

    private boolean apiCallInProgress;

    @Override
    public boolean isAPICallInProgress() {
        return apiCallInProgress;
    }


    private void init() {
        // If there is no model for the type, no controls or help are set up, but the callback is
        // still created below.
        tracker = TrackerUtils.getTrackableModel(type);
        if (tracker != null) {
            String trackableId = TrackerUtils.getTrackableIdFromName(type);
            String fieldType_for_radio_button = TrackerUtils.getFieldForRadioButton(trackableId);
            String fieldType_for_seek_bar = TrackerUtils.getFieldForSeekBar(trackableId);
            // Fields are matched to control names ignoring case; the radio check comes first, so a
            // field that matches both names gets only radio buttons.
            for (TrackableFieldModel model : tracker.getFields()) {
                if (fieldType_for_radio_button != null && fieldType_for_radio_button.equalsIgnoreCase(model.getName())) {
                    view.setUpRadioButtons(model);
                } else if (fieldType_for_seek_bar != null && fieldType_for_seek_bar.equalsIgnoreCase(model.getName())) {
                    view.setUpSeekBar(model);
                }
            }
            view.initHelp(trackableId);
        }
        response = new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                Log.v(TAG, "22Nov2017 successResponse " + response);
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                try {
                    // A reply without a boolean status reads as false, and text that is not JSON
                    // lands in the catch; each branch clears the flag before notifying the view.
                    boolean status = new JSONObject(response).optBoolean("status", false);
                    if (status) {
                        apiCallInProgress = false;
                        view.onAPISuccess(response);
                    } else {
                        apiCallInProgress = false;
                        view.onAPIFailure();
                    }
                } catch (Exception ex) {
                    apiCallInProgress = false;
                    view.onAPIFailure();
                }
            }

            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLiveError(String error) {
                // A live error clears the flag and reports failure, just as a failed reply does.
                apiCallInProgress = false;
                view.onAPIFailure();
            }
        };
    }
}
