package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;

/**
 * Implemented by the seek bar tracker entry screen; the presenter sets up its fields from the
 * template and reports validation errors and results through it.
 */
public interface AddTrackerSeekBarWithSingleFieldView {

    void onAPISuccess(String response);

    void onAPIFailure();

    boolean isAttachmentComplete();

    void showAttachmentNotCompleteError();

    void showEmptyValidationErrorForReadingTaken();

    void showValidationErrorForReadingTaken();

    void showSlider(RadioButtonCustom view, boolean animate);

    void setUpRadioButtons(TrackableFieldModel field);

    void setUpSeekBar(TrackableFieldModel field);

    void initHelp(String trackerId);
}
