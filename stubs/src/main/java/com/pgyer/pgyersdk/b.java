package com.pgyer.pgyersdk;

import android.app.Activity;
import android.content.Context;

import app.monitor.net.HttpRequest;
import app.monitor.net.UpdateListener;

/**
 * Stand-in for the Pgyer SDK's facade (a vendor SDK, not served): holds the app's context, set by the app at its
 * start; {@link #a(Activity, UpdateListener)}, the update check, hands on to the app's own
 * {@link HttpRequest#checkSoftwareUpdate(Activity, UpdateListener)}.
 */
public class b {
    public static Context a_4;

    public static void a(Activity activity, UpdateListener listener) {
        HttpRequest.getInstance().checkSoftwareUpdate(activity, listener);
    }
}
