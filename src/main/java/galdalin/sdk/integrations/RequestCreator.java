package galdalin.sdk.integrations;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import okio.BufferedSource;
import okio.Okio;

/**
 * A request of {@link Picasso} for one image: {@link #a} fetches it off the main thread, over HTTP or through the
 * content resolver ({@link ContentUriRequestHandler}), and shows it in the view while the view is still there.
 */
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
        final RequestData data = new RequestData(Uri.parse(url), Picasso.Priority.NORMAL);
        final PicassoRequest<ImageView> request = new PicassoRequest<ImageView>(picasso, target, data, 0, 0, 0, null, url, null, false) {
        };
        final RequestHandler content = new ContentUriRequestHandler(target.getContext().getApplicationContext());
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            Exception failure = null;
            try {
                if (content.canHandleContent(data)) {
                    try (BufferedSource source = Okio.buffer(content.load(data, 0).source)) {
                        bitmap = BitmapFactory.decodeStream(source.inputStream());
                    }
                } else {
                    bitmap = fetch();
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
                ImageView view = request.getTarget();
                if (view == null) {
                    return;
                }
                if (loaded != null) {
                    view.setImageBitmap(loaded);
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

    private Bitmap fetch() throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream()) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
