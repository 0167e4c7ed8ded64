package com.sk.weichat.util;

/** The signature digest of the wallet requests: {@link Md5Util#md5}. */
public class SignUtil {

    public static String md5(String text) {
        // The same digest as Md5Util.md5, so equal text signs the same for wallet and chat.
        return Md5Util.md5(text);
    }
}
