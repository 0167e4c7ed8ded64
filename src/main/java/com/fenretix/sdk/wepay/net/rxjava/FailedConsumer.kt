package com.fenretix.sdk.wepay.net.rxjava

import app.monitor.net.ErrorConsumer
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import io.reactivex.functions.Consumer

/** The error consumer of the SDK's screens: ErrorConsumer's handling, then onError with the message shown. */
open class FailedConsumer<T>(private val activity: BaseActivity, private val onError: ((String?) -> Unit)? = null) : Consumer<T> {
    override fun accept(t: T) {
        // The cast holds only when this consumes errors; any other T throws ClassCastException.
        val e = t as Throwable
        ErrorConsumer(activity).accept(e)
        onError?.invoke(ErrorConsumer.message(e))
    }
}
