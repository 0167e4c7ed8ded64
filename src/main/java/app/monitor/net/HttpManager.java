/*
 * Holds one eagerly created HttpManager whose OkHttpClient is made on the first getClient call and
 * then reused. get, request and newUrlBuilder each return a fresh UrlRequestBuilder. PROTOCOL is
 * the log tag that UrlRequestBuilder uses.
 */
package app.monitor.net;

import okhttp3.OkHttpClient;

public class HttpManager {
    private static HttpManager instance = new HttpManager();
    public static String PROTOCOL = "HTTP";

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return instance;
    }

    private OkHttpClient client;

    public OkHttpClient getClient() {
        if (null == client) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static JsonRequestBuilder newJsonBuilder() {
        return new JsonRequestBuilder();
    }

    /** A GET request builder. */
    public static UrlRequestBuilder get() {
        return newUrlBuilder();
    }

    public static UrlRequestBuilder request() {
        return newUrlBuilder();
    }

    public static UrlRequestBuilder newUrlBuilder() {
        return new UrlRequestBuilder();
    }
}
