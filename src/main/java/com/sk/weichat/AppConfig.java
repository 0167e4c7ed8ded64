package com.sk.weichat;

import app.monitor.net.ServerSetting;

/**
 * The chat server's addresses (without a trailing "/"), all derived from the one server setting
 * ({@link ServerSetting}).
 */
public class AppConfig {
    public static String apiBaseUrl;
    public static String apiUrl;
    public static String baseUrl;

    /** Reads the server setting; the application does this at its start. */
    public static void init() {
        String url = ServerSetting.baseUrl();
        // Drops the last character, taken to be the trailing "/": "a/b/" becomes "a/b". The
        // transfer base keeps it.
        apiBaseUrl = url.substring(0, url.length() - 1);
        apiUrl = apiBaseUrl;
        baseUrl = apiBaseUrl;
        UrlBuilder.baseUrl = apiBaseUrl;
        UrlBuilder.transferBaseUrl = url;
    }
}
