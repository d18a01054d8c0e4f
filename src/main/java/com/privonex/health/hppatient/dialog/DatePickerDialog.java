/*
 * Shows a date picker and a time picker that stays hidden, and returns the chosen day and time as
 * one text value plus an optional note through OnSaveListener. init runs when the dialog is first
 * shown. It finds the views, wires Cancel and OK, hides the note fields unless ifNote is set, and
 * shows the timezone label only for a non-blank timezone. setTimeDifference and restrictFutureDate
 * act on views found in init, so they only work after the dialog has been shown. When a step is
 * set, the minute wheel holds step indexes, and OK multiplies the index back into minutes.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends Dialog {

    /**
     * Minute step; 1 means every minute. With a step above 1, the minute picker's value is an
     * index, not a minute.
     */
    private int TIME_PICKER_INTERVAL = 1;
    boolean ifNote;
    OnSaveListener saveListener;
    DatePicker datePicker;
    TimePicker timePicker;
    NumberPicker minutePicker;
    EditText editTextNote;
    TextView viewText;
    DialogOkCancelTextView buttonCancel;
    DialogOkCancelTextView buttonOk;
    List<String> displayedValues;
    Activity activity;
    TextView textViewNoteLabel;
    ScrollView scrollView;
    private boolean restrictFutureDate;
    private String timezone;
    TextViewBase lblOrganizationTimezone;

    public interface OnSaveListener {
        void saveClicked(String note, String postponeddate);

    }

    public DatePickerDialog(Activity activity, boolean ifNote, OnSaveListener saveListener) {
        // The empty timezone makes init hide lblOrganizationTimezone.
        this(activity, ifNote, "", saveListener);
    }

    public DatePickerDialog(Activity activity, boolean ifNote, String timezone, OnSaveListener saveListener) {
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
        setContentView(R.layout.dialog_datereschedule_consultation_layout);
        setCancelable(false);
        init();
    }



    private void init() {
        textViewNoteLabel = (TextView) findViewById(R.id.textViewNoteLabel);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        datePicker = (DatePicker) findViewById(R.id.datePicker1);
        datePicker.setCalendarViewShown(false);
        timePicker = (TimePicker) findViewById(R.id.timePicker1);
        editTextNote = (EditText) findViewById(R.id.editTextNotes);
        lblOrganizationTimezone = (TextViewBase) findViewById(R.id.lblOrganizationTimezone);
        buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        timePicker.setVisibility(View.GONE);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int day = datePicker.getDayOfMonth();
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                // The time picker is hidden but still read, so the time sent is whatever
                // setTimeDifference or the picker's default put there.
                int hour = timePicker.getCurrentHour();
                int min = timePicker.getCurrentMinute();
                Log.v("LOG", "28May2015 " + day + "-" + month + "-" + year + " " + hour + ":" + min);

                // Sent as day-month-year hour:minute with no zero padding, a one-based month and a
                // 24-hour hour. With a step of 15, index 2 gives minute 30.
                saveListener.saveClicked(editTextNote.getText().toString(), day + "-" + month + "-" + year + " " + hour + ":" + (min * TIME_PICKER_INTERVAL));

                dismiss();

            }
        });

        if(!ifNote){
            editTextNote.setVisibility(View.GONE);
            textViewNoteLabel.setVisibility(View.GONE);
        }else{
            editTextNote.setVisibility(View.VISIBLE);
            textViewNoteLabel.setVisibility(View.VISIBLE);
        }

        if (timezone == null || timezone.trim().isEmpty()) {
            lblOrganizationTimezone.setVisibility(View.GONE);
        } else {
            lblOrganizationTimezone.setVisibility(View.VISIBLE);
            lblOrganizationTimezone.setText(timezone);
        }

        // Passes the field, which is still false on the first show because restrictFutureDate
        // cannot set it before datePicker exists. So the first show never limits dates.
        restrictFutureDate(restrictFutureDate);
    }

    /**
     * Call only after the dialog is shown, because timePicker is looked up in init. The minute
     * range is narrowed before the current time is set.
     */
    public void setTimeDifference(int mins) {
        TIME_PICKER_INTERVAL = mins;
        // Hour 1 and minute 0 are set first, so the minute value is 0, which lies inside whatever
        // range the narrowed wheel allows.
        timePicker.setCurrentHour(1);
        timePicker.setCurrentMinute(0);
        setTimePickerInterval(timePicker);
        setCurrentDateAndTime();
    }

    private void setCurrentDateAndTime() {

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        timePicker.setCurrentHour(hour);
        // Converts the clock minute to a step index by rounding down. At 10:37 with a step of 15,
        // the index is 2 and the wheel shows "30".
        timePicker.setCurrentMinute(minute / TIME_PICKER_INTERVAL);
    }

    private void setTimePickerInterval(TimePicker timePicker) {
        try {
            // The minute wheel is the platform's internal NumberPicker, found by reflection on
            // com.android.internal.R$id. Any failure, including a step of 0 dividing by zero two
            // lines down, lands in the catch.
            minutePicker = (NumberPicker) timePicker.findViewById(Class.forName("com.android.internal.R$id").getField("minute").getInt(null));
            minutePicker.setMinValue(0);
            // For a step of 15, the range is 0 to 3 and the labels are "00", "15", "30" and "45".
            minutePicker.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
            displayedValues = new ArrayList<String>();
            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL)
                displayedValues.add(String.format("%02d", i));
            minutePicker.setDisplayedValues(displayedValues.toArray(new String[0]));
            minutePicker.setWrapSelectorWheel(true);
        } catch (Exception e) {
            // Falling back to a step of 1 makes setCurrentDateAndTime and the multiplication on OK
            // treat the wheel value as a plain minute.
            TIME_PICKER_INTERVAL = 1;
            e.printStackTrace();
        }
    }

    /**
     * Only sets the maximum to now; passing false never clears a limit already set. Before the
     * dialog is first shown, datePicker is null and the call does nothing.
     */
    public void restrictFutureDate(boolean restrict){
        if(datePicker == null)
            return;
        if(restrict){
            restrictFutureDate = true;
            datePicker.setMaxDate(System.currentTimeMillis());
        }
    }
}
