/*
 * fail throws IllegalStateException with the message, and its Nothing return type lets it end an
 * expression.
 */
package app.monitor.net

fun fail(message: String): Nothing {
    error(message)
}
