/*
 * Compiles regex strings with DOTALL, so a dot also matches line breaks, and caches them by
 * pattern string. findGroups, matches and toRegex all go through compileCached.
 */
package app.monitor.net

import java.util.WeakHashMap
import java.util.regex.Pattern
import kotlin.text.Regex

/**
 * An entry is dropped once its key string is no longer strongly held elsewhere, so the same
 * pattern may be compiled again later.
 */
private val patternCache = WeakHashMap<String, Pattern>()

/**
 * 执行这个函数，传入的字符串必须命中正则，否则无意义
 */
fun String.findGroups(pattern: Pattern): List<String> {
    val matcher = pattern.matcher(this)
    // find() takes the first match anywhere in the string. For example,
    // "id=42".findGroups("id=(\\d+)") gives ["42"], and a string with no match throws
    // IllegalStateException.
    if (matcher.find()) {
        val groupCount = matcher.groupCount()
        return ArrayList<String>(groupCount).apply {
            repeat(groupCount) {
                add(matcher.group(it + 1))
            }
        }
    } else {
        error("not match <$this, $pattern>")
    }
}

fun String.findGroups(pattern: String): List<String> {
    return this.findGroups(compileCached(pattern))
}

fun String.matches(pattern: String): Boolean {
    // A match anywhere counts, because find() is used rather than a whole-string match.
    return compileCached(pattern).matcher(this).find()
}

// Compiles with DOTALL and caches the result per pattern string.
fun compileCached(pattern: String): Pattern {
    var p = patternCache[pattern]
    if (p == null) {
        p = Pattern.compile(pattern, Pattern.DOTALL)
        patternCache[pattern] = p
    }
    return p
}

fun toRegex(pattern: String): Regex {
    return compileCached(pattern).toRegex()
}
