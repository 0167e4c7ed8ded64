package galdalin.sdk.integrations;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fenretix.sdk.wepay.other.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A request of {@link Picasso} for one image: {@link #a} fetches it off the main thread and shows it in a view. */
public class RequestCreator {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService LOADER = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Picasso picasso;
    public final String url;

    public RequestCreator(Picasso picasso, String url) {
        this.picasso = picasso;
        this.url = url;
    }

    /** Shows the image in target; callback, when given, hears whether it came. */
    public void a(final ImageView target, final ImageLoadCallback callback) {
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            Exception failure = null;
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                try (InputStream in = response.body().byteStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
            } catch (Exception e) {
                failure = e;
            }
            final Bitmap loaded = bitmap;
            final Exception error = failure;
            MAIN.post(() -> {
                if (loaded != null) {
                    target.setImageBitmap(loaded);
                }
                if (callback != null) {
                    if (error == null) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(error);
                    }
                }
            });
        });
    }
}
