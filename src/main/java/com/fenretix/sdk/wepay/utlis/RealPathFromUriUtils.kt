package com.fenretix.sdk.wepay.utlis

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object RealPathFromUriUtils {
    /** The file path of a picked image: a file URI's own path, or the media store's record of a content URI ("" when unknown). */
    @JvmStatic
    fun getRealPathFromUri(context: Context, uri: Uri): String {
        if ("file" == uri.scheme) return uri.path ?: ""
        // use closes the cursor, also on the early return. A null cursor or a null DATA value
        // gives "".
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0) ?: ""
        }
        return ""
    }
}
