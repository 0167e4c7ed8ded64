package com.pgyer.pgyersdk;

import com.pgyer.pgyersdk.pgyerenum.Features;

import java.util.Arrays;

/**
 * Stand-in for the Pgyer SDK's settings. The features are switched on from a Pgyer account, which there is none
 * of here, so none is on unless the setting "pgyer.features" (a system property) names it, as in
 * "CHECK_UPDATE,APP_PAGE_CATON". {@link #f}: longest frame time (ms) counted as a stall; {@link #h}: clock offset
 * (ms) below which the server clock is taken as equal.
 */
public class h {
    public static float f = 3000f;
    public static long h = 1000L;
    /** The offset of the server clock (ms) last measured. */
    public static long offset;

    public static boolean b(Features feature) {
        return Arrays.asList(System.getProperty("pgyer.features", "").split(",")).contains(feature.name());
    }

    /** Stores the offset of the server clock. */
    public static void a(long serverOffset) {
        offset = serverOffset;
    }
}
