package app.monitor.net;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.Request;

/**
 * Base of the fluent request builders: url, parameters, then build().execute(callback) on HttpManager's client.
 */
public abstract class RequestBuilder {
    protected String url;
    protected Map<String, String> params;
    protected Request request;

    public abstract BuilderBase build();

    public abstract RequestBuilder withBody(Object body);

    public abstract RequestBuilder withUrl(String url);

    public abstract RequestBuilder withParam(String key, String value);

    /** Makes sure there is a parameter map to add to. */
    protected void prepare() {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
    }

    public RequestBuilder url(String url) {
        return withUrl(url);
    }

    public RequestBuilder params(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            withParam(e.getKey(), e.getValue());
        }
        return this;
    }

    public RequestBuilder addParam(String key, String value) {
        return withParam(key, value);
    }

    /** Sends the built request on HttpManager's client; the callback hears the answer or the failure. */
    public class BuilderBase {
        public void execute(Callback callback) {
            HttpManager.getInstance().getClient().newCall(request).enqueue(callback);
        }
    }
}
