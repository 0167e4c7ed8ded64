/*
 * Collects a URL and string parameters. build() then makes an OkHttp POST whose body is either the
 * given body's string form or the parameters as one JSON object, and returns a sender for it.
 */
package app.monitor.net;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a POST request whose body is the parameters as one JSON object, or the body given.
 */
public class JsonRequestBuilder extends RequestBuilder {
    private Object body;

    @Override
    public BuilderBase build() {
        // A body set with withBody takes precedence over the parameters. For params {a=1} and no
        // body, the sent JSON is {"a":"1"}.
        String json = body != null ? String.valueOf(body) : new JSONObject(params).toString();
        request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        return new BuilderBase();
    }

    @Override
    public RequestBuilder withBody(Object body) {
        this.body = body;
        return this;
    }

    @Override
    public RequestBuilder withUrl(String url) {
        this.url = url;
        // prepare only creates the map when it is missing, so parameters added before keep their
        // place.
        prepare();
        return this;
    }

    @Override
    public RequestBuilder withParam(String key, String value) {
        prepare();
        params.put(key, value);
        return this;
    }
}
