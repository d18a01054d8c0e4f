/*
 * Shows a non-cancelable dialog where the user picks a date no later than now, with an optional
 * note, and hands both to an OnSaveListener as a "day-month-year hour:minute" string. The
 * constructor only stores settings. All views are found in init, which runs from onCreate when the
 * dialog is first created, so setTimeDifference and restrictFutureDate depend on that having
 * happened. The time picker stays hidden, but its hour and minute still go into the result.
 * setTimeDifference reaches into the picker's minute spinner so that each position is one step,
 * and the OK handler multiplies the position back into minutes.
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

public class DatePickerFutureDialog extends Dialog {
	Activity activity;
	DatePicker datePicker;
	TimePicker timePicker;
	TextView textViewNoteLabel;
	List<String> displayedValues;
	EditText editTextNote;
	DialogOkCancelTextView buttonCancel, buttonOk;
	TextViewBase lblOrganizationTimezone;
	/* true shows the note field, false hides it */
	boolean ifNote;
	private String timezone;
	private boolean restrictFutureDate;
	/**
	 * Minutes per minute-spinner position. 1 means the spinner holds real minutes, and the OK
	 * handler relies on that product.
	 */
	private int TIME_PICKER_INTERVAL = 1;
	TextView viewText;
	ScrollView scrollView;
	NumberPicker minutePicker;
	OnSaveListener saveListener;

	/**
	 * The date string is not zero padded and its month counts from 1, as built in the OK handler.
	 */
	public interface OnSaveListener {
		/**
		 * @param note
		 *            : the patient's note
		 * @param date
		 *            : the date selected by the user
		 */

		public void saveClicked(String note, String date);
	}

	/**
	 * A null or blank timezone hides the timezone label.
	 */
	public DatePickerFutureDialog(Activity activityOne, boolean ifNoteOne, String timezone, OnSaveListener saveListener) {
		super(activityOne);
		this.saveListener = saveListener;
		this.activity = activityOne;
		this.ifNote = ifNoteOne;
		this.timezone = timezone;
	}

	/**
	 * Passes an empty timezone, so the timezone label is hidden.
	 */
	public DatePickerFutureDialog(Activity activity, boolean b, OnSaveListener saveListener) {
		this(activity, b, "", saveListener);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_datereschedule_consultation_layout);

		// Back key and outside touches do nothing; only the two buttons close the dialog.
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

		/* hide time picker */
		timePicker.setVisibility(View.GONE);
		/* cancel button handler */
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
			}
		});
		buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);

		/* OK button handler */
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int day = datePicker.getDayOfMonth();
				// DatePicker months are zero-based, so March comes back as 2 and is sent as 3.
				int month = datePicker.getMonth() + 1;
				int year = datePicker.getYear();

				// The time picker is GONE, yet its hour and minute are what setTimeDifference or
				// the picker's own default left there.
				int hour = timePicker.getCurrentHour();
				int minute = timePicker.getCurrentMinute();

				Log.v("LOG", "28May2015 " + day + "-" + month + "-" + year + " " + hour + ":" + minute);

				// The minute spinner holds a step index, so it is multiplied back: with a step of
				// 15, index 2 sends ":30". With a step of 1, minute 5 is sent as ":5".
				saveListener.saveClicked(editTextNote.getText().toString(), day + "-" + month + "-" + year + " " + hour + ":" + (minute * TIME_PICKER_INTERVAL));
				dismiss();
			}
		});

		if (!ifNote) {
			/* hide text box */
			editTextNote.setVisibility(View.GONE);
			textViewNoteLabel.setVisibility(View.GONE);
		} else {
			editTextNote.setVisibility(View.VISIBLE);
			textViewNoteLabel.setVisibility(View.VISIBLE);
		}

		/* timezone label */
		if (timezone == null || timezone.trim().isEmpty()) {
			lblOrganizationTimezone.setVisibility(View.GONE);

		} else {
			lblOrganizationTimezone.setVisibility(View.VISIBLE);
			lblOrganizationTimezone.setText(timezone);
		}

		// Reapplies the limit here because a call made before onCreate returns early while
		// datePicker is still null.
		restrictFutureDate(restrictFutureDate);
	}

	/* set time picker time difference */
	/**
	 *  @param timeDifferenceInMinutes minute step of the time picker
	 */
	public void setTimeDifference(int timeDifferenceInMinutes) {

		// Must run after the dialog has been created, since timePicker is only assigned in init. A
		// step of 0 makes setTimePickerInterval fail and fall back to 1.
		TIME_PICKER_INTERVAL = timeDifferenceInMinutes;
		timePicker.setCurrentHour(1);
		timePicker.setCurrentMinute(0);
		setTimePickerInterval(timePicker);
		// Runs after the minute picker is re-ranged for the step.
		setCurrentDateAndTime();

	}

	private void setCurrentDateAndTime() {
		Calendar cal = Calendar.getInstance();
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		// Integer division turns the current minute into a step index: at 10:47 with a step of 15
		// it gives 3, shown as "45".
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE) / TIME_PICKER_INTERVAL);

	}

	private void setTimePickerInterval(TimePicker timePicker) {
		try {
			// Gets the framework's internal "minute" view id through reflection to reach the
			// TimePicker's minute NumberPicker. A missing class or field, a null view or a view of
			// another type all end in the catch below.
			Class<?> classForId = Class.forName("com.android.internal.R$id");
			Field field = classForId.getField("minute");
			minutePicker = (NumberPicker) timePicker.findViewById(field.getInt(null));
			minutePicker.setMinValue(0);
			// A step of 15 gives a maximum of 3, so the positions are 0 to 3.
			minutePicker.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
			displayedValues = new ArrayList<String>();
			// A step of 15 gives the labels "00", "15", "30" and "45", one per position.
			for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL)
				displayedValues.add(String.format("%02d", i));
			minutePicker.setDisplayedValues(displayedValues.toArray(new String[0]));
			minutePicker.setWrapSelectorWheel(true);
		} catch (Exception e) {
			// Resetting to 1 keeps the OK handler's multiplication and setCurrentDateAndTime's
			// division in plain minutes when re-ranging fails.
			TIME_PICKER_INTERVAL = 1;
			e.printStackTrace();
		}
	}

	/* restrict future date */
	/**
	 *  @param restrictFutureDate ignored; future dates are always restricted
	 */
	public void restrictFutureDate(boolean restrictFutureDate) {
		// datePicker is null before onCreate; init calls this again afterwards.
		if (datePicker == null) {
			return;
		}
		this.restrictFutureDate = true;
		// Caps the picker at the current moment, so today is the latest day that can be chosen.
		datePicker.setMaxDate(System.currentTimeMillis());

	}

}
