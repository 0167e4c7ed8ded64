package com.sk.weichat.util;

import android.os.SystemClock;
import android.view.View;

/** Drops a second tap on the same view within half a second. */
public class ClickUtil {
    private static final long INTERVAL = 500;

    public static boolean canClick(View view) {
        // Uptime is not moved by wall-clock changes.
        long now = SystemClock.uptimeMillis();
        Object last = view.getTag(view.getId());
        if (last instanceof Long && now - (Long) last < INTERVAL) {
            return false;
        }
        // Only accepted taps are stamped, so taps at 0, 300 and 600 ms pass, drop, pass.
        view.setTag(view.getId(), now);
        return true;
    }
}
