/*
 * Lets the user pick a date and a time, optionally with a note, and returns them as text through
 * OnSaveListener. setTimeDifference can switch the minute spinner to fixed steps; the picker then
 * holds a step index, and TIME_PICKER_INTERVAL turns it back into minutes on OK. A non-blank
 * timezone string is shown as a label, and restrictFutureDate can cap the date at now.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This class is use for reshedule consultation appoinment date and time
 */

public class DateAndTimePickerDialog extends Dialog {

    DatePicker datePicker;
    TimePicker timePicker;
    ScrollView scrollView;
    Activity activity;

    DialogOkCancelTextView buttonOk;
    DialogOkCancelTextView buttonCancel;
    EditText editTextNote;
    TextView textViewNoteLabel;
    OnSaveListener saveListener;
    boolean ifNote;
    private String timezone;
    private boolean restrictFutureDate;
    TextViewBase lblOrganizationTimezone;

    public DateAndTimePickerDialog(Activity activity, boolean ifNote, OnSaveListener saveListener) {
        this(activity, ifNote, "", saveListener);
    }

    public DateAndTimePickerDialog(Activity activity, boolean ifNote, String timezone, OnSaveListener saveListener) {
        super(activity);
        this.saveListener = saveListener;
        this.activity = activity;
        this.ifNote = ifNote;
        this.timezone = timezone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reschedule_consultation_layout);
        // Not cancelable, so only the OK and Cancel buttons close it.
        setCancelable(false);
        init();
    }

    /**
     * Minutes per step of the minute spinner; at 1 the spinner index equals the minute.
     */
    private int TIME_PICKER_INTERVAL = 1;

    private void init() {

        textViewNoteLabel = findViewById(R.id.textViewNoteLabel);
        scrollView = findViewById(R.id.scrollView);
        datePicker = findViewById(R.id.datePicker1);
        datePicker.setCalendarViewShown(false);
        timePicker = findViewById(R.id.timePicker1);
        editTextNote = findViewById(R.id.editTextNotes);
        lblOrganizationTimezone = findViewById(R.id.lblOrganizationTimezone);

        buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        buttonOk = findViewById(R.id.buttonOk);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int day = datePicker.getDayOfMonth();
                // DatePicker months are zero-based, so index 2 is sent as 3.
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                int hour = timePicker.getCurrentHour();
                int min = timePicker.getCurrentMinute();
                Log.v("LOG", "28May2015 " + day + "-" + month + "-" + year + " " + hour + ":" + min);
                // Builds day-month-year hour:minute with no zero padding. With a 15-minute
                // interval, hour 9 and minute index 2, the time part is 9:30; index 0 gives 9:0.
                saveListener.saveClicked(editTextNote.getText().toString(), day + "-" + month + "-" + year + " " + hour + ":" + min * TIME_PICKER_INTERVAL);
                dismiss();
            }
        });
        if (!ifNote) {
            editTextNote.setVisibility(View.GONE);
            textViewNoteLabel.setVisibility(View.GONE);
        } else {
            editTextNote.setVisibility(View.VISIBLE);
            textViewNoteLabel.setVisibility(View.VISIBLE);
        }
        // A null or whitespace-only timezone hides the label; the three-argument constructor
        // passes an empty string, so it hides it too.
        if (timezone != null && !timezone.trim().isEmpty()) {
            lblOrganizationTimezone.setVisibility(View.VISIBLE);
            lblOrganizationTimezone.setText(timezone);
        } else {
            lblOrganizationTimezone.setVisibility(View.GONE);
        }
        // Reapplies the stored flag; it starts false, so no maximum date is set by default.
        restrictFutureDate(restrictFutureDate);
    }

    /**
     * Uses timePicker, so it only works after onCreate has run init. It sets the picker to 1:00,
     * narrows the minute spinner to the new steps, then moves to the current time.
     */
    public void setTimeDifference(int minutesDifference) {
        TIME_PICKER_INTERVAL = minutesDifference;
        timePicker.setCurrentHour(1);
        timePicker.setCurrentMinute(0);
        setTimePickerInterval(timePicker);
        setCurrentDateAndTime();
    }

    private void setCurrentDateAndTime() {

        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        timePicker.setCurrentHour(currentHour);
        // Rounds down to a step index: with a 15-minute interval, minute 47 gives 47 / 15 = 3,
        // shown as 45.
        timePicker.setCurrentMinute(currentMinute / TIME_PICKER_INTERVAL);
    }

    NumberPicker minutePicker;
    List<String> displayedValues;

    private void setTimePickerInterval(TimePicker timePicker) {
        try {
            // The minute spinner is looked up through the platform's internal resource id
            Class<?> classForid = Class.forName("com.android.internal.R$id");
            Field field = classForid.getField("minute");

            minutePicker = (NumberPicker) timePicker.findViewById(field.getInt(null));

            minutePicker.setMinValue(0);
            // With a 15-minute interval the range is 0 to 3, and the loop below labels those
            // indexes 00, 15, 30 and 45.
            minutePicker.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
            displayedValues = new ArrayList<String>();
            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL)
                displayedValues.add(String.format("%02d", i));
            minutePicker.setDisplayedValues(displayedValues.toArray(new String[0]));
            minutePicker.setWrapSelectorWheel(true);
        } catch (Exception e) {
            // Any failure, including a zero interval dividing 60, resets the step to 1 so
            // setCurrentDateAndTime and the OK handler treat the index as a plain minute.
            TIME_PICKER_INTERVAL = 1;
            e.printStackTrace();
        }
    }

    public interface OnSaveListener {
        void saveClicked(String noteText, String dateTime);
    }

    /**
     * Has effect only once init has found the date picker; true caps selectable dates at the
     * current moment, while false leaves any earlier cap in place.
     */
    public void restrictFutureDate(boolean restrictFutureFateCalender) {
        if (datePicker == null) return;
        if (restrictFutureFateCalender) {
            restrictFutureDate = true;
            datePicker.setMaxDate(System.currentTimeMillis());
        }
    }
}
