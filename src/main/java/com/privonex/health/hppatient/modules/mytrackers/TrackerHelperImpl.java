package com.privonex.health.hppatient.modules.mytrackers;

/**
 * The app's TrackerHelper; it keeps the defaults of TrackerHelper.
 */
public class TrackerHelperImpl extends TrackerHelper {
}
