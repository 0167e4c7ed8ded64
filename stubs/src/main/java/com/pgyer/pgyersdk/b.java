package com.pgyer.pgyersdk;

import android.content.Context;

/** Stand-in for the Pgyer SDK's facade (a vendor SDK, not served): holds the app's context, set by the app at its start. */
public class b {
    public static Context a_4;
}
