package com.privonex.health.hppatient.customview.CustomCalanderWithDisable;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Calendar dialog in which some dates cannot be chosen: while one of them is picked the save
 * button is disabled. Save gives the picked date to the context when it is an
 * {@link OnSaveListener_date}, and closes the dialog.
 */
public class CustomCalenderDialog extends Dialog {

    private final Context context;
    private final DatePicker datePicker;
    private final Button saveButton;
    private final Set<String> disabledDates = new HashSet<>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    /**
     * @param disabledDates the dates that cannot be chosen, as MM/dd/yyyy; others are ignored
     */
    public CustomCalenderDialog(Context context, ArrayList<String> disabledDates) {
        super(context);
        // Kept because getContext() gives the dialog's themed wrapper, not the caller.
        this.context = context;
        for (String date : disabledDates) {
            try {
                // Parsing and formatting again makes "1/8/2019" and "01/08/2019" the same key.
                this.disabledDates.add(dateFormat.format(dateFormat.parse(date)));
            } catch (ParseException e) {
                // A date in another format cannot be matched, so it disables nothing.
            }
        }

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        saveButton = new Button(context);
        saveButton.setText(android.R.string.ok);
        content.addView(datePicker);
        content.addView(saveButton);
        setContentView(content);

        Calendar today = Calendar.getInstance();
        datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        updateSaveButton();
                    }
                });
        updateSaveButton();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof OnSaveListener_date)
                    ((OnSaveListener_date) context).saveClicked(datePicker.getDayOfMonth(),
                            datePicker.getMonth(), datePicker.getYear());
                dismiss();
            }
        });
    }

    private void updateSaveButton() {
        Calendar picked = Calendar.getInstance();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        saveButton.setEnabled(!disabledDates.contains(dateFormat.format(picked.getTime())));
    }

    public interface OnSaveListener_date {
        /**
         * @param mMonth the month as DatePicker gives it, 0 for January
         */
        void saveClicked(int mDay, int mMonth, int mYear);
    }
}
