/*
 * An unchecked exception that carries a mutable code string alongside its message.
 */
package com.welritec.net.exception

class ResultException(var code: String, msg: String) : RuntimeException(msg)
