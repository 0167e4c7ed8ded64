/*
 * Adds SLF4J extensions that build the message lazily. Each inline function checks its level
 * first, so the lambda runs only when that level is enabled. The plain variants pass the text as a
 * {} argument, so braces inside it are not read as placeholders. The Throwable variants pass the
 * text together with the exception, so the stack trace is logged too.
 */
package app.monitor.net

import org.slf4j.Logger

inline fun Logger.trace(message: () -> Any?) {
    if (isTraceEnabled) {
        trace("{}", message().toString())
    }
}

inline fun Logger.debugWithThrowable(e: Throwable, message: () -> Any?) {
    if (isDebugEnabled) {
        debug("${message()}", e)
    }
}

inline fun Logger.debug(message: () -> Any?) {
    if (isDebugEnabled) {
        debug("{}", message().toString())
    }
}

inline fun Logger.info(message: () -> Any?) {
    if (isInfoEnabled) {
        info("{}", message().toString())
    }
}

inline fun Logger.warn(message: () -> Any?) {
    if (isWarnEnabled) {
        warn("{}", message().toString())
    }
}

inline fun Logger.error(message: () -> Any?) {
    if (isErrorEnabled) {
        error("{}", message().toString())
    }
}

inline fun Logger.errorWithThrowable(e: Throwable, message: () -> Any?) {
    if (isErrorEnabled) {
        error("${message()}", e)
    }
}
