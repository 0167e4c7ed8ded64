package com.fenretix.sdk.wepay.utlis

import android.content.Context

/** One string value by file and key in the app's preferences. */
object SharedPreferencesUtil {
    /**
     * A missing key gives "", not null.
     */
    @JvmStatic
    fun getPreference(context: Context, file: String, key: String): String? =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "")

    @JvmStatic
    fun savePreference(context: Context, file: String, key: String, value: String?) {
        // apply writes in the background. A null value removes the key, so a later read gives "".
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
