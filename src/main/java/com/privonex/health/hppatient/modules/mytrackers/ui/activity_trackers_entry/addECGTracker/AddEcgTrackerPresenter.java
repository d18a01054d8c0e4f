package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

/**
 * Checks an ECG entry and, when it passes, saves or updates it through the interactor.
 */
public interface AddEcgTrackerPresenter {

    void validateFields(AddEcgTrackerDataSet dataSet, boolean isAddMode);

    boolean isAPICallInProgress();
}
