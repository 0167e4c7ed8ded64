package android.support.media;

import java.io.IOException;

/** Stand-in for the support library's ExifInterface: the framework ExifInterface. */
public class ExifInterface extends android.media.ExifInterface {
    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
