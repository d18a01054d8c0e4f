/*
 * Wraps the framework TimePickerDialog in a DialogFragment whose onCreateDialog presets the
 * current hour and minute and follows the device's 12/24 hour setting; the picked time goes to the
 * listener passed to the constructor.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Framework time picker dialog opening on the current time, in the device's 12 or 24 hour style.
 */
public class TimePickerFragment extends DialogFragment {

    private android.app.TimePickerDialog.OnTimeSetListener listener;

    /**
     * Used when the framework recreates the fragment; an instance made this way has a null
     * listener, so a picked time reaches no one.
     */
    public TimePickerFragment() {
    }

    public TimePickerFragment(android.app.TimePickerDialog.OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY is 0 to 23 whatever the display style, e.g. 3 pm gives 15.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        return new android.app.TimePickerDialog(getActivity(), listener, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }
}
