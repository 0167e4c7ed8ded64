package app.monitor.net;

/** {@link HttpManager}'s request builder under the name the transfer screen calls. */
public class HttpUtils {

    /**
     * This adds nothing to HttpManager.newUrlBuilder(); callers get the same builder.
     */
    public static UrlRequestBuilder get() {
        return HttpManager.newUrlBuilder();
    }
}
