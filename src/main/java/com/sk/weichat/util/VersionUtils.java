package com.sk.weichat.util;

/** Dotted version numbers ("2.1.5"). */
public class VersionUtils {

    /** Below 0, 0 or above 0 as version a is older than, equal to or newer than version b. */
    public static int compareVersion(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing parts count as 0, so 2.1 equals 2.1.0, and 2.10 is newer than 2.9; a
            // non-numeric part throws NumberFormatException.
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
