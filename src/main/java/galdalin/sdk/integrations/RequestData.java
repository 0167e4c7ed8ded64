package galdalin.sdk.integrations;

import android.net.Uri;

import com.fenretix.sdk.wepay.other.picasso.Picasso;

/** What an image request asks for: the image's URI, and how soon. */
public class RequestData {
    public final Uri uri;
    public final Picasso.Priority priority;

    public RequestData(Uri uri, Picasso.Priority priority) {
        this.uri = uri;
        this.priority = priority;
    }
}
