package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

/**
 * Checks a seek bar tracker entry and, when it passes, saves or updates it through the
 * interactor.
 */
public interface AddTrackerSeekBarWithSingleFieldPresenter {

    void validateFields(AddTrackerSeekBarWithSingleFieldDataSet dataSet, boolean isNewEntry);

    boolean isAPICallInProgress();
}
