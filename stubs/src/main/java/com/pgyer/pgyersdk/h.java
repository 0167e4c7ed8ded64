package com.pgyer.pgyersdk;

import com.pgyer.pgyersdk.pgyerenum.Features;

/**
 * Stand-in for the Pgyer SDK's settings. The features are switched on from a Pgyer account, which there is none
 * of here, so none is on. {@link #f}: longest frame time (ms) counted as a stall; {@link #h}: clock offset (ms)
 * below which the server clock is taken as equal.
 */
public class h {
    public static float f = 3000f;
    public static long h = 1000L;
    private static long offset;

    public static boolean b(Features feature) {
        return false;
    }

    /** Stores the offset of the server clock. */
    public static void a(long serverOffset) {
        offset = serverOffset;
    }
}
