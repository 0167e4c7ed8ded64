package com.pgyer.pgyersdk;

/** Stand-in for the Pgyer SDK's ANR error: the main thread did not answer in time; its stack is the main thread's. */
public class O8u3007oO8u300788 extends Error {
    O8u3007oO8u300788(String message, StackTraceElement[] mainThreadStack) {
        super(message);
        setStackTrace(mainThreadStack);
    }
}
