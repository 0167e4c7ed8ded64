/*
 * One shared instance posts the merchant, wallet, token and auth type to the server's service/open
 * endpoint with the client HttpManager supplies. Both network outcomes move to the main thread
 * through main. There open reads the JSON reply and starts H5Activity with its name and url, and
 * report passes authType, SUCCESS or FAIL and a message to the callback from
 * setServicePayCallback. The activity given to evoke is held until the next evoke or
 * releaseActivity.
 */
package com.welmebex.service.sdk.instance;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fenretix.sdk.wepay.ui.activity.H5Activity;
import com.welmebex.service.sdk.interfaces.ValueAddServiceCallBack;

import org.json.JSONObject;

import java.io.IOException;

import app.monitor.net.HttpManager;
import app.monitor.net.ServerSetting;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The value-added services SDK: opens the service that a token from the apps' server stands for. The wallet
 * server names the service's page, which opens in a web screen; the callback hears the outcome.
 */
public class ValueAddedServices {

    private static final ValueAddedServices INSTANCE = new ValueAddedServices();
    /**
     * Bound to the main looper, so open and report run there rather than on OkHttp's callback
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private ValueAddServiceCallBack callBack;
    private Activity activity;

    public static ValueAddedServices getInstance() {
        return INSTANCE;
    }

    public void setServicePayCallback(ValueAddServiceCallBack callBack) {
        this.callBack = callBack;
    }

    public void evoke(String merchantId, String walletId, String token, String authType, Activity activity) {
        // open reads the field, so a reply to an earlier call opens its page from whichever
        // activity the latest evoke passed.
        this.activity = activity;
        Request request = new Request.Builder().url(ServerSetting.baseUrl() + "service/open")
                .post(new FormBody.Builder().add("merchantId", merchantId).add("walletId", walletId)
                        .add("token", token).add("authType", authType).build())
                .build();
        HttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports FAIL with a fixed message and opens nothing.
                main.post(() -> report(authType, "FAIL", "网络连接失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the callback thread, since reading it is blocking I/O;
                // only the resulting string is posted.
                String body = response.body().string();
                main.post(() -> open(authType, body));
            }
        });
    }

    private void open(String authType, String body) {
        try {
            JSONObject answer = new JSONObject(body);
            // A status other than SUCCESS reports FAIL with the server's errorMessage, or an empty
            // string if none is given; a missing status throws and ends in the catch.
            if (!"SUCCESS".equals(answer.getString("status"))) {
                report(authType, "FAIL", answer.optString("errorMessage"));
                return;
            }
            // After releaseActivity nothing opens, but SUCCESS is still reported.
            if (activity != null) {
                activity.startActivity(new Intent(activity, H5Activity.class)
                        .putExtra("toolBarTitle", answer.getString("name"))
                        .putExtra("url", answer.getString("url")));
            }
            report(authType, "SUCCESS", null);
        } catch (Exception e) {
            // Malformed JSON and a missing status, name or url all land here and report FAIL with
            // a fixed message.
            report(authType, "FAIL", "服务异常");
        }
    }

    private void report(String source, String status, String errorMessage) {
        if (callBack != null) {
            callBack.callback(source, status, errorMessage);
        }
    }

    /** Forgets the activity services open from. */
    public void releaseActivity() {
        activity = null;
    }
}
