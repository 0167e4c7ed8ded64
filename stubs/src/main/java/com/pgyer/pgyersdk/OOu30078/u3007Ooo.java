package com.pgyer.pgyersdk.OOu30078;

import android.util.Log;

import app.monitor.net.ExtraInfo;
import app.monitor.net.HttpRequest;

/**
 * Stand-in for the Pgyer SDK's crash reporter, handing on to the app's {@link HttpRequest}: {@link #a()} queues
 * the report of each uncaught exception before handing it on; {@link #a(Exception)} posts the exception's report
 * to the collector, and {@link #a(Exception, ExtraInfo)} its stack with the extra details.
 */
public class u3007Ooo {

    private static final String TAG = "PgyerCrash";

    public static void a() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                HttpRequest.getInstance().reportError(null, ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    public static void a(Exception exception) {
        HttpRequest.getInstance().reportErrorWithCallback(exception, null);
    }

    public static void a(Exception exception, ExtraInfo extra) {
        HttpRequest.getInstance().reportError(Log.getStackTraceString(exception) + extra, exception);
    }
}
