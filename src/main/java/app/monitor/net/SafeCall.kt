/*
 * Runs the block and returns null on any Throwable, so a failure and a null result look the same.
 */
package app.monitor.net

fun <T> runCatchingOrNull(block: () -> T): T?{
    try {
        return block()
    } catch (throwable: Throwable) {
        return null
    }
}
