/*
 * Receives either a parsed JSON response or a JSON error object.
 */
package app.monitor.net;

import org.json.JSONObject;

public interface JsonCallback {
    /**
     * 成功回调
     */
    void onSuccess(JSONObject result);

    void onError(JSONObject result);
}
