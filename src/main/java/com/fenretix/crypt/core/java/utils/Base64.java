package com.fenretix.crypt.core.java.utils;

/** Base64 in the commons-codec form the SDK calls. */
public class Base64 {

    public static byte[] encodeBase64(byte[] data) {
        // Standard alphabet with padding and no line breaks.
        return java.util.Base64.getEncoder().encode(data);
    }
}
