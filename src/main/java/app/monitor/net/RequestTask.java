/*
 * Opens a connection to the URL with the given method, writes the data as UTF-8 when there is any,
 * and reads the whole answer body as UTF-8 text. A status outside 200–299 or any exception counts
 * as a failure. The outcome is posted to the main thread through a handler on the main looper, and
 * an opened connection is disconnected at the end.
 */
package app.monitor.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request of the monitoring SDK (GET, or POST with a text body); the callback, when there is one, hears
 * the body of a 2xx answer or the failure on the main thread.
 */
public class RequestTask implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final String data;
    private final String method;
    private final RequestCallback callback;

    public RequestTask(String url, String method, RequestCallback callback) {
        this(url, null, method, callback);
    }

    public RequestTask(String url, String data, String method, RequestCallback callback) {
        this.url = url;
        this.data = data;
        this.method = method;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // Output is enabled only when there is data, so a request without data sends no body.
            if (data != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(data.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Integer division keeps the hundreds digit: 204 / 100 = 2 passes, while 302 / 100 = 3
            // fails as "HTTP 302".
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies the body in 4096-byte chunks until read reports the end of the stream
                // with -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The decoded text is held in a local so the posted lambda can use it after this
            // method has moved on.
            String text = body.toString("UTF-8");
            if (callback != null) {
                MAIN.post(() -> callback.onSuccess(text));
            }
        } catch (Exception e) {
            // With no callback, failures are dropped without a trace.
            if (callback != null) {
                MAIN.post(() -> callback.onFailure(e));
            }
        } finally {
            // conn is null only when opening the connection failed before it was assigned.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
