/*
 * Writes log lines: log at debug level under the given tag, trace at verbose level under the given
 * tag, or under "PGY" when none is given.
 */
package app.monitor.net;

import android.util.Log;

/** The monitoring SDK's log. */
public class LogUtils {
    private static final String TAG = "PGY";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void trace(String msg) {
        Log.v(TAG, msg);
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, msg);
    }
}
