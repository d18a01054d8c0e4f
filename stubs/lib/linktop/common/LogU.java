/*
 * Stand-in for the Linktop SDK's LogU (lib.linktop.common): the SDK's log, to android.util.Log.
 */
package lib.linktop.common;

import android.util.Log;

public class LogU {

    public static boolean DEBUG = false;

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Class<?> clazz, String msg) {
        Log.e(clazz.getSimpleName(), msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
