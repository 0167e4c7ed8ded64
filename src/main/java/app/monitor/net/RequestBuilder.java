package app.monitor.net;

import com.sk.weichat.MyApplication;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.util.Md5Util;
import com.sk.weichat.util.TimeUtil;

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
    /**
     * Set by build(). BuilderBase.execute sends whatever it holds.
     */
    protected Request request;

    public abstract BuilderBase build();

    public abstract RequestBuilder withBody(Object body);

    public abstract RequestBuilder withUrl(String url);

    public abstract RequestBuilder withParam(String key, String value);

    /** Makes sure there is a parameter map to add to. */
    protected void prepare() {
        // Created lazily, so withParam and addSecret share one map in any call order.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
    }

    public RequestBuilder url(String url) {
        return withUrl(url);
    }

    public RequestBuilder params(Map<String, String> params) {
        // Each pair goes through withParam, so a subclass's handling applies to each one.
        for (Map.Entry<String, String> e : params.entrySet()) {
            withParam(e.getKey(), e.getValue());
        }
        return this;
    }

    public RequestBuilder addParam(String key, String value) {
        return withParam(key, value);
    }

    /**
     * Signs the request with the pay password as the chat server checks it: "time" (seconds) and "psecret" =
     * md5(md5(time + amount) + userId + access_token + md5(password)); the access_token parameter is set first.
     */
    public RequestBuilder addSecret(String password, String amount) {
        prepare();
        // access_token must already be a parameter, or the text "null" goes into the hash.
        String time = String.valueOf(TimeUtil.currentTime());
        String userId = CoreManager.requireSelf(MyApplication.getInstance()).getUserId();
        // time is added before psecret and is the same value that is hashed, so the server can
        // redo the sum.
        withParam("time", time);
        return withParam("psecret", Md5Util.md5(Md5Util.md5(time + amount) + userId + params.get("access_token")
                + Md5Util.md5(password)));
    }

    public RequestBuilder addPayPassword(String password, String money) {
        return addSecret(password, money);
    }

    /** Sends the built request on HttpManager's client; the callback hears the answer or the failure. */
    public class BuilderBase {
        /**
         * build() must run first, since request is null until then. The callback runs on OkHttp's
         * thread.
         */
        public void execute(Callback callback) {
            HttpManager.getInstance().getClient().newCall(request).enqueue(callback);
        }
    }
}
