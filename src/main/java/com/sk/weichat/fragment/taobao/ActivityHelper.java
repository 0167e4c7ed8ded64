package com.sk.weichat.fragment.taobao;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads the app's bundled files. */
public class ActivityHelper {

    /** The asset's text (UTF-8), or null when it can't be read. */
    public static String readAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops at the end of the stream. An empty asset gives an empty string.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoded once at the end, so multibyte characters split across reads stay whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
