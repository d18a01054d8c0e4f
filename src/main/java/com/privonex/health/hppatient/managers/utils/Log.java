/*
 * Offers the v, d, i, w and e entry points, each forwarding to log with a one-letter level.
 * Because log's body is empty, nothing is output and any Throwable argument is ignored.
 */
package com.privonex.health.hppatient.managers.utils;

/**
 * This is a simple log class to separate out the log.
 *
 */
public class Log {

    public static void v(String TAG, String msg) {
        log(TAG, msg, "v");
    }

    public static void d(String TAG, String msg) {
        log(TAG, msg, "d");
    }

    public static void d(String TAG, String msg, Throwable throwable) {
        log(TAG, msg, "d");
    }

    public static void e(String TAG, String msg) {
        log(TAG, msg, "e");
    }

    public static void i(String TAG, String msg) {
        log(TAG, msg, "i");
    }

    public static void e(String TAG, String msg, Throwable throwable) {
        log(TAG, msg, "e");
    }

    public static void w(String TAG, String msg) {
        log(TAG, msg, "w");
    }

    public static void log(String TAG, String msg, String type) {
    }
}
