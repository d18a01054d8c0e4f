package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

/**
 * Sends a new seek bar tracker entry or an edit of one to the server.
 */
public interface AddTrackerSeekBarWithSingleFieldInteractor {

    void saveData(AddTrackerSeekBarWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse findCachedResponse);

    void updateData(AddTrackerSeekBarWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse findCachedResponse);
}
