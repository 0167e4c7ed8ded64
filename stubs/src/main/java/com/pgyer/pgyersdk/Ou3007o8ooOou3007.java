package com.pgyer.pgyersdk;

/**
 * Stand-in for the Pgyer SDK's session state: {@code a.g} tells whether the SDK's session is open. It is, once
 * the SDK is loaded; what runs in it is decided by the feature switches of {@link h}.
 */
public class Ou3007o8ooOou3007 {
    public static class a {
        public static boolean g = true;
    }
}
