package com.privonex.health.hppatient.jobs;

import android.view.View;

import com.privonex.health.hppatient.RunningApp;

/** What the account job tests share besides RunningApp: a finger on a control of a screen that may scroll, a date picked. */
final class AccountScreens {

    private AccountScreens() {
    }

    /**
     * A finger on the view once a scroll the screen started itself has come to rest (the profile
     * page scrolls as it opens), as the user lets a page settle before touching.
     */
    static void fingerOn(View view) {
        RunningApp.letTimePass(1); // a scroll the screen started itself comes to rest first
        RunningApp.tapOnScreen(view);
    }

    /** A finger on a date field, then in the picker it opens a date (month from 1) and OK. */
    static void pickDate(View dateField, int year, int month, int day) {
        fingerOn(dateField);
        RunningApp.pickDate(year, month, day);
    }
}
