package com.fenretix.sdk.wepay.utlis

import com.welmebex.sdk.integrations.utlis.IntegrationValidateUtil

/** A new request id for each request, as the integration SDK makes them. */
object RequestIdUtils {
    val requestId: String
        /**
         * This is a getter, not a stored value, so every read makes a new id. Java calls it as
         * requestId().
         */
        @JvmName("requestId") get() = getRequestId()

    @JvmStatic
    fun getRequestId(): String = IntegrationValidateUtil.createRequestId()
}
