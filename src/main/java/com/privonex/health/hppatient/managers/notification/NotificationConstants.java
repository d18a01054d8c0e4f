package com.privonex.health.hppatient.managers.notification;

/**
 * Constants shared by the classes that handle notifications. The implementing classes
 * (BaseActivity, NotificationManager) define the values they use themselves, so none is
 * declared here.
 */
public interface NotificationConstants {
}
