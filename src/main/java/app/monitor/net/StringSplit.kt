/*
 * Splits a string around the first or last occurrence of a character, dropping that character, and
 * throws IllegalStateException when it is absent. For example, "a=b=c" on '=' gives ("a", "b=c")
 * with splitOnFirst and ("a=b", "c") with splitOnLast.
 */
package app.monitor.net

fun String.splitOnFirst(char: Char): Pair<String, String> {
    val indexOfZero = this.indexOf(char)
    return if (indexOfZero == -1) error("分割失败，没有分隔符'$char'，")
    else this.substring(0, indexOfZero) to this.substring(indexOfZero + 1)
}

fun String.splitOnLast(char: Char): Pair<String, String> {
    val indexOfZero = this.lastIndexOf(char)
    return if (indexOfZero == -1) error("分割失败，没有分隔符'$char'，")
    else this.substring(0, indexOfZero) to this.substring(indexOfZero + 1)
}
