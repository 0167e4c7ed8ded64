/*
 * Serves image requests for files packaged in the app's assets. canHandle accepts file URIs whose
 * first path segment is android_asset. load opens that asset as an Okio source and reports it as
 * loaded from disk. The AssetManager is fetched from the context only on the first load.
 */
package galdalin.sdk.integrations;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.fenretix.sdk.wepay.other.picasso.Picasso;

import java.io.IOException;

import okio.Okio;
import okio.Source;

public class AssetRequestHandler extends RequestHandler {
    /**
     * Guards the lazy assignment of assets in load.
     */
    public final Object lock = new Object();

    public final Context context;

    public AssetManager assets;

    public AssetRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(RequestData data) {
        Uri uri = data.uri;
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public RequestResult load(RequestData data, int networkPolicy) throws IOException {
        if (assets == null) {
            synchronized (lock) {
                if (assets == null) {
                    assets = context.getAssets();
                }
            }
        }

        // strip the "file:///android_asset/" prefix
        Source source = Okio.source(assets.open(data.uri.toString().substring(22)));
        return new RequestResult(source, Picasso.LoadedFrom.DISK);
    }
}
