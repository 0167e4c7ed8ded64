package app.monitor.net;

import android.util.Log;

/** The debug log of the push stats and of the task managers. */
public class Logger {
    private static final String TAG = "Logger";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * A short name for debug(); both log at debug level under "Logger".
     */
    public static void d(String msg) {
        debug(msg);
    }
}
