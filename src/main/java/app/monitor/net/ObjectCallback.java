package app.monitor.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Decodes the chat server's answer {resultCode, resultMsg, data} with data of the given class, and hands it to
 * {@link #onResponse(ObjectResult)} on the main thread; a failed request or a body of another shape goes to
 * {@link #onError(Call, Exception)}.
 */
public abstract class ObjectCallback<T> implements Callback {
    /**
     * OkHttp calls back on its own thread. Every outcome is posted here, so the callbacks may
     * touch the UI.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Class<T> clazz;

    public ObjectCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onResponse(ObjectResult<T> result);

    public abstract void onError(Call call, Exception e);

    @Override
    public void onFailure(Call call, IOException e) {
        MAIN.post(() -> onError(call, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The body is decoded whatever the status. A body of another shape, or no body, goes
            // to onError.
            String body = response.body().string();
            ObjectResult<T> result = new Gson().fromJson(body,
                    TypeToken.getParameterized(ObjectResult.class, clazz).getType());
            MAIN.post(() -> onResponse(result));
        } catch (Exception e) {
            MAIN.post(() -> onError(call, e));
        }
    }
}
