package com.pgyer.pgyersdk.OOu30078;

import android.util.Log;

import app.monitor.net.ExtraInfo;

/**
 * Stand-in for the Pgyer SDK's crash reporter. Reports go to Pgyer's collector, which can't be had: here
 * {@link #a()} logs each uncaught exception before handing it on, and {@link #a(Exception)} logs the exception, with
 * its extra details when given.
 */
public class u3007Ooo {

    private static final String TAG = "PgyerCrash";

    public static void a() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e(TAG, "uncaught in " + thread.getName(), ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    public static void a(Exception exception) {
        Log.e(TAG, "reported", exception);
    }

    public static void a(Exception exception, ExtraInfo extra) {
        Log.e(TAG, "reported " + extra, exception);
    }
}
