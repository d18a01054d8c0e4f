/*
 * Drives a tracker entry form that has one choice field and one value field. The constructor
 * checks the ids, then init builds the form through the view and reads the stored unit.
 * validateFields checks input in a fixed order and passes the data to the interactor to save or
 * update. updateUnitSettings sends edited unit settings and, on success, stores them and moves the
 * value bounds to the new unit. The shared callback in response clears apiCallInProgress when a
 * live save or update reply or error arrives.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableModel;
import com.privonex.health.hppatient.modules.settings.models.UserUnitSettingsModel;

import java.io.IOException;

import org.json.JSONObject;

public class AddTrackerChoiceWithSingleFieldPresenterImpl implements AddTrackerChoiceWithSingleFieldPresenter {

    private final String TAG = this.getClass().getSimpleName();

    private BaseActivity activity;

    private AddTrackerChoiceWithSingleFieldView view;

    private AddTrackerChoiceWithSingleFieldInteractor interactor;

    private String trackableId, type;

    private TrackableModel tracker;

    private FetchCachedResponse.FindCachedResponse response;

    /**
     * Value bounds for the current unit; both are null until a refVal entry for a unit is found,
     * and a null bound is not checked.
     */
    private Double absMin, absMax;

    private UserUnitSettingsModel unitSettings;

    private TrackableFieldModel validationField;

    /**
     * originalUnit is the unit read from stored settings at start; currentUnit is the unit the
     * bounds follow, and it is put back into the settings when a unit change fails.
     */
    private int currentUnit, originalUnit;

    /**
     * Set when a save or update is sent and cleared by a live reply or error in the shared
     * callback; a cache reply leaves it set.
     */
    private boolean apiCallInProgress;

    public AddTrackerChoiceWithSingleFieldPresenterImpl(BaseActivity activity, String type, String trackableId) {
        this.activity = activity;
        // The activity must implement the view interface, or this cast throws ClassCastException.
        this.view = (AddTrackerChoiceWithSingleFieldView) activity;

        if (type == null || type.trim().isEmpty())
            throw new IllegalArgumentException("Tracker type must be set");
        else this.type = type.trim();

        if (trackableId == null || trackableId.trim().isEmpty())
            throw new IllegalArgumentException("Trackable id must be set");
        else this.trackableId = trackableId.trim();

        interactor = new AddTrackerChoiceWithSingleFieldInteractorImpl(activity);

        // init needs type and trackableId already trimmed and set, and the view ready to take the
        // field setups.
        init();
    }

    @Override
    public void validateFields(AddTrackerChoiceWithSingleFieldDataSet dataSet, boolean isNewData) {
        Utils.hideSoftKeyboard(activity);

        // time taken validations
        if (dataSet.getTakenOn().trim().isEmpty()) {
            view.showEmptyValidationErrorForReadingTaken();
            return;
        }

        // The date string must match this pattern; a reading taken later than now is refused.
        if (Utils.checkIsFutureDate(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a")) {
            view.showValidationErrorForReadingTaken();
            return;
        }

        // form value validation
        if (dataSet.getTestResult() == null && ((dataSet.getValue() == null) || (dataSet.getValue().trim().isEmpty()))) {
            view.showEmptyValidationErrorForForm();
            return;
        }

        // Empty field validation
        if (isEmptyFieldsValidation(dataSet))
            return;

        // Range validation
        if (dataSet.getTestResult() != null && dataSet.getTestResult().getShowSecondary() && dataSet.getValue() != null && !dataSet.getValue().trim().isEmpty())
            try {
                // Locale digits are normalised before parsing; with absMin 0 and absMax 100, an
                // input of 150 shows the max error and nothing is sent, while text that cannot
                // parse shows the invalid reading error.
                Double value = Double.parseDouble(Utils.stringLocaleToDouble(activity, dataSet.getValue()));

                if (absMin != null && value < absMin) {
                    view.showMinRangeValidationErrorForValue();
                    return;
                }

                if (absMax != null && value > absMax) {
                    view.showMaxRangeValidationErrorForValue();
                    return;
                }
            } catch (NumberFormatException nme) {
                view.showInvalidReadingErrorForValue();
                return;
            }

        // Only here is the data sent; response is the shared callback built in init, so the flag
        // is cleared there.
        if (view.isAttachmentComplete()) {
            apiCallInProgress = true;
            // call api
            if (isNewData)
                interactor.saveData(dataSet, response);
            else
                interactor.updateData(dataSet, response);
        } else view.showAttachmentNotCompleteError();

    }

    @Override
    public void updateUnitSettings(final int newUnit) {
        // The model is changed before the request so the sent settings carry the new unit; each
        // failure path below puts currentUnit back into it.
        updateUnitSettingsModel(newUnit);

        interactor.updateUnitSettings(unitSettings, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String responseBody) {
                Log.d(TAG, "22Nov2017 response " + responseBody);
                parseApiResponse(responseBody);
            }

            @Override
            public void responseFromLiveError(String responseBody) {
                Log.d(TAG, "22Nov2017 response " + responseBody);
                updateUnitSettingsModel(currentUnit);
                view.onUpdatingUnitFailure(currentUnit);
            }

            // Cached replies are ignored; only a live reply or error ends the unit change.
            @Override
            public void responseFromCache(String responseBody) {

            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // A false or missing status, or an unreadable reply, is handled as a failed
                    // request: the stored settings and the range stay, and the view is reset.
                    if (responseObj.optBoolean("status", false)) {
                        // If userSettings is missing, toString throws and the catch sends control
                        // to the failure path; on success the bounds and currentUnit move to
                        // newUnit.
                        AppPreference.setUserUnitSettings(responseObj.optJSONObject("userSettings").toString(), activity);
                        updateValidationRange(newUnit);
                        view.onUpdatingUnitSuccess(newUnit);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateUnitSettingsModel(currentUnit);
                view.onUpdatingUnitFailure(currentUnit);
            }
        });
    }

    @Override
    public int getCurrentUnit() {
        return currentUnit;
    }

    @Override
    public int getOriginalUnit() {
        return originalUnit;
    }

    private void init() {

        try {
            tracker = TrackerUtils.getTrackableModel(type);

            if (tracker != null) {
                // Field names to match come from the tracker id; matching is case-insensitive, and
                // the matched value field becomes the source of the range.
                String radioField = TrackerUtils.getFieldForRadioButton(trackableId),
                        valueField = TrackerUtils.getFieldForTextField(trackableId);

                for (TrackableFieldModel field : tracker.getFields()) {
                    if (radioField.equalsIgnoreCase(field.getName()))
                        view.setUpRadioButtons(field);
                    else if (valueField.equalsIgnoreCase(field.getName())) {
                        validationField = field;
                        view.setUpTextField(field);
                    }
                }

                // unitSettings is only set when the tracker model is found; an IOException here is
                // printed and the callback below is still built.
                unitSettings = AppController.getObjectMapper().readValue(AppPreference.getUserUnitSettings(activity), UserUnitSettingsModel.class);

                // For ids other than 53 and 51, originalUnit stays 0 and the array id passed to
                // the view is 0.
                int arrayId = 0;
                if ("53".equalsIgnoreCase(trackableId)) {
                    originalUnit = unitSettings.getUrineGlucose();
                    arrayId = R.array.dropDownUrineGlucoseUnit;
                } else if ("51".equalsIgnoreCase(trackableId)) {
                    originalUnit = unitSettings.getBloodKetone();
                    arrayId = R.array.dropDownKetoneUnit;
                }

                view.setUpUnitField(originalUnit, arrayId);

                // Sets currentUnit to the stored unit and picks its bounds.
                updateValidationRange(originalUnit);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Built after the try so it exists even when reading settings fails; each live reply or
        // error clears apiCallInProgress and tells the view.
        response = new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                Log.v(TAG, "22Nov2017 successResponse " + response);
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);

                    // A reply without a true status, or one that is not JSON, counts as failure.
                    if (responseObj.optBoolean("status", false)) {
                        apiCallInProgress = false;
                        view.onAPISuccess(response);
                    } else {
                        apiCallInProgress = false;
                        view.onAPIFailure();
                    }
                } catch (Exception e) {
                    apiCallInProgress = false;
                    view.onAPIFailure();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                apiCallInProgress = false;
                view.onAPIFailure();
            }

            @Override
            public void responseFromCache(String response) {

            }
        };
    }

    private boolean isEmptyFieldsValidation(AddTrackerChoiceWithSingleFieldDataSet dataSet) {
        // Picks the check set by the data set's own tracker id; any id not listed returns true, so
        // validateFields stops without showing an error.
        switch (dataSet.getTrackableId()) {
            // isEmptyFieldsValidationsForTypeOne
            case "51":
            case "53":
                return emptyFieldsValidationsForTypeOne(dataSet);

            // isEmptyFieldsValidationsForTypeTwo
            case "54":
            case "55":
                return emptyFieldsValidationsForTypeTwo(dataSet);

            default:
                return true;
        }
    }

    /**
     * Returns true after showing the first error found: a mandatory radio field with no result, or
     * a blank value when the chosen result shows the secondary field.
     */
    private boolean emptyFieldsValidationsForTypeOne(AddTrackerChoiceWithSingleFieldDataSet dataSet) {
        // tracker must be non-null here, which init only ensures when the type resolves to a
        // model.
        for (TrackableFieldModel field : tracker.getFields())
        {
            if("radio".equalsIgnoreCase(field.getType())) {
                if(field.getMandatory() && dataSet.getTestResult() == null) {
                    view.showEmptyValidationErrorForRadioButtons();
                    return true;
                }
            } else {
                if(dataSet.getTestResult() != null && dataSet.getTestResult().getShowSecondary() && (dataSet.getValue() == null || dataSet.getValue().trim().isEmpty()) ) {
                    view.showEmptyValidationErrorForValue();
                    return true;
                }
            }
        }
        return false;
    }

    private boolean emptyFieldsValidationsForTypeTwo(AddTrackerChoiceWithSingleFieldDataSet dataSet) {
        // Always returns false, so ids 54 and 55 get no extra empty checks.
        return false;
    }

    private void updateUnitSettingsModel(int newUnitSetting) {
        // Only ids 53 and 51 carry a unit setting; for any other id this throws, including when
        // called from the unit-change callbacks.
        if ("53".equalsIgnoreCase(trackableId.trim()))
            unitSettings.setUrineGlucose(newUnitSetting);
        else if ("51".equalsIgnoreCase(trackableId.trim()))
            unitSettings.setBloodKetone(newUnitSetting);
        else throw new IllegalArgumentException("Tracker not supported");
    }

    private void updateValidationRange(int newUnitSetting) {
        currentUnit = newUnitSetting;

        // If the field has no refVal entry for the unit, the previous absMin and absMax stay in
        // force, so switching to a unit without bounds keeps the old unit's bounds.
        if (validationField != null && validationField.getRefVal() != null && validationField.getRefVal().containsKey(newUnitSetting)) {
            absMax = validationField.getRefVal().get(newUnitSetting).getAbsMax();
            absMin = validationField.getRefVal().get(newUnitSetting).getAbsMin();
        }

        Log.v(TAG, "22Nov2017 min " + absMin + " max " + absMax);
    }

    @Override
    public boolean isAPICallInProgress() {
        return apiCallInProgress;
    }
}
