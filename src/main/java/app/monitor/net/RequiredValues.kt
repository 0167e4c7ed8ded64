/*
 * Returns the value as non-null, or throws IllegalArgumentException; for example, a null with the
 * value "token" gives "Required token was null."
 */
package app.monitor.net

private inline fun <reified T : Any> requireNonNullOfType(o: T?): T {
    return requireNonNull(o, reifiedType<T>().toString())
}

fun <T : Any> requireNonNull(o: T?, value: String): T {
    requireNotNull(o) { "Required $value was null." }
    return o
}
