/*
 * Stand-in for the Linktop SDK's SPUtil (lib.linktop.common): string settings of the SDK, kept in
 * the application's "linktop" shared preferences. The preferences are reachable once the SDK was
 * initialised with the application (CSSUtil.init); before that the default is returned.
 */
package lib.linktop.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    private static SharedPreferences preferences;

    /** Called by the SDK's init with the application. */
    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("linktop", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }
}
