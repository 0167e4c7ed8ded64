package com.fenretix.sdk.wepay.constant;

import android.os.Environment;

import java.io.File;

/** Limits and folders of the SDK's files. */
public class ConfigConstants {
    /** Largest image upload, in bytes. */
    public static final int maxFileLength = 5 * 1024 * 1024;
    /**
     * Computed once when the class loads; it ends in the separator, so file names append directly.
     */
    public static final String weboxFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "webox" + File.separator;
}
