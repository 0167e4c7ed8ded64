/*
 * Builds OkHttp request bodies from a string, a ByteString, a slice of a byte array or a file,
 * each as an anonymous RequestBody whose length and write step read the captured content. The
 * string form settles the charset, encodes the text and passes the bytes on to the byte-array
 * form; the other three stand alone. The abstract class itself only declares a writeTo,
 * contentType and contentLength shape and is not the type the factory returns.
 */
package app.monitor.net

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.internal.Util
import okio.BufferedSink
import okio.ByteString
import okio.Okio
import okio.Source
import java.io.File
import java.io.IOException

abstract class RequestBodyCore {

    companion object RequestBodyFactory {
        // Falls back to UTF-8 when the media type carries no charset.
        fun create(type: MediaType?, content: String): RequestBody {
            var mediaType = type
            var charset = Util.UTF_8
            // With a null type the body carries no content type at all, and the text is still
            // encoded as UTF-8.
            if (mediaType != null) {
                val resolved = mediaType.charset()
                if (resolved == null) {
                    charset = Util.UTF_8
                    // A type such as text/plain with no charset becomes text/plain; charset=utf-8,
                    // so the header names the encoding actually used for the bytes.
                    mediaType = MediaType.parse("$mediaType; charset=utf-8")
                } else {
                    charset = resolved
                }
            }
            val bytes = content.toByteArray(charset)
            // Since mediaType may be null, this goes to the byte-array overload, with offset 0 and
            // the full array length as defaults.
            return create(mediaType, bytes)
        }

        fun create(contentType: MediaType, content: ByteString): RequestBody {
            return object : RequestBody() {
                override fun contentType(): MediaType? {
                    return contentType
                }

                @Throws(IOException::class)
                override fun contentLength(): Long {
                    return content.size().toLong()
                }

                @Throws(IOException::class)
                override fun writeTo(sink: BufferedSink) {
                    sink.write(content)
                }
            }
        }

        @JvmOverloads
        fun create(type: MediaType?, content: ByteArray?, offset: Int = 0, byteCount: Int = content!!.size): RequestBody {
            if (content == null) {
                throw NullPointerException("content == null")
            }
            // Rejects a slice that runs outside the array: for a 10-byte array, offset 4 with
            // byteCount 6 passes, while byteCount 7 throws.
            Util.checkOffsetAndCount(content.size.toLong(), offset.toLong(), byteCount.toLong())
            return object : RequestBody() {
                override fun contentType(): MediaType? {
                    return type
                }

                override fun contentLength(): Long {
                    // Reports the slice size rather than the array size, so it matches exactly
                    // what writeTo sends.
                    return byteCount.toLong()
                }

                @Throws(IOException::class)
                override fun writeTo(sink: BufferedSink) {
                    sink.write(content, offset, byteCount)
                }
            }
        }

        fun create(contentType: MediaType, file: File?): RequestBody {
            if (file == null) {
                throw NullPointerException("content == null")
            }

            return object : RequestBody() {
                override fun contentType(): MediaType? {
                    return contentType
                }

                override fun contentLength(): Long {
                    // Asked of the file on each call, so it reflects the file's size at that
                    // moment, not when the body was built.
                    return file.length()
                }

                @Throws(IOException::class)
                override fun writeTo(sink: BufferedSink) {
                    // A fresh source is opened on every write, so the body can be written more
                    // than once; the finally closes it even when writeAll throws.
                    var source: Source? = null
                    try {
                        source = Okio.source(file)
                        sink.writeAll(source!!)
                    } finally {
                        Util.closeQuietly(source)
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    abstract fun writeTo(sink: BufferedSink) 

    abstract fun contentType(): MediaType

    @Throws(IOException::class)
    fun contentLength(): Long {
        // -1 marks the length as unknown.
        return -1
    }

}
