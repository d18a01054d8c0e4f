/*
 * Callbacks the presenter uses to build the form, report validation and network results, and ask
 * whether attachments are finished; the presenter casts its activity to this type.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;

public interface AddTrackerChoiceWithSingleFieldView {

    void onAPISuccess(String response);

    void onAPIFailure();

    boolean isAttachmentComplete();

    void showAttachmentNotCompleteError();

    void showEmptyValidationErrorForReadingTaken();

    void showValidationErrorForReadingTaken();

    void showEmptyValidationErrorForForm();

    void showEmptyValidationErrorForRadioButtons();

    void showEmptyValidationErrorForValue();

    void showInvalidReadingErrorForValue();

    void showMinRangeValidationErrorForValue();

    void showMaxRangeValidationErrorForValue();

    void showValueField(RadioButtonCustom selectedRadioButton, boolean isSupplement);

    void setUpRadioButtons(TrackableFieldModel field);

    void setUpTextField(TrackableFieldModel field);

    /**
     * arrayPosition gets the stored unit value and arrayId a unit array resource, or 0 for
     * trackers without one.
     */
    void setUpUnitField(int arrayPosition, int arrayId);

    void onUpdatingUnitSuccess(int newUnitSetting);

    /**
     * Receives the unit still in effect after a failed change.
     */
    void onUpdatingUnitFailure(int oldUnitSetting);
}
