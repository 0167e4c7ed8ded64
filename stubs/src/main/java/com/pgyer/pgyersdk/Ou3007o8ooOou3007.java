package com.pgyer.pgyersdk;

/** Stand-in for the Pgyer SDK's session state: {@code a.g} tells whether the SDK was started with a Pgyer account, never here. */
public class Ou3007o8ooOou3007 {
    public static class a {
        public static boolean g = false;
    }
}
