package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

/**
 * Sends a new ECG entry or an edit of one to the server.
 */
public interface AddEcgTrackerInteractor {

    void saveData(AddEcgTrackerDataSet dataSet, FetchCachedResponse.FindCachedResponse response);

    void updateData(AddEcgTrackerDataSet dataSet, FetchCachedResponse.FindCachedResponse response);
}
