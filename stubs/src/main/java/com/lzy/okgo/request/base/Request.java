package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/** Stand-in for OkGo's base Request: url, tag and parameters, sent with OkHttp; R is the concrete request type. */
public abstract class Request<T, R extends Request> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        if (params != null) {
            this.params.urlParamsMap.putAll(params.urlParamsMap);
        }
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public abstract okhttp3.Request build();

    /** Sends the request; the callback hears the outcome on the main thread. */
    public void execute(final AbsCallback<T> callback) {
        // Unlike OkGo, which also calls onStart before the request and onFinish after it, this
        // only ever calls onSuccess or onError.
        OkGo.CLIENT.newCall(build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) {
                        deliver(callback, null, new IOException("HTTP " + r.code()));
                    } else {
                        deliver(callback, callback.convertResponse(r), null);
                    }
                } catch (Throwable t) {
                    deliver(callback, null, t);
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final T body, final Throwable error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(new Response<>(body));
                } else {
                    // The error is dropped here: onError gets only a null body, while OkGo's error
                    // Response carries the exception.
                    callback.onError(new Response<T>(null));
                }
            }
        });
    }
}
