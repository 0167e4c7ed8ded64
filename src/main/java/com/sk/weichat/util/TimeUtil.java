package com.sk.weichat.util;

/** Times sent to the chat server. */
public class TimeUtil {

    /** Now, in seconds. */
    public static long currentTime() {
        // Integer division truncates, so 12999 ms gives 12 s.
        return System.currentTimeMillis() / 1000;
    }

    public static long getTimestamp() {
        return currentTime();
    }
}
