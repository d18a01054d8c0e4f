package com.privonex.health.hppatient.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Framework date picker dialog opening on today, where days before today cannot be picked. The
 * month reaches the listener zero-based.
 */
public class DatePickerFragmentUpdated extends DialogFragment {

    private android.app.DatePickerDialog.OnDateSetListener listener;

    public DatePickerFragmentUpdated() {
    }

    public DatePickerFragmentUpdated(android.app.DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the date picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        android.app.DatePickerDialog mDatePicker = new android.app.DatePickerDialog(getActivity(), listener, year, month, day);
        // The limit is the current instant, so today remains selectable while earlier days are
        // blocked.
        mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis());

        return mDatePicker;
    }
}
