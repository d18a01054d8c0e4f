package com.privonex.health.hppatient.jobs;

import android.graphics.Rect;
import android.view.View;
import android.widget.DatePicker;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.dialog.DatePickerDialog;

import org.robolectric.shadows.ShadowDialog;

/** What the account job tests share besides RunningApp: a finger on a control of a screen that may scroll, a date picked. */
final class AccountScreens {

    private AccountScreens() {
    }

    /**
     * A finger on the view where it is drawn, after its scroll view (if any) has brought it on
     * screen, as the user scrolls a long form before touching.
     */
    static void fingerOn(View view) {
        RunningApp.letTimePass(1); // a scroll the screen started itself comes to rest first
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        RunningApp.idle();
        RunningApp.tapOnScreen(view);
    }

    /** A finger on a date field, then in the picker it opens a date (month from 1) and OK. */
    static void pickDate(View dateField, int year, int month, int day) {
        fingerOn(dateField);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(year, month - 1, day);
        picker.findViewById(R.id.buttonOk).performClick();
        RunningApp.idle();
    }
}
