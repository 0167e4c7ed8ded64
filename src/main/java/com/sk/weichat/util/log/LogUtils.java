/*
 * Writes a message to Android's debug log, printing a null as "null".
 */
package com.sk.weichat.util.log;

import android.util.Log;

public class LogUtils {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
