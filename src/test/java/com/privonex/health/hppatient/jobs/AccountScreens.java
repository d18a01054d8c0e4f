package com.privonex.health.hppatient.jobs;

import android.graphics.Rect;
import android.view.View;

import com.privonex.health.hppatient.RunningApp;

/** What the account job tests share besides RunningApp: a finger on a control of a screen that may scroll. */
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
}
