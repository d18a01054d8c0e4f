package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The dialog builder the health monitor screens use, in the app's AppCompat dialog style.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
