/*
 * An unchecked exception that carries only a message, with no cause or code.
 */
package com.welritec.net.exception

class UnknowException(message:String):RuntimeException(message)
