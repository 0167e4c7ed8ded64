package com.fenretix.sdk.wepay.utlis

import java.io.File

object FileUtils {
    /** Writes bytes to the file at path, making its folder first. */
    @JvmStatic
    fun saveFile(path: String, bytes: ByteArray) {
        val file = File(path)
        // parentFile is null for a bare file name, and then no folder is made. writeBytes replaces
        // any existing file.
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
    }
}
