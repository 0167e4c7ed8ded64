/*
 * Sends HTTP requests through OkGo and turns each response body into a JSONObject for a
 * JsonCallback. get and post pass HttpParams to OkGo, postJson sends a map as a JSON body, and
 * request forwards to post. Every request is tagged with the given Context. Failed requests and
 * bodies that do not parse as a JSON object both reach callback.onError as an object built by
 * error(), so callers handle one error shape for both cases.
 */
package app.monitor.net;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    public static void get(Context context, final String url, HttpParams params, final JsonCallback callback) {
        OkGo.<String>get(url)
                .tag(context)
                .params(params)
                .execute(new StringCallback() {
                    // A body that is not a JSON object goes to onError.
                    @Override
                    public void onSuccess(Response<String> response) {
                        String content = response.body().toString();
                        try {
                            callback.onSuccess(new JSONObject(content));
                        } catch (JSONException e) {
                            callback.onError(error(e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The superclass handling runs first. The callback then gets only the
                        // fixed message "request failed", not the status code or the exception.
                        super.onError(response);
                        callback.onError(error("request failed"));
                    }
                });
    }

    public static void post(Context context, final String url, final HttpParams params, final JsonCallback callback) {
        OkGo.<String>post(url)
                .tag(context)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String content = response.body().toString();
                        // Logs the URL, the parameters and the response body's length at error
                        // level on every success.
                        Log.e("url---", url);
                        Log.e("params---", params.toString());
                        Log.e("abc---", "" + content.length());
                        try {
                            callback.onSuccess(new JSONObject(content));
                        } catch (JSONException e) {
                            callback.onError(error(e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callback.onError(error("request failed"));
                    }
                });
    }

    /** The chat server's form requests: a POST with the parameters as form fields. */
    public static void request(Context context, String url, HttpParams params, JsonCallback callback) {
        post(context, url, params, callback);
    }

    /**
     * Wraps a message as {"resultMsg": message}, the error shape every callback here receives. A
     * JSONException from put is ignored, and the object is returned as it stands.
     */
    private static JSONObject error(String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("resultMsg", message);
        } catch (JSONException e) {
        }
        return error;
    }

    public static void postJson(Context context, final String url, Map<String, Object> params, final JsonCallback callback) {
        // The map goes through new JSONObject(params) and is sent as the JSON request body instead
        // of as form fields.
        OkGo.<String>post(url)
                .tag(context)
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String content = response.body().toString();
                        // Unlike post, this logs the whole response body rather than its length.
                        Log.e("abc", content);
                        try {
                            callback.onSuccess(new JSONObject(content));
                        } catch (JSONException e) {
                            callback.onError(error(e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callback.onError(error("request failed"));
                    }
                });

    }

    /**
     * Builds a query string with no leading '?', and every pair ends in '&', the last one
     * included. String values are URL-encoded as UTF-8, other values are appended unencoded in
     * their string form, and keys are never encoded. Example: {a="x y", n=3, b=null} in that
     * iteration order gives "a=x+y&n=3&b=&". An empty map gives "".
     */
    public static String buildQuery(Map<String, Object> params) {
        StringBuffer sb = new StringBuffer();
        if (params.size() > 0) {
            for (String key : params.keySet()) {
                sb.append(key + "=");
                // null values are written as an empty value
                if (params.get(key) == null) {
                    sb.append("&");
                    continue;
                }
                Object value = params.get(key);
                try {
                    if (value instanceof String) {
                        value = URLEncoder.encode((String) value, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch does not run in
                    // practice. If it did, the raw value would be appended.
                    e.printStackTrace();
                }
                sb.append(value + "&");
            }
        }

        return sb.toString();
    }
}
