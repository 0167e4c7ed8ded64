package galdalin.sdk.integrations;

import android.graphics.Bitmap;

/** The images {@link RequestCreator} has loaded, by request key. */
public interface ImageCache {
    /**
     * Returns null on a miss, and RequestCreator then loads the image.
     */
    Bitmap get(String key);

    void set(String key, Bitmap bitmap);
}
