package com.privonex.health.hppatient.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the "call in progress" notification of a video consultation tidy: the call screen binds
 * to it and posts the notification under NOTIFICATION_ID; when the app's task is removed (or the
 * service ends) the notification is cancelled so no stale call notice remains.
 */
public class ClearNotificationService extends Service {

    /**
     * Id of the ongoing-call notification shared with the video screens.
     */
    public static final int NOTIFICATION_ID = 1207;

    private final IBinder binder = new ClearBinder();

    /**
     * Hands the bound screen this service.
     */
    public class ClearBinder extends Binder {
        public final ClearNotificationService service = ClearNotificationService.this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        clearNotification();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        clearNotification();
        super.onDestroy();
    }

    private void clearNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
        }
    }
}
