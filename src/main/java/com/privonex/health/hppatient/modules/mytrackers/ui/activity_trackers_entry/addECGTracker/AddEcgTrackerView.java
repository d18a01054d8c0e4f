package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

/**
 * Implemented by the ECG entry screen; the presenter reports validation errors and results
 * through it.
 */
public interface AddEcgTrackerView {

    void onAPISuccess(String response);

    void onAPIFailure();

    boolean isAttachmentComplete();

    void showAttachmentNotCompleteError();

    void showEmptyValidationErrorForAttachments();

    void showEmptyValidationErrorForReadingTaken();

    void showValidationErrorForReadingTaken();
}
