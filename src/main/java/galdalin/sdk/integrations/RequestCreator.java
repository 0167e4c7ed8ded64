/*
 * Each load follows one path. fit() only sets a flag, and into() looks in the memory cache under a
 * key of URL and target size. On a miss, a shared pool gets a bitmap from a local handler or the
 * HTTP client, then rotates, scales and caches it before posting the result back to
 * Picasso.HANDLER. Hits, misses, decoded sizes and downloads each send a numbered message to the
 * stats handler.
 */
package galdalin.sdk.integrations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;

import com.fenretix.sdk.wepay.other.picasso.Picasso;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * A request of {@link Picasso} for one image: {@link #into} shows it in the view, from the loader's memory cache or
 * fetched off the main thread (an asset, a file, content or over HTTP), scaled to the size asked for; after
 * {@link #fit()} that size is the view's, once it has one ({@link DeferredImageSizer}). The loader's
 * {@link StatsCollector} counts each load.
 */
public class RequestCreator {

    /**
     * One client and one cached thread pool serve every RequestCreator; the pool starts threads as
     * needed and reuses idle ones.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService LOADER = Executors.newCachedThreadPool();

    public final Picasso picasso;
    public final String url;
    public final RequestData data;
    /**
     * Set only by fit(); once it is true, into() hands the whole request to DeferredImageSizer and
     * does nothing more.
     */
    public boolean deferred;

    public RequestCreator(Picasso picasso, String url) {
        this.picasso = picasso;
        this.url = url;
        this.data = new RequestData(Uri.parse(url), Picasso.Priority.NORMAL);
    }

    /** Scales the image to the view's size, once the view is laid out. */
    public RequestCreator fit() {
        deferred = true;
        return this;
    }

    /** Shows the image in target; callback, when given, hears whether it came. */
    public void into(final ImageView target, final ImageLoadCallback callback) {
        if (deferred) {
            new DeferredImageSizer(this, target, callback);
            return;
        }
        // The size is part of the key, so one URL at two sizes makes two entries: for example
        // img.png, a newline, then 120x80, or 0x0 when the request was never resized.
        final String key = url + "\n" + data.targetWidth + "x" + data.targetHeight;
        Bitmap cached = picasso.cache.get(key);
        if (cached != null) {
            // Message 0 marks a hit and 1 a miss; 2 and 3 carry the original and scaled byte
            // counts, and 4 carries the downloaded length in its object.
            stat(0, 0, null);
            target.setImageBitmap(cached);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        stat(1, 0, null);
        final ImageCallbackAction request = new ImageCallbackAction(picasso, target, data, 0, 0, 0, null, key, null, callback, false);
        final Context context = target.getContext().getApplicationContext();
        final RequestHandler[] handlers = {new AssetRequestHandler(context), new FileUriRequestHandler(context),
                new ContentUriRequestHandler(context)};
        // Loading, decoding and caching run on the pool; a null decode becomes an IOException, so
        // it reaches the failure callback like any other error.
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            Exception failure = null;
            try {
                bitmap = load(handlers);
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                stat(2, bitmap.getAllocationByteCount(), null);
                // Scaling happens only when both sides are set, and it stretches the image to
                // exactly that width and height whatever its aspect ratio.
                if (data.targetWidth > 0 && data.targetHeight > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, data.targetWidth, data.targetHeight, true);
                    stat(3, bitmap.getAllocationByteCount(), null);
                }
                picasso.cache.set(key, bitmap);
            } catch (Exception e) {
                failure = e;
            }
            final Bitmap loaded = bitmap;
            final Exception error = failure;
            // The view and the callback are touched only on the handler's thread. If the action no
            // longer has a view, neither is told, and on failure the view keeps what it showed.
            Picasso.HANDLER.post(() -> {
                ImageView view = request.getTarget();
                if (view == null) {
                    return;
                }
                if (error == null) {
                    view.setImageBitmap(loaded);
                }
                if (request.callback != null) {
                    if (error == null) {
                        request.callback.onSuccess();
                    } else {
                        request.callback.onFailure(error);
                    }
                }
            });
        });
    }

    private Bitmap load(RequestHandler[] handlers) throws IOException {
        // Handlers are asked in the order asset, file, content. The first that accepts the URI
        // returns its decoded, rotated bitmap even when that is null, and HTTP is tried only if
        // none accepts.
        for (RequestHandler handler : handlers) {
            if (handler.canHandle(data)) {
                RequestHandler.RequestResult result = handler.load(data, 0);
                try (BufferedSource source = Okio.buffer(result.source)) {
                    return rotate(BitmapFactory.decodeStream(source.inputStream()), result.exifOrientation);
                }
            }
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            byte[] bytes = response.body().bytes();
            stat(4, 0, (long) bytes.length);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    /** The bitmap turned upright, as its EXIF orientation tells. */
    private static Bitmap rotate(Bitmap bitmap, int exifOrientation) {
        // Only the three rotations turn the image, so ORIENTATION_ROTATE_90 gives 90 degrees;
        // every other value, flips included, leaves the bitmap as decoded.
        int degrees = exifOrientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : exifOrientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : exifOrientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void stat(int what, int size, Object bytes) {
        picasso.stats.handler.sendMessage(picasso.stats.handler.obtainMessage(what, size, 0, bytes));
    }
}
