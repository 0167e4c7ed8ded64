/*
 * Exercises the package's Kotlin helpers under Robolectric: reified type tokens, required-value
 * checks, request bodies built from text or byte slices, regex and split extensions, a
 * null-on-failure runner, SparseArray iteration and a lazily built debug message. Each test calls
 * the helpers directly and checks either their results or, through refused, the message of the
 * RuntimeException they throw.
 */
package app.monitor.net

import android.util.SparseArray
import okhttp3.MediaType
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail as failTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Kotlin helpers of the package. */
@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    /**
     * Runs the block and returns the message of the RuntimeException it throws. If the block
     * returns normally the test fails, and the trailing return null only satisfies the compiler.
     */
    private fun refused(block: () -> Unit): String? {
        try {
            block()
        } catch (e: RuntimeException) {
            return e.message
        }
        failTest("not refused")
        return null
    }

    @Test
    fun typesAndRequiredValues() {
        assertEquals("java.util.List<java.lang.String>", reifiedType<MutableList<String>>().typeName)
        assertEquals("x", requireNonNull("x", "name"))
        assertEquals("Required name was null.", refused { requireNonNull(null, "name") })
        assertEquals("stop", refused { fail("stop") })
    }

    @Test
    fun textBodiesAreUtf8AndByteBodiesKeepTheirSlice() {
        val text = RequestBodyCore.create(MediaType.parse("text/plain"), "é")
        assertEquals("text/plain; charset=utf-8", text.contentType().toString())
        // é takes two bytes in UTF-8, the charset added when the media type names none. Under
        // ISO-8859-1, as in the next body, it takes one byte.
        assertEquals(2, text.contentLength())
        val latin = RequestBodyCore.create(MediaType.parse("text/plain; charset=ISO-8859-1"), "é")
        assertEquals(1, latin.contentLength())
        // Offset 2 and count 3 pick "cde" out of "abcdef". Offset 8 with count 4 runs past a
        // 10-byte array and must be refused.
        val slice = RequestBodyCore.create(null, "abcdef".toByteArray(), 2, 3)
        val sink = Buffer()
        slice.writeTo(sink)
        assertEquals("cde", sink.readUtf8())
        refused { RequestBodyCore.create(null, ByteArray(10), 8, 4) }
    }

    @Test
    fun regexSplitSafeCallAndSparseArrays() {
        // findGroups returns the capture groups of the match, not the whole match. A pattern that
        // does not match is refused rather than giving an empty list.
        assertEquals(listOf("2026", "12"), "on 2026-12".findGroups("(\\d+)-(\\d+)"))
        // Here the dot also matches the newline, so "a\nb" matches "a.b".
        assertTrue("a\nb".matches("a.b"))
        assertFalse("abc".matches("x"))
        refused { "abc".findGroups("(x)") }
        assertEquals("k" to "v=w", "k=v=w".splitOnFirst('='))
        assertEquals("k=v" to "w", "k=v=w".splitOnLast('='))
        refused { "kv".splitOnFirst('=') }
        assertNull(runCatchingOrNull { error("no") })
        assertEquals(3, runCatchingOrNull { 3 })
        val array = SparseArray<String>()
        array.put(5, "five")
        array.put(1, "one")
        val seen = mutableListOf<String>()
        array.forEach { key, value -> seen.add("$key=$value") }
        // Iteration follows ascending keys (1 before 5), not the order of insertion.
        assertEquals(listOf("1=one", "5=five"), seen)
        // Putting a new key while iterating is refused.
        refused { array.forEach { _, _ -> array.put(9, "nine") } }
        var built = false
        // The message lambda must not run; built staying false shows that debug output is not
        // enabled for this logger.
        LoggerProvider.getLogger(HelpersTest::class.java).debug { built = true }
        assertFalse(built)
    }
}
