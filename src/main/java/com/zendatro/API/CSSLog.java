/*
 * Thin wrapper over Android's Log that forwards error, warning and wtf messages only while the
 * public DEBUG flag is true.
 */
package com.zendatro.API;

import android.util.Log;

public class CSSLog {

    public static boolean DEBUG = true;

    public static void e(String tag, String msg) {
        if (DEBUG)
            Log.e(tag, msg);
    }

    public static void w(String tag,String msg){
        if (DEBUG)
            Log.w(tag,msg);
    }

    public static void wtf(String tag,String msg ){
        if (DEBUG)
            Log.wtf(tag,msg);
    }
}
