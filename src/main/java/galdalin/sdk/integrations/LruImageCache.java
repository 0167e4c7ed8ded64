package galdalin.sdk.integrations;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The images in memory, up to a number of bytes; the least recently used go first. */
public class LruImageCache implements ImageCache {
    public final LruCache<String, Bitmap> lruCache;

    public LruImageCache(int maxBytes) {
        lruCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts allocated bytes, so maxBytes bounds memory, not the number of images. A
                // bitmap larger than maxBytes is evicted as soon as it is put.
                return bitmap.getAllocationByteCount();
            }
        };
    }

    @Override
    public Bitmap get(String key) {
        return lruCache.get(key);
    }

    @Override
    public void set(String key, Bitmap bitmap) {
        lruCache.put(key, bitmap);
    }
}
