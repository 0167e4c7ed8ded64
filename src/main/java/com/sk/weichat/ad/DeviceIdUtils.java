/*
 * Reads the ANDROID_ID value from the system's secure settings through the given context's content
 * resolver.
 */
package com.sk.weichat.ad;

import android.content.Context;
import android.provider.Settings;

/** The device's id (Android id). */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
