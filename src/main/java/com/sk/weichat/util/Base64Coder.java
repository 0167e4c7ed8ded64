/*
 * Converts bytes to and from standard Base64 using java.util.Base64.
 */
package com.sk.weichat.util;

import java.util.Base64;

/** Base64 text of bytes, and back. */
public class Base64Coder {
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        // Throws IllegalArgumentException for text that is not valid Base64.
        return Base64.getDecoder().decode(text);
    }
}
