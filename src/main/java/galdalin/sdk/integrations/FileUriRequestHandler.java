/*
 * Handles file-scheme image URIs: it reuses the parent's context, opens the file through the
 * ContentResolver, and also reads the EXIF orientation tag from the file path so the result
 * carries the orientation alongside the stream.
 */
package galdalin.sdk.integrations;

import android.content.Context;
import android.net.Uri;
import android.support.media.ExifInterface;

import com.fenretix.sdk.wepay.other.picasso.Picasso;

import java.io.IOException;

import okio.Okio;
import okio.Source;

public class FileUriRequestHandler extends ContentUriRequestHandler {

  public FileUriRequestHandler(Context context) {
    super(context);
  }

  @Override
  public boolean canHandleContent(RequestData data) {
    return "file".equals(data.uri.getScheme());
  }

  @Override
  public RequestHandler.RequestResult load(RequestData data, int networkPolicy) throws IOException {
    Source source = Okio.source(context.getContentResolver().openInputStream(data.uri));

    Picasso.LoadedFrom loadedFrom = Picasso.LoadedFrom.DISK;
    Uri contentUri = data.uri;
    // getPath gives the file system path of a file URI; when the image has no orientation tag the
    // value falls back to ORIENTATION_NORMAL. Reading EXIF opens the file a second time.
    int exifOrientation = new ExifInterface(contentUri.getPath())
        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

    return new RequestHandler.RequestResult(null, source, loadedFrom, exifOrientation);
  }
}
