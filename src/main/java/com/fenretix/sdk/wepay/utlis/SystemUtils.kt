/*
 * Reads the Android ID from secure settings and returns an empty string when the system gives
 * null.
 */
package com.fenretix.sdk.wepay.utlis

import android.content.Context
import android.provider.Settings

/** Facts about the device. */
object SystemUtils {
    @JvmStatic
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
