package galdalin.sdk.integrations;

import android.graphics.Bitmap;

import com.fenretix.sdk.wepay.other.picasso.Picasso;

import java.io.IOException;

import okio.Source;

/** Loads the images of the URIs it can handle, for {@link Picasso}. */
public abstract class RequestHandler {

    /** Whether this handler loads the data's URI; by default, whether it is content it takes. */
    public boolean canHandle(RequestData data) {
        return canHandleContent(data);
    }

    /**
     * Takes nothing unless a subclass overrides it, so canHandle is false by default.
     */
    public boolean canHandleContent(RequestData data) {
        return false;
    }

    /**
     * networkPolicy is handed through unchanged; a load that can't read its data throws
     * IOException.
     */
    public abstract RequestResult load(RequestData data, int networkPolicy) throws IOException;

    /** The image (decoded, or its bytes), where it came from and its EXIF orientation. */
    public static final class RequestResult {
        public final Bitmap bitmap;
        public final Source source;
        public final Picasso.LoadedFrom loadedFrom;
        public final int exifOrientation;

        /**
         * For a result given only as bytes: the bitmap is null and the EXIF orientation is 0.
         */
        public RequestResult(Source source, Picasso.LoadedFrom loadedFrom) {
            this(null, source, loadedFrom, 0);
        }

        public RequestResult(Bitmap bitmap, Source source, Picasso.LoadedFrom loadedFrom, int exifOrientation) {
            this.bitmap = bitmap;
            this.source = source;
            this.loadedFrom = loadedFrom;
            this.exifOrientation = exifOrientation;
        }
    }
}
