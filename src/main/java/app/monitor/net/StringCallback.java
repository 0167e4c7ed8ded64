package app.monitor.net;

import com.lzy.okgo.callback.AbsCallback;

/**
 * An OkGo callback whose result is the response body as text.
 */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        // The body can be read only once, and it is consumed here.
        return response.body().string();
    }
}
