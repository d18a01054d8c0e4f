/*
 * Stand-in for the Dnurse glucose-meter SDK (com.dnurse): only the callback type the app
 * implements. The real SDK decodes the meter's audio-jack signal; there is no meter here, see
 * com.dnurse.exttestlib.DnurseDeviceTest for how a reading is given.
 */
package com.dnurse;

import android.util.SparseArray;

public class DnurseDevTestDef {

    /**
     * Measuring callbacks. onMeasuring reports the meter state (0 not inserted ... 8 test
     * finished, 9 asleep, 10 and up errors); onSuccess hands the reading as a SparseArray with
     * 1 = Float glucose, 2 = Long timestamp (milliseconds), 3 = String serial number, 4 = Byte accuracy.
     */
    public interface IMeasureDataResultCallback {
        void onSuccess(SparseArray data);

        void onMeasuring(int state, int arg1);
    }
}
