/*
 * Hands out SLF4J loggers named by the simple class name. loggerOf uses the receiver's static
 * type, not its runtime class.
 */
package app.monitor.net

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object LoggerProvider {

    inline fun <reified T> defaultLogger(): Logger {
        return getLogger(T::class.java)
    }

    inline fun <reified T> T.loggerOf(): Logger {
        return getLogger(T::class.java)
    }

    fun getLogger(clazz: Class<*>): Logger = LoggerFactory.getLogger(clazz.simpleName)
}
