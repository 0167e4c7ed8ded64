package com.pgyer.pgyersdk;

import android.app.Activity;
import android.content.Context;

import app.monitor.net.UpdateListener;

/**
 * Stand-in for the Pgyer SDK's facade (a vendor SDK, not served): holds the app's context, set by the app at its
 * start. Pgyer's update check answers only apps registered with a Pgyer account, which there is none of here, so
 * {@link #a(Activity, UpdateListener)} reports that.
 */
public class b {
    public static Context a_4;

    public static void a(Activity activity, UpdateListener listener) {
        listener.onFailure("Pgyer is not set up: no Pgyer account");
    }
}
