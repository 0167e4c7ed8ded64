package com.fenretix.sdk.wepay.utlis

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File

/** Images made small enough to upload, and their Base64 text. */
object ImageUtil {
    private const val MAX_SIDE = 1280

    /** The image at path, its longer side at most 1280 pixels, as JPEG. */
    @JvmStatic
    fun compressImage(path: String): ByteArray {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // Doubles until the longer side fits. E.g. for 4000×3000 the longer side goes 4000, 2000,
        // then 1000 at sample 4. Powers of two suit inSampleSize.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
        return jpeg(bitmap, 90)
    }

    /** bitmap as JPEG, its quality lowered until it takes at most maxLength bytes or reaches 10. */
    @JvmStatic
    fun compressByQuality(bitmap: Bitmap, maxLength: Int): ByteArray {
        var quality = 100
        var data = jpeg(bitmap, quality)
        // Tries qualities 100, 90, down to 10, so there are at most ten encodings. At 10 the
        // result may still exceed maxLength.
        while (data.size > maxLength && quality > 10) {
            quality -= 10
            data = jpeg(bitmap, quality)
        }
        return data
    }

    /**
     * NO_WRAP keeps the Base64 text on one line with no line breaks.
     */
    @JvmStatic
    fun imageToBase64(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)

    @JvmStatic
    fun imageToBase64(path: String): String = imageToBase64(File(path).readBytes())

    private fun jpeg(bitmap: Bitmap, quality: Int): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        return out.toByteArray()
    }
}
