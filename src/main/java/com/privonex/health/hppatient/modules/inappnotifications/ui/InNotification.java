/*
 * Runs the notification intent handling when created, first registering the device if
 * READ_PHONE_STATE is granted, and then finishes itself in onResume so it never stays on screen.
 * It reports the same activity id as InAppActivity.
 */
package com.privonex.health.hppatient.modules.inappnotifications.ui;

import android.Manifest;
import android.os.Bundle;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.notification.NotificationManager;

public class InNotification extends BaseActivity {
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_credit_payment_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationHandler();
    }

    private void notificationHandler() {
        if (checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
            AppController.getInstance().addDeviceForUserWithUUID();
        }
        new NotificationManager(this).getIntentExtras(new NotificationManager.NotificationHandler() {
            @Override
            public void notificationHandlerCallBack(final NotificationManager.NotificationModel notificationModel) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate's handling, so finishing here closes the activity as soon
        // as it first comes to the foreground.
        finish();
    }

    @Override
    protected String getActivityId() {
        return "InAppActivity";
    }
}
