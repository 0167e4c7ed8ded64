/*
 * Sends debug lines under the caller's tag, and errors with their throwable under the fixed
 * "weichat" tag.
 */
package com.sk.weichat;

import android.util.Log;

/** The chat app's log. */
public class AppLogger {
    private static final String TAG = "weichat";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
