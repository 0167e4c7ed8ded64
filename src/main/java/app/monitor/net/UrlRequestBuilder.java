/*
 * Builds a GET request whose query string comes from parameters added beforehand. addParam
 * URL-encodes each value into an insertion-ordered map. buildRequest then appends those parameters
 * to the URL, builds the okhttp Request, logs the URL and returns an Executor that runs through
 * BuilderBase. The withX overrides forward to the matching methods, and a body is ignored.
 */
package app.monitor.net;

import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.Request;

public class UrlRequestBuilder extends RequestBuilder {
    @Override
    public BuilderBase build() {
        return buildRequest();
    }

    @Override
    public RequestBuilder withBody(Object body) {
        return setBody(body);
    }

    @Override
    public RequestBuilder withUrl(String url) {
        return setUrl(url);
    }

    @Override
    public RequestBuilder withParam(String key, String value) {
        return addParam(key, value);
    }

    public UrlRequestBuilder setUrl(String url) {
        // A null or empty url keeps the previous one, but prepare() runs either way.
        if (!TextUtils.isEmpty(url))
            this.url = url;
        prepare();
        return this;
    }

    public Executor buildRequest() {
        url = buildUrl();
        request = new Request.Builder().url(url).build();
        Log.i(HttpManager.PROTOCOL, "网络请求参数：" + url);
        Executor requestExecutor = new Executor();
        return requestExecutor;
    }

    private String buildUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        // Values were already encoded by addParam and are appended as-is, while keys are not
        // encoded. For example, url "/list" with a="x y" and b="1" gives "/list?a=x+y&b=1". With
        // no params the url is unchanged.
        if (null != params && !params.isEmpty()) {
            sb.append("?");
            for (String key : params.keySet()) {
                sb.append(key);
                sb.append("=");
                sb.append(params.get(key));
                sb.append("&");
            }
            // drop the trailing '&'
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public UrlRequestBuilder addParam(String key, String value) {

        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == params)
            params = new LinkedHashMap<>();
        params.put(key, value);
        return this;
    }

    public UrlRequestBuilder addParams(Map<String, String> params) {
        for (String key : params.keySet()) {
            addParam(key, params.get(key));
        }
        return this;
    }

    public UrlRequestBuilder setBody(Object requestBody) {
        return this;
    }

    public class Executor extends BuilderBase {

        @Override
        public void execute(Callback callback) {
            super.execute(callback);
        }
    }
}
