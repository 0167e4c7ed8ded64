package com.sensetime.senseid.sdk.liveness.silent.common.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the SenseID SDK's file helper. */
public class FileUtil {

    /** Copies an asset to a file; throws when the asset is missing. */
    public static void copyAssetsToFile(Context context, String assetName, String path) throws IOException {
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
