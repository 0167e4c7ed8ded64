/*
 * Loads images whose URI uses the content scheme: canHandleContent accepts only such requests, and
 * load opens the URI through the context's ContentResolver and returns the stream as an Okio
 * source marked as loaded from disk.
 */
package galdalin.sdk.integrations;

import android.content.ContentResolver;
import android.content.Context;

import com.fenretix.sdk.wepay.other.picasso.Picasso;

import java.io.IOException;

import okio.Okio;
import okio.Source;

public class ContentUriRequestHandler extends RequestHandler {
    /**
     * Supplies the ContentResolver used in load; FileUriRequestHandler reuses it through
     * inheritance.
     */
    public final Context context;

    public ContentUriRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandleContent(RequestData data) {
        return "content".equals(data.uri.getScheme());
    }

    @Override
    public RequestHandler.RequestResult load(RequestData data, int networkPolicy) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();
        // openInputStream throws FileNotFoundException, an IOException, when the URI cannot be
        // opened, so that failure leaves load through its throws clause.
        Source source = Okio.source(contentResolver.openInputStream(data.uri));

        return new RequestHandler.RequestResult(source, Picasso.LoadedFrom.DISK);
    }
}
