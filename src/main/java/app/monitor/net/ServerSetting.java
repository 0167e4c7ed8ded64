package app.monitor.net;

/**
 * The one setting that points the app at its servers: every base URL of the code is derived from it.
 * System property "server.url", default http://127.0.0.1:8080/ (the stand-in server of stubs/).
 */
public final class ServerSetting {

    public static final String DEFAULT_URL = "http://127.0.0.1:8080/";

    private ServerSetting() {
    }

    /** The server's base URL, ending in "/". */
    public static String baseUrl() {
        // Read on every call, so a property set at run time applies to the next URL built.
        String url = System.getProperty("server.url", DEFAULT_URL);
        return url.endsWith("/") ? url : url + "/";
    }
}
