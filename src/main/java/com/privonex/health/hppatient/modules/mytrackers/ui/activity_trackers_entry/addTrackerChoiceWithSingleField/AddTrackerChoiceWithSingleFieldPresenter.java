package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

/**
 * Checks a choice tracker entry, saves or updates it through the interactor, and keeps the unit
 * setting the value is entered in.
 */
public interface AddTrackerChoiceWithSingleFieldPresenter {

    void validateFields(AddTrackerChoiceWithSingleFieldDataSet dataSet, boolean isNewData);

    void updateUnitSettings(int newUnit);

    int getCurrentUnit();

    int getOriginalUnit();

    boolean isAPICallInProgress();
}
