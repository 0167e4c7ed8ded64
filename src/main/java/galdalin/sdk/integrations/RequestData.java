package galdalin.sdk.integrations;

import android.net.Uri;

import com.fenretix.sdk.wepay.other.picasso.Picasso;

/** What an image request asks for: the image's URI, how soon, and the size to scale it to (0 for its own). */
public class RequestData {
    public final Uri uri;
    public final Picasso.Priority priority;
    public int targetWidth;
    public int targetHeight;

    public RequestData(Uri uri, Picasso.Priority priority) {
        this.uri = uri;
        this.priority = priority;
    }

    /**
     * Sets both sizes on this same object and returns it, so calls can be chained; uri and
     * priority stay as given.
     */
    public RequestData resize(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        return this;
    }
}
