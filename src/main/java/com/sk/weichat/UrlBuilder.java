package com.sk.weichat;

import android.content.Context;

/** Addresses of the chat server's paths (under {@link AppConfig}'s base). */
public class UrlBuilder {
    public static String baseUrl;
    /** Base of the transfer paths, ending in "/". */
    public static String transferBaseUrl;

    public static String getConfigUrl(Context context) {
        // apiUrl has no trailing "/", so the path adds one. The context is not used.
        return AppConfig.apiUrl + "/config";
    }
}
