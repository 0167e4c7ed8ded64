package galdalin.sdk.integrations;

import com.fenretix.sdk.wepay.other.picasso.Picasso;

import java.io.IOException;

import okio.Source;

/** Loads the images of the URIs it can handle, for {@link Picasso}. */
public abstract class RequestHandler {

    public abstract boolean canHandleContent(RequestData data);

    public abstract RequestResult load(RequestData data, int networkPolicy) throws IOException;

    /** The image's bytes and where they came from. */
    public static final class RequestResult {
        public final Source source;
        public final Picasso.LoadedFrom loadedFrom;

        public RequestResult(Source source, Picasso.LoadedFrom loadedFrom) {
            this.source = source;
            this.loadedFrom = loadedFrom;
        }
    }
}
