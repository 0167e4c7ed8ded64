/*
 * Reports whether an action, keyed by its tag's string form, repeats within a time window of its
 * last accepted call. It keeps one entry per key in a static list that is searched linearly and
 * never pruned. Because lastTime starts at zero, a key's first call is normally accepted. Limited
 * calls do not move the recorded time, so the window counts from the last accepted call.
 */
package com.welmebex.wepay.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 按钮防多次点击
 *
 */
public class RateLimiter {
    private static List<ThrottleEntry> entries = new ArrayList<ThrottleEntry>();
    /**
     * Applies only to entries created after it is set. Zero or negative values keep the 1000 ms
     * default, and existing entries keep their own interval.
     */
    private static long defaultInterval;

    public static boolean isRateLimited(Object tag) {

        String identity;

        if (tag == null) {
            // Without a tag, the key is the method name of the first frame of the current thread's
            // stack trace.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            identity = stackTraceElements[0].getMethodName();
        } else {
            identity = tag.toString();
        }

        for (ThrottleEntry entry : entries) {
            if (entry.getKey().equals(identity)) {

                return entry.isWithinInterval();
            }
        }

        ThrottleEntry newEntry = new ThrottleEntry(identity);
        if (defaultInterval > 0) {
            newEntry.setInterval(defaultInterval);
        }
        entries.add(newEntry);
        return newEntry.isWithinInterval();
    }

    /**
     * Also changes the default for every entry created later, not just for this call.
     */
    public static boolean isRateLimited(long milliseconds, Object tag) {
        setDefaultInterval(milliseconds);
        return isRateLimited(tag);
    }

    /**
     * @param milliseconds in ms
     */
    public static void setDefaultInterval(long milliseconds) {
        defaultInterval = milliseconds;
    }

    static class ThrottleEntry {
        private final String key;
        private long lastTime;
        private long interval = 1000L;

        public ThrottleEntry(String key) {
            this.key = key;
        }

        /**
         * @return true if called again within the interval
         */
        boolean isWithinInterval() {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - lastTime;
            // With interval 1000, after a call accepted at t, a call at t+1000 is limited because
            // the difference is not greater than 1000. A call at t+1001 is accepted and becomes
            // the new lastTime.
            if (diff > interval) {
                lastTime = currentTime;
                return false;
            } else {
                return true;
            }
        }

        String getKey() {
            return key;
        }


        void setInterval(long milliseconds) {
            this.interval = milliseconds;
        }
    }
}
