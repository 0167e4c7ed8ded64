package com.sk.weichat.util;

/** MD5 of the chat server's signatures, as lower-case hex. */
public class Md5Util {

    public static String md5(String text) {
        // A class of the same simple name, hence the fully qualified call.
        return com.fenretix.crypt.core.java.utils.Md5Util.getMD5(text);
    }
}
