/*
 * Sends the progress messages of the device flow to the app's verbose log, always under the same
 * fixed tag.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210;

import com.privonex.health.hppatient.managers.utils.Log;

public class Omron {

    private static String TAG = "Omron";

    public static void log(String string) {
        Log.v(TAG, string);
    }
}
