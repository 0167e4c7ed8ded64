package galdalin.sdk.integrations;

import android.graphics.Bitmap;

/**
 * Transforms a bitmap
 */

public interface BitmapTransformation {

    /**
     * Produces the bitmap to use in place of source.
     */
    Bitmap transform(Bitmap source);

    /**
     * Returns a key identifying the transformation.
     */
    String getKey();
}
