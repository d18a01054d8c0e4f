/*
 * Stand-in for the Linktop SDK's TimeFormat (lib.linktop.common): date formats of the cloud's
 * day ranges.
 */
package lib.linktop.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormat {

    public static final SimpleDateFormat sdf_only_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** The millisecond time ts in the given format. */
    public static String format(long ts, SimpleDateFormat format) {
        synchronized (format) {
            return format.format(new Date(ts));
        }
    }
}
